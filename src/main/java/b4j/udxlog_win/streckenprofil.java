/*
 * Shows the elevation profile between two points as a two-line chart on a B4XPage.
 * ResumableSub_ZeichneProfil first looks for the route in a local SQLite cache. If the route is
 * not there, it starts _api_elevationapi, which downloads the points and hands them back through
 * API_Elevation_Fin to the waiting profile routine, which then stores them compressed in the
 * cache. The points go into _resultlist, reversed when _winkel is 180 or more, and are drawn
 * together with a straight comparison line. _resultlist is also read by the chart's cursor handler
 * to move the map, and the route fields must hold the route before _zeichneprofil runs.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.randomaccessfile.CompressedStreams;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.SQL;
import anywheresoftware.b4j.objects.collections.JSONParser;

import b4j.example.cssutils;
import b4j.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class streckenprofil extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    
    /**
     * Sub lookup table shared by all instances; it is filled from the first instance's class and
     * then handed to every later BA.
     */
    public static HashMap<String, Method> htSubs;
    
	/**
	 * Creates the FxBA only once per instance, then runs _class_globals through reflection in
	 * shell mode or as a raised event otherwise, so every field is reset before _initialize logs.
	 */
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.streckenprofil", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", streckenprofil.class).invoke(this, new Object[] {null});
        } else {
            ba.raiseEvent2(null, true, "class_globals", false);
        }
	}

public Common __c = null;
public B4XViewWrapper _root = null;
public B4XViewWrapper.XUI _xui = null;
public JFX _fx = null;
public Form _form = null;
/**
 * Route start (v) and end (z) coordinates in decimal degrees, used both as the request endpoints
 * and as the four-part cache key in Elevation.db.
 */
public double _vlond = 0;
public double _vlatd = 0;
public double _zlond = 0;
public double _zlatd = 0;
/**
 * Route length in km; the profile spreads it evenly over the points to build the distance labels,
 * and _api_openelevation turns it into a step count.
 */
public double _strecke = 0;
/**
 * Bearing of the route; at 180 or above the profile points are reversed and the axis names are
 * swapped.
 */
public int _winkel = 0;
public xchart _xchart1 = null;
public LabelWrapper _lbl_chart = null;
/**
 * Points in chart order; _xchart1_cursortouch indexes it with the chart's data id, so it must stay
 * in the same order as the bars were added.
 */
public List _resultlist = null;
/**
 * Filled by either request routine and passed to API_Elevation_Fin; the profile routine copies it
 * rather than drawing from it directly.
 */
public List _resultlist_org = null;
public SQL _sql_elev = null;
public cssutils _cssutils = null;
public dateutils _dateutils = null;
public main _main = null;
public servicemodul _servicemodul = null;
public dbutils _dbutils = null;
public service_zusatz_info _service_zusatz_info = null;
public starter _starter = null;
public karte _karte = null;
public comaputilities _comaputilities = null;
public dxcc_modul _dxcc_modul = null;
public eqsl_upload _eqsl_upload = null;
public get_gma_refs _get_gma_refs = null;
public gpx_modul _gpx_modul = null;
public gpx_service _gpx_service = null;
public loc_service _loc_service = null;
public logcheck _logcheck = null;
public merge_service _merge_service = null;
public setup _setup = null;
public b4xcollections _b4xcollections = null;
public b4xpages _b4xpages = null;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;
/**
 * Both bodies are empty; the job-finished and elevation-finished events are received by the Wait
 * For calls in the resumable subs below.
 */
public void  _jobdone(httpjob _job) throws Exception{
}
public void  _api_elevation_fin(List _liste) throws Exception{
}
/**
 * Starts the line request at once and returns a wrapper for the running sub; the caller gets the
 * data only through the API_Elevation_Fin event.
 */
