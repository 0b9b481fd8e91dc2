// Stands in for the B4A core class LayoutValues (not available from any registry): the screen
// variant handed to the designer scripts, which read none of it.
package anywheresoftware.b4a.keywords;

public class LayoutValues {
}
