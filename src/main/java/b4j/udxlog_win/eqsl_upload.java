/*
 * Uploads two lists of ADIF QSO lines, Home and Port, to the eQSL ImportADIF web form and reports
 * the result to main. eQSL_Service_Start resets the shared counters and lets the second account
 * fall back to the first account's login. It then runs Upload_Liste for the Home list, and for the
 * Port list only if Home succeeded. Upload_Liste writes the ADIF header and the records into one
 * temp file and posts it through UploadFile in chunks of 200. UploadFile parses the HTML reply
 * into the static success and duplicate counters. Each step hands its result back through a
 * delayed call that the caller's WaitFor catches, so the credentials, header and lists must be
 * filled before the service starts.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;

public class eqsl_upload {

public static eqsl_upload mostCurrent = new eqsl_upload();
public static BA ba;
static {
		// Creates the module's BA and registers its subs; under a ShellBA the SHELL and CREATE
		// events are raised as well.
		ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.eqsl_upload", null);
		ba.loadHtSubs(eqsl_upload.class);
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.eqsl_upload", ba);
		}
		
}
public static Common __c = null;
public static JFX _fx = null;
public static String _eqsl_pw_1 = "";
public static String _eqsl_user_1 = "";
public static String _eqsl_pw_2 = "";
public static String _eqsl_user_2 = "";
/**
 * The success and duplicate counters add up over every chunk of both lists and are reset only at
 * service start.
 */
public static int _successcounter = 0;
public static int _dupcounter = 0;
/**
 * _countqsos counts the lines in the current chunk file, and _countuploaded counts every line
 * written so far across both lists.
 */
public static int _countqsos = 0;
/**
 * _countmengeupload holds the total size of both lists and is used only as the denominator of the
 * progress text.
 */
public static int _countmengeupload = 0;
public static int _countuploaded = 0;
/**
 * Header lines written at the top of every chunk file, so each posted file is a complete ADIF
 * document.
 */
public static List _adif_header = null;
public static List _liste_home = null;
public static List _liste_port = null;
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
return eqsl_upload.class;
}
/**
 * Runs the resumable sub with no parent; all state it uses is in the static fields.
 */
