/*
 * Holds the program's shared state in static fields and fills it at start-up. _process_globals
 * creates the collections, SQL handles and HTML page fragments, and every later sub relies on
 * those objects existing. _start_genlisten then loads the prefix and continent lists, the
 * association maps, the GMA reference groups, the mountain list, the GMA locators, the column
 * aliases and the character replacement table, and it runs the CallListe sub by name to prepare
 * calls.db and the call list. Window geometry goes through _windowposm and the WindowPos.udx file:
 * two save subs write to it and _setformfrommap reads from a map passed in. _modemaps_init fills
 * the mode lookup tables on its own.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.SQL;

import javafx.stage.Screen;

/**
 * Every field and sub here is static, so all callers share one copy of the state. mostCurrent is
 * the one instance the runtime keeps of the class.
 */
public class starter {
	public static starter mostCurrent = new starter();
	/**
	 * The runtime context created in the static block. Each catch block stores its exception on it
	 * with setLastException, and _setformfrommap reads it back through LastException(ba) to log
	 * it.
	 */
	public static BA ba;
	
	static {
		// The context is built from this package and class name with no parent. loadHtSubs then
		// registers the class's subs, so they can be looked up by name, which the CallSubNew call
		// in _start_genlisten depends on.
		ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.starter", null);
		ba.loadHtSubs(starter.class);
		
        // The SHELL and CREATE events are raised only when the context class name ends in ShellBA.
        // Otherwise the static block does nothing after registering the subs.
        if (ba.getClass().getName().endsWith("ShellBA")) {
            ba.raiseEvent2(null, true, "SHELL", false);
            ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.starter", ba);
        }
        
	}
	/**
	 * Returns the class object that CallSubNew in _start_genlisten passes in to find the CallListe
	 * sub.
	 */
	public static Class<?> getObject() {
		return starter.class;
	}

	public static Common __c =null;
	public static JFX _fx =null;
	public static bctoast _toast =null;
	/**
	 * Holds window geometry under keys of the form target_left, target_top, target_width,
	 * target_height and target_iconified. Both save subs write the whole map to WindowPos.udx each
	 * time they run, so the file ends up with the map's full contents, not just one window.
	 */
	public static Map _windowposm =null;
	public static Map _windowposd =null;
	/**
	 * The DDL for the log table: an autoincrement id followed by fourteen text columns. Those
	 * columns appear in the same order as the names _process_globals puts into _colname.
	 */
	public static String _tablegenquery ="";
	public static List _varprefixlist =null;
	/**
	 * Seven prefix groups, tagged 1, 2, 3, 2_a, 2_b, 3_a and 3_b in gma_references.txt.
	 * _start_genlisten fills them from that file or, if reading fails, from fixed backup arrays.
	 */
	public static List _varrefprefix_1 =null;
	public static List _varrefprefix_2 =null;
	public static List _varrefprefix_3 =null;
	public static List _varrefprefix_2_a =null;
	public static List _varrefprefix_2_b =null;
	public static List _varrefprefix_3_a =null;
	public static List _varrefprefix_3_b =null;
	public static Map _liste_gma =null;
	public static String _liste_gma_pos ="";
	public static List _liste_gma_ar =null;
	public static String _liste_gma_ar_trenner ="";
	public static Map _sota_assoz =null;
	public static List _liste_berge =null;
	/**
	 * When _callliste reads a file, this list is replaced by the one ReadList returns, not
	 * refilled. Only the Auto mode adds rows one by one to the list initialized there.
	 */
	public static List _liste_calls =null;
	/**
	 * Set by _start_genlisten from a header line of the mountain list that contains #. It becomes
	 * a single space when there is no such line, and stays unchanged when the list is empty.
	 */
	public static String _vers_bergliste ="";
	public static List _varcotadllist =null;
	public static List _variotalist =null;
	public static List _variotalist_2 =null;
	public static List _vartplist =null;
	public static Map _varcountryassoz =null;
	/**
	 * Call name, locator and QSL maps. Each is replaced by the map that
	 * _service_zusatz_info._readmapnamen returns for its key word.
	 */
	public static Map _callname =null;
	public static Map _callloc =null;
	public static Map _callqsl =null;
	public static String _varfilter ="";
	public static String _varfilterold ="";
	public static SQL _sql_t =null;
	public static String _sql_t_datei ="";
	public static String _pfad_syslog ="";
	public static String _pfad_service ="";
	public static String _pfad_karten ="";
	/**
	 * Three run flags. _process_globals sets all three false, and no sub in this class ever sets
	 * them true.
	 */
	public static boolean _progdialogspin_run =false;
	public static boolean _progdialogalt_run =false;
	public static boolean _progdialogbar_run =false;
	public static String _vardatumtrenn ="";
	public static byte _vardatumposd =0;
	public static byte _vardatumposm =0;
	public static byte _vardatumposy =0;
	/**
	 * _colnamealias gets localized header names in _start_genlisten, while _colname keeps the
	 * fixed database column names.
	 */
	public static String[] _colnamealias =null;
	public static String[] _colname =null;
	public static Map _mreplace =null;
	/**
	 * Fragments of two map pages. The OpenLayers page is _karte_html_grund, then inserted feature
	 * code, then _karte_html_ende_1 and _karte_html_ende_2. The Leaflet page is
	 * _karte_html_leaflet_head, then inserted band data, then _karte_html_leaflet.
	 */
	public static String _karte_html_grund ="";
	public static String _karte_html_ende_1 ="";
	public static String _karte_html_ende_2 ="";
	public static String _karte_html_leaflet_head ="";
	public static String _karte_html_leaflet ="";
	/**
	 * Opened at the start of each _callliste run and closed at its end, so it is not held open
	 * between runs.
	 */
	public static SQL _sql_calls =null;
	/**
	 * _mode_map, _mode_cbr and _mode_edi are filled only by _modemaps_init. _data_edi and
	 * _data_cbr are only created empty in _process_globals.
	 */
	public static Map _mode_map =null;
	public static Map _mode_cbr =null;
	public static Map _mode_edi =null;
	public static Map _data_edi =null;
	public static Map _data_cbr =null;
	/**
	 * References to the program's other modules. They are declared null here and never assigned in
	 * this class, but _callliste and _start_genlisten reach through _main, _service_zusatz_info
	 * and _servicemodul.
	 */
	public static b4j.example.cssutils _cssutils =null;
	public static b4j.example.dateutils _dateutils =null;
	public static b4j.udxlog_win.main _main =null;
	public static b4j.udxlog_win.servicemodul _servicemodul =null;
	public static b4j.udxlog_win.dbutils _dbutils =null;
	public static b4j.udxlog_win.service_zusatz_info _service_zusatz_info =null;
	public static b4j.udxlog_win.karte _karte =null;
	public static b4j.udxlog_win.comaputilities _comaputilities =null;
	public static b4j.udxlog_win.dxcc_modul _dxcc_modul =null;
	public static b4j.udxlog_win.eqsl_upload _eqsl_upload =null;
	public static b4j.udxlog_win.get_gma_refs _get_gma_refs =null;
	public static b4j.udxlog_win.gpx_modul _gpx_modul =null;
	public static b4j.udxlog_win.gpx_service _gpx_service =null;
	public static b4j.udxlog_win.loc_service _loc_service =null;
	public static b4j.udxlog_win.logcheck _logcheck =null;
	public static b4j.udxlog_win.merge_service _merge_service =null;
	public static b4j.udxlog_win.setup _setup =null;
	public static b4xcollections _b4xcollections =null;
	public static b4xpages _b4xpages =null;
	public static httputils2service _httputils2service =null;
	public static xuiviewsutils _xuiviewsutils =null;

/**
 * Opens or creates calls.db in _pfad_service, trims its Calls table and fills _liste_calls with the
 * call list chosen by the setup value "Setup_Pos_CallListe". Always returns an empty string.
 */
public static String  _callliste() throws Exception{
anywheresoftware.b4a.objects.collections.List _mapinhalt = null;
int _i = 0;
String _em = "";
long _jetzt = 0L;
boolean _autoliste = false;
SQL.ResultSetWrapper _callquery = null;
Common.LogImpl("228704769","=== Lade Call Liste ===",0);
// Chooses between maintaining an existing database and creating a new one seeded from the bundled
// callliste.txt. A new database skips the counter cap and the age cleanup, since every seeded row
// carries the current time.
if (anywheresoftware.b4a.keywords.Common.File.Exists(_pfad_service,"calls.db")) { 
Common.LogImpl("228704772","=C== Existiert, Counter begrenzen und alte Löschen",0);
// False means the file is opened, not created. The create flag is only passed in the else branch,
// after File.Exists has reported the file missing.
_sql_calls.InitializeSQLite(_pfad_service,"calls.db",anywheresoftware.b4a.keywords.Common.False);
// Caps every counter at 10, so a row at 37 becomes 10 while one at 7 stays 7. The Auto list below
// selects rows with at least 5. The cleanup that follows subtracts 86400000 ms per day times 380,
// which is 32,832,000,000 ms, from the current time in long arithmetic. It then deletes older rows
// unless DontDelete is 1.
_sql_calls.ExecNonQuery("UPDATE Calls SET Counter = 10 WHERE Counter > 10");
// drop calls not heard for 380 days unless they are marked to be kept
_sql_calls.ExecNonQuery("DELETE FROM Calls WHERE LastHeard < "+Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.DateTime.getNow()-86400000L*380L))+" AND DontDelete <> 1");
 }else {
Common.LogImpl("228704777","=C== Wird angelegt",0);
_sql_calls.InitializeSQLite(_pfad_service,"calls.db",anywheresoftware.b4a.keywords.Common.True);
// Call is the primary key, so the INSERT OR REPLACE in the seeding loop overwrites a duplicate
// line of the list instead of failing on it.
_sql_calls.ExecNonQuery("CREATE TABLE IF NOT EXISTS Calls (Call TEXT PRIMARY KEY,LastHeard INTEGER, Counter INTEGER, DontDelete INTEGER)");
_mapinhalt = new anywheresoftware.b4a.objects.collections.List();
// Seeds from the bundled list. The List created on the line before is discarded at once for the
// one ReadList returns.
_mapinhalt = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"callliste.txt");
_jetzt = 0L;
// One timestamp is taken for all seeded rows. They therefore share the same LastHeard and all
// reach the 380-day limit together unless DontDelete is set to 1 for some of them.
_jetzt = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
Common.LogImpl("228704783",BA.NumberToString(_jetzt),0);
{
final int step9 = 1;
// The limit is size minus 1, so an empty file gives -1 and the loop body never runs, leaving the
// new table empty.
final int limit9 = (int) (_mapinhalt.getSize()-1);
for (_i = 0 ; (step9 > 0 && _i <= limit9) || (step9 < 0 && _i >= limit9); _i = ((int)(0 + _i + step9)) ) {
_em = BA.ObjectToString(_mapinhalt.Get(_i));
// Blank or whitespace-only lines are skipped. Every other line is trimmed and inserted with
// Counter 5 and DontDelete 0, which already meets the Auto list's threshold of 5.
if (_em.trim().length()>0) { 
_sql_calls.ExecNonQuery2("INSERT OR REPLACE INTO Calls VALUES (?, ?, 5, 0)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_em.trim()),(Object)(_jetzt)}));
 };
 }
};
 };
