package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.SQL;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * B4XPage "Logview Page": shows the rows of table log of the current log file, or of the file
 * _alterphat/_alterfile while _alterlogfile is set. With the filter switch on, only the rows matching
 * starter._varfilter are shown. In check mode (_settodups) the Next and Abort buttons answer the log
 * check with Dups_Weiter.
 */
public class logviewpage extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	public static HashMap<String, Method> htSubs;

	private void innerInitialize(BA _ba) throws Exception {
		if (ba == null) {
			ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.logviewpage", this);
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
			ba.htSubs = htSubs;
		}
		if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", logviewpage.class).invoke(this, new Object[] {null});
		} else
			ba.raiseEvent2(null, true, "class_globals", false);
	}

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _root = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public anywheresoftware.b4j.objects.Form _form = null;
public anywheresoftware.b4j.objects.SQL _sql_lv = null;
/**
 * Directory and name of the file _sql_lv holds open, "" when none is open.
 */
public String _sql_lv_datei = "";
/**
 * ORDER BY list of the shown rows.
 */
public String _varsort = "";
public b4j.udxlog_win.b4xswitch _switch_filter = null;
public anywheresoftware.b4j.objects.ButtonWrapper _btn_filter = null;
public anywheresoftware.b4j.objects.ButtonWrapper _btn_weiter = null;
public anywheresoftware.b4j.objects.ButtonWrapper _btn_abbruch = null;
public anywheresoftware.b4j.objects.LabelWrapper _lbl_info = null;
public anywheresoftware.b4j.objects.PaneWrapper _pnl_tabelle = null;
public javafx.scene.control.TableView<String[]> _tbl = null;
/**
 * Columns of table log in the order of starter._colname (index 10 there is empty and skipped).
 */
public String[] _spalten = null;
public boolean _alterlogfile = false;
public String _alterphat = "";
public String _alterfile = "";
/**
 * Check mode of the log check, and whether a shown group waits for Next or Abort.
 */
public boolean _checkmodus = false;
public boolean _dupswarten = false;

public String  _class_globals() throws Exception{
_root = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_form = new anywheresoftware.b4j.objects.Form();
_sql_lv = new anywheresoftware.b4j.objects.SQL();
_sql_lv_datei = "";
_varsort = "Datum, Zeit";
_switch_filter = new b4j.udxlog_win.b4xswitch();
_btn_filter = new anywheresoftware.b4j.objects.ButtonWrapper();
_btn_weiter = new anywheresoftware.b4j.objects.ButtonWrapper();
_btn_abbruch = new anywheresoftware.b4j.objects.ButtonWrapper();
_lbl_info = new anywheresoftware.b4j.objects.LabelWrapper();
_pnl_tabelle = new anywheresoftware.b4j.objects.PaneWrapper();
_spalten = new String[]{"Datum","Zeit","Call","Send","Recive","Band","Mode","vomBerg","zumBerg","Kommentar","GMA_Upload","QSL_SND","QSL_SND_Date","QSL_RCV"};
_alterlogfile = anywheresoftware.b4a.keywords.Common.False;
_alterphat = "";
_alterfile = "";
_checkmodus = anywheresoftware.b4a.keywords.Common.False;
_dupswarten = anywheresoftware.b4a.keywords.Common.False;
return "";
}
public Object  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return this;
}
/**
 * Loads the layout, restores the window and puts the table on the pane of the layout. The column
 * titles come from starter._colnamealias, as far as it reaches.
 */
