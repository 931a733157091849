/*
 * B4XPage that edits the setup store and starts the extra-info, GMA and GPX jobs. _initialize
 * creates the event context once per instance and shares one sub table across instances. It then
 * builds the control wrappers through class_globals and opens Setup.udx in the data folder.
 * _b4xpage_created loads the "Setup" layout, sizes or restores the window and copies the stored
 * values into the controls. The buttons either save the settings or hand work to
 * service_zusatz_info, get_gma_refs or gpx_service. Those modules answer through the *_fin subs.
 * The window position is stored both on close and on disappear.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4j.objects.FxBA;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * B4XPage "Setup Page": the settings kept in the setup store (log folder and file, home position,
 * list sources, small layout, eQSL logins), the extra info per call, the GMA reference downloads
 * and the GPX import. The services report back to it through GPX_Service_Fin,
 * GetDatenDB_AR_List_Fin and Z_Info_Service_Import_Fin.
 */
public class setuppage extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	/**
	 * Static, so the sub table is loaded from the class only for the first instance and reused by
	 * later ones.
	 */
	public static HashMap<String, Method> htSubs;

	private void innerInitialize(anywheresoftware.b4a.BA _ba) throws Exception {
		if (ba == null) {
			ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.setuppage", this);
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
			ba.htSubs = htSubs;
		}
		// Raises class_globals through the sub table, which runs _class_globals and creates every
		// control wrapper before the store is opened.
		ba.raiseEvent2(null, true, "class_globals", false);
	}

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _root = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public b4j.udxlog_win.setupstore _kvs = null;
public String _varlogpfad = "";
public anywheresoftware.b4j.objects.TextFieldWrapper _txt_logpfad = null;
public anywheresoftware.b4j.objects.TextFieldWrapper _txt_logdatei = null;
public anywheresoftware.b4j.objects.CheckboxWrapper _chk_smalllayout = null;
public anywheresoftware.b4j.objects.TextFieldWrapper _box_setup_lat = null;
public anywheresoftware.b4j.objects.TextFieldWrapper _box_setup_lon = null;
public anywheresoftware.b4j.objects.ButtonWrapper.RadioButtonWrapper _rb_listen_intern = null;
public anywheresoftware.b4j.objects.ButtonWrapper.RadioButtonWrapper _rb_listen_extern = null;
public anywheresoftware.b4j.objects.ComboBoxWrapper _cmb_callliste = null;
public anywheresoftware.b4j.objects.TextFieldWrapper _txt_eqsl_user_1 = null;
public anywheresoftware.b4j.objects.TextFieldWrapper _txt_eqsl_pw_1 = null;
public anywheresoftware.b4j.objects.TextFieldWrapper _txt_eqsl_user_2 = null;
public anywheresoftware.b4j.objects.TextFieldWrapper _txt_eqsl_pw_2 = null;
public anywheresoftware.b4j.objects.ComboBoxWrapper _cmb_zinfo_cat = null;
public anywheresoftware.b4j.objects.TextFieldWrapper _txt_zinfo_call = null;
public anywheresoftware.b4j.objects.TextFieldWrapper _txt_zinfo_info = null;
public anywheresoftware.b4j.objects.ComboBoxWrapper _cmb_gma_tabelle = null;
public anywheresoftware.b4j.objects.ComboBoxWrapper _cmb_gma_ar = null;
public anywheresoftware.b4j.objects.TextFieldWrapper _txt_gma_region = null;
public anywheresoftware.b4j.objects.TextFieldWrapper _txt_gma_prefix = null;
public anywheresoftware.b4j.objects.TextFieldWrapper _txt_gpx_url = null;
public b4j.udxlog_win.main _main = null;
public b4j.udxlog_win.servicemodul _servicemodul = null;
public b4j.udxlog_win.service_zusatz_info _service_zusatz_info = null;
public b4j.udxlog_win.starter _starter = null;
public b4j.udxlog_win.get_gma_refs _get_gma_refs = null;
public b4j.udxlog_win.gpx_service _gpx_service = null;
public b4j.udxlog_win.b4xpages _b4xpages = null;
/**
 * Creates empty wrappers; LoadLayout in _b4xpage_created later attaches the layout's views to them
 * by name.
 */
