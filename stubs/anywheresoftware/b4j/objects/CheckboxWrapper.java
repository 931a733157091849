// Stand-in for the runtime's CheckBox view wrapper.
package anywheresoftware.b4j.objects;

public class CheckboxWrapper extends NodeWrapper.LabeledWrapper<javafx.scene.control.CheckBox> {
    public boolean getChecked() { return getObject().isSelected(); }
    public void setChecked(boolean v) { getObject().setSelected(v); }
}
