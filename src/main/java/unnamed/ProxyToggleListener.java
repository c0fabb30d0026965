/*
 * Enables the host and port labels and fields only while the SOCKS checkbox is selected, and keeps
 * the proxy and SOCKS checkboxes from both staying selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public final class ProxyToggleListener implements ActionListener {

	public	final	JCheckBox proxyCheck;
	public	final	JCheckBox socksCheck;

	public	final	JLabel hostLabel;
	public	final	JLabel portLabel;

	public	final	JTextField hostField;
	public	final	JTextField portField;

	public ProxyToggleListener(JCheckBox proxyCheck,
						JCheckBox socksCheck,
						JLabel hostLabel,
						JLabel portLabel,
						JTextField hostField,
						JTextField portField) {

		this.proxyCheck = proxyCheck;
		this.socksCheck = socksCheck;
    	this.hostLabel = hostLabel;
		this.portLabel = portLabel;
		this.hostField = hostField;
		this.portField = portField;
	}

	public final void actionPerformed(ActionEvent event) {
		hostLabel.setEnabled(socksCheck.isSelected());
		hostField.setEnabled(socksCheck.isSelected());
		portLabel.setEnabled(socksCheck.isSelected());
		portField.setEnabled(socksCheck.isSelected());

		// When both boxes are selected, doClick clears the proxy box and fires its action
		// listeners as a user click would, so the proxy box is the one cleared whichever box was
		// clicked.
		if (proxyCheck.isSelected() && socksCheck.isSelected())
			proxyCheck.doClick();		/* the two options exclude each other */
	}
}
