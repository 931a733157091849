package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * The setup store of the Setup Page. Section "Setup" lives in <dir>/<file> (Setup.udx), section
 * "OSM" in <dir>/OSM.udx, both in the File.WriteMap format. Values are kept as text; booleans are
 * stored as "1" / "0" because the readers convert them with ObjectToNumber.
 */
public class setupstore extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	public static HashMap<String, Method> htSubs;

	private void innerInitialize(anywheresoftware.b4a.BA _ba) throws Exception {
		if (ba == null) {
			ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.setupstore", this);
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
			ba.htSubs = htSubs;
		}
		ba.raiseEvent2(null, true, "class_globals", false);
	}

public anywheresoftware.b4a.keywords.Common __c = null;
public String _dir = "";
public String _file = "";
public String _osmfile = "";
public anywheresoftware.b4a.objects.collections.Map _setupkey = null;
public anywheresoftware.b4a.objects.collections.Map _osm_key = null;
public String  _class_globals() throws Exception{
_dir = "";
_file = "";
_osmfile = "OSM.udx";
_setupkey = new anywheresoftware.b4a.objects.collections.Map();
_osm_key = new anywheresoftware.b4a.objects.collections.Map();
return "";
}
/**
 * Opens the store in _dir: both sections are read when their files exist, otherwise they start
 * empty and the readers' GetDefault values apply.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,String _dir1,String _file1) throws Exception{
innerInitialize(_ba);
_dir = _dir1;
_file = _file1;
_setupkey = _readsection(_file);
_osm_key = _readsection(_osmfile);
anywheresoftware.b4a.keywords.Common.LogImpl("232505860","Setup geladen: "+BA.NumberToString(_setupkey.getSize())+" Werte, OSM: "+BA.NumberToString(_osm_key.getSize()),0);
return "";
}
public anywheresoftware.b4a.objects.collections.Map  _readsection(String _name) throws Exception{
anywheresoftware.b4a.objects.collections.Map _m = null;
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
try { if (anywheresoftware.b4a.keywords.Common.File.Exists(_dir,_name)) { 
_m = anywheresoftware.b4a.keywords.Common.File.ReadMap(_dir,_name);
 }; } 
       catch (Exception e7) {
			ba.setLastException(e7);
anywheresoftware.b4a.keywords.Common.LogImpl("232571401","Setup lesen: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
return _m;
}
/**
 * Copies every entry of _m into the section ("Setup" or "OSM") and writes that section's file.
 * Example: {"ShowGrid": true} becomes ShowGrid=1.
 */
public String  _savesetupmap(String _section,anywheresoftware.b4a.objects.collections.Map _m) throws Exception{
anywheresoftware.b4a.objects.collections.Map _target = null;
String _name = "";
Object _v = null;
if ((_section).equals("OSM")) { 
_target = _osm_key;
_name = _osmfile;
 }else {
_target = _setupkey;
_name = _file;
 };
for (int _i = 0; _i < _m.getSize(); _i++) {
_v = _m.GetValueAt(_i);
if (_v instanceof Boolean) { 
if ((Boolean) _v) { _v = (Object)("1"); } else { _v = (Object)("0"); };
 };
_target.Put(_m.GetKeyAt(_i),(Object)(BA.ObjectToString(_v)));
}
try { anywheresoftware.b4a.keywords.Common.File.WriteMap(_dir,_name,_target); } 
       catch (Exception e18) {
			ba.setLastException(e18);
anywheresoftware.b4a.keywords.Common.LogImpl("232636950","Setup speichern: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
