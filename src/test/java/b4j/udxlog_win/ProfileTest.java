package b4j.udxlog_win;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

/** The elevation profile page (streckenprofil on xChart) as loc_service fills it from the main page. */
class ProfileTest {
	static final String REF = "DM/ZZ-971";
	static String[] home;

	@BeforeAll
	static void setUp() throws Exception {
		TestApp.start();
		LocServiceTest.db("CREATE TABLE IF NOT EXISTS Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)");
		LocServiceTest.db("DELETE FROM Berge WHERE Berg = ?", REF);
		LocServiceTest.db("INSERT INTO Berge (Berg, Lat, Lon, Cmt, Loc, Ele) VALUES (?, ?, ?, ?, ?, ?)", REF, "51.3", "14.2", "Profilberg", "JO61WH", "400");
		home = TestApp.fx(() -> new String[] { main._setuppage._box_setup_lat.getText(), main._setuppage._box_setup_lon.getText() });
		TestApp.fx(() -> {
			main._setuppage._box_setup_lat.setText("51.05");
			main._setuppage._box_setup_lon.setText("13.74");
			b4xpages._mainpage()._view_karte.setChecked(true);
			b4xpages._mainpage()._view_profil.setChecked(true);
			return null;
		});
	}

	@AfterAll
	static void tearDown() throws Exception {
		target("", "");
		TestApp.fx(() -> {
			b4xpages._mainpage()._view_profil.setChecked(false);
			b4xpages._mainpage()._view_karte.setChecked(false);
			main._setuppage._box_setup_lat.setText(home[0]);
			main._setuppage._box_setup_lon.setText(home[1]);
			return null;
		});
		LocServiceTest.db("DELETE FROM Berge WHERE Berg = ?", REF);
	}

	static streckenprofil page() { return main._page_streckenprofil; }

	static void target(String zum, String loc) throws Exception {
		TestApp.fx(() -> {
			b4xpages._mainpage()._lbl_zumberg.setText(zum);
			b4xpages._mainpage()._lbl_locator_in.setText(loc);
			return null;
		});
	}

	/** Waits until the chart shows the profile for a route of the given km (its first point is labelled with the length). */
	static void drawn(double km) throws Exception {
		String first = anywheresoftware.b4a.keywords.Common.NumberFormat(km, 1, 1) + "km";
		TestApp.until(() -> page()._xchart1.base.isVisible() && page()._xchart1._points.size() > 1 && page()._xchart1._points.get(0).X.equals(first));
		TestApp.fx(() -> {
			assertEquals("Höhe", page()._xchart1._lines.get(0).Name);
			assertEquals("Direkt", page()._xchart1._lines.get(1).Name);
			assertFalse(page()._lbl_chart.getObject().isVisible());
			return null;
		});
	}

	static int cachedRoutes(String latZum) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + starter._pfad_service + "/Elevation.db");
				PreparedStatement st = c.prepareStatement("SELECT COUNT(*) FROM Elevation WHERE LatZum = ?")) {
			st.setString(1, latZum);
			return st.executeQuery().getInt(1);
		}
	}

	/** Drawn from the elevation stand-in and stored; the chart cursor moves the map's PointX pin; an invalid target
	 * clears the chart; the same target again is read from Elevation.db with the elevation server unreachable. */
	@Test
	void profileFromServerThenFromCache() throws Exception {
		target("", "");
		target(REF, "");
		drawn(42.5);
		assertEquals(1, cachedRoutes("51.3"));
		TestApp.fx(() -> {
			page()._xchart1_cursortouch(2, 50);
			Map p = (Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) page()._resultlist.Get(50));
			comaputilities._cvshape pin = (comaputilities._cvshape) main._page_osm_karte._fmap.fShapes.Get(1);
			assertEquals("PointX", pin._getshape_data());
			assertEquals(BA.ObjectToNumber(p.Get("latitude")), pin.fImage.fLatLng.fLat, 1e-9);
			assertEquals(BA.ObjectToNumber(p.Get("longitude")), pin.fImage.fLatLng.fLng, 1e-9);
			return null;
		});
		target("", "XX99ZZ");
		TestApp.until(() -> !page()._xchart1.base.isVisible() && page()._xchart1._points.isEmpty());
		assertTrue(TestApp.fx(() -> page()._lbl_chart.getObject().isVisible() && page()._lbl_chart.getText().startsWith("Streckenprofil")));
		String hosts = System.getProperty("udx.hosts");
		System.setProperty("udx.hosts", "api.elevationapi.com=127.0.0.1:9," + hosts);
		try {
			target(REF, "");
			drawn(42.5);
		} finally {
			System.setProperty("udx.hosts", hosts);
		}
		assertEquals(1, cachedRoutes("51.3"));
	}

	/** A new target redraws the shown profile, also one over 1000 km whose distance text has a grouping comma. */
	@Test
	void secondTargetRedraws() throws Exception {
		target("", "");
		target("", "JO71XA");
		drawn(155.3);
		target("", "IN80DK");
		drawn(1789.9);
	}
}
