/*
 * Validates Maidenhead locators and converts between locators and latitude/longitude. It also
 * computes great-circle distance and bearing, and works out the "from" and "to" positions for the
 * main page. The resumable setLocStatus drives the flow: it reads the main page labels or the
 * setup boxes, and resolves each side through searchloc (mountain database, then the GMA list from
 * _starter, then the text as a locator). If needed it waits for a reference to be fetched into the
 * database. It then calls getdist, which writes lbl_dist, and hands the coordinates to the map and
 * elevation-profile pages. All state is static and shared with other modules through fields such
 * as _b4xpages, _starter and _main.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.BA;

public class loc_service {
    public static loc_service mostCurrent = new loc_service();

public static BA ba;
static {
// The module-wide BA is built once when the class loads; every method below records exceptions on
// it through setLastException.
ba = new anywheresoftware.b4j.objects.FxBA("b4j.udxlog_win", "b4j.udxlog_win.loc_service", null);
ba.loadHtSubs(loc_service.class);
// The SHELL and CREATE events are raised only when the BA's class name ends in ShellBA.
if (ba.getClass().getName().endsWith("ShellBA")) {
ba.raiseEvent2(null, true, "SHELL", false);
ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.loc_service", ba);
}
}
public static Class<?> getObject() {
return loc_service.class;
}
/**
 * __c supplies the runtime keywords used throughout (logging, regex, trigonometry, file checks,
 * NumberFormat); like the module references below it starts as null here.
 */
public static anywheresoftware.b4a.keywords.Common __c = null;
public static anywheresoftware.b4j.objects.JFX _fx = null;
public static b4j.example.cssutils _cssutils = null;
public static b4j.example.dateutils _dateutils = null;
public static b4j.udxlog_win.main _main = null;
public static b4j.udxlog_win.servicemodul _servicemodul = null;
public static b4j.udxlog_win.dbutils _dbutils = null;
public static b4j.udxlog_win.service_zusatz_info _service_zusatz_info = null;
public static b4j.udxlog_win.starter _starter = null;
public static b4j.udxlog_win.karte _karte = null;
public static b4j.udxlog_win.comaputilities _comaputilities = null;
public static b4j.udxlog_win.dxcc_modul _dxcc_modul = null;
public static b4j.udxlog_win.eqsl_upload _eqsl_upload = null;
public static b4j.udxlog_win.get_gma_refs _get_gma_refs = null;
public static b4j.udxlog_win.gpx_modul _gpx_modul = null;
public static b4j.udxlog_win.gpx_service _gpx_service = null;
public static b4j.udxlog_win.logcheck _logcheck = null;
public static b4j.udxlog_win.merge_service _merge_service = null;
public static b4j.udxlog_win.setup _setup = null;
public static b4j.udxlog_win.b4xcollections _b4xcollections = null;
public static b4j.udxlog_win.b4xpages _b4xpages = null;
public static b4j.udxlog_win.httputils2service _httputils2service = null;
public static b4j.udxlog_win.xuiviewsutils _xuiviewsutils = null;
/**
 * The whole upper-cased string must match: two letters A–R, two digits, two letters A–X. So
 * "jo62qm" passes, while "JO62" and the longer "JO62QM12" do not.
 */
