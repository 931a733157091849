/*
 * Fetches or reads a GPX file and loads its waypoints into the SQLite table Berge in BergePos.db,
 * while keeping a name-to-locator map that is saved to gma_locator.txt. _service_start picks the
 * work from _dowhat: "Parse" runs the resumable ParseGPXFile on _parsfile_pfad/_parsfile_datei,
 * and "Download" hands _gpx_target_neu to get_gma_refs. StartDownload fetches _gpx_target over
 * HTTP into a temp file and then parses that file. The static fields are shared state: the parse
 * writes counters and _gpx_prog_txt, and the one-second timer tick copies that text into the
 * progress dialog. Both flows end by calling GPX_Service_Fin on the "Setup Page" with a success
 * flag and error text.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.SQL;

import b4j.example.cssutils;
import b4j.example.dateutils;

public class gpx_service {

        public static gpx_service mostCurrent = new gpx_service();
            
        /**
         * Event context for this module; timers, WaitFor, Sleep and CallSub delivery all go
         * through it.
         */
        public static BA ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.gpx_service", null);
        public static Class<?> getObject() {
		return gpx_service.class;
	}
	
		public static anywheresoftware.b4a.keywords.Common __c = null;
		/**
		 * Drives the progress-dialog refresh; created in _process_globals and given its interval
		 * and event name in _service_create.
		 */
		public static Timer  _timer_dl = null;
		public static String  _parsfile_pfad = "";
		public static String  _parsfile_datei = "";
		/**
		 * Selects the branch in _service_start; any value other than "Download" or "Parse" does
		 * nothing.
		 */
		public static String  _dowhat = "";
		/**
		 * Running total of waypoints queued for insert in the current parse, used in progress and
		 * error log text.
		 */
		public static long _gpx_count = 0L;
		/**
		 * Counts waypoints since the last progress text update and is reset to 0 each time it
		 * reaches 10.
		 */
		public static long _gpx_count_tmp = 0L;
		/**
		 * One connection shared by all parse runs; opened or created in ParseGPXFile and closed
		 * after the batch completes.
		 */
		public static SQL  _sql_g_in = null;
		public static String  _query_gpx = "";
		public static String  _gpx_target = "";
		public static String  _gpx_target_neu = "";
		/**
		 * Text the timer tick shows; an empty value makes the tick show "Download File".
		 */
		public static String  _gpx_prog_txt = "";
		/**
		 * Last text sent to the dialog, so an unchanged text is not sent again.
		 */
		public static String  _msg_txt_old = "";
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
		public static loc_service _loc_service = null;
		public static logcheck _logcheck = null;
		public static merge_service _merge_service = null;
		public static setup _setup = null;
		public static b4xcollections _b4xcollections = null;
		public static b4xpages _b4xpages = null;
		public static httputils2service _httputils2service = null;
		public static xuiviewsutils _xuiviewsutils = null;

static {
// Registers this class's subs so events and CallSub can find them by name.
ba.loadHtSubs(gpx_service.class);
// Only when running under the shell context are the SHELL and CREATE events raised here.
if (ba.getClass().getName().endsWith("ShellBA")) {
ba.raiseEvent2(null, true, "SHELL", false);
ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.gpx_service", ba);
}
}

public static String  _endtimer() throws Exception{
_timer_dl.setEnabled(__c.False);
return "";
}
public static String  _get_data_from_db() throws Exception{
__c.LogImpl("2111411201","Get Data from DB",0);
servicemodul._progdiagalt_change(main._loc._localize("txt_connect_DB"),main._setuppage._root);
get_gma_refs._getdatendb(_gpx_target_neu);
return "";
}
/**
 * Runs the state machine synchronously up to its first wait, then returns; the rest continues when
 * the SQL batch-complete event arrives.
 */
public static void _parsegpxfile(final String _gpx_pfad,final String _gpx_file) throws Exception{
ResumableSub_ParseGPXFile rsub = new ResumableSub_ParseGPXFile(null,_gpx_pfad,_gpx_file);
rsub.resume(ba, null);
}
/**
 * state picks the next block; catchState names the block to jump to when an exception occurs, and
 * 0 means the exception is rethrown.
 */
