/*
 * Drives a JavaFX map page built on the cvmap view. When the page is created it sets up the page
 * and a default map, it reacts to the view's click, menu, scroll and ready events, and it draws a
 * line between two coordinates on request. The map description lives in _fmap, which is handed to
 * _fcvmap through _setmap and shown by _draw. _varwaszumloeschen marks that the view no longer
 * shows the default map, so _loesche_karte knows to restore it. _initialize must run first because
 * it creates the field objects, and _b4xpage_created must run before _getzoomlevel_dist or
 * _zeichne_karte_line, since it fills the zoom table they read.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.SQL;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Page object driven by event names; callSub below dispatches only page creation directly.
 */
public class osm_karte extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	/**
	 * Table from sub name to method, shared by all instances of this class; the first instance
	 * loads it by reflection and later instances reuse it.
	 */
	public static HashMap<String, Method> htSubs;

	/**
	 * Sets up the per-instance event context once, then runs _class_globals so every field below
	 * gets its object; in shell mode _class_globals is invoked by reflection, otherwise through
	 * raiseEvent2.
	 */
	private void innerInitialize(anywheresoftware.b4a.BA _ba) throws Exception {
		// A second call on the same instance skips creating the context but still reruns
		// _class_globals, which replaces every field object.
		if (ba == null) {
			ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.osm_karte", this);
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
			ba.htSubs = htSubs;
			
		}
		if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", osm_karte.class).invoke(this, new Object[] {null});
		} else
			ba.raiseEvent2(null, true, "class_globals", false);
	}

	
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _root = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _fxui = null;
public anywheresoftware.b4j.objects.JFX _fx = null;
public anywheresoftware.b4j.objects.Form _form = null;
/**
 * Map view whose events arrive in the _fcvmap_* methods; it receives _fmap through _setmap and is
 * redrawn by _draw.
 */
public b4j.udxlog_win.cvmap _fcvmap = null;
/**
 * Current map description (centre, zoom, shapes, display flags); _b4xpage_created, _loesche_karte
 * and _zeichne_karte_line each replace it with a fresh _initmap result before it is handed to the
 * view.
 */
public b4j.udxlog_win.comaputilities._tmap _fmap = null;
public b4j.udxlog_win.b4xdialog _fdlg = null;
public b4j.udxlog_win.preferencesdialog _fprefdlg = null;
/**
 * True while the view shows something other than the default map, that is after a line was drawn
 * or after a double-click zoom; _loesche_karte resets only when it is set.
 */
public boolean _varwaszumloeschen = false;
/**
 * Last centre chosen by this page: the default point, a double-clicked point or the midpoint of a
 * drawn line.
 */
public b4j.udxlog_win.comaputilities._tmaplatlng _varcentervalue = null;
/**
 * Twenty metres-per-pixel values indexed by zoom level 0 to 19, allocated in _class_globals and
 * filled in _b4xpage_created; each entry is about half the one before, so the table falls as the
 * zoom rises.
 */
public double[] _varzoomlevel = null;
/**
 * 500 ms window for spotting a double click; _kartetimerrun tells whether it is open, and
 * _kartetemplat and _kartetemplon hold the first click's position.
 */
public anywheresoftware.b4a.objects.Timer _kartetimerdouble = null;
public boolean _kartetimerrun = false;
public double _kartetemplat = 0;
public double _kartetemplon = 0;
public b4j.example.cssutils _cssutils = null;
public b4j.example.dateutils _dateutils = null;
public b4j.udxlog_win.main _main = null;
public b4j.udxlog_win.servicemodul _servicemodul = null;
public b4j.udxlog_win.dbutils _dbutils = null;
public b4j.udxlog_win.service_zusatz_info _service_zusatz_info = null;
public b4j.udxlog_win.starter _starter = null;
public b4j.udxlog_win.karte _karte = null;
public b4j.udxlog_win.comaputilities _comaputilities = null;
public b4j.udxlog_win.dxcc_modul _dxcc_modul = null;
public b4j.udxlog_win.eqsl_upload _eqsl_upload = null;
public b4j.udxlog_win.get_gma_refs _get_gma_refs = null;
public b4j.udxlog_win.gpx_modul _gpx_modul = null;
public b4j.udxlog_win.gpx_service _gpx_service = null;
public b4j.udxlog_win.loc_service _loc_service = null;
public b4j.udxlog_win.logcheck _logcheck = null;
public b4j.udxlog_win.merge_service _merge_service = null;
public b4j.udxlog_win.setup _setup = null;
public b4j.udxlog_win.b4xcollections _b4xcollections = null;
public b4j.udxlog_win.b4xpages _b4xpages = null;
public b4j.udxlog_win.httputils2service _httputils2service = null;
public b4j.udxlog_win.xuiviewsutils _xuiviewsutils = null;
/**
 * Runs the close request as a step machine in which state holds the next case and -1 ends it; with
 * no wait inside, the whole body completes within the first resume call.
 */
public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
public ResumableSub_B4XPage_CloseRequest(b4j.udxlog_win.osm_karte parent) {
this.parent = parent;
}
b4j.udxlog_win.osm_karte parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
// Reached only if resume is called again after completion; the sub then completes with null.
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = -1;
anywheresoftware.b4a.keywords.Common.LogImpl("220185089","Page: "+parent._b4xpages._getpageid(parent)+" CloseRequest",0);
// remember the window position and size of this page
parent._starter._formtomap_save(parent._b4xpages._getnativeparent(parent),parent._b4xpages._getpageid(parent));
// Completes with True, which accepts the close after the form geometry was saved.
Common.ReturnFromResumableSub(this, true);
return;

            }
        }
    }
}
/**
 * Starts the close request at once and returns a wrapper on which the caller can wait for the True
 * result.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper _b4xpage_closerequest() throws Exception{
ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Builds the page: it loads the layout, hooks the mouse wheel, fills the zoom table, prepares both
 * dialogs and creates the default map centred on latitude 51, longitude 13 at zoom 8. The map
 * reaches the view only later, in _fcvmap_ready, so the display flags set here on _fmap take
 * effect there.
 */
