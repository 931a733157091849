// Stand-in for the cvMap custom view: a slippy map (Web-Mercator tiles, SQLite tile cache, shapes, overlays) on a Canvas.
package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.LabelWrapper;
import b4j.udxlog_win.comaputilities._cvshape;
import b4j.udxlog_win.comaputilities._tmap;
import b4j.udxlog_win.comaputilities._tmaplatlng;
import b4j.udxlog_win.comaputilities._tmaptilenumberoffset;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import javafx.application.Platform;
import javafx.geometry.Point2D;
import javafx.geometry.VPos;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.TextAlignment;

public class cvmap {
	public BA ba;
	private Object callback;
	private String event = "";
	public Pane base;
	public Canvas canvas;

	private double cLat = 51, cLng = 13, compass;
	private int zoom = 8;
	private boolean offline, showMenu = true, showGrid, showCenter, showCenterLatLng, showZoom = true, showScale = true,
			showCompass, showShapes = true;
	/** Tile source: 1 online only, 2 online and stored in the cache, 3 cache only, 4 cache first, missing tiles online and stored. */
	private byte offlineMulti = 4;
	private List shapes;

	private final LinkedHashMap<String, Image> memTiles = new LinkedHashMap<>(256, 0.75f, true) {
		@Override protected boolean removeEldestEntry(java.util.Map.Entry<String, Image> e) { return size() > 600; }
	};
	private final HashSet<String> pending = new HashSet<>(), failed = new HashSet<>();
	private final IdentityHashMap<httpjob, String> jobs = new IdentityHashMap<>();
	private Connection db;
	private double pressX, pressY, lastX, lastY;
	private boolean dragged;

	public String _initialize(BA ba, Object callback, String eventName) {
		this.ba = ba;
		this.callback = callback;
		this.event = eventName;
		return "";
	}

	public String _designercreateview(Object baseObj, LabelWrapper lbl, Map props) {
		base = (Pane) baseObj;
		canvas = new Canvas();
		base.getChildren().add(canvas);
		canvas.widthProperty().bind(base.widthProperty());
		canvas.heightProperty().bind(base.heightProperty());
		canvas.widthProperty().addListener((o, a, b) -> _draw());
		canvas.heightProperty().addListener((o, a, b) -> _draw());
		fillParent(base);
		canvas.setOnMousePressed(this::pressed);
		canvas.setOnMouseDragged(this::drag);
		canvas.setOnMouseReleased(this::released);
		Platform.runLater(() -> raise("Ready"));
		return "";
	}

	/** Keeps the view filling its parent pane, from its placed position to the parent's right and bottom edges. */
	static void fillParent(Pane base) {
		if (!(base.getParent() instanceof Region)) return;
		Region p = (Region) base.getParent();
		Runnable r = () -> {
			base.setPrefSize(Math.max(10, p.getWidth() - base.getLayoutX()), Math.max(10, p.getHeight() - base.getLayoutY()));
			base.resize(base.getPrefWidth(), base.getPrefHeight());
		};
		p.widthProperty().addListener((o, a, b) -> r.run());
		p.heightProperty().addListener((o, a, b) -> r.run());
		if (p.getWidth() > 0) r.run();
	}

	private void raise(String name, Object... args) { BA.callSubByName(callback, event + "_" + name, args); }

	// ---- properties ----
	public String _setmap(_tmap m) {
		cLat = m.fCenterLatLng.fLat;
		cLng = m.fCenterLatLng.fLng;
		zoom = clampZoom(m.fZoomLevel);
		compass = m.fCompassDirection;
		offline = m.fOfflineMode;
		showMenu = m.fShowMenu;
		showGrid = m.fShowGrid;
		showCenter = m.fShowCenter;
		showCenterLatLng = m.fShowCenterLatLng;
		showZoom = m.fShowZoom;
		showScale = m.fShowScale;
		showCompass = m.fShowCompass;
		showShapes = m.fShowShapes;
		shapes = m.fShapes;
		failed.clear();
		return "";
	}

