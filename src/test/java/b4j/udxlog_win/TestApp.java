package b4j.udxlog_win;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.stage.Window;

/** Starts the program once per test run (data folder in a temporary home, servers on loopback) and runs code on its thread. */
final class TestApp {
	static Path home;
	static int port;

	static synchronized void start() throws Exception {
		if (home != null) return;
		home = Files.createTempDirectory("udxhome");
		System.setProperty("user.home", home.toString());
		port = standin.StandIns.start(0).getAddress().getPort();
		String local = "=127.0.0.1:" + port;
		System.setProperty("udx.hosts", "www.gma-refs.example" + local + ",www.eqsl.cc" + local
				+ ",api.elevationapi.com" + local + ",api.open-elevation.com" + local + ",tile.openstreetmap.org" + local);
		CompletableFuture<Void> started = new CompletableFuture<>();
		Platform.startup(() -> started.complete(null));
		started.get(30, TimeUnit.SECONDS);
		fx(() -> {
			anywheresoftware.b4j.objects.Form form = new anywheresoftware.b4j.objects.Form();
			form.Initialize("UDXLog", 560, 340);
			main._appstart(form, new String[0]);
			return null;
		});
	}

	/** Runs c on the JavaFX thread and returns its result. */
	static <T> T fx(Callable<T> c) throws Exception {
		CompletableFuture<T> f = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				f.complete(c.call());
			} catch (Throwable t) {
				f.completeExceptionally(t);
			}
		});
		try {
			return f.get(60, TimeUnit.SECONDS);
		} catch (java.util.concurrent.ExecutionException e) {
			throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
		}
	}

	/** Waits until cond (checked on the JavaFX thread) holds; fails after 20 s. */
	static void until(BooleanSupplier cond) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!fx(cond::getAsBoolean)) {
			if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in time");
			Thread.sleep(50);
		}
	}

	/** The message box shown last of those still open, or null; on the JavaFX thread. */
	static DialogPane dialog() {
		DialogPane d = null;
		for (Window w : Window.getWindows())
			if (w.isShowing() && w.getScene() != null && w.getScene().getRoot() instanceof DialogPane p) d = p;
		return d;
	}

	/** Waits for a message box, presses its button of the given kind (its first when null) and returns its text. */
	static String answer(ButtonData kind) throws Exception {
		until(() -> dialog() != null);
		return fx(() -> {
			DialogPane d = dialog();
			for (ButtonType b : d.getButtonTypes())
				if (kind == null || b.getButtonData() == kind) {
					((Button) d.lookupButton(b)).fire();
					break;
				}
			return d.getContentText();
		});
	}
}
