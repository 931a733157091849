// Stand-in for the xChart custom view: a line chart with one or two Y scales drawn on a Canvas.
package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.LabelWrapper;
import java.util.ArrayList;
import javafx.geometry.VPos;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.TextAlignment;

/**
 * Draws every chart as lines on a Canvas sized to the base pane, with one or two Y scales and a
 * cursor that follows the mouse. This differs from xChart, which also has bar and other chart
 * types, so points added with _addbarmultiplepoint are drawn as lines here too.
 */
public class xchart {
	public static class _linedata { public String Name; public int Color; }
	public static class _pointdata { public String X; public double[] YArray; }

	public BA ba;
	private Object callback;
	private String event = "";
	public Pane base;
	public Canvas canvas;
	public final ArrayList<_linedata> _lines = new ArrayList<>();
	public final ArrayList<_pointdata> _points = new ArrayList<>();
	private boolean visible = true, automatic = true, different, drawXScale = true;
	private final double[] yMin = {0, 0}, yMax = {100, 100};
	private double[] scaleValues = {1, 2, 2.5, 5};
	private String title = "", xName = "", yName = "", yName2 = "";
	private int cursor = -1;
	private double left, right, top, bottom;

	public String _initialize(BA ba, Object callback, String eventName) {
		this.ba = ba;
		this.callback = callback;
		this.event = eventName;
		return "";
	}

	/**
	 * lbl and props are ignored, unlike xChart, which reads its designer properties. Designer
	 * settings such as colours or a title therefore have no effect, and only the setter calls
	 * shape the chart.
	 */
	public String _designercreateview(Object baseObj, LabelWrapper lbl, Map props) {
		base = (Pane) baseObj;
		canvas = new Canvas();
		base.getChildren().add(canvas);
		canvas.widthProperty().bind(base.widthProperty());
		canvas.heightProperty().bind(base.heightProperty());
		canvas.widthProperty().addListener((o, a, b) -> _drawchart());
		canvas.heightProperty().addListener((o, a, b) -> _drawchart());
		cvmap.fillParent(base);
		base.setVisible(visible);
		canvas.setOnMousePressed(e -> touch(e, 0));
		canvas.setOnMouseReleased(e -> touch(e, 1));
		canvas.setOnMouseMoved(e -> touch(e, 2));
		canvas.setOnMouseDragged(e -> touch(e, 2));
		return "";
	}

	/** Raises CursorTouch(action, index of the nearest point): 0 down, 1 up, 2 move. */
	private void touch(MouseEvent e, int action) {
		if (_points.isEmpty() || e.getX() < left || e.getX() > right) return;
		int n = _points.size();
		int i = n == 1 ? 0 : (int) Math.round((e.getX() - left) / (right - left) * (n - 1));
		cursor = Math.max(0, Math.min(n - 1, i));
		_drawchart();
		BA.callSubByName(callback, event + "_CursorTouch", action, cursor);
	}

	public String _addline(String name, int color) {
		_linedata l = new _linedata();
		l.Name = name;
		l.Color = color;
		_lines.add(l);
		return "";
	}

	/** One x point with one value per line. */
	public String _addbarmultiplepoint(String x, double[] values) {
		_pointdata p = new _pointdata();
		p.X = x;
		p.YArray = values;
		_points.add(p);
		return "";
	}

	public String _cleardata() { _lines.clear(); _points.clear(); cursor = -1; return ""; }
	public String _setvisible(boolean b) { visible = b; if (base != null) base.setVisible(b); return ""; }
	public String _setautomaticscale(boolean b) { automatic = b; return ""; }
	public String _setdifferentscales(boolean b) { different = b; return ""; }
	public String _setdrawxscale(boolean b) { drawXScale = b; return ""; }
	public String _settitle(String s) { title = s; return ""; }
	public String _setxaxisname(String s) { xName = s; return ""; }
	public String _setyaxisname(String s) { yName = s; return ""; }
	public String _setyaxisname2(String s) { yName2 = s; return ""; }
	public String _setyscalenminvalue(int i, double v) { yMin[i] = v; return ""; }
	public String _setyscalenmaxvalue(int i, double v) { yMax[i] = v; return ""; }

	/** Allowed scale steps within a decade, e.g. "1!5!10". */
	public String _setscalevalues(String s) {
		String[] p = s.split("!");
		scaleValues = new double[p.length];
		for (int i = 0; i < p.length; i++) scaleValues[i] = Double.parseDouble(p[i].trim());
		return "";
	}

	/** Scale index of a line: line 0 on scale 0, the others on scale 1 when the scales differ. */
	private int scaleOf(int line) { return different && line > 0 ? 1 : 0; }

	/** min, max and step of a scale. */
	private double[] scale(int s) {
		double min = yMin[s], max = yMax[s];
		if (automatic) {
			min = Double.MAX_VALUE;
			max = -Double.MAX_VALUE;
			for (_pointdata p : _points)
				for (int l = 0; l < p.YArray.length; l++)
					if (scaleOf(l) == s || !different) { min = Math.min(min, p.YArray[l]); max = Math.max(max, p.YArray[l]); }
			if (min > max) { min = 0; max = 1; }
		}
		if (max <= min) max = min + 1;
		double range = max - min, step = range;
		double decade = Math.pow(10, Math.floor(Math.log10(range / 10)));
		outer:
		for (int k = 0; k < 3; k++, decade *= 10)
			for (double v : scaleValues)
				if (range / (v * decade) <= 10) { step = v * decade; break outer; }
		if (automatic) { min = Math.floor(min / step) * step; max = Math.ceil(max / step) * step; }
		return new double[] {min, max, step};
	}

