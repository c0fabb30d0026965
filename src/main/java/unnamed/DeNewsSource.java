/*
 * News fetcher created for market 3 items: it wraps the symbol list in its page address and hands
 * ForeignNewsSource a row pattern whose groups are date, symbol, link and headline.
 */
package unnamed;

import java.util.Observer;

public class DeNewsSource extends ForeignNewsSource
                                          implements Runnable {
public final String buildUrl() {
  return "http://finanzen.de.yahoo.com/quotes/de/p?s=" +
         super.buildUrl() + "&d=t";
}

public DeNewsSource(QuoteItem quote, Observer observer) {
  super(observer, quote, ".F", "(\\d+\\.\\d+\\.\\d+)<[^<>]+>([A-Z0-9]+)</a>\\s*<a href=\"([^\"]+)[^<>]+>([^<>]+)</a>");
}

}
