/*
 * Checks what the map page draws and shows once a target is set on the main page. TestApp.start
 * brings the program up once. Each test sets a locator or reference, polls with TestApp.until
 * until the map's shape list holds its four shapes, then reads or clicks them on the JavaFX thread
 * through TestApp.fx. setUp replaces the setup page's home latitude and longitude with fixed
 * values and turns the map view on; tearDown puts both back and empties the locator. The tests
 * share the home position, the main page's target fields and the map page, so several of them undo
 * their changes in finally blocks.
 */
package b4j.udxlog_win;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

/** The map page (osm_karte on cvMap): the QSO line from the main page, the settings menu, clearing. */
class MapPageTest {
	/**
	 * Setup-page latitude (index 0) and longitude (index 1) as they were before setUp, written
	 * back by tearDown.
	 */
	static String[] home;

	@BeforeAll
	static void setUp() throws Exception {
		TestApp.start();
		// Read before they are overwritten, on the JavaFX thread like every access to the
		// controls.
		home = TestApp.fx(() -> new String[] { main._setuppage._box_setup_lat.getText(), main._setuppage._box_setup_lon.getText() });
		TestApp.fx(() -> {
			main._setuppage._box_setup_lat.setText("51.05");
			main._setuppage._box_setup_lon.setText("13.74");
			// Turns the map view on for the whole class; tearDown turns it off again.
			b4xpages._mainpage()._view_karte.setChecked(true);
			return null;
		});
	}

	@AfterAll
	static void tearDown() throws Exception {
		TestApp.fx(() -> {
			// The locator is emptied before the view is switched off and the home position
			// restored.
			b4xpages._mainpage()._lbl_locator_in.setText("");
			b4xpages._mainpage()._view_karte.setChecked(false);
			main._setuppage._box_setup_lat.setText(home[0]);
			main._setuppage._box_setup_lon.setText(home[1]);
			return null;
		});
	}

	/**
	 * The map page instance that main holds; every check reads its _fmap and _fcvmap.
	 */
	static osm_karte page() { return main._page_osm_karte; }

	/**
	 * Only sets the text and returns without waiting, so callers follow it with TestApp.until.
	 */
	static void locator(String loc) throws Exception {
		TestApp.fx(() -> { b4xpages._mainpage()._lbl_locator_in.setText(loc); return null; });
	}

	/** Target JO71XA (155 km) and IN80DK (1790 km): line and pins, centred on the average of both ends, the farther target at a smaller zoom. */
	@Test
	void lineDrawnAndZoomedFromTheDistance() throws Exception {
		// Zoom level reached for each target, in the order of targets.
		int[] zoom = new int[2];
		String[] targets = { "JO71XA", "IN80DK" };
		for (int t = 0; t < 2; t++) {
			String loc = targets[t];
			// Emptying the field first makes the next value a change even when the same locator
			// was already set by another test.
			locator("");
			locator(loc);
			// The distance label must also be filled, not just the shape count reached.
			TestApp.until(() -> page()._fmap.fShapes.getSize() == 4 && !b4xpages._mainpage()._lbl_dist.getText().isEmpty());
			zoom[t] = TestApp.fx(() -> {
				List s = page()._fmap.fShapes;
				StringBuilder types = new StringBuilder();
				// The line is the one shape with fLine set; the expected order is line, PointX
				// pin, home pin ("Ich"), target pin.
				for (int i = 0; i < 4; i++) types.append(((comaputilities._cvshape) s.Get(i)).fLine != null ? "line " : "image ");
				assertEquals("line image image image ", types.toString());
				comaputilities._cvshape line = (comaputilities._cvshape) s.Get(0);
				// With only a locator given, the target name between "nach" and the comma is
				// empty; the distance that follows starts with 1 for both 155 km and 1790 km.
				assertTrue(line._getshape_data().startsWith("Home nach , 1"), line._getshape_data());
				assertEquals("PointX", ((comaputilities._cvshape) s.Get(1))._getshape_data());
				assertEquals("Ich", ((comaputilities._cvshape) s.Get(2))._getshape_data());
				// The map centre must equal the midpoint of the line's two ends, to within 1e-9
				// degrees.
				comaputilities._tmaplatlng a = line.fLine.fLatLng1, b = line.fLine.fLatLng2, c = page()._fmap.fCenterLatLng;
				assertEquals((a.fLat + b.fLat) / 2, c.fLat, 1e-9, loc);
				assertEquals((a.fLng + b.fLng) / 2, c.fLng, 1e-9, loc);
				return page()._fcvmap._getzoomlevel();
			});
		}
		// The 1790 km target must end at a lower zoom level than the 155 km one, so that the whole
		// line fits.
		assertTrue(zoom[0] > zoom[1], "zoom " + zoom[0] + " / " + zoom[1]);
	}

