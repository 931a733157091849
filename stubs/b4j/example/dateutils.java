// Stand-in for the DateUtils code module (only the type is used).
package b4j.example;

public class dateutils {
}
