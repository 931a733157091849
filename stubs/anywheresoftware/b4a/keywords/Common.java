// Stand-in for the B4J runtime's Common keywords: constants, maths, conversions, logging and the message loop.
package anywheresoftware.b4a.keywords;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import javafx.application.Platform;

public class Common {
    public static final String CRLF = "\n";
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static final double PI = Math.PI;
    public static anywheresoftware.b4a.keywords.DateTime DateTime;
    public static anywheresoftware.b4a.objects.streams.File File;
    public static anywheresoftware.b4a.keywords.Regex Regex;

    private static final Timer TIMER = new Timer("Sleep", true);

    /** Holds the ResumableSub a resumable sub returns to its caller. */
    public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
    }

    // ---- message loop ----

    /** Posts r to the FX thread; exceptions are printed. */
    public static void post(Runnable r) {
        Platform.runLater(() -> {
            try {
                r.run();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /** Runs r now when on the FX thread (returns true), else posts it (returns false). */
    public static boolean runOnFx(Runnable r) {
        if (Platform.isFxApplicationThread()) {
            r.run();
            return true;
        }
        post(r);
        return false;
    }

    public static void Sleep(BA ba, BA.ResumableSub rs, int ms) {
        Runnable r = () -> {
            try {
                rs.resume(ba, null);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        };
        if (ms <= 0) post(r);
        else TIMER.schedule(new TimerTask() {
            @Override
            public void run() { post(r); }
        }, ms);
    }

    public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object senderFilter) {
        ba.registerWait(event, rs, senderFilter);
    }

    public static void ReturnFromResumableSub(BA.ResumableSub rs, Object value) { BA.completeSub(rs, value); }

    public static void CallSubDelayed(BA ba, Object target, String sub) { post(() -> BA.callSubByName(target, sub)); }

    public static void CallSubDelayed2(BA ba, Object target, String sub, Object arg) {
        post(() -> BA.callSubByName(target, sub, arg));
    }

    public static void CallSubDelayed3(BA ba, Object target, String sub, Object arg1, Object arg2) {
        post(() -> BA.callSubByName(target, sub, arg1, arg2));
    }

    public static Object CallSubNew(BA ba, Object target, String sub) { return BA.callSubByName(target, sub); }

    public static Object CallSubNew2(BA ba, Object target, String sub, Object arg) {
        return BA.callSubByName(target, sub, arg);
    }

    public static Object CallSubNew3(BA ba, Object target, String sub, Object arg1, Object arg2) {
        return BA.callSubByName(target, sub, arg1, arg2);
    }

    // ---- logging, strings, conversions ----

    public static void LogImpl(String logId, String message, int color) { System.out.println(message); }

    public static B4AException LastException(BA ba) {
        B4AException e = new B4AException();
        e.setObject(ba.getLastException());
        return e;
    }

    /**
     * The format argument is ignored and o is only turned into a string, whereas B4X smart strings
     * apply it, so that $1.2{x}$ shows x with at least one integer digit and at most two decimals.
     */
    public static String SmartStringFormatter(String format, Object o) { return BA.ObjectToString(o); }

    /** number with at least minInts integer digits, at most maxFractions decimals, "," grouping. */
    public static String NumberFormat(double number, int minInts, int maxFractions) {
        DecimalFormat f = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US));
        f.setMinimumIntegerDigits(minInts);
        f.setMaximumFractionDigits(maxFractions);
        f.setRoundingMode(RoundingMode.HALF_UP);
        String s = f.format(number);
        return s.equals("-0") ? "0" : s;
    }

    public static char Chr(int code) { return (char) code; }

    public static String BytesToString(byte[] data, int start, int length, String charset) {
        return new String(data, start, length, Charset.forName(charset));
    }

    public static List ArrayToList(Object[] array) {
        List l = new List();
        l.setObject(new ArrayList<>(Arrays.asList(array)));
        return l;
    }

    public static Map createMap(Object[] keysAndValues) {
        Map m = new Map();
        m.Initialize();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) m.Put(keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    public static boolean Not(boolean b) { return !b; }

    public static int DipToCurrent(int length) { return length; }

    // ---- maths ----

    public static double Abs(double d) { return Math.abs(d); }

    public static double Min(double a, double b) { return Math.min(a, b); }

    public static double Max(double a, double b) { return Math.max(a, b); }

    public static double Floor(double d) { return Math.floor(d); }

    public static double Round2(double d, int digits) {
        if (Double.isNaN(d) || Double.isInfinite(d)) return d;
        return BigDecimal.valueOf(d).setScale(digits, RoundingMode.HALF_UP).doubleValue();
    }

    public static double Sin(double r) { return Math.sin(r); }

    public static double Cos(double r) { return Math.cos(r); }

    public static double ACos(double v) { return Math.acos(v); }

    public static double SinD(double deg) { return Math.sin(Math.toRadians(deg)); }

    public static double CosD(double deg) { return Math.cos(Math.toRadians(deg)); }
}
