// Stand-in for the runtime's TextArea view wrapper.
package anywheresoftware.b4j.objects;

public class TextAreaWrapper extends NodeWrapper.TextInputWrapper<javafx.scene.control.TextArea> {
}
