package b4j.udxlog_win;

import static b4j.udxlog_win.TestApp.answer;
import static b4j.udxlog_win.TestApp.fx;
import static b4j.udxlog_win.TestApp.until;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import javafx.scene.control.ButtonBar.ButtonData;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The log check on made log files: the groups shown in the log view, the result codes and the summary. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LogCheckTest {
	static final String[][] CLEAN = {{"20240301", "0900", "DL1AAA", "2m", "FM", "DM/SX-001", ""}, {"20240301", "0905", "DL1BBB", "2m", "FM", "DM/SX-001", "DM/SX-004"},
			{"20240302", "0800", "OE1XX", "20m", "CW", "DM/SX-002", ""}};
	/** A duplicate pair, a row without mode, a call ending in "/" and two rows giving the same references in another form. */
	static final String[][] FINDINGS = {{"20240301", "1000", "DL1ABC", "2m", "FM", "DM/SX-001", ""}, {"20240301", "1001", "DL1ABC", "2m", "FM", "DM/SX-001", ""},
			{"20240301", "1010", "DL2XYZ", "2m", "", "DM/SX-001", ""}, {"20240301", "1020", "DK3QQ/", "2m", "FM", "DM/SX-001", ""},
			{"20240302", "1100", "OE5ABC", "70cm", "SSB", "DM/SX-002 DLFF-0123", ""}, {"20240302", "1105", "OE5ABC", "70cm", "SSB", "DLFF-0123;DM/SX-002", ""}};
	static String dir;

	static void log(String file, String[][]... parts) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + dir + "/" + file)) {
			c.createStatement().execute(starter._tablegenquery);
			PreparedStatement ps = c.prepareStatement("INSERT INTO log (Datum,Zeit,Call,Send,Recive,Band,Mode,vomBerg,zumBerg,Kommentar,GMA_Upload,QSL_SND,"
					+ "QSL_SND_Date,QSL_RCV) VALUES (?,?,?,'59','59',?,?,?,?,'','','','','')");
			for (String[][] rows : parts)
				for (String[] r : rows) {
					for (int k = 0; k < r.length; k++) ps.setString(k + 1, r[k]);
					ps.execute();
				}
		}
	}

	@BeforeAll
	static void makeLogs() throws Exception {
		TestApp.start();
		dir = Files.createDirectories(TestApp.home.resolve("logcheck")).toString();
		log("Befund.db", CLEAN, FINDINGS);
		log("Befund2.db", new String[][] {FINDINGS[0], FINDINGS[1]});
		log("Sauber.db", CLEAN);
		// two duplicate groups before a single row without mode
		log("Dups2.db", new String[][] {FINDINGS[0], FINDINGS[1], {"20240301", "1100", "DL2ABC", "2m", "FM", "DM/SX-001", ""},
				{"20240301", "1101", "DL2ABC", "2m", "FM", "DM/SX-001", ""}, FINDINGS[2]});
		String[][] fifty = new String[50][];
		for (int i = 0; i < 50; i++) fifty[i] = new String[] {"20240303", String.format("%04d", 1300 + i), "DL" + i + "FT", "2m", "", "DM/SX-001", ""};
		log("Fuenfzig.db", fifty);
		// cannot be opened: a folder with a log file's name; Kaputt2.db does not exist (gone since it was chosen)
		Files.createDirectories(Path.of(dir, "Kaputt.db"));
	}

	@AfterAll
	static void reset() throws Exception {
		fx(() -> { starter._varfilter = ""; return null; });
	}

	/** Answers each group the log view shows (Next, or Abort at group abortAt) until the next dialog; returns the Zeit values per group. */
	static java.util.List<String> walk(int abortAt, java.util.function.BooleanSupplier done) throws Exception {
		java.util.List<String> groups = new ArrayList<>();
		logviewpage lv = main._page_logview;
		while (true) {
			until(() -> lv._dupswarten || done.getAsBoolean());
			if (!fx(() -> lv._dupswarten)) return groups;
			groups.add(fx(() -> String.join(" ", lv._tbl.getItems().stream().map(r -> r[1]).toList())));
			fx(() -> { (groups.size() == abortAt ? lv._btn_abbruch : lv._btn_weiter).getObject().fire(); return null; });
			if (groups.size() == abortAt) return groups;
		}
	}

	static boolean newDialog() {
		return TestApp.dialog() != null;
	}

	/** Receives the result code CheckLog_Fin. */
	static class Fin extends BA.ResumableSub {
		Integer code;

		@Override
		public void resume(BA ba, Object[] result) {
			code = (Integer) result[0];
		}
	}

	/** Checks one file as runLogCheck does, answers each group with Next and returns the groups shown, then the result code. */
	static java.util.List<String> check(String file) throws Exception {
		Fin fin = new Fin();
		fx(() -> {
			logcheck._poslogcheck = 0;
			logcheck._mypfad = dir;
			logcheck._myfile = file;
			Common.WaitFor("checklog_fin", logcheck.ba, fin, null);
			logcheck._checklog();
			return null;
		});
		java.util.List<String> groups = walk(0, () -> fin.code != null);
		until(() -> fin.code != null);
		groups.add("" + fin.code);
		return groups;
	}

	@Test
	@Order(1)
	void checkLogShowsEachGroupAndGivesFindings() throws Exception {
		// duplicates, incomplete rows, odd rows, then equal references: the duplicate pair and the pair written differently
		assertEquals(java.util.List.of("1000 1001", "1010", "1020", "1000 1001", "1100 1105", "4"), check("Befund.db"));
		// each pass starts at its own first row, whatever the pass before it showed
		assertEquals(java.util.List.of("1000 1001", "1100 1101", "1010", "1000 1001", "1100 1101", "4"), check("Dups2.db"));
		// fifty findings are findings too
		java.util.List<String> fifty = check("Fuenfzig.db");
		assertEquals("4", fifty.get(fifty.size() - 1));
		fx(() -> b4xpages._closepage(main._page_logview));
	}

	@Test
	@Order(2)
	void summaryNamesEachFileUnderItsHeading() throws Exception {
		// the files as the file chooser hands them over
		fx(() -> {
			logcheck.ResumableSub_LogCheck_start rs = new logcheck.ResumableSub_LogCheck_start(null);
			rs._filelist = new anywheresoftware.b4a.objects.collections.List();
			rs._filelist.Initialize();
			for (String f : new String[] {"Kaputt.db", "Befund.db", "Sauber.db", "Kaputt2.db", "Befund2.db"}) rs._filelist.Add(dir + "/" + f);
			rs._listselect = new anywheresoftware.b4a.objects.collections.Map();
			rs._listselect.Initialize();
			rs.state = 12;
			rs.resume(logcheck.ba, null);
			return null;
		});
		assertEquals(7, walk(0, LogCheckTest::newDialog).size());
		assertEquals("Ohne Befund:\n\n" + dir + "; Sauber.db\n\nMit Befund:\n" + dir + "; Befund.db, Befund2.db\n\nMit Fehlern:\n" + dir
				+ "; Kaputt.db, Kaputt2.db", answer(ButtonData.OK_DONE));
		until(() -> !logcheck._varchecklogrun);
		// a cancelled file chooser gives an uninitialised list
		fx(() -> {
			logcheck.ResumableSub_LogCheck_start rs = new logcheck.ResumableSub_LogCheck_start(null);
			rs._filelist = new anywheresoftware.b4a.objects.collections.List();
			rs.state = 12;
			rs.resume(logcheck.ba, null);
			return null;
		});
		assertEquals("Es wurde keine Datei gewählt.", answer(ButtonData.OK_DONE));
	}

	/** Abort stops the check of the current log; the check started again walks every group and sums up itself. */
	@Test
	@Order(3)
	void abortStopsTheCheckAndTheNextCheckWalksEveryGroup() throws Exception {
		Object old = fx(() -> main._setuppage._kvs._setupkey.Get("Setup_LogDatei"));
		Files.copy(Path.of(dir, "Befund.db"), Path.of(fx(() -> main._setuppage._varlogpfad), "LogCheckTest.db"));
		fx(() -> main._setuppage._kvs._setupkey.Put("Setup_LogDatei", "LogCheckTest.db"));
		String logs = fx(() -> main._setuppage._varlogpfad);
		for (int abortAt : new int[] {1, 0}) {
			fx(() -> { b4xpages._mainpage()._btn_logcheck_click(); return null; });
			answer(ButtonData.OK_DONE);
			assertEquals(abortAt == 1 ? java.util.List.of("1000 1001") : java.util.List.of("1000 1001", "1010", "1020", "1000 1001", "1100 1105"),
					walk(abortAt, LogCheckTest::newDialog));
			assertEquals(abortAt == 1 ? "Die Prüfung wurde abgebrochen." : "Mit Befund:\n" + logs + "; LogCheckTest.db", answer(ButtonData.OK_DONE));
		}
		fx(() -> {
			if (old == null) main._setuppage._kvs._setupkey.Remove("Setup_LogDatei");
			else main._setuppage._kvs._setupkey.Put("Setup_LogDatei", old);
			return null;
		});
	}
}
