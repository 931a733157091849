/*
 * Checks downloads of reference lists (summits, COTA, lighthouses, mills) from a local reference
 * server into the Berge table of BergePos.db, started either through get_gma_refs directly or
 * through the setup page's buttons. Each download runs on the FX thread and is checked for a
 * progress dialog while running, the message shown at the end, and the stored rows afterwards. The
 * highest id before any test is kept in maxId and every newer row is deleted after all tests, so
 * the database is left as it was found.
 */
package b4j.udxlog_win;

import static org.junit.jupiter.api.Assertions.*;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J10: reference lists from the reference server (stand-in) into BergePos.db, reported on the setup page. */
public class GmaRefsTest {
	static long maxId;

	@BeforeAll
	static void start() throws Exception {
		TestApp.start();
		// IFNULL yields 0 on an empty table, so the clean-up then deletes every row.
		maxId = Long.parseLong(query("SELECT IFNULL(MAX(id),0) FROM Berge").get(0));
	}

	@AfterAll
	static void cleanUp() throws Exception {
		try (Connection c = db(); java.sql.PreparedStatement p = c.prepareStatement("DELETE FROM Berge WHERE id > ?")) {
			p.setLong(1, maxId);
			p.executeUpdate();
		}
	}

	static Connection db() throws Exception {
		File f = new File(starter._pfad_service, "BergePos.db");
		// When the file is missing, get_gma_refs._cleandb runs first on the FX thread, before JDBC
		// opens the path.
		if (!f.exists()) TestApp.fx(() -> { get_gma_refs._cleandb(); return null; });
		return DriverManager.getConnection("jdbc:sqlite:" + f);
	}

	/** The first column of every row, as text. */
	static java.util.List<String> query(String sql) throws Exception {
		java.util.List<String> out = new ArrayList<>();
		try (Connection c = db(); ResultSet rs = c.createStatement().executeQuery(sql)) {
			while (rs.next()) out.add(rs.getString(1));
		}
		return out;
	}

	/**
	 * Looked up by page name and cast, so a missing page fails with a cast or null error here.
	 */
	static setuppage page() { return (setuppage) b4xpages._getpage("Setup Page"); }

	/** Runs start on the FX thread, checks that a progress dialog shows, waits for the setup page's message and closes it. */
	static String download(Callable<Object> start) throws Exception {
		TestApp.fx(() -> {
			start.call();
			// Checked inside the same FX call, so the dialog must already be showing when start
			// returns.
			assertTrue(servicemodul._progstage != null && servicemodul._progstage.isShowing(), "progress dialog shows");
			return null;
		});
		String text = TestApp.answer(null);
		assertNull(TestApp.fx(() -> servicemodul._progstage), "progress dialog closed");
		return text;
	}

	/** The value a resumable sub completes with. */
	static Object await(Callable<Common.ResumableSubWrapper> sub) throws Exception {
		CompletableFuture<Object> f = new CompletableFuture<>();
		TestApp.fx(() -> {
			// The wait is registered on get_gma_refs.ba for the sub's "complete" event; resume
			// passes its first result on to the future.
			Common.WaitFor("complete", get_gma_refs.ba, new BA.ResumableSub() {
				public void resume(BA ba, Object[] result) { f.complete(result[0]); }
			}, sub.call());
			return null;
		});
		// Fails the test after 20 seconds if the sub never completes.
		return f.get(20, TimeUnit.SECONDS);
	}

	@Test
	void selectionListFillsTheSetupChoice() throws Exception {
		// The list is emptied first so the wait below passes only once the click has refilled it.
		TestApp.fx(() -> { page()._cmb_gma_ar.getObject().getItems().clear(); page()._cmb_gma_tabelle.setSelectedIndex(0); return page()._btn_gma_liste_click(); });
		TestApp.until(() -> page()._cmb_gma_ar.getObject().getItems().size() > 0);
		assertEquals(java.util.List.of("DL", "OE"), TestApp.fx(() -> new ArrayList<>(page()._cmb_gma_ar.getObject().getItems())));
		// Filling this list shows no progress dialog.
		assertNull(TestApp.fx(() -> servicemodul._progstage));
	}

	@Test
	void cotaListOfADxcc() throws Exception {
		// Deleted so the check below proves the COTA update writes the file again.
		new File(starter._liste_gma_pos, "gma_locator.txt").delete();
		assertEquals("Die Daten wurden gespeichert.", download(() -> get_gma_refs._cota_update("DL")));
		// A reference that has a second code is stored in one row with the codes joined by " ;",
		// as in DL-00001 ;DL-RP-001.
		assertEquals(java.util.List.of("DL-00001 ;DL-RP-001", "DL-00002 ;DL-TH-001", "DL-00003"),
				query("SELECT Berg FROM Berge WHERE Berg LIKE 'DL-0%' ORDER BY Berg"));
		assertEquals(java.util.List.of("Burg Eltz|JO30QE"), query("SELECT Cmt||'|'||Loc FROM Berge WHERE Berg LIKE 'DL-00001%'"));
		assertTrue(new File(starter._liste_gma_pos, "gma_locator.txt").exists());
	}

	@Test
	void lighthouseListOfADxcc() throws Exception {
		assertEquals("Die Daten wurden gespeichert.", download(() -> get_gma_refs._lh_update("DL")));
		// The WLOTA row carries two further codes after its own.
		assertEquals(java.util.List.of("FED-002 ;DE0002", "FED-003", "WLOTA-1001 ;FED-001 ;DE0001"),
				query("SELECT Berg FROM Berge WHERE Berg LIKE 'FED-%' OR Berg LIKE 'WLOTA-%' ORDER BY Berg"));
	}