public String  _class_globals() throws Exception{
_root = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_kvs = new b4j.udxlog_win.setupstore();
_varlogpfad = "";
_txt_logpfad = new anywheresoftware.b4j.objects.TextFieldWrapper();
_txt_logdatei = new anywheresoftware.b4j.objects.TextFieldWrapper();
_chk_smalllayout = new anywheresoftware.b4j.objects.CheckboxWrapper();
_box_setup_lat = new anywheresoftware.b4j.objects.TextFieldWrapper();
_box_setup_lon = new anywheresoftware.b4j.objects.TextFieldWrapper();
_rb_listen_intern = new anywheresoftware.b4j.objects.ButtonWrapper.RadioButtonWrapper();
_rb_listen_extern = new anywheresoftware.b4j.objects.ButtonWrapper.RadioButtonWrapper();
_cmb_callliste = new anywheresoftware.b4j.objects.ComboBoxWrapper();
_txt_eqsl_user_1 = new anywheresoftware.b4j.objects.TextFieldWrapper();
_txt_eqsl_pw_1 = new anywheresoftware.b4j.objects.TextFieldWrapper();
_txt_eqsl_user_2 = new anywheresoftware.b4j.objects.TextFieldWrapper();
_txt_eqsl_pw_2 = new anywheresoftware.b4j.objects.TextFieldWrapper();
_cmb_zinfo_cat = new anywheresoftware.b4j.objects.ComboBoxWrapper();
_txt_zinfo_call = new anywheresoftware.b4j.objects.TextFieldWrapper();
_txt_zinfo_info = new anywheresoftware.b4j.objects.TextFieldWrapper();
_cmb_gma_tabelle = new anywheresoftware.b4j.objects.ComboBoxWrapper();
_cmb_gma_ar = new anywheresoftware.b4j.objects.ComboBoxWrapper();
_txt_gma_region = new anywheresoftware.b4j.objects.TextFieldWrapper();
_txt_gma_prefix = new anywheresoftware.b4j.objects.TextFieldWrapper();
_txt_gpx_url = new anywheresoftware.b4j.objects.TextFieldWrapper();
return "";
}
/**
 * Opens the setup store in the data folder and sets the log folder, so that start-up can read
 * both before the page shows.
 */
public Object  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
_kvs._initialize(ba,_starter._pfad_service,"Setup.udx");
// A missing key yields "", which _setlogpfad turns into the default folder.
_setlogpfad(BA.ObjectToString(_kvs._setupkey.GetDefault((Object)("Setup_LogPfad"),(Object)(""))));
return this;
}
/**
 * An empty folder means the default <user.home>/UDXLog/Logs. The folder is created.
 */