	public String _setcenterlatlng(_tmaplatlng ll) {
		cLat = Math.max(-85.0511, Math.min(85.0511, ll.fLat));
		cLng = Math.max(-180, Math.min(180, ll.fLng));
		return "";
	}

	private static int clampZoom(int z) { return Math.max(0, Math.min(19, z)); }
	public String _setzoomlevel(int z) {
		int n = clampZoom(z);
		if (n != zoom) { zoom = n; raise("ZoomLevelChanged", zoom); }
		return "";
	}
	public int _getzoomlevel() { return zoom; }
	public String _setcompassdirection(double d) {
		if (d != compass) { compass = d; _draw(); raise("CompassDirectionChanged", d); }
		return "";
	}
	public String _setofflinemode(boolean b) { offline = b; failed.clear(); return ""; }
	public boolean _getofflinemode() { return offline || offlineMulti == 3; }
	public String _setofflinemode_multi(byte b) { offlineMulti = b; failed.clear(); return ""; }
	public byte _getofflinemode_multi() { return offlineMulti; }
	public String _setshowgrid(boolean b) { showGrid = b; _draw(); return ""; }
	public boolean _getshowgrid() { return showGrid; }
	public String _setshowcenter(boolean b) { showCenter = b; _draw(); return ""; }
	public boolean _getshowcenter() { return showCenter; }
	public String _setshowcenterlatlng(boolean b) { showCenterLatLng = b; _draw(); return ""; }
	public boolean _getshowcenterlatlng() { return showCenterLatLng; }
	public String _setshowzoom(boolean b) { showZoom = b; _draw(); return ""; }
	public boolean _getshowzoom() { return showZoom; }
	public String _setshowscale(boolean b) { showScale = b; _draw(); return ""; }
	public boolean _getshowscale() { return showScale; }

	/** Moves the shape whose data equals the text (an image to the point, a line's start to the point) and redraws. */
	public String _moveto(_tmaplatlng ll, String data) {
		if (shapes == null) return "";
		for (int i = 0; i < shapes.getSize(); i++) {
			Object o = shapes.Get(i);
			if (!(o instanceof _cvshape) || !((_cvshape) o)._getshape_data().equals(data)) continue;
			_cvshape s = (_cvshape) o;
			if (s.fImage != null) s.fImage.fLatLng = comaputilities._initlatlng(ll.fLat, ll.fLng);
			else s.fLine.fLatLng1 = comaputilities._initlatlng(ll.fLat, ll.fLng);
		}
		_draw();
		return "";
	}

	// ---- Web-Mercator ----
	private static double worldX(double lng, int z) { return (lng + 180) / 360 * 256 * Math.pow(2, z); }
	private static double worldY(double lat, int z) {
		double r = Math.toRadians(Math.max(-85.0511, Math.min(85.0511, lat)));
		return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2 * 256 * Math.pow(2, z);
	}
	private static double lngOf(double wx, int z) { return wx / (256 * Math.pow(2, z)) * 360 - 180; }
	private static double latOf(double wy, int z) {
		double n = Math.PI - 2 * Math.PI * wy / (256 * Math.pow(2, z));
		return Math.toDegrees(Math.atan(Math.sinh(n)));
	}
	private static _tmaptilenumberoffset tile(double world) {
		_tmaptilenumberoffset t = new _tmaptilenumberoffset();
		t.Initialize();
		t.fTileNumber = (long) Math.floor(world / 256);
		t.fOffset = world - t.fTileNumber * 256.0;
		return t;
	}
	public _tmaptilenumberoffset _lattotiley(double lat, int z) { return tile(worldY(lat, clampZoom(z))); }
	public _tmaptilenumberoffset _lngtotilex(double lng, int z) { return tile(worldX(lng, clampZoom(z))); }

