package anywheresoftware.b4a.keywords;

public class LayoutValues {
}