	@Test
	void millsOfARegionFromTheSetupPage() throws Exception {
		assertEquals("Die Daten wurden gespeichert.", download(() -> {
			page()._cmb_gma_ar.getObject().getItems().setAll("DL");
			page()._cmb_gma_ar.setSelectedIndex(0);
			page()._txt_gma_region.setText("NI");
			return page()._btn_gma_mills_click();
		}));
		// Cleared so the region field is empty for the other tests.
		TestApp.fx(() -> { page()._txt_gma_region.setText(""); return null; });
		assertEquals(java.util.List.of("DL-M001", "DL-M002 ;DLFF-0100"),
				query("SELECT Berg FROM Berge WHERE Berg LIKE 'DL-M%' ORDER BY Berg"));
	}

	@Test
	void summitsOfAPrefixFromTheSetupPage() throws Exception {
		String ok = download(() -> { page()._txt_gma_prefix.setText("dm/bw"); return page()._btn_gma_prefix_click(); });
		assertEquals("Die Daten wurden gespeichert.", ok);
		// The prefix was typed as "dm/bw", yet the rows are stored under DM/BW.
		assertEquals(java.util.List.of("DM/BW-001 ;DLFF-0001|1493", "DM/BW-002|1448", "DM/BW-003 ;DLFF-0002|1414"),
				query("SELECT Berg||'|'||Ele FROM Berge WHERE Berg LIKE 'DM/BW-%' ORDER BY Berg"));
		String bad = download(() -> { page()._txt_gma_prefix.setText("XX/YY"); return page()._btn_gma_prefix_click(); });
		assertEquals("Die Daten konnten nicht geladen werden.", bad);
		// An unknown prefix shows the failure message and stores nothing.
		assertEquals(0, query("SELECT Berg FROM Berge WHERE Berg LIKE 'XX/YY%'").size());
	}

	@Test
	void summitReDownloadReplacesRowsWithSeveralCodes() throws Exception {
		for (int i = 0; i < 2; i++) download(() -> get_gma_refs._getdatendb("DM/BM"));
		// After two downloads there are still two rows, so the second run replaces rows instead of
		// adding them.
		assertEquals(java.util.List.of("DM/BM-001 ;DLFF-0003", "DM/BM-002"),
				query("SELECT Berg FROM Berge WHERE Berg LIKE 'DM/BM-%' ORDER BY Berg"));
	}

	@Test
	void refInfoOfAReferenceNotYetStored() throws Exception {
		// Removed so the lookup below must fetch the reference from the server.
		try (Connection c = db()) { c.createStatement().executeUpdate("DELETE FROM Berge WHERE Berg LIKE '%OE/TI-001%'"); }
		Object m = await(() -> get_gma_refs._refinfo_abfragen("OE/TI-001 ;OEFF-X"));
		anywheresoftware.b4a.objects.collections.Map map = (anywheresoftware.b4a.objects.collections.Map) m;
		assertTrue(map.IsInitialized());
		// Only the first code of "OE/TI-001 ;OEFF-X" is looked up and returned.
		assertEquals("OE/TI-001", map.Get("berg"));
		assertEquals("3768", map.Get("ele"));
	}

	@Test
	void aReferenceInsideALongerCodeIsASummitOfItsOwn() throws Exception {
		// DM/SX-001 contains the text SX-001 but has a different elevation (1214) than SX-001
		// itself.
		try (Connection c = db(); java.sql.PreparedStatement p = c.prepareStatement("INSERT INTO Berge (Berg, Lat, Lon, Ele) VALUES (?, '50.4295', '12.9542', '1214')")) {
			c.createStatement().executeUpdate("DELETE FROM Berge WHERE Berg LIKE '%SX-001%'");
			p.setString(1, "DM/SX-001 ;DLFF-0123");
			p.executeUpdate();
		}
		anywheresoftware.b4a.objects.collections.Map map = (anywheresoftware.b4a.objects.collections.Map) await(() -> get_gma_refs._refinfo_abfragen("SX-001"));
		// 2917, not 1214, so the lookup does not take the longer code's row.
		assertEquals("2917", map.Get("ele"));
		// fetched again in a list, SX-001 replaces its own row and leaves DM/SX-001 as it was
		CompletableFuture<Object> done = new CompletableFuture<>();
		TestApp.fx(() -> {
			// Registered before the call so the completion event on karte.ba is not missed.
			Common.WaitFor("refliste_2_db_fin", karte.ba, new BA.ResumableSub() {
				public void resume(BA ba, Object[] result) { done.complete(result[0]); }
			}, null);
			return get_gma_refs._refliste_2_db(karte.getObject(), Common.ArrayToList(new Object[] {"SX-001"}));
		});
		assertEquals(true, done.get(20, TimeUnit.SECONDS));
		// The DM/SX-001 row keeps its codes and 1214; SX-001 gets a row of its own with 2917.
		assertEquals(java.util.List.of("DM/SX-001 ;DLFF-0123|1214", "SX-001 ;SVFF-0001|2917"),
				query("SELECT Berg||'|'||Ele FROM Berge WHERE Berg LIKE '%SX-001%' ORDER BY Berg"));
	}
}
