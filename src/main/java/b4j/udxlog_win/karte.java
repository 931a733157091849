package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;

public class karte {
public static karte mostCurrent = new karte();
public static BA ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.karte", null);

static {
ba.loadHtSubs(karte.class);
if (ba.getClass().getName().endsWith("ShellBA")) {
ba.raiseEvent2(null, true, "SHELL", false);
ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.karte", ba);
}
}
public static anywheresoftware.b4a.keywords.Common __c = null;
public static anywheresoftware.b4j.objects.JFX _fx = null;
public static String _target = "";
public static String _ordner = "";
public static int _berge_wrk = 0;
public static int _berge_akt = 0;
public static anywheresoftware.b4a.keywords.StringBuilderWrapper _txt_out_wrk = null;
public static anywheresoftware.b4a.keywords.StringBuilderWrapper _txt_out_akt = null;
public static anywheresoftware.b4a.objects.collections.Map _listedatein = null;
public static anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _writer = null;
public static anywheresoftware.b4j.objects.SQL _sql_k = null;
public static anywheresoftware.b4a.objects.collections.List _l_vomberg = null;
public static anywheresoftware.b4a.objects.collections.List _l_zumberg = null;
public static anywheresoftware.b4a.objects.collections.List _l_loc_vomberg = null;
public static anywheresoftware.b4a.objects.collections.List _l_loc_zumberg = null;
public static anywheresoftware.b4j.objects.SQL.ResultSetWrapper _cur = null;
public static String _filter = "";
public static String _nameadd = "";
public static boolean _chklatlon = false;
public static anywheresoftware.b4a.objects.collections.Map _sumexport = null;
public static anywheresoftware.b4a.objects.collections.List _expfiles = null;
public static b4j.example.cssutils _cssutils = null;
public static b4j.example.dateutils _dateutils = null;
public static b4j.udxlog_win.main _main = null;
public static b4j.udxlog_win.servicemodul _servicemodul = null;
public static b4j.udxlog_win.dbutils _dbutils = null;
public static b4j.udxlog_win.service_zusatz_info _service_zusatz_info = null;
public static b4j.udxlog_win.starter _starter = null;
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
public static Class<?> getObject() {
return karte.class;
}
private static String _escapejs(String _v) {
if (_v == null) return "";
StringBuilder _sb = new StringBuilder(_v.length() + 16);
for (int _k = 0; _k < _v.length(); _k++) {
char _c = _v.charAt(_k);
switch (_c) {
case '"': _sb.append("\\\""); break;
case '\'': _sb.append("\\'"); break;
case '\\': _sb.append("\\\\"); break;
case '\n': _sb.append("\\n"); break;
case '\r': _sb.append("\\r"); break;
case '\t': _sb.append("\\t"); break;
case '<': case '>': case '&': case '\u2028': case '\u2029':
_sb.append(String.format("\\u%04x", (int) _c)); break;
default:
if (_c < 0x20) _sb.append(String.format("\\u%04x", (int) _c));
else _sb.append(_c);
}
}
return _sb.toString();
}
public static anywheresoftware.b4a.objects.collections.Map  _getdaten(String _col) throws Exception{
anywheresoftware.b4a.objects.collections.Map _m = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _query = null;
anywheresoftware.b4a.objects.collections.List _l_ref = null;
anywheresoftware.b4a.objects.collections.List _l_loc = null;
int _i = 0;
String[] _daten = null;
String[] _dat = null;
String _r = "";
String _ref = "";
String _loc = "";
 //BA.debugLineNum = 228;BA.debugLine="Sub GetDaten(Col As String) As Map";
Common.LogImpl("228901377","GetDaten",0);
 //BA.debugLineNum = 230;BA.debugLine="Dim m As Map, query As StringBuilder,l_ref As Lis";
_m = new anywheresoftware.b4a.objects.collections.Map();
_query = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_l_ref = new anywheresoftware.b4a.objects.collections.List();
_l_loc = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLineNum = 231;BA.debugLine="query.Initialize";
_query.Initialize();
 //BA.debugLineNum = 232;BA.debugLine="l_ref.Initialize";
_l_ref.Initialize();
 //BA.debugLineNum = 233;BA.debugLine="l_loc.Initialize";
_l_loc.Initialize();
 //BA.debugLineNum = 234;BA.debugLine="m.Initialize";
_m.Initialize();
 //BA.debugLineNum = 236;BA.debugLine="query.Append(\"SELECT \"& Col&\", Kommentar, Band FR";
_query.Append("SELECT "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_col))+", Kommentar, Band FROM log WHERE ("+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_col))+"<>'' "+"OR (Kommentar Is NOT Null AND UPPER(Kommentar) LIKE '%GRIDSQUARE:6>%'))");
 //BA.debugLineNum = 237;BA.debugLine="If filter <> \"\" Then query.Append(\" AND \"& filter&";
if ((_filter).equals("") == false) { 
_query.Append(" AND "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_filter))+" ");};
 //BA.debugLineNum = 238;BA.debugLine="query.Append(\" GROUP BY \"& Col&\", Kommentar, Ba";
_query.Append(" GROUP BY "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_col))+", Kommentar, Band");
 //BA.debugLineNum = 239;BA.debugLine="Log(\"Query: \"& query.ToString)";
Common.LogImpl("228901394","Query: "+_query.ToString(),0);
 //BA.debugLineNum = 241;BA.debugLine="For i = 0 To listedatein.Size - 1";
{
final int step17 = 1;
final int limit17 = (int) (_listedatein.getSize()-1);
_i = (int) (0) ;
for (;(step17 > 0 && _i <= limit17) || (step17 < 0 && _i >= limit17) ;_i = ((int)(0 + _i + step17 * 1))  ) {
 //BA.debugLineNum = 244;BA.debugLine="Dim r, loc As String";
_r = "";
_loc = "";
 //BA.debugLineNum = 246;BA.debugLine="dat =listedatein.GetValueAt(i)";
_dat = (String[])(_listedatein.GetValueAt(_i));
 //BA.debugLineNum = 247;BA.debugLine="Log(\"Get Daten From: \"& dat(0)&\", \"&dat(1))";
Common.LogImpl("228901398","Get Daten From: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_dat[(int) (0)]))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_dat[(int) (1)])),0);
 //BA.debugLineNum = 248;BA.debugLine="sql_k.InitializeSQLite(dat(0), dat(1), False)";
_sql_k.InitializeSQLite(_dat[(int) (0)],_dat[(int) (1)],anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 249;BA.debugLine="cur = sql_k.ExecQuery(query.ToString)";
_cur = _sql_k.ExecQuery(_query.ToString());
 //BA.debugLineNum = 251;BA.debugLine="Do While cur.NextRow";
while (_cur.NextRow()) {
 //BA.debugLineNum = 252;BA.debugLine="Dim daten(3) As String";
_daten = new String[(int) (3)];
java.util.Arrays.fill(_daten,"");
 //BA.debugLineNum = 254;BA.debugLine="r = cur.GetString2(0)";
_r = _cur.GetString2((int) (0));
 //BA.debugLineNum = 255;BA.debugLine="daten(1) = cur.GetString2(1)";
_daten[(int) (1)] = _cur.GetString2((int) (1));
 //BA.debugLineNum = 256;BA.debugLine="daten(2) = cur.GetString2(2)";
_daten[(int) (2)] = _cur.GetString2((int) (2));
 //BA.debugLineNum = 258;BA.debugLine="Dim ref As String = servicemodul.ext_ref_f_karte(r)";
_ref = _servicemodul._ext_ref_f_karte(_r);
 //BA.debugLineNum = 259;BA.debugLine="If ref <> \"\" Then";
if ((_ref).equals("") == false) { 
 //BA.debugLineNum = 260;BA.debugLine="daten(0) = ref.ToUpperCase";
_daten[(int) (0)] = _ref.toUpperCase();
 //BA.debugLineNum = 261;BA.debugLine="Log(\"Add Ref: \"& daten(0)&\",\"&daten)";
Common.LogImpl("228901411","Add Ref: "+_daten[(int) (0)]+","+BA.ObjectToString(_daten),0);
 //BA.debugLineNum = 262;BA.debugLine="l_ref.Add(daten)";
_l_ref.Add((Object)(_daten));
 }else {
 //BA.debugLineNum = 265;BA.debugLine="Log(\"Bei \"&r&\" keine Referenz extrahieren könn";
Common.LogImpl("228901414","Bei "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_r))+" keine Referenz extrahieren können",0);
 //BA.debugLineNum = 267;BA.debugLine="loc = \"\"";
_loc = "";
 //BA.debugLineNum = 268;BA.debugLine="If Col = \"vomBerg\" Then";
if ((_col).equals("vomBerg")) { 
 //BA.debugLineNum = 269;BA.debugLine="loc = servicemodul.getmylocator(daten(1)) 'un";
_loc = _servicemodul._getmylocator(_daten[(int) (1)]);
 //BA.debugLineNum = 270;BA.debugLine="Log(\"Add Locator, von, \"&daten(1)&\", \"&loc&\"\"";
Common.LogImpl("228901418","Add Locator, von, "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_daten[(int) (1)]))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_loc))+"",0);
 }else if((_col).equals("zumBerg")) { 
 //BA.debugLineNum = 272;BA.debugLine="loc = servicemodul.getlocator(r)";
_loc = _servicemodul._getlocator(_r);
// without a locator in the field, the grid square in the comment
if ((_loc).equals("")) _loc = _servicemodul._getlocator(_daten[(int) (1)]);
 //BA.debugLineNum = 273;BA.debugLine="Log(\"Add Locator, zum, \"&daten(1)&\", \"&loc&\"\"";
Common.LogImpl("228901421","Add Locator, zum, "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_daten[(int) (1)]))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_loc))+"",0);
 };
 //BA.debugLineNum = 276;BA.debugLine="If loc <> \"\" Then";
