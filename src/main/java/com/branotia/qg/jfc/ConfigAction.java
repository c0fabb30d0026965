/*
 * Turns a menu item's setting key into a vetoable property change on AppUtils.vetoSupport. The key
 * is read from the item's "QG_object" client property, and the old value is looked up in
 * AppUtils.settings.
 */
package com.branotia.qg.jfc;

import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

import unnamed.AppUtils;

public class ConfigAction extends AbstractAction
{
  private final QGList list;


  public final void actionPerformed(ActionEvent event)
  {
    JMenuItem item = (JMenuItem) event.getSource();
    String key = (String)item.getClientProperty("QG_object");

    // The key must contain a dot and end with at least one character after it. For example,
    // "view.mode.2" gives value "2" and prefix "view.mode", while "confirm.stock.delete" gives
    // value "delete".
    String value = key.substring(key.lastIndexOf('.')+1);
    String prefix = key.substring(0, key.lastIndexOf('.'));

    // A numeric last part is the option's value; otherwise the whole key is toggled
    Object param;
    if( Character.isDigit(value.charAt(0)) )
    {
      key = prefix;
      param = new Integer(value);
    }
    else
    {
      param = new Boolean(item.isSelected());
    }

    try
    {
      // The change goes to vetoable listeners, which may refuse it; the old value is whatever the
      // settings currently hold under the final key.
      AppUtils.vetoSupport.fireVetoableChange(key, AppUtils.settings.get(key), param);
    }
    catch(PropertyVetoException e)
    {
      e.printStackTrace(); 
    }
  }

  public ConfigAction(QGList list)
  {
    super("configuration-option");
    this.list = list;
  }
}
