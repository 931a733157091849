// Stand-in for the runtime's File module: static file helpers; "AssetsDir" maps to class path resources "Files/<name>".
package anywheresoftware.b4a.objects.streams;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class File {
    public static final String ASSETS = "AssetsDir";

    public static String getDirAssets() { return ASSETS; }
    public static String getDirTemp() { return System.getProperty("java.io.tmpdir"); }

    public static String Combine(String dir, String name) { return new java.io.File(dir, name).toString(); }
    public static String GetFileParent(String path) { String p = new java.io.File(path).getParent(); return p == null ? "" : p; }
    public static String GetName(String path) { return new java.io.File(path).getName(); }

    public static boolean Exists(String dir, String name) {
        if (ASSETS.equals(dir)) return File.class.getClassLoader().getResource("Files/" + name) != null;
        return new java.io.File(dir, name).exists();
    }
    public static boolean Delete(String dir, String name) { return new java.io.File(dir, name).delete(); }
    public static void MakeDir(String parent, String dir) { new java.io.File(parent, dir).mkdirs(); }

    static InputStream open(String dir, String name) throws IOException {
        if (ASSETS.equals(dir)) {
            InputStream in = File.class.getClassLoader().getResourceAsStream("Files/" + name);
            if (in == null) throw new FileNotFoundException("Files/" + name);
            return in;
        }
        return new FileInputStream(new java.io.File(dir, name));
    }

    public static InputStreamWrapper OpenInput(String dir, String name) throws IOException {
        InputStreamWrapper w = new InputStreamWrapper();
        w.setObject(open(dir, name));
        return w;
    }
    public static OutputStreamWrapper OpenOutput(String dir, String name, boolean append) throws IOException {
        OutputStreamWrapper w = new OutputStreamWrapper();
        w.setObject(new FileOutputStream(new java.io.File(dir, name), append));
        return w;
    }

    public static void Copy(String dirSrc, String fileSrc, String dirDst, String fileDst) throws IOException {
        try (InputStream in = open(dirSrc, fileSrc); OutputStream out = new FileOutputStream(new java.io.File(dirDst, fileDst))) {
            in.transferTo(out);
        }
    }
    public static void Copy2(InputStream in, OutputStream out) throws IOException {
        in.transferTo(out);
        in.close();
        out.flush();
    }

    public static String ReadString(String dir, String name) throws IOException {
        try (InputStream in = open(dir, name)) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
    }
    public static List ReadList(String dir, String name) throws IOException {
        List l = new List();
        l.Initialize();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(open(dir, name), StandardCharsets.UTF_8))) {
            for (String s; (s = r.readLine()) != null; ) l.Add(s);
        }
        return l;
    }
    public static Map ReadMap(String dir, String name) throws IOException {
        Properties p = new Properties();
        try (Reader r = new InputStreamReader(open(dir, name), StandardCharsets.UTF_8)) { p.load(r); }
        Map m = new Map();
        m.Initialize();
        for (String k : p.stringPropertyNames()) m.Put(k, p.getProperty(k));
        return m;
    }
    public static void WriteMap(String dir, String name, Map map) throws IOException {
        Properties p = new Properties();
        for (java.util.Map.Entry<Object, Object> e : map.getObject().entrySet())
            p.setProperty(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
        try (Writer w = new OutputStreamWriter(new FileOutputStream(new java.io.File(dir, name)), StandardCharsets.UTF_8)) { p.store(w, null); }
    }

    public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
        public void Close() throws IOException { getObject().close(); }
    }

    public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
        public void Close() throws IOException { getObject().close(); }
    }

    public static class TextWriterWrapper extends AbsObjectWrapper<BufferedWriter> {
        public void Initialize(OutputStream out) { setObject(new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8))); }
        public void Write(String s) throws IOException { getObject().write(s); }
        public void WriteLine(String s) throws IOException { getObject().write(s); getObject().write("\n"); }
        public void WriteList(List l) throws IOException { for (int i = 0; i < l.getSize(); i++) WriteLine(String.valueOf(l.Get(i))); }
        public void Close() throws IOException { getObject().close(); }
    }
}