public Common.ResumableSubWrapper  _api_elevationapi(double _latvon,double _latzum,double _lonvon,double _lonzum) throws Exception{
ResumableSub_API_elevationapi rsub = new ResumableSub_API_elevationapi(this,_latvon,_latzum,_lonvon,_lonzum);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_API_elevationapi extends BA.ResumableSub {
public ResumableSub_API_elevationapi(streckenprofil parent,double _latvon,double _latzum,double _lonvon,double _lonzum) {
this.parent = parent;
this._latvon = _latvon;
this._latzum = _latzum;
this._lonvon = _lonvon;
this._lonzum = _lonzum;
}
streckenprofil parent;
double _latvon;
double _latzum;
double _lonvon;
double _lonzum;
List _locations = null;
httpjob _getelev = null;
String _dls = "";
JSONParser _parser = null;
Map _jroot = null;
List _geopoints = null;
Map _colgeopoints = null;
BA.IterableList _geogroup;
int _geoindex;
int _geocount;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
Common.LogImpl("2118423553","API_elevationapi",0);
_locations = new List();
_locations.Initialize();
// The shared list is reset before the request, so a failed download reports an empty list instead
// of the previous route's points.
parent._resultlist_org.Initialize();
parent._resultlist_org.Clear();
Common.LogImpl("2118423563","Rufe Daten ab",0);
_getelev = new httpjob();
// Both endpoints go into the URL path as latitude,longitude pairs, start first, with full
// resolution requested.
_dls = "https://api.elevationapi.com/api/Elevation/line/"+Common.SmartStringFormatter("",(Object)(_latvon))+","+Common.SmartStringFormatter("",(Object)(_lonvon))+"/"+Common.SmartStringFormatter("",(Object)(_latzum))+","+Common.SmartStringFormatter("",(Object)(_lonzum))+"?dataSet=SRTM_GL3&reduceResolution=0";
Common.LogImpl("2118423566",_dls,0);
_getelev._initialize(ba,"GetElev",parent);
_getelev._download(_dls);
// Suspends until the job raised with this sender finishes; the finished job comes back as
// result[0] in state 11.
Common.WaitFor("jobdone", ba, this, (Object)(_getelev));
this.state = 11;
return;
case 11:
this.state = 1;
_getelev = (httpjob) result[0];
if (true) break;

case 1:
//if
this.state = 10;
if (_getelev._success) { 
this.state = 3;
}else {
this.state = 9;
}if (true) break;

case 3:
this.state = 4;
Common.LogImpl("2118423573","Sucess",0);
_parser = new JSONParser();
_parser.Initialize(_getelev._getstring());
_jroot = new Map();
_jroot = _parser.NextObject();
_geopoints = new List();
// The response object is expected to carry a geoPoints array; each entry is a map that the loop
// below unpacks.
_geopoints = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_jroot.Get((Object)("geoPoints"))));
if (true) break;

case 4:
//for
this.state = 7;
_colgeopoints = new Map();
_geogroup = _geopoints;
_geoindex = 0;
_geocount = _geogroup.getSize();
this.state = 12;
if (true) break;

case 12:
this.state = 7;
if (_geoindex < _geocount) {
this.state = 6;
_colgeopoints = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap)(_geogroup.Get(_geoindex)));
}
if (true) break;

case 13:
this.state = 12;
_geoindex++;
if (true) break;

case 6:
this.state = 13;
// Copies only elevation, latitude and longitude into a fresh map, so consumers see the same three
// keys as the cached data.
parent._resultlist_org.Add((Object)(Common.createMap(new Object[] {(Object)("elevation"),_colgeopoints.Get((Object)("elevation")),(Object)("latitude"),_colgeopoints.Get((Object)("latitude")),(Object)("longitude"),_colgeopoints.Get((Object)("longitude"))}).getObject()));
if (true) break;

case 7:
this.state = 10;
if (true) break;

case 9:
this.state = 10;
Common.LogImpl("2118423585","Error",0);
Common.LogImpl("2118423586",_getelev._errormessage,0);
parent._lbl_chart.setText("Fehler beim anfordern der Daten");
if (true) break;

// Reached after both success and failure: the job is released and API_Elevation_Fin is always
// raised, so a waiting profile routine always resumes, with an empty list on error.
case 10:
this.state = -1;
_getelev._release();
Common.LogImpl("2118423592","Fin",0);
Common.LogImpl("2118423593",BA.NumberToString(parent._resultlist_org.getSize()),0);
Common.CallSubNew2(ba,parent,"API_Elevation_Fin",(Object)(parent._resultlist_org));
if (true) break;
}
}
}
}

/**
 * Alternative request that builds the sample points locally and posts them in one JSON body
 * instead of asking for a whole line.
 */
