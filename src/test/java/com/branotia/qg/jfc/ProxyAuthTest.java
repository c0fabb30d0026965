package com.branotia.qg.jfc;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.branotia.qg.ptf.Stock;
import org.junit.jupiter.api.Test;
import unnamed.Measurement;

class ProxyAuthTest {
    @Test
    void aProxyThatAsksForAuthorizationOpensTheNetworkTab() throws Exception {
        int port = Program.startServer("--auth", "me:pw");
        java.io.File home = java.nio.file.Files.createTempDirectory("qghome").toFile();
        Program.configure(home, port);
        System.setProperty("qg.home", home.getPath());

        String[] tab = new String[1];
        Thread user = new Thread(() -> {
            Program.waitFor(60000, () -> Program.showingDialog("QuoteGrabber Configuration") != null);
            JDialog dialog = Program.showingDialog("QuoteGrabber Configuration");
            try {
                SwingUtilities.invokeAndWait(() -> {
                    JTabbedPane tabs = (JTabbedPane) Program.find(dialog, JTabbedPane.class, null);
                    tab[0] = tabs.getTitleAt(tabs.getSelectedIndex());
                    ((AbstractButton) Program.find(dialog, AbstractButton.class, "Enable Proxy Authorization")).doClick();
                    for (String[] field : new String[][] { { "proxy.login", "me" }, { "proxy.password", "pw" } })
                        Program.type(dialog, field[0], field[1]);
                    ((AbstractButton) Program.find(dialog, AbstractButton.class, "OK")).doClick();
                });
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        user.setDaemon(true);
        user.start();
        Program.start();
        user.join(60000);
        assertEquals("Network", tab[0]);

        // with the authorization the quotes come through
        Program.waitFor(60000, () -> {
            for (Stock stock : TableData.activeTable.getStocks()) {
                Measurement last = (Measurement) stock.getSlot(1);
                if (last != null && last.getNumber() != Float.MIN_VALUE) return true;
            }
            return false;
        });
    }
}
