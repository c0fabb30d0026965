package com.branotia.qg.jfc;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.Vector;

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
        assertEquals(757, portfolio.window.getWidth());

        trade(portfolio, stock, 0, 100f, 40f);   // buy 100 at 40
        trade(portfolio, stock, 0, 100f, 50f);   // buy 100 at 50
        assertEquals(200f, stock.quantity);
        assertEquals(45f, stock.averageCost);
        trade(portfolio, stock, 1, 50f, 55f);    // sell 50 at 55
        assertEquals(150f, stock.quantity);
        assertEquals(500f, stock.realized);

        float last = ((Measurement) stock.getSlot(1)).getNumber();
        assertEquals((last - 45f) * 150f, stock.unrealized, 0.01f);
        assertEquals(last * 150f, ((Float) table.ht.get("Present Value:")).floatValue(), 0.01f);
        assertEquals(500f, ((Float) table.ht.get("Realized Result:")).floatValue(), 0.01f);
        JTable summary = (JTable) Program.find(portfolio.dataPanel, JTable.class, null);
        assertEquals("Present Value:", summary.getValueAt(1, 0));
        assertEquals(table.ht.get("Present Value:"), summary.getValueAt(1, 1));

        // the chart's bars: realized, potential and total results of each stock
        Field values = Plot.class.getDeclaredField("_values");
        values.setAccessible(true);
        Vector<?> series = (Vector<?>) values.get(portfolio.chart);
        assertEquals(500.0, ((Vector<?>) series.get(0)).get(0));
        assertEquals((double) stock.unrealized, ((Vector<?>) series.get(1)).get(0));
    }

    // selects the stock's trades of a type in the tree and fills in the new trade's row
    private static void trade(Portfolio portfolio, Stock stock, int type, float quantity, float price) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Object kind = portfolio.tree.getModel().getChild(stock, type);
            portfolio.tree.setSelectionPath(new TreePath(new Object[] { portfolio.tableData, stock, kind }));
            int row = portfolio.table.getRowCount() - 1;
            portfolio.table.setValueAt(new Float(quantity), row, 2);
            portfolio.table.setValueAt(new Float(price), row, 3);
        });
    }
}
