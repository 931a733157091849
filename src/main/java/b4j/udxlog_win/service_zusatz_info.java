/*
 * Stores and serves extra information per call sign in three SQLite files, one each for the
 * categories "QSL", "Locator" and "Name", and mirrors each file into a Map held by starter. Every
 * public operation first calls _initialize with the category string, which reopens the single
 * shared connection _sql_n on the matching file, and the connection is closed again once the work
 * is done. Lookups go through get_Z_Info and answer main via get_Z_Info_Fin. Saves, deletes and
 * imports write to the Infos table and then rebuild the starter map through _updatenamen and
 * _readmapnamen. Because all methods share _sql_n and _dateiinternal, one operation must finish
 * before another category is opened.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.SQL;

import b4j.example.cssutils;
import b4j.example.dateutils;

public class service_zusatz_info {
	public static service_zusatz_info mostCurrent = new service_zusatz_info(); 
	/**
	 * Event host for this module; the static block below registers its subs and, only under
	 * ShellBA, raises SHELL and CREATE.
	 */
	public static BA ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.service_zusatz_info", null);
	 
	public static Class<?> getObject() {
		return service_zusatz_info.class;
	}
	
		static{
			ba.loadHtSubs(service_zusatz_info.class); 
	       if (ba.getClass().getName().endsWith("ShellBA")) {   
			   ba.raiseEvent2(null, true, "SHELL", false);
			   ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.service_zusatz_info", ba);
			}
		}
		
	

public static Common __c = null;
    //Reagiert auf Aufträge zum Abrufen/ Schreiben von Zusatz-Infos zu Calls aus verschiedenen SQLite-Dateien
	public static SQL _sql_n = null;
/**
 * Folder of the database files, copied from starter._pfad_service on every _initialize call.
 */
public static String _fold = "";
public static String _dateiqsl = "";
public static String _dateiloc = "";
public static String _dateiname = "";
/**
 * File chosen by the last category switch; a category other than the three known strings matches
 * no case and leaves the previous file in place.
 */
public static String _dateiinternal = "";
public static String _ruecksprung = "";
public static cssutils _cssutils = null;
public static dateutils _dateutils = null;
public static b4j.udxlog_win.main _main = null;
public static b4j.udxlog_win.servicemodul _servicemodul = null;
public static b4j.udxlog_win.dbutils _dbutils = null;
public static b4j.udxlog_win.starter _starter = null;
public static b4j.udxlog_win.karte _karte = null;
public static b4j.udxlog_win.comaputilities _comaputilities = null;
public static b4j.udxlog_win.dxcc_modul _dxcc_modul = null;
public static b4j.udxlog_win.eqsl_upload _eqsl_upload = null;
public static b4j.udxlog_win.get_gma_refs _get_gma_refs = null;
public static b4j.udxlog_win.gpx_modul _gpx_modul = null;
public static b4j.udxlog_win.gpx_service _gpx_service = null;
public static b4j.udxlog_win.loc_service _loc_service = null;
public static b4j.udxlog_win.logcheck _logcheck = null;
public static b4j.udxlog_win.merge_service _merge_service = null;
public static b4j.udxlog_win.setup _setup = null;
public static b4j.udxlog_win.b4xcollections _b4xcollections = null;
public static b4j.udxlog_win.b4xpages _b4xpages = null;
public static b4j.udxlog_win.httputils2service _httputils2service = null;
public static b4j.udxlog_win.xuiviewsutils _xuiviewsutils = null;
/**
 * Removes the call's rows and rebuilds the category map; _updatenamen reaches _readmapnamen, which
 * reopens the same file and closes the connection when done.
 */
public static String  _deletecall(String _was,String _call) throws Exception{
_initialize(_was);
// Both sides are upper-cased, so the call "dl1abc" also deletes a row stored under the key
// "DL1ABC".
_sql_n.ExecNonQuery2("DELETE FROM Infos WHERE UPPER(key)=?",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{_call.toUpperCase()}));
_updatenamen(_was);
return "";
}
/**
 * Does not call _initialize, so _fold must already have been set by an earlier operation; the next
 * _initialize for this category recreates an empty file with the table.
 */
