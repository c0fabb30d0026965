package com.branotia.qg.jfc;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;
import unnamed.AppUtils;

class PreferencesTest {
    // opens Preferences... and lets the user change it
    private static void preferences(QGList list, Runnable user) throws Exception {
        Thread t = new Thread(() -> {
            Program.waitFor(30000, () -> Program.showingDialog("QuoteGrabber Configuration") != null);
            try {
                SwingUtilities.invokeAndWait(user);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        t.setDaemon(true);
        t.start();
        Program.choose(list, "preferences");
        t.join(30000);
    }

    private static void click(String text) {
        ((AbstractButton) Program.find(Program.showingDialog("QuoteGrabber Configuration"), AbstractButton.class, text)).doClick();
    }

    @Test
    void optionsLookAndFeelAndProxyAreApplied() throws Exception {
        QGList list = Program.start();
        preferences(list, () -> {
            JDialog dialog = Program.showingDialog("QuoteGrabber Configuration");
            click("Display Fractions");
            click("Motif (unix)");
            click("Enable Proxy Authorization");
            Program.type(dialog, "proxy.login", "me");
            Program.type(dialog, "proxy.password", "pw");
            click("OK");
        });
        assertEquals("true", AppUtils.settings.getProperty("display.fractions"));
        assertTrue(TableData.showFractions);
        assertEquals("com.sun.java.swing.plaf.motif.MotifLookAndFeel", UIManager.getLookAndFeel().getClass().getName());
        assertEquals("com.sun.java.swing.plaf.motif.MotifLookAndFeel", AppUtils.settings.getProperty("look.and.feel"));
        assertEquals("bWU6cHc=", AppUtils.settings.getProperty("proxy.encodedProxyAuth"));
        assertEquals(String.valueOf(Program.serverPort), System.getProperty("http.proxyPort"));
    }

    @Test
    void aWrongRegistrationKeyIsRefused() throws Exception {
        QGList list = Program.start();
        Thread refused = Program.answer("Registration Failed", null, "OK");
        preferences(list, () -> {
            JDialog dialog = Program.showingDialog("QuoteGrabber Configuration");
            Program.type(dialog, "user.name", "A User");
            Program.type(dialog, "user.e-mail", "user@home.example");
            Program.type(dialog, "user.regkey", "12345");
            click("OK");
        });
        refused.join(10000);
        assertFalse(refused.isAlive(), "the refusal was shown");
        assertFalse(AppUtils.validKey);
        assertEquals("QuoteGrabber Shareware: Market Watch", ((JFrame) list.window).getTitle());
    }
}
