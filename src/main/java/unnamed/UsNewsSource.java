/*
 * News fetcher created for markets 1, 11 and 13. It parses rows whose groups are weekday, month,
 * day, symbol, link and headline, and starts its own minimum-priority thread running
 * NewsSource.run().
 */
package unnamed;

import org.apache.oro.text.regex.MatchResult;

import java.util.Observer;

public class UsNewsSource extends NewsSource implements Runnable {

public final boolean parseItem(MatchResult result,
                                  QuoteItem quote,
                                  int newsCount,
                                  long ct) {
      String header = result.group(6);
      // Rows with no headline, or one containing "$$", return false, so news.length is not
      // advanced and the next row reuses the same number.
      if ((header == null)||(header.indexOf("$$") != -1)) {
        return false;
      }

      quote.putValue("news.url." + newsCount,
                     result.group(5), ct);
      // The title reads like "Mon Jan 5: headline", built from the three date groups.
      quote.putValue("news.title." + newsCount,
                     result.group(1) + ' ' +
                     result.group(2) + ' ' + result.group(3) +
                                                 ": " + header, ct
                   );
      return true;
}

public final String buildUrl() {
  return "http://quote.yahoo.com/quotes?d=f&s=" + super.buildUrl();
}

public UsNewsSource(QuoteItem quote, Observer observer) {
  super(observer, quote.market);
  this.quote = quote;
  addSymbol(quote);
  // Group 4 of the pattern below is the symbol.
  keyColumn = 4;  // symbol

  patternText =
"([MWTFS]\\w{2})([JFMASOND]\\w{2})(\\d+).*?(\\^?[A-Z][\\w\\.]*)\\b.*?\\s*<a href=\"(http://[^\\s\">]+)[^<>]*>\\s*([^<>\"]+ [^<>\"]+)</a>";

  compilePattern();

  thread = new Thread(this);
  thread.setPriority(Thread.MIN_PRIORITY);
  thread.start();
}

}
