// Stand-in for the runtime's Label view wrapper.
package anywheresoftware.b4j.objects;

public class LabelWrapper extends NodeWrapper.LabeledWrapper<javafx.scene.control.Label> {
}
