package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;

/**
 * Code module that the other modules declare as a field; it has no subs.
 */
public class merge_service {
	public static merge_service mostCurrent = new merge_service();
	public static BA ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.merge_service", null);

	public static Class<?> getObject() {
		return merge_service.class;
	}

		static{
			ba.loadHtSubs(merge_service.class);
		}

public static anywheresoftware.b4a.keywords.Common __c = null;
}
