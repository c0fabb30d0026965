/*
 * Batched quote fetcher. Items are grouped by market in sourcesByType, each source taking up to
 * maxSymbols items. Every source runs one daemon thread that fetches a page for all its symbols,
 * matches one row per item and writes each capture group to a field through columnTypes. Between
 * fetches the thread waits on its own monitor for the refresh delay; attach and setRefreshDelay
 * notify it to fetch early. The static sources table maps each item to its serving source, or to
 * its observer while fetching is disabled, and release and releaseAll use it to detach items and
 * stop threads.
 */
package unnamed;

import org.apache.oro.text.regex.MatchResult;
import org.apache.oro.text.regex.PatternMatcherInput;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Pattern;

import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

// quotes fetcher and parser

public class QuoteSource extends DataSource implements Runnable {
public String patternText;
public Perl5Pattern pattern;
/**
 * Field id per capture group, with index 0 holding group 1.
 */
public int[] columnTypes;

public void run() {
  try {
    while (symbols.size() > 0) {
      long ct = System.currentTimeMillis();
      // Symbol count before the fetch, compared afterwards to detect items attached meanwhile.
      int attached = symbols.size();
      String pageText = cleanContent(new String(fetchData()), ct);

      observer.update(null, "Updating local database..");
      PatternMatcherInput ci = new PatternMatcherInput(pageText);
      while (matcher.contains(ci, pattern)) {
        MatchResult result = matcher.getMatch();

        QuoteItem quote = super.findQuote(result.group(keyColumn));
        if (quote != null) {
          // Groups are written from last to first; group n goes to columnTypes[n - 1], so with
          // this class's pattern group 1 goes to field 29.
          for (int columnNumber = result.groups() - 1;
               columnNumber > 0;
               columnNumber--) {
            quote.setField(columnTypes[columnNumber - 1], result.group(columnNumber), ct);
          }

          observer.update(null, "Updating table data..");
          quote.setChanged();
          quote.notifyObservers(quote);
        } else {
          System.out.println("unknown:" + result.group(keyColumn));
        }

      }
      observer.update(null, "Idle.");

      // wait() needs this monitor, and attach and setRefreshDelay notify under the same lock. An
      // interrupt from release throws InterruptedException, which ends the loop through
      // handleError.
      synchronized (this) {
        // a symbol attached during the fetch missed it and its notify: fetch again at once
        if (symbols.size() <= attached) wait(AppUtils.timeoutMillis);
      }
    } // THE WHILE

  } catch (Exception e) {
    handleError(e, this);
  }
}

// STATIC MEMBERS

public static void setRefreshDelay(long r) {
  // Stored as a string setting.
  AppUtils.settings.put("refresh.delay", Long.toString(r));
  // Only a shorter delay wakes the waiting sources, so they fetch again and begin the shorter
  // wait; a longer delay applies from each source's next wait.
  if (r < AppUtils.timeoutMillis) {
    for (int i = 0; i < sourcesByType.length; i++) {
      if (sourcesByType[i] != null) {
        for (Enumeration enum1 = sourcesByType[i].elements();
             enum1.hasMoreElements(); ) {
          QuoteSource src = (QuoteSource)enum1.nextElement();
          synchronized (src) {
            src.notify();
          }
        }
      }
    }
  }
  AppUtils.timeoutMillis = r;
}

/**
 * Picks the class by market type, then by provider style; any style without its own case gets the
 * default. The calls differ only in how many 0 arguments they pass, which selects different
 * constructors. A type with no case returns null.
 */
public static final QuoteSource createSource(int type, int style,
                                      Observer observer) {
  switch (type) {
  case 0:
    switch (style) {
    default:
      return new AsxQuoteSource(observer);
    }
  case 1:
    switch (style) {
    default:
      return new UsQuoteSource(observer, 0);
    }
  case 3:
    switch (style) {
    case 1:
      return new UkQuoteFetcher(observer);
    default:
      return new UkYahooQuote(observer);
    }
  case 4:
    switch (style) {
    default:
      return new UkYahooQuote(observer, 0);
    }
  case 5:
    switch (style) {
    case 1:
      return new UkQuoteFetcher(observer, 0);
    default:
      return new UkYahooQuote(observer, 0, 0);
    }
  case 6:
    switch (style) {
    case 1:
      return new UkQuoteFetcher(observer, 0, 0);
    default:
      return new UkYahooQuote(observer, 0, 0, 0);
    }
  case 7:
    switch (style) {
    case 1:
      return new UkQuoteFetcher(observer, 0, 0, 0);
    default:
      return new UkYahooQuote(observer, 0, 0, 0, 0);
    }
  case 8:
    switch (style) {
    default:
      return new UsQuoteSource(observer, 0, 0);
    }
  case 9:
    switch (style) {
    case 1:
      return new UkQuoteFetcher(observer, 0, 0, 0, 0);
    default:
      return new UkYahooQuote(observer, 0, 0, 0, 0, 0);
    }
  case 10:
    switch (style) {
    case 1:
      return new UkQuoteFetcher(observer, 0, 0, 0, 0, 0);
    default:
      return new UkYahooQuote(observer, 0, 0, 0, 0, 0, 0);
    }
  case 11:
    switch (style) {
    case 1:
      return new QuickenQuoteSource(observer);
    case 2:
      return new DatekStreamSource(observer);
    default:
      return new UsQuoteSource(observer);
    }
  case 12:
    switch (style) {
    default:
      return new QuoteFetcher(observer);
    }
  case 13:
    switch (style) {
    default:
      return new UsQuoteSource(observer, 0, 0, 0);
    }
  } // SWITCH
  return null;
} // createSource

public static final Hashtable sources = new Hashtable();

/**
 * One list of sources per market code, indexed by QuoteItem.market and created lazily in attach;
 * market codes must be below COUNTRY_CODES.length.
 */
public static final Vector[] sourcesByType = new Vector[COUNTRY_CODES.length];

/**
 * Removes the item from its source by value and interrupts the source's thread once the source is
 * empty. An observer value means fetching was disabled, so nothing else is needed.
 */
public static final void release(Observable o) {
  Object si = sources.remove(o);
  if (si instanceof QuoteSource) {
    ((QuoteSource)si).symbols.values().remove(o);
    if (((QuoteSource)si).isEmpty()) {
      ((QuoteSource)si).thread.interrupt();
    }
  } else if (! (si instanceof Observer)) {
System.out.println(si + ": QuoteSource.release(" + o + ") not in ht!");
  }
}

/**
 * Observer entries are passed back to attach. Sources are interrupted unless the caller is that
 * source's own thread or the thread is already interrupted, so a source thread calling this does
 * not interrupt itself.
 */
public static final void releaseAll() {
  for (Enumeration e = sources.keys();
       e.hasMoreElements();) {
    Observable o = (Observable)e.nextElement();
    Object sr = sources.remove(o);
    if (sr instanceof Observer) {
      attach(o, (Observer)sr);
    } else if ((Thread.currentThread() != ((QuoteSource)sr).thread)&&
               (! ((QuoteSource)sr).thread.isInterrupted())) {
System.out.println(o + ": interrupting " + ((QuoteSource)sr).thread);
       ((QuoteSource)sr).thread.interrupt();
    }
  }
}

/**
 * Static synchronized, so concurrent attaches cannot both pick the same non-full source or both
 * create one.
 */
public static final synchronized void attach(Observable o, Observer observer) {
  if (! AppUtils.enabled) {
    sources.put(o, observer);
    return;
  }
  String quote = o.toString();

  if(sourcesByType[((QuoteItem)o).market] == null) {
    sourcesByType[((QuoteItem)o).market] = new Vector();
  }

  QuoteSource src = null;

  // if any in vector is not full, use that one:
  for (int i = sourcesByType[((QuoteItem)o).market].size() - 1; i >= 0; i--) {
    src = (QuoteSource)sourcesByType[((QuoteItem)o).market].elementAt(i);
    if (src.isEmpty()) {
      sourcesByType[((QuoteItem)o).market].removeElement(src);
    } else {
      if (src.symbols.containsKey(quote)) {
System.out.println("FIXME: " + src + " already contains " + o);
        return;
      }
      if (! src.isFull()) {
        break;
      }
    }
  }

  // src is the last source examined: null for an empty list, or full or empty when no space was
  // found. In those cases a new source is made using the configured provider style, which defaults
  // to 0.
  if ((src == null)||src.isFull()||src.isEmpty()) {
    int style = Integer.parseInt(AppUtils.settings.getProperty("quote.provider." + ((QuoteItem)o).market,
                            "0")
                                );
    src = createSource(((QuoteItem)o).market, style, observer);
    sourcesByType[((QuoteItem)o).market].addElement(src);
  }

  src.addSymbol((QuoteItem)o);

  // A non-null previous value means the item was already mapped; the new source replaces it and
  // the old mapping is only logged.
  Object oi = sources.put(o, src);
  if (oi != null) {
System.out.println("QuoteSource ht not null:" + oi);
  }

  // A new or finished source gets a fresh daemon thread; a live one is woken from its wait so it
  // fetches with the new symbol.
  if ((src.thread == null)||(! src.thread.isAlive())) {
    src.thread = new Thread(src);
    src.thread.setDaemon(true);
    src.thread.setPriority(Thread.MIN_PRIORITY);
    src.thread.start();
  } else {
    synchronized (src) {
      src.notify();
    }
  }
}

/**
 * Batch size per source: with 9, the tenth item in a market goes to a new source.
 */
public int maxSymbols = 9;
public final boolean isFull() {
  return symbols.size() >= maxSymbols;
}

public final boolean isEmpty() {
  return symbols.size() == 0;
}

/**
 * Single-line mode lets '.' match newlines, so one match can span a whole multi-line row. A bad
 * pattern is printed and leaves pattern null.
 */
public final void compilePattern() {
  try {
    // compiler option mask
    pattern = (Perl5Pattern)compiler.compile(patternText,
                                      Perl5Compiler.READ_ONLY_MASK | Perl5Compiler.SINGLELINE_MASK);
  } catch (Exception e) {
    e.printStackTrace();
  }
}

public byte[] fetchData() throws Exception {
  return AppUtils.fetchUrl(new URL(buildUrl()), observer);
}

public QuoteSource(Observer observer, int type) {
  super(observer, type);
}

public QuoteSource(int type, Observer observer) {
  // Sets symbol group 2 and a full-row pattern whose groups line up by position with columnTypes,
  // then compiles it.
  this(observer, type);
  // init vars:
  keyColumn = 2;  // symbol
  patternText = "([-&\\w\\. ]{2,}?)\\s+\\([\\w\\s]+:(\\^?[A-Z][\\w\\.]*)\\b\\)[^()]*?Last Trade\\s*(\\d{1,2}[:hH]\\d{2}(?:[AP]M)?|\\w+\\s\\d+|[\\d/]{3,}|)\\s+.*?\\s*\\(?([-+]?\\d+[\\d,]*(?: \\d+/\\d+|/\\d+|\\.\\d+|)|N/A|)\\)?\\s+.*?Change\\s*\\(?([-+]?\\d+[\\d,]*(?: \\d+/\\d+|/\\d+|\\.\\d+|)|N/A|)\\)?\\s+.*?\\s*\\(([-+]?\\d+[\\d,]*(?:\\.\\d+)?|N/A|)[%BM]?\\)\\s+.*?Prev Cls\\s*\\(?([-+]?\\d+[\\d,]*(?: \\d+/\\d+|/\\d+|\\.\\d+|)|N/A|)\\)?\\s+.*?Volume\\s*([-+]?\\d+[\\d,]*(?:\\.\\d+)?|N/A|)[%BM]?\\s+.*?Div Date\\s*(\\w+\\s+\\d+|N/A|).*?Day's Range\\s*\\(?([-+]?\\d+[\\d,]*(?: \\d+/\\d+|/\\d+|\\.\\d+|)|N/A|)\\)?\\s+.*?-\\s*\\(?([-+]?\\d+[\\d,]*(?: \\d+/\\d+|/\\d+|\\.\\d+|)|N/A|)\\)?\\s+.*?Bid\\s*\\(?([-+]?\\d+[\\d,]*(?: \\d+/\\d+|/\\d+|\\.\\d+|)|N/A|)\\)?\\s+.*?Ask\\s*\\(?([-+]?\\d+[\\d,]*(?: \\d+/\\d+|/\\d+|\\.\\d+|)|N/A|)\\)?\\s+.*?Open\\s*\\(?([-+]?\\d+[\\d,]*(?: \\d+/\\d+|/\\d+|\\.\\d+|)|N/A|)\\)?\\s+.*?Avg Vol\\s*([-+]?\\d+[\\d,]*(?:\\.\\d+)?|N/A|)[%BM]?\\s+.*?Ex-Div\\s*(\\w+\\s+\\d+|N/A|).*?52-week Range\\s*\\(?([-+]?\\d+[\\d,]*(?: \\d+/\\d+|/\\d+|\\.\\d+|)|N/A|)\\)?\\s+.*?-\\s*\\(?([-+]?\\d+[\\d,]*(?: \\d+/\\d+|/\\d+|\\.\\d+|)|N/A|)\\)?\\s+.*?Earn/Shr\\s*([-+]?\\d+[\\d,]*(?:\\.\\d+)?|N/A|)[%BM]?\\s+.*?P/E\\s*([-+]?\\d+[\\d,]*(?:\\.\\d+)?|N/A|)[%BM]?\\s+.*?Mkt Cap\\s*\\(?([-+]?\\d+[\\d,]*(?:\\.\\d+)?[%BM]?|N/A)\\)?\\s+.*?Div/Shr\\s*([-+]?\\d+[\\d,]*(?:\\.\\d+)?|N/A|)[%BM]?\\s+.*?Yield\\s*([-+]?\\d+[\\d,]*(?:\\.\\d+)?|N/A|)[%BM]?\\s+.*?";
  // field id per match group, starting with group 1
  columnTypes = new int[] { 29, 23, 6, 1, 4, 0, 11, 5, 21, 8, 9, 2, 3, 12, 7, 20,
          14, 13, 15, 16, 17, 18, 19 };
  compilePattern();
}

} // END QuoteSource
