/*
 * Copies each new value of an "enabled" property onto the menu item and ignores every other
 * property, so the item follows the object it listens to.
 */
package unnamed;

import com.branotia.qg.jfc.BaseWindow;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JMenuItem;

/** Keeps a menu item enabled as its action is. */
public final class MenuItemPropertyListener implements PropertyChangeListener {

	public	final	BaseWindow window;
	public	final	JMenuItem item;

	public MenuItemPropertyListener(BaseWindow window, JMenuItem item) {
		this.window = window;
		this.item = item;
	}

	public final void propertyChange(PropertyChangeEvent event) {
		if ("enabled".equals(event.getPropertyName())) {
			// The new value must be a Boolean; null or any other type throws.
			item.setEnabled(((Boolean)event.getNewValue()).booleanValue());
		}
	}
}
