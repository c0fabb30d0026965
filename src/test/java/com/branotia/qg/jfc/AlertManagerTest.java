/*
 * Drives the Alert Manager end to end through the Swing UI. A list with one stock is started, that
 * stock's row is selected, and the Alert Manager is opened on it through AlertView.instance. The
 * first test fills one alert row so that every limit is crossed, answers the e-mail settings
 * prompt, and refreshes the quotes. It then checks that popups, SMTP messages recorded by a local
 * SmtpPeer and log entries each arrive seven times. The second test creates two alerts, selects
 * both rows, and checks that a single delete removes them together.
 */
package com.branotia.qg.jfc;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.SwingUtilities;

import com.branotia.qg.ptf.Stock;
import org.junit.jupiter.api.Test;
import unnamed.Alert;

class AlertManagerTest {
    @Test
    void anAlertWhoseLimitsAreCrossedPopsUpLogsAndMails() throws Exception {
        SmtpPeer peer = new SmtpPeer();
        QGList list = Program.start("mail.relay", "127.0.0.1");
        TableData table = Program.addList(list, "Alerts", "IBM");
        Program.waitForQuotes(table, 0);
        Stock stock = (Stock) table.getValueAt(0, -1);
        // The Alert Manager opens on the selected stock, so row 0 is selected on the event thread
        // before it is chosen.
        SwingUtilities.invokeAndWait(() -> table.view.setRowSelectionInterval(0, 0));

        Program.choose(list, "alerts");
        AlertView view = AlertView.instance;
        assertTrue(view.window.isShowing());

        // no mail settings yet: turning e-mail on asks for them
        Thread mailSettings = Program.answer("Alert E-Mail Configuration", "me@home.example", "OK");
        // every limit crossed: lows above and highs below the quote
        Object[] limits = { null, 1e6f, 1e6f, 1e6f, 0.01f, 0.01f, -1e6f, 1f, Boolean.TRUE, Boolean.FALSE, Boolean.TRUE };
        // The answering thread is started before the cells are edited, so it is already waiting
        // when the settings dialog shows.
        SwingUtilities.invokeAndWait(() -> {
            // Starting at 1 skips the null at index 0, because column 0 holds the status text that
            // is read back as "Active" and later "Triggered".
            for (int column = 1; column < limits.length; column++) view.table.setValueAt(limits[column], 0, column);
        });
        // Waits at most ten seconds for the settings dialog to be answered.
        mailSettings.join(10000);
        assertEquals(1, stock.alerts.size());
        Alert alert = (Alert) stock.alerts.elementAt(0);
        // action is compared as a bit set: 1 | 4 = 5, so exactly those two bits are expected.
        assertEquals(1 | 4, alert.action);
        assertEquals("Active", view.table.getValueAt(0, 0));

        // the next quote triggers it: seven popups, seven mails, seven log lines
        Thread popups = new Thread(() -> {
            for (int i = 0; i < 7; i++) {
                try {
                    // The popups are answered one at a time, each join waiting for one "Alerts"
                    // dialog before the next is looked for. An interrupt ends the loop.
                    Program.answer("Alerts", null, "OK").join();
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // As a daemon, a thread still waiting for a popup that never shows cannot keep the JVM
        // alive after the test.
        popups.setDaemon(true);
        popups.start();
        Program.choose(list, "refresh");
        popups.join(60000);
        assertFalse(popups.isAlive(), "the seven popups were shown");
        // The mail count is polled for up to ten seconds rather than read once, since delivery may
        // lag behind the popups.
        Program.waitFor(10000, () -> peer.messages.size() == 7);
        assertTrue(peer.messages.get(0).contains("RCPT TO:<me@home.example>"));
        assertTrue(peer.messages.get(0).contains("Low_Last Alert"));
        assertEquals(7, Alert.log.size());
        assertEquals(7, view.logList.getModel().getSize());
        Program.waitFor(10000, () -> "Triggered".equals(view.table.getValueAt(0, 0)));
        Program.choose(view, "close");
        assertFalse(view.window.isShowing());
    }

    @Test
    void twoSelectedAlertsAreBothRemoved() throws Exception {
        QGList list = Program.start();
        TableData table = Program.addList(list, "Two Alerts", "KO");
        Stock stock = (Stock) table.getValueAt(0, -1);
        SwingUtilities.invokeAndWait(() -> table.view.setRowSelectionInterval(0, 0));
        Program.choose(list, "alerts");
        AlertView view = AlertView.instance;
        SwingUtilities.invokeAndWait(() -> {
            view.table.setValueAt(0.01f, 0, 1);
            view.table.setValueAt(0.02f, 1, 1);
            view.table.setRowSelectionInterval(0, 1);
        });
        assertEquals(2, stock.alerts.size());
        Program.choose(view, "delete");
        assertEquals(0, stock.alerts.size());
        Program.choose(view, "close");
    }
}
