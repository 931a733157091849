// Stand-in for the B4J runtime's List collection wrapper.
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import java.util.ArrayList;
import java.util.Comparator;

@SuppressWarnings({"rawtypes", "unchecked"})
public class List extends AbsObjectWrapper<java.util.List> implements BA.IterableList {
    public void Initialize() { setObject(new ArrayList<>()); }

    /** Shares the inner list of other. */
    public void Initialize2(List other) { setObject(other.getObject()); }

    public void Add(Object item) { getObject().add(item); }

    public void AddAll(List other) { getObject().addAll(other.getObject()); }

    public void Clear() { getObject().clear(); }

    @Override
    public Object Get(int index) { return getObject().get(index); }

    @Override
    public int getSize() { return getObject().size(); }

    public int IndexOf(Object item) { return getObject().indexOf(item); }

    public void RemoveAt(int index) { getObject().remove(index); }

    /** Numbers are compared numerically, everything else as strings. */
    public void Sort(boolean ascending) {
        Comparator<Object> c = (a, b) -> a instanceof Number && b instanceof Number
                ? Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue())
                : String.valueOf(a).compareTo(String.valueOf(b));
        getObject().sort(ascending ? c : c.reversed());
    }
}