public String  _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root1) throws Exception{
anywheresoftware.b4j.object.JavaObject _pw = null;
Object _handler = null;
anywheresoftware.b4a.objects.collections.List _lst = null;
anywheresoftware.b4a.keywords.Common.LogImpl("219070977","OSM Page Create...",0);
_root = _root1;
_root.LoadLayout("OSMKarte",ba);
_b4xpages._settitle(this,"Karte, Kartendaten von OpenStreetMaps");
anywheresoftware.b4a.keywords.Common.LogImpl("219070985","Init OSM #2",0);
_form = _b4xpages._getnativeparent(this);
_form = _b4xpages._getnativeparent(this);
_form.setIcon((_fx.LoadImage(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"logo.png")).getObject());
_form.setTitle("Karte, Kartendaten von OpenStreetMaps");
// mouse wheel on the root pane raises Scroll_Event
_pw = new anywheresoftware.b4j.object.JavaObject();
// Wraps the form's root pane so setOnScroll can be called on it; the handler created with the
// prefix scroll is delivered to _scroll_event.
_pw = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(_pw, (_form.getRootPane().getObject()));
_handler = _pw.CreateEventFromUI(ba,"javafx.event.EventHandler", "scroll", anywheresoftware.b4a.keywords.Common.Null);
_pw.RunMethod("setOnScroll",new Object[]{_handler});
anywheresoftware.b4a.keywords.Common.LogImpl("219071001","Init OSM #3",0);
// metres per pixel for each zoom level
_varzoomlevel[(int) (0)] = 156412;
_varzoomlevel[(int) (1)] = 78206;
_varzoomlevel[(int) (2)] = 39103;
_varzoomlevel[(int) (3)] = 19551;
_varzoomlevel[(int) (4)] = 9776;
_varzoomlevel[(int) (5)] = 4888;
_varzoomlevel[(int) (6)] = 2444;
_varzoomlevel[(int) (7)] = 1222;
_varzoomlevel[(int) (8)] = 610.984;
_varzoomlevel[(int) (9)] = 305.492;
_varzoomlevel[(int) (10)] = 152.746;
_varzoomlevel[(int) (11)] = 76.373;
_varzoomlevel[(int) (12)] = 38.187;
_varzoomlevel[(int) (13)] = 19.093;
_varzoomlevel[(int) (14)] = 9.547;
_varzoomlevel[(int) (15)] = 4.773;
_varzoomlevel[(int) (16)] = 2.387;
_varzoomlevel[(int) (17)] = 1.193;
_varzoomlevel[(int) (18)] = 0.596;
_varzoomlevel[(int) (19)] = 0.298;
// One 500 by 500 settings dialog serves both the menu and the go-to-coordinate dialog; each use
// clears it and reloads its own JSON description.
_fprefdlg._initialize(ba,_root,"Map",(int) (500),(int) (500));
_fdlg._initialize(ba,_root);
_lst = new anywheresoftware.b4a.objects.collections.List();
_lst.Initialize();
// _lst is empty, so the default map starts with no shapes.
_varcentervalue = _comaputilities._initlatlng(51.0,13.0);
_fmap = _comaputilities._initmap(_varcentervalue,(int) (8),0.0,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True,_lst,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False,_comaputilities._initgps(_comaputilities._initlatlng(0.0,0.0),(int) (0)));
_fmap.fShowCompass /*boolean*/  = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.LogImpl("219071041","Init OSM #4",0);
// Each flag is read from the stored OSM settings as a number and turned into a boolean by
// _bintobool; missing keys fall back to 0, except fShowZoom, which falls back to 1.
_fmap.fShowGrid /*boolean*/  = _servicemodul._bintobool(((int)(anywheresoftware.b4a.BA.ObjectToNumber(_main._setuppage._kvs._osm_key.GetDefault((Object)("ShowGrid"),(Object)(0))))));
_fmap.fShowCenter /*boolean*/  = _servicemodul._bintobool(((int)(anywheresoftware.b4a.BA.ObjectToNumber(_main._setuppage._kvs._osm_key.GetDefault((Object)("ShowCenter"),(Object)(0))))));
_fmap.fShowCenterLatLng /*boolean*/  = _servicemodul._bintobool(((int)(anywheresoftware.b4a.BA.ObjectToNumber(_main._setuppage._kvs._osm_key.GetDefault((Object)("fShowCenterLatLng"),(Object)(0))))));
_fmap.fShowZoom /*boolean*/  = _servicemodul._bintobool(((int)(anywheresoftware.b4a.BA.ObjectToNumber(_main._setuppage._kvs._osm_key.GetDefault((Object)("fShowZoom"),(Object)(1))))));
_fmap.fShowScale /*boolean*/  = _servicemodul._bintobool(((int)(anywheresoftware.b4a.BA.ObjectToNumber(_main._setuppage._kvs._osm_key.GetDefault((Object)("fShowScale"),(Object)(0))))));
// The view's offline mode falls back to 4 when the store has no OfflineMode_Multi entry; the menu
// later matches this number against the start of its option texts.
_fcvmap._setofflinemode_multi((byte)(anywheresoftware.b4a.BA.ObjectToNumber(_main._setuppage._kvs._osm_key.GetDefault((Object)("OfflineMode_Multi"),(Object)(4)))));
anywheresoftware.b4a.keywords.Common.LogImpl("219071050","fin #4",0);
anywheresoftware.b4a.keywords.Common.LogImpl("219071052","......finisch",0);
return "";
}
/**
 * Saves the form position and size under the page id whenever the page disappears, so they are
 * stored even when no close request comes.
 */
public String  _b4xpage_disappear() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("220119553","Page: "+_b4xpages._getpageid(this)+" Disappear",0);
_starter._formtomap_save(_b4xpages._getnativeparent(this),_b4xpages._getpageid(this));
return "";
}
/**
 * Saves the form geometry again on every resize event.
 */
public String  _b4xpage_resize(int _width,int _height) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("220250625","=> Resize OSM Karte: "+BA.NumberToString(_width)+", "+BA.NumberToString(_height),0);
_starter._formtomap_save(_b4xpages._getnativeparent(this),_b4xpages._getpageid(this));
return "";
}
/**
 * Creates a fresh object for each field and resets the flags and the double-click state;
 * innerInitialize runs it on each call, so each call to _initialize discards the previous map
 * state.
 */
public String  _class_globals() throws Exception{
_root = new anywheresoftware.b4a.objects.B4XViewWrapper();
_fxui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_fx = new anywheresoftware.b4j.objects.JFX();
_form = new anywheresoftware.b4j.objects.Form();
_fcvmap = new b4j.udxlog_win.cvmap();
_fmap = new b4j.udxlog_win.comaputilities._tmap();
_fdlg = new b4j.udxlog_win.b4xdialog();
_fprefdlg = new b4j.udxlog_win.preferencesdialog();
_varwaszumloeschen = anywheresoftware.b4a.keywords.Common.False;
_varcentervalue = new b4j.udxlog_win.comaputilities._tmaplatlng();
// Only allocates the zoom table; its values stay 0 until _b4xpage_created runs, and with zeros
// _getzoomlevel_dist returns 0 for any positive distance.
_varzoomlevel = new double[(int) (20)];
_kartetimerdouble = new anywheresoftware.b4a.objects.Timer();
_kartetimerrun = anywheresoftware.b4a.keywords.Common.False;
_kartetemplat = 0;
_kartetemplon = 0;
return "";
}
public String  _fcvmap_centerlatlngchanged(b4j.udxlog_win.comaputilities._tmaplatlng _alatlng) throws Exception{
return "";
}
/**
 * Opens the go-to-coordinate dialog prefilled with the clicked centre and recentres the map if the
 * user confirms.
 */