public String  _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root1) throws Exception{
javafx.scene.layout.Pane _pane = null;
javafx.scene.layout.Pane _rp = null;
String _titel = "";
anywheresoftware.b4a.keywords.Common.LogImpl("231457281","=== Logview Created ===",0);
_root = _root1;
_root.LoadLayout("Logview",ba);
b4xpages._settitle(this,main._loc._localize("txt_lv_title"));
_form = b4xpages._getnativeparent(this);
_form.setIcon(JFX.LoadImage(File.getDirAssets(),"logo.png").getObject());
// a wider window than the default until a position is stored
_form.setWindowWidth(900);
_form.setWindowHeight(600);
starter._setformfrommap(starter._windowposm,_form,b4xpages._getpageid(this).replace(" ","_"));
// the table fills the pane, and the pane follows the window size
_tbl = new javafx.scene.control.TableView<String[]>();
_pane = _pnl_tabelle.getObject();
_rp = (javafx.scene.layout.Pane) _root.getObject();
_pane.getChildren().add(_tbl);
_tbl.prefWidthProperty().bind(_pane.widthProperty());
_tbl.prefHeightProperty().bind(_pane.heightProperty());
_pane.prefWidthProperty().bind(_rp.widthProperty().subtract(_pane.getLayoutX()*2));
_pane.prefHeightProperty().bind(_rp.heightProperty().subtract(_pane.getLayoutY()+_pane.getLayoutX()));
for (int _i = 0; _i <= _spalten.length-1; _i++) {
_titel = _spalten[_i];
if (starter._colnamealias!=null && _i<starter._colnamealias.length && (starter._colnamealias[_i]).equals("")==false) { 
_titel = starter._colnamealias[_i];};
final int _idx = _i;
javafx.scene.control.TableColumn<String[],String> _col = new javafx.scene.control.TableColumn<String[],String>(_titel);
if (_i==0) { 
_col.setPrefWidth(95);};
_col.setCellValueFactory(c -> new javafx.beans.property.ReadOnlyStringWrapper(c.getValue()[_idx]));
_tbl.getColumns().add(_col);
}
_btn_weiter.setVisible(_checkmodus);
_btn_abbruch.setVisible(_checkmodus);
return "";
}
public String  _b4xpage_appear() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("231522817","Page: "+b4xpages._getpageid(this)+" Appear",0);
_generate_tbl();
return "";
}
public String  _b4xpage_disappear() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("231588353","Page: "+b4xpages._getpageid(this)+" Disappear",0);
starter._formtomap_save(b4xpages._getnativeparent(this),b4xpages._getpageid(this));
_alterreset();
return "";
}
public String  _b4xpage_resize(int _width,int _height) throws Exception{
starter._formtomap_save(b4xpages._getnativeparent(this),b4xpages._getpageid(this));
return "";
}
/**
 * Saves the window position, leaves the alternative file and check mode, and lets the page close.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _b4xpage_closerequest() throws Exception{
ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
public ResumableSub_B4XPage_CloseRequest(b4j.udxlog_win.logviewpage parent) {
this.parent = parent;
}
b4j.udxlog_win.logviewpage parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = -1;
anywheresoftware.b4a.keywords.Common.LogImpl("231653889","Page: "+b4xpages._getpageid(parent)+" CloseRequest",0);
starter._formtomap_save(b4xpages._getnativeparent(parent),b4xpages._getpageid(parent));
parent._alterreset();
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);
return;

default:
continue;
            }
        }
    }
}
/**
 * Back to the current log: ends check mode (an open group gets Abort), clears the alternative
 * file and turns the filter switch off when a check or another file was shown.
 */
public String  _alterreset() throws Exception{
boolean _war = false;
_war = _alterlogfile || _checkmodus;
if (_checkmodus && _dupswarten) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,logcheck.getObject(),"Dups_Weiter",(Object)(anywheresoftware.b4a.keywords.Common.False));};
_checkmodus = anywheresoftware.b4a.keywords.Common.False;
_dupswarten = anywheresoftware.b4a.keywords.Common.False;
_alterlogfile = anywheresoftware.b4a.keywords.Common.False;
_alterphat = "";
_alterfile = "";
_btn_weiter.setVisible(anywheresoftware.b4a.keywords.Common.False);
_btn_abbruch.setVisible(anywheresoftware.b4a.keywords.Common.False);
_btn_filter.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (_war) { 
_switch_filter._setvalue(anywheresoftware.b4a.keywords.Common.False);
try {
_open_db();
} 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("231719441",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
 };
return "";
}
/**
 * Opens the file to show in _sql_lv unless it is already open: the alternative file while
 * _alterlogfile is set, else the current log in the log folder, which is created with
 * starter._tablegenquery when missing.
 */
public String  _open_db() throws Exception{
String _pfad = "";
String _datei = "";
boolean _neu = false;
if (_alterlogfile) { 
_pfad = _alterphat;
_datei = _alterfile;
 }else {
_pfad = main._setuppage._varlogpfad;
_datei = servicemodul._gendateiname();
 };
if (_sql_lv.IsInitialized() && (_sql_lv_datei).equals(File.Combine(_pfad,_datei))) { 
return "";};
if (_sql_lv.IsInitialized()) { 
_sql_lv.Close();};
_sql_lv_datei = "";
_neu = File.Exists(_pfad,_datei)==anywheresoftware.b4a.keywords.Common.False;
if (_neu && _alterlogfile==anywheresoftware.b4a.keywords.Common.False) { 
File.MakeDir(_pfad,"");};
_sql_lv.InitializeSQLite(_pfad,_datei,_alterlogfile==anywheresoftware.b4a.keywords.Common.False);
if (_neu) { 
_sql_lv.ExecNonQuery(starter._tablegenquery);};
_sql_lv_datei = File.Combine(_pfad,_datei);
anywheresoftware.b4a.keywords.Common.LogImpl("231784977","Logview: "+_sql_lv_datei,0);
return "";
}
/**
 * Fills the table with the log rows: filtered by starter._varfilter while the switch is on,
 * ordered by _varsort. Completes with True, or False on an error.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _generate_tbl() throws Exception{
ResumableSub_Generate_Tbl rsub = new ResumableSub_Generate_Tbl(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_Generate_Tbl extends BA.ResumableSub {
public ResumableSub_Generate_Tbl(b4j.udxlog_win.logviewpage parent) {
this.parent = parent;
}
b4j.udxlog_win.logviewpage parent;
boolean _ok = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = -1;
_ok = parent._fill_tbl();
// in check mode the shown group now waits for Next or Abort
if (_ok && parent._checkmodus) { 
parent._dupswarten = anywheresoftware.b4a.keywords.Common.True;};
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(_ok));
return;

default:
continue;
            }
        }
    }
}
/**
 * Runs the query of the table. A filter ending in GROUP BY (summit to summit grouped) stays valid
 * because ORDER BY follows it.
 */
