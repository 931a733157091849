// Stand-in for the B4XCollections code module (only the type is used).
package b4j.udxlog_win;

public class b4xcollections {
}
