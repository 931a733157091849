// Stand-in for the B4J runtime's marker type of B4X classes.
package anywheresoftware.b4a;

public interface B4AClass {
    /** Base of B4X class instances; ba is set by the class's _initialize. */
    public abstract static class ImplB4AClass implements B4AClass {
        public BA ba;
    }
}
