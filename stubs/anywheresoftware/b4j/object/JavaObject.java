// Stand-in for the runtime's JavaObject: reflective access to wrapped Java objects and event proxies.
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import javafx.application.Platform;

public class JavaObject extends AbsObjectWrapper<Object> {

    public Object GetField(String name) throws Exception {
        return getObject().getClass().getField(name).get(getObject());
    }

    public JavaObject GetFieldJO(String name) throws Exception {
        JavaObject jo = new JavaObject();
        jo.setObject(GetField(name));
        return jo;
    }

    /** Calls the public method with this name whose parameters accept the (boxed) arguments. */
    public Object RunMethod(String name, Object[] args) throws Exception {
        Object o = getObject();
        Object[] a = args == null ? new Object[0] : args;
        for (Method m : o.getClass().getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != a.length || !accepts(m.getParameterTypes(), a)) continue;
            m.trySetAccessible();
            return m.invoke(o, a);
        }
        throw new NoSuchMethodException(o.getClass().getName() + "." + name);
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        for (int i = 0; i < types.length; i++) {
            Class<?> t = box(types[i]);
            if (args[i] == null ? types[i].isPrimitive() : !t.isInstance(args[i])) return false;
        }
        return true;
    }

    private static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == int.class) return Integer.class;
        if (c == boolean.class) return Boolean.class;
        if (c == double.class) return Double.class;
        if (c == long.class) return Long.class;
        if (c == float.class) return Float.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        return Character.class;
    }

    /** A proxy of the interface that raises prefix_event(methodName, args) on ba's events target and returns returnValue. */
    public Object CreateEventFromUI(BA ba, String interfaceName, String prefix, Object returnValue) throws ClassNotFoundException {
        Class<?> itf = Class.forName(interfaceName);
        String sub = prefix.toLowerCase() + "_event";
        return Proxy.newProxyInstance(itf.getClassLoader(), new Class<?>[]{itf}, (proxy, m, margs) -> {
            if (m.getDeclaringClass() == Object.class) {
                switch (m.getName()) {
                    case "equals": return proxy == margs[0];
                    case "hashCode": return System.identityHashCode(proxy);
                    default: return "EventProxy(" + sub + ")";
                }
            }
            Object target = ba.eventsTarget() != null ? ba.eventsTarget() : Class.forName(ba.className);
            Runnable r = () -> BA.callSubByName(target, sub, new Object[]{m.getName(), margs});
            if (Platform.isFxApplicationThread()) r.run(); else Platform.runLater(r);
            return returnValue;
        });
    }
}
