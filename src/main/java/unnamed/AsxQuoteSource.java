package unnamed;

import java.util.Observer;

/**
 * Retrieves quotes for symbols of the Australian stock exchange.
 */
public class AsxQuoteSource extends QuoteSource implements Runnable {
  /**
   * Each symbol carries the ".AX" suffix passed to symbolList.
   */
  public final String buildUrl() {
    return new StringBuffer("http://au.finance.yahoo.com/q?d=t&s=")
      .append(super.symbolList(".AX")).toString();
  }

  public AsxQuoteSource(Observer observer) {
    super(0, observer);
    // Runs after the superclass constructor has finished.
    super.compilePattern();
  }
}
