package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;

/**
 * Code module that the other modules declare as a field; it has no subs.
 */
public class setup {
	public static setup mostCurrent = new setup();
	public static BA ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.setup", null);

	public static Class<?> getObject() {
		return setup.class;
	}

		static{
			ba.loadHtSubs(setup.class);
		}

public static anywheresoftware.b4a.keywords.Common __c = null;
}