public Common.ResumableSubWrapper  _api_openelevation(double _latvon,double _latzum,double _lonvon,double _lonzum) throws Exception{
ResumableSub_API_OpenElevation rsub = new ResumableSub_API_OpenElevation(this,_latvon,_latzum,_lonvon,_lonzum);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_API_OpenElevation extends BA.ResumableSub {
public ResumableSub_API_OpenElevation(streckenprofil parent,double _latvon,double _latzum,double _lonvon,double _lonzum) {
this.parent = parent;
this._latvon = _latvon;
this._latzum = _latzum;
this._lonvon = _lonvon;
this._lonzum = _lonzum;
}
streckenprofil parent;
double _latvon;
double _latzum;
double _lonvon;
double _lonzum;
List _locations = null;
int _interval = 0;
double _interval_lat = 0;
double _interval_lon = 0;
List _lat_list = null;
List _lon_list = null;
double _lat0 = 0;
double _lon0 = 0;
double _lat_step = 0;
double _lon_step = 0;
int _i = 0;
JSONParser.JSONGenerator _jsongenerator = null;
Map _m = null;
httpjob _getelev = null;
JSONParser _parser = null;
Map _jroot = null;
int _loopstep;
int _looplimit;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
Common.LogImpl("2118358017","API_OpenElevation",0);
_locations = new List();
_locations.Initialize();
parent._resultlist_org.Initialize();
_interval = 0;
_interval_lat = 0;
_interval_lon = 0;
// number of steps after the start point, at most 900
_interval = (int) (Common.Min(900,(parent._strecke*1000)/(double)125));
// Per-step offset in degrees; for example a 10 km route gives 10000/125 = 80 steps, and a latitude
// difference of 0.4 gives 0.005 per step, which makes 81 points including the start.
_interval_lat = (parent._zlatd-parent._vlatd)/(double)_interval;
_interval_lon = (parent._zlond-parent._vlond)/(double)_interval;
Common.LogImpl("2118358037","Intervall: "+Common.SmartStringFormatter("",(Object)(_interval))+"",0);
_lat_list = new List();
_lon_list = new List();
_lat_list.Initialize();
_lon_list.Initialize();
_lat_list.Add((Object)(parent._vlatd));
_lon_list.Add((Object)(parent._vlond));
_lat0 = parent._vlatd;
_lon0 = parent._vlond;
// The start point is added before the loop, so the loop from 1 to _interval adds exactly _interval
// more points and ends on the target.
_locations.Add((Object)(Common.createMap(new Object[] {(Object)("latitude"),(Object)(_lat0),(Object)("longitude"),(Object)(_lon0)}).getObject()));
_lat_step = 0;
_lon_step = 0;
if (true) break;

case 1:
//for
this.state = 4;
_loopstep = 1;
_looplimit = _interval;
_i = (int) (1) ;
this.state = 11;
if (true) break;
case 11:
this.state = 4;
if ((_loopstep > 0 && _i <= _looplimit) || (_loopstep < 0 && _i >= _looplimit)) this.state = 3;
if (true) break;

case 12:
this.state = 11;
_i = ((int)(0 + _i + _loopstep)) ;
if (true) break;

case 3:
this.state = 12;
// Each point advances from the previous one, so rounding errors accumulate along the line rather
// than being recomputed from the start.
_lat_step = _lat0+_interval_lat;
_lon_step = _lon0+_interval_lon;
_lon0 = _lon_step;
_lat0 = _lat_step;
_locations.Add((Object)(Common.createMap(new Object[] {(Object)("latitude"),(Object)(_lat_step),(Object)("longitude"),(Object)(_lon_step)}).getObject()));
if (true) break;

case 4:
this.state = 5;
_jsongenerator = new JSONParser.JSONGenerator();
_m = new Map();
_m.Initialize();
// Body shape is an object whose locations key holds the list of latitude/longitude maps.
_m.Put((Object)("locations"),(Object)(_locations.getObject()));
_jsongenerator.Initialize(_m);
Common.LogImpl("2118358070","Rufe Daten ab",0);
_getelev = new httpjob();
_getelev._initialize(ba,"GetElev",parent);
_getelev._poststring("https://api.open-elevation.com/api/v1/lookup",_jsongenerator.ToString());
// The content type is set after _poststring has created the request, and before Wait For yields,
// so it is part of the request that is sent.
_getelev._getrequest().SetContentType("application/json");
Common.WaitFor("jobdone", ba, this, (Object)(_getelev));
this.state = 13;
return;
case 13:
this.state = 5;
_getelev = (httpjob) result[0];
if (true) break;

case 5:
//if
this.state = 10;
if (_getelev._success) { 
this.state = 7;
}else {
this.state = 9;
}if (true) break;

case 7:
this.state = 10;
Common.LogImpl("2118358080","Sucess",0);
_parser = new JSONParser();
_parser.Initialize(_getelev._getstring());
_jroot = new Map();
_jroot = _parser.NextObject();
// Replaces the shared list object with the parsed results list, rather than filling the list that
// was initialized above.
parent._resultlist_org = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_jroot.Get((Object)("results"))));
if (true) break;