public void  _fcvmap_centerlatlngclicked(b4j.udxlog_win.comaputilities._tmaplatlng _alatlng) throws Exception{
ResumableSub_fcvMap_CenterlatlngClicked rsub = new ResumableSub_fcvMap_CenterlatlngClicked(this,_alatlng);
rsub.resume(ba, null);
}
/**
 * Step machine for the dialog. Case 0 shows it and returns from resume; the dialog's completion
 * calls resume again with the response in result[0], which lands in case 5. Cases 1 and 3 then
 * decide and act, and case 4 ends.
 */
public static class ResumableSub_fcvMap_CenterlatlngClicked extends BA.ResumableSub {
public ResumableSub_fcvMap_CenterlatlngClicked(b4j.udxlog_win.osm_karte parent,b4j.udxlog_win.comaputilities._tmaplatlng _alatlng) {
this.parent = parent;
this._alatlng = _alatlng;
}
b4j.udxlog_win.osm_karte parent;
b4j.udxlog_win.comaputilities._tmaplatlng _alatlng;
Map _d = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent._fprefdlg._clear();
parent._fprefdlg._loadfromjson(anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"latlng.json"));
parent._fprefdlg._settitle("goto Lat/Lng");
_d = new Map();
// The same map is handed to the dialog and read again in case 3, so the edited lat and lng arrive
// through it.
_d = anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)("lat"),(Object)(_alatlng.fLat /*double*/ ),(Object)("lng"),(Object)(_alatlng.fLng /*double*/ )});
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._fprefdlg._showdialog(_d,"OK","CANCEL"));
this.state = 5;
return;
case 5:
this.state = 1;
_result = (Integer) result[0];
if (true) break;

case 1:
this.state = 4;
// Any answer other than the positive response, such as CANCEL, skips to case 4 and leaves the map
// as it was.
if (_result==parent._fxui.DialogResponse_Positive) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// Moves the centre without changing the zoom, then redraws.
parent._fcvmap._setcenterlatlng(parent._comaputilities._initlatlng(BA.ObjectToNumber(_d.Get((Object)("lat"))),BA.ObjectToNumber(_d.Get((Object)("lng")))));
anywheresoftware.b4a.keywords.Common.LogImpl("219857416","Draw #4",0);
parent._fcvmap._draw();
 if (true) break;

case 4:
this.state = -1;
if (true) break;

            }
        }
    }
}
public void _complete(int result) throws Exception {}
/**
 * Clicking the compass resets its direction to 0.
 */
public String  _fcvmap_compassclicked(double _direction) throws Exception{
_fcvmap._setcompassdirection(0.0);
return "";
}
public String  _fcvmap_compassdirectionchanged(double _direction) throws Exception{
return "";
}
/**
 * Builds a double click from two single clicks. The first click opens the 500 ms window and stores
 * its position, and a second click before the tick counts only if both of its coordinates lie
 * within 5 of the first. A second click farther away is ignored and neither moves nor restarts the
 * window.
 */
public String  _fcvmap_mapclicked(b4j.udxlog_win.comaputilities._tmaplatlng _alatlng) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("219988481","Map Click..\n"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_alatlng.fLat /*double*/ ))+"\n"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_alatlng.fLng /*double*/ ))+"\n"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_kartetimerrun))+"\n",0);
// first click starts the timer; a second click near the first one before it ticks is a double click
if (_kartetimerrun==anywheresoftware.b4a.keywords.Common.False) { 
_kartetemplat = _alatlng.fLat /*double*/ ;
_kartetemplon = _alatlng.fLng /*double*/ ;
_kartetimerdouble.Initialize(ba,"KarteTimerDouble",(long) (500));
_kartetimerdouble.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_kartetimerrun = anywheresoftware.b4a.keywords.Common.True;
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("219988494","Timer o.k..... \n"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.Abs(_kartetemplat-_alatlng.fLat /*double*/ )))+"\n"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.Abs(_kartetemplon-_alatlng.fLng /*double*/ )))+"",0);
// Example: a first click at 51.02, 13.40 and a second at 51.03, 13.41 differ by 0.01 in each
// coordinate, so they count as a double click; the test uses the coordinate units of the click
// value.
if (anywheresoftware.b4a.keywords.Common.Abs(_kartetemplat-_alatlng.fLat /*double*/ )<5 && anywheresoftware.b4a.keywords.Common.Abs(_kartetemplon-_alatlng.fLng /*double*/ )<5) { 
anywheresoftware.b4a.keywords.Common.LogImpl("219988499","Doppelklick",0);
_kartetimerrun = anywheresoftware.b4a.keywords.Common.False;
_kartetimerdouble.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_varcentervalue = _comaputilities._initlatlng(_alatlng.fLat /*double*/ ,_alatlng.fLng /*double*/ );
_fmap.fShowCompass /*boolean*/  = anywheresoftware.b4a.keywords.Common.False;
// Zooms in one level but never past 19, the last index of the zoom table; at 19 the zoom stays the
// same and only the centre moves.
_fcvmap._setzoomlevel((int) (anywheresoftware.b4a.keywords.Common.Min(_fcvmap._getzoomlevel()+1,19)));
_fcvmap._setcenterlatlng(_varcentervalue);
// Marks the view as changed so that _loesche_karte will restore the default map.
_varwaszumloeschen = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.LogImpl("219988513","Draw #6",0);
_fcvmap._draw();
}
 };
return "";
}
/**
 * Shows the settings menu from menu_neu.json and, on confirmation, applies the choices to the view
 * and stores them.
 */
public void  _fcvmap_menuclicked() throws Exception{
ResumableSub_fcvMap_MenuClicked rsub = new ResumableSub_fcvMap_MenuClicked(this);
rsub.resume(ba, null);
}
/**
 * Step machine. Cases 0 to 28 first walk the JSON Items to find the text of the current offline
 * option, then case 16 shows the dialog and returns; resume is called again with the response in
 * result[0] at case 29. Cases 25 and 26 are the outer loop's test and increment, and cases 27 and
 * 28 those of the inner loop.
 */
