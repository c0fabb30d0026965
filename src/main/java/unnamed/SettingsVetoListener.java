/*
 * Handles two properties: a change to alert.log refreshes the open alert view's log list, and a
 * non-null alert.e-mail first makes sure mail settings exist, vetoing the change when they still
 * do not.
 */
package unnamed;

import com.branotia.qg.jfc.AlertView;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

/** Shows the alert log, and asks for the mail settings before an alert sends e-mail. */
public final class SettingsVetoListener implements VetoableChangeListener {

  public final void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException {
    if (e.getPropertyName().equals("alert.log")) {
      if (AlertView.instance != null)
        AlertView.instance.logList.setListData(Alert.log);
    }
    else if (e.getPropertyName().equals("alert.e-mail") && e.getNewValue() != null) {
      // The mail settings dialog is shown only while e-mail alerts are off, and its result is
      // kept.
      if (!AlertView.emailAlertsEnabled)
        AlertView.emailAlertsEnabled = AlertView.editMailSettings();
      if (!AlertView.emailAlertsEnabled)
        throw new PropertyVetoException("E-mail alerts are not configured", e);
    }
  }
}