case 9:
this.state = 10;
Common.LogImpl("2118358089","Error",0);
Common.LogImpl("2118358090",_getelev._errormessage,0);
parent._lbl_chart.setText("Fehler beim anfordern der Daten");
if (true) break;

case 10:
this.state = -1;
_getelev._release();
Common.LogImpl("2118358096","Größe: "+BA.NumberToString(parent._resultlist_org.getSize()),0);
Common.CallSubNew2(ba,parent,"API_Elevation_Fin",(Object)(parent._resultlist_org));
if (true) break;
}
}
}
}

/**
 * Saves the window's layout under its page id and returns True, which lets the page close.
 */
public Common.ResumableSubWrapper  _b4xpage_closerequest() throws Exception{
ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
public ResumableSub_B4XPage_CloseRequest(streckenprofil parent) {
this.parent = parent;
}
streckenprofil parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = -1;
Common.LogImpl("2118685697","Page: "+parent._b4xpages._getpageid(parent)+" CloseRequest",0);
parent._starter._formtomap_save(parent._b4xpages._getnativeparent(parent),parent._b4xpages._getpageid(parent));
Common.ReturnFromResumableSub(this, true);
return;
}
}
}
}

/**
 * Loads the layout, sets the title and the window icon, and shows the info label while the chart
 * stays hidden until a profile is drawn.
 */
public String  _b4xpage_created(B4XViewWrapper _root1) throws Exception{
Common.LogImpl("2118226945","Create Strecken Profil",0);
_root = _root1;
_root.LoadLayout("LinkPfad",ba);
_b4xpages._settitle(this,"Höhenprofil");
_form = _b4xpages._getnativeparent(this);
_form = _b4xpages._getnativeparent(this);
_form.setIcon(_fx.LoadImage(File.getDirAssets(),"logo.png").getObject());
_lbl_chart.setVisible(Common.True);
_lbl_chart.setText("Streckenprofil"+Common.CRLF+"(Daten werden bereitgestellt von elevationapi.com,"+Common.CRLF+"siehe auch Handbuch)");
_xchart1._setvisible(Common.False);
return "";
}
public String  _b4xpage_disappear() throws Exception{
Common.LogImpl("2118620161","Page: "+_b4xpages._getpageid(this)+" Disappear",0);
// Disappearing and resizing both save the window layout under the page id, the same step as the
// close request.
_starter._formtomap_save(_b4xpages._getnativeparent(this),_b4xpages._getpageid(this));
return "";
}
public String  _b4xpage_resize(int _width,int _height) throws Exception{
Common.LogImpl("2118751233","=>Resize"+_b4xpages._getpageid(this)+": "+BA.NumberToString(_width)+", "+BA.NumberToString(_height),0);
_starter._formtomap_save(_b4xpages._getnativeparent(this),_b4xpages._getpageid(this));
return "";
}
/**
 * Runs on every initialize and gives each view, list and database wrapper a new object, so nothing
 * carries over from a previous instance.
 */
public String  _class_globals() throws Exception{
_root = new B4XViewWrapper();
_xui = new B4XViewWrapper.XUI();
_fx = new JFX();
_form = new Form();
_vlond = 0;
_vlatd = 0;
_zlond = 0;
_zlatd = 0;
_strecke = 0;
_winkel = 0;
_xchart1 = new xchart();
_lbl_chart = new LabelWrapper();
_resultlist = new List();
_resultlist_org = new List();
_sql_elev = new SQL();
return "";
}
public Object  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
Common.LogImpl("2118161409","Init Strecken Profil",0);
return this;
}
/**
 * Empties and redraws the chart before hiding it, then brings back the same info text that
 * _b4xpage_created shows.
 */
