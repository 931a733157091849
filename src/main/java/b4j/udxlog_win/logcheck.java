/*
 * Checks one or more SQLite log databases for duplicate, incomplete and suspicious rows, and leads
 * the user through each finding in the log view page. LogCheck_start asks whether to check the
 * current log file or files picked in a dialog, stores the choice in _listelogcheck and starts
 * runLogCheck. For each file, runLogCheck sets _mypfad and _myfile, starts CheckLog and waits for
 * its CheckLog_Fin code: 0 clean, 1 error, 2 or 4 findings handled, 3 abort. It files the "path;
 * file" text into _l_0, _l_err or _l_suc and finally raises RunLogCheck_fin, after which
 * LogCheck_start builds one summary message. All state is held in static fields, with _poslogcheck
 * and _poslogcheckfile as resume positions and _varchecklogrun as the running flag.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.SQL;

import b4j.example.cssutils;
import b4j.example.dateutils;

import javafx.scene.image.Image;

public class logcheck
{
	public static logcheck mostCurrent = new logcheck();
	public static BA ba;

	/**
	 * Builds the BA that every resume, Sleep, WaitFor and CallSubDelayed2 in this class uses, and
	 * registers the class's subs on it; under a ShellBA it also raises SHELL and then CREATE for
	 * this class.
	 */
	static 
	{
		ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.logcheck", null);
		ba.loadHtSubs(logcheck.class);
		if (ba.getClass().getName().endsWith("ShellBA"))
		{
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true,
                    "b4j.udxlog_win.logcheck", ba);
		}
	}
		
	public static Common __c = null;
	public static JFX _fx = null;
	public static B4XViewWrapper.XUI _xui = null;
	/**
	 * Connection shared by CheckLog and _count_cl; CheckLog opens it on _mypfad/_myfile and closes
	 * it on each path to a result, and LogCheck_start closes it before any file is chosen.
	 */
	public static SQL _sql_check = null;
	/**
	 * Directory of the file being checked; runLogCheck sets it, together with _myfile, just before
	 * starting CheckLog.
	 */
	public static String _mypfad = "";
	public static String _myfile = "";
	/**
	 * Entries of the form "path; file" for files that opened and held no finding (result 0);
	 * LogCheck_start splits them on "; " to group them by path.
	 */
	public static List _l_0 = null;
	/**
	 * "path; file" entries for files that ended with result 1.
	 */
	public static List _l_err = null;
	/**
	 * "path; file" entries for files that ended with result 2 or 4.
	 */
	public static List _l_suc = null;
	/**
	 * True while a run started by LogCheck_start is in progress; runLogCheck only checks a file
	 * while it is true, and LogCheck_start sets it back to false when it finishes.
	 */
	public static boolean _varchecklogrun = false;
	/**
	 * Index of the row currently shown within the pass being worked through; each pass loop writes
	 * its counter here on every round.
	 */
	public static int _poslogcheck = 0;
	/**
	 * Files chosen for the run, each value a two-element array of directory and file name;
	 * runLogCheck reads the values by position, so the keys themselves do not matter.
	 */
	public static Map _listelogcheck = null;
	/**
	 * Index into _listelogcheck of the file currently being checked; runLogCheck starts at this
	 * index.
	 */
	public static int _poslogcheckfile = 0;
	public static cssutils _cssutils = null;
	public static dateutils _dateutils = null;
	public static main _main = null;
	public static servicemodul _servicemodul = null;
	public static dbutils _dbutils = null;
	public static service_zusatz_info _service_zusatz_info = null;
	public static starter _starter = null;
	public static karte _karte = null;
	public static comaputilities _comaputilities = null;
	public static dxcc_modul _dxcc_modul = null;
	public static eqsl_upload _eqsl_upload = null;
	public static get_gma_refs _get_gma_refs = null;
	public static gpx_modul _gpx_modul = null;
	public static gpx_service _gpx_service = null;
	public static loc_service _loc_service = null;
	public static merge_service _merge_service = null;
	public static setup _setup = null;
	public static b4xcollections _b4xcollections = null;
	public static b4xpages _b4xpages = null;
	public static httputils2service _httputils2service = null;
	public static xuiviewsutils _xuiviewsutils = null;

public static Class<?> getObject() {
		return logcheck.class;
	}

/**
 * Starts CheckLog for the file in _mypfad/_myfile and returns a wrapper for it. The result reaches
 * the caller as a CheckLog_Fin event with an int code, not through the wrapper's return value.
 */
