package com.branotia.qg.jfc;

import static org.junit.jupiter.api.Assertions.*;

import com.branotia.qg.ptf.Stock;
import java.awt.Rectangle;
import java.io.*;
import java.nio.file.Path;
import java.util.Properties;
import javax.swing.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import unnamed.AppUtils;
import unnamed.Trade;

class TableDataTest {

    static {
        AppUtils.enabled = false; // quote sources only park, no network threads
    }

    private static TableData framed(String name, String[][] entries, int x, int y) {
        TableData t = TableData.createWithStocks(name, entries);
        JInternalFrame frame = new JInternalFrame(name);
        frame.getContentPane().add(new JScrollPane(t.view));
        frame.setBounds(x, y, 300, 200);
        return t;
    }

    private static String[] keys(TableData t) {
        String[] k = new String[t.items.size()];
        for (int i = 0; i < k.length; i++) k[i] = ((Stock) t.items.elementAt(i)).key();
        return k;
    }

    @Test
    void hidingColumnsChangesTheColumnCount() {
        TableData t = framed("Hide", new String[][] {{"TDHA.us"}}, 0, 0);
        int all = unnamed.Constants.COLUMN_HEADERS.length;
        t.hideColumn(3);
        t.hideColumn(7);
        assertEquals(all - 2, t.getColumnCount());
        assertEquals((1L << 3) | (1L << 7), t.hidden_columns);
        assertEquals("Var.", t.view.getColumnName(3));       // "Ask" is skipped
        t.showColumn(3);
        assertEquals(all - 1, t.getColumnCount());
        assertEquals(1L << 7, t.hidden_columns);
    }

    @Test
    void unregisteredSaveKeepsOnlyTheActiveListAndLoadsItBack(@TempDir Path dir) throws Exception {
        assertFalse(AppUtils.validKey);
        framed("First", new String[][] {{"TDLA.us"}}, 0, 0);
        TableData tech = framed("Tech List", new String[][] {{"TDLB.us"}, {"TDLC.X.fr"}}, 10, 20);
        tech.hideColumn(5);
        Stock stock = (Stock) tech.items.elementAt(0);
        Trade buy = new Trade(stock, Trade.BUY);
        buy.setDate("2000-01-03");
        buy.setQuantity(10);
        buy.setPrice(12.5f);

        TableData.activeTable = tech;
        AppUtils.cacheDir = dir.toFile();
        TableData.saveLists("lists.dat");

        Properties p = new Properties();
        try (InputStream in = new FileInputStream(new File(dir.toFile(), "lists.dat"))) {
            p.load(in);
        }
        assertEquals("Tech+List", p.getProperty("lists"));

        TableData.activeTable = null;
        TableData loaded = new TableData("Tech+List", p);
        assertEquals("Tech List", loaded.name);
        assertEquals("[TDLB.us, TDLC.X.fr]", java.util.Arrays.toString(keys(loaded)));
        assertEquals(1L << 5, loaded.hidden_columns);
        assertEquals(new Rectangle(10, 20, 300, 200), loaded.rect);

        Stock again = (Stock) loaded.items.elementAt(0);
        assertEquals(1, again.trades.size());
        Trade t = (Trade) again.trades.elementAt(0);
        assertEquals("Buy 10.0 @ 12.5 on 2000-01-03", Trade.TYPE_NAMES[t.type] + " " + t.quantity + " @ " + t.price + " on " + t.dateText);
        assertEquals(12.5f, again.averageCost);
        assertTrue(((Stock) loaded.items.elementAt(1)).trades.isEmpty());
    }
}
