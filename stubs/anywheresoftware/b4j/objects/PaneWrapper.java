// Stand-in for the runtime's Pane view wrapper.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import javafx.scene.Node;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;

public class PaneWrapper extends NodeWrapper<Pane> {
    /** Places a node (or wrapped node) at an absolute position and size. */
    public void AddNode(Object node, double left, double top, double width, double height) {
        Node n = (Node) (node instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) node).getObject() : node);
        place(getObject(), n, left, top, width, height);
    }

    static void place(Pane parent, Node n, double left, double top, double width, double height) {
        n.relocate(left, top);
        if (n instanceof Region) {
            if (width >= 0) ((Region) n).setPrefWidth(width);
            if (height >= 0) ((Region) n).setPrefHeight(height);
            ((Region) n).resize(width >= 0 ? width : ((Region) n).prefWidth(-1), height >= 0 ? height : ((Region) n).prefHeight(-1));
        } else if (n instanceof javafx.scene.canvas.Canvas) {
            ((javafx.scene.canvas.Canvas) n).setWidth(width);
            ((javafx.scene.canvas.Canvas) n).setHeight(height);
        } else if (n instanceof javafx.scene.image.ImageView) {
            ((javafx.scene.image.ImageView) n).setFitWidth(width);
            ((javafx.scene.image.ImageView) n).setFitHeight(height);
        }
        parent.getChildren().add(n);
    }

    public static class ConcretePaneWrapper extends PaneWrapper {
    }
}