// Re-initializing clears any list left from an earlier run before the mode is chosen. Auto mode
// therefore starts from an empty list, and a failed external read leaves the list empty.
_liste_calls.Initialize();
// The setup value is matched against Extern and Auto and gives index 0 or 1. Any other value,
// including the default Intern, gives -1 and falls to the default branch. For example, Auto
// selects the database query and Intern loads the bundled file.
try { _em = BA.ObjectToString(_main._setuppage._kvs._setupkey.GetDefault((Object)("Setup_Pos_CallListe"),(Object)("Intern")));
switch (BA.switchObjectToInt(_em,"Extern","Auto")) {
case 0: {
Common.LogImpl("228704801","=C== Lade exteren Call Liste",0);
// The external list is read from the Listen folder under the log path, joined with the system
// separator from _main.
_liste_calls = anywheresoftware.b4a.keywords.Common.File.ReadList(_main._setuppage._varlogpfad+_main._systrenner+"Listen","callliste.txt");
 break; }
case 1: {
Common.LogImpl("228704804","=C== Auto Liste laden....",0);
// Set before the query so that, if anything below fails, the catch knows Auto mode was active and
// falls back to the bundled list.
_autoliste = true;
_callquery = new SQL.ResultSetWrapper();
// Lists only calls whose counter reached 5. After the cap above, the counters of rows kept in an
// existing database range from 5 to 10.
_callquery = _sql_calls.ExecQuery("SELECT Call FROM Calls WHERE Counter >=5");
// GetString2(0) reads the single Call column of each row, in the order the query returns them, and
// appends it to the list.
while (_callquery.NextRow()) {
_liste_calls.Add((Object)(_callquery.GetString2(0)));
}
;
Common.LogImpl("228704811","=C== Anzahl: "+BA.NumberToString(_liste_calls.getSize()),0);
 break; }
default: {
Common.LogImpl("228704813","=C== Lade Interne Call Liste",0);
// Intern and any unknown setting read the same bundled file that seeds a new database.
_liste_calls = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"callliste.txt");
 break; }
}
;
 } 
       catch (Exception e67) {
			// The catch also covers a failure while reading the setup page's key-value store.
			// After a failed external read, _liste_calls stays the empty list initialized above.
			ba.setLastException(e67); Common.LogImpl("228704817","Fehler beim Einlesen der Call Liste_Berge, File.Exists erkennt es nicht, daher SOTA_assoz",0);
// only the automatic list falls back to the bundled list
if (_autoliste) { 
Common.LogImpl("228704819","Lade Interne Call Liste",0);
_liste_calls = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"callliste.txt");
 };
 };
// The close sits after the try and catch, so it runs both on the normal path and after a caught
// error. The next _callliste call opens the file again.
_sql_calls.Close();
return "";
}
/**
 * Records whether a form is minimized and, if it is not, its position and size in _windowposm,
 * then writes the map to WindowPos.udx in _pfad_service. Spaces in _target become underscores, so
 * a target Log Page is stored as Log_Page_left, Log_Page_top and so on.
 */
public static String  _formtomap_save(anywheresoftware.b4j.objects.Form _form,String _target) throws Exception{
JavaObject _fx_obj = null;
JavaObject _stage = null;
boolean _iconisch = false;
Common.LogImpl("228508162","Write Window Pos nach: "+_pfad_service,0);
Common.LogImpl("228508163","Target: "+": "+_target,0);
_fx_obj = new JavaObject();
// The Form wrapper is viewed as a JavaObject so that its underlying stage field can be read by
// name and queried through reflection.
_fx_obj = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _form);
_stage = new JavaObject();
_stage = _fx_obj.GetFieldJO("stage");
// isIconified takes no arguments, which is why a Null argument array is passed. The boxed result
// is converted to a boolean here.
_iconisch = BA.ObjectToBoolean(_stage.RunMethod("isIconified",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
// The iconified flag is always written. For a minimized window this is the only change, and the
// saved left, top, width and height keep their earlier values.
_windowposm.Put((Object)(_target.replace(" ","_")+"_iconified"),(Object)(_iconisch));
// position and size are only stored while the window is not minimized
if (_iconisch==anywheresoftware.b4a.keywords.Common.False) { 
_windowposm.Put((Object)(_target.replace(" ","_")+"_left"),(Object)(_form.getWindowLeft()));
_windowposm.Put((Object)(_target.replace(" ","_")+"_top"),(Object)(_form.getWindowTop()));
_windowposm.Put((Object)(_target.replace(" ","_")+"_width"),(Object)(_form.getWindowWidth()));
_windowposm.Put((Object)(_target.replace(" ","_")+"_height"),(Object)(_form.getWindowHeight()));
 };
Common.LogImpl("228508181",BA.ObjectToString(_windowposm),0);
// The file receives every entry now in _windowposm. Entries for other windows are kept in the file
// only if they are present in the map at this point.
anywheresoftware.b4a.keywords.Common.File.WriteMap(_pfad_service,"WindowPos.udx",_windowposm);
return "";
}
/**
 * Stores explicit geometry for _target without reading a form and always marks it as not
 * iconified. Height comes before width in the parameters, so a call with 10, 20, 600, 800 and Log
 * Page stores left 10, top 20, height 600 and width 800 under the Log_Page_ keys.
 */
public static String  _formtomap_save2(double _links,double _oben,double _high,double _wide,String _target) throws Exception{
Common.LogImpl("228573698","Write Window Pos 2 nach: "+_pfad_service,0);
_windowposm.Put((Object)(_target.replace(" ","_")+"_iconified"),(Object)(anywheresoftware.b4a.keywords.Common.False));
_windowposm.Put((Object)(_target.replace(" ","_")+"_left"),(Object)(_links));
_windowposm.Put((Object)(_target.replace(" ","_")+"_top"),(Object)(_oben));
_windowposm.Put((Object)(_target.replace(" ","_")+"_width"),(Object)(_wide));
_windowposm.Put((Object)(_target.replace(" ","_")+"_height"),(Object)(_high));
Common.LogImpl("228573712",BA.ObjectToString(_windowposm),0);
// Like the form variant, this rewrites WindowPos.udx with the whole map, not only this target's
// five keys.
anywheresoftware.b4a.keywords.Common.File.WriteMap(_pfad_service,"WindowPos.udx",_windowposm);
return "";
}
/**
 * Puts the form's stage into full-screen mode through reflection: the stage field is read from the
 * Form and setFullScreen(true) is invoked on it. Nothing in this class turns full screen off
 * again.
 */
public static String  _maximizeform(anywheresoftware.b4j.objects.Form _form) throws Exception{
JavaObject _fx_obj = null;
JavaObject _stage = null;
_fx_obj = new JavaObject();
_fx_obj = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _form);
_stage = new JavaObject();
// GetField returns the raw stage object, so it is wrapped in a JavaObject before RunMethod can be
// called on it.
_stage = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _fx_obj.GetField("stage"));
_stage.RunMethod("setFullScreen",new Object[]{(Object)(anywheresoftware.b4a.keywords.Common.True)});
return "";
}
/**
 * Fills three mode lookups. _mode_map sorts modes into 1 for AM, FM and SSB and 2 for CW, RTTY and
 * SSTV. _mode_cbr gives two-letter codes, and _mode_edi gives numeric codes. Initialize clears
 * each map first, so calling the sub again rebuilds the same content.
 */
public static String  _modemaps_init() throws Exception{
_mode_map.Initialize();
_mode_map.Put((Object)("AM"),(Object)(1));
_mode_map.Put((Object)("FM"),(Object)(1));
_mode_map.Put((Object)("SSB"),(Object)(1));
_mode_map.Put((Object)("CW"),(Object)(2));
_mode_map.Put((Object)("RTTY"),(Object)(2));
_mode_map.Put((Object)("SSTV"),(Object)(2));
_mode_cbr.Initialize();
// AM and SSB both map to PH, so a PH code alone cannot tell which of the two modes was logged.
_mode_cbr.Put((Object)("AM"),(Object)("PH"));
_mode_cbr.Put((Object)("FM"),(Object)("FM"));
_mode_cbr.Put((Object)("SSB"),(Object)("PH"));
_mode_cbr.Put((Object)("CW"),(Object)("CW"));
_mode_cbr.Put((Object)("RTTY"),(Object)("RY"));
_mode_cbr.Put((Object)("SSTV"),(Object)("DG"));
// mode codes for the EDI exchange format
_mode_edi.Initialize();
// ATV is present only in this EDI map. Looking up ATV in _mode_map or _mode_cbr finds no key.
_mode_edi.Put((Object)("SSB"),(Object)(1));
_mode_edi.Put((Object)("CW"),(Object)(2));
_mode_edi.Put((Object)("AM"),(Object)(5));
_mode_edi.Put((Object)("FM"),(Object)(6));
_mode_edi.Put((Object)("RTTY"),(Object)(7));
_mode_edi.Put((Object)("SSTV"),(Object)(8));
_mode_edi.Put((Object)("ATV"),(Object)(9));
return "";
}
/**
 * Creates the objects behind the static fields and sets their start values. The other subs call
 * Initialize, Put or Add on these fields and would hit null references if this had not run first.
 * Calling it again replaces each object it creates, discarding anything loaded since.
 */
