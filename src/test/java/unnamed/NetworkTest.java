package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.branotia.qg.util.HTTPException;
import com.branotia.qg.util.SmtpProtocolException;
import java.io.*;
import java.net.*;
import java.util.*;
import java.util.function.Function;
import org.junit.jupiter.api.Test;

class NetworkTest {

    /** One connection on 127.0.0.1: greets, then answers each line read with reply(line). */
    static final class Peer extends Thread implements AutoCloseable {
        final ServerSocket server = new ServerSocket();
        final List<String> received = new Vector<>();
        final String greeting;
        final Function<String, String> reply;

        Peer(int port, String greeting, Function<String, String> reply) throws IOException {
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
            server.setSoTimeout(10000);
            this.greeting = greeting;
            this.reply = reply;
            start();
        }

        public void run() {
            try (Socket s = server.accept()) {
                s.setSoTimeout(10000);
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                PrintStream out = new PrintStream(s.getOutputStream(), true);
                out.print(greeting);
                for (String line; (line = in.readLine()) != null;) {
                    received.add(line);
                    String answer = reply.apply(line);
                    if (answer != null) out.print(answer);
                    if (line.equals("QUIT") || line.isEmpty() && answer != null) break; // SMTP or HTTP done
                }
            } catch (IOException e) {
                received.add("peer: " + e);
            }
        }

        public void close() throws Exception {
            join(15000);
            server.close();
        }
    }

    private static Peer smtpPeer(String mailFromAnswer) throws IOException {
        return new Peer(25, "220 mail.test ESMTP\r\n", l ->
            l.startsWith("HELO") ? "250-mail.test greets you\r\n250 OK\r\n"
            : l.startsWith("MAIL FROM") ? mailFromAnswer
            : l.startsWith("RCPT TO") ? "250 OK\r\n"
            : l.equals("DATA") ? "354 go ahead\r\n"
            : l.equals(".") ? "250 queued\r\n"
            : l.equals("QUIT") ? "221 bye\r\n" : null);
    }

    @Test
    void mailerRefusesAnUnexpectedReply() throws Exception {
        try (Peer peer = smtpPeer("550 sender rejected\r\n")) {
            Mailer mailer = new Mailer("127.0.0.1");
            Exception e = assertThrows(SmtpProtocolException.class, () -> mailer.from("me@mail.test"));
            assertEquals("550 sender rejected", e.getMessage());
            mailer.disconnect();
        }
    }

    @Test
    void sendMailCompletesAWholeExchange() throws Exception {
        try (Peer peer = smtpPeer("250 OK\r\n")) {
            assertTrue(AppUtils.sendMail("me@mail.test", "IBM Last Alert", "127.0.0.1", "QGMailer v1"));
            peer.close();
            String r = String.join("|", peer.received);
            assertTrue(r.matches("HELO [^|]+\\|MAIL FROM:<me@mail.test>\\|RCPT TO:<me@mail.test>\\|DATA\\|"
                + ".*\\|Subject: IBM Last Alert\\|.*\\|\\.\\|QUIT"), r);
        }
    }

    private static Peer proxy(String response) throws IOException {
        Peer peer = new Peer(0, "", l -> l.isEmpty() ? response : null);
        AppUtils.settings.put("proxySet", "true");
        AppUtils.settings.put("http.proxyHost", "127.0.0.1");
        AppUtils.settings.put("http.proxyPort", String.valueOf(peer.server.getLocalPort()));
        AppUtils.applyProxySettings();
        return peer;
    }

    @Test
    void proxyAsksForAuthorization() throws Exception {
        AppUtils.settings.put("proxy.authSet", "false");
        try (Peer peer = proxy("HTTP/1.1 407 Proxy Authentication Required\r\nProxy-Authenticate: Basic\r\n\r\n")) {
            HTTPException e = assertThrows(HTTPException.class,
                () -> AppUtils.openConnection(new URL("http://quotes.test/q?s=IBM"), null, null));
            assertEquals(407, e.code);
            peer.close();
            assertEquals(Arrays.asList("GET http://quotes.test/q?s=IBM HTTP/1.1", "Host: quotes.test:80", ""), peer.received);
        }
    }

    @Test
    void proxyReturnsTheBodyAndSendsCredentials() throws Exception {
        AppUtils.settings.put("proxy.authSet", "true");
        AppUtils.settings.put("proxy.login", "user");
        AppUtils.settings.put("proxy.password", "secret");
        try (Peer peer = proxy("HTTP/1.1 200 OK\r\nContent-Type: text/plain\r\n\r\nIBM,120.5")) {
            InputStream body = AppUtils.openConnection(new URL("http://quotes.test:8080/q?s=IBM"), null,
                new String[][] {{"Connection", "close"}});
            assertEquals("IBM,120.5", new String(AppUtils.readAll(body)));
            peer.close();
            assertEquals(Arrays.asList("GET http://quotes.test:8080/q?s=IBM HTTP/1.1", "Host: quotes.test:8080",
                "Proxy-Authorization: Basic dXNlcjpzZWNyZXQ=", "Connection: close", ""), peer.received);
        }
    }
}