public String  _loescheprofil() throws Exception{
_xchart1._cleardata();
_xchart1._drawchart();
_xchart1._setvisible(Common.False);
_lbl_chart.setVisible(Common.True);
_lbl_chart.setText("Streckenprofil"+Common.CRLF+"(Daten werden bereitgestellt von elevationapi.com,"+Common.CRLF+"siehe auch Handbuch)");
return "";
}
public String  _xchart1_cursortouch(int _action,int _dataid) throws Exception{
Map _colresult = null;
comaputilities._tmaplatlng _tlatlng = null;
// Only action 2 is handled; the touched bar's index selects the matching point of _resultlist, and
// the map centres on it under the marker name PointX.
if (_action==2) { 
_colresult = new Map();
_colresult = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap)(_resultlist.Get(_dataid)));
_tlatlng = new comaputilities._tmaplatlng();
_tlatlng.fLat = BA.ObjectToNumber(_colresult.Get((Object)("latitude")));
_tlatlng.fLng = BA.ObjectToNumber(_colresult.Get((Object)("longitude")));
_main._page_osm_karte._fcvmap._moveto(_tlatlng,"PointX");
 };
return "";
}
/**
 * Fire-and-forget: no wrapper is returned, so callers cannot wait for the drawing to finish.
 */
