/*
 * Switches the quote provider. The provider is stored in AppUtils.settings as the chosen item's
 * position in its menu. The menu is found through the item's "QG_parent" client property, and the
 * setting key through that menu's "QG_object" property. When the stored value changes, open quote
 * sources are released and the owner is told the new provider's label.
 */
package com.branotia.qg.jfc;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import unnamed.AppUtils;
import unnamed.QuoteSource;

public class SelectProviderAction extends AbstractAction
{
  private final QGList list;


  public final void actionPerformed(ActionEvent event)
  {
    JMenuItem item = (JMenuItem) event.getSource();

    String label = item.getText();

    JMenu provMenu = (JMenu) item.getClientProperty("QG_parent");

    String settingKey = (String) provMenu.getClientProperty("QG_object");

    Component items[] = provMenu.getMenuComponents();

    // The provider setting is stored as the item's position in its menu
    int index = 0;
    // The item must be one of the menu's components. Separators count too, so the third component
    // stores "2".
    while( item != items[index] )
    index ++;

    String value = String.valueOf(index);
    // Properties.put returns the previous value, so choosing the current provider again does
    // nothing more.
    String oldValue = (String) AppUtils.settings.put(settingKey, value);

    if( !value.equals(oldValue) )
    {
      QuoteSource.releaseAll();

      list.updateProvider(label, 2);
    }
  }

  public SelectProviderAction(QGList list)
  {
    super("select-provider");
    this.list = list;
  }
}