public static void _eqsl_service_start() throws Exception{
ResumableSub_eQSL_Service_Start rsub = new ResumableSub_eQSL_Service_Start(null);
rsub.resume(ba, null);
}
public static class ResumableSub_eQSL_Service_Start extends BA.ResumableSub {
public ResumableSub_eQSL_Service_Start(b4j.udxlog_win.eqsl_upload parent) {
this.parent = parent;
}
b4j.udxlog_win.eqsl_upload parent;
boolean _erfolg = false;
StringBuilderWrapper _txtret = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each case is one step. A return after WaitFor suspends the sub, and a later resume with the
    // event's arguments in result continues at the stored state.
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
__c.LogImpl("242008577","Start Sevice eQSL",0);
_successcounter = (int) (0);
_dupcounter = (int) (0);
_countqsos = (int) (0);
_countuploaded = (int) (0);
// Example: 350 Home lines and 40 Port lines give 390, the total shown in every progress message.
_countmengeupload = (int) (_liste_home.getSize()+_liste_port.getSize());
if (true) break;

case 1:
this.state = 6;
// without a second account the first one's login is used
if ((_eqsl_user_2).equals("")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
_eqsl_user_2 = _eqsl_user_1;
if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 12;
if ((_eqsl_pw_2).equals("")) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 12;
_eqsl_pw_2 = _eqsl_pw_1;
if (true) break;

case 12:
this.state = 13;
// Because the call is queued rather than direct, the WaitFor on the next line is registered before
// Upload_Liste can send its Upload_liste_Fin.
__c.CallSubDelayed3(ba,eqsl_upload.getObject(),"Upload_Liste",(Object)(_liste_home),(Object)("Home"));
__c.WaitFor("upload_liste_fin", ba, this, null);
this.state = 21;
return;
case 21:
this.state = 13;
_erfolg = (Boolean) result[0];
__c.LogImpl("242008598"," Upload Home erfolgt: "+BA.ObjectToString(_erfolg),0);
if (true) break;

case 13:
this.state = 16;
// The Port list is sent only when Home returned true, so a failed Home login stops the whole run.
if (_erfolg) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
__c.CallSubDelayed3(ba,eqsl_upload.getObject(),"Upload_Liste",(Object)(_liste_port),(Object)("Port"));
__c.WaitFor("upload_liste_fin", ba, this, null);
this.state = 22;
return;
case 22:
this.state = 16;
_erfolg = (Boolean) result[0];
__c.LogImpl("242008602"," Upload Port erfolgt: "+BA.ObjectToString(_erfolg),0);
if (true) break;

case 16:
this.state = 17;
_txtret = new StringBuilderWrapper();
_txtret.Initialize();
// Processed is success plus duplicates, compared with both list sizes. Example: 380 added and 5
// duplicates give "385 von 390".
_txtret.Append(__c.CRLF+"<BR>Add Success: "+__c.SmartStringFormatter("",(Object)(_successcounter))+__c.CRLF+"<BR>Dups: "+__c.SmartStringFormatter("",(Object)(_dupcounter))+__c.CRLF+"<BR>Verarbeitet: "+__c.SmartStringFormatter("",(Object)(_dupcounter+_successcounter))+" von "+__c.SmartStringFormatter("",(Object)(_liste_home.getSize()+_liste_port.getSize()))+"\t"+__c.CRLF);
if (true) break;

case 17:
this.state = 20;
// The user/password hint is appended for any false result, whether it came from a login mismatch
// in the reply or from a failed HTTP job.
if (__c.Not(_erfolg)) { 
this.state = 19;
}if (true) break;

case 19:
this.state = 20;
_txtret.Append(__c.CRLF).Append("<BR>");
_txtret.Append(__c.CRLF).Append("<BR>");
_txtret.Append(_main._loc._localize("txt_UserPass_err"));
if (true) break;

case 20:
this.state = -1;
// The finished text, with its <BR> tags, goes to main's UploadToeQSL_Fin before the progress
// dialog is closed.
__c.CallSubDelayed2(ba,(Object)(_main.getObject()),"UploadToeQSL_Fin",(Object)(_txtret.ToString()));
__c.LogImpl("242008619","eQSL Upload Beendet",0);
_servicemodul._progdiagalt_off();
if (true) break;
            }
        }
    }
}
/**
 * Empty body: the delayed call to this sub is caught by the WaitFor in eQSL_Service_Start, which
 * reads the flag as result[0].
 */
public static void  _upload_liste_fin(boolean _succ) throws Exception{
}
/**
 * Returns false only if the reply contains the eQSL_USER/eQSL_PSWD mismatch text. Along the way it
 * adds to the static duplicate and success counters.
 */
public static boolean  _parsehtml(String _htmlstring) throws Exception{
String[] _t1 = null;
String[] _t2 = null;
String[] _t3 = null;
int _i = 0;
boolean _suc = false;
__c.LogImpl("242205185","ParseHTML",0);
__c.LogImpl("242205186",_htmlstring,0);
// Starts as true, so a reply without the login error counts as success even when no record was
// added.
_suc = __c.True;
try {
// The 2 is the pattern flag CASE_INSENSITIVE: t1[1] is the text between the first and the next "body>", in any case. Without that marker, t1[1]
// throws, and the catch leaves _suc at its current value.
_t1 = __c.Regex.Split2("BODY>",(int) (2),_htmlstring);
_t2 = __c.Regex.Split2("br>",(int) (2),_t1[(int) (1)]);
{
final int step12 = 1;
final int limit12 = (int) (_t2.length-1);
for (_i = (int) (0) ; (step12 > 0 && _i <= limit12) || (step12 < 0 && _i >= limit12); _i = ((int)(0 + _i + step12)) ) {
// Each "<br>"-separated segment with this text counts as one rejected duplicate record.
if (_t2[_i].toLowerCase().contains("bad record: duplicate")) { 
_dupcounter = (int) (_dupcounter+1);
 };
// "Result: N out of M records added" -> N is the number of accepted QSOs
if (_t2[_i].toLowerCase().contains("records add")) { 
_t3 = __c.Regex.Split2("out of",(int) (2),_t2[_i]);
// Example: "Result: 12 out of 15 records added" splits to "Result: 12 ", which becomes "12" after
// lowercasing, removing "result:" and trimming, so 12 is added. A non-numeric value throws and is
// handled by the catch below.
_successcounter = (int) (_successcounter+(double)(Double.parseDouble(_t3[(int) (0)].toLowerCase().replace("result:","").trim())));
 };
if (_t2[_i].toLowerCase().contains("no match on eqsl_user/eqsl_pswd")) { 
_suc = __c.False;
 };
 }
}
;
 } 
       catch (Exception e9) {
			ba.setLastException(e9);
__c.LogImpl("242205205","Fehler bei ParseHTML",0);
__c.LogImpl("242205206",BA.ObjectToString(__c.LastException(ba)),0);
 };
__c.LogImpl("242205209",BA.ObjectToString(_suc),0);
return _suc;
}
/**
 * Sets every static to its start value and creates empty lists, which the caller must fill before
 * the service starts.
 */