public static class ResumableSub_ParseGPXFile extends BA.ResumableSub {
public ResumableSub_ParseGPXFile(gpx_service parent,String _gpx_pfad,String _gpx_file) {
this.parent = parent;
this._gpx_pfad = _gpx_pfad;
this._gpx_file = _gpx_file;
}
gpx_service parent;
String _gpx_pfad;
String _gpx_file;
/**
 * Holds the parse exception text that is sent to the Setup Page on failure.
 */
String _tmperr = "";
long _varmesstime = 0L;
xml2map _xm = null;
boolean _fehler = false;
Map _parseddata = null;
String _lon = "";
String _lat = "";
String _name = "";
String _cmt = "";
String _ele = "";
Map _gpx = null;
List _wpt = null;
Map _colwpt = null;
Map _attributes = null;
Regex.MatcherWrapper _matcher1 = null;
String _loc = "";
Map _loc_m = null;
long _varmesstimediff = 0L;
long _varmessende = 0L;
Object _senderfilter = null;
boolean _success = false;
BA.IterableList group38;
int index38;
int groupLen38;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
__c.LogImpl("2111476737","GPX Service ParseGPXFile",0);
_tmperr = "";
servicemodul._progdiagalt_change(main._loc._localize("txt_GPX_Verarbeite"),main._setuppage._root);
if (true) break;

case 1:
//if
if (!File.Exists(starter._pfad_service,"BergePos.db")) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
//C
this.state = 12;
__c.LogImpl("2111476745","Datei wird angelegt (BergePos.db)",0);
parent._sql_g_in.InitializeSQLite(starter._pfad_service,"BergePos.db",__c.True);
// id is the integer key; every other column is stored as text, including coordinates and
// elevation.
parent._query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
parent._sql_g_in.ExecNonQuery(parent._query_gpx);
 if (true) break;

case 5:
//C
this.state = 6;
__c.LogImpl("2111476750","Datei wird geöffnet",0);
 if (true) break;

case 6:
//if
this.state = 11;
if (!parent._sql_g_in.IsInitialized()) { 
this.state = 8;
}if (true) break;

case 8:
//C
this.state = 11;
parent._sql_g_in.InitializeSQLite(starter._pfad_service,"BergePos.db",__c.True);
 if (true) break;

case 11:
//C
this.state = 12;
 if (true) break;

case 12:
//C
this.state = 13;
parent._gpx_count = 0L;
parent._gpx_count_tmp = 0L;
// Start timestamp in milliseconds, used for the two logged durations at the end.
_varmesstime = DateTime.getNow();
__c.LogImpl("2111476758","StartTime: "+BA.NumberToString(_varmesstime),0);
_xm = new xml2map();
_xm._initialize(ba);
_fehler = __c.False;
 if (true) break;

case 13:
//try
this.state = 18;
// Points catchState at 17 so an exception while parsing sets _fehler instead of leaving resume.
this.catchState = 17;
this.state = 15;
 if (true) break;

case 15:
//C
this.state = 18;
this.catchState = 17;
_parseddata = new Map();
// The whole file is parsed into nested maps keyed by element name; the root element is "gpx".
_parseddata = _xm._parse2(File.OpenInput(_gpx_pfad,_gpx_file));
_fehler = __c.False;
 if (true) break;

case 17:
//C
this.state = 18;
this.catchState = 0;
_fehler = __c.True;
__c.LogImpl("2111476770","Fehler bei Parsing",0);
_tmperr = BA.ObjectToString(__c.LastException(ba));
__c.LogImpl("2111476772",_tmperr,0);
 if (true) break;

case 18:
//if
this.catchState = 0;
// A parse failure skips all database writes and goes straight to the failure notice in state 60.
if (!_fehler) { 
this.state = 20;
}else {
this.state = 60;
}if (true) break;

case 20:
//C
this.state = 21;
__c.LogImpl("2111476776","Parsen Finish",0);
_lon = "";
_lat = "";
_name = "";
_cmt = "";
_ele = "";
_gpx = new Map();
_gpx = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) _parseddata.Get("gpx"));
_wpt = new List();
// a file with a single waypoint holds its map instead of a list of maps
if (_gpx.Get("wpt") instanceof Map.MyMap) { _wpt.Initialize(); _wpt.Add(_gpx.Get("wpt")); } else {
_wpt = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) _gpx.Get("wpt"));
}
 if (true) break;

case 21:
//for
this.state = 62;
_colwpt = new Map();
group38 = _wpt;
index38 = 0;
groupLen38 = group38.getSize();
 if (true) break;

case 23:
//C
this.state = 24;
_attributes = new Map();
// XML attributes sit in an "Attributes" sub-map, so lat and lon come from there while name, cmt
// and ele are child elements.
_attributes = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) _colwpt.Get("Attributes"));
_lon = BA.ObjectToString(_attributes.Get("lon"));
_lat = BA.ObjectToString(_attributes.Get("lat"));
_name = BA.ObjectToString(_colwpt.Get("name"));
_cmt = BA.ObjectToString(_colwpt.Get("cmt"));
_ele = BA.ObjectToString(_colwpt.Get("ele"));
_matcher1 = new Regex.MatcherWrapper();
_loc = "";
// locator in the comment, e.g. JN58TD
_matcher1 = Regex.Matcher("[A-Z]{2}\\d{2}[A-Z]{2}",_cmt);
 if (true) break;

