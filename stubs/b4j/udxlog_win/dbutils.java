// Stand-in for the DBUtils code module (with the project's two additions _executemap_nolog and _executememorytable_add).
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.SQL;

public class dbutils {
    public static String _db_text = "TEXT";
    public static String _db_integer = "INTEGER";

    private static List args(String[] a) {
        return (List) AbsObjectWrapper.ConvertToWrapper(new List(), new java.util.ArrayList<Object>(a == null ? java.util.List.of() : java.util.Arrays.asList(a)));
    }

    /** First row as a Map of lower-case column name to String value; an uninitialised Map when there is no row. */
    public static Map _executemap(SQL sql, String query, String[] stringArgs) throws Exception {
        Common.LogImpl("0", "ExecuteMap: " + query, 0);
        return _executemap_nolog(sql, query, stringArgs);
    }

    public static Map _executemap_nolog(SQL sql, String query, String[] stringArgs) throws Exception {
        Map m = new Map();
        SQL.ResultSetWrapper rs = sql.ExecQuery2(query, args(stringArgs));
        try {
            if (!rs.NextRow()) return m;
            m.Initialize();
            for (int c = 0; c < rs.getColumnCount(); c++)
                m.Put(rs.GetColumnName(c).toLowerCase(java.util.Locale.ROOT), rs.GetString2(c));
            return m;
        } finally {
            rs.Close();
        }
    }

    /** All rows (at most limit when limit > 0) as a List of String[]. */
    public static List _executememorytable(SQL sql, String query, String[] stringArgs, int limit) throws Exception {
        List l = new List();
        l.Initialize();
        _executememorytable_add(sql, query, stringArgs, limit, l);
        return l;
    }

    /** Like _executememorytable, but appends the rows to the given List. */
    public static String _executememorytable_add(SQL sql, String query, String[] stringArgs, int limit, List table) throws Exception {
        SQL.ResultSetWrapper rs = sql.ExecQuery2(query, args(stringArgs));
        try {
            int n = rs.getColumnCount(), rows = 0;
            while ((limit <= 0 || rows < limit) && rs.NextRow()) {
                String[] row = new String[n];
                for (int c = 0; c < n; c++) row[c] = rs.GetString2(c);
                table.Add(row);
                rows++;
            }
        } finally {
            rs.Close();
        }
        return "";
    }

    /** CREATE TABLE with the fields (name to type, in map order); primaryKey may be "". */
    public static String _createtable(SQL sql, String table, Map fieldsAndTypes, String primaryKey) throws Exception {
        StringBuilder sb = new StringBuilder("CREATE TABLE [" + table + "] (");
        for (int i = 0; i < fieldsAndTypes.getSize(); i++) {
            String f = String.valueOf(fieldsAndTypes.GetKeyAt(i));
            if (i > 0) sb.append(", ");
            sb.append('[').append(f).append("] ").append(fieldsAndTypes.GetValueAt(i));
            if (f.equalsIgnoreCase(primaryKey)) sb.append(" PRIMARY KEY");
        }
        sql.ExecNonQuery(sb.append(')').toString());
        return "";
    }
}
