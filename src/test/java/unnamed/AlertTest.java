/*
 * Checks Alert limits against a stock's quote: which limits trigger, that each trigger message is
 * also appended to the shared Alert.log, and that repeated updates log a trigger once. It also
 * checks which values applyField accepts, that save and the Properties constructor round-trip the
 * limits, and that the e-mail action obeys a veto registered on AppUtils.vetoSupport. Each quote
 * is set with setField before its alerts are made.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.branotia.qg.ptf.Stock;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.Properties;
import java.util.Vector;
import org.junit.jupiter.api.Test;

class AlertTest {

    /**
     * Parallel arrays indexed alike: for each limit name, a value the quote crosses and one it
     * does not.
     */
    static final String[] LIMITS = {"Low_Last", "Low_Bid", "Low_Var_%", "High_Last", "High_Bid", "High_Var_%", "Volume"};
    // quote: Var_% -2, Last 8, Bid 7, Volume 2,000
    static final String[] EXCEEDED = {"10", "10", "-1", "5", "5", "-5", "1000"};
    /**
     * A low limit triggers when the value falls below it and a high limit when it rises above it:
     * with Last 8, Low_Last 10 triggers while 7 does not, and with Var_% -2, High_Var_% -5
     * triggers while 0 does not.
     */
    static final String[] NOT_EXCEEDED = {"7", "6", "-3", "9", "8", "0", "3000"};

    @Test
    void triggersForEachLimitThatIsSetAndExceeded() {
        Stock s = new Stock("ALRA.us");
        s.quote.setField(0, "-2", 1L);
        s.quote.setField(1, "8", 1L);
        s.quote.setField(2, "7", 1L);
        s.quote.setField(5, "2,000", 1L);

        Alert single = new Alert(s);
        single.applyField("Low_Last", "10");   // exceeded, the only limit
        assertEquals(1, single.checkTriggers().size());
        Alert both = new Alert(s);
        both.applyField("Low_Last", "7");       // not exceeded
        both.applyField("High_Last", "5");      // exceeded
        assertTrue(((String) both.checkTriggers().get(0)).contains("High_Last Alert"));
        // miss runs one past the last index: for 0 to 6 exactly one limit gets its quiet value,
        // leaving six messages, and at 7 none does, giving all seven.
        for (int miss = 0; miss <= LIMITS.length; miss++) {
            Alert a = new Alert(s);
            for (int i = 0; i < LIMITS.length; i++) a.applyField(LIMITS[i], i == miss ? NOT_EXCEEDED[i] : EXCEEDED[i]);
            int logged = Alert.log.size();
            Vector messages = a.checkTriggers();
            assertEquals(miss < LIMITS.length ? 6 : 7, messages.size());
            // The returned messages must be exactly the entries appended to Alert.log during this
            // check, in the same order.
            assertEquals(messages, new Vector(Alert.log.subList(logged, Alert.log.size())));
            // A missed limit must be absent from the messages; with none missed, the last message,
            // for volume, shows the limit as the float 1000.0 and the volume as quoted, 2,000.
            if (miss < LIMITS.length) assertFalse(messages.toString().contains(LIMITS[miss] + " Alert"), LIMITS[miss]);
            else assertTrue(((String) messages.get(6)).endsWith("Volume Alert - limit:1000.0 actual:2,000"), (String) messages.get(6));
        }
        // With the bid quoted as N/A a Low_Bid limit cannot trigger, and checkTriggers returns
        // null rather than an empty vector.
        s.quote.setField(2, "N/A", 2L);
        Alert noBid = new Alert(s);
        noBid.applyField("Low_Bid", "10");
        assertNull(noBid.checkTriggers());      // no bid quoted: no limit crossed
    }

    @Test
    void aTriggeredAlertIsLoggedOnceNotAtEachQuote() {
        Stock s = new Stock("ALRG.us");
        s.quote.setField(1, "8", 1L);
        Alert a = new Alert(s);
        a.applyField("Low_Last", "10");
        a.action = 0;
        int logged = Alert.log.size();
        // Two updates with the same quote: the first sets triggered and logs, the second must not
        // log again, so the log grows by one.
        s.update(s.quote, s.quote);
        s.update(s.quote, s.quote);
        assertTrue(a.triggered);
        assertEquals(logged + 1, Alert.log.size());
    }

    @Test
    void applyFieldAcceptsAndRefusesValues() {
        Stock s = new Stock("ALRB.us");
        Alert a = new Alert(s);
        // Fractions such as 12 1/2 parse to 12.5; 0 is refused for a price limit and leaves 12.5
        // in place, and null or n/a is refused.
        assertEquals(true, a.applyField("Low_Last", "12 1/2"));
        assertEquals(false, a.applyField("Low_Last", "0"));
        assertEquals(12.5f, a.lowLast);
        assertEquals(false, a.applyField("High_Bid", null));
        assertEquals(true, a.applyField("Low_Var_%", "0"));      // 0 % is a limit
        assertEquals(0f, a.lowVar);
        assertEquals(false, a.applyField("High_Var_%", "n/a"));
        // Volume accepts 1,500 as 1500; every accepted field leaves the alert in the stock's
        // alerts.
        assertEquals(true, a.applyField("Volume", "1,500"));
        assertEquals(1500, a.volume);
        assertEquals(false, a.applyField("Volume", "0.5"));       // no whole share
        assertTrue(s.alerts.contains(a));
    }

    @Test
    void savedLimitsLoadBackAsTheyWere() {
        Alert a = new Alert(new Stock("ALRD.us"));
        a.applyField("Volume", "5,000");
        a.applyField("Low_Var_%", "-2.125");
        Properties p = new Properties();
        // save writes each limit under the given prefix; the b| entry is added by hand so the
        // loader must also parse a volume written as 1,500.
        a.save(p, "a|");
        p.put("b|Volume", "1,500");   // as saved before: grouped text
        Alert loaded = new Alert(new Stock("ALRE.us"), p, "a|");
        assertEquals(5000, loaded.volume);
        assertEquals(-2.125f, loaded.lowVar);
        assertEquals(1500, new Alert(new Stock("ALRF.us"), p, "b|").volume);
    }

    @Test
    void emailActionNeedsTheSettingsNotVetoed() {
        Alert a = new Alert(new Stock("ALRC.us"));
        a.action = 1;
        // Vetoes only changes to alert.e-mail; while it is registered, turning e-mail on must
        // leave action at 1.
        VetoableChangeListener veto = e -> {
            if ("alert.e-mail".equals(e.getPropertyName())) throw new PropertyVetoException("no mail relay", e);
        };
        AppUtils.vetoSupport.addVetoableChangeListener(veto);
        try {
            a.applyField("E-mail", Boolean.TRUE);
            assertEquals(1, a.action);
        } finally {
            // Removed in finally so the shared vetoSupport cannot veto later tests.
            AppUtils.vetoSupport.removeVetoableChangeListener(veto);
        }
        // Without the veto the same call adds bit 4 to 1, giving 5, which also becomes
        // Alert.defaultAction; turning e-mail off brings action back to 1.
        a.applyField("E-mail", Boolean.TRUE);
        assertEquals(1 | 4, a.action);
        assertEquals(1 | 4, Alert.defaultAction);
        a.applyField("E-mail", Boolean.FALSE);
        assertEquals(1, a.action);
    }
}
