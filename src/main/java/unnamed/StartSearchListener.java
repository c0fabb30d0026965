/*
 * Starts a search thread and stores it as the window's worker only when the search field is not
 * empty; text made only of spaces still starts one.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class StartSearchListener implements ActionListener {

	public	final	SymbolSearchWindow panel;

	public StartSearchListener(SymbolSearchWindow panel) {
		this.panel = panel;
	}

    public final void actionPerformed(ActionEvent event) {
		if (!"".equals(panel.searchField.getText()))
			panel.worker = new SearchThread(panel);
	}
}