public void  _zeichneprofil() throws Exception{
ResumableSub_ZeichneProfil rsub = new ResumableSub_ZeichneProfil(this);
rsub.resume(ba, null);
}
public static class ResumableSub_ZeichneProfil extends BA.ResumableSub {
public ResumableSub_ZeichneProfil(streckenprofil parent) {
this.parent = parent;
}
streckenprofil parent;
int _interval = 0;
CompressedStreams _compress = null;
List _loclist = null;
String _q = "";
int _id = 0;
SQL.ResultSetWrapper _c = null;
byte[] _b = null;
JSONParser _jsonparser = null;
List _reslist = null;
JSONParser.JSONGenerator _jsongenerator = null;
byte[] _compressed = null;
int _i = 0;
int _minh = 0;
int _maxh = 0;
double _streckepunkt = 0;
double _p = 0;
Map _m = null;
int _temp_z_org = 0;
int _temp_s_org = 0;
int _temp_z = 0;
int _temp_s = 0;
double _h_stufe = 0;
double _h = 0;
List _l = null;
Map _colresults = null;
int _elevation = 0;
int _loopstep;
int _looplimit;
BA.IterableList _resultgroup;
int _resultindex;
int _resultcount;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
      // Generated try/catch: catchState holds the state to jump to on an exception, and 0 means
      // there is no handler, so the exception is rethrown.
      try {
        while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
Common.LogImpl("2118292481","vLat: "+Common.SmartStringFormatter("",(Object)(parent._vlatd))+Common.CRLF+"vLon: "+Common.SmartStringFormatter("",(Object)(parent._vlond))+Common.CRLF+"zLat: "+Common.SmartStringFormatter("",(Object)(parent._zlatd))+Common.CRLF+"zLon: "+Common.SmartStringFormatter("",(Object)(parent._zlond))+Common.CRLF+"Strekenlänge: "+Common.SmartStringFormatter("",(Object)(parent._strecke))+Common.CRLF+"Winkel: "+Common.SmartStringFormatter("",(Object)(parent._winkel))+"",0);
_interval = 0;
_compress = new CompressedStreams();
_loclist = new List();
_loclist.Initialize();
_loclist.Clear();
parent._lbl_chart.setVisible(Common.True);
parent._lbl_chart.setText("Lade Daten....");
parent._xchart1._setvisible(Common.False);
if (true) break;

case 1:
//if
this.state = 29;
// With an existing database file, the cache is searched; otherwise state 28 creates the file and
// table, and the data is always fetched.
if (File.Exists(parent._starter._pfad_service,"Elevation.db")) { 
this.state = 3;
}else {
this.state = 28;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
//try
this.state = 26;
this.catchState = 25;
this.state = 6;
if (true) break;

case 6:
this.state = 7;
this.catchState = 25;
parent._sql_elev.InitializeSQLite(parent._starter._pfad_service,"Elevation.db",Common.False);
// look up a cached profile for this route
_q = "SELECT id FROM Elevation WHERE (LatVon = '"+Common.SmartStringFormatter("",(Object)(parent._vlatd))+"' AND LatZum ='"+Common.SmartStringFormatter("",(Object)(parent._zlatd))+"' AND LonVon = '"+Common.SmartStringFormatter("",(Object)(parent._vlond))+"' AND LonZum ='"+Common.SmartStringFormatter("",(Object)(parent._zlond))+"')";
Common.LogImpl("2118292503",_q,0);
// Any exception from this lookup, such as a missing or non-numeric result, goes to state 25 and
// leaves _loclist empty, which later forces a download.
_id = (int) Double.parseDouble(parent._sql_elev.ExecQuerySingleResult(_q));
Common.LogImpl("2118292505","ID: "+BA.NumberToString(_id),0);
if (true) break;

case 7:
//if
this.state = 23;
// With no positive id the cache is treated as a miss, and the nested read is skipped.
if (_id>0) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
if (true) break;

case 10:
//try
this.state = 19;
// Inner handler: a failed blob read only logs (state 18) and still runs the cursor close in state
// 19, without leaving the outer try.
this.catchState = 18;
this.state = 12;
if (true) break;

case 12:
this.state = 13;
this.catchState = 18;
_c = new SQL.ResultSetWrapper();
_c = parent._sql_elev.ExecQuery("SELECT Daten FROM Elevation WHERE id = '"+Common.SmartStringFormatter("",(Object)(_id))+"'");
if (true) break;

case 13:
//if
this.state = 16;
if (_c.NextRow()) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
// The cache holds the point list as zlib-compressed UTF-8 JSON; it is unpacked here into a list of
// point maps, the reverse of the write in state 34.
_b = _compress.DecompressBytes(_c.GetBlob("Daten"),"zlib");
_jsonparser = new JSONParser();
_jsonparser.Initialize(Common.BytesToString(_b,(int) (0),_b.length,"UTF-8"));
_loclist = new List();
_loclist = _jsonparser.NextArray();
if (true) break;

case 16:
this.state = 19;
if (true) break;

case 18:
this.state = 19;
this.catchState = 25;
Common.LogImpl("2118292519",Common.LastException(ba).getMessage(),0);
if (true) break;

case 19:
//if
this.state = 22;
this.catchState = 25;
// If ExecQuery threw, _c is still the fresh uninitialized wrapper, so Close is skipped.
if (_c.IsInitialized()) { 
this.state = 21;
}if (true) break;

case 21:
this.state = 22;
_c.Close();
if (true) break;

case 22:
this.state = 23;
if (true) break;

case 23:
this.state = 26;
if (true) break;

case 25:
this.state = 26;
this.catchState = 0;
Common.LogImpl("2118292529",BA.ObjectToString(Common.LastException(ba)),0);
if (true) break;

case 26:
this.state = 29;
this.catchState = 0;
if (true) break;

case 28:
this.state = 29;
// True creates the database file, and the table keeps the coordinates as text with an
// autoincrement id.
parent._sql_elev.InitializeSQLite(parent._starter._pfad_service,"Elevation.db",Common.True);
parent._sql_elev.ExecNonQuery("CREATE TABLE IF NOT EXISTS Elevation(id INTEGER PRIMARY KEY AUTOINCREMENT, LatVon TEXT, LatZum TEXT, LonVon TEXT, LonZum TEXT, Daten BLOB)");
if (true) break;

case 29:
//if
this.state = 38;
// An empty list after the cache step is the only trigger for a download, so a cache hit never
// contacts the network.
if (_loclist.getSize()<1) { 
this.state = 31;
}else {
this.state = 37;
}if (true) break;

case 31:
this.state = 32;
// nothing cached: request the profile and wait for the result
parent._api_elevationapi(parent._vlatd,parent._zlatd,parent._vlond,parent._zlond);
// Resumes when API_Elevation_Fin is raised; result[0] is the list passed with that event, which is
// empty on a failed request.
Common.WaitFor("api_elevation_fin", ba, this, null);
this.state = 70;
return;
case 70:
this.state = 32;
_reslist = (List) result[0];
if (true) break;

case 32:
//if
this.state = 35;
// Only non-empty results are cached, so a failed request is tried again on the next draw.
if (_reslist.getSize()>0) { 
this.state = 34;
}if (true) break;

case 34:
this.state = 35;
Common.LogImpl("2118292543",BA.ObjectToString(_reslist),0);
_jsongenerator = new JSONParser.JSONGenerator();
_jsongenerator.Initialize2(_reslist);
_compressed = new byte[(int) (0)];
// Same format that state 15 decodes, keyed by the four route coordinates.
_compressed = _compress.CompressBytes(_jsongenerator.ToString().getBytes("UTF8"),"zlib");
parent._sql_elev.ExecNonQuery2("INSERT OR REPLACE INTO Elevation(LatVon, LatZum, LonVon, LonZum, Daten) VALUES (?,?,?,?,?)",Common.ArrayToList(new Object[]{(Object)(parent._vlatd),(Object)(parent._zlatd),(Object)(parent._vlond),(Object)(parent._zlond),((Object)(_compressed))}));
if (true) break;

case 35:
this.state = 38;
if (true) break;

case 37:
this.state = 38;
_reslist = new List();
_reslist.Initialize2(_loclist);
if (true) break;

case 38:
//if
this.state = 69;
if (_reslist.getSize()>0) { 
this.state = 40;
}else {
this.state = 68;
}if (true) break;

case 40:
this.state = 41;
// Number of gaps between points; a 5-point profile has 4, which divides both the distance labels
// and the height steps.
_interval = (int) (_reslist.getSize()-1);
parent._resultlist.Initialize();
parent._resultlist.Clear();
if (true) break;

case 41:
//if
this.state = 50;
// The cached and fetched data are in start-to-target order; below 180 they are copied unchanged.
if (parent._winkel<180) { 
this.state = 43;
}else {
this.state = 45;
}if (true) break;

case 43:
this.state = 50;
parent._resultlist.Initialize2(_reslist);
if (true) break;

case 45:
this.state = 46;
if (true) break;

case 46:
//for: points in reverse order
this.state = 49;
// Walks from the last index down to 0 inclusive, so _resultlist receives every point in reverse.
_loopstep = -1;
_looplimit = (int) (0);
_i = (int) (_reslist.getSize()-1);
this.state = 71;
if (true) break;
case 71:
this.state = 49;
if ((_loopstep > 0 && _i <= _looplimit) || (_loopstep < 0 && _i >= _looplimit)) this.state = 48;
if (true) break;

case 72:
this.state = 71;
_i = ((int)(0 + _i + _loopstep)) ;
if (true) break;

case 48:
this.state = 72;
parent._resultlist.Add(_reslist.Get(_i));
if (true) break;

case 49:
this.state = 50;
if (true) break;

case 50:
this.state = 51;
_minh = (int) (0);
_maxh = (int) (0);
// Starting the minimum at 500000 lets the first elevation replace it; the maximum starts at 0, so
// it never drops below 0.
_minh = (int) (500000);
// Label distance per point: with a 2 km route and 5 points, _p runs 2.0, 1.5, 1.0, 0.5 and 0.0 km.
_streckepunkt = parent._strecke/(double)_interval;
_p = parent._strecke;
_m = new Map();
_m = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap)(parent._resultlist.Get((int) (0))));
_temp_z_org = (int) (BA.ObjectToNumber(_m.Get((Object)("elevation"))));
_m = new Map();
_m = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap)(parent._resultlist.Get((int) (parent._resultlist.getSize()-1))));
_temp_s_org = (int) (BA.ObjectToNumber(_m.Get((Object)("elevation"))));
_temp_z = 0;
_temp_s = 0;
if (true) break;

