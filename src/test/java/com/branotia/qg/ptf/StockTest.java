/*
 * Checks the position arithmetic a Stock derives from its trades: realized gain counted in date
 * order whatever the entry order, unrealized gain and total from the last price, and every figure
 * cleared when the last trade goes. Other tests check that a Trade joins its stock only once its
 * needed fields are set, that a sell keeps a negative quantity and that setValueAt picks a field
 * by column name.
 */
package com.branotia.qg.ptf;

import static org.junit.jupiter.api.Assertions.*;

import java.text.ParseException;
import org.junit.jupiter.api.Test;
import unnamed.Measurement;
import unnamed.Trade;

class StockTest {

    /**
     * Sets date, quantity and price in that order; the trade joins the stock once both quantity
     * and price are set, so the stock's figures already include it when this returns.
     */
    private static Trade trade(Stock s, int type, String date, float quantity, float price) throws ParseException {
        Trade t = new Trade(s, type);
        t.setDate(date);
        t.setQuantity(quantity);
        t.setPrice(price);
        return t;
    }

    private static float slot(Stock s, int idx) {
        return ((Measurement) s.getSlot(idx)).getNumber();
    }

    @Test
    void tradesCountInDateOrderAndAStockWithoutTradesCountsForNothing() throws Exception {
        Stock s = new Stock("TSTA.us");
        Trade sell = trade(s, 1, "2000-01-05", 15, 16f);   // entered first, dated last
        Trade buy = trade(s, 0, "2000-01-03", 40, 13f);
        // 45 requires the sell to be matched against the buy at 13, which is dated earlier though
        // entered second.
        assertEquals(45f, s.realized);                      // 15 * (16 - 13)
        // With the last price at 20, the 25 remaining shares at cost 13 add 175 unrealized to the
        // 45 realized, giving 220.
        s.quote.setField(1, "20", 1L);
        assertEquals(220f, slot(s, 27));                    // 45 + (20 - 13) * 25

        // Without the sell all 40 bought shares remain; removing the buy too must leave slots 24
        // to 27 empty and every figure at zero.
        s.removeItem(sell);
        assertEquals(40f, slot(s, 24));
        s.removeItem(buy);
        for (int i = 24; i <= 27; i++) assertNull(s.getSlot(i), "slot " + i);
        assertEquals("0.0 0.0 0.0 0.0 0.0", s.quantity + " " + s.averageCost + " " + s.realized + " " + s.unrealized + " " + s.total);
    }

    @Test
    void tradesAreAddedOnlyWhenComplete() throws Exception {
        Stock s = new Stock("TSTB.us");
        Trade onlyQuantity = new Trade(s, 0);
        // A quantity alone or a price alone returns false and leaves the trade out of the stock's
        // trades; the call that completes the pair returns true and adds it.
        assertFalse(onlyQuantity.setQuantity(5));
        Trade onlyPrice = new Trade(s, 0);
        assertFalse(onlyPrice.setPrice(5));
        assertTrue(s.trades.isEmpty());

        assertTrue(onlyPrice.setQuantity(5));
        assertTrue(s.trades.contains(onlyPrice));

        Trade sell = new Trade(s, 1);
        sell.setQuantity(7);
        // A sell given quantity 7 keeps it as -7.
        assertEquals(-7f, sell.quantity);

        Trade dividend = new Trade(s, Trade.DIVIDEND);
        // A quantity does not complete a dividend; setting its third column to an amount returns
        // true, stores 12.5 in amount and adds the dividend.
        assertFalse(dividend.setQuantity(3));
        assertEquals(Boolean.TRUE, dividend.setValueAt(Trade.COLUMN_NAMES[Trade.DIVIDEND][2], Float.valueOf(12.5f)));
        assertEquals(12.5f, dividend.amount);
        assertTrue(s.trades.contains(dividend));
    }

    @Test
    void setValueAtDispatchesOnColumnNames() throws Exception {
        Stock s = new Stock("TSTC.us");
        Trade t = new Trade(s, Trade.BUY);
        String[] cols = Trade.COLUMN_NAMES[Trade.BUY];
        assertNull(t.setValueAt(cols[1], "2001-02-03"));
        assertEquals("2001-02-03", unnamed.AppUtils.dateFormat.format(t.date));
        // For a buy, the date returns null, the quantity false and the price true once the trade
        // is complete; text that is not a date throws ParseException.
        assertEquals(false, t.setValueAt(cols[2], 4f));
        assertEquals(true, t.setValueAt(cols[3], 2.5f));
        assertEquals("4.0 @ 2.5", t.quantity + " @ " + t.price);
        assertThrows(ParseException.class, () -> t.setValueAt(cols[1], "not a date"));
    }
}