public static String  _process_globals() throws Exception{
_fx = new anywheresoftware.b4j.objects.JFX();
_toast = new b4j.udxlog_win.bctoast();
_windowposm = new anywheresoftware.b4a.objects.collections.Map();
_windowposd = new anywheresoftware.b4a.objects.collections.Map();
_tablegenquery = "CREATE TABLE log (id INTEGER PRIMARY KEY AUTOINCREMENT, Datum TEXT, Zeit TEXT, Call TEXT, Send TEXT, Recive TEXT,Band TEXT, Mode TEXT, vomBerg TEXT, zumBerg TEXT, Kommentar TEXT,GMA_Upload TEXT, QSL_SND TEXT, QSL_SND_Date TEXT, QSL_RCV TEXT)";
_varprefixlist = new anywheresoftware.b4a.objects.collections.List();
_varrefprefix_1 = new anywheresoftware.b4a.objects.collections.List();
_varrefprefix_2 = new anywheresoftware.b4a.objects.collections.List();
_varrefprefix_3 = new anywheresoftware.b4a.objects.collections.List();
_varrefprefix_2_a = new anywheresoftware.b4a.objects.collections.List();
_varrefprefix_2_b = new anywheresoftware.b4a.objects.collections.List();
_varrefprefix_3_a = new anywheresoftware.b4a.objects.collections.List();
_varrefprefix_3_b = new anywheresoftware.b4a.objects.collections.List();
_liste_gma = new anywheresoftware.b4a.objects.collections.Map();
_liste_gma_pos = "";
_liste_gma_ar = new anywheresoftware.b4a.objects.collections.List();
_liste_gma_ar_trenner = "";
_sota_assoz = new anywheresoftware.b4a.objects.collections.Map();
_liste_berge = new anywheresoftware.b4a.objects.collections.List();
_liste_calls = new anywheresoftware.b4a.objects.collections.List();
_vers_bergliste = "";
_varcotadllist = new anywheresoftware.b4a.objects.collections.List();
_variotalist = new anywheresoftware.b4a.objects.collections.List();
_variotalist_2 = new anywheresoftware.b4a.objects.collections.List();
_vartplist = new anywheresoftware.b4a.objects.collections.List();
_varcountryassoz = new anywheresoftware.b4a.objects.collections.Map();
_callname = new anywheresoftware.b4a.objects.collections.Map();
_callloc = new anywheresoftware.b4a.objects.collections.Map();
_callqsl = new anywheresoftware.b4a.objects.collections.Map();
_varfilter = "";
_varfilterold = "";
_sql_t = new SQL();
_sql_t_datei = "";
_pfad_syslog = "";
_pfad_service = "";
_pfad_karten = "";
_progdialogspin_run = anywheresoftware.b4a.keywords.Common.False;
_progdialogalt_run = anywheresoftware.b4a.keywords.Common.False;
_progdialogbar_run = anywheresoftware.b4a.keywords.Common.False;
_vardatumtrenn = "";
_vardatumposd = (byte) (0);
_vardatumposm = (byte) (0);
_vardatumposy = (byte) (0);
// _colnamealias has 11 slots for the localized header names set in _start_genlisten. Both arrays
// are filled with empty strings so that no slot is ever null.
_colnamealias = new String[(int) (11)];
java.util.Arrays.fill(_colnamealias,"");
// _colname holds the log column names at fixed indices 0 to 9 and 11 to 14. Index 10 is not
// assigned here and keeps the empty string from the fill.
_colname = new String[(int) (15)];
java.util.Arrays.fill(_colname,"");
_colname[(int) (0)] = "Datum";
_colname[(int) (1)] = "Zeit";
_colname[(int) (2)] = "Call";
_colname[(int) (3)] = "Send";
_colname[(int) (4)] = "Recive";
_colname[(int) (5)] = "Band";
_colname[(int) (6)] = "Mode";
_colname[(int) (7)] = "vomBerg";
_colname[(int) (8)] = "zumBerg";
_colname[(int) (9)] = "Kommentar";
_colname[(int) (11)] = "GMA_Upload";
_colname[(int) (12)] = "QSL_SND";
_colname[(int) (13)] = "QSL_SND_Date";
_colname[(int) (14)] = "QSL_RCV";
_mreplace = new anywheresoftware.b4a.objects.collections.Map();
// Opens an OpenLayers page and begins init(). It builds a Mercator map with an OpenStreetMap layer
// and a vector layer named Berge, then declares sixteen two-letter pin styles and five dot icons.
// All of them are 32 by 37 pixels, and the -16 and -35 offsets anchor them near the bottom centre.
// init() is left open, so the feature code must be inserted before _karte_html_ende_1.
_karte_html_grund = "\n"+
"<!DOCTYPE html>\n"+
"<html>\n"+
"<head>\n"+
"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n"+
"<title>Erstellt mit UDXLog</title>\n"+
"\n"+
"<script type=\"text/javascript\"\n"+
"   src=\"https://maps.example/OpenLayers/OpenLayers.js\"></script>\n"+
"\n"+
"<script type=\"text/javascript\">\n"+
"  PROJECTION_4326 = new OpenLayers.Projection(\"EPSG:4326\");\n"+
"  PROJECTION_MERC = new OpenLayers.Projection(\"EPSG:900913\");\n"+
"\n"+
"  function init() {\n"+
"     map = new OpenLayers.Map(\"map\", {\n"+
"      controls : [ new OpenLayers.Control.PanZoomBar(),\n"+
"        new OpenLayers.Control.Navigation(),\n"+
"        new OpenLayers.Control.LayerSwitcher(),\n"+
"        new OpenLayers.Control.MousePosition(),\n"+
"        new OpenLayers.Control.Attribution()],\n"+
"      maxExtent : new OpenLayers.Bounds(-20037508.34, -20037508.34, 20037508.34, 20037508.34),\n"+
"      numZoomLevels : 18,\n"+
"      maxResolution : 156543,\n"+
"      units : 'm',\n"+
"      projection : PROJECTION_MERC,\n"+
"      displayProjection : PROJECTION_4326\n"+
"    });\n"+
"\n"+
"    // OSM Layer\n"+
"    var osmLayer = new OpenLayers.Layer.OSM(\"OpenStreetMap\");\n"+
"    map.addLayer(osmLayer);\n"+
"\n"+
"    \n"+
"    // Vector Layer\n"+
"    var VectorLayer = new OpenLayers.Layer.Vector(\"Berge\");\n"+
"    map.addLayer(VectorLayer);\n"+
"\n"+
"	var b_b = {externalGraphic: 'https://www.cqgma.org/pins/b_b.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n"+
"	var y_b = {externalGraphic: 'https://www.cqgma.org/pins/y_b.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n"+
"	var r_b = {externalGraphic: 'https://www.cqgma.org/pins/r_b.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n"+
"	var g_b = {externalGraphic: 'https://www.cqgma.org/pins/g_b.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n"+
"	var b_y = {externalGraphic: 'https://www.cqgma.org/pins/b_y.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n"+
"	var y_y = {externalGraphic: 'https://www.cqgma.org/pins/y_y.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n"+
"	var r_y = {externalGraphic: 'https://www.cqgma.org/pins/r_y.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n"+
"	var g_y = {externalGraphic: 'https://www.cqgma.org/pins/g_y.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n"+
"	var b_r = {externalGraphic: 'https://www.cqgma.org/pins/b_r.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n"+
"	var y_r = {externalGraphic: 'https://www.cqgma.org/pins/y_r.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n"+
"	var r_r = {externalGraphic: 'https://www.cqgma.org/pins/r_r.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n"+
"	var g_r = {externalGraphic: 'https://www.cqgma.org/pins/g_r.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n"+
"	var b_g = {externalGraphic: 'https://www.cqgma.org/pins/b_g.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n"+
"	var y_g = {externalGraphic: 'https://www.cqgma.org/pins/y_g.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n"+
"	var r_g = {externalGraphic: 'https://www.cqgma.org/pins/r_g.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n"+
"	var g_g = {externalGraphic: 'https://www.cqgma.org/pins/g_g.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n"+
"\n"+
"	var icon0 = {externalGraphic: 'http://maps.google.com/mapfiles/ms/icons/green-dot.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n"+
"	var icon1 = {externalGraphic: 'http://maps.google.com/mapfiles/ms/icons/red-dot.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n"+
"	var icon2 = {externalGraphic: 'http://maps.google.com/mapfiles/ms/icons/yellow-dot.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n"+
"	var icon3 = {externalGraphic: 'http://maps.google.com/mapfiles/ms/icons/blue-dot.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n"+
"	var icon4 = {externalGraphic: 'http://maps.google.com/mapfiles/ms/icons/purple-dot.png', graphicHeight: 37, graphicWidth: 32, graphicYOffset: -35, graphicXOffset: -16 };\n"+
"\n"+
"";
// Continues init(). It attaches a select control to VectorLayer and routes featureselected and
// featureunselected to the popup handlers defined in _karte_html_ende_2. It uses map and
// VectorLayer from _karte_html_grund, so it only works inside that same function.
_karte_html_ende_1 = "\n"+
"		\n"+
"    // Interaction; not needed for initial display.\n"+
"    selectControl = new OpenLayers.Control.SelectFeature(VectorLayer);\n"+
"    map.addControl(selectControl);\n"+
"    selectControl.activate();\n"+
"\n"+
"    VectorLayer.events.on({\n"+
"	'featureselected' : onFeatureSelect,\n"+
"	'featureunselected' : onFeatureUnselect\n"+
"    });\n"+
"";
// Closes init(). It converts a variable named center from EPSG:4326 to Mercator and centres the
// map on it at zoom 8, so the inserted code must define center. It then defines the popup
// handlers, a full-size map style and a body whose onload calls init().
_karte_html_ende_2 = "\n"+
"    var centerAsMerc = center.transform(PROJECTION_4326, PROJECTION_MERC);\n"+
"    map.setCenter(centerAsMerc, 8);\n"+
"  }\n"+
"\n"+
"  // code of: http://docs.openlayers.org/library/overlays.html#displaying-popups\n"+
"\n"+
"  function onPopupClose(evt) {\n"+
"	// 'this' is the popup.\n"+
"    selectControl.unselect(this.feature);\n"+
"  }\n"+
"\n"+
"  function onFeatureSelect(evt) {\n"+
"    feature = evt.feature;\n"+
"    popup = new OpenLayers.Popup.FramedCloud(\"featurePopup\",\n"+
"      feature.geometry.getBounds().getCenterLonLat(),\n"+
"        new OpenLayers.Size(5, 5), \"<br>\"\n"+
"          + feature.attributes.title + \"<br>\"\n"+
"          + feature.attributes.description, null, true,\n"+
"        onPopupClose);\n"+
"    feature.popup = popup;\n"+
"    popup.feature = feature;\n"+
"    map.addPopup(popup);\n"+
"  }\n"+
"\n"+
"  function onFeatureUnselect(evt) {\n"+
"    feature = evt.feature;\n"+
"    if (feature.popup) {\n"+
"      popup.feature = null;\n"+
"      map.removePopup(feature.popup);\n"+
"      feature.popup.destroy();\n"+
"      feature.popup = null;\n"+
"    }\n"+
"  }\n"+
"</script>\n"+
"\n"+
"<style type=\"text/css\">\n"+
"html,body,#map {\n"+
"  width: 100%;\n"+
"  height: 100%;\n"+
"  margin: 0;\n"+
"}\n"+
"</style>\n"+
"\n"+
"</head>\n"+
"<body onload=\"init()\">\n"+
"  <div id=\"map\"></div>\n"+
"</body>\n"+
"</html>\n"+
"";
// Opens a Leaflet page: style rules, a control column with checkboxes for the locator grid and for
// lines, and three band tables for HF, VHF/UHF and SHF. It ends inside an open script after
// declaring centralCoord, the central marker icon and bandGroups. The script that follows in
// _karte_html_leaflet reads a bandData object that neither fragment declares, so it must be
// inserted between them.
_karte_html_leaflet_head = "<!DOCTYPE html>\n"+
"<html lang=\"de\">\n"+
"	<head>\n"+
"		<meta charset=\"UTF-8\" />\n"+
"		<title>Erstellt mit UDXLog</title>\n"+
"		<link rel=\"stylesheet\" href=\"https://maps.example/JS/leaflet/leaflet.css\"/>\n"+
"		<style>\n"+
"		    html, body {\n"+
"		      height: 100%;\n"+
"		      margin: 0;\n"+
"		    }\n"+
"\n"+
"		    .container {\n"+
"		      display: flex;\n"+
"		      height: 100%;\n"+
"		    }\n"+
"\n"+
"		    #controls {\n"+
"		      width: 260px;\n"+
"		      padding: 10px;\n"+
"		      box-sizing: border-box;\n"+
"		      background: #f8f8f8;\n"+
"		      overflow-y: auto;\n"+
"		      border-right: 1px solid #ccc;\n"+
"		      font-family: sans-serif;\n"+
"		      font-size: 0.9em;\n"+
"		    }\n"+
"\n"+
"		    #map {\n"+
"		      flex-grow: 1;\n"+
"		      height: 100%;\n"+
"		    }\n"+
"\n"+
"		    .bandGroup {\n"+
"		      margin-bottom: 20px;\n"+
"		      border-bottom: 1px solid #ccc;\n"+
"		    }\n"+
"\n"+
"		    .bandHeader {\n"+
"		      font-weight: bold;\n"+
"		      cursor: pointer;\n"+
"		      margin-bottom: 5px;\n"+
"		      user-select: none;\n"+
"		    }\n"+
"\n"+
"		    .bandHeader::after {\n"+
"		      content: \" ▼\";\n"+
"		      font-size: 0.8em;\n"+
"		      float: right;\n"+
"		      transition: transform 0.3s ease;\n"+
"		    }\n"+
"\n"+
"		    .bandHeader.collapsed::after {\n"+
"		      content: \" ▶\";\n"+
"		    }\n"+
"\n"+
"		    table.bandsTable {\n"+
"		      border-collapse: collapse;\n"+
"		      width: 100%;\n"+
"		    }\n"+
"\n"+
"		    table.bandsTable th, table.bandsTable td {\n"+
"		      padding: 4px 8px;\n"+
"		      vertical-align: middle;\n"+
"		      text-align: left;\n"+
"		      border-bottom: 1px solid #ddd;\n"+
"		    }\n"+
"\n"+
"		    table.bandsTable th {\n"+
"		      background-color: #eee;\n"+
"		    }\n"+
"\n"+
"		    label {\n"+
"		      display: flex;\n"+
"		      align-items: center;\n"+
"		      gap: 4px;\n"+
"		      user-select: none;\n"+
"		      cursor: pointer;\n"+
"		    }\n"+
"\n"+
"		    label img {\n"+
"		      width: 20px;\n"+
"		      height: 20px;\n"+
"		    }\n"+
"\n"+
"		    select.dropdown {\n"+
"		      width: 90%;\n"+
"		      font-size: 0.85em;\n"+
"		      cursor: pointer;\n"+
"		    }\n"+
"\n"+
"		    input.colorPicker {\n"+
"		      width: 80%;\n"+
"		      height: 15px;\n"+
"		      border: none;\n"+
"		      padding: 0;\n"+
"		      cursor: pointer;\n"+
"		      background: none;\n"+
"		    }\n"+
"\n"+
"		    input[type=checkbox] {\n"+
"		      width: 18px;\n"+
"		      height: 18px;\n"+
"		      cursor: pointer;\n"+
"		    }\n"+
"\n"+
"		</style>\n"+
"	</head>\n"+
"	<body>\n"+
"	\n"+
"	<div class=\"container\">\n"+
"		<div id=\"controls\">\n"+
"			<h3><input type=\"checkbox\" id=\"toggleLocatorGrid\" checked> Locator-Gitter anzeigen</h3>\n"+
"			\n"+
"			<h3><input Type=\"checkbox\" id=\"toggleLines\" > Linien anzeigen</h3>	\n"+
"		\n"+
"			<div class=\"bandGroup\">\n"+
"				<div class=\"bandHeader\" onclick=\"toggleGroup('hf')\">HF-Bänder</div>\n"+
"				<table class=\"bandsTable\" id=\"hfBands\"></table>\n"+
"				<input Type=\"checkbox\" id=\"toggleAllHF\" checked onchange=\"toggleAll('hf')\"> Alle/Keine anzeigen\n"+
"			</div>\n"+
"		\n"+
"			<div class=\"bandGroup\">\n"+
"				<div class=\"bandHeader\" onclick=\"toggleGroup('vhf')\">VHF/UHF</div>\n"+
"				<table class=\"bandsTable\" id=\"vhfBands\"></table>\n"+
"				<input Type=\"checkbox\" id=\"toggleAllVHF\" checked onchange=\"toggleAll('vhf')\"> Alle/Keine anzeigen\n"+
"			</div>\n"+
"		\n"+
"			<div class=\"bandGroup\">\n"+
"				<div class=\"bandHeader\" onclick=\"toggleGroup('shf')\">SHF</div>\n"+
"				<table class=\"bandsTable\" id=\"shfBands\"></table>\n"+
"				<input Type=\"checkbox\" id=\"toggleAllSHF\" checked onchange=\"toggleAll('shf')\"> Alle/Keine anzeigen\n"+
"			</div>\n"+
"		</div>\n"+
"		<div id=\"map\"></div>\n"+
"	</div>\n"+
"	\n"+
"	<script src=\"https://maps.example/JS/leaflet/leaflet.js\"></script>\n"+
"\n"+
"	<script>\n"+
"	\n"+
"	//Ausgangspunkt für die Linien\n"+
"	const centralCoord = [50.86439896, 13.95219994];	//durch Code (Replace) anpassen lassen\n"+
"	\n"+
"	// Marker-Icon erstellen\n"+
"	const centralIcon = L.icon({\n"+
"	  iconUrl: 'https://www.cqgma.org/pins/multi.png',\n"+
"	  iconSize: [24, 24], // Größe des Icons (Breite, Höhe)\n"+
"	  iconAnchor: [12, 24], // Ankerpunkt (Mitte der Unterkante: [Breite/2, Höhe])\n"+
"	  popupAnchor: [0, -24] // Offset für Popup (falls benötigt)\n"+
"	});\n"+
"	\n"+
"	const bandGroups = {\n"+
"	hf: [\"160m\", \"80m\", \"60m\", \"40m\", \"30m\", \"20m\", \"17m\", \"15m\", \"12m\", \"10m\", \"6m\", \"4m\"],\n"+
"	vhf: [\"2m\", \"70cm\"],\n"+
"	shf: [\"23cm\", \"13cm\", \"9cm\", \"6cm\", \"3cm\", \"1,2cm\"]\n"+
"	};";
// Expects bandData to map band names to arrays of points with lat, lon and name. Default colours
// are blue for HF and green for VHF, and any band not listed in those two groups counts as SHF and
// gets red. The grid uses 10 by 20 degree fields below zoom 7, 1 by 2 degree squares from zoom 7
// and twenty-fourths from zoom 12. For example, 50.5 and 13.5 give J and O from 193.5/20 and
// 140.5/10, then 6 and 0, so JO60. Three active bands at one point use the dash pattern 8,8,8 with
// offsets 0, 8 and 16.
_karte_html_leaflet = "\n"+
"  const availablePins = [\"b_b\", \"y_b\", \"r_b\", \"g_b\", \"b_y\", \"y_y\", \"r_y\", \"g_y\", \"b_r\", \"y_r\", \"r_r\", \"g_r\", \"b_g\", \"y_g\", \"r_g\", \"g_g\"];\n"+
"\n"+
"  const defaultColors = {\n"+
"    hf: '#0000ff',\n"+
"    vhf: '#008000',\n"+
"    shf: '#ff0000'\n"+
"  };\n"+
"\n"+
"//  const bandIcons = {};\n"+
"	const bandIcons = {\n"+
"	  \"160m\": \"b_b\",\n"+
"	  \"80m\":  \"y_b\",\n"+
"	  \"60m\":  \"r_b\",\n"+
"	  \"40m\":  \"g_b\",\n"+
"	  \"30m\":  \"b_y\",\n"+
"	  \"20m\":  \"y_y\",\n"+
"	  \"17m\":  \"r_y\",\n"+
"	  \"15m\":  \"g_y\",\n"+
"	  \"12m\":  \"b_r\",\n"+
"	  \"10m\":  \"y_r\",\n"+
"	  \"6m\":   \"r_r\",\n"+
"	  \"4m\":   \"g_r\",\n"+
"	  \"2m\":   \"b_g\",\n"+
"	  \"70cm\": \"y_g\",\n"+
"	  \"23cm\": \"r_g\",\n"+
"	  \"13cm\": \"g_g\",\n"+
"	  \"9cm\":  \"b_b\",\n"+
"	  \"6cm\":  \"y_b\",\n"+
"	  \"3cm\":  \"r_b\",\n"+
"	  \"1,2cm\": \"g_b\"\n"+
"	};\n"+
"	\n"+
"	const pinDescriptions = {\n"+
"	  \"b_b\": \"blue\",\n"+
"	  \"y_b\": \"yellow/blue\",\n"+
"	  \"r_b\": \"red/blue\",\n"+
"	  \"g_b\": \"green/blue\",\n"+
"	  \"b_y\": \"blue/yellow\",\n"+
"	  \"y_y\": \"yellow\",\n"+
"	  \"r_y\": \"red/yellow\",\n"+
"	  \"g_y\": \"green/yellow\",\n"+
"	  \"b_r\": \"blue/red\",\n"+
"	  \"y_r\": \"yellow/red\",\n"+
"	  \"r_r\": \"red\",\n"+
"	  \"g_r\": \"green/red\",\n"+
"	  \"b_g\": \"blue/green\",\n"+
"	  \"y_g\": \"yellow/green\",\n"+
"	  \"r_g\": \"red/green\",\n"+
"	  \"g_g\": \"green\"\n"+
"	};\n"+
"\n"+
"	const bandColors = {};\n"+
"	\n"+
"	// Sortierreihenfolge der Bänder anhand von bandIcons\n"+
"	const bandOrder = Object.keys(bandIcons);\n"+
"\n"+
"	// Hilfsfunktion zum Vergleich von Bändern\n"+
"	function getBandSortIndex(band) {\n"+
"	  const index = bandOrder.indexOf(band);\n"+
"	  return index !== -1 ? index : 9999; // Unbekannte Bänder ans Ende\n"+
"	}\n"+
"\n"+
"\n"+
"   Object.keys(bandData).forEach(band => {\n"+
"    let group = 'shf';\n"+
"    if (bandGroups.hf.includes(band)) group = 'hf';\n"+
"    else if (bandGroups.vhf.includes(band)) group = 'vhf';\n"+
"    //bandIcons[band] = availablePins[Math.floor(Math.random() * availablePins.length)];	//Fest auf Const gestellt, dynamisch dieses wieder freigeben\n"+
"    bandColors[band] = defaultColors[group];\n"+
"  });\n"+
"\n"+
"  const map = L.map('map').setView(centralCoord, 7);\n"+
"\n"+
"//-->neu  \n"+
"//hier wird der Central Maker gesetzt, kann über Replace gelöscht werden wenn nicht benötigt\n"+
"	const centralMarker = L.marker(centralCoord, { icon: centralIcon }).addTo(map);\n"+
"// Optional: Popup für den Marker\n"+
"	//centralMarker.bindPopup('<b>Zentrumspunkt</b><br>Dies ist der zentrale Marker.');\n"+
"\n"+
"  L.tileLayer('https://{s}.tile.openstreetmap.org/{z}/{x}/{y}.png', {\n"+
"    attribution: '&copy; OpenStreetMap'\n"+
"  }).addTo(map);\n"+
"\n"+
"	const markerGroups = {};\n"+
"	//const lineGroup = L.layerGroup().addTo(map);\n"+
"\n"+
"	// Layer für das Locator-Gitter\n"+
"	const locatorGrid = L.layerGroup();\n"+
"\n"+
"	// Funktion zum Berechnen des Locators (Maidenhead-Locator)\n"+
"	function getLocator(lat, lon, precision = 2) {\n"+
"	  const A = \"ABCDEFGHIJKLMNOPQRSTUVWX\";\n"+
"	  const a = \"abcdefghijklmnopqrstuvwx\";\n"+
"	  const lonAdj = lon + 180;\n"+
"	  const latAdj = lat + 90;\n"+
"\n"+
"	  const lonField = Math.floor(lonAdj / 20);\n"+
"	  const latField = Math.floor(latAdj / 10);\n"+
"\n"+
"	  let locator = A[lonField] + A[latField]; // Großfeld (z. B. JO)\n"+
"\n"+
"	  if (precision >= 4) {\n"+
"		const lonSquare = Math.floor((lonAdj % 20) / 2);\n"+
"		const latSquare = Math.floor(latAdj % 10);\n"+
"		locator += lonSquare.toString() + latSquare.toString(); // Mittelfeld (z. B. JO55)\n"+
"	  }\n"+
"\n"+
"	  if (precision >= 6) {\n"+
"		const lonSubsquare = Math.floor(((lonAdj % 2) / 2) * 24);\n"+
"		const latSubsquare = Math.floor((latAdj % 1) * 24);\n"+
"		locator += a[lonSubsquare] + a[latSubsquare]; // Kleinfeld (z. B. JO55ab)\n"+
"	  }\n"+
"\n"+
"	  return locator;\n"+
"	}\n"+
"\n"+
"	function createLocatorGrid(zoomLevel) {\n"+
"	  locatorGrid.clearLayers(); // Vorherige Gitter entfernen\n"+
"\n"+
"	  // Präzision basierend auf der Zoom-Stufe\n"+
"	  let precision = 2; // Großfeld (Default)\n"+
"	  if (zoomLevel >= 12) {\n"+
"		precision = 6; // Kleinfeld\n"+
"	  } else if (zoomLevel >= 7) {\n"+
"		precision = 4; // Mittelfeld\n"+
"	  }\n"+
"\n"+
"	  // Schrittweite basierend auf der Präzision (Breite; Länge doppelt so weit)\n"+
"	  const step = precision === 2 ? 10 : precision === 4 ? 1 : 1 / 24;\n"+
"	  const stepLon = 2 * step;\n"+
"\n"+
"	  // Sichtbare Grenzen + Offset berechnen\n"+
"	  const bounds = map.getBounds();\n"+
"	  const offsetLat = (bounds.getNorth() - bounds.getSouth()) * 0.1; // 10% Höhe\n"+
"	  const offsetLon = (bounds.getEast() - bounds.getWest()) * 0.1;   // 10% Breite\n"+
"\n"+
"	  const minLat = bounds.getSouth() - offsetLat;\n"+
"	  const maxLat = bounds.getNorth() + offsetLat;\n"+
"	  const minLon = bounds.getWest() - offsetLon;\n"+
"	  const maxLon = bounds.getEast() + offsetLon;\n"+
"	/*\n"+
"	  console.log(\n"+
"		\"Aktuelle Zoom-Stufe:\", zoomLevel,\n"+
"		\"Präzision:\", precision,\n"+
"		\"Schrittweite:\", step,\n"+
"		\"Erweiterte Grenzen:\",\n"+
"		\"minLat:\", minLat, \"maxLat:\", maxLat,\n"+
"		\"minLon:\", minLon, \"maxLon:\", maxLon\n"+
"	  );\n"+
"	*/\n"+
"\n"+
"  // Felder generieren (innerhalb der erweiterten Grenzen)\n"+
"  // Felder beginnen auf den Feldgrenzen, vom Südwesten (-90/-180) aus gezählt\n"+
"  for (let lat = Math.floor((minLat + 90) / step) * step - 90; lat <= maxLat; lat += step) {\n"+
"    for (let lon = Math.floor((minLon + 180) / stepLon) * stepLon - 180; lon <= maxLon; lon += stepLon) {\n"+
"      const bounds = [\n"+
"        [lat, lon],\n"+
"        [lat + step, lon + stepLon]\n"+
"      ];\n"+
"\n"+
"      // Rechteck für das Locator-Feld zeichnen\n"+
"      const rectangle = L.rectangle(bounds, {\n"+
"        color: \"#666\", // Gitterfarbe\n"+
"        weight: 1,    // Linienstärke\n"+
"        fillOpacity: 0 // Keine Füllung\n"+
"      });\n"+
"      rectangle.addTo(locatorGrid);\n"+
"\n"+
"      // Optional: Label hinzufügen\n"+
"      const labelLat = lat + step / 2;\n"+
"      const labelLon = lon + stepLon / 2;\n"+
"      const label = L.marker([labelLat, labelLon], {\n"+
"        icon: L.divIcon({\n"+
"          className: \"locator-label\",\n"+
"		  html: \"<b>\" + getLocator(labelLat, labelLon, precision) + \"</b>\",\n"+
"          iconSize: [0, 0]\n"+
"        })\n"+
"      });\n"+
"      label.addTo(locatorGrid);\n"+
"    }\n"+
"  }\n"+
"}\n"+
"\n"+
"	function toggleGroup(group) {\n"+
"	  const content = document.getElementById(group + 'Bands');\n"+
"	  const header = content.previousElementSibling; // bandHeader davor\n"+
"\n"+
"	  if (content.style.display === 'none' || content.style.display === '') {\n"+
"		content.style.display = 'table';\n"+
"		header.classList.remove('collapsed');\n"+
"	  } else {\n"+
"		content.style.display = 'none';\n"+
"		header.classList.add('collapsed');\n"+
"	  }\n"+
"	}\n"+
"\n"+
"\n"+
"	function toggleAll(group) {\n"+
"		const allChecked = document.getElementById('toggleAll' + group.toUpperCase()).checked;\n"+
"		bandGroups[group].forEach(band => {\n"+
"			const cb = document.getElementById(band);\n"+
"			if (cb) {\n"+
"				cb.checked = allChecked;\n"+
"				cb.dispatchEvent(new Event(\"change\"));\n"+
"			}\n"+
"		});\n"+
"	}\n"+
"\n"+
"	function areAllBandColorsEqual(bands) {\n"+
"	  const firstColor = bandColors[bands[0]];\n"+
"	  return bands.every(b => bandColors[b] === firstColor);\n"+
"	}\n"+
"\n"+
"	let lineGroups = {};\n"+
"\n"+
"\n"+
"\n"+
"	function updateBandColorsFromPickers() {\n"+
"	  Object.keys(bandColors).forEach(band => {\n"+
"		const picker = document.getElementById(\"colorPicker_\" + band);\n"+
"		if (picker) {\n"+
"		  bandColors[band] = picker.value;\n"+
"		}\n"+
"	  });\n"+
"	}\n"+
"\n"+
"	function getActiveBands() {\n"+
"	  return Object.keys(bandColors).filter(band => {\n"+
"		const checkbox = document.getElementById(band);\n"+
"		return checkbox && checkbox.checked;\n"+
"	  });\n"+
"	}\n"+
"\n"+
"	function updateLines() {\n"+
"	  updateBandColorsFromPickers();\n"+
"\n"+
"	  Object.values(lineGroups).forEach(group => map.removeLayer(group));\n"+
"	  lineGroups = {};\n"+
"\n"+
"	  if (!document.getElementById(\"toggleLines\").checked) {\n"+
"		return;\n"+
"	  }\n"+
"\n"+
"	  const activeBands = getActiveBands();\n"+
"\n"+
"	  Object.entries(bandData).forEach(([band, points]) => {\n"+
"		if (!activeBands.includes(band)) {\n"+
"		  // Band ist nicht aktiv, überspringen\n"+
"		  return;\n"+
"		}\n"+
"\n"+
"		const lineGroup = L.layerGroup();\n"+
"		lineGroups[band] = lineGroup;\n"+
"\n"+
"		points.forEach(({ lat, lon }) => {\n"+
"		  // Hole alle Bänder an diesem Ort, filtere nur aktive\n"+
"		  let bandsHere = getBandsAtLocation(lat, lon).filter(b => activeBands.includes(b));\n"+
"\n"+
"		  if (!bandsHere.includes(band)) bandsHere.push(band);\n"+
"\n"+
"		  const sortedBands = bandsHere.sort((a, b) => getBandSortIndex(a) - getBandSortIndex(b));\n"+
"		  const numBands = sortedBands.length;\n"+
"\n"+
"		  if (numBands === 1) {\n"+
"			// Nur eine Farbe: durchgezogene Linie\n"+
"			const line = L.polyline([centralCoord, [lat, lon]], {\n"+
"			  color: bandColors[sortedBands[0]],\n"+
"			  weight: 2\n"+
"			}).bindTooltip(sortedBands[0]);\n"+
"			line.addTo(lineGroup).bringToFront();\n"+
"		  } else {\n"+
"			const segmentLength = 8;\n"+
"			const dashArray = Array(numBands).fill(segmentLength).join(',');\n"+
"\n"+
"			sortedBands.forEach((b, i) => {\n"+
"			  const line = L.polyline([centralCoord, [lat, lon]], {\n"+
"				color: bandColors[b],\n"+
"				weight: 2,\n"+
"				dashArray: dashArray,\n"+
"				dashOffset: i * segmentLength\n"+
"			  }).bindTooltip(b);\n"+
"			  line.addTo(lineGroup).bringToFront();\n"+
"			});\n"+
"		  }\n"+
"		});\n"+
"\n"+
"		lineGroup.addTo(map);\n"+
"	  });\n"+
"	}\n"+
"\n"+
"\n"+
"\n"+
"\n"+
"	function createTableRow(band, groupDivId) {\n"+
"	  const table = document.getElementById(groupDivId);\n"+
"\n"+
"	  // Kopfzeile mit Gruppencolorpicker nur beim ersten Einfügen\n"+
"	  if (table.rows.length === 0) {\n"+
"		const header = table.createTHead();\n"+
"		const headerRow = header.insertRow();\n"+
"\n"+
"		[\"Pin\", \"Band\", \"Linie\", \"Pin-Auswahl\"].forEach((text) => {\n"+
"		  const th = document.createElement(\"th\");\n"+
"\n"+
"		  if (text === \"Linie\") {\n"+
"			th.textContent = text;\n"+
"\n"+
"			// Gruppencolorpicker hinzufügen\n"+
"			const groupColorPicker = document.createElement(\"input\");\n"+
"			groupColorPicker.type = \"color\";\n"+
"			groupColorPicker.className = \"colorPicker\";\n"+
"			groupColorPicker.title = \"Alle Farben dieser Gruppe setzen\";\n"+
"			groupColorPicker.dataset.group = groupDivId;\n"+
"\n"+
"			// Gruppe bestimmen\n"+
"			let groupKey = null;\n"+
"			if (groupDivId === \"hfBands\") groupKey = \"hf\";\n"+
"			else if (groupDivId === \"vhfBands\") groupKey = \"vhf\";\n"+
"			else if (groupDivId === \"shfBands\") groupKey = \"shf\";\n"+
"\n"+
"			// Anfangswert aus erstem Band der Gruppe oder default schwarz\n"+
"			if (groupKey) {\n"+
"			  const firstBand = bandGroups[groupKey].find(b => bandColors[b]);\n"+
"			  groupColorPicker.value = firstBand ? bandColors[firstBand] : \"#000000\";\n"+
"			} else {\n"+
"			  groupColorPicker.value = \"#000000\";\n"+
"			}\n"+
"\n"+
"			groupColorPicker.onchange = (e) => {\n"+
"			  const newColor = e.target.value;\n"+
"			  const groupDiv = e.target.dataset.group;\n"+
"\n"+
"			  let group = null;\n"+
"			  if (groupDiv === \"hfBands\") group = \"hf\";\n"+
"			  else if (groupDiv === \"vhfBands\") group = \"vhf\";\n"+
"			  else if (groupDiv === \"shfBands\") group = \"shf\";\n"+
"\n"+
"			  if (group) {\n"+
"				bandGroups[group].forEach(bandName => {\n"+
"				  bandColors[bandName] = newColor;\n"+
"				  const cp = document.getElementById(\"colorPicker_\" + bandName);\n"+
"				  if (cp) cp.value = newColor;\n"+
"				});\n"+
"				updateLines();\n"+
"			  }\n"+
"			};\n"+
"\n"+
"			th.appendChild(document.createElement(\"br\"));\n"+
"			th.appendChild(groupColorPicker);\n"+
"\n"+
"		  } else {\n"+
"			th.textContent = text;\n"+
"		  }\n"+
"\n"+
"		  headerRow.appendChild(th);\n"+
"		});\n"+
"	  }\n"+
"\n"+
"	  // Neue Tabellenzeile einfügen\n"+
"	  const row = table.insertRow();\n"+
"\n"+
"	  // Spalte A: Pin Bild\n"+
"	  const cellPin = row.insertCell();\n"+
"	  const img = document.createElement(\"img\");\n"+
"	  img.src = \"https://www.cqgma.org/pins/\" + bandIcons[band] + \".png\";\n"+
"	  img.alt = band;\n"+
"	  img.style.width = \"24px\";\n"+
"	  img.style.height = \"24px\";\n"+
"	  cellPin.appendChild(img);\n"+
"\n"+
"	  // Spalte B: Checkbox mit Label\n"+
"	  const cellCheckbox = row.insertCell();\n"+
"	  const label = document.createElement(\"label\");\n"+
"	  label.htmlFor = band;\n"+
"	  label.style.cursor = \"pointer\";\n"+
"\n"+
"	  const checkbox = document.createElement(\"input\");\n"+
"	  checkbox.type = \"checkbox\";\n"+
"	  checkbox.id = band;\n"+
"	  checkbox.checked = true;\n"+
"	  label.appendChild(checkbox);\n"+
"	  label.appendChild(document.createTextNode(band));\n"+
"	  cellCheckbox.appendChild(label);\n"+
"\n"+
"	  // Spalte C: Farb-Picker (Einzeln)\n"+
"	  const cellColor = row.insertCell();\n"+
"	  const colorInput = document.createElement(\"input\");\n"+
"	  colorInput.type = \"color\";\n"+
"	  colorInput.className = \"colorPicker\";\n"+
"	  colorInput.id = \"colorPicker_\" + band;\n"+
"	  colorInput.value = bandColors[band];\n"+
"	  colorInput.title = \"Linienfarbe ändern\";\n"+
"	  colorInput.onchange = () => {\n"+
"		bandColors[band] = colorInput.value;\n"+
"		updateLines();\n"+
"	  };\n"+
"	  cellColor.appendChild(colorInput);\n"+
"\n"+
"	  // Spalte D: Pin Dropdown\n"+
"	  const cellDropdown = row.insertCell();\n"+
"	  const dropdown = document.createElement(\"select\");\n"+
"	  dropdown.className = \"dropdown\";\n"+
"	  availablePins.forEach(pin => {\n"+
"		const opt = document.createElement(\"option\");\n"+
"		opt.value = pin;\n"+
"		opt.textContent = pinDescriptions[pin] || pin;\n"+
"		if (pin === bandIcons[band]) opt.selected = true;\n"+
"		dropdown.appendChild(opt);\n"+
"	  });\n"+
"	  dropdown.title = \"Pin auswählen\";\n"+
"	  dropdown.onchange = () => {\n"+
"		bandIcons[band] = dropdown.value;\n"+
"		img.src = \"https://www.cqgma.org/pins/\" + dropdown.value + \".png\";\n"+
"		updateMap();\n"+
"	  };\n"+
"	  cellDropdown.appendChild(dropdown);\n"+
"\n"+
"	  // Checkbox Event: Marker ein/aus\n"+
"	  checkbox.onchange = () => {\n"+
"		if (checkbox.checked) {\n"+
"		  markerGroups[band].addTo(map);\n"+
"		} else {\n"+
"		  map.removeLayer(markerGroups[band]);\n"+
"		}\n"+
"		updateLines();\n"+
"	  };\n"+
"	}\n"+
"\n"+
"\n"+
"	function getBandsAtLocation(lat, lon) {\n"+
"	  const bands = [];\n"+
"\n"+
"	  Object.entries(bandData).forEach(([band, points]) => {\n"+
"	    points.forEach(p => {\n"+
"	      if (p.lat === lat && p.lon === lon) {\n"+
"	        bands.push(band);\n"+
"	      }\n"+
"	    });\n"+
"	  });\n"+
"\n"+
"	  // Duplikate entfernen:\n"+
"	  const uniqueBands = [...new Set(bands)];\n"+
"\n"+
"	  // Optional: nach bandIcons-Reihenfolge sortieren:\n"+
"	  return uniqueBands.sort((a, b) => getBandSortIndex(a) - getBandSortIndex(b));\n"+
"	}\n"+
"\n"+
"\n"+
"\n"+
"	function updateMap() {\n"+
"	//console.log(\"updateMap() wird ausgeführt\");\n"+
"\n"+
"	  Object.keys(markerGroups).forEach(function(band) {\n"+
"	    map.removeLayer(markerGroups[band]);\n"+
"	  });\n"+
"\n"+
"	  const allLatLngs = [];\n"+
"\n"+
"	  Object.entries(bandData).forEach(function([band, points]) {\n"+
"	    const group = L.layerGroup();\n"+
"	    points.forEach(function({ lat, lon, name }) {\n"+
"	      const bandsHere = getBandsAtLocation(lat, lon);\n"+
"\n"+
"	      const sortedBands = bandsHere.sort((a, b) => getBandSortIndex(a) - getBandSortIndex(b));\n"+
"	      const bandList = sortedBands.join(\", \");\n"+
"\n"+
"	      const popupText = \"<b>\" + name + \"</b><br>Bänder: \" + bandList;\n"+
"\n"+
"	      const marker = L.marker([lat, lon], {\n"+
"	        icon: L.icon({\n"+
"	          iconUrl: \"https://www.cqgma.org/pins/\" + bandIcons[band] + \".png\",\n"+
"	          iconSize: [24, 24],\n"+
"	          iconAnchor: [12, 24]\n"+
"	        })\n"+
"	      }).bindPopup(popupText, {\n"+
"						offset: L.point(0, -15)  // x- und y-Versatz in Pixel\n"+
"						});\n"+
"	      group.addLayer(marker);\n"+
"	      allLatLngs.push([lat, lon]);\n"+
"	    });\n"+
"	    markerGroups[band] = group;\n"+
"\n"+
"	    const checkbox = document.getElementById(band);\n"+
"	    if (checkbox && checkbox.checked) {\n"+
"	      group.addTo(map);\n"+
"	    }\n"+
"	  });\n"+
"\n"+
"	  updateLines();\n"+
"\n"+
"	  if (allLatLngs.length > 0) {\n"+
"	    const bounds = L.latLngBounds(allLatLngs);\n"+
"	    map.fitBounds(bounds, { padding: [50, 50] });\n"+
"	  }\n"+
"	}\n"+
"\n"+
"// Init: nur Bänder mit Daten anzeigen, Gruppen ohne Daten ausblenden\n"+
"	Object.entries(bandGroups).forEach(([group, bands]) => {\n"+
"	  const tableId = group + \"Bands\";\n"+
"	  const groupDiv = document.getElementById(tableId).parentElement;\n"+
"	  const hasData = bands.some(band => bandData.hasOwnProperty(band));\n"+
"\n"+
"	  if (hasData) {\n"+
"	    bands.forEach(band => {\n"+
"	      if (bandData.hasOwnProperty(band)) {\n"+
"	        createTableRow(band, tableId);\n"+
"	      }\n"+
"	    });\n"+
"	  } else {\n"+
"	    groupDiv.style.display = \"none\";\n"+
"	  }\n"+
"	});\n"+
"\n"+
"	document.getElementById(\"toggleLines\").onchange = () => updateLines();\n"+
"\n"+
"	if (document.getElementById('toggleLocatorGrid').checked) {\n"+
"	  locatorGrid.addTo(map);\n"+
"	  createLocatorGrid(map.getZoom());\n"+
"	}\n"+
"\n"+
"	updateMap();\n"+
"\n"+
"// Initial: alle Gruppen anzeigen und Header ohne \"collapsed\"\n"+
"	Object.keys(bandGroups).forEach(group => {\n"+
"	  const content = document.getElementById(group + 'Bands');\n"+
"	  const header = content.previousElementSibling;\n"+
"	  content.style.display = 'table';\n"+
"	  header.classList.remove('collapsed');\n"+
"	});\n"+
"\n"+
"  \n"+
"	// Locator-Gitter Checkbox Event\n"+
"	document.getElementById(\"toggleLocatorGrid\").onchange = function () {\n"+
"	  if (this.checked) {\n"+
"		createLocatorGrid(map.getZoom()); // Gitter basierend auf der aktuellen Zoom-Stufe erstellen\n"+
"		locatorGrid.addTo(map); // Gitter zur Karte hinzufügen\n"+
"	  } else {\n"+
"		map.removeLayer(locatorGrid); // Gitter entfernen\n"+
"	  }\n"+
"	};\n"+
"\n"+
"	// Zoom-Event Listener\n"+
"	map.on(\"zoomend moveend\", function () {\n"+
"	  if (document.getElementById(\"toggleLocatorGrid\").checked) {\n"+
"		createLocatorGrid(map.getZoom());\n"+
"	  }\n"+
"	});\n"+
"\n"+
"</script>\n"+
"\n"+
"</body>\n"+
"</html>";
// A fresh SQL handle and five empty maps. The mode maps stay empty until _modemaps_init fills
// them.
_sql_calls = new SQL();
_mode_map = new anywheresoftware.b4a.objects.collections.Map();
_mode_cbr = new anywheresoftware.b4a.objects.collections.Map();
_mode_edi = new anywheresoftware.b4a.objects.collections.Map();
_data_edi = new anywheresoftware.b4a.objects.collections.Map();
_data_cbr = new anywheresoftware.b4a.objects.collections.Map();
return "";
}
/**
 * Restores a window's stored position and size from _posmap, then pulls the window back onto a
 * connected screen. Keys are built from _target as given, without the space-to-underscore
 * replacement the save subs apply, so _target must already match the stored prefix.
 */
