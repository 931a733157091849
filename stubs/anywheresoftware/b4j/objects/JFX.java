// Stand-in for the runtime's JFX module: image loading and screen information.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import java.io.InputStream;
import java.util.ArrayList;
import javafx.geometry.Rectangle2D;
import javafx.scene.image.Image;
import javafx.stage.Screen;

public class JFX {
    public static ImageViewWrapper.ImageWrapper LoadImage(String dir, String file) throws Exception {
        ImageViewWrapper.ImageWrapper w = new ImageViewWrapper.ImageWrapper();
        try (InputStream in = File.OpenInput(dir, file).getObject()) { w.setObject(new Image(in)); }
        return w;
    }

    public static List getScreens() {
        List l = new List();
        l.setObject(new ArrayList<Object>(Screen.getScreens()));
        return l;
    }

    public static class ScreenWrapper extends AbsObjectWrapper<Screen> {
        private Rectangle2D b() { return getObject().getVisualBounds(); }
        public double getMinX() { return b().getMinX(); }
        public double getMinY() { return b().getMinY(); }
        public double getMaxX() { return b().getMaxX(); }
        public double getMaxY() { return b().getMaxY(); }
    }
}
