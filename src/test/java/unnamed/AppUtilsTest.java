/*
 * Checks AppUtils helpers on fixed inputs: fraction parsing and formatting, entity decoding,
 * markup stripping, URL decoding, a quicksort that carries a parallel array, and refusal of a
 * registration key.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import org.junit.jupiter.api.Test;

class AppUtilsTest {

    @Test
    void parsesFractionsWithSigns() throws Exception {
        // 2 + 15/16 = 2.9375; a sign may stand before the whole part, with a space after it.
        assertEquals(2.9375f, AppUtils.parseFraction("2 15/16"));
        assertEquals(0.9375f, AppUtils.parseFraction("15/16"));
        assertEquals(0.5f, AppUtils.parseFraction("+1/2"));
        assertEquals(-1.5f, AppUtils.parseFraction("- 1 1/2"));
    }

    @Test
    void formatsFractionsInSixtyFourths() {
        // 2.75 is 2 and 48/64, shown reduced as 3/4.
        assertEquals("2 3/4", AppUtils.formatFraction(2.75f));
        assertEquals("3", AppUtils.formatFraction(3f));
        assertEquals("1/2", AppUtils.formatFraction(0.5f));
        assertEquals("-1/4", AppUtils.formatFraction(-0.25f));
        assertEquals("5", AppUtils.formatFraction(5.01f)); // below 1/64
    }

    @Test
    void decodesEntitiesAndStripsMarkup() {
        assertEquals("AB", AppUtils.decodeEntities("&#65;&#66;"));
        assertEquals("x&y<z", AppUtils.decodeEntities("x&#38;y&#60;z"));
        assertEquals("Hello <a href=\"n.html\">news</a>!",
            AppUtils.stripMarkup("<b>Hello</b> \t  <a href=\"n.html\">news</a>&nbsp;<br>&#33;"));
        assertEquals("A b", AppUtils.urlDecode("%41+b"));
    }

    @Test
    void quickSortMovesParallelArrayInStep() {
        Object[] keys = new Object[5], rows = {"e", "a", "c", "b", "x"};
        String[] values = {"5", "1", "3 1/2", "2", "10"};
        for (int i = 0; i < 5; i++) keys[i] = new Measurement(values[i], 0L);
        AppUtils.quickSort(keys, rows, 0, 4, true);
        // Keys order as numbers (10 after 5, "3 1/2" shown as 3.5), and each row moves with its
        // key.
        assertEquals("[1, 2, 3.5, 5, 10] [a, b, c, e, x]", Arrays.toString(keys) + " " + Arrays.toString(rows));
        AppUtils.quickSort(keys, rows, 0, 4, false);
        assertEquals("[10, 5, 3.5, 2, 1] [x, e, c, b, a]", Arrays.toString(keys) + " " + Arrays.toString(rows));
    }

    @Test
    void refusesAWrongRegistrationKey() {
        assertFalse(AppUtils.isRegistered("someone@example.com", "Some One", "123456789"));
        // The static validKey flag must also stay false, both for a wrong key and for an empty
        // one.
        assertFalse(AppUtils.validKey);
        assertFalse(AppUtils.isRegistered("someone@example.com", "Some One", ""));
        assertFalse(AppUtils.validKey);
    }

}
