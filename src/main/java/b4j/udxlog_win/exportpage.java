/*
 * Collects the inputs for a map export: the log files from a multi-file dialog, an output folder
 * from a JavaFX DirectoryChooser, a name suffix and whether the log filter applies. The export
 * button checks that files and an existing folder were chosen, copies the choices into karte's
 * static fields, disables itself and starts karte's service. Later, karte calls exportkarte_fin,
 * which enables the button again and shows the result text both in the page and in a message box.
 * The window position is stored by page id when the page disappears or asks to close.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * B4XPage "Export Page": exports the summits of the chosen log files as two maps (karte). The
 * choices go into karte._listedatein, _ordner, _nameadd and _filter; karte reports back through
 * ExportKarte_Fin.
 */
public class exportpage extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	/**
	 * Static, so all instances share the sub table that the first instance loads.
	 */
	public static HashMap<String, Method> htSubs;

	private void innerInitialize(BA _ba) throws Exception {
		if (ba == null) {
			ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.exportpage", this);
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
			ba.htSubs = htSubs;
		}
		// In shell mode, _class_globals is invoked by reflection instead of being raised as an
		// event.
		if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", exportpage.class).invoke(this, new Object[] {null});
		} else
			ba.raiseEvent2(null, true, "class_globals", false);
	}

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _root = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public anywheresoftware.b4j.objects.Form _form = null;
public anywheresoftware.b4j.objects.ButtonWrapper _btn_dateien = null;
public anywheresoftware.b4j.objects.ButtonWrapper _btn_ordner = null;
public anywheresoftware.b4j.objects.ButtonWrapper _btn_export = null;
public anywheresoftware.b4j.objects.TextAreaWrapper _txt_dateien = null;
public anywheresoftware.b4j.objects.TextFieldWrapper _txt_ordner = null;
public anywheresoftware.b4j.objects.TextFieldWrapper _txt_nameadd = null;
public anywheresoftware.b4j.objects.CheckboxWrapper _chk_filter = null;
public anywheresoftware.b4j.objects.TextAreaWrapper _txt_ergebnis = null;

public String  _class_globals() throws Exception{
_root = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_form = new anywheresoftware.b4j.objects.Form();
_btn_dateien = new anywheresoftware.b4j.objects.ButtonWrapper();
_btn_ordner = new anywheresoftware.b4j.objects.ButtonWrapper();
_btn_export = new anywheresoftware.b4j.objects.ButtonWrapper();
_txt_dateien = new anywheresoftware.b4j.objects.TextAreaWrapper();
_txt_ordner = new anywheresoftware.b4j.objects.TextFieldWrapper();
_txt_nameadd = new anywheresoftware.b4j.objects.TextFieldWrapper();
_chk_filter = new anywheresoftware.b4j.objects.CheckboxWrapper();
_txt_ergebnis = new anywheresoftware.b4j.objects.TextAreaWrapper();
return "";
}
public Object  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return this;
}
/**
 * The output folder starts as the log folder; the chosen files start empty.
 */
public String  _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root1) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("232047105","=== Export Created ===",0);
_root = _root1;
_root.LoadLayout("Export",ba);
b4xpages._settitle(this,main._loc._localize("txt_exp_title"));
_form = b4xpages._getnativeparent(this);
_form.setIcon(JFX.LoadImage(File.getDirAssets(),"logo.png").getObject());
// The stored position is looked up under the page id with spaces replaced by underscores, so
// "Export Page" becomes "Export_Page".
starter._setformfrommap(starter._windowposm,_form,b4xpages._getpageid(this).replace(" ","_"));
_txt_ordner.setText(main._setuppage._varlogpfad);
// Emptied on every creation, so an export without a new file choice is refused by the size check
// in _btn_export_click.
karte._listedatein.Initialize();
return "";
}
public String  _b4xpage_disappear() throws Exception{
starter._formtomap_save(b4xpages._getnativeparent(this),b4xpages._getpageid(this));
return "";
}
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _b4xpage_closerequest() throws Exception{
ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * Saves the window position in state 0, sets state to -1 and returns True so the page may close. A
 * resume in state -1 completes with null instead.
 */
public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
public ResumableSub_B4XPage_CloseRequest(b4j.udxlog_win.exportpage parent) {
this.parent = parent;
}
b4j.udxlog_win.exportpage parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = -1;
starter._formtomap_save(b4xpages._getnativeparent(parent),b4xpages._getpageid(parent));
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);
return;

default:
continue;
            }
        }
    }
}
/**
 * Log files to export: each entry of karte._listedatein is file name -> {folder, file}.
 */
