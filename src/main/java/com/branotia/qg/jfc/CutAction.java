/*
 * Removes the selected stocks from the active table and puts the removed stocks into the owner's
 * clipboard. Each removal asks for confirmation unless the "confirm.stock.delete" setting is
 * "false".
 */
package com.branotia.qg.jfc;

import com.branotia.qg.ptf.Stock;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import unnamed.AppUtils;

public class CutAction extends AbstractAction
{
  private final QGList list;


  public final void actionPerformed(ActionEvent event)
  {
    TableData table = TableData.activeTable;
    int rows[] = table.view.getSelectedRows();

    // The clipboard is emptied even if every deletion is then declined.
    list.clipboard.setSize(0);
    // Working from the highest row down means each removal leaves the indices of the rows still to
    // visit unchanged.
    for( int i = rows.length - 1; i >= 0; i -- )
    {
      Stock stock = null;

      // Rows given as -1, or rows with no Stock behind them, are skipped.
      if( rows[i] == -1 || (stock = (Stock) table.getValueAt(rows[i], -1)) == null )
      continue;

      // Only the exact value "false" skips the dialog; a missing setting still asks. Cancelling
      // keeps that stock out of the clipboard.
      if( "false".equals(AppUtils.settings.getProperty("confirm.stock.delete")) ||
          JOptionPane.showConfirmDialog(list.window, "Confirm deletion of "+stock+"?",
                                        "Delete Entry",
                                        JOptionPane.OK_CANCEL_OPTION,
                                        JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION )
      list.clipboard.addElement(table.removeStock(stock));
    }
  }


  public CutAction(QGList list)
  {
    super("cut-to-clipboard");
    this.list = list;
  }
}
