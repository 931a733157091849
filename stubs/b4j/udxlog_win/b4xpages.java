// Stand-in for the B4XPages code module: static access to the pages kept by b4xpagesmanager.
package b4j.udxlog_win;

import anywheresoftware.b4j.objects.Form;

public class b4xpages {
    static b4xpagesmanager manager;

    public static b4xpagesmanager _getmanager() {
        if (manager == null) manager = new b4xpagesmanager();
        return manager;
    }

    /** Registers a page under id (ids ignore case); its window and B4XPage_Created come on first show. */
    public static String _addpage(String id, Object page) {
        _getmanager().add(id, page);
        return "";
    }

    /** Registers a page and creates it at once (window made, B4XPage_Created raised, not shown). */
    public static String _addpageandcreate(String id, Object page) {
        _getmanager().create(_getmanager().add(id, page));
        return "";
    }

    public static Object _getpage(String id) {
        b4xpagesmanager.Page p = b4xpagesmanager.get(id);
        return p == null ? null : p.obj;
    }

    /** The lower-case id of a registered page, "" for others. */
    public static String _getpageid(Object page) {
        b4xpagesmanager.Page p = b4xpagesmanager.find(page);
        return p == null ? "" : p.id;
    }

    public static b4xmainpage _mainpage() { return (b4xmainpage) _getpage("MainPage"); }

    /** Shows the page's window (creating the page first if needed), brings it to front and raises B4XPage_Appear. */
    public static String _showpage(String id) {
        b4xpagesmanager.Page p = b4xpagesmanager.get(id);
        if (p != null) _getmanager().show(p);
        return "";
    }

    /** Hides the page's window and raises B4XPage_Disappear. */
    public static String _closepage(Object page) {
        b4xpagesmanager.Page p = b4xpagesmanager.find(page);
        if (p != null) _getmanager().close(p);
        return "";
    }

    /** The page's own window. */
    public static Form _getnativeparent(Object page) {
        b4xpagesmanager.Page p = b4xpagesmanager.find(page);
        return p == null ? null : _getmanager().form(p);
    }

    public static String _settitle(Object page, String title) {
        Form f = _getnativeparent(page);
        if (f != null) f.setTitle(title);
        return "";
    }
}
