// Stand-in for the runtime's SQL library: SQLite access through sqlite-jdbc.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import java.sql.*;
import java.util.ArrayList;

public class SQL {
    private Connection conn;
    private final java.util.List<Object[]> batch = new ArrayList<>();

    public void InitializeSQLite(String dir, String file, boolean create) throws SQLException {
        java.io.File f = new java.io.File(dir, file);
        if (!create && !f.exists()) throw new SQLException("Database not found: " + f);
        conn = DriverManager.getConnection("jdbc:sqlite:" + f.getPath());
    }

    public boolean IsInitialized() { return conn != null; }

    public synchronized void Close() throws SQLException {
        if (conn != null) conn.close();
        conn = null;
    }

    private PreparedStatement prepare(String sql, List args) throws SQLException {
        PreparedStatement ps = conn.prepareStatement(sql);
        if (args != null && args.IsInitialized())
            for (int i = 0; i < args.getSize(); i++) ps.setObject(i + 1, args.Get(i));
        return ps;
    }

    public void ExecNonQuery(String sql) throws SQLException { ExecNonQuery2(sql, null); }

    public synchronized void ExecNonQuery2(String sql, List args) throws SQLException {
        try (PreparedStatement ps = prepare(sql, args)) { ps.execute(); }
    }

    public ResultSetWrapper ExecQuery(String sql) throws SQLException { return ExecQuery2(sql, null); }

    public synchronized ResultSetWrapper ExecQuery2(String sql, List args) throws SQLException {
        ResultSetWrapper w = new ResultSetWrapper();
        w.rs = prepare(sql, args).executeQuery();
        return w;
    }

    public String ExecQuerySingleResult(String sql) throws SQLException { return ExecQuerySingleResult2(sql, null); }

    public synchronized String ExecQuerySingleResult2(String sql, List args) throws SQLException {
        try (PreparedStatement ps = prepare(sql, args); ResultSet rs = ps.executeQuery()) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    public synchronized void AddNonQueryToBatch(String sql, List args) {
        java.util.List<Object> copy = new ArrayList<>();
        if (args != null && args.IsInitialized()) for (int i = 0; i < args.getSize(); i++) copy.add(args.Get(i));
        batch.add(new Object[]{sql, copy});
    }

    /** Runs the collected statements in one transaction on a background thread, then raises prefix_NonQueryComplete(success). */
    public Object ExecNonQueryBatch(BA ba, String prefix) {
        Object sender = new Object();
        java.util.List<Object[]> work;
        synchronized (this) { work = new ArrayList<>(batch); batch.clear(); }
        Thread t = new Thread(() -> {
            boolean ok;
            synchronized (SQL.this) {
                try {
                    conn.setAutoCommit(false);
                    for (Object[] job : work) {
                        try (PreparedStatement ps = conn.prepareStatement((String) job[0])) {
                            java.util.List<?> a = (java.util.List<?>) job[1];
                            for (int i = 0; i < a.size(); i++) ps.setObject(i + 1, a.get(i));
                            ps.execute();
                        }
                    }
                    conn.commit();
                    ok = true;
                } catch (Exception e) {
                    System.out.println("SQL batch: " + e);
                    try { conn.rollback(); } catch (Exception ignored) { }
                    ok = false;
                } finally {
                    try { conn.setAutoCommit(true); } catch (Exception ignored) { }
                }
            }
            ba.raiseEventFromSender(sender, (prefix + "_NonQueryComplete").toLowerCase(), ok);
        }, "sql-batch");
        t.setDaemon(true);
        t.start();
        return sender;
    }

    public static class ResultSetWrapper {
        ResultSet rs;

        public boolean IsInitialized() { return rs != null; }
        public boolean NextRow() throws SQLException { return rs.next(); }
        public String GetString(String column) throws SQLException { return rs.getString(column); }
        public String GetString2(int index) throws SQLException { return rs.getString(index + 1); }
        public byte[] GetBlob(String column) throws SQLException { return rs.getBytes(column); }
        public int getColumnCount() throws SQLException { return rs.getMetaData().getColumnCount(); }
        public String GetColumnName(int index) throws SQLException { return rs.getMetaData().getColumnName(index + 1); }

        public void Close() throws SQLException {
            if (rs == null) return;
            Statement st = rs.getStatement();
            rs.close();
            if (st != null) st.close();
        }
    }
}
