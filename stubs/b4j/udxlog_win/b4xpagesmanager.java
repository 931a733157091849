// Stand-in for the B4XPagesManager class of B4XPages: one window (Form) per page and the page lifecycle events.
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4j.objects.Form;
import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.scene.layout.Pane;

public class b4xpagesmanager {
    public BA ba;
    /** Lower-case ids of the pages whose windows are shown, in the order they were shown. */
    public b4xset _mstackofpageids = new b4xset();
    /** Registered pages by lower-case id. */
    static final java.util.LinkedHashMap<String, Page> pages = new java.util.LinkedHashMap<>();

    static final class Page {
        final String id, title;
        final Object obj;
        Form form;
        boolean created;

        Page(String title, Object obj) { this.title = title; this.id = title.toLowerCase(java.util.Locale.ROOT); this.obj = obj; }
    }

    /** Creates the main page (b4xmainpage) on mainForm and shows it. */
    public String _initialize(BA ba, Form mainForm) throws Exception {
        this.ba = ba;
        if (b4xpages.manager != null) _mstackofpageids = b4xpages.manager._mstackofpageids;
        b4xpages.manager = this;
        b4xmainpage mp = new b4xmainpage();
        mp._initialize(ba);
        Page p = add("MainPage", mp);
        p.form = mainForm;
        hook(p);
        create(p);
        show(p);
        return "";
    }

    Page add(String id, Object page) {
        Page p = new Page(id, page);
        pages.put(p.id, p);
        return p;
    }

    static Page get(String id) { return id == null ? null : pages.get(id.toLowerCase(java.util.Locale.ROOT)); }

    static Page find(Object page) {
        for (Page p : pages.values()) if (p.obj == page) return p;
        return null;
    }

    /** The page's window, made on first use. */
    Form form(Page p) {
        if (p.form == null) {
            p.form = new Form();
            p.form.Initialize(p.title, 600, 600);
            hook(p);
        }
        return p.form;
    }

    private void hook(Page p) {
        p.form.stage.setOnCloseRequest(e -> {
            e.consume();
            b4xpages._getmanager().closeRequest(p);
        });
        Pane root = (Pane) p.form.getRootPane().getObject();
        ChangeListener<Number> resized = (o, was, now) -> {
            if (p.created) event(p, "B4XPage_Resize", (int) root.getWidth(), (int) root.getHeight());
        };
        root.widthProperty().addListener(resized);
        root.heightProperty().addListener(resized);
        p.form.stage.iconifiedProperty().addListener((o, was, now) -> event(p, now ? "B4XPage_Background" : "B4XPage_Foreground"));
    }

    /** Raises B4XPage_Created once, with the root pane of the page's window. */
    void create(Page p) {
        if (p.created) return;
        p.created = true;
        Pane root = (Pane) form(p).getRootPane().getObject();
        event(p, "B4XPage_Created", AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), root));
    }

    void show(Page p) {
        create(p);
        form(p).Show();
        p.form.stage.toFront();
        _mstackofpageids._remove(p.id);
        _mstackofpageids._add(p.id);
        event(p, "B4XPage_Appear");
    }

    void close(Page p) {
        if (p.form == null || !_mstackofpageids._contains(p.id)) return;
        p.form.Close();
        _mstackofpageids._remove(p.id);
        event(p, "B4XPage_Disappear");
    }

    /** Window close button: asks B4XPage_CloseRequest (missing = True); closing the main page ends the program. */
    void closeRequest(Page p) {
        Object r = event(p, "B4XPage_CloseRequest");
        if (r instanceof Common.ResumableSubWrapper) {
            BA.ResumableSub wait = new BA.ResumableSub() {
                @Override
                public void resume(BA b, Object[] result) {
                    if (result != null && Boolean.TRUE.equals(result[0])) closed(p);
                }
            };
            BA pba = ba;
            try {
                Object f = p.obj.getClass().getField("ba").get(p.obj);
                if (f instanceof BA) pba = (BA) f;
            } catch (Exception e) {
            }
            Common.WaitFor("complete", pba, wait, r);
        } else if (!Boolean.FALSE.equals(r)) {
            closed(p);
        }
    }

    private void closed(Page p) {
        if (!p.id.equals("mainpage")) {
            close(p);
            return;
        }
        Platform.exit();
        System.exit(0);
    }

    private static Object event(Page p, String sub, Object... args) {
        return BA.callSubByName(p.obj, sub, args);
    }
}
