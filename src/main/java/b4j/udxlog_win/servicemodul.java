package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.FxBA;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;

/**
 * Helpers shared by the modules: date format, log file name, call and reference parsing, ADIF
 * tags, the file chooser and the progress and list dialogs.
 */
public class servicemodul {
	public static servicemodul mostCurrent = new servicemodul();
	public static BA ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.servicemodul", null);

	public static Class<?> getObject() {
		return servicemodul.class;
	}

		static{
			ba.loadHtSubs(servicemodul.class);
		}

public static Common __c = null;
public static String _datumformat = "";
/**
 * The progress window shared by the text dialog (alt) and the percentage dialog (spin).
 */
public static Stage _progstage = null;
public static Label _proglbl_alt = null;
public static Label _proglbl_spin = null;
public static ProgressIndicator _progind = null;
public static ProgressBar _progbar = null;
public static b4j.example.cssutils _cssutils = null;
public static b4j.example.dateutils _dateutils = null;
public static b4j.udxlog_win.main _main = null;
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
public static b4j.udxlog_win.loc_service _loc_service = null;
public static b4j.udxlog_win.logcheck _logcheck = null;
public static b4j.udxlog_win.merge_service _merge_service = null;
public static b4j.udxlog_win.setup _setup = null;
public static b4j.udxlog_win.b4xcollections _b4xcollections = null;
public static b4j.udxlog_win.b4xpages _b4xpages = null;
public static b4j.udxlog_win.httputils2service _httputils2service = null;
public static b4j.udxlog_win.xuiviewsutils _xuiviewsutils = null;

/**
 * Rounds down: 279.37 gives 279.
 */
public static double  _abrunden(double _wert) throws Exception{
return Math.floor(_wert);
}
public static boolean  _bintobool(int _wert) throws Exception{
return _wert != 0;
}
/**
 * Lets the user pick several files with the extension _ext, starting in _dir. Returns the full
 * paths, or an uninitialised List when the chooser was cancelled.
 */
public static List  _browse_file_multi(String _dir,String _ext,anywheresoftware.b4j.objects.Form _owner) throws Exception{
FileChooser _fc = null;
java.util.List<java.io.File> _files = null;
List _l = null;
_fc = new FileChooser();
_fc.getExtensionFilters().add(new FileChooser.ExtensionFilter("*."+_ext,"*."+_ext));
if (_dir != null && new java.io.File(_dir).isDirectory()) {
_fc.setInitialDirectory(new java.io.File(_dir));
}
_files = _fc.showOpenMultipleDialog(_owner == null ? null : _owner.stage);
_l = new List();
if (_files == null) {
return _l;
}
_l.Initialize();
for (java.io.File _f : _files) {
_l.Add((Object)(_f.getAbsolutePath()));
}
Common.LogImpl("25505035","Dateien gewählt: "+BA.NumberToString(_l.getSize()),0);
return _l;
}
/**
 * The kind of reference the text is ("SOTA", "GMA", "WWFF", "IOTA", …), or "" when it is none.
 */
public static String  _chk_ref(String _text) throws Exception{
String _t = "";
String _ass = "";
String[] _p = null;
_t = _text.trim().toUpperCase();
if (_t.length()<4) {
return "";
}
// summit: association "/" region "-" number, e.g. DM/SX-001
if (_t.matches("[A-Z0-9]{1,4}/[A-Z0-9]{2}-[0-9]{3}")) {
_ass = _t.substring(0,_t.indexOf("/"));
if (_starter._sota_assoz.ContainsKey((Object)(_ass))) {
return "SOTA";
}
if (_inliste(_ass,_starter._varrefprefix_1) || _inliste(_ass,_starter._varrefprefix_2) || _inliste(_ass,_starter._varrefprefix_3) || _inliste(_ass,_starter._varrefprefix_2_a) || _inliste(_ass,_starter._varrefprefix_2_b) || _inliste(_ass,_starter._varrefprefix_3_a) || _inliste(_ass,_starter._varrefprefix_3_b)) {
return "GMA";
}
return "";
}
// WWFF: call prefix + "FF-" + number, e.g. DLFF-0123
if (_t.matches("[A-Z0-9]{1,3}FF-[0-9]{3,4}") && _inliste(_t.substring(0,_t.indexOf("FF-")).toLowerCase(),_starter._varprefixlist)) {
return "WWFF";
}
_p = _t.split("-");
if (_p.length==2 && _p[1].matches("[0-9]{3}")) {
// IOTA: continent "-" number, e.g. EU-128
if (_inliste(_p[0],_starter._variotalist)) {
return "IOTA";
}
// German castles (COTA), e.g. SAX-123
if (_inliste(_p[0],_starter._varcotadllist)) {
return "COTA";
}
// towers, e.g. TPSX-012
if (_inliste(_p[0],_starter._vartplist)) {
return "STPW";
}
// lighthouses, e.g. FED-123
if (_p[0].matches("[A-Z]{3}")) {
return "ARLHS";
}
}
// castles of the WCA list, e.g. DL-01234
if (_t.matches("[A-Z0-9]{1,3}-[0-9]{5}")) {
return "WCA";
}
// lighthouse lists: WLOTA number, e.g. WLOTA-1234 or LH-1234, and ILLW, e.g. DE0012
if (_t.matches("(WLOTA|LH)[- ]?[0-9]{4}")) {
return "WLOTA";
}
if (_t.matches("[A-Z]{2}[0-9]{4}")) {
return "ILLW";
}
return "";
}
private static boolean _inliste(String _wert,List _liste) {
return _liste != null && _liste.IsInitialized() && _liste.IndexOf((Object)(_wert))>-1;
}
/**
 * Today's date as parts "Y", "M", "D" and joined as "YMD" with _trenn between the parts.
 */
public static Map  _datum_ymd(String _trenn) throws Exception{
Map _m = null;
java.time.LocalDate _heute = java.time.LocalDate.now();
_m = new Map();
_m.Initialize();
_m.Put((Object)("Y"),(Object)(String.format("%04d",_heute.getYear())));
_m.Put((Object)("M"),(Object)(String.format("%02d",_heute.getMonthValue())));
_m.Put((Object)("D"),(Object)(String.format("%02d",_heute.getDayOfMonth())));
_m.Put((Object)("YMD"),(Object)(_m.Get((Object)("Y"))+_trenn+_m.Get((Object)("M"))+_trenn+_m.Get((Object)("D"))));
return _m;
}
/**
 * Sets the shown date format dd.MM.yyyy: separator "." and the positions of day, month and year.
 */
public static String  _datumformatservice() throws Exception{
_datumformat = "dd.MM.yyyy";
_starter._vardatumtrenn = ".";
_starter._vardatumposd = (byte) (0);
_starter._vardatumposm = (byte) (1);
_starter._vardatumposy = (byte) (2);
return _datumformat;
}
/**
 * Stored yyyyMMdd to the shown date: "20240131" gives "31.01.2024". Other texts are returned
 * unchanged.
 */
public static String  _datumformatieren(String _yyyymmdd) throws Exception{
String[] _teile = null;
if (_yyyymmdd == null || _yyyymmdd.length()!=8) {
return _yyyymmdd;
}
_teile = new String[3];
_teile[_starter._vardatumposy] = _yyyymmdd.substring(0,4);
_teile[_starter._vardatumposm] = _yyyymmdd.substring(4,6);
_teile[_starter._vardatumposd] = _yyyymmdd.substring(6,8);
return _teile[0]+_starter._vardatumtrenn+_teile[1]+_starter._vardatumtrenn+_teile[2];
}
/**
 * First reference of a ";"-separated field, trimmed: "DM/SX-001 ;DLFF-0123" gives "DM/SX-001".
 */
public static String  _ext_gma_ref(String _feld) throws Exception{
String[] _teile = null;
_teile = anywheresoftware.b4a.keywords.Common.Regex.Split(";",_feld);
if (_teile.length==0) {
return "";
}
return _teile[0].trim();
}
/**
 * The first reference of the field that a map position can be looked up for, "" for a locator or
 * nothing.
 */
public static String  _ext_ref_f_karte(String _feld) throws Exception{
for (String _t : _refteile(_feld)) {
if ((_chk_ref(_t)).equals("") == false) {
return _t;
}
}
return "";
}
/**
 * Splits a reference field into programme → reference, e.g. "DL/AM-001 DLFF-0123" gives
 * {SOTA: DL/AM-001, WWFF: DLFF-0123}. The first reference of each programme is kept.
 */
public static Map  _ext_ref_map(String _feld) throws Exception{
Map _m = null;
String _art = "";
_m = new Map();
_m.Initialize();
for (String _t : _refteile(_feld)) {
_art = _chk_ref(_t);
if ((_art).equals("") == false && _m.ContainsKey((Object)(_art)) == false) {
_m.Put((Object)(_art),(Object)(_t.toUpperCase()));
}
}
return _m;
}
private static String[] _refteile(String _feld) {
if (_feld == null || _feld.trim().length()==0) {
return new String[0];
}
return _feld.trim().split("[;,\\s]+");
}
/**
 * File name of the current log in the log folder, from the setup key "Setup_LogDatei".
 */
public static String  _gendateiname() throws Exception{
return BA.ObjectToString(_main._setuppage._kvs._setupkey.GetDefault((Object)("Setup_LogDatei"),(Object)("UDXLog.db")));
}
/**
 * The base call: "DL1ABC/P" and "OE/DL1ABC/P" give "DL1ABC", "" gives "".
 */
public static String  _getcall(String _call) throws Exception{
String _best = "";
for (String _t : _call.trim().split("/")) {
if (_t.trim().length()>_best.length()) {
_best = _t.trim();
}
}
return _best;
}
/**
 * The partner's locator: from a tag <GRIDSQUARE:6>JO61AB, or the text itself when it is a locator.
 */
public static String  _getlocator(String _text) throws Exception{
return _locatoraus(_text,"gridsquare");
}
/**
 * The own locator: from a tag <MY_GRIDSQUARE:6>JO60LK, or the text itself when it is a locator.
 */
public static String  _getmylocator(String _text) throws Exception{
return _locatoraus(_text,"my_gridsquare");
}
private static String _locatoraus(String _text,String _tag) throws Exception{
Map _m = null;
if (_text == null) {
return "";
}
_m = _trennadif(_text);
if (_m.ContainsKey((Object)(_tag))) {
return BA.ObjectToString(_m.Get((Object)(_tag))).trim().toUpperCase();
}
if (_text.trim().matches("(?i)[A-R]{2}[0-9]{2}([A-X]{2}([0-9]{2})?)?")) {
return _text.trim().toUpperCase();
}
return "";
}
/**
 * A readable text for an exception or HTTP error message, prefixed with the context.
 */
public static String  _http_err_check(String _msg,String _kontext) throws Exception{
String _m = "";
String _txt = "";
_m = (_msg == null ? "" : _msg).toLowerCase();
if (_m.contains("access denied") || _m.contains("zugriff")) {
_txt = "Zugriff verweigert";
}else if (_m.contains("unknownhost") || _m.contains("unknown host")) {
_txt = "Server nicht gefunden";
}else if (_m.contains("timed out") || _m.contains("timeout")) {
_txt = "Zeitüberschreitung";
}else if (_m.contains("connection refused")) {
_txt = "Verbindung abgelehnt";
}else if (_m.contains("404") || _m.contains("not found")) {
_txt = "Nicht gefunden";
}else {
_txt = (_msg == null ? "" : _msg);
}
Common.LogImpl("25505281","HTTP/Datei-Fehler: "+_kontext+": "+_txt,0);
return _kontext+": "+_txt;
}
/**
 * Shows the rows (String[] cells or texts) in a window with up to three buttons. The returned
 * sub completes with -1 (_ja), -2 (_abbruch) or -3 (_nein); empty button texts are not shown.
 */
public static Common.ResumableSubWrapper  _msgbox_html(List _zeilen,String _titel,String _ja,String _abbruch,String _nein,String _extra,B4XViewWrapper _root) throws Exception{
ResumableSub_MsgBox_HTML rsub = new ResumableSub_MsgBox_HTML(null,_zeilen,_titel,_ja,_abbruch,_nein,_root);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_MsgBox_HTML extends BA.ResumableSub {
public ResumableSub_MsgBox_HTML(b4j.udxlog_win.servicemodul parent,List _zeilen,String _titel,String _ja,String _abbruch,String _nein,B4XViewWrapper _root) {
this.parent = parent;
this._zeilen = _zeilen;
this._titel = _titel;
this._ja = _ja;
this._abbruch = _abbruch;
this._nein = _nein;
this._root = _root;
}
b4j.udxlog_win.servicemodul parent;
List _zeilen;
String _titel;
String _ja;
String _abbruch;
String _nein;
B4XViewWrapper _root;
Stage _st = null;
int _antwort = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{
switch (state) {
case -1:
return;
case 0: {
GridPane _grid = new GridPane();
HBox _knoepfe = new HBox(10);
VBox _box = new VBox(15,_grid,_knoepfe);
_grid.setHgap(15);
_grid.setVgap(6);
_box.setPadding(new Insets(15));
for (int _i = 0; _i < _zeilen.getSize(); _i++) {
Object _z = _zeilen.Get(_i);
String[] _zellen = (_z instanceof String[]) ? (String[]) _z : new String[]{BA.ObjectToString(_z)};
for (int _k = 0; _k < _zellen.length; _k++) {
Label _l = new Label(_zellen[_k]);
_l.setWrapText(true);
_l.setMaxWidth(_k==0 ? 520 : 200);
_grid.add(_l,_k,_i);
}
}
_st = new Stage();
_st.setTitle(_titel);
_st.initOwner(_fenster(_root));
String[] _texte = new String[]{_ja,_abbruch,_nein};
for (int _k = 0; _k < 3; _k++) {
if (_texte[_k] == null || _texte[_k].length()==0) continue;
final int _code = -1-_k;
Button _b = new Button(_texte[_k]);
_b.setOnAction(e -> { _antwort = _code; _st.close(); });
_knoepfe.getChildren().add(_b);
}
// closing the window without a button counts as cancel
_antwort = -2;
_st.setOnHidden(e -> { try { resume(ba, null); } catch (Exception ex) { ba.setLastException(ex); Common.LogImpl("25505410",BA.ObjectToString(ex),0); } });
_st.setScene(new Scene(_box));
state = 1;
_st.show();
return; }
case 1: {
state = -1;
Common.LogImpl("25505417","MsgBox_HTML Antwort: "+BA.NumberToString(_antwort),0);
Common.ReturnFromResumableSub(this,(Object)(_antwort));
return; }
}
}
}
/**
 * The window holding the given root view, when it is showing; null otherwise.
 */
private static Window _fenster(B4XViewWrapper _root) {
if (_root == null || _root.IsInitialized() == false || !(_root.getObject() instanceof Node)) {
return null;
}
Scene _sc = ((Node) _root.getObject()).getScene();
if (_sc == null || _sc.getWindow() == null || _sc.getWindow().isShowing() == false) {
return null;
}
return _sc.getWindow();
}
private static void _progoeffnen(B4XViewWrapper _root) {
if (_progstage != null && _progstage.isShowing()) {
return;
}
_proglbl_alt = new Label("");
_proglbl_spin = new Label("");
_progind = new ProgressIndicator();
_progbar = new ProgressBar(0);
_progbar.setPrefWidth(300);
for (Node _n : new Node[]{_proglbl_spin,_progbar}) {
_n.managedProperty().bind(_n.visibleProperty());
_n.setVisible(false);
}
VBox _box = new VBox(10,_proglbl_alt,_progind,_proglbl_spin,_progbar);
_box.setPadding(new Insets(20));
_box.setMinWidth(340);
_box.setStyle("-fx-border-color: #808080; -fx-background-color: #f4f4f4;");
_progstage = new Stage(StageStyle.UNDECORATED);
_progstage.initOwner(_fenster(_root));
_progstage.setScene(new Scene(_box));
_progstage.show();
}
/**
 * Opens the text progress dialog over the window of _root.
 */
public static String  _progdiagalt(String _text,B4XViewWrapper _root) throws Exception{
Common.LogImpl("25505537","ProgDiagAlt: "+_text,0);
_progoeffnen(_root);
_proglbl_alt.setText(_text);
_starter._progdialogalt_run = anywheresoftware.b4a.keywords.Common.True;
return "";
}
/**
 * Changes the text of the progress dialog, opening it when none shows.
 */
public static String  _progdiagalt_change(String _text,B4XViewWrapper _root) throws Exception{
if (_starter._progdialogalt_run == false || _progstage == null || _progstage.isShowing() == false) {
return _progdiagalt(_text,_root);
}
_proglbl_alt.setText(_text);
_progstage.sizeToScene();
return "";
}
/**
 * Closes the progress dialog, text and percentage part alike; safe when none shows.
 */
public static String  _progdiagalt_off() throws Exception{
if (_progstage != null) {
_progstage.close();
_progstage = null;
}
_starter._progdialogalt_run = anywheresoftware.b4a.keywords.Common.False;
_starter._progdialogspin_run = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Shows the percentage part of the progress dialog with _text and the start value in percent.
 */
public static String  _progdiagspin(String _text,long _wert,B4XViewWrapper _root) throws Exception{
Common.LogImpl("25505665","ProgDiagSpin: "+_text,0);
_progoeffnen(_root);
_proglbl_spin.setText(_text);
_proglbl_spin.setVisible(true);
_progbar.setVisible(true);
_progbar.setProgress(_wert/100.0);
_progstage.sizeToScene();
_starter._progdialogspin_run = anywheresoftware.b4a.keywords.Common.True;
return "";
}
/**
 * Sets the percentage, opening the dialog when none shows.
 */
public static String  _progdiagspin_value(byte _wert,B4XViewWrapper _root) throws Exception{
if (_starter._progdialogspin_run == false || _progstage == null || _progstage.isShowing() == false) {
return _progdiagspin("",_wert,_root);
}
_progbar.setProgress(_wert/100.0);
return "";
}
/**
 * The band chosen on the main page, e.g. "2m", "70cm" or "20m"; "" when none is chosen.
 */
public static Object  _qrg_band_to_band() throws Exception{
Object _b = _b4xpages._mainpage()._cmb_band.getSelectedItem();
return (Object)(_b == null ? "" : BA.ObjectToString(_b));
}
/**
 * ADIF tags to a Map with lower-case keys: "<MYLAT:7>50.8644<MYLON:7>13.9522" gives
 * {mylat: 50.8644, mylon: 13.9522}.
 */
public static Map  _trennadif(String _text) throws Exception{
Map _m = null;
java.util.regex.Matcher _mt = null;
int _ende = 0;
_m = new Map();
_m.Initialize();
_mt = java.util.regex.Pattern.compile("<([A-Za-z0-9_]+):([0-9]+)(:[A-Za-z])?>").matcher(_text == null ? "" : _text);
while (_mt.find()) {
_ende = Math.min(_mt.end()+Integer.parseInt(_mt.group(2)),_text.length());
_m.Put((Object)(_mt.group(1).toLowerCase()),(Object)(_text.substring(_mt.end(),_ende)));
}
return _m;
}
}
