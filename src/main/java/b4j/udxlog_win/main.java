/*
 * Starts the JavaFX toolkit, builds the primary form and runs _appstart on the FX thread.
 * _appstart resets the module globals and creates the data folder under the user's home. It points
 * starter's paths at that folder, then loads window positions and strings and registers the pages
 * with b4xpages. The static fields are the shared state the other modules read, such as _setuppage
 * and _loc. The remaining subs are callbacks that services use to report back: extra call info,
 * progress text and the eQSL upload result.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.FxBA;

/**
 * Main module: starts JavaFX, sets up the modules, data paths and pages, and receives the
 * callbacks the services send to main.
 */
public class main {
	public static main mostCurrent = new main();
	/**
	 * Event context of this module; the callback subs are found through it by name.
	 */
	public static BA ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.main", null);

	public static Class<?> getObject() {
		return main.class;
	}

		static{
			// Registers the module's subs by name in ba, so subs can be raised by their string
			// name.
			ba.loadHtSubs(main.class);
		}

	/**
	 * Starts the JavaFX toolkit and runs AppStart with the primary form on its thread.
	 */
	public static void main(String[] args) {
		// Platform.startup starts the toolkit and runs the lambda on the FX application thread, so
		// the form and pages are created on the thread JavaFX requires.
		javafx.application.Platform.startup(() -> {
			try {
				anywheresoftware.b4j.objects.Form _form = new anywheresoftware.b4j.objects.Form();
				_form.Initialize("UDXLog",560,300);
				_appstart(_form,args);
			} catch (Exception e) {
				// Any start-up failure is printed and the platform is shut down, so a broken start
				// does not leave the toolkit running with no window.
				e.printStackTrace();
				javafx.application.Platform.exit();
			}
		});
	}

/**
 * Module references stay null; members reached through them, such as servicemodul's static subs,
 * resolve by class, so no instance is needed.
 */
public static Common __c = null;
public static anywheresoftware.b4j.objects.JFX _fx = null;
public static B4XViewWrapper.XUI _xui = null;
public static anywheresoftware.b4j.objects.Form _mainform = null;
public static b4j.udxlog_win.localizator _loc = null;
/**
 * Platform path separator, filled in _appstart ("\\" on Windows, "/" elsewhere).
 */
public static String _systrenner = "";
/**
 * Map tile URL template whose {s}, {z}, {x}, {y} placeholders are filled per tile.
 */
public static String _ftilteserver = "";
public static b4j.udxlog_win.setuppage _setuppage = null;
public static b4j.udxlog_win.logviewpage _page_logview = null;
public static b4j.udxlog_win.osm_karte _page_osm_karte = null;
public static b4j.udxlog_win.streckenprofil _page_streckenprofil = null;
public static b4j.udxlog_win.exportpage _page_export = null;
public static b4j.udxlog_win.tablogfilter _page_logfilter = null;
public static b4j.udxlog_win.b4xpagesmanager _pagesmanager = null;
public static b4j.example.cssutils _cssutils = null;
public static b4j.example.dateutils _dateutils = null;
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
public static b4j.udxlog_win.loc_service _loc_service = null;
public static b4j.udxlog_win.logcheck _logcheck = null;
public static b4j.udxlog_win.merge_service _merge_service = null;
public static b4j.udxlog_win.setup _setup = null;
public static b4j.udxlog_win.b4xcollections _b4xcollections = null;
public static b4j.udxlog_win.b4xpages _b4xpages = null;
public static b4j.udxlog_win.httputils2service _httputils2service = null;
public static b4j.udxlog_win.xuiviewsutils _xuiviewsutils = null;

/**
 * Creates a fresh _mainform, which _appstart replaces with the passed form right after this call.
 */
public static String  _process_globals() throws Exception{
_fx = new anywheresoftware.b4j.objects.JFX();
_xui = new B4XViewWrapper.XUI();
_mainform = new anywheresoftware.b4j.objects.Form();
_loc = new b4j.udxlog_win.localizator();
_systrenner = "";
_ftilteserver = "https://{s}.tile.openstreetmap.org/{z}/{x}/{y}.png";
return "";
}
/**
 * Runs every module's process globals, sets the data folder, loads the window positions and the
 * strings, creates the pages and then reads the start-up lists.
 */
public static String  _appstart(anywheresoftware.b4j.objects.Form _form1,String[] _args) throws Exception{
String _pfad = "";
// Must run before _mainform is assigned, or the reset here would replace the real form.
_process_globals();
_mainform = _form1;
// Each module's process globals run before any of its fields are set or its subs called further
// down.
_starter._process_globals();
_service_zusatz_info._process_globals();
_loc_service._process_globals();
_eqsl_upload._process_globals();
_get_gma_refs._process_globals();
_gpx_service._process_globals();
_karte._process_globals();
_logcheck._process_globals();
// one writable data folder for databases, lists, maps and window positions
_pfad = System.getProperty("user.home")+java.io.File.separator+"UDXLog";
// mkdirs also creates missing parent folders; an existing folder is left as it is.
new java.io.File(_pfad).mkdirs();
// All four starter paths share the one data folder; _liste_gma_pos is where gma_locator.txt is
// read at the end.
_starter._pfad_service = _pfad;
_starter._pfad_karten = _pfad;
_starter._pfad_syslog = _pfad;
_starter._liste_gma_pos = _pfad;
// entries of the selection list are "dxcc - region", e.g. "DL - NI"
_starter._liste_gma_ar_trenner = " - ";
// Without a saved file the map is initialised empty, so the pages' ContainsKey checks for a stored
// position simply find nothing.
if (File.Exists(_pfad,"WindowPos.udx")) {
_starter._windowposm = File.ReadMap(_pfad,"WindowPos.udx");
}else {
_starter._windowposm.Initialize();
}
_systrenner = java.io.File.separator;
// Strings must be loaded before the pages are created, because setuppage's created handler
// localizes its title.
_loc._initialize(ba,File.getDirAssets(),"strings.txt");
Common.LogImpl("21000050","Datenordner: "+_pfad,0);
// Sets the date separator and the day, month and year positions that
// servicemodul._datumformatieren uses.
_servicemodul._datumformatservice();
_setuppage = new b4j.udxlog_win.setuppage();
// The page opens Setup.udx in _starter._pfad_service, so that path must already be set above.
_setuppage._initialize(ba);
_b4xpages._addpageandcreate("Setup Page",(Object)(_setuppage));
_starter._modemaps_init();
_starter._start_genlisten();
_pagesmanager = new b4j.udxlog_win.b4xpagesmanager();
_pagesmanager._initialize(ba,_mainform);
_page_osm_karte = new b4j.udxlog_win.osm_karte();
_page_osm_karte._initialize(ba);
_b4xpages._addpageandcreate("OSM Karte",(Object)(_page_osm_karte));
_page_streckenprofil = new b4j.udxlog_win.streckenprofil();
_page_streckenprofil._initialize(ba);
_b4xpages._addpageandcreate("StreckenProfil",(Object)(_page_streckenprofil));
_page_logfilter = new b4j.udxlog_win.tablogfilter();
_page_logfilter._initialize(ba);
_b4xpages._addpageandcreate("LogFilter",(Object)(_page_logfilter));
_page_logview = new b4j.udxlog_win.logviewpage();
_page_logview._initialize(ba);
_b4xpages._addpageandcreate("Logview Page",(Object)(_page_logview));
_page_export = new b4j.udxlog_win.exportpage();
_page_export._initialize(ba);
// The export page is only added; unlike the other pages it is not created now.
_b4xpages._addpage("Export Page",(Object)(_page_export));
_gpx_service._service_create();
// the copy in the data folder holds the bundled list plus every downloaded locator
if (File.Exists(_starter._liste_gma_pos,"gma_locator.txt")) {
_starter._liste_gma = File.ReadMap(_starter._liste_gma_pos,"gma_locator.txt");
}
return "";
}
/**
 * Shows the looked-up extra info of a call in the setup page's info field, "-" when empty.
 */
public static String  _get_z_info_fin(String _info) throws Exception{
Common.LogImpl("21000120","Z-Info: "+_info,0);
_setuppage._txt_zinfo_info.setText((_info).equals("") ? "-" : _info);
return "";
}
/**
 * Forwards the text with the main page root, so the progress dialog is owned by the main window; a
 * new dialog opens when none is showing.
 */
public static String  _progdiagalt_change(String _text) throws Exception{
_servicemodul._progdiagalt_change(_text,_b4xpages._mainpage()._root);
return "";
}
/**
 * Shows the eQSL upload summary and closes the progress dialog.
 */
public static String  _uploadtoeqsl_fin(String _ergebnis) throws Exception{
Common.LogImpl("21000150","eQSL: "+_ergebnis,0);
_servicemodul._progdiagalt_off();
// "<BR>" markers are removed and the text trimmed, e.g. "Result<BR>" → "Result"; the progress
// dialog is closed first.
B4XViewWrapper.XUI.MsgboxAsync(ba,_ergebnis.replace("<BR>","").trim(),_loc._localize("txt_eqsl_title"));
return "";
}
}