public static anywheresoftware.b4a.keywords.Common.ResumableSubWrapper _checklog() throws Exception{
// The parent passed here is null. Every parent._x access in the class names a static field, which
// Java resolves by type without reading the reference, so no NullPointerException occurs.
ResumableSub_CheckLog rsub = new ResumableSub_CheckLog(null);
// Runs the state machine synchronously up to its first Sleep or WaitFor, or to its end, before the
// wrapper is returned.
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}

	/**
	 * Runs the whole check of one file as a state machine. A fixed set of SQL queries fills the
	 * dups, fehlt and tief lists, the LogCheck table is rebuilt to find duplicates by parsed
	 * reference, and each finding is then shown in the log view one row at a time until the user
	 * continues or aborts.
	 */
	public static class ResumableSub_CheckLog extends BA.ResumableSub {
		public ResumableSub_CheckLog(logcheck parent) {
			this.parent = parent;
		}
		logcheck parent;
		List _listedups = null;
		List _listefehlt = null;
		List _listetief = null;
		List _listegt = null;
		List _listetmp = null;
		boolean _varerr = false;
		boolean _tiefepruefung = false;
		List _listevon = null;
		/**
		 * Outer loop counter; it is reused by the LogCheck build loop and by the fehlt and tief
		 * outer loops.
		 */
		int _a = 0;
		String[] _str = null;
		anywheresoftware.b4a.objects.collections.Map _vonmap = null;
		anywheresoftware.b4a.objects.collections.Map _zummap = null;
		String _vongma = "";
		String _zumgma = "";
		/**
		 * Row counter of the four display passes; it starts at parent._poslogcheck rather than 0.
		 */
		int _d = 0;
		String[] _varstr = null;
		boolean _tbl_res = false;
		boolean _success = false;
		String _vberg = "";
		String _zberg = "";
		int _z = 0;
		/**
		 * Each stepN/limitN pair holds the step and the inclusive last index of one for loop,
		 * fixed when the loop starts; a list of size 0 gives limit -1, so the loop body never
		 * runs.
		 */
		int step55;
		int limit55;
		int step98;
		int limit98;
		int step134;
		int limit134;
		int step138;
		int limit138;
		int step174;
		int limit174;
		int step178;
		int limit178;
		int step210;
		int limit210;
		int step215;
		int limit215;
		int step221;
		int limit221;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
		try {

			switch (state) {
				case -1:
// Reached when state becomes -1; it ends the resumable sub, and no value is returned, because the
// outcome goes out through CheckLog_Fin.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

case 0:
state=1;
anywheresoftware.b4a.keywords.Common.LogImpl("2113639425","CheckLog: "+parent._mypfad+"; "+parent._myfile,0);
_listedups = new anywheresoftware.b4a.objects.collections.List();
_listefehlt = new anywheresoftware.b4a.objects.collections.List();
_listetief = new anywheresoftware.b4a.objects.collections.List();
_listegt = new anywheresoftware.b4a.objects.collections.List();
_listetmp = new anywheresoftware.b4a.objects.collections.List();
// Set by any failure to open the file or to run the dups query, and later by failures inside a
// pass loop; it decides whether passes run and which result code is sent at the end.
_varerr = false;
if (true) break;

case 1:
//try
state=6;
// While catchState is 5, an exception thrown in state 3 is caught at the bottom of resume, which
// moves on to state 5 with the exception stored for LastException.
this.catchState=5;
state=3;
if (true) break;

case 3:
state = 6;
this.catchState = 5;
anywheresoftware.b4a.keywords.Common.LogImpl("2113639437","Init...",0);
// The third argument, false, tells the SQLite open not to create a missing file, so a path that
// does not exist ends in state 5 and sets _varerr.
parent._sql_check.InitializeSQLite(parent._mypfad,parent._myfile,anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.LogImpl("2113639439","...erfolgt",0);
if (true) break;

case 5:
state = 6;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("2113639441",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
_varerr = true;
if (true) break;

case 6:
state = 7;
this.catchState = 0;
// Initialize is called again on lists that were just created, which leaves them empty; a list
// whose query fails below therefore reports size 0 instead of failing later size checks.
_listefehlt.Initialize();
_listedups.Initialize();
_listetief.Initialize();
_listegt.Initialize();
_listetmp.Initialize();
if (true) break;

case 7:
state = 61;
// Only a file that opened without error is queried; otherwise all three lists stay empty and
// control goes straight to the counts in state 61.
if (_varerr==anywheresoftware.b4a.keywords.Common.False) { 
state = 9;
}if (true) break;

case 9:
state = 10;
if (true) break;

case 10:
//try
state=15;
this.catchState=14;
state=12;
if (true) break;

case 12:
state = 15;
this.catchState = 14;
anywheresoftware.b4a.keywords.Common.LogImpl("2113639453","Fülle Liste Dups",0);
// Groups on Datum, Call, Band, Mode, vomBerg and zumBerg with more than one row per group. SQLite
// takes the other columns, such as Zeit, from one row of each group, so two matching rows at
// different times give one entry.
_listedups.Initialize2(parent._dbutils._executememorytable(parent._sql_check, "Select Datum, Zeit, Call, Send, Recive, Band, Mode, vomBerg, zumBerg, Kommentar FROM Log GROUP BY Datum, Call, Band, Mode, vomBerg, zumBerg HAVING COUNT(*) > 1",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int)(0)));
if (true) break;

case 14:
state = 15;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("2113639456",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
// Only a failure of the dups query sets _varerr; the fehlt, tief and added tief queries below only
// log their errors, so the check goes on with those lists empty or partly filled.
_varerr = true;
if (true) break;

case 15:
state = 20;
this.catchState = 0;
state = 17;
this.catchState = 19;
if (true) break;

case 17:
state = 20;
this.catchState = 19;
anywheresoftware.b4a.keywords.Common.LogImpl("2113639461","Fülle Liste Fehlt",0);
// Rows where Mode, Band or Call is an empty string; NULL values do not match "=''".
_listefehlt.Initialize2(parent._dbutils._executememorytable(parent._sql_check, "Select Datum, Zeit, Call, Send, Recive, Band, Mode, vomBerg, zumBerg, Kommentar FROM Log WHERE Mode='' OR Band ='' OR Call =''",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int)(0)));
if (true) break;

case 19:
state = 20;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("2113639464",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
if (true) break;

case 20:
state = 25;
this.catchState = 0;
state = 22;
this.catchState = 24;
if (true) break;

case 22:
state = 25;
this.catchState = 24;
anywheresoftware.b4a.keywords.Common.LogImpl("2113639468","Fülle Liste Tiefenprüfung ",0);
// Rows whose vomBerg and zumBerg are equal regardless of case.
_listetief.Initialize2(parent._dbutils._executememorytable(parent._sql_check, "Select Datum, Zeit, Call, Send, Recive, Band, Mode, vomBerg, zumBerg, Kommentar  FROM Log WHERE LOWER(vomBerg) = LOWER(zumBerg)",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int)(0)));
if (true) break;

case 24:
state = 25;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("2113639471",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
if (true) break;

case 25:
state = 30;
this.catchState = 0;
state = 27;
this.catchState = 29;
if (true) break;

case 27:
state = 30;
this.catchState = 29;
anywheresoftware.b4a.keywords.Common.LogImpl("2113639475","Ergänze Liste Tiefenprüfung ",0);
// Appends to _listetief instead of replacing it, adding rows whose Call starts or ends with '/'; a
// row matching both tief queries appears twice.
parent._dbutils._executememorytable_add(parent._sql_check, "Select Datum, Zeit, Call, Send, Recive, Band, Mode, vomBerg, zumBerg, Kommentar FROM Log WHERE Call LIKE '%/' OR Call LIKE '/%'",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int)(0),_listetief);
if (true) break;

case 29:
state = 30;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("2113639481",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
if (true) break;

case 30:
state = 31;
this.catchState = 0;
// Set to true right before it is tested, so the LogCheck pass below runs for every file that
// opened without error.
_tiefepruefung = true;
if (true) break;

case 31:
state = 60;
if (_tiefepruefung==anywheresoftware.b4a.keywords.Common.True) { 
state = 33;
}if (true) break;

case 33:
state = 34;
if (true) break;

case 34:
//try
state=59;
this.catchState=58;
state=36;
if (true) break;

case 36:
state = 37;
this.catchState = 58;
_listevon = new anywheresoftware.b4a.objects.collections.List();
// Uses trim on both reference columns, so values that differ only in surrounding spaces parse the
// same way; index 0 and 1 of each row are the trimmed references, and 2 to 6 are ID, Datum, Call,
// Band and Mode.
_listevon.Initialize2(parent._dbutils._executememorytable(parent._sql_check, "SELECT trim(vomBerg), trim(zumBerg), ID, Datum, Call, Band, Mode FROM Log WHERE vomBerg <>'' or zumBerg <>''",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int)(0)));
// The LogCheck table is dropped and rebuilt inside the checked file on every run, so its rows
// always describe the current file only.
parent._sql_check.ExecNonQuery("DROP TABLE IF EXISTS [LogCheck]");
// Pauses the sub for about 100 ms; state 226 creates the table only after resume is called again.
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,100);
this.state = 226;
return;
case 226:
state = 37;
// Creates LogCheck with ID, Datum, Call, Band and Mode plus nine V_ columns for the parsed vomBerg
// references and nine Z_ columns for zumBerg, all as text except ID; the column order is the one
// the INSERT and the later GROUP BY use.
_dbutils._createtable(parent._sql_check,"LogCheck",anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)("ID"),(Object)(_dbutils._db_integer),(Object)("Datum"),(Object)(_dbutils._db_text),(Object)("Call"),(Object)(_dbutils._db_text),(Object)("Band"),(Object)(_dbutils._db_text),(Object)("Mode"),(Object)(_dbutils._db_text),(Object)("V_IOTA"),(Object)(_dbutils._db_text),(Object)("V_WCA"),(Object)(_dbutils._db_text),(Object)("V_WLOTA"),(Object)(_dbutils._db_text),(Object)("V_ILLW"),(Object)(_dbutils._db_text),(Object)("V_WWFF"),(Object)(_dbutils._db_text),(Object)("V_COTA"),(Object)(_dbutils._db_text),(Object)("V_ARLHS"),(Object)(_dbutils._db_text),(Object)("V_STPW"),(Object)(_dbutils._db_text),(Object)("V_GMA"),(Object)(_dbutils._db_text),(Object)("Z_IOTA"),(Object)(_dbutils._db_text),(Object)("Z_WCA"),(Object)(_dbutils._db_text),(Object)("Z_WLOTA"),(Object)(_dbutils._db_text),(Object)("Z_ILLW"),(Object)(_dbutils._db_text),(Object)("Z_WWFF"),(Object)(_dbutils._db_text),(Object)("Z_COTA"),(Object)(_dbutils._db_text),(Object)("Z_ARLHS"),(Object)(_dbutils._db_text),(Object)("Z_STPW"),(Object)(_dbutils._db_text),(Object)("Z_GMA"),(Object)(_dbutils._db_text)}),"ID");
if (true) break;

case 37:
//for
state = 56;
step55 = 1;
limit55 = (int) (_listevon.getSize()-1) ;
_a = (int) (0) ;
this.state = 227;
if (true) break;

case 227:
state = 56;
if ((step55 > 0 && _a <= limit55) || (step55 < 0 && _a >= limit55)) this.state = 39;
if (true) break;

case 228:
state = 227;
_a = ((int)(0 + _a + step55)) ;
if (true) break;

case 39:
state = 40;
// Each row is a String array; _ext_ref_map turns the trimmed reference text into a map keyed by
// reference type, and a key it does not produce is written as "" below.
_str = (String[])(_listevon.Get(_a));
_vonmap = new anywheresoftware.b4a.objects.collections.Map();
_vonmap = parent._servicemodul._ext_ref_map(_str[(int)(0)]);
_zummap = new anywheresoftware.b4a.objects.collections.Map();
_zummap = parent._servicemodul._ext_ref_map(_str[(int)(1)]);
if (true) break;

case 40:
//if
state = 55;
// A row whose references yield no key on either side is not inserted, so LogCheck holds only rows
// with at least one parsed reference.
if (_vonmap.getSize()>0 || _zummap.getSize()>0) { 
state = 42;
}if (true) break;

case 42:
state = 43;
_vongma = "";
if (true) break;

case 43:
//if
state = 48;
// For the V_GMA column, a SOTA entry takes precedence over a GMA entry; with neither key the value
// is "". The same rule is applied to the zumBerg side below.
if (_vonmap.ContainsKey((Object)("SOTA"))) { 
state = 45;
}else {
state = 47;
}if (true) break;

case 45:
state = 48;
_vongma = BA.ObjectToString(_vonmap.Get((Object)("SOTA")));
if (true) break;

case 47:
state = 48;
_vongma = BA.ObjectToString(_vonmap.GetDefault((Object)("GMA"),(Object)("")));
if (true) break;

