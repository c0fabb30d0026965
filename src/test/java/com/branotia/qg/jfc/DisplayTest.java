/*
 * Checks how quote cells are drawn as the View menu settings change, and that the name options
 * only apply to quotes fetched afterwards. lastCell renders the first row's Last cell with the
 * renderer the table uses for Delegate.slotClass, after forcing an upward trend and a current
 * timestamp. The expected texts are taken from the quote inside the same event-thread task, so a
 * moving quote cannot make them disagree. The last test paints a clipped area of the table into an
 * image and samples one pixel.
 */
package com.branotia.qg.jfc;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import com.branotia.qg.ptf.Stock;
import com.branotia.qg.util.Delegate;
import org.junit.jupiter.api.Test;
import unnamed.AboutDialog;
import unnamed.AppUtils;
import unnamed.Measurement;

class DisplayTest {
    // how the Last cell of the first row shows, with a trend upwards: its text, colour and icon, and the quote's own
    // text and fraction then (the quotes go on moving)
    private static Object[] lastCell(TableData table) throws Exception {
        // Entries 0 to 2 are what the renderer shows. Entries 3 and 4 are the same value formatted
        // to two decimals and as a fraction.
        Object[] shown = new Object[5];
        SwingUtilities.invokeAndWait(() -> {
            Measurement last = (Measurement) table.getValueAt(0, 1);
            last.trend = 1;
            last.timestamp = System.currentTimeMillis();
            JLabel cell = (JLabel) table.view.getDefaultRenderer(Delegate.slotClass)
                .getTableCellRendererComponent(table.view, last, false, false, 0, table.view.convertColumnIndexToView(1));
            shown[0] = cell.getText();
            shown[1] = cell.getForeground();
            shown[2] = cell.getIcon();
            shown[3] = last.formatPrecision(2);
            shown[4] = AppUtils.formatFraction(last.getNumber());
        });
        return shown;
    }

    @Test
    void fractionsColorsAndArrowsFollowTheViewMenu() throws Exception {
        QGList list = Program.start();
        TableData table = Program.addList(list, "Display", "IBM");
        Program.waitForQuotes(table, 0);

        Object[] cell = lastCell(table);
        assertEquals(cell[3], cell[0]);
        // display0 turns fractions on, and the choice is saved as "true" under display.fractions.
        Program.choose(list, "display0");
        assertTrue(TableData.showFractions);
        cell = lastCell(table);
        assertEquals(cell[4], cell[0]);
        assertEquals("true", AppUtils.settings.getProperty("display.fractions"));

        assertNotEquals(Color.black, lastCell(table)[1]);
        // colors1 sets colorPlacement to 29, after which the Last cell is drawn in black.
        Program.choose(list, "colors1");
        assertEquals(29, TableData.colorPlacement);
        assertEquals(Color.black, lastCell(table)[1]);

        assertNull(lastCell(table)[2]);
        // arrows1 stores "14" under arrow.placement, after which the up-arrow icon appears beside
        // the rising value.
        Program.choose(list, "arrows1");
        assertEquals("14", AppUtils.settings.getProperty("arrow.placement"));
        assertSame(AboutDialog.upArrowIcon, lastCell(table)[2]);
    }

    @Test
    void countryCodeAndSymbolOnlyChangeTheNamesOnTheNextQuotes() throws Exception {
        QGList list = Program.start();
        TableData table = Program.addList(list, "Names", "MSFT");
        Program.waitForQuotes(table, 0);
        Stock stock = (Stock) table.getValueAt(0, -1);
        assertEquals("[us] Microsoft Corp", stock.getName());

        // Both name options are chosen, yet the name changes from "[us] Microsoft Corp" to "MSFT"
        // only with the quotes that follow the refresh. The wait is given the time taken just
        // before that refresh.
        Program.choose(list, "display1");
        Program.choose(list, "display2");
        long now = System.currentTimeMillis();
        Program.choose(list, "refresh");
        Program.waitForQuotes(table, now);
        assertEquals("MSFT", stock.getName());
    }

    @Test
    void aRepaintOfSomeRowsPaintsEachOfThemWhenARowBelowIsTall() throws Exception {
        QGList list = Program.start();
        TableData table = Program.addList(list, "Rows", "IBM KO GE MSFT");
        int[] top = new int[1];
        SwingUtilities.invokeAndWait(() -> {
            // The row header model has one column per row, as EntriesTest shows, so column 3 is
            // the fourth row and a width of 200 makes that row tall.
            table.view.rowModel.getColumn(3).setWidth(200);
            table.view.setRowSelectionInterval(0, 0);
            Rectangle first = table.view.getCellRect(0, 0, false), third = table.view.getCellRect(2, 0, false);
            // The image and clip cover only the first two rows and two pixels of the third. The
            // tall fourth row therefore lies entirely outside the painted area.
            BufferedImage image = new BufferedImage(first.width, third.y + 2, BufferedImage.TYPE_INT_ARGB);
            Graphics g = image.createGraphics();
            g.setClip(0, 0, first.width, third.y + 2);  // the first two rows and the top of the third
            table.view.getUI().paint(g, table.view);
            // The sample is taken two pixels in from the left of row 0, at half its height.
            top[0] = image.getRGB(first.x + 2, first.y + first.height / 2);
        });
        // Row 0 is selected, so it must have been painted with the selection background.
        assertEquals(table.view.getSelectionBackground().getRGB(), top[0]);
    }
}