public static class ResumableSub_fcvMap_MenuClicked extends BA.ResumableSub {
public ResumableSub_fcvMap_MenuClicked(b4j.udxlog_win.osm_karte parent) {
this.parent = parent;
}
b4j.udxlog_win.osm_karte parent;
byte _tmpofflinemode = 0;
String _tmpofflinemode_string = "";
anywheresoftware.b4j.objects.collections.JSONParser _parser = null;
Map _jroot = null;
anywheresoftware.b4a.objects.collections.List _items = null;
Map _colitems = null;
String _key = "";
anywheresoftware.b4a.objects.collections.List _options = null;
String _coloptions = "";
Map _d = null;
int _result = 0;
String _s = "";
byte _b = 0;
Map _m = null;
anywheresoftware.b4a.BA.IterableList group9;
int index9;
int groupLen9;
anywheresoftware.b4a.BA.IterableList group13;
int index13;
int groupLen13;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Current offline mode as a byte; its decimal text is matched against the start of each option.
_tmpofflinemode = parent._fcvmap._getofflinemode_multi();
_tmpofflinemode_string = "";
_parser = new anywheresoftware.b4j.objects.collections.JSONParser();
_parser.Initialize(anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"menu_neu.json"));
_jroot = new Map();
_jroot = _parser.NextObject();
_items = new anywheresoftware.b4a.objects.collections.List();
// The menu file's top object must hold an Items array; each item is read as a map that carries a
// key.
_items = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_jroot.Get((Object)("Items"))));
if (true) break;

case 1:
// find the menu option that matches the current offline mode
this.state = 16;
_colitems = new Map();
group9 = _items;
index9 = 0;
groupLen9 = group9.getSize();
this.state = 25;
if (true) break;

case 3:
this.state = 4;
_key = BA.ObjectToString(_colitems.Get((Object)("key")));
if (true) break;

case 4:
this.state = 15;
// Only the item keyed OnlineOffline has options to search; any other item just advances the outer
// loop.
if (_key.equals("OnlineOffline")) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
_options = new anywheresoftware.b4a.objects.collections.List();
_options = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_colitems.Get((Object)("options"))));
if (true) break;

case 7:
this.state = 14;
group13 = _options;
index13 = 0;
groupLen13 = group13.getSize();
this.state = 27;
if (true) break;

case 9:
this.state = 10;
if (true) break;

case 10:
this.state = 13;
// Each option whose text starts with the mode number overwrites the earlier match, so the last
// match wins; if none matches, the dialog receives an empty string.
if (_coloptions.startsWith(BA.NumberToString(_tmpofflinemode))) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
_tmpofflinemode_string = _coloptions;
 if (true) break;

case 13:
this.state = 28;
anywheresoftware.b4a.keywords.Common.LogImpl("219660818","ColOptions:"+_coloptions,0);
 if (true) break;

case 14:
this.state = 15;
 if (true) break;

case 15:
this.state = 26;
 if (true) break;

case 16:
this.state = 17;
parent._fprefdlg._clear();
parent._fprefdlg._loadfromjson(anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"menu_neu.json"));
parent._fprefdlg._settitle("Settings");
_d = new Map();
// Prefills the dialog with the view's current values; ClearOffline always starts as false, and
// T_Server comes from a value kept in the main module.
_d = anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)("offlineMode"),(Object)(parent._fcvmap._getofflinemode()),(Object)("showGrid"),(Object)(parent._fcvmap._getshowgrid()),(Object)("showCenter"),(Object)(parent._fcvmap._getshowcenter()),(Object)("showCenterLatLng"),(Object)(parent._fcvmap._getshowcenterlatlng()),(Object)("showZoom"),(Object)(parent._fcvmap._getshowzoom()),(Object)("showScale"),(Object)(parent._fcvmap._getshowscale()),(Object)("OnlineOffline"),(Object)(_tmpofflinemode_string),(Object)("ClearOffline"),(Object)(anywheresoftware.b4a.keywords.Common.False),(Object)("T_Server"),(Object)(parent._main._ftilteserver)});
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._fprefdlg._showdialog(_d,"OK","CANCEL"));
this.state = 29;
return;
case 29:
this.state = 17;
_result = (Integer) result[0];
if (true) break;

case 17:
this.state = 24;
// Cases 19 to 22 run only when the dialog was confirmed; any other response jumps to case 24.
if (_result==parent._fxui.DialogResponse_Positive) { 
this.state = 19;
}if (true) break;

case 19:
this.state = 20;
// Applies each dialog field to the view, then stores the tile server choice in the main module.
parent._fcvmap._setofflinemode(BA.ObjectToBoolean(_d.Get((Object)("offlineMode"))));
parent._fcvmap._setshowgrid(BA.ObjectToBoolean(_d.Get((Object)("showGrid"))));
parent._fcvmap._setshowcenter(BA.ObjectToBoolean(_d.Get((Object)("showCenter"))));
parent._fcvmap._setshowcenterlatlng(BA.ObjectToBoolean(_d.Get((Object)("showCenterLatLng"))));
parent._fcvmap._setshowzoom(BA.ObjectToBoolean(_d.Get((Object)("showZoom"))));
parent._fcvmap._setshowscale(BA.ObjectToBoolean(_d.Get((Object)("showScale"))));
parent._main._ftilteserver /*String*/  = BA.ObjectToString(_d.Get((Object)("T_Server")));
// the selected option starts with the offline mode digit
_s = BA.ObjectToString(_d.GetDefault((Object)("OnlineOffline"),(Object)("")));
// Example: an option text that starts with "2" gives _b = 2; only the first character is parsed.
_b = (byte)(Double.parseDouble(_s.substring((int) (0),(int) (1))));
parent._fcvmap._setofflinemode_multi(_b);
anywheresoftware.b4a.keywords.Common.LogImpl("219660851","Show Center: "+BA.ObjectToString(parent._fcvmap._getshowcenter()),0);
parent._fmap.fShowCenter /*boolean*/  = parent._fcvmap._getshowcenter();
_m = new Map();
_m.Initialize();
// These keys match those read with GetDefault in _b4xpage_created and _fcvmap_ready, so the next
// start restores these settings; they are saved together as one map under OSM.
_m.Put((Object)("ShowGrid"),(Object)(parent._fcvmap._getshowgrid()));
_m.Put((Object)("ShowCenter"),(Object)(parent._fcvmap._getshowcenter()));
_m.Put((Object)("fShowCenterLatLng"),(Object)(parent._fcvmap._getshowcenterlatlng()));
_m.Put((Object)("fShowZoom"),(Object)(parent._fcvmap._getshowzoom()));
_m.Put((Object)("fShowScale"),(Object)(parent._fcvmap._getshowscale()));
_m.Put((Object)("OfflineMode_Multi"),(Object)(_b));
parent._main._setuppage._kvs._savesetupmap("OSM",_m);
if (true) break;

