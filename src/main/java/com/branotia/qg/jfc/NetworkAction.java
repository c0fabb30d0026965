/*
 * Switches the owner's network activity on or off. The choice comes from an Integer stored in the
 * "QG_object" client property of the source component.
 */
package com.branotia.qg.jfc;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

public class NetworkAction extends AbstractAction
{
  private final QGList list;


  public final void actionPerformed(ActionEvent event)
  {
    JComponent component = (JComponent) event.getSource();

    int state = ((Integer)component.getClientProperty("QG_object")).intValue();
    // Only 1 turns activity on; any other value turns it off.
    list.setNetworkActivity(state == 1);
  }

  public NetworkAction(QGList list)
  {
    super("network-activity");
    this.list = list;
  }
}
