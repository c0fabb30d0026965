/*
 * Closes the preferences dialog by disposing its inner dialog window, without calling saveSettings
 * first.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class CloseDialogListener implements ActionListener {

	public	final	PreferencesDialog dialog;

	public CloseDialogListener(PreferencesDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent event) {
		dialog.dialog.dispose();
	}
}
