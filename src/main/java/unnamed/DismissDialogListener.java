/*
 * Disposes the preferences dialog's window on an action, without calling saveSettings first.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class DismissDialogListener implements ActionListener {

	public	final	PreferencesDialog dialog;

	public DismissDialogListener(PreferencesDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent event) {
		dialog.dialog.dispose();
	}
}
