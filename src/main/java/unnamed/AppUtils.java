/*
 * Shared static helpers for a desktop or applet client: image loading, number, date and fraction
 * formatting, markup stripping with the shared Perl5 matcher, sorting, grid layout, registration
 * checks and a hand-built HTTP GET. The static initializers compile the regex patterns and set up
 * the formats before any method uses them. applyProxySettings copies proxy entries from settings
 * into system properties, proxyHost and proxyPort, and openConnection then reads those to choose
 * its route. fetchUrl chains openConnection and readAll, and readAll closes the stream it is
 * given.
 */
package unnamed;

import com.branotia.qg.util.Delegate;
import com.branotia.qg.util.HTTPException;
import org.apache.oro.text.regex.MatchResult;
import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.PatternMatcherInput;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;
import org.apache.oro.text.regex.Perl5Pattern;
import org.apache.oro.text.regex.Perl5Substitution;
import org.apache.oro.text.regex.Util;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.beans.VetoableChangeSupport;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observer;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class AppUtils implements Constants
{
	/**
	 * Shared by loadImage, adjustBounds and centerOnScreen; it is declared before the image fields
	 * so it is set when their initializers call loadImage.
	 */
	public static final Toolkit toolkit = Toolkit.getDefaultToolkit();

	/**
	 * Each image comes from loadImage, which returns null when the resource can't be read, so any
	 * of these fields may be null.
	 */
	public static final Image
		deleteImage    = loadImage("delete.gif"),
		nullArrowImage = loadImage("null_arrow.gif"),
		upArrowImage   = loadImage("haut_small.gif"),
		basSmallImage  = loadImage("bas_small.gif"),
		portfolioImage = loadImage("portfolio.gif"),
		miniFolderImage = loadImage("mini_folder.gif"),
		openBookImage = loadImage("open_book.gif"),
		closedBookImage = loadImage("closed_book.gif"),
		helpItemImage = loadImage("help_item.gif");

	static
	{
		// the key image is loaded but not kept
		loadImage("key.gif");
	}

	public static final PatternCompiler
		patternCompiler = new Perl5Compiler();

	/**
	 * One stateful matcher serves every pattern, which is why stripMarkup and decodeEntities are
	 * synchronized on the class.
	 */
	public static final PatternMatcher
		patternMatcher = new Perl5Matcher();

	public static final DecimalFormat
		integerFormat, priceFormat, groupedFormat;

	public static final SimpleDateFormat
		dateFormat = new SimpleDateFormat("yyyy-MM-dd"),
		dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public static final Perl5Substitution
		emptyToken   = new Perl5Substitution("", Perl5Substitution.INTERPOLATE_NONE),
		spaceToken   = new Perl5Substitution(" ", Perl5Substitution.INTERPOLATE_NONE),
		newlineToken = new Perl5Substitution("\n", Perl5Substitution.INTERPOLATE_NONE);

	/**
	 * Set once in the static block below; if compiling fails the trace is printed and the patterns
	 * stay null.
	 */
	public static Perl5Pattern
		entityPattern, tagPattern, whitespacePattern, newlinePattern;

	public static final Properties settings = new Properties();

	public static boolean
		enabled = true;

	public static long
		timeoutMillis = 60 * 1000L;

	public static File
		cacheDir, dataDir;

	public static Applet
		applet;

	public static String
		proxyHost = null;

	public static int
		proxyPort = 80;

	/**
	 * Written by isRegistered as a side effect of each check.
	 */
	public static boolean
		validKey = false;

	/**
	 * Port on the applet's code-base host that openConnection sends requests to when an applet is
	 * present.
	 */
	public static int
		relayPort = 12369;

	public static final VetoableChangeSupport
		vetoSupport;

	static
	{
		vetoSupport = new VetoableChangeSupport(
			Delegate.class
		);

		// The three formats are cast from the default NumberFormat and then shaped below:
		// priceFormat turns 1234.5 into "1,234.50" and integerFormat turns 12345 into "12,345",
		// using the default locale's symbols.
		integerFormat = (DecimalFormat)NumberFormat.getInstance();
		priceFormat = (DecimalFormat)NumberFormat.getInstance();
		groupedFormat = (DecimalFormat)NumberFormat.getInstance();

		try
		{
			entityPattern     = (Perl5Pattern)patternCompiler.compile(
				"&#(\\d+);",Perl5Compiler.READ_ONLY_MASK);

			// Removes every tag except those starting with "a" or "/a" (case-insensitive, so
			// anchor tags survive), plus named entities such as "&nbsp;"; numeric ones like
			// "&#66;" do not match, because "#" is not a word character.
			tagPattern        = (Perl5Pattern)patternCompiler.compile(
				"<(/[^a]|[^/a])[^<>]*>|&\\w+;?",
				Perl5Compiler.READ_ONLY_MASK | Perl5Compiler.SINGLELINE_MASK | Perl5Compiler.CASE_INSENSITIVE_MASK);

			whitespacePattern = (Perl5Pattern)patternCompiler.compile(
				"[ \t]+",
				Perl5Compiler.READ_ONLY_MASK | Perl5Compiler.SINGLELINE_MASK | Perl5Compiler.CASE_INSENSITIVE_MASK);

			// A newline run together with the whitespace around it, so "a \r\n  b" would match "
			// \r\n  ".
			newlinePattern = (Perl5Pattern)patternCompiler.compile(
				"\\s*[\r\n]+\\s*",
				Perl5Compiler.READ_ONLY_MASK | Perl5Compiler.SINGLELINE_MASK | Perl5Compiler.CASE_INSENSITIVE_MASK);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		priceFormat.applyPattern("###,##0.00");
		integerFormat.applyPattern("###,##0");
		groupedFormat.setGroupingSize(3);
	}

	/**
	 * Syncs the system properties with the current settings and must run before openConnection,
	 * which reads proxySet, proxyHost, proxyPort and the encoded proxy credentials.
	 */
	public final static void applyProxySettings()
	{
		Properties p = System.getProperties();

		// setup network proxies
		if ("true".equals(settings.getProperty("proxySet")) &&
			(proxyHost = settings.getProperty("http.proxyHost")) != null &&
			proxyHost.trim().length() > 0)
		{
			p.put("proxySet",           "true");
			p.put("http.proxyHost",     proxyHost);
			p.put("http.proxyPort",     settings.getProperty("http.proxyPort","80"));

			try
			{
				// Parsed separately from the system property; a missing or non-numeric port falls
				// back to 80.
				proxyPort = Integer.parseInt(settings.getProperty("http.proxyPort"));
			}
			catch(Exception e)
			{
				proxyPort = 80;
			}
		}
		else
		{
			p.remove("proxySet");
			p.remove("http.proxyHost");
			p.remove("http.proxyPort");
		}

		if ("true".equals(settings.getProperty("socksProxySet")))
		{
			p.put("socksProxySet",      "true");
			p.put("socksProxyHost",     settings.getProperty("socksProxyHost",""));
			p.put("socksProxyPort",     settings.getProperty("socksProxyPort","1080"));
		}
		else
		{
			p.remove("socksProxySet");
			p.remove("socksProxyHost");
			p.remove("socksProxyPort");
		}

		if (Boolean.valueOf(settings.getProperty("proxy.authSet","false")).booleanValue() &&
			settings.containsKey("proxy.login") &&
			settings.containsKey("proxy.password"))
		{
			String
				login = settings.getProperty("proxy.login"),
				password = settings.getProperty("proxy.password");

			// Stores Base64 of "login:password", which openConnection sends as a Basic
			// Proxy-Authorization header.
			settings.put(
				"proxy.encodedProxyAuth",
				String.valueOf(Base64.encode(new StringBuffer(String.valueOf(login)).append(':').append(password).toString().getBytes())));
		}
		else
		{
			settings.remove("proxy.encodedProxyAuth");
		}

		// Re-installs the same Properties object that was edited above.
		System.setProperties(p);
	}

	/**
	 * Appends each value followed by the delimiter, then drops the final delimiter: {1,2,3} with
	 * ',' gives "1,2,3", and an empty array gives "".
	 */
	public static final String joinInts(int[] ints, char delim)
	{
		StringBuffer buf = new StringBuffer();

		for (int i = 0; i < ints.length; i++)
		{
			buf.append(ints[i]);
			buf.append(delim);
		}

		buf.setLength(Math.max(0,buf.length() - 1));

		return buf.toString();
	}

	/**
	 * Removes non-anchor tags and named entities, collapses runs of spaces and tabs to one space,
	 * then decodes numeric entities; the class lock covers the nested decodeEntities call, since
	 * static synchronized locks are reentrant.
	 */
	public static final synchronized String stripMarkup(String s)
	{
		s = Util.substitute(
			patternMatcher,
			tagPattern,
			emptyToken,
			s,
			Util.SUBSTITUTE_ALL);

		s = Util.substitute(
			patternMatcher,
			whitespacePattern,
			spaceToken,
			s,
			Util.SUBSTITUTE_ALL);

		return AppUtils.decodeEntities(s);
	}

	/**
	 * Sorts ascending in place by copying to an array, running quickSort and writing back;
	 * elements must be mutually Comparable.
	 */
	public static void sortVector(Vector vector)
	{
		Object[] objects = new Object[vector.size()];

		vector.copyInto(objects);

		quickSort(objects,null,0,objects.length - 1,true);

		for (int i = 0; i < objects.length; i++)
			vector.setElementAt(objects[i],i);
	}

	/**
	 * Sends a one-line message to the given address from that same address, with the subject
	 * repeated as the body; any failure is printed, the connection is dropped if one was made, and
	 * false is returned.
	 */
	public static final boolean sendMail(String address, String subject, String smtpHost, String xMailer)
	{
		Mailer mailer = null;

		try
		{
			mailer = new Mailer(smtpHost);
			mailer.from(address);
			mailer.to(address);

			PrintStream out = mailer.startMessage();

			out.println("From: "+address);
			out.println("To: "+address);
			out.println("Subject: "+subject);
			out.println("X-Mailer: "+xMailer);
			out.println();
			out.println(subject);

			mailer.closeServer();

			return true;
		}
		catch(Exception e)
		{
			System.out.println(e);

			try
			{
				if (mailer != null)
					mailer.disconnect();
			}
			catch(IOException ioe)
			{
			}

			return false;
		}
	}

	/**
	 * Reads a string prefixed by a one-byte length, turning each byte into one char; a length of 0
	 * returns null, not "".
	 */
	public static final String readString(DataInputStream in) throws IOException
	{
		int len = in.readByte();

		if (len == 0)
			return null;

		char[] cbuf = new char[len];

		for (int i = 0; i < len; i++)
			cbuf[i] = (char)in.readByte();

		return new String(cbuf);
	}

	/**
	 * Strings under 16 chars hash every char with multiplier 37 ("ab" gives 97*37+98 = 3687);
	 * longer ones sample every len/8-th char, about eight chars, with multiplier 39. Overflow
	 * simply wraps.
	 */
	public static final int hashString(String input)
	{
		int len = input.length(),
			hash = 0,
			pos = 0;

		char[] cbuf = new char[input.length()];

		input.getChars(0,input.length(),cbuf,0);

		if (len < 16)
		{
			for (int i = len; i > 0; i--)
				hash = (hash * 37) + cbuf[pos++];
		}
		else
		{
			for (int i = len, skip = len / 8; i > 0; i -= skip, pos += skip)
				hash = (hash * 39) + cbuf[pos];
		}

		return hash;
	}

	/**
	 * Sorts keys[start..end] in place by pivot partitioning, swapping rows in step when it is
	 * non-null so it stays aligned and must be at least as long as keys; ascending flips the
	 * comparisons, and the pivot's compareTo is used.
	 */
	public static void quickSort(Object[] keys, Object[] rows, int start, int end, boolean ascending)
	{
		// Tests the whole array, not the range, so an empty array returns here before start and
		// end are used.
		if (keys.length <= 1)
			return;

		int i = start, j = end;

		Comparable pivot = (Comparable)keys[(i + j) / 2];

		do
		{
			if (ascending)
			{
				while ((i < end) && (pivot.compareTo(keys[i]) > 0)) i++;
				while ((j > start) && (pivot.compareTo(keys[j]) < 0)) j--;
			}
			else
			{
				while ((i < end) && (pivot.compareTo(keys[i]) < 0)) i++;
				while ((j > start) && (pivot.compareTo(keys[j]) > 0)) j--;
			}

			if (i < j)
			{
				Object tmpObj = keys[i];
				keys[i] = keys[j];
				keys[j] = tmpObj;

				if (rows != null)
				{
					tmpObj = rows[i];
					rows[i] = rows[j];
					rows[j] = tmpObj;
				}
 			}

			if (i <= j)
			{
				i++;
				j--;
			}
		}
		while (i <= j);

		// After partitioning j is left of i, and each side is sorted only if it has more than one
		// element.
		if (start < j)
			quickSort(keys,rows,start,j,ascending);

		if (i < end)
			quickSort(keys,rows,i,end,ascending);
	}

	/**
	 * Returns a copy with x or y reset to half the screen when it lies past 80% of that dimension:
	 * on a 1000-pixel-wide screen, x = 850 exceeds 800 and becomes 500.
	 */
	public static final Rectangle adjustBounds(Rectangle rect)
	{
		Dimension scrSize = toolkit.getScreenSize();

		Rectangle newRect = new Rectangle(
			rect.x,
			rect.y,
			rect.width,
			rect.height);

		if (rect.x > 4 * scrSize.width / 5)
			newRect.x = scrSize.width / 2;

		if (rect.y > 4 * scrSize.height / 5)
			newRect.y = scrSize.height / 2;

		return newRect;
	}

	/**
	 * Splits milliseconds into zero-padded hours, minutes and seconds: 3725000 gives 3725 s, so
	 * "01:02:05". Hours are not capped at 24.
	 */
	public static final String formatDuration(long timeMillis)
	{
		int hours   = (int)(timeMillis / 1000L) / 3600;
		int minutes = (int)(timeMillis / 1000L) % 3600 / 60;
		int seconds = (int)(timeMillis / 1000L) % 60;

		return
			new StringBuffer(hours < 10 ? "0" : "")
			.append(hours)
			.append(':')
			.append(minutes < 10 ? "0" : "")
			.append(minutes)
			.append(':')
			.append(seconds < 10 ? "0" : "")
			.append(seconds).toString();
	}

	public static final boolean hasApplet()
	{
		return applet != null;
	}

	/**
	 * Fills every slot of ints; slots without a token get their own index, so "5,7" into an int[4]
	 * gives {5,7,2,3}. A non-numeric token throws NumberFormatException.
	 */
	public static final void parseIntsInto(int[] ints, String str, char delim)
	{
		StringTokenizer tokenizer = new StringTokenizer(str,String.valueOf(delim));

		for (int i = 0; i < ints.length; i++)
		{
			if (tokenizer.hasMoreTokens())
				ints[i] = Integer.parseInt(tokenizer.nextToken());
			else
				ints[i] = i;
		}
	}

	/**
	 * The array is sized by countTokens, so empty fields between delimiters are skipped: "1,,2"
	 * gives {1,2}.
	 */
	public static final int[] parseInts(String str, char delim)
	{
		StringTokenizer tokenizer = new StringTokenizer(str,String.valueOf(delim));

		int[] ints = new int[tokenizer.countTokens()];

		for (int i = 0; tokenizer.hasMoreTokens(); i++)
			ints[i] = Integer.parseInt(tokenizer.nextToken());

		return ints;
	}

	///////////////////////////////////////////////////////////////////////////

	/**
	 *  opens an HTTP connection and returns input stream
	 *
	 *  @param url The url to open a connection to.
	 *  @param headers Optional extra request headers as name/value pairs.
	 */
	public static final InputStream openConnection(final URL url, final Observer observer, final String[][] headers) throws Exception
	{
		InputStream	inputStream = null;
		int ch;
		String response = null;
		Socket socket = null;

		try
		{
			// send HTTP headers
			int port = url.getPort() == -1 ? url.getDefaultPort() : url.getPort();

			StringBuffer buf = new StringBuffer(512);

			if (hasApplet())
			{
				// Through the relay and through a proxy, the request line carries the full URL; a
				// direct connection sends only the path and query.
				socket = new Socket(applet.getCodeBase().getHost(),relayPort);
				buf.append("GET " + url + " HTTP/1.1\r\n");
				buf.append("Host: " + url.getHost() + ":" + port + "\r\n");
			}
			else if (Boolean.getBoolean("proxySet"))
			{
				// Uses the fields set by applyProxySettings rather than the system properties
				// themselves.
				socket = new Socket(proxyHost,proxyPort);
				buf.append("GET " + url + " HTTP/1.1\r\n");
				buf.append("Host: " + url.getHost() + ":" + port + "\r\n");

				if (Boolean.valueOf(settings.getProperty("proxy.authSet","false")).booleanValue() &&
					settings.containsKey("proxy.encodedProxyAuth"))
				{
					buf.append("Proxy-Authorization: "+"Basic "+settings.getProperty("proxy.encodedProxyAuth")+"\r\n");
				}
			}
			else
			{
				// create TLS socket if URL protocol is "https"
				if ("https".equals(url.getProtocol()))
				{
					socket = SSLSocketFactory.getDefault().createSocket(url.getHost(),port);

					// check the certificate's host name in the handshake
					SSLParameters sslParameters = ((SSLSocket)socket).getSSLParameters();
					sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
					((SSLSocket)socket).setSSLParameters(sslParameters);
				}
				else
					socket = new Socket(url.getHost(),port);

				buf.append("GET " + url.getFile() + " HTTP/1.1\r\n");
				buf.append("Host: " + url.getHost() + ":" + port + "\r\n");
			}

			// append the extra request headers
			if (headers != null)
			{
				for (int i = 0; i < headers.length; i++)
					buf.append(headers[i][0] + ": " + headers[i][1]	+ "\r\n");
			}

			buf.append("\r\n");

			OutputStream os = socket.getOutputStream();
			os.write(buf.toString().getBytes());

			os.flush();

			inputStream = socket.getInputStream();

			// read the HTTP response headers from the input stream
			buf.setLength(0);

			ch = 0;

			while (ch != -1)
			{
				ch = inputStream.read();

				switch(ch)
				{
					case -1:
						throw new EOFException();

					case '\n':
						// bufLen is the index of the last char kept; on the header end
						// setLength(bufLen - 2) trims the trailing line-break chars.
						int bufLen = buf.length() - 1;

						// the headers end at CRLFCR followed by LF, or at two LFs
						if (bufLen >= 2 &&
							((buf.charAt(bufLen - 2) == '\r' &&
							 buf.charAt(bufLen - 1) == '\n' &&
							 buf.charAt(bufLen)     == '\r') ||
							buf.charAt(bufLen)     == '\n'))
						{
							buf.setLength(bufLen - 2);
							ch = -1;
						}
						else
							buf.append((char)ch);

						continue;

					default:
						buf.append((char)ch);
						continue;
				}
			}

			response = buf.toString();

			// read a chunked body without the size lines of its chunks
			if (response.toLowerCase().indexOf("transfer-encoding: chunked") !=	-1)
			{
				inputStream = new FilterInputStream(inputStream)
				{
					// Bytes left in the current chunk, with 0 meaning a size line must be read
					// next and -1 meaning the body has ended.
					int left = 0;

					public int read() throws IOException
					{
						byte[] b = new byte[1];

						return read(b,0,1) == -1 ? -1 : b[0] & 0xff;
					}

					public int read(byte[] b, int off, int len) throws IOException
					{
						// at a chunk's end, read the size line of the next one
						if (left == 0)
						{
							StringBuffer line = new StringBuffer();
							int c;

							// past the line end that closes the chunk before
							while ((c = in.read()) != -1 && (c != '\n' || line.toString().trim().length() == 0))
								line.append((char)c);

							// the chunk of size 0 ends the body
							if (c == -1 || (left = Integer.parseInt(line.toString().trim(),16)) == 0)
								left = -1;
						}

						if (left == -1)
							return -1;

						// Never reads past the current chunk, so the CRLF after it stays for the
						// next size-line scan.
						int bytesRead = in.read(b,off,Math.min(len,left));

						if (bytesRead > 0)
							left -= bytesRead;

						return bytesRead;
					}
				};
			}

			// Takes the three chars after the first space: "HTTP/1.1 200 OK" gives pos 9 and code
			// "200".
			int pos = response.indexOf(' ') + 1;

			String responseCode = response.substring(pos,pos + 3);
			int responseCodeInt = Integer.parseInt(responseCode);

			switch (responseCodeInt)
			{
				case 201:
				case 202:
				case 203:
				case 204:
				case 205:
				case 206:
				// the Datek stream reads why it was refused from the body
				case 401:
					System.out.println("reponse:"+responseCodeInt);
					break;

				// a redirect is not followed: like an error, its body is not the data asked for
				case 300:
				case 301:
				case 302:
				case 303:
				case 304:
				case 305:
				case 400:
				case 402:
				case 403:
				case 404:
				case 405:
				case 406:
					System.out.println("reponse:"+responseCodeInt);
					throw new IOException("response " + responseCodeInt);

				case 100:
				case 101:
				case 200:
				break;

				case 407:
					// Carries the whole header block so the caller can inspect the proxy's
					// challenge.
					throw new HTTPException(response,responseCodeInt);

				default:
					System.out.println("reponse:"+responseCodeInt);
					throw new IOException("response " + responseCodeInt);
			}
		}
		catch(HTTPException he)
		{
			System.out.println("HTTPException: " + he);
			// Reached only after the status line is read, so the socket exists here.
			socket.close();
			throw he;
		}
		catch(Exception e)
		{
			System.out.println("RESPONSE WAS:\n" + response);
			System.out.println("byteArrayFromStream():" + e);

			if (socket != null)
				socket.close();

			throw e;
		}

		// The caller owns this stream; readAll closes it, which also closes the socket.
		return inputStream;
	}

	///////////////////////////////////////////////////////////////////////////

	public static int indexOfObject(Object[] objects, Object obj)
	{
		for (int i = 0; i < objects.length; i++)
			if (objects[i].equals(obj))
				return i;

		return -1;
	}

	/**
	 * Climbs to the root container and casts it; the cast throws ClassCastException if the root is
	 * not a Frame.
	 */
	public final static Frame getFrame(Component comp)
	{
		while (comp.getParent() != null)
			comp = comp.getParent();

		return(Frame)comp;
	}

	/**
	 *  parse a number in fraction format, e.g. 2 15/16 -> 2.9375
	 */
	public static final float parseFraction(String str) throws Exception
	{
		int indexOf;

		// A plus sign anywhere causes the first char to be dropped; "- " becomes a plain minus, so
		// "- 2 1/2" turns into "-2 1/2".
		if ((indexOf = str.indexOf('+')) != -1)
		{
			str = str.substring(1);
		}
		else if ((indexOf = str.indexOf("- ")) != -1)
		{
			str = new StringBuffer(String.valueOf('-')).append(str.substring(2)).toString();
		}

		str = str.trim();

		int firstSpace = str.indexOf(' '), firstSlash = str.indexOf('/');

		float whole = 0, numerator = 0;

		if (firstSpace == -1)
		{
			// Without a space the whole string is a fraction: "3/4" gives 0.75. A string with no
			// slash makes substring throw, and the exception reaches the caller.
			numerator = Float.valueOf(str.substring(0,firstSlash));
		}
		else
		{
			whole = Float.valueOf(str.substring(0,firstSpace));
			// The sign of the whole part is copied onto the numerator so both parts add the same
			// way: "-2 1/2" gives -2 + -0.5 = -2.5.
			numerator = Float.valueOf(new StringBuffer((whole < 0 ? "-" : ""))
				.append(str.substring(firstSpace + 1,firstSlash)).toString());
		}

		return whole + (numerator / Integer.parseInt(str.substring(firstSlash + 1)));
	}

	/**
	 * Only values above 999 are grouped, so 12345 gives "12,345" but -5000 stays "-5000".
	 */
	public static final String formatInt(int i)
	{
		return i > 999 ? integerFormat.format(i) : String.valueOf(i);
	}

	/**
	 *  return correct fraction value of share
	 */
	public static final String formatFraction(float share)
	{
		float decimals;

		// Fractions of 1/64 or less are dropped and the integer part is returned alone.
		if ((decimals = Math.abs(share - (int)share)) == 0 || !(decimals > 1f/64))
			return String.valueOf((int)share);
		else
		{
			// Counts 64ths, then halves while even: 2.5 gives 32/64, reduced to 1/2, so "2 1/2".
			// Since decimals exceeds 1/64 the numerator is at least 1, so the halving loop ends.
			float startingValue = decimals/(1f/64);
			int numerator, denominator;
			numerator = (int)startingValue;
			denominator = 64;

			while(numerator % 2 == 0)
			{
				numerator = numerator/2;
				denominator = denominator/2;
			}

			// With a zero integer part only the sign is kept: -0.5 gives "-1/2", while -2.5 gives
			// "-2 1/2".
			return
				new StringBuffer((int)share == 0 ? share < 0 ? "-" : "" : new StringBuffer()
				.append((int)share).append(" ").toString())
				.append(numerator).append("/").append(denominator).toString();
		}
	}

	/**
	 *  decode all "&#99;"-style entities in a String
	 */
	public static synchronized String decodeEntities(String s)
	{
		// regex match special html char patterns

		int len1 = 0, len2;
		// Matches are found in the original string, while s shrinks with each replacement; len1
		// tracks how many chars were removed so far, to map match offsets onto the current s.
		PatternMatcherInput in = new PatternMatcherInput(s);

		while(patternMatcher.contains(in,entityPattern))
		{
			MatchResult matchResult = patternMatcher.getMatch();
			len2 = s.length();

			s = new StringBuffer(String.valueOf(s.substring(0,matchResult.beginOffset(0) - len1)))
				.append((char)Integer.parseInt(matchResult.group(1)))
				.append(s.substring(matchResult.endOffset(0) - len1)).toString();

			// For "A&#66;C" the first replacement turns 7 chars into "ABC", so len1 becomes 4 and
			// later offsets are shifted back by 4.
			len1 += len2 - s.length();

			in.setCurrentOffset(in.getMatchEndOffset());
		}

		return s;
	}

	/**
	 * The container's layout must be a GridBagLayout or the cast throws; insets are set only when
	 * the four margins sum above zero, otherwise the default zero insets remain.
	 */
	public static final void addToGrid(Container container, Component component,
		int gridx, int gridy,
		int gridwidth, int gridheight,
		int fill, int anchor,
		double weightx, double weighty,
		int ipadx, int ipady,
		int top, int left, int bottom, int right)
	{
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridx       = gridx;
		gbc.gridy       = gridy;
		gbc.gridwidth   = gridwidth;
		gbc.gridheight  = gridheight;
		gbc.fill        = fill;
		gbc.anchor      = anchor;
		gbc.weightx     = weightx;
		gbc.weighty     = weighty;
		gbc.ipadx       = ipadx;
		gbc.ipady       = ipady;

		if (top + left + bottom + right > 0)
			gbc.insets = new Insets(top,left,bottom,right);

		((GridBagLayout)container.getLayout()).setConstraints(component,gbc);
		container.add(component);
	}

	/**
	 * Same as the full form with no internal padding.
	 */
	public static final void addToGrid(Container container, Component component,
		int gridx, int gridy,
		int gridwidth, int gridheight,
		int fill, int anchor,
		double weightx, double weighty,
		int top, int left, int bottom, int right)
	{
		addToGrid(container, component,
			gridx,      gridy,
			gridwidth,  gridheight,
			fill,       anchor,
			weightx,    weighty,
			0,          0,
			top,        left,
			bottom,     right);
	}

	/**
	 * Writes a percent change into field 0 from slots 1 and 4, skipping the update when either
	 * holds Float.MIN_VALUE; a missing slot counts as 0. Values 50 and 5 give ((55/50) - 1) * 100
	 * = 10.
	 */
	public static final void updatePercentChange(QuoteItem quoteItem, long timestamp)
	{
		float last = 0, change = 0;

		if (quoteItem.slots[1] != null)
			last = quoteItem.slots[1].getNumber();

		if (quoteItem.slots[4] != null)
			change = quoteItem.slots[4].getNumber();

		if (last != Float.MIN_VALUE &&	change != Float.MIN_VALUE)
			quoteItem.setField(
				0,
				new Float(
					last == 0 ? 0 : ((last + change) / last - 1) * 100),
				timestamp);
	}

	/**
	 * Returns the earliest timestamp of the named Measurement across all items, 0 as soon as any
	 * item lacks the field, and the default when the table is empty.
	 */
	public final static long minValue(Hashtable dict, String fieldName, long defaultValue)
	{
		QuoteItem item;

		long min = defaultValue;

		for (Enumeration e = dict.elements(); e.hasMoreElements();)
		{
			item = (QuoteItem)e.nextElement();

			if (!item.containsKey(fieldName))
				return 0;

			min = Math.min(min,((Measurement)item.get(fieldName)).timestamp);
		}

		return min;
	}

	/**
	 * An empty string comes back unchanged instead of throwing.
	 */
	public static final String dropLastChar(String s)
	{
		return s.substring(0,Math.max(s.length() - 1,0));
	}

	public static final boolean isRegistered()
	{
		return
			isRegistered(
				settings.getProperty("user.e-mail",""),
				settings.getProperty("user.name",""),
				settings.getProperty("user.regkey",""));
	}

	/**
	 * Trims and lowercases all three inputs, hashes "email name code" with hashString, and accepts
	 * only when the key equals that hash in decimal; two listed addresses and any empty input are
	 * always rejected. The result is also stored in validKey.
	 */
	public static final boolean isRegistered(String email, String name, String regKey)
	{
		email = email.trim().toLowerCase();
		name  = name.trim().toLowerCase();
		regKey   = regKey.trim().toLowerCase();

		long
			code = -2248418238452848963L;

		String
			seed = new StringBuffer(email).append(' ').append(name).append(' ').append(code).toString();

		if (!email.equals("user1@mail.example") &&
			!email.equals("user2@mail.example") &&
			regKey.length() > 0 &&
			email.length() > 0 &&
			name.length() > 0 &&
			String.valueOf(AppUtils.hashString(seed)).equals(regKey))
		{
			validKey = true;
			return true;
		}
		else
		{
			validKey = false;
			return false;
		}
	}

	/**
	 * Moves the component so it is centred; a 200x100 component on a 1024x768 screen goes to (412,
	 * 334).
	 */
	public static final void centerOnScreen(Component component)
	{
		Dimension scrSize = toolkit.getScreenSize();
		Rectangle rect = new Rectangle(component.getBounds());

		rect.x = (int)Math.floor((scrSize.width - rect.width) / 2.0);
		rect.y = (int)Math.floor((scrSize.height - rect.height) / 2.0);

		component.setBounds(rect);
	}

	public final static String toTitleCase(String str)
	{
		StringBuffer buf = new StringBuffer();

		String word;

	 	// Delimiters come back as tokens, so each word after one is capitalised: "hello-WORLD"
	 	// gives "Hello-World"; the final trim drops leading and trailing spaces.
	 	for (StringTokenizer tokenizer = new StringTokenizer(str," -/_&*",true);
			tokenizer.hasMoreTokens();)
		{
			word = tokenizer.nextToken();
			buf
				.append(Character.toUpperCase(word.charAt(0)))
				.append(word.length() > 1 ? word.substring(1).toLowerCase() : "");
		}

		return buf.toString().trim();
	}

	/**
	 * Grows the result by the bytes of each read, copying them both ways so readBuffer always
	 * holds the data so far followed by 512 free bytes; the stream is closed in every case, and an
	 * observer is told the running total.
	 */
	public final static byte[] readAll(InputStream inputStream, Observer observer, String title) throws IOException
	{
		byte[] totalBuffer = new byte[0],
				readBuffer = new byte[512];

		int totalTransferred = 0, bytesRead;

		try
		{
			while ((bytesRead = inputStream.read(readBuffer,totalBuffer.length,512)) != -1)
			{
				totalBuffer = new byte[totalBuffer.length + bytesRead];
				System.arraycopy(readBuffer,0,totalBuffer,0,totalBuffer.length);

				readBuffer = new byte[totalBuffer.length + 512];
				System.arraycopy(totalBuffer,0,readBuffer,0,totalBuffer.length);

				if (observer != null)
					observer.update(null,new StringBuffer()
						.append("read ").append(totalTransferred += bytesRead).append(" bytes").append(title).toString());
			}
		}
		finally
		{
			inputStream.close();
		}

		return totalBuffer;
	}

	public final static byte[] readAll(InputStream inputStream) throws IOException
	{
		return readAll(inputStream,null,null);
	}

	public final static byte[] fetchUrl(URL url, Observer observer) throws Exception
	{
		if (observer != null)
			observer.update(null,"Contacting host...");

		// The headers come from BROWSER_HEADERS in Constants; the empty status afterwards clears
		// the observer's progress text.
		byte[] bytes = readAll(openConnection(url,observer,BROWSER_HEADERS),observer,new StringBuffer(" from ").append(url.getHost()).toString());

		if (observer != null)
			observer.update(null,"");

		return bytes;
	}

	/**
	 * Tests all 64 bits, so the sign-extending shift is harmless: 11 (binary 1011) gives 3 and -1
	 * gives 64.
	 */
	public static final int bitCount(long l)
	{
		int count = 0;

		for (int i = 0; i < 64; i++, l >>= 1)
			if ((l & 1) != 0)
				count++;

		return count;
	}

	public final static Image loadImage(String imgName)
	{
		try
		{
			// The image is read from /images/ on the class path next to Delegate; a missing
			// resource fails inside readAll and is reported as null.
			return
				toolkit.createImage(
					readAll((Delegate.class)
					.getResourceAsStream("/images/"+imgName)));
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	public final static String urlDecode(String s)
	{
		StringBuffer buf = new StringBuffer(s.length());

		char ch;

		// %xx - hex escaped character
		// + - convert to space

		for (int i = 0, len = s.length(); i < len;)
		{
			switch (ch = s.charAt(i++))
			{
				case '%':
					// Turns the next two hex digits into one char; a bad or cut-off escape throws.
					// With the '+' rule, "a%20b+c" gives "a b c".
					ch = (char)Integer.parseInt(s.substring(i, i += 2), 16);
					break;

				case '+':
					ch = ' ';
					break;
			}

			buf.append(ch);
		}

		return new String(buf);
	}
}
