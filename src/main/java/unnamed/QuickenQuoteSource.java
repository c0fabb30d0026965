/*
 * Scrapes a full quote page, one symbol per request, and maps the captured groups onto QuoteItem
 * slots. The constructor must set patternText and columnTypes before compilePattern runs.
 */
package unnamed;

import java.util.Observer;

public class QuickenQuoteSource extends QuoteSource implements Runnable {
  public final String buildUrl() {
    return new StringBuffer("http://www.quicken.com/investments/quotes/?defview=FULL&symbol=")
      .append(super.buildUrl()).toString();
  }

  public QuickenQuoteSource(Observer observer) {
    this(11, observer);
  }
  
  public QuickenQuoteSource(int exchange,Observer observer) {
    super(observer,exchange);
    maxSymbols = 1;
    // The symbol is captured by group 1 of the pattern, which is used as the key.
    keyColumn = 1;

    // Each price group accepts signed numbers with commas, whole-and-fraction forms such as "12
    // 3/4", a bare fraction, decimals, "N/A" or nothing. That gives 19 capture groups in order,
    // from symbol and last trade through dividend yield.
    patternText =
       "\\([\\w\\s]+:(\\^?[A-Z][\\w\\.]*)\\b\\)" + // symbol
       "[^()]*?" +
       "Last Trade\\s*\\(?([-+]?\\d+[\\d,]*(?: \\d+/\\d+|/\\d+|\\.\\d+|)|N/A|)\\)?\\s+" + // Last
       "Change\\s*\\(?([-+]?\\d+[\\d,]*(?: \\d+/\\d+|/\\d+|\\.\\d+|)|N/A|)\\)?\\s+\\s*" + // Change
       "\\(([-+]?\\d+[\\d,]*(?:\\.\\d+)?|N/A|)[%BM]?\\)\\s+" + // Chg%
       ".*?Bid\\s*\\(?([-+]?\\d+[\\d,]*(?: \\d+/\\d+|/\\d+|\\.\\d+|)|N/A|)\\)?\\s+" + // Bid
       "Ask\\s*\\(?([-+]?\\d+[\\d,]*(?: \\d+/\\d+|/\\d+|\\.\\d+|)|N/A|)\\)?\\s+" + // Ask
       "Open\\s*\\(?([-+]?\\d+[\\d,]*(?: \\d+/\\d+|/\\d+|\\.\\d+|)|N/A|)\\)?\\s+" + // Open
       "Prev Cls\\s*\\(?([-+]?\\d+[\\d,]*(?: \\d+/\\d+|/\\d+|\\.\\d+|)|N/A|)\\)?\\s+" + // Prev
       "Day's Range\\s*\\(?([-+]?\\d+[\\d,]*(?: \\d+/\\d+|/\\d+|\\.\\d+|)|N/A|)\\)?\\s+" +
           "-\\s*\\(?([-+]?\\d+[\\d,]*(?: \\d+/\\d+|/\\d+|\\.\\d+|)|N/A|)\\)?\\s+" + // intraday low/high
       "52-wk Range\\s*\\(?([-+]?\\d+[\\d,]*(?: \\d+/\\d+|/\\d+|\\.\\d+|)|N/A|)\\)?\\s+" +
           "-\\s*\\(?([-+]?\\d+[\\d,]*(?: \\d+/\\d+|/\\d+|\\.\\d+|)|N/A|)\\)?\\s+" + // 1y low/high
       "Volume\\s*([-+]?\\d+[\\d,]*(?:\\.\\d+)?|N/A|)[%BM]?\\s+" + // Vol
       ".*?Avg Volume\\s*([-+]?\\d+[\\d,]*(?:\\.\\d+)?|N/A|)[%BM]?\\s+" + // Avg
       ".*?Mkt Cap\\s*\\(?([-+]?\\d+[\\d,]*(?:\\.\\d+)?[%BM]?|N/A)\\)?\\s+" +  // MktCap
       ".*?P/E\\s*([-+]?\\d+[\\d,]*(?:\\.\\d+)?|N/A|)[%BM]?\\s+" + // P/E
       ".*?Div/Shr\\s*([-+]?\\d+[\\d,]*(?:\\.\\d+)?|N/A|)[%BM]?\\s+" + // Div/Shr
       ".*?Ex-Div\\s*(\\w+\\s+\\d+|N/A|)" + // Ex-Div
       ".*?Div Yield\\s*([-+]?\\d+[\\d,]*(?:\\.\\d+)?|N/A|)[%BM]?\\s+" + // Div Yield
       ".*?";

    // slot for each captured group of the pattern
    columnTypes = new int[] {
      23,1,4,0,2,3,12,11,8,9,
      14,13,5,7,17,16,18,20,19
    };

    // Must run after patternText is assigned, because it compiles that text.
    compilePattern();
  }
}
