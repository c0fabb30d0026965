/*
 * Checks what a user sees right after starting: the notice closed, the main window with its title,
 * toolbar and status panel, five lists with one menu entry each, and the default list active with
 * thirty rows and quotes fetched through the local proxy. A second test opens the about dialog
 * from the menu and reads its label texts in order.
 */
package com.branotia.qg.jfc;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void startOpensTheMarketWatchWithItsListsBehindTheNotice() throws Exception {
        QGList list = Program.start();

        // Program.start records whether its notice watcher finished within ten seconds.
        assertTrue(Program.noticeClosed, "the shareware notice was shown and closed");
        assertTrue(list.window.isShowing());
        assertEquals("QuoteGrabber Shareware: Market Watch", ((JFrame) list.window).getTitle());
        assertNotNull(list.toolBar.getParent());
        assertNotNull(list.statusPanel.getParent());

        JMenu lists = (JMenu) list.menuItems.get("lists");
        // Five tables and five menu entries, one entry per list; the entry at index 4 must be the
        // selected one.
        assertEquals(5, TableData.tables.size());
        assertEquals(5, lists.getMenuComponentCount());
        Program.waitFor(10000, () -> TableData.activeTable != null);
        assertEquals("Dow Jones", TableData.activeTable.name);
        assertEquals(30, TableData.activeTable.getRowCount());
        assertTrue(((JMenuItem) lists.getMenuComponent(4)).isSelected());
        // the lists fetch through the proxy from the start, and every row of the default list gets its quote
        assertEquals("127.0.0.1", Program.proxyAtNotice);
        Program.waitForQuotes(TableData.activeTable, 0);
    }

    @Test
    void theAboutBoxTellsTheVersionAndThatTheCopyIsUnregistered() throws Exception {
        QGList list = Program.start();
        StringBuilder shown = new StringBuilder();
        Thread about = Program.onDialog("About QuoteGrabber Shareware", dialog -> {
            // Program.all walks the dialog depth-first in container order, so the label texts are
            // joined in that order, one per line; only the first two lines are checked.
            for (Component c : Program.all(dialog)) if (c instanceof JLabel) shown.append(((JLabel) c).getText()).append('\n');
            Program.press(dialog, "OK");
        });
        Program.choose(list, "about");
        about.join(10000);
        assertTrue(shown.toString().startsWith("QuoteGrabber Shareware version 2.0\nUnregistered shareware version\n"), shown.toString());
    }
}