if ((_loc).equals("") == false) { 
 //BA.debugLineNum = 277;BA.debugLine="daten(0) = loc";
_daten[(int) (0)] = _loc;
 //BA.debugLineNum = 278;BA.debugLine="l_loc.Add(daten)";
_l_loc.Add((Object)(_daten));
 };
 };
 }
;
 //BA.debugLineNum = 283;BA.debugLine="cur.Close";
_cur.Close();
 //BA.debugLineNum = 284;BA.debugLine="sql_k.Close";
_sql_k.Close();
 }
};
 //BA.debugLineNum = 287;BA.debugLine="m.Put(\"Liste\", l_ref)";
_m.Put((Object)("Liste"),(Object)(_l_ref.getObject()));
 //BA.debugLineNum = 288;BA.debugLine="m.Put(\"Locator\", l_loc)";
_m.Put((Object)("Locator"),(Object)(_l_loc.getObject()));
 //BA.debugLineNum = 289;BA.debugLine="Log(\"Size: \"& l_ref.Size &\", \"& l_loc.Size&\", \"& m";
Common.LogImpl("228901437","Size: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_l_ref.getSize()))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_l_loc.getSize()))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_m.getSize()))+"",0);
 //BA.debugLineNum = 291;BA.debugLine="Return m";
if (true) return _m;
 //BA.debugLineNum = 292;BA.debugLine="End Sub";
return null;
}
public static anywheresoftware.b4a.objects.collections.List  _getposfromfile() throws Exception{
anywheresoftware.b4a.objects.collections.List _l = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
int _i = 0;
String[] _dat = null;
 //BA.debugLineNum = 370;BA.debugLine="Sub GetPosFromFile()As List";
Common.LogImpl("228966913","GetPosFromFile",0);
 //BA.debugLineNum = 371;BA.debugLine="Dim l As List, m As Map";
_l = new anywheresoftware.b4a.objects.collections.List();
_m = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 373;BA.debugLine="l.Initialize";
_l.Initialize();
 //BA.debugLineNum = 374;BA.debugLine="For i = 0 To listedatein.Size -1";
{
final int step3 = 1;
final int limit3 = (int) (_listedatein.getSize()-1);
_i = (int) (0) ;
for (;(step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3) ;_i = ((int)(0 + _i + step3 * 1))  ) {
 //BA.debugLineNum = 376;BA.debugLine="dat = listedatein.GetValueAt(i)";
_dat = (String[])(_listedatein.GetValueAt(_i));
 //BA.debugLineNum = 377;BA.debugLine="sql_k.InitializeSQLite(dat(0), dat(1), False)";
_sql_k.InitializeSQLite(_dat[(int) (0)],_dat[(int) (1)],anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 378;BA.debugLine="cur = sql_k.ExecQuery(\"SELECT Kommentar FROM lo";
_cur = _sql_k.ExecQuery("SELECT Kommentar FROM log WHERE LOWER(Kommentar) LIKE '%<mylat:%' GROUP BY Kommentar");
 //BA.debugLineNum = 379;BA.debugLine="Do While cur.NextRow";
while (_cur.NextRow()) {
 //BA.debugLineNum = 380;BA.debugLine="m.Initialize";
_m.Initialize();
 //BA.debugLineNum = 381;BA.debugLine="m = servicemodul.trennadif(cur.GetString2(0))";
_m = _servicemodul._trennadif(_cur.GetString2((int) (0)));
 //BA.debugLineNum = 382;BA.debugLine="If m.ContainsKey(\"mylat\") And m.ContainsKey(\"my";
if (_m.ContainsKey((Object)("mylat")) && _m.ContainsKey((Object)("mylon"))) { 
 //BA.debugLineNum = 383;BA.debugLine="l.Add(Array As String(m.Get(\"mylat\")&\", \" &m.Ge";
_l.Add((Object)(new String[]{""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_m.Get((Object)("mylat")))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_m.Get((Object)("mylon")))+"",BA.ObjectToString(_m.Get((Object)("mylat"))),BA.ObjectToString(_m.Get((Object)("mylon")))}));
 };
 }
;
 //BA.debugLineNum = 386;BA.debugLine="cur.Close";
_cur.Close();
 //BA.debugLineNum = 387;BA.debugLine="sql_k.Close";
_sql_k.Close();
 }
};
 //BA.debugLineNum = 390;BA.debugLine="Return l";
if (true) return _l;
 //BA.debugLineNum = 391;BA.debugLine="End Sub";
