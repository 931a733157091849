// Stand-in for the B4XSet class of B4XCollections: an insertion-ordered set.
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;

/**
 * Unlike B4XCollections' B4XSet, this stub has no Size property.
 */
public class b4xset {
    private final java.util.LinkedHashSet<Object> set = new java.util.LinkedHashSet<>();

    public String _initialize() { set.clear(); return ""; }
    public String _add(Object v) { set.add(v); return ""; }
    public String _remove(Object v) { set.remove(v); return ""; }
    public boolean _contains(Object v) { return set.contains(v); }

    public List _aslist() {
        return (List) AbsObjectWrapper.ConvertToWrapper(new List(), new java.util.ArrayList<Object>(set));
    }
}