case 51:
//if
this.state = 56;
// Both branches give the same straight line: it starts at the first elevation of _resultlist and
// moves by (last − first)/_interval per point, for example 100, 150, … up to 300 for first 100,
// last 300 and 4 gaps.
if (parent._winkel<180) { 
this.state = 53;
}else {
this.state = 55;
}if (true) break;

case 53:
this.state = 56;
_temp_z = _temp_z_org;
_temp_s = _temp_s_org;
_h_stufe = (_temp_s-_temp_z)/(double)_interval;
_h = _temp_z;
if (true) break;

case 55:
this.state = 56;
_temp_z = _temp_s_org;
_temp_s = _temp_z_org;
_h_stufe = (_temp_z-_temp_s)/(double)_interval;
_h = _temp_s;
if (true) break;

case 56:
this.state = 57;
_l = new List();
_l.Initialize();
parent._xchart1._cleardata();
parent._xchart1._addline("Höhe",-12303292);
parent._xchart1._addline("Direkt",parent._xui.Color_Red);
if (true) break;

case 57:
//for
this.state = 60;
_colresults = new Map();
_resultgroup = parent._resultlist;
_resultindex = 0;
_resultcount = _resultgroup.getSize();
this.state = 73;
if (true) break;

case 73:
this.state = 60;
if (_resultindex < _resultcount) {
this.state = 59;
_colresults = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap)(_resultgroup.Get(_resultindex)));
}
if (true) break;

