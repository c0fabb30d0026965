/*
 * Accepts SMTP connections on local port 25, one at a time, on a daemon thread the constructor
 * starts, answering each command with a fixed success reply. Commands before DATA and the DATA
 * body are collected into one message, which joins the messages vector when the line holding only
 * a dot arrives; other threads read that vector, which Vector's synchronized methods allow.
 */
package com.branotia.qg.jfc;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

/** A small SMTP receiver on port 25 of this machine, the far end of the mail jobs. */
public final class SmtpPeer extends Thread {
    public final Vector<String> messages = new Vector<>();
    private final ServerSocket socket;

    public SmtpPeer() throws Exception {
        // Binding port 25 fails if the port is taken or the process lacks the privilege for ports
        // below 1024, and then the constructor throws before any thread starts.
        socket = new ServerSocket(25);
        setDaemon(true);
        start();
    }

    public void run() {
        try {
            while (true) {
                try (Socket s = socket.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    PrintStream out = new PrintStream(s.getOutputStream(), true);
                    out.print("220 peer\r\n");
                    // A new builder for each connection, so a message holds the commands seen on
                    // that connection followed by its body lines.
                    StringBuilder message = new StringBuilder();
                    for (String line; (line = in.readLine()) != null; ) {
                        if (line.startsWith("DATA")) {
                            out.print("354 go on\r\n");
                            while (!(line = in.readLine()).equals(".")) message.append(line).append('\n');
                            messages.add(message.toString());
                            out.print("250 queued\r\n");
                        } else if (line.startsWith("QUIT")) {
                            out.print("221 bye\r\n");
                            break;
                        } else {
                            // Every other command, such as HELO, MAIL FROM or RCPT TO, is recorded
                            // in the message and accepted with 250.
                            message.append(line).append('\n');
                            out.print("250 ok\r\n");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // closed
        }
    }
}
