/*
 * Checks what the program sets up at start and how the call list is built from each of its three
 * sources, plus how window bounds are saved and restored. data is the service folder, read once
 * the program has started; the call-list tests share calls.db in it. sql writes to calls.db
 * directly. callListe stores a source in the setup store, rebuilds the list with
 * starter._callliste, then restores the setting and rebuilds again. The window test backs up
 * WindowPos.udx and the in-memory bounds map and puts both back afterwards.
 */
package b4j.udxlog_win;

import static b4j.udxlog_win.TestApp.fx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;
import javafx.stage.Stage;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Start-up lists and tables (J1, J14), the call list from each source (J2) and the saved window bounds (J3). */
class StartupTest {
	/**
	 * Service data folder of the program, inside the temporary home that TestApp.start sets up.
	 */
	static Path data;

	@BeforeAll
	static void start() throws Exception {
		TestApp.start();
		// Read on the JavaFX thread after start, because starter sets this path while starting.
		data = Path.of(fx(() -> starter._pfad_service));
	}

	@Test
	void startupReadsBundledListsColumnTitlesAndModeTables() throws Exception {
		fx(() -> {
			// The expected values are the first entries of the bundled lists read at start.
			assertEquals("Bergliste, Vers. 2026-03", starter._vers_bergliste);
			assertEquals("DM/SX-001;Fichtelberg", starter._liste_berge.Get(0));
			assertEquals("Deutschland", starter._varcountryassoz.Get("DL"));
			assertEquals("Germany (Low Mountains)", starter._sota_assoz.Get("DM"));
			assertEquals("JO60LK", starter._liste_gma.Get("DM/SX-001"));
			assertTrue(starter._varrefprefix_1.IndexOf("F") >= 0);
			// Only the first twelve column titles are compared; any further columns are ignored.
			assertEquals(Arrays.asList("Datum", "Zeit", "Call", "Gesendet", "Empfangen", "Band", "Mode", "vom Berg", "zum Berg", "Kommentar",
					"GMA-Upload", "QSL_SND"), main._page_logview._tbl.getColumns().stream().limit(12).map(c -> c.getText()).toList());
			// The mode tables map a mode name to its number or short code in each export format.
			assertEquals(2, starter._mode_map.Get("CW"));
			assertEquals("RY", starter._mode_cbr.Get("RTTY"));
			assertEquals(9, starter._mode_edi.Get("ATV"));
			assertTrue(starter._mreplace.getSize() > 95);
			return null;
		});
		// Both databases are created at start even before anything is stored in them.
		assertTrue(Files.exists(data.resolve("CallName.db")) && Files.exists(data.resolve("QSL_Info.db")));
	}

	/** Stores "Setup_Pos_CallListe" as the setup page does, runs _callliste and gives back _liste_calls; the old value is put back. */
	static List<Object> callListe(String source) throws Exception {
		// Runs wholly on the JavaFX thread, so nothing else sees the temporary setting.
		return fx(() -> {
			Map s = main._setuppage._kvs._setupkey;
			Object old = s.Get("Setup_Pos_CallListe");
			Map m = new Map();
			m.Initialize();
			m.Put("Setup_Pos_CallListe", source);
			main._setuppage._kvs._savesetupmap("Setup", m);
			try {
				starter._callliste();
				// Copied because the finally block rebuilds _liste_calls from the old setting.
				return new ArrayList<>(starter._liste_calls.getObject());
			} finally {
				if (old == null) s.Remove("Setup_Pos_CallListe");
				else s.Put("Setup_Pos_CallListe", old);
				m.Clear();
				main._setuppage._kvs._savesetupmap("Setup", m);
				// Rebuilds the list from the restored setting, so later tests see the list the
				// program had before.
				starter._callliste();
			}
		});
	}