case 20:
this.state = 23;
// The offline store is emptied only when the dialog was confirmed with ClearOffline ticked, and
// only after the other settings were saved.
if (anywheresoftware.b4a.keywords.Common.True==BA.ObjectToBoolean(_d.GetDefault((Object)("ClearOffline"),(Object)(anywheresoftware.b4a.keywords.Common.False)))) { 
this.state = 22;
}if (true) break;

case 22:
this.state = 23;
parent._fcvmap._emptydb();
 if (true) break;

case 23:
this.state = 24;
 if (true) break;

case 24:
this.state = -1;
if (true) break;

case 25:
this.state = 16;
if (index9 < groupLen9) {
this.state = 3;
_colitems = (Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap)(group9.Get(index9)));
}if (true) break;

case 26:
this.state = 25;
index9++;
if (true) break;

case 27:
this.state = 14;
if (index13 < groupLen13) {
this.state = 9;
_coloptions = BA.ObjectToString(group13.Get(index13));}
if (true) break;

case 28:
this.state = 27;
index13++;
if (true) break;

            }
        }
    }
}
/**
 * Runs when the view is ready: it hands the view the _fmap built in _b4xpage_created, applies the
 * stored centre flag and draws for the first time.
 */
public String  _fcvmap_ready() throws Exception{
_fcvmap._setmap(_fmap);
_fmap.fShowCompass /*boolean*/  = anywheresoftware.b4a.keywords.Common.False;
_fcvmap._setshowcenter(_servicemodul._bintobool(((int)(anywheresoftware.b4a.BA.ObjectToNumber(_main._setuppage._kvs._osm_key.GetDefault((Object)("ShowCenter"),(Object)(0)))))));
anywheresoftware.b4a.keywords.Common.LogImpl("219398666","Draw #3",0);
_fcvmap._draw();
return "";
}
/**
 * Only logs the distance the view reports for 128 pixels.
 */
public String  _fcvmap_scaleclicked(double _meters_128px_) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("219791873","128px = \t"+BA.NumberToString(_meters_128px_)+" meters",0);
return "";
}
/**
 * Collects the data and type of every shape under the click and shows at most one message box. The
 * types are joined without a separator, and a box appears only when the result is exactly line or
 * image, so a click on a line and an image together (lineimage) or on no shape (an empty string)
 * shows nothing.
 */
public String  _fcvmap_shapesclicked(b4j.udxlog_win.comaputilities._tmaplatlng _alatlng,anywheresoftware.b4a.objects.collections.List _lst) throws Exception{
String _shape_data = "";
String _shape_type = "";
int _i = 0;
_shape_data = "";
_shape_type = "";
{
final int step3 = 1;
final int limit3 = (int) (_lst.getSize()-1);
for (_i = (int) (0) ; (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = ((int)(0 + _i + step3)) ) {
// getShape_Data and getShape_Type are called by name on each shape object; each data text is
// followed by a newline.
_shape_data = _shape_data+""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_lst.Get(_i),"getShape_Data"))+""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("","\n")+"";
_shape_type = _shape_type+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_lst.Get(_i),"getShape_Type"));
 }
};
anywheresoftware.b4a.keywords.Common.LogImpl("219922955","-+-+-+-+-+-+-+-+-",0);
anywheresoftware.b4a.keywords.Common.LogImpl("219922956",_shape_data,0);
anywheresoftware.b4a.keywords.Common.LogImpl("219922957",_shape_type,0);
anywheresoftware.b4a.keywords.Common.LogImpl("219922958","-+-+-+-+-+-+-+-+-",0);
// A line shows its data titled Info; an image shows its data titled Berg.
switch (BA.switchObjectToInt(_shape_type,"line","image")) {
case 0: 
_fxui.MsgboxAsync(ba,_shape_data,"Info");
 break;
case 1: 
_fxui.MsgboxAsync(ba,_shape_data,"Berg");
 break;
}
return "";
}
public String  _fcvmap_zoomlevelchanged(int _newzoomlevel) throws Exception{
return "";
}
/**
 * Picks the deepest zoom at which a distance in km fits the form both vertically and horizontally,
 * using the metres-per-pixel table. Example: 100 km on a form 800 high and 1000 wide needs 125
 * m/px in height and 100 m/px in width; level 10 (152.746) is the last entry above both, so the
 * result is 10.
 */
public byte  _getzoomlevel_dist(double _entfernung,int _richtung) throws Exception{
double _breite = 0;
double _hoehe = 0;
int _i = 0;
byte _zoomlevel_y = 0;
byte _zoomlevel_x = 0;
int _lw = 0;
int _lh = 0;
int _result = 0;
_breite = 0;
_hoehe = 0;
_i = 0;
_zoomlevel_y = 0;
_zoomlevel_x = 0;
_lw = 0;
_lh = 0;
_result = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("219333121","getZoomLevel",_fxui.Color_Blue);
// metres per pixel needed to fit the distance into the form
_hoehe = (_entfernung*1000)/(double)_form.getHeight();
_breite = (_entfernung*1000)/(double)_form.getWidth();
{
final int step5 = 1;
final int limit5 = (int) (19);
// The table falls as the level rises, so each test holds up to some level and the last level where
// it holds wins; if the need is at least 156412 m/px, no test holds and the level stays 0.
for (_i = (int) (0) ; (step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5); _i = ((int)(0 + _i + step5)) ) {
if (_hoehe<_varzoomlevel[_i]) { 
_zoomlevel_y = (byte) (_i);
 };
if (_breite<_varzoomlevel[_i]) { 
_zoomlevel_x = (byte) (_i);
 };
 }
};
// The smaller of the two levels fits both dimensions.
_result = (int) (anywheresoftware.b4a.keywords.Common.Min(_zoomlevel_y,_zoomlevel_x));
if (true) return (byte) (_result);
return 0;
}
/**
 * Must be called before any other method: it creates the field objects through innerInitialize and
 * returns this instance.
 */
public Object  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
anywheresoftware.b4a.keywords.Common.LogImpl("219005441","Init OSM #1",0);
return this;
}
/**
 * Fires 500 ms after a first click that got no matching second click, closes the double-click
 * window and disables the timer so that it ticks once for each opened window.
 */
public String  _kartetimerdouble_tick() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("220054017","KarteTimerDouble_Tick",0);
_kartetimerrun = anywheresoftware.b4a.keywords.Common.False;
_kartetimerdouble.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Restores the default map centred on 51, 13 at zoom 9 with no shapes, but only when
 * _varwaszumloeschen says the view was changed; because the flag is cleared at the end, a second
 * call does nothing.
 */