public String  _setlogpfad(String _pfad) throws Exception{
if ((_pfad.trim()).equals("")) { 
_pfad = anywheresoftware.b4a.keywords.Common.File.Combine(anywheresoftware.b4a.keywords.Common.File.Combine(System.getProperty("user.home"),"UDXLog"),"Logs");
 };
// Surrounding blanks are dropped, e.g. "  D:\Logs " is kept as "D:\Logs".
_varlogpfad = _pfad.trim();
anywheresoftware.b4a.keywords.Common.File.MakeDir(_varlogpfad,"");
return "";
}
public String  _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root1) throws Exception{
anywheresoftware.b4j.objects.Form _form = null;
int _i = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("233816577","Setup Page Create...",0);
_root = _root1;
_root.LoadLayout("Setup",ba);
_b4xpages._settitle(this,_main._loc._localize("txt_Setup_Title"));
// The native parent can be null when the page has no form of its own, hence the check before
// sizing.
_form = _b4xpages._getnativeparent(this);
if (_form != null && _form.stage != null) { 
// 900×700 is only the first-time size; a stored position replaces it below.
_form.setWindowWidth(900);
_form.setWindowHeight(700);
// the window opens where it was closed (keys written by _formtomap_save)
if (_starter._windowposm.ContainsKey((Object)("setup_page_left"))) { 
_starter._setformfrommap(_starter._windowposm,_form,"setup_page");
 };
 };
// values of the setup store into the controls; missing keys take the readers' defaults
_txt_logpfad.setText(_varlogpfad);
_txt_logdatei.setText(BA.ObjectToString(_kvs._setupkey.GetDefault((Object)("Setup_LogDatei"),(Object)("UDXLog.db"))));
// Only a stored "1" checks the box; any other value or a missing key leaves it unchecked.
_chk_smalllayout.setChecked((BA.ObjectToString(_kvs._setupkey.GetDefault((Object)("Setup_SmallLayout"),(Object)("0")))).equals("1"));
_box_setup_lat.setText(BA.ObjectToString(_kvs._setupkey.GetDefault((Object)("Setup_Lat"),(Object)(""))));
_box_setup_lon.setText(BA.ObjectToString(_kvs._setupkey.GetDefault((Object)("Setup_Lon"),(Object)(""))));
// Extern is selected only for a stored 1; anything else selects intern, so one of the two buttons
// is always set.
if (BA.ObjectToNumber(_kvs._setupkey.GetDefault((Object)("Setup_Listen_Extern"),(Object)(0)))==1) { 
_rb_listen_extern.setSelected(anywheresoftware.b4a.keywords.Common.True);
 }else {
_rb_listen_intern.setSelected(anywheresoftware.b4a.keywords.Common.True);
 };
// IndexOf gives -1 when the stored entry is not in the list. Max clamps this to 0, so the first
// entry is chosen, e.g. for a stored value removed from the layout.
_i = _cmb_callliste.getItems().IndexOf(_kvs._setupkey.GetDefault((Object)("Setup_Pos_CallListe"),(Object)("Intern")));
_cmb_callliste.setSelectedIndex((int) (anywheresoftware.b4a.keywords.Common.Max(_i,0)));
_txt_eqsl_user_1.setText(BA.ObjectToString(_kvs._setupkey.GetDefault((Object)("eQSL_User_1"),(Object)(""))));
_txt_eqsl_pw_1.setText(BA.ObjectToString(_kvs._setupkey.GetDefault((Object)("eQSL_PW_1"),(Object)(""))));
_txt_eqsl_user_2.setText(BA.ObjectToString(_kvs._setupkey.GetDefault((Object)("eQSL_User_2"),(Object)(""))));
_txt_eqsl_pw_2.setText(BA.ObjectToString(_kvs._setupkey.GetDefault((Object)("eQSL_PW_2"),(Object)(""))));
// Preselects the first category and table, so _zinfo_cat and the list button have an item to read.
_cmb_zinfo_cat.setSelectedIndex((int) (0));
_cmb_gma_tabelle.setSelectedIndex((int) (0));
return "";
}
/**
 * Returns a resumable sub whose result tells B4XPages whether the page may close.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper _b4xpage_closerequest() throws Exception{
ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
public ResumableSub_B4XPage_CloseRequest(b4j.udxlog_win.setuppage parent) {
this.parent = parent;
}
b4j.udxlog_win.setuppage parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

// Saves the window position under the page id and answers true, so closing always proceeds.
case 0:
this.state = -1;
parent._starter._formtomap_save(parent._b4xpages._getnativeparent(parent),parent._b4xpages._getpageid(parent));
Common.ReturnFromResumableSub(this, true);
return;
            }
        }
    }
}
public String  _b4xpage_disappear() throws Exception{
// Stores the position also when the page is only hidden, so the next _b4xpage_created can restore
// it.
_starter._formtomap_save(_b4xpages._getnativeparent(this),_b4xpages._getpageid(this));
return "";
}
/**
 * Writes every setting of the page into the setup store (section "Setup").
 */
public String  _btn_save_click() throws Exception{
anywheresoftware.b4a.objects.collections.Map _m = null;
// The path is normalised first, so the store and the field both hold the folder actually used,
// with empty text giving the default.
_setlogpfad(_txt_logpfad.getText());
_txt_logpfad.setText(_varlogpfad);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
_m.Put((Object)("Setup_LogPfad"),(Object)(_varlogpfad));
_m.Put((Object)("Setup_LogDatei"),(Object)(_txt_logdatei.getText().trim()));
_m.Put((Object)("Setup_SmallLayout"),(Object)(_chk_smalllayout.getChecked()));
_m.Put((Object)("Setup_Lat"),(Object)(_box_setup_lat.getText().trim()));
_m.Put((Object)("Setup_Lon"),(Object)(_box_setup_lon.getText().trim()));
_m.Put((Object)("Setup_Listen_Extern"),(Object)(_rb_listen_extern.getSelected()));
_m.Put((Object)("Setup_Pos_CallListe"),(Object)(BA.ObjectToString(_cmb_callliste.getSelectedItem())));
_m.Put((Object)("eQSL_User_1"),(Object)(_txt_eqsl_user_1.getText().trim()));
// Passwords are stored as typed, while user names are trimmed.
_m.Put((Object)("eQSL_PW_1"),(Object)(_txt_eqsl_pw_1.getText()));
_m.Put((Object)("eQSL_User_2"),(Object)(_txt_eqsl_user_2.getText().trim()));
_m.Put((Object)("eQSL_PW_2"),(Object)(_txt_eqsl_pw_2.getText()));
// All keys go to the "Setup" section in one call.
_kvs._savesetupmap("Setup",_m);
anywheresoftware.b4a.keywords.Common.LogImpl("233882129","Setup gespeichert",0);
_xui.MsgboxAsync(ba,_main._loc._localize("txt_Setup_Saved"),_main._loc._localize("txt_Setup_Title"));
return "";
}
/**
 * Shows a file chooser; returns the chosen path, or "" when cancelled. _ext is like "*.gpx" or "".
 */
