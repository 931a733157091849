// Stand-in for the B4XDialog class: only its initialisation is used.
package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;

public class b4xdialog {
	public BA ba;

	public String _initialize(BA ba, B4XViewWrapper parent) {
		this.ba = ba;
		return "";
	}
}
