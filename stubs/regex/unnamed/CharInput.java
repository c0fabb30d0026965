// Stand-in for ORO's PatternMatcherInput: the text searched and where the search stands.
package unnamed;

public class CharInput {
    public final String text;
    public int currentOffset;
    public int matchEndOffset;

    public CharInput(String text) {
        this.text = text;
    }

    public void setCurrentOffset(int offset) {
        currentOffset = offset;
    }
}