public String  _loesche_karte() throws Exception{
anywheresoftware.b4a.objects.collections.List _lst = null;
b4j.udxlog_win.comaputilities._tmaplatlng _center = null;
if (_varwaszumloeschen==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.LogImpl("219267586","L\u00f6sche Karte",0);
_lst = new anywheresoftware.b4a.objects.collections.List();
_lst.Initialize();
_fmap.Initialize();
_center = _comaputilities._initlatlng(51.0,13.0);
_fmap = _comaputilities._initmap(_center,(int) (9),0.0,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True,_lst,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False,_comaputilities._initgps(_comaputilities._initlatlng(0.0,0.0),(int) (0)));
_fcvmap._setmap(_fmap);
_fcvmap._setshowcenter(_servicemodul._bintobool(((int)(anywheresoftware.b4a.BA.ObjectToNumber(_main._setuppage._kvs._osm_key.GetDefault((Object)("ShowCenter"),(Object)(0)))))));
_fmap.fShowCompass /*boolean*/  = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.LogImpl("219267601","Draw #2",0);
_fcvmap._draw();
_varwaszumloeschen = anywheresoftware.b4a.keywords.Common.False;
 };
return "";
}
/**
 * Handles the mouse wheel on the root pane, changes the zoom by one level for each event and
 * returns Null as the handler result.
 */
public Object  _scroll_event(String _eventname,Object[] _eventdata) throws Exception{
anywheresoftware.b4j.object.JavaObject _eventwrapper = null;
_eventwrapper = new anywheresoftware.b4j.object.JavaObject();
_eventwrapper = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(_eventwrapper, (_eventdata[(int) (0)]));
anywheresoftware.b4a.keywords.Common.LogImpl("219136514","Scroll Event: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",((_eventwrapper.RunMethod("getDeltaY",(Object[])(anywheresoftware.b4a.keywords.Common.Null)))))+"",0);
// wheel down zooms out, wheel up zooms in
if (anywheresoftware.b4a.BA.ObjectToNumber(_eventwrapper.RunMethod("getDeltaY",(Object[])(anywheresoftware.b4a.keywords.Common.Null)))<0) { 
_fcvmap._setzoomlevel((int) (_fcvmap._getzoomlevel()-1));
_fcvmap._draw();
 }else {
// A delta of exactly 0 also lands here and zooms in.
_fcvmap._setzoomlevel((int) (_fcvmap._getzoomlevel()+1));
_fcvmap._draw();
 };
return anywheresoftware.b4a.keywords.Common.Null;
}
/**
 * Draws a red line from LatVon/LonVon to LatZum/LonZum in _params with pins at both ends, picks a
 * zoom from their distance and centres the map on the midpoint. The optional keys NameZum,
 * NameVon, NameLine and Band fall back to Ziel, Home, an empty string and 2m.
 */
