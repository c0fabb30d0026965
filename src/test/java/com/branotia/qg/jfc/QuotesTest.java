/*
 * Drives quote fetching end to end through the running program: adding a list of symbols,
 * refreshing, switching providers from the menu, turning the network off and on, pausing while
 * iconified and setting the refresh rate, plus a direct check of the URLs two sources build. Each
 * UI test uses the one program that Program.start makes per JVM, so lists and settings made by one
 * test remain for the next. Waits poll each stock's last price through Program.waitForQuotes, and
 * running scans QuoteSource.sources for a live thread of a given source class.
 */
package com.branotia.qg.jfc;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Enumeration;

import java.awt.event.WindowEvent;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import com.branotia.qg.ptf.Stock;
import org.junit.jupiter.api.Test;
import unnamed.AppUtils;
import unnamed.DatekStreamSource;
import unnamed.Measurement;
import unnamed.QuickenQuoteSource;
import unnamed.QuoteItem;
import unnamed.QuoteSource;

class QuotesTest {
    @Test
    void quotesOfSeveralMarketsFillTheActiveListAndChangeOnRefresh() throws Exception {
        QGList list = Program.start();
        // Each space-separated symbol becomes a row in the order typed, so row 6 holds the seventh
        // symbol, SIE.de, whose Stock column -1 yields.
        TableData table = Program.addList(list, "World", "IBM VFINX BCE.ca BHP.au TEL.nz VOD.uk SIE.de 12040.fr");
        Program.waitForQuotes(table, 0);
        assertEquals("[de] Siemens Ag", ((Stock) table.getValueAt(6, -1)).getName());

        // Reading the clock before the refresh means only quotes stamped by that refresh or later
        // can satisfy the next wait.
        long now = System.currentTimeMillis();
        Program.choose(list, "refresh");
        Program.waitForQuotes(table, now);
    }

    @Test
    void theOsloAndMilanDetailsAskForTheirExchangesSymbols() {
        // Built directly with createSource, with no window needed; each URL must end with the
        // symbol's market suffix rewritten, .no to .OL and .it to .MI.
        QuoteSource oslo = QuoteSource.createSource(7, 1, null), milan = QuoteSource.createSource(6, 1, null);
        oslo.addSymbol(QuoteItem.getOrCreate("NHY.no", null));
        milan.addSymbol(QuoteItem.getOrCreate("ENI.it", null));
        assertTrue(oslo.buildUrl().endsWith("s=NHY.OL"), oslo.buildUrl());
        assertTrue(milan.buildUrl().endsWith("s=ENI.MI"), milan.buildUrl());
    }

    @Test
    void theProviderMenuChoosesTheSourceAndDatekAsksForItsLogin() throws Exception {
        QGList list = Program.start();
        TableData table = Program.addList(list, "Providers", "IBM");
        Program.waitForQuotes(table, 0);

        // Choosing the item must store the choice in the settings and name the provider in the
        // right status label; the refresh counts only once a thread of the new source is live.
        Program.choose(list, "provider11_1");
        assertEquals("1", AppUtils.settings.getProperty("quote.provider.11"));
        assertEquals("Quicken", list.statusRight.getText());
        Program.waitFor(30000, () -> running(QuickenQuoteSource.class));
        long now = System.currentTimeMillis();
        Program.choose(list, "refresh");
        Program.waitForQuotes(table, now);

        // Datek answers 401 without a login: the Accounts tab opens with Datek chosen
        String[] asked = new String[2];
        // Registered before the menu choice that makes the dialog open; it records the tab and the
        // selected combo item, fills the login fields tagged by their cf client property and
        // confirms, after which the login must be in the settings.
        Thread login = Program.onDialog("QuoteGrabber Configuration", dialog -> {
            asked[0] = Program.selectedTab(dialog);
            asked[1] = (String) ((JComboBox<?>) Program.find(dialog, JComboBox.class, null)).getSelectedItem();
            Program.type(dialog, "datek.login", "trader");
            Program.type(dialog, "datek.password", "secret");
            Program.press(dialog, "OK");
        });
        Program.choose(list, "provider11_2");
        login.join(60000);
        assertArrayEquals(new String[] { "Accounts", "Datek" }, asked);
        assertEquals("trader", AppUtils.settings.getProperty("datek.login"));
        Program.waitFor(30000, () -> running(DatekStreamSource.class));
        // The clock is read only after the streaming source runs, so the quotes that satisfy the
        // wait must come from it.
        now = System.currentTimeMillis();
        Program.waitForQuotes(table, now);
    }

    @Test
    void networkOffStopsTheQuotesAndOnStartsThemAgain() throws Exception {
        QGList list = Program.start();
        TableData table = Program.addList(list, "Network", "KO");
        Program.waitForQuotes(table, 0);

        // network_off must clear AppUtils.enabled at once, but the source threads stop on their
        // own; the wait also requires at least one registered source so an empty collection cannot
        // pass.
        Program.choose(list, "network_off");
        assertFalse(AppUtils.enabled);
        Program.waitFor(30000, () -> !QuoteSource.sources.isEmpty() && !running(QuoteSource.class));
        // The test keeps this Measurement object and rereads its timestamp, so the check relies on
        // quotes being written into the same object; an unchanged stamp three seconds after the
        // refresh means nothing was fetched.
        Measurement last = (Measurement) table.getValueAt(0, 1);
        long stamp = last.timestamp;
        Program.choose(list, "refresh");
        Thread.sleep(3000);
        assertEquals(stamp, last.timestamp);

        Program.choose(list, "network_on");
        assertTrue(AppUtils.enabled);
        // stamp + 1 demands a quote newer than the last one taken before the network went off.
        Program.waitForQuotes(table, stamp + 1);
    }

    @Test
    void theQuotesPauseWhileTheWindowIsIconifiedWhenThePreferenceSaysSo() throws Exception {
        QGList list = Program.start();
        JFrame frame = (JFrame) list.window;
        // The events are dispatched on the event thread; with the preference unset, iconifying
        // must leave the network enabled.
        SwingUtilities.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_ICONIFIED)));
        assertTrue(AppUtils.enabled);
        SwingUtilities.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_DEICONIFIED)));

        // Set in the live settings between the two rounds; the second iconify must then disable
        // the network and deiconifying must enable it again.
        AppUtils.settings.put("pause.iconified", "true");
        SwingUtilities.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_ICONIFIED)));
        assertFalse(AppUtils.enabled);
        SwingUtilities.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_DEICONIFIED)));
        assertTrue(AppUtils.enabled);
    }

    @Test
    void theRefreshRateMenuSetsTheDelay() throws Exception {
        QGList list = Program.start();
        // rate0 must set both the running delay and the saved refresh.delay setting to 15000 ms.
        Program.choose(list, "rate0");
        assertEquals(15000L, AppUtils.timeoutMillis);
        assertEquals("15000", AppUtils.settings.getProperty("refresh.delay"));
    }

    /**
     * True if any registered source is an instance of the given class, subclasses included, with a
     * live thread; passing QuoteSource.class therefore checks every source at once.
     */
    private static boolean running(Class<?> type) {
        for (Enumeration<?> e = QuoteSource.sources.elements(); e.hasMoreElements(); ) {
            Object source = e.nextElement();
            if (type.isInstance(source) && ((QuoteSource) source).thread.isAlive()) return true;
        }
        return false;
    }
}
