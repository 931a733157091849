/*
 * Fetches place references from a remote web service and stores them as rows of the Berge table in
 * the SQLite file BergePos.db, telling the setup page about progress and the outcome. Each public
 * entry method creates a resumable state machine and runs it at once up to its first download,
 * sleep or wait. It then returns a wrapper the caller can Wait For, and the machine is resumed
 * later with the job or sleep result. The update routines share one static database handle, the
 * row counters and the progress text. Each of them opens the file (creating the table when the
 * file is missing), resets the counters, upserts one row per JSON element and closes the handle on
 * its success path. RefInfo_Abfragen looks a code up locally and, when it is absent, waits for
 * SingleRefToDB, which in turn waits for GetSingleRef to download and join that one record.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.SQL;
import anywheresoftware.b4j.objects.collections.JSONParser;

import b4j.example.cssutils;
import b4j.example.dateutils;

/**
 * All state here is static, so every caller and every running state machine works on the same
 * database handle, counters and progress text; mostCurrent and ba are the module-wide objects the
 * code below uses.
 */
public class get_gma_refs {
    public static get_gma_refs mostCurrent = new get_gma_refs();
    /**
     * ba is passed to every Wait For, Sleep and CallSub call in this module and to the first
     * resume of each state machine; later resumes receive it again as their argument.
     */
    public static BA ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.get_gma_refs", null);
    public static Common __c;
    /**
     * _gpx_count is the number of rows written in the current update run; it is the dividend of
     * the progress percentage and the count shown in the final progress text.
     */
    public static long _gpx_count;
    /**
     * _gpx_count_tmp counts rows since the last progress update; the percentage is only
     * recalculated once it reaches 20, and it goes back to 0 only when a higher percentage is
     * actually sent.
     */
    public static long _gpx_count_tmp;
    /**
     * _gpx_procount holds the last percentage sent; as a byte it covers values up to 127, which is
     * enough for the range 0 to 100 produced below.
     */
    public static byte _gpx_procount;
    /**
     * _sql_g_in is one handle shared by every routine here; it is null until _process_globals
     * replaces it with a new, unopened SQL object, and each routine opens it on BergePos.db and
     * closes it again when it finishes.
     */
    public static SQL _sql_g_in;
    /**
     * _query_gpx only carries the SQL text of the statement about to run; each routine sets it
     * right before executing it.
     */
    public static String _query_gpx;
    /**
     * _gpx_prog_txt holds the progress text built from the key txt_GPX_Save with a count and a
     * label; a successful run sets it to "-" at the end.
     */
    public static String _gpx_prog_txt;
    public static cssutils _cssutils;
    public static dateutils _dateutils;
    public static main _main;
    public static servicemodul _servicemodul;
    public static dbutils _dbutils;
    public static service_zusatz_info _service_zusatz_info;
    public static starter _starter;
    public static karte _karte;
    public static comaputilities _comaputilities;
    public static dxcc_modul _dxcc_modul;
    public static eqsl_upload _eqsl_upload;
    public static gpx_modul _gpx_modul;
    public static gpx_service _gpx_service;
    public static loc_service _loc_service;
    public static logcheck _logcheck;
    public static merge_service _merge_service;
    public static setup _setup;
    public static b4xcollections _b4xcollections;
    public static b4xpages _b4xpages;
    public static httputils2service _httputils2service;
    public static xuiviewsutils _xuiviewsutils;

    static {
        ba.loadHtSubs(get_gma_refs.class);
        // Only when ba's class name ends in ShellBA are the SHELL and CREATE events raised here;
        // in other runs the static fields simply receive the start values below.
        if (ba.getClass().getName().endsWith("ShellBA")) {
            ba.raiseEvent2(null, true, "SHELL", false);
            ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.get_gma_refs", ba);
        }
        // These start values are replaced by _process_globals; until it runs, _sql_g_in stays null
        // and every routine that calls a method on it fails.
        __c = null;
        _gpx_count = 0L;
        _gpx_count_tmp = 0L;
        _gpx_procount = (byte) 0;
        _sql_g_in = null;
        _query_gpx = "";
        _gpx_prog_txt = "";
        _cssutils = null;
        _dateutils = null;
        _main = null;
        _servicemodul = null;
        _dbutils = null;
        _service_zusatz_info = null;
        _starter = null;
        _karte = null;
        _comaputilities = null;
        _dxcc_modul = null;
        _eqsl_upload = null;
        _gpx_modul = null;
        _gpx_service = null;
        _loc_service = null;
        _logcheck = null;
        _merge_service = null;
        _setup = null;
        _b4xcollections = null;
        _b4xpages = null;
        _httputils2service = null;
        _xuiviewsutils = null;
    }

    /**
     * The class returned here is handed to each httpjob as its event target, so the jobdone event
     * of a download is sent to this module, where the Wait For of the running state machine
     * receives it.
     */
    public static Class<?> getObject() {
        return get_gma_refs.class;
    }

    /**
     * Opens BergePos.db the same way as the update routines, then logs the first codes that begin
     * more than one stored entry. The query takes the text before the first ';' and trims it: for
     * "AB-001 ;XY-002" INSTR gives 8, SUBSTR keeps the 7 characters "AB-001 " and TRIM leaves
     * "AB-001". Each first code whose group holds more than one row is logged with its position in
     * the list. No row is changed or deleted, and the handle is closed before returning.
     */
    public static String _cleandb() throws Exception {
        Common.LogImpl("245678593", "Clean DB", 0);
        // When the file is missing it is created together with an empty Berge table, so the query
        // below finds nothing and the loop logs nothing.
        if (!File.Exists(starter._pfad_service, "BergePos.db")) {
            Common.LogImpl("245678596", "Datei wird angelegt (BergePos.db)", 0);
            _sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
            _query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
            _sql_g_in.ExecNonQuery(_query_gpx);
        } else {
            Common.LogImpl("245678601", "Datei wird ge\u00f6ffnet", 0);
            // An existing file is opened only when the shared handle is not open yet; no CREATE
            // runs on it, so the Berge table has to exist in it already.
            if (!_sql_g_in.IsInitialized()) {
                _sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
            }
        }
        SQL.ResultSetWrapper rp = new SQL.ResultSetWrapper();
        // The WHERE clause keeps INSTR above 0, so the length passed to SUBSTR is never negative;
        // entries without any ';' take no part in the grouping at all.
        rp = _sql_g_in.ExecQuery("Select\n    TRIM(SUBSTR(Berg, 1, INSTR(Berg, ';') - 1)) AS Berg_ID,\n    COUNT(*) As Anzahl\nFROM \n    Berge\nWHERE \n    Berg LIKE '%;%'\nGROUP BY \n    Berg_ID\nHAVING \n    COUNT(*) > 1;");
        List l = new List();
        l.Initialize();
        while (rp.NextRow()) {
            l.Add(rp.GetString("Berg_ID"));
        }
        // limit is size minus one, so an empty result gives -1 and the loop body never runs.
        final int limit = l.getSize() - 1;
        for (int i = 0; i <= limit; i++) {
            Common.LogImpl("245678625",
                    "" + Common.SmartStringFormatter("", Integer.valueOf(i)) + ": "
                    + Common.SmartStringFormatter("", l.Get(i)) + "", 0);
        }
        // The handle is closed at the end, so the next routine that uses it has to open it again
        // first.
        _sql_g_in.Close();
        return "";
    }

