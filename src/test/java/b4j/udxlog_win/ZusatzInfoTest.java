/*
 * Tests the extra-info service for calls through its static subs: saving, looking up, exporting,
 * importing and deleting entries. Results show up in starter's maps (_callname, _callqsl) and in
 * the setup page's info field. The tests poll these with TestApp.until and delete the calls they
 * added at the end.
 */
package b4j.udxlog_win;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Extra info per call (J4): service_zusatz_info with the setup page and main as the receivers of its callbacks. */
class ZusatzInfoTest {
	@BeforeAll
	static void start() throws Exception {
		TestApp.start();
	}

	@Test
	void saveLookUpExportImport() throws Exception {
		// The entry is saved under DL7ZIT/P but looked up as DL7ZIT, with the /P suffix dropped.
		TestApp.fx(() -> { service_zusatz_info._save_z_info("Name", "DL7ZIT/P", "Otto"); return null; });
		TestApp.until(() -> "Otto".equals(starter._callname.Get("DL7ZIT")));
		// The field is emptied first, so the wait below sees only the result of looking up
		// OE/DL7ZIT, where the prefix is dropped.
		TestApp.fx(() -> { main._setuppage._txt_zinfo_info.setText(""); service_zusatz_info._get_z_info("Name", "OE/DL7ZIT"); return null; });
		TestApp.until(() -> "Otto".equals(main._setuppage._txt_zinfo_info.getText()));

		Path dir = Files.createTempDirectory("zinfo");
		assertTrue(TestApp.fx(() -> service_zusatz_info._export("Name", dir.toString(), "names.txt")));
		assertTrue(Files.readAllLines(dir.resolve("names.txt")).contains("DL7ZIT:Otto"));
		// Adds a second entry to the exported file, to be read in by the import.
		Files.writeString(dir.resolve("names.txt"), "DL7ZIU/P:Anna\n", java.nio.file.StandardOpenOption.APPEND);
		// Deleted before the import, so the import has to bring DL7ZIT back.
		TestApp.fx(() -> { service_zusatz_info._deletecall("Name", "DL7ZIT"); return null; });
		assertNull(TestApp.fx(() -> starter._callname.Get("DL7ZIT")));

		TestApp.fx(() -> { service_zusatz_info._import("Name", dir.toString(), "names.txt"); return null; });
		// The import reports through a message box; answer presses its first button and returns
		// the report text.
		String told = TestApp.answer(null);
		int good = Files.readAllLines(dir.resolve("names.txt")).size() - 2;
		assertTrue(told.startsWith(good + " ") && told.contains(" 0 "), told);
		assertEquals("Otto", TestApp.fx(() -> starter._callname.Get("DL7ZIT")));
		assertEquals("Anna", TestApp.fx(() -> starter._callname.Get("DL7ZIU")));
		TestApp.fx(() -> { service_zusatz_info._deletecall("Name", "DL7ZIT"); return service_zusatz_info._deletecall("Name", "DL7ZIU"); });
	}

	@Test
	void deleteStoreEmptiesOnlyItsOwnCategory() throws Exception {
		TestApp.fx(() -> { service_zusatz_info._save_z_info("QSL", "DL7ZIQ", "via Buro"); service_zusatz_info._save_z_info("Name", "DL7ZIN", "Nina"); return null; });
		TestApp.until(() -> starter._callqsl.ContainsKey("DL7ZIQ") && starter._callname.ContainsKey("DL7ZIN"));
		// Deleting the QSL category removes QSL_Info.db and empties _callqsl, while the name entry
		// must stay.
		TestApp.fx(() -> service_zusatz_info._deletedb("QSL"));
		assertFalse(Files.exists(Path.of(starter._pfad_service, "QSL_Info.db")));
		assertEquals(0, (int) TestApp.fx(() -> starter._callqsl.getSize()));
		assertEquals("Nina", TestApp.fx(() -> starter._callname.Get("DL7ZIN")));
		TestApp.fx(() -> { service_zusatz_info._updatenamen("QSL"); return service_zusatz_info._deletecall("Name", "DL7ZIN"); });
	}
}
