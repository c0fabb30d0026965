/*
 * Swing action named "view-alerts" that opens the alert view through AlertView.showInstance,
 * whatever the event.
 */
package com.branotia.qg.jfc;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class AlertViewAction extends AbstractAction
{
  private final QGList list;


  public final void actionPerformed(ActionEvent event)
  {
    AlertView.showInstance();
  }


  public AlertViewAction(QGList list)
  {
    super("view-alerts");
    this.list = list;
  }
}