public String  _zeichne_karte_line(Map _params) throws Exception{
double _lon1 = 0;
double _lat1 = 0;
double _dbla = 0;
double _dblr = 0;
double _dbldiff = 0;
double _dbld = 0;
double _dbldvon = 0;
double _dblbearing = 0;
double _dblmod = 0;
int _rng = 0;
String _colorhex = "";
Object _colorhex_clr = null;
String _nameabfl = "";
Object _nameabfl_clr = null;
Object _distance_clr = null;
Object _bearing_clr = null;
int _x = 0;
double _teiler = 0;
StringBuilderWrapper _imgname = null;
String _imgfile = "";
String _cs_abfl = "";
SQL _sql_stat = null;
Map _files2 = null;
Map _files = null;
Map _files3 = null;
int _i = 0;
String _bandfarbe = "";
List _shapes = null;
byte _zoomlevel = 0;
b4j.udxlog_win.comaputilities._tmaptilenumberoffset _vy = null;
b4j.udxlog_win.comaputilities._tmaptilenumberoffset _vx = null;
b4j.udxlog_win.comaputilities._tmaptilenumberoffset _zy = null;
b4j.udxlog_win.comaputilities._tmaptilenumberoffset _zx = null;
_lon1 = 0;
_lat1 = 0;
_dbla = 0;
_dblr = 0;
_dbldiff = 0;
_dbld = 0;
_dbldvon = 0;
_dblbearing = 0;
_dblmod = 0;
_rng = 0;
_colorhex = "";
_nameabfl = "";
_x = 0;
_teiler = 0;
_cs_abfl = "";
anywheresoftware.b4a.keywords.Common.LogImpl("219202049","Zeichne_Karte_Linie",0);
anywheresoftware.b4a.keywords.Common.LogImpl("219202050",BA.ObjectToString(_params),0);
_dbla = 0;
_dblr = 0;
_dbldiff = 0;
// great-circle distance in km: earth radius times central angle
_dbld = 6378.137;
// Spherical law of cosines for the cosine of the central angle. Example: two points on the equator
// at longitudes 0 and 1 give cos(1°), an angle of 0.017453 rad and 6378.137 × 0.017453 ≈ 111.3 km.
_dbldvon = anywheresoftware.b4a.keywords.Common.SinD(BA.ObjectToNumber(_params.Get((Object)("LatVon"))))*anywheresoftware.b4a.keywords.Common.SinD(BA.ObjectToNumber(_params.Get((Object)("LatZum"))))+anywheresoftware.b4a.keywords.Common.CosD(BA.ObjectToNumber(_params.Get((Object)("LatVon"))))*anywheresoftware.b4a.keywords.Common.CosD(BA.ObjectToNumber(_params.Get((Object)("LatZum"))))*anywheresoftware.b4a.keywords.Common.CosD(BA.ObjectToNumber(_params.Get((Object)("LonVon")))-BA.ObjectToNumber(_params.Get((Object)("LonZum"))));
_dbldvon = anywheresoftware.b4a.keywords.Common.ACos(_dbldvon);
_dbld = _dbld*_dbldvon;
_dblbearing = 0;
// The sign of sin(LonZum − LonVon) decides whether the target lies east (bearing 0 to 180°) or
// west, in which case the angle is subtracted from 2π. Example: from 0,0 to 0,1 the numerator is
// 0, acos gives π/2 and the bearing becomes 90°.
if ((anywheresoftware.b4a.keywords.Common.SinD(BA.ObjectToNumber(_params.Get((Object)("LonZum")))-BA.ObjectToNumber(_params.Get((Object)("LonVon")))))>=0) { 
_dblbearing = anywheresoftware.b4a.keywords.Common.ACos((anywheresoftware.b4a.keywords.Common.SinD(BA.ObjectToNumber(_params.Get((Object)("LatZum"))))-anywheresoftware.b4a.keywords.Common.SinD(BA.ObjectToNumber(_params.Get((Object)("LatVon"))))*anywheresoftware.b4a.keywords.Common.Cos(_dbldvon))/(anywheresoftware.b4a.keywords.Common.Sin(_dbldvon)*anywheresoftware.b4a.keywords.Common.CosD(BA.ObjectToNumber(_params.Get((Object)("LatVon"))))));
 }else {
_dblbearing = 2*anywheresoftware.b4a.keywords.Common.PI-anywheresoftware.b4a.keywords.Common.ACos((anywheresoftware.b4a.keywords.Common.SinD(BA.ObjectToNumber(_params.Get((Object)("LatZum"))))-anywheresoftware.b4a.keywords.Common.SinD(BA.ObjectToNumber(_params.Get((Object)("LatVon"))))*anywheresoftware.b4a.keywords.Common.Cos(_dbldvon))/(anywheresoftware.b4a.keywords.Common.Sin(_dbldvon)*anywheresoftware.b4a.keywords.Common.CosD(BA.ObjectToNumber(_params.Get((Object)("LatVon"))))));
 };
// Converts the bearing from radians to degrees.
_dblbearing = _dblbearing*(180/(double)anywheresoftware.b4a.keywords.Common.PI)*10/(double)10;
_dblmod = 0;
// Reduces the bearing to its angle within its quarter, 0 to 90; for example, 135° gives 45 and
// 300° gives 30.
if (_dblbearing<=90) { 
anywheresoftware.b4a.keywords.Common.LogImpl("219202074","<=90",0);
_dblmod = _dblbearing;
 }else if(_dblbearing<=180) { 
_dblmod = _dblbearing-90;
 }else if(_dblbearing<=270) { 
_dblmod = _dblbearing-180;
 }else {
_dblmod = _dblbearing-270;
 };
// The quarter angle is rounded to a whole number and any grouping commas are removed before it is
// passed as the direction; the zoom is derived from the distance and the form size.
_rng = (int) (_getzoomlevel_dist(_dbld,(int)(Double.parseDouble(anywheresoftware.b4a.keywords.Common.NumberFormat(_dblmod,(int) (1),(int) (0)).replace(",","")))));
anywheresoftware.b4a.keywords.Common.LogImpl("219202091","xxxxx",0);
anywheresoftware.b4a.keywords.Common.LogImpl("219202107",BA.ObjectToString(_params.GetDefault((Object)("Band"),(Object)("2m"))),0);
anywheresoftware.b4a.keywords.Common.LogImpl("219202109","XXXXXX",0);
// Default pin for the target, kept when no statistics apply or when the band is none of the four
// handled below.
_imgfile = "pin_multi.png";
_imgname = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_imgname.Initialize();
// The target label falls back to the target name, or to Ziel when no name is given.
_cs_abfl = BA.ObjectToString(_params.GetDefault((Object)("NameZum"),(Object)("Ziel")));
try {
// with statistics for the target, its label and pin colours come from the database
if (anywheresoftware.b4a.keywords.Common.File.Exists(_starter._pfad_karten,"Statistik.db")==anywheresoftware.b4a.keywords.Common.True && (_params.GetDefault((Object)("NameZum"),(Object)("Ziel"))).equals((Object)("Ziel"))==anywheresoftware.b4a.keywords.Common.False) { 
_sql_stat = new anywheresoftware.b4j.objects.SQL();
_sql_stat.InitializeSQLite(_starter._pfad_karten,"Statistik.db",anywheresoftware.b4a.keywords.Common.False);
_files2 = new Map();
// Rows 1 and 2 of TimeStamp are read here, and _files3 below holds the StatistikZum result of a
// LIKE search on the target name; values are then fetched by lower-case column names.
_files2 = _dbutils._executemap(_sql_stat,"SELECT * FROM TimeStamp WHERE ID = 1",(String[])(anywheresoftware.b4a.keywords.Common.Null));
anywheresoftware.b4a.keywords.Common.LogImpl("219202122",BA.ObjectToString(_files2),0);
_files = new Map();
_files = _dbutils._executemap(_sql_stat,"SELECT * FROM TimeStamp WHERE ID = 2",(String[])(anywheresoftware.b4a.keywords.Common.Null));
anywheresoftware.b4a.keywords.Common.LogImpl("219202125",BA.ObjectToString(_files),0);
_files3 = new Map();
_files3 = _dbutils._executemap(_sql_stat,"SELECT * FROM StatistikZum WHERE Berg LIKE ?",new String[]{"%"+BA.ObjectToString(_params.GetDefault((Object)("NameZum"),(Object)("Ziel")))+"%"});
anywheresoftware.b4a.keywords.Common.LogImpl("219202128",BA.ObjectToString(_files3),0);
// The label becomes the Berg value, the date and time from TimeStamp row 1, and for each band a
// value and a call count, one band per line.
_cs_abfl = anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_files3.Get((Object)("berg")))+", Statistikwerte von: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_files2.Get((Object)("datum")))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_files2.Get((Object)("zeit")))+"\n2m  : "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_files3.Get((Object)("m2")))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_files3.Get((Object)("m2_calls")))+"  \n70cm: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_files3.Get((Object)("cm70")))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_files3.Get((Object)("cm70_calls")))+"\n23cm: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_files3.Get((Object)("cm23")))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_files3.Get((Object)("cm23_calls")))+"\n13cm: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_files3.Get((Object)("cm13")))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_files3.Get((Object)("cm13_calls")))+"";
_imgname.Append("pin_");
_i = (int) (0);
// 2m and 70cm start the loop at 1, 23cm and 13cm at 3; any other band leaves _i at 0 and keeps
// pin_multi.png.
switch (BA.switchObjectToInt(_params.GetDefault((Object)("Band"),(Object)("2m")),"2m","70cm","23cm","13cm")) {
case 0: 
case 1: 
anywheresoftware.b4a.keywords.Common.LogImpl("219202140","2/70",0);
_i = (int) (1);
 break;
case 2: 
case 3: 
anywheresoftware.b4a.keywords.Common.LogImpl("219202143","23/13",0);
_i = (int) (3);
 break;
}
// pin image name holds one colour letter for each band of the pair
if (_i > 0) {
{
final int step47 = 1;
final int limit47 = (int) (_i+1);
// Runs two passes, at _i and _i+1, and puts an underscore before the second colour letter.
// Example: band 70cm with m2 = X and cm70 = - gives pin_g_b.png.
for (_i = _i ; (step47 > 0 && _i <= limit47) || (step47 < 0 && _i >= limit47); _i = ((int)(0 + _i + step47)) ) {
_bandfarbe = "";
switch (_i) {
case 1: 
_bandfarbe = BA.ObjectToString(_files3.Get((Object)("m2")));
 break;
case 2: 
_imgname.Append("_");
_bandfarbe = BA.ObjectToString(_files3.Get((Object)("cm70")));
 break;
case 3: 
_bandfarbe = BA.ObjectToString(_files3.Get((Object)("cm23")));
 break;
case 4: 
_imgname.Append("_");
_bandfarbe = BA.ObjectToString(_files3.Get((Object)("cm13")));
 break;
}
// Each band value maps to one letter: - to b, X to g, 5 to r and anything else to y.
switch (BA.switchObjectToInt(_bandfarbe,"-","X","5")) {
case 0: 
_imgname.Append("b");
 break;
case 1: 
_imgname.Append("g");
 break;
case 2: 
_imgname.Append("r");
 break;
default: 
_imgname.Append("y");
 break;
}
 }
};
_imgname.Append(".png");
_imgfile = _imgname.ToString();
 }
 };
}
catch (Exception e70) {
// A failure anywhere in the lookup is recorded and logged, and drawing continues with whatever
// label and image name were set before it.
ba.setLastException(e70);
anywheresoftware.b4a.keywords.Common.LogImpl("219202181",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
// the statistics database is closed after a normal run and after an error alike
if (_sql_stat != null) _sql_stat.Close();
// Four shapes in this order: the red 2-dip line named by NameLine, an orange pin labelled PointX
// and a pink pin labelled with NameVon (both at the start point), and the chosen pin with the
// built label at the target.
_shapes = new anywheresoftware.b4a.objects.collections.List();
_shapes.Initialize();
_shapes.Add((Object)(_comaputilities._instanceshapeline(_fcvmap,_comaputilities._initshapeline(_comaputilities._initlatlng(BA.ObjectToNumber(_params.Get((Object)("LatVon"))),BA.ObjectToNumber(_params.Get((Object)("LonVon")))),_comaputilities._initlatlng(BA.ObjectToNumber(_params.Get((Object)("LatZum"))),BA.ObjectToNumber(_params.Get((Object)("LonZum")))),_fxui.Color_Red,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)),_params.GetDefault((Object)("NameLine"),(Object)(""))))));
_shapes.Add((Object)(_comaputilities._instanceshapeimage(_fcvmap,_comaputilities._initshapeimage(_comaputilities._initlatlng(BA.ObjectToNumber(_params.Get((Object)("LatVon"))),BA.ObjectToNumber(_params.Get((Object)("LonVon")))),_fxui.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"pin-orange-dot.png",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)),anywheresoftware.b4a.keywords.Common.True),0.0,"PointX"))));
_shapes.Add((Object)(_comaputilities._instanceshapeimage(_fcvmap,_comaputilities._initshapeimage(_comaputilities._initlatlng(BA.ObjectToNumber(_params.Get((Object)("LatVon"))),BA.ObjectToNumber(_params.Get((Object)("LonVon")))),_fxui.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"pin-pink-dot.png",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)),anywheresoftware.b4a.keywords.Common.True),0.0,_params.GetDefault((Object)("NameVon"),(Object)("Home"))))));
_shapes.Add((Object)(_comaputilities._instanceshapeimage(_fcvmap,_comaputilities._initshapeimage(_comaputilities._initlatlng(BA.ObjectToNumber(_params.Get((Object)("LatZum"))),BA.ObjectToNumber(_params.Get((Object)("LonZum")))),_fxui.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_imgfile,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)),anywheresoftware.b4a.keywords.Common.True),0.0,_cs_abfl))));
_fmap.Initialize();
_zoomlevel = (byte) (_rng);
// Tile numbers and in-tile offsets of both points at the chosen zoom; only the two latitude
// offsets are tested below.
_vy = _fcvmap._lattotiley(BA.ObjectToNumber(_params.Get((Object)("LatVon"))),_zoomlevel);
_vx = _fcvmap._lngtotilex(BA.ObjectToNumber(_params.Get((Object)("LonVon"))),_zoomlevel);
_zy = _fcvmap._lattotiley(BA.ObjectToNumber(_params.Get((Object)("LatZum"))),_zoomlevel);
_zx = _fcvmap._lngtotilex(BA.ObjectToNumber(_params.Get((Object)("LonZum"))),_zoomlevel);
anywheresoftware.b4a.keywords.Common.LogImpl("219202201","vY: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_vy))+"\nvX: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_vx))+"\nzY: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_zy))+"\nzX: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_zx))+"",0);
// a point too close to a tile edge: zoom out one level
if (_vy.fOffset /*double*/ <50 || _zy.fOffset /*double*/ <50) { 
anywheresoftware.b4a.keywords.Common.LogImpl("219202207","--->> Zoom -1 wegen Offset",0);
_zoomlevel = (byte) (_zoomlevel-1);
_vy = _fcvmap._lattotiley(BA.ObjectToNumber(_params.Get((Object)("LatVon"))),_zoomlevel);
_vx = _fcvmap._lngtotilex(BA.ObjectToNumber(_params.Get((Object)("LonVon"))),_zoomlevel);
_zy = _fcvmap._lattotiley(BA.ObjectToNumber(_params.Get((Object)("LatZum"))),_zoomlevel);
_zx = _fcvmap._lngtotilex(BA.ObjectToNumber(_params.Get((Object)("LonZum"))),_zoomlevel);
anywheresoftware.b4a.keywords.Common.LogImpl("219202214","vY: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_vy))+"\nvX: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_vx))+"\nzY: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_zy))+"\nzX: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_zx))+"",0);
 };
