package unnamed;

import java.util.Observer;

/**
 * A quote source whose page has one quote a line: symbol, last, time, change,
 * low, high, previous close and volume.
 */
public abstract class SimpleQuoteSource extends QuoteSource implements Runnable {
  public abstract String quoteUrl();

  public final String buildUrl() {
    return quoteUrl();
  }

  public SimpleQuoteSource(int type, Observer observer) {
    super(observer, type);
    // A number: an optional sign, digits with commas, optional decimals, or "N/A".
    String number = "([-+]?\\d+[\\d,]*(?:\\.\\d+)?|N/A)";
    // The time field takes h:mm with an optional AM or PM, a word and a number, digits and
    // slashes, or "N/A". Six numbers follow it before the line end.
    patternText = "(\\^?[A-Z0-9][\\w\\.]*)[ \\t]+" + number + "[ \\t]+(\\d{1,2}[:hH]\\d{2}(?:[AP]M)?|\\w+\\s\\d+|[\\d/]{3,}|N/A)[ \\t]+"
      + number + "[ \\t]+" + number + "[ \\t]+" + number + "[ \\t]+" + number + "[ \\t]+" + number + "[ \\t]*[\\r\\n]";
    compilePattern();
  }
}
