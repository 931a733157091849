// Stand-in for the runtime's ComboBox view wrapper.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.objects.collections.List;
import javafx.scene.control.ComboBox;

public class ComboBoxWrapper extends NodeWrapper<ComboBox<Object>> {
    /** The live item list of the combo box. */
    public List getItems() {
        List l = new List();
        l.setObject(getObject().getItems());
        return l;
    }
    public int getSelectedIndex() { return getObject().getSelectionModel().getSelectedIndex(); }
    public void setSelectedIndex(int i) { getObject().getSelectionModel().select(i); }
    public Object getSelectedItem() { return getObject().getSelectionModel().getSelectedItem(); }
}
