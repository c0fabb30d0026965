/*
 * Copies the stocks in the selected rows of the active table into the owner's shared clipboard.
 * Any earlier clipboard contents are replaced.
 */
package com.branotia.qg.jfc;

import com.branotia.qg.ptf.Stock;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class CopyAction extends AbstractAction
{
  private final QGList list;


  public final void actionPerformed(ActionEvent event)
  {
    TableData table = TableData.activeTable;
    int rows[] = table.view.getSelectedRows();

    list.clipboard.setSize(0);
    // The loop runs from the last selected row to the first, so the clipboard holds the stocks in
    // reverse order of selection.
    for( int i = rows.length - 1; i >= 0; i -- )
    {
      // Column -1 is used here to fetch the row's Stock object itself.
      Stock stock = (Stock) table.getValueAt(rows[i], -1);

      list.clipboard.addElement(stock);
    }
  }


  public CopyAction(QGList list)
  {
    super("copy-to-clipboard");
    this.list = list;
  }
}
