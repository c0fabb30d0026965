/*
 * Checks how QuoteItem.getOrCreate splits a key into market, symbol and exchange, and caches items
 * under a case-insensitive key; it also checks that a Stock's key leads back to the same item.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.branotia.qg.ptf.Stock;
import org.junit.jupiter.api.Test;

class QuoteItemTest {

    private static String parsed(String symbol) {
        QuoteItem q = QuoteItem.getOrCreate(symbol, null);
        return q.market + " " + q.symbol + " " + q.exchange;
    }

    @Test
    void marketExchangeAndSymbolComeFromTheKey() {
        // The suffix picks the market; in a three-part key, the middle part becomes the upper-case
        // exchange.
        assertEquals("3 SIE null", parsed("sie.de"));
        assertEquals("10 VOD null", parsed("VOD.uk"));
        assertEquals("5 ABC X", parsed("ABC.x.fr"));
        assertEquals("11 MSFT null", parsed("msft"));
        assertEquals("13 FUNDX null", parsed("fundx"));   // 5 letters ending in X: US fund
        assertEquals("11 FUNDY null", parsed("FUNDY"));
        assertEquals("11 ABCX null", parsed("ABCX"));
    }

    @Test
    void itemsAreCachedByNormalizedKey() {
        QuoteItem item = QuoteItem.getOrCreate("QIT.de", null);
        assertSame(item, QuoteItem.getOrCreate("qit.DE", null));
        // A .us suffix gives the same item as no suffix.
        assertSame(QuoteItem.getOrCreate("QITU", null), QuoteItem.getOrCreate("qitu.us", null));
        assertNotSame(item, QuoteItem.getOrCreate("QIT.uk", null));
    }

    @Test
    void stockKeyMapsBackToTheSameItem() {
        for (String symbol : new String[] {"KEYA.y.fr", "keyb", "KEYCX", "KEYD.uk"}) {
            Stock s = new Stock(symbol);
            assertSame(s.quote, QuoteItem.getOrCreate(s.key(), null), s.key());
        }
        // key() upper-cases the exchange but keeps the market suffix in lower case.
        assertEquals("KEYA.Y.fr", new Stock("KEYA.y.fr").key());
    }
}
