/*
 * Keeps the proxy form consistent on each action. Host, port and the authentication box are
 * enabled only while the proxy is checked. Login and password are enabled only while both the
 * proxy and authentication are checked, and SOCKS is unchecked when the proxy is chosen.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public final class ToggleEnabledListener implements ActionListener {
  public final JCheckBox proxyBox;
  public final JCheckBox authBox;
  public final JCheckBox socksBox;
  public final JLabel hostLabel;
  public final JLabel portLabel;
  public final JLabel loginLabel;
  public final JLabel passwordLabel;
  public final JTextField hostField;
  public final JTextField portField;
  public final JTextField loginField;
  public final JTextField passwordField;

  /**
   * Reads every box afresh and keeps no state. The doClick on socksBox fires that box's own
   * listeners, as a user click would.
   */
  public final void actionPerformed(ActionEvent e) {
    hostLabel.setEnabled(proxyBox.isSelected());
    hostField.setEnabled(proxyBox.isSelected());
    portLabel.setEnabled(proxyBox.isSelected());
    portField.setEnabled(proxyBox.isSelected());
    // Disabling authBox keeps its checked state, so re-enabling the proxy restores the login
    // fields.
    authBox.setEnabled(proxyBox.isSelected());
    loginLabel.setEnabled(authBox.isSelected() && proxyBox.isSelected());
    loginField.setEnabled(authBox.isSelected() && proxyBox.isSelected());
    passwordLabel.setEnabled(authBox.isSelected() && proxyBox.isSelected());
    passwordField.setEnabled(authBox.isSelected() && proxyBox.isSelected());
    // the HTTP proxy and SOCKS exclude each other
    if (proxyBox.isSelected() && socksBox.isSelected())
      socksBox.doClick();
  }
  /**
   * Labels come before fields, and many arguments share a type, so arguments of the same type
   * swapped by mistake still compile.
   */
  public ToggleEnabledListener(
      JCheckBox proxyBox,
      JCheckBox authBox,
      JCheckBox socksBox,
      JLabel hostLabel,
      JLabel portLabel,
      JLabel loginLabel,
      JLabel passwordLabel,
      JTextField hostField,
      JTextField portField,
      JTextField loginField,
      JTextField passwordField)
  {
    this.proxyBox = proxyBox;
    this.authBox = authBox;
    this.socksBox = socksBox;
    this.hostLabel = hostLabel;
    this.portLabel = portLabel;
    this.loginLabel = loginLabel;
    this.passwordLabel = passwordLabel;
    this.hostField = hostField;
    this.portField = portField;
    this.loginField = loginField;
    this.passwordField = passwordField;
  }
}