public String  _choosefile(String _title,String _dir,String _name,String _ext,boolean _save) throws Exception{
javafx.stage.FileChooser _fc = null;
java.io.File _f = null;
anywheresoftware.b4j.objects.Form _form = null;
_fc = new javafx.stage.FileChooser();
_fc.setTitle(_title);
// The start folder is used only when it exists; otherwise the chooser picks its own.
if (new java.io.File(_dir).isDirectory()) { 
_fc.setInitialDirectory(new java.io.File(_dir));
 };
if ((_name).equals("") == false) { 
_fc.setInitialFileName(_name);
 };
if ((_ext).equals("") == false) { 
// _ext serves as both the filter's description and its pattern, e.g. "*.gpx".
_fc.getExtensionFilters().add(new javafx.stage.FileChooser.ExtensionFilter(_ext,_ext));
 };
_form = _b4xpages._getnativeparent(this);
if (_save) { 
// Open or save dialog, owned by the page's form when there is one.
_f = _fc.showSaveDialog(_form == null ? null : _form.stage);
 }else {
_f = _fc.showOpenDialog(_form == null ? null : _form.stage);
 };
if (_f == null) { 
return "";
 };
return _f.getAbsolutePath();
}
public String  _zinfo_cat() throws Exception{
return BA.ObjectToString(_cmb_zinfo_cat.getSelectedItem());
}
/**
 * The answer arrives in main.get_Z_Info_Fin, which writes it into _txt_zinfo_info.
 */
public String  _btn_zinfo_get_click() throws Exception{
// Cleared first so the previous call's info does not stay visible until the answer arrives.
_txt_zinfo_info.setText("");
_service_zusatz_info._get_z_info(_zinfo_cat(),_txt_zinfo_call.getText().trim());
return "";
}
public String  _btn_zinfo_save_click() throws Exception{
_service_zusatz_info._save_z_info(_zinfo_cat(),_txt_zinfo_call.getText().trim(),_txt_zinfo_info.getText().trim());
return "";
}
/**
 * Deletes the entry stored under the base call, the key the store uses ("DL1ABC/P" → "DL1ABC").
 */
public String  _btn_zinfo_delcall_click() throws Exception{
_service_zusatz_info._deletecall(_zinfo_cat(),_servicemodul._getcall(_txt_zinfo_call.getText().trim()));
_txt_zinfo_info.setText("");
return "";
}
public void  _btn_zinfo_deldb_click() throws Exception{
ResumableSub_btn_ZInfo_DelDB_Click rsub = new ResumableSub_btn_ZInfo_DelDB_Click(this);
rsub.resume(ba, null);
}
/**
 * Asks before the whole store of the chosen category is deleted.
 */
public static class ResumableSub_btn_ZInfo_DelDB_Click extends BA.ResumableSub {
public ResumableSub_btn_ZInfo_DelDB_Click(b4j.udxlog_win.setuppage parent) {
this.parent = parent;
}
b4j.udxlog_win.setuppage parent;
String _was = "";
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
// State 3 is where the dialog answer resumes; state 1 is where it is evaluated.
this.state = 1;
_was = parent._zinfo_cat();
// The cancel text is empty, so only yes and no buttons are shown.
parent._xui.Msgbox2Async(ba,parent._main._loc._localizeparams("txt_ZInfo_DelDB_Frage",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_was)})),parent._main._loc._localize("txt_ZInfo_Title"),parent._main._loc._localize("txt_Setup_Ja"),"",parent._main._loc._localize("txt_Setup_Nein"),(javafx.scene.image.Image)(anywheresoftware.b4a.keywords.Common.Null));
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", ba, this, null);
this.state = 3;
return;
case 3:
this.state = 1;
// The dialog response code; case 1 then compares it with Positive.
_result = (Integer) result[0];
if (true) break;

