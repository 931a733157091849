// Stand-in for the runtime's TextField (and PasswordField) view wrapper.
package anywheresoftware.b4j.objects;

public class TextFieldWrapper extends NodeWrapper.TextInputWrapper<javafx.scene.control.TextField> {
}
