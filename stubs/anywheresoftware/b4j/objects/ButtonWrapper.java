// Stand-in for the runtime's Button and RadioButton view wrappers.
package anywheresoftware.b4j.objects;

import javafx.scene.control.RadioButton;

public class ButtonWrapper extends NodeWrapper.LabeledWrapper<javafx.scene.control.Button> {

    public static class RadioButtonWrapper extends NodeWrapper.LabeledWrapper<RadioButton> {
        public boolean getSelected() { return getObject().isSelected(); }
        public void setSelected(boolean v) { getObject().setSelected(v); }
    }
}
