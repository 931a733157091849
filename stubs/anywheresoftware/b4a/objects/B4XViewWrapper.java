// Stand-in for the runtime's cross-platform view wrapper (B4XView), its XUI helpers and the layout loader.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.*;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.canvas.Canvas;
import javafx.scene.control.*;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;

public class B4XViewWrapper extends AbsObjectWrapper<Object> {

    private Node node() { return (Node) getObject(); }

    public double getWidth() {
        Node n = node();
        if (n instanceof Region) { Region r = (Region) n; return r.getWidth() > 0 || r.getPrefWidth() < 0 ? r.getWidth() : r.getPrefWidth(); }
        if (n instanceof Canvas) return ((Canvas) n).getWidth();
        return n.getLayoutBounds().getWidth();
    }

    public double getHeight() {
        Node n = node();
        if (n instanceof Region) { Region r = (Region) n; return r.getHeight() > 0 || r.getPrefHeight() < 0 ? r.getHeight() : r.getPrefHeight(); }
        if (n instanceof Canvas) return ((Canvas) n).getHeight();
        return n.getLayoutBounds().getHeight();
    }

    public void setWidth(double w) {
        Node n = node();
        if (n instanceof Region) { ((Region) n).setPrefWidth(w); ((Region) n).resize(w, ((Region) n).getHeight()); }
        else if (n instanceof Canvas) ((Canvas) n).setWidth(w);
    }

    public void setHeight(double h) {
        Node n = node();
        if (n instanceof Region) { ((Region) n).setPrefHeight(h); ((Region) n).resize(((Region) n).getWidth(), h); }
        else if (n instanceof Canvas) ((Canvas) n).setHeight(h);
    }

    public void setVisible(boolean v) { node().setVisible(v); }

    public String getText() {
        Node n = node();
        return n instanceof Labeled ? ((Labeled) n).getText() : ((TextInputControl) n).getText();
    }

    public void setText(String s) {
        Node n = node();
        if (n instanceof Labeled) ((Labeled) n).setText(s); else ((TextInputControl) n).setText(s);
    }

    /** Adds a view (wrapped or plain node) to this pane at an absolute position and size. */
    public void AddView(Object view, double left, double top, double width, double height) {
        PaneWrapper p = new PaneWrapper();
        p.setObject((Pane) getObject());
        p.AddNode(view, left, top, width, height);
    }


    /** Loads Files/<name>.layout onto this pane (format: Type|name|left|top|width|height|text per line). */
    public void LoadLayout(String name, BA ba) throws Exception {
        // Unlike B4J, whose LoadLayout reads the binary .bjl files saved by the visual designer,
        // this stub reads a plain text file from the assets folder and builds the views itself,
        // hooking each control's events to <name>_<event> subs on the events target.
        String text;
        try (InputStream in = File.OpenInput(File.getDirAssets(), name + ".layout").getObject()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Object target = eventsTarget(ba);
        ToggleGroup group = new ToggleGroup();
        for (String line : text.split("\r?\n")) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", 7);
            String type = f[0].trim(), vname = f[1].trim(), ev = vname.toLowerCase();
            double l = Double.parseDouble(f[2].trim()), t = Double.parseDouble(f[3].trim());
            double w = Double.parseDouble(f[4].trim()), h = Double.parseDouble(f[5].trim());
            String caption = f.length > 6 ? f[6] : "";
            java.util.List<Object> items = caption.isEmpty() ? new java.util.ArrayList<>() : new java.util.ArrayList<>(Arrays.asList((Object[]) caption.split("~")));
            AbsObjectWrapper<?> wrapper;
            switch (type) {
                case "Pane": {
                    PaneWrapper pw = new PaneWrapper(); pw.setObject(new Pane()); wrapper = pw; break;
                }
                case "Label": {
                    LabelWrapper lw = new LabelWrapper(); lw.setObject(new Label(caption)); wrapper = lw; break;
                }
                case "Button": {
                    Button b = new Button(caption);
                    b.setOnAction(e -> BA.callSubByName(target, ev + "_click"));
                    ButtonWrapper bw = new ButtonWrapper(); bw.setObject(b); wrapper = bw; break;
                }
                case "CheckBox": {
                    CheckBox c = new CheckBox(caption);
                    c.selectedProperty().addListener((o, a, b) -> BA.callSubByName(target, ev + "_checkedchange", b));
                    CheckboxWrapper cw = new CheckboxWrapper(); cw.setObject(c); wrapper = cw; break;
                }
                case "RadioButton": {
                    RadioButton r = new RadioButton(caption);
                    r.setToggleGroup(group);
                    r.selectedProperty().addListener((o, a, b) -> BA.callSubByName(target, ev + "_selectedchange", b));
                    ButtonWrapper.RadioButtonWrapper rw = new ButtonWrapper.RadioButtonWrapper(); rw.setObject(r); wrapper = rw; break;
                }
                case "TextField": case "PasswordField": {
                    TextField tf = type.equals("TextField") ? new TextField(caption) : new PasswordField();
                    if (tf instanceof PasswordField) tf.setText(caption);
                    tf.textProperty().addListener((o, a, b) -> BA.callSubByName(target, ev + "_textchanged", a, b));
                    tf.setOnAction(e -> BA.callSubByName(target, ev + "_action"));
                    TextFieldWrapper tw = new TextFieldWrapper(); tw.setObject(tf); wrapper = tw; break;
                }
                case "TextArea": {
                    TextArea ta = new TextArea(caption);
                    ta.textProperty().addListener((o, a, b) -> BA.callSubByName(target, ev + "_textchanged", a, b));
                    TextAreaWrapper tw = new TextAreaWrapper(); tw.setObject(ta); wrapper = tw; break;
                }
                case "ComboBox": {
                    ComboBox<Object> cb = new ComboBox<>();
                    cb.getItems().setAll(items);
                    cb.getSelectionModel().selectedIndexProperty().addListener((o, a, b) ->
                            BA.callSubByName(target, ev + "_selectedindexchanged", b.intValue(), cb.getSelectionModel().getSelectedItem()));
                    ComboBoxWrapper cw = new ComboBoxWrapper(); cw.setObject(cb); wrapper = cw; break;
                }
                default: {
                    Pane base = new Pane();
                    AddView(base, l, t, w, h);
                    Object cv = Class.forName("b4j.udxlog_win." + type.toLowerCase()).getDeclaredConstructor().newInstance();
                    method(cv, "_initialize").invoke(cv, ba, target, vname);
                    LabelWrapper lbl = new LabelWrapper();
                    lbl.setObject(new Label(caption));
                    // Props carries only Text and Items, unlike the designer, which also passes
                    // each custom property the view declares, so a view that reads its own
                    // properties finds none here.
                    Map props = new Map();
                    props.Initialize();
                    props.Put("Text", caption);
                    List il = new List();
                    il.setObject(items);
                    props.Put("Items", il);
                    method(cv, "_designercreateview").invoke(cv, base, lbl, props);
                    assign(target, ev, cv, null);
                    continue;
                }
            }
            AddView(wrapper, l, t, w, h);
            assign(target, ev, wrapper, (Node) wrapper.getObject());
        }
    }