public static String  _deletedb(String _was) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("217629185","deletDB",0);
switch (BA.switchObjectToInt(_was,"QSL","Locator","Name")) {
case 0: {
_dateiinternal = _dateiqsl;
 break; }
case 1: {
_dateiinternal = _dateiloc;
 break; }
case 2: {
_dateiinternal = _dateiname;
 break; }
}
;
File.Delete(_fold,_dateiinternal);
// The in-memory map is cleared to match the deleted file.
switch (BA.switchObjectToInt(_was,"QSL","Locator","Name")) {case 0: _starter._callqsl.Clear(); break; case 1: _starter._callloc.Clear(); break; case 2: _starter._callname.Clear(); break;}
return "";
}
/**
 * Writes two header lines and then one "KEY:value" line per row, with keys upper-cased; returns
 * true only if every row was written without an exception.
 */
public static boolean  _export(String _was,String _dir,String _datei) throws Exception{
File.TextWriterWrapper _tw = null;
SQL.ResultSetWrapper _rs = null;
boolean _erfolgr = false;
anywheresoftware.b4a.keywords.Common.LogImpl("217563649","Namen Service Export",0);
_initialize(_was);
try {
_tw = new File.TextWriterWrapper();
// Append is False, so an existing target file is overwritten.
_tw.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(_dir,_datei,anywheresoftware.b4a.keywords.Common.False).getObject());
_tw.WriteLine("#Java Property File Format");
_tw.WriteLine("#Call:Name");
_rs = new SQL.ResultSetWrapper();
_rs = _sql_n.ExecQuery("SELECT key, value FROM Infos");
while (_rs.NextRow()) {
_tw.WriteLine(_rs.GetString2((int)(0)).toUpperCase()+":"+_rs.GetString2((int)(1)));
 }
;
_erfolgr = anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("217563666",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
_erfolgr = anywheresoftware.b4a.keywords.Common.False;
 };
// Runs whether or not the loop failed; the null and IsInitialized checks cover a failure before
// the reader or writer was created.
if (_rs != null && _rs.IsInitialized()) _rs.Close();
if (_tw != null && _tw.IsInitialized()) _tw.Close();
_sql_n.Close();
return _erfolgr;
}
public static void  _get_z_info(String _was,String _call) throws Exception{
// The resumable sub runs synchronously up to its first Sleep, then control returns to the caller.
ResumableSub_get_Z_Info rsub = new ResumableSub_get_Z_Info(null,_was,_call);
rsub.resume(ba, null);
}
public static class ResumableSub_get_Z_Info extends BA.ResumableSub {
public ResumableSub_get_Z_Info(b4j.udxlog_win.service_zusatz_info parent,String _was,String _call) {
this.parent = parent;
this._was = _was;
this._call = _call;
}
b4j.udxlog_win.service_zusatz_info parent;
String _was;
String _call;
String _tmploc = "";
String _extcall = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{
switch (state) {
case -1:
return;
case 0: {
anywheresoftware.b4a.keywords.Common.LogImpl("217235969","get Z_Info:  "+_was+", "+_call+"",0);
_initialize(_was);
_tmploc = "";
try {
// The lookup key is the value returned by servicemodul._getcall, not the raw call as passed in.
_extcall = _servicemodul._getcall(_call);
anywheresoftware.b4a.keywords.Common.LogImpl("217235977",_call+"->"+_extcall,0);
//Liefert '-', wenn kein Eintrag zum Call vorhanden ist
_tmploc = _sql_n.ExecQuerySingleResult2("SELECT COALESCE((SELECT value FROM Infos WHERE UPPER(key)= ?), '-') AS ergebnis",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{_extcall.toUpperCase()}));
anywheresoftware.b4a.keywords.Common.LogImpl("217235979","Rückgabe tmpLoc: "+_tmploc,0);
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("217235981","Get Info Error: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
state = -1;
// Yields for about 100 ms and resumes in state 1; if an exception occurred before the query,
// _tmploc is still "" and main receives "" rather than "-".
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,100);
state = 1;
return; }
case 1: {
state = -1;
_sql_n.Close();
// The result is delivered to main's get_Z_Info_Fin, not returned to the caller.
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,main.getObject(),"get_Z_Info_Fin",(Object)(_tmploc));
return; }
}
}
}
/**
 * Reads a key/value file with File.ReadMap, stores each entry in the category table, and reports
 * good and bad counts to the setup page.
 */
