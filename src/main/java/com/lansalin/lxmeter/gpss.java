/*
 * Runs location tracking as a background service: it starts and stops GPS updates and keeps the
 * latest accepted fix in shared static state for other modules to poll. The lifecycle overrides
 * build the process-wide BA once and then route Android callbacks to the underscore subs as named
 * events. Those subs rely on _process_globals having created _gps1 and _lastgpsdata first.
 * _service_create initializes _gps1, and _service_start then begins updates, which arrive in
 * _gps_locationchanged. _fileviewer_newitem uses the same service context to load a JPG and map
 * into the notes module and open activities.
 */
package com.lansalin.lxmeter;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;

public class gpss extends android.app.Service {

	/**
	 * Set in onCreate and cleared in onDestroy; the static subs reach other modules through it, so
	 * they need a live instance.
	 */
	static gpss mostCurrent;

	/**
	 * Created only when null in onCreate, so it outlives any one service instance and is shared
	 * for the whole process.
	 */
	public static BA processBA;

	static public Class<?> getObject() {
		return gpss.class;
	}

	/**
	 * One location fix; alt and speed hold 0 when the fix reports them as invalid.
	 */
	static public class _tgps {
		public boolean IsInitialized;
		public long time;
		public double lat;
		public double lon;
		public double alt;
		public float speed;

		public void Initialize() {
			IsInitialized = true;
			time = 0L;
			lat = 0.0;
			lon = 0.0;
			alt = 0.0;
			speed = (float)0;
		}
		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public static anywheresoftware.b4a.gps.GPS _gps1 = null;
/**
 * Replaced by a new object on each accepted fix, so a reference held elsewhere keeps the older
 * fix.
 */
public static gpss._tgps _lastgpsdata = null;
/**
 * Gates fix acceptance; set when updates start and cleared by _modulestop.
 */
public static boolean _dataenable = false;
/**
 * Fix time last reported as new by _newgpsdata.
 */
public static long _lastgpstime = 0L;
/**
 * Counts location-settings prompts; nothing here resets it.
 */
public static int _counteradvlocsetting = 0;
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.samples.httputils2.httputils2service _httputils2service = null;
public com.lansalin.lxmeter.main _main = null;
public com.lansalin.lxmeter.calibrationint _calibrationint = null;
public com.lansalin.lxmeter.info _info = null;
public com.lansalin.lxmeter.flicker _flicker = null;
public com.lansalin.lxmeter.fsysviewer _fsysviewer = null;
public com.lansalin.lxmeter.common _common = null;
public com.lansalin.lxmeter.starter _starter = null;
public com.lansalin.lxmeter.bluecom _bluecom = null;
public com.lansalin.lxmeter.calibration _calibration = null;
public com.lansalin.lxmeter.fileviewer _fileviewer = null;
public com.lansalin.lxmeter.flashviewer _flashviewer = null;
public com.lansalin.lxmeter.graphviewer _graphviewer = null;
public com.lansalin.lxmeter.jack _jack = null;
public com.lansalin.lxmeter.notes _notes = null;
public com.lansalin.lxmeter.usbsvc _usbsvc = null;
@Override
public IBinder onBind(Intent intent) {return null;}
private anywheresoftware.b4a.objects.ServiceHelper _service = null;
/**
 * Forwards any broadcast to this service, carrying the received intent as the
 * "b4a_internal_intent" extra.
 */
public static class gpss_BR extends android.content.BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            BA.LogInfo("** Receiver (gpss) OnReceive **");
            android.content.Intent in = new android.content.Intent(context, gpss.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, false, BA.class);
        }

}
    
