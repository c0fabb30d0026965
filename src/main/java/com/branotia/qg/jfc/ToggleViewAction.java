/*
 * Swing action registered under the name "toggle-view", holding the QGList it was built with.
 */
package com.branotia.qg.jfc;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ToggleViewAction extends AbstractAction
{
  private final QGList list;


  public final void actionPerformed(ActionEvent event)
  {
  }


  public ToggleViewAction(QGList list)
  {
    super("toggle-view");
    this.list = list;
  }
}