	private static Color color(int argb) {
		return Color.rgb((argb >> 16) & 255, (argb >> 8) & 255, argb & 255, ((argb >>> 24) & 255) / 255.0);
	}

	private static String num(double v) { return BA.NumberToString(Math.round(v * 100) / 100.0); }

	public String _drawchart() {
		if (canvas == null || canvas.getWidth() < 1 || canvas.getHeight() < 1) return "";
		double w = canvas.getWidth(), h = canvas.getHeight();
		GraphicsContext g = canvas.getGraphicsContext2D();
		g.setFill(Color.WHITE);
		g.fillRect(0, 0, w, h);
		left = 65;
		right = w - (different ? 65 : 15);
		top = title.isEmpty() ? 25 : 45;
		bottom = h - (drawXScale ? 25 : 8) - (xName.isEmpty() ? 0 : 18);
		g.setFont(Font.font(11));
		g.setTextBaseline(VPos.CENTER);
		g.setTextAlign(TextAlignment.CENTER);
		g.setFill(Color.BLACK);
		if (!title.isEmpty()) { g.setFont(Font.font(15)); g.fillText(title, w / 2, 20); g.setFont(Font.font(11)); }
		if (!xName.isEmpty()) g.fillText(xName, (left + right) / 2, h - 10);
		double lx = left;
		for (_linedata l : _lines) {
			g.setFill(color(l.Color));
			g.fillRect(lx, top - 16, 14, 4);
			g.setFill(Color.BLACK);
			g.setTextAlign(TextAlignment.LEFT);
			g.fillText(l.Name, lx + 18, top - 14);
			lx += 30 + l.Name.length() * 7;
		}
		double[][] sc = {scale(0), scale(1)};
		for (int s = 0; s < (different ? 2 : 1); s++) {
			g.setTextAlign(s == 0 ? TextAlignment.RIGHT : TextAlignment.LEFT);
			for (double v = Math.ceil(sc[s][0] / sc[s][2] - 1e-9) * sc[s][2]; v <= sc[s][1] + sc[s][2] / 1000; v += sc[s][2]) {
				double y = yPos(v, sc[s]);
				if (s == 0) { g.setStroke(Color.rgb(225, 225, 225)); g.setLineWidth(1); g.strokeLine(left, y, right, y); }
				g.setFill(Color.BLACK);
				g.fillText(num(v), s == 0 ? left - 4 : right + 4, y);
			}
		}
		g.setStroke(Color.GRAY);
		g.setLineWidth(1);
		g.strokeRect(left, top, right - left, bottom - top);
		axisName(g, yName, 12, (top + bottom) / 2, -90);
		if (different) axisName(g, yName2, w - 12, (top + bottom) / 2, 90);
		int n = _points.size();
		if (drawXScale && n > 0) {
			g.setTextAlign(TextAlignment.CENTER);
			g.setFill(Color.BLACK);
			int every = Math.max(1, (int) Math.ceil(n / Math.max(1, (right - left) / 70)));
			for (int i = 0; i < n; i += every) g.fillText(_points.get(i).X, xPos(i), bottom + 12);
		}
		for (int l = 0; l < _lines.size(); l++) {
			g.setStroke(color(_lines.get(l).Color));
			g.setLineWidth(2);
			g.beginPath();
			for (int i = 0; i < n; i++) {
				double[] ya = _points.get(i).YArray;
				if (l >= ya.length) continue;
				double y = yPos(ya[l], sc[scaleOf(l)]);
				if (i == 0) g.moveTo(xPos(i), y); else g.lineTo(xPos(i), y);
			}
			g.stroke();
		}
		if (cursor >= 0 && cursor < n) {
			double x = xPos(cursor);
			g.setStroke(Color.BLUE);
			g.setLineWidth(1);
			g.strokeLine(x, top, x, bottom);
			StringBuilder sb = new StringBuilder(_points.get(cursor).X);
			for (int l = 0; l < _lines.size() && l < _points.get(cursor).YArray.length; l++)
				sb.append("  ").append(_lines.get(l).Name).append(": ").append(num(_points.get(cursor).YArray[l]));
			g.setFill(Color.BLUE);
			g.setTextAlign(x > (left + right) / 2 ? TextAlignment.RIGHT : TextAlignment.LEFT);
			g.fillText(sb.toString(), x + (x > (left + right) / 2 ? -4 : 4), top + 10);
		}
		return "";
	}

	private void axisName(GraphicsContext g, String s, double x, double y, double angle) {
		if (s.isEmpty()) return;
		g.save();
		g.translate(x, y);
		g.rotate(angle);
		g.setFill(Color.BLACK);
		g.setTextAlign(TextAlignment.CENTER);
		g.fillText(s, 0, 0);
		g.restore();
	}

	private double xPos(int i) { int n = _points.size(); return n <= 1 ? (left + right) / 2 : left + (right - left) * i / (n - 1); }
	private double yPos(double v, double[] sc) { return bottom - (v - sc[0]) / (sc[1] - sc[0]) * (bottom - top); }
}
