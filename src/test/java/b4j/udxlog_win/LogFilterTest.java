/*
 * Builds a 36-row log in the setup's log folder, makes it the current log file, opens the log view
 * and presses its filter button to reach the filter page. The tests set the page's combo boxes and
 * read the condition that _gen_filter leaves in starter._varfilter. They also check how one choice
 * narrows the other lists and how many rows the log view shows after Apply. Each test begins from
 * a cleared filter. closeFilter clears it again, closes both pages and restores the previous
 * Setup_LogDatei.
 */
package b4j.udxlog_win;

import static b4j.udxlog_win.TestApp.fx;
import static b4j.udxlog_win.TestApp.until;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.List;

import javafx.scene.control.ComboBox;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The log filter page on a log of 36 QSOs, shown in the log view as the current log. */
class LogFilterTest {
	/**
	 * Rows take these values by index modulo the array length, so DM/SX-001 falls on every third
	 * row, 12 of 36.
	 */
	static final String[] BERG = {"DM/SX-001", "DM/SX-002", "DL/AM-001"}, CALL = {"DL1ABC", "DL2XYZ", "OE5ABC", "DK3QQ", "G4AAA", "DJ9ZZ"},
			DATUM = {"20240105", "20240210", "20240315", "20240420"}, MODE = {"CW", "SSB", "FM"};
	static Object oldLog;
	static tablogfilter p;

