/*
 * Closes the symbol search window on any action, whether or not a search is running.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class SearchListener implements ActionListener {

	public	final	SymbolSearchWindow panel;

    public SearchListener(SymbolSearchWindow panel) {
		this.panel = panel;
	}

    public final void actionPerformed(ActionEvent event) {
		panel.closeWindow();
    }
}