return null;
}
public static String  _process_globals() throws Exception{
 //BA.debugLineNum = 10;BA.debugLine="Sub Process_Globals";
 //BA.debugLineNum = 11;BA.debugLine="Private fx As JFX";
_fx = new anywheresoftware.b4j.objects.JFX();
 //BA.debugLineNum = 12;BA.debugLine="Dim target As String ='';berge_wrk = 0: berge_akt";
_target = "";
 //BA.debugLineNum = 12;BA.debugLine="Dim target As String ='';berge_wrk = 0: berge_akt";
_berge_wrk = (int) (0);
 //BA.debugLineNum = 12;BA.debugLine="Dim target As String ='';berge_wrk = 0: berge_akt";
_berge_akt = (int) (0);
 //BA.debugLineNum = 13;BA.debugLine="Dim ordner As String = ''";
_ordner = "";
 //BA.debugLineNum = 14;BA.debugLine="Dim txt_out_wrk,txt_out_akt As StringBuilder";
_txt_out_wrk = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_txt_out_akt = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
 //BA.debugLineNum = 15;BA.debugLine="Dim listedatein As Map";
_listedatein = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 16;BA.debugLine="Dim writer As TextWriter";
_writer = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
 //BA.debugLineNum = 17;BA.debugLine="Private sql_k As SQL";
_sql_k = new anywheresoftware.b4j.objects.SQL();
 //BA.debugLineNum = 18;BA.debugLine="Dim l_vomberg As List '... 2dimenional für jeden";
_l_vomberg = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLineNum = 19;BA.debugLine="Dim l_zumberg As List";
_l_zumberg = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLineNum = 20;BA.debugLine="Dim l_loc_vomberg As List";
_l_loc_vomberg = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLineNum = 21;BA.debugLine="Dim l_loc_zumberg As List";
_l_loc_zumberg = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLineNum = 23;BA.debugLine="Dim cur As ResultSet";
_cur = new anywheresoftware.b4j.objects.SQL.ResultSetWrapper();
 //BA.debugLineNum = 24;BA.debugLine="Dim filter, nameadd As String='' ...welche Einträ";
_filter = "";
 //BA.debugLineNum = 24;BA.debugLine="Dim filter, nameadd As String='' ...welche Einträ";
_nameadd = "";
 //BA.debugLineNum = 25;BA.debugLine="Dim chklatlon As Boolean = False";
_chklatlon = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLineNum = 26;BA.debugLine="Dim sumexport As Map";
_sumexport = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 27;BA.debugLine="Dim expfiles As List";
_expfiles = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLineNum = 28;BA.debugLine="End Sub";
return "";
}
public static void  _service_start() throws Exception{
ResumableSub_Service_Start rsub = new ResumableSub_Service_Start(null);
rsub.resume(ba, null);
}
public static class ResumableSub_Service_Start extends BA.ResumableSub {
public ResumableSub_Service_Start(b4j.udxlog_win.karte parent) {
this.parent = parent;
}
b4j.udxlog_win.karte parent;
anywheresoftware.b4a.objects.collections.Map _datemap = null;
anywheresoftware.b4a.objects.collections.Map _m_vomberg = null;
anywheresoftware.b4a.objects.collections.Map _m_zumberg = null;
String[] _daten = null;
int _z = 0;
anywheresoftware.b4a.objects.collections.Map _m = null;
Object _senderfilter = null;
boolean _success = false;
String _sql_k_query = "";
anywheresoftware.b4a.objects.collections.List _missinglist = null;
anywheresoftware.b4a.objects.collections.List _baenderliste = null;
int _b = 0;
String _band = "";
String _avglatvom = "";
String _avglonvom = "";
String _strtowrite = "";
String _avglatzum = "";
String _avglonzum = "";
int step28;
int limit28;
int step34;
int limit34;
int step41;
int limit41;
int step47;
int limit47;
int step109;
int limit109;
int step139;
int limit139;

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
 //BA.debugLineNum = 41;BA.debugLine="Log(\"========================================\")";
Common.LogImpl("228835841","========================================",0);
 //BA.debugLineNum = 42;BA.debugLine="Log(\"Start Service Karte\")";
Common.LogImpl("228835842","Start Service Karte",0);
 //BA.debugLineNum = 44;BA.debugLine="Dim datemap As Map : datemap.Initialize";
_datemap = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 44;BA.debugLine="Dim datemap As Map : datemap.Initialize";
_datemap.Initialize();
 //BA.debugLineNum = 45;BA.debugLine="datemap = servicemodul.datum_ymd(\", \")";
_datemap = _servicemodul._datum_ymd(", ");
 //BA.debugLineNum = 46;BA.debugLine="sumexport.Initialize";
parent._sumexport.Initialize();
 //BA.debugLineNum = 47;BA.debugLine="expfiles.Initialize";
parent._expfiles.Initialize();
 //BA.debugLineNum = 49;BA.debugLine="Dim M_vomberg, m_zumberg As Map";
_m_vomberg = new anywheresoftware.b4a.objects.collections.Map();
_m_zumberg = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 50;BA.debugLine="M_vomberg.Initialize : m_zumberg.Initialize";
_m_vomberg.Initialize();
 //BA.debugLineNum = 50;BA.debugLine="M_vomberg.Initialize : m_zumberg.Initialize";
_m_zumberg.Initialize();
 //BA.debugLineNum = 51;BA.debugLine="M_vomberg = GetDaten(\"vomBerg\")";
_m_vomberg = _getdaten("vomBerg");
 //BA.debugLineNum = 52;BA.debugLine="m_zumberg = GetDaten(\"zumBerg\")";
_m_zumberg = _getdaten("zumBerg");
 //BA.debugLineNum = 54;BA.debugLine="l_vomberg.Initialize : l_loc_vomberg.Initialize";
parent._l_vomberg.Initialize();
 //BA.debugLineNum = 54;BA.debugLine="l_vomberg.Initialize : l_loc_vomberg.Initialize";
parent._l_loc_vomberg.Initialize();
 //BA.debugLineNum = 55;BA.debugLine="l_vomberg = M_vomberg.Get(\"Liste\")";
parent._l_vomberg = (anywheresoftware.b4a.objects.collections.List)(AbsObjectWrapper.ConvertToWrapper((new anywheresoftware.b4a.objects.collections.List()),(java.util.List)(_m_vomberg.Get((Object)("Liste")))));
 //BA.debugLineNum = 56;BA.debugLine="l_loc_vomberg = M_vomberg.Get(\"Locator\")";
parent._l_loc_vomberg = (anywheresoftware.b4a.objects.collections.List)(AbsObjectWrapper.ConvertToWrapper((new anywheresoftware.b4a.objects.collections.List()),(java.util.List)(_m_vomberg.Get((Object)("Locator")))));
 //BA.debugLineNum = 58;BA.debugLine="l_zumberg.Initialize : l_loc_zumberg.Initialize";
parent._l_zumberg.Initialize();
 //BA.debugLineNum = 58;BA.debugLine="l_zumberg.Initialize : l_loc_zumberg.Initialize";
parent._l_loc_zumberg.Initialize();
 //BA.debugLineNum = 59;BA.debugLine="l_zumberg = m_zumberg.Get(\"Liste\")";
parent._l_zumberg = (anywheresoftware.b4a.objects.collections.List)(AbsObjectWrapper.ConvertToWrapper((new anywheresoftware.b4a.objects.collections.List()),(java.util.List)(_m_zumberg.Get((Object)("Liste")))));
 //BA.debugLineNum = 60;BA.debugLine="l_loc_zumberg = m_zumberg.Get(\"Locator\")";
parent._l_loc_zumberg = (anywheresoftware.b4a.objects.collections.List)(AbsObjectWrapper.ConvertToWrapper((new anywheresoftware.b4a.objects.collections.List()),(java.util.List)(_m_zumberg.Get((Object)("Locator")))));
 //BA.debugLineNum = 62;BA.debugLine="Log(\"Ordner Temp: \"&File.DirTemp)";
Common.LogImpl("228835871","Ordner Temp: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.File.getDirTemp()))+"",0);
 //BA.debugLineNum = 63;BA.debugLine="File.Delete(File.DirTemp,\"KartenDB.db\")";
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirTemp(),"KartenDB.db");
 //BA.debugLineNum = 64;BA.debugLine="sql_k.InitializeSQLite(File.DirTemp,\"KartenDB.d";
parent._sql_k.InitializeSQLite(anywheresoftware.b4a.keywords.Common.File.getDirTemp(),"KartenDB.db",anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLineNum = 65;BA.debugLine="sql_k.ExecNonQuery(\"CREATE TABLE vomBergTable (i";
parent._sql_k.ExecNonQuery("CREATE TABLE vomBergTable (id INTEGER PRIMARY KEY AUTOINCREMENT, vomBerg TEXT, lat TEXT, lon TEXT, Band TEXT)");
 //BA.debugLineNum = 66;BA.debugLine="sql_k.ExecNonQuery(\"CREATE TABLE zumBergTable (i";
parent._sql_k.ExecNonQuery("CREATE TABLE zumBergTable (id INTEGER PRIMARY KEY AUTOINCREMENT, zumBerg TEXT, lat TEXT, lon TEXT, Band TEXT)");
 //BA.debugLineNum = 68;BA.debugLine="Dim daten() As String";
_daten = new String[(int) (0)];
java.util.Arrays.fill(_daten,"");
 //BA.debugLineNum = 70;BA.debugLine="Log(\"vomBerg, Referenzen\")";
Common.LogImpl("228835879","vomBerg, Referenzen",0);
 //BA.debugLineNum = 72;BA.debugLine="For z =0 To l_vomberg.Size-1";
if (true) break;

case 1:
//for
this.state = 4;
step28 = 1;
limit28 = (int) (parent._l_vomberg.getSize()-1);
_z = (int) (0) ;
this.state = 73;
if (true) break;

case 73:
//C
this.state = 4;
if ((step28 > 0 && _z <= limit28) || (step28 < 0 && _z >= limit28)) this.state = 3;
if (true) break;

case 74:
//C
this.state = 73;
_z = ((int)(0 + _z + step28)) ;
if (true) break;

case 3:
//C
this.state = 74;
 //BA.debugLineNum = 73;BA.debugLine="daten = l_vomberg.Get(z)";
_daten = (String[])(parent._l_vomberg.Get(_z));
 //BA.debugLineNum = 74;BA.debugLine="Log(z&\": \"&daten(0))";
Common.LogImpl("228835882",""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_z))+": "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_daten[(int) (0)]))+"",0);
 //BA.debugLineNum = 75;BA.debugLine="sql_k.AddNonQueryToBatch(\"INSERT INTO vomBergTab";
