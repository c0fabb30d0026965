package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Vector;
import org.junit.jupiter.api.Test;

class SubstitutionTest {

    private static String sub(String expr, Substitution with, String input, int count) throws Exception {
        return Substitution.substitute(new PatternMatcher(), AppUtils.patternCompiler.compile(expr, 0), with, input, count);
    }

    @Test
    void substitutesLiterallyUpToTheCount() throws Exception {
        assertEquals("f00 b00", sub("o", new Substitution("0"), "foo boo", -1));
        assertEquals("f00 boo", sub("o", new Substitution("0"), "foo boo", 2));
        assertEquals("f boo", sub("o+", new Substitution(), "foo boo", 1));
        String input = "xyz";
        assertSame(input, sub("o", new Substitution("0"), input, -1));
    }

    @Test
    void templateInsertsGroups() throws Exception {
        String input = "mail joe@home or ann@work";
        assertEquals("mail home at joe or work at ann", sub("(\\w+)@(\\w+)", new SubstitutionTemplate("$2 at $1", 0), input, -1));
        // a positive limit interpolates up to that substitution, then repeats its result
        assertEquals("mail home at joe or home at joe", sub("(\\w+)@(\\w+)", new SubstitutionTemplate("$2 at $1", 1), input, -1));
        // -1: no interpolation at all
        assertEquals("mail $2 or $2", sub("(\\w+)@(\\w+)", new SubstitutionTemplate("$2", -1), input, -1));
        // a group the pattern does not have stays as written
        assertEquals("mail <joe/$3> or <ann/$3>", sub("(\\w+)@(\\w+)", new SubstitutionTemplate("<$1/$3>", 0), input, -1));
    }

    @Test
    void parseGroupsSplitsLiteralsAndGroupNumbers() {
        assertEquals(new Vector(Arrays.asList(2, " at ", 1, "!")), SubstitutionTemplate.parseGroups("$2 at $1!"));
        assertNull(SubstitutionTemplate.parseGroups("costs $ 5"));
        assertNull(SubstitutionTemplate.parseGroups("$0 only"));
    }
}
