// Replaces the PreferenceScreen of amberhome's PreferenceActivity library, with the members main calls:
// a titled screen of check boxes, handed to ScreenActivity by the intent that CreateIntent gives.
package de.amberhome.objects.preferenceactivity;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class PreferenceScreenWrapper {
    private String title;
    private final ArrayList<Bundle> checkBoxes = new ArrayList<Bundle>();

    public void Initialize(String title, String summary) {
        this.title = title;
        checkBoxes.clear();
    }

    /** A check box that keeps its state under key in the preferences PreferenceManager reads. */
    public void AddCheckBox(String key, String title, String summary, boolean defaultValue) {
        Bundle b = new Bundle();
        b.putString("key", key);
        b.putString("title", title);
        b.putString("summary", summary);
        b.putBoolean("default", defaultValue);
        checkBoxes.add(b);
    }

    public Intent CreateIntent() {
        return new Intent(anywheresoftware.b4a.BA.applicationContext, ScreenActivity.class)
                .putExtra("title", title).putParcelableArrayListExtra("checkBoxes", checkBoxes);
    }
}
