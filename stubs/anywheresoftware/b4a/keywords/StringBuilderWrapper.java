// Stand-in for the B4J runtime's StringBuilder keyword type.
package anywheresoftware.b4a.keywords;

public class StringBuilderWrapper {
    /**
     * Usable here before Initialize is called, unlike B4X, where an uninitialised StringBuilder
     * fails on use.
     */
    private StringBuilder sb = new StringBuilder();

    public void Initialize() { sb = new StringBuilder(); }

    public StringBuilderWrapper Append(String s) {
        sb.append(s);
        return this;
    }

    public StringBuilderWrapper Remove(int start, int end) {
        sb.delete(start, end);
        return this;
    }

    public int getLength() { return sb.length(); }

    public String ToString() { return sb.toString(); }

    @Override
    public String toString() { return sb.toString(); }
}