case 48:
state = 49;
_zumgma = "";
if (true) break;

case 49:
//if
state = 54;
if (_zummap.ContainsKey((Object)("SOTA"))) { 
state = 51;
}else {
state = 53;
}if (true) break;

case 51:
state = 54;
_zumgma = BA.ObjectToString(_zummap.Get((Object)("SOTA")));
if (true) break;

case 53:
state = 54;
_zumgma = BA.ObjectToString(_zummap.GetDefault((Object)("GMA"),(Object)("")));
if (true) break;

case 54:
state = 55;
// values are bound as parameters instead of being pasted into the statement
parent._sql_check.ExecNonQuery2("Insert INTO LogCheck (ID, Datum, Call, Band, Mode,V_IOTA,V_WCA,V_WLOTA,V_ILLW,V_WWFF,V_COTA,V_ARLHS,V_STPW,V_GMA,Z_IOTA,Z_WCA,Z_WLOTA,Z_ILLW,Z_WWFF,Z_COTA,Z_ARLHS,Z_STPW,Z_GMA)\n"+"	VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_str[(int)(2)])),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_str[(int)(3)])),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_str[(int)(4)])),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_str[(int)(5)])),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_str[(int)(6)])),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_vonmap.GetDefault((Object)("IOTA"),(Object)("")))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_vonmap.GetDefault((Object)("WCA"),(Object)("")))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_vonmap.GetDefault((Object)("WLOTA"),(Object)("")))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_vonmap.GetDefault((Object)("ILLW"),(Object)("")))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_vonmap.GetDefault((Object)("WWFF"),(Object)("")))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_vonmap.GetDefault((Object)("COTA"),(Object)("")))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_vonmap.GetDefault((Object)("ARLHS"),(Object)("")))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_vonmap.GetDefault((Object)("STPW"),(Object)("")))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_vongma)),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_zummap.GetDefault((Object)("IOTA"),(Object)("")))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_zummap.GetDefault((Object)("WCA"),(Object)("")))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_zummap.GetDefault((Object)("WLOTA"),(Object)("")))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_zummap.GetDefault((Object)("ILLW"),(Object)("")))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_zummap.GetDefault((Object)("WWFF"),(Object)("")))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_zummap.GetDefault((Object)("COTA"),(Object)("")))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_zummap.GetDefault((Object)("ARLHS"),(Object)("")))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_zummap.GetDefault((Object)("STPW"),(Object)("")))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_zumgma))}));
if (true) break;

case 55:
this.state = 228;
if (true) break;

case 56:
state = 59;
if (true) break;

case 58:
state = 59;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("2113639531",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
if (true) break;

case 59:
state = 60;
this.catchState = 0;
// Groups LogCheck on date, call, band, mode and all eighteen reference columns. Two rows count as
// duplicates when their parsed references match, even if the raw vomBerg or zumBerg text differed
// only in spacing. Each result row keeps Datum and Call at index 0 and 1, V_ columns at 4 to 12
// and Z_ columns at 13 to 21.
_listegt.Initialize2(parent._dbutils._executememorytable(parent._sql_check, "Select Datum, Call, Band, Mode, V_IOTA,V_WCA,V_WLOTA,V_ILLW,V_WWFF,V_COTA,V_ARLHS,V_STPW,V_GMA,Z_IOTA,Z_WCA,Z_WLOTA,Z_ILLW,Z_WWFF,Z_COTA,Z_ARLHS,Z_STPW,Z_GMA FROM LogCheck GROUP BY  Datum,Call,Band,Mode,V_IOTA,V_WCA,V_WLOTA,V_ILLW,V_WWFF,V_COTA,V_ARLHS,V_STPW,V_GMA,Z_IOTA,Z_WCA,Z_WLOTA,Z_ILLW,Z_WWFF,Z_COTA,Z_ARLHS,Z_STPW,Z_GMA HAVING COUNT(*) > 1",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int)(0)));
if (true) break;

case 60:
state = 61;
anywheresoftware.b4a.keywords.Common.LogImpl("2113639538","+-+-++-+-+-++-+-+-+-+",0);
if (true) break;

case 61:
state = 62;
// Only dups, fehlt and tief are counted here; _listegt affects only whether the last pass runs.
anywheresoftware.b4a.keywords.Common.LogImpl("2113639554","Anzahl Dups: "+BA.NumberToString(_listedups.getSize()),0);
anywheresoftware.b4a.keywords.Common.LogImpl("2113639555","Anzahl Fehlt Liste: "+BA.NumberToString(_listefehlt.getSize()),0);
anywheresoftware.b4a.keywords.Common.LogImpl("2113639556","Anzahl Tiefenprüfung: "+BA.NumberToString(_listetief.getSize()),0);
if (true) break;

case 62:
state = 65;
// a file that opened and holds no finding is reported clean at once, with the database closed and
// without the log view
if (_varerr==anywheresoftware.b4a.keywords.Common.False && (_listedups.getSize()+_listefehlt.getSize()+_listetief.getSize())==0) { 
state = 64;
}if (true) break;

case 64:
state = 225;
// The database is closed before the result is sent, so runLogCheck can open the next file on the
// shared connection.
parent._sql_check.Close();
anywheresoftware.b4a.keywords.Common.LogImpl("2113639560","Call CheckLogFin 0",0);
// CallSubDelayed2 posts the code instead of calling directly, so runLogCheck's
// WaitFor("checklog_fin") resumes after this sub has reached state 225 and ended.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,logcheck.getObject(),"CheckLog_Fin",(int)(0));
if (true) break;

case 65:
state = 66;
// From here on the log view page is shown for this file, even if it failed to open, in which case
// every pass is skipped and state 220 sends 1.
parent._b4xpages._showpage("Logview Page");
parent._main._page_logview._settodups();
// Tells the log view which file it shows, using the same path and name that CheckLog opened.
parent._main._page_logview._alterlogfile = anywheresoftware.b4a.keywords.Common.True;
parent._main._page_logview._alterphat = parent._mypfad;
parent._main._page_logview._alterfile = parent._myfile;
parent._main._page_logview._switch_filter._setvalue(anywheresoftware.b4a.keywords.Common.True);
if (true) break;

case 66:
state = 101;
if (_listedups.getSize()>0) { 
state = 68;
}if (true) break;

case 68:
state = 69;
if (true) break;

case 69:
//if
state = 96;
if (_varerr==anywheresoftware.b4a.keywords.Common.False) { 
state = 71;
}if (true) break;

case 71:
state = 72;
if (true) break;

case 72:
//try
state=95;
this.catchState=94;
state=74;
if (true) break;

case 74:
state = 75;
this.catchState = 94;
if (true) break;

case 75:
//for
state = 92;
step98 = 1;
limit98 = (int) (_listedups.getSize()-1) ;
// starts at the shared _poslogcheck instead of 0 and writes it back each round; the dups, fehlt,
// tief and gt loops all read this one field, which runLogCheck, LogCheck_start and the start of
// each later pass set back to 0
_d = (int) (parent._poslogcheck) ;
this.state = 229;
if (true) break;

case 229:
state = 92;
if ((step98 > 0 && _d <= limit98) || (step98 < 0 && _d >= limit98)) this.state = 77;
if (true) break;

case 230:
state = 229;
_d = ((int)(0 + _d + step98)) ;
if (true) break;

case 77:
state = 78;
parent._poslogcheck = _d;
anywheresoftware.b4a.keywords.Common.LogImpl("2113639583","Runde a: "+BA.NumberToString(_d),0);
_varstr = (String[])(_listedups.Get(_d));
// Filters on Datum, Call, vomBerg and ZumBerg as in the dups GROUP BY, with Band and Mode left
// out; _sqlliteral doubles each quote, so a value AB'C becomes 'AB''C'. LIKE without wildcards
// still treats % and _ inside the values as wildcards.
parent._starter._varfilter = "Datum = '"+_sqlliteral((Object)(_varstr[(int)(0)]))+"'"+" AND "+"Call LIKE '"+_sqlliteral((Object)(_varstr[(int)(2 )]))+"'"+" AND "+"vomBerg  LIKE '"+_sqlliteral((Object)(_varstr[(int)(7 )]))+"'"+" AND "+"ZumBerg LIKE '"+_sqlliteral((Object)(_varstr[(int)(8 )]))+"'";
// The log view sorts the filtered rows by date and time, so duplicate rows appear next to each
// other.
parent._main._page_logview._varsort = "Datum, Zeit";
if (true) break;

case 78:
//if
state = 91;
// A filter that matches no rows, or a count that fails and returns 0, skips this round without
// showing the table.
if (_count_cl()>0) { 
state = 80;
}if (true) break;

case 80:
state = 81;
// Waits for generate_tbl to finish; result[0] is its Boolean return, and the progress dialog is
// closed whether it succeeded or not.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._main._page_logview._generate_tbl());
this.state = 231;
return;
case 231:
state = 81;
_tbl_res = (Boolean) result[0];
parent._servicemodul._progdiagalt_off();
if (true) break;

case 81:
//if
state = 90;
if (_tbl_res) { 
state = 83;
}else {
state = 89;
}if (true) break;

case 83:
state = 84;
anywheresoftware.b4a.keywords.Common.LogImpl("2113639594","GenTable Sucess: "+BA.ObjectToString(_tbl_res),0);
// Pauses until Dups_Weiter is raised with a Boolean; true moves on to the next row, false ends the
// pass with result 3.
anywheresoftware.b4a.keywords.Common.WaitFor("dups_weiter", ba, this, null);
this.state = 232;
return;
case 232:
state = 84;
_success = (Boolean) result[0];
anywheresoftware.b4a.keywords.Common.LogImpl("2113639597","Dups Sucess: "+BA.ObjectToString(_success),0);
if (true) break;

case 84:
//if
state = 87;
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
state = 86;
}if (true) break;

