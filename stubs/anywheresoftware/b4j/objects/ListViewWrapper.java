// Stand-in for the runtime's ListView view wrapper.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.objects.collections.List;
import javafx.scene.control.ListView;

public class ListViewWrapper extends NodeWrapper<ListView<Object>> {
    /** The live item list of the list view. */
    public List getItems() {
        List l = new List();
        l.setObject(getObject().getItems());
        return l;
    }
    public int getSelectedIndex() { return getObject().getSelectionModel().getSelectedIndex(); }
    public void setSelectedIndex(int i) { getObject().getSelectionModel().select(i); }
    public Object getSelectedItem() { return getObject().getSelectionModel().getSelectedItem(); }
}
