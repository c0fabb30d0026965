/*
 * Runs a symbol search off the event thread, and the constructor starts the thread itself as a
 * low-priority daemon. The controls are disabled and the glass pane shown through invokeLater,
 * then the query runs on this thread and the raw results are turned into Stock objects. The
 * finally block schedules the glass pane to hide and the controls to be re-enabled.
 */
package unnamed;

import com.branotia.qg.ptf.Stock;

import java.util.Vector;

import javax.swing.SwingUtilities;

public class SearchThread extends Thread {

	public	final	SymbolSearchWindow panel;

	public SearchThread(SymbolSearchWindow panel) {
		this.panel = panel;

		setPriority(MIN_PRIORITY);
		setDaemon(true);
		start();
	}

	public final void run() {
		SwingUtilities.invokeLater(new Runnable() { public void run() {	/* the window changes on the event thread */
		panel.resultList.setListData(new Object[0]);

		panel.searchButton.setEnabled(false);
    	panel.toListButton.setEnabled(false);
    	panel.searchField.setEnabled(false);
    	panel.marketCombo.setEnabled(false);

    	panel.glassPane.setVisible(true);					/* make the glass pane visible */
		}});

	    // The market is appended to each symbol, so symbol "ABC" with market "XY" becomes
	    // "ABC.XY".
	    final String market = (String)panel.marketCombo.getSelectedItem();

    	try {											/* do the query */
	    	final Vector results = SymbolSearchWindow.search(panel, panel.searchField.getText());

			// Each result is a String pair of symbol and name, which is replaced in place by a
			// Stock.
			for(int i = results.size() - 1; i >= 0; i--) {
				final String[] result = (String[])results.elementAt(i);

				results.setElementAt(new Stock(result[0] + '.' + market, result[1]), i);
			}
			SwingUtilities.invokeLater(new Runnable() { public void run() {
	    	panel.resultList.setListData(results);					/* update the results list */
			}});
		}
    	catch (ThreadDeath t) {
			throw t;
		}
    	catch (Exception e) {
			e.printStackTrace();
		}
    	finally {
			SwingUtilities.invokeLater(new Runnable() { public void run() {
	    	panel.glassPane.setVisible(false);				/* make the glass pane go away */

	    	panel.setStatus("");

	     	panel.searchButton.setEnabled(true);
    		panel.searchField.setEnabled(true);
    		panel.marketCombo.setEnabled(true);
			}});
    	}
	}
}