	/** Screen point (unrotated map frame) of a lat/lng. */
	private Point2D toScreen(double lat, double lng) {
		return new Point2D(canvas.getWidth() / 2 + worldX(lng, zoom) - worldX(cLng, zoom),
				canvas.getHeight() / 2 + worldY(lat, zoom) - worldY(cLat, zoom));
	}
	/** Undoes the compass rotation of a mouse point. */
	private Point2D unrotate(double x, double y) {
		double cx = canvas.getWidth() / 2, cy = canvas.getHeight() / 2, a = Math.toRadians(compass);
		double dx = x - cx, dy = y - cy;
		return new Point2D(cx + dx * Math.cos(a) - dy * Math.sin(a), cy + dx * Math.sin(a) + dy * Math.cos(a));
	}
	private _tmaplatlng toLatLng(double x, double y) {
		Point2D p = unrotate(x, y);
		return comaputilities._initlatlng(latOf(worldY(cLat, zoom) + p.getY() - canvas.getHeight() / 2, zoom),
				lngOf(worldX(cLng, zoom) + p.getX() - canvas.getWidth() / 2, zoom));
	}
	private double metersPerPixel() { return 156543.03392 * Math.cos(Math.toRadians(cLat)) / Math.pow(2, zoom); }

	// ---- tiles ----
	private Connection db() {
		if (db != null) return db;
		String dir = starter._pfad_karten != null && !starter._pfad_karten.isEmpty() ? starter._pfad_karten : starter._pfad_service;
		if (dir == null || dir.isEmpty()) return null;
		try {
			new File(dir).mkdirs();
			db = DriverManager.getConnection("jdbc:sqlite:" + new File(dir, "tiles.db").getPath());
			db.createStatement().execute("CREATE TABLE IF NOT EXISTS tiles(z INTEGER, x INTEGER, y INTEGER, png BLOB, PRIMARY KEY(z,x,y))");
		} catch (Exception e) {
			db = null;
		}
		return db;
	}

	private byte[] readCache(int z, int x, int y) {
		if (db() == null) return null;
		try (PreparedStatement ps = db.prepareStatement("SELECT png FROM tiles WHERE z=? AND x=? AND y=?")) {
			ps.setInt(1, z); ps.setInt(2, x); ps.setInt(3, y);
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getBytes(1) : null;
		} catch (Exception e) {
			return null;
		}
	}

	private void writeCache(String key, byte[] png) {
		String[] p = key.split("/");
		if (db() == null) return;
		try (PreparedStatement ps = db.prepareStatement("INSERT OR REPLACE INTO tiles(z,x,y,png) VALUES(?,?,?,?)")) {
			for (int i = 0; i < 3; i++) ps.setInt(i + 1, Integer.parseInt(p[i]));
			ps.setBytes(4, png);
			ps.executeUpdate();
		} catch (Exception e) {
			anywheresoftware.b4a.keywords.Common.LogImpl("0", "tiles.db: " + e, 0);
		}
	}

	/** Deletes every cached tile. */
	public String _emptydb() {
		memTiles.clear();
		failed.clear();
		if (db() != null) {
			try { db.createStatement().execute("DELETE FROM tiles"); } catch (Exception e) { anywheresoftware.b4a.keywords.Common.LogImpl("0", "tiles.db: " + e, 0); }
		}
		return "";
	}

	/** The tile image when present (memory, cache or a started download), else null. */
	private Image tileImage(int z, int x, int y) {
		String key = z + "/" + x + "/" + y;
		Image img = memTiles.get(key);
		if (img != null || pending.contains(key) || failed.contains(key)) return img;
		boolean cacheOnly = _getofflinemode();
		if (offlineMulti != 1 && offlineMulti != 2 || cacheOnly) {
			byte[] b = readCache(z, x, y);
			if (b != null) {
				img = new Image(new ByteArrayInputStream(b));
				memTiles.put(key, img);
				return img;
			}
		}
		if (cacheOnly) { failed.add(key); return null; }
		String t = main._ftilteserver == null ? "" : main._ftilteserver;
		if (!t.contains("{z}")) t = t + (t.endsWith("/") ? "" : "/") + "{z}/{x}/{y}.png";
		String url = t.replace("{s}", "abc".substring((x + y) % 3, (x + y) % 3 + 1))
				.replace("{z}", "" + z).replace("{x}", "" + x).replace("{y}", "" + y);
		try {
			httpjob j = new httpjob();
			j._initialize(ba, key, this);
			jobs.put(j, key);
			pending.add(key);
			j._download(url);
		} catch (Exception e) {
			failed.add(key);
		}
		return null;
	}

