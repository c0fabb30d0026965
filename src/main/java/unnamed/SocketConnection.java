/*
 * Wraps one TCP socket with an auto-flushing buffered PrintStream for writes and a
 * BufferedInputStream for reads. connect closes any earlier socket first, and disconnect closes
 * the socket and nulls all three fields, so a later connect starts fresh.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.net.UnknownHostException;

public class SocketConnection
{
    public Socket	socket;
    public PrintStream  output;
    public InputStream	input;

    public final void connect(String host, int port) throws IOException, UnknownHostException {
	if(socket != null) disconnect();
	socket = createSocket(host, port);
	// With autoFlush true, println flushes the buffer; print alone can leave bytes buffered.
	output = new PrintStream(new BufferedOutputStream(socket.getOutputStream()), true);
	input = new BufferedInputStream(socket.getInputStream());
    }

    public final Socket createSocket(final String host, final int port) throws IOException, java.net.UnknownHostException {

	return new Socket(host, port);
    }

    public void disconnect() throws IOException {
	if(socket != null)
	    {
		socket.close();
		socket = null;
		input = null;
		output = null;
	    }
    }

}
