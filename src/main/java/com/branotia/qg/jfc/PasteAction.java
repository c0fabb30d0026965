/*
 * Adds every stock currently in the owner's clipboard to the active table, in clipboard order.
 */
package com.branotia.qg.jfc;

import com.branotia.qg.ptf.Stock;

import java.awt.event.ActionEvent;
import java.util.Enumeration;

import javax.swing.AbstractAction;

public class PasteAction extends AbstractAction
{
  private final QGList list;


  public final void actionPerformed(ActionEvent event)
  {
    TableData table = TableData.activeTable;

    // The clipboard is not cleared here, so pasting again adds the same entries again.
    Enumeration elements = list.clipboard.elements();
    while( elements.hasMoreElements() )
    {
      table.addStock((Stock)elements.nextElement());
    }
  }


  public PasteAction(QGList list)
  {
    super("paste-from-clipboard");
    this.list = list;
  }
}
