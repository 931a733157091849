// Stand-in for the HttpUtils2 service code module (only the type is used; httpjob sends the requests itself).
package b4j.udxlog_win;

public class httputils2service {
}
