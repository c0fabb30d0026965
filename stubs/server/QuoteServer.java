// QuoteServer: a stand-in for the quote, news, chart, symbol-search and Datek
// streamer web services that QuoteGrabber used (Yahoo!, Quicken, Datek), answering
// on this machine through the program's proxy setting (proxySet=true,
// http.proxyHost=127.0.0.1, http.proxyPort=12369). Its data comes from
// market.properties beside this file; every page is computed from the request and
// that data, with prices that drift a little with the time.
//
// Run from the repository root:  java stubs/server/QuoteServer.java [port] [--auth user:password]

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class QuoteServer {
    static final long START = System.currentTimeMillis();
    static final Map<String, Stock> STOCKS = new LinkedHashMap<>();
    static final List<String[]> CURRENCIES = new ArrayList<>(); // {name, units per USD}
    static Properties data = new Properties();
    static String auth;  // "user:password", or null

    record Stock(String sym, String market, String exchange, String name, double price, double prevClose,
                 long volume, LocalDateTime when, double eps, double div, double shares) {
        String bare() { int i = sym.indexOf('.'); return i < 0 ? sym : sym.substring(0, i); }
    }

    /** The values shown for a stock at one moment. */
    record Snap(double last, double change, double pct, double open, double low, double high, double yrLow,
                double yrHigh, double bid, double ask, long volume, long avgVol, LocalDateTime time) {}

    public static void main(String[] args) throws Exception {
        int port = 12369;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--auth") && i + 1 < args.length) auth = args[++i];
            else port = Integer.parseInt(args[i]);
        }
        File file = new File(dataDir(), "market.properties");
        try (InputStream in = new FileInputStream(file)) { data.load(in); }
        for (String sym : data.getProperty("symbols").trim().split("\\s+")) {
            String[] f = data.getProperty(sym).split("\\s*\\|\\s*");
            STOCKS.put(sym.toUpperCase(), new Stock(sym.toUpperCase(), f[0].trim(), f[1], f[2], num(f[3]), num(f[4]),
                Long.parseLong(f[5]), LocalDateTime.parse(f[6].replace(' ', 'T')), num(f[7]), num(f[8]), num(f[9])));
        }
        for (String code : "USD AUD GBP CAD DEM FRF YEN CHF EUR".split(" "))
            CURRENCIES.add(data.getProperty("currency." + code).split("\\s*\\|\\s*"));
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        System.out.println("QuoteServer on 127.0.0.1:" + port + " with " + STOCKS.size() + " symbols from " + file
            + (auth != null ? ", proxy login required" : ""));
        while (true) {
            Socket socket = server.accept();
            new Thread(() -> serve(socket)).start();
        }
    }

    /** The folder of this file (source launch) or of its class, where market.properties is. */
    static File dataDir() {
        String source = System.getProperty("jdk.launcher.sourcefile");
        if (source != null) return new File(source).getAbsoluteFile().getParentFile();
        try {
            File f = new File(QuoteServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            return f.isDirectory() ? f : f.getParentFile();
        } catch (Exception e) {
            return new File("stubs/server");
        }
    }

    static double num(String s) { return Double.parseDouble(s.trim()); }

    // ---------------------------------------------------------------- HTTP

    static void serve(Socket socket) {
        try (socket) {
            InputStream in = socket.getInputStream();
            String requestLine = readLine(in);
            Map<String, String> headers = new HashMap<>();
            // Each header keeps only its last value, and any request body stays unread, whereas an
            // HTTP server combines repeated header fields and reads a body of the stated
            // Content-Length.
            for (String line; !(line = readLine(in)).isEmpty(); ) {
                int colon = line.indexOf(':');
                if (colon > 0) headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
            int sp1 = requestLine.indexOf(' '), sp2 = requestLine.lastIndexOf(' ');
            // A request line without two spaces closes the connection with no response, whereas an
            // HTTP server answers 400 Bad Request.
            if (sp1 < 0 || sp2 <= sp1) return;
            String target = requestLine.substring(sp1 + 1, sp2);  // may hold spaces (a raw search text)
            System.out.println(socket.getPort() + ": " + target);
            OutputStream out = new BufferedOutputStream(socket.getOutputStream());
            // The Basic scheme name is matched case-sensitively here, unlike HTTP, where
            // authentication scheme names are case-insensitive, so "basic ..." gets a 407.
            if (auth != null && !("Basic " + Base64.getEncoder().encodeToString(auth.getBytes()))
                    .equals(headers.get("proxy-authorization"))) {
                out.write(("HTTP/1.1 407 Proxy Authentication Required\r\n"
                    + "Proxy-Authenticate: Basic realm=\"QuoteServer\"\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes());
                out.flush();
                return;
            }
            String host = headers.getOrDefault("host", "");
            if (target.startsWith("http://")) {
                int slash = target.indexOf('/', 7);
                host = target.substring(7, slash < 0 ? target.length() : slash);
                target = slash < 0 ? "/" : target.substring(slash);
            }
            host = host.replaceFirst(":\\d+$", "").toLowerCase();
            int q = target.indexOf('?');
            route(host, q < 0 ? target : target.substring(0, q), q < 0 ? "" : target.substring(q + 1), out);
            out.flush();
        } catch (IOException e) {
            System.out.println("connection ended: " + e);
        }
    }

    static String readLine(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) throw new EOFException();
            if (c != '\r') b.append((char) c);
        }
        return b.toString();
    }

    static void send(OutputStream out, int code, String type, byte[] body) throws IOException {
        String status = code == 200 ? "200 OK" : code == 401 ? "401 Unauthorized" : "404 Not Found";
        out.write(("HTTP/1.0 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
            + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
    }

    static void page(OutputStream out, String title, String body) throws IOException {
        send(out, 200, "text/html", ("<html><head><title>" + title + "</title></head><body>\n<h3>" + title + "</h3>\n"
            + body + "</body></html>\n").getBytes(StandardCharsets.ISO_8859_1));
    }

    /** Query parameter, percent-decoded; a '+' stays a '+' (the program joins symbols with it). */
    static String param(String query, String name) {
        for (String pair : query.split("&"))
            if (pair.startsWith(name + "=")) {
                String v = pair.substring(name.length() + 1);
                try { return URLDecoder.decode(v.replace("+", "%2B"), StandardCharsets.ISO_8859_1); }
                catch (IllegalArgumentException e) { return v; }
            }
        return "";
    }

    static final Pattern NEWS_PATH = Pattern.compile("/quotes/(de|fr|ukie)/p"),
        ARTICLE_PATH = Pattern.compile("/([^/]+)/(\\d+)\\.html"),
        CHART_PATH = Pattern.compile("/c/(\\w+)/\\w/([^/]+)\\.gif");

    static void route(String host, String path, String query, OutputStream out) throws IOException {
        Matcher m;
        if (path.equals("/q") && host.contains(".uk.") && param(query, "d").equals("s")) simpleQuotes(out, query);
        else if (path.equals("/q") && host.contains(".uk.")) ukQuotes(out, query);
        else if (path.equals("/q")) yahooQuotes(out, query);
        else if (path.equals("/m3")) forex(out);
        else if (path.equals("/quotes")) usNews(out, param(query, "s"));
        else if ((m = NEWS_PATH.matcher(path)).matches()) foreignNews(out, m.group(1), param(query, "s"));
        else if (path.equals("/l")) search(out, param(query, "s"), "us ux ca");
        else if (path.endsWith("/search")) search(out, param(query, "search"), searchMarket(param(query, "market")));
        else if (host.contains("chart")) chart(out, path, param(query, "s"));
        else if (path.startsWith("/DATA+")) datek(out, path.substring(6).split("\\+", -1));
        else if (path.startsWith("/investments/quotes")) quicken(out, param(query, "symbol"));
        else if ((m = ARTICLE_PATH.matcher(path)).matches()) article(out, m.group(1), m.group(2));
        else send(out, 404, "text/html", ("<html><body>Not found: " + esc(path) + "</body></html>\n").getBytes());
    }

    // ---------------------------------------------------------------- data

    /** Small deterministic drift of a stock's price (a log factor) at time t (seconds). */
    static double wave(String key, double t) {
        double[] periods = {600, 5400, 86400, 86400 * 61.0, 86400 * 620.0}, amps = {0.003, 0.006, 0.012, 0.06, 0.15};
        double f = 0;
        for (int i = 0; i < periods.length; i++)
            f += amps[i] * Math.sin(2 * Math.PI * t / periods[i] + ((key.hashCode() >>> (5 * i)) & 31) / 5.0);
        return f;
    }

    static double priceAt(Stock s, long millis) {
        return round(s.price * Math.exp(wave(s.sym, millis / 1000.0) - wave(s.sym, START / 1000.0)));
    }

    static double round(double x) { return Math.round(x * 100) / 100.0; }

    static Snap snap(Stock s) {
        long now = System.currentTimeMillis(), day = 23400_000L;  // a trading day of 6.5 hours
        double last = priceAt(s, now), low = last, high = last, yrLow = last, yrHigh = last;
        for (long t = now - day; t < now; t += 300_000) {
            low = Math.min(low, priceAt(s, t));
            high = Math.max(high, priceAt(s, t));
        }
        for (int d = 1; d <= 365; d++) {
            double p = priceAt(s, now - d * 86400_000L);
            yrLow = Math.min(yrLow, p);
            yrHigh = Math.max(yrHigh, p);
        }
        double spread = Math.max(0.01, round(last * 0.0005)), change = round(last - s.prevClose);
        long elapsed = (now - START) / 1000;
        return new Snap(last, change, s.prevClose == 0 ? 0 : change / s.prevClose * 100, priceAt(s, now - day), low, high,
            yrLow, yrHigh, round(last - spread), round(last + spread), s.volume + s.volume * elapsed / 23400,
            s.volume * 23 / 20, s.when.plusSeconds(elapsed));
    }

    /** The requested stocks: tokens of a '+'-joined list, each an exact Yahoo symbol or a bare one. */
    static List<Stock> lookup(String list, boolean bare) {
        List<Stock> found = new ArrayList<>();
        for (String token : list.toUpperCase().split("[+\\s,]+")) {
            Stock s = bare ? find(token) : STOCKS.get(token);
            if (s != null && !found.contains(s)) found.add(s);
        }
        return found;
    }

    static Stock find(String token) {
        Stock s = STOCKS.get(token.toUpperCase());
        if (s != null) return s;
        for (Stock t : STOCKS.values()) if (t.bare().equalsIgnoreCase(token)) return t;
        return null;
    }

    static String f2(double x) { return String.format(Locale.US, "%.2f", x); }
    static String signed(double x) { return (x >= 0 ? "+" : "") + f2(x); }
    static String grouped(long x) { return String.format(Locale.US, "%,d", x); }
    static String fmt(LocalDateTime t, String pattern) { return t.format(DateTimeFormatter.ofPattern(pattern, Locale.US)); }
    static String time(Snap q) { return fmt(q.time, "h:mma"); }
    static String divDate(Stock s, int days) { return s.div > 0 ? fmt(s.when.plusDays(days), "MMM d") : "N/A"; }
    static String orNA(double x) { return x > 0 ? f2(x) : "N/A"; }
    static String pe(Stock s, Snap q) { return s.eps > 0 ? f2(q.last / s.eps) : "N/A"; }
    static String divYield(Stock s, Snap q) { return s.div > 0 ? f2(s.div / q.last * 100) : "N/A"; }
    static String cap(Stock s, Snap q) {
        double m = q.last * s.shares;
        if (s.shares == 0) return "N/A";
        return m >= 1000 ? String.format(Locale.US, "%.1fB", m / 1000) : String.format(Locale.US, "%.1fM", m);
    }

    /** HTML text: markup characters and non-ASCII characters as numeric entities. */
    static String esc(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c > 126 || "&<>\"".indexOf(c) >= 0) b.append("&#").append((int) c).append(';');
            else b.append(c);
        }
        return b.toString();
    }

    static List<String> headlines(Stock s) {
        List<String> list = new ArrayList<>();
        for (int n = 1; data.containsKey("news." + s.sym + "." + n); n++)
            list.add(data.getProperty("news." + s.sym + "." + n));
        return list;
    }

    static String articleUrl(Stock s, int n) { return "http://news.quotes.example/" + s.sym + "/" + n + ".html"; }

    // ---------------------------------------------------------------- pages

    /** Yahoo! quote page (d=t): parsed by the pattern of QuoteSource(int, Observer). */
    static void yahooQuotes(OutputStream out, String query) throws IOException {
        StringBuilder b = new StringBuilder();
        for (Stock s : lookup(param(query, "s"), false)) {
            Snap q = snap(s);
            b.append("""
                <table border=1>
                <tr><td colspan=6><b>%s (%s:%s)</b></td></tr>
                <tr><td>Last Trade<br>%s &middot; <b>%s</b></td>
                <td>Change<br>%s (%s%%)</td>
                <td>Prev Cls<br>%s</td>
                <td>Volume<br>%s</td>
                <td>Div Date<br>%s</td></tr>
                <tr><td>Day's Range<br>%s - %s</td>
                <td>Bid<br>%s</td>
                <td>Ask<br>%s</td>
                <td>Open<br>%s</td>
                <td>Avg Vol<br>%s</td>
                <td>Ex-Div<br>%s</td></tr>
                <tr><td>52-week Range<br>%s - %s</td>
                <td>Earn/Shr<br>%s</td>
                <td>P/E<br>%s</td>
                <td>Mkt Cap<br>%s</td>
                <td>Div/Shr<br>%s</td>
                <td>Yield<br>%s</td></tr>
                </table>
                """.formatted(esc(s.name), s.exchange, s.sym, time(q), f2(q.last), signed(q.change), signed(q.pct),
                    f2(s.prevClose), grouped(q.volume), divDate(s, 40), f2(q.low), f2(q.high), f2(q.bid), f2(q.ask),
                    f2(q.open), grouped(q.avgVol), divDate(s, 20), f2(q.yrLow), f2(q.yrHigh), orNA(s.eps), pe(s, q),
                    cap(s, q), orNA(s.div), divYield(s, q)));
        }
        page(out, "Yahoo! Finance Quotes", b.toString());
    }

    /** Yahoo! UK quote page (d=t): parsed by UkQuoteFetcher. */
    static void ukQuotes(OutputStream out, String query) throws IOException {
        StringBuilder b = new StringBuilder();
        for (Stock s : lookup(param(query, "s"), false)) {
            Snap q = snap(s);
            b.append("""
                <table border=1>
                <tr><td colspan=8><b>%s (%s:%s)</b></td></tr>
                <tr><td>Last Trade</td><td>%s</td><td><b>%s</b></td><td>Change</td><td>%s</td><td>(%s%%)</td></tr>
                <tr><td>Prev Close</td><td>%s</td><td>Volume</td><td>%s</td></tr>
                <tr><td>Day's Range</td><td>%s - %s</td><td>Bid</td><td>%s</td><td>Ask</td><td>%s</td><td>Open</td><td>%s</td></tr>
                </table>
                """.formatted(esc(s.name), s.exchange, s.sym, time(q), f2(q.last), signed(q.change), signed(q.pct),
                    f2(s.prevClose), grouped(q.volume), f2(q.low), f2(q.high), f2(q.bid), f2(q.ask), f2(q.open)));
        }
        page(out, "Yahoo! UK Finance Quotes", b.toString());
    }

    /** Yahoo! UK summary page (d=s), one quote a line: symbol last time change low high prev-close volume. */
    static void simpleQuotes(OutputStream out, String query) throws IOException {
        StringBuilder b = new StringBuilder("<html><head><title>Summary</title></head><body><pre>\n");
        for (Stock s : lookup(param(query, "s"), false)) {
            Snap q = snap(s);
            b.append(String.join(" ", s.sym, f2(q.last), time(q), signed(q.change), f2(q.low), f2(q.high),
                f2(s.prevClose), grouped(q.volume))).append('\n');
        }
        send(out, 200, "text/html", b.append("</pre></body></html>\n").toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    /** Currency cross rates: a row per currency, its value in each column's currency (QuoteFetcher). */
    static void forex(OutputStream out) throws IOException {
        long now = System.currentTimeMillis();
        double[] perUsd = new double[CURRENCIES.size()];
        StringBuilder b = new StringBuilder("<table border=1>\n<tr><td>Currency</td>");
        for (int i = 0; i < perUsd.length; i++) {
            String[] c = CURRENCIES.get(i);
            perUsd[i] = i == 0 ? 1 : num(c[1]) * Math.exp(wave(c[0], now / 1000.0) / 10 - wave(c[0], START / 1000.0) / 10);
            b.append(" <td>").append(esc(c[0])).append("</td>");
        }
        b.append("</tr>\n");
        for (int i = 0; i < perUsd.length; i++) {
            b.append("<tr><td>").append(esc(CURRENCIES.get(i)[0])).append("</td>");
            for (double col : perUsd) {
                double rate = col / perUsd[i];
                b.append(" <td>").append(String.format(Locale.US, rate < 0.1 ? "%.6f" : "%.4f", rate)).append("</td>");
            }
            b.append("</tr>\n");
        }
        page(out, "Yahoo! Finance Currency Cross Rates", b.append("</table>\n").toString());
    }

    /** News list of a U.S. or Canadian stock or fund (UsNewsSource): day, month, date, symbol, linked headline. */
    static void usNews(OutputStream out, String symbols) throws IOException {
        StringBuilder b = new StringBuilder("<table>\n");
        for (Stock s : lookup(symbols, true)) {
            List<String> news = headlines(s);
            for (int n = 1; n <= news.size(); n++) {
                LocalDateTime day = s.when.minusDays(n - 1);
                b.append("<tr><td>%s</td><td>%s</td><td>%s</td><td><a href=\"/q?s=%s\">%s</a></td>".formatted(
                    fmt(day, "EEE"), fmt(day, "MMM"), fmt(day, "d"), s.sym, s.bare()));
                b.append("<td><a href=\"%s\">%s</a></td></tr>\n".formatted(articleUrl(s, n), esc(news.get(n - 1))));
            }
        }
        page(out, "Yahoo! Finance Headlines", b.append("</table>\n").toString());
    }

    /** News list of a German, French or British stock (ForeignNewsSource): name heading, then date, symbol, headline. */
    static void foreignNews(OutputStream out, String country, String symbols) throws IOException {
        String dateFormat = country.equals("de") ? "dd.MM.yy" : "dd/MM/yy";
        String suffix = country.equals("de") ? ".F" : country.equals("fr") ? ".PA" : ".L";
        StringBuilder b = new StringBuilder();
        for (Stock s : lookup(symbols, true)) {
            if (STOCKS.containsKey(s.bare() + suffix)) s = STOCKS.get(s.bare() + suffix);  // this market first: BA is BA.L here
            b.append("<h2>%s (%s: %s)</h2>\n<table>\n".formatted(esc(s.name), s.exchange, s.sym));
            List<String> news = headlines(s);
            for (int n = 1; n <= news.size(); n++)
                b.append("<tr><td>%s</td><td><a href=\"/q?s=%s\">%s</a></td><td><a href=\"%s\">%s</a></td></tr>\n".formatted(
                    fmt(s.when.minusDays(n - 1), dateFormat), s.sym, s.bare(), articleUrl(s, n), esc(news.get(n - 1))));
            b.append("</table>\n");
        }
        page(out, "Yahoo! Finance News", b.toString());
    }

    static void article(OutputStream out, String sym, String n) throws IOException {
        Stock s = find(sym);
        String title = s == null ? null : data.getProperty("news." + s.sym + "." + n);
        if (title == null) {
            send(out, 404, "text/html", "<html><body>No such article</body></html>\n".getBytes());
            return;
        }
        page(out, esc(title), "<p><i>%s - %s (%s)</i></p>\n<p>%s</p>\n".formatted(
            fmt(s.when.minusDays(Integer.parseInt(n) - 1), "EEEE, MMMM d, yyyy"), esc(s.name), s.sym,
            esc(data.getProperty("text." + s.sym + "." + n, ""))));
    }

    /** The market of a search page's market=CODE. */
    static String searchMarket(String code) {
        return Map.of("PA", "fr", "L", "uk", "F", "de", "O", "no", "ST", "se", "MI", "it", "MCE", "es", "A", "au", "N", "nz")
            .getOrDefault(code.toUpperCase(), "-");
    }

    /** Symbol search: the stocks of the markets whose symbol or name holds the text, one link a line. */
    static void search(OutputStream out, String text, String markets) throws IOException {
        StringBuilder b = new StringBuilder();
        String t = text.trim().toLowerCase();
        for (Stock s : STOCKS.values())
            if (markets.contains(s.market) && (s.sym.toLowerCase().contains(t) || s.name.toLowerCase().contains(t)))
                b.append("<a href=\"/q?s=%s&d=t\">%s</a> %s<br>\n".formatted(s.sym, s.sym, esc(s.name)));
        page(out, "Symbol Lookup", b.length() == 0 ? "<p>No matches for " + esc(text) + "</p>\n" : b.toString());
    }

    /** A GIF chart of the price over the period given by the URL: /t /b /v /w ?s=SYM or /c/PERIOD/x/sym.gif. */
    static void chart(OutputStream out, String path, String sym) throws IOException {
        Map<String, Integer> days = Map.of("t", 1, "b", 1, "v", 2, "w", 5, "0b", 1,
            "3m", 91, "1y", 365, "2y", 730, "5y", 1826);
        Matcher m = CHART_PATH.matcher(path);
        boolean gifPath = m.matches();
        String period = gifPath ? m.group(1) : path.substring(1);
        Stock s = find(gifPath ? m.group(2).replace('_', '^') : sym);
        if (s == null || !days.containsKey(period)) {
            send(out, 404, "text/html", "<html><body>No chart</body></html>\n".getBytes());
            return;
        }
        // intraday charts span trading days of 6.5 hours, the others calendar days
        long now = System.currentTimeMillis(), span = days.get(period) * (days.get(period) <= 5 ? 23400_000L : 86400_000L);
        int n = 120;
        double[] p = new double[n + 1];
        double lo = Double.MAX_VALUE, hi = -Double.MAX_VALUE;
        for (int i = 0; i <= n; i++) {
            p[i] = priceAt(s, now - span + span * i / n);
            lo = Math.min(lo, p[i]);
            hi = Math.max(hi, p[i]);
        }
        if (hi - lo < 0.01) { hi += 0.5; lo -= 0.5; }
        BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_BYTE_INDEXED);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 320, 180);
        g.setColor(Color.LIGHT_GRAY);
        for (int y = 30; y <= 160; y += 26) g.drawLine(10, y, 250, y);
        g.setColor(Color.BLACK);
        g.drawRect(10, 30, 240, 130);
        g.drawString(s.bare() + "  " + period + "  " + f2(p[n]), 10, 20);
        g.drawString(f2(hi), 256, 36);
        g.drawString(f2(lo), 256, 162);
        g.setColor(Color.BLUE);
        g.setStroke(new BasicStroke(1.5f));
        for (int i = 1; i <= n; i++) {
            int y0 = (int) (160 - 130 * (p[i - 1] - lo) / (hi - lo)), y1 = (int) (160 - 130 * (p[i] - lo) / (hi - lo));
            g.drawLine(10 + 240 * (i - 1) / n, y0, 10 + 240 * i / n, y1);
        }
        g.dispose();
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        ImageIO.write(img, "gif", gif);
        send(out, 200, "image/gif", gif.toByteArray());
    }

    /**
     * Datek streamer: DATA+login+base64(password)+SYM+... . A missing login or password gets a 401 whose body is a
     * 'D' (denied) record; otherwise the connection stays open with an 'S' record per stock every two seconds and an
     * 'H' heartbeat in between, in the order DatekStreamSource.run reads them.
     */
    static void datek(OutputStream raw, String[] parts) throws IOException {
        String nullPassword = Base64.getEncoder().encodeToString("null".getBytes());
        if (parts.length < 2 || parts[0].isEmpty() || parts[0].equals("null") || parts[1].isEmpty()
                || parts[1].equals("null") || parts[1].equals(nullPassword)) {
            ByteArrayOutputStream denied = new ByteArrayOutputStream();
            new DataOutputStream(denied).writeByte('D');
            new DataOutputStream(denied).writeUTF("Invalid login or password");
            send(raw, 401, "application/octet-stream", denied.toByteArray());
            return;
        }
        List<Stock> list = new ArrayList<>();
        for (int i = 2; i < parts.length; i++) {
            Stock s = find(parts[i]);
            if (s != null && s.sym.indexOf('.') < 0) list.add(s);  // the streamer has U.S. symbols only
        }
        raw.write("HTTP/1.0 200 OK\r\nContent-Type: application/octet-stream\r\n\r\n".getBytes());
        DataOutputStream out = new DataOutputStream(raw);
        for (int tick = 0; ; tick++) {
            if (tick % 2 == 1) out.writeByte('H');
            else for (Stock s : list) {
                Snap q = snap(s);
                out.writeByte('S');
                out.writeUTF(s.sym);
                for (double v : new double[] {q.bid, q.ask, q.last, q.change}) out.writeFloat((float) v);
                out.writeShort(10 + (int) (q.volume % 90));      // bid size
                out.writeShort(10 + (int) (q.volume / 7 % 90));  // ask size
                out.writeShort(0);                               // two unused bytes
                out.writeLong(q.volume);
                out.writeShort(0);                               // unused
                out.writeFloat((float) q.open);                  // unused
                out.writeShort(q.time.toLocalTime().toSecondOfDay());  // trade time of day in seconds, 16 bits
                out.writeShort(0);                               // unused
                out.writeFloat((float) q.high);
                out.writeFloat((float) q.low);
                out.writeChar('N');                              // then three unused booleans
                out.write(new byte[3]);
            }
            out.flush();  // throws once the client has gone
            try { Thread.sleep(1000); } catch (InterruptedException e) { return; }
        }
    }

    /** Quicken.com full quote page of one stock (the pattern of QuickenQuoteSource). */
    static void quicken(OutputStream out, String sym) throws IOException {
        StringBuilder b = new StringBuilder();
        for (Stock s : lookup(sym, true)) {
            Snap q = snap(s);
            String[][] rows = {{"Last Trade", f2(q.last)}, {"Change", signed(q.change) + " (" + signed(q.pct) + "%)"},
                {"Bid", f2(q.bid)}, {"Ask", f2(q.ask)}, {"Open", f2(q.open)}, {"Prev Cls", f2(s.prevClose)},
                {"Day's Range", f2(q.low) + " - " + f2(q.high)}, {"52-wk Range", f2(q.yrLow) + " - " + f2(q.yrHigh)},
                {"Volume", grouped(q.volume)}, {"Avg Volume", grouped(q.avgVol)}, {"Mkt Cap", cap(s, q)}, {"P/E", pe(s, q)},
                {"Div/Shr", orNA(s.div)}, {"Ex-Div", divDate(s, 20)}, {"Div Yield", divYield(s, q)}};
            b.append("<h2>%s (%s:%s)</h2>\n<table>\n".formatted(esc(s.name), s.exchange, s.sym));
            for (String[] row : rows) b.append("<tr><td>%s</td><td>%s</td></tr>\n".formatted(row[0], row[1]));
            b.append("</table>\n");
        }
        page(out, "Quicken.com Quotes", b.toString());
    }
}