public static String  _setformfrommap(anywheresoftware.b4a.objects.collections.Map _posmap,anywheresoftware.b4j.objects.Form _form,String _target) throws Exception{
boolean _left_ok = false;
boolean _top_ok = false;
BA.IterableList _screens = null;
int _screencount = 0;
JFX.ScreenWrapper _screen = null;
// Each flag turns true once the left or top edge lies within the range of any one screen. An edge
// that lies on no screen is moved to coordinate 0 after the loop.
_left_ok = anywheresoftware.b4a.keywords.Common.False;
_top_ok = anywheresoftware.b4a.keywords.Common.False;
Common.LogImpl("228442628","+++++++++++++++++++++++++++++++++++++++\nSetFrom Map: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_target))+"\n"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_posmap.getObject())+"",0);
// Any exception while reading or applying these values jumps to the catch. The remaining setters
// and the whole screen check are then skipped, and the error is only logged.
try { _form.setWindowLeft(BA.ObjectToNumber(_posmap.Get((Object)(_target+"_left"))));
_form.setWindowTop(BA.ObjectToNumber(_posmap.Get((Object)(_target+"_top"))));
_form.setWindowWidth(BA.ObjectToNumber(_posmap.Get((Object)(_target+"_width"))));
_form.setWindowHeight(BA.ObjectToNumber(_posmap.Get((Object)(_target+"_height"))));
// check the stored position against every screen and shrink the window to fit
_screens = JFX.getScreens();
_screencount = _screens.getSize();
// Every connected screen is visited. For example, with screens spanning x 0 to 1920 and 1920 to
// 3840, a stored left of 2500 sets _left_ok on the second screen.
for (int _idx = 0; _idx < _screencount; _idx++) {
_screen = (JFX.ScreenWrapper) AbsObjectWrapper.ConvertToWrapper(new JFX.ScreenWrapper(), (Screen) _screens.Get(_idx));
if (_form.getWindowLeft()>=_screen.getMinX() && _form.getWindowLeft()<=_screen.getMaxX()) { 
_left_ok = anywheresoftware.b4a.keywords.Common.True;
Common.LogImpl("228442649","Left",0);
Common.LogImpl("228442650","Screen min "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_screen.getMinX()))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_screen.getMaxX()))+"",0);
 };