	public void _jobdone(httpjob j) throws Exception {
		String key = jobs.remove(j);
		if (key == null) return;
		pending.remove(key);
		try {
			if (!j._success) { failed.add(key); return; }
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (InputStream in = (InputStream) j._getinputstream().getObject()) { in.transferTo(out); }
			byte[] png = out.toByteArray();
			Image img = new Image(new ByteArrayInputStream(png));
			if (img.isError()) { failed.add(key); return; }
			memTiles.put(key, img);
			if (offlineMulti != 1) writeCache(key, png);
			_draw();
		} finally {
			j._release();
		}
	}

	// ---- drawing ----
	private static Color color(int argb) {
		return Color.rgb((argb >> 16) & 255, (argb >> 8) & 255, argb & 255, ((argb >>> 24) & 255) / 255.0);
	}

	public String _draw() {
		if (canvas == null || canvas.getWidth() < 1 || canvas.getHeight() < 1) return "";
		double w = canvas.getWidth(), h = canvas.getHeight();
		GraphicsContext g = canvas.getGraphicsContext2D();
		g.setTransform(1, 0, 0, 1, 0, 0);
		g.setFill(Color.rgb(220, 220, 220));
		g.fillRect(0, 0, w, h);
		g.save();
		g.translate(w / 2, h / 2);
		g.rotate(-compass);
		g.translate(-w / 2, -h / 2);
		double r = Math.hypot(w, h) / 2, ox = w / 2 - worldX(cLng, zoom), oy = h / 2 - worldY(cLat, zoom);
		int n = 1 << zoom;
		int x0 = (int) Math.floor((w / 2 - r - ox) / 256), x1 = (int) Math.floor((w / 2 + r - ox) / 256);
		int y0 = (int) Math.floor((h / 2 - r - oy) / 256), y1 = (int) Math.floor((h / 2 + r - oy) / 256);
		for (int ty = Math.max(0, y0); ty <= Math.min(n - 1, y1); ty++)
			for (int tx = x0; tx <= x1; tx++) {
				double sx = ox + tx * 256.0, sy = oy + ty * 256.0;
				Image img = tileImage(zoom, Math.floorMod(tx, n), ty);
				if (img != null) g.drawImage(img, sx, sy, 256, 256);
				else {
					g.setStroke(Color.rgb(150, 170, 220));
					g.setLineWidth(1);
					for (int k = 0; k < 256; k += 16) g.strokeLine(sx + k, sy, sx, sy + k);
				}
				if (showGrid) {
					g.setStroke(Color.GRAY);
					g.setLineWidth(1);
					g.strokeRect(sx, sy, 256, 256);
					g.setFill(Color.DIMGRAY);
					g.setFont(Font.font(10));
					g.setTextAlign(TextAlignment.LEFT);
					g.setTextBaseline(VPos.TOP);
					g.fillText(zoom + "/" + Math.floorMod(tx, n) + "/" + ty, sx + 3, sy + 3);
				}
			}
		if (showShapes && shapes != null) for (int i = 0; i < shapes.getSize(); i++) drawShape(g, shapes.Get(i));
		g.restore();
		drawOverlays(g, w, h);
		return "";
	}

	private void drawShape(GraphicsContext g, Object o) {
		if (!(o instanceof _cvshape)) return;
		_cvshape s = (_cvshape) o;
		if (s.fLine != null) {
			Point2D a = toScreen(s.fLine.fLatLng1.fLat, s.fLine.fLatLng1.fLng), b = toScreen(s.fLine.fLatLng2.fLat, s.fLine.fLatLng2.fLng);
			g.setStroke(color(s.fLine.fColor));
			g.setLineWidth(Math.max(1, s.fLine.fStrokeWidth));
			g.strokeLine(a.getX(), a.getY(), b.getX(), b.getY());
		} else if (s.fImage.fBitmap != null && s.fImage.fBitmap.getObject() != null) {
			Image img = (Image) s.fImage.fBitmap.getObject();
			Point2D p = toScreen(s.fImage.fLatLng.fLat, s.fImage.fLatLng.fLng);
			g.drawImage(img, p.getX() - img.getWidth() / 2, p.getY() - img.getHeight());
		}
	}