parent._sql_k.AddNonQueryToBatch("INSERT INTO vomBergTable (vomBerg, lat, lon, Band) VALUES (?,?,?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_daten[(int) (0)]),(Object)(""),(Object)(""),(Object)(_daten[(int) (2)])}));
 if (true) break;

case 4:
//C
this.state = 5;
 //BA.debugLineNum = 77;BA.debugLine="Log(\"vomBerg, Locator\")";
Common.LogImpl("228835885","vomBerg, Locator",0);
 //BA.debugLineNum = 78;BA.debugLine="For z = 0 To l_loc_vomberg.Size -1";
if (true) break;

case 5:
//for
this.state = 8;
step34 = 1;
limit34 = (int) (parent._l_loc_vomberg.getSize()-1);
_z = (int) (0) ;
this.state = 75;
if (true) break;

case 75:
//C
this.state = 8;
if ((step34 > 0 && _z <= limit34) || (step34 < 0 && _z >= limit34)) this.state = 7;
if (true) break;

case 76:
//C
this.state = 75;
_z = ((int)(0 + _z + step34)) ;
if (true) break;

case 7:
//C
this.state = 76;
 //BA.debugLineNum = 79;BA.debugLine="daten = l_loc_vomberg.Get(z)";
_daten = (String[])(parent._l_loc_vomberg.Get(_z));
 //BA.debugLineNum = 80;BA.debugLine="Log(z&\": \"&daten(0))";
Common.LogImpl("228835888",""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_z))+": "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_daten[(int) (0)]))+"",0);
 //BA.debugLineNum = 81;BA.debugLine="Dim m As Map";
_m = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 82;BA.debugLine="m = loc_service.loc2latlon(daten(0))";
_m = parent._loc_service._loc2latlon(_daten[(int) (0)]);
 //BA.debugLineNum = 83;BA.debugLine="sql_k.AddNonQueryToBatch(\"INSERT INTO vomBergTab";
parent._sql_k.AddNonQueryToBatch("INSERT INTO vomBergTable (vomBerg, lat, lon, Band) VALUES (?,?,?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_daten[(int) (0)]),_m.Get((Object)("b")),_m.Get((Object)("l")),(Object)(_daten[(int) (2)])}));
 if (true) break;

case 8:
//C
this.state = 9;
 //BA.debugLineNum = 86;BA.debugLine="Log(\"zumBerg, Referenzen\")";
Common.LogImpl("228835893","zumBerg, Referenzen",0);
 //BA.debugLineNum = 87;BA.debugLine="For z =0 To l_zumberg.Size-1";
if (true) break;

case 9:
//for
this.state = 12;
step41 = 1;
limit41 = (int) (parent._l_zumberg.getSize()-1);
_z = (int) (0) ;
this.state = 77;
if (true) break;

case 77:
//C
this.state = 12;
if ((step41 > 0 && _z <= limit41) || (step41 < 0 && _z >= limit41)) this.state = 11;
if (true) break;

case 78:
//C
this.state = 77;
_z = ((int)(0 + _z + step41)) ;
if (true) break;

case 11:
//C
this.state = 78;
 //BA.debugLineNum = 89;BA.debugLine="daten = l_zumberg.Get(z)";
_daten = (String[])(parent._l_zumberg.Get(_z));
 //BA.debugLineNum = 90;BA.debugLine="Log(z&\": \"&daten(0))";
Common.LogImpl("228835896",""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_z))+": "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_daten[(int) (0)]))+"",0);
 //BA.debugLineNum = 91;BA.debugLine="sql_k.AddNonQueryToBatch(\"INSERT INTO zumBergTab";
parent._sql_k.AddNonQueryToBatch("INSERT INTO zumBergTable (zumBerg, lat, lon, Band) VALUES (?,?,?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_daten[(int) (0)]),(Object)(""),(Object)(""),(Object)(_daten[(int) (2)])}));
 if (true) break;

case 12:
//C
this.state = 13;
 //BA.debugLineNum = 93;BA.debugLine="Log(\"zumBerg, Locator\")";
Common.LogImpl("228835899","zumBerg, Locator",0);
 //BA.debugLineNum = 94;BA.debugLine="For z = 0 To l_loc_zumberg.Size-1";
if (true) break;

case 13:
//for
this.state = 16;
step47 = 1;
limit47 = (int) (parent._l_loc_zumberg.getSize()-1);
_z = (int) (0) ;
this.state = 79;
if (true) break;

case 79:
//C
this.state = 16;
if ((step47 > 0 && _z <= limit47) || (step47 < 0 && _z >= limit47)) this.state = 15;
if (true) break;

case 80:
//C
this.state = 79;
_z = ((int)(0 + _z + step47)) ;
if (true) break;

case 15:
//C
this.state = 80;
 //BA.debugLineNum = 95;BA.debugLine="daten = l_loc_zumberg.Get(z)";
_daten = (String[])(parent._l_loc_zumberg.Get(_z));
 //BA.debugLineNum = 96;BA.debugLine="Log(z&\": \"&daten(0))";
Common.LogImpl("228835902",""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_z))+": "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_daten[(int) (0)]))+"",0);
 //BA.debugLineNum = 97;BA.debugLine="Dim m As Map";
_m = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 98;BA.debugLine="m = loc_service.loc2latlon(daten(0))";
_m = parent._loc_service._loc2latlon(_daten[(int) (0)]);
 //BA.debugLineNum = 99;BA.debugLine="sql_k.AddNonQueryToBatch(\"INSERT INTO zumBergTab";
parent._sql_k.AddNonQueryToBatch("INSERT INTO zumBergTable (zumBerg, lat, lon, Band) VALUES (?,?,?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_daten[(int) (0)]),_m.Get((Object)("b")),_m.Get((Object)("l")),(Object)(_daten[(int) (2)])}));
 if (true) break;

case 16:
//C
this.state = 17;
 //BA.debugLineNum = 102;BA.debugLine="Dim SenderFilter As Object = sql_k.ExecNonQueryB";
_senderfilter = parent._sql_k.ExecNonQueryBatch(ba,"SQL_K");
 //BA.debugLineNum = 103;BA.debugLine="Wait For (SenderFilter) sql_k_NonQueryComplete (S";
anywheresoftware.b4a.keywords.Common.WaitFor("sql_k_nonquerycomplete", ba, this, _senderfilter);
this.state = 81;
return;
case 81:
//C
this.state = 17;
_success = (Boolean) result[0];
 //BA.debugLineNum = 104;BA.debugLine="Log(\"NonQuery: \"&Success)";
Common.LogImpl("228835911","NonQuery: "+BA.ObjectToString(_success),0);
 //BA.debugLineNum = 105;BA.debugLine="If Success Then";
if (true) break;

case 17:
//if
this.state = 72;
if (_success) { 
this.state = 19;
}else {
this.state = 71;
}if (true) break;

case 19:
//C
this.state = 20;
 //BA.debugLineNum = 106;BA.debugLine="Try";
if (true) break;

case 20:
//try
this.state = 31;
this.catchState = 30;
this.state = 22;
if (true) break;

case 22:
//C
this.state = 23;
this.catchState = 30;
 //BA.debugLineNum = 107;BA.debugLine="If File.Exists(starter.pfad_service,\"BergePos.d";
if (true) break;

case 23:
//if
this.state = 28;
if (anywheresoftware.b4a.keywords.Common.File.Exists(parent._starter._pfad_service,"BergePos.db")==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 25;
}else {
this.state = 27;
}if (true) break;

case 25:
//C
this.state = 28;
 //BA.debugLineNum = 108;BA.debugLine="Log(\"Copy BergePos SX\")";
Common.LogImpl("228835916","Copy BergePos SX",0);
 //BA.debugLineNum = 109;BA.debugLine="File.Copy(File.DirAssets,\"BergePos_sx.db\",star";
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"BergePos_sx.db",parent._starter._pfad_service,"BergePos_sx.db");
 //BA.debugLineNum = 110;BA.debugLine="sql_k.ExecNonQuery(\"ATTACH DATABASE '\" & File.Co";
