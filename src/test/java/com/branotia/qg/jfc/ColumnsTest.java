/*
 * Exercises the Market Watch table's columns through its menu and its header. It hides and shows a
 * column from the menu, sorts by double-clicking a header, widens a column by dragging a header
 * edge, and types into the comment cell. Mouse events are built by hand and dispatched to the
 * header on the event thread, so no real pointer is involved.
 */
package com.branotia.qg.jfc;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import com.branotia.qg.ptf.Stock;
import org.junit.jupiter.api.Test;

class ColumnsTest {
    @Test
    void theColumnsMenuHidesAndShowsAColumn() throws Exception {
        QGList list = Program.start();
        TableData table = Program.addList(list, "Columns", "IBM");
        int columns = table.getColumnCount();

        // "column2" toggles model column 2: the first choice hides it and the second shows it
        // again.
        Program.choose(list, "column2");
        assertEquals(columns - 1, table.getColumnCount());
        // hidden_columns is a bit mask indexed by model column, so hiding column 2 gives 1 << 2 =
        // 4.
        assertEquals(1 << 2, table.hidden_columns);
        // A hidden column has no view position, so convertColumnIndexToView returns -1.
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

        // The header position is looked up from model column 23 each time, because hidden or moved
        // columns shift view indexes. The second double-click reverses the first order.
        doubleClick(header, table.view.convertColumnIndexToView(23));
        assertEquals("MSFT KO IBM GE", symbols(table));
        doubleClick(header, table.view.convertColumnIndexToView(23));
        assertEquals("GE IBM KO MSFT", symbols(table));
    }

    @Test
    void aColumnDraggedWiderByItsHeaderGrowsByTheDragAndIsSaved() throws Exception {
        QGList list = Program.start();
        TableData table = Program.addList(list, "Wide", "IBM");
        JTableHeader header = table.view.getTableHeader();
        TableColumn column = table.view.getColumnModel().getColumn(1);
        int width = column.getWidth();
        Rectangle r = header.getHeaderRect(1);
        // Pressing one pixel inside the right edge of header cell 1 starts a resize. The four
        // 10-pixel drags move that edge 40 pixels right, and the release happens at the last drag
        // position, r.x + r.width - 1 + 40.
        mouse(header, MouseEvent.MOUSE_PRESSED, r.x + r.width - 1, 0);
        for (int x = 10; x <= 40; x += 10) mouse(header, MouseEvent.MOUSE_DRAGGED, r.x + r.width - 1 + x, 0);
        mouse(header, MouseEvent.MOUSE_RELEASED, r.x + r.width + 39, 0);
        // The delta of 2 allows for rounding in the resize.
        assertEquals(width + 40, column.getWidth(), 2);
        // The new width is expected in col_width at the column's model index.
        assertEquals(column.getWidth(), table.col_width[column.getModelIndex()]);
    }

    @Test
    void aCommentIsTypedIntoItsCell() throws Exception {
        QGList list = Program.start();
        TableData table = Program.addList(list, "Noted", "IBM");
        // The comment lives in model column 28 and is read back from the stock's slot 28.
        int comment = table.view.convertColumnIndexToView(28);
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(table.view.editCellAt(0, comment));
            ((JTextField) table.view.getEditorComponent()).setText("buy on dips");
            table.view.getCellEditor().stopCellEditing();
        });
        assertEquals("buy on dips", ((Stock) table.getValueAt(0, -1)).getSlot(28).toString());
    }

    private static void doubleClick(JTableHeader header, int column) throws Exception {
        Rectangle r = header.getHeaderRect(column);
        // A click count of 2 with no modifiers makes this a double click, aimed at the centre of
        // the header cell.
        SwingUtilities.invokeAndWait(() -> header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED,
            System.currentTimeMillis(), 0, r.x + r.width / 2, r.y + r.height / 2, 2, false)));
    }

    private static void mouse(JTableHeader header, int id, int x, int y) throws Exception {
        // Every event carries button 1 and its down mask, so press, drags and release form one
        // left-button drag.
        SwingUtilities.invokeAndWait(() -> header.dispatchEvent(new MouseEvent(header, id,
            System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1)));
    }

    private static String symbols(TableData table) {
        StringBuilder b = new StringBuilder();
        // Joins the symbols in table order with single spaces, for example "GE IBM KO MSFT".
        for (Stock s : table.getStocks()) b.append(b.length() > 0 ? " " : "").append(s.quote.symbol);
        return b.toString();
    }
}
