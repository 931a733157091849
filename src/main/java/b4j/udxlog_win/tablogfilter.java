/*
 * Runs a filter page for the log table. Combo boxes are filled with the distinct values of the
 * table's columns, the user's choices are turned into a SQL condition string, and that string is
 * handed to the log view page. The condition is stored in starter._varfilter, and _gen_filter
 * rebuilds it from the current combo selections each time a list is refilled, so every list is
 * narrowed by the choices already made. Selections are mirrored in three maps: _filtersi holds the
 * last generated state, _mapfilter holds a snapshot taken before a date change, and _spn_merker
 * holds keys that force a selection to stay listed. The page must first pass through
 * B4XPage_Created, which loads the layout and initializes the maps; only then should
 * _logfiltereinstellen fill the lists and restore earlier choices, after which the
 * selection-change events keep the lists in step.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.CheckboxWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.SQL;

import b4j.example.cssutils;
import b4j.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class tablogfilter extends B4AClass.ImplB4AClass implements BA.SubDelegator{
	/**
	 * Table of sub methods, filled on the first initialization by reflection over this class and
	 * then shared by every instance, so later instances skip the reflection scan.
	 */
	public static HashMap<String, Method> htSubs;
    /**
     * Builds the FxBA context only once per instance, because ba stays non-null after the first
     * call, and then runs _class_globals to create every field wrapper.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.tablogfilter", this);
            // Only the first instance in the process loads the sub table; later instances copy the
            // static reference into their own ba.
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
            
        }
        // In shell mode _class_globals is invoked directly by reflection with a null argument;
        // otherwise it is raised as the class_globals event. Either way the fields exist before
        // any other sub runs.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", tablogfilter.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Replaced by the view passed to B4XPage_Created; the layout is loaded into it, and it is the
 * parent for the help dialog.
 */
public B4XViewWrapper _root = null;
public B4XViewWrapper.XUI _xui = null;
public JFX _fx = null;
/**
 * Field combo boxes bound by the loaded layout. After fill_spinner_filter each list starts with an
 * empty entry at index 0, which stands for no filter on that column.
 */
public b4xcombobox _spn_vomberg = null;
public b4xcombobox _spn_zumberg = null;
public b4xcombobox _spn_band = null;
public b4xcombobox _spn_mode = null;
/**
 * _spn_flt_von holds the comparison used for the start date ("=" or ">="), and _spn_flt_bis holds
 * the one for the end date ("=" or "<="). Both item lists are set in B4XPage_Created.
 */
public b4xcombobox _spn_flt_von = null;
public b4xcombobox _spn_flt_bis = null;
public anywheresoftware.b4j.objects.ButtonWrapper _btn_ed_today = null;
public anywheresoftware.b4j.objects.ButtonWrapper _btn_ed_actberg = null;
public anywheresoftware.b4j.objects.LabelWrapper _lbl_bzb_filter = null;
public anywheresoftware.b4j.objects.ButtonWrapper _btn_bzb_filter_hlp = null;
public anywheresoftware.b4j.objects.LabelWrapper _lbl_ed_gma_upload = null;
public anywheresoftware.b4j.objects.ButtonWrapper _btn_gma_upload_hlp = null;
public anywheresoftware.b4j.objects.LabelWrapper _lbl_ed_qsl_send = null;
public anywheresoftware.b4j.objects.CheckboxWrapper _chk_flt_qsl_rcvd = null;
public anywheresoftware.b4j.objects.ButtonWrapper _btn_anwenden = null;
/**
 * Checked only in fill_spinner_filter: a key "ed_<field>" or "m_<field>" for vomBerg, zumBerg,
 * Call or Band forces that field's current selection to stay in its refilled list.
 */
public Map _spn_merker = null;
/**
 * Selections captured by the last _gen_filter call, keyed by column name plus flt_von, flt_bis,
 * BzB, GMA_UP and QSL_Send. The first three of these last five hold text, the other three hold
 * indexes. It is re-initialized on every _gen_filter call.
 */
public Map _filtersi = null;
/**
 * Localized placeholder from "txt_leer". When selected, it produces the condition "<field> =''".
 * It is loaded in _logfiltereinstellen, so it stays an empty string until that runs.
 */
public String _vartxtleer = "";
/**
 * Localized placeholder from "txt_nicht_leer". When selected, it produces "<field> <>''". Like
 * _vartxtleer, it is empty until _logfiltereinstellen runs.
 */
public String _vartxtnichtleer = "";
public anywheresoftware.b4j.objects.ButtonWrapper _btn_cancel = null;
public b4xcombobox _spn_datum = null;
public b4xcombobox _spn_bisdatum = null;
public b4xcombobox _spn_call = null;
/**
 * The BzB, GMA upload and QSL send combos get no items from this class. _gen_filter reads the
 * first two by index only, and reads the QSL send combo by both index and text.
 */
public b4xcombobox _spn_bzb_filter = null;
public b4xcombobox _spn_gma_upload = null;
public b4xcombobox _spn_flt_qsl_send = null;
/**
 * Decide whether the Datum lists are sorted ascending (_rb_sortdate_1 selected) or descending; any
 * change refills all lists.
 */
public anywheresoftware.b4j.objects.ButtonWrapper.RadioButtonWrapper _rb_sortdate_1 = null;
public anywheresoftware.b4j.objects.ButtonWrapper.RadioButtonWrapper _rb_sortdate_2 = null;
/**
 * Written by _warncangedate before a date change, read by _resetspinner to restore the other
 * selections, and cleared after the Datum spinner has been refilled.
 */
public Map _mapfilter = null;
public anywheresoftware.b4j.objects.ButtonWrapper _btn_clearfilter = null;
/**
 * Minimum window height and width for the chosen layout, set in B4XPage_Created and enforced again
 * in _b4xpage_resize.
 */
public int _h = 0;
public int _w = 0;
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

/**
 * Appends the wildcard "*" and the two placeholder entries to a combo's items, then reselects the
 * previously selected text. For example, items ["", "A", "B"] with "B" selected become ["", "A",
 * "B", "*", leer, nicht leer], and "B" is reselected at index 2.
 */
public String  _addspinnerdefault(b4xcombobox _spinner) throws Exception{
String _tmp = "";
anywheresoftware.b4a.objects.collections.List _li = null;
anywheresoftware.b4a.keywords.Common.LogImpl("2119144449","addSpinnerDefault",0);
_li = new anywheresoftware.b4a.objects.collections.List();
_li.Initialize();
_tmp = "";
// With an empty list or no selection, _tmp stays "", so the blank entry at index 0 is reselected
// afterwards if the list has one.
if (_spinner._getsize()>0 && _spinner._getselectedindex()>=0) { 
_tmp = _spinner._getselecteditem();
};
for (int _j = 0; _j <= _spinner._getsize()-1; _j++) {
_li.Add(_spinner._getitem(_j));
}
// Each default is added only when missing, so calling this again after a refill that kept a
// placeholder selection does not create duplicates.
if (_li.IndexOf((Object)("*"))<0) { 
_li.Add((Object)("*"));
};
if (_li.IndexOf((Object)(_vartxtleer))<0) { 
_li.Add((Object)(_vartxtleer));
};
if (_li.IndexOf((Object)(_vartxtnichtleer))<0) { 
_li.Add((Object)(_vartxtnichtleer));
};
_spinner._setitems(_li);
// Replacing the items loses the selection, so it is restored by text; any failure is logged and
// leaves the combo as it is.
try {
_spinner._setselectedindex(_spinner._indexof(_tmp));
} 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("2119144477",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
return "";
}
/**
 * Lifecycle callbacks here only log the page id, except Disappear, which also saves the form
 * position.
 */
public String  _b4xpage_appear() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("2120717313","Page: "+b4xpages._getpageid(this)+" Appear",0);
return "";
}
public String  _b4xpage_background() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("2120848385","Page: "+b4xpages._getpageid(this)+" Background",0);
return "";
}
/**
 * Starts the close-request coroutine and returns its wrapper, so the page framework can wait for
 * the Boolean that decides whether the page closes.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _b4xpage_closerequest() throws Exception{
ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
public ResumableSub_B4XPage_CloseRequest(b4j.udxlog_win.tablogfilter parent) {
this.parent = parent;
}
b4j.udxlog_win.tablogfilter parent;

@Override
public void resume(BA ba, Object[] result) throws Exception {

        // Single-step state machine: state 0 does all the work and returns True, and state -1
        // returns null if the coroutine is resumed again.
        while (true) {
            switch (state) {
                case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = -1;
anywheresoftware.b4a.keywords.Common.LogImpl("2120979457","Page: "+b4xpages._getpageid(parent)+" CloseRequest",0);
// Passes the native form and this page's id to starter._formtomap_save before closing, so the
// window geometry can be restored later through starter._setformfrommap.
starter._formtomap_save(b4xpages._getnativeparent(parent),b4xpages._getpageid(parent));
// allow the page to close
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);
return;

default:
continue;
            }
        }
    }
}
/**
 * Sets up the page once when it is created. It sets the window icon, loads the small or normal
 * layout, restores the stored window position, grows the window to the layout's minimum size, and
 * initializes the maps and comparison combos that later subs depend on.
 */