case 24:
//while
this.state = 27;
// The loop keeps the last match, so a comment "JN58TD near JN59AA" gives _loc = "JN59AA".
if (_matcher1.Find()) { 
this.state = 26;
}if (true) break;

case 26:
//C
this.state = 24;
_loc = _matcher1.getMatch();
 if (true) break;

case 27:
//if
this.state = 30;
// Without a locator in the comment, one is computed from the coordinates and its "norm" entry is
// used; catchState is 0 here, so an unparsable lat or lon throws out of resume.
if ((_loc).equals("")) { 
this.state = 29;
}if (true) break;

case 29:
//C
this.state = 30;
_loc_m = new Map();
_loc_m.Initialize();
_loc_m = loc_service._latlon2loc(Double.parseDouble(_lat),Double.parseDouble(_lon));
_loc = BA.ObjectToString(_loc_m.Get("norm"));
 if (true) break;

case 30:
//if
this.state = 35;
if ((_loc).equals("") == false) { 
this.state = 32;
}if (true) break;

case 32:
//C
this.state = 35;
// Keyed by name, so a later waypoint with the same name replaces the earlier locator.
starter._liste_gma.Put(_name,_loc);
 if (true) break;

case 35:
//C
this.state = 36;
 if (true) break;

case 36:
//try
this.state = 47;
this.catchState = 46;
this.state = 38;
 if (true) break;

case 38:
//C
this.state = 39;
this.catchState = 46;
 if (true) break;

case 39:
//if
this.state = 44;
// Elevations at or below 1.0 are blanked, e.g. "0" becomes "" while "1.5" is kept; an empty or
// non-numeric value throws and is blanked by state 46.
if (Double.parseDouble(_ele) <= 1.0) { 
this.state = 41;
}if (true) break;

case 41:
//C
this.state = 44;
_ele = "";
 if (true) break;

case 44:
//C
this.state = 47;
 if (true) break;

case 46:
//C
this.state = 47;
this.catchState = 0;
__c.LogImpl("2111476816","Fehler Höhe bei Datensatz #"+BA.NumberToString(parent._gpx_count),0);
// Logs the comment with the locator text removed, matching what is stored.
__c.LogImpl("2111476817",_name+", "+_lat+", "+_lon+", "+_cmt.replace(_loc,"")+", "+_loc,0);
_ele = "";
 if (true) break;

case 47:
//C
this.state = 48;
this.catchState = 0;
// The subquery reuses the id of a row whose upper-cased name matches, so the row is replaced; with
// no match it yields NULL and SQLite assigns a new id. Example: "Zugspitze" stored as id 5, new
// waypoint "ZUGSPITZE" replaces row 5.
parent._query_gpx = "INSERT OR REPLACE INTO Berge (id, Berg, Lat, Lon, Cmt, Loc, Ele) VALUES ((SELECT id FROM Berge WHERE UPPER(Berg)=?),?,?,?,?,?,?)";
// Statements are only queued here; nothing is written until the batch runs in state 52.
parent._sql_g_in.AddNonQueryToBatch(parent._query_gpx,__c.ArrayToList(new Object[]{(Object)(_name.toUpperCase()),(Object)(_name),(Object)(_lat),(Object)(_lon),(Object)(_cmt.replace(_loc,"")),(Object)(_loc),(Object)(_ele)}));
parent._gpx_count += 1L;
parent._gpx_count_tmp += 1L;
 if (true) break;

case 48:
//if
this.state = 51;
// Updates the progress text every tenth waypoint, e.g. "Lade Summit # 20" after the twentieth.
if (parent._gpx_count_tmp>=10L) { 
this.state = 50;
}if (true) break;

case 50:
//C
this.state = 51;
parent._gpx_prog_txt = "Lade Summit # "+BA.NumberToString(parent._gpx_count);
parent._gpx_count_tmp = 0L;
__c.LogImpl("2111476830",parent._gpx_prog_txt,0);
 if (true) break;

case 51:
//C
this.state = 63;
 if (true) break;

