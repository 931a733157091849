package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;

/**
 * Code module that the other modules declare as a field; it has no subs.
 */
public class dxcc_modul {
	public static dxcc_modul mostCurrent = new dxcc_modul();
	public static BA ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.dxcc_modul", null);

	public static Class<?> getObject() {
		return dxcc_modul.class;
	}

		static{
			ba.loadHtSubs(dxcc_modul.class);
		}

public static anywheresoftware.b4a.keywords.Common __c = null;
}