case 86:
state = 87;
// Result 3 goes to runLogCheck, which stops the whole run; state 92 leaves this row loop right
// away, but the later passes in this sub still run.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,logcheck.getObject(),"CheckLog_Fin",(int)(3));
state = 92;
if (true) break;

case 87:
state = 90;
if (true) break;

case 89:
state = 90;
// A failed table build sends result 1 but the loop goes on with the next row, so more than one
// CheckLog_Fin can be posted for one file.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,logcheck.getObject(),"CheckLog_Fin",(int)(1));
if (true) break;

case 90:
state = 91;
if (true) break;

case 91:
state = 230;
if (true) break;

case 92:
state = 95;
if (true) break;

case 94:
state = 95;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("2113639609",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
// The exception stops the rest of this pass, and 1 is sent just below.
_varerr = true;
if (true) break;

case 95:
state = 96;
this.catchState = 0;
if (true) break;

case 96:
state = 97;
anywheresoftware.b4a.keywords.Common.LogImpl("2113639613","Ende Dups, Error aufgetreten?: "+BA.ObjectToString(_varerr),0);
if (true) break;

case 97:
//if
state = 100;
if (_varerr==anywheresoftware.b4a.keywords.Common.True) { 
state = 99;
}if (true) break;

case 99:
state = 100;
// Posted as soon as the dups pass fails; state 220 may post another code later for the same file.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,logcheck.getObject(),"CheckLog_Fin",(int)(1));
if (true) break;

case 100:
state = 101;
if (true) break;

case 101:
state = 102;
anywheresoftware.b4a.keywords.Common.LogImpl("2113639621","Fehlt...",0);
if (true) break;

case 102:
state = 137;
if (_listefehlt.getSize()>0) { 
state = 104;
}if (true) break;

case 104:
state = 105;
anywheresoftware.b4a.keywords.Common.LogImpl("2113639623","...ja 1",0);
// Clearing _varerr means an error in the dups pass does not block this pass or affect the code
// chosen in state 220.
_varerr = false;
// each pass shows its rows from the first one
parent._poslogcheck = (int) (0);
if (true) break;

case 105:
//for
state = 136;
step134 = 1;
limit134 = (int) (_listefehlt.getSize()-1) ;
_a = (int) (0) ;
this.state = 233;
if (true) break;

case 233:
state = 136;
if ((step134 > 0 && _a <= limit134) || (step134 < 0 && _a >= limit134)) this.state = 107;
if (true) break;

case 234:
state = 233;
_a = ((int)(0 + _a + step134)) ;
if (true) break;

case 107:
state = 108;
// The outer loop runs once for each row of _listefehlt, and each round starts the inner display
// loop at the current _poslogcheck.
anywheresoftware.b4a.keywords.Common.LogImpl("2113639626",BA.ObjectToString(_listefehlt.Get(_a)),0);
if (true) break;

case 108:
//if
state = 135;
if (_varerr==anywheresoftware.b4a.keywords.Common.False) { 
state = 110;
}if (true) break;

case 110:
state = 111;
if (true) break;

case 111:
//try
state=134;
this.catchState=133;
state=113;
if (true) break;

case 113:
state = 114;
this.catchState = 133;
if (true) break;

case 114:
//for
state = 131;
step138 = 1;
limit138 = (int) (_listefehlt.getSize()-1) ;
// On the first outer round _poslogcheck is 0 and the inner loop walks every row; it leaves
// _poslogcheck at the last index, so with 3 rows each later outer round runs the inner loop once,
// for d = 2.
_d = (int) (parent._poslogcheck) ;
this.state = 235;
if (true) break;

case 235:
state = 131;
if ((step138 > 0 && _d <= limit138) || (step138 < 0 && _d >= limit138)) this.state = 116;
if (true) break;

case 236:
state = 235;
_d = ((int)(0 + _d + step138)) ;
if (true) break;

case 116:
state = 117;
parent._poslogcheck = _d;
anywheresoftware.b4a.keywords.Common.LogImpl("2113639632","Runde b: "+BA.NumberToString(_d),0);
_varstr = (String[])(_listefehlt.Get(_d));
// Unlike the dups filter, this one adds Zeit, so only the exact row with the empty field and rows
// identical to it in those columns are listed.
parent._starter._varfilter = "Datum = '"+_sqlliteral((Object)(_varstr[(int)(0)]))+"'"+" AND "+"Zeit = '"+_sqlliteral((Object)(_varstr[(int)(1)]))+"'"+" AND "+"Call LIKE '"+_sqlliteral((Object)(_varstr[(int)(2 )]))+"'"+" AND "+"vomBerg  LIKE '"+_sqlliteral((Object)(_varstr[(int)(7 )]))+"'"+" AND "+"ZumBerg LIKE '"+_sqlliteral((Object)(_varstr[(int)(8 )]))+"'";
parent._main._page_logview._varsort = "Datum, Zeit";
anywheresoftware.b4a.keywords.Common.LogImpl("2113639638","aa",0);
if (true) break;

case 117:
//if
state = 130;
if (_count_cl()>0) { 
state = 119;
}if (true) break;

case 119:
state = 120;
anywheresoftware.b4a.keywords.Common.LogImpl("2113639640","bb",0);
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._main._page_logview._generate_tbl());
this.state = 237;
return;
case 237:
state = 120;
_tbl_res = (Boolean) result[0];
parent._servicemodul._progdiagalt_off();
if (true) break;

case 120:
//if
state = 129;
if (_tbl_res) { 
state = 122;
}else {
state = 128;
}if (true) break;

case 122:
state = 123;
anywheresoftware.b4a.keywords.Common.LogImpl("2113639646","GenTable Sucess: "+BA.ObjectToString(_tbl_res),0);
anywheresoftware.b4a.keywords.Common.WaitFor("dups_weiter", ba, this, null);
this.state = 238;
return;
case 238:
state = 123;
_success = (Boolean) result[0];
anywheresoftware.b4a.keywords.Common.LogImpl("2113639649","Fehlt Sucess: "+BA.ObjectToString(_success),0);
if (true) break;

case 123:
//if
state = 126;
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
state = 125;
}if (true) break;

case 125:
state = 126;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,logcheck.getObject(),"CheckLog_Fin",(int)(3));
// State 131 leaves only the inner loop; the outer loop over _listefehlt keeps going from the next
// a.
state = 131;
if (true) break;

case 126:
state = 129;
if (true) break;

case 128:
state = 129;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,logcheck.getObject(),"CheckLog_Fin",(int)(1));
if (true) break;

case 129:
state = 130;
if (true) break;

case 130:
state = 236;
if (true) break;

case 131:
state = 134;
if (true) break;

