/*
 * Tests the summit map export of the export page on small SQLite logs made in a temporary folder.
 * An export writes an Activated and a Worked HTML map, and the tests parse their text back to
 * check the markers per band, the map centre and the counts in the final message. BergePos.db is
 * moved aside for the whole class and deleted before each test, so every export starts with no
 * position database. restore moves it back at the end. markers, centre and round reduce the HTML
 * to strings with three decimals, and loc turns a locator into the same form.
 */
package b4j.udxlog_win;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Summit map export (karte) through the export page: markers per band, centre, counts, fetched positions. */
class KarteExportTest {
	/**
	 * dir holds both the logs and the written maps; saved is where an existing BergePos.db waits
	 * until restore.
	 */
	static Path dir, bergePos, saved;

	@BeforeAll
	static void setUp() throws Exception {
		TestApp.start();
		dir = Files.createTempDirectory("karte");
		// log A: activation of a seed summit; targets from the seed, from the stand-in only, and a locator
		log("logA.db", new String[][] { { "DM/SX-001", "DM/SX-002", "", "2m" }, { "DM/SX-001", "DM/BW-001", "", "2m" },
				{ "DM/SX-001", "JO61AB", "", "70cm" } });
		// log B: own position only as a locator in the comment, a second seed summit on 20m
		log("logB.db", new String[][] { { "", "DM/SX-005", "<MY_GRIDSQUARE:6>JO61EA <GRIDSQUARE:6>JO60LK", "2m" },
				{ "DM/SX-003", "DM/BM-001", "", "20m" } });
		bergePos = Path.of(starter._pfad_service, "BergePos.db");
		saved = Path.of(starter._pfad_service, "BergePos.db.karte");
		// The file is moved only if it exists, and restore moves it back only when saved exists.
		if (Files.exists(bergePos)) Files.move(bergePos, saved);
		// Shows the export page whose controls export() fills in and fires.
		TestApp.fx(() -> b4xpages._showpage("Export Page"));
	}

	@AfterAll
	static void restore() throws Exception {
		Files.deleteIfExists(bergePos);
		if (Files.exists(saved)) Files.move(saved, bergePos);
	}

	@BeforeEach
	void noBergePos() throws Exception {
		// Any position file left by the previous test, including the folder made by the failure
		// test, is removed.
		Files.deleteIfExists(bergePos);
	}

