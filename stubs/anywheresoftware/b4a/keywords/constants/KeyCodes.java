package anywheresoftware.b4a.keywords.constants;

public class KeyCodes {
    public static final int KEYCODE_BACK = 0;
    public static final int KEYCODE_VOLUME_DOWN = 0;
    public static final int KEYCODE_VOLUME_UP = 0;
}