	@BeforeAll
	static void openFilter() throws Exception {
		TestApp.start();
		String dir = fx(() -> main._setuppage._varlogpfad);
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + dir + "/LogFilterTest.db")) {
			c.createStatement().execute("DROP TABLE IF EXISTS log");
			c.createStatement().execute(starter._tablegenquery);
			PreparedStatement ps = c.prepareStatement("INSERT INTO log (Datum,Zeit,Call,Send,Recive,Band,Mode,vomBerg,zumBerg,Kommentar,"
					+ "GMA_Upload,QSL_SND,QSL_SND_Date,QSL_RCV) VALUES (?,?,?,'599','579',?,?,?,?,'',?,?,'',?)");
			for (int i = 0; i < 36; i++) {
				// For row i: date i%4, time 0800+i, call i%6, 2m for even i, mode and summit i%3,
				// zumBerg DM/SX-003 when i%4==1. GMA_Upload is empty when i%3==0, QSL_SND is "B"
				// when i%3==1, and QSL_RCV is "Y" for even i.
				Object[] v = {DATUM[i % 4], String.format("%04d", 800 + i), CALL[i % 6], i % 2 == 0 ? "2m" : "70cm", MODE[i % 3], BERG[i % 3],
						i % 4 == 1 ? "DM/SX-003" : "", i % 3 == 0 ? "" : "x", i % 3 == 1 ? "B" : "", i % 2 == 0 ? "Y" : ""};
				for (int k = 0; k < v.length; k++) ps.setObject(k + 1, v[k]);
				ps.execute();
			}
		}
		fx(() -> {
			// Kept so that closeFilter can put back or remove the setting.
			oldLog = main._setuppage._kvs._setupkey.Get("Setup_LogDatei");
			main._setuppage._kvs._setupkey.Put("Setup_LogDatei", "LogFilterTest.db");
			b4xpages._showpage("Logview Page");
			main._page_logview._btn_filter.getObject().fire();
			return null;
		});
		// Read after the click, which brought up the filter page.
		p = main._page_logfilter;
	}

	@AfterAll
	static void closeFilter() throws Exception {
		fx(() -> {
			// Clearing before closing leaves no filter active for other tests.
			p._btn_clearfilter_click();
			b4xpages._closepage(p);
			b4xpages._closepage(main._page_logview);
			if (oldLog == null) main._setuppage._kvs._setupkey.Remove("Setup_LogDatei");
			else main._setuppage._kvs._setupkey.Put("Setup_LogDatei", oldLog);
			return null;
		});
	}

	@BeforeEach
	void clear() throws Exception {
		fx(() -> {
			p._btn_clearfilter_click();
			// Each test then starts with the lists of the whole log, which
			// aChoiceNarrowsTheOtherLists expects.
			p._logfiltereinstellen();
			return null;
		});
	}

	/** A user's choice in a list, as the mouse makes it. */
	static void choose(b4xcombobox c, String item) throws Exception {
		// _cmbbox is private. Selecting through its selection model takes the path of a mouse
		// choice, while select() only sets the index.
		var f = b4xcombobox.class.getDeclaredField("_cmbbox");
		f.setAccessible(true);
		fx(() -> {
			((ComboBox<?>) f.get(c)).getSelectionModel().select(c._indexof(item));
			return null;
		});
	}

	static void select(b4xcombobox c, String item) throws Exception {
		// No thread switch here; callers invoke it inside fx blocks.
		c._setselectedindex(c._indexof(item));
	}

	static List<String> items(b4xcombobox c) throws Exception {
		return fx(() -> {
			java.util.ArrayList<String> l = new java.util.ArrayList<>();
			for (int i = 0; i < c._getsize(); i++) l.add(c._getitem(i));
			return l;
		});
	}

	@Test
	void genFilterBuildsTheConditionOfTheChoices() throws Exception {
		String leer = fx(() -> main._loc._localize("txt_leer")), nichtLeer = fx(() -> main._loc._localize("txt_nicht_leer"));
		// With nothing chosen the condition is empty.
		assertEquals("", fx(() -> { p._gen_filter((byte) 0); return starter._varfilter; }));
		// Dates chosen as dd.mm.yyyy appear as yyyymmdd. Index 1 of the upload list gives
		// GMA_Upload = '', index 1 of QSL send gives LIKE '%B%', and the ticked received box gives
		// QSL_RCV <>''. The box is unticked again in the same call.
		assertEquals("(vomBerg LIKE 'DM/SX-001%'  AND Call LIKE 'DL1ABC%'  AND Mode='CW'  AND Datum>='20240210'  AND Datum<='20240315' )"
				+ " AND  GMA_Upload = '' AND  QSL_SND LIKE '%B%' AND QSL_RCV <>''", fx(() -> {
					select(p._spn_vomberg, "DM/SX-001");
					select(p._spn_call, "DL1ABC");
					select(p._spn_mode, "CW");
					select(p._spn_flt_von, ">=");
					select(p._spn_datum, "10.02.2024");
					select(p._spn_flt_bis, "<=");
					select(p._spn_bisdatum, "15.03.2024");
					p._spn_gma_upload._setselectedindex(1);
					p._spn_flt_qsl_send._setselectedindex(1);
					p._chk_flt_qsl_rcvd.setChecked(true);
					p._gen_filter((byte) 0);
					p._chk_flt_qsl_rcvd.setChecked(false);
					return starter._varfilter;
				}));
		assertEquals("(zumBerg =''  AND Mode <>'' ) AND  GMA_Upload LIKE '%_E'", fx(() -> {
			p._btn_clearfilter_click();
			select(p._spn_zumberg, leer);
			select(p._spn_mode, nichtLeer);
			p._spn_gma_upload._setselectedindex(3);
			p._gen_filter((byte) 0);
			return starter._varfilter;
		}));
		// "*" for vomBerg with summit-to-summit index 2 gives the condition for two non-empty
		// references plus GROUP BY.
		assertEquals("(vomberg <>'' AND zumBerg <>''  AND Call LIKE 'DL2XYZ%' ) GROUP by vomBerg,zumBerg ", fx(() -> {
			p._btn_clearfilter_click();
			select(p._spn_vomberg, "*");
			p._spn_bzb_filter._setselectedindex(2);
			select(p._spn_call, "DL2XYZ");
			p._gen_filter((byte) 0);
			return starter._varfilter;
		}));
		// several bands in one entry, then a start date: the date stands in a group of its own
		assertEquals("(Band='2m' OR Band='70cm') AND (Datum>='20240315' )", fx(() -> {
			p._btn_clearfilter_click();
			// The band list gets an entry holding two bands separated by ";".
			p._spn_band._setitems(anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[] {"", "2m;70cm"}));
			select(p._spn_band, "2m;70cm");
			select(p._spn_flt_von, ">=");
			select(p._spn_datum, "15.03.2024");
			p._gen_filter((byte) 0);
			return starter._varfilter;
		}));
	}

	@Test
	void aChoiceNarrowsTheOtherLists() throws Exception {
		String leer = fx(() -> main._loc._localize("txt_leer")), nichtLeer = fx(() -> main._loc._localize("txt_nicht_leer"));
		assertEquals(List.of("", "DJ9ZZ", "DK3QQ", "DL1ABC", "DL2XYZ", "G4AAA", "OE5ABC"), items(p._spn_call));
		assertEquals(List.of("", "05.01.2024", "10.02.2024", "15.03.2024", "20.04.2024"), items(p._spn_datum));
		choose(p._spn_vomberg, "DM/SX-001");
		// DM/SX-001 rows have i%3==0, so i%6 is 0 or 3: only DL1ABC and DK3QQ remain, plus the
		// empty entry.
		until(() -> p._spn_call._getsize() == 3);
		assertEquals(List.of("", "DK3QQ", "DL1ABC"), items(p._spn_call));
		// Every DM/SX-001 row also has mode index 0, so CW is the only mode left.
		assertEquals(List.of("", "CW", "*", leer, nichtLeer), items(p._spn_mode));
		assertEquals(List.of("", "DM/SX-001", "*", leer, nichtLeer), items(p._spn_vomberg));
		assertEquals("DM/SX-001", fx(() -> p._spn_vomberg._getselecteditem()));
	}

	@Test
	void applyShowsOnlyTheMatchingRowsInTheLogView() throws Exception {
		logviewpage lv = main._page_logview;
		choose(p._spn_vomberg, "DM/SX-001");
		until(() -> p._spn_call._getsize() == 3);
		fx(() -> { p._btn_anwenden.getObject().fire(); return null; });
		// Rows 0, 3, …, 33 carry DM/SX-001, which makes 12.
		until(() -> lv._tbl.getItems().size() == 12);
		assertTrue(fx(() -> lv._switch_filter._getvalue() && lv._tbl.getItems().stream().allMatch(r -> r[7].equals("DM/SX-001"))));
		// Clear and Apply show all rows again
		fx(() -> { p._btn_clearfilter_click(); p._btn_anwenden.getObject().fire(); return null; });
		until(() -> lv._tbl.getItems().size() == 36);
		// summit to summit, grouped: one row per pair of summits; the switch off shows all rows again
		fx(() -> { p._spn_bzb_filter._setselectedindex(2); p._btn_anwenden.getObject().fire(); return null; });
		// Only rows with i%4==1 have a zumBerg. Rows 1, 5 and 9 start three different summits, and
		// the pattern repeats, so grouping gives three pairs.
		until(() -> lv._tbl.getItems().size() == 3);
		// Turning the switch off shows all 36 rows although the filter is still set.
		fx(() -> lv._switch_filter_valuechanged(false));
		until(() -> lv._tbl.getItems().size() == 36);
	}
}
