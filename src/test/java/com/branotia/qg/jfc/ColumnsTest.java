package com.branotia.qg.jfc;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import com.branotia.qg.ptf.Stock;
import org.junit.jupiter.api.Test;

class ColumnsTest {
    @Test
    void theColumnsMenuHidesAndShowsAColumn() throws Exception {
        QGList list = Program.start();
        TableData table = Program.addList(list, "Columns", "IBM");
        int columns = table.getColumnCount();

        Program.choose(list, "column2");
        assertEquals(columns - 1, table.getColumnCount());
        assertEquals(1 << 2, table.hidden_columns);
        assertEquals(-1, table.view.convertColumnIndexToView(2));

        Program.choose(list, "column2");
        assertEquals(columns, table.getColumnCount());
        assertEquals(0, table.hidden_columns);
    }

    @Test
    void aDoubleClickOnAColumnHeaderSortsByItBothWays() throws Exception {
        QGList list = Program.start();
        TableData table = Program.addList(list, "Sorted", "KO IBM GE MSFT");
        JTableHeader header = table.view.getTableHeader();

        doubleClick(header, table.view.convertColumnIndexToView(23));
        assertEquals("MSFT KO IBM GE", symbols(table));
        doubleClick(header, table.view.convertColumnIndexToView(23));
        assertEquals("GE IBM KO MSFT", symbols(table));
    }

    private static void doubleClick(JTableHeader header, int column) throws Exception {
        Rectangle r = header.getHeaderRect(column);
        SwingUtilities.invokeAndWait(() -> header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED,
            System.currentTimeMillis(), 0, r.x + r.width / 2, r.y + r.height / 2, 2, false)));
    }

    private static String symbols(TableData table) {
        StringBuilder b = new StringBuilder();
        for (Stock s : table.getStocks()) b.append(b.length() > 0 ? " " : "").append(s.quote.symbol);
        return b.toString();
    }
}