public static boolean  _chkloc(String _target) throws Exception{
try { 
// An empty string is rejected before the regex runs.
if ((_target).equals("")) { 
if (true) return __c.False;};
if (__c.Regex.IsMatch("[A-R]{2}[0-9]{2}[A-X]{2}",_target.toUpperCase())) { 
if (true) return __c.True;
 }else {
if (true) return __c.False;
 };
 } 
       catch (Exception e10) {
			ba.setLastException(e10); 
__c.LogImpl("2112721929","Error bei ChkLoc",0);
__c.LogImpl("2112721930",BA.ObjectToString(__c.LastException(ba)),0);
if (true) return __c.False;
 };
return false;
}
// Great-circle distance in km ("E") and bearing in degrees ("R") between two lat/lon maps
public static anywheresoftware.b4a.objects.collections.Map  _getdist(anywheresoftware.b4a.objects.collections.Map _vplmap,anywheresoftware.b4a.objects.collections.Map _zpmap) throws Exception{
double _rrr = 0;
double _p1 = 0;
double _p2 = 0;
double _p3 = 0;
double _alpha = 0;
double _ja = 0;
double _v1 = 0;
double _v2 = 0;
anywheresoftware.b4a.objects.collections.Map _erg = null;
_p1 = 0;
_p2 = 0;
_p3 = 0;
_ja = 0;
_v1 = 0;
_v2 = 0;
// 6378.137 km, the WGS-84 equatorial radius, turns the central angle into a distance.
_rrr = 6378.137;
__c.LogImpl("2112590849","getDist",0);
_erg = new anywheresoftware.b4a.objects.collections.Map();
_erg.Initialize();
// The label is cleared first, so it stays empty when either map is uninitialised or the
// calculation throws.
_b4xpages._mainpage()._lbl_dist.setText("");
// If either map is uninitialised, the returned map is empty, with neither "E" nor "R".
if (_vplmap.IsInitialized() && _zpmap.IsInitialized()) { 
try { 
_p1 = 0;
_p2 = 0;
_p3 = 0;
// central angle in radians
_alpha = __c.ACos(__c.SinD(BA.ObjectToNumber(_vplmap.Get((Object)("lat"))))*__c.SinD(BA.ObjectToNumber(_zpmap.Get((Object)("lat"))))+__c.CosD(BA.ObjectToNumber(_vplmap.Get((Object)("lat"))))*__c.CosD(BA.ObjectToNumber(_zpmap.Get((Object)("lat"))))*__c.CosD(BA.ObjectToNumber(_vplmap.Get((Object)("lon")))-BA.ObjectToNumber(_zpmap.Get((Object)("lon")))));
// Example: from lat 0, lon 0 to lat 0, lon 1, alpha = acos(cos 1°) ≈ 0.017453 rad, giving about
// 111.3 km.
_ja = _rrr*_alpha;
// "E" holds formatted text, not a number, with at most one decimal place and a grouping comma from
// 1000 on.
_erg.Put((Object)("E"),(Object)(__c.NumberFormat(_ja,(int) (1),(int) (1))));
_v1 = 0;
_v2 = 0;
// The sign of sin(Δlon) picks the half-circle. If the target lies east, acos gives 0–180°;
// otherwise the result is 360° minus it. Example: from (0,0) to (0,1) the numerator is 0, so acos
// gives 90°. To (0,−1) the sine is negative, so 2π − π/2 gives 270°.
if (__c.SinD(BA.ObjectToNumber(_zpmap.Get((Object)("lon")))-BA.ObjectToNumber(_vplmap.Get((Object)("lon"))))>=0) { 
_v1 = __c.ACos((__c.SinD(BA.ObjectToNumber(_zpmap.Get((Object)("lat"))))-__c.SinD(BA.ObjectToNumber(_vplmap.Get((Object)("lat"))))*__c.Cos(_alpha))/(__c.Sin(_alpha)*__c.CosD(BA.ObjectToNumber(_vplmap.Get((Object)("lat"))))));
// 180/π converts radians to degrees; the *10/10 leaves the value unchanged.
_v2 = _v1*(180/(double)__c.PI)*10/(double)10;
 }else {
_v1 = 2*__c.PI-__c.ACos((__c.SinD(BA.ObjectToNumber(_zpmap.Get((Object)("lat"))))-__c.SinD(BA.ObjectToNumber(_vplmap.Get((Object)("lat"))))*__c.Cos(_alpha))/(__c.Sin(_alpha)*__c.CosD(BA.ObjectToNumber(_vplmap.Get((Object)("lat"))))));
_v2 = _v1*(180/(double)__c.PI)*10/(double)10;
 };
// The bearing is stored with no decimals, e.g. "90".
_erg.Put((Object)("R"),(Object)(__c.NumberFormat(_v2,(int) (1),(int) (0))));
// Produces text such as "111.3km, 90°".
_b4xpages._mainpage()._lbl_dist.setText(""+__c.SmartStringFormatter("",(Object)(__c.NumberFormat(_ja,(int) (1),(int) (1))))+"km, "+__c.SmartStringFormatter("",(Object)(__c.NumberFormat(_v2,(int) (1),(int) (0))))+"\u00b0");
 } 
       catch (Exception e25) {
			ba.setLastException(e25); 
__c.LogImpl("2112590883",BA.ObjectToString(__c.LastException(ba)),0);
 };
 };
// The map is always returned, even when empty or only partly filled.
if (true) return _erg;
return null;
}
/**
 * Gives the distance in km between the centres of two locator squares. It uses the same spherical
 * formula as getdist but returns no bearing and writes no label.
 */
