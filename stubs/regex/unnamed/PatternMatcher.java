// Stand-in for the ORO Perl5 matcher: finds matches with java.util.regex.
package unnamed;

import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.oroinc.text.regex.Perl5Pattern;

public class PatternMatcher {
    private static final Hashtable compiled = new Hashtable();
    private MatchResult match;

    private static Pattern regex(Perl5Pattern pattern) {
        Pattern p = (Pattern)compiled.get(pattern);
        if (p == null) compiled.put(pattern, p = PatternCompiler.toRegex(pattern._expression, pattern._options));
        return p;
    }

    // Looks for the pattern from the input's current offset on, and moves the offset past the match.
    public boolean contains(CharInput input, Object pattern) {
        Matcher m = regex((Perl5Pattern)pattern).matcher(input.text);
        if (input.currentOffset > input.text.length() || !m.find(input.currentOffset)) {
            match = null;
            return false;
        }
        match = new MatchResult(m);
        input.currentOffset = input.matchEndOffset = m.end();
        return true;
    }

    public boolean contains(String input, Perl5Pattern pattern) {
        return contains(new CharInput(input), pattern);
    }

    public MatchResult getMatch() {
        return match;
    }
}
