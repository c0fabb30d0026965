/*
 * Changes settings through the Preferences dialog and checks their effect. preferences starts a
 * thread that waits for the "QuoteGrabber Configuration" dialog and runs the given actions on it,
 * then opens the dialog from the menu and waits up to 30 seconds for that thread. The tests cover
 * the look and feel with a proxy login, an account login that is dropped on save when saving is
 * off, and a refused registration key.
 */
package com.branotia.qg.jfc;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.util.function.Consumer;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;
import unnamed.AppUtils;

class PreferencesTest {
    // opens Preferences... and lets the user change it
    private static void preferences(QGList list, Consumer<JDialog> user) throws Exception {
        // The watcher is started before the menu choice, so it is already waiting when the dialog
        // shows.
        Thread t = Program.onDialog("QuoteGrabber Configuration", user);
        Program.choose(list, "preferences");
        t.join(30000);
    }

    @Test
    void optionsLookAndFeelAndProxyAreApplied() throws Exception {
        QGList list = Program.start();
        preferences(list, dialog -> {
            Program.press(dialog, "Motif (unix)");
            Program.press(dialog, "Enable Proxy Authorization");
            Program.type(dialog, "proxy.login", "me");
            Program.type(dialog, "proxy.password", "pw");
            Program.press(dialog, "OK");
        });
        assertEquals("com.sun.java.swing.plaf.motif.MotifLookAndFeel", UIManager.getLookAndFeel().getClass().getName());
        assertEquals("com.sun.java.swing.plaf.motif.MotifLookAndFeel", AppUtils.settings.getProperty("look.and.feel"));
        // The proxy login and password are kept in encoded form under proxy.encodedProxyAuth.
        assertEquals("bWU6cHc=", AppUtils.settings.getProperty("proxy.encodedProxyAuth"));
        // The proxy port system property is expected to equal Program.serverPort.
        assertEquals(String.valueOf(Program.serverPort), System.getProperty("http.proxyPort"));
    }

    @Test
    void anAccountsLoginIsNotSavedWhenSaveIsOff() throws Exception {
        QGList list = Program.start();
        preferences(list, dialog -> {
            for (Component c : Program.all(dialog))
                if (c instanceof JComboBox) ((JComboBox<?>) c).setSelectedItem("www.iii.co.uk");
            // Each combo box is set to the account first, so fields named after it can be typed
            // into.
            Program.type(dialog, "www.iii.co.uk.login", "me");
            Program.type(dialog, "www.iii.co.uk.password", "pw");
            // Pressing this box leaves saving off, which is the case this test covers.
            Program.press(dialog, "Save Login and Password");
            Program.press(dialog, "OK");
        });
        // The login is held in the settings until they are saved.
        assertEquals("me", AppUtils.settings.getProperty("www.iii.co.uk.login"));
        // saveSettings removes both the login and the password from AppUtils.settings.
        Main.saveSettings();
        assertNull(AppUtils.settings.getProperty("www.iii.co.uk.login"));
        assertNull(AppUtils.settings.getProperty("www.iii.co.uk.password"));
    }

    @Test
    void aWrongRegistrationKeyIsRefused() throws Exception {
        QGList list = Program.start();
        // The refusal is answered by its own thread, started before the dialog opens.
        Thread refused = Program.answer("Registration Failed", null, "OK");
        preferences(list, dialog -> {
            Program.type(dialog, "user.name", "A User");
            Program.type(dialog, "user.e-mail", "user@home.example");
            Program.type(dialog, "user.regkey", "12345");
            Program.press(dialog, "OK");
        });
        refused.join(10000);
        assertFalse(refused.isAlive(), "the refusal was shown");
        assertFalse(AppUtils.validKey);
        // With the key refused, validKey stays false and the title keeps its Shareware prefix.
        assertEquals("QuoteGrabber Shareware: Market Watch", ((JFrame) list.window).getTitle());
    }
}