public String  _b4xpage_created(B4XViewWrapper _rootview) throws Exception{
Form _form = null;
boolean _resized = false;
anywheresoftware.b4a.keywords.Common.LogImpl("2118947841","=== TabLogFilter Created ===",0);
_root = _rootview;
b4xpages._getnativeparent(this);
_form = b4xpages._getnativeparent(this);
_form.setIcon(JFX.LoadImage(File.getDirAssets(),"logo.png").getObject());
// The main page's setup flag is compared as text: "1" selects the LogFilter_small layout with a
// 520 x 590 minimum, and any other value selects LogFilter with 550 x 670.
if ((b4xpages._mainpage()._setup_smalllayout).equals(BA.NumberToString(1))) { 
_w = (int) (520);
_h = (int) (590);
_root.LoadLayout("LogFilter_small",ba);
 }else {
_w = (int) (550);
_h = (int) (670);
_root.LoadLayout("LogFilter",ba);
 };
// Window geometry is restored from starter._windowposm under the key "logfilter" before the
// minimum-size check, so a stored size smaller than the layout is corrected right after.
starter._setformfrommap(starter._windowposm,_form,"logfilter");
anywheresoftware.b4a.keywords.Common.LogImpl("2118947861","Setze auf.... "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_w))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_h))+"",0);
// enlarge the window to the minimum size of the layout
_resized = false;
// For example, a restored width of 400 with _w = 550 sets the width to 550 and marks the window as
// resized; height is checked independently.
if (_form.getWindowWidth()<_w) { 
_form.setWindowWidth(_w);
_resized = true;
 };
if (_form.getWindowHeight()<_h) { 
_form.setWindowHeight(_h);
_resized = true;
 };
// After an enlargement the resize handler runs once by hand, and the root view is stretched to the
// new window size so the layout fills it.
if (_resized) { 
_b4xpage_resize((int) _form.getWindowWidth(),(int) _form.getWindowHeight());
_root.setWidth(_form.getWindowWidth());
_root.setHeight(_form.getWindowHeight());
 };
// The maps must be initialized here, because fill_spinner_filter and _logfiltereinstellen read
// them and class_globals only created uninitialized wrappers.
_spn_merker.Initialize();
_filtersi.Initialize();
// Index 0 is "=" in both comparison lists; _btn_clearfilter_click and _logfiltereinstellen rely on
// that when they select index 0 for the start date.
_spn_flt_von._setitems(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"=",">="}));
_spn_flt_bis._setitems(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"=","<="}));
anywheresoftware.b4a.keywords.Common.LogImpl("2118947887","=== TabLogFilter Created finish ===",0);
return "";
}
/**
 * Saves the window geometry whenever the page is hidden, not only on close.
 */
public String  _b4xpage_disappear() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("2120913921","Page: "+b4xpages._getpageid(this)+" Disappear",0);
starter._formtomap_save(b4xpages._getnativeparent(this),b4xpages._getpageid(this));
return "";
}
public String  _b4xpage_foreground() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("2120782849","Page: "+b4xpages._getpageid(this)+" Foreground",0);
return "";
}
/**
 * Clamps the window to the layout minimum, _w by _h. Sizes at or above the minimum are left alone,
 * and each dimension is checked separately.
 */
public String  _b4xpage_resize(int _width,int _height) throws Exception{
Form _form = null;
anywheresoftware.b4a.keywords.Common.LogImpl("2121044993","=> Resize Export: "+BA.NumberToString(_width)+", "+BA.NumberToString(_height),0);
_form = b4xpages._getnativeparent(this);
// keep the window at least at the layout size
if (_height<_h) { 
_form.setWindowHeight(_h);};
if (_width<_w) { 
_form.setWindowWidth(_w);};
return "";
}
/**
 * Applies the filter: the condition string must be rebuilt first, because the log view reads
 * starter._varfilter when its filter switch is turned on.
 */
public String  _btn_anwenden_click() throws Exception{
_gen_filter((byte) (0));
main._page_logview._switch_filter._setvalue(anywheresoftware.b4a.keywords.Common.True);
main._page_logview._filter_on_off(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Shows the localized BzB help texts in an HTML message box and waits for it to close. The
 * returned value is stored but not acted on.
 */
public void  _btn_bzb_filter_hlp_click() throws Exception{
ResumableSub_btn_BzB_Filter_Hlp_Click rsub = new ResumableSub_btn_BzB_Filter_Hlp_Click(this);
rsub.resume(ba, null);
}
public static class ResumableSub_btn_BzB_Filter_Hlp_Click extends BA.ResumableSub {
public ResumableSub_btn_BzB_Filter_Hlp_Click(b4j.udxlog_win.tablogfilter parent) {
this.parent = parent;
}
b4j.udxlog_win.tablogfilter parent;
anywheresoftware.b4a.objects.collections.List _liste = null;
int _complete = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception {

        while (true) {
            switch (state) {
                case -1:
return;

// Each help row is a two-element array of the localized text and "-", the row format passed to
// servicemodul._msgbox_html.
case 0:
this.state = -1;
_liste = new anywheresoftware.b4a.objects.collections.List();
_liste.Initialize();
_liste.Add((Object)(new String[]{main._loc._localize("txt_BzB_hlp_1"),"-"}));
_liste.Add((Object)(new String[]{main._loc._localize("txt_BzB_hlp_2"),"-"}));
_liste.Add((Object)(new String[]{main._loc._localize("txt_BzB_hlp_3"),"-"}));
_liste.Add((Object)(new String[]{main._loc._localize("txt_BzB_hlp_4"),"-"}));
// WaitFor registers this coroutine for the "complete" event of the dialog; state 1 is the resume
// point that receives the result.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, servicemodul._msgbox_html(_liste,main._loc._localize("txt_BzB_lbl")+" "+main._loc._localize("txt_menue_4"),"o.K.","","","",parent._root));
this.state = 1;
return;

case 1:
this.state = -1;
_complete = (Integer) result[0];
continue;

default:
continue;
            }
        }
    }
}
/**
 * Empty handler for the "complete" event name used by the WaitFor calls in this class.
 */
public void  _complete(int _complete) throws Exception{
}
/**
 * Closes the page without generating a filter, so starter._varfilter keeps whatever the last
 * _gen_filter call produced.
 */
public String  _btn_cancel_click() throws Exception{
b4xpages._closepage(this);
return "";
}
/**
 * Clears every selection, including both dates, then rebuilds the condition string from the
 * cleared state. Unlike the apply button, it does not switch the log view's filter.
 */
public String  _btn_clearfilter_click() throws Exception{
_killspinner();
_spn_datum._setselectedindex((int) (-1));
_spn_bisdatum._setselectedindex((int) (-1));
_spn_flt_bis._setselectedindex((int) (-1));
// The start-date comparison goes back to "=" at index 0, while the end-date comparison is cleared
// to -1, which _gen_filter also treats as "=".
_spn_flt_von._setselectedindex((int) (0));
_gen_filter((byte) (0));
return "";
}
/**
 * Selects the entry equal to the main page's current vomBerg label text; if it is not listed, the
 * index passed is whatever _indexof returns for a miss.
 */
public String  _btn_ed_actberg_click() throws Exception{
_spn_vomberg._setselectedindex(_spn_vomberg._indexof(b4xpages._mainpage()._lbl_vomberg.getText()));
return "";
}
/**
 * Selects the entry equal to the main page's current date label text, which assumes the Datum list
 * holds dates in the same displayed form.
 */
public String  _btn_ed_today_click() throws Exception{
_spn_datum._setselectedindex(_spn_datum._indexof(b4xpages._mainpage()._lbl_datum.getText()));
return "";
}
/**
 * Joins four localized help strings with line breaks into one non-blocking message box.
 */
public String  _btn_gma_upload_hlp_click() throws Exception{
B4XViewWrapper.XUI.MsgboxAsync(ba,""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",main._loc._localize("txt_Exp_GMA_hlp"))+"\n"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",main._loc._localize("txt_Exp_GMA_hlp_1"))+"\n"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",main._loc._localize("txt_Exp_GMA_hlp_2"))+"\n"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",main._loc._localize("txt_Exp_GMA_hlp_3"))+"\n",main._loc._localize("txt_menue_4"));
return "";
}
/**
 * Creates a fresh, uninitialized wrapper for every field. The layout loaded in B4XPage_Created
 * binds the real views, and the maps are initialized there as well.
 */
