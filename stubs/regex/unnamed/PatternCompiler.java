// Stand-in for the ORO Perl5 regex compiler (outside code, not served in a form that
// returns the project's Perl5Pattern); the matching itself is java.util.regex's.
package unnamed;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import com.oroinc.text.regex.MalformedPatternException;
import com.oroinc.text.regex.Perl5Pattern;

public class PatternCompiler {
    // ORO option bits: 1 case-insensitive, 8 multi-line, 16 single-line, 32 extended, 32768 read-only
    public Perl5Pattern compile(String expression, int options) throws MalformedPatternException {
        try {
            toRegex(expression, options);
        } catch (PatternSyntaxException e) {
            throw new MalformedPatternException(e.getMessage());
        }
        Perl5Pattern pattern = new Perl5Pattern();
        pattern._expression = expression;
        pattern._options = options;
        pattern._isCaseInsensitive = (options & 1) != 0;
        return pattern;
    }

    static Pattern toRegex(String expression, int options) {
        int flags = 0;
        if ((options & 1) != 0) flags |= Pattern.CASE_INSENSITIVE;
        if ((options & 8) != 0) flags |= Pattern.MULTILINE;
        if ((options & 16) != 0) flags |= Pattern.DOTALL;
        if ((options & 32) != 0) flags |= Pattern.COMMENTS;
        return Pattern.compile(expression, flags);
    }
}