	/** The settings menu: OK writes the flags as 1/0 and the mode digit into the store, so they are read back after a restart. */
	@Test
	void settingsSavedFromMenu() throws Exception {
		// Copies every entry of the OSM store, because pressing OK rewrites it; the finally block
		// puts this copy back.
		Map before = TestApp.fx(() -> {
			Map m = new Map();
			m.Initialize();
			Map k = main._setuppage._kvs._osm_key;
			for (int i = 0; i < k.getSize(); i++) m.Put(k.GetKeyAt(i), k.GetValueAt(i));
			return m;
		});
		try {
			// Calls the menu handler directly instead of clicking the canvas menu.
			TestApp.fx(() -> { page()._fcvmap_menuclicked(); return null; });
			preferencesdialog d = page()._fprefdlg;
			// The dialog is built asynchronously, so this waits for its stage to be showing with
			// the title "Settings".
			TestApp.until(() -> d._stage != null && d._stage.isShowing() && d._stage.getTitle().equals("Settings"));
			// Current grid flag; the test inverts it so that a change is always visible.
			boolean grid = TestApp.fx(() -> page()._fcvmap._getshowgrid());
			TestApp.fx(() -> {
				for (Node n : d._stage.getScene().getRoot().lookupAll(".check-box")) {
					CheckBox c = (CheckBox) n;
					// Flips only the check box whose row label, found by label(), is "Gitter".
					if (c.isSelected() == grid && "Gitter".equals(label(c))) c.setSelected(!grid);
				}
				@SuppressWarnings("unchecked")
				ComboBox<String> mode = (ComboBox<String>) d._stage.getScene().getRoot().lookup(".combo-box");
				// Selects the third entry of the mode box; the wait below expects this to give
				// offline mode 3.
				mode.getSelectionModel().select(2);
				d._btnok.fire();
				return null;
			});
			// The new mode is applied after OK returns, so this polls until the map reports mode
			// 3.
			TestApp.until(() -> page()._fcvmap._getofflinemode_multi() == 3);
			assertEquals(!grid, TestApp.fx(() -> page()._fcvmap._getshowgrid()));
			// A fresh setupstore loaded from the service folder shows what was written to disk,
			// not what is held in memory.
			setupstore reread = TestApp.fx(() -> {
				setupstore s = new setupstore();
				s._initialize(main._setuppage.ba, starter._pfad_service, "Setup.udx");
				return s;
			});
			// Flags are stored as the strings "1" and "0"; the grid flag was inverted, so a grid
			// that was on must now read "0".
			assertEquals(grid ? "0" : "1", reread._osm_key.Get("ShowGrid"));
			assertEquals(3, (int) BA.ObjectToNumber(reread._osm_key.Get("OfflineMode_Multi")));
			// fShowScale must be written as well, even though the test never touched it.
			assertTrue(reread._osm_key.ContainsKey("fShowScale"));
		} finally {
			// Puts the old entries back, writes them to OSM.udx and resets the map's mode, using 4
			// when the key was absent.
			TestApp.fx(() -> {
				Map k = main._setuppage._kvs._osm_key;
				k.Clear();
				for (int i = 0; i < before.getSize(); i++) k.Put(before.GetKeyAt(i), before.GetValueAt(i));
				Common.File.WriteMap(starter._pfad_service, "OSM.udx", k);
				page()._fcvmap._setofflinemode_multi((byte) BA.ObjectToNumber(k.GetDefault("OfflineMode_Multi", 4)));
				return null;
			});
		}
	}

	/**
	 * Finds the Label in the same GridPane row as the check box. It assumes the box sits directly
	 * in a GridPane and gives "" when that row has no label.
	 */
	static String label(CheckBox c) {
		javafx.scene.layout.GridPane g = (javafx.scene.layout.GridPane) c.getParent();
		for (Node n : g.getChildren())
			if (n instanceof javafx.scene.control.Label && javafx.scene.layout.GridPane.getRowIndex(n).equals(javafx.scene.layout.GridPane.getRowIndex(c)))
				return ((javafx.scene.control.Label) n).getText();
		return "";
	}

	/** A click on the line shows "Info" with the line's text, one on the target pin "Berg" with the target. */
	@Test
	void clickedShapesShowTheirText() throws Exception {
		// Sets DM/BM-001 as the target reference; the finally block empties the same fields again.
		LocServiceTest.fields(null, null, "", "DM/BM-001", "");
		try {
			// Waits until the target pin, the fourth shape, carries the new reference.
			TestApp.until(() -> page()._fmap.fShapes.getSize() == 4
					&& ((comaputilities._cvshape) page()._fmap.fShapes.Get(3))._getshape_data().equals("DM/BM-001"));
			click(0, 0); // the map is centred between both ends of the line
			assertEquals("Info", title());
			// answer(null) presses the dialog's first button and returns its text, which must
			// start with the line's data.
			assertTrue(TestApp.answer(null).startsWith("Home nach DM/BM-001, "));
			// Moves the map centre onto the target pin's point, so the click offsets below are
			// measured from that pin.
			TestApp.fx(() -> page()._fcvmap._setcenterlatlng(((comaputilities._cvshape) page()._fmap.fShapes.Get(3)).fImage.fLatLng));
			click(-7, -20); // the pin stands above its point, the line leaves it upwards to the right
			assertEquals("Berg", title());
			assertEquals("DM/BM-001", TestApp.answer(null).strip());
		} finally {
			LocServiceTest.fields(null, null, "", "", "");
		}
	}

