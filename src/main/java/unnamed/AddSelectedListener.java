/*
 * Copies each value selected in the search window's result list into the active table, casting
 * each one to a Stock; an empty selection adds nothing.
 */
package unnamed;

import com.branotia.qg.jfc.TableData;
import com.branotia.qg.ptf.Stock;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class AddSelectedListener implements ActionListener {

	public	final	SymbolSearchWindow panel;

	public AddSelectedListener(SymbolSearchWindow panel) {
		this.panel = panel;
	}

	public final void actionPerformed(ActionEvent event) {
		final Object[] array = panel.resultList.getSelectedValues();
		for(int i = 0; i < array.length; i++) {
			TableData.activeTable.addStock((Stock)array[i]);
		}
	}
}
