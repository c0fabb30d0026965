/*
 * Shows the symbol search window, or brings it to the front when it is already showing. Otherwise
 * a new one replaces the reference kept on the owner.
 */
package com.branotia.qg.jfc;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import unnamed.SymbolSearchWindow;

public class SymbolLookupAction extends AbstractAction
{
  private final QGList list;


  public final void actionPerformed(ActionEvent event)
  {
    // A window that exists but is no longer showing is replaced by a fresh one.
    if( list.symbolLookup != null && list.symbolLookup.window.isShowing() )
    {
      if( list.symbolLookup.window.isShowing() )
      {
        list.symbolLookup.bringToFront();
      }
    }
    else list.symbolLookup = new SymbolSearchWindow();
  }


  public SymbolLookupAction(QGList list)
  {
    super("symbol-lookup");
    this.list = list;
  }
}
