// Stand-in for the CSSUtils code module (only the type is used).
package b4j.example;

public class cssutils {
}