public static String  _process_globals() throws Exception{
_fx = new JFX();
_eqsl_pw_1 = "";
_eqsl_user_1 = "";
_eqsl_pw_2 = "";
_eqsl_user_2 = "";
_successcounter = (int) (0);
_dupcounter = (int) (0);
_countqsos = (int) (0);
_countmengeupload = (int) (0);
_countuploaded = (int) (0);
_adif_header = new List();
_liste_home = new List();
_liste_port = new List();
return "";
}
/**
 * Returns a wrapper at once. The real outcome is sent later through the delayed call to
 * Upload_liste_Fin.
 */
public static Common.ResumableSubWrapper  _upload_liste(List _adif_liste_ul,String _homeport) throws Exception{
ResumableSub_Upload_Liste rsub = new ResumableSub_Upload_Liste(null,_adif_liste_ul,_homeport);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_Upload_Liste extends BA.ResumableSub {
public ResumableSub_Upload_Liste(b4j.udxlog_win.eqsl_upload parent,List _adif_liste_ul,String _homeport) {
this.parent = parent;
this._adif_liste_ul = _adif_liste_ul;
this._homeport = _homeport;
}
b4j.udxlog_win.eqsl_upload parent;
List _adif_liste_ul;
String _homeport;
File.TextWriterWrapper _tw = null;
boolean _suc = false;
/**
 * Set to 1 when a chunk upload fails. The final post at the end is then skipped.
 */
byte _sucb = 0;
int _maxqsos = 0;
int _z = 0;
String _txt_v = "";
String _txt = "";
int step9;
int limit9;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
__c.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
__c.LogImpl("242074113","Upload_Liste: "+_homeport+", "+BA.NumberToString(_adif_liste_ul.getSize()),0);
_tw = new File.TextWriterWrapper();
_sucb = (byte) (0);
// each list starts its own chunk count, so the Port list's first chunk is a full one
parent._countqsos = (int) (0);
// the file is sent in chunks as soon as more than Maxqsos QSOs are written
_maxqsos = (int) (199);
if (true) break;

case 1:
this.state = 34;
// An empty list skips file writing and uploading and reports true, so the Port step still runs
// after an empty Home list.
if (_adif_liste_ul.getSize()>0) { 
this.state = 3;
}else {
this.state = 33;
}if (true) break;

case 3:
this.state = 4;
__c.File.Delete(__c.File.getDirTemp(),"UDXLog_eQSL_Upload_tmp.adi");
// The output is opened with append false, so the file always starts empty before the header goes
// in.
_tw.Initialize((java.io.OutputStream)(__c.File.OpenOutput(__c.File.getDirTemp(),"UDXLog_eQSL_Upload_tmp.adi",__c.False).getObject()));
_tw.WriteList(parent._adif_header);
if (true) break;

case 4:
this.state = 21;
step9 = 1;
limit9 = (int) (_adif_liste_ul.getSize()-1);
_z = (int) (0) ;
this.state = 35;
if (true) break;

case 35:
this.state = 21;
if ((step9 > 0 && _z <= limit9) || (step9 < 0 && _z >= limit9)) this.state = 6;
if (true) break;

case 36:
this.state = 35;
_z = (int) ((0)+(_z)+(step9));
if (true) break;

case 6:
this.state = 7;
_tw.WriteLine(BA.ObjectToString(_adif_liste_ul.Get(_z)));
parent._countqsos = (int) (parent._countqsos+1);
parent._countuploaded = (int) (parent._countuploaded+1);
if (true) break;

case 7:
this.state = 20;
// With a limit of 199, the chunk is sent when the 200th line has been written.
if (parent._countqsos>_maxqsos) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
_tw.Close();
_txt_v = "";
_txt = "";
// The first number is the count before this chunk. Example: 350 Home lines done plus a full Port
// chunk gives "QSO 350 - 550/390+".
_txt_v = BA.NumberToString((parent._countuploaded-parent._countqsos));
_txt = (_main._loc._localize("txt_UpFile_eQSL")+__c.CRLF+"QSO "+_txt_v+" - "+BA.NumberToString(parent._countuploaded)+"/"+BA.NumberToString(parent._countmengeupload));
__c.CallSubDelayed2(ba,(Object)(_main.getObject()),"ProgDiagAlt_Change",(Object)(_txt));
if (true) break;

case 10:
this.state = 15;
// Home chunks are sent with the first account and Port chunks with the second, which
// eQSL_Service_Start may have set to the first.
if ((_homeport).equals("Home")) { 
this.state = 12;
}else {
this.state = 14;
}if (true) break;

case 12:
this.state = 15;
__c.LogImpl("242074141","4-Upload Home",0);
// UploadFile is not awaited directly. Its UploadFile_Fin call is queued, so the WaitFor in the
// following step receives it.
_uploadfile(parent._eqsl_user_1,parent._eqsl_pw_1);
if (true) break;

case 14:
this.state = 15;
__c.LogImpl("242074144","5-Upload Port",0);
_uploadfile(parent._eqsl_user_2,parent._eqsl_pw_2);
if (true) break;

case 15:
this.state = 16;
__c.WaitFor("uploadfile_fin", ba, this, null);
this.state = 37;
return;
case 37:
this.state = 16;
_suc = (Boolean) result[0];
if (true) break;

case 16:
this.state = 19;
if (_suc==__c.False) { 
this.state = 18;
}if (true) break;

case 18:
this.state = 19;
// Jumping to state 21 ends the loop, closes the file, and leaves _suc false for the final check.
_sucb = (byte) (1);
// leave the loop
this.state = 21;
if (true) break;

case 19:
this.state = 20;
// Reopening truncates the file for the next chunk, and resetting _countqsos starts its count from
// zero again.
_tw.Initialize((java.io.OutputStream)(__c.File.OpenOutput(__c.File.getDirTemp(),"UDXLog_eQSL_Upload_tmp.adi",__c.False).getObject()));
_tw.WriteList(parent._adif_header);
parent._countqsos = (int) (0);
if (true) break;

case 20:
this.state = 36;
if (true) break;

case 21:
this.state = 22;
_tw.Close();
if (true) break;

case 22:
this.state = 31;
// The remainder is posted when no chunk failed, including when no chunk was sent at all. With
// exactly 200 lines, the last chunk goes out in the loop, and this post carries only the header.
if ((_suc==__c.True) || (_sucb==0)) { 
this.state = 24;
}if (true) break;

case 24:
this.state = 25;
_txt_v = "";
_txt = "";
_txt_v = BA.NumberToString((parent._countuploaded-parent._countqsos));
_txt = (_main._loc._localize("txt_UpFile_eQSL")+__c.CRLF+"QSO "+_txt_v+" - "+BA.NumberToString(parent._countuploaded)+"/"+BA.NumberToString(parent._countmengeupload));
__c.CallSubDelayed2(ba,(Object)(_main.getObject()),"ProgDiagAlt_Change",(Object)(_txt));
if (true) break;

case 25:
this.state = 30;
if ((_homeport).equals("Home")) { 
this.state = 27;
}else {
this.state = 29;
}if (true) break;

case 27:
this.state = 30;
__c.LogImpl("242074169","6-Upload Home",0);
_uploadfile(parent._eqsl_user_1,parent._eqsl_pw_1);
if (true) break;

case 29:
this.state = 30;
__c.LogImpl("242074172","7-Upload Port",0);
_uploadfile(parent._eqsl_user_2,parent._eqsl_pw_2);
if (true) break;

case 30:
this.state = 31;
__c.WaitFor("uploadfile_fin", ba, this, null);
this.state = 38;
return;
case 38:
this.state = 31;
_suc = (Boolean) result[0];
if (true) break;

case 31:
this.state = 34;
if (true) break;

case 33:
this.state = 34;
_suc = __c.True;
if (true) break;

case 34:
this.state = -1;
__c.LogImpl("242074181","Upload Liste Suc: "+BA.ObjectToString(_suc),0);
// Queued to this module, where eQSL_Service_Start is waiting on upload_liste_fin.
__c.CallSubDelayed2(ba,(Object)(parent.getObject()),"Upload_liste_Fin",(Object)(_suc));
if (true) break;
            }
        }
    }
}
public static void  _uploadfile_fin(boolean _suc) throws Exception{
}
/**
 * Posts the current temp file with the given login and reports the parsed outcome through a
 * delayed UploadFile_Fin call.
 */