    /**
     * Creates the state machine for one call, runs its first steps at once up to the download
     * wait, and returns a wrapper the caller can Wait For; the rest runs when the jobdone event
     * resumes the machine. The parent argument is passed as null.
     */
    public static Common.ResumableSubWrapper _cota_lh_get_ar(String _tabelle) throws Exception {
        ResumableSub_COTA_LH_Get_AR rsub = new ResumableSub_COTA_LH_Get_AR(null, _tabelle);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Downloads a plain text answer for the given table, splits it on the literal "<br>" into
     * trimmed, non-empty entries and passes them to GetDatenDB_AR_List_Fin on the Setup Page,
     * together with true after a successful download or false with an empty list otherwise. No
     * database access happens in this routine.
     */
    public static class ResumableSub_COTA_LH_Get_AR extends BA.ResumableSub {
        public ResumableSub_COTA_LH_Get_AR(get_gma_refs parent, String _tabelle) {
            this.parent = parent;
            this._tabelle = _tabelle;
        }

        get_gma_refs parent;
        String _tabelle;
        /**
         * _ar_list is created at the start so the failure branch can hand the page an initialized,
         * empty list.
         */
        List _ar_list = null;
        httpjob _getrefsinfo = null;
        String _tempstring = "";
        String[] _tmparry = null;
        /**
         * _i, step17 and limit17 keep the position of the for-loop, which is spread over several
         * states and so cannot use locals.
         */
        int _i = 0;
        int step17;
        int limit17;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            // Each pass of this loop runs the case for the current state; a case sets the next
            // state and either breaks to run it immediately or returns to suspend until resume is
            // called again.
            while (true) {
                switch (state) {
                    case -1:
                        // State -1 finishes the machine without a value; callers get the outcome
                        // through the page call, not through the wrapper.
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        this.state = 1;
                        Common.LogImpl("245350913", "COTA_LH_Get_AR", 0);
                        _ar_list = new List();
                        _ar_list.Initialize();
                        // The localized text for txt_Load_from_DB and the setup page root are
                        // passed to servicemodul._progdiagalt_change before the download starts.
                        servicemodul._progdiagalt_change(main._loc._localize("txt_Load_from_DB"), main._setuppage._root);
                        _getrefsinfo = new httpjob();
                        // The empty job name and this module's class as target make the jobdone
                        // event of this job arrive in this module.
                        _getrefsinfo._initialize(ba, "", get_gma_refs.getObject());
                        // The table name is put into the query string as it is; this method
                        // applies no encoding to it.
                        _getrefsinfo._download("https://www.gma-refs.example/refs/Get_COTA_LH_AR.php?Tabelle="
                                + Common.SmartStringFormatter("", _tabelle) + "");
                        // Wait For suspends on jobdone for this job; state 17 is set right after
                        // the call, and that is the state run when the event resumes the machine
                        // with the job in result[0].
                        Common.WaitFor("jobdone", ba, this, _getrefsinfo);
                        this.state = 17;
                        return;
                    case 1:
                        this.state = 16;
                        // Only the download result is checked here; the body is not tested for
                        // length or an error text as the update routines do.
                        if (_getrefsinfo._success) {
                            this.state = 3;
                        } else {
                            this.state = 15;
                        }
                        break;
                    case 3:
                        this.state = 4;
                        _tempstring = _getrefsinfo._getstring();
                        Common.LogImpl("245350931",
                                "R\u00fcckmeldung: " + Common.SmartStringFormatter("", _tempstring) + "", 0);
                        Common.LogImpl("245350932", BA.NumberToString(_tempstring.length()), 0);
                        // The list is created again here, dropping the one from the start, so it
                        // only holds entries from this answer.
                        _ar_list = new List();
                        _ar_list.Initialize();
                        // Example: the answer "DE<br> AT " splits into "DE" and " AT ", which end
                        // up in the list as "DE" and "AT".
                        _tmparry = Regex.Split("<br>", _tempstring);
                        Common.LogImpl("245350937", BA.NumberToString(_tmparry.length), 0);
                        break;
                    case 4:
                        this.state = 13;
                        step17 = 1;
                        // limit17 is the array length minus one, and the loop runs while _i has
                        // not passed it, counting up by step17 = 1; an empty array skips straight
                        // to state 13.
                        limit17 = _tmparry.length - 1;
                        _i = 0;
                        this.state = 18;
                        break;
                    case 6:
                        this.state = 7;
                        break;
                    case 7:
                        this.state = 12;
                        // Pieces that are empty or only whitespace, such as the one between two
                        // adjacent <br>, are not added.
                        if (!_tmparry[_i].trim().equals("")) {
                            this.state = 9;
                        }
                        break;
                    case 9:
                        this.state = 12;
                        _ar_list.Add(_tmparry[_i].trim());
                        break;
                    case 12:
                        this.state = 19;
                        break;
                    case 13:
                        this.state = 16;
                        // The job is released before the page is called, in the success branch
                        // here and in the failure branch below.
                        _getrefsinfo._release();
                        // The page is looked up by the id "Setup Page" at the moment of the call
                        // and receives the success flag and the list.
                        Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GetDatenDB_AR_List_Fin", true,
                                _ar_list);
                        break;
                    case 15:
                        this.state = 16;
                        _getrefsinfo._release();
                        Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GetDatenDB_AR_List_Fin", false,
                                _ar_list);
                        break;
                    case 16:
                        this.state = -1;
                        break;
                    case 17:
                        this.state = 1;
                        // The job delivered by the event replaces the one held before, then state
                        // 1 checks its _success.
                        _getrefsinfo = (httpjob) result[0];
                        break;
                    case 18:
                        this.state = 13;
                        if ((step17 > 0 && _i <= limit17) || (step17 < 0 && _i >= limit17)) {
                            this.state = 6;
                        }
                        break;
                    case 19:
                        this.state = 18;
                        _i = 0 + _i + step17;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public static void _jobdone(httpjob _job) throws Exception {
    }

    /**
     * Starts the COTA update for one dxcc value; because the first resume runs up to the download
     * wait, the database is already open and the download running when this returns.
     */
    public static Common.ResumableSubWrapper _cota_update(String _dxcc) throws Exception {
        ResumableSub_COTA_Update rsub = new ResumableSub_COTA_Update(null, _dxcc);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Downloads the COTA list for one dxcc value as a JSON array and upserts each element as one
     * Berge row. The Berg value joins ref, cota1 and cota2 with " ;", Cmt gets the name field and
     * Ele stays empty. The percentage is reported while rows are stored, the map file
     * gma_locator.txt is written after the loop, and GPX_Service_Fin on the Setup Page is told
     * true after a complete run or false when the download or the answer is unusable.
     */
    public static class ResumableSub_COTA_Update extends BA.ResumableSub {
        public ResumableSub_COTA_Update(get_gma_refs parent, String _dxcc) {
            this.parent = parent;
            this._dxcc = _dxcc;
        }

        get_gma_refs parent;
        String _dxcc;
        /**
         * _tmperr is set to "" at the start and not changed afterwards, so both failure calls pass
         * an empty text.
         */
        String _tmperr = "";
        httpjob _getrefsinfo = null;
        String _tempstring = "";
        JSONParser _parser = null;
        List _jroot = null;
        /**
         * _varcountresult is the number of array elements and the divisor of the percentage; with
         * zero elements the loop never runs, so the division is never reached.
         */
        int _varcountresult = 0;
        Map _coljroot = null;
        String _ref = "";
        String _latitude = "";
        String _ref_name = "";
        String _locator = "";
        String _cota2 = "";
        String _longitude = "";
        String _cota1 = "";
        StringBuilderWrapper _sb = null;
        String _name = "";
        byte _varbyte = (byte) 0;
        /**
         * group35, index35 and groupLen35 keep the for-each position over the array across the
         * Sleep calls inside the loop.
         */
        BA.IterableList group35;
        int index35;
        int groupLen35;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            // The try wraps every state: an exception while catchState is 0 leaves resume,
            // otherwise it is recorded as the last exception and the machine continues at
            // catchState, which is how the per-field error cases below are reached.
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            Common.ReturnFromResumableSub(this, null);
                            return;
                        case 0:
                            this.state = 1;
                            Common.LogImpl("245547521", "GetDatenDB_COTA", 0);
                            _tmperr = "";
                            // The localized load text and the setup page root go to
                            // servicemodul._progdiagalt before the database step.
                            servicemodul._progdiagalt(main._loc._localize("txt_Load_from_DB"), main._setuppage._root);
                            break;
                        case 1:
                            this.state = 12;
                            // This open step runs inside the first resume, before any suspension,
                            // so by the time the caller has the wrapper the file exists and the
                            // handle is open.
                            if (!File.Exists(starter._pfad_service, "BergePos.db")) {
                                this.state = 3;
                            } else {
                                this.state = 5;
                            }
                            break;
                        case 3:
                            this.state = 12;
                            Common.LogImpl("245547529", "Datei wird angelegt (BergePos.db)", 0);
                            // InitializeSQLite with true as last argument creates the file; the
                            // table is created right away so the later INSERT finds it.
                            _sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
                            _query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
                            _sql_g_in.ExecNonQuery(_query_gpx);
                            break;
                        case 5:
                            this.state = 6;
                            Common.LogImpl("245547534", "Datei wird ge\u00f6ffnet", 0);
                            break;
                        case 6:
                            this.state = 11;
                            // An existing file is opened only when the handle is closed; if the
                            // handle is still open from another routine, that open handle is used
                            // as it is.
                            if (!_sql_g_in.IsInitialized()) {
                                this.state = 8;
                            }
                            break;
                        case 8:
                            this.state = 11;
                            _sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
                            break;
                        case 11:
                            this.state = 12;
                            break;
                        case 12:
                            this.state = 13;
                            // With both row counters at 0, the first recalculation of the
                            // percentage comes after 20 rows stored in this run.
                            _gpx_count = 0L;
                            _gpx_count_tmp = 0L;
                            _gpx_procount = (byte) 0;
                            Common.LogImpl("245547541",
                                    "Sub COTA, Rufe php auf:\nhttps://www.gma-refs.example/refs/Get_COTA_LH.php?Tabelle=tv_cota&dxcc="
                                    + Common.SmartStringFormatter("", _dxcc) + "", 0);
                            _getrefsinfo = new httpjob();
                            _getrefsinfo._initialize(ba, "", get_gma_refs.getObject());
                            // The dxcc value is appended unencoded, after the fixed table
                            // parameter.
                            _getrefsinfo._download("https://www.gma-refs.example/refs/Get_COTA_LH.php?Tabelle=tv_cota&dxcc="
                                    + Common.SmartStringFormatter("", _dxcc) + "");
                            // Waits for jobdone of this job; on resume state 89 stores the
                            // delivered job and moves on to state 13.
                            Common.WaitFor("jobdone", ba, this, _getrefsinfo);
                            this.state = 89;
                            return;
                        case 13:
                            this.state = 88;
                            if (_getrefsinfo._success) {
                                this.state = 15;
                            } else {
                                this.state = 87;
                            }
                            break;
                        case 15:
                            this.state = 16;
                            _tempstring = _getrefsinfo._getstring();
                            Common.LogImpl("245547553",
                                    "R\u00fcckmeldung: " + Common.SmartStringFormatter("", _tempstring) + "", 0);
                            break;
                        case 16:
                            this.state = 85;
                            // An answer counts as usable only when it is longer than 20 characters
                            // and does not contain "failed"; an empty array "[]" has length 2 and
                            // is therefore reported as a failure, not as zero rows.
                            if (_tempstring.length() > 20 && !_tempstring.contains("failed")) {
                                this.state = 18;
                            } else {
                                this.state = 84;
                            }
                            break;
                        case 18:
                            this.state = 19;
                            Common.LogImpl("245547556", "Query: sugcess 3", 0);
                            _parser = new JSONParser();
                            // NextArray needs the answer to start with a JSON array; any other
                            // shape throws while catchState is 0, so the exception leaves resume
                            // and the page is not told.
                            _parser.Initialize(_tempstring);
                            _jroot = new List();
                            _jroot = _parser.NextArray();
                            _varcountresult = _jroot.getSize();
                            Common.LogImpl("245547564", "StarteSpinner", 0);
                            // The progress text is filled with the element count and the localized
                            // COTA label before the loop starts.
                            _gpx_prog_txt = main._loc._localizeparams("txt_GPX_Save",
                                    Common.ArrayToList(new String[]{BA.NumberToString(_varcountresult),
                                    main._loc._localize("txt_GPX_Save_COTA")}));
                            // The spinner gets the text, 0 as its start value and the setup page
                            // root.
                            servicemodul._progdiagspin(_gpx_prog_txt, 0L, main._setuppage._root);
                            Common.LogImpl("245547567", "gestartet 3", 0);
                            Common.LogImpl("245547568", _gpx_prog_txt, 0);
                            // Sleep(0) suspends once so pending events are handled before the loop
                            // begins; state 90 only passes on to state 19.
                            Common.Sleep(ba, this, 0);
                            this.state = 90;
                            return;
                        case 19:
                            this.state = 76;
                            // This Map is a placeholder; state 91 replaces it with a wrapper
                            // around each array element.
                            _coljroot = new Map();
                            group35 = _jroot;
                            index35 = 0;
                            groupLen35 = group35.getSize();
                            this.state = 91;
                            break;
                        case 21:
                            this.state = 22;
                            // Every field is read through ObjectToString, so all values are
                            // strings; the checks below treat the text "null" like an empty value.
                            _ref = BA.ObjectToString(_coljroot.Get("ref"));
                            _latitude = BA.ObjectToString(_coljroot.Get("latitude"));
                            _ref_name = BA.ObjectToString(_coljroot.Get("name"));
                            _locator = BA.ObjectToString(_coljroot.Get("locator"));
                            _cota2 = BA.ObjectToString(_coljroot.Get("cota2"));
                            _longitude = BA.ObjectToString(_coljroot.Get("longitude"));
                            _cota1 = BA.ObjectToString(_coljroot.Get("cota1"));
                            // A new builder for each element; the Berg text starts empty and
                            // receives ref first, then cota1 and cota2.
                            _sb = new StringBuilderWrapper();
                            _sb.Initialize();
                            break;
                        case 22:
                            this.state = 37;
                            // Each field step has its own catchState, so an error in one field is
                            // logged and the next field is still tried; the next block sets
                            // catchState to 0 before choosing its own.
                            this.catchState = 36;
                            this.state = 24;
                            break;
                        case 24:
                            this.state = 25;
                            this.catchState = 36;
                            break;
                        case 25:
                            this.state = 34;
                            // ref is skipped when it is empty, equals "null" in any letter case,
                            // or is already contained in the builder's text.
                            if (!_ref.equals("") && !_ref.toLowerCase().equals("null")
                                    && !_sb.ToString().contains(_ref)) {
                                this.state = 27;
                            }
                            break;
                        case 27:
                            this.state = 28;
                            break;
                        case 28:
                            this.state = 33;
                            // The separator " ;" only goes between codes, so one code is stored
                            // alone: ref "X-1" gives "X-1", and with cota1 "C-9" the text becomes
                            // "X-1 ;C-9".
                            if (_sb.getLength() > 0) {
                                this.state = 30;
                            }
                            break;
                        case 30:
                            this.state = 33;
                            _sb.Append(" ;");
                            break;
                        case 33:
                            this.state = 34;
                            _sb.Append(_ref);
                            break;
                        case 34:
                            this.state = 37;
                            break;
                        // Reached only through catchState 36 after an exception in the ref step;
                        // the message is logged with the text collected so far, and cota1 is tried
                        // next.
                        case 36:
                            this.state = 37;
                            this.catchState = 0;
                            Common.LogImpl("245547591",
                                    "Error bei ref, " + _sb.ToString() + ", "
                                    + Common.LastException(ba).getMessage(), 0);
                            break;
                        case 37:
                            this.state = 52;
                            this.catchState = 0;
                            this.catchState = 51;
                            this.state = 39;
                            break;
                        case 39:
                            this.state = 40;
                            this.catchState = 51;
                            break;
                        case 40:
                            this.state = 49;
                            // cota1 follows the same rules as ref: not empty, not "null" in any
                            // case, not already contained.
                            if (!_cota1.equals("") && !_cota1.toLowerCase().equals("null")
                                    && !_sb.ToString().contains(_cota1)) {
                                this.state = 42;
                            }
                            break;
                        case 42:
                            this.state = 43;
                            break;
                        case 43:
                            this.state = 48;
                            // When ref was skipped, cota1 becomes the first code and gets no
                            // separator in front.
                            if (_sb.getLength() > 0) {
                                this.state = 45;
                            }
                            break;
                        case 45:
                            this.state = 48;
                            _sb.Append(" ;");
                            break;
                        case 48:
                            this.state = 49;
                            _sb.Append(_cota1);
                            break;
                        case 49:
                            this.state = 52;
                            break;
                        // Error case for cota1; the text built so far is kept and cota2 is still
                        // tried.
                        case 51:
                            this.state = 52;
                            this.catchState = 0;
                            Common.LogImpl("245547600",
                                    "Error bei cota1, " + _sb.ToString() + ", "
                                    + Common.LastException(ba).getMessage(), 0);
                            break;
                        case 52:
                            this.state = 67;
                            this.catchState = 0;
                            this.catchState = 66;
                            this.state = 54;
                            break;
                        case 54:
                            this.state = 55;
                            this.catchState = 66;
                            break;
                        case 55:
                            this.state = 64;
                            // cota2 is checked last; a value equal to cota1 is already contained
                            // and is not added a second time.
                            if (!_cota2.equals("") && !_cota2.toLowerCase().equals("null")
                                    && !_sb.ToString().contains(_cota2)) {
                                this.state = 57;
                            }
                            break;
                        case 57:
                            this.state = 58;
                            break;
                        case 58:
                            this.state = 63;
                            if (_sb.getLength() > 0) {
                                this.state = 60;
                            }
                            break;
                        case 60:
                            this.state = 63;
                            _sb.Append(" ;");
                            break;
                        case 63:
                            this.state = 64;
                            _sb.Append(_cota2);
                            break;
                        case 64:
                            this.state = 67;
                            break;
                        // Error case for cota2; the row is still written with the codes collected
                        // up to here.
                        case 66:
                            this.state = 67;
                            this.catchState = 0;
                            Common.LogImpl("245547609",
                                    "Error bei cota2, " + _sb.ToString() + ", "
                                    + Common.LastException(ba).getMessage(), 0);
                            break;
                        case 67:
                            this.state = 68;
                            this.catchState = 0;
                            // When all three codes are skipped the name is the empty string, and
                            // such rows match one another in the sub-select below, so each one
                            // replaces the previous one.
                            _name = _sb.ToString();
                            // the sub-select keeps the id of an already stored entry
                            _query_gpx = "INSERT OR REPLACE INTO Berge (id, Berg, Lat, Lon, Cmt, Loc, Ele) VALUES ((SELECT id FROM Berge WHERE UPPER(Berg)=?),?,?,?,?,?,?)";
                            // The first parameter is the upper-cased joined text, so a stored
                            // entry is only matched when its whole Berg text is the same ignoring
                            // case; a different order or set of codes adds a new row.
                            _sql_g_in.ExecNonQuery2(_query_gpx,
                                    Common.ArrayToList(new Object[]{_name.toUpperCase(), _name, _latitude, _longitude,
                                    _ref_name, _locator, ""}));
                            // Sleep(0) after every row lets pending events run; the counters only
                            // go up when state 93 runs after the pause.
                            Common.Sleep(ba, this, 0);
                            this.state = 93;
                            return;
                        case 68:
                            this.state = 75;
                            // The percentage is only recalculated once 20 rows have piled up; for
                            // 200 elements the first check comes at row 20 and gives 20 * 100 /
                            // 200 = 10.
                            if (_gpx_count_tmp >= 20L) {
                                this.state = 70;
                            }
                            break;
                        case 70:
                            this.state = 71;
                            // The product is formed in long before the division; Round2 to 0
                            // digits and the byte cast give 0 to 100, because _gpx_count never
                            // exceeds the element count.
                            _varbyte = (byte) Common.Round2((double) (_gpx_count * 100L) / _varcountresult, 0);
                            break;
                        case 71:
                            this.state = 74;
                            // The bar only moves forward within a run; each update routine resets
                            // _gpx_procount when it starts.
                            if (_varbyte > _gpx_procount) {
                                this.state = 73;
                            }
                            break;
                        case 73:
                            this.state = 74;
                            // _gpx_count_tmp is reset only here, right after a higher value was
                            // sent.
                            servicemodul._progdiagspin_value(_varbyte, main._setuppage._root);
                            _gpx_procount = _varbyte;
                            _gpx_count_tmp = 0L;
                            // Another Sleep(0) after a progress update; state 94 returns to the
                            // common end of the row.
                            Common.Sleep(ba, this, 0);
                            this.state = 94;
                            return;
                        case 74:
                            this.state = 75;
                            break;
                        case 75:
                            this.state = 92;
                            break;
                        case 76:
                            // After the loop the text is rebuilt with _gpx_count, the number of
                            // rows written in this run.
                            this.state = 77;
                            _gpx_prog_txt = main._loc._localizeparams("txt_GPX_Save",
                                    Common.ArrayToList(new String[]{BA.NumberToString(_gpx_count),
                                    main._loc._localize("txt_GPX_Save_COTA")}));
                            servicemodul._progdiagalt_change(_gpx_prog_txt, main._setuppage._root);
                            break;
                        case 77:
                            // The map file write runs under catchState 81, so a failed write is
                            // only logged and the run still ends as a success.
                            this.state = 82;
                            this.catchState = 81;
                            this.state = 79;
                            break;
                        case 79:
                            this.state = 82;
                            this.catchState = 81;
                            // starter._liste_gma is written as a map file named gma_locator.txt in
                            // the folder starter._liste_gma_pos; this routine does not change that
                            // map itself.
                            File.WriteMap(starter._liste_gma_pos, "gma_locator.txt", starter._liste_gma);
                            break;
                        case 81:
                            this.state = 82;
                            this.catchState = 0;
                            Common.LogImpl("245547645", "Save GMA_Locator.txt fehlgeschlagen", 0);
                            break;
                        case 82:
                            this.state = 85;
                            this.catchState = 0;
                            // A 100 ms pause before closing; state 95 then closes the handle,
                            // resets the progress text and reports success.
                            Common.Sleep(ba, this, 100);
                            this.state = 95;
                            return;
                        case 84:
                            this.state = 85;
                            // Unusable answer: the job is released and the page receives false
                            // with the empty error text.
                            _getrefsinfo._release();
                            Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", false, _tmperr);
                            break;
                        case 85:
                            this.state = 88;
                            break;
                        case 87:
                            this.state = 88;
                            // Failed download: the same report as for an unusable answer.
                            _getrefsinfo._release();
                            Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", false, _tmperr);
                            break;
                        case 88:
                            this.state = -1;
                            break;
                        case 89:
                            this.state = 13;
                            // result[0] carries the finished job from the jobdone event.
                            _getrefsinfo = (httpjob) result[0];
                            break;
                        case 90:
                            this.state = 19;
                            break;
                        case 91:
                            this.state = 76;
                            if (index35 < groupLen35) {
                                this.state = 21;
                                // Each element is cast to the map type of a JSON object; an
                                // element of another type fails the cast and, with catchState 0,
                                // ends resume with that exception.
                                _coljroot = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                                        (Map.MyMap) group35.Get(index35));
                            }
                            break;
                        case 92:
                            this.state = 91;
                            // Raising the index and going back to state 91 forms the loop; state
                            // 91 leaves to state 76 once index35 reaches groupLen35.
                            index35++;
                            break;
                        case 93:
                            this.state = 68;
                            // The row is counted when the machine resumes after the Sleep, after
                            // its INSERT has already returned.
                            _gpx_count += 1L;
                            _gpx_count_tmp += 1L;
                            break;
                        case 94:
                            this.state = 74;
                            break;
                        case 95:
                            this.state = 85;
                            // The handle is closed on this success path, after the map file write
                            // and the pause.
                            _sql_g_in.Close();
                            _gpx_prog_txt = "-";
                            _getrefsinfo._release();
                            // GPX_Service_Fin on the Setup Page receives true and an empty text.
                            Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", true, "");
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    // catchState 0 means no handler is set, so the exception is passed on to the
                    // caller of resume; otherwise it is stored for LastException and the handler
                    // state runs on the next pass.
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * Starts the summit download for one reference; as with the other starters, the database is
     * already open and the download running when it returns.
     */
    public static Common.ResumableSubWrapper _getdatendb(String _referenz) throws Exception {
        ResumableSub_GetDatenDB rsub = new ResumableSub_GetDatenDB(null, _referenz);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Downloads the entries for the given reference as a JSON array and upserts each one into
     * Berge. Berg is ref followed by wff, gna, cota, wca, gca, wlota and iota, each added at most
     * once and separated by " ;"; Ele takes the height field and Cmt the name field. There is no
     * per-field error handling here, and the "null" test is case-sensitive. Progress, the map file
     * write and the final report follow the same steps as the COTA routine.
     */
    public static class ResumableSub_GetDatenDB extends BA.ResumableSub {
        public ResumableSub_GetDatenDB(get_gma_refs parent, String _referenz) {
            this.parent = parent;
            this._referenz = _referenz;
        }

        get_gma_refs parent;
        String _referenz;
        String _tmperr = "";
        httpjob _getrefsinfo = null;
        String _tempstring = "";
        JSONParser _parser = null;
        List _jroot = null;
        int _varcountresult = 0;
        Map _coljroot = null;
        String _gca = "";
        String _ref = "";
        String _wca = "";
        String _wlota = "";
        String _height = "";
        String _longitude = "";
        String _iota = "";
        String _ref_name = "";
        String _locator = "";
        String _latitude = "";
        String _gna = "";
        String _wff = "";
        String _cota = "";
        StringBuilderWrapper _sb = null;
        String _name = "";
        byte _varbyte = (byte) 0;
        /**
         * group40, index40 and groupLen40 keep the for-each position over the array across the
         * Sleep calls inside the loop.
         */
        BA.IterableList group40;
        int index40;
        int groupLen40;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            Common.ReturnFromResumableSub(this, null);
                            return;
                        case 0:
                            this.state = 1;
                            Common.LogImpl("245416449", "GetDatenDB", 0);
                            _tmperr = "";
                            // The load text is shown through _progdiagalt_change; the spinner only
                            // replaces it after the answer has been parsed.
                            servicemodul._progdiagalt_change(main._loc._localize("txt_Load_from_DB"), main._setuppage._root);
                            break;
                        case 1:
                            this.state = 12;
                            if (!File.Exists(starter._pfad_service, "BergePos.db")) {
                                this.state = 3;
                            } else {
                                this.state = 5;
                            }
                            break;
                        case 3:
                            this.state = 12;
                            Common.LogImpl("245416459", "Datei wird angelegt (BergePos.db)", 0);
                            _sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
                            _query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
                            _sql_g_in.ExecNonQuery(_query_gpx);
                            break;
                        case 5:
                            this.state = 6;
                            Common.LogImpl("245416464", "Datei wird ge\u00f6ffnet", 0);
                            break;
                        case 6:
                            this.state = 11;
                            if (!_sql_g_in.IsInitialized()) {
                                this.state = 8;
                            }
                            break;
                        case 8:
                            this.state = 11;
                            _sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
                            break;
                        case 11:
                            this.state = 12;
                            break;
                        case 12:
                            this.state = 13;
                            _gpx_count = 0L;
                            _gpx_count_tmp = 0L;
                            _gpx_procount = (byte) 0;
                            Common.LogImpl("245416472",
                                    "Sub GetDatenDB, Rufe Get_Sumits.php auf:\nhttps://www.gma-refs.example/refs/Get_Sumits.php?Ref="
                                    + Common.SmartStringFormatter("", _referenz) + "", 0);
                            _getrefsinfo = new httpjob();
                            _getrefsinfo._initialize(ba, "", get_gma_refs.getObject());
                            // The reference is appended unencoded to the query string.
                            _getrefsinfo._download("https://www.gma-refs.example/refs/Get_Sumits.php?Ref="
                                    + Common.SmartStringFormatter("", _referenz) + "");
                            Common.LogImpl("245416482", "Wait....", 0);
                            Common.WaitFor("jobdone", ba, this, _getrefsinfo);
                            this.state = 107;
                            return;
                        case 13:
                            this.state = 106;
                            if (_getrefsinfo._success) {
                                this.state = 15;
                            } else {
                                this.state = 105;
                            }
                            break;
                        case 15:
                            this.state = 16;
                            Common.LogImpl("245416486", "und success", 0);
                            _tempstring = _getrefsinfo._getstring();
                            Common.LogImpl("245416488",
                                    "R\u00fcckmeldung: " + Common.SmartStringFormatter("", _tempstring) + "", 0);
                            break;
                        case 16:
                            this.state = 103;
                            // The same usability test as the other routines: more than 20
                            // characters and no "failed" in the text.
                            if (_tempstring.length() > 20 && !_tempstring.contains("failed")) {
                                this.state = 18;
                            } else {
                                this.state = 102;
                            }
                            break;
                        case 18:
                            this.state = 19;
                            Common.LogImpl("245416491", "Query: sugcess 3", 0);
                            _parser = new JSONParser();
                            _parser.Initialize(_tempstring);
                            _jroot = new List();
                            _jroot = _parser.NextArray();
                            _varcountresult = _jroot.getSize();
                            // _progdiagalt_off runs before a Sleep(0), and the spinner is started
                            // in state 108 after that pause, followed by one more Sleep(0) before
                            // the loop.
                            servicemodul._progdiagalt_off();
                            Common.Sleep(ba, this, 0);
                            this.state = 108;
                            return;
                        case 19:
                            this.state = 94;
                            _coljroot = new Map();
                            group40 = _jroot;
                            index40 = 0;
                            groupLen40 = group40.getSize();
                            this.state = 110;
                            break;
                        case 21:
                            this.state = 22;
                            _gca = BA.ObjectToString(_coljroot.Get("gca"));
                            _ref = BA.ObjectToString(_coljroot.Get("ref"));
                            _wca = BA.ObjectToString(_coljroot.Get("wca"));
                            _wlota = BA.ObjectToString(_coljroot.Get("wlota"));
                            _height = BA.ObjectToString(_coljroot.Get("height"));
                            _longitude = BA.ObjectToString(_coljroot.Get("longitude"));
                            _iota = BA.ObjectToString(_coljroot.Get("iota"));
                            _ref_name = BA.ObjectToString(_coljroot.Get("name"));
                            _locator = BA.ObjectToString(_coljroot.Get("locator"));
                            _latitude = BA.ObjectToString(_coljroot.Get("latitude"));
                            _gna = BA.ObjectToString(_coljroot.Get("gna"));
                            _wff = BA.ObjectToString(_coljroot.Get("wff"));
                            _cota = BA.ObjectToString(_coljroot.Get("cota"));
                            _sb = new StringBuilderWrapper();
                            _sb.Initialize();
                            // ref is appended without any test; when it is empty the builder stays
                            // empty and the first following code is written without a separator.
                            _sb.Append(_ref);
                            break;
                        case 22:
                            this.state = 31;
                            // wff is added when it is not empty, not exactly "null" (letter case
                            // matters here) and not yet contained; ref "AB-001" and wff "FF-0001"
                            // give "AB-001 ;FF-0001".
                            if (!_wff.equals("") && !_wff.equals("null") && !_sb.ToString().contains(_wff)) {
                                this.state = 24;
                            }
                            break;
                        case 24:
                            this.state = 25;
                            break;
                        case 25:
                            this.state = 30;
                            if (_sb.getLength() > 0) {
                                this.state = 27;
                            }
                            break;
                        case 27:
                            this.state = 30;
                            _sb.Append(" ;");
                            break;
                        case 30:
                            this.state = 31;
                            _sb.Append(_wff);
                            break;
                        case 31:
                            this.state = 40;
                            // gna follows the same test; a gna equal to wff is already contained
                            // and is skipped.
                            if (!_gna.equals("") && !_gna.equals("null") && !_sb.ToString().contains(_gna)) {
                                this.state = 33;
                            }
                            break;
                        case 33:
                            this.state = 34;
                            break;
                        case 34:
                            this.state = 39;
                            if (_sb.getLength() > 0) {
                                this.state = 36;
                            }
                            break;
                        case 36:
                            this.state = 39;
                            _sb.Append(" ;");
                            break;
                        case 39:
                            this.state = 40;
                            _sb.Append(_gna);
                            break;
                        case 40:
                            this.state = 49;
                            // cota comes third among the added codes; the order matters for the
                            // stored text, because the whole text is written as Berg.
                            if (!_cota.equals("") && !_cota.equals("null") && !_sb.ToString().contains(_cota)) {
                                this.state = 42;
                            }
                            break;
                        case 42:
                            this.state = 43;
                            break;
                        case 43:
                            this.state = 48;
                            if (_sb.getLength() > 0) {
                                this.state = 45;
                            }
                            break;
                        case 45:
                            this.state = 48;
                            _sb.Append(" ;");
                            break;
                        case 48:
                            this.state = 49;
                            _sb.Append(_cota);
                            break;
                        case 49:
                            this.state = 58;
                            // wca goes through the same test, after cota.
                            if (!_wca.equals("") && !_wca.equals("null") && !_sb.ToString().contains(_wca)) {
                                this.state = 51;
                            }
                            break;
                        case 51:
                            this.state = 52;
                            break;
                        case 52:
                            this.state = 57;
                            if (_sb.getLength() > 0) {
                                this.state = 54;
                            }
                            break;
                        case 54:
                            this.state = 57;
                            _sb.Append(" ;");
                            break;
                        case 57:
                            this.state = 58;
                            _sb.Append(_wca);
                            break;
                        case 58:
                            this.state = 67;
                            // gca goes through the same test, after wca.
                            if (!_gca.equals("") && !_gca.equals("null") && !_sb.ToString().contains(_gca)) {
                                this.state = 60;
                            }
                            break;
                        case 60:
                            this.state = 61;
                            break;
                        case 61:
                            this.state = 66;
                            if (_sb.getLength() > 0) {
                                this.state = 63;
                            }
                            break;
                        case 63:
                            this.state = 66;
                            _sb.Append(" ;");
                            break;
                        case 66:
                            this.state = 67;
                            _sb.Append(_gca);
                            break;
                        case 67:
                            this.state = 76;
                            // wlota goes through the same test, after gca.
                            if (!_wlota.equals("") && !_wlota.equals("null") && !_sb.ToString().contains(_wlota)) {
                                this.state = 69;
                            }
                            break;
                        case 69:
                            this.state = 70;
                            break;
                        case 70:
                            this.state = 75;
                            if (_sb.getLength() > 0) {
                                this.state = 72;
                            }
                            break;
                        case 72:
                            this.state = 75;
                            _sb.Append(" ;");
                            break;
                        case 75:
                            this.state = 76;
                            _sb.Append(_wlota);
                            break;
                        case 76:
                            this.state = 85;
                            // iota is the last code added to the text.
                            if (!_iota.equals("") && !_iota.equals("null") && !_sb.ToString().contains(_iota)) {
                                this.state = 78;
                            }
                            break;
                        case 78:
                            this.state = 79;
                            break;
                        case 79:
                            this.state = 84;
                            if (_sb.getLength() > 0) {
                                this.state = 81;
                            }
                            break;
                        case 81:
                            this.state = 84;
                            _sb.Append(" ;");
                            break;
                        case 84:
                            this.state = 85;
                            _sb.Append(_iota);
                            break;
                        case 85:
                            this.state = 86;
                            _name = _sb.ToString();
                            // match on the first reference of the stored entry, trimmed as in _cleandb
                            _query_gpx = "INSERT OR REPLACE INTO Berge (id, Berg, Lat, Lon, Cmt, Loc, Ele) VALUES ((SELECT id FROM Berge WHERE UPPER(TRIM(SUBSTR(Berg, 1, INSTR(Berg || ';', ';') - 1))) = ?), ?, ?, ?, ?, ?, ?)";
                            // The first parameter is _ref upper-cased, as the stored code is.
                            // Appending ';' to Berg makes INSTR find a position even when the
                            // stored value holds a single code, so the whole value is compared;
                            // for example "AB-001" gives "AB-001". When no row matches, the id is
                            // NULL and a new row is added.
                            _sql_g_in.ExecNonQuery2(_query_gpx,
                                    Common.ArrayToList(new Object[]{_ref.toUpperCase(), _name, _latitude, _longitude, _ref_name,
                                    _locator, _height}));
                            // Sleep(0) after each row; state 112 counts it and then state 86
                            // decides whether to update the progress.
                            Common.Sleep(ba, this, 0);
                            this.state = 112;
                            return;
                        case 86:
                            this.state = 93;
                            // As in the COTA routine the percentage is recalculated at most every
                            // 20 rows: with 50 elements the check at row 20 gives 20 * 100 / 50 =
                            // 40.
                            if (_gpx_count_tmp >= 20L) {
                                this.state = 88;
                            }
                            break;
                        case 88:
                            this.state = 89;
                            // Round2 with 0 digits rounds to a whole number; for 20 of 30
                            // elements, 2000 / 30 = 66.67 becomes 67.
                            _varbyte = (byte) Common.Round2((double) (_gpx_count * 100L) / _varcountresult, 0);
                            break;
                        case 89:
                            this.state = 92;
                            if (_varbyte > _gpx_procount) {
                                this.state = 91;
                            }
                            break;
                        case 91:
                            this.state = 92;
                            servicemodul._progdiagspin_value(_varbyte, main._setuppage._root);
                            _gpx_procount = _varbyte;
                            _gpx_count_tmp = 0L;
                            Common.Sleep(ba, this, 0);
                            this.state = 113;
                            return;
                        case 92:
                            this.state = 93;
                            break;
                        case 93:
                            this.state = 111;
                            break;
                        case 94:
                            this.state = 95;
                            _gpx_prog_txt = main._loc._localizeparams("txt_GPX_Save",
                                    Common.ArrayToList(new String[]{BA.NumberToString(_gpx_count),
                                    main._loc._localize("txt_GPX_Save_Summits")}));
                            // The final text shows the number of rows written and the Summits
                            // label.
                            servicemodul._progdiagalt_change(_gpx_prog_txt, main._setuppage._root);
                            break;
                        case 95:
                            this.state = 100;
                            this.catchState = 99;
                            this.state = 97;
                            break;
                        case 97:
                            this.state = 100;
                            this.catchState = 99;
                            // The map file write runs under catchState 99; a failure is logged and
                            // the run still ends as a success.
                            File.WriteMap(starter._liste_gma_pos, "gma_locator.txt", starter._liste_gma);
                            break;
                        case 99:
                            this.state = 100;
                            this.catchState = 0;
                            Common.LogImpl("245416651", "Save GMA_Locator.txt fehlgeschlagen", 0);
                            break;
                        case 100:
                            this.state = 103;
                            this.catchState = 0;
                            Common.Sleep(ba, this, 100);
                            this.state = 114;
                            return;
                        case 102:
                            this.state = 103;
                            _getrefsinfo._release();
                            Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", false, _tmperr);
                            break;
                        case 103:
                            this.state = 106;
                            break;
                        case 105:
                            this.state = 106;
                            // Download failed: logged, the job released, and false reported with
                            // the empty error text.
                            Common.LogImpl("245416666", "mist, Fehler", 0);
                            _getrefsinfo._release();
                            Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", false, _tmperr);
                            break;
                        case 106:
                            this.state = -1;
                            break;
                        case 107:
                            this.state = 13;
                            _getrefsinfo = (httpjob) result[0];
                            Common.LogImpl("245416484", "Fin...", 0);
                            break;
                        case 108:
                            this.state = 19;
                            Common.LogImpl("245416501", "StarteSpinner", 0);
                            _gpx_prog_txt = main._loc._localizeparams("txt_GPX_Save",
                                    Common.ArrayToList(new String[]{BA.NumberToString(_varcountresult),
                                    main._loc._localize("txt_GPX_Save_Summits")}));
                            // The spinner starts at 0 and its text names the number of elements to
                            // store.
                            servicemodul._progdiagspin(_gpx_prog_txt, 0L, main._setuppage._root);
                            Common.LogImpl("245416504", "gestartet 3", 0);
                            Common.LogImpl("245416505", _gpx_prog_txt, 0);
                            Common.Sleep(ba, this, 0);
                            this.state = 109;
                            return;
                        case 109:
                            this.state = 19;
                            break;
                        case 110:
                            this.state = 94;
                            if (index40 < groupLen40) {
                                this.state = 21;
                                _coljroot = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                                        (Map.MyMap) group40.Get(index40));
                            }
                            break;
                        case 111:
                            this.state = 110;
                            // Raising the index and going back to state 110 forms the loop; state
                            // 110 leaves to state 94 once index40 reaches groupLen40.
                            index40++;
                            break;
                        case 112:
                            this.state = 86;
                            _gpx_count += 1L;
                            _gpx_count_tmp += 1L;
                            break;
                        case 113:
                            this.state = 92;
                            break;
                        case 114:
                            this.state = 103;
                            // Success path: the handle is closed, the progress text set to "-" and
                            // GPX_Service_Fin told true with an empty text.
                            _sql_g_in.Close();
                            _gpx_prog_txt = "-";
                            _getrefsinfo._release();
                            Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", true, "");
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * Starts the single-reference download and returns its wrapper; callers Wait For complete and
     * receive the result map.
     */
    public static Common.ResumableSubWrapper _getsingleref(String _reference) throws Exception {
        ResumableSub_GetSingleRef rsub = new ResumableSub_GetSingleRef(null, _reference);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Downloads one reference as a single JSON object and returns a map built from it with the
     * keys Referenzen, lat, lon, Ref_Name, locator, ele and Success. Referenzen is ref followed by
     * each non-empty wwff, cota, wca, wlota and iota, each preceded by " ;". After a failed
     * download, an unusable answer or a parse error the map is returned without any keys, so
     * callers read Success with a default of false. The database is not touched here.
     */
    public static class ResumableSub_GetSingleRef extends BA.ResumableSub {
        public ResumableSub_GetSingleRef(get_gma_refs parent, String _reference) {
            this.parent = parent;
            this._reference = _reference;
        }

        get_gma_refs parent;
        String _reference;
        /**
         * _retmap is created and initialized at the start so every exit returns a usable map.
         */
        Map _retmap = null;
        httpjob _getrefinfo = null;
        String _tempstring = "";
        JSONParser _parser = null;
        Map _jroot = null;
        String _lat = "";
        String _lon = "";
        String _ele = "";
        String _ref = "";
        String _wca = "";
        String _wwff = "";
        String _wlota = "";
        String _iota = "";
        String _cota = "";
        String _ref_name = "";
        String _locator = "";
        StringBuilderWrapper _sb = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            Common.ReturnFromResumableSub(this, null);
                            return;
                        case 0:
                            this.state = 1;
                            Common.LogImpl("245154305", "GetSingleRef f\u00fcr " + _reference, 0);
                            _retmap = new Map();
                            _retmap.Initialize();
                            _getrefinfo = new httpjob();
                            _getrefinfo._initialize(ba, "", get_gma_refs.getObject());
                            _getrefinfo._download("http://www.gma-refs.example/refs/Get_Sumits.php?Ref="
                                    + Common.SmartStringFormatter("", _reference) + "");
                            // Waits for jobdone; state 45 stores the delivered job and state 1
                            // branches on its success.
                            Common.WaitFor("jobdone", ba, this, _getrefinfo);
                            this.state = 45;
                            return;
                        case 1:
                            this.state = 44;
                            // A failed download goes straight to state 44, which releases the job
                            // and returns the still empty map.
                            if (_getrefinfo._success) {
                                this.state = 3;
                            }
                            break;
                        case 3:
                            this.state = 4;
                            _tempstring = _getrefinfo._getstring();
                            Common.LogImpl("245154319",
                                    "R\u00fcckmeldung: " + Common.SmartStringFormatter("", _tempstring) + "", 0);
                            break;
                        case 4:
                            this.state = 43;
                            // The same 20-character and "failed" test as elsewhere; a shorter
                            // answer also returns the empty map.
                            if (_tempstring.length() > 20 && !_tempstring.contains("failed")) {
                                this.state = 6;
                            }
                            break;
                        case 6:
                            this.state = 7;
                            break;
                        case 7:
                            this.state = 42;
                            // Parsing and building run under catchState 41: any exception there
                            // skips the Put calls and is only logged.
                            this.catchState = 41;
                            this.state = 9;
                            break;
                        case 9:
                            this.state = 10;
                            this.catchState = 41;
                            _parser = new JSONParser();
                            _parser.Initialize(_tempstring);
                            _jroot = new Map();
                            // NextObject expects the answer to be one JSON object, not an array as
                            // in the list routines.
                            _jroot = _parser.NextObject();
                            _lat = BA.ObjectToString(_jroot.Get("latitude"));
                            _lon = BA.ObjectToString(_jroot.Get("longitude"));
                            _ele = BA.ObjectToString(_jroot.Get("height"));
                            _ref = BA.ObjectToString(_jroot.Get("ref"));
                            _wca = BA.ObjectToString(_jroot.Get("wca"));
                            _wwff = BA.ObjectToString(_jroot.Get("wwff"));
                            _wlota = BA.ObjectToString(_jroot.Get("wlota"));
                            _iota = BA.ObjectToString(_jroot.Get("iota"));
                            _cota = BA.ObjectToString(_jroot.Get("cota"));
                            _ref_name = BA.ObjectToString(_jroot.Get("name"));
                            _locator = BA.ObjectToString(_jroot.Get("locator"));
                            _sb = new StringBuilderWrapper();
                            _sb.Initialize();
                            _sb.Append(_ref);
                            break;
                        case 10:
                            this.state = 15;
                            // Only empty values are skipped here; a value equal to the text "null"
                            // or to ref is still appended. Example: ref "AB-001", wwff "FF-1" and
                            // all others empty give "AB-001 ;FF-1".
                            if (!_wwff.equals("")) {
                                this.state = 12;
                            }
                            break;
                        case 12:
                            this.state = 15;
                            _sb.Append(" ;").Append(_wwff);
                            break;
                        case 15:
                            this.state = 16;
                            break;
                        case 16:
                            this.state = 21;
                            // cota, then wca, wlota and iota follow in this fixed order, each with
                            // its own " ;".
                            if (!_cota.equals("")) {
                                this.state = 18;
                            }
                            break;
                        case 18:
                            this.state = 21;
                            _sb.Append(" ;").Append(_cota);
                            break;
                        case 21:
                            this.state = 22;
                            break;
                        case 22:
                            this.state = 27;
                            if (!_wca.equals("")) {
                                this.state = 24;
                            }
                            break;
                        case 24:
                            this.state = 27;
                            _sb.Append(" ;").Append(_wca);
                            break;
                        case 27:
                            this.state = 28;
                            break;
                        case 28:
                            this.state = 33;
                            if (!_wlota.equals("")) {
                                this.state = 30;
                            }
                            break;
                        case 30:
                            this.state = 33;
                            _sb.Append(" ;").Append(_wlota);
                            break;
                        case 33:
                            this.state = 34;
                            break;
                        case 34:
                            this.state = 39;
                            if (!_iota.equals("")) {
                                this.state = 36;
                            }
                            break;
                        case 36:
                            this.state = 39;
                            _sb.Append(" ;").Append(_iota);
                            break;
                        case 39:
                            this.state = 42;
                            // All keys are put in one state after every field was read, so the map
                            // holds either all seven keys or none.
                            _retmap.Put("Referenzen", _sb.ToString());
                            _retmap.Put("lat", _lat);
                            _retmap.Put("lon", _lon);
                            _retmap.Put("Ref_Name", _ref_name);
                            _retmap.Put("locator", _locator);
                            _retmap.Put("ele", _ele);
                            // Success is stored as a boolean true; its absence is the failure
                            // signal for callers.
                            _retmap.Put("Success", true);
                            break;
                        case 41:
                            this.state = 42;
                            this.catchState = 0;
                            Common.LogImpl("245154372", "Feler bei GetSingleRef", 0);
                            // After the log lines the machine goes on to state 42 and returns the
                            // empty map.
                            Common.LogImpl("245154373", BA.ObjectToString(Common.LastException(ba)), 0);
                            break;
                        case 42:
                            this.state = 43;
                            this.catchState = 0;
                            break;
                        case 43:
                            this.state = 44;
                            break;
                        case 44:
                            this.state = -1;
                            // The success, failure and error paths all end here, so the job is
                            // released once before the map is returned through the wrapper.
                            _getrefinfo._release();
                            Common.ReturnFromResumableSub(this, _retmap);
                            return;
                        case 45:
                            this.state = 1;
                            _getrefinfo = (httpjob) result[0];
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * Starts the LH update for one dxcc value; the database is open and the download running when
     * it returns.
     */
    public static Common.ResumableSubWrapper _lh_update(String _dxcc) throws Exception {
        ResumableSub_LH_Update rsub = new ResumableSub_LH_Update(null, _dxcc);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Downloads the LH list for one dxcc value as a JSON array and upserts each element into
     * Berge. Berg joins wlota, arlhs and illw with " ;", skipping empty values, the exact text
     * "null" and values already contained; Cmt gets the name field and Ele stays empty. No ref
     * field is read, so the text consists only of these three codes. Progress, the map file write,
     * closing and the GPX_Service_Fin report follow the same steps as the COTA routine.
     */
    public static class ResumableSub_LH_Update extends BA.ResumableSub {
        public ResumableSub_LH_Update(get_gma_refs parent, String _dxcc) {
            this.parent = parent;
            this._dxcc = _dxcc;
        }

        get_gma_refs parent;
        String _dxcc;
        String _tmperr = "";
        httpjob _getrefsinfo = null;
        String _tempstring = "";
        JSONParser _parser = null;
        List _jroot = null;
        int _varcountresult = 0;
        Map _coljroot = null;
        String _latitude = "";
        String _longitude = "";
        String _wlota = "";
        String _ref_name = "";
        String _arlhs = "";
        String _locator = "";
        String _illw = "";
        StringBuilderWrapper _sb = null;
        String _name = "";
        byte _varbyte = (byte) 0;
        /**
         * group35, index35 and groupLen35 keep the for-each position over the array across the
         * Sleep calls inside the loop.
         */
        BA.IterableList group35;
        int index35;
        int groupLen35;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            Common.ReturnFromResumableSub(this, null);
                            return;
                        case 0:
                            this.state = 1;
                            Common.LogImpl("245481985", "GetDatenDB LH", 0);
                            _tmperr = "";
                            servicemodul._progdiagalt(main._loc._localize("txt_Load_from_DB"), main._setuppage._root);
                            break;
                        case 1:
                            this.state = 12;
                            if (!File.Exists(starter._pfad_service, "BergePos.db")) {
                                this.state = 3;
                            } else {
                                this.state = 5;
                            }
                            break;
                        case 3:
                            this.state = 12;
                            Common.LogImpl("245481993", "Datei wird angelegt (BergePos.db)", 0);
                            _sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
                            _query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
                            _sql_g_in.ExecNonQuery(_query_gpx);
                            break;
                        case 5:
                            this.state = 6;
                            Common.LogImpl("245481998", "Datei wird ge\u00f6ffnet", 0);
                            break;
                        case 6:
                            this.state = 11;
                            if (!_sql_g_in.IsInitialized()) {
                                this.state = 8;
                            }
                            break;
                        case 8:
                            this.state = 11;
                            _sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
                            break;
                        case 11:
                            this.state = 12;
                            break;
                        case 12:
                            this.state = 13;
                            _gpx_count = 0L;
                            _gpx_count_tmp = 0L;
                            _gpx_procount = (byte) 0;
                            Common.LogImpl("245482006",
                                    "Sub LH_Update, Rufe php auf:\nhttps://www.gma-refs.example/refs/Get_COTA_LH.php?Tabelle=lh&dxcc="
                                    + Common.SmartStringFormatter("", _dxcc) + "", 0);
                            _getrefsinfo = new httpjob();
                            _getrefsinfo._initialize(ba, "", get_gma_refs.getObject());
                            // The dxcc value goes unencoded into the query string after the lh
                            // table parameter.
                            _getrefsinfo._download("https://www.gma-refs.example/refs/Get_COTA_LH.php?Tabelle=lh&dxcc="
                                    + Common.SmartStringFormatter("", _dxcc) + "");
                            Common.WaitFor("jobdone", ba, this, _getrefsinfo);
                            this.state = 71;
                            return;
                        case 13:
                            this.state = 70;
                            if (_getrefsinfo._success) {
                                this.state = 15;
                            } else {
                                this.state = 69;
                            }
                            break;
                        case 15:
                            this.state = 16;
                            _tempstring = _getrefsinfo._getstring();
                            Common.LogImpl("245482018",
                                    "R\u00fcckmeldung: " + Common.SmartStringFormatter("", _tempstring) + "", 0);
                            break;
                        case 16:
                            this.state = 67;
                            // The same usability test: more than 20 characters and no "failed".
                            if (_tempstring.length() > 20 && !_tempstring.contains("failed")) {
                                this.state = 18;
                            } else {
                                this.state = 66;
                            }
                            break;
                        case 18:
                            this.state = 19;
                            Common.LogImpl("245482021", "Query: sugcess 3", 0);
                            _parser = new JSONParser();
                            _parser.Initialize(_tempstring);
                            _jroot = new List();
                            // NextArray needs a JSON array; another shape throws with catchState 0
                            // and leaves resume.
                            _jroot = _parser.NextArray();
                            _varcountresult = _jroot.getSize();
                            Common.LogImpl("245482029", "StarteSpinner", 0);
                            _gpx_prog_txt = main._loc._localizeparams("txt_GPX_Save",
                                    Common.ArrayToList(new String[]{BA.NumberToString(_varcountresult),
                                    main._loc._localize("txt_GPX_Save_LH")}));
                            servicemodul._progdiagspin(_gpx_prog_txt, 0L, main._setuppage._root);
                            Common.LogImpl("245482032", "gestartet 3", 0);
                            Common.LogImpl("245482033", _gpx_prog_txt, 0);
                            Common.Sleep(ba, this, 0);
                            this.state = 72;
                            return;
                        case 19:
                            this.state = 58;
                            _coljroot = new Map();
                            group35 = _jroot;
                            index35 = 0;
                            groupLen35 = group35.getSize();
                            this.state = 73;
                            break;
                        case 21:
                            this.state = 22;
                            _latitude = BA.ObjectToString(_coljroot.Get("latitude"));
                            _longitude = BA.ObjectToString(_coljroot.Get("longitude"));
                            _wlota = BA.ObjectToString(_coljroot.Get("wlota"));
                            _ref_name = BA.ObjectToString(_coljroot.Get("name"));
                            _arlhs = BA.ObjectToString(_coljroot.Get("arlhs"));
                            _locator = BA.ObjectToString(_coljroot.Get("locator"));
                            _illw = BA.ObjectToString(_coljroot.Get("illw"));
                            // The builder starts empty, so the first code added gets no separator:
                            // wlota "" and arlhs "LH-1" give "LH-1".
                            _sb = new StringBuilderWrapper();
                            _sb.Initialize();
                            break;
                        case 22:
                            this.state = 31;
                            // wlota is tested against "null" with letter case mattering, unlike
                            // the COTA and MILLS routines.
                            if (!_wlota.equals("") && !_wlota.equals("null") && !_sb.ToString().contains(_wlota)) {
                                this.state = 24;
                            }
                            break;
                        case 24:
                            this.state = 25;
                            break;
                        case 25:
                            this.state = 30;
                            if (_sb.getLength() > 0) {
                                this.state = 27;
                            }
                            break;
                        case 27:
                            this.state = 30;
                            _sb.Append(" ;");
                            break;
                        case 30:
                            this.state = 31;
                            _sb.Append(_wlota);
                            break;
                        case 31:
                            this.state = 40;
                            // arlhs goes through the same test, after wlota.
                            if (!_arlhs.equals("") && !_arlhs.equals("null") && !_sb.ToString().contains(_arlhs)) {
                                this.state = 33;
                            }
                            break;
                        case 33:
                            this.state = 34;
                            break;
                        case 34:
                            this.state = 39;
                            if (_sb.getLength() > 0) {
                                this.state = 36;
                            }
                            break;
                        case 36:
                            this.state = 39;
                            _sb.Append(" ;");
                            break;
                        case 39:
                            this.state = 40;
                            _sb.Append(_arlhs);
                            break;
                        case 40:
                            this.state = 49;
                            // illw comes last; a value already contained in the text is skipped.
                            if (!_illw.equals("") && !_illw.equals("null") && !_sb.ToString().contains(_illw)) {
                                this.state = 42;
                            }
                            break;
                        case 42:
                            this.state = 43;
                            break;
                        case 43:
                            this.state = 48;
                            if (_sb.getLength() > 0) {
                                this.state = 45;
                            }
                            break;
                        case 45:
                            this.state = 48;
                            _sb.Append(" ;");
                            break;
                        case 48:
                            this.state = 49;
                            _sb.Append(_illw);
                            break;
                        case 49:
                            this.state = 50;
                            // When all three codes are skipped the name is empty, and rows without
                            // codes match each other in the sub-select, so each such element
                            // replaces the previous one.
                            _name = _sb.ToString();
                            // Matching is on the full upper-cased text, so a stored entry is
                            // replaced only when it has the same codes in the same order.
                            _query_gpx = "INSERT OR REPLACE INTO Berge (id, Berg, Lat, Lon, Cmt, Loc, Ele) VALUES ((SELECT id FROM Berge WHERE UPPER(Berg)=?),?,?,?,?,?,?)";
                            _sql_g_in.ExecNonQuery2(_query_gpx,
                                    Common.ArrayToList(new Object[]{_name.toUpperCase(), _name, _latitude, _longitude,
                                    _ref_name, _locator, ""}));
                            Common.Sleep(ba, this, 0);
                            this.state = 75;
                            return;
                        case 50:
                            this.state = 57;
                            // Progress is recalculated at most every 20 rows, as in the other
                            // update routines.
                            if (_gpx_count_tmp >= 20L) {
                                this.state = 52;
                            }
                            break;
                        case 52:
                            this.state = 53;
                            // For 120 elements the check at row 20 gives 2000 / 120 = 16.67,
                            // rounded to 17.
                            _varbyte = (byte) Common.Round2((double) (_gpx_count * 100L) / _varcountresult, 0);
                            break;
                        case 53:
                            this.state = 56;
                            if (_varbyte > _gpx_procount) {
                                this.state = 55;
                            }
                            break;
                        case 55:
                            this.state = 56;
                            servicemodul._progdiagspin_value(_varbyte, main._setuppage._root);
                            _gpx_procount = _varbyte;
                            _gpx_count_tmp = 0L;
                            Common.Sleep(ba, this, 0);
                            this.state = 76;
                            return;
                        case 56:
                            this.state = 57;
                            break;
                        case 57:
                            this.state = 74;
                            break;
                        case 58:
                            this.state = 59;
                            _gpx_prog_txt = main._loc._localizeparams("txt_GPX_Save",
                                    Common.ArrayToList(new String[]{BA.NumberToString(_gpx_count),
                                    main._loc._localize("txt_GPX_Save_LH")}));
                            // The final text shows the number of rows written and the LH label.
                            servicemodul._progdiagalt_change(_gpx_prog_txt, main._setuppage._root);
                            break;
                        case 59:
                            this.state = 64;
                            this.catchState = 63;
                            this.state = 61;
                            break;
                        case 61:
                            this.state = 64;
                            this.catchState = 63;
                            // The map file write runs under catchState 63; a failure is logged and
                            // the run still ends as a success.
                            File.WriteMap(starter._liste_gma_pos, "gma_locator.txt", starter._liste_gma);
                            break;
                        case 63:
                            this.state = 64;
                            this.catchState = 0;
                            Common.LogImpl("245482098", "Save GMA_Locator.txt fehlgeschlagen", 0);
                            break;
                        case 64:
                            this.state = 67;
                            this.catchState = 0;
                            Common.Sleep(ba, this, 100);
                            this.state = 77;
                            return;
                        case 66:
                            this.state = 67;
                            _getrefsinfo._release();
                            // Unusable answer: the job is released and false is reported with the
                            // empty error text.
                            Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", false, _tmperr);
                            break;
                        case 67:
                            this.state = 70;
                            break;
                        case 69:
                            this.state = 70;
                            _getrefsinfo._release();
                            Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", false, _tmperr);
                            break;
                        case 70:
                            this.state = -1;
                            break;
                        case 71:
                            this.state = 13;
                            _getrefsinfo = (httpjob) result[0];
                            break;
                        case 72:
                            this.state = 19;
                            break;
                        case 73:
                            this.state = 58;
                            if (index35 < groupLen35) {
                                this.state = 21;
                                _coljroot = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                                        (Map.MyMap) group35.Get(index35));
                            }
                            break;
                        case 74:
                            this.state = 73;
                            index35++;
                            break;
                        case 75:
                            this.state = 50;
                            _gpx_count += 1L;
                            _gpx_count_tmp += 1L;
                            break;
                        case 76:
                            this.state = 56;
                            break;
                        case 77:
                            this.state = 67;
                            // Success path: the handle is closed, the progress text set to "-" and
                            // GPX_Service_Fin told true.
                            _sql_g_in.Close();
                            _gpx_prog_txt = "-";
                            _getrefsinfo._release();
                            Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", true, "");
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * Starts the MILLS update; the first resume opens the database, starts the download and
     * suspends on its jobdone event before this returns.
     */
    public static Common.ResumableSubWrapper _mills_update(String _dxcc) throws Exception {
        ResumableSub_MILLS_Update rsub = new ResumableSub_MILLS_Update(null, _dxcc);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Downloads the MILLS list for a dxcc value, optionally with a region part, and upserts each
     * element into Berge. Berg joins ref, wff and iota with " ;", each in its own error-handled
     * step with a "null" test that ignores letter case; Cmt gets name and Ele stays empty. After
     * the loop it pauses, closes the handle and reports to GPX_Service_Fin, without the final
     * progress text or the map file write that the COTA and LH routines do.
     */
    public static class ResumableSub_MILLS_Update extends BA.ResumableSub {
        public ResumableSub_MILLS_Update(get_gma_refs parent, String _dxcc) {
            this.parent = parent;
            this._dxcc = _dxcc;
        }

        get_gma_refs parent;
        String _dxcc;
        String _tmperr = "";
        /**
         * _tmpstr holds the parts of _dxcc after splitting on starter._liste_gma_ar_trenner.
         */
        String[] _tmpstr = null;
        httpjob _getrefsinfo = null;
        String _tempstring = "";
        JSONParser _parser = null;
        List _jroot = null;
        int _varcountresult = 0;
        Map _coljroot = null;
        String _iota = "";
        String _latitude = "";
        String _ref = "";
        String _wff = "";
        String _ref_name = "";
        String _locator = "";
        String _longitude = "";
        StringBuilderWrapper _sb = null;
        String _name = "";
        byte _varbyte = (byte) 0;
        BA.IterableList group41;
        int index41;
        int groupLen41;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            Common.ReturnFromResumableSub(this, null);
                            return;
                        case 0:
                            this.state = 1;
                            Common.LogImpl("245613057", "GetDatenDB_MILLS", 0);
                            _tmperr = "";
                            servicemodul._progdiagalt(main._loc._localize("txt_Load_from_DB"), main._setuppage._root);
                            break;
                        case 1:
                            this.state = 12;
                            if (!File.Exists(starter._pfad_service, "BergePos.db")) {
                                this.state = 3;
                            } else {
                                this.state = 5;
                            }
                            break;
                        case 3:
                            this.state = 12;
                            Common.LogImpl("245613065", "Datei wird angelegt (BergePos.db)", 0);
                            _sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
                            _query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
                            _sql_g_in.ExecNonQuery(_query_gpx);
                            break;
                        case 5:
                            this.state = 6;
                            Common.LogImpl("245613070", "Datei wird ge\u00f6ffnet", 0);
                            break;
                        case 6:
                            this.state = 11;
                            if (!_sql_g_in.IsInitialized()) {
                                this.state = 8;
                            }
                            break;
                        case 8:
                            this.state = 11;
                            _sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
                            break;
                        case 11:
                            this.state = 12;
                            break;
                        case 12:
                            this.state = 13;
                            _gpx_count = 0L;
                            _gpx_count_tmp = 0L;
                            _gpx_procount = (byte) 0;
                            // dxcc may carry a region part after the separator
                            _tmpstr = Regex.Split(starter._liste_gma_ar_trenner, _dxcc);
                            Common.LogImpl("245613080", BA.NumberToString(_tmpstr.length), 0);
                            _getrefsinfo = new httpjob();
                            // The job is created here, and its download is started in state 15 or
                            // 17 depending on the number of parts.
                            _getrefsinfo._initialize(ba, "", get_gma_refs.getObject());
                            Common.LogImpl("245613085", "Sub MILLS Update, Rufe php auf", 0);
                            break;
                        case 13:
                            this.state = 18;
                            // With two or more parts, the first is sent as dxcc and the second as
                            // regio; only these two parts go into the request.
                            if (_tmpstr.length > 1) {
                                this.state = 15;
                            } else {
                                this.state = 17;
                            }
                            break;
                        case 15:
                            this.state = 18;
                            _getrefsinfo._download("https://www.gma-refs.example/refs/Get_MILLS.php?dxcc="
                                    + Common.SmartStringFormatter("", _tmpstr[0]) + "&regio="
                                    + Common.SmartStringFormatter("", _tmpstr[1]) + "");
                            break;
                        case 17:
                            this.state = 18;
                            // With a single part the original _dxcc is sent unchanged.
                            _getrefsinfo._download("https://www.gma-refs.example/refs/Get_MILLS.php?dxcc="
                                    + Common.SmartStringFormatter("", _dxcc) + "");
                            break;
                        case 18:
                            this.state = 19;
                            // Wait For runs in the same resume that started the download, before
                            // resume returns; state 89 takes the delivered job.
                            Common.WaitFor("jobdone", ba, this, _getrefsinfo);
                            this.state = 89;
                            return;
                        case 19:
                            this.state = 88;
                            if (_getrefsinfo._success) {
                                this.state = 21;
                            } else {
                                this.state = 87;
                            }
                            break;
                        case 21:
                            this.state = 22;
                            _tempstring = _getrefsinfo._getstring();
                            Common.LogImpl("245613098",
                                    "R\u00fcckmeldung: " + Common.SmartStringFormatter("", _tempstring) + "", 0);
                            break;
                        case 22:
                            this.state = 85;
                            // The same usability test: more than 20 characters and no "failed".
                            if (_tempstring.length() > 20 && !_tempstring.contains("failed")) {
                                this.state = 24;
                            } else {
                                this.state = 84;
                            }
                            break;
                        case 24:
                            this.state = 25;
                            Common.LogImpl("245613101", "Query: sugcess 3", 0);
                            _parser = new JSONParser();
                            _parser.Initialize(_tempstring);
                            _jroot = new List();
                            // NextArray needs a JSON array; another shape throws with catchState 0
                            // and leaves resume.
                            _jroot = _parser.NextArray();
                            _varcountresult = _jroot.getSize();
                            Common.LogImpl("245613108", "StarteSpinner", 0);
                            _gpx_prog_txt = main._loc._localizeparams("txt_GPX_Save",
                                    Common.ArrayToList(new String[]{BA.NumberToString(_varcountresult),
                                    main._loc._localize("txt_GPX_Save_MILLS")}));
                            servicemodul._progdiagspin(_gpx_prog_txt, 0L, main._setuppage._root);
                            Common.LogImpl("245613111", "gestartet 3", 0);
                            Common.LogImpl("245613112", _gpx_prog_txt, 0);
                            Common.Sleep(ba, this, 0);
                            this.state = 90;
                            return;
                        case 25:
                            this.state = 82;
                            _coljroot = new Map();
                            group41 = _jroot;
                            index41 = 0;
                            groupLen41 = group41.getSize();
                            this.state = 91;
                            break;
                        case 27:
                            this.state = 28;
                            _iota = BA.ObjectToString(_coljroot.Get("iota"));
                            _latitude = BA.ObjectToString(_coljroot.Get("latitude"));
                            _ref = BA.ObjectToString(_coljroot.Get("ref"));
                            _wff = BA.ObjectToString(_coljroot.Get("wff"));
                            _ref_name = BA.ObjectToString(_coljroot.Get("name"));
                            _locator = BA.ObjectToString(_coljroot.Get("locator"));
                            _longitude = BA.ObjectToString(_coljroot.Get("longitude"));
                            // A new, empty builder for each element.
                            _sb = new StringBuilderWrapper();
                            _sb.Initialize();
                            break;
                        case 28:
                            this.state = 43;
                            // Each of the three fields has its own catchState, so a failing field
                            // is logged and the next one is still tried.
                            this.catchState = 42;
                            this.state = 30;
                            break;
                        case 30:
                            this.state = 31;
                            this.catchState = 42;
                            break;
                        case 31:
                            this.state = 40;
                            // ref is skipped when it is empty, "null" in any letter case, or
                            // already contained.
                            if (!_ref.equals("") && !_ref.toLowerCase().equals("null")
                                    && !_sb.ToString().contains(_ref)) {
                                this.state = 33;
                            }
                            break;
                        case 33:
                            this.state = 34;
                            break;
                        case 34:
                            this.state = 39;
                            // The first code written gets no separator; ref "M-1" and wff "W-2"
                            // give "M-1 ;W-2".
                            if (_sb.getLength() > 0) {
                                this.state = 36;
                            }
                            break;
                        case 36:
                            this.state = 39;
                            _sb.Append(" ;");
                            break;
                        case 39:
                            this.state = 40;
                            _sb.Append(_ref);
                            break;
                        case 40:
                            this.state = 43;
                            break;
                        case 42:
                            this.state = 43;
                            this.catchState = 0;
                            Common.LogImpl("245613151",
                                    "Error bei ref, " + _sb.ToString() + ", "
                                    + Common.LastException(ba).getMessage(), 0);
                            break;
                        case 43:
                            this.state = 58;
                            this.catchState = 0;
                            this.catchState = 57;
                            this.state = 45;
                            break;
                        case 45:
                            this.state = 46;
                            this.catchState = 57;
                            break;
                        case 46:
                            this.state = 55;
                            // wff follows the same rules as ref.
                            if (!_wff.equals("") && !_wff.toLowerCase().equals("null")
                                    && !_sb.ToString().contains(_wff)) {
                                this.state = 48;
                            }
                            break;
                        case 48:
                            this.state = 49;
                            break;
                        case 49:
                            this.state = 54;
                            if (_sb.getLength() > 0) {
                                this.state = 51;
                            }
                            break;
                        case 51:
                            this.state = 54;
                            _sb.Append(" ;");
                            break;
                        case 54:
                            this.state = 55;
                            _sb.Append(_wff);
                            break;
                        case 55:
                            this.state = 58;
                            break;
                        case 57:
                            this.state = 58;
                            this.catchState = 0;
                            Common.LogImpl("245613161",
                                    "Error bei wff, " + _sb.ToString() + ", "
                                    + Common.LastException(ba).getMessage(), 0);
                            break;
                        case 58:
                            this.state = 73;
                            this.catchState = 0;
                            this.catchState = 72;
                            this.state = 60;
                            break;
                        case 60:
                            this.state = 61;
                            this.catchState = 72;
                            break;
                        case 61:
                            this.state = 70;
                            // iota is added last, under the same rules.
                            if (!_iota.equals("") && !_iota.toLowerCase().equals("null")
                                    && !_sb.ToString().contains(_iota)) {
                                this.state = 63;
                            }
                            break;
                        case 63:
                            this.state = 64;
                            break;
                        case 64:
                            this.state = 69;
                            if (_sb.getLength() > 0) {
                                this.state = 66;
                            }
                            break;
                        case 66:
                            this.state = 69;
                            _sb.Append(" ;");
                            break;
                        case 69:
                            this.state = 70;
                            _sb.Append(_iota);
                            break;
                        case 70:
                            this.state = 73;
                            break;
                        case 72:
                            this.state = 73;
                            this.catchState = 0;
                            Common.LogImpl("245613170",
                                    "Error bei iota, " + _sb.ToString() + ", "
                                    + Common.LastException(ba).getMessage(), 0);
                            break;
                        case 73:
                            this.state = 74;
                            this.catchState = 0;
                            _name = _sb.ToString();
                            // The lookup compares the whole upper-cased joined text, so an entry
                            // is only replaced when its codes are the same and in the same order.
                            _query_gpx = "INSERT OR REPLACE INTO Berge (id, Berg, Lat, Lon, Cmt, Loc, Ele) VALUES ((SELECT id FROM Berge WHERE UPPER(Berg)=?),?,?,?,?,?,?)";
                            _sql_g_in.ExecNonQuery2(_query_gpx,
                                    Common.ArrayToList(new Object[]{_name.toUpperCase(), _name, _latitude, _longitude,
                                    _ref_name, _locator, ""}));
                            Common.Sleep(ba, this, 0);
                            this.state = 93;
                            return;
                        case 74:
                            this.state = 81;
                            if (_gpx_count_tmp >= 20L) {
                                this.state = 76;
                            }
                            break;
                        case 76:
                            this.state = 77;
                            // With 40 elements the check at row 20 gives 2000 / 40 = 50.
                            _varbyte = (byte) Common.Round2((double) (_gpx_count * 100L) / _varcountresult, 0);
                            break;
                        case 77:
                            this.state = 80;
                            if (_varbyte > _gpx_procount) {
                                this.state = 79;
                            }
                            break;
                        case 79:
                            this.state = 80;
                            servicemodul._progdiagspin_value(_varbyte, main._setuppage._root);
                            _gpx_procount = _varbyte;
                            _gpx_count_tmp = 0L;
                            Common.Sleep(ba, this, 0);
                            this.state = 94;
                            return;
                        case 80:
                            this.state = 81;
                            break;
                        case 81:
                            this.state = 92;
                            break;
                        case 82:
                            this.state = 85;
                            // After the loop this routine goes straight to the 100 ms pause; state
                            // 95 then closes the handle and reports success.
                            Common.Sleep(ba, this, 100);
                            this.state = 95;
                            return;
                        case 84:
                            this.state = 85;
                            _getrefsinfo._release();
                            // Unusable answer: the job is released and false is reported with the
                            // empty error text.
                            Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", false, _tmperr);
                            break;
                        case 85:
                            this.state = 88;
                            break;
                        case 87:
                            this.state = 88;
                            _getrefsinfo._release();
                            // Failed download: the same report as for an unusable answer.
                            Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", false, _tmperr);
                            break;
                        case 88:
                            this.state = -1;
                            break;
                        case 89:
                            this.state = 19;
                            _getrefsinfo = (httpjob) result[0];
                            break;
                        case 90:
                            this.state = 25;
                            break;
                        case 91:
                            this.state = 82;
                            if (index41 < groupLen41) {
                                this.state = 27;
                                _coljroot = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                                        (Map.MyMap) group41.Get(index41));
                            }
                            break;
                        case 92:
                            this.state = 91;
                            index41++;
                            break;
                        case 93:
                            this.state = 74;
                            _gpx_count += 1L;
                            _gpx_count_tmp += 1L;
                            break;
                        case 94:
                            this.state = 80;
                            break;
                        case 95:
                            this.state = 85;
                            _sql_g_in.Close();
                            _gpx_prog_txt = "-";
                            _getrefsinfo._release();
                            Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", true, "");
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * Sets the start values and creates a new, unopened SQL object for the shared handle; it has
     * to run before any routine here, since each of them calls IsInitialized, InitializeSQLite or
     * Close on _sql_g_in.
     */
    public static String _process_globals() throws Exception {
        _gpx_count = 0L;
        _gpx_count_tmp = 0L;
        _gpx_procount = (byte) 0;
        _sql_g_in = new SQL();
        _query_gpx = "";
        _gpx_prog_txt = "";
        return "";
    }

    /**
     * Starts the lookup for one reference; the first resume already opens the database and checks
     * for the code before this returns, unless it has to wait for a download.
     */
    public static Common.ResumableSubWrapper _refinfo_abfragen(String _referenzen) throws Exception {
        ResumableSub_RefInfo_Abfragen rsub = new ResumableSub_RefInfo_Abfragen(null, _referenzen);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Looks up one reference in Berge and returns the matching row as a map from
     * dbutils._executemap. The input first goes through servicemodul._ext_gma_ref, and every query
     * uses that result. If no row holds the code, the machine waits for SingleRefToDB to download
     * and store it; if a row holds it, its Ele value is read and logged. In both cases the final
     * query then reads the row, and the handle is closed before the map is returned.
     */
    public static class ResumableSub_RefInfo_Abfragen extends BA.ResumableSub {
        public ResumableSub_RefInfo_Abfragen(get_gma_refs parent, String _referenzen) {
            this.parent = parent;
            this._referenzen = _referenzen;
        }

        get_gma_refs parent;
        String _referenzen;
        /**
         * _mapreturn is replaced by the dbutils result before it is returned.
         */
        Map _mapreturn = null;
        String _tmpref = "";
        String _id = "";
        /**
         * _vorhanden tells whether the code was already stored; after SingleRefToDB it takes that
         * routine's result.
         */
        boolean _vorhanden = false;
        boolean _r = false;
        String _ele = "";

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            Common.ReturnFromResumableSub(this, null);
                            return;
                        case 0:
                            this.state = 1;
                            Common.LogImpl("245285377", "RefInfo Abfragen", 0);
                            _mapreturn = new Map();
                            break;
                        case 1:
                            this.state = 12;
                            if (!File.Exists(starter._pfad_service, "BergePos.db")) {
                                this.state = 3;
                            } else {
                                this.state = 5;
                            }
                            break;
                        case 3:
                            this.state = 12;
                            Common.LogImpl("245285381", "Datei wird angelegt (BergePos.db)", 0);
                            _sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
                            _query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
                            _sql_g_in.ExecNonQuery(_query_gpx);
                            break;
                        case 5:
                            this.state = 6;
                            Common.LogImpl("245285386", "Datei wird ge\u00f6ffnet", 0);
                            break;
                        case 6:
                            this.state = 11;
                            if (!_sql_g_in.IsInitialized()) {
                                this.state = 8;
                            }
                            break;
                        case 8:
                            this.state = 11;
                            _sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
                            break;
                        case 11:
                            this.state = 12;
                            break;
                        case 12:
                            this.state = 13;
                            // All lookups below use this converted code, not the raw input.
                            _tmpref = servicemodul._ext_gma_ref(_referenzen);
                            // The codes of the joined list are compared whole: with ';' turned into
                            // spaces and a space around the list, the pattern " REF " matches one
                            // code, not a part of a longer one.
                            _id = _sql_g_in.ExecQuerySingleResult2("SELECT ID FROM Berge WHERE ' ' || REPLACE(Berg, ';', ' ') || ' ' LIKE ?",
                                    Common.ArrayToList(new Object[]{"% " + _tmpref + " %"}));
                            Common.LogImpl("245285392", "ID: " + Common.SmartStringFormatter("", _id) + "", 0);
                            _vorhanden = false;
                            break;
                        case 13:
                            this.state = 24;
                            this.catchState = 23;
                            this.state = 15;
                            break;
                        case 15:
                            this.state = 16;
                            this.catchState = 23;
                            break;
                        case 16:
                            this.state = 21;
                            // ExecQuerySingleResult2 gives null when no row matches; both null and
                            // an empty text count as not found.
                            if (_id != null && !_id.equals("")) {
                                this.state = 18;
                            }
                            break;
                        case 18:
                            this.state = 21;
                            _vorhanden = true;
                            break;
                        case 21:
                            this.state = 24;
                            break;
                        case 23:
                            this.state = 24;
                            this.catchState = 0;
                            Common.LogImpl("245285399", BA.ObjectToString(Common.LastException(ba)), 0);
                            break;
                        case 24:
                            this.state = 25;
                            this.catchState = 0;
                            Common.LogImpl("245285402", "vorhanden??" + BA.ObjectToString(Boolean.valueOf(_vorhanden)), 0);
                            break;
                        case 25:
                            this.state = 30;
                            // Not found: wait for the download and the store; found: only the Ele
                            // value is read.
                            if (Common.Not(_vorhanden)) {
                                this.state = 27;
                            } else {
                                this.state = 29;
                            }
                            break;
                        case 27:
                            this.state = 30;
                            // Wait For complete on the wrapper of _singlereftodb; in state 31,
                            // result[0] is the Boolean it returns, true after a stored row and
                            // false when GetSingleRef reported no Success.
                            Common.WaitFor("complete", ba, this, get_gma_refs._singlereftodb(_tmpref));
                            this.state = 31;
                            return;
                        case 29:
                            this.state = 30;
                            // Ele uses the same whole-code pattern as the ID lookup; the value is
                            // only logged.
                            _ele = _sql_g_in.ExecQuerySingleResult2("SELECT ele FROM Berge WHERE ' ' || REPLACE(Berg, ';', ' ') || ' ' LIKE ?",
                                    Common.ArrayToList(new Object[]{"% " + _tmpref + " %"}));
                            Common.LogImpl("245285409", "Ele: " + Common.SmartStringFormatter("", _ele) + "", 0);
                            break;
                        case 30:
                            this.state = -1;
                            // The same whole-code pattern as the ID lookup. When the download
                            // failed, this finds nothing.
                            if (!_sql_g_in.IsInitialized()) _sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
                            _mapreturn = dbutils._executemap(_sql_g_in,
                                    "SELECT * FROM Berge WHERE ' ' || REPLACE(Berg, ';', ' ') || ' ' LIKE ?",
                                    new String[]{"% " + _tmpref + " %"});
                            // The handle is closed before returning, whichever branch ran before.
                            _sql_g_in.Close();
                            Common.ReturnFromResumableSub(this, _mapreturn);
                            return;
                        case 31:
                            this.state = 30;
                            // Then state 30 runs the final query in either case.
                            _r = (Boolean) result[0];
                            _vorhanden = _r;
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    public static void _complete(boolean _keyist) throws Exception {
    }

    /**
     * Starts the list download; the outcome is not returned through the wrapper but sent to
     * _target by calling its RefListe_2_db_Fin with the success flag.
     */
    public static Common.ResumableSubWrapper _refliste_2_db(Object _target, List _referenzen) throws Exception {
        ResumableSub_RefListe_2_db rsub = new ResumableSub_RefListe_2_db(null, _target, _referenzen);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Joins the given references with commas, downloads their entries in one request as a JSON
     * array and upserts each entry into Berge. The Berg text is built as in GetSingleRef: ref
     * followed by each non-empty wwff, cota, wca, wlota and iota. Rows are matched by a whole-code
     * LIKE pattern. The database is opened only after a usable answer, and the whole store step
     * runs under one error handler. At the end the job is released and _target is called with true
     * only if every element was stored.
     */
    public static class ResumableSub_RefListe_2_db extends BA.ResumableSub {
        public ResumableSub_RefListe_2_db(get_gma_refs parent, Object _target, List _referenzen) {
            this.parent = parent;
            this._target = _target;
            this._referenzen = _referenzen;
        }

        get_gma_refs parent;
        Object _target;
        List _referenzen;
        Map _retmap = null;
        /**
         * _erfolg becomes true only once the loop over all elements has ended without an
         * exception.
         */
        boolean _erfolg = false;
        StringBuilderWrapper _sb = null;
        int _i = 0;
        httpjob _getrefinfo = null;
        String _tempstring = "";
        JSONParser _parser = null;
        List _jroot = null;
        Map _coljroot = null;
        String _lat = "";
        String _lon = "";
        String _ele = "";
        String _ref = "";
        String _wca = "";
        String _wwff = "";
        String _wlota = "";
        String _iota = "";
        String _cota = "";
        String _ref_name = "";
        String _locator = "";
        StringBuilderWrapper _sblist = null;
        int step7;
        int limit7;
        BA.IterableList group32;
        int index32;
        int groupLen32;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            Common.ReturnFromResumableSub(this, null);
                            return;
                        case 0:
                            this.state = 1;
                            Common.LogImpl("245088769", "RefListe_2_db", 0);
                            _retmap = new Map();
                            _retmap.Initialize();
                            _erfolg = false;
                            _sb = new StringBuilderWrapper();
                            _sb.Initialize();
                            break;
                        case 1:
                            this.state = 10;
                            step7 = 1;
                            // limit7 is size minus one; an empty list leaves the loop at once, and
                            // the request is sent with an empty Ref parameter.
                            limit7 = _referenzen.getSize() - 1;
                            _i = 0;
                            this.state = 71;
                            break;
                        case 3:
                            this.state = 4;
                            break;
                        case 4:
                            this.state = 9;
                            // A comma goes before every reference but the first: ["A", "B", "C"]
                            // gives "A,B,C".
                            if (_i > 0) {
                                this.state = 6;
                            }
                            break;
                        case 6:
                            this.state = 9;
                            _sb.Append(",");
                            break;
                        case 9:
                            this.state = 72;
                            _sb.Append(BA.ObjectToString(_referenzen.Get(_i)));
                            break;
                        case 10:
                            this.state = 11;
                            _getrefinfo = new httpjob();
                            _getrefinfo._initialize(ba, "", get_gma_refs.getObject());
                            // The joined list is appended unencoded to the query string.
                            _getrefinfo._download("http://www.gma-refs.example/refs/Get_Sumits_List.php?Ref="
                                    + Common.SmartStringFormatter("", _sb.ToString()) + "");
                            Common.WaitFor("jobdone", ba, this, _getrefinfo);
                            this.state = 73;
                            return;
                        case 11:
                            this.state = 70;
                            // A failed download goes straight to state 70: no database access, and
                            // _erfolg stays false.
                            if (_getrefinfo._success) {
                                this.state = 13;
                            }
                            break;
                        case 13:
                            this.state = 14;
                            _tempstring = _getrefinfo._getstring();
                            Common.LogImpl("245088792",
                                    "R\u00fcckmeldung: " + Common.SmartStringFormatter("", _tempstring) + "", 0);
                            break;
                        case 14:
                            this.state = 69;
                            // An unusable answer leaves through state 69 to 70, again without
                            // touching the database.
                            if (_tempstring.length() > 20 && !_tempstring.contains("failed")) {
                                this.state = 16;
                            }
                            break;
                        case 16:
                            this.state = 17;
                            break;
                        case 17:
                            this.state = 68;
                            // catchState 67 covers opening the file, parsing and every row,
                            // including the Sleep calls between rows, because catchState is kept
                            // as a field while the machine is suspended.
                            this.catchState = 67;
                            this.state = 19;
                            break;
                        case 19:
                            this.state = 20;
                            this.catchState = 67;
                            break;
                        case 20:
                            this.state = 31;
                            // The database is only opened now, after the answer was found usable.
                            if (!File.Exists(starter._pfad_service, "BergePos.db")) {
                                this.state = 22;
                            } else {
                                this.state = 24;
                            }
                            break;
                        case 22:
                            this.state = 31;
                            Common.LogImpl("245088798", "Datei wird angelegt (BergePos.db)", 0);
                            _sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
                            _query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
                            _sql_g_in.ExecNonQuery(_query_gpx);
                            break;
                        case 24:
                            this.state = 25;
                            Common.LogImpl("245088803", "Datei wird ge\u00f6ffnet", 0);
                            break;
                        case 25:
                            this.state = 30;
                            if (!_sql_g_in.IsInitialized()) {
                                this.state = 27;
                            }
                            break;
                        case 27:
                            this.state = 30;
                            _sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
                            break;
                        case 30:
                            this.state = 31;
                            break;
                        case 31:
                            this.state = 32;
                            _parser = new JSONParser();
                            _parser.Initialize(_tempstring);
                            _jroot = new List();
                            // The list request answers with an array of objects, one per reference
                            // found.
                            _jroot = _parser.NextArray();
                            break;
                        case 32:
                            this.state = 65;
                            _coljroot = new Map();
                            group32 = _jroot;
                            index32 = 0;
                            groupLen32 = group32.getSize();
                            this.state = 74;
                            break;
                        case 34:
                            this.state = 35;
                            _lat = BA.ObjectToString(_coljroot.Get("latitude"));
                            _lon = BA.ObjectToString(_coljroot.Get("longitude"));
                            _ele = BA.ObjectToString(_coljroot.Get("height"));
                            _ref = BA.ObjectToString(_coljroot.Get("ref"));
                            _wca = BA.ObjectToString(_coljroot.Get("wca"));
                            _wwff = BA.ObjectToString(_coljroot.Get("wwff"));
                            _wlota = BA.ObjectToString(_coljroot.Get("wlota"));
                            _iota = BA.ObjectToString(_coljroot.Get("iota"));
                            _cota = BA.ObjectToString(_coljroot.Get("cota"));
                            _ref_name = BA.ObjectToString(_coljroot.Get("name"));
                            _locator = BA.ObjectToString(_coljroot.Get("locator"));
                            _sblist = new StringBuilderWrapper();
                            _sblist.Initialize();
                            // The same join as GetSingleRef: ref first, then each non-empty code
                            // with " ;" in front; ref "AB-001", cota "C-9" and iota "EU-1" give
                            // "AB-001 ;C-9 ;EU-1".
                            _sblist.Append(_ref);
                            break;
                        case 35:
                            this.state = 40;
                            // Only empty values are skipped; there is no "null" test and no
                            // contains test here.
                            if (!_wwff.equals("")) {
                                this.state = 37;
                            }
                            break;
                        case 37:
                            this.state = 40;
                            _sblist.Append(" ;").Append(_wwff);
                            break;
                        case 40:
                            this.state = 41;
                            break;
                        case 41:
                            this.state = 46;
                            if (!_cota.equals("")) {
                                this.state = 43;
                            }
                            break;
                        case 43:
                            this.state = 46;
                            _sblist.Append(" ;").Append(_cota);
                            break;
                        case 46:
                            this.state = 47;
                            break;
                        case 47:
                            this.state = 52;
                            if (!_wca.equals("")) {
                                this.state = 49;
                            }
                            break;
                        case 49:
                            this.state = 52;
                            _sblist.Append(" ;").Append(_wca);
                            break;
                        case 52:
                            this.state = 53;
                            break;
                        case 53:
                            this.state = 58;
                            if (!_wlota.equals("")) {
                                this.state = 55;
                            }
                            break;
                        case 55:
                            this.state = 58;
                            _sblist.Append(" ;").Append(_wlota);
                            break;
                        case 58:
                            this.state = 59;
                            break;
                        case 59:
                            this.state = 64;
                            if (!_iota.equals("")) {
                                this.state = 61;
                            }
                            break;
                        case 61:
                            this.state = 64;
                            _sblist.Append(" ;").Append(_iota);
                            break;
                        case 64:
                            this.state = 75;
                            _query_gpx = "INSERT OR REPLACE INTO Berge (id, Berg, Lat, Lon, Cmt, Loc, Ele) VALUES ((SELECT id FROM Berge WHERE ' ' || REPLACE(UPPER(Berg), ';', ' ') || ' ' LIKE ?),?,?,?,?,?,?)";
                            // The lookup uses a LIKE pattern and not equality, so a stored row that
                            // holds the reference as one of its codes is replaced; for example ref
                            // "ab-001" gives the pattern "% AB-001 %", which a longer code such as
                            // "XAB-001" does not match. SQLite LIKE ignores ASCII case by default.
                            // If several rows hold the reference, the first id the sub-select
                            // returns is the one overwritten.
                            _sql_g_in.ExecNonQuery2(_query_gpx,
                                    Common.ArrayToList(new Object[]{"% " + _ref.toUpperCase() + " %", _sblist.ToString(),
                                    _lat, _lon, _ref_name, _locator, _ele}));
                            // A 100 ms Sleep after each row, so storing 50 entries takes at least
                            // 5 seconds; state 76 then continues with the next element.
                            Common.Sleep(ba, this, 100);
                            this.state = 76;
                            return;
                        case 65:
                            this.state = 68;
                            // Reached only when the loop ran to its end without an exception.
                            _erfolg = true;
                            break;
                        case 67:
                            this.state = 68;
                            this.catchState = 0;
                            // Any error while opening, parsing or storing ends up here; rows
                            // written before the error stay in the table and the result is false.
                            Common.LogImpl("245088859", "Feler bei RefListe_2_db", 0);
                            Common.LogImpl("245088860", BA.ObjectToString(Common.LastException(ba)), 0);
                            break;
                        case 68:
                            this.state = 69;
                            this.catchState = 0;
                            // The close runs on both the success and the error path; it is not
                            // reached after a failed download or an unusable answer, where this
                            // routine did not open the handle.
                            _sql_g_in.Close();
                            break;
                        case 69:
                            this.state = 70;
                            break;
                        case 70:
                            this.state = -1;
                            // Every ending path passes through this state, so the job is released
                            // before the result is sent.
                            _getrefinfo._release();
                            // CallSubDelayed2 queues the call to RefListe_2_db_Fin on _target with
                            // the flag, so it runs after this resume returns; state -1 then
                            // finishes the wrapper without a value.
                            Common.CallSubDelayed2(ba, _target, "RefListe_2_db_Fin", _erfolg);
                            break;
                        case 71:
                            this.state = 10;
                            if ((step7 > 0 && _i <= limit7) || (step7 < 0 && _i >= limit7)) {
                                this.state = 3;
                            }
                            break;
                        case 72:
                            this.state = 71;
                            _i = 0 + _i + step7;
                            break;
                        case 73:
                            this.state = 11;
                            _getrefinfo = (httpjob) result[0];
                            break;
                        case 74:
                            this.state = 65;
                            if (index32 < groupLen32) {
                                this.state = 34;
                                _coljroot = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                                        (Map.MyMap) group32.Get(index32));
                            }
                            break;
                        case 75:
                            this.state = 74;
                            index32++;
                            break;
                        case 76:
                            this.state = 75;
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * Only writes a log line; the fields are set up in _process_globals.
     */
    public static String _service_create() throws Exception {
        Common.LogImpl("245023233", "create Service Get_GMA_Refs", 0);
        return "";
    }

    /**
     * Starts the store-one-reference routine; its first step already waits for _getsingleref, so
     * nothing is stored before this returns.
     */
    public static Common.ResumableSubWrapper _singlereftodb(String _reference) throws Exception {
        ResumableSub_SingleRefToDB rsub = new ResumableSub_SingleRefToDB(null, _reference);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Waits for GetSingleRef and, if its map has Success, opens BergePos.db, upserts one row from
     * the map and closes the handle again. It completes with true after storing, and with false
     * when GetSingleRef reported no Success, in which case the database is not opened. No catch
     * state is set, so a database error leaves resume as an exception.
     */
    public static class ResumableSub_SingleRefToDB extends BA.ResumableSub {
        public ResumableSub_SingleRefToDB(get_gma_refs parent, String _reference) {
            this.parent = parent;
            this._reference = _reference;
        }

        get_gma_refs parent;
        String _reference;
        Map _retm = null;
        String _varsuchref = "";

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        this.state = 1;
                        Common.LogImpl("245219841", "SingleRefToDB f\u00fcr: " + _reference, 0);
                        // Wait For complete on the GetSingleRef wrapper; state 19 takes the
                        // returned map from result[0].
                        Common.WaitFor("complete", ba, this, get_gma_refs._getsingleref(_reference));
                        this.state = 19;
                        return;
                    case 1:
                        this.state = 18;
                        // GetDefault with false covers the empty map that GetSingleRef returns on
                        // any failure.
                        if (BA.ObjectToBoolean(_retm.GetDefault("Success", false))) {
                            this.state = 3;
                        } else {
                            this.state = 17;
                        }
                        break;
                    case 3:
                        this.state = 4;
                        break;
                    case 4:
                        this.state = 15;
                        if (!File.Exists(starter._pfad_service, "BergePos.db")) {
                            this.state = 6;
                        } else {
                            this.state = 8;
                        }
                        break;
                    case 6:
                        this.state = 15;
                        Common.LogImpl("245219850", "Datei wird angelegt (BergePos.db)", 0);
                        _sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
                        _query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
                        _sql_g_in.ExecNonQuery(_query_gpx);
                        break;
                    case 8:
                        this.state = 9;
                        Common.LogImpl("245219855", "Datei wird ge\u00f6ffnet", 0);
                        break;
                    case 9:
                        this.state = 14;
                        if (!_sql_g_in.IsInitialized()) {
                            this.state = 11;
                        }
                        break;
                    case 11:
                        this.state = 14;
                        _sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
                        break;
                    case 14:
                        this.state = 15;
                        break;
                    case 15:
                        this.state = 18;
                        // The joined Referenzen text serves both as the lookup key, upper-cased,
                        // and as the stored Berg value.
                        _varsuchref = BA.ObjectToString(_retm.Get("Referenzen"));
                        // The match is on the full joined text ignoring case; a stored entry with
                        // the same codes in another order, or with fewer codes, is not matched,
                        // and a new row is added.
                        _query_gpx = "INSERT OR REPLACE INTO Berge (id, Berg, Lat, Lon, Cmt, Loc, Ele) VALUES ((SELECT id FROM Berge WHERE UPPER(Berg)=?),?,?,?,?,?,?)";
                        // The values are taken from the map as the strings GetSingleRef read from
                        // the JSON; ele fills the Ele column.
                        _sql_g_in.ExecNonQuery2(_query_gpx,
                                Common.ArrayToList(new Object[]{_varsuchref.toUpperCase(), _retm.Get("Referenzen"),
                                _retm.Get("lat"), _retm.Get("lon"), _retm.Get("Ref_Name"), _retm.Get("locator"),
                                _retm.Get("ele")}));
                        // A 100 ms pause before the close and the true result in state 20.
                        Common.Sleep(ba, this, 100);
                        this.state = 20;
                        return;
                    case 17:
                        this.state = 18;
                        // The false result is returned directly, and the caller waiting on
                        // complete receives it.
                        Common.ReturnFromResumableSub(this, false);
                        return;
                    case 18:
                        this.state = -1;
                        break;
                    case 19:
                        this.state = 1;
                        // The map from GetSingleRef arrives in result[0] when its completion
                        // resumes this machine.
                        _retm = (Map) result[0];
                        break;
                    case 20:
                        this.state = 18;
                        // The shared handle is closed here; a routine that waited for this one
                        // opens it again before using _sql_g_in.
                        _sql_g_in.Close();
                        Common.ReturnFromResumableSub(this, true);
                        return;
                    default:
                        break;
                }
            }
        }
    }
}