case 52:
//C
_varmesstimediff = DateTime.getNow()-_varmesstime;
_varmessende = DateTime.getNow();
__c.LogImpl("2111476841","EndTime: "+BA.NumberToString(_varmessende),0);
__c.LogImpl("2111476842","DiffTime: "+BA.NumberToString(_varmesstimediff),0);
parent._gpx_prog_txt = main._loc._localizeparams("txt_GPX_Save",__c.ArrayToList(new String[]{BA.NumberToString(parent._gpx_count),main._loc._localize("txt_GPX_Save_Summits")}));
// The batch runs asynchronously; WaitFor filters on the returned sender and resumes in state 64
// with the success flag in result[0].
_senderfilter = parent._sql_g_in.ExecNonQueryBatch(ba,"SQL");
__c.WaitFor("sql_nonquerycomplete", ba, this, _senderfilter);
this.state = 64;
return;
case 64:
//C
this.state = 53;
_success = (Boolean) result[0];
__c.LogImpl("2111476849","NonQuery: "+BA.ObjectToString(_success),0);
 if (true) break;

case 53:
//try
this.state = 58;
this.catchState = 57;
this.state = 55;
 if (true) break;

case 55:
//C
this.state = 58;
this.catchState = 57;
// The locator map is written after the database batch; a write failure is only logged and the run
// still reports success.
File.WriteMap(starter._liste_gma_pos,"gma_locator.txt",starter._liste_gma);
 if (true) break;

case 57:
//C
this.state = 58;
this.catchState = 0;
__c.LogImpl("2111476855","Save GMA_Locator.txt fehlgeschlagen",0);
__c.LogImpl("2111476856",servicemodul._http_err_check(__c.LastException(ba).getMessage(),"GPX_Save_GMA_Locator"),0);
 if (true) break;

case 58:
//C
this.catchState = 0;
// Brief pause before closing the connection.
__c.Sleep(ba,this,100);
this.state = 65;
return;
case 65:
//C
this.state = 61;
parent._sql_g_in.Close();
parent._gpx_prog_txt = "-";
_varmesstimediff = DateTime.getNow()-_varmesstime;
_varmessende = DateTime.getNow();
__c.LogImpl("2111476867","EndTime_2: "+BA.NumberToString(_varmessende),0);
__c.LogImpl("2111476868","DiffTime_2: "+BA.NumberToString(_varmesstimediff),0);
// Success notice with empty error text; the failure path in state 60 sends false plus the parse
// exception text instead.
__c.CallSubNew3(ba,b4xpages._getpage("Setup Page"),"GPX_Service_Fin",__c.True,"");
 if (true) break;

case 60:
//C
this.state = 61;
__c.CallSubNew3(ba,b4xpages._getpage("Setup Page"),"GPX_Service_Fin",__c.False,_tmperr);
 if (true) break;

case 61:
//C
this.state = -1;
 if (true) break;

case 62:
//C
this.state = 52;
// Size was captured before the loop; when index38 reaches it, control goes to the batch step in
// state 52.
if (index38 < groupLen38) {
this.state = 23;
_colwpt = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) group38.Get(index38));
}
 if (true) break;

case 63:
//C
this.state = 62;
index38++;
 if (true) break;

default:
 if (true) break;
}
        } catch (Exception e) {
            // With no active try block the exception propagates; otherwise control moves to the
            // catch block with the exception recorded for LastException.
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            ba.setLastException(e);
        }
}
}
}
/**
 * Empty handler that gives WaitFor in ParseGPXFile an event name to wait on.
 */
