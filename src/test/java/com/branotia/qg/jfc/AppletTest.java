/*
 * Hosts QGApplet in a plain JFrame with a stub whose code base is a localhost URL, after starting
 * a quote server on the relay port. It checks that the applet becomes the Market Watch window,
 * opens the "Dow Jones" list and gets a real Last quote for INTC. It then reads the server's
 * request log to check that the news and the chart for AA were each requested exactly once.
 * Finally it chooses detach twice, moving the Market Watch into a frame of its own and back into
 * the applet.
 */
package com.branotia.qg.jfc;

import static org.junit.jupiter.api.Assertions.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JFrame;

import com.branotia.qg.ptf.Stock;
import org.junit.jupiter.api.Test;
import unnamed.AppUtils;
import unnamed.Measurement;

class AppletTest {
    @Test
    void theAppletRunsTheMarketWatchWithQuotesThroughTheRelay() throws Exception {
        Program.startServer(AppUtils.relayPort);
        JFrame host = new JFrame("applet host");
        QGApplet applet = new QGApplet();
        host.getContentPane().add(applet);
        host.setSize(780, 580);
        host.setVisible(true);
        // The stub returns no parameters and no applet context, and its document base is the same
        // URL as its code base.
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return getCodeBase(); }
            public URL getCodeBase() {
                try {
                    return new URL("http://localhost/quotegrabber/");
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            public String getParameter(String name) { return null; }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        });
        // init is called before start, in the order the applet lifecycle expects.
        applet.init();
        applet.start();

        assertSame(applet, Main.quoteList.window);
        assertNotNull(applet.getJMenuBar());
        Program.waitFor(10000, () -> TableData.activeTable != null);
        assertEquals("Dow Jones", TableData.activeTable.name);
        Program.waitFor(60000, () -> {
            for (Stock stock : TableData.activeTable.getStocks()) {
                Measurement last = (Measurement) stock.getSlot(1);
                // A Last value of Float.MIN_VALUE counts as "no quote yet", so the wait ends only
                // once INTC's slot 1 holds a real number.
                if (stock.quote.symbol.equals("INTC") && last != null && last.getNumber() != Float.MIN_VALUE) return true;
            }
            return false;
        });

        // the selected stock's news and chart are each asked for once, not again and again
        Thread.sleep(3000);
        // The pause gives any repeated requests time to reach the log before they are counted. The
        // log file is named after relayPort, for example target/quoteserver-<port>.log.
        List<String> requests = Files.readAllLines(new File("target/quoteserver-" + AppUtils.relayPort + ".log").toPath());
        assertEquals(1, requests.stream().filter(r -> r.endsWith("http://quote.yahoo.com/quotes?d=f&s=AA")).count());
        assertEquals(1, requests.stream().filter(r -> r.endsWith("http://ichart.yahoo.com/b?s=AA")).count());

        // the Market Watch, with its menus, toolbar and status bar, moves out of the page into a frame of its own, and back
        QGList list = Main.quoteList;
        Program.choose(list, "detach");
        JFrame own = (JFrame) list.window;
        assertTrue(own.isShowing() && own.getContentPane().isAncestorOf(list.toolBar) && own.getContentPane().isAncestorOf(list.statusPanel));
        assertSame(list.menuItems.get("file"), own.getJMenuBar().getMenu(0));
        // The menu bar moves with the window, so while the Market Watch is detached the applet has
        // none.
        assertNull(applet.getJMenuBar());
        Program.choose(list, "detach");
        assertSame(applet, list.window);
        // Attaching again disposes the separate frame, so it is no longer displayable.
        assertFalse(own.isDisplayable());
        assertTrue(applet.getContentPane().isAncestorOf(list.contentPanel) && applet.getJMenuBar() != null);
    }
}