case 133:
state = 134;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("2113639661",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
// An error in the inner loop makes the following outer rounds skip the inner loop through the
// _varerr test in state 108.
_varerr = true;
if (true) break;

case 134:
state = 135;
this.catchState = 0;
if (true) break;

case 135:
state = 234;
if (true) break;

case 136:
state = 137;
anywheresoftware.b4a.keywords.Common.LogImpl("2113639666","Fin Fehlt",0);
if (true) break;

case 137:
state = 138;
anywheresoftware.b4a.keywords.Common.LogImpl("2113639671","Tiefenprüfung...",0);
if (true) break;

case 138:
state = 173;
if (_listetief.getSize()>0) { 
state = 140;
}if (true) break;

case 140:
state = 141;
anywheresoftware.b4a.keywords.Common.LogImpl("2113639673","...ja 2",0);
// Clears the error flag left by the fehlt pass and restarts the display position, just as the
// fehlt pass does.
_varerr = false;
// each pass shows its rows from the first one
parent._poslogcheck = (int) (0);
if (true) break;

case 141:
//for
state = 172;
step174 = 1;
limit174 = (int) (_listetief.getSize()-1) ;
_a = (int) (0) ;
this.state = 239;
if (true) break;

case 239:
state = 172;
if ((step174 > 0 && _a <= limit174) || (step174 < 0 && _a >= limit174)) this.state = 143;
if (true) break;

case 240:
state = 239;
_a = ((int)(0 + _a + step174)) ;
if (true) break;

case 143:
state = 144;
anywheresoftware.b4a.keywords.Common.LogImpl("2113639676",BA.ObjectToString(_listetief.Get(_a)),0);
if (true) break;

case 144:
//if
state = 171;
if (_varerr==anywheresoftware.b4a.keywords.Common.False) { 
state = 146;
}if (true) break;

case 146:
state = 147;
if (true) break;

case 147:
//try
state=170;
this.catchState=169;
state=149;
if (true) break;

case 149:
state = 150;
this.catchState = 169;
if (true) break;

case 150:
//for
state = 167;
step178 = 1;
limit178 = (int) (_listetief.getSize()-1) ;
// Starts at _poslogcheck and moves it forward, in the same nested layout as the fehlt pass.
_d = (int) (parent._poslogcheck) ;
this.state = 241;
if (true) break;

case 241:
state = 167;
if ((step178 > 0 && _d <= limit178) || (step178 < 0 && _d >= limit178)) this.state = 152;
if (true) break;

case 242:
state = 241;
_d = ((int)(0 + _d + step178)) ;
if (true) break;

case 152:
state = 153;
parent._poslogcheck = _d;
anywheresoftware.b4a.keywords.Common.LogImpl("2113639682","Runde c: "+BA.NumberToString(_d),0);
_varstr = (String[])(_listetief.Get(_d));
// Same filter as the fehlt pass: date, time, call and both reference columns.
parent._starter._varfilter = "Datum = '"+_sqlliteral((Object)(_varstr[(int)(0)]))+"'"+" AND "+"Zeit = '"+_sqlliteral((Object)(_varstr[(int)(1)]))+"'"+" AND "+"Call LIKE '"+_sqlliteral((Object)(_varstr[(int)(2 )]))+"'"+" AND "+"vomBerg  LIKE '"+_sqlliteral((Object)(_varstr[(int)(7 )]))+"'"+" AND "+"ZumBerg LIKE '"+_sqlliteral((Object)(_varstr[(int)(8 )]))+"'";
parent._main._page_logview._varsort = "Datum, Zeit";
if (true) break;

case 153:
//if
state = 166;
if (_count_cl()>0) { 
state = 155;
}if (true) break;

case 155:
state = 156;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._main._page_logview._generate_tbl());
this.state = 243;
return;
case 243:
state = 156;
_tbl_res = (Boolean) result[0];
parent._servicemodul._progdiagalt_off();
if (true) break;

case 156:
//if
state = 165;
if (_tbl_res) { 
state = 158;
}else {
state = 164;
}if (true) break;

case 158:
state = 159;
anywheresoftware.b4a.keywords.Common.LogImpl("2113639694","GenTable Sucess: "+BA.ObjectToString(_tbl_res),0);
anywheresoftware.b4a.keywords.Common.WaitFor("dups_weiter", ba, this, null);
this.state = 244;
return;
case 244:
state = 159;
_success = (Boolean) result[0];
anywheresoftware.b4a.keywords.Common.LogImpl("2113639697","Fehlt Sucess: "+BA.ObjectToString(_success),0);
if (true) break;

case 159:
//if
state = 162;
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
state = 161;
}if (true) break;

case 161:
state = 162;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,logcheck.getObject(),"CheckLog_Fin",(int)(3));
state = 167;
if (true) break;

case 162:
state = 165;
if (true) break;

case 164:
state = 165;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,logcheck.getObject(),"CheckLog_Fin",(int)(1));
if (true) break;

case 165:
state = 166;
if (true) break;

case 166:
state = 242;
if (true) break;

case 167:
state = 170;
if (true) break;

case 169:
state = 170;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("2113639709",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
_varerr = true;
if (true) break;

case 170:
state = 171;
this.catchState = 0;
if (true) break;

case 171:
state = 240;
if (true) break;

case 172:
state = 173;
anywheresoftware.b4a.keywords.Common.LogImpl("2113639714","Fin Tiefenprüfung",0);
if (true) break;

case 173:
//if
state = 215;
// Runs only if no error was flagged in the tief pass and LogCheck had duplicate groups; an error
// in the fehlt pass is cleared again at the start of the tief pass, if that pass runs.
if ((_varerr==anywheresoftware.b4a.keywords.Common.False)&&(_listegt.getSize()>0)) { 
state = 175;
}if (true) break;

case 175:
state = 176;
parent._poslogcheck = (int) (0);
if (true) break;

case 176:
//try
state=214;
this.catchState=213;
state=178;
if (true) break;

case 178:
state = 179;
this.catchState = 213;
if (true) break;

case 179:
//for
state = 211;
step210 = 1;
limit210 = (int) (_listegt.getSize()-1) ;
_d = (int) (parent._poslogcheck) ;
this.state = 245;
if (true) break;

case 245:
state = 211;
if ((step210 > 0 && _d <= limit210) || (step210 < 0 && _d >= limit210)) this.state = 181;
if (true) break;

case 246:
state = 245;
_d = ((int)(0 + _d + step210)) ;
if (true) break;

case 181:
state = 182;
parent._poslogcheck = _d;
anywheresoftware.b4a.keywords.Common.LogImpl("2113639723","Runde a: "+BA.NumberToString(_d),0);
_varstr = (String[])(_listegt.Get(_d));
_vberg = "";
_zberg = "";
if (true) break;

case 182:
//for
state = 189;
step215 = 1;
// Columns 4 to 12 are the V_ reference columns of a _listegt row; the first non-empty one becomes
// _vberg, and state 189 leaves the loop as soon as it is found.
limit215 = (int) (12) ;
_z = (int) (4) ;
this.state = 247;
if (true) break;

case 247:
state = 189;
if ((step215 > 0 && _z <= limit215) || (step215 < 0 && _z >= limit215)) this.state = 184;
if (true) break;

case 248:
state = 247;
_z = ((int)(0 + _z + step215)) ;
if (true) break;

case 184:
state = 185;
if (true) break;

case 185:
//if
state = 188;
if (_varstr[_z].equals("")==anywheresoftware.b4a.keywords.Common.False) { 
state = 187;
}if (true) break;

case 187:
state = 188;
_vberg = _varstr[_z];
state = 189;
if (true) break;

case 188:
state = 248;
if (true) break;

case 189:
//for
state = 196;
step221 = 1;
limit221 = (int) (21) ;
// Columns 13 to 21 are the Z_ columns; the first non-empty one becomes _zberg. If all are empty,
// _zberg stays "".
_z = (int) (13) ;
this.state = 249;
if (true) break;

case 249:
state = 196;
if ((step221 > 0 && _z <= limit221) || (step221 < 0 && _z >= limit221)) this.state = 191;
if (true) break;

case 250:
state = 249;
_z = ((int)(0 + _z + step221)) ;
if (true) break;

case 191:
state = 192;
if (true) break;

case 192:
//if
state = 195;
if (_varstr[_z].equals("")==anywheresoftware.b4a.keywords.Common.False) { 
state = 194;
}if (true) break;

case 194:
state = 195;
_zberg = _varstr[_z];
state = 196;
if (true) break;

case 195:
state = 250;
if (true) break;

case 196:
state = 197;
// Uses LIKE '%value%', so the one reference found matches any vomBerg or zumBerg text that
// contains it; an empty _vberg or _zberg gives '%%', which matches any non-null value. Call is
// taken from index 1 here because _listegt rows have no Zeit column.
parent._starter._varfilter = "Datum = '"+_sqlliteral((Object)(_varstr[(int)(0)]))+"'"+" AND "+"Call LIKE '"+_sqlliteral((Object)(_varstr[(int)(1 )]))+"'"+" AND "+"vomBerg  LIKE '%"+_sqlliteral((Object)(_vberg))+"%'"+" AND "+"zumBerg LIKE '%"+_sqlliteral((Object)(_zberg))+"%'";
parent._main._page_logview._varsort = "Datum, Zeit";
if (true) break;

case 197:
//if
state = 210;
if (_count_cl()>0) { 
state = 199;
}if (true) break;

case 199:
state = 200;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._main._page_logview._generate_tbl());
this.state = 251;
return;
case 251:
state = 200;
_tbl_res = (Boolean) result[0];
parent._servicemodul._progdiagalt_off();
if (true) break;

