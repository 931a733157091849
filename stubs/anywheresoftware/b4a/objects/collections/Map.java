// Stand-in for the B4J runtime's Map collection wrapper (insertion ordered).
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class Map extends AbsObjectWrapper<Map.MyMap> {
    public static class MyMap extends LinkedHashMap<Object, Object> {
    }

    public void Initialize() { setObject(new MyMap()); }

    public void Clear() { getObject().clear(); }

    public boolean ContainsKey(Object key) { return getObject().containsKey(key); }

    public Object Get(Object key) { return getObject().get(key); }

    public Object GetDefault(Object key, Object defaultValue) { return getObject().getOrDefault(key, defaultValue); }

    public Object Put(Object key, Object value) { return getObject().put(key, value); }

    public Object Remove(Object key) { return getObject().remove(key); }

    public int getSize() { return getObject().size(); }

    public Object GetKeyAt(int index) { return at(getObject().keySet().iterator(), index); }

    public Object GetValueAt(int index) { return at(getObject().values().iterator(), index); }

    private static Object at(Iterator<Object> it, int index) {
        for (int i = 0; i < index; i++) it.next();
        return it.next();
    }
}
