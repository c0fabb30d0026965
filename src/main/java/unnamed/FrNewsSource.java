/*
 * News fetcher created for market 5 items: it builds its page address around the symbol list and
 * matches rows of dd/mm/yy date, symbol, absolute link and a headline of at least two words.
 */
package unnamed;

import java.util.Observer;

public class FrNewsSource extends ForeignNewsSource
                                          implements Runnable {
public final String buildUrl() {
  return "http://finance.fr.yahoo.com/quotes/fr/p?s=" +
         super.buildUrl() + "&d=t";
}

public FrNewsSource(QuoteItem quote, Observer observer) {
  super(observer, quote, ".PA",
"(\\d\\d/\\d\\d/\\d\\d)<[^<>]+>([A-Z0-9]+)</a>\\s*<a href=\"(http://[^\\s\">]+)[^<>]*>\\s*([^<>\"]+ [^<>\"]+)</a>");
}

}