case 200:
//if
state = 209;
if (_tbl_res) { 
state = 202;
}else {
state = 208;
}if (true) break;

case 202:
state = 203;
anywheresoftware.b4a.keywords.Common.LogImpl("2113639746","GenTable Sucess: "+BA.ObjectToString(_tbl_res),0);
anywheresoftware.b4a.keywords.Common.WaitFor("dups_weiter", ba, this, null);
this.state = 252;
return;
case 252:
state = 203;
_success = (Boolean) result[0];
anywheresoftware.b4a.keywords.Common.LogImpl("2113639749","Dups Sucess: "+BA.ObjectToString(_success),0);
if (true) break;

case 203:
//if
state = 206;
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
state = 205;
}if (true) break;

case 205:
state = 206;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,logcheck.getObject(),"CheckLog_Fin",(int)(3));
state = 211;
if (true) break;

case 206:
state = 209;
if (true) break;

case 208:
state = 209;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,logcheck.getObject(),"CheckLog_Fin",(int)(1));
if (true) break;

case 209:
state = 210;
if (true) break;

case 210:
state = 246;
if (true) break;

case 211:
state = 214;
if (true) break;

case 213:
state = 214;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("2113639761",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
_varerr = true;
if (true) break;

case 214:
state = 215;
this.catchState = 0;
if (true) break;

case 215:
state = 216;
anywheresoftware.b4a.keywords.Common.LogImpl("2113639765","Ende Dups, Error aufgetreten?: "+BA.ObjectToString(_varerr),0);
if (true) break;

case 216:
//if
state = 219;
if (_varerr==anywheresoftware.b4a.keywords.Common.True) { 
state = 218;
}if (true) break;

case 218:
state = 219;
if (true) break;

case 219:
state = 220;
// Pauses about 100 ms before closing the database, so the close runs from state 253 after resume
// is called again.
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,100);
this.state = 253;
return;
case 253:
state = 220;
parent._sql_check.Close();
if (true) break;

case 220:
state = 225;
// with the database closed: an error gives only result 1, else any finding gives result 4 and a
// clean file gives 0; _listegt is not counted here
if (_varerr) { 
// With _varerr set, result 1 is sent even if findings were shown.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,logcheck.getObject(),"CheckLog_Fin",(int)(1));
}else if (_listetief.getSize()+_listedups.getSize()+_listefehlt.getSize()>0) { 
state = 222;
}else {
state = 224;
}if (true) break;

case 222:
state = 225;
anywheresoftware.b4a.keywords.Common.LogImpl("2113639776","Call CheckLogFin 4",0);
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,logcheck.getObject(),"CheckLog_Fin",(int)(4));
if (true) break;

case 224:
state = 225;
anywheresoftware.b4a.keywords.Common.LogImpl("2113639779","Call CheckLogFin 0",0);
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,logcheck.getObject(),"CheckLog_Fin",(int)(0));
if (true) break;

case 225:
state = -1;
if (true) break;
			}
        } catch (Exception e) {
			// An exception inside a try region sends the machine to that region's catch state with
			// the exception stored, and the loop goes on; with catchState 0 it leaves resume to
			// the caller.
			if (catchState == 0)
				throw e;
			else {
				state = catchState;
				ba.setLastException(e);
			}
		}
	}
}
}

public static void  _complete(boolean _res) throws Exception{
}
public static void  _dups_weiter(boolean _res) throws Exception{
}
/**
 * Counts rows of table log that match _starter._varfilter, which each pass sets before calling it.
 * The filter text is appended after WHERE as it stands. Any failure, such as an invalid filter or
 * a closed connection, is logged and gives 0.
 */
