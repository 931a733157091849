// Stand-in for the B4J runtime's BA: sub tables, event delivery, pending waits and value conversions.
package anywheresoftware.b4a;

import anywheresoftware.b4a.keywords.Common;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

public class BA {
    public HashMap<String, Method> htSubs;
    public static ThreadLocal<Object> senderHolder = new ThreadLocal<>();
    public final String className;
    public final Object eventsTarget;
    private Exception lastException;
    /** Pending waits: {event (lower case), sender filter, ResumableSub}. */
    private final ArrayList<Object[]> waits = new ArrayList<>();

    public BA(String packageName, String className, Object eventsTarget) {
        this.className = className;
        this.eventsTarget = eventsTarget;
    }

    /** Base of the generated state machines of subs that Sleep or Wait For. */
    public abstract static class ResumableSub {
        public int state;
        public int catchState;
        private boolean completed;
        private Object returnValue;
        private BA waitingBA;

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    public interface SubDelegator {
        Object SubNotFound = new Object();

        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    public interface IterableList {
        Object Get(int index);

        int getSize();
    }

    public void loadHtSubs(Class<?> cls) {
        if (htSubs == null) htSubs = new HashMap<>();
        for (Method m : cls.getMethods())
            if (m.getName().startsWith("_")) htSubs.putIfAbsent(m.getName().toLowerCase(), m);
    }

    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub,
                              Object... params) {
        String ev = event.toLowerCase();
        if (resumeWaiting(ev, sender, params)) return null;
        Method m = subFor(ev);
        if (m == null) {
            if (throwErrorIfMissingSub) throw new RuntimeException("Sub not found: " + event);
            return null;
        }
        senderHolder.set(sender);
        try {
            return invoke(m, eventsTarget, params);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Delivers an event on the FX thread: a matching pending WaitFor is resumed, otherwise sub "_"+event is called. */
    public void raiseEventFromSender(Object sender, String event, Object... params) {
        Common.runOnFx(() -> {
            String ev = event.toLowerCase();
            if (resumeWaiting(ev, sender, params)) return;
            Method m = subFor(ev);
            if (m == null) return;
            senderHolder.set(sender);
            try {
                invoke(m, eventsTarget, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public Object eventsTarget() { return eventsTarget; }

    public void setLastException(Exception e) { lastException = e; }

    public Exception getLastException() { return lastException; }

    /**
     * Registers a Wait For; a ResumableSubWrapper filter is unwrapped to its ResumableSub.
     * It takes the place of a pending wait for the same event with the same filter.
     */
    public void registerWait(String event, ResumableSub rs, Object filter) {
        if (filter instanceof Common.ResumableSubWrapper) filter = ((Common.ResumableSubWrapper) filter).getObject();
        String ev = event.toLowerCase();
        Object f = filter;
        synchronized (waits) {
            waits.removeIf(w -> w[0].equals(ev) && Objects.equals(w[1], f));
            waits.add(new Object[]{ev, filter, rs});
        }
        if (filter instanceof ResumableSub) {
            ResumableSub awaited = (ResumableSub) filter;
            awaited.waitingBA = this;
            if (awaited.completed) Common.post(() -> deliverComplete(awaited));
        }
    }

    /** Resumes the first wait for event whose filter is null or equals sender; false when none waits. */
    public boolean resumeWaiting(String event, Object sender, Object[] args) {
        ResumableSub rs = null;
        synchronized (waits) {
            for (Iterator<Object[]> it = waits.iterator(); it.hasNext(); ) {
                Object[] w = it.next();
                if (w[0].equals(event) && (w[1] == null || w[1].equals(sender))) {
                    rs = (ResumableSub) w[2];
                    it.remove();
                    break;
                }
            }
        }
        if (rs == null) return false;
        ResumableSub r = rs;
        Common.runOnFx(() -> resumeSafely(r, this, args));
        return true;
    }

    /** Marks rs complete with value and posts the "complete" event to whoever waits on it (now or later). */
    public static void completeSub(ResumableSub rs, Object value) {
        rs.completed = true;
        rs.returnValue = value;
        Common.post(() -> deliverComplete(rs));
    }

    private static void deliverComplete(ResumableSub rs) {
        BA b = rs.waitingBA;
        if (b == null) return;
        rs.waitingBA = null;
        b.resumeWaiting("complete", rs, new Object[]{rs.returnValue});
    }

    private static void resumeSafely(ResumableSub rs, BA ba, Object[] args) {
        try {
            rs.resume(ba, args);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls sub "_"+name on a module class (static subs, static ba) or an object (its public ba, else reflection).
     * A pending Wait For of that name without sender filter is resumed instead. Missing sub: null.
     */
    public static Object callSubByName(Object target, String sub, Object... args) {
        if (target == null || sub == null || sub.isEmpty()) return null;
        String key = "_" + sub.toLowerCase();
        Class<?> cls = target instanceof Class ? (Class<?>) target : target.getClass();
        Object inst = target instanceof Class ? null : target;
        BA ba = baOf(cls, inst);
        try {
            if (ba != null && ba.resumeWaiting(key.substring(1), null, args)) return null;
            Method m = ba != null && ba.htSubs != null ? ba.htSubs.get(key) : null;
            if (m == null || !m.getDeclaringClass().isAssignableFrom(cls)) m = findSub(cls, key);
            return m == null ? null : invoke(m, inst, args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static BA baOf(Class<?> cls, Object inst) {
        try {
            Field f = cls.getField("ba");
            if (inst == null && !Modifier.isStatic(f.getModifiers())) return null;
            Object v = f.get(inst);
            return v instanceof BA ? (BA) v : null;
        } catch (Exception e) {
            return null;
        }
    }

    private Method subFor(String ev) {
        String key = "_" + ev;
        if (htSubs != null && htSubs.containsKey(key)) return htSubs.get(key);
        Class<?> c = eventsTarget != null ? eventsTarget.getClass() : null;
        if (c == null) {
            try {
                c = Class.forName(className);
            } catch (Throwable e) {
                return null;
            }
        }
        return findSub(c, key);
    }

    private static Method findSub(Class<?> c, String key) {
        for (Method m : c.getMethods()) if (m.getName().equalsIgnoreCase(key)) return m;
        return null;
    }

    private static Object invoke(Method m, Object target, Object[] args) throws Exception {
        Class<?>[] pt = m.getParameterTypes();
        Object[] a = new Object[pt.length];
        for (int i = 0; i < pt.length; i++) a[i] = convert(args != null && i < args.length ? args[i] : null, pt[i]);
        try {
            return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : target, a);
        } catch (InvocationTargetException e) {
            Throwable c = e.getCause();
            if (c instanceof Exception) throw (Exception) c;
            if (c instanceof Error) throw (Error) c;
            throw e;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Object v, Class<?> t) throws Exception {
        if (t.isPrimitive()) {
            if (t == boolean.class) return v != null && ObjectToBoolean(v);
            if (t == char.class) return v instanceof Character ? v : (char) (v == null ? 0 : ObjectToNumber(v));
            Number n = v instanceof Number ? (Number) v : Double.valueOf(v == null ? 0 : ObjectToNumber(v));
            if (t == int.class) return n.intValue();
            if (t == long.class) return n.longValue();
            if (t == double.class) return n.doubleValue();
            if (t == float.class) return n.floatValue();
            if (t == short.class) return n.shortValue();
            return n.byteValue();
        }
        if (v == null || t.isInstance(v)) return v;
        Object inner = v instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) v).getObject() : v;
        if (inner != v && (inner == null || t.isInstance(inner))) return inner;
        if (AbsObjectWrapper.class.isAssignableFrom(t)) {
            AbsObjectWrapper w = (AbsObjectWrapper) t.getDeclaredConstructor().newInstance();
            w.setObject(inner);
            return w;
        }
        if (t == String.class) return ObjectToString(v);
        return v;
    }

    /**
     * Always false in this stub, whereas the B4J runtime reports whether the program runs in its
     * debug shell mode.
     */
    public static boolean isShellModeRuntimeCheck(BA ba) { return false; }

    public static boolean fastSubCompare(String a, String b) { return a.equalsIgnoreCase(b); }

    public static String NumberToString(int n) { return String.valueOf(n); }

    public static String NumberToString(long n) { return String.valueOf(n); }

    /** Integral values without ".0", others with the shortest decimals that give the same double. */
    public static String NumberToString(double d) {
        if (Double.isNaN(d) || Double.isInfinite(d)) return String.valueOf(d);
        if (d == Math.rint(d) && Math.abs(d) < 1e15) return String.valueOf((long) d);
        return new BigDecimal(Double.toString(d)).stripTrailingZeros().toPlainString();
    }

    public static String ObjectToString(Object o) {
        if (o instanceof Double || o instanceof Float) return NumberToString(((Number) o).doubleValue());
        if (o instanceof Object[]) return Arrays.deepToString((Object[]) o);
        return String.valueOf(o);
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof Number) return ((Number) o).doubleValue();
        if (o instanceof Character) return (Character) o;
        return Double.parseDouble(String.valueOf(o).trim());
    }

    public static boolean ObjectToBoolean(Object o) {
        if (o instanceof Boolean) return (Boolean) o;
        String s = String.valueOf(o);
        if (s.equalsIgnoreCase("true")) return true;
        if (s.equalsIgnoreCase("false")) return false;
        throw new RuntimeException("Cannot parse: " + s + " as boolean");
    }

    /** Index of the first value equal to test (numbers compared numerically), or -1. */
    public static int switchObjectToInt(Object test, Object... values) {
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (test instanceof Number && v instanceof Number
                    ? ((Number) test).doubleValue() == ((Number) v).doubleValue() : Objects.equals(test, v))
                return i;
        }
        return -1;
    }
}
