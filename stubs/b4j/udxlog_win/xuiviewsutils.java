// Stand-in for the XUI Views utilities code module (only the type is used).
package b4j.udxlog_win;

public class xuiviewsutils {
}
