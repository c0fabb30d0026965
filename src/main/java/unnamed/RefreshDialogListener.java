/*
 * Saves the preferences from the dialog's content pane and leaves the dialog open, unlike the
 * listener that also disposes it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class RefreshDialogListener implements ActionListener {

	public	final	PreferencesDialog dialog;

	public RefreshDialogListener(PreferencesDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent event) {
		PreferencesDialog.saveSettings(dialog, dialog.dialog.getContentPane());
	}
}
