package unnamed;

/** Literal substitution text, with a helper that applies it to the matches in a string.
*/
public class Substitution {

    /** Replaces up to <CODE>numSubstitutions</CODE> matches (a negative count means all)
        and returns the input itself when nothing matched.
    */
    public static String substitute(
        final PatternMatcher matcher,
        Object handler, Substitution source, String input,
        int numSubstitutions) {

        StringBuffer buffer
            = new StringBuffer(input.length());
        CharInput charInput = new CharInput(input);
        int i = 0, currentOffset = 0;

        while (numSubstitutions != 0 &&
               matcher.contains(charInput, handler)) {
            --numSubstitutions;
            ++i;
            final MatchResult match =
                matcher.getMatch();
            buffer.append(input.substring(currentOffset, match.beginOffset(0)));

            source.appendReplacement(
                buffer, match, i, input, matcher, handler);

            currentOffset = match.endOffset(0);

        }

        if (i == 0)
            return input;
        buffer.append(input.substring(currentOffset, input.length()));
        return buffer.toString();
    }

    public int length;
    public String text;

    public void appendReplacement(
        final StringBuffer buffer,
        final MatchResult match,
        final int substitutionCount,
        final String selector,
        final PatternMatcher matcher,
        Object handler) {
        if (length == 0) {
            return;
        }

        buffer.append(text);
    }

    public final String toString() {
        return text;
    }

    public void setText(final String newValue) {
        text = newValue;
        length = newValue.length();
    }

    public Substitution(final String newValue) {
        setText(newValue);
    }

    public Substitution() {
        this("");
    }
}