case 1:
this.state = -1;
// Only the positive answer deletes; no, or closing the dialog, keeps the store.
if (_result==parent._xui.DialogResponse_Positive) { 
parent._service_zusatz_info._deletedb(_was);
parent._txt_zinfo_info.setText("");
anywheresoftware.b4a.keywords.Common.LogImpl("233947660","Speicher gelöscht: "+_was,0);
 }if (true) break;

            }
        }
    }
}
public String  _btn_zinfo_export_click() throws Exception{
String _was = "";
String _pfad = "";
_was = _zinfo_cat();
// Proposes "<category>.txt" in the log folder, e.g. "SOTA.txt" when that category is chosen.
_pfad = _choosefile(_main._loc._localize("txt_ZInfo_Export_Datei"),_varlogpfad,_was+".txt","",anywheresoftware.b4a.keywords.Common.True);
if ((_pfad).equals("")) { 
return "";
 };
// The chosen path is split into folder and file name; the returned boolean selects the success or
// error message.
if (_service_zusatz_info._export(_was,anywheresoftware.b4a.keywords.Common.File.GetFileParent(_pfad),anywheresoftware.b4a.keywords.Common.File.GetName(_pfad))) { 
_xui.MsgboxAsync(ba,_main._loc._localizeparams("txt_ZInfo_Export_OK",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_pfad)})),_main._loc._localize("txt_ZInfo_Title"));
 }else {
_xui.MsgboxAsync(ba,_main._loc._localize("txt_ZInfo_Export_Err"),_main._loc._localize("txt_ZInfo_Title"));
 };
return "";
}
/**
 * The counts arrive in Z_Info_Service_Import_Fin.
 */
public String  _btn_zinfo_import_click() throws Exception{
String _pfad = "";
_pfad = _choosefile(_main._loc._localize("txt_ZInfo_Import_Datei"),_varlogpfad,"","",anywheresoftware.b4a.keywords.Common.False);
if ((_pfad).equals("")) { 
return "";
 };
// Done from the page only; the result counts arrive later in _z_info_service_import_fin.
_service_zusatz_info._import(_zinfo_cat(),anywheresoftware.b4a.keywords.Common.File.GetFileParent(_pfad),anywheresoftware.b4a.keywords.Common.File.GetName(_pfad));
return "";
}
public String  _z_info_service_import_fin(int _good,int _bad) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("234013185","Import: "+BA.NumberToString(_good)+" / "+BA.NumberToString(_bad),0);
// Good and bad counts fill the localized message, e.g. "12 / 3".
_xui.MsgboxAsync(ba,_main._loc._localizeparams("txt_ZInfo_Import_Fin",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_good),(Object)(_bad)})),_main._loc._localize("txt_ZInfo_Title"));
return "";
}
/**
 * The selection list arrives in GetDatenDB_AR_List_Fin.
 */
public String  _btn_gma_liste_click() throws Exception{
// The selected table name chooses which selection list is fetched.
_get_gma_refs._cota_lh_get_ar(BA.ObjectToString(_cmb_gma_tabelle.getSelectedItem()));
return "";
}
public String  _getdatendb_ar_list_fin(boolean _success,anywheresoftware.b4a.objects.collections.List _liste) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("234078721","AR Liste: "+BA.ObjectToString(_success)+", "+BA.NumberToString(_liste.getSize()),0);
// The list callback ends the progress dialog the request opened.
_servicemodul._progdiagalt_off();
_cmb_gma_ar.getItems().Clear();
// The old entries are replaced, so a failed fetch leaves the combo holding only what it delivered.
_cmb_gma_ar.getItems().AddAll(_liste);
// A failure or an empty list both show the error message and leave nothing selected.
if (_success && _liste.getSize()>0) { 
_cmb_gma_ar.setSelectedIndex((int) (0));
 }else {
_xui.MsgboxAsync(ba,_main._loc._localize("txt_GMA_Liste_Err"),_main._loc._localize("txt_GMA_Title"));
 };
return "";
}
/**
 * The chosen entry of the selection list, "" when none is chosen (the user is told).
 */
