/*
 * Covers entries and lists in the Market Watch. Stocks are added by symbol with an optional
 * country code, and an unknown country is refused. Copy, cut, paste and delete go through the
 * list's clipboard. Whole lists are added and deleted with the Lists menu kept in step. Further
 * tests cover which stock is selected in a new list, the row headers after an insert, and that
 * cloning a list gives it its own stocks.
 */
package com.branotia.qg.jfc;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.branotia.qg.ptf.Stock;
import org.junit.jupiter.api.Test;

class EntriesTest {
    @Test
    void entriesAreAddedCutCopiedPastedAndDeleted() throws Exception {
        QGList list = Program.start();
        TableData mine = Program.addList(list, "Mine", "IBM KO.us VOD.uk");
        assertEquals(3, mine.getRowCount());
        // key keeps the country suffix exactly as it was entered.
        assertEquals("VOD.uk", ((Stock) mine.getValueAt(2, -1)).key());

        // a symbol with an unknown country code is refused with a message
        Thread refused = Program.answer("Unsupported Country", null, "OK");
        // The answering thread is started first, so the refusal message is caught. The refused
        // symbol leaves the list at three rows.
        JTextField field = (JTextField) list.components.get("symbol_entry");
        SwingUtilities.invokeAndWait(() -> {
            field.setText("XYZ.zz");
            // postActionEvent fires the field's action as pressing Enter would.
            field.postActionEvent();
        });
        refused.join(10000);
        assertFalse(refused.isAlive());
        assertEquals(3, mine.getRowCount());

        SwingUtilities.invokeAndWait(() -> mine.view.setRowSelectionInterval(0, 1));
        // Copy fills the clipboard with the two selected stocks and leaves the rows in place. Cut
        // then removes row 2 and leaves VOD.uk as the clipboard's first element.
        Program.choose(list, "copy");
        assertEquals(2, list.clipboard.size());
        assertEquals(3, mine.getRowCount());

        SwingUtilities.invokeAndWait(() -> mine.view.setRowSelectionInterval(2, 2));
        Program.choose(list, "cut");
        assertEquals(2, mine.getRowCount());
        assertEquals("VOD.uk", ((Stock) list.clipboard.elementAt(0)).key());

        TableData other = Program.addList(list, "Other", "");
        // The paste lands in Other, the list added after the cut.
        Program.choose(list, "paste");
        assertEquals(1, other.getRowCount());
        assertEquals("VOD.uk", ((Stock) other.getValueAt(0, -1)).key());

        SwingUtilities.invokeAndWait(() -> other.view.setRowSelectionInterval(0, 0));
        Program.choose(list, "delete_entry");
        assertEquals(0, other.getRowCount());
    }

    @Test
    void listsAreAddedAndDeleted() throws Exception {
        QGList list = Program.start();
        JMenu lists = (JMenu) list.menuItems.get("lists");
        // Counts are taken relative to the starting size, since TableData.tables is static and may
        // already hold lists.
        int count = TableData.tables.size();
        TableData added = Program.addList(list, "Extra", "IBM");
        assertEquals(count + 1, TableData.tables.size());
        assertEquals(count + 1, lists.getMenuComponentCount());
        // The new list's item sits at menu index count and is the one marked.
        assertTrue(((JMenuItem) lists.getMenuComponent(count)).isSelected(), "the new list is the one marked");
        JInternalFrame frame = (JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, added.view);

        Program.choose(list, "delete_list");
        // Removal from tables is polled, since it may come after the menu choice returns. After
        // it, the list's frame is hidden, the menu has shrunk back and the list holds no rows.
        Program.waitFor(10000, () -> !TableData.tables.contains(added));
        assertFalse(frame.isVisible());
        assertEquals(count, lists.getMenuComponentCount());
        assertEquals(0, added.getRowCount());
    }

    @Test
    void aListActivatedEmptyHasItsFirstStockSelectedOnceAdded() throws Exception {
        QGList list = Program.start();
        TableData fresh = Program.addList(list, "Fresh", "IBM");
        // the stock the Alert Manager and the charts open on
        assertSame(fresh.getValueAt(0, -1), TableData.getSelectedStock());
    }

    @Test
    void aStockInsertedBeforeTheLastRowAddsOneRowHeader() throws Exception {
        QGList list = Program.start();
        TableData table = Program.addList(list, "Inserted", "IBM KO");
        SwingUtilities.invokeAndWait(() -> {
            // Inserting into items and firing the event directly bypasses the UI. The row header
            // model must still end up with one column per row, here 3.
            table.items.insertElementAt(new Stock("GE"), 0);
            table.fireTableRowsInserted(0, 0);
        });
        assertEquals(3, table.view.rowModel.getColumnCount());
    }

    @Test
    void aClonedListLeavesTheOriginalItsStocks() throws Exception {
        QGList list = Program.start();
        TableData table = Program.addList(list, "Cloned", "IBM");
        Stock stock = (Stock) table.getValueAt(0, -1);
        // The clone holds a different Stock at row 0, while the original keeps its own instance.
        TableData copy = (TableData) table.clone();
        assertSame(stock, table.getValueAt(0, -1));
        assertNotSame(stock, copy.getValueAt(0, -1));
    }
}
