// Stand-in for the Localizator class: UI texts from a UTF-8 "key=text" file.
package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

public class localizator {
    public BA ba;
    private final java.util.HashMap<String, String> texts = new java.util.HashMap<>();

    /** One "key=text" per line, "#" starts a comment line, "\n" in a text is a line break; keys ignore case. */
    public String _initialize(BA ba, String dir, String file) throws Exception {
        this.ba = ba;
        texts.clear();
        for (String line : File.ReadString(dir, file).replace("\uFEFF", "").split("\r?\n")) {
            int eq = line.indexOf('=');
            if (line.trim().startsWith("#") || eq <= 0) continue;
            texts.put(line.substring(0, eq).trim().toLowerCase(java.util.Locale.ROOT), line.substring(eq + 1).replace("\\n", "\n"));
        }
        return "";
    }

    /** The text for key, or the key itself when it is unknown. */
    public String _localize(String key) {
        String t = texts.get(key.toLowerCase(java.util.Locale.ROOT));
        return t == null ? key : t;
    }

    /** The text for key with {1}, {2}, ... replaced by the params. */
    public String _localizeparams(String key, List params) {
        String t = _localize(key);
        for (int i = 0; i < params.getSize(); i++) t = t.replace("{" + (i + 1) + "}", BA.ObjectToString(params.Get(i)));
        return t;
    }
}
