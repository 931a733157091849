// Stand-in for the B4J runtime's DateTime keyword.
package anywheresoftware.b4a.keywords;

public class DateTime {
    public static long getNow() { return System.currentTimeMillis(); }
}
