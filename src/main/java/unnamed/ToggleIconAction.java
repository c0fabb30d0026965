/*
 * Minimizes or restores a QGList's internal frame from a checkbox menu item. The state is read
 * after the click has toggled it: checked means de-iconified and deselected, unchecked means
 * iconified and selected. A veto is printed only.
 */
package unnamed;

import com.branotia.qg.jfc.QGList;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.JCheckBoxMenuItem;

public final class ToggleIconAction implements ActionListener {
   public final JCheckBoxMenuItem menuItem;
   public final QGList list;

   public final void actionPerformed(ActionEvent e) {
      try {
         this.list.internalFrame.setIcon(!this.menuItem.getState());
         this.list.internalFrame.setSelected(!this.menuItem.getState());
      } catch (PropertyVetoException ex) {
         ex.printStackTrace();
      }

   }

   public ToggleIconAction(JCheckBoxMenuItem menuItem, QGList list) {
      super();
      this.menuItem = menuItem;
      this.list = list;
   }
}
