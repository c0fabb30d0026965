/*
 * Configures a QuoteSource that fetches one fixed page, reporting progress to the observer. It
 * parses rows into one text column followed by nine columns that each hold a number, with optional
 * commas and decimals, or N/A. Items are keyed by the text in slot 9.
 */
package unnamed;

import java.net.URL;
import java.util.Observer;

public class QuoteFetcher extends QuoteSource implements Runnable {

  public final byte[] fetchData()
  throws Exception {
    return AppUtils.fetchUrl(new URL("http://quote.yahoo.com/m3?u"), this.observer);
  }

  public final String buildUrl() {
    return "http://quote.yahoo.com/m3?u";
  }

  public final void addSymbol(QuoteItem item) {
    this.symbols.put(item.slots[9].toString(), item);
  }

  public QuoteFetcher(Observer observer) {
    super(observer, 12);
    this.patternText = "([^<>\n]+?)\\s+\\s*(\\d+[\\d,]*(?:\\.\\d+)?|N/A)\\s+\\s*(\\d+[\\d,]*(?:\\.\\d+)?|N/A)\\s+\\s*(\\d+[\\d,]*(?:\\.\\d+)?|N/A)\\s+\\s*(\\d+[\\d,]*(?:\\.\\d+)?|N/A)\\s+\\s*(\\d+[\\d,]*(?:\\.\\d+)?|N/A)\\s+\\s*(\\d+[\\d,]*(?:\\.\\d+)?|N/A)\\s+\\s*(\\d+[\\d,]*(?:\\.\\d+)?|N/A)\\s+\\s*(\\d+[\\d,]*(?:\\.\\d+)?|N/A)\\s+\\s*(\\d+[\\d,]*(?:\\.\\d+)?|N/A)\\s+";
    this.keyColumn = 1;
    // There are ten entries, one for each capture group in the pattern.
    this.columnTypes = new int[] {9, 0, 1, 2, 3, 4, 5, 6, 7, 8};
    this.maxSymbols = 20;
    // compile the pattern
    super.compilePattern();
  }
}
