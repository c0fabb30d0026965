/*
 * Enables the user and password labels and fields while the login checkbox is selected, and
 * disables them when it is cleared, reading the checkbox at each action event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public final class CredentialsToggleListener implements ActionListener {

	public	final	JCheckBox requireLogin;

	public	final	JLabel userLabel;
	public	final	JLabel passLabel;

	public	final	JTextField userField;
	public	final	JTextField passField;

	public CredentialsToggleListener(JCheckBox requireLogin,
							  JLabel userLabel,
							  JLabel passLabel,
							  JTextField userField,
							  JTextField passField) {

		this.requireLogin = requireLogin;
		this.userLabel = userLabel;
		this.passLabel = passLabel;
		this.userField = userField;
		this.passField = passField;
	}

	/**
	 * All four controls follow the checkbox together, and the listener keeps no state of its own.
	 */
	public final void actionPerformed(ActionEvent event) {
		userLabel.setEnabled(requireLogin.isSelected());
		userField.setEnabled(requireLogin.isSelected());

		passLabel.setEnabled(requireLogin.isSelected());
		passField.setEnabled(requireLogin.isSelected());
	}
}
