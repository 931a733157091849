// Stand-in for the runtime's JSON library: a small JSON reader (JSONParser) and writer (JSONGenerator).
package anywheresoftware.b4j.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import java.util.ArrayList;

public class JSONParser {
    private String s;
    private int pos;

    public void Initialize(String text) { s = text; pos = 0; }

    public Map NextObject() {
        Map m = new Map();
        m.setObject((Map.MyMap) next());
        return m;
    }

    @SuppressWarnings("unchecked")
    public List NextArray() {
        List l = new List();
        l.setObject((java.util.List<Object>) next());
        return l;
    }

    private void ws() { while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) pos++; }

    private RuntimeException err() { return new RuntimeException("JSON syntax error at " + pos); }

    private Object next() {
        ws();
        if (pos >= s.length()) throw err();
        char c = s.charAt(pos);
        if (c == '{') {
            Map.MyMap m = new Map.MyMap();
            pos++; ws();
            if (s.charAt(pos) == '}') { pos++; return m; }
            while (true) {
                ws();
                String key = str();
                ws();
                if (s.charAt(pos++) != ':') throw err();
                m.put(key, next());
                ws();
                char d = s.charAt(pos++);
                if (d == '}') return m;
                if (d != ',') throw err();
            }
        }
        if (c == '[') {
            java.util.List<Object> l = new ArrayList<>();
            pos++; ws();
            if (s.charAt(pos) == ']') { pos++; return l; }
            while (true) {
                l.add(next());
                ws();
                char d = s.charAt(pos++);
                if (d == ']') return l;
                if (d != ',') throw err();
            }
        }
        if (c == '"') return str();
        if (s.startsWith("true", pos)) { pos += 4; return Boolean.TRUE; }
        if (s.startsWith("false", pos)) { pos += 5; return Boolean.FALSE; }
        if (s.startsWith("null", pos)) { pos += 4; return null; }
        int start = pos;
        while (pos < s.length() && "+-0123456789.eE".indexOf(s.charAt(pos)) >= 0) pos++;
        String n = s.substring(start, pos);
        if (n.isEmpty()) throw err();
        if (n.contains(".") || n.contains("e") || n.contains("E")) return Double.parseDouble(n);
        long v = Long.parseLong(n);
        return v == (int) v ? (Object) (int) v : (Object) v;
    }

    private String str() {
        if (s.charAt(pos) != '"') throw err();
        pos++;
        StringBuilder sb = new StringBuilder();
        while (true) {
            char c = s.charAt(pos++);
            if (c == '"') return sb.toString();
            if (c != '\\') { sb.append(c); continue; }
            char e = s.charAt(pos++);
            switch (e) {
                case 'n': sb.append('\n'); break;
                case 't': sb.append('\t'); break;
                case 'r': sb.append('\r'); break;
                case 'b': sb.append('\b'); break;
                case 'f': sb.append('\f'); break;
                case 'u': sb.append((char) Integer.parseInt(s.substring(pos, pos + 4), 16)); pos += 4; break;
                default: sb.append(e);
            }
        }
    }

    public static class JSONGenerator {
        private Object root;

        public void Initialize(Map map) { root = map.getObject(); }
        public void Initialize2(List list) { root = list.getObject(); }

        public String ToString() {
            StringBuilder sb = new StringBuilder();
            write(sb, root);
            return sb.toString();
        }

        private static void write(StringBuilder sb, Object o) {
            if (o instanceof AbsObjectWrapper) o = ((AbsObjectWrapper<?>) o).getObject();
            if (o == null) sb.append("null");
            else if (o instanceof java.util.Map) {
                sb.append('{');
                boolean first = true;
                for (java.util.Map.Entry<?, ?> e : ((java.util.Map<?, ?>) o).entrySet()) {
                    if (!first) sb.append(',');
                    first = false;
                    quote(sb, String.valueOf(e.getKey()));
                    sb.append(':');
                    write(sb, e.getValue());
                }
                sb.append('}');
            } else if (o instanceof java.util.List || o instanceof Object[]) {
                java.util.List<?> l = o instanceof Object[] ? java.util.Arrays.asList((Object[]) o) : (java.util.List<?>) o;
                sb.append('[');
                for (int i = 0; i < l.size(); i++) {
                    if (i > 0) sb.append(',');
                    write(sb, l.get(i));
                }
                sb.append(']');
            } else if (o instanceof Number || o instanceof Boolean) sb.append(o);
            else quote(sb, String.valueOf(o));
        }

        private static void quote(StringBuilder sb, String v) {
            sb.append('"');
            for (char c : v.toCharArray()) {
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    default:
                        if (c < 0x20) sb.append(String.format("\\u%04x", (int) c)); else sb.append(c);
                }
            }
            sb.append('"');
        }
    }
}