// Centres on the plain average of the two latitudes and of the two longitudes.
_varcentervalue = _comaputilities._initlatlng((BA.ObjectToNumber(_params.Get((Object)("LatVon")))+BA.ObjectToNumber(_params.Get((Object)("LatZum"))))/(double)2,(BA.ObjectToNumber(_params.Get((Object)("LonVon")))+BA.ObjectToNumber(_params.Get((Object)("LonZum"))))/(double)2);
// The new map carries the shapes list, so the line and the pins appear once _setmap and _draw have
// run.
_fmap = _comaputilities._initmap(_varcentervalue,(int) (_zoomlevel),0.0,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True,_shapes,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False,_comaputilities._initgps(_comaputilities._initlatlng(0.0,0.0),(int) (0)));
_fcvmap._setmap(_fmap);
_fcvmap._setshowcenter(_servicemodul._bintobool(((int)(anywheresoftware.b4a.BA.ObjectToNumber(_main._setuppage._kvs._osm_key.GetDefault((Object)("ShowCenter"),(Object)(0)))))));
_fmap.fShowCompass /*boolean*/  = anywheresoftware.b4a.keywords.Common.False;
// Marks the view as changed so that _loesche_karte will later restore the default map.
_varwaszumloeschen = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.LogImpl("219202237","Draw #1",0);
_fcvmap._draw();
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
	return _b4xpage_created((B4XViewWrapper) args[0]);
return BA.SubDelegator.SubNotFound;
}
}
