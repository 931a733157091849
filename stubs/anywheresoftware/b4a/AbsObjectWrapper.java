// Stand-in for the B4J runtime's base class of object wrappers.
package anywheresoftware.b4a;

public abstract class AbsObjectWrapper<T> {
    private T object;

    public T getObject() { return object; }

    public void setObject(T o) { object = o; }

    public boolean IsInitialized() { return object != null; }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static AbsObjectWrapper ConvertToWrapper(AbsObjectWrapper w, Object o) {
        w.setObject(o);
        return w;
    }

    /**
     * Gives the bare value in this stub, while B4J puts the wrapped class's name first, as in
     * "(ArrayList) [1, 2]".
     */
    @Override
    public String toString() { return String.valueOf(object); }
}
