/*
 * Drives the portfolio window. A trade is entered by picking the stock and the trade type in the
 * tree and filling the last row of the trade table. The stock's quantity, average cost and
 * realized and unrealized results are checked, along with the list's summary values and the bar
 * chart. Type 0 is used for buys and type 1 for sells. Chart content is measured by painting the
 * chart into an image and counting pixels of a single colour.
 */
package com.branotia.qg.jfc;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import com.branotia.qg.jfc.plot.Plot;
import com.branotia.qg.ptf.Stock;
import org.junit.jupiter.api.Test;
import unnamed.Measurement;

class PortfolioTest {
    @Test
    void tradesEnteredInThePortfolioGiveItsTotalsSummaryAndChart() throws Exception {
        QGList list = Program.start();
        TableData table = Program.addList(list, "Holdings", "KO");
        Program.waitForQuotes(table, 0);
        Stock stock = (Stock) table.getValueAt(0, -1);

        Program.choose(list, "portfolio");
        Portfolio portfolio = list.portfolio;
        assertTrue(portfolio.window.isShowing());

        trade(portfolio, stock, 0, 100f, 40f);   // buy 100 at 40
        // After both buys the average cost is (100 × 40 + 100 × 50) / 200 = 45.
        trade(portfolio, stock, 0, 100f, 50f);   // buy 100 at 50
        assertEquals(200f, stock.quantity);
        assertEquals(45f, stock.averageCost);
        // Selling 50 at 55 realizes 50 × (55 − 45) = 500 and leaves 150.
        trade(portfolio, stock, 1, 50f, 55f);    // sell 50 at 55
        assertEquals(150f, stock.quantity);
        assertEquals(500f, stock.realized);

        float last = ((Measurement) stock.getSlot(1)).getNumber();
        // Unrealized and present values use the current Last price: (last − 45) × 150 and last ×
        // 150, within 0.01.
        assertEquals((last - 45f) * 150f, stock.unrealized, 0.01f);
        assertEquals(last * 150f, ((Float) table.summaryValues.get("Present Value:")).floatValue(), 0.01f);
        assertEquals(500f, ((Float) table.summaryValues.get("Realized Result:")).floatValue(), 0.01f);
        JTable summary = (JTable) Program.find(portfolio.dataPanel, JTable.class, null);
        // Row 1 of the summary table is Present Value, showing the same object as summaryValues.
        assertEquals("Present Value:", summary.getValueAt(1, 0));
        assertEquals(table.summaryValues.get("Present Value:"), summary.getValueAt(1, 1));
        // This count is the baseline for the shrink check after the deletions.
        int totalBar = pixels(portfolio.chart, 0x109618);   // the colour of the Total series
        assertTrue(totalBar > 500, "the chart shows the stock's Total bar");

        // its last trade deleted, the stock counts for nothing in the summary and the chart
        deleteAll(portfolio, stock, 0);
        deleteAll(portfolio, stock, 1);
        // With every buy and sell deleted, the stock adds nothing to the results, and its Total
        // bar keeps under a quarter of its former pixels.
        assertEquals(0f, ((Float) table.summaryValues.get("Total Result:")).floatValue());
        assertEquals(0f, ((Float) table.summaryValues.get("Present Value:")).floatValue());
        assertTrue(pixels(portfolio.chart, 0x109618) < totalBar / 4);
    }

    @Test
    void aChartWithoutTheLowerSeriesNamesAndLabelsPaintsAFourthSeries() throws Exception {
        // A bare Plot is given only series 3's name, one bar label and one value, with no names or
        // labels for series 0 to 2.
        Plot chart = new Plot();
        chart.setSeriesName(3, "Fourth");
        chart.setBarLabel("KO", 1);
        chart.setBarValue(3, 1, 10.0, false);
        chart.setSize(400, 160);
        assertTrue(pixels(chart, 0x3366cc) > 500, "the fourth series' bar and legend take the first colour");
    }

    @Test
    void aTradeChosenInTheTreeIsDeletedAndTheChartSpansTheWindowInEitherView() throws Exception {
        QGList list = Program.start();
        TableData table = Program.addList(list, "Savings", "IBM");
        Program.waitFor(10000, () -> table.getRowCount() == 1);
        Stock stock = (Stock) table.getValueAt(0, -1);
        // Any portfolio window already open is closed first, so the choice below opens it anew.
        if (list.portfolio != null) SwingUtilities.invokeAndWait(list.portfolio::closeWindow);
        Program.choose(list, "portfolio");
        Portfolio portfolio = list.portfolio;
        // The chart's right edge is expected 2 pixels inside the content panel, both here and
        // after switching the view away and back.
        assertEquals(portfolio.contentPanel.getWidth() - 2, portfolio.chart.getX() + portfolio.chart.getWidth());
        Program.choose(portfolio, "full_table_panel");
        Program.choose(portfolio, "chart_news_panel");
        assertEquals(portfolio.contentPanel.getWidth() - 2, portfolio.chart.getX() + portfolio.chart.getWidth());

        trade(portfolio, stock, 0, 100f, 40f);
        trade(portfolio, stock, 0, 50f, 42f);
        SwingUtilities.invokeAndWait(() -> {
            Object kind = portfolio.tree.getModel().getChild(stock, 0);
            // The path runs from the table data through the stock and its buys to the first trade,
            // selecting that one trade. Deleting it leaves only the buy of 50 at 42, so the
            // quantity is 50.
            portfolio.tree.setSelectionPath(new TreePath(new Object[] { portfolio.tableData, stock, kind, stock.trades.elementAt(0) }));
            portfolio.table.setRowSelectionInterval(0, 0);
            Program.press(portfolio.toolBar, "Delete Entry");
        });
        assertEquals(1, stock.trades.size());
        assertEquals(50f, stock.quantity);
    }

    // selects the stock's trades of a type in the tree
    private static void select(Portfolio portfolio, Stock stock, int type) {
        Object kind = portfolio.tree.getModel().getChild(stock, type);
        portfolio.tree.setSelectionPath(new TreePath(new Object[] { portfolio.tableData, stock, kind }));
    }

    // fills in the new trade's row of a type
    private static void trade(Portfolio portfolio, Stock stock, int type, float quantity, float price) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            select(portfolio, stock, type);
            // The table's last row is the blank one for a new trade. Columns 2 and 3 take quantity
            // and price.
            int row = portfolio.table.getRowCount() - 1;
            portfolio.table.setValueAt(new Float(quantity), row, 2);
            portfolio.table.setValueAt(new Float(price), row, 3);
        });
    }

    // selects every trade of a type and presses Delete Entry
    private static void deleteAll(Portfolio portfolio, Stock stock, int type) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            select(portfolio, stock, type);
            // Rows 0 to count − 2 are all the trades of this type, leaving the blank last row
            // unselected.
            portfolio.table.setRowSelectionInterval(0, portfolio.table.getRowCount() - 2);
            Program.press(portfolio.toolBar, "Delete Entry");
        });
    }

    // how many pixels of the chart, as painted, have this colour
    private static int pixels(Plot chart, int rgb) throws Exception {
        BufferedImage image = new BufferedImage(chart.getWidth(), chart.getHeight(), BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> chart.paint(image.getGraphics()));
        int count = 0;
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++)
                if ((image.getRGB(x, y) & 0xffffff) == rgb) count++;
        return count;
    }
}
