/*
 * Starts a new search thread on every action, without checking for empty text, and stores it as
 * the window's worker.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class RunSearchListener implements ActionListener {

	public	final	SymbolSearchWindow panel;

	public RunSearchListener(SymbolSearchWindow panel) {
		this.panel = panel;
	}

    public final void actionPerformed(ActionEvent event) {
    	panel.worker = new SearchThread(panel);		/* start a worker thread */
    }
}