public static Common.ResumableSubWrapper  _uploadfile(String _user,String _pw) throws Exception{
ResumableSub_UploadFile rsub = new ResumableSub_UploadFile(null,_user,_pw);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_UploadFile extends BA.ResumableSub {
public ResumableSub_UploadFile(b4j.udxlog_win.eqsl_upload parent,String _user,String _pw) {
this.parent = parent;
this._user = _user;
this._pw = _pw;
}
b4j.udxlog_win.eqsl_upload parent;
String _user;
String _pw;
httpjob _h_eqsl = null;
httpjob._multipartfiledata _fd = null;
boolean _sucret = false;
Map _nv = null;
String _sresult = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
__c.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
__c.LogImpl("242139649","Upload eQSL File",0);
_h_eqsl = new httpjob();
_fd = new httpjob._multipartfiledata();
_sucret = __c.False;
_fd.Initialize();
_fd.Dir = __c.File.getDirTemp();
_fd.FileName = "UDXLog_eQSL_Upload_tmp.adi";
_fd.KeyName = "Filename";
_fd.ContentType = "application/octet-stream";
_nv = new Map();
_nv.Initialize();
_nv.Put((Object)("EQSL_USER"),(Object)(_user));
_nv.Put((Object)("EQSL_PSWD"),(Object)(_pw));
_nv.Put((Object)("FILE"),(Object)("UDXLog_eQSL_Upload_tmp.adi"));
_nv.Put((Object)("SUBMIT"),(Object)("Upload It"));
// The job's JobDone event is raised in this module, where the WaitFor below matches it by the job
// as sender.
_h_eqsl._initialize(ba,"",eqsl_upload.getObject());
_h_eqsl._postmultipart("https://www.eQSL.cc/qslcard/ImportADIF.cfm",_nv,__c.ArrayToList(new Object[]{(Object)(_fd)}));
// The timeout is set after the request has been built, allowing two minutes (120000 ms) for the
// upload and reply.
_h_eqsl._getrequest().setTimeout((int) (120000));
__c.WaitFor("jobdone", ba, this, _h_eqsl);
this.state = 7;
return;
case 7:
this.state = 1;
_h_eqsl = (httpjob) result[0];
if (true) break;

case 1:
this.state = 6;
// Only a successful HTTP job is parsed. Any transport error gives false and logs the job's
// message.
if (_h_eqsl._success) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
_sresult = _h_eqsl._getstring();
_sucret = _parsehtml(_sresult);
if (true) break;

case 5:
this.state = 6;
_sucret = __c.False;
__c.LogImpl("242139678",_h_eqsl._errormessage,0);
if (true) break;

case 6:
this.state = -1;
// The job is released after its string has been read, on both paths.
_h_eqsl._release();
__c.LogImpl("242139681","Upload File Fin: "+BA.ObjectToString(_sucret),0);
__c.CallSubDelayed2(ba,(Object)(parent.getObject()),"UploadFile_Fin",(Object)(_sucret));
if (true) break;
            }
        }
    }
}
/**
 * Empty body: JobDone events from the HTTP job are taken by the WaitFor in UploadFile.
 */
public static void  _jobdone(httpjob _job) throws Exception{
}
}