public String  _gma_auswahl() throws Exception{
String _s = "";
// Index -1 means nothing is chosen, as after an empty list.
if (_cmb_gma_ar.getSelectedIndex()<0) { 
_xui.MsgboxAsync(ba,_main._loc._localize("txt_GMA_Auswahl"),_main._loc._localize("txt_GMA_Title"));
return "";
 };
_s = BA.ObjectToString(_cmb_gma_ar.getSelectedItem()).trim();
return _s;
}
public String  _btn_gma_cota_click() throws Exception{
String _dxcc = "";
_dxcc = _gma_auswahl();
if ((_dxcc).equals("") == false) { 
_get_gma_refs._cota_update(_dxcc);
 };
return "";
}
public String  _btn_gma_lh_click() throws Exception{
String _dxcc = "";
_dxcc = _gma_auswahl();
if ((_dxcc).equals("") == false) { 
_get_gma_refs._lh_update(_dxcc);
 };
return "";
}
/**
 * MILLS takes "dxcc<separator>region" when a region is given; the separator is
 * starter._liste_gma_ar_trenner without its regex escapes.
 */
public String  _btn_gma_mills_click() throws Exception{
String _dxcc = "";
_dxcc = _gma_auswahl();
if ((_dxcc).equals("")) { 
return "";
 };
if ((_txt_gma_region.getText().trim()).equals("") == false) { 
// The selected entry and the region are joined with the separator. With " - " from main, entry
// "DL" and region "NI" give "DL - NI".
_dxcc = _dxcc+_starter._liste_gma_ar_trenner.replace("\\","")+_txt_gma_region.getText().trim();
 };
_get_gma_refs._mills_update(_dxcc);
return "";
}
/**
 * Downloads the summits of a prefix ("DM/BW") through gpx_service.
 */
public String  _btn_gma_prefix_click() throws Exception{
String _ref = "";
// Upper-casing makes "dm/bw" the same request as "DM/BW".
_ref = _txt_gma_prefix.getText().trim().toUpperCase();
if ((_ref).equals("")) { 
_xui.MsgboxAsync(ba,_main._loc._localize("txt_GMA_Prefix_Leer"),_main._loc._localize("txt_GMA_Title"));
return "";
 };
// Download by prefix and GPX file parsing use the same service; _dowhat and its target fields are
// set before it is started.
_gpx_service._dowhat = "Download";
_gpx_service._gpx_target_neu = _ref;
_gpx_service._service_start();
return "";
}
public String  _btn_gpx_datei_click() throws Exception{
String _pfad = "";
_pfad = _choosefile(_main._loc._localize("txt_Setup_GPX_Datei"),_varlogpfad,"","*.gpx",anywheresoftware.b4a.keywords.Common.False);
if ((_pfad).equals("")) { 
return "";
 };
_gpx_service._dowhat = "Parse";
// The chosen file is handed over as folder and name.
_gpx_service._parsfile_pfad = anywheresoftware.b4a.keywords.Common.File.GetFileParent(_pfad);
_gpx_service._parsfile_datei = anywheresoftware.b4a.keywords.Common.File.GetName(_pfad);
_gpx_service._service_start();
return "";
}
public String  _btn_gpx_url_click() throws Exception{
String _url = "";
_url = _txt_gpx_url.getText().trim();
if ((_url).equals("")) { 
_xui.MsgboxAsync(ba,_main._loc._localize("txt_Setup_GPX_URL_Leer"),_main._loc._localize("txt_GMA_Title"));
return "";
 };
// The URL download sets _gpx_target and calls _startdownload, not _service_start.
_gpx_service._gpx_target = _url;
_gpx_service._startdownload();
return "";
}
/**
 * End of every GMA and GPX download or import: closes the progress dialogs and tells the result.
 */
public String  _gpx_service_fin(boolean _success,String _text) throws Exception{
String _msg = "";
anywheresoftware.b4a.keywords.Common.LogImpl("234209793","GPX_Service_Fin: "+BA.ObjectToString(_success)+" "+_text,0);
// the download timer of gpx_service would open the dialog again with its last text
_gpx_service._endtimer();
_servicemodul._progdiagalt_off();
if (_success) { 
_msg = _main._loc._localize("txt_Setup_Fin_OK");
 }else {
_msg = _main._loc._localize("txt_Setup_Fin_Err");
 };
// Service details go on a new line under the OK or error text.
if ((_text).equals("") == false) { 
_msg = _msg+anywheresoftware.b4a.keywords.Common.CRLF+_text;
 };
_xui.MsgboxAsync(ba,_msg,_main._loc._localize("txt_GMA_Title"));
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Stores the sender so Sender works inside the called sub.
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
	return _b4xpage_created((B4XViewWrapper) args[0]);
// Only B4XPAGE_CREATED is dispatched here; other names return SubNotFound, so the caller falls
// back to the subs in htSubs.
return BA.SubDelegator.SubNotFound;
}
}
