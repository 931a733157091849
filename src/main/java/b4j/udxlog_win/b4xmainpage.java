/*
 * Runs the program's main page. On creation it loads the layout, sets the title and icon, restores
 * a stored window position, reads the small-layout setting and shows today's date. Edits to the
 * three input fields and the map or profile switches all call loc_service._setlocstatus, so the
 * status is recomputed from the current inputs. The buttons open other pages by their id or start
 * the log check. The eQSL button turns the current log's rows into ADIF records, sorts them into
 * the Home and Port lists of eqsl_upload and starts the upload. A close request saves the window
 * position and answers True.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.SQL;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * The main page: own reference, target reference and locator with the distance, band, the map
 * and profile switches and the buttons that open the other pages and jobs.
 */
public class b4xmainpage extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	/**
	 * Static, so the sub table is loaded by reflection on the first instance only and reused by
	 * the BA of every later instance.
	 */
	public static HashMap<String, Method> htSubs;

	private void innerInitialize(anywheresoftware.b4a.BA _ba) throws Exception {
		// The BA is built once per instance, but class_globals is raised on every call, so the
		// view fields are recreated each time.
		if (ba == null) {
			ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.b4xmainpage", this);
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
			ba.htSubs = htSubs;
		}
		ba.raiseEvent2(null, true, "class_globals", false);
	}

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _root = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public anywheresoftware.b4j.objects.JFX _fx = null;
public anywheresoftware.b4j.objects.TextFieldWrapper _lbl_vomberg = null;
public anywheresoftware.b4j.objects.TextFieldWrapper _lbl_zumberg = null;
public anywheresoftware.b4j.objects.TextFieldWrapper _lbl_locator_in = null;
public anywheresoftware.b4j.objects.LabelWrapper _lbl_datum = null;
public anywheresoftware.b4j.objects.LabelWrapper _lbl_dist = null;
public anywheresoftware.b4j.objects.CheckboxWrapper _view_karte = null;
public anywheresoftware.b4j.objects.CheckboxWrapper _view_profil = null;
public anywheresoftware.b4j.objects.ComboBoxWrapper _cmb_band = null;
public String _setup_smalllayout = "";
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

public String  _class_globals() throws Exception{
_root = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_fx = new anywheresoftware.b4j.objects.JFX();
_lbl_vomberg = new anywheresoftware.b4j.objects.TextFieldWrapper();
_lbl_zumberg = new anywheresoftware.b4j.objects.TextFieldWrapper();
_lbl_locator_in = new anywheresoftware.b4j.objects.TextFieldWrapper();
_lbl_datum = new anywheresoftware.b4j.objects.LabelWrapper();
_lbl_dist = new anywheresoftware.b4j.objects.LabelWrapper();
_view_karte = new anywheresoftware.b4j.objects.CheckboxWrapper();
_view_profil = new anywheresoftware.b4j.objects.CheckboxWrapper();
_cmb_band = new anywheresoftware.b4j.objects.ComboBoxWrapper();
_setup_smalllayout = "";
return "";
}
public Object  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
return this;
}
public String  _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root1) throws Exception{
anywheresoftware.b4j.objects.Form _form = null;
Common.LogImpl("21200001","Main Page Create...",0);
_root = _root1;
_root.LoadLayout("MainPage",ba);
_b4xpages._settitle(this,_main._loc._localize("txt_main_title"));
_form = _b4xpages._getnativeparent(this);
_form.setIcon((_fx.LoadImage(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"logo.png")).getObject());
// The position is restored only when a "mainpage_left" entry exists; otherwise the window keeps
// the size the layout gives it.
if (_starter._windowposm.ContainsKey((Object)("mainpage_left"))) {
_starter._setformfrommap(_starter._windowposm,_form,"mainpage");
}
// Stored as a string and read as "0" when the setup store has no "Setup_SmallLayout" key.
_setup_smalllayout = BA.ObjectToString(_main._setuppage._kvs._setupkey.GetDefault((Object)("Setup_SmallLayout"),(Object)("0")));
// the shown date of today, in the form the log filter reads back
_lbl_datum.setText(_servicemodul._datumformatieren(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date())));
// The band combo starts on its first entry.
_cmb_band.setSelectedIndex((int) (0));
return "";
}
/**
 * Has a single working state. It does not wait on anything, so it finishes inside the first resume
 * and then sets state to -1, which makes any later resume return at once.
 */
