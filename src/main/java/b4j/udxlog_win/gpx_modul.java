package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;

/**
 * Code module that the other modules declare as a field; it has no subs.
 */
public class gpx_modul {
	public static gpx_modul mostCurrent = new gpx_modul();
	public static BA ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.gpx_modul", null);

	public static Class<?> getObject() {
		return gpx_modul.class;
	}

		static{
			ba.loadHtSubs(gpx_modul.class);
		}

public static anywheresoftware.b4a.keywords.Common __c = null;
}
