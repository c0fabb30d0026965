/*
 * Shows or hides one column of the active table. The column index comes from the menu item's
 * "QG_object" client property.
 */
package com.branotia.qg.jfc;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

public class VisibleColumnAction extends AbstractAction
{
  private final QGList list;


  public final void actionPerformed(ActionEvent event)
  {
    JMenuItem item = (JMenuItem) event.getSource();

    int column = ((Integer)item.getClientProperty("QG_object")).intValue();

    TableData table = TableData.activeTable;

    // The check state after the click decides the action: checked shows the column, unchecked
    // hides it.
    if( item.isSelected() )
    table.showColumn(column);
    else
    table.hideColumn(column);
  }


  public VisibleColumnAction(QGList list)
  {
    super("visible-column");
    this.list = list;
  }
}
