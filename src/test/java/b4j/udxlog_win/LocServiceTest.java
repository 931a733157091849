/*
 * Checks the locator maths of loc_service and the distance label on the main page. That label
 * follows the setup position, the own and target reference labels and the locator label. A Berge
 * row for OWN_REF is put into BergePos.db before the tests, and rows naming either reference are
 * deleted before and after. Distance checks change the labels on the FX thread, wait for the label
 * to fill, then compare the kilometres within 0.15 and the bearing exactly.
 */
package b4j.udxlog_win;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import anywheresoftware.b4a.objects.collections.Map;

/** Locator maths, target position lookup and the distance on the main page (loc_service). */
class LocServiceTest {
	/**
	 * OWN_REF is stored with ";DLFF-9901" appended, so deletion uses %…%. STANDIN_REF is never
	 * inserted here; its row is expected to come from the lookup in distanceOnMainPage, which is
	 * why it is deleted too.
	 */
	static final String OWN_REF = "DM/ZZ-901", STANDIN_REF = "DM/BW-002";

	@BeforeAll
	static void setUp() throws Exception {
		TestApp.start();
		// Creates the table if missing, so the insert also works on a fresh database.
		db("CREATE TABLE IF NOT EXISTS Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)");
		// Removes rows that an earlier run may have left before inserting.
		tearDown();
		db("INSERT INTO Berge (Berg, Lat, Lon, Cmt, Loc, Ele) VALUES (?, ?, ?, ?, ?, ?)", OWN_REF + " ;DLFF-9901", "51.2", "14.8", "Testberg", "JO71AE", "512");
	}

	@AfterAll
	static void tearDown() throws Exception {
		db("DELETE FROM Berge WHERE Berg LIKE ? OR Berg LIKE ?", "%" + OWN_REF + "%", "%" + STANDIN_REF + "%");
	}

	static void db(String sql, Object... args) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + starter._pfad_service + "/BergePos.db");
				PreparedStatement st = c.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) st.setObject(i + 1, args[i]);
			st.executeUpdate();
		}
	}

	@Test
	void locatorMaths() throws Exception {
		Map m = loc_service._loc2latlon("JO60LK");
		// JO60LK gives the centre of the subsquare: 0 + 12 + 11·5′ + 2.5′ = 12.9583 east and 50 +
		// 0 + 10·2.5′ + 1.25′ = 50.4375 north.
		assertEquals(12.9583, (Double) m.Get("l"), 1e-4);
		assertEquals(50.4375, (Double) m.Get("b"), 1e-4);
		Map l = loc_service._latlon2loc(48.1, 11.5);
		assertEquals("JN58SC", l.Get("norm"));
		// "fine" extends the six-character locator by two more pairs.
		assertEquals("JN58SC04AA", l.Get("fine"));
		assertEquals(279.0, loc_service._getdistloc("JO60LK", "JN58SC", false));
		assertEquals(280.0, loc_service._getdistloc("JO60LK", "JN58SC", true));
		// Lower case passes. Four or eight characters fail, and XX fails because field letters
		// only run from A to R.
		assertTrue(loc_service._chkloc("jo60xu"));
		assertFalse(loc_service._chkloc("JO60"));
		assertFalse(loc_service._chkloc("JO60XU47"));
		assertFalse(loc_service._chkloc("XX99ZZ"));
	}

	@Test
	void searchLocInTheSummitListAndNowhere() throws Exception {
		// only the bergliste line "DM/SX-012;Großer Winterberg;DLFF-0068" links the WWFF reference to a listed summit
		Map berg = TestApp.fx(() -> loc_service._searchloc("DLFF-0068"));
		assertEquals("JO70EV", berg.Get("loc"));
		assertEquals(50.8958, (Double) berg.Get("lat"), 1e-4);
		Map none = TestApp.fx(() -> loc_service._searchloc("DM/XX-999"));
		assertFalse(none.ContainsKey("loc"));
	}

	@Test
	void distanceOnMainPage() throws Exception {
		// The setup position is saved here and restored in finally.
		String[] home = TestApp.fx(() -> new String[] { main._setuppage._box_setup_lat.getText(), main._setuppage._box_setup_lon.getText() });
		try {
			fields("50.8644", "13.9522", "", "", "JO60LK");
			assertDist(84.6, 236);
			// Null for lat leaves the setup position as it is; the own reference is used in its
			// place.
			fields(null, null, "DM/SX-029", "", "JO60LK"); // own reference JO70BW replaces the home position
			assertDist(99.3, 236);
			// With no reference and no locator the label stays empty.
			fields(null, null, "", "", "");
			assertEquals("", dist());
			target(OWN_REF);
			assertDist(70.1, 57);
			target("DM/SX-005"); // not in BergePos.db: asked on the server first, then found in the gma_locator list
			assertDist(18.1, 251);
			target(STANDIN_REF);
			assertDist(543.6, 234);
			assertEquals(true, TestApp.fx(() -> loc_service._searchloc(STANDIN_REF)).Get("FoundInDB"));
			// An invalid locator also leaves the label empty.
			fields(null, null, "", "", "XX99ZZ");
			assertEquals("", dist());
		} finally {
			fields(home[0], home[1], "", "", "");
		}
	}

	static void fields(String lat, String lon, String vom, String zum, String loc) throws Exception {
		TestApp.fx(() -> {
			if (lat != null) {
				main._setuppage._box_setup_lat.setText(lat);
				main._setuppage._box_setup_lon.setText(lon);
			}
			b4xmainpage p = b4xpages._mainpage();
			p._lbl_vomberg.setText(vom);
			p._lbl_zumberg.setText(zum);
			p._lbl_locator_in.setText(loc);
			return null;
		});
	}

	/** Sets the target reference after an empty one and waits for the distance (a lookup may ask the server first). */
	static void target(String zum) throws Exception {
		// Clearing first empties the label, so the wait below sees the new distance and not the
		// old one.
		fields(null, null, "", "", "");
		fields(null, null, "", zum, "");
		TestApp.until(() -> !dist().isEmpty());
	}

	static String dist() {
		return b4xpages._mainpage()._lbl_dist.getText();
	}

	static void assertDist(double km, int deg) throws Exception {
		String t = TestApp.fx(LocServiceTest::dist);
		assertTrue(t.matches("[0-9.,]+km, [0-9]+°"), t);
		// A comma in the kilometres is removed before parsing, so "1,234.5km" reads as 1234.5.
		assertEquals(km, Double.parseDouble(t.substring(0, t.indexOf("km")).replace(",", "")), 0.15, t);
		assertEquals(deg + "°", t.substring(t.indexOf(", ") + 2), t);
	}
}
