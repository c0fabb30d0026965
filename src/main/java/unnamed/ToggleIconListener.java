/*
 * Passes the inverse of the menu item's check state to both setIcon and setSelected on the list's
 * internal frame, so an unchecked item iconifies and selects it. If a change is vetoed, the stack
 * trace is printed and the remaining call is skipped.
 */
package unnamed;

import com.branotia.qg.jfc.QGList;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.JCheckBoxMenuItem;

public final class ToggleIconListener implements ActionListener {

	public	final	JCheckBoxMenuItem menuItem;
	public	final	QGList list;

	public ToggleIconListener(JCheckBoxMenuItem menuItem, QGList list) {
		this.menuItem = menuItem;
		this.list = list;
	}

	public final void actionPerformed(ActionEvent event) {
		try {
			list.internalFrame.setIcon(!menuItem.getState());
			list.internalFrame.setSelected(!menuItem.getState());
		}
		catch (PropertyVetoException e) {
			e.printStackTrace();
		}
	}

}
