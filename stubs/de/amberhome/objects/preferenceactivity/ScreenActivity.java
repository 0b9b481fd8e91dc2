// Stands in for the activity of amberhome's PreferenceActivity library: shows the screen that
// PreferenceScreenWrapper.CreateIntent describes as Android preferences, which write the app's default
// SharedPreferences, where PreferenceManager reads.
package de.amberhome.objects.preferenceactivity;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;

@SuppressWarnings("deprecation")
public class ScreenActivity extends android.preference.PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        for (Bundle b : getIntent().<Bundle>getParcelableArrayListExtra("checkBoxes")) {
            CheckBoxPreference box = new CheckBoxPreference(this);
            box.setKey(b.getString("key"));
            box.setTitle(b.getString("title"));
            box.setSummary(b.getString("summary"));
            box.setDefaultValue(b.getBoolean("default"));
            screen.addPreference(box);
        }
        setPreferenceScreen(screen);
    }
}
