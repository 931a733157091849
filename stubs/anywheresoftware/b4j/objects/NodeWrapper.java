// Stand-in for the runtime's base of JavaFX node wrappers (visibility, enabled state, text).
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import javafx.scene.Node;
import javafx.scene.control.Labeled;
import javafx.scene.control.TextInputControl;

public class NodeWrapper<T extends Node> extends AbsObjectWrapper<T> {
    public void setVisible(boolean v) { getObject().setVisible(v); }
    public void setEnabled(boolean v) { getObject().setDisable(!v); }

    /** Views with a caption. */
    public static class LabeledWrapper<T extends Labeled> extends NodeWrapper<T> {
        public String getText() { return getObject().getText(); }
        public void setText(String s) { getObject().setText(s); }
    }

    /** Views with editable text. */
    public static class TextInputWrapper<T extends TextInputControl> extends NodeWrapper<T> {
        public String getText() { return getObject().getText(); }
        public void setText(String s) { getObject().setText(s); }
    }
}
