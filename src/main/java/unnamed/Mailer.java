package unnamed;

import com.branotia.qg.util.SmtpProtocolException;

import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;

/**
 * A small SMTP client: HELO, MAIL FROM, RCPT TO and DATA on port 25 of a host.
 */
public class Mailer extends SocketConnection
{
    public Mailer(String host) throws IOException
    {
	connect(host, 25);
	try {
	    expect(220);
	    command("HELO " + InetAddress.getLocalHost().getHostName(), 250);
	} catch (IOException e) {
	    // no caller gets this mailer to disconnect it
	    disconnect();
	    throw e;
	}
    }

    public final void from(String address) throws IOException {
	command("MAIL FROM:<" + address + ">", 250);
    }

    public final void to(String address) throws IOException {
	command("RCPT TO:<" + address + ">", 250);
    }

    public final PrintStream startMessage() throws IOException {
	command("DATA", 354);
	// The caller writes the body to this stream and then calls closeServer.
	return output;
    }

    public final void closeServer() throws IOException {
	// After the appended CRLF this sends CRLF.CRLF, which ends the message body even if its last
	// line had no line end.
	command("\r\n.", 250);
	command("QUIT", 221);
	disconnect();
    }

    private final void command(String line, int code) throws IOException {
	output.print(line + "\r\n");
	output.flush();
	expect(code);
    }

    // reads a reply, the lines of a multi-line reply included, and checks its code
    private final void expect(int code) throws IOException {
	String line;
	do {
	    StringBuffer buf = new StringBuffer();
	    int ch;
	    while ((ch = input.read()) != -1 && ch != '\n')
		if (ch != '\r') buf.append((char) ch);
	    line = buf.toString();
	    // Only an empty line at end of stream fails here; a last line without a newline is still
	    // read.
	    if (ch == -1 && line.length() == 0) throw new SmtpProtocolException("connection closed, expected " + code);
	} while (line.length() > 3 && line.charAt(3) == '-');
	// For example "250 OK" passes for code 250.
	if (!line.startsWith(String.valueOf(code))) throw new SmtpProtocolException(line);
    }
}