	private static final double B = 30, M = 10;

	private void button(GraphicsContext g, double x, double y, String text) {
		g.setFill(Color.rgb(255, 255, 255, 0.85));
		g.fillRoundRect(x, y, B, B, 6, 6);
		g.setStroke(Color.DIMGRAY);
		g.setLineWidth(1);
		g.strokeRoundRect(x, y, B, B, 6, 6);
		g.setFill(Color.BLACK);
		g.setFont(Font.font(18));
		g.setTextAlign(TextAlignment.CENTER);
		g.setTextBaseline(VPos.CENTER);
		g.fillText(text, x + B / 2, y + B / 2);
	}

	private String latLngText() { return String.format(java.util.Locale.ROOT, "%.5f, %.5f", cLat, cLng); }
	private double[] latLngBox(double w, double h) { return new double[] {w / 2 - 85, h - M - 24, 170, 24}; }
	private double[] scaleBox(double h) { return new double[] {M, h - M - 24, 128, 24}; }

	private void drawOverlays(GraphicsContext g, double w, double h) {
		g.setTextAlign(TextAlignment.CENTER);
		g.setTextBaseline(VPos.CENTER);
		if (showCenter) {
			g.setStroke(Color.rgb(200, 0, 0));
			g.setLineWidth(2);
			g.strokeOval(w / 2 - 10, h / 2 - 10, 20, 20);
			g.strokeLine(w / 2 - 15, h / 2, w / 2 + 15, h / 2);
			g.strokeLine(w / 2, h / 2 - 15, w / 2, h / 2 + 15);
		}
		if (showZoom) {
			button(g, M, M, "+");
			button(g, M, M + B + 5, "-");
			g.setFill(Color.BLACK);
			g.setFont(Font.font(12));
			g.fillText("" + zoom, M + B / 2, M + 2 * B + 18);
		}
		if (showMenu) button(g, w - M - B, M, "\u2261");
		if (showCompass) {
			double cx = w - M - B / 2, cy = M + B + 5 + B / 2;
			g.setFill(Color.rgb(255, 255, 255, 0.85));
			g.fillOval(cx - B / 2, cy - B / 2, B, B);
			double a = Math.toRadians(-compass);
			g.setStroke(Color.RED);
			g.setLineWidth(3);
			g.strokeLine(cx, cy, cx + Math.sin(a) * 12, cy - Math.cos(a) * 12);
		}
		if (showCenterLatLng) {
			double[] b = latLngBox(w, h);
			g.setFill(Color.rgb(255, 255, 255, 0.85));
			g.fillRoundRect(b[0], b[1], b[2], b[3], 6, 6);
			g.setFill(Color.BLACK);
			g.setFont(Font.font(12));
			g.fillText(latLngText(), b[0] + b[2] / 2, b[1] + b[3] / 2);
		}
		if (showScale) {
			double[] b = scaleBox(h);
			double m = metersPerPixel() * 128;
			g.setStroke(Color.BLACK);
			g.setLineWidth(2);
			g.strokeLine(b[0], b[1] + b[3] - 2, b[0] + 128, b[1] + b[3] - 2);
			g.strokeLine(b[0], b[1] + b[3] - 8, b[0], b[1] + b[3] - 2);
			g.strokeLine(b[0] + 128, b[1] + b[3] - 8, b[0] + 128, b[1] + b[3] - 2);
			g.setFill(Color.BLACK);
			g.setFont(Font.font(11));
			g.fillText(m >= 1000 ? String.format(java.util.Locale.ROOT, "%.1f km", m / 1000) : Math.round(m) + " m", b[0] + 64, b[1] + 8);
		}
	}

