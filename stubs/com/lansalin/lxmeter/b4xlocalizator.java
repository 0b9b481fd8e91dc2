// Stands in for the B4X Localizator library class (the class of starter._loc): texts by key from a
// plain key/value resource shipped with the app (assets/strings_en.properties, English); a key
// without a text is its own text; {1}, {2}... are replaced by parameters.
package com.lansalin.lxmeter;

import anywheresoftware.b4a.BA;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class b4xlocalizator {
    private final Properties texts = new Properties();

    public String _initialize(BA _ba) throws Exception {
        InputStream in = _ba.context.getAssets().open("strings_en.properties");
        try {
            texts.load(new InputStreamReader(in, "UTF-8"));
        } finally {
            in.close();
        }
        return "";
    }
    public String _localize(String _key) {
        return texts.getProperty(_key, _key);
    }
    public String _localizeparams(String _key, anywheresoftware.b4a.objects.collections.List _params) {
        String s = _localize(_key);
        for (int i = 0; i < _params.getSize(); i++)
            s = s.replace("{" + (i + 1) + "}", BA.ObjectToString(_params.Get(i)));
        return s;
    }
}