public String  _btn_dateien_click() throws Exception{
List _l = null;
String _voll = "";
StringBuilderWrapper _sb = null;
// The dialog starts in the log folder and offers "db" files.
_l = servicemodul._browse_file_multi(main._setuppage._varlogpfad,"db",_form);
// A cancelled or empty choice returns early, so the previous selection stays in place.
if (_l.IsInitialized()==anywheresoftware.b4a.keywords.Common.False || _l.getSize()==0) { 
return "";};
karte._listedatein.Initialize();
_sb = new StringBuilderWrapper();
_sb.Initialize();
for (int _i = 0; _i <= _l.getSize()-1; _i++) {
_voll = BA.ObjectToString(_l.Get(_i));
// Keyed by file name only, so two files with the same name in different folders keep one entry,
// the later one: a/x.db and b/x.db leave {b, x.db}.
karte._listedatein.Put((Object)(File.GetName(_voll)),(Object)(new String[]{File.GetFileParent(_voll),File.GetName(_voll)}));
_sb.Append(_voll).Append("\n");
}
_txt_dateien.setText(_sb.ToString());
return "";
}
public String  _btn_ordner_click() throws Exception{
javafx.stage.DirectoryChooser _dc = null;
java.io.File _f = null;
_dc = new javafx.stage.DirectoryChooser();
_dc.setTitle(main._loc._localize("txt_exp_ordner"));
// Exists with an empty name checks the folder itself. The dialog only starts there when the folder
// exists.
if (File.Exists(_txt_ordner.getText(),"")) { 
_dc.setInitialDirectory(new java.io.File(_txt_ordner.getText()));};
// showDialog returns null on cancel, and the folder field is then left as it was.
_f = _dc.showDialog(_form.stage);
if (_f!=null) { 
_txt_ordner.setText(_f.getPath());};
return "";
}
/**
 * Starts the export. The current filter is taken without a trailing GROUP BY, because karte
 * appends it to a WHERE clause that is followed by its own GROUP BY.
 */
public String  _btn_export_click() throws Exception{
// Both checks show a message and return before any karte field is written.
if (karte._listedatein.getSize()==0) { 
B4XViewWrapper.XUI.MsgboxAsync(ba,main._loc._localize("txt_exp_keinedatei"),main._loc._localize("txt_exp_title"));
return "";};
if (File.Exists(_txt_ordner.getText(),"")==anywheresoftware.b4a.keywords.Common.False) { 
B4XViewWrapper.XUI.MsgboxAsync(ba,main._loc._localize("txt_exp_keinordner"),main._loc._localize("txt_exp_title"));
return "";};
karte._ordner = _txt_ordner.getText();
karte._nameadd = _txt_nameadd.getText().trim();
if (_chk_filter.getChecked()) { 
// Case-insensitive, and only at the very end with the whitespace around it: "Band='20m' GROUP by
// vomBerg,zumBerg" becomes "Band='20m'".
karte._filter = starter._varfilter.replaceAll("(?i)\\s*GROUP by vomBerg,zumBerg\\s*$","");
 }else {
// An empty filter tells karte to export without any restriction.
karte._filter = "";
 };
anywheresoftware.b4a.keywords.Common.LogImpl("232112653","Export: "+karte._ordner+", "+karte._nameadd+", "+karte._filter,0);
// Disabled until exportkarte_fin runs, so a second export cannot start while one is running.
_btn_export.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_txt_ergebnis.setText(main._loc._localize("txt_exp_laeuft"));
karte._service_start();
return "";
}
/**
 * Result of karte: the written files and the number of activated and worked summits.
 */
public String  _exportkarte_fin(boolean _success) throws Exception{
StringBuilderWrapper _sb = null;
Object _key = null;
// Enabled again on both success and failure.
_btn_export.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_sb = new StringBuilderWrapper();
_sb.Initialize();
if (_success) { 
_sb.Append(main._loc._localize("txt_exp_ok"));
 }else {
_sb.Append(main._loc._localize("txt_exp_err"));
 };
_sb.Append("\n\n").Append(main._loc._localize("txt_exp_ordner")).Append(": ").Append(karte._ordner);
// Each written file goes on its own indented line below the output folder.
for (int _i = 0; _i <= karte._expfiles.getSize()-1; _i++) {
_sb.Append("\n  ").Append(BA.ObjectToString(karte._expfiles.Get(_i)));
}
_sb.Append("\n");
for (int _i = 0; _i <= karte._sumexport.getSize()-1; _i++) {
_key = karte._sumexport.GetKeyAt(_i);
// Each label is the localized text of "txt_exp_" plus the map key, followed by that key's value.
_sb.Append("\n").Append(main._loc._localize("txt_exp_"+BA.ObjectToString(_key))).Append(": ").Append(BA.ObjectToString(karte._sumexport.GetValueAt(_i)));
}
_txt_ergebnis.setText(_sb.ToString());
// The same text goes both into the result area and into the message box.
B4XViewWrapper.XUI.MsgboxAsync(ba,_sb.ToString(),main._loc._localize("txt_exp_title"));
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
