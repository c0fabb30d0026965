/*
 * Sorts the active table by column 29 on any click of two or more.
 */
package unnamed;

import com.branotia.qg.jfc.TableData;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public final class DoubleClickSortAdapter extends MouseAdapter {
	@Override
	public final void mouseClicked(MouseEvent e) {
		if (e.getClickCount() >= 2) {
			TableData.activeTable.sortByColumn(29);
		}
	}
}
