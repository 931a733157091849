// Stand-in for the map utilities code module: map types, their initialisers and the shape objects cvmap draws.
package b4j.udxlog_win;

import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;

public class comaputilities {

	public static class _tmaplatlng {
		public boolean IsInitialized;
		public double fLat;
		public double fLng;
		public void Initialize() { IsInitialized = true; fLat = 0; fLng = 0; }
		@Override public String toString() { return "[fLat=" + fLat + ", fLng=" + fLng + "]"; }
	}

	public static class _tmaptilenumberoffset {
		public boolean IsInitialized;
		public long fTileNumber;
		/** Pixel offset inside the 256 px tile, 0..256. */
		public double fOffset;
		public void Initialize() { IsInitialized = true; fTileNumber = 0; fOffset = 0; }
		@Override public String toString() { return "[fTileNumber=" + fTileNumber + ", fOffset=" + fOffset + "]"; }
	}

	public static class _tmapgps {
		public boolean IsInitialized;
		public _tmaplatlng fLatLng;
		public int fBearing;
		public void Initialize() { IsInitialized = true; fLatLng = new _tmaplatlng(); fBearing = 0; }
	}

	public static class _tmap {
		public boolean IsInitialized;
		public _tmaplatlng fCenterLatLng;
		public int fZoomLevel;
		public double fCompassDirection;
		public boolean fOfflineMode, fShowMenu, fShowGrid, fShowCenter, fShowLandmark, fShowCenterLatLng,
				fShowZoom, fShowScale, fShowCompass, fShowShapes, fShowGPS, fFollowGPS;
		public List fShapes;
		public _tmapgps fGPS;
		public void Initialize() {
			IsInitialized = true;
			fCenterLatLng = new _tmaplatlng();
			fZoomLevel = 0;
			fCompassDirection = 0;
			fOfflineMode = fShowMenu = fShowGrid = fShowCenter = fShowLandmark = fShowCenterLatLng = false;
			fShowZoom = fShowScale = fShowCompass = fShowShapes = fShowGPS = fFollowGPS = false;
			fShapes = new List();
			fShapes.Initialize();
			fGPS = new _tmapgps();
		}
	}

	public static class _tmapshapeline {
		public boolean IsInitialized;
		public _tmaplatlng fLatLng1, fLatLng2;
		public int fColor;
		public double fStrokeWidth;
		public Object fData;
	}

	public static class _tmapshapeimage {
		public boolean IsInitialized;
		public _tmaplatlng fLatLng;
		public B4XViewWrapper.B4XBitmapWrapper fBitmap;
		public double fRotation;
		public Object fData;
	}

	/** A shape placed on a map: either a line or an image (pin drawn with its bottom centre at the point). */
	public static class _cvshape {
		public cvmap fMap;
		public _tmapshapeline fLine;
		public _tmapshapeimage fImage;
		public String _getshape_data() {
			Object d = fLine != null ? fLine.fData : fImage.fData;
			return d == null ? "" : String.valueOf(d);
		}
		public String _getshape_type() { return fLine != null ? "line" : "image"; }
	}

	public static _tmaplatlng _initlatlng(double lat, double lng) {
		_tmaplatlng r = new _tmaplatlng();
		r.Initialize();
		r.fLat = Math.max(-85.0511, Math.min(85.0511, lat));
		r.fLng = Math.max(-180, Math.min(180, lng));
		return r;
	}

	public static _tmapgps _initgps(_tmaplatlng latlng, int bearing) {
		_tmapgps r = new _tmapgps();
		r.Initialize();
		r.fLatLng = latlng;
		r.fBearing = bearing;
		return r;
	}

	public static _tmap _initmap(_tmaplatlng center, int zoom, double compass, boolean offline, boolean showMenu,
			boolean showGrid, boolean showCenter, boolean showLandmark, boolean showCenterLatLng, boolean showZoom,
			boolean showScale, boolean showCompass, boolean showShapes, List shapes, boolean showGPS,
			boolean followGPS, _tmapgps gps) {
		_tmap m = new _tmap();
		m.Initialize();
		m.fCenterLatLng = center;
		m.fZoomLevel = zoom;
		m.fCompassDirection = compass;
		m.fOfflineMode = offline;
		m.fShowMenu = showMenu;
		m.fShowGrid = showGrid;
		m.fShowCenter = showCenter;
		m.fShowLandmark = showLandmark;
		m.fShowCenterLatLng = showCenterLatLng;
		m.fShowZoom = showZoom;
		m.fShowScale = showScale;
		m.fShowCompass = showCompass;
		m.fShowShapes = showShapes;
		m.fShapes = shapes;
		m.fShowGPS = showGPS;
		m.fFollowGPS = followGPS;
		m.fGPS = gps;
		return m;
	}

	public static _tmapshapeline _initshapeline(_tmaplatlng from, _tmaplatlng to, int color, double strokeWidth, Object data) {
		_tmapshapeline r = new _tmapshapeline();
		r.IsInitialized = true;
		r.fLatLng1 = from;
		r.fLatLng2 = to;
		r.fColor = color;
		r.fStrokeWidth = strokeWidth;
		r.fData = data;
		return r;
	}

	public static _tmapshapeimage _initshapeimage(_tmaplatlng pos, B4XViewWrapper.B4XBitmapWrapper bitmap, double rotation, Object data) {
		_tmapshapeimage r = new _tmapshapeimage();
		r.IsInitialized = true;
		r.fLatLng = pos;
		r.fBitmap = bitmap;
		r.fRotation = rotation;
		r.fData = data;
		return r;
	}

	public static Object _instanceshapeline(cvmap map, _tmapshapeline line) {
		_cvshape s = new _cvshape();
		s.fMap = map;
		s.fLine = line;
		return s;
	}

	public static Object _instanceshapeimage(cvmap map, _tmapshapeimage image) {
		_cvshape s = new _cvshape();
		s.fMap = map;
		s.fImage = image;
		return s;
	}
}