    private static Method method(Object o, String name) throws NoSuchMethodException {
        for (Method m : o.getClass().getMethods()) if (m.getName().equals(name)) return m;
        throw new NoSuchMethodException(o.getClass().getName() + "." + name);
    }

    /** Sets the public field _<name> of the target to the view (as a B4XViewWrapper when the field has that type). */
    private static void assign(Object target, String name, Object view, Node node) throws IllegalAccessException {
        if (target == null) return;
        Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();
        Field fld;
        try { fld = c.getField("_" + name); } catch (NoSuchFieldException e) { return; }
        Object inst = target instanceof Class ? null : target;
        if (node != null && fld.getType() == B4XViewWrapper.class) {
            B4XViewWrapper x = new B4XViewWrapper();
            x.setObject(node);
            fld.set(inst, x);
        } else if (fld.getType().isInstance(view)) fld.set(inst, view);
    }

    /** ba's events target, or the module class for a static module. */
    private static Object eventsTarget(BA ba) {
        if (ba.eventsTarget() != null) return ba.eventsTarget();
        try { return Class.forName(ba.className); } catch (ClassNotFoundException e) { return null; }
    }

    /** Images wrapped for cross-platform use. */
    public static class B4XBitmapWrapper extends AbsObjectWrapper<Image> {
    }

    /** Cross-platform helpers: colours, dialogs, bitmaps. */
    public static class XUI {
        public static final int Color_Red = 0xFFFF0000, Color_Blue = 0xFF0000FF;
        public static final int DialogResponse_Positive = -1, DialogResponse_Cancel = -2, DialogResponse_Negative = -3;

        public static Object MsgboxAsync(BA ba, String message, String title) {
            return show(ba, message, title, "OK", "", "", null);
        }

        public Object Msgbox2Async(BA ba, String message, String title, String positive, String cancel, String negative, Image icon) {
            return show(ba, message, title, positive, cancel, negative, icon);
        }

        private static Object show(BA ba, String message, String title, String positive, String cancel, String negative, Image icon) {
            Object sender = new Object();
            Runnable r = () -> {
                Alert a = new Alert(Alert.AlertType.NONE, message);
                a.setTitle(title);
                a.setHeaderText(null);
                if (icon != null) a.setGraphic(new ImageView(icon));
                ButtonType pos = new ButtonType(positive, ButtonBar.ButtonData.OK_DONE);
                ButtonType can = new ButtonType(cancel, ButtonBar.ButtonData.CANCEL_CLOSE);
                ButtonType neg = new ButtonType(negative, ButtonBar.ButtonData.NO);
                if (!positive.isEmpty() || (cancel.isEmpty() && negative.isEmpty())) a.getButtonTypes().add(positive.isEmpty() ? ButtonType.OK : pos);
                if (!cancel.isEmpty()) a.getButtonTypes().add(can);
                if (!negative.isEmpty()) a.getButtonTypes().add(neg);
                a.setOnHidden(e -> {
                    ButtonType res = a.getResult();
                    int code = res == null || res == can ? DialogResponse_Cancel : res == neg ? DialogResponse_Negative : DialogResponse_Positive;
                    // The result is raised with a null sender, not with the object show returns,
                    // whereas XUI raises Msgbox_Result from that object so that Wait For (sf)
                    // Msgbox_Result can pick it out.
                    ba.raiseEventFromSender(null, "msgbox_result", code);
                });
                a.show();
            };
            if (Platform.isFxApplicationThread()) r.run(); else Platform.runLater(r);
            return sender;
        }

        public B4XBitmapWrapper LoadBitmapResize(String dir, String file, int width, int height, boolean keepRatio) throws Exception {
            B4XBitmapWrapper b = new B4XBitmapWrapper();
            try (InputStream in = File.OpenInput(dir, file).getObject()) { b.setObject(new Image(in, width, height, keepRatio, true)); }
            return b;
        }
    }
}
