/*
 * Installs a new Swing look and feel when a "look.and.feel" change arrives and refreshes every
 * window in BaseWindow.openWindows with it.
 */
package unnamed;

import com.branotia.qg.jfc.BaseWindow;

import java.beans.PropertyChangeEvent;
import java.beans.VetoableChangeListener;
import java.util.Enumeration;

import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public final class LookAndFeelListener implements VetoableChangeListener {

  public final void vetoableChange(PropertyChangeEvent e) {
    if (!e.getPropertyName().equals("look.and.feel"))
      return;
    try {
      // The new look and feel is installed before the loop so that updateComponentTreeUI applies
      // it. Errors are printed and end the loop, and the change is never vetoed.
      UIManager.setLookAndFeel(e.getNewValue().toString());

      // update existing windows
      Enumeration windows = BaseWindow.openWindows.elements();
      while (windows.hasMoreElements())
        SwingUtilities.updateComponentTreeUI(((RootPaneContainer)windows.nextElement()).getRootPane());
    }
    catch (Exception x) {
      x.printStackTrace();
    }
  }
}
