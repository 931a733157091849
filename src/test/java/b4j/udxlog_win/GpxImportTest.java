/*
 * Drives gpx_service two ways: it parses a GPX file written to a temporary folder, and it
 * downloads from a local HTTP server that always answers 404. Each run is checked by the message
 * the setup page then shows, collected through told. The file test also reads back the Berge table
 * in BergePos.db and the gma_locator.txt list the import fills. It then deletes its DM/TG rows and
 * list entries so that later tests find both as they were.
 */
package b4j.udxlog_win;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** GPX import (J12): gpx_service parses a file or downloads one, and reports to the setup page. */
class GpxImportTest {
	@BeforeAll
	static void start() throws Exception {
		// Every test reads starter paths and main._loc, so it depends on the application started
		// here.
		TestApp.start();
	}

	/** Runs r on the FX thread and returns the text of the message the setup page then shows. */
	static String told(java.util.concurrent.Callable<Object> r) throws Exception {
		TestApp.fx(r);
		// Called only after r has run on the FX thread, so the message read is the one r caused.
		return TestApp.answer(null);
	}

	@Test
	void fileImportFillsBergePosAndLocatorList() throws Exception {
		Path dir = Files.createTempDirectory("gpx");
		// The first waypoint has elevation 1214 and two locators in its comment. The second has
		// elevation 0 and no locator, so its Loc must come from lat/lon.
		Files.writeString(dir.resolve("t.gpx"), "<?xml version=\"1.0\"?><gpx xmlns=\"http://www.topografix.com/GPX/1/1\">"
				+ "<wpt lat=\"50.4295\" lon=\"12.9542\"><ele>1214</ele><name>DM/TG-001</name><cmt>Gipfel JO50AA JO60LK</cmt></wpt>"
				+ "<wpt lat=\"50.8000\" lon=\"13.5000\"><ele>0</ele><name>DM/TG-002</name><cmt>Huegel</cmt></wpt></gpx>");
		// "Parse" selects the file branch of _service_start, and the folder and file name must be
		// set before it starts.
		String t = told(() -> { gpx_service._dowhat = "Parse"; gpx_service._parsfile_pfad = dir.toString();
			gpx_service._parsfile_datei = "t.gpx"; gpx_service._service_start(); return null; });
		assertEquals(TestApp.fx(() -> main._loc._localize("txt_Setup_Fin_OK")), t);
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + Path.of(starter._pfad_service, "BergePos.db"));
				ResultSet rs = c.createStatement().executeQuery("SELECT Berg,Loc,Ele FROM Berge WHERE Berg LIKE 'DM/TG-%' ORDER BY Berg")) {
			assertTrue(rs.next());
			// Loc is JO60LK, the last locator in the comment rather than JO50AA.
			assertEquals("JO60LK|1214", rs.getString(2) + "|" + rs.getString(3));
			assertTrue(rs.next());
			// No locator in the comment, so JO60ST is computed from 50.8/13.5: longitude 193.5
			// gives J, 6, S and latitude 140.8 gives O, 0, T. Elevation 0 is stored empty.
			assertEquals("JO60ST|", rs.getString(2) + "|" + rs.getString(3));
			assertFalse(rs.next());
		}
		// The list holds name=locator pairs.
		String list = Files.readString(Path.of(starter._liste_gma_pos, "gma_locator.txt"));
		assertTrue(list.contains("DM/TG-001=JO60LK") && list.contains("DM/TG-002=JO60ST"), list);
		// a file with a single waypoint
		Files.writeString(dir.resolve("t1.gpx"), "<?xml version=\"1.0\"?><gpx xmlns=\"http://www.topografix.com/GPX/1/1\">"
				+ "<wpt lat=\"50.8000\" lon=\"13.5000\"><name>DM/TG-003</name><cmt>Huegel</cmt></wpt></gpx>");
		// Only the file name changes; _dowhat and the folder keep the values set by the first run.
		assertEquals(TestApp.fx(() -> main._loc._localize("txt_Setup_Fin_OK")), told(() -> { gpx_service._parsfile_datei = "t1.gpx"; gpx_service._service_start(); return null; }));
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + Path.of(starter._pfad_service, "BergePos.db"))) {
			// Exactly one deleted row proves the single-waypoint file was imported once.
			assertEquals(1, c.createStatement().executeUpdate("DELETE FROM Berge WHERE Berg = 'DM/TG-003'"));
			c.createStatement().executeUpdate("DELETE FROM Berge WHERE Berg LIKE 'DM/TG-%'");
		}
		// Writing the map back without the three names restores gma_locator.txt for other tests.
		TestApp.fx(() -> { starter._liste_gma.Remove("DM/TG-001"); starter._liste_gma.Remove("DM/TG-002"); starter._liste_gma.Remove("DM/TG-003");
			anywheresoftware.b4a.keywords.Common.File.WriteMap(starter._liste_gma_pos, "gma_locator.txt", starter._liste_gma); return null; });
	}

	@Test
	void failedDownloadIsRetriedOnceAndToldOnTheSetupPage() throws Exception {
		AtomicInteger requests = new AtomicInteger();
		// Port 0 lets the system choose a free port. Each request is counted and answered 404 with
		// no body.
		HttpServer srv = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		srv.createContext("/", x -> { requests.incrementAndGet(); x.sendResponseHeaders(404, -1); x.close(); });
		srv.start();
		try {
			String t = told(() -> { gpx_service._gpx_target = "http://127.0.0.1:" + srv.getAddress().getPort() + "/none.gpx";
				gpx_service._startdownload(); return null; });
			// The text starts with the localized error prefix and carries the HTTP status.
			assertTrue(t.startsWith(TestApp.fx(() -> main._loc._localize("txt_Setup_Fin_Err"))) && t.contains("404"), t);
			// Gives the retry time to reach the server; two requests are the first try plus one
			// retry.
			Thread.sleep(300);
			assertEquals(2, requests.get());
		} finally {
			srv.stop(0);
		}
	}
}
