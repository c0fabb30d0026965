/*
 * Acts as cancel or close: with no live worker it closes the search window, and otherwise it stops
 * the running search thread with Thread.stop, which SearchThread answers by rethrowing
 * ThreadDeath.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ToggleSearchListener implements ActionListener {

	public	final	SymbolSearchWindow panel;

	public ToggleSearchListener(SymbolSearchWindow panel) {
		this.panel = panel;
	}

    public final void actionPerformed(ActionEvent event) {
    	if (panel.worker == null || !panel.worker.isAlive()) {	/* if we're not currently searching */
			panel.closeWindow();
    	}
    	else {									/* otherwise, stop it */
			panel.worker.stop();
    	}
    }
}
