/*
 * Runs background fetchers that download a page built from a set of tracked quote items, strip it
 * to plain text and map parsed rows back to those items. Subclasses supply run(), which loops on
 * fetchData() and cleanContent(), and buildUrl() starts from symbolList(). State shared between
 * these steps is the symbols table keyed by each item's toString(), the observer handed to
 * fetchUrl, and this instance's own matcher and compiler. On any failure handleError empties
 * symbols, which ends the run loop, and hands each item back to the static attach of its source's
 * kind.
 */
package unnamed;

import com.branotia.qg.jfc.QGList;
import com.branotia.qg.util.HTTPException;
import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;
import org.apache.oro.text.regex.Util;

import java.beans.PropertyVetoException;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;

public abstract class DataSource implements Constants, Runnable {
public final PatternMatcher matcher = new Perl5Matcher();
public final PatternCompiler compiler = new Perl5Compiler();

/**
 * Match group that holds the symbol, used by subclasses to look up the item; stays -1 until a
 * subclass sets it.
 */
public int keyColumn = -1;
/**
 * Placed between symbols by symbolList(); three items give a list like A+B+C.
 */
public String separator = "+";

public Thread thread;
public Observer observer;
/**
 * Items this source serves, keyed by toString(); subclass run loops continue only while it is
 * non-empty, so clearing it stops them.
 */
public final Hashtable symbols = new Hashtable();
public int type;

public abstract void run();

/**
 * Order matters: tags go first so the whitespace left between them is collapsed, then newlines are
 * normalized, and entities are decoded last so decoded characters are not stripped as tags. ct is
 * unused here but lets overrides stamp fields with the fetch time.
 */
public String cleanContent(String pageText, long ct) {
  pageText = Util.substitute(matcher, AppUtils.tagPattern,
                           AppUtils.emptyToken, pageText, Util.SUBSTITUTE_ALL);
  pageText = Util.substitute(matcher, AppUtils.whitespacePattern,
                           AppUtils.spaceToken, pageText, Util.SUBSTITUTE_ALL);
  pageText = Util.substitute(matcher, AppUtils.newlinePattern,
                           AppUtils.newlineToken, pageText, Util.SUBSTITUTE_ALL);
  pageText = AppUtils.decodeEntities(pageText);
  return pageText;
}

/**
 * Rethrows e only to dispatch on its type. HTTP 401 or 407 fires a vetoable change carrying the
 * message so a listener can ask for credentials. Socket errors pause 2 s and other errors 5 s
 * before the item is handed on. Interrupts are only logged.
 */
public static void handleError(Exception e, DataSource source) {
  try {
    throw e;

  } catch (HTTPException ej) {

    System.out.println("HTTPException:" + e);
    // Thread.interrupted() also clears the flag; an interrupted thread is taken as exiting, so no
    // credential request is fired.
    if (Thread.interrupted()) {
      // IGNORE - exit..
    } else {
      Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
      try {
        switch (((HTTPException)e).code) {
        case HttpURLConnection.HTTP_UNAUTHORIZED:
          AppUtils.vetoSupport.fireVetoableChange(".login", null, e.getMessage());
        break;
        case HttpURLConnection.HTTP_PROXY_AUTH:
          AppUtils.vetoSupport.fireVetoableChange("Proxy-Authorization",
                                                      null, e.getMessage());
        break;
        }
      } catch (PropertyVetoException pve) {
        pve.printStackTrace();
      }
    }
  } catch (InterruptedException ie) { // ignore when exiting...
    System.out.println("Thread interrupted:" + e);
  } catch (InterruptedIOException ie) {
    System.out.println("Thread interrupted:" + e);
  } catch (SocketException se) {
    System.out.println(e);
    System.out.println("pausing for 2000 milliseconds");
    try {
      Thread.sleep(2000);
    } catch (Exception ei) {}
  } catch (Exception f) {
    f.printStackTrace();
    System.out.println("pausing for 5000 milliseconds");
    try {
      Thread.sleep(5000);
    } catch (Exception ei) {}
  } finally {
    // Copies and then clears, so the loop below walks a snapshot while the live table is already
    // empty for the caller's size() test.
    Hashtable ht = (Hashtable)source.symbols.clone();
    source.symbols.clear();
    for (Enumeration elements = ht.elements();
         elements.hasMoreElements(); ) {
      Observable o = (Observable)elements.nextElement();
      // Chosen by runtime class; a source of none of these three kinds reaches the else branch and
      // its items are not re-attached.
      if (source instanceof NewsSource) {
        NewsSource.attach(o, (QGList)source.observer);
      } else if (source instanceof ChartSource) {
        ChartSource.acquire(o, (IndexedObserver)source.observer);
      } else if (source instanceof QuoteSource) {
        QuoteSource.attach(o, source.observer);
      } else {
System.out.println("DataSource: Oops! impossible");
      }
    }
  }
}

public byte[] fetchData() throws Exception {
  return AppUtils.fetchUrl(new URL(buildUrl()), observer);
}

/**
 * Tries the exact key, then its upper-case form, then the part before the first dot, then the
 * shared cache under symbol plus '.' plus COUNTRY_CODES[type]. For example, "bmw.de" checks
 * "bmw.de", "BMW.DE", "BMW", then "BMW.DE." followed by the code. It logs and returns null when
 * none match.
 */
public final QuoteItem findQuote(String symbol) {
  if (symbols.containsKey(symbol)) {
    return (QuoteItem)symbols.get(symbol);
  }
  symbol = symbol.toUpperCase();
  int dotidx = symbol.indexOf('.');
  String sym = (dotidx != -1) ? symbol.substring(0, dotidx) : null;
  if (symbols.containsKey(symbol)) {
    return (QuoteItem)symbols.get(symbol);
  } else if (sym != null &&
              symbols.containsKey(sym)) {
    return (QuoteItem)symbols.get(sym);
  // look up the cache of active quote items:
  } else if (QuoteItem.cache.containsKey(symbol + '.'
                                   + COUNTRY_CODES[type])) {
    return (QuoteItem)QuoteItem.cache.get(symbol + '.'
                                   + COUNTRY_CODES[type]);
  }
  System.out.println("\nNOT FOUND: " + symbol + '.'
                                   + COUNTRY_CODES[type]);
  return null;
}

/**
 * Each item adds its symbol plus "." and its own exchange, or the given suffix when it has none.
 * For example, IBM with no exchange and VOD with exchange L, given ".X", yield "IBM.X+VOD.L" in
 * Hashtable enumeration order. The counter only suppresses the separator before the first entry.
 */
public final String symbolList(String exchange) {
  String symbolList = "";
  int counter = 0;
  for (Enumeration elems = symbols.elements();
       elems.hasMoreElements(); counter++) {
    QuoteItem quote = (QuoteItem)elems.nextElement();
    symbolList += ((counter == 0) ? "" : separator)
                  + quote.symbol + (quote.exchange != null ?
      ("." + quote.exchange) : exchange);
  }
  return symbolList;
}

/**
 * Only the joined symbol list with no suffix; subclasses wrap it in a full address.
 */
public String buildUrl() {
  return symbolList("");
}

/**
 * Stops or re-attaches every registered source of all three kinds.
 */
public static void releaseAll() {
  QuoteSource.releaseAll();
  NewsSource.releaseAll();
  ChartSource.releaseAll();
}

/**
 * Keyed by toString(), the same key QuoteSource.attach checks, so an item with an equal string
 * replaces the earlier entry.
 */
public void addSymbol(QuoteItem quote) {
  symbols.put(quote.toString(), quote);
}

public DataSource(Observer observer, int type) {
  this.observer = observer;
  this.type = type;
}

}
