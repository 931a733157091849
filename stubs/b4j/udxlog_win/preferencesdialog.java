// Stand-in for the PreferencesDialog class: a JavaFX window with one control per JSON item, editing a Map.
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.collections.JSONParser;
import java.util.ArrayList;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Control;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

/**
 * Builds a separate JavaFX window with one grid row per item and returns a resumable sub that
 * completes on OK or when the window closes. This differs from B4XPreferencesDialog, which shows
 * the dialog over the parent view. Any item type this code does not handle becomes a plain text
 * field.
 */
public class preferencesdialog {
	public BA ba;
	private Node parent;
	private String title = "";
	private int width = 400;
	/** Items of the loaded JSON: key, title, type, options. */
	public final ArrayList<String[]> _items = new ArrayList<>();
	private final ArrayList<java.util.List<Object>> options = new ArrayList<>();
	/** The window of the dialog currently shown, and its buttons. */
	public Stage _stage;
	public Button _btnok, _btncancel;

	/**
	 * The height h is ignored here, and the window takes its height from its own layout.
	 */
	public String _initialize(BA ba, B4XViewWrapper parent, String title, int w, int h) {
		this.ba = ba;
		this.parent = parent == null ? null : (Node) parent.getObject();
		this.title = title;
		this.width = w;
		return "";
	}

	public String _settitle(Object t) { title = String.valueOf(t); return ""; }
	public String _clear() { _items.clear(); options.clear(); return ""; }

	/** Reads {"Items":[{"key","title","type","options":[…]}…]}. */
	@SuppressWarnings("unchecked")
	public String _loadfromjson(String json) throws Exception {
		JSONParser p = new JSONParser();
		p.Initialize(json);
		Map root = p.NextObject();
		for (Object o : (java.util.List<Object>) root.Get("Items")) {
			Map it = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) o);
			_items.add(new String[] {String.valueOf(it.GetDefault("key", "")), String.valueOf(it.GetDefault("title", it.GetDefault("key", ""))),
					String.valueOf(it.GetDefault("type", "Text"))});
			Object opts = it.GetDefault("options", null);
			options.add(opts instanceof java.util.List ? (java.util.List<Object>) opts : new ArrayList<>());
		}
		return "";
	}

	static class Done extends BA.ResumableSub {
		@Override public void resume(BA ba, Object[] result) {}
	}

	/** Shows the dialog without blocking; completes with XUI.DialogResponse_Positive after OK, XUI.DialogResponse_Cancel otherwise. */
	public Common.ResumableSubWrapper _showdialog(Map values, Object yes, Object cancel) {
		Done rs = new Done();
		GridPane grid = new GridPane();
		grid.setHgap(10);
		grid.setVgap(8);
		ColumnConstraints grow = new ColumnConstraints();
		grow.setHgrow(Priority.ALWAYS);
		grid.getColumnConstraints().addAll(new ColumnConstraints(), grow);
		ArrayList<Control> controls = new ArrayList<>();
		for (int i = 0; i < _items.size(); i++) {
			String[] it = _items.get(i);
			Object v = values.GetDefault(it[0], null);
			Control c;
			switch (it[2]) {
				case "Boolean":
					CheckBox cb = new CheckBox();
					cb.setSelected(v != null && BA.ObjectToBoolean(v));
					c = cb;
					break;
				case "Options": case "Short Options":
					ComboBox<String> co = new ComboBox<>();
					for (Object o : options.get(i)) co.getItems().add(String.valueOf(o));
					if (v != null) co.setValue(String.valueOf(v));
					c = co;
					break;
				case "Separator": case "Explanation":
					c = null;
					break;
				default:
					c = new TextField(v == null ? "" : String.valueOf(v));
			}
			controls.add(c);
			Label l = new Label(it[1]);
			l.setMinWidth(Region.USE_PREF_SIZE);
			if (c != null) c.setMaxWidth(Double.MAX_VALUE);
			if (c == null) grid.add(l, 0, i, 2, 1);
			else { grid.add(l, 0, i); grid.add(c, 1, i); }
		}
		Stage st = new Stage();
		_stage = st;
		_btnok = new Button(String.valueOf(yes));
		_btncancel = new Button(String.valueOf(cancel));
		final boolean[] done = {false};
		_btnok.setDefaultButton(true);
		_btnok.setOnAction(e -> {
			for (int i = 0; i < _items.size(); i++) {
				Control c = controls.get(i);
				String key = _items.get(i)[0], type = _items.get(i)[2];
				if (c instanceof CheckBox) values.Put(key, ((CheckBox) c).isSelected());
				else if (c instanceof ComboBox) values.Put(key, ((ComboBox<?>) c).getValue() == null ? "" : String.valueOf(((ComboBox<?>) c).getValue()));
				else if (c instanceof TextField) {
					String s = ((TextField) c).getText().trim();
					if (type.equals("Number") || type.equals("Decimal Number")) {
						try { values.Put(key, Double.parseDouble(s.replace(',', '.'))); } catch (NumberFormatException ex) { values.Put(key, s); }
					} else values.Put(key, s);
				}
			}
			done[0] = true;
			st.close();
			Common.ReturnFromResumableSub(rs, B4XViewWrapper.XUI.DialogResponse_Positive);
		});
		_btncancel.setOnAction(e -> st.close());
		st.setOnHidden(e -> { if (!done[0]) { done[0] = true; Common.ReturnFromResumableSub(rs, B4XViewWrapper.XUI.DialogResponse_Cancel); } });
		HBox buttons = new HBox(10, _btnok, _btncancel);
		VBox root = new VBox(15, grid, buttons);
		root.setStyle("-fx-padding: 15");
		root.setPrefWidth(width);
		st.setTitle(title);
		st.setScene(new Scene(root));
		if (parent != null && parent.getScene() != null && parent.getScene().getWindow() != null) st.initOwner(parent.getScene().getWindow());
		st.show();
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rs);
	}
}