parent._sql_k.ExecNonQuery("ATTACH DATABASE '"+anywheresoftware.b4a.keywords.Common.File.Combine(parent._starter._pfad_service,"BergePos_sx.db")+"' AS db2");
 if (true) break;

case 27:
//C
this.state = 28;
 //BA.debugLineNum = 112;BA.debugLine="Log(\"BergePos Existiert\")";
Common.LogImpl("228835920","BergePos Existiert",0);
 //BA.debugLineNum = 113;BA.debugLine="sql_k.ExecNonQuery(\"ATTACH DATABASE '\" & File.Co";
parent._sql_k.ExecNonQuery("ATTACH DATABASE '"+anywheresoftware.b4a.keywords.Common.File.Combine(parent._starter._pfad_service,"BergePos.db")+"' AS db2");
 if (true) break;

case 28:
//C
this.state = 31;
;
 if (true) break;

case 30:
//C
this.state = 71;
this.catchState = 0;
 //BA.debugLineNum = 115;BA.debugLine="Log(\"Error Datenbank ATTACH\")";
Common.LogImpl("228835924","Error Datenbank ATTACH",0);
// without the position database the export ends and reports the failure
_success = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 31:
//C
this.state = 32;
this.catchState = 0;
 //BA.debugLineNum = 118;BA.debugLine="Log(\"Übertrage vom Berg\")";
Common.LogImpl("228835929","Übertrage vom Berg",0);
 //BA.debugLineNum = 119;BA.debugLine="Dim sql_k_query As String = $\"UPDATE vomBergTabl";
_sql_k_query = ("UPDATE vomBergTable\n"+"\tSET \n"+"\t\tLat = (SELECT Lat \n"+"\t\t\t\tFROM db2.Berge\n"+"\t\t\t\tWHERE INSTR(Berg, vomBerg) > 0 \n"+"\t\t\t\tORDER BY ID DESC \n"+"\t\t\t\tLIMIT 1),\n"+"\t\tLon = (SELECT Lon \n"+"\t\t\t\tFROM db2.Berge \n"+"\t\t\t\tWHERE INSTR(Berg, vomBerg) > 0 \n"+"\t\t\t\tORDER BY ID DESC \n"+"\t\t\t\tLIMIT 1)\n"+"\tWHERE (Lat IS NULL OR Lat = '') AND (Lon IS NULL OR Lon = '')");
 //BA.debugLineNum = 128;BA.debugLine="Log(sql_k_query)";
Common.LogImpl("228835942",_sql_k_query,0);
 //BA.debugLineNum = 129;BA.debugLine="sql_k.ExecNonQuery(sql_k_query)";
parent._sql_k.ExecNonQuery(_sql_k_query);
 //BA.debugLineNum = 130;BA.debugLine="Sleep(100)";
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,100);
this.state = 82;
return;
case 82:
//C
this.state = 32;
;
 //BA.debugLineNum = 131;BA.debugLine="Log(\"Übertrage zum Berg\")";
Common.LogImpl("228835946","Übertrage zum Berg",0);
 //BA.debugLineNum = 132;BA.debugLine="sql_k_query = $\"UPDATE zumBergTable";
_sql_k_query = ("UPDATE zumBergTable\n"+"\tSET \n"+"\t\tLat = (SELECT Lat \n"+"\t\t\t\tFROM db2.Berge\n"+"\t\t\t\tWHERE INSTR(Berg, zumBerg) > 0 \n"+"\t\t\t\tORDER BY ID DESC \n"+"\t\t\t\tLIMIT 1),\n"+"\t\tLon = (SELECT Lon \n"+"\t\t\t\tFROM db2.Berge \n"+"\t\t\t\tWHERE INSTR(Berg, zumBerg) > 0 \n"+"\t\t\t\tORDER BY ID DESC \n"+"\t\t\t\tLIMIT 1)\n"+"\tWHERE (Lat IS NULL OR Lat = '') AND (Lon IS NULL OR Lon = '')");
 //BA.debugLineNum = 141;BA.debugLine="Log(sql_k_query)";
Common.LogImpl("228835959",_sql_k_query,0);
 //BA.debugLineNum = 142;BA.debugLine="sql_k.ExecNonQuery(sql_k_query)";
parent._sql_k.ExecNonQuery(_sql_k_query);
 //BA.debugLineNum = 143;BA.debugLine="Log(\"Abfrage Einträge ohne Lat/Lon\")";
Common.LogImpl("228835963","Abfrage Einträge ohne Lat/Lon",0);
 //BA.debugLineNum = 144;BA.debugLine="sql_k_query = $\"SELECT Name";
_sql_k_query = ("SELECT Name\n"+"\tFROM (\n"+"\t    Select vomBerg As Name\n"+"\t    FROM vomBergTable\n"+"\t    WHERE (Lat Is Null Or Lat = '') AND (Lon IS NULL OR Lon = '')\n"+"\tUNION ALL\n"+"\t    Select zumBerg As Name\n"+"\t    FROM zumBergTable\n"+"\t    WHERE (Lat Is Null Or Lat = '') AND (Lon IS NULL OR Lon = '')\n"+"\t)\n"+"\tGROUP BY Name");
 //BA.debugLineNum = 157;BA.debugLine="Dim missinglist As List : missinglist.Initialize";
_missinglist = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLineNum = 157;BA.debugLine="Dim missinglist As List : missinglist.Initialize";
_missinglist.Initialize();
 //BA.debugLineNum = 158;BA.debugLine="cur = sql_k.ExecQuery(sql_k_query)";
parent._cur = parent._sql_k.ExecQuery(_sql_k_query);
 //BA.debugLineNum = 159;BA.debugLine="Do While cur.NextRow";
if (true) break;

case 32:
//do while
this.state = 35;
if (parent._cur.NextRow()) { 
this.state = 34;
}if (true) break;

case 34:
//C
this.state = 32;
 //BA.debugLineNum = 160;BA.debugLine="missinglist.Add(cur.GetString2(0))";
_missinglist.Add((Object)(parent._cur.GetString2((int) (0))));
 //BA.debugLineNum = 161;BA.debugLine="Log(cur.GetString2(0))";
Common.LogImpl("228835980",parent._cur.GetString2((int) (0)),0);
 if (true) break;

case 35:
//C
this.state = 88;
;
 if (true) break;

case 88:
//if
this.state = 89;
if (_missinglist.getSize()>0) { 
this.state = 90;
}if (true) break;

case 90:
//C
this.state = 91;
 //BA.debugLineNum = 163;BA.debugLine="Log(\"Hohle Daten und lasse in DB Schreiben\")";
Common.LogImpl("228835983","Hohle Daten und lasse in DB Schreiben",0);
 //BA.debugLineNum = 164;BA.debugLine="get_gma_refs.refliste_2_db(karte, missinglist)";
parent._get_gma_refs._refliste_2_db(karte.getObject(),_missinglist);
 //BA.debugLineNum = 165;BA.debugLine="Log(\"Warte auf Finish\")";
Common.LogImpl("228835985","Warte auf Finish",0);
 //BA.debugLineNum = 166;BA.debugLine="Wait For refliste_2_db_fin(Success As Boolean)";
anywheresoftware.b4a.keywords.Common.WaitFor("refliste_2_db_fin", ba, this, null);
this.state = 83;
return;
case 83:
//C
this.state = 91;
_success = (Boolean) result[0];
 //BA.debugLineNum = 168;BA.debugLine="Log(\"Done\")";
Common.LogImpl("228835987","Done",0);
 if (true) break;

