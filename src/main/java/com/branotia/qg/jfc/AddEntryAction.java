/*
 * Adds stocks to the currently active table from a typed list of ticker symbols. If the event came
 * from a JTextField, the symbols are read from that field and the field is cleared. For any other
 * source, the user is asked for them in an input dialog. Each token becomes a new Stock added to
 * TableData.activeTable, and a country-code error on one token does not stop the others.
 */
package com.branotia.qg.jfc;

import com.branotia.qg.ptf.Stock;

import java.awt.event.ActionEvent;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class AddEntryAction extends AbstractAction
{
  private final QGList list;

  public final void actionPerformed(ActionEvent event)
  {
    JComponent source = (JComponent)  event.getSource();

    String symbols = null;
    // A text-field source needs no dialog; clearing the field right away leaves it ready for the
    // next entry.
    if( source instanceof JTextField )
    {
      symbols = ((JTextField) source).getText();
      ((JTextField) source).setText(null);
    }
    else
    if( (symbols = JOptionPane.showInputDialog(list.window,
                                               "Enter tickers symbols:",
                                               "New Stocks",
                                               JOptionPane.QUESTION_MESSAGE)) == null )
    return;

    // Spaces, tabs, commas and semicolons all separate symbols, so "IBM, RY.ca;SAP.de" yields the
    // three tokens IBM, RY.ca and SAP.de; an empty entry yields none and adds nothing.
    StringTokenizer tokens = new StringTokenizer(symbols, " \t,;");


    while( tokens.hasMoreTokens() )
    {
      TableData table = TableData.activeTable;
      try
      {
        table.addStock(new Stock(tokens.nextToken()));
      }
      catch(ArrayIndexOutOfBoundsException e)
      {
        // The error is reported for each bad token, and the loop then moves on to the next symbol.
        JOptionPane.showMessageDialog(list.window,
                                      "Symbol country code not recognized.\n\n"+
                                      "A country extension must be entered\n"+
                                      "for all symbols except US stocks: \n"+
                                      "- .ca for Canada,\n"+
                                      "- .de for Germany\n"+
                                      "- .uk for UK, etc.",
                                      "Unsupported Country",
                                      JOptionPane.ERROR_MESSAGE);
      }
    }
  }


  public AddEntryAction(QGList list)
  {
    super("add-entry");
    this.list = list;
  }
}
