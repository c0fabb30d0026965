/*
 * Restores an internal frame from its icon and then selects it. Selection comes after
 * de-iconifying, so the frame is showing when it is selected. A vetoed change is printed and
 * otherwise ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;

public final class FrameRestoreAction implements ActionListener {
   public final JInternalFrame frame;

   public final void actionPerformed(ActionEvent event) {
      try {
         this.frame.setIcon(false);
         this.frame.setSelected(true);
      } catch (PropertyVetoException ex) {
         ex.printStackTrace();
      }

   }

   public FrameRestoreAction(JInternalFrame frame) {
      super();
      this.frame = frame;
   }
}
