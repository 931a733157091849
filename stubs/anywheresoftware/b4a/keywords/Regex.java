// Stand-in for the B4J runtime's Regex keyword.
package anywheresoftware.b4a.keywords;

import java.util.regex.Pattern;

public class Regex {
    public static boolean IsMatch(String pattern, String text) { return Pattern.matches(pattern, text); }

    public static MatcherWrapper Matcher(String pattern, String text) {
        MatcherWrapper m = new MatcherWrapper();
        m.matcher = Pattern.compile(pattern).matcher(text);
        return m;
    }

    /** Java split semantics: trailing empty strings are dropped. */
    public static String[] Split(String pattern, String text) { return Pattern.compile(pattern).split(text); }

    /** options are java.util.regex.Pattern flags (2 = case-insensitive). */
    public static String[] Split2(String pattern, int options, String text) {
        return Pattern.compile(pattern, options).split(text);
    }

    public static class MatcherWrapper {
        private java.util.regex.Matcher matcher;

        public boolean Find() { return matcher.find(); }

        public String getMatch() { return matcher.group(); }
    }
}