if (_form.getWindowTop()>=_screen.getMinY() && _form.getWindowTop()<=_screen.getMaxY()) { 
_top_ok = anywheresoftware.b4a.keywords.Common.True;
Common.LogImpl("228442655","Top",0);
Common.LogImpl("228442656","Screen min "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_screen.getMinY()))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_screen.getMaxY()))+"",0);
 };
// The size is compared with the screen's MaxY and MaxX coordinates, not its height or width. For
// example, a window 1200 high on a screen with MaxY 1080 becomes 1030. Because each screen is
// checked in turn, a later screen can shrink the window again.
if (_form.getWindowHeight()>_screen.getMaxY()) { 
_form.setWindowHeight(_screen.getMaxY()-50.0);
Common.LogImpl("228442661","Hight",0);
 };
// The width shrinks to MaxX minus 20, so a width of 2000 on a screen with MaxX 1920 becomes 1900.
if (_form.getWindowWidth()>_screen.getMaxX()) { 
_form.setWindowWidth(_screen.getMaxX()-20.0);
Common.LogImpl("228442666","Width",0);
 };
 }
;
// These checks run after all screens have been visited, so a window is moved to 0 only when none
// of the screens contained its stored edge.
if (anywheresoftware.b4a.keywords.Common.Not(_left_ok)) { 
_form.setWindowLeft(0.0);
Common.LogImpl("228442671","Left 1",0);
 };