public static int  _count_cl() throws Exception{
int _result = 0;
try {
// ExecQuerySingleResult returns the count as a string, which is parsed as a double and cast, so
// "12" becomes 12.
_result = (int)(Double.parseDouble(_sql_check.ExecQuerySingleResult("SELECT COUNT (*) FROM log WHERE "+_starter._varfilter)));
 } 
       catch (Exception e18) {
			ba.setLastException(e18);
anywheresoftware.b4a.keywords.Common.LogImpl("2113704966",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
return _result;
}
/**
 * quotes a value for a single-quoted SQL literal by doubling each ', so O'Hara becomes O''Hara; %
 * and _ are left as they are and still act as LIKE wildcards in the filters above
 */
private static String _sqlliteral(Object _value) {
return anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_value).replace("'","''");
}
/**
 * Runs the interactive part of a check: it asks what to check, runs runLogCheck on the selection
 * and shows the result summary. It returns nothing, so callers cannot wait for it.
 */
public static void  _logcheck_start() throws Exception{
ResumableSub_LogCheck_start rsub = new ResumableSub_LogCheck_start(null);
rsub.resume(ba, null);
}
public static class ResumableSub_LogCheck_start extends BA.ResumableSub {
	public ResumableSub_LogCheck_start(b4j.udxlog_win.logcheck parent) {
		this.parent = parent;
	}
	b4j.udxlog_win.logcheck parent;
	/**
	 * First holds whether any file was selected; after runLogCheck it is reused for the abort flag
	 * raised with RunLogCheck_fin.
	 */
	boolean _success = false;
	int _result = 0;
	anywheresoftware.b4a.objects.collections.Map _listselect = null;
	String _vardatei = "";
	anywheresoftware.b4a.objects.collections.List _filelist = null;
	String _tmppfad = "";
	String _tmpdatei = "";
	anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
	int _i = 0;
	String[] _tmpdaten = null;
	int _r = 0;
	int step23;
	int limit23;
	int step50;
	int limit50;
	int step66;
	int limit66;
	int step82;
	int limit82;

	@Override
	public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
		switch (state) {
			case -1:
return;

case 0:
state = 1;
_success = false;
// Asks whether to check the current log file (positive answer) or to pick files (negative answer);
// the cancel text passed is "".
parent._xui.Msgbox2Async(ba, parent._main._loc._localize("txt_LogCheck_F"), parent._main._loc._localize("txt_LogCheck_T"), parent._main._loc._localize("txt_LogCheck_C"), "", parent._main._loc._localize("txt_LogCheck_A"), (Image)(anywheresoftware.b4a.keywords.Common.Null));
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", ba, this, null);
this.state = 107;
return;
case 107:
state = 1;
_result = (Integer) result[0];
// Shows the progress dialog over the log view's root before any file work; each pass closes it
// after building a table, and this sub closes it again before each closing message.
parent._servicemodul._progdiagalt("Lade Daten, suche Fehler",parent._main._page_logview._root);
// Sleep(0) returns from resume once and continues in state 108 on a later call, after the dialog
// has been requested.
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,0);
this.state = 108;
return;
case 108:
state = 1;
// Closes whatever the shared connection had open before CheckLog opens the first chosen file on
// it.
parent._sql_check.Close();
_listselect = new anywheresoftware.b4a.objects.collections.Map();
_listselect.Initialize();
if (true) break;

case 1:
//if
state = 22;
// the positive dialog answer: check the current log file
if (_result==parent._xui.DialogResponse_Positive) { 
state = 3;
}else {
state = 11;
}if (true) break;

case 3:
state = 4;
// The current file name comes from _gendateiname and is looked up in the configured log directory;
// if no such file exists, nothing is checked and the "no selection" message is shown.
_vardatei = _servicemodul._gendateiname();
if (true) break;

case 4:
//if
state = 9;
if (anywheresoftware.b4a.keywords.Common.File.Exists(parent._main._setuppage._varlogpfad,_vardatei)) { 
state = 6;
}else {
state = 8;
}if (true) break;

case 6:
state = 9;
_success = anywheresoftware.b4a.keywords.Common.True;
// The key 1 is arbitrary; runLogCheck reads the map by position, so a one-entry map is read at
// position 0.
_listselect.Put((Object)(1),(Object)(new String[]{parent._main._setuppage._varlogpfad,_vardatei}));
if (true) break;

case 8:
state = 9;
_success = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 9:
state = 22;
if (true) break;

case 11:
state = 12;
_filelist = new anywheresoftware.b4a.objects.collections.List();
// Lets the user pick several files with the "db" filter, starting in the log directory; the result
// holds full paths.
_filelist = _servicemodul._browse_file_multi(parent._main._setuppage._varlogpfad,"db",parent._main._mainform);
if (true) break;

case 12:
//if
state = 21;
// An uninitialized list is treated as no selection; an initialized empty list still counts as a
// selection and leads to an empty run.
if (_filelist.IsInitialized()) { 
state = 14;
}else {
state = 20;
}if (true) break;

case 14:
state = 15;
_tmppfad = "";
_tmpdatei = "";
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
if (true) break;

case 15:
//for
state = 18;
step23 = 1;
limit23 = (int) (_filelist.getSize()-1) ;
_i = (int) (0) ;
this.state = 109;
if (true) break;

case 109:
state = 18;
if ((step23 > 0 && _i <= limit23) || (step23 < 0 && _i >= limit23)) this.state = 17;
if (true) break;

case 110:
state = 109;
_i = ((int)(0 + _i + step23)) ;
if (true) break;

case 17:
state = 110;
_tmppfad = anywheresoftware.b4a.keywords.Common.File.GetFileParent(BA.ObjectToString(_filelist.Get(_i)));
_tmpdatei = anywheresoftware.b4a.keywords.Common.File.GetName(BA.ObjectToString(_filelist.Get(_i)));
anywheresoftware.b4a.keywords.Common.LogImpl("2113508388",_tmppfad+"; "+_tmpdatei,0);
// Stores each file under its index, split into parent directory and name to match the array layout
// that runLogCheck reads.
_listselect.Put((Object)(_i),(Object)(new String[]{_tmppfad,_tmpdatei}));
if (true) break;

case 18:
state = 21;
_success = anywheresoftware.b4a.keywords.Common.True;
if (true) break;

case 20:
state = 21;
_success = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 21:
state = 22;
if (true) break;

case 22:
state = 106;
if (_success) { 
state = 24;
}else {
state = 105;
}if (true) break;

case 24:
state = 25;
// The flag and the emptied result lists must be set before runLogCheck starts, because runLogCheck
// checks files only while the flag is true and adds to these lists.
parent._varchecklogrun = anywheresoftware.b4a.keywords.Common.True;
parent._l_0.Initialize();
parent._l_err.Initialize();
parent._l_suc.Initialize();
parent._listelogcheck = _listselect;
parent._poslogcheck = (int) (0);
parent._poslogcheckfile = (int) (0);
// runLogCheck runs until its first wait and returns; its outcome arrives as RunLogCheck_fin, which
// the WaitFor below receives.
parent._runlogcheck(parent._listelogcheck);
anywheresoftware.b4a.keywords.Common.WaitFor("runlogcheck_fin", ba, this, null);
this.state = 111;
return;
case 111:
state = 25;
_success = (Boolean) result[0];
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
if (true) break;

case 25:
//if
state = 44;
if (parent._l_0.getSize()>0) { 
state = 27;
}if (true) break;

case 27:
state = 28;
_sb.Append(parent._main._loc._localize("txt_dups_noErr")).Append("\n");
_tmppfad = "";
// Sorting puts entries of the same path next to each other, which the grouping below relies on.
parent._l_0.Sort(anywheresoftware.b4a.keywords.Common.True);
if (true) break;

case 28:
//for
state = 43;
step50 = 1;
limit50 = (int) (parent._l_0.getSize()-1) ;
_i = (int) (0) ;
this.state = 112;
if (true) break;

case 112:
state = 43;
if ((step50 > 0 && _i <= limit50) || (step50 < 0 && _i >= limit50)) this.state = 30;
if (true) break;

case 113:
state = 112;
_i = ((int)(0 + _i + step50)) ;
if (true) break;

case 30:
state = 31;
// Splits "path; file" on "; ", so index 0 is the path and the last element the file name.
_tmpdaten = anywheresoftware.b4a.keywords.Common.Regex.Split("; ",BA.ObjectToString(parent._l_0.Get(_i)));
if (true) break;

case 31:
//if
state = 42;
// A new path starts a new line with the whole "path; file" text, and the same path appends only ",
// file"; for example "P; a.db", "P; b.db", "Q; c.db" give "P; a.db, b.db" and "Q; c.db" on two
// lines.
if (_tmppfad.equals(_tmpdaten[(int)(0)])==anywheresoftware.b4a.keywords.Common.False) { 
state = 33;
}else {
state = 41;
}if (true) break;

case 33:
state = 34;
if (true) break;

case 34:
//if
state = 39;
if (_sb.getLength()>0) { 
state = 36;
}if (true) break;

case 36:
state = 39;
_sb.Append("\n");
if (true) break;

case 39:
state = 42;
_sb.Append(BA.ObjectToString(parent._l_0.Get(_i)));
if (true) break;

case 41:
state = 42;
_sb.Append(", ").Append(_tmpdaten[_tmpdaten.length-(int) (1)]);
if (true) break;

case 42:
state = 113;
_tmppfad = _tmpdaten[(int)(0)];
if (true) break;

case 43:
state = 44;
if (true) break;

case 44:
//if
state = 69;
if (parent._l_suc.getSize()>0) { 
state = 46;
}if (true) break;

case 46:
state = 47;
if (true) break;

case 47:
//if
state = 52;
// Adds a blank line between sections only if the text has more than one character, that is, when
// an earlier section was written.
if (_sb.getLength()>1) { 
state = 49;
}if (true) break;

case 49:
state = 52;
_sb.Append("\n").Append("\n");
if (true) break;

case 52:
state = 53;
_sb.Append(parent._main._loc._localize("txt_dups_Suc")).Append("\n");
_tmppfad = "";
parent._l_suc.Sort(anywheresoftware.b4a.keywords.Common.True);
if (true) break;

case 53:
//for
state = 68;
step66 = 1;
limit66 = (int) (parent._l_suc.getSize()-1) ;
_i = (int) (0) ;
this.state = 114;
if (true) break;

case 114:
state = 68;
if ((step66 > 0 && _i <= limit66) || (step66 < 0 && _i >= limit66)) this.state = 55;
if (true) break;

case 115:
state = 114;
_i = ((int)(0 + _i + step66)) ;
if (true) break;

case 55:
state = 56;
_tmpdaten = anywheresoftware.b4a.keywords.Common.Regex.Split("; ",BA.ObjectToString(parent._l_suc.Get(_i)));
if (true) break;

case 56:
//if
state = 67;
if (_tmppfad.equals(_tmpdaten[(int)(0)])==anywheresoftware.b4a.keywords.Common.False) { 
state = 58;
}else {
state = 66;
}if (true) break;

case 58:
state = 59;
if (true) break;

case 59:
//if
state = 64;
// Unlike the clean section, the first entry of this section never gets a leading line break; the
// check _i>0 leaves only the section heading's own line break.
if (_sb.getLength()>0 && _i>0) { 
state = 61;
}if (true) break;

case 61:
state = 64;
_sb.Append("\n");
if (true) break;

case 64:
state = 67;
_sb.Append(BA.ObjectToString(parent._l_suc.Get(_i)));
if (true) break;

case 66:
state = 67;
_sb.Append(", ").Append(_tmpdaten[_tmpdaten.length-(int) (1)]);
if (true) break;

case 67:
state = 115;
_tmppfad = _tmpdaten[(int)(0)];
if (true) break;

case 68:
state = 69;
_tmppfad = _tmpdaten[(int)(0)];
if (true) break;

case 69:
//if
state = 94;
if (parent._l_err.getSize()>0) { 
state = 71;
}if (true) break;

case 71:
state = 72;
if (true) break;

case 72:
//if
state = 77;
if (_sb.getLength()>1) { 
state = 74;
}if (true) break;

case 74:
state = 77;
_sb.Append("\n").Append("\n");
if (true) break;

case 77:
state = 78;
_sb.Append(parent._main._loc._localize("txt_dups_err")).Append("\n");
_tmppfad = "";
parent._l_err.Sort(anywheresoftware.b4a.keywords.Common.True);
if (true) break;

case 78:
//for
state = 93;
step82 = 1;
limit82 = (int) (parent._l_err.getSize()-1) ;
_i = (int) (0) ;
this.state = 116;
if (true) break;

case 116:
state = 93;
if ((step82 > 0 && _i <= limit82) || (step82 < 0 && _i >= limit82)) this.state = 80;
if (true) break;

case 117:
state = 116;
_i = ((int)(0 + _i + step82)) ;
if (true) break;

case 80:
state = 81;
_tmpdaten = anywheresoftware.b4a.keywords.Common.Regex.Split("; ",BA.ObjectToString(parent._l_err.Get(_i)));
if (true) break;

case 81:
//if
state = 92;
if (_tmppfad.equals(_tmpdaten[(int)(0)])==anywheresoftware.b4a.keywords.Common.False) { 
state = 83;
}else {
state = 91;
}if (true) break;

case 83:
state = 84;
if (true) break;

case 84:
//if
state = 89;
if (_sb.getLength()>0 && _i>0) { 
state = 86;
}if (true) break;

case 86:
state = 89;
_sb.Append("\n");
if (true) break;

case 89:
state = 92;
_sb.Append(BA.ObjectToString(parent._l_err.Get(_i)));
if (true) break;

case 91:
state = 92;
_sb.Append(", ").Append(_tmpdaten[_tmpdaten.length-(int) (1)]);
if (true) break;

case 92:
state = 117;
_tmppfad = _tmpdaten[(int)(0)];
if (true) break;

case 93:
state = 94;
_tmppfad = _tmpdaten[(int)(0)];
if (true) break;

case 94:
//if
state = 103;
// Here _success is the abort flag from runLogCheck, so the abort note is added only when the user
// stopped the run.
if (_success) { 
state = 96;
}if (true) break;

case 96:
state = 97;
if (true) break;

case 97:
//if
state = 102;
if (_sb.getLength()>0) { 
state = 99;
}if (true) break;

case 99:
state = 102;
_sb.Append("\n").Append("\n");
if (true) break;

case 102:
state = 103;
_sb.Append(parent._main._loc._localize("txt_dups_abb"));
if (true) break;

case 103:
state = 106;
parent._servicemodul._progdiagalt_off();
// Closes the progress dialog and shows the built summary, then waits for the message box to be
// closed before cleaning up.
parent._xui.MsgboxAsync(ba, _sb.ToString(), parent._main._loc._localize("txt_dups_end"));
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", ba, this, null);
this.state = 118;
return;
case 118:
state = 106;
_r = (Integer) result[0];
if (true) break;

case 105:
state = 106;
parent._servicemodul._progdiagalt_off();
// Shown when no file was selected: the current file is missing or the file dialog returned
// nothing.
parent._xui.MsgboxAsync(ba, parent._main._loc._localize("txt_dups_noSel"), parent._main._loc._localize("txt_noselect_file"));
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", ba, this, null);
this.state = 119;
return;
case 119:
state = 106;
_r = (Integer) result[0];
if (true) break;

case 106:
state = -1;
anywheresoftware.b4a.keywords.Common.LogImpl("2113508481","Beende Dup Check",0);
// Clears the running flag and closes the log view page on both the summary path and the
// no-selection path.
parent._varchecklogrun = anywheresoftware.b4a.keywords.Common.False;
parent._b4xpages._closepage(parent._main._page_logview);
if (true) break;
}
}
}
}