public boolean  _fill_tbl() throws Exception{
StringBuilderWrapper _sb = null;
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rs = null;
java.util.ArrayList<String[]> _zeilen = null;
String[] _z = null;
if (_tbl==null) { 
return anywheresoftware.b4a.keywords.Common.False;};
try {
_open_db();
_sb = new StringBuilderWrapper();
_sb.Initialize();
_sb.Append("SELECT ");
for (int _i = 0; _i <= _spalten.length-1; _i++) {
if (_i>0) { 
_sb.Append(", ");};
_sb.Append(_spalten[_i]);
}
_sb.Append(" FROM log");
if (_switch_filter._getvalue() && (starter._varfilter).equals("")==anywheresoftware.b4a.keywords.Common.False) { 
_sb.Append(" WHERE ").Append(starter._varfilter);};
if ((_varsort).equals("")==anywheresoftware.b4a.keywords.Common.False) { 
_sb.Append(" ORDER BY ").Append(_varsort);};
anywheresoftware.b4a.keywords.Common.LogImpl("231850513","Logview query: "+_sb.ToString(),0);
_zeilen = new java.util.ArrayList<String[]>();
_rs = _sql_lv.ExecQuery(_sb.ToString());
while (_rs.NextRow()) {
_z = new String[_spalten.length];
for (int _i = 0; _i <= _spalten.length-1; _i++) {
_z[_i] = _rs.GetString2(_i);
if (_z[_i]==null) { 
_z[_i] = "";};
}
// the date is shown in the form the filter page lists
if (_z[0].length()==8) { 
_z[0] = servicemodul._datumformatieren(_z[0]);};
_zeilen.add(_z);
}
_rs.Close();
_tbl.getItems().setAll(_zeilen);
_lbl_info.setText(File.GetName(_sql_lv_datei)+": "+BA.NumberToString(_zeilen.size())+" "+main._loc._localize("txt_lv_zeilen"));
return anywheresoftware.b4a.keywords.Common.True;
} 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("231850530",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
_tbl.getItems().clear();
_lbl_info.setText(main._loc._localize("txt_lv_fehler"));
return anywheresoftware.b4a.keywords.Common.False;
 }
}
/**
 * Turns the filter on or off and shows the rows again.
 */
public String  _filter_on_off(boolean _on) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("231916033","Filter: "+BA.ObjectToString(Boolean.valueOf(_on))+" "+starter._varfilter,0);
_switch_filter._setvalue(_on);
_generate_tbl();
return "";
}
public String  _switch_filter_valuechanged(boolean _value) throws Exception{
_filter_on_off(_value);
return "";
}
/**
 * Opens the filter page on the file shown here.
 */
public String  _btn_filter_click() throws Exception{
try {
_open_db();
} 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("231981569",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
return "";
 };
b4xpages._showpage("LogFilter");
// the layout selects no sort order; ascending dates until the user picks one
if (main._page_logfilter._rb_sortdate_1.getSelected()==anywheresoftware.b4a.keywords.Common.False && main._page_logfilter._rb_sortdate_2.getSelected()==anywheresoftware.b4a.keywords.Common.False) { 
main._page_logfilter._rb_sortdate_1.setSelected(anywheresoftware.b4a.keywords.Common.True);};
main._page_logfilter._logfiltereinstellen();
return "";
}
/**
 * Check mode for the log check: Next and Abort are shown, the filter page is not offered.
 */
public String  _settodups() throws Exception{
_checkmodus = anywheresoftware.b4a.keywords.Common.True;
_dupswarten = anywheresoftware.b4a.keywords.Common.False;
_btn_weiter.setVisible(anywheresoftware.b4a.keywords.Common.True);
_btn_abbruch.setVisible(anywheresoftware.b4a.keywords.Common.True);
_btn_filter.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public String  _btn_weiter_click() throws Exception{
_dups_senden(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public String  _btn_abbruch_click() throws Exception{
_dups_senden(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Answers the shown group once: True = next group, False = abort.
 */
public String  _dups_senden(boolean _weiter) throws Exception{
if (_checkmodus==anywheresoftware.b4a.keywords.Common.False || _dupswarten==anywheresoftware.b4a.keywords.Common.False) { 
return "";};
_dupswarten = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,logcheck.getObject(),"Dups_Weiter",(Object)(_weiter));
return "";
}
/**
 * Only B4XPAGE_CREATED is dispatched directly; every other name returns SubNotFound.
 */
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
	return _b4xpage_created((B4XViewWrapper) args[0]);
return BA.SubDelegator.SubNotFound;
}
}
