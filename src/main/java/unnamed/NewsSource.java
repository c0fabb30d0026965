/*
 * Background news fetcher in which each instance serves one item. The static sources table maps an
 * item to its fetcher, or to its observer while fetching is disabled. run() sleeps until the
 * oldest news is an hour old, fetches and cleans the page, and passes each pattern match to the
 * subclass's parseItem with a per-fetch item number. It then notifies every item's observers.
 * Errors go to handleError, and the item's entry is dropped from sources when the loop ends.
 */
package unnamed;

import com.branotia.qg.jfc.QGList;
import org.apache.oro.text.regex.MatchResult;
import org.apache.oro.text.regex.PatternMatcherInput;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Pattern;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;

public abstract class NewsSource extends DataSource
                                       implements Runnable {
public String patternText;
public abstract boolean parseItem(MatchResult result,
                                     QuoteItem quote,
                                     int newsCount,
                                     long ct);

public QuoteItem quote;

/**
 * Keyed by the observable item. Values are NewsSource instances or, when fetching was disabled at
 * attach time, the observer itself.
 */
public static final Hashtable sources = new Hashtable();

public Perl5Pattern pattern = null;

public final void run() {
  try {
    while (symbols.size() > 0) {
      long ct = System.currentTimeMillis();
      // The wait is one hour minus the age of the smallest value AppUtils.minValue reports for
      // news.length. If that value is 20 minutes before ct, the thread sleeps 40 minutes; at an
      // hour or more, Math.max makes it 0.
      Thread.sleep(Math.max(0, 3600000 - (ct - AppUtils.minValue(symbols,
                                            "news.length", ct))));
      String pageText = cleanContent(new String(fetchData()), ct);

      PatternMatcherInput ci = new PatternMatcherInput(pageText);
      while (matcher.contains(ci, pattern)) {
        MatchResult result = matcher.getMatch();

      QuoteItem quote = super.findQuote(result.group(keyColumn));
      if (quote == null) {
        continue;
      }

      Measurement m = ((Measurement)quote.get("news.length"));
      // Numbering continues only if news.length was already written in this same pass (same ct).
      // Otherwise it restarts at 0 and overwrites earlier news.url.N and news.title.N entries.
      int newsCount =
        ((m != null)&&(m.timestamp == ct)) ? (int)m.getNumber() : 0;
      if (parseItem(result, quote, newsCount, ct)) {
        quote.putValue("news.length", new Integer(++newsCount), ct);
      }
      } // WHILE MATCH FOUND

      // refresh all tables:
      for (Enumeration enum1 = symbols.elements();
           enum1.hasMoreElements();) {
        QuoteItem quote = (QuoteItem)enum1.nextElement();
        // Items with no match in this fetch still get news.length 0, so observers always see a
        // value.
        if (!quote.containsKey("news.length")) quote.putValue("news.length", new Integer(0), ct);
        quote.setChanged();
        quote.notifyObservers("news.length");
      }

    } // THE WHILE
  } catch (Exception e) {
    handleError(e, this);
  } finally {
    // Removes by this.quote, the single item each instance serves.
    sources.remove(quote);
  }
}

/**
 * Clearing symbols makes run() exit at its next loop test; the sources entry itself is removed
 * when run() finishes.
 */
public static final void release(Observable o) {
  Object si = sources.get(o);

  if (si instanceof NewsSource) {
    ((NewsSource)si).symbols.clear();
  }
}

/**
 * Entries holding an observer are passed back to attach, which starts real fetchers if fetching is
 * now enabled; real fetchers are interrupted.
 */
public static final void releaseAll() {
  for (Enumeration e = sources.keys();
       e.hasMoreElements();) {
    Observable o = (Observable)e.nextElement();
    Object si = sources.remove(o);
    if (si instanceof QGList) {
      attach(o, (QGList)si);
    } else if (si instanceof NewsSource) {
      ((NewsSource)si).thread.interrupt();
    }
  }
}

/**
 * Does nothing for an item that is already mapped. Markets 1, 11, 13, 3, 5 and 10 get a fetcher
 * that starts its own thread in its constructor; other markets get no entry.
 */
public static final void attach(final Observable o, final IndexedObserver observer) {
  if (sources.containsKey(o)) {
    return;
  }

  if (! AppUtils.enabled) {
    sources.put(o, observer);
    return;
  }

  switch (((QuoteItem)o).market) {
  case 1:
  case 11:
  case 13:
    sources.put(o, new UsNewsSource((QuoteItem)o, observer));
  break;
  case 3:
    sources.put(o, new DeNewsSource((QuoteItem)o, observer));
  break;
  case 5:
    sources.put(o, new FrNewsSource((QuoteItem)o, observer));
  break;
  case 10:
    sources.put(o, new UkNewsSource((QuoteItem)o, observer));
  break;
  } // SWITCH
}

/**
 * On a bad pattern the error is printed and pattern stays null.
 */
public void compilePattern() {
  try {
    // compiler option mask
    pattern = (Perl5Pattern)compiler.compile(patternText,
                                      Perl5Compiler.READ_ONLY_MASK | Perl5Compiler.SINGLELINE_MASK);
  } catch (Exception e) {
    e.printStackTrace();
  }
}

public NewsSource(final Observer observer, final int type) {
  super(observer, type);
}

}
