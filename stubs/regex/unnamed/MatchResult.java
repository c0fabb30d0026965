// Stand-in for ORO's MatchResult: the groups of one match, kept after the matcher moves on.
package unnamed;

import java.util.regex.Matcher;

public class MatchResult {
    private final String[] groups;
    private final int[] begin, end;

    MatchResult(Matcher m) {
        int n = m.groupCount() + 1;
        groups = new String[n];
        begin = new int[n];
        end = new int[n];
        for (int i = 0; i < n; i++) {
            groups[i] = m.group(i);
            begin[i] = m.start(i);
            end[i] = m.end(i);
        }
    }

    public int beginOffset(int group) { return begin[group]; }

    public int endOffset(int group) { return end[group]; }

    public String group(int group) { return groups[group]; }

    public int groups() { return groups.length; }
}
