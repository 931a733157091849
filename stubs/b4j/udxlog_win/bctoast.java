// Stand-in for the BCToast class (only constructed by the project).
package b4j.udxlog_win;

public class bctoast {
}
