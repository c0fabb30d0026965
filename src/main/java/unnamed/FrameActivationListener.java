/*
 * Marks a menu item selected whenever its internal frame becomes active. Nothing here clears the
 * selection when the frame is deactivated.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public final class FrameActivationListener extends InternalFrameAdapter {
   public final JMenuItem menuItem;

   public final void internalFrameActivated(InternalFrameEvent event) {
      this.menuItem.setSelected(true);
   }

   public FrameActivationListener(JMenuItem menuItem) {
      super();
      this.menuItem = menuItem;
   }
}