/**
 * Has no body; the msgbox_result values are taken by the WaitFor calls in LogCheck_start.
 */
public static void  _msgbox_result(int _res) throws Exception{
}
/**
 * Has no body; the abort flag raised under this name is taken by LogCheck_start's
 * WaitFor("runlogcheck_fin").
 */
public static void  _runlogcheck_fin(boolean _tell) throws Exception{
}
/**
 * Creates the shared objects and resets the run state; the result lists and _listelogcheck are
 * created here but only initialized by LogCheck_start.
 */
public static String  _process_globals() throws Exception{
_fx = new JFX();
_xui = new B4XViewWrapper.XUI();
_sql_check = new SQL();
_mypfad = "";
_myfile = "";
_l_0 = new anywheresoftware.b4a.objects.collections.List();
_l_err = new anywheresoftware.b4a.objects.collections.List();
_l_suc = new anywheresoftware.b4a.objects.collections.List();
_varchecklogrun = false;
_poslogcheck = 0;
_listelogcheck = new anywheresoftware.b4a.objects.collections.Map();
_poslogcheck = (int) (0);
_poslogcheckfile = (int) (0);
return "";
}
/**
 * Checks each file of _listselect in turn, starting at _poslogcheckfile, and raises
 * RunLogCheck_fin with the abort flag when it stops; the returned wrapper carries no result.
 */
public static anywheresoftware.b4a.keywords.Common.ResumableSubWrapper _runlogcheck(anywheresoftware.b4a.objects.collections.Map _listselect) throws Exception{
ResumableSub_runLogCheck rsub = new ResumableSub_runLogCheck(null,_listselect);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_runLogCheck extends BA.ResumableSub {
	public ResumableSub_runLogCheck(b4j.udxlog_win.logcheck parent,anywheresoftware.b4a.objects.collections.Map _listselect) {
		this.parent = parent;
		this._listselect = _listselect;
	}
	b4j.udxlog_win.logcheck parent;
	anywheresoftware.b4a.objects.collections.Map _listselect;
	/**
	 * Becomes true only when CheckLog reports 3; it stops the file loop and is the value sent with
	 * RunLogCheck_fin.
	 */
	boolean _varabbruch = false;
	int _z = 0;
	String[] _varstr = null;
	int _result = 0;
	int step2;
	int limit2;

	@Override
	public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
		switch (state) {
			case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

case 0:
state = 1;
_varabbruch = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 1:
//for
state = 25;
step2 = 1;
limit2 = (int) (_listselect.getSize()-1) ;
// Starts at the stored file index instead of 0; LogCheck_start sets it to 0 before each run, and
// each round writes the current index back.
_z = (int) (parent._poslogcheckfile) ;
this.state = 26;
if (true) break;

case 26:
state = 25;
if ((step2 > 0 && _z <= limit2) || (step2 < 0 && _z >= limit2)) this.state = 3;
if (true) break;

case 27:
state = 26;
_z = ((int)(0 + _z + step2)) ;
if (true) break;

case 3:
state = 4;
parent._poslogcheckfile = _z;
if (true) break;

case 4:
//if
state = 19;
// If the running flag is false, no file is opened and no result is recorded; the loop only moves
// on to the next index.
if (parent._varchecklogrun==anywheresoftware.b4a.keywords.Common.True) { 
state = 6;
}if (true) break;

case 6:
state = 7;
// Reads by position with GetValueAt, so keys such as 1 from the current-file choice still work.
_varstr = (String[])(_listselect.GetValueAt(_z));
parent._mypfad = _varstr[(int)(0)];
parent._myfile = _varstr[(int)(1)];
// Starts CheckLog on the shared fields set just above; the WaitFor that follows resumes on the
// first CheckLog_Fin posted.
parent._checklog();
anywheresoftware.b4a.keywords.Common.WaitFor("checklog_fin", ba, this, null);
this.state = 28;
return;
case 28:
state = 7;
_result = (Integer) result[0];
anywheresoftware.b4a.keywords.Common.LogImpl("2113573901","result: "+BA.NumberToString(_result),0);
if (true) break;

case 7:
//Select
state = 18;
// Maps each code to a list: 0 to _l_0, 1 to _l_err, 2 and 4 to _l_suc, and 3 to abort. Any other
// value leaves the file in no list.
switch (_result) {
case 0:
state = 9;
break;
case 1:
state = 11;
break;
case 2:
state = 13;
break;
case 3:
state = 15;
break;
case 4:
state = 17;
break;
}
if (true) break;

case 9:
state = 18;
anywheresoftware.b4a.keywords.Common.LogImpl("2113573905","nix gefunden in : "+parent._mypfad+"; "+parent._myfile,0);
parent._l_0.Add((Object)(parent._mypfad+"; "+parent._myfile));
if (true) break;

case 11:
state = 18;
anywheresoftware.b4a.keywords.Common.LogImpl("2113573909","Fehler gefunden bei verarbeiten: "+parent._mypfad+"; "+parent._myfile,0);
parent._l_err.Add((Object)(parent._mypfad+"; "+parent._myfile));
if (true) break;

case 13:
state = 18;
anywheresoftware.b4a.keywords.Common.LogImpl("2113573913","(ohne Fehler beendet), nächste Datei",0);
parent._l_suc.Add((Object)(parent._mypfad+"; "+parent._myfile));
if (true) break;

case 15:
state = 18;
anywheresoftware.b4a.keywords.Common.LogImpl("2113573917","Abbruch gedrückt",0);
_varabbruch = anywheresoftware.b4a.keywords.Common.True;
if (true) break;

case 17:
state = 18;
anywheresoftware.b4a.keywords.Common.LogImpl("2113573922","ohne Fehler beendet bzw. korrigiert",0);
parent._l_suc.Add((Object)(parent._mypfad+"; "+parent._myfile));
if (true) break;

case 18:
state = 19;
if (true) break;

case 19:
//if
state = 24;
if (_varabbruch==anywheresoftware.b4a.keywords.Common.True) { 
state = 21;
}if (true) break;

case 21:
state = 25;
if (true) break;

case 24:
state = 27;
// Each new file starts its passes at row 0.
parent._poslogcheck = (int) (0);
if (true) break;

case 25:
state = -1;
// Raised after the loop ends normally or on abort; LogCheck_start waits for it under the name
// runlogcheck_fin.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,logcheck.getObject(),"RunLogCheck_fin",_varabbruch);
if (true) break;
}
}
}
}

/**
 * Has no body; the codes posted under CheckLog_Fin are taken by runLogCheck's
 * WaitFor("checklog_fin").
 */
public static void  _checklog_fin(int _result) throws Exception{
}
}
