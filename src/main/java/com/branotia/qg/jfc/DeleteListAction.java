/*
 * Deletes the whole active list once the user confirms, unless the "confirm.list.delete" setting
 * is "false". The table is finalized first, and then the internal frame holding its view is
 * disposed.
 */
package com.branotia.qg.jfc;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import unnamed.AppUtils;

public class DeleteListAction extends AbstractAction
{
  private final QGList list;


  public final void actionPerformed(ActionEvent event)
  {
    TableData table = TableData.activeTable;

    if( "false".equals(AppUtils.settings.getProperty("confirm.list.delete")) ||
        JOptionPane.showConfirmDialog(list.window, "Confirm deletion of list "+table.name+'?',
                                      "Delete List",
                                      JOptionPane.OK_CANCEL_OPTION,
                                      JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION )
    {
      // The table view must sit in the root pane of a JInternalFrame, because the frame to dispose
      // is found as that root pane's parent.
      table.finalize();
      ((JInternalFrame)SwingUtilities.getRootPane(table.view).getParent()).dispose();
      table = null;
    }
  }


  public DeleteListAction(QGList list)
  {
    super("delete-list");
    this.list = list;
  }
}
