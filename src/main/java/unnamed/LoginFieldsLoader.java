/*
 * Fills the login, password and save-password controls from the stored settings of the quote
 * provider selected in the owning preferences dialog. Each control is tagged under the client
 * property "cf" with the settings key it was read from.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public final class LoginFieldsLoader implements ActionListener {
  public final JCheckBox savePasswordBox;
  public final JPasswordField passwordField;
  public final JTextField loginField;
  public final PreferencesDialog owner;

  public final void actionPerformed(ActionEvent e) {
    // The provider key is row 0 of quoteProviders at the combo's selected index, lowercased, so an
    // entry "Abc" reads keys such as "abc.login".
    String provider = owner.quoteProviders[0][owner.providerCombo.getSelectedIndex()].toString().toLowerCase();
    loginField.setText(AppUtils.settings.getProperty(provider+".login"));
    loginField.putClientProperty("cf", provider+".login");
    passwordField.setText(AppUtils.settings.getProperty(provider+".password"));
    passwordField.putClientProperty("cf", provider+".password");
    // A missing save key defaults to true; any stored text other than "true", ignoring case,
    // unchecks the box.
    savePasswordBox.setSelected(Boolean.valueOf(AppUtils.settings.getProperty(provider+".save", "true")).booleanValue());
    savePasswordBox.putClientProperty("cf", provider+".save");
  }
  public LoginFieldsLoader(JCheckBox savePasswordBox, JTextField loginField, JPasswordField passwordField, PreferencesDialog owner) {
    this.savePasswordBox = savePasswordBox;
    this.loginField = loginField;
    this.passwordField = passwordField;
    this.owner = owner;
  }
}
