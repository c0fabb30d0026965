/*
 * Exercises the symbol search window and the forex watch of the running program. The search tests
 * choose a market, type text, press the search button and poll the result list's model, then
 * either add the first hit to an empty list or check that the results were set on the event
 * thread. The forex test finds the watch frame by title, waits for its nine-by-nine grid of rates
 * and reads two cells as the renderer shows them.
 */
package com.branotia.qg.jfc;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import com.branotia.qg.ptf.Stock;
import org.junit.jupiter.api.Test;
import unnamed.SymbolSearchWindow;

class ToolsTest {
    @Test
    void theSymbolSearchFindsSymbolsAndAddsOneToTheList() throws Exception {
        QGList list = Program.start();
        // An empty symbol string gives a new active list with no rows, so the one row afterwards
        // can only be the added search result.
        TableData table = Program.addList(list, "Found", "");
        Program.choose(list, "lookup");
        SymbolSearchWindow search = list.symbolLookup;
        SwingUtilities.invokeAndWait(() -> {
            search.marketCombo.setSelectedItem("uk");
            search.searchField.setText("tele");
            search.searchButton.doClick();
        });
        // The search fills the result list asynchronously; the wait ends as soon as the model
        // holds one result.
        Program.waitFor(30000, () -> search.resultList.getModel().getSize() > 0);
        Stock found = (Stock) search.resultList.getModel().getElementAt(0);
        assertEquals("BT.uk", found.key());
        assertEquals("British Telecom PLC", found.getSlot(29).toString());

        SwingUtilities.invokeAndWait(() -> {
            search.resultList.setSelectedIndex(0);
            // With index 0 selected, the to-list button must add that stock to the active list,
            // giving exactly one row.
            search.toListButton.doClick();
        });
        assertEquals(1, table.getRowCount());
        assertEquals("BT.uk", ((Stock) table.getValueAt(0, -1)).key());
    }

    @Test
    void aSearchForANameWithAnAmpersandFindsThatNameOnTheEventThread() throws Exception {
        QGList list = Program.start();
        Program.choose(list, "lookup");
        SymbolSearchWindow search = list.symbolLookup;
        boolean[] offEventThread = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            // Emptying the list first lets the later wait for a nonempty model see only this
            // search's result.
            search.resultList.setListData(new Object[0]);  // an earlier search's results go
            // Each replacement of the list's model fires a model property change; the listener
            // records whether any of them happened off the event thread.
            search.resultList.addPropertyChangeListener("model", e -> offEventThread[0] |= !SwingUtilities.isEventDispatchThread());
            search.marketCombo.setSelectedItem("uk");
            // The ampersand must reach the search intact: exactly one result, SSE.uk, is expected.
            search.searchField.setText("Scottish & Southern");
            search.searchButton.doClick();
        });
        Program.waitFor(30000, () -> search.resultList.getModel().getSize() > 0);
        assertEquals(1, search.resultList.getModel().getSize());
        assertEquals("SSE.uk", ((Stock) search.resultList.getModel().getElementAt(0)).key());
        assertFalse(offEventThread[0], "the result list changed off the event thread");
    }

    @Test
    void theForexWatchFillsItsCrossRates() throws Exception {
        QGList list = Program.start();
        Program.choose(list, "forex");
        JFrame frame = null;
        // choose ran on the event thread and returned, so the frame it opened is among the
        // windows; if several titles match, the last one wins.
        for (Window w : Window.getWindows())
            if (w instanceof JFrame && ((JFrame) w).getTitle().endsWith("Forex Watch")) frame = (JFrame) w;
        JTable rates = (JTable) Program.find(frame.getContentPane(), JTable.class, null);
        assertEquals("Currency", rates.getColumnName(0));
        assertEquals("U.S. $", rates.getColumnName(1));
        Program.waitFor(60000, () -> {
            // Rows 0 to 8 and columns 1 to 9 are the rate cells; column 0 holds the currency
            // names.
            for (int row = 0; row < 9; row++)
                for (int column = 1; column < 10; column++)
                    if (rates.getValueAt(row, column) == null) return false;
            return true;
        });
        // the rate of a currency in itself is one; a ¥en is worth 1/105.80 U.S. $ in the stand-in's data, shown with its digits
        assertEquals(1f, shown(rates, 0, 1), 0.001f);
        // Both values come from the rendered text, so they test the digits shown; 1/105.80 is
        // about 0.009452, and the 0.0002 tolerance allows for its rounding to the shown digits.
        assertEquals(1 / 105.80f, shown(rates, 6, 1), 0.0002f);
    }

    // the text the table shows in a cell
    private static float shown(JTable table, int row, int column) {
        // prepareRenderer runs on the event thread through Program.read; the cast relies on the
        // renderer being a JLabel, as Swing's default table cell renderer is.
        return Float.parseFloat(Program.read(() -> ((JLabel) table.prepareRenderer(table.getCellRenderer(row, column), row, column)).getText()));
    }
}
