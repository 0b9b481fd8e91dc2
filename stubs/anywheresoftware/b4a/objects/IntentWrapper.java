// Stands in for the B4A Intent object (wraps android.content.Intent).
package anywheresoftware.b4a.objects;

import android.content.Intent;
import android.net.Uri;

public class IntentWrapper extends anywheresoftware.b4a.AbsObjectWrapper<Intent> {
    public IntentWrapper() { }
    public static final String ACTION_VIEW = Intent.ACTION_VIEW;
    public void Initialize(String action, String uri) {
        setObject(uri.length() > 0 ? new Intent(action, Uri.parse(uri)) : new Intent(action));
    }
}
