/*
 * Tests network code against local peers. Peer is a one-connection loopback server thread that
 * sends a greeting and answers each line through a function; it stands in for the SMTP server of
 * Mailer and the HTTP server of AppUtils.fetchUrl. Other tests accept raw connections themselves,
 * to check the https default port and to act as the proxy that feeds binary records to a
 * DatekStreamSource.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.branotia.qg.util.SmtpProtocolException;
import java.io.*;
import java.net.*;
import java.util.function.Function;
import org.junit.jupiter.api.Test;

class NetworkTest {

    /** One connection on 127.0.0.1: greets, then answers each line read with reply(line). */
    static final class Peer extends Thread implements AutoCloseable {
        final ServerSocket server = new ServerSocket();
        final String greeting;
        final Function<String, String> reply;

        Peer(int port, String greeting, Function<String, String> reply) throws IOException {
            // Reuse must be set before bind to take effect, so port 25 can be bound again soon
            // after an earlier run released it.
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
            // Accept waits at most 10 s, so if no client connects, run ends with a timeout and
            // close does not hang.
            server.setSoTimeout(10000);
            this.greeting = greeting;
            this.reply = reply;
            // The thread starts only after greeting and reply are set, so run sees both.
            start();
        }

        public void run() {
            try (Socket s = server.accept()) {
                s.setSoTimeout(10000);
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                PrintStream out = new PrintStream(s.getOutputStream(), true);
                out.print(greeting);
                for (String line; (line = in.readLine()) != null;) {
                    String answer = reply.apply(line);
                    // A null answer sends nothing, so the reply function can stay silent on lines
                    // it ignores.
                    if (answer != null) out.print(answer);
                    if (line.equals("QUIT")) break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public void close() throws Exception {
            // Waits up to 15 s for run to finish, then closes the listening socket.
            join(15000);
            server.close();
        }
    }

    @Test
    void mailerRefusesAnUnexpectedReply() throws Exception {
        try (Peer peer = new Peer(25, "220 mail.test ESMTP\r\n", l -> l.startsWith("HELO") ? "250 OK\r\n" : "550 sender rejected\r\n")) {
            Mailer mailer = new Mailer("127.0.0.1");
            Exception e = assertThrows(SmtpProtocolException.class, () -> mailer.from("me@mail.test"));
            // The exception message is the server's reply line without its CRLF.
            assertEquals("550 sender rejected", e.getMessage());
            mailer.disconnect();
        }
    }

    @Test
    void anHttpsAddressWithoutAPortGoesToPort443() throws Exception {
        try (ServerSocket server = new ServerSocket(443, 1, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(10000);
            Thread client = new Thread(() -> {
                // The client's failure is ignored because the server closes the socket without a
                // TLS handshake; the test checks only that a connection arrives on 443.
                try { AppUtils.openConnection(new URL("https://127.0.0.1/"), null, null); } catch (Exception e) {}
            });
            client.start();
            server.accept().close();
            client.join(10000);
        }
    }

    /** Fetches http://127.0.0.1/q from a peer that answers the request with the given response. */
    static byte[] fetch(String response) throws Exception {
        // Port 0 takes a free port, and the response goes out only after the empty line that ends
        // the request headers.
        try (Peer peer = new Peer(0, "", l -> l.isEmpty() ? response : null)) {
            return AppUtils.fetchUrl(new URL("http://127.0.0.1:" + peer.server.getLocalPort() + "/q"), null);
        }
    }

    @Test
    void aFetchAnsweredWithNotFoundFails() {
        assertThrows(IOException.class, () -> fetch("HTTP/1.0 404 Not Found\r\nContent-Length: 9\r\n\r\nNot found"));
    }

    @Test
    void aChunkedBodyComesWithoutItsChunkSizes() throws Exception {
        // Chunks of 6 and 4 bytes carry "Quotes" and ": AA", and the 0 chunk ends the body.
        assertEquals("Quotes: AA", new String(fetch(
            "HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n6\r\nQuotes\r\n4\r\n: AA\r\n0\r\n\r\n")));
    }

    @Test
    void datekStreamSkipsAnUnknownSymbolAndClosesItsConnectionWhenTheSymbolsChange() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(10000);
            System.setProperty("proxySet", "true");
            // The proxy settings send the source's connection to this local server, which then
            // plays the stream.
            AppUtils.proxyHost = "127.0.0.1";
            AppUtils.proxyPort = server.getLocalPort();
            AppUtils.settings.put("datek.login", "trader");
            AppUtils.settings.put("datek.password", "secret");
            DatekStreamSource source = new DatekStreamSource((o, arg) -> {});
            QuoteItem item = QuoteItem.getOrCreate("DTKA", null);
            source.addSymbol(item);
            Thread stream = new Thread(source);
            stream.setDaemon(true);
            stream.start();
            try (Socket first = server.accept()) {
                first.setSoTimeout(5000);
                InputStream in = first.getInputStream();
                // Skips the request: n counts consecutive CR and LF bytes and reaches 4 at the
                // blank line after the headers.
                for (int c, n = 0; n < 4 && (c = in.read()) != -1; ) n = c == '\r' || c == '\n' ? n + 1 : 0;
                DataOutputStream out = new DataOutputStream(first.getOutputStream());
                out.writeBytes("HTTP/1.0 200 OK\r\n\r\n");
                for (String symbol : new String[] {"ZZZZ", "DTKA"}) {   // the first is not in the table
                    out.writeByte('S');
                    out.writeUTF(symbol);
                    for (int i = 1; i <= 4; i++) out.writeFloat(i);    // sizes, bid 3, ask 4
                    // Each record is 'S', the symbol, four floats and 37 zero bytes, so the DTKA
                    // record is read correctly only if the ZZZZ record is skipped whole.
                    out.write(new byte[37]);
                }
                out.flush();
                // Polls for up to 10 s until the quote slot is filled.
                for (int i = 0; i < 100 && item.slots[1] == null; i++) Thread.sleep(100);
                assertEquals(3f, item.slots[1].getNumber());
                source.addSymbol(QuoteItem.getOrCreate("DTKB", null));
                out.writeByte('H');
                out.flush();
                assertEquals(-1, in.read());   // the stream for the old symbols is closed
            }
            source.symbols.clear();
        } finally {
            System.clearProperty("proxySet");
            AppUtils.proxyHost = null;
        }
    }
}