@Override
	public void onCreate() {
		super.onCreate();
        mostCurrent = this;
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.lansalin.lxmeter", "com.lansalin.lxmeter.gpss");
		    if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
		    }
            try {
                // Runs main's process-global setup by reflection; any failure is rethrown
                // unchecked and aborts service creation.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
                
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
            anywheresoftware.b4a.objects.ServiceHelper.init();
        }
        _service = new anywheresoftware.b4a.objects.ServiceHelper(this);
        processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA)) 
            processBA.raiseEvent2(null, true, "CREATE", true, "com.lansalin.lxmeter.gpss", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
        // When this returns false, service_create is not raised here but later, together with
        // start, by the deferred runnable in onStartCommand.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (gpss) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
@Override
	public void onStart(android.content.Intent intent, int startId) {
        onStartCommand(intent, 0, 0);
    }
@Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
        // If the starter is not ready, create and start are deferred until starter has been created
        // and raised together.
        if (!anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            @Override
            public void run() {
                _handlestart(intent);
            }
        })) {
            anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
                @Override
                public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (gpss) Create **");
                    processBA.raiseEvent(null, "service_create");
                    _handlestart(intent);
                    anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.removeWaitForLayout();
                }
            });
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
        // START_NOT_STICKY: if the system kills the service, it is not recreated until something
        // starts it again.
        return android.app.Service.START_NOT_STICKY;
    }
@Override
	public void onTaskRemoved(android.content.Intent intent) {
        super.onTaskRemoved(intent);
    }
   private void _handlestart(android.content.Intent intent) {
    BA.LogInfo("** Service (gpss) Start **");
    // The start intent is wrapped and passed only when the service_start sub declares a parameter.
    java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    if (startEvent != null) {
        if (startEvent.getParameterTypes().length > 0) {
            anywheresoftware.b4a.objects.IntentWrapper iw = anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
            processBA.raiseEvent(null, "service_start", iw);
        }
        else {
            processBA.raiseEvent(null, "service_start");
        }
    }
}
@Override
	public void onTimeout(int startId) {
        BA.LogInfo("** Service (gpss) Timeout **");
        anywheresoftware.b4a.objects.collections.Map m = new anywheresoftware.b4a.objects.collections.Map();
    m.Initialize();
    m.Put("StartId", startId);
    processBA.raiseEvent(null, "service_timeout", m);
}
@Override
	public void onDestroy() {
        // service_destroy is raised, which stops GPS through _modulestop, before the service
        // reference and mostCurrent are cleared.
        super.onDestroy();
    BA.LogInfo("** Service (gpss) Destroy **");
    processBA.raiseEvent(null, "service_destroy");
    processBA.service = null;
    mostCurrent = null;
    processBA.setActivityPaused(true);
    processBA.runHook("ondestroy", this, null);
}

/**
 * Loads the whole JPG into memory and reads the map before opening activities; any exception,
 * including a filename shorter than 13 characters at the substring, is caught and leaves _loaded
 * false.
 */