public static double  _getdistloc(String _l1,String _l2,boolean _trunc) throws Exception{
anywheresoftware.b4a.objects.collections.Map _m1 = null;
anywheresoftware.b4a.objects.collections.Map _m2 = null;
double _p1 = 0;
double _p2 = 0;
double _ja = 0;
_m1 = new anywheresoftware.b4a.objects.collections.Map();
_m2 = new anywheresoftware.b4a.objects.collections.Map();
_p1 = 0;
_p2 = 0;
_ja = 0;
__c.LogImpl("2112525313","getDistLoc",0);
try { 
// Each Initialize is replaced at once by loc2latlon's result. loc2latlon always returns an
// initialised map, so the check below passes; locators shorter than six characters come back as
// (0,0).
_m1.Initialize();
_m1 = _loc2latlon(_l1);
_m2.Initialize();
_m2 = _loc2latlon(_l2);
_p1 = 0;
_p2 = 0;
_ja = 0;
if (_m1.IsInitialized() && _m2.IsInitialized()) { 
_ja = 6378.137*__c.ACos(__c.SinD(BA.ObjectToNumber(_m1.Get((Object)("b"))))*__c.SinD(BA.ObjectToNumber(_m2.Get((Object)("b"))))+__c.CosD(BA.ObjectToNumber(_m1.Get((Object)("b"))))*__c.CosD(BA.ObjectToNumber(_m2.Get((Object)("b"))))*__c.CosD(BA.ObjectToNumber(_m1.Get((Object)("l")))-BA.ObjectToNumber(_m2.Get((Object)("l")))));
 };
 } 
       catch (Exception e16) {
			ba.setLastException(e16); 
__c.LogImpl("2112525344","getDistLoc Error",0);
__c.LogImpl("2112525345",BA.ObjectToString(__c.LastException(ba)),0);
 };
// With _trunc the distance goes through servicemodul._abrunden and one is added. If an exception
// left _ja at 0, this still returns _abrunden(0)+1.
if (_trunc==__c.True) { 
if (true) return (double) (_servicemodul._abrunden(_ja)+1);
 }else {
// Otherwise the value is formatted with no decimals and the grouping comma is removed before
// parsing, e.g. 1234.6 becomes "1,235" and then 1235.
if (true) return (double)(Double.parseDouble(__c.NumberFormat(_ja,(int) (1),(int) (0)).replace(",","")));
 };
return 0;
}
// Maidenhead locator for a position: "norm" with 6 characters, "fine" with 10
public static anywheresoftware.b4a.objects.collections.Map  _latlon2loc(double _lat,double _lon) throws Exception{
double _ipart = 0;
double _dpart = 0;
double _dlatg = 0;
double _dlong = 0;
double _lona = 0;
double _lata = 0;
anywheresoftware.b4a.keywords.StringBuilderWrapper _myloc = null;
anywheresoftware.b4a.objects.collections.Map _loc = null;
_ipart = 0;
_dpart = 0;
_dlatg = 0;
_dlong = 0;
_loc = new anywheresoftware.b4a.objects.collections.Map();
_loc.Initialize();
_myloc = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_myloc.Initialize();
// The offsets make both coordinates non-negative, so each level is a plain truncation: fields
// 20°×10°, squares 2°×1°, subsquares 1/12°×1/24°.
_lona = _lon+180;
_lata = _lat+90;
// The tiny epsilon lifts a value sitting just below a cell boundary through float rounding into
// the cell it belongs to.
_dlong = _lona/(double)20+0.0000001;
_dlatg = _lata/(double)10+0.0000001;
// Example: lat 48.1, lon 11.6 gives lona 191.6 and lata 138.1, so _dlong ≈ 9.58 and _dlatg ≈
// 13.81. That yields 'J' (65+9) and 'N' (65+13).
_myloc.Append(BA.ObjectToString(__c.Chr((int) (65+_dlong)))).Append(BA.ObjectToString(__c.Chr((int) (65+_dlatg))));
_dlong = _dlong-__c.Floor(_dlong);
_dlatg = _dlatg-__c.Floor(_dlatg);
_dlong = _dlong*10;
_dlatg = _dlatg*10;
// Continuing the example: fractions .58 and .81 times 10 give 5.8 and 8.1, so the digits '5' and
// '8' give "JN58".
_myloc.Append(BA.ObjectToString(__c.Chr((int) (48+_dlong)))).Append(BA.ObjectToString(__c.Chr((int) (48+_dlatg))));
_dlong = _dlong-__c.Floor(_dlong);
_dlatg = _dlatg-__c.Floor(_dlatg);
_dlong = _dlong*24;
_dlatg = _dlatg*24;
// Continuing: fractions .8 and .1 times 24 give 19.2 and 2.4, so 'T' and 'C' give "JN58TC".
_myloc.Append(BA.ObjectToString(__c.Chr((int) (65+_dlong)))).Append(BA.ObjectToString(__c.Chr((int) (65+_dlatg))));
// The same builder keeps appending, so "fine" begins with the six characters stored here.
_loc.Put((Object)("norm"),(Object)(_myloc.ToString()));
_dlong = _dlong-__c.Floor(_dlong);
_dlatg = _dlatg-__c.Floor(_dlatg);
_dlong = _dlong*10;
_dlatg = _dlatg*10;
_myloc.Append(BA.ObjectToString(__c.Chr((int) (48+_dlong)))).Append(BA.ObjectToString(__c.Chr((int) (48+_dlatg))));
_dlong = _dlong-__c.Floor(_dlong);
_dlatg = _dlatg-__c.Floor(_dlatg);
_dlong = _dlong*24;
_dlatg = _dlatg*24;
_myloc.Append(BA.ObjectToString(__c.Chr((int) (65+_dlong)))).Append(BA.ObjectToString(__c.Chr((int) (65+_dlatg))));
_loc.Put((Object)("fine"),(Object)(_myloc.ToString()));
if (true) return _loc;
return null;
}
public static String  _process_globals() throws Exception{
// Only creates the JFX object in _fx; nothing else in this file reads _fx.
_fx = new anywheresoftware.b4j.objects.JFX();
return "";
}
// Centre of a 6-character locator square; "l" is the longitude, "b" the latitude
public static anywheresoftware.b4a.objects.collections.Map  _loc2latlon(String _loc) throws Exception{
double _p1 = 0;
double _p2 = 0;
double _dlatg = 0;
double _dlong = 0;
double _dlatg1 = 0;
double _dlong1 = 0;
double _dlatg2 = 0;
double _dlong2 = 0;
String[] _mystring = null;
int _ips = 0;
int _i = 0;
int _j = 0;
double _ja = 0;
anywheresoftware.b4a.objects.collections.Map _erg = null;
_p1 = 0;
_p2 = 0;
_dlatg = 0;
_dlong = 0;
_dlatg1 = 0;
_dlong1 = 0;
_mystring = new String[(int) (0)];
java.util.Arrays.fill(_mystring,"");
_i = 0;
_j = 0;
_ja = 0;
__c.LogImpl("2112656385","Loc2LatLon von: "+__c.SmartStringFormatter("",(Object)(_loc))+"",0);
_erg = new anywheresoftware.b4a.objects.collections.Map();
// Anything shorter than six characters yields l = 0 and b = 0, which callers cannot tell apart
// from a real position at that point.
if (_loc.length()>=6) { 
_p1 = 0;
_p2 = 0;
_dlatg = 0;
_dlong = 0;
_dlatg1 = 0;
_dlong1 = 0;
_dlatg2 = 0;
_dlong2 = 0;
// The locator is split into single upper-cased characters. Only the first six are read below, so
// any extended characters are ignored.
_ips = _loc.length();
_mystring = new String[(int) (_ips)];
java.util.Arrays.fill(_mystring,"");
{
final int step8 = 1;
final int limit8 = (int) (_ips-1);
for (_i = (int) (0) ; (step8 > 0 && _i <= limit8) || (step8 < 0 && _i >= limit8); _i = ((int)(0 + _i + step8)) ) {
_mystring[_i] = _loc.toUpperCase().substring(_i,(int) (_i+1));
 }
};
// field
{
final int step13 = 1;
final int limit13 = (int) (17);
for (_j = (int) (0) ; (step13 > 0 && _j <= limit13) || (step13 < 0 && _j >= limit13); _j = ((int)(0 + _j + step13)) ) {
// Each scan runs over every candidate without breaking. A character outside the expected range
// leaves its component at 0.
if ((_mystring[(int) (0)]).equals(BA.ObjectToString(__c.Chr((int) (65+_j))))) { 
// This is the field's south-west corner, e.g. 'J' (j = 9) gives −180 + 180 = 0.
_dlong1 = -180+_j*20;};
 }
};
{
final int step15 = 1;
final int limit15 = (int) (17);
for (_j = (int) (0) ; (step15 > 0 && _j <= limit15) || (step15 < 0 && _j >= limit15); _j = ((int)(0 + _j + step15)) ) {
if ((_mystring[(int) (1)]).equals(BA.ObjectToString(__c.Chr((int) (65+_j))))) { 
_dlatg1 = -90+_j*10;};
 }
};
// square
{
final int step17 = 1;
final int limit17 = (int) (9);
for (_j = (int) (0) ; (step17 > 0 && _j <= limit17) || (step17 < 0 && _j >= limit17); _j = ((int)(0 + _j + step17)) ) {
if ((_mystring[(int) (2)]).equals(BA.NumberToString(_j))) { 
// Square digits are 2° wide in longitude and 1° in latitude, e.g. '5' gives 10.
_dlong = _j*2;};
 }
};
{
final int step19 = 1;
final int limit19 = (int) (9);
for (_j = (int) (0) ; (step19 > 0 && _j <= limit19) || (step19 < 0 && _j >= limit19); _j = ((int)(0 + _j + step19)) ) {
if ((_mystring[(int) (3)]).equals(BA.NumberToString(_j))) { 
_dlatg = _j;};
 }
};
// subsquare, shifted to its centre
{
final int step21 = 1;
final int limit21 = (int) (23);
for (_j = (int) (0) ; (step21 > 0 && _j <= limit21) || (step21 < 0 && _j >= limit21); _j = ((int)(0 + _j + step21)) ) {
if ((_mystring[(int) (4)]).equals(BA.ObjectToString(__c.Chr((int) (65+_j))))) { 
// Example: 'T' (j = 19) gives 19/12 + 1/24 = 1.625.
_dlong2 = _j/(double)12+(1/(double)24);};
 }
};
{
final int step23 = 1;
final int limit23 = (int) (23);
for (_j = (int) (0) ; (step23 > 0 && _j <= limit23) || (step23 < 0 && _j >= limit23); _j = ((int)(0 + _j + step23)) ) {
if ((_mystring[(int) (5)]).equals(BA.ObjectToString(__c.Chr((int) (65+_j))))) { 
// Example: 'C' (j = 2) gives 2/24 + 1/48 ≈ 0.1042.
_dlatg2 = _j/(double)24+(1/(double)48);};
 }
};
// For "JN58TC" this gives l = 0 + 10 + 1.625 = 11.625 and b = 40 + 8 + 0.1042 ≈ 48.104. This is
// the centre of the subsquare that latlon2loc produced for 48.1/11.6.
_p1 = _dlong1+_dlong+_dlong2;
_p2 = _dlatg1+_dlatg+_dlatg2;
_erg.Initialize();
_erg.Put((Object)("l"),(Object)(_p1));
_erg.Put((Object)("b"),(Object)(_p2));
 }else {
_erg.Initialize();
_erg.Put((Object)("l"),(Object)(0));
_erg.Put((Object)("b"),(Object)(0));
 };
if (true) return _erg;
return null;
}
// Locator and position for ";"-separated references: from BergePos.db, then the GMA list, then the text itself as locator
public static anywheresoftware.b4a.objects.collections.Map  _searchloc(String _refstring) throws Exception{
anywheresoftware.b4a.objects.collections.Map _m = null;
String _my_loc = "";
anywheresoftware.b4j.objects.SQL _db2 = null;
String _stringz = "";
String[] _strings = null;
int _z = 0;
String _pot_berg = "";
anywheresoftware.b4a.objects.collections.Map _mp = null;
String _s1 = "";
anywheresoftware.b4a.objects.collections.Map _mdb = null;
_m = new anywheresoftware.b4a.objects.collections.Map();
_my_loc = "";
_db2 = new anywheresoftware.b4j.objects.SQL();
_stringz = "";
_z = 0;
_pot_berg = "";
_mp = new anywheresoftware.b4a.objects.collections.Map();
_s1 = "";
_mdb = new anywheresoftware.b4a.objects.collections.Map();
__c.LogImpl("2112394241","Searchloc",0);
_stringz = _refstring;
// Each ";"-separated part is a candidate reference.
_strings = __c.Regex.Split(";",_stringz);
_mp.Initialize();
// FoundInDB is set to true only by the database path below. The GMA-list and plain-locator paths
// leave it false, and setLocStatus relies on that flag.
_mp.Put((Object)("FoundInDB"),(Object)(__c.False));
// The database lookup is skipped entirely when BergePos.db is absent from _starter._pfad_service.
if (__c.File.Exists(_starter._pfad_service,"BergePos.db")) { 
_db2.InitializeSQLite(_starter._pfad_service,"BergePos.db",__c.False);
_mdb = new anywheresoftware.b4a.objects.collections.Map();
{
final int step34 = 1;
final int limit34 = (int) ((_strings.length-1));
for (_z = (int) (0) ; (step34 > 0 && _z <= limit34) || (step34 < 0 && _z >= limit34); _z = ((int)(0 + _z + step34)) ) {
_pot_berg = _strings[_z].trim();
__c.LogImpl("2112394259","Suche: "+BA.NumberToString(_z)+":"+_pot_berg+"-",0);
// Only parts for which servicemodul._chk_ref returns non-empty text are queried.
if ((_servicemodul._chk_ref(_pot_berg)).equals("") == false) { 
// Counts distinct Lat/Lon groups among rows whose Berg contains the part, ignoring case. Single
// quotes are doubled so the part stays inside the SQL string literal.
_s1 = "SELECT COUNT(*) FROM (Select 1 FROM Berge WHERE Berg LIKE '%"+__c.SmartStringFormatter("",(Object)(_pot_berg.replace("'","''")))+"%' COLLATE NOCASE GROUP BY Lat, Lon) As Gruppen";
__c.LogImpl("2112394263",_s1,0);
// only a unique match is taken
if ((int)(Double.parseDouble(_db2.ExecQuerySingleResult(_s1)))==1) { 
// Runs the same filter; the count check above ensures the grouping leaves a single coordinate
// pair.
_mdb = _dbutils._executemap_nolog(_db2,"SELECT * FROM Berge WHERE Berg LIKE '%"+_strings[_z].trim().replace("'","''")+"%' COLLATE NOCASE GROUP by Lat, Lon",(String[])(__c.Null));
if (_mdb.IsInitialized()) { 
__c.LogImpl("2112394272","Referenz gefunden in der BergePos.db",0);
_mp.Put((Object)("loc"),_mdb.Get((Object)("loc")));
_mp.Put((Object)("lat"),_mdb.Get((Object)("lat")));
_mp.Put((Object)("lon"),_mdb.Get((Object)("lon")));
_mp.Put((Object)("cmt"),_mdb.Get((Object)("cmt")));
_mp.Put((Object)("ele"),_mdb.Get((Object)("ele")));
_mp.Put((Object)("FoundInDB"),(Object)(__c.True));
// The first database hit ends the search, so later parts are not looked up.
if (true) break;
 };
 };
 };
 }
};
_db2.Close();
 };
if ((_mp.GetDefault((Object)("loc"),(Object)(""))).equals((Object)(""))) { 
__c.LogImpl("2112394287","mp loc leer",0);
{
final int step54 = 1;
final int limit54 = (int) (_starter._liste_berge.getSize()-1);
for (_z = (int) (0) ; (step54 > 0 && _z <= limit54) || (step54 < 0 && _z >= limit54); _z = ((int)(0 + _z + step54)) ) {
// Finds the first list entry that contains the whole reference text but is not equal to it,
// ignoring case. It appends that entry as one more part, e.g. "ref" becomes "ref;entry".
if (BA.ObjectToString(_starter._liste_berge.Get(_z)).toLowerCase().contains(_refstring.toLowerCase()) && _refstring.toLowerCase().equals(BA.ObjectToString(_starter._liste_berge.Get(_z)).toLowerCase()) == false) { 
_stringz = _stringz+";"+BA.ObjectToString(_starter._liste_berge.Get(_z));
_strings = __c.Regex.Split(";",_stringz);
if (true) break;
 };
 }
};
{
final int step59 = 1;
final int limit59 = (int) (_strings.length -1);
for (_z = (int) (0) ; (step59 > 0 && _z <= limit59) || (step59 < 0 && _z >= limit59); _z = ((int)(0 + _z + step59)) ) {
// Keys are matched exactly, case-sensitive and untrimmed. The first part found supplies the
// locator, and its centre is stored as lat/lon.
if (_starter._liste_gma.ContainsKey((Object)(_strings[_z]))) { 
__c.LogImpl("2112394303","Locator aus GMA Liste, Lat/Lon Berechnet",0);
_my_loc = BA.ObjectToString(_starter._liste_gma.Get((Object)(_strings[_z])));
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = _loc2latlon(_my_loc);
_mp.Put((Object)("loc"),(Object)(_my_loc));
_mp.Put((Object)("lat"),_m.Get((Object)("b")));
_mp.Put((Object)("lon"),_m.Get((Object)("l")));
if (true) break;
 };
 }
};
 };
if ((_mp.GetDefault((Object)("loc"),(Object)(""))).equals((Object)(""))) { 
__c.LogImpl("2112394316",_refstring,0);
// Last resort: the whole reference text is used as a locator if it passes _chkloc.
if (_chkloc(_refstring)) { 
_m = _loc2latlon(_refstring);
_mp.Put((Object)("loc"),(Object)(_refstring));
_mp.Put((Object)("lat"),_m.Get((Object)("b")));
_mp.Put((Object)("lon"),_m.Get((Object)("l")));
 };
 };
// The map always holds FoundInDB. loc, lat and lon are present only when one of the three sources
// matched.
if (true) return _mp;
return null;
}
/**
 * The sub runs synchronously up to its WaitFor and then returns to the caller; the rest resumes
 * when the awaited sub raises its complete event.
 */