case 91:
//if
this.state = 89;
if (_success) { 
this.state = 92;
}if (true) break;

case 92:
//C
this.state = 89;
// the fetch wrote BergePos.db; on a first export db2 is the seed
parent._sql_k.ExecNonQuery("DETACH DATABASE db2");
parent._sql_k.ExecNonQuery2("ATTACH DATABASE ? AS db2",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(anywheresoftware.b4a.keywords.Common.File.Combine(parent._starter._pfad_service,"BergePos.db"))}));
parent._sql_k.ExecNonQuery(("UPDATE vomBergTable\n"+"\tSET \n"+"\t\tLat = (SELECT Lat \n"+"\t\t\t\tFROM db2.Berge\n"+"\t\t\t\tWHERE INSTR(Berg, vomBerg) > 0 \n"+"\t\t\t\tORDER BY ID DESC \n"+"\t\t\t\tLIMIT 1),\n"+"\t\tLon = (SELECT Lon \n"+"\t\t\t\tFROM db2.Berge \n"+"\t\t\t\tWHERE INSTR(Berg, vomBerg) > 0 \n"+"\t\t\t\tORDER BY ID DESC \n"+"\t\t\t\tLIMIT 1)\n"+"\tWHERE (Lat IS NULL OR Lat = '') AND (Lon IS NULL OR Lon = '')"));
parent._sql_k.ExecNonQuery(("UPDATE zumBergTable\n"+"\tSET \n"+"\t\tLat = (SELECT Lat \n"+"\t\t\t\tFROM db2.Berge\n"+"\t\t\t\tWHERE INSTR(Berg, zumBerg) > 0 \n"+"\t\t\t\tORDER BY ID DESC \n"+"\t\t\t\tLIMIT 1),\n"+"\t\tLon = (SELECT Lon \n"+"\t\t\t\tFROM db2.Berge \n"+"\t\t\t\tWHERE INSTR(Berg, zumBerg) > 0 \n"+"\t\t\t\tORDER BY ID DESC \n"+"\t\t\t\tLIMIT 1)\n"+"\tWHERE (Lat IS NULL OR Lat = '') AND (Lon IS NULL OR Lon = '')"));
 if (true) break;

case 89:
//C
this.state = 36;
;
 //BA.debugLineNum = 171;BA.debugLine="Log(\"Abfrage Bänder\")";
Common.LogImpl("228835989","Abfrage Bänder",0);
 //BA.debugLineNum = 172;BA.debugLine="Dim sql_k_query As String = $\"SELECT DISTINCT Ba";
_sql_k_query = ("SELECT DISTINCT Band FROM vomBergTable WHERE Band LIKE '%m%'\n"+"\tUNION\n"+"\tSelect DISTINCT Band FROM zumBergTable WHERE Band LIKE '%m%'");
 //BA.debugLineNum = 175;BA.debugLine="Dim baenderliste As List : baenderliste.Initiali";
_baenderliste = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLineNum = 175;BA.debugLine="Dim baenderliste As List : baenderliste.Initiali";
_baenderliste.Initialize();
 //BA.debugLineNum = 176;BA.debugLine="cur = sql_k.ExecQuery(sql_k_query)";
parent._cur = parent._sql_k.ExecQuery(_sql_k_query);
 //BA.debugLineNum = 177;BA.debugLine="Do While cur.NextRow";
if (true) break;

case 36:
//do while
this.state = 39;
if (parent._cur.NextRow()) { 
this.state = 38;
}if (true) break;

case 38:
//C
this.state = 36;
 //BA.debugLineNum = 178;BA.debugLine="baenderliste.Add(cur.GetString2(0))";
_baenderliste.Add((Object)(parent._cur.GetString2((int) (0))));
 if (true) break;

case 39:
//C
this.state = 40;
;
 //BA.debugLineNum = 182;BA.debugLine="txt_out_akt.Initialize";
parent._txt_out_akt.Initialize();
 //BA.debugLineNum = 183;BA.debugLine="txt_out_wrk.Initialize";
parent._txt_out_wrk.Initialize();
 //BA.debugLineNum = 187;BA.debugLine="Log(\"vom Berg....\" )";
Common.LogImpl("228836006","vom Berg....",0);
 //BA.debugLineNum = 188;BA.debugLine="Log(\"Schreibe Aktivierte\")";
Common.LogImpl("228836007","Schreibe Aktivierte",0);
 //BA.debugLineNum = 189;BA.debugLine="berge_akt = sql_k.ExecQuerySingleResult($\"SELECT";
parent._berge_akt = (int)(Double.parseDouble(parent._sql_k.ExecQuerySingleResult(("SELECT COUNT(DISTINCT vomBerg) FROM vomBergTable WHERE vomBerg <> '';"))));
 //BA.debugLineNum = 190;BA.debugLine="Log(\"Count Akt: \"&berge_akt)";
Common.LogImpl("228836010","Count Akt: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._berge_akt))+"",0);
 //BA.debugLineNum = 191;BA.debugLine="If berge_akt > 0 Then";
if (true) break;

case 40:
//if
this.state = 51;
if (parent._berge_akt>0) { 
this.state = 42;
}if (true) break;

case 42:
//C
this.state = 43;
 //BA.debugLineNum = 192;BA.debugLine="txt_out_akt.Append(karte_html_leaflet_head).Appen";
parent._txt_out_akt.Append(parent._starter._karte_html_leaflet_head).Append("\n").Append("\n");
 //BA.debugLineNum = 193;BA.debugLine="txt_out_akt.Append(\"  const bandData = {\")";
parent._txt_out_akt.Append("  const bandData = {");
 //BA.debugLineNum = 195;BA.debugLine="For b = 0 To baenderliste.Size-1";
if (true) break;

case 43:
//for
this.state = 50;
step109 = 1;
limit109 = (int) (_baenderliste.getSize()-1);
_b = (int) (0) ;
this.state = 84;
if (true) break;

case 84:
//C
this.state = 50;
if ((step109 > 0 && _b <= limit109) || (step109 < 0 && _b >= limit109)) this.state = 45;
if (true) break;

case 85:
//C
this.state = 84;
_b = ((int)(0 + _b + step109)) ;
if (true) break;

case 45:
//C
this.state = 46;
 //BA.debugLineNum = 196;BA.debugLine="Dim band As String = baenderliste.Get(b)";
_band = BA.ObjectToString(_baenderliste.Get(_b));
 //BA.debugLineNum = 197;BA.debugLine="txt_out_akt.Append(\"\"\" & band & \"\": [\")";
parent._txt_out_akt.Append("\""+_escapejs(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_band)))+"\": [");
 //BA.debugLineNum = 198;BA.debugLine="cur = sql_k.ExecQuery($\"SELECT vomBerg, lat, lon";
parent._cur = parent._sql_k.ExecQuery(("SELECT vomBerg, lat, lon, Band FROM vomBergTable WHERE Band LIKE '"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_band))+"'"));
 //BA.debugLineNum = 199;BA.debugLine="Do While cur.NextRow";
if (true) break;

case 46:
//do while
this.state = 49;
if (parent._cur.NextRow()) { 
this.state = 48;
}if (true) break;

case 48:
//C
this.state = 46;
// one marker entry per row with a position
if (parent._cur.GetString2((int) (1))!= null && (parent._cur.GetString2((int) (1))).equals("") == false) { 
parent._txt_out_akt.Append("{lat: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._cur.GetString2((int) (1))))+", lon:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._cur.GetString2((int) (2))))+" , name:\""+_escapejs(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._cur.GetString2((int) (0)))))+"\"},");};
 if (true) break;

case 49:
//C
this.state = 85;
;
parent._cur.Close();
parent._txt_out_akt.Append("],").Append("\n");
 if (true) break;

case 50:
//C
this.state = 51;
;
 //BA.debugLineNum = 200;BA.debugLine="txt_out_akt.Append(\"  };\")";
parent._txt_out_akt.Append("  };");
 //BA.debugLineNum = 203;BA.debugLine="txt_out_akt.Append(karte_html_leaflet)";
parent._txt_out_akt.Append(parent._starter._karte_html_leaflet);
 //BA.debugLineNum = 206;BA.debugLine="Dim avglatvom As String = sql_k.ExecQuerySingleR";
