/*
 * Shared news fetcher for non-US markets. The constructor stores the item, compiles the row and
 * title patterns, and then starts a minimum-priority thread running NewsSource.run(). Each row
 * yields a title from group 1 (date) and group 4 (headline) and a link from group 3. cleanContent
 * also lifts a name from the page text into field 29.
 */
package unnamed;

import org.apache.oro.text.regex.MatchResult;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Pattern;

import java.util.Observer;

public class ForeignNewsSource extends NewsSource implements Runnable {
  public Perl5Pattern titlePattern = null;
  public String titlePatternText;

  // attach description to quote:
  public final String cleanContent(String pageText, long ct) {
    pageText = super.cleanContent(pageText, ct);

    // Group 1 is the text just before the parenthesised part that contains the item's string; for
    // example, " Acme Corp (XETRA: ACM)" stores "Acme Corp" when the item reads ACM.
    if (matcher.contains(pageText, titlePattern)) {
      MatchResult result = matcher.getMatch();
      quote.setField(29, result.group(1), ct);
    }
    return pageText;
  }

  public final void compilePattern() {
    super.compilePattern();
    titlePatternText = "\\s(\\w[^<>\n\r]+\\S)\\s+\\([^)]*" + quote
          + "[^(]*\\)";
    try {
      titlePattern = (Perl5Pattern)compiler.compile(titlePatternText,
                                      Perl5Compiler.READ_ONLY_MASK | Perl5Compiler.SINGLELINE_MASK);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final boolean parseItem(MatchResult result,
                                    QuoteItem quote,
                                    int newsCount,
                                    long ct) {
    quote.putValue("news.url." + newsCount,
                   result.group(3), ct);
    quote.putValue("news.title." + newsCount,
                   result.group(1) + ": " + result.group(4), ct);
    return true;
  }

public ForeignNewsSource(Observer observer, QuoteItem quote,
                        String exchange, String patternText) {
  super(observer, quote.market);
  this.quote = quote;
  this.patternText = patternText;

  // Group 2 of every foreign row pattern is the symbol.
  keyColumn = 2;
  compilePattern();

  addSymbol(quote);

  // The thread starts last, so run() sees the compiled patterns and the added symbol.
  thread = new Thread(this);
  thread.setPriority(Thread.MIN_PRIORITY);
  thread.start();
}

}