	/**
	 * Opens a new connection to calls.db for each statement; args bind to the placeholders in
	 * order, from index 1.
	 */
	static void sql(String sql, Object... args) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + data.resolve("calls.db")); PreparedStatement p = c.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) p.setObject(i + 1, args[i]);
			p.execute();
		}
	}

	@Test
	void callListInternSeedsANewCallsDb() throws Exception {
		// Without calls.db, the "Intern" source must create it and seed it from the bundled list.
		Files.deleteIfExists(data.resolve("calls.db"));
		List<String> bundled = new String(getClass().getResourceAsStream("/Files/callliste.txt").readAllBytes(), StandardCharsets.UTF_8)
				.lines().toList();
		assertEquals(bundled, callListe("Intern"));
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + data.resolve("calls.db"));
				ResultSet r = c.createStatement().executeQuery("SELECT COUNT(*), MIN(Counter), MAX(Counter) FROM Calls")) {
			// Blank and repeated lines of the bundled file give no extra rows, so the row count is
			// the number of distinct non-blank lines.
			assertEquals(bundled.stream().filter(l -> !l.isBlank()).distinct().count(), r.getLong(1));
			// Every seeded call starts with Counter 5, so the minimum and maximum are both 5.
			assertEquals(5, r.getInt(2));
			assertEquals(5, r.getInt(3));
		}
	}

	@Test
	void callListExternReadsTheListenFolderOfTheLogFolder() throws Exception {
		// The external list is read from Listen/callliste.txt in the log folder.
		Path f = Path.of(fx(() -> main._setuppage._varlogpfad), "Listen", "callliste.txt");
		Files.createDirectories(f.getParent());
		Files.writeString(f, "DK9EXT\nDL5EXT\n");
		try {
			assertEquals(List.of("DK9EXT", "DL5EXT"), callListe("Extern"));
		} finally {
			Files.delete(f);
		}
	}

	@Test
	void callListAutoTakesCallsHeardFiveTimesAfterTrimming() throws Exception {
		// old is 400 days back: 400 × 86,400,000 ms.
		long now = System.currentTimeMillis(), old = now - 400L * 86400000L;
		// Rows are call, time, counter and flag. ST2RARE has only 4 hits and ST3OLD is 400 days
		// old, so both must drop out. ST4KEEP is just as old but carries flag 1 and must stay.
		for (Object[] r : new Object[][] {{"ST1OFT", now, 25, 0}, {"ST2RARE", now, 4, 0}, {"ST3OLD", old, 9, 0}, {"ST4KEEP", old, 6, 1}})
			sql("INSERT OR REPLACE INTO Calls VALUES (?, ?, ?, ?)", r);
		try {
			List<Object> l = callListe("Auto");
			assertTrue(l.contains("ST1OFT") && l.contains("ST4KEEP") && l.contains("DL1ABC"), l.toString());
			assertFalse(l.contains("ST2RARE") || l.contains("ST3OLD"), l.toString());
			try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + data.resolve("calls.db"));
					ResultSet r = c.createStatement().executeQuery("SELECT Counter FROM Calls WHERE Call='ST1OFT'")) {
				// Trimming cuts ST1OFT's counter from 25 to 10 while keeping it in the list.
				assertEquals(10, r.getInt(1));
			}
		} finally {
			// In LIKE, the underscore stands for any one character, so this removes all four ST
			// rows.
			sql("DELETE FROM Calls WHERE Call LIKE 'ST_%'");
		}
	}

	@Test
	void windowBoundsAreSavedOnCloseAndComeBackWhenShownAgain() throws Exception {
		Path file = data.resolve("WindowPos.udx");
		// The file's bytes and the in-memory map are kept so the finally block can restore both.
		byte[] before = Files.exists(file) ? Files.readAllBytes(file) : null;
		java.util.Map<Object, Object> kept = fx(() -> new java.util.LinkedHashMap<>(starter._windowposm.getObject()));
		try {
			Stage st = fx(() -> {
				b4xpages._showpage("LogFilter");
				return b4xpages._getnativeparent(main._page_logfilter).stage;
			});
			Thread.sleep(1000); // the new window settles at its first size
			fx(() -> {
				st.setX(211);
				st.setY(99);
				st.setWidth(640);
				st.setHeight(700);
				return null;
			});
			// Setting the bounds takes effect asynchronously; the height is the value polled for.
			TestApp.until(() -> st.getHeight() == 700);
			// Closing the page is what writes the bounds to WindowPos.udx, read back below.
			fx(() -> b4xpages._closepage(main._page_logfilter));
			Map saved = fx(() -> Common.File.ReadMap(data.toString(), "WindowPos.udx"));
			// The bounds are saved as strings of doubles, with "false" for a window that is not
			// iconified.
			assertEquals(List.of("211.0", "99.0", "640.0", "700.0", "false"), List.of(saved.Get("logfilter_left"), saved.Get("logfilter_top"),
					saved.Get("logfilter_width"), saved.Get("logfilter_height"), saved.Get("logfilter_iconified")));
			fx(() -> b4xpages._showpage("LogFilter"));
			Thread.sleep(1000);
			// The same stage is shown again and must come back with the saved bounds.
			assertEquals(List.of(211.0, 99.0, 640.0, 700.0), fx(() -> List.of(st.getX(), st.getY(), st.getWidth(), st.getHeight())));
		} finally {
			fx(() -> {
				starter._windowposm.getObject().clear();
				starter._windowposm.getObject().putAll(kept);
				return null;
			});
			if (before == null) Files.deleteIfExists(file);
			else Files.write(file, before);
		}
	}
}