_avglatvom = parent._sql_k.ExecQuerySingleResult("SELECT avg(lat) FROM vomBergTable");
 //BA.debugLineNum = 207;BA.debugLine="Dim avglonvom As String = sql_k.ExecQuerySingleR";
_avglonvom = parent._sql_k.ExecQuerySingleResult("SELECT avg(lon) FROM vomBergTable");
 //BA.debugLineNum = 208;BA.debugLine="Dim strtowrite As String = txt_out_akt.ToString.";
_strtowrite = parent._txt_out_akt.ToString().replace("const centralCoord = [50.86439896, 13.95219994];","const centralCoord = ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_avglatvom))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_avglonvom))+"];");
 //BA.debugLineNum = 209;BA.debugLine="strtowrite = strtowrite.Replace($\"<h3><input Type";
_strtowrite = _strtowrite.replace("<h3><input Type=\"checkbox\" id=\"toggleLines\" > Linien anzeigen</h3>","<h3 style=\"display: none;\"><input Type=\"checkbox\" id=\"toggleLines\" > Linien anzeigen</h3>");
 //BA.debugLineNum = 210;BA.debugLine="strtowrite = strtowrite.Replace($\"const centralMa";
_strtowrite = _strtowrite.replace("const centralMarker = L.marker(centralCoord, { icon: centralIcon }).addTo(map);","");
 //BA.debugLineNum = 211;BA.debugLine="Log(\"Schreibe nach: \"&ordner&\"\")";
Common.LogImpl("228836039","Schreibe nach: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._ordner))+"",0);
 //BA.debugLineNum = 212;BA.debugLine="writer.Initialize(File.OpenOutput(ordner,\"Summits";
parent._writer.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(parent._ordner,"Summits_Activated_"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._nameadd))+".htm",anywheresoftware.b4a.keywords.Common.False).getObject());
 //BA.debugLineNum = 213;BA.debugLine="writer.Write(strtowrite)";
parent._writer.Write(_strtowrite);
 //BA.debugLineNum = 214;BA.debugLine="writer.Close";
parent._writer.Close();
 //BA.debugLineNum = 215;BA.debugLine="expfiles.Add(\"Summits_Activated_\"&nameadd&\".htm\"";
parent._expfiles.Add((Object)("Summits_Activated_"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._nameadd))+".htm"));
 if (true) break;

case 51:
//C
this.state = 52;
;
 //BA.debugLineNum = 217;BA.debugLine="sumexport.Put(\"Akt\", berge_akt)";
parent._sumexport.Put((Object)("Akt"),(Object)(parent._berge_akt));
 //BA.debugLineNum = 219;BA.debugLine="Log(\"Schreibe Gearbeitete\")";
Common.LogImpl("228836049","Schreibe Gearbeitete",0);
 //BA.debugLineNum = 221;BA.debugLine="berge_wrk = sql_k.ExecQuerySingleResult($\"SELECT";
parent._berge_wrk = (int)(Double.parseDouble(parent._sql_k.ExecQuerySingleResult(("SELECT COUNT(DISTINCT zumBerg) FROM zumBergTable WHERE zumBerg <> '';"))));
 //BA.debugLineNum = 223;BA.debugLine="Log(\"Count Work: \"&berge_wrk)";
Common.LogImpl("228836052","Count Work: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._berge_wrk))+"",0);
 //BA.debugLineNum = 225;BA.debugLine="If berge_wrk > 0 Then";
if (true) break;

case 52:
//if
this.state = 69;
if (parent._berge_wrk>0) { 
this.state = 54;
}if (true) break;

case 54:
//C
this.state = 55;
 //BA.debugLineNum = 226;BA.debugLine="txt_out_wrk.Append(karte_html_leaflet_head).Appen";
parent._txt_out_wrk.Append(parent._starter._karte_html_leaflet_head).Append("\n").Append("\n");
 //BA.debugLineNum = 227;BA.debugLine="txt_out_wrk.Append(\"  const bandData = {\")";
parent._txt_out_wrk.Append("  const bandData = {");
 //BA.debugLineNum = 229;BA.debugLine="For b = 0 To baenderliste.Size-1";
if (true) break;

case 55:
//for
this.state = 62;
step139 = 1;
limit139 = (int) (_baenderliste.getSize()-1);
_b = (int) (0) ;
this.state = 86;
if (true) break;

case 86:
//C
this.state = 62;
if ((step139 > 0 && _b <= limit139) || (step139 < 0 && _b >= limit139)) this.state = 57;
if (true) break;

case 87:
//C
this.state = 86;
_b = ((int)(0 + _b + step139)) ;
if (true) break;

case 57:
//C
this.state = 58;
 //BA.debugLineNum = 230;BA.debugLine="Dim band As String = baenderliste.Get(b)";
_band = BA.ObjectToString(_baenderliste.Get(_b));
 //BA.debugLineNum = 231;BA.debugLine="txt_out_wrk.Append(\"\"\" & band & \"\": [\")";
parent._txt_out_wrk.Append("\""+_escapejs(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_band)))+"\": [");
 //BA.debugLineNum = 232;BA.debugLine="cur = sql_k.ExecQuery($\"SELECT zumBerg, lat, lon";
parent._cur = parent._sql_k.ExecQuery(("SELECT zumBerg, lat, lon, Band FROM zumBergTable WHERE Band LIKE '"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_band))+"'"));
 //BA.debugLineNum = 233;BA.debugLine="Do While cur.NextRow";
if (true) break;

case 58:
//do while
this.state = 61;
if (parent._cur.NextRow()) { 
this.state = 60;
}if (true) break;

case 60:
//C
this.state = 58;
// one marker entry per row with a position
if (parent._cur.GetString2((int) (1))!= null && (parent._cur.GetString2((int) (1))).equals("") == false) { 
parent._txt_out_wrk.Append("{lat: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._cur.GetString2((int) (1))))+", lon:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._cur.GetString2((int) (2))))+" , name:\""+_escapejs(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._cur.GetString2((int) (0)))))+"\"},");};
 if (true) break;

case 61:
//C
this.state = 87;
;
parent._cur.Close();
parent._txt_out_wrk.Append("],").Append("\n");
 if (true) break;

case 62:
//C
this.state = 63;
;
 //BA.debugLineNum = 234;BA.debugLine="txt_out_wrk.Append(\"  };\")";
parent._txt_out_wrk.Append("  };");
 //BA.debugLineNum = 236;BA.debugLine="txt_out_wrk.Append(karte_html_leaflet)";
parent._txt_out_wrk.Append(parent._starter._karte_html_leaflet);
 //BA.debugLineNum = 238;BA.debugLine="If berge_akt <> 1 Then";
if (true) break;

case 63:
//if
this.state = 68;
if (parent._berge_akt!=1) { 
this.state = 65;
}else {
this.state = 67;
}if (true) break;

case 65:
//C
this.state = 68;
 //BA.debugLineNum = 239;BA.debugLine="Dim avglatzum As String = sql_k.ExecQuerySingleR";
_avglatzum = parent._sql_k.ExecQuerySingleResult("SELECT avg(lat) FROM zumBergTable");
 //BA.debugLineNum = 240;BA.debugLine="Dim avglonzum As String = sql_k.ExecQuerySingleR";
_avglonzum = parent._sql_k.ExecQuerySingleResult("SELECT avg(lon) FROM zumBergTable");
 //BA.debugLineNum = 241;BA.debugLine="Dim strtowrite As String = txt_out_wrk.ToString.";
_strtowrite = parent._txt_out_wrk.ToString().replace("const centralCoord = [50.86439896, 13.95219994];","const centralCoord = ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_avglatzum))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_avglonzum))+"];");
 //BA.debugLineNum = 242;BA.debugLine="strtowrite = strtowrite.Replace($\"<h3><input Type";
_strtowrite = _strtowrite.replace("<h3><input Type=\"checkbox\" id=\"toggleLines\" > Linien anzeigen</h3>","<h3 style=\"display: none;\"><input Type=\"checkbox\" id=\"toggleLines\" > Linien anzeigen</h3>");
 //BA.debugLineNum = 243;BA.debugLine="strtowrite = strtowrite.Replace($\"const centralMa";
