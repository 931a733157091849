// Stand-in for the B4J runtime's wrapper of the last caught exception.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;

public class B4AException extends AbsObjectWrapper<Exception> {
    public String getMessage() { return getObject() == null ? null : getObject().getMessage(); }

    @Override
    public String toString() { return getObject() == null ? "(Exception) Not initialized" : getObject().toString(); }
}