public static String  _fileviewer_newitem(com.lansalin.lxmeter.common._tdirfile _jpgfile,com.lansalin.lxmeter.common._tdirfile _mapfile) throws Exception{
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _ins = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
boolean _loaded = false;
try {
int _bytelen = (int) (anywheresoftware.b4a.keywords.Common.File.Size(_jpgfile.dir,_jpgfile.filename));
// A zero-length JPG skips loading entirely, so the item falls through to the warning below.
if (_bytelen>0) { 
byte[] _jpgdata = new byte[_bytelen];
_ins = anywheresoftware.b4a.keywords.Common.File.OpenInput(_jpgfile.dir,_jpgfile.filename);
_ins.ReadBytes(_jpgdata,(int) (0),_bytelen);
_ins.Close();
mostCurrent._notes._datajpg = _jpgdata;
// The first 13 characters of the JPG filename are converted to the note's time tick.
mostCurrent._notes._timejpg = mostCurrent._common._gettimetick(processBA,_jpgfile.filename.substring((int) (0),(int) (13)));
mostCurrent._notes._datamap = anywheresoftware.b4a.keywords.Common.File.ReadMap(_mapfile.dir,_mapfile.filename);
_loaded = true;
 }
 } 
       catch (Exception e17) {
			processBA.setLastException(e17);
// Closes the stream only if OpenInput got far enough to initialize it.
if (_ins.IsInitialized()) { 
_ins.Close();};
}
if (_loaded) {
// The file viewer is started before notes, and the flag is set before notes starts so it can see
// it was called from here.
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._fileviewer.getObject()));
mostCurrent._notes._calledbyfileviewer = true;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._notes.getObject()));
return "";
}
// empty or unreadable item: warn and go back to the file viewer
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("ItemNotValid")),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._fileviewer.getObject()));
return "";
}
public static String  _gps_locationchanged(anywheresoftware.b4a.gps.LocationWrapper _currentlocation) throws Exception{
// A fix is kept only while updates are enabled and its accuracy is valid and under 100; for
// example, accuracy 150 leaves _lastgpsdata unchanged.
if (_currentlocation.getAccuracyValid() && _currentlocation.getAccuracy()<100 && _dataenable) { 
_lastgpsdata = new gpss._tgps();
_lastgpsdata.time /*long*/  = _currentlocation.getTime();
_lastgpsdata.lat /*double*/  = _currentlocation.getLatitude();
_lastgpsdata.lon /*double*/  = _currentlocation.getLongitude();
if (_currentlocation.getAltitudeValid()) { 
_lastgpsdata.alt /*double*/  = _currentlocation.getAltitude();
 }else {
_lastgpsdata.alt /*double*/  = 0;
 };
if (_currentlocation.getSpeedValid()) { 
_lastgpsdata.speed /*float*/  = _currentlocation.getSpeed();
 }else {
_lastgpsdata.speed /*float*/  = (float) (0);
 };
// The fix is logged through its BA.TypeToString form.
anywheresoftware.b4a.keywords.Common.LogImpl("545809683","GPS: "+BA.ObjectToString(_lastgpsdata),0);
 };
return "";
}
public static String  _modulestop() throws Exception{
// Cleared before stopping so any fix still delivered is dropped by the check in
// _gps_locationchanged.
_dataenable = false;
_gps1.Stop();
anywheresoftware.b4a.keywords.Common.LogImpl("546006275","GPS_Stopped",0);
return "";
}
/**
 * Reports each distinct fix time once. Example: if the fix time is 5000 and _lastgpstime is 0, the
 * call returns true and stores 5000, and the next call returns false until a fix with another time
 * arrives. Right after _service_create both times are 0, so it returns false until the first fix.
 */
public static boolean  _newgpsdata() throws Exception{
if (_lastgpsdata.time /*long*/ !=_lastgpstime) { 
_lastgpstime = _lastgpsdata.time /*long*/ ;
return anywheresoftware.b4a.keywords.Common.True;
 }
return anywheresoftware.b4a.keywords.Common.False;
}
/**
 * Must run before _service_create, which calls Initialize on _lastgpsdata.
 */
public static String  _process_globals() throws Exception{
_gps1 = new anywheresoftware.b4a.gps.GPS();
_lastgpsdata = new gpss._tgps();
_dataenable = false;
_lastgpstime = 0L;
_counteradvlocsetting = 0;
return "";
}
public static String  _service_create() throws Exception{
// Resets the held fix to zeros and marks it initialized.
_lastgpsdata.Initialize();
try {
if (_gps1.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
// The "GPS" event prefix is what routes location events to _gps_locationchanged; if this throws,
// _gps1 stays uninitialized and _service_start does nothing.
_gps1.Initialize("GPS");};
 } 
       catch (Exception e5) {
			processBA.setLastException(e5);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("GpsErr")),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static String  _service_destroy() throws Exception{
_modulestop();
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Requires the "gps" setting from main's manager and a successfully initialized _gps1.
if (mostCurrent._main._manager.GetBoolean("gps") && _gps1.IsInitialized()) { 
if (_gps1.getGPSEnabled()) { 
if (_dataenable==anywheresoftware.b4a.keywords.Common.False) { 
// Zero minimum time and distance request every update; the _dataenable check stops a repeated
// start from calling Start again.
_gps1.Start(processBA,(long) (0),(float) (0));
anywheresoftware.b4a.keywords.Common.LogImpl("545678608","GPS_Started",0);
_dataenable = anywheresoftware.b4a.keywords.Common.True;};
 }else {
// advise the user to enable location, at most twice
if (_counteradvlocsetting<2) { 
// With location off, each start up to the limit shows a toast and opens the system location
// settings; the third and later starts stay silent.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("PleaseEnGps")),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_gps1.getLocationSettingsIntent()));
_counteradvlocsetting = (int) (_counteradvlocsetting+1);
 };
 };
 };
return "";
}
}
