package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public final class ProxyToggleListener implements ActionListener {

	public	final	JCheckBox defaultCheck;
	public	final	JCheckBox enableCheck;

	public	final	JLabel hostLabel;
	public	final	JLabel portLabel;

	public	final	JTextField hostField;
	public	final	JTextField portField;

	public ProxyToggleListener(JCheckBox defaultCheck,
						JCheckBox enableCheck,
						JLabel hostLabel,
						JLabel portLabel,
						JTextField hostField,
						JTextField portField) {

		this.defaultCheck = defaultCheck;
		this.enableCheck = enableCheck;
    	this.hostLabel = hostLabel;
		this.portLabel = portLabel;
		this.hostField = hostField;
		this.portField = portField;
	}

	public final void actionPerformed(ActionEvent event) {
		hostLabel.setEnabled(enableCheck.isSelected());
		hostField.setEnabled(enableCheck.isSelected());
		portLabel.setEnabled(enableCheck.isSelected());
		portField.setEnabled(enableCheck.isSelected());

		if (defaultCheck.isSelected() && enableCheck.isSelected())
			defaultCheck.doClick();		/* the two options exclude each other */
	}
}