	/**
	 * Each row gives vomBerg, zumBerg, Kommentar and Band in that order; date, time, call and mode
	 * are the same for every row.
	 */
	static void log(String name, String[][] rows) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + dir.resolve(name))) {
			c.createStatement().execute(starter._tablegenquery);
			PreparedStatement p = c.prepareStatement("INSERT INTO log (Datum, Zeit, Call, vomBerg, zumBerg, Kommentar, Band, Mode) VALUES ('2024-05-01','10:00','DL1ABC',?,?,?,?,'FM')");
			for (String[] r : rows) {
				for (int i = 0; i < 4; i++) p.setString(i + 1, r[i]);
				p.execute();
			}
		}
	}

	/**
	 * Chooses the files (as the file chooser's choice lands in karte._listedatein), folder, suffix and
	 * filter on the export page, presses Export and returns the text of the message box it ends with.
	 */
	static String export(String filter, String... files) throws Exception {
		exportpage page = main._page_export;
		String kept = starter._varfilter;
		TestApp.fx(() -> {
			// Initialize empties the list so that files from an earlier export are not exported
			// again.
			karte._listedatein.Initialize();
			for (String f : files)
				karte._listedatein.Put(f, new String[] { dir.toString(), f });
			page._txt_dateien.setText(String.join("\n", files));
			page._txt_ordner.setText(dir.toString());
			// With this suffix the maps come out as Summits_<map>_t.htm, the names html() reads.
			page._txt_nameadd.setText(" t ");
			page._chk_filter.setChecked(!filter.isEmpty());
			// The checkbox is ticked only for a non-empty filter. The previous filter is put back
			// in the finally block, even when answer throws.
			starter._varfilter = filter;
			page._btn_export.getObject().fire();
			return null;
		});
		try {
			return TestApp.answer(null);
		} finally {
			starter._varfilter = kept;
		}
	}

	static String html(String map) throws Exception {
		return Files.readString(dir.resolve("Summits_" + map + "_t.htm"));
	}

	/** band -> "name lat lon" of each marker in the map's bandData. */
	static Map<String, List<String>> markers(String html) {
		Map<String, List<String>> m = new LinkedHashMap<>();
		// Only the text from the bandData declaration to the first "  };" after it is searched. A
		// band entry matches only when it is followed by "],".
		int start = html.indexOf("const bandData = {");
		String data = html.substring(start, html.indexOf("  };", start));
		Matcher b = Pattern.compile("\"([^\"]+)\": \\[(.*?)\\],").matcher(data);
		while (b.find()) {
			List<String> l = new ArrayList<>();
			// Each marker has the form {lat: x, lon:y , name:"n"}, with no space after "lon:" and
			// one before the comma.
			Matcher e = Pattern.compile("\\{lat: ([^,]*), lon:(\\S*) , name:\"([^\"]*)\"\\}").matcher(b.group(2));
			while (e.find()) l.add(e.group(3) + " " + round(e.group(1)) + " " + round(e.group(2)));
			m.put(b.group(1), l);
		}
		return m;
	}

	static String round(String v) {
		// "null" and empty both give "null", so markers without a position compare alike.
		// Locale.ROOT keeps a decimal point, for example 12.9542 becomes 12.954.
		return v.equals("null") || v.isEmpty() ? "null" : String.format(java.util.Locale.ROOT, "%.3f", Double.parseDouble(v));
	}

	static String loc(String locator) throws Exception {
		// The map holds latitude under "b" and longitude under "l".
		anywheresoftware.b4a.objects.collections.Map p = loc_service._loc2latlon(locator);
		return locator + " " + round(String.valueOf(p.Get("b"))) + " " + round(String.valueOf(p.Get("l")));
	}

	static String centre(String html) {
		Matcher m = Pattern.compile("const centralCoord = \\[([^,]*), ([^\\]]*)\\];").matcher(html);
		assertTrue(m.find());
		return round(m.group(1)) + " " + round(m.group(2));
	}

	@Test
	void exportWritesBothMapsWithMarkersPerBandCentredOnTheSummitsAndCounts() throws Exception {
		// Both logs give three activated and five worked summits in one message that names both
		// files.
		String text = export("", "logA.db", "logB.db");
		assertTrue(text.contains("Summits_Activated_t.htm") && text.contains("Summits_Worked_t.htm"), text);
		assertTrue(text.contains("Aktivierte Gipfel: 3") && text.contains("Gearbeitete Gipfel: 5"), text);

		String akt = html("Activated");
		Map<String, List<String>> m = markers(akt);
		// The second 2m marker is the own position JO61EA, taken from MY_GRIDSQUARE in log B,
		// where vomBerg is empty.
		assertEquals(List.of("DM/SX-001 50.430 12.954", loc("JO61EA")), m.get("2m"));
		assertEquals(List.of("DM/SX-001 50.430 12.954"), m.get("70cm"));
		assertEquals(List.of("DM/SX-003 50.592 13.047"), m.get("20m"));
		// The expected latitude averages four activated markers: DM/SX-001 twice (2m and 70cm),
		// DM/SX-003 and JO61EA. Markers are counted, not distinct summits.
		double lat = (50.4295 * 2 + 50.5919 + (Double) loc_service._loc2latlon("JO61EA").Get("b")) / 4;
		assertEquals(round("" + lat), centre(akt).split(" ")[0]);
		assertTrue(akt.contains("<h3 style=\"display: none;\"><input Type=\"checkbox\" id=\"toggleLines\" >"));

		String wrk = html("Worked");
		m = markers(wrk);
		assertTrue(m.get("2m").containsAll(List.of("DM/SX-002 50.445 12.665", "DM/SX-005 50.747 13.737")), m.toString());
		assertEquals(List.of(loc("JO61AB")), m.get("70cm"));
		assertFalse(wrk.contains("50.86439896"));
		assertTrue(wrk.contains("style=\"display: none;\"><input Type=\"checkbox\" id=\"toggleLines\""));
	}

	@Test
	void positionsFetchedFromTheReferenceServerAreUsedInTheSameExport() throws Exception {
		export("", "logA.db", "logB.db");
		Map<String, List<String>> m = markers(html("Worked"));
		// There is no BergePos.db, so this position can come only from the lookup made during this
		// same export.
		assertTrue(m.get("2m").contains("DM/BW-001 47.874 8.004"), m.toString());
		assertEquals(List.of("DM/BM-001 49.113 13.136"), m.get("20m"));
	}

	@Test
	void aReferenceNoSourceKnowsIsLeftOutOfTheMarkersAndTheOthersStay() throws Exception {
		// DM/ZZ-999 still counts toward the two worked summits but gets no marker; DM/SX-002 keeps
		// its marker.
		log("logC.db", new String[][] { { "DM/SX-001", "DM/ZZ-999", "", "2m" }, { "DM/SX-001", "DM/SX-002", "", "2m" } });
		String text = export("", "logC.db");
		assertTrue(text.contains("Gearbeitete Gipfel: 2"), text);
		assertEquals(Map.of("2m", List.of("DM/SX-002 50.445 12.665")), markers(html("Worked")));
	}

	@Test
	void aGridSquareInTheCommentPlacesAWorkedStationWithoutReference() throws Exception {
		// zumBerg is empty, so the only worked position is the GRIDSQUARE locator in the comment.
		log("logD.db", new String[][] { { "DM/SX-001", "", "<GRIDSQUARE:6>JO60LK", "2m" } });
		export("", "logD.db");
		assertEquals(Map.of("2m", List.of(loc("JO60LK"))), markers(html("Worked")));
	}

	@Test
	void aPositionDatabaseThatCannotBeOpenedEndsTheExportWithErrors() throws Exception {
		// A folder under the database's name cannot be opened as SQLite, so the export must end
		// with its error message.
		Files.createDirectory(bergePos);
		assertTrue(export("", "logA.db").startsWith("Export mit Fehlern beendet"));
	}

	@Test
	void filterLimitsTheMarkersAndOneActivatedSummitCentresTheWorkedMap() throws Exception {
		// The filter is an SQL fragment with its own GROUP BY; only the 70cm row of log A matches
		// it.
		String text = export("Band = '70cm' GROUP by vomBerg,zumBerg ", "logA.db", "logB.db");
		assertTrue(text.startsWith("Export beendet") && text.contains("Aktivierte Gipfel: 1") && text.contains("Gearbeitete Gipfel: 1"), text);
		assertEquals(Map.of("70cm", List.of("DM/SX-001 50.430 12.954")), markers(html("Activated")));
		String wrk = html("Worked");
		assertEquals(Map.of("70cm", List.of(loc("JO61AB"))), markers(wrk));
		// With one activated summit the worked map is centred on it and draws a central marker
		// there.
		assertEquals("50.430 12.954", centre(wrk));
		assertTrue(wrk.contains("const centralMarker = L.marker(centralCoord"));
	}
}
