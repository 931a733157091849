// Stand-in for the B4XSwitch custom view of XUI Views, shown as a JavaFX ToggleButton.
package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.LabelWrapper;
import javafx.application.Platform;
import javafx.scene.control.ToggleButton;
import javafx.scene.layout.Pane;

public class b4xswitch {
    public BA ba;
    private ToggleButton _switch;
    private Object callback;
    private String eventName;
    private boolean value, quiet;

    public String _initialize(BA ba, Object callback, String eventName) {
        this.ba = ba;
        this.callback = callback;
        this.eventName = eventName;
        return "";
    }

    /** Called by the layout loader. A user's toggle raises eventName_ValueChanged(value). */
    public String _designercreateview(Object base, LabelWrapper lbl, Map props) {
        Pane p = (Pane) base;
        // The switch is a plain toggle button labelled ON or OFF in this stub, unlike the XUI
        // Views B4XSwitch, which draws a track with a sliding thumb.
        _switch = new ToggleButton();
        _switch.prefWidthProperty().bind(p.widthProperty());
        _switch.prefHeightProperty().bind(p.heightProperty());
        p.getChildren().add(_switch);
        show();
        _switch.selectedProperty().addListener((o, was, now) -> {
            value = now;
            _switch.setText(value ? "ON" : "OFF");
            if (!quiet) Platform.runLater(() -> BA.callSubByName(callback, eventName + "_ValueChanged", now));
        });
        return "";
    }

    private void show() {
        if (_switch == null) return;
        quiet = true;
        _switch.setSelected(value);
        _switch.setText(value ? "ON" : "OFF");
        quiet = false;
    }

    public boolean _getvalue() { return value; }

    /** Sets the value; raises no event. */
    public String _setvalue(boolean v) {
        value = v;
        show();
        return "";
    }
}