public static void  _import(String _was,String _pfad,String _datei) throws Exception{
ResumableSub_import rsub = new ResumableSub_import(null,_was,_pfad,_datei);
rsub.resume(ba, null);
}
public static class ResumableSub_import extends BA.ResumableSub {
public ResumableSub_import(b4j.udxlog_win.service_zusatz_info parent,String _was,String _pfad,String _datei) {
this.parent = parent;
this._was = _was;
this._pfad = _pfad;
this._datei = _datei;
}
b4j.udxlog_win.service_zusatz_info parent;
String _was;
String _pfad;
String _datei;
Map _m = null;
int _gc = 0;
int _bc = 0;
String _extname = "";
int _i = 0;
String _extcall = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{
switch (state) {
case -1:
return;
case 0: {
anywheresoftware.b4a.keywords.Common.LogImpl("217367041","Import Z_Info",0);
_m = new Map();
_gc = (int) (0);
_bc = (int) (0);
_initialize(_was);
try {
_m = anywheresoftware.b4a.keywords.Common.File.ReadMap(_pfad,_datei);
 } 
       catch (Exception e) {
			ba.setLastException(e);
// A missing or unreadable file counts as one failed entry; the connection is still closed and the
// setup page told below.
anywheresoftware.b4a.keywords.Common.LogImpl("217367045","Import Error: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
// An empty map makes the loop below run zero times.
_m.Initialize();
_bc = (int) (1);
 };
_extname = "";
{
final int step7 = 1;
// For an empty map the limit is -1, so the loop body is skipped.
final int limit7 = (int) (_m.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit7 ;_i = _i + step7 ) {
try {
_extname = BA.ObjectToString(_m.GetValueAt(_i));
_extcall = _servicemodul._getcall(BA.ObjectToString(_m.GetKeyAt(_i)));
// _gc is raised outside this check, so entries skipped for a blank call or value still count as
// good; for example, 10 entries with 2 blanks give gc=10 and bc=0. In the upsert, the subselect
// yields the existing id or NULL, and NULL lets SQLite assign a new row id. Keys are stored
// trimmed but in their original case here.
if ((_extcall.trim()).equals("") == false && (_extname.trim()).equals("") == false) { 
//Vorhandenen Eintrag zum Call über seine id ersetzen
_sql_n.ExecNonQuery2("INSERT OR REPLACE INTO Infos (id, key, value) VALUES ((SELECT id FROM Infos WHERE UPPER(key)=?),?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{_extcall.trim().toUpperCase(),_extcall.trim(),_extname.trim()}));
 };
_gc = (int) (_gc+1);
anywheresoftware.b4a.keywords.Common.LogImpl("217367058","erfolgreich: "+BA.NumberToString(_gc)+": -"+_extcall.trim()+"-; -"+_extname.trim()+"-",0);
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("217367060","Import Error: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
_bc = (int) (_bc+1);
anywheresoftware.b4a.keywords.Common.LogImpl("217367062",BA.NumberToString(_bc)+": -"+_extcall.trim()+"-; -"+_extname.trim()+"-",0);
 };
 }
};
// Rebuilds the starter map for the imported category so that lookups see the new rows.
switch (BA.switchObjectToInt(_was,"QSL","Locator","Name")) {
case 0: {
_starter._callqsl.Clear();
_starter._callqsl = _readmapnamen("QSL");
 break; }
case 1: {
_starter._callloc.Clear();
_starter._callloc = _readmapnamen("Locator");
 break; }
case 2: {
_starter._callname.Clear();
_starter._callname = _readmapnamen("Name");
 break; }
}
;
state = -1;
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,100);
state = 1;
return; }
case 1: {
state = -1;
_sql_n.Close();
// Posts the counts to the setup page's Z_Info_Service_Import_Fin after the connection is closed.
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,(Object)(_main._setuppage),"Z_Info_Service_Import_Fin",(Object)(_gc),(Object)(_bc));
return; }
}
}
}
/**
 * Opens the shared _sql_n for the chosen category, after closing a connection still open on it;
 * every caller is expected to close it again.
 */
public static String  _initialize(String _was) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("217104897","Init Service Z_Info: "+_was,0);
// Drops any connection left open by a previous category before it is reopened on another file.
_sql_n.Close();
_fold = _starter._pfad_service;
switch (BA.switchObjectToInt(_was,"QSL","Locator","Name")) {
case 0: {
_dateiinternal = _dateiqsl;
 break; }
case 1: {
_dateiinternal = _dateiloc;
 break; }
case 2: {
_dateiinternal = _dateiname;
 break; }
}
;
// The create flag is True only for a missing file, and only then is the Infos table created.
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(_fold,_dateiinternal))) { 
anywheresoftware.b4a.keywords.Common.LogImpl("217104908",_dateiinternal+" wird angelegt",0);
_sql_n.InitializeSQLite(_fold,_dateiinternal,anywheresoftware.b4a.keywords.Common.True);
_sql_n.ExecNonQuery("CREATE TABLE IF NOT EXISTS Infos (id INTEGER PRIMARY KEY, key TEXT, value TEXT)");
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("217104912","Open File: "+_dateiinternal,0);
_sql_n.InitializeSQLite(_fold,_dateiinternal,anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static String  _process_globals() throws Exception{
_sql_n = new SQL();
_fold = "";
// Fixed file names per category, all resolved against _fold.
_dateiqsl = "QSL_Info.db";
_dateiloc = "CallLoc.db";
_dateiname = "CallName.db";
_dateiinternal = "";
_ruecksprung = "";
return "";
}
/**
 * Builds a fresh map from upper-cased keys to values; on an error it returns the rows read so far,
 * and it closes _sql_n in every case.
 */
public static Map  _readmapnamen(String _was) throws Exception{
Map _m = null;
SQL.ResultSetWrapper _rs = null;
anywheresoftware.b4a.keywords.Common.LogImpl("217498113","ReadMap:"+_was,0);
_m = new Map();
_m.Initialize();
_m.Clear();
_initialize(_was);
try {
_rs = new SQL.ResultSetWrapper();
// ORDER BY key ASC uses SQLite's binary ordering, so "DL1ABC" comes before "dl1abc"; both map to
// the same upper-case key, and the later value wins.
_rs = _sql_n.ExecQuery("SELECT key, value FROM Infos ORDER BY key ASC");
while (_rs.NextRow()) {
_m.Put((Object)(_rs.GetString2((int)(0)).toUpperCase()),(Object)(_rs.GetString2((int)(1))));
 }
;
_rs.Close();
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("217498127","readMapNamen Error: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
_sql_n.Close();
return _m;
}
/**
 * Saves one value for a call; no reply is sent to the caller.
 */
public static void  _save_z_info(String _was,String _call,String _information) throws Exception{
ResumableSub_save_Z_Info rsub = new ResumableSub_save_Z_Info(null,_was,_call,_information);
rsub.resume(ba, null);
}
public static class ResumableSub_save_Z_Info extends BA.ResumableSub {
public ResumableSub_save_Z_Info(b4j.udxlog_win.service_zusatz_info parent,String _was,String _call,String _information) {
this.parent = parent;
this._was = _was;
this._call = _call;
this._information = _information;
}
b4j.udxlog_win.service_zusatz_info parent;
String _was;
String _call;
String _information;
String _extcall = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{
switch (state) {
case -1:
return;
case 0: {
anywheresoftware.b4a.keywords.Common.LogImpl("217170433","save Z_Info:  "+_was+", "+_call+", "+_information+"",0);
_initialize(_was);
try {
_extcall = _servicemodul._getcall(_call);
anywheresoftware.b4a.keywords.Common.LogImpl("217170439",_call+"->"+_extcall,0);
// Both the converted call and the information must be non-empty; unlike import, there is no
// trimming, so "  " is stored as it is.
if ((_extcall).equals("") == false && (_information).equals("") == false) { 
//Vorhandenen Eintrag zum Call über seine id ersetzen
_sql_n.ExecNonQuery2("INSERT OR REPLACE INTO Infos (id, key, value) VALUES ((SELECT id FROM Infos WHERE UPPER(key)=?),?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{_extcall.toUpperCase(),_extcall.toUpperCase(),_information}));
// Refreshes the starter map; this reopens the category file and closes _sql_n before state 1
// closes it again.
_updatenamen(_was);
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("217170445","Save Error: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
state = -1;
// Yields about 100 ms before the final close in state 1.
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,100);
state = 1;
return; }
case 1: {
state = -1;
_sql_n.Close();
return; }
}
}
}
/**
 * Clear empties the old map object before the reference is replaced, so any other holder of the
 * old map also sees it empty.
 */
public static String  _updatenamen(String _was) throws Exception{
switch (BA.switchObjectToInt(_was,"QSL","Locator","Name")) {
case 0: {
_starter._callqsl.Clear();
_starter._callqsl = _readmapnamen("QSL");
 break; }
case 1: {
_starter._callloc.Clear();
_starter._callloc = _readmapnamen("Locator");
 break; }
case 2: {
_starter._callname.Clear();
_starter._callname = _readmapnamen("Name");
 break; }
}
;
return "";
}
}