if (anywheresoftware.b4a.keywords.Common.Not(_top_ok)) { 
_form.setWindowTop(0.0);
Common.LogImpl("228442675","Top 1",0);
 };
 } 
       catch (Exception e207) {
			ba.setLastException(e207); Common.LogImpl("228442678","Fehler beim einlesen von "+_target,0);
Common.LogImpl("228442679",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
// For the exact target setup_page, only the resulting height is logged. The geometry itself is
// handled the same way as for any other window.
if ((_target).equals("setup_page")) { 
Common.LogImpl("228442684","Info: "+BA.NumberToString(_form.getWindowHeight()),0);
 };
Common.LogImpl("228442687","-------------------------------------------------------",0);
return "";
}
/**
 * Loads the lookup data at start-up: fixed prefix, COTA, TP and continent lists, association maps
 * from the assets, call maps, GMA reference groups, the mountain list, the calls list via
 * CallListe, GMA locators, column aliases and the replacement table. A failed asset read is caught
 * per file and leaves that map empty, or fills the reference groups from backups. The mountain
 * list read has no such guard.
 */
public static String  _start_genlisten() throws Exception{
anywheresoftware.b4a.objects.collections.List _mapinhalt = null;
String[] _teile = null;
String[] _header = null;
int _i = 0;
String _em = "";
_varprefixlist.Initialize();
// Two-letter prefixes in lower case. Any comparison against this list must therefore use
// lower-case text.
_varprefixlist.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"da","db","dc","dd","de","df","dg","dh","dj","dk","dl","dm","dn","do","dq","dr","ok","ol","om","sp","sq","sn","so","hf","hg","oe","hb","pa","pe","pg","pi","pf","ph","pc","oz","sm","sk","sa","se","sc","si","sg","sj","sf"}));
_varcotadllist.Initialize();
_varcotadllist.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"BBN","BLB","BOB","BRB","FBN","HBN","HHB","KAB","MVB","NBN","NRB","NSB","OBB","RBN","RPB","SAB","SAR","SAX","SHB","SWB","THB","WBB","WNB","WSB"}));
// Initialize2 takes over the list built by ArrayToList instead of copying it into a growable one.
// As a result, Add or Remove calls on _vartplist would fail.
_vartplist.Initialize2(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"TPBM","TPDO","TPKA","TPLI","TPSA","TPSX","TPTH","TPUS"}));
_variotalist.Initialize();
_variotalist.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"EU","AS","AF","NA","SA","OC","AN"}));
_variotalist.Initialize2(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"EU","AS","AF","NA","SA","OC","AN"}));
// Holds the same seven continent codes as _variotalist, each with a trailing hyphen and in the
// same order, so index i matches across both lists. For example, index 3 is NA in one and NA- in
// the other.
_variotalist_2.Initialize2(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"EU-","AS-","AF-","NA-","SA-","OC-","AN-"}));
_varcountryassoz.Initialize();
try { Common.LogImpl("228377110","Lese ContryAssoz File",0);
// ReadMap replaces the map initialized on the line before. If the asset is missing, the catch
// keeps that empty map, so lookups in it simply find no key.
_varcountryassoz = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"countryassoz.txt");
 } 
       catch (Exception e12) {
			ba.setLastException(e12); Common.LogImpl("228377113","ContryAssoz File exestiert nicht",0);
 };
