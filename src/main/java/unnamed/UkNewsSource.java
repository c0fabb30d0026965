/*
 * News fetcher created for market 10 items. It follows the same flow as the other foreign
 * fetchers, with a row pattern of slash-separated date, symbol, absolute link and a multi-word
 * headline.
 */
package unnamed;

import java.util.Observer;

public class UkNewsSource extends ForeignNewsSource
                                         implements Runnable {
public final String buildUrl() {
  return "http://finance.uk.yahoo.com/quotes/ukie/p?s=" +
         super.buildUrl() + "&d=t";
}

public UkNewsSource(QuoteItem quote, Observer observer) {
  super(observer, quote, ".L",
"(\\d+\\/\\d+\\/\\d+)<[^<>]+>([A-Z0-9]+)</a>\\s*<a href=\"(http://[^\\s\">]+)[^<>]*>\\s*([^<>\"]+ [^<>\"]+)</a>"
);
}

}
