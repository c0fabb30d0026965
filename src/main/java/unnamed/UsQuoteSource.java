/*
 * A quote source whose request URL is a fixed base followed by the symbol list, each symbol given
 * the source's suffix.
 */
package unnamed;

import java.util.Observer;

/**
 * Retrieves quotes for symbols of the US, Canadian and New Zealand exchanges
 * and for US funds.
 */
public class UsQuoteSource extends QuoteSource implements Runnable {
  public String suffix;

  public final String buildUrl() {
    return new StringBuffer("http://quote.yahoo.com/q?d=t&s=")
      .append(super.symbolList(suffix)).toString();
  }

  /**
   * The overloads choose a type and suffix by argument count: three ints give type 13 and no
   * suffix, two give 8 and ".NZ", one gives 1 and ".TO", and the observer alone gives 11.
   */
  public UsQuoteSource(Observer observer, int unused1, int unused2, int unused3) {
    this(13, "", observer);
  }

  public UsQuoteSource(Observer observer, int unused1, int unused2) {
    this(8, ".NZ", observer);
  }

  public UsQuoteSource(Observer observer, int unused1) {
    this(1, ".TO", observer);
  }

  public UsQuoteSource(Observer observer) {
    this(11, "", observer);
  }

  public UsQuoteSource(int type, String suffix, Observer observer) {
    super(type, observer);
    this.suffix = suffix;
  }
}