_sota_assoz.Initialize();
try { _sota_assoz = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"assoz_sota.txt");
 } 
       catch (Exception e19) {
			ba.setLastException(e19); Common.LogImpl("228377123","File assoz_SOTA existiert nicht",0);
 };
_callname.Initialize();
// Each call to _service_zusatz_info._readmapnamen, with Name, Locator or QSL, returns a map that
// replaces the one initialized just before.
_callname = _service_zusatz_info._readmapnamen("Name");
_callloc.Initialize();
_callloc = _service_zusatz_info._readmapnamen("Locator");
_callqsl.Initialize();
_callqsl = _service_zusatz_info._readmapnamen("QSL");
// All seven groups are recreated empty first, so a second run does not append to the entries of an
// earlier one.
_varrefprefix_1.Initialize();
_varrefprefix_2.Initialize();
_varrefprefix_3.Initialize();
_varrefprefix_2_a.Initialize();
_varrefprefix_2_b.Initialize();
_varrefprefix_3_a.Initialize();
_varrefprefix_3_b.Initialize();
_mapinhalt = new anywheresoftware.b4a.objects.collections.List();
try { Common.LogImpl("228377149","Referenzliste wird geladen, File: gma_references.txt",0);
_mapinhalt = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"gma_references.txt");
// each line is "prefix:group"
{
final int step39 = 1;
final int limit39 = (int) (_mapinhalt.getSize()-1);
for (_i = 0 ; (step39 > 0 && _i <= limit39) || (step39 < 0 && _i >= limit39); _i = ((int)(0 + _i + step39)) ) {
_em = BA.ObjectToString(_mapinhalt.Get(_i));
// For example, DL:2 splits into DL and 2 and lands in _varrefprefix_2. A line without a colon
// yields one part and is skipped. An unknown tag such as 4 gives -1 from the switch and matches no
// case.
_teile = anywheresoftware.b4a.keywords.Common.Regex.Split(":",_em);
if (_teile.length>1) { 
switch (BA.switchObjectToInt(_teile[(int) (1)],"1","2","3","2_a","2_b","3_a","3_b")) {
case 0: {
_varrefprefix_1.Add((Object)(_teile[(int) (0)]));
 break; }
case 1: {
_varrefprefix_2.Add((Object)(_teile[(int) (0)]));
 break; }
case 2: {
_varrefprefix_3.Add((Object)(_teile[(int) (0)]));
 break; }
case 3: {
_varrefprefix_2_a.Add((Object)(_teile[(int) (0)]));
 break; }
case 4: {
_varrefprefix_2_b.Add((Object)(_teile[(int) (0)]));
 break; }
case 5: {
_varrefprefix_3_a.Add((Object)(_teile[(int) (0)]));
 break; }
case 6: {
_varrefprefix_3_b.Add((Object)(_teile[(int) (0)]));
 break; }
}
;
 };
 }
};
 } 
       catch (Exception e66) {
			ba.setLastException(e66); Common.LogImpl("228377166","Achtung, Referenzliste konnte nicht geladen werden!!!, Backup wird eingespielt",0);
// The backup groups are appended to whatever the loop had added before the failure.
// _varrefprefix_2_b receives the same first four entries as the 2 group.
_varrefprefix_1.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"F","W","I","M","G"}));
_varrefprefix_2.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"6K","9A","9H","9V","CT","CU","DA","DL","DM","EC","EI","ES","FA","FC","FK","FR","GD","GI","GM","GW","HA","HB","HG","HL","IT","JA","JW","LA","LB","LX","LZ","MM","MW","OD","OE","OF","OH","OK","OL","OM","ON","OV","OX","OY","OZ","PA","PB","SA","SM","SO","SP","SV","TF","TK","UT","XG","YO","YP","YU","ZS","ZT"}));
_varrefprefix_2_a.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"E2","E5","E7","K1","K6","R1","R2","R3","R4","R5","R6","R7","R8","S5","V5","W1","W2","W3","W6","W9","Z3"}));
_varrefprefix_2_b.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"6K","9A","9H","9V"}));
_varrefprefix_3.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"KLA","KLF","KLS"}));
_varrefprefix_3_a.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"AX2","AX3","AX4","CT3","EA1","EA2","EA3","EA4","EA5","EA6","EA7","EA8","EC1","EC2","EC3","EC4","EC6","EC7","EC8","EC9","HB0","HB9","IS0","JA5","JA6","JA8","KH6","KP4","OM0","OE0","OF0","S50","PJ2","PJ4","PJ5","PJ6","PJ7","VA7","VE1","VE2","VE6","VE7","VE9","VK1","VK2","VK3","VK4","VK5","VK6","VK7","VK8","VK9","VP8","ZL1","ZL3","ZL7","ZL8","ZL9"}));
_varrefprefix_3_b.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"K0M","K4T","K5N","K5T","K4C","R9U","W4A","W4C","W4G","W4K","W4T","W4V","W5A","W5M","W5N","W5O","W5T","W0C","W0D","W0M","W0N","W7A","W7I","W7M","W7N","W7O","W7U","W7W","W7Y","W8M","W8O","W8V"}));
 };
_liste_berge.Initialize();
// The radio button on the setup page chooses the source. When it is selected, bergliste.txt is
// read from the Listen folder under the log path; otherwise it comes from the bundled assets. This
// read has no try, so a missing file ends the sub here.
if (_main._setuppage._rb_listen_extern.getSelected()==anywheresoftware.b4a.keywords.Common.True) { 
Common.LogImpl("228377189","Lade Interne Berg Liste",0);
_liste_berge = anywheresoftware.b4a.keywords.Common.File.ReadList(_main._setuppage._varlogpfad+_main._systrenner+"Listen","bergliste.txt");
 }else {
Common.LogImpl("228377192","Lade exteren Berg Liste",0);
_liste_berge = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"bergliste.txt");
 };
// An empty list skips the header check and leaves _vers_bergliste at its previous value, which is
// the empty string after _process_globals.
if (_liste_berge.getSize()>0) { 
_em = "";
_em = BA.ObjectToString(_liste_berge.Get((int) (0)));
// a first line with "#" carries the version of the list
if (_em.contains("#")) { 
// The first two characters are dropped whatever they are, so a header # X gives Bergliste, Vers.
// X. The # may appear anywhere in the line because contains is used. A line of just # would make
// substring throw. Removing the header leaves only mountain entries in the list.
_vers_bergliste = "Bergliste, Vers. "+_em.substring((int) (2));
_liste_berge.RemoveAt((int) (0));
 }else {
// Without a # in the first line, the version text is a single space and that line stays in the
// list as an ordinary entry.
_vers_bergliste = " ";
 };
 };
// Runs _callliste through the sub table registered in the static block. It reads
// Setup_Pos_CallListe from the setup page, and a failure there is caught and logged inside
// _callliste.
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,getObject(),"CallListe");
_liste_gma.Initialize();
// If gma_locator.txt cannot be read, _liste_gma stays the empty map initialized on the line
// before.
try { _liste_gma = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"gma_locator.txt");
 } 
       catch (Exception e117) {
			ba.setLastException(e117); Common.LogImpl("228377223","Err mit Liste gma_locator",0);
 };