public String  _class_globals() throws Exception{
_root = new B4XViewWrapper();
_xui = new B4XViewWrapper.XUI();
_fx = new JFX();
_spn_vomberg = new b4xcombobox();
_spn_zumberg = new b4xcombobox();
_spn_band = new b4xcombobox();
_spn_mode = new b4xcombobox();
_spn_flt_von = new b4xcombobox();
_spn_flt_bis = new b4xcombobox();
_btn_ed_today = new anywheresoftware.b4j.objects.ButtonWrapper();
_btn_ed_actberg = new anywheresoftware.b4j.objects.ButtonWrapper();
_lbl_bzb_filter = new anywheresoftware.b4j.objects.LabelWrapper();
_btn_bzb_filter_hlp = new anywheresoftware.b4j.objects.ButtonWrapper();
_lbl_ed_gma_upload = new anywheresoftware.b4j.objects.LabelWrapper();
_btn_gma_upload_hlp = new anywheresoftware.b4j.objects.ButtonWrapper();
_lbl_ed_qsl_send = new anywheresoftware.b4j.objects.LabelWrapper();
_chk_flt_qsl_rcvd = new anywheresoftware.b4j.objects.CheckboxWrapper();
_btn_anwenden = new anywheresoftware.b4j.objects.ButtonWrapper();
_spn_merker = new anywheresoftware.b4a.objects.collections.Map();
_filtersi = new anywheresoftware.b4a.objects.collections.Map();
_vartxtleer = "";
_vartxtnichtleer = "";
_btn_cancel = new anywheresoftware.b4j.objects.ButtonWrapper();
_spn_datum = new b4xcombobox();
_spn_bisdatum = new b4xcombobox();
_spn_call = new b4xcombobox();
_spn_bzb_filter = new b4xcombobox();
_spn_gma_upload = new b4xcombobox();
_spn_flt_qsl_send = new b4xcombobox();
_rb_sortdate_1 = new anywheresoftware.b4j.objects.ButtonWrapper.RadioButtonWrapper();
_rb_sortdate_2 = new anywheresoftware.b4j.objects.ButtonWrapper.RadioButtonWrapper();
// keeps the previous selections for resetting
_mapfilter = new anywheresoftware.b4a.objects.collections.Map();
_btn_clearfilter = new anywheresoftware.b4j.objects.ButtonWrapper();
_h = 0;
_w = 0;
return "";
}
/**
 * Refills one combo with the distinct values of column _spin1_n from table "log", restricted by
 * the current condition string, and keeps or restores the previous selection by text. The _upper
 * flag makes the query return the uppercased values.
 */