case 74:
this.state = 73;
_resultindex++;
if (true) break;

case 59:
this.state = 74;
_elevation = (int) (BA.ObjectToNumber(_colresults.Get((Object)("elevation"))));
_minh = (int) (Common.Min(_minh,_elevation));
_maxh = (int) (Common.Max(_maxh,_elevation));
// The label is the remaining distance with one decimal, so the first bar shows the full route
// length and the last shows 0.0 km.
parent._xchart1._addbarmultiplepoint(""+Common.SmartStringFormatter("",(Object)(Common.NumberFormat(_p,(int) (1),(int) (1))))+"km",new double[]{_elevation,_h});
_p = _p-_streckepunkt;
_h = _h+_h_stufe;
_l.Add((Object)(_elevation));
if (true) break;

case 60:
this.state = 61;
parent._xchart1._setautomaticscale(Common.False);
// Both scales get the same range of minimum − 5, never below 0, up to maximum + 5, so the straight
// line and the terrain can be compared directly even though different scales are enabled.
parent._xchart1._setyscalenminvalue((int) (0),Common.Max(0,_minh-5));
parent._xchart1._setyscalenminvalue((int) (1),Common.Max(0,_minh-5));
parent._xchart1._setyscalenmaxvalue((int) (0),_maxh+5);
parent._xchart1._setyscalenmaxvalue((int) (1),_maxh+5);
parent._xchart1._setscalevalues("1!5!10");
parent._xchart1._setdifferentscales(Common.True);
if (true) break;

case 61:
//if
this.state = 66;
// From 180 on the points were reversed above, and the labels follow the reversed order.
if (parent._winkel>=180) { 
this.state = 63;
}else {
this.state = 65;
}if (true) break;

case 63:
this.state = 66;
parent._xchart1._setyaxisname("zum QTH");
parent._xchart1._setyaxisname2("Eigener Standort");
if (true) break;

case 65:
this.state = 66;
parent._xchart1._setyaxisname2("zum QTH");
parent._xchart1._setyaxisname("Eigener Standort");
if (true) break;

case 66:
this.state = 69;
parent._xchart1._setdrawxscale(Common.False);
parent._xchart1._setxaxisname("");
parent._xchart1._settitle("");
parent._xchart1._drawchart();
parent._xchart1._setvisible(Common.True);
parent._lbl_chart.setVisible(Common.False);
// The loading text is cleared so that the next target is drawn again.
parent._lbl_chart.setText("");
if (true) break;

case 68:
this.state = 69;
// Reached when no points came from either the cache or the download; it only logs, and the label
// keeps the loading text.
Common.LogImpl("2118292666","Error Zeichne Profil",0);
Common.LogImpl("2118292667",BA.ObjectToString(Common.LastException(ba)),0);
if (true) break;

case 69:
this.state = -1;
// Runs after every branch, so the database opened in state 6 or 28 is closed once drawing ends.
parent._sql_elev.Close();
if (true) break;
}
}
      } catch (Exception e) {
        // Outside any try region the exception propagates; inside one, the loop resumes at the
        // handler state with the exception stored for LastException.
        if (this.catchState == 0) {
            throw e;
        }
        this.state = this.catchState;
        ba.setLastException(e);
      }
    }
}
}

@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
	return _b4xpage_created((B4XViewWrapper) args[0]);
return BA.SubDelegator.SubNotFound;
}
}