// txt_LogHead is split on semicolons and copied slot by slot into _colnamealias, which has 11
// slots. A twelfth part would throw, since the loop is bounded only by the header length. For
// example, Datum;Zeit;Call fills slots 0 to 2, and fewer parts leave the other slots empty.
_header = anywheresoftware.b4a.keywords.Common.Regex.Split(";",_main._loc._localize("txt_LogHead"));
{
final int step200 = 1;
final int limit200 = (int) (_header.length-1);
for (_i = 0 ; (step200 > 0 && _i <= limit200) || (step200 < 0 && _i >= limit200); _i = ((int)(0 + _i + step200)) ) {
_colnamealias[_i] = _header[_i];
 }
};
_servicemodul._datumformatservice();
_mreplace.Initialize();
_mreplace = anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)("\u00c0"),(Object)("A"),(Object)("\u00c1"),(Object)("A"),(Object)("\u00c2"),(Object)("A"),(Object)("\u00c3"),(Object)("A"),(Object)("\u00c4"),(Object)("AE"),(Object)("\u00c5"),(Object)("A"),(Object)("\u0100"),(Object)("A"),(Object)("\u0102"),(Object)("A"),(Object)("\u0104"),(Object)("A"),(Object)("\u01cd"),(Object)("A"),(Object)("\u01fa"),(Object)("A"),(Object)("\u00c6"),(Object)("AE"),(Object)("\u01fc"),(Object)("AE"),(Object)("\u00c7"),(Object)("C"),(Object)("\u0106"),(Object)("C"),(Object)("\u0108"),(Object)("C"),(Object)("\u010a"),(Object)("C"),(Object)("\u010c"),(Object)("C"),(Object)("\u00d0"),(Object)("D"),(Object)("\u010e"),(Object)("D"),(Object)("\u0110"),(Object)("D"),(Object)("\u00c8"),(Object)("E"),(Object)("\u00c9"),(Object)("E"),(Object)("\u00ca"),(Object)("E"),(Object)("\u00cb"),(Object)("E"),(Object)("\u0112"),(Object)("E"),(Object)("\u0114"),(Object)("E"),(Object)("\u0116"),(Object)("E"),(Object)("\u0118"),(Object)("E"),(Object)("\u011a"),(Object)("E"),(Object)("\u011c"),(Object)("G"),(Object)("\u0120"),(Object)("G"),(Object)("\u0122"),(Object)("G"),(Object)("\u011e"),(Object)("G"),(Object)("\u0124"),(Object)("H"),(Object)("\u0126"),(Object)("H"),(Object)("\u00cc"),(Object)("I"),(Object)("\u00cd"),(Object)("I"),(Object)("\u00ce"),(Object)("I"),(Object)("\u00cf"),(Object)("I"),(Object)("\u0128"),(Object)("I"),(Object)("\u012a"),(Object)("I"),(Object)("\u012c"),(Object)("I"),(Object)("\u012e"),(Object)("I"),(Object)("\u0130"),(Object)("I"),(Object)("\u01cf"),(Object)("I"),(Object)("\u0132"),(Object)("J"),(Object)("\u0134"),(Object)("J"),(Object)("\u0136"),(Object)("K"),(Object)("\u0139"),(Object)("L"),(Object)("\u013b"),(Object)("L"),(Object)("\u013d"),(Object)("L"),(Object)("\u013f"),(Object)("L"),(Object)("\u0141"),(Object)("L"),(Object)("\u0143"),(Object)("N"),(Object)("\u0145"),(Object)("N"),(Object)("\u0147"),(Object)("N"),(Object)("\u00d1"),(Object)("N"),(Object)("\u00d2"),(Object)("O"),(Object)("\u00d3"),(Object)("O"),(Object)("\u00d4"),(Object)("O"),(Object)("\u00d5"),(Object)("O"),(Object)("\u00d6"),(Object)("OE"),(Object)("\u00d8"),(Object)("O"),(Object)("\u014c"),(Object)("O"),(Object)("\u014e"),(Object)("O"),(Object)("\u0150"),(Object)("O"),(Object)("\u01a0"),(Object)("O"),(Object)("\u01d1"),(Object)("O"),(Object)("\u01fe"),(Object)("O"),(Object)("\u0154"),(Object)("R"),(Object)("\u0156"),(Object)("R"),(Object)("\u0158"),(Object)("R"),(Object)("\u015a"),(Object)("S"),(Object)("\u015c"),(Object)("S"),(Object)("\u015e"),(Object)("S"),(Object)("\u0160"),(Object)("S"),(Object)("\u0162"),(Object)("T"),(Object)("\u0164"),(Object)("T"),(Object)("\u0166"),(Object)("T"),(Object)("\u0168"),(Object)("U"),(Object)("\u016a"),(Object)("U"),(Object)("\u016c"),(Object)("U"),(Object)("\u016e"),(Object)("U"),(Object)("\u0170"),(Object)("U"),(Object)("\u0172"),(Object)("U"),(Object)("\u00d9"),(Object)("U"),(Object)("\u00da"),(Object)("U"),(Object)("\u00db"),(Object)("U"),(Object)("\u00dc"),(Object)("UE"),(Object)("\u01af"),(Object)("U"),(Object)("\u01d3"),(Object)("U"),(Object)("\u01d5"),(Object)("U"),(Object)("\u01d7"),(Object)("U"),(Object)("\u01d9"),(Object)("U"),(Object)("\u01db"),(Object)("U"),(Object)("\u00df"),(Object)("ss"),(Object)("\u0174"),(Object)("W"),(Object)("\u00dd"),(Object)("Y"),(Object)("\u0176"),(Object)("Y"),(Object)("\u0178"),(Object)("Y"),(Object)("\u0179"),(Object)("Z"),(Object)("\u017b"),(Object)("Z"),(Object)("\u017d"),(Object)("Z"),(Object)("\u00e0"),(Object)("a"),(Object)("\u00e1"),(Object)("a"),(Object)("\u00e2"),(Object)("a"),(Object)("\u00e3"),(Object)("a"),(Object)("\u00e4"),(Object)("ae"),(Object)("\u00e5"),(Object)("a"),(Object)("\u0101"),(Object)("a"),(Object)("\u0103"),(Object)("a"),(Object)("\u0105"),(Object)("a"),(Object)("\u01ce"),(Object)("a"),(Object)("\u01fb"),(Object)("a"),(Object)("\u00e6"),(Object)("ae"),(Object)("\u0153"),(Object)("ce"),(Object)("\u01fd"),(Object)("ae"),(Object)("\u0107"),(Object)("c"),(Object)("\u0109"),(Object)("c"),(Object)("\u010b"),(Object)("c"),(Object)("\u010d"),(Object)("c"),(Object)("\u00e7"),(Object)("c"),(Object)("\u010f"),(Object)("d"),(Object)("\u0111"),(Object)("d"),(Object)("\u00e8"),(Object)("e"),(Object)("\u00e9"),(Object)("e"),(Object)("\u00ea"),(Object)("e"),(Object)("\u00eb"),(Object)("e"),(Object)("\u0113"),(Object)("e"),(Object)("\u0115"),(Object)("e"),(Object)("\u0117"),(Object)("e"),(Object)("\u0119"),(Object)("e"),(Object)("\u011b"),(Object)("e"),(Object)("\u017f"),(Object)("f"),(Object)("\u0192"),(Object)("f"),(Object)("\u011d"),(Object)("g"),(Object)("\u011f"),(Object)("g"),(Object)("\u0121"),(Object)("g"),(Object)("\u0123"),(Object)("g"),(Object)("\u0125"),(Object)("h"),(Object)("\u0127"),(Object)("h"),(Object)("\u00ec"),(Object)("i"),(Object)("\u00ed"),(Object)("i"),(Object)("\u00ee"),(Object)("i"),(Object)("\u00ef"),(Object)("i"),(Object)("\u0131"),(Object)("i"),(Object)("\u012f"),(Object)("i"),(Object)("\u012d"),(Object)("i"),(Object)("\u012b"),(Object)("i"),(Object)("\u0129"),(Object)("i"),(Object)("\u01d0"),(Object)("i"),(Object)("\u0133"),(Object)("j"),(Object)("\u0135"),(Object)("j"),(Object)("\u0137"),(Object)("k"),(Object)("\u0140"),(Object)("l"),(Object)("\u013e"),(Object)("l"),(Object)("\u013c"),(Object)("l"),(Object)("\u013a"),(Object)("l"),(Object)("\u0142"),(Object)("l"),(Object)("\u00f1"),(Object)("n"),(Object)("\u0148"),(Object)("n"),(Object)("\u0146"),(Object)("n"),(Object)("\u0144"),(Object)("n"),(Object)("\u0149"),(Object)("n"),(Object)("\u00f2"),(Object)("o"),(Object)("\u00f3"),(Object)("o"),(Object)("\u00f4"),(Object)("o"),(Object)("\u00f5"),(Object)("o"),(Object)("\u00f6"),(Object)("oe"),(Object)("\u00f8"),(Object)("o"),(Object)("\u01ff"),(Object)("o"),(Object)("\u014d"),(Object)("o"),(Object)("\u014f"),(Object)("o"),(Object)("\u0151"),(Object)("o"),(Object)("\u01a1"),(Object)("o"),(Object)("\u01d2"),(Object)("o"),(Object)("\u0155"),(Object)("r"),(Object)("\u0157"),(Object)("r"),(Object)("\u0159"),(Object)("r"),(Object)("\u015b"),(Object)("s"),(Object)("\u015d"),(Object)("s"),(Object)("\u015f"),(Object)("s"),(Object)("\u0161"),(Object)("s"),(Object)("\u0163"),(Object)("t"),(Object)("\u0165"),(Object)("t"),(Object)("\u0167"),(Object)("t"),(Object)("\u00f9"),(Object)("u"),(Object)("\u00fa"),(Object)("u"),(Object)("\u00fb"),(Object)("u"),(Object)("\u00fc"),(Object)("ue"),(Object)("\u016b"),(Object)("u"),(Object)("\u0169"),(Object)("u"),(Object)("\u016d"),(Object)("u"),(Object)("\u016f"),(Object)("u"),(Object)("\u0171"),(Object)("u"),(Object)("\u0173"),(Object)("u"),(Object)("\u01dc"),(Object)("u"),(Object)("\u01da"),(Object)("u"),(Object)("\u01d8"),(Object)("u"),(Object)("\u01d6"),(Object)("u"),(Object)("\u01d4"),(Object)("u"),(Object)("\u01b0"),(Object)("u"),(Object)("\u0175"),(Object)("w"),(Object)("\u0177"),(Object)("y"),(Object)("\u00fd"),(Object)("y"),(Object)("\u00ff"),(Object)("y"),(Object)("\u017a"),(Object)("z"),(Object)("\u017c"),(Object)("z"),(Object)("\u017e"),(Object)("z"),(Object)("\u0152"),(Object)("CE")});
_em = "";
// printable ASCII characters map to themselves
{
final int step218 = 1;
final int limit218 = (int) (126);
// Adds every printable ASCII character from 32, space, to 126, tilde, as an identity entry such as
// A to A. Afterwards the map has a key for each printable ASCII character as well as for the
// accented letters above.
for (_i = (int) (32) ; (step218 > 0 && _i <= limit218) || (step218 < 0 && _i >= limit218); _i = ((int)(0 + _i + step218)) ) {
_em = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(_i));
_mreplace.Put((Object)(_em),(Object)(_em));
 }
};
Common.LogImpl("228377269","Ende starter",0);
return "";
}
}