public String  _fill_spinner_filter(SQL _sql1,b4xcombobox _spin1,String _spin1_n,String _filter,boolean _upper) throws Exception{
String _selected = "";
boolean _keep_selected = false;
StringBuilderWrapper _sb1 = null;
anywheresoftware.b4a.objects.collections.List _li1 = null;
SQL.ResultSetWrapper _rss = null;
String _inhalt = "";
anywheresoftware.b4a.keywords.Common.LogImpl("2119209985","------------------------",0);
anywheresoftware.b4a.keywords.Common.LogImpl("2119209986","fill_Spinner_Filter",0);
anywheresoftware.b4a.keywords.Common.LogImpl("2119209987","Spinner (Feld): "+_spin1_n,0);
anywheresoftware.b4a.keywords.Common.LogImpl("2119209988","Selected Index: "+BA.NumberToString(_spin1._getselectedindex()),0);
_selected = "";
_sb1 = new StringBuilderWrapper();
_keep_selected = anywheresoftware.b4a.keywords.Common.False;
// A selection containing "%" or "*", or equal to either placeholder, usually does not appear in
// the query result, so it is flagged to be appended to the new list.
if (_spin1._getsize()>0 && _spin1._getselectedindex()>=0) { 
_selected = _spin1._getselecteditem();
// wildcard or placeholder selections are kept in the list
if (_spin1._getselecteditem().contains("%") || _spin1._getselecteditem().contains("*") || (_spin1._getselecteditem()).equals(_vartxtleer) || (_spin1._getselecteditem()).equals(_vartxtnichtleer)) { 
_keep_selected = anywheresoftware.b4a.keywords.Common.True;
 };
 };
anywheresoftware.b4a.keywords.Common.LogImpl("2119210000","selItem: "+_selected,0);
// The _spn_merker keys are checked only for these four columns; Datum and Mode rely only on the
// wildcard and placeholder test above.
switch (BA.switchObjectToInt(_spin1_n,"vomBerg","zumBerg","Call","Band")) {
case 0: {
if (_spn_merker.ContainsKey((Object)("ed_vomBerg"))) { 
_keep_selected = anywheresoftware.b4a.keywords.Common.True;}
if (_spn_merker.ContainsKey((Object)("m_vomBerg"))) { 
_keep_selected = anywheresoftware.b4a.keywords.Common.True;}
break; }
case 1: {
if (_spn_merker.ContainsKey((Object)("ed_zumBerg"))) { 
_keep_selected = anywheresoftware.b4a.keywords.Common.True;}
if (_spn_merker.ContainsKey((Object)("m_zumBerg"))) { 
_keep_selected = anywheresoftware.b4a.keywords.Common.True;}
break; }
case 2: {
if (_spn_merker.ContainsKey((Object)("ed_Call"))) { 
_keep_selected = anywheresoftware.b4a.keywords.Common.True;}
if (_spn_merker.ContainsKey((Object)("m_Call"))) { 
_keep_selected = anywheresoftware.b4a.keywords.Common.True;}
break; }
case 3: {
if (_spn_merker.ContainsKey((Object)("ed_Band"))) { 
_keep_selected = anywheresoftware.b4a.keywords.Common.True;}
if (_spn_merker.ContainsKey((Object)("m_Band"))) { 
_keep_selected = anywheresoftware.b4a.keywords.Common.True;}
break; }
default:
break;
}
;
_sb1.Initialize();
// Rebuilds starter._varfilter from the current selections of all combos first, so the query sees
// the choices made so far, including those restored in earlier steps of fill_spinner_norm.
_gen_filter((byte) (0));
if (_upper) { 
_sb1.Append("SELECT DISTINCT UPPER("+_spin1_n+") FROM log");
 }else {
_sb1.Append("SELECT DISTINCT "+_spin1_n+" FROM log");
 };
// Date lists are never restricted, so both date combos always offer every date in the log.
if ((starter._varfilter).equals("") == false && (_spin1_n).equals("Datum")==anywheresoftware.b4a.keywords.Common.False) { 
_sb1.Append(" WHERE "+starter._varfilter+" COLLATE NOCASE");
 };
// The ORDER BY clause is opened here and closed by the branch below. Date lists follow the sort
// radio buttons, and all other lists are sorted ascending regardless of case.
_sb1.Append(" ORDER By UPPER("+_spin1_n);
if ((_spin1_n).equals("Datum")) { 
if (_rb_sortdate_1.getSelected()) { 
_sb1.Append(") asc");
 }else {
_sb1.Append(") desc");
 };
 }else {
_sb1.Append(") asc");
 };
anywheresoftware.b4a.keywords.Common.LogImpl("2119210045","fill_Spinner query: "+_sb1.ToString(),0);
_li1 = new anywheresoftware.b4a.objects.collections.List();
_li1.Initialize();
// The blank first entry at index 0 means no filter on this field; the restore checks in
// _logfiltereinstellen skip it by testing for an index above 0.
_li1.Add((Object)(""));
_rss = _sql1.ExecQuery(_sb1.ToString());
while (_rss.NextRow()) {
_inhalt = _rss.GetString2((int) (0));
// Empty and single-space values are skipped so they do not duplicate the blank entry.
if ((_inhalt).equals("")==anywheresoftware.b4a.keywords.Common.False && (_inhalt).equals(" ")==anywheresoftware.b4a.keywords.Common.False) { 
// Stored dates of exactly eight characters go through servicemodul._datumformatieren before being
// listed; _gen_filter later splits the listed text at starter._vardatumtrenn.
if ((_inhalt.length()==8) && (_spin1_n).equals("Datum")) { 
_li1.Add((Object)(servicemodul._datumformatieren(_rss.GetString2((int) (0)))));
continue;
 };
_li1.Add((Object)(_rss.GetString2((int) (0))));
 };
}
_rss.Close();
// The kept selection is added last, after the query results, so "*" or a placeholder stays
// selectable even though no row holds it.
if (_keep_selected==anywheresoftware.b4a.keywords.Common.True) { 
_li1.Add((Object)(_selected));
 };
_spin1._setitems(_li1);
// the selected value may no longer exist
try {
_spin1._setselectedindex(_spin1._indexof(_selected));
} 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("2119210072",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
return "";
}
/**
 * Refills all field lists in a fixed order: vomBerg, zumBerg, Call, Datum, bisDatum, Mode, Band.
 * Each step regenerates the filter from the selections as they stand at that moment.
 */
public String  _fill_spinner_norm() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("2119078913","Fill_Spinner_Norm",0);
_fill_spinner_filter(main._page_logview._sql_lv,_spn_vomberg,"vomBerg",starter._varfilter,anywheresoftware.b4a.keywords.Common.False);
// Only the vomBerg, zumBerg and Mode lists receive "*" and the placeholders. Call and Band get
// only the query values, plus a kept selection if one was flagged.
_addspinnerdefault(_spn_vomberg);
_fill_spinner_filter(main._page_logview._sql_lv,_spn_zumberg,"zumBerg",starter._varfilter,anywheresoftware.b4a.keywords.Common.False);
_addspinnerdefault(_spn_zumberg);
_fill_spinner_filter(main._page_logview._sql_lv,_spn_call,"Call",starter._varfilter,anywheresoftware.b4a.keywords.Common.True);
_fill_spinner_filter(main._page_logview._sql_lv,_spn_datum,"Datum",starter._varfilter,anywheresoftware.b4a.keywords.Common.False);
_fill_spinner_filter(main._page_logview._sql_lv,_spn_bisdatum,"Datum",starter._varfilter,anywheresoftware.b4a.keywords.Common.False);
_fill_spinner_filter(main._page_logview._sql_lv,_spn_mode,"Mode",starter._varfilter,anywheresoftware.b4a.keywords.Common.False);
_addspinnerdefault(_spn_mode);
_fill_spinner_filter(main._page_logview._sql_lv,_spn_band,"Band",starter._varfilter,anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Builds the SQL condition text in starter._varfilter from the combo selections: the
 * vomBerg/zumBerg/Call group first, then Mode, Band, the two dates, the GMA upload, QSL send and
 * QSL received tests, and an optional GROUP BY. Only mode 0 copies the selections into _filtersi,
 * and every call in this class passes 0.
 */
public String  _gen_filter(byte _mode) throws Exception{
String _selitem = "";
String _band1 = "";
int _i = 0;
String _key1 = "";
String _con = "";
StringBuilderWrapper _sb1 = null;
StringBuilderWrapper _sb2 = null;
String[] _datum1 = null;
String[] _nochmal = null;
String[] _strarr = null;
int _fehlermeldungenanzeigen = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("2119275521","gen_Filter "+BA.NumberToString(_mode),0);
_sb1 = new StringBuilderWrapper();
_key1 = "";
// Clearing starter._varfilter up front means a failure later on leaves an empty filter rather than
// the previous one.
_filtersi.Initialize();
_sb1.Initialize();
starter._varfilter = "";
_selitem = "";
_fehlermeldungenanzeigen = (int) (0);
// Each combo is probed inside its own try block. A combo whose selected item cannot be read is
// reset to -1 before the values are copied, and _selitem keeps only the last value read, for the
// log.
try {
anywheresoftware.b4a.keywords.Common.LogImpl("2119275540",BA.NumberToString(_spn_vomberg._getselectedindex()),0);
anywheresoftware.b4a.keywords.Common.LogImpl("2119275541",_spn_vomberg._getselecteditem(),0);
_selitem = _spn_vomberg._getselecteditem();
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("2119275544","Fehler, vomBerg",0);
_spn_vomberg._setselectedindex((int) (-1));
_fehlermeldungenanzeigen = (int) (1);
 };
try {
_selitem = _spn_zumberg._getselecteditem();
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("2119275548","Fehler, zumBerg",0);
_spn_zumberg._setselectedindex((int) (-1));
_fehlermeldungenanzeigen = (int) (1);
 };
try {
_selitem = _spn_datum._getselecteditem();
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("2119275549","Fehler, Datum",0);
_spn_datum._setselectedindex((int) (-1));
_fehlermeldungenanzeigen = (int) (1);
 };
try {
_selitem = _spn_bisdatum._getselecteditem();
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("2119275550","Fehler, bisDatum",0);
_spn_bisdatum._setselectedindex((int) (-1));
_fehlermeldungenanzeigen = (int) (1);
 };
try {
_selitem = _spn_mode._getselecteditem();
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("2119275551","Fehler, Mode",0);
_spn_mode._setselectedindex((int) (-1));
_fehlermeldungenanzeigen = (int) (1);
 };
try {
_selitem = _spn_band._getselecteditem();
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("2119275552","Fehler, Band",0);
_spn_band._setselectedindex((int) (-1));
_fehlermeldungenanzeigen = (int) (1);
 };
try {
_selitem = _spn_flt_von._getselecteditem();
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("2119275553","Fehler, flt_von",0);
_spn_flt_von._setselectedindex((int) (-1));
_fehlermeldungenanzeigen = (int) (1);
 };
try {
_selitem = _spn_flt_bis._getselecteditem();
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("2119275554","Fehler, flt_bis",0);
_spn_flt_bis._setselectedindex((int) (-1));
_fehlermeldungenanzeigen = (int) (1);
 };
try {
_selitem = _spn_bzb_filter._getselecteditem();
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("2119275555","Fehler, spn_BzB_Filter",0);
_spn_bzb_filter._setselectedindex((int) (-1));
_fehlermeldungenanzeigen = (int) (1);
 };
try {
_selitem = _spn_gma_upload._getselecteditem();
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("2119275556","Fehler, spn_GMA_Upload",0);
_spn_gma_upload._setselectedindex((int) (-1));
_fehlermeldungenanzeigen = (int) (1);
 };
try {
_selitem = _spn_flt_qsl_send._getselecteditem();
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("2119275557","Fehler, spn_flt_QSL_Send",0);
_spn_flt_qsl_send._setselectedindex((int) (-1));
_fehlermeldungenanzeigen = (int) (1);
 };
anywheresoftware.b4a.keywords.Common.LogImpl("2119275558",_selitem,0);
// Default for BzB, so the tests below find a number even when the mode 0 branch does not run.
_filtersi.Put((Object)("BzB"),(Object)(-1));
// In mode 0 each read falls back to "" (text fields) or -1 (index fields) if the combo throws, so
// every key below is always present.
switch (BA.switchObjectToInt(_mode,(byte) (0),(byte) (1))) {
case 0: {
try {
_filtersi.Put((Object)("vomBerg"),(Object)(_spn_vomberg._getselecteditem()));
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("2119275568","Fehler Put vomBerg",0);
_filtersi.Put((Object)("vomBerg"),(Object)(""));
_fehlermeldungenanzeigen = (int) (1);
 };
try {
_filtersi.Put((Object)("zumBerg"),(Object)(_spn_zumberg._getselecteditem()));
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("2119275572","Fehler Put zumBerg",0);
_filtersi.Put((Object)("zumBerg"),(Object)(""));
_fehlermeldungenanzeigen = (int) (1);
 };
try {
_filtersi.Put((Object)("Call"),(Object)(_spn_call._getselecteditem()));
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("2119275573","Fehler Put Call",0);
_filtersi.Put((Object)("Call"),(Object)(""));
_fehlermeldungenanzeigen = (int) (1);
 };
try {
_filtersi.Put((Object)("Datum"),(Object)(_spn_datum._getselecteditem()));
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("2119275574","Fehler Put Datum",0);
_filtersi.Put((Object)("Datum"),(Object)(""));
_fehlermeldungenanzeigen = (int) (1);
 };
try {
_filtersi.Put((Object)("BisDatum"),(Object)(_spn_bisdatum._getselecteditem()));
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("2119275575","Fehler Put BisDatum",0);
_filtersi.Put((Object)("BisDatum"),(Object)(""));
_fehlermeldungenanzeigen = (int) (1);
 };
try {
_filtersi.Put((Object)("Mode"),(Object)(_spn_mode._getselecteditem()));
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("2119275576","Fehler Put Mode",0);
_filtersi.Put((Object)("Mode"),(Object)(""));
_fehlermeldungenanzeigen = (int) (1);
 };
try {
_filtersi.Put((Object)("Band"),(Object)(_spn_band._getselecteditem()));
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("2119275577","Fehler Put Band",0);
_filtersi.Put((Object)("Band"),(Object)(""));
_fehlermeldungenanzeigen = (int) (1);
 };
// An unselected comparison combo counts as "=", so a date without a chosen operator becomes an
// exact match.
if (_spn_flt_von._getselectedindex()<0) { 
_filtersi.Put((Object)("flt_von"),(Object)("="));
 }else {
_filtersi.Put((Object)("flt_von"),(Object)(_spn_flt_von._getselecteditem()));
 };
if (_spn_flt_bis._getselectedindex()<0) { 
_filtersi.Put((Object)("flt_bis"),(Object)("="));
 }else {
_filtersi.Put((Object)("flt_bis"),(Object)(_spn_flt_bis._getselecteditem()));
 };
// BzB, GMA_UP and QSL_Send are stored as indexes, so their conditions depend on item position
// rather than text.
try {
_filtersi.Put((Object)("BzB"),(Object)(_spn_bzb_filter._getselectedindex()));
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("2119275584","Fehler Put spn_BzB_Filter",0);
_filtersi.Put((Object)("BzB"),(Object)(-1));
_fehlermeldungenanzeigen = (int) (1);
 };
try {
_filtersi.Put((Object)("GMA_UP"),(Object)(_spn_gma_upload._getselectedindex()));
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("2119275585","Fehler Put spn_GMA_Upload",0);
_filtersi.Put((Object)("GMA_UP"),(Object)(-1));
_fehlermeldungenanzeigen = (int) (1);
 };
try {
_filtersi.Put((Object)("QSL_Send"),(Object)(_spn_flt_qsl_send._getselectedindex()));
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("2119275586","Fehler Put spn_flt_QSL_Send",0);
_filtersi.Put((Object)("QSL_Send"),(Object)(-1));
_fehlermeldungenanzeigen = (int) (1);
 };
break; }
default:
break;
}
;
anywheresoftware.b4a.keywords.Common.LogImpl("2119275603","FilterSI....",0);
anywheresoftware.b4a.keywords.Common.LogImpl("2119275604",BA.ObjectToString(_filtersi),0);
// Handles vomBerg, zumBerg and Call in turn. Each non-empty selection adds one condition, joined
// with " AND ", and the first condition opens the group with "(".
for (_i = 1; _i <= 3; _i++) {
// BzB filter: only summit-to-summit entries, skip straight to Call
if (BA.ObjectToNumber(_filtersi.Get((Object)("BzB")))>0) { 
_sb1.Append("(").Append("vomberg <>'' AND zumBerg <>'' ");
// Jumping to 3 skips vomBerg and zumBerg, so in BzB mode only Call is added. Because the buffer
// already holds the opening text, the Call condition is joined with " AND ".
_i = (int) (3);
 };
switch (_i) {
case 1: {
_key1 = "vomBerg";
 break; }
case 2: {
_key1 = "zumBerg";
 break; }
case 3: {
_key1 = "Call";
 break; }
default:
 break;
}
;
// A blank selection (the index 0 entry) adds nothing, leaving that column unfiltered.
if ((_filtersi.Get((Object)(_key1))).equals("") == false) { 
// "*" matches any value. The placeholders test for empty or non-empty, and any other text falls
// through to a prefix match.
switch (BA.switchObjectToInt(_filtersi.Get((Object)(_key1)),"*",_vartxtleer,_vartxtnichtleer)) {
case 0: {
_con = _key1+" LIKE '%' ";
 break; }
case 1: {
_con = _key1+" ='' ";
 break; }
case 2: {
_con = _key1+" <>'' ";
 break; }
default: {
String _wert = BA.ObjectToString(_filtersi.Get((Object)(_key1)));
if (_wert.contains("*")) { 
// A "*" inside the text becomes a SQL wildcard. For example "AB*" gives "Call LIKE 'AB%%' ", which
// is collapsed to "Call LIKE 'AB%' ". Single quotes are doubled so they stay inside the literal.
_con = (_key1+" LIKE '"+_wert.replace("*","%").replace("'","''")+"%' ").replace("%%","%");
 break; }
// A plain value matches as a prefix: "AB" gives "Call LIKE 'AB%' ", which also matches "ABC".
_con = _key1+" LIKE '"+BA.ObjectToString(_filtersi.Get((Object)(_key1))).replace("'","''")+"%' ";
 break; }
}
;
if (_con.equals("")==anywheresoftware.b4a.keywords.Common.False) { 
if (_sb1.getLength()>0) { 
_sb1.Append(" AND ");
 }else {
_sb1.Append("(");
 };
_sb1.Append(_con);
 };
 };
}
;
// Mode uses an exact comparison for plain values instead of a prefix match, with the same "*" and
// placeholder cases as the loop above.
if ((_filtersi.Get((Object)("Mode"))).equals("") == false) { 
switch (BA.switchObjectToInt(_filtersi.Get((Object)("Mode")),"*",_vartxtleer,_vartxtnichtleer)) {
case 0: {
_con = "Mode LIKE '%' ";
 break; }
case 1: {
_con = "Mode ='' ";
 break; }
case 2: {
_con = "Mode <>'' ";
 break; }
default: {
// The value is quoted with single quotes doubled, so "a'b" becomes Mode='a''b'.
_con = "Mode='"+BA.ObjectToString(_filtersi.Get((Object)("Mode"))).replace("'","''")+"' ";
 break; }
}
;
if (_con.equals("")==anywheresoftware.b4a.keywords.Common.False) { 
if (_sb1.getLength()>0) { 
_sb1.Append(" AND ");
 }else {
_sb1.Append("(");
 };
_sb1.Append(_con);
 };
 };
// Band accepts "*", a single value, or several values separated by ";".
if ((_filtersi.Get((Object)("Band"))).equals("") == false) { 
_band1 = BA.ObjectToString(_filtersi.Get((Object)("Band")));
// This compares the stored object with "*"; any other text, including a ";" list, goes to the
// branches below.
if ((_filtersi.Get((Object)("Band"))).equals((Object)("*"))) { 
_con = "Band LIKE '%' ";}
else if(_band1.contains(";")) { 
// several bands separated by ";" become an OR group
_strarr = Regex.Split(";",_band1);
_sb2 = new StringBuilderWrapper();
_sb2.Initialize();
for (_i = 0; _i <= _strarr.length-1; _i++) {
_sb2.Append("Band='").Append(_strarr[_i].replace("'","''")).Append("' OR ");
}
// Removes the trailing " OR " (four characters). For example "20m;40m" becomes "Band='20m' OR
// Band='40m' ".
_sb2.Remove((int) (_sb2.getLength()-4),_sb2.getLength());
_con = _sb2.ToString();
 }else {
_con = "Band='"+BA.ObjectToString(_filtersi.Get((Object)("Band"))).replace("'","''")+"' ";
 };
if (_con.equals("")==anywheresoftware.b4a.keywords.Common.False) { 
// A ";" group is wrapped in its own parentheses. If earlier conditions exist, ") AND (" closes
// their group first, so the buffer then ends with ")" and no second closing bracket is added at
// the end.
if (_band1.contains(";")) { 
if (_sb1.getLength()>0) { 
_sb1.Append(") AND (");
_sb1.Append(_con).Append(")");
 }else {
_sb1.Append("(");
_sb1.Append(_con).Append(")");
 };
 }else {
if (_sb1.getLength()>0) { 
_sb1.Append(" AND ");
 }else {
_sb1.Append("(");
 };
_sb1.Append(_con);
 };
 };
 };
if ((_filtersi.Get((Object)("Datum"))).equals("") == false) { 
// reorder the displayed date into the stored yyyymmdd form
_datum1 = Regex.Split("\\"+starter._vardatumtrenn,BA.ObjectToString(_filtersi.Get((Object)("Datum"))));
// The displayed date is split at the separator, escaped with "\\" so a "." is taken literally, and
// the parts are reassembled in year, month, day order. A date shown as dd.mm.yyyy with positions
// day 0, month 1, year 2 becomes yyyymmdd.
_con = _datum1[starter._vardatumposy]+_datum1[starter._vardatumposm]+_datum1[starter._vardatumposd];
if (_sb1.getLength()>0) { 
// after a closed band group the date opens its own group, which the ")" below closes
_sb1.Append(_sb1.ToString().endsWith(")") ? " AND (" : " AND ");
 }else {
_sb1.Append("(");
 };
// Produces, for example, Datum>='yyyymmdd' with the operator taken from flt_von; the value is
// compared as text against the stored eight-character dates.
_sb1.Append("Datum"+BA.ObjectToString(_filtersi.Get((Object)("flt_von")))+"'"+_con+"' ");
 };
if ((_filtersi.Get((Object)("BisDatum"))).equals("") == false) { 
_nochmal = Regex.Split("\\"+starter._vardatumtrenn,BA.ObjectToString(_filtersi.Get((Object)("BisDatum"))));
_con = _nochmal[starter._vardatumposy]+_nochmal[starter._vardatumposm]+_nochmal[starter._vardatumposd];
if (_sb1.getLength()>0) { 
_sb1.Append(_sb1.ToString().endsWith(")") ? " AND (" : " AND ");
 }else {
_sb1.Append("(");
 };
_sb1.Append("Datum"+BA.ObjectToString(_filtersi.Get((Object)("flt_bis")))+"'"+_con+"' ");
 };
// Closes the open group, unless the buffer is empty or already ends with a closing bracket from a
// band group.
if (_sb1.ToString().endsWith(")")==anywheresoftware.b4a.keywords.Common.False && _sb1.ToString().length()>0) { 
_sb1.Append(")");
 };
try {
// Appends the GMA upload condition after the closed group. The joining " AND " is added only when
// the stored index is above 0 and text already precedes it.
if ((_filtersi.Get((Object)("GMA_UP"))).equals("") == false) { 
if (_sb1.getLength()>0 && BA.ObjectToNumber(_filtersi.GetDefault((Object)("GMA_UP"),(Object)(-1)))>0) { 
_sb1.Append(" AND ");
 };
// Index 1 selects rows with an empty GMA_Upload, index 2 rows with a non-empty one, and index 3
// values ending in any single character followed by "E"; index 0 or -1 adds nothing.
switch (BA.switchObjectToInt(_filtersi.GetDefault((Object)("GMA_UP"),(Object)(-1)),1,2,3)) {
case 0: {
_sb1.Append(" GMA_Upload = ''");
 break; }
case 1: {
_sb1.Append(" GMA_Upload <> ''");
 break; }
case 2: {
_sb1.Append(" GMA_Upload LIKE '%_E'");
 break; }
default:
 break;
}
;
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("2119275750","Fehler bei FilterSI.GET, GMA_UP",0);
anywheresoftware.b4a.keywords.Common.LogImpl("2119275751",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
try {
// QSL send matches on the first ";"-separated part of the selected text, trimmed and uppercased,
// as a substring. For example "abc;x" gives QSL_SND LIKE '%ABC%'.
if (_sb1.getLength()>0 && BA.ObjectToNumber(_filtersi.GetDefault((Object)("QSL_Send"),(Object)(-1)))>0) { 
_sb1.Append(" AND ");
 };
_strarr = Regex.Split(";",_spn_flt_qsl_send._getselecteditem());
if (_strarr.length<0) { 
_strarr[(int) (0)] = "";};
if (_strarr[(int) (0)].trim().length()>0) { 
_sb1.Append(" QSL_SND LIKE '%"+_strarr[(int) (0)].trim().toUpperCase().replace("'","''")+"%'");
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("2119275765","Fehler bei FilterSI.GET, QSL SEND",0);
anywheresoftware.b4a.keywords.Common.LogImpl("2119275766",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
try {
anywheresoftware.b4a.keywords.Common.LogImpl("2119275770","FLT QSL Rcvd: "+BA.ObjectToString(Boolean.valueOf(_chk_flt_qsl_rcvd.getChecked())),0);
// The QSL received test is added only behind an existing condition, so ticking the box alone
// produces no filter.
if (_sb1.getLength()>0 && _chk_flt_qsl_rcvd.getChecked()) { 
_sb1.Append(" AND QSL_RCV <>''");
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("2119275775","Fehler bei FilterSI.GET, QSL RCVD",0);
anywheresoftware.b4a.keywords.Common.LogImpl("2119275776",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
// BzB index 2 groups the result by the pair vomBerg, zumBerg, so each pair appears once.
if (2==BA.ObjectToNumber(_filtersi.Get((Object)("BzB")))) { 
_sb1.Append(" GROUP by vomBerg,zumBerg ");
 };
// Published for fill_spinner_filter, which wraps it as " WHERE ... COLLATE NOCASE", and for the
// log view page, which reads it when filtering is switched on.
starter._varfilter = _sb1.ToString();
anywheresoftware.b4a.keywords.Common.LogImpl("2119275786","Filter:",0);
anywheresoftware.b4a.keywords.Common.LogImpl("2119275787",starter._varfilter,0);
return "";
}
/**
 * Entry point used by callers to set up the instance; it returns this object so the call can be
 * chained.
 */
public Object  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return this;
}
/**
 * Clears the text and index filters but leaves the two dates and both comparison combos untouched.
 */
public String  _killspinner() throws Exception{
_spn_call._setselectedindex((int) (-1));
_spn_vomberg._setselectedindex((int) (-1));
_spn_zumberg._setselectedindex((int) (-1));
_spn_band._setselectedindex((int) (-1));
_spn_mode._setselectedindex((int) (-1));
_spn_bzb_filter._setselectedindex((int) (-1));
_spn_gma_upload._setselectedindex((int) (-1));
_spn_flt_qsl_send._setselectedindex((int) (-1));
return "";
}
/**
 * Prepares the page for display: it loads the placeholder texts, refills every list, and then
 * reselects each value from _filtersi that is still listed.
 */
public String  _logfiltereinstellen() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("2119013377","LogFilterEinstellen",0);
// The placeholders must be set before the lists are filled, because _addspinnerdefault and the
// wildcard test in fill_spinner_filter compare against them.
_vartxtleer = main._loc._localize("txt_leer");
_vartxtnichtleer = main._loc._localize("txt_nicht_leer");
// The refill runs _gen_filter several times, so by the restore checks below _filtersi holds the
// selections as they stand after the refill.
_fill_spinner_norm();
// Only an index above 0 is restored, because index 0 is the blank no-filter entry; a blank or
// missing value clears the combo to -1.
if (_spn_vomberg._indexof(BA.ObjectToString(_filtersi.Get((Object)("vomBerg"))))>0) { 
_spn_vomberg._setselectedindex(_spn_vomberg._indexof(BA.ObjectToString(_filtersi.Get((Object)("vomBerg")))));
 }else {
_spn_vomberg._setselectedindex((int) (-1));
 };
if (_spn_zumberg._indexof(BA.ObjectToString(_filtersi.Get((Object)("zumBerg"))))>0) { 
_spn_zumberg._setselectedindex(_spn_zumberg._indexof(BA.ObjectToString(_filtersi.Get((Object)("zumBerg")))));
 }else {
_spn_zumberg._setselectedindex((int) (-1));
 };
if (_spn_call._indexof(BA.ObjectToString(_filtersi.Get((Object)("Call"))))>0) { 
_spn_call._setselectedindex(_spn_call._indexof(BA.ObjectToString(_filtersi.Get((Object)("Call")))));
 }else {
_spn_call._setselectedindex((int) (-1));
 };
if (_spn_datum._indexof(BA.ObjectToString(_filtersi.Get((Object)("Datum"))))>0) { 
_spn_datum._setselectedindex(_spn_datum._indexof(BA.ObjectToString(_filtersi.Get((Object)("Datum")))));
 }else {
_spn_datum._setselectedindex((int) (-1));
 };
if (_spn_bisdatum._indexof(BA.ObjectToString(_filtersi.Get((Object)("BisDatum"))))>0) { 
_spn_bisdatum._setselectedindex(_spn_bisdatum._indexof(BA.ObjectToString(_filtersi.Get((Object)("BisDatum")))));
 }else {
_spn_bisdatum._setselectedindex((int) (-1));
 };
if (_spn_mode._indexof(BA.ObjectToString(_filtersi.Get((Object)("Mode"))))>0) { 
_spn_mode._setselectedindex(_spn_mode._indexof(BA.ObjectToString(_filtersi.Get((Object)("Mode")))));
 }else {
_spn_mode._setselectedindex((int) (-1));
 };
if (_spn_band._indexof(BA.ObjectToString(_filtersi.Get((Object)("Band"))))>0) { 
_spn_band._setselectedindex(_spn_band._indexof(BA.ObjectToString(_filtersi.Get((Object)("Band")))));
 }else {
_spn_band._setselectedindex((int) (-1));
 };
// For the comparison combos the fallback differs: the start date falls back to index 0 ("="), and
// the end date to -1, which _gen_filter also reads as "=".
if (_spn_flt_von._indexof(BA.ObjectToString(_filtersi.Get((Object)("flt_von"))))>0) { 
_spn_flt_von._setselectedindex(_spn_flt_von._indexof(BA.ObjectToString(_filtersi.Get((Object)("flt_von")))));
 }else {
_spn_flt_von._setselectedindex((int) (0));
 };
if (_spn_flt_bis._indexof(BA.ObjectToString(_filtersi.Get((Object)("flt_bis"))))>0) { 
_spn_flt_bis._setselectedindex(_spn_flt_bis._indexof(BA.ObjectToString(_filtersi.Get((Object)("flt_bis")))));
 }else {
_spn_flt_bis._setselectedindex((int) (-1));
 };
return "";
}
/**
 * Changing the sort direction refills every list so the date lists are re-sorted.
 */
public String  _rb_sortdate_1_selectedchange(boolean _selected) throws Exception{
_fill_spinner_norm();
return "";
}
public String  _rb_sortdate_2_selectedchange(boolean _selected) throws Exception{
_fill_spinner_norm();
return "";
}
/**
 * Restores the non-date selections saved by _warncangedate, looking each one up by text in the
 * refilled lists. The dates and comparison combos are not restored here.
 */
public String  _resetspinner() throws Exception{
_spn_call._setselectedindex(_spn_call._indexof(BA.ObjectToString(_mapfilter.Get((Object)("Call")))));
_spn_vomberg._setselectedindex(_spn_vomberg._indexof(BA.ObjectToString(_mapfilter.Get((Object)("vomBerg")))));
_spn_zumberg._setselectedindex(_spn_zumberg._indexof(BA.ObjectToString(_mapfilter.Get((Object)("zumBerg")))));
_spn_band._setselectedindex(_spn_band._indexof(BA.ObjectToString(_mapfilter.Get((Object)("Band")))));
_spn_mode._setselectedindex(_spn_mode._indexof(BA.ObjectToString(_mapfilter.Get((Object)("Mode")))));
_spn_bzb_filter._setselectedindex(_spn_bzb_filter._indexof(BA.ObjectToString(_mapfilter.Get((Object)("BzB")))));
_spn_gma_upload._setselectedindex(_spn_gma_upload._indexof(BA.ObjectToString(_mapfilter.Get((Object)("GMA_Upload")))));
_spn_flt_qsl_send._setselectedindex(_spn_flt_qsl_send._indexof(BA.ObjectToString(_mapfilter.Get((Object)("QSL_Send")))));
return "";
}
/**
 * Any change to a field combo refills all lists, so every other list is narrowed by the new
 * choice.
 */
public String  _spn_band_selectedindexchanged(int _index) throws Exception{
_fill_spinner_norm();
return "";
}
/**
 * Runs through _warncangedate before refilling, so the other selections are snapshotted into
 * _mapfilter first.
 */
public void  _spn_bisdatum_selectedindexchanged(int _index) throws Exception{
ResumableSub_spn_bisDatum_SelectedIndexChanged rsub = new ResumableSub_spn_bisDatum_SelectedIndexChanged(this,_index);
rsub.resume(ba, null);
}
public static class ResumableSub_spn_bisDatum_SelectedIndexChanged extends BA.ResumableSub {
public ResumableSub_spn_bisDatum_SelectedIndexChanged(b4j.udxlog_win.tablogfilter parent,int _index) {
this.parent = parent;
this._index = _index;
}
b4j.udxlog_win.tablogfilter parent;
int _index;
boolean _r = false;

@Override
public void resume(BA ba, Object[] result) throws Exception {

        while (true) {
            switch (state) {
                case -1:
return;

// State 0 starts _warncangedate and suspends; state 7 receives its Boolean, state 1 branches on
// it, state 3 refills, and state 6 ends.
case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._warncangedate());
this.state = 7;
return;

case 7:
this.state = 1;
// The result arrives in result[0] when the "complete" event fires. In the shown code
// _warncangedate always returns True at this point.
_r = (Boolean) result[0];
continue;

case 1:
this.state = 6;
if (_r) { 
this.state = 3;
}
continue;

case 3:
this.state = 6;
parent._fill_spinner_norm();
continue;

case 6:
this.state = -1;
continue;

default:
continue;
            }
        }
    }
}
public String  _spn_call_selectedindexchanged(int _index) throws Exception{
_fill_spinner_norm();
return "";
}
/**
 * On a start-date change, the other filters are cleared, the lists are refilled, and the earlier
 * selections are put back from the snapshot taken by _warncangedate.
 */
public void  _spn_datum_selectedindexchanged(int _index) throws Exception{
ResumableSub_spn_Datum_SelectedIndexChanged rsub = new ResumableSub_spn_Datum_SelectedIndexChanged(this,_index);
rsub.resume(ba, null);
}
public static class ResumableSub_spn_Datum_SelectedIndexChanged extends BA.ResumableSub {
public ResumableSub_spn_Datum_SelectedIndexChanged(b4j.udxlog_win.tablogfilter parent,int _index) {
this.parent = parent;
this._index = _index;
}
b4j.udxlog_win.tablogfilter parent;
int _index;
boolean _r = false;

@Override
public void resume(BA ba, Object[] result) throws Exception {

        while (true) {
            switch (state) {
                case -1:
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._warncangedate());
this.state = 5;
return;

case 5:
this.state = 1;
_r = (Boolean) result[0];
continue;

case 1:
this.state = 4;
if (_r) { 
this.state = 3;
}
continue;

case 3:
this.state = 4;
// Order matters: the selections are cleared so the refill is not narrowed by them, then they are
// restored by text, and only then is the snapshot discarded.
parent._killspinner();
parent._fill_spinner_norm();
parent._resetspinner();
parent._mapfilter.Clear();
continue;

case 4:
this.state = -1;
continue;

default:
continue;
            }
        }
    }
}
/**
 * Same flow as the end-date handler: a warning and snapshot, then a refill without restoring the
 * snapshot.
 */
public void  _spn_flt_bis_selectedindexchanged(int _index) throws Exception{
ResumableSub_spn_flt_bis_SelectedIndexChanged rsub = new ResumableSub_spn_flt_bis_SelectedIndexChanged(this,_index);
rsub.resume(ba, null);
}
public static class ResumableSub_spn_flt_bis_SelectedIndexChanged extends BA.ResumableSub {
public ResumableSub_spn_flt_bis_SelectedIndexChanged(b4j.udxlog_win.tablogfilter parent,int _index) {
this.parent = parent;
this._index = _index;
}
b4j.udxlog_win.tablogfilter parent;
int _index;
boolean _r = false;

@Override
public void resume(BA ba, Object[] result) throws Exception {

        while (true) {
            switch (state) {
                case -1:
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._warncangedate());
this.state = 7;
return;

case 7:
this.state = 1;
_r = (Boolean) result[0];
continue;

case 1:
this.state = 6;
if (_r) { 
this.state = 3;
}
continue;

case 3:
this.state = 6;
parent._fill_spinner_norm();
continue;

case 6:
this.state = -1;
continue;

default:
continue;
            }
        }
    }
}
/**
 * Choosing ">=" for the start date also switches the end comparison to "<=", so a date pair forms
 * a range by default.
 */
public String  _spn_flt_von_selectedindexchanged(int _index) throws Exception{
if ((_spn_flt_von._getselecteditem()).equals(">=")) { 
_spn_flt_bis._setselectedindex(_spn_flt_bis._indexof("<="));
 };
_fill_spinner_norm();
return "";
}
public String  _spn_mode_selectedindexchanged(int _index) throws Exception{
_fill_spinner_norm();
return "";
}
public String  _spn_vomberg_selectedindexchanged(int _index) throws Exception{
_fill_spinner_norm();
return "";
}
public String  _spn_zumberg_selectedindexchanged(int _index) throws Exception{
_fill_spinner_norm();
return "";
}
/**
 * Shows a non-blocking notice if any other filter is set, then snapshots every combo's selected
 * text into _mapfilter and returns True to the waiting handler.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _warncangedate() throws Exception{
ResumableSub_WarnCangeDate rsub = new ResumableSub_WarnCangeDate(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_WarnCangeDate extends BA.ResumableSub {
public ResumableSub_WarnCangeDate(b4j.udxlog_win.tablogfilter parent) {
this.parent = parent;
}
b4j.udxlog_win.tablogfilter parent;

@Override
public void resume(BA ba, Object[] result) throws Exception {

        while (true) {
            switch (state) {
                case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
continue;

case 1:
this.state = 4;
// warn when any other filter is set
if ((parent._spn_call._getselectedindex()>0) || (parent._spn_vomberg._getselectedindex()>0) || (parent._spn_zumberg._getselectedindex()>0) || (parent._spn_band._getselectedindex()>0) || (parent._spn_mode._getselectedindex()>0) || (parent._spn_bzb_filter._getselectedindex()>=0) || (parent._spn_gma_upload._getselectedindex()>=0) || (parent._spn_flt_qsl_send._getselectedindex()>=0)) { 
this.state = 3;
}
continue;

case 3:
this.state = 4;
// The message box is not awaited, so the snapshot and the caller's refill continue while it is
// shown.
parent._xui.MsgboxAsync(ba,"Filter werden zur\u00fcck gesetzt","");
continue;

case 4:
this.state = -1;
// remember the current selections so they can be restored
parent._mapfilter.Initialize();
parent._mapfilter.Put((Object)("Datum"),(Object)(parent._spn_datum._getselecteditem()));
// The end date is saved under "DatumBis", a key that _resetspinner does not read.
parent._mapfilter.Put((Object)("DatumBis"),(Object)(parent._spn_bisdatum._getselecteditem()));
parent._mapfilter.Put((Object)("Call"),(Object)(parent._spn_call._getselecteditem()));
parent._mapfilter.Put((Object)("BzB"),(Object)(parent._spn_bzb_filter._getselecteditem()));
parent._mapfilter.Put((Object)("GMA_Upload"),(Object)(parent._spn_gma_upload._getselecteditem()));
parent._mapfilter.Put((Object)("QSL_Send"),(Object)(parent._spn_flt_qsl_send._getselecteditem()));
parent._mapfilter.Put((Object)("vomBerg"),(Object)(parent._spn_vomberg._getselecteditem()));
parent._mapfilter.Put((Object)("zumBerg"),(Object)(parent._spn_zumberg._getselecteditem()));
parent._mapfilter.Put((Object)("Band"),(Object)(parent._spn_band._getselecteditem()));
parent._mapfilter.Put((Object)("Mode"),(Object)(parent._spn_mode._getselecteditem()));
parent._mapfilter.Put((Object)("flt_von"),(Object)(parent._spn_flt_von._getselecteditem()));
parent._mapfilter.Put((Object)("flt_bis"),(Object)(parent._spn_flt_bis._getselecteditem()));
// Completes the coroutine with True, which the date handlers receive through their WaitFor.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);
return;

default:
continue;
            }
        }
    }
}
/**
 * Direct dispatch covers only B4XPAGE_CREATED; every other name returns SubNotFound, so the caller
 * falls back to its usual lookup.
 */
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
	return _b4xpage_created((B4XViewWrapper) args[0]);
return BA.SubDelegator.SubNotFound;
}
}