public static void  _sql_nonquerycomplete(boolean _success) throws Exception{
}
public static String  _process_globals() throws Exception{
_timer_dl = new Timer();
_parsfile_pfad = "";
_parsfile_datei = "";
_dowhat = "";
_gpx_count = 0L;
_gpx_count_tmp = 0L;
_sql_g_in = new SQL();
_query_gpx = "";
_gpx_target = "";
_gpx_target_neu = "";
_gpx_prog_txt = "";
_msg_txt_old = "";
return "";
}
public static String  _service_create() throws Exception{
// Ticks every 1000 ms and raises timer_dl_tick; it stays idle until _starttimer enables it.
_timer_dl.Initialize(ba,"timer_dl",(long) (1000));
return "";
}
public static String  _service_start() throws Exception{
__c.LogImpl("2111083521","GPX Service Start",0);
// "Download" maps to 0 and "Parse" to 1; the comparison is case-sensitive.
switch (BA.switchObjectToInt(_dowhat,"Download","Parse")) {
case 0: {
_get_data_from_db();
 break; }
case 1: {
servicemodul._progdiagalt("Parse File",main._setuppage._root);
_parsegpxfile(_parsfile_pfad,_parsfile_datei);
 break; }
default: {
 break; }
}
;
return "";
}
public static void  _startdownload() throws Exception{
ResumableSub_StartDownload rsub = new ResumableSub_StartDownload(null);
rsub.resume(ba, null);
}
public static class ResumableSub_StartDownload extends BA.ResumableSub {
public ResumableSub_StartDownload(b4j.udxlog_win.gpx_service parent) {
this.parent = parent;
}
b4j.udxlog_win.gpx_service parent;
httpjob _h_dl_gpx = null;
File.InputStreamWrapper _instr = null;
File.OutputStreamWrapper _out = null;
String _sreturn = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
__c.LogImpl("2111345665","GPX Service StartDL",0);
__c.LogImpl("2111345666",parent._gpx_target,0);
parent._gpx_prog_txt = "Download File";
// Queued so the timer is enabled after the current code returns to the message loop.
__c.CallSubDelayed(ba,gpx_service.getObject(),"StartTimer");
servicemodul._progdiagalt_change("Download File",main._setuppage._root);
_h_dl_gpx = new httpjob();
// This module is the event target, so completion arrives as jobdone and resumes the WaitFor below.
_h_dl_gpx._initialize(ba,"",gpx_service.getObject());
_h_dl_gpx._download(parent._gpx_target);
__c.WaitFor("jobdone", ba, this, _h_dl_gpx);
this.state = 10;
return;
case 10:
//C
this.state = 1;
_h_dl_gpx = (httpjob) result[0];
 if (true) break;

case 1:
//if
this.state = 4;
if (_h_dl_gpx._success==__c.False) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 4;
// one retry, over plain http
_h_dl_gpx._release();
_h_dl_gpx._initialize(ba,"",gpx_service.getObject());
_h_dl_gpx._download(parent._gpx_target.replace("https","http"));
__c.WaitFor("jobdone", ba, this, _h_dl_gpx);
this.state = 11;
return;
case 11:
//C
this.state = 4;
_h_dl_gpx = (httpjob) result[0];
 if (true) break;

case 4:
//if
this.state = 9;
if (_h_dl_gpx._success) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
//C
this.state = 9;
__c.LogImpl("2111345693","DL Success!",0);
_instr = new File.InputStreamWrapper();
_instr = _h_dl_gpx._getinputstream();
_out = new File.OutputStreamWrapper();
// Opened without append, so an earlier download in the temp folder is overwritten.
_out = File.OpenOutput(File.getDirTemp(),"DownloadGPXFile.gpx",__c.False);
File.Copy2(_instr.getObject(),_out.getObject());
_out.Close();
_h_dl_gpx._release();
// Yields once to the message loop before parsing starts.
__c.Sleep(ba,this,0);
this.state = 12;
return;
case 12:
//C
this.state = 9;
__c.LogImpl("2111345699","Stream/Copy Fin",0);
// ParseGPXFile reports its own result to the Setup Page, so nothing is sent from here.
gpx_service._parsegpxfile(File.getDirTemp(),"DownloadGPXFile.gpx");
 if (true) break;

case 8:
//C
this.state = 9;
_sreturn = _h_dl_gpx._errormessage;
__c.LogImpl("2111345704","GPX Service Error: "+_sreturn,0);
_h_dl_gpx._release();
// On failure the timer is stopped and the Setup Page gets false with the HTTP error message.
gpx_service._endtimer();
__c.CallSubNew3(ba,b4xpages._getpage("Setup Page"),"GPX_Service_Fin",__c.False,_sreturn);
 if (true) break;

case 9:
//C
this.state = -1;
 if (true) break;

default:
 if (true) break;
}
}
}
}
/**
 * Empty handler that lets WaitFor in StartDownload receive the job.
 */
public static void  _jobdone(httpjob _job) throws Exception{
}
public static String  _starttimer() throws Exception{
_timer_dl.setEnabled(__c.True);
return "";
}
public static String  _timer_dl_tick() throws Exception{
String _msg = "";
_msg = "";
try { 
// The try only guards reading the text; any exception is logged and the current _msg is used.
if (_gpx_prog_txt.length()<1) { 
_msg = "Download File";
 }else {
_msg = _gpx_prog_txt;
 };
 } 
       catch (Exception e19) {
			ba.setLastException(e19);
__c.LogImpl("2111149069",BA.ObjectToString(__c.LastException(ba)),0);
 };
// refresh the progress dialog only when the text changed
if ((_msg).equals(_msg_txt_old) == false) { 
servicemodul._progdiagalt_change(_msg,main._setuppage._root);
_msg_txt_old = _msg;
 };
return "";
}
}
