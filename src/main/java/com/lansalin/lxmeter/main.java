package com.lansalin.lxmeter;

public class main {
    public static de.amberhome.objects.preferenceactivity.PreferenceManager _manager = null;
    public static int _nsample = 0;
    public static double _iluxofs = 0;
    public static _tsensor _sensor = null;
    public static _tsystem _system = null;
    public static int _ftdibuffersize = 0;
    public static int _freqsampling = 0;
    public static Class<?> getObject() { return main.class; }
    private static boolean processGlobalsRun = false;
    public static void initializeProcessGlobals() {
        if (main.processGlobalsRun == false) {
            main.processGlobalsRun = true;
            try {
                starter._process_globals();
                common._process_globals();
                flicker._process_globals();
                graphviewer._process_globals();
                flashviewer._process_globals();
                usbsvc._process_globals();
                bluecom._process_globals();
                gpss._process_globals();
                anywheresoftware.b4a.samples.httputils2.httputils2service._process_globals();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
    public static class _tsensor { public boolean IsInitialized; public boolean lscreen; }
    public static class _tsystem { public boolean IsInitialized; public String savedirStr; }
    public static class _tcalib { public boolean IsInitialized; public int SN; public boolean scale10x; public long date; public float[] lux; public float[] freq; public void Initialize() { IsInitialized = true; } }
    public static class _tfreq { public boolean IsInitialized; public int x; public float xfloat; public void Initialize() { IsInitialized = true; } }
    public static class _trgb { public boolean IsInitialized; public int r; public int G; public int b; public void Initialize() { IsInitialized = true; } }
    public static class _txyz { public boolean IsInitialized; public float x; public float y; public float z; public void Initialize() { IsInitialized = true; } }
}