public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
public ResumableSub_B4XPage_CloseRequest(b4j.udxlog_win.b4xmainpage parent) {
this.parent = parent;
}
b4j.udxlog_win.b4xmainpage parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{
switch (state) {
case -1:
return;
case 0: {
state = -1;
// remember the main window's position and size
parent._starter._formtomap_save(parent._b4xpages._getnativeparent(parent),"mainpage");
// Answering True lets B4XPages close the page.
Common.ReturnFromResumableSub(this,(Object)(anywheresoftware.b4a.keywords.Common.True));
return; }
}
}
}
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper _b4xpage_closerequest() throws Exception{
ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
// Resumed at once, so the position is already saved when the wrapper is returned.
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public String  _lbl_vomberg_textchanged(String _old,String _new) throws Exception{
// The old and new texts are ignored; any edit only triggers a new status calculation.
_loc_service._setlocstatus();
return "";
}
public String  _lbl_zumberg_textchanged(String _old,String _new) throws Exception{
_loc_service._setlocstatus();
return "";
}
public String  _lbl_locator_in_textchanged(String _old,String _new) throws Exception{
_loc_service._setlocstatus();
return "";
}
/**
 * Ticked shows the map page, unticked closes it.
 */
public String  _view_karte_checkedchange(boolean _checked) throws Exception{
if (_checked) {
_b4xpages._showpage("OSM Karte");
}else {
// Closing needs the page object kept in main, while showing uses the page id.
_b4xpages._closepage((Object)(_main._page_osm_karte));
}
_loc_service._setlocstatus();
return "";
}
/**
 * Ticked shows the profile page, unticked closes it.
 */
public String  _view_profil_checkedchange(boolean _checked) throws Exception{
if (_checked) {
_b4xpages._showpage("StreckenProfil");
}else {
_b4xpages._closepage((Object)(_main._page_streckenprofil));
}
_loc_service._setlocstatus();
return "";
}
public String  _btn_setup_click() throws Exception{
_b4xpages._showpage("Setup Page");
return "";
}
public String  _btn_log_click() throws Exception{
_b4xpages._showpage("Logview Page");
return "";
}
public String  _btn_logcheck_click() throws Exception{
// The log check is started directly, without opening a page here.
_logcheck._logcheck_start();
return "";
}
public String  _btn_export_click() throws Exception{
_b4xpages._showpage("Export Page");
return "";
}
/**
 * Fills the eQSL logins and the Home and Port ADIF lists from the current log and starts the
 * upload.
 */
public String  _btn_eqsl_click() throws Exception{
SQL _sql = null;
SQL.ResultSetWrapper _rs = null;
String _datei = "";
String _rec = "";
_datei = _servicemodul._gendateiname();
// A missing log only produces a message with the full path (log folder, separator, file name). The
// method returns before any eqsl_upload field is changed.
if (anywheresoftware.b4a.keywords.Common.File.Exists(_main._setuppage._varlogpfad,_datei) == false) {
B4XViewWrapper.XUI.MsgboxAsync(ba,_main._loc._localizeparams("txt_eqsl_nolog",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{_main._setuppage._varlogpfad+_main._systrenner+_datei})),_main._loc._localize("txt_eqsl_title"));
return "";
}
// The logins come from the setup store and are "" when a key is missing.
_eqsl_upload._eqsl_user_1 = BA.ObjectToString(_main._setuppage._kvs._setupkey.GetDefault((Object)("eQSL_User_1"),(Object)("")));
_eqsl_upload._eqsl_pw_1 = BA.ObjectToString(_main._setuppage._kvs._setupkey.GetDefault((Object)("eQSL_PW_1"),(Object)("")));
_eqsl_upload._eqsl_user_2 = BA.ObjectToString(_main._setuppage._kvs._setupkey.GetDefault((Object)("eQSL_User_2"),(Object)("")));
_eqsl_upload._eqsl_pw_2 = BA.ObjectToString(_main._setuppage._kvs._setupkey.GetDefault((Object)("eQSL_PW_2"),(Object)("")));
// Initialize empties each list, so a second click does not append to the records of an earlier
// run.
_eqsl_upload._adif_header.Initialize();
// Each length tag must match its value: "3.1.0" has 5 characters and "UDXLog" has 6.
_eqsl_upload._adif_header.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"UDXLog eQSL Upload","<ADIF_VER:5>3.1.0","<PROGRAMID:6>UDXLog","<EOH>"}));
_eqsl_upload._liste_home.Initialize();
_eqsl_upload._liste_port.Initialize();
_sql = new SQL();
// The create flag is False because the file has already been checked to exist.
_sql.InitializeSQLite(_main._setuppage._varlogpfad,_datei,anywheresoftware.b4a.keywords.Common.False);
// Rows come sorted by date and time. The column indexes 0 to 6 used below follow this select
// order.
_rs = _sql.ExecQuery("SELECT Call, Datum, Zeit, Band, Mode, Send, vomBerg FROM log ORDER BY Datum, Zeit");
while (_rs.NextRow()) {
// Every non-digit is stripped from the time, so "12:34" becomes "<TIME_ON:4>1234". Empty columns
// add nothing, because _adif returns "" for them.
_rec = _adif("CALL",_rs.GetString2((int) (0)))+_adif("QSO_DATE",_rs.GetString2((int) (1)))+_adif("TIME_ON",_rs.GetString2((int) (2)).replaceAll("[^0-9]",""))+_adif("BAND",_rs.GetString2((int) (3)))+_adif("MODE",_rs.GetString2((int) (4)))+_adif("RST_SENT",_rs.GetString2((int) (5)))+"<EOR>";
// QSOs without an own summit go to Home, the others to Port
if ((_nn(_rs.GetString2((int) (6))).trim()).equals("")) {
_eqsl_upload._liste_home.Add((Object)(_rec));
}else {
_eqsl_upload._liste_port.Add((Object)(_rec));
}
}
_rs.Close();
_sql.Close();
// The two counts are logged before the upload starts.
Common.LogImpl("21200201","eQSL: Home "+BA.NumberToString(_eqsl_upload._liste_home.getSize())+", Port "+BA.NumberToString(_eqsl_upload._liste_port.getSize()),0);
// The progress dialog is shown on this page's root before the upload service is started.
_servicemodul._progdiagalt(_main._loc._localize("txt_eqsl_start"),_root);
_eqsl_upload._eqsl_service_start();
return "";
}
/**
 * One ADIF field "<NAME:len>value"; empty values give "".
 */
public String  _adif(String _name,String _wert) throws Exception{
// A null value becomes "" before trimming, and the length is taken after trimming: " AB1CD " gives
// "<CALL:5>AB1CD".
_wert = _nn(_wert).trim();
if ((_wert).equals("")) {
return "";
}
// length() counts Java UTF-16 chars, not bytes.
return "<"+_name+":"+BA.NumberToString(_wert.length())+">"+_wert;
}
private String _nn(String _s) {
return _s == null ? "" : _s;
}
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// The sender is stored so that Sender inside the called sub returns it. Only B4XPAGE_CREATED is
// dispatched here; any other name gets SubNotFound.
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
	return _b4xpage_created((B4XViewWrapper) args[0]);
return BA.SubDelegator.SubNotFound;
}
}
