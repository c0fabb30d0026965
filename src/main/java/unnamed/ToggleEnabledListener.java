package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public final class ToggleEnabledListener implements ActionListener {
  public final JCheckBox enableBox;
  public final JCheckBox detailsBox;
  public final JCheckBox autoLoginBox;
  public final JLabel loginLabel;
  public final JLabel passwordLabel;
  public final JLabel secondLabel;
  public final JLabel thirdLabel;
  public final JTextField loginField;
  public final JTextField passwordField;
  public final JTextField secondField;
  public final JTextField thirdField;

  public final void actionPerformed(ActionEvent e) {
    loginLabel.setEnabled(enableBox.isSelected());
    loginField.setEnabled(enableBox.isSelected());
    passwordLabel.setEnabled(enableBox.isSelected());
    passwordField.setEnabled(enableBox.isSelected());
    detailsBox.setEnabled(enableBox.isSelected());
    secondLabel.setEnabled(detailsBox.isSelected() && enableBox.isSelected());
    secondField.setEnabled(detailsBox.isSelected() && enableBox.isSelected());
    thirdLabel.setEnabled(detailsBox.isSelected() && enableBox.isSelected());
    thirdField.setEnabled(detailsBox.isSelected() && enableBox.isSelected());
    // turn off auto-login too
    if (enableBox.isSelected() && autoLoginBox.isSelected())
      autoLoginBox.doClick();
  }
  public ToggleEnabledListener(
      JCheckBox enableBox,
      JCheckBox detailsBox,
      JCheckBox autoLoginBox,
      JLabel loginLabel,
      JLabel passwordLabel,
      JLabel secondLabel,
      JLabel thirdLabel,
      JTextField loginField,
      JTextField passwordField,
      JTextField secondField,
      JTextField thirdField)
  {
    this.enableBox = enableBox;
    this.detailsBox = detailsBox;
    this.autoLoginBox = autoLoginBox;
    this.loginLabel = loginLabel;
    this.passwordLabel = passwordLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.loginField = loginField;
    this.passwordField = passwordField;
    this.secondField = secondField;
    this.thirdField = thirdField;
  }
}
