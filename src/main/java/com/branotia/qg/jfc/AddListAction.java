/*
 * Creates a new, empty named list. The name comes from an input dialog, and the list is shown in
 * its own internal frame through QGList.addTableFrame. That frame is then made the selected one,
 * and the owner's list of tables is refreshed.
 */
package com.branotia.qg.jfc;

import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;

import javax.swing.AbstractAction;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

public class AddListAction extends AbstractAction
{
  private final QGList list;


  public final void actionPerformed(ActionEvent event)
  {
    String name = JOptionPane.showInputDialog(list.window,
                                              "Enter new list name:",
                                              "New List",
                                              JOptionPane.QUESTION_MESSAGE);
    // Only Cancel or closing the dialog gives null; an empty name still creates a list.
    if( name == null )
    return;

    try
    {
      JInternalFrame frame = QGList.addTableFrame(list, new TableData(name));
      // Deselecting first makes the new frame go through a full change to selected, even if it
      // already had the selection.
      frame.setSelected(false);
      frame.setSelected(true);

      list.refreshLists();
    }
    catch(PropertyVetoException e)
    {
      // On a veto, the refresh below is skipped.
      e.printStackTrace(); 
    }
  }


  public AddListAction(QGList list)
  {
    super("add-list");
    this.list = list;
  }
}
