/*
 * Checks the eQSL upload path end to end: a 450-QSO SQLite log is built, the setup keys are
 * pointed at it and at two eQSL accounts, and the main page's eQSL button is clicked on the FX
 * thread. A local HTTP server from standin.StandIns records the user and record count of each
 * request before answering it. Setup keys and the udx.hosts property are saved in setUp and
 * restored in tearDown, so other tests see the settings they had before.
 */
package b4j.udxlog_win;

import static b4j.udxlog_win.TestApp.fx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The eQSL button on a log of 450 QSOs (420 from home, 30 from a summit), uploaded to the eQSL stand-in. */
class EqslUploadTest {
	/**
	 * Every key setUp or login changes; tearDown restores exactly these.
	 */
	static final String[] KEYS = {"Setup_LogDatei", "eQSL_User_1", "eQSL_PW_1", "eQSL_User_2", "eQSL_PW_2"};
	static final Map<String, Object> old = new HashMap<>();
	/** "user:records" per upload request the stand-in received. */
	static final List<String> requests = Collections.synchronizedList(new ArrayList<>());
	static HttpServer server;
	static String hosts;

	@BeforeAll
	static void setUp() throws Exception {
		TestApp.start();
		server = standin.StandIns.start(0);
		Method handle = standin.StandIns.class.getDeclaredMethod("handle", HttpExchange.class);
		handle.setAccessible(true);
		server.createContext("/qslcard/", ex -> {
			byte[] body = ex.getRequestBody().readAllBytes();
			String s = new String(body, StandardCharsets.ISO_8859_1);
			// The value of the multipart field EQSL_USER starts after the blank line (CRLF CRLF,
			// hence +4) that ends its part header and runs to the next CRLF.
			int v = s.indexOf("\r\n\r\n", s.indexOf("name=\"EQSL_USER\"")) + 4;
			// Splitting with limit -1 keeps trailing empty pieces, so pieces minus one equals the
			// number of <EOR> markers, i.e. records in this request.
			requests.add(s.substring(v, s.indexOf("\r\n", v)) + ":" + (s.split("<EOR>", -1).length - 1));
			// The body was already read above, so the handler gets a fresh stream over the same
			// bytes.
			ex.setStreams(new ByteArrayInputStream(body), null);
			try {
				// handle is static, hence the null target; reflection errors are wrapped because
				// the handler may only throw IOException.
				handle.invoke(null, ex);
			} catch (ReflectiveOperationException e) {
				throw new java.io.IOException(e);
			}
		});
		hosts = System.getProperty("udx.hosts");
		System.setProperty("udx.hosts", "www.eqsl.cc=127.0.0.1:" + server.getAddress().getPort());
		String dir = fx(() -> main._setuppage._varlogpfad);
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + dir + "/EqslUploadTest.db")) {
			c.createStatement().execute("DROP TABLE IF EXISTS log");
			c.createStatement().execute(starter._tablegenquery);
			PreparedStatement ps = c.prepareStatement("INSERT INTO log (Datum,Zeit,Call,Send,Recive,Band,Mode,vomBerg) VALUES (?,?,?,'59','57','2m','FM',?)");
			// Day is 1 + i/30 (days 01 to 15), time 0800 to 0829, and every 15th QSO (i = 0, 15,
			// …, 435) gets a summit, giving 30 summit QSOs and 420 home QSOs.
			for (int i = 0; i < 450; i++) {
				ps.setString(1, "202307" + String.format("%02d", 1 + i / 30));
				ps.setString(2, String.format("%04d", 800 + i % 30));
				ps.setString(3, "DL" + i % 10 + "EQ" + i);
				ps.setString(4, i % 15 == 0 ? "DM/SX-001" : "");
				ps.execute();
			}
		}
		fx(() -> {
			// These Puts change only the in-memory Setup section; nothing is written to Setup.udx
			// because _savesetupmap is not called.
			for (String k : KEYS) old.put(k, main._setuppage._kvs._setupkey.Get(k));
			login("geheim");
			main._setuppage._kvs._setupkey.Put("eQSL_User_2", "DL1ABC/P");
			main._setuppage._kvs._setupkey.Put("eQSL_PW_2", "geheim");
			main._setuppage._kvs._setupkey.Put("Setup_LogDatei", "EqslUploadTest.db");
			return null;
		});
	}

	@AfterAll
	static void tearDown() throws Exception {
		fx(() -> {
			for (String k : KEYS) {
				// A key that was absent before is removed again rather than set to null.
				if (old.get(k) == null) main._setuppage._kvs._setupkey.Remove(k);
				else main._setuppage._kvs._setupkey.Put(k, old.get(k));
			}
			return null;
		});
		System.setProperty("udx.hosts", hosts);
		server.stop(0);
	}

	static Object login(String pw) {
		main._setuppage._kvs._setupkey.Put("eQSL_User_1", "DL1ABC");
		// Returns the Put result so the call can serve as the value of an fx callable.
		return main._setuppage._kvs._setupkey.Put("eQSL_PW_1", pw);
	}

	/** Clicks the eQSL button and returns the summary that main shows; progress texts go to progress. */
	static String upload(List<String> progress) throws Exception {
		// Cleared so each run's assertions see only its own requests.
		requests.clear();
		fx(() -> {
			b4xpages._mainpage()._btn_eqsl_click();
			// Line breaks become '|' so a two-line progress text compares as one string.
			servicemodul._proglbl_alt.textProperty().addListener((o, a, b) -> progress.add(b.replace("\r\n", "\n").replace('\n', '|')));
			return null;
		});
		String text = TestApp.answer(null);
		assertNull(fx(() -> servicemodul._progstage));
		return text;
	}

	@Test
	void uploadsInPartsOf200AndCountsDuplicatesOnTheSecondRun() throws Exception {
		List<String> progress = Collections.synchronizedList(new ArrayList<>());
		String first = upload(progress);
		// The 420 home QSOs go in parts of 200: 200, 200, 20; the 30 summit QSOs go under the /P
		// account.
		assertEquals(List.of("DL1ABC:200", "DL1ABC:200", "DL1ABC:20", "DL1ABC/P:30"), requests);
		String up = fx(() -> main._loc._localize("txt_UpFile_eQSL"));
		assertEquals(up + "|QSO 0 - 200/450", progress.get(0));
		assertEquals(up + "|QSO 200 - 400/450", progress.get(1));
		assertTrue(first.contains("Add Success: 450") && first.contains("Dups: 0") && first.contains("Verarbeitet: 450 von 450"), first);
		String second = upload(new ArrayList<>());
		// The second run sends the same four requests; the server reports every record as a
		// duplicate.
		assertEquals(4, requests.size());
		assertTrue(second.contains("Add Success: 0") && second.contains("Dups: 450") && second.contains("Verarbeitet: 450 von 450"), second);
	}

	@Test
	void wrongPasswordStopsAtTheFirstPartAndShowsTheLoginError() throws Exception {
		fx(() -> login("falsch"));
		try {
			String s = upload(new ArrayList<>());
			assertEquals(List.of("DL1ABC:200"), requests);
			assertTrue(s.contains("Add Success: 0") && s.endsWith(fx(() -> main._loc._localize("txt_UserPass_err"))), s);
		} finally {
			// Restored in finally so the other test still logs in when this one fails.
			fx(() -> login("geheim"));
		}
	}
}
