/*
 * Pins down how Measurement turns a value into a number and display texts, how its trend follows
 * successive setValue calls, and how two measurements compare.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;
import org.junit.jupiter.api.Test;

class MeasurementTest {

    /**
     * Joins number, value, whether text equals rawText, and rawText, so one string checks all four
     * fields.
     */
    private static String parsed(Object value) {
        Measurement m = new Measurement(value, 0L);
        return m.number + "|" + m.value + "|" + m.text.equals(m.rawText) + "|" + m.rawText;
    }

    @Test
    void parsesGroupedDecimalIntegerDateAndText() {
        assertEquals("1234567.0|1234567|true|1,234,567", parsed("1,234,567"));
        // The decimal keeps 12.5 as its value, but its raw text becomes the fraction 12 1/2, while
        // whole numbers gain thousands separators.
        assertEquals("12.5|12.5|false|12 1/2", parsed("12.5"));
        assertEquals("1234.0|1234|true|1,234", parsed("1234"));
        // 3723000 ms is 3723 s, or 1 h 2 min 3 s; 1.4E-45 is Float.MIN_VALUE, the number that the
        // date and both texts get.
        assertEquals("1.4E-45|01:02:03|true|01:02:03", parsed(new Date(3723000L)));
        assertEquals("1.4E-45|abc|true|abc", parsed("abc"));
        assertEquals("1.4E-45|N/A|true|N/A", parsed("N/A"));   // looks like a fraction, is none
    }

    @Test
    void trendFollowsSuccessiveValues() {
        Measurement m = new Measurement("10", 0L);
        m.setValue("12", 1L);
        assertEquals(1, m.trend);
        m.setValue("11.5", 2L);
        assertEquals(-1, m.trend);
        m.setValue("11.5", 3L);
        assertEquals(0, m.trend);
        m.setValue("n/a", 4L); // text after a number is no fall
        assertEquals(0, m.trend);
        assertEquals(0, new Measurement("12", 0L).trend);   // a first value has no trend
        assertEquals(0, new Measurement("-1.5", 0L).trend);
        m = new Measurement("-2", 0L);
        m.setValue("n/a", 1L); // text after a negative number is no rise
        assertEquals(0, m.trend);
    }

    @Test
    void comparesNumbersNumericallyAndTextLexically() {
        assertTrue(new Measurement("9", 0L).compareTo(new Measurement("10", 0L)) < 0);
        assertTrue(new Measurement("10.25", 0L).compareTo(new Measurement("9 3/4", 0L)) > 0);
        // The separator is ignored, so 1,000 and 1000 compare as equal.
        assertEquals(0, new Measurement("1,000", 0L).compareTo(new Measurement("1000", 0L)));
        assertTrue(new Measurement("abd", 0L).compareTo(new Measurement("abc", 0L)) > 0);
        assertTrue(new Measurement("abc", 0L).compareTo(null) > 0);
    }
}
