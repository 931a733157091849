// Stand-in for the B4XComboBox custom view of XUI Views: a JavaFX ComboBox filling its base pane.
package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.LabelWrapper;
import javafx.application.Platform;
import javafx.scene.control.ComboBox;
import javafx.scene.layout.Pane;

public class b4xcombobox {
    public BA ba;
    private ComboBox<String> _cmbbox;
    private Object callback;
    private String eventName;
    private boolean quiet;

    public String _initialize(BA ba, Object callback, String eventName) {
        this.ba = ba;
        this.callback = callback;
        this.eventName = eventName;
        return "";
    }

    /** Called by the layout loader; items come from props "Items". A user's choice raises eventName_SelectedIndexChanged(index). */
    public String _designercreateview(Object base, LabelWrapper lbl, Map props) {
        Pane p = (Pane) base;
        _cmbbox = new ComboBox<>();
        _cmbbox.prefWidthProperty().bind(p.widthProperty());
        _cmbbox.prefHeightProperty().bind(p.heightProperty());
        _cmbbox.setMaxWidth(Double.MAX_VALUE);
        p.getChildren().add(_cmbbox);
        Object items = props == null ? null : props.Get("Items");
        if (items instanceof List) items = ((List) items).getObject();
        if (items instanceof java.util.List) setItems((java.util.List<?>) items);
        _cmbbox.getSelectionModel().selectedIndexProperty().addListener((o, was, now) -> {
            if (quiet) return;
            int index = now.intValue();
            Platform.runLater(() -> BA.callSubByName(callback, eventName + "_SelectedIndexChanged", index));
        });
        return "";
    }

    private void setItems(java.util.List<?> items) {
        quiet = true;
        try {
            java.util.ArrayList<String> l = new java.util.ArrayList<>();
            for (Object o : items) l.add(BA.ObjectToString(o));
            _cmbbox.getItems().setAll(l);
            if (l.isEmpty()) _cmbbox.getSelectionModel().clearSelection();
            else _cmbbox.getSelectionModel().select(0);
        } finally {
            quiet = false;
        }
    }

    /** Replaces the items and selects the first one; raises no event. */
    public String _setitems(List items) { setItems(items.getObject()); return ""; }

    public String _getitem(int index) { return _cmbbox.getItems().get(index); }
    public int _getsize() { return _cmbbox.getItems().size(); }
    public int _indexof(String value) { return _cmbbox.getItems().indexOf(value); }
    public int _getselectedindex() { return _cmbbox.getSelectionModel().getSelectedIndex(); }

    public String _getselecteditem() {
        int i = _getselectedindex();
        return i < 0 ? "" : _cmbbox.getItems().get(i);
    }

    /** Selects index (-1 clears the selection); raises no event. */
    public String _setselectedindex(int index) {
        quiet = true;
        try {
            if (index < 0) _cmbbox.getSelectionModel().clearSelection();
            else _cmbbox.getSelectionModel().select(index);
        } finally {
            quiet = false;
        }
        return "";
    }
}