public static void  _setlocstatus() throws Exception{
ResumableSub_setLocStatus rsub = new ResumableSub_setLocStatus(null);
rsub.resume(ba, null);
}
/**
 * A state machine: resume runs the block selected by state, sets the next state and loops until
 * state is −1. parent is null, but every use of parent reaches static members, which Java resolves
 * by type without dereferencing it.
 */
public static class ResumableSub_setLocStatus extends BA.ResumableSub {
public ResumableSub_setLocStatus(b4j.udxlog_win.loc_service parent) {
this.parent = parent;
}
b4j.udxlog_win.loc_service parent;
String _loczum = "";
anywheresoftware.b4a.objects.collections.Map _m_v = null;
anywheresoftware.b4a.objects.collections.Map _m_z = null;
anywheresoftware.b4a.objects.collections.Map _loc = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
String _tmpref = "";
boolean _r = false;
anywheresoftware.b4a.objects.collections.Map _maposm = null;
double _tmpdbl = 0;
b4j.udxlog_win.b4xset _pages = null;
anywheresoftware.b4a.objects.collections.List _pageslist = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
try {

        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
__c.LogImpl("2112459777","SetLocStatus",0);
_loczum = "";
_m_v = new anywheresoftware.b4a.objects.collections.Map();
_m_z = new anywheresoftware.b4a.objects.collections.Map();
_loc = new anywheresoftware.b4a.objects.collections.Map();
_m = new anywheresoftware.b4a.objects.collections.Map();
_m_v.Initialize();
_m_z.Initialize();
_loc.Initialize();
__c.LogImpl("2112459790","=>Pos Von",0);
if (true) break;

case 1:
this.state = 10;
// "From" position: a vomberg label longer than five characters is resolved through searchloc.
// Otherwise the setup boxes are used, and only when both are non-empty. If neither applies, _m_v
// stays empty.
if ((parent._b4xpages._mainpage()._lbl_vomberg.getText()).equals("") == false && parent._b4xpages._mainpage()._lbl_vomberg.getText().length()>5) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 10;
__c.LogImpl("2112459792","von Pos aus GMA Locator Liste",0);
_m_v = _searchloc(parent._b4xpages._mainpage()._lbl_vomberg.getText());
 if (true) break;

case 5:
this.state = 6;
__c.LogImpl("2112459796","von Pos aus Setup",0);
 if (true) break;

case 6:
this.state = 9;
if ((parent._main._setuppage._box_setup_lat.getText()).equals("")==false && (parent._main._setuppage._box_setup_lon.getText()).equals("")==false) { 
this.state = 8;
}if (true) break;

case 8:
this.state = 9;
// Stored as text; BA.ObjectToNumber converts it later.
_m_v.Put((Object)("lat"),(Object)(parent._main._setuppage._box_setup_lat.getText()));
_m_v.Put((Object)("lon"),(Object)(parent._main._setuppage._box_setup_lon.getText()));
 if (true) break;

case 9:
this.state = 10;
;
 if (true) break;

case 10:
this.state = 11;
__c.LogImpl("2112459808","=>Pos Zum",0);
if (true) break;

case 11:
this.state = 22;
// "To" position: a zumberg label longer than five characters is resolved through searchloc.
// Otherwise a locator field of at least six characters is converted directly. If neither applies,
// _loczum stays empty and the map and profile are cleared in the last block.
if ((parent._b4xpages._mainpage()._lbl_zumberg.getText()).equals("") == false && parent._b4xpages._mainpage()._lbl_zumberg.getText().length()>5) { 
this.state = 13;
}else if(parent._b4xpages._mainpage()._lbl_locator_in.getText().length()>=6) { 
this.state = 21;
}if (true) break;

case 13:
this.state = 14;
_m_z = _searchloc(parent._b4xpages._mainpage()._lbl_zumberg.getText());
_loczum = BA.ObjectToString(_m_z.Get((Object)("loc")));
 if (true) break;

case 14:
this.state = 19;
// "cmt" comes only from a database hit; this branch just logs.
if (_m_z.ContainsKey((Object)("cmt"))) { 
this.state = 16;
}if (true) break;

case 16:
this.state = 19;
__c.LogImpl("2112459814",", nach Pos mit Lat/Lon aus BergePos.db",0);
 if (true) break;

case 19:
this.state = 22;
;
 if (true) break;

case 21:
this.state = 22;
__c.LogImpl("2112459817",", nach Pos aus Locator Feld",0);
_loczum = parent._b4xpages._mainpage()._lbl_locator_in.getText();
_m = _loc2latlon(_loczum);
_m_z.Put((Object)("lat"),_m.Get((Object)("b")));
_m_z.Put((Object)("lon"),_m.Get((Object)("l")));
 if (true) break;

case 22:
this.state = 23;
;
__c.LogImpl("2112459825","locZum:"+__c.SmartStringFormatter("",(Object)(_loczum))+"-",0);
__c.LogImpl("2112459826","m_z: "+__c.SmartStringFormatter("",(Object)(_m_z.getObject()))+"",0);
 if (true) break;

case 23:
this.state = 26;
// This also runs when the locator came from the GMA list or the label text, because only the
// database path sets FoundInDB.
if (_m_z.GetDefault((Object)("FoundInDB"),(Object)(__c.False)).equals((Object)(__c.False)) && (parent._b4xpages._mainpage()._lbl_zumberg.getText()).equals("") == false && parent._b4xpages._mainpage()._lbl_zumberg.getText().length()>5) { 
this.state = 25;
}if (true) break;

case 25:
this.state = 26;
__c.LogImpl("2112459829","bis jetzt nix gefunden, Abfrage bei GMA und Write in DB",0);
_tmpref = parent._servicemodul._ext_gma_ref(parent._b4xpages._mainpage()._lbl_zumberg.getText());
// Suspends here until the sub returned by _singlereftodb raises complete. Execution then resumes
// at state 61 with the event's parameters in result.
__c.WaitFor("complete", ba, this, (Object)(parent._get_gma_refs._singlereftodb(_tmpref)));
this.state = 61;
return;
case 61:
this.state = 26;
_r = (Boolean) result[0];
;
// The lookup is repeated so a reference that was just written to the database can be found there.
_m_z = _searchloc(parent._b4xpages._mainpage()._lbl_zumberg.getText());
_loczum = BA.ObjectToString(_m_z.Get((Object)("loc")));
__c.LogImpl("2112459834","Locator gefunden: "+__c.SmartStringFormatter("",(Object)(_loczum))+"",0);
 if (true) break;

case 26:
this.state = 27;
;
__c.LogImpl("2112459836","-----------------------------",0);
parent._b4xpages._mainpage()._lbl_dist.setText("");
if (true) break;

case 27:
this.state = 60;
// Continues only for a non-empty locator that passes _chkloc; otherwise the map line and profile
// are cleared.
if ((_loczum.equals("") || parent._chkloc(_loczum)==__c.False)==__c.False) { 
this.state = 29;
;}
else {
this.state = 59;
}if (true) break;

case 29:
this.state = 30;
if (true) break;

case 30:
this.state = 57;
// From here to state 56, any exception is routed to state 56 instead of propagating.
this.catchState = 56;
this.state = 32;
if (true) break;

case 32:
this.state = 33;
this.catchState = 56;
if (true) break;

case 33:
this.state = 54;
// A missing "from" latitude defaults to 0 and skips distance and drawing. A latitude of exactly 0
// is treated the same way.
if (0.0 !=BA.ObjectToNumber(_m_v.GetDefault((Object)("lat"),(Object)(0)))) { 
this.state = 35;
}if (true) break;

case 35:
this.state = 36;
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
// getdist also writes the distance and bearing into lbl_dist.
_m = _getdist(_m_v,_m_z);
 if (true) break;

case 36:
this.state = 53;
// The map line is drawn only when the map view is checked.
if (parent._b4xpages._mainpage()._view_karte.getChecked()) { 
this.state = 38;
}if (true) break;

case 38:
this.state = 39;
_maposm = new anywheresoftware.b4a.objects.collections.Map();
_maposm.Initialize();
_tmpdbl = 0;
_tmpdbl = BA.ObjectToNumber(_m_v.Get((Object)("lat")));
_maposm.Put((Object)("LatVon"),(Object)(_tmpdbl));
_tmpdbl = BA.ObjectToNumber(_m_v.Get((Object)("lon")));
_maposm.Put((Object)("LonVon"),(Object)(_tmpdbl));
_tmpdbl = BA.ObjectToNumber(_m_z.Get((Object)("lat")));
_maposm.Put((Object)("LatZum"),(Object)(_tmpdbl));
_tmpdbl = BA.ObjectToNumber(_m_z.Get((Object)("lon")));
_maposm.Put((Object)("LonZum"),(Object)(_tmpdbl));
// The line label reads "Home nach", then the zumberg text and the "E" distance with "km".
_maposm.Put((Object)("NameLine"),(Object)("Home nach "+__c.SmartStringFormatter("",(Object)(parent._b4xpages._mainpage()._lbl_zumberg.getText()))+", "+__c.SmartStringFormatter("",_m.Get((Object)("E")))+"km"));
_maposm.Put((Object)("NameVon"),(Object)("Ich"));
_maposm.Put((Object)("NameZum"),(Object)(parent._servicemodul._ext_gma_ref(parent._b4xpages._mainpage()._lbl_zumberg.getText())));
_maposm.Put((Object)("Entfernung"),_m.Get((Object)("E")));
_maposm.Put((Object)("Band"),(Object)(parent._servicemodul._qrg_band_to_band()));
parent._main._page_osm_karte._zeichne_karte_line(_maposm);
 if (true) break;

case 39:
this.state = 52;
// The elevation profile is drawn only when the profile view is checked.
if (parent._b4xpages._mainpage()._view_profil.getChecked()) { 
this.state = 41;
}if (true) break;

case 41:
this.state = 42;
__c.LogImpl("2112459878","Zeichne H\u00f6henprofil",0);
parent._main._page_streckenprofil._vlatd = BA.ObjectToNumber(_m_v.Get((Object)("lat")));
parent._main._page_streckenprofil._vlond = BA.ObjectToNumber(_m_v.Get((Object)("lon")));
parent._main._page_streckenprofil._zlatd = BA.ObjectToNumber(_m_z.Get((Object)("lat")));
parent._main._page_streckenprofil._zlond = BA.ObjectToNumber(_m_z.Get((Object)("lon")));
// The distance text has a grouping comma from 1000 km on, which is dropped before the conversion.
parent._main._page_streckenprofil._strecke = BA.ObjectToNumber(BA.ObjectToString(_m.Get((Object)("E"))).replace(",",""));
// The bearing text is converted and truncated to an int.
parent._main._page_streckenprofil._winkel = (int) (BA.ObjectToNumber(_m.Get((Object)("R"))));
_pages = new b4j.udxlog_win.b4xset();
// The page-id stack is copied into a List so IndexOf can test whether the profile page was already
// shown.
_pages = parent._b4xpages._getmanager()._mstackofpageids;
_pageslist = new anywheresoftware.b4a.objects.collections.List();
_pageslist.Initialize2(_pages._aslist());
if (true) break;

case 42:
this.state = 47;
if (_pageslist.IndexOf((Object)("streckenprofil"))<0) { 
this.state = 44;
}if (true) break;

case 44:
this.state = 47;
// The page is shown only when its id is not yet in the stack.
parent._b4xpages._showpage("StreckenProfil");
 if (true) break;

case 47:
this.state = 48;
;
if (true) break;

case 48:
this.state = 51;
// Drawing is skipped while the chart label shows exactly that loading text.
if ((parent._main._page_streckenprofil._lbl_chart.getText()).equals("Lade Daten....")==false) { 
this.state = 50;
}if (true) break;

case 50:
this.state = 51;
__c.LogImpl("2112459898","Zeichne",0);
parent._main._page_streckenprofil._zeichneprofil();
 if (true) break;

case 51:
this.state = 52;
;
 if (true) break;

case 52:
this.state = 53;
;
 if (true) break;

case 53:
this.state = 54;
;
 if (true) break;

case 54:
this.state = 57;
;
 if (true) break;

case 56:
this.state = 57;
this.catchState = 0;
// The exception is logged, and control continues after the guarded block with catchState reset.
__c.LogImpl("2112459905",BA.ObjectToString(__c.LastException(ba)),0);
 if (true) break;

case 57:
this.state = 60;
this.catchState = 0;
;
 if (true) break;

case 59:
this.state = 60;
parent._main._page_osm_karte._loesche_karte();
parent._main._page_streckenprofil._loescheprofil();
 if (true) break;

case 60:
this.state = -1;
;
if (true) break;
            }
        }
catch (Exception e0) {
// Outside a guarded block (catchState 0) the exception is rethrown. Inside one it is recorded and
// the loop jumps to the catch state.
if (this.catchState == 0) {
throw e0;
} else {
this.state = this.catchState;
ba.setLastException(e0);
}
}
    }
}
}
/**
 * Empty sub named after the complete event that setLocStatus waits for; it does nothing itself.
 */
public static void  _complete(boolean _r) throws Exception{
}
}
