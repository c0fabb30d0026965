/*
 * Fetches quote pages for a list of symbols on one market and parses them with a regular
 * expression. The market is chosen by how many int arguments the constructor gets, and those ints
 * are never read. Zero ints give (3, ".F"), one (5, ".PA"), two (6, ".MI"), three (7, ".OL"), four
 * (9, ".ST") and five (10, ".L").
 */
package unnamed;

import org.apache.oro.text.regex.Util;

import java.util.Observer;

public class UkQuoteFetcher extends QuoteSource implements Runnable {
   public String suffix;

   public UkQuoteFetcher(Observer observer, int unused1, int unused2, int unused3, int unused4, int unused5) {
      this(10, ".L", observer);
   }

   public UkQuoteFetcher(Observer observer, int unused1, int unused2, int unused3, int unused4) {
      this(9, ".ST", observer);
   }

   public UkQuoteFetcher(Observer observer, int unused1, int unused2, int unused3) {
      this(7, ".OL", observer);
   }

   public UkQuoteFetcher(Observer observer, int unused1, int unused2) {
      this(6, ".MI", observer);
   }

   public UkQuoteFetcher(Observer observer, int unused1) {
      this(5, ".PA", observer);
   }

   public UkQuoteFetcher(Observer observer) {
      this(3, ".F", observer);
   }

   // replaces tags and whitespace runs, decodes entities, then normalizes line breaks
   public final String cleanContent(String content, long timestamp) {
      // Entities are decoded only after tags are removed, so a decoded "<" is never treated as a
      // tag.
      return Util.substitute(super.matcher, AppUtils.newlinePattern, AppUtils.newlineToken, AppUtils.decodeEntities(Util.substitute(super.matcher, AppUtils.whitespacePattern, AppUtils.spaceToken, Util.substitute(super.matcher, AppUtils.tagPattern, AppUtils.spaceToken, content, Util.SUBSTITUTE_ALL), Util.SUBSTITUTE_ALL)), Util.SUBSTITUTE_ALL);
   }

    public final String buildUrl() {
        // symbolList is given this source's market suffix.
        return new StringBuffer("http://finance.uk.yahoo.com/q?d=t&s=").append(this.symbolList(this.suffix)).toString();
    }

    public UkQuoteFetcher(int sourceId, String suffix, Observer observer) {
        super(observer, sourceId);
        this.suffix = suffix;
        this.keyColumn = 2;
        // Captures, in order: name, symbol, trade time, last price, change, percent change,
        // previous close, volume, the day's range low and high, bid, ask and open. That makes 13
        // groups. Each numeric group accepts an optional sign, commas and decimals, or "N/A", or
        // nothing.
        this.patternText = "(\\w+[^<>()\r\n]+\\S)\\s*\\((?:[^:]+:)?([\\w]+)[^()]*\\)[^\n\r]*\\s*[^\n\r]*Last Trade\\s*(\\d{1,2}[:hH]\\d{2}(?:[AP]M)?|\\w+\\s\\d+|[\\d/]{3,}|)\\s+.*?[^\\d+-]*([-+]?\\d+[\\d,]*(?:\\.\\d+)?|N/A|)[%BM]?\\s+.*?Change[^\\d+-]*([-+]?\\d+[\\d,]*(?:\\.\\d+)?|N/A|)[%BM]?\\s+.*?\\s*\\(([-+]?\\d+[\\d,]*(?:\\.\\d+)?|N/A|)[%BM]?\\)\\s+.*?Prev Close[^\\d+-]*([-+]?\\d+[\\d,]*(?:\\.\\d+)?|N/A|)[%BM]?\\s+.*?Volume[^\\d+-]*([-+]?\\d+[\\d,]*(?:\\.\\d+)?|N/A|)[%BM]?\\s+.*?Day's Range[^\\d+-]*([-+]?\\d+[\\d,]*(?:\\.\\d+)?|N/A|)[%BM]?\\s+.*?-[^\\d+-]*([-+]?\\d+[\\d,]*(?:\\.\\d+)?|N/A|)[%BM]?\\s+.*?Bid[^\\d+-]*([-+]?\\d+[\\d,]*(?:\\.\\d+)?|N/A|)[%BM]?\\s+.*?Ask[^\\d+-]*([-+]?\\d+[\\d,]*(?:\\.\\d+)?|N/A|)[%BM]?\\s+.*?Open[^\\d+-]*([-+]?\\d+[\\d,]*(?:\\.\\d+)?|N/A|)[%BM]?\\s+.*?";
        this.columnTypes = new int[]{29, 23, 6, 1, 4, 0, 11, 5, 8, 9, 2, 3, 12, 20};
        // Runs last, once patternText and the column settings are set.
        super.compilePattern();
    }
}
