/*
 * Checks that when the local quote server demands proxy credentials, the program opens its
 * configuration dialog on the Network tab, and that the default list's quotes arrive once a user
 * enables authorization and types the login. The server and home are prepared here before start.
 */
package com.branotia.qg.jfc;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ProxyAuthTest {
    @Test
    void aProxyThatAsksForAuthorizationOpensTheNetworkTab() throws Exception {
        int port = Program.startServer("--auth", "me:pw");
        java.io.File home = java.nio.file.Files.createTempDirectory("qghome").toFile();
        Program.configure(home, port);
        // With qg.home set, Program.start skips making its own server and configuration and uses
        // this home, so the server that asks for credentials is the far end.
        System.setProperty("qg.home", home.getPath());

        String[] tab = new String[1];
        // Started before Program.start so it is already waiting when the configuration dialog
        // opens during startup; the one-element array carries the tab title out of the
        // event-thread lambda.
        Thread user = Program.onDialog("QuoteGrabber Configuration", dialog -> {
            tab[0] = Program.selectedTab(dialog);
            Program.press(dialog, "Enable Proxy Authorization");
            Program.type(dialog, "proxy.login", "me");
            Program.type(dialog, "proxy.password", "pw");
            Program.press(dialog, "OK");
        });
        Program.start();
        user.join(60000);
        assertEquals("Network", tab[0]);

        // with the authorization every row of the list gets its quote
        Program.waitForQuotes(TableData.activeTable, 0);
    }
}
