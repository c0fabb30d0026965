/*
 * Builds single-request quote URLs for a list of symbols on one market. Up to 50 symbols are
 * allowed per source. The market is chosen by the number of int arguments, which are never read.
 * Zero ints give (3, ".F"), one (4, ".MCE"), two (5, ".PA"), three (6, ".MI"), four (7, ".OL"),
 * five (9, ".ST") and six (10, ".L").
 */
package unnamed;

import java.util.Observer;

public class UkYahooQuote extends SimpleQuoteSource {
   public String suffix;

   public UkYahooQuote(Observer observer, int unused1, int unused2, int unused3, int unused4, int unused5, int unused6) {
      this(10, ".L", observer);
   }

   public UkYahooQuote(Observer observer, int unused1, int unused2, int unused3, int unused4, int unused5) {
      this(9, ".ST", observer);
   }

   public UkYahooQuote(Observer observer, int unused1, int unused2, int unused3, int unused4) {
      this(7, ".OL", observer);
   }

   public UkYahooQuote(Observer observer, int unused1, int unused2, int unused3) {
      this(6, ".MI", observer);
   }

   public UkYahooQuote(Observer observer, int unused1, int unused2) {
      this(5, ".PA", observer);
   }

   public UkYahooQuote(Observer observer, int unused1) {
      this(4, ".MCE", observer);
   }

   public UkYahooQuote(Observer observer) {
      this(3, ".F", observer);
   }

   public final String quoteUrl() {
      // The suffixed symbol list goes in the "s" parameter, followed by "&d=s".
      return (new StringBuffer("http://finance.uk.yahoo.com/q?s=")).append(super.symbolList(this.suffix)).append("&d=s").toString();
   }

   public UkYahooQuote(int sourceId, String suffix, Observer observer) {
      super(sourceId, observer);
      this.suffix = suffix;
      this.keyColumn = 1;
      this.maxSymbols = 50;
      // Unlike UkQuoteFetcher, this source sets no pattern here and uses key column 1.
      this.columnTypes = new int[]{23, 1, 6, 4, 8, 9, 11, 5};
   }
}
