// Stand-in for the runtime's Form: a JavaFX Stage with a Pane as the scene root.
package anywheresoftware.b4j.objects;

import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;

public class Form {
    public Stage stage;
    private Pane root;

    /** Creates the window (on the FX thread); width/height below 0 mean 600x400. */
    public void Initialize(String title, double width, double height) {
        root = new Pane();
        stage = new Stage();
        stage.setScene(new Scene(root, width < 0 ? 600 : width, height < 0 ? 400 : height));
        stage.setWidth(stage.getScene().getWidth());
        stage.setHeight(stage.getScene().getHeight());
        stage.setTitle(title);
    }

    public boolean IsInitialized() { return stage != null; }
    /** Shows the window; one that has a place already (shown before) keeps its last bounds. */
    public void Show() {
        double x = stage.getX(), y = stage.getY(), w = stage.getWidth(), h = stage.getHeight();
        boolean placed = !Double.isNaN(x);
        if (placed) setBounds(x, y, w, h);
        stage.show();
        if (placed) setBounds(x, y, w, h);
    }

    private void setBounds(double x, double y, double w, double h) {
        stage.setX(x);
        stage.setY(y);
        stage.setWidth(w);
        stage.setHeight(h);
    }

    public void Close() { stage.close(); }

    public PaneWrapper.ConcretePaneWrapper getRootPane() {
        PaneWrapper.ConcretePaneWrapper p = new PaneWrapper.ConcretePaneWrapper();
        p.setObject(root);
        return p;
    }

    public void setTitle(String t) { stage.setTitle(t); }
    public void setIcon(Image img) { stage.getIcons().setAll(img); }

    public double getWidth() { return stage.getScene().getWidth(); }
    public double getHeight() { return stage.getScene().getHeight(); }

    public double getWindowLeft() { return stage.getX(); }
    public void setWindowLeft(double v) { stage.setX(v); }
    public double getWindowTop() { return stage.getY(); }
    public void setWindowTop(double v) { stage.setY(v); }
    public double getWindowWidth() { return stage.getWidth(); }
    public void setWindowWidth(double v) { stage.setWidth(v); }
    public double getWindowHeight() { return stage.getHeight(); }
    public void setWindowHeight(double v) { stage.setHeight(v); }
}
