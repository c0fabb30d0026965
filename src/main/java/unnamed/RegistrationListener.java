/*
 * On a "user.regkey" change, checks registration through AppUtils.isRegistered and reports the
 * result in a dialog over the preferences dialog.
 */
package unnamed;

import com.branotia.qg.jfc.Main;

import java.beans.PropertyChangeEvent;
import java.beans.VetoableChangeListener;

import javax.swing.JOptionPane;

public final class RegistrationListener implements VetoableChangeListener {

  public final void vetoableChange(PropertyChangeEvent e) {
    if (!e.getPropertyName().equals("user.regkey"))
      return;
    // Both outcomes set the same window title. The message dialog is modal, so the title changes
    // only after the user closes it.
    if (AppUtils.isRegistered()) {
      JOptionPane.showMessageDialog(PreferencesDialog.instance.dialog, "Thank you for purchasing the QuoteGrabber!", "Registration Approved", JOptionPane.INFORMATION_MESSAGE);
      Main.quoteList.setWindowTitle(AboutDialog.getAppName()+": Market Watch");
    }
    else {
      JOptionPane.showMessageDialog(
          PreferencesDialog.instance.dialog,
          new String[]{"The information you entered does not match.", "Please enter the information exactly as", "received in the confirmation message."},
          "Registration Failed",
          JOptionPane.ERROR_MESSAGE);
      Main.quoteList.setWindowTitle(AboutDialog.getAppName()+": Market Watch");
    }
  }
}