_strtowrite = _strtowrite.replace("const centralMarker = L.marker(centralCoord, { icon: centralIcon }).addTo(map);","");
 if (true) break;

case 67:
//C
this.state = 68;
 //BA.debugLineNum = 245;BA.debugLine="Dim avglatzum As String = sql_k.ExecQuerySingleR";
_avglatzum = parent._sql_k.ExecQuerySingleResult("SELECT lat FROM vomBergTable WHERE vomBerg <>'' GROUP BY vomBerg");
 //BA.debugLineNum = 246;BA.debugLine="Dim avglonzum As String = sql_k.ExecQuerySingleR";
_avglonzum = parent._sql_k.ExecQuerySingleResult("SELECT lon FROM vomBergTable WHERE vomBerg <>'' GROUP BY vomBerg");
 //BA.debugLineNum = 247;BA.debugLine="Dim strtowrite As String = txt_out_wrk.ToString.";
_strtowrite = parent._txt_out_wrk.ToString().replace("const centralCoord = [50.86439896, 13.95219994];","const centralCoord = ["+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_avglatzum))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_avglonzum))+"];");
 if (true) break;

case 68:
//C
this.state = 69;
;
 //BA.debugLineNum = 251;BA.debugLine="Log(\"Schreibe nach: \"&ordner&\"\")";
Common.LogImpl("228836089","Schreibe nach: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._ordner))+"",0);
 //BA.debugLineNum = 252;BA.debugLine="writer.Initialize(File.OpenOutput(ordner,\"Summits";
parent._writer.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(parent._ordner,"Summits_Worked_"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._nameadd))+".htm",anywheresoftware.b4a.keywords.Common.False).getObject());
 //BA.debugLineNum = 253;BA.debugLine="writer.Write(strtowrite)";
parent._writer.Write(_strtowrite);
 //BA.debugLineNum = 254;BA.debugLine="writer.Close";
parent._writer.Close();
 //BA.debugLineNum = 255;BA.debugLine="expfiles.Add(\"Summits_Worked_\"& nameadd & \".htm\")";
parent._expfiles.Add((Object)("Summits_Worked_"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent._nameadd))+".htm"));
 if (true) break;

case 69:
//C
this.state = 72;
;
 //BA.debugLineNum = 258;BA.debugLine="sumexport.Put(\"Wrk\", berge_wrk)";
parent._sumexport.Put((Object)("Wrk"),(Object)(parent._berge_wrk));
 //BA.debugLineNum = 259;BA.debugLine="Log(\"Karte, Sucess True\")";
Common.LogImpl("228836102","Karte, Sucess True",0);
 if (true) break;

case 71:
//C
this.state = 72;
 //BA.debugLineNum = 261;BA.debugLine="Log(\"Karte, Sucess False\")";
Common.LogImpl("228836104","Karte, Sucess False",0);
 if (true) break;

case 72:
//C
this.state = -1;
;
 //BA.debugLineNum = 263;BA.debugLine="sql_k.Close";
parent._sql_k.Close();
 //BA.debugLineNum = 264;BA.debugLine="CallSubNew2(b4xpages.getpage(\"Export Page\"), \"Ex";
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,(Object)(parent._b4xpages._getpage("Export Page")),"ExportKarte_Fin",(Object)(_success));
 //BA.debugLineNum = 266;BA.debugLine="End Sub";
if (true) break;

            }
        }
        catch (Exception e0) {
            if (this.catchState == 0)
                throw e0;
            else {
                this.state = this.catchState;
                ba.setLastException(e0);
            }
        }
    }
}
}
public static void  _sql_k_nonquerycomplete(boolean _success) throws Exception{
 //BA.debugLineNum = 266;BA.debugLine="Private Sub sql_k_NonQueryComplete (Success As Boo";
 //BA.debugLineNum = 270;BA.debugLine="End Sub";
}
public static void  _refliste_2_db_fin(boolean _success) throws Exception{
 //BA.debugLineNum = 338;BA.debugLine="Private Sub refliste_2_db_fin(Success As Boolean)";
 //BA.debugLineNum = 340;BA.debugLine="End Sub";
}
public static String  _writemain(anywheresoftware.b4a.objects.collections.List _liste,String _xicon) throws Exception{
String _ico = "";
int _i = 0;
String[] _y = null;
String _desc = "";
String _name = "";
anywheresoftware.b4a.keywords.StringBuilderWrapper _s = null;
 //BA.debugLineNum = 342;BA.debugLine="Sub WriteMain(Liste As List, xicon As String) As S";
Common.LogImpl("229032449","WriteMain",0);
 //BA.debugLineNum = 343;BA.debugLine="Dim ico,desc, name As String";
_ico = "";
_desc = "";
_name = "";
 //BA.debugLineNum = 344;BA.debugLine="Dim s As StringBuilder, y() As String";
_s = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
 //BA.debugLineNum = 345;BA.debugLine="Select Case xicon";
switch (BA.switchObjectToInt(_xicon,"gruen","rot","gelb","blau")) {
case 0: {
 //BA.debugLineNum = 346;BA.debugLine="ico = 0";
_ico = BA.NumberToString(0);
 break; }
case 1: {
 //BA.debugLineNum = 347;BA.debugLine="ico = 1";
_ico = BA.NumberToString(1);
 break; }
case 2: {
 //BA.debugLineNum = 348;BA.debugLine="ico = 2";
_ico = BA.NumberToString(2);
 break; }
case 3: {
 //BA.debugLineNum = 349;BA.debugLine="ico = 3";
_ico = BA.NumberToString(3);
 break; }
default: {
 //BA.debugLineNum = 351;BA.debugLine="ico = 4";
_ico = BA.NumberToString(4);
 break; }
}
;
 //BA.debugLineNum = 353;BA.debugLine="s.Initialize";
_s.Initialize();
 //BA.debugLineNum = 355;BA.debugLine="For i = 0 To Liste.Size - 1";
{
final int step10 = 1;
final int limit10 = (int) (_liste.getSize()-1);
_i = (int) (0) ;
for (;(step10 > 0 && _i <= limit10) || (step10 < 0 && _i >= limit10) ;_i = ((int)(0 + _i + step10 * 1))  ) {
 //BA.debugLineNum = 356;BA.debugLine="y = Liste.Get(i)";
_y = (String[])(_liste.Get(_i));
 //BA.debugLineNum = 358;BA.debugLine="desc = \"\": name = \"\"";
_desc = "";
_name = "";
 //BA.debugLineNum = 359;BA.debugLine="If y.Length >=4 Then desc = y(3)";
if (_y.length>=4) { 
_desc = _y[(int) (3)];};
 //BA.debugLineNum = 363;BA.debugLine="name = \"TestPoint1\"";
_name = "TestPoint1";
 //BA.debugLineNum = 364;BA.debugLine="s.Append (\"    var \" & name & \" = new OpenLay";
_s.Append("    var "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_name))+" = new OpenLayers.Geometry.Point("+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_y[(int) (2)]))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_y[(int) (1)]))+").transform(PROJECTION_4326, PROJECTION_MERC);\n"+"    var "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_name))+"_Attributes = {title: \""+_escapejs(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_y[(int) (0)])))+"\", description: \""+_escapejs(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_desc)))+"\"};\n"+"\tvar "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_name))+"_Feature = new OpenLayers.Feature.Vector("+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_name))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_name))+"_Attributes,icon"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_ico))+");\n"+"    VectorLayer.addFeatures("+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_name))+"_Feature);");
 //BA.debugLineNum = 365;BA.debugLine="s.Append(CRLF)";
_s.Append(anywheresoftware.b4a.keywords.Common.CRLF);
 //BA.debugLineNum = 366;BA.debugLine="s.Append(CRLF)";
_s.Append(anywheresoftware.b4a.keywords.Common.CRLF);
 }
};
 //BA.debugLineNum = 369;BA.debugLine="Return s.ToString";
if (true) return _s.ToString();
 //BA.debugLineNum = 387;BA.debugLine="End Sub";
return "";
}
}