	// ---- mouse ----
	private void pressed(MouseEvent e) {
		pressX = lastX = e.getX();
		pressY = lastY = e.getY();
		dragged = false;
	}

	private void drag(MouseEvent e) {
		if (!dragged && Math.hypot(e.getX() - pressX, e.getY() - pressY) < 4) return;
		dragged = true;
		Point2D a = unrotate(lastX, lastY), b = unrotate(e.getX(), e.getY());
		double wx = worldX(cLng, zoom) - (b.getX() - a.getX()), wy = worldY(cLat, zoom) - (b.getY() - a.getY());
		cLng = Math.floorMod(Math.round(lngOf(wx, zoom) * 1e7) + 1800000000L, 3600000000L) / 1e7 - 180;
		cLat = Math.max(-85.0511, Math.min(85.0511, latOf(wy, zoom)));
		lastX = e.getX();
		lastY = e.getY();
		_draw();
	}

	private static boolean in(double x, double y, double bx, double by, double bw, double bh) {
		return x >= bx && x <= bx + bw && y >= by && y <= by + bh;
	}

	private void released(MouseEvent e) {
		double x = e.getX(), y = e.getY(), w = canvas.getWidth(), h = canvas.getHeight();
		if (dragged) { raise("CenterLatLngChanged", comaputilities._initlatlng(cLat, cLng)); return; }
		if (showZoom && (in(x, y, M, M, B, B) || in(x, y, M, M + B + 5, B, B))) {
			_setzoomlevel(zoom + (y < M + B + 2 ? 1 : -1));
			_draw();
			raise("CenterLatLngChanged", comaputilities._initlatlng(cLat, cLng));
		} else if (showMenu && in(x, y, w - M - B, M, B, B)) raise("MenuClicked");
		else if (showCompass && in(x, y, w - M - B, M + B + 5, B, B)) raise("CompassClicked", compass);
		else if (showCenterLatLng && in(x, y, latLngBox(w, h)[0], latLngBox(w, h)[1], 170, 24))
			raise("CenterLatLngClicked", comaputilities._initlatlng(cLat, cLng));
		else if (showScale && in(x, y, scaleBox(h)[0], scaleBox(h)[1], 128, 24)) raise("ScaleClicked", metersPerPixel() * 128);
		else {
			List hits = new List();
			hits.Initialize();
			Point2D p = unrotate(x, y);
			if (showShapes && shapes != null)
				for (int i = 0; i < shapes.getSize(); i++) if (hit(shapes.Get(i), p.getX(), p.getY())) hits.Add(shapes.Get(i));
			if (hits.getSize() > 0) raise("ShapesClicked", toLatLng(x, y), hits);
			else raise("MapClicked", toLatLng(x, y));
		}
	}

	private boolean hit(Object o, double x, double y) {
		if (!(o instanceof _cvshape)) return false;
		_cvshape s = (_cvshape) o;
		if (s.fImage != null) {
			if (s.fImage.fBitmap == null || s.fImage.fBitmap.getObject() == null) return false;
			Image img = (Image) s.fImage.fBitmap.getObject();
			Point2D p = toScreen(s.fImage.fLatLng.fLat, s.fImage.fLatLng.fLng);
			return in(x, y, p.getX() - img.getWidth() / 2, p.getY() - img.getHeight(), img.getWidth(), img.getHeight());
		}
		Point2D a = toScreen(s.fLine.fLatLng1.fLat, s.fLine.fLatLng1.fLng), b = toScreen(s.fLine.fLatLng2.fLat, s.fLine.fLatLng2.fLng);
		double dx = b.getX() - a.getX(), dy = b.getY() - a.getY(), len2 = dx * dx + dy * dy;
		double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((x - a.getX()) * dx + (y - a.getY()) * dy) / len2));
		return Math.hypot(x - a.getX() - t * dx, y - a.getY() - t * dy) <= Math.max(4, s.fLine.fStrokeWidth / 2 + 3);
	}
}