	/** With a statistics database, the target pin carries the target's statistics; the database is closed again. */
	@Test
	void statisticsOfTheTargetLabelItsPin() throws Exception {
		// The statistics database is created in the maps folder and deleted again in the finally
		// block.
		java.nio.file.Path db = java.nio.file.Path.of(starter._pfad_karten, "Statistik.db");
		try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:sqlite:" + db); java.sql.Statement st = c.createStatement()) {
			// Row 1's date and time are the ones that must appear in the pin text ("01.05.2024,
			// 10:00").
			st.execute("CREATE TABLE TimeStamp (ID INTEGER, Datum TEXT, Zeit TEXT)");
			st.execute("INSERT INTO TimeStamp VALUES (1, '01.05.2024', '10:00'), (2, '', '')");
			st.execute("CREATE TABLE StatistikZum (Berg TEXT, m2 TEXT, m2_calls TEXT, cm70 TEXT, cm70_calls TEXT, cm23 TEXT, cm23_calls TEXT, cm13 TEXT, cm13_calls TEXT)");
			// For DM/BM-001 the 2 m columns hold X and 3, which the pin must show as "2m  : X, 3".
			st.execute("INSERT INTO StatistikZum VALUES ('DM/BM-001', 'X', '3', '-', '0', '', '', '', '')");
		}
		try {
			LocServiceTest.fields(null, null, "", "DM/BM-001", "");
			TestApp.until(() -> page()._fmap.fShapes.getSize() == 4 && ((comaputilities._cvshape) page()._fmap.fShapes.Get(3))._getshape_data()
					.startsWith("DM/BM-001, Statistikwerte von: 01.05.2024, 10:00\n2m  : X, 3"));
			// On Linux, /proc/self/fd holds one symbolic link per open file of this process; none
			// of them may point at the database.
			try (java.util.stream.Stream<java.nio.file.Path> fds = java.nio.file.Files.list(java.nio.file.Path.of("/proc/self/fd"))) {
				assertFalse(fds.anyMatch(f -> db.toString().equals(link(f))), "Statistik.db still open");
			}
		} finally {
			LocServiceTest.fields(null, null, "", "", "");
			java.nio.file.Files.delete(db);
		}
	}

	/**
	 * Returns the file a descriptor link points to, or null when it cannot be read, for example
	 * when the descriptor closed during the listing.
	 */
	static String link(java.nio.file.Path fd) {
		try {
			return java.nio.file.Files.readSymbolicLink(fd).toString();
		} catch (java.io.IOException e) {
			return null;
		}
	}

	/** Presses and releases the mouse on the map canvas, dx/dy pixels from its centre. */
	static void click(double dx, double dy) throws Exception {
		// Pointer coordinates are converted from canvas to scene, so the offset is from the
		// canvas's current centre whatever its size.
		TestApp.fx(() -> {
			javafx.scene.canvas.Canvas c = page()._fcvmap.canvas;
			javafx.geometry.Point2D p = c.localToScene(c.getWidth() / 2 + dx, c.getHeight() / 2 + dy);
			// Sends press then release, with the primary button shown down only on the press and a
			// click count of 1.
			for (javafx.event.EventType<MouseEvent> t : java.util.List.of(MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED))
				javafx.event.Event.fireEvent(c, new MouseEvent(t, p.getX(), p.getY(), 0, 0, MouseButton.PRIMARY, 1,
						false, false, false, false, t == MouseEvent.MOUSE_PRESSED, false, false, false, false, true, null));
			return null;
		});
	}

	/**
	 * Waits for any message box to open, then returns the title of its window.
	 */
	static String title() throws Exception {
		TestApp.until(() -> TestApp.dialog() != null);
		return TestApp.fx(() -> ((javafx.stage.Stage) TestApp.dialog().getScene().getWindow()).getTitle());
	}

	/** An invalid target clears the drawn line and pins. */
	@Test
	void invalidTargetClearsMap() throws Exception {
		// A valid target must first draw its four shapes, so the clearing afterwards is a real
		// change.
		locator("JO71XA");
		TestApp.until(() -> page()._fmap.fShapes.getSize() == 4);
		locator("XX99ZZ");
		TestApp.until(() -> page()._fmap.fShapes.getSize() == 0);
		// Once the shapes are cleared, the page's pending-clear flag must be false again.
		assertFalse(TestApp.fx(() -> page()._varwaszumloeschen));
	}
}
