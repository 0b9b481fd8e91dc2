/*
 * An activity that measures light flicker. It configures the `_usbsvc` service to capture one
 * buffer of illuminance samples, analyses each buffer in the time and frequency domains, and draws
 * the results on a waveform or spectrum chart and on a second chart with fixed limit curves.
 * `_activity_resume` saves nothing but sets up the service and starts `_timer5`, which polls once
 * a second until the device reports ready and then arms a capture. `_rx_ss04u_completed` starts
 * the one-shot `_timer1`, whose tick turns `_usbsvc._flashbuf` into statistics, an FFT spectrum,
 * peak lists and derived figures before `_printdata` redraws. All measurement state lives in
 * static fields, views are reached through `mostCurrent`, and `_activity_pause` puts back the
 * service settings that `_activity_create` saved.
 */
package com.lansalin.lxmeter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The lifecycle overrides forward into the runtime through `processBA`. Events such as
 * "activity_create", "activity_resume" and "globals" are raised by name and reach the static
 * underscore-prefixed subs further down, so those subs run only after the matching lifecycle step.
 */
public class flicker extends Activity implements B4AActivity{
	/**
	 * This is the instance in front. It is set in `onCreate` and `onResume`, and cleared in
	 * `onPause` unless `dontPause` is set. Every static sub reads views and sibling modules
	 * through it, so those subs assume it is non-null while they run.
	 */
	public static flicker mostCurrent;
	/**
	 * Becomes true once `WaitForLayout` has seen a non-zero layout width. `onCreate` resets it for
	 * each new instance so that `afterFirstLayout` runs once per instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first "activity_create" event has been raised in this process. It is passed
	 * as the FirstTime flag, which gates the one-time `Timer.Initialize` calls in
	 * `_activity_create`.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide runtime context. It is created on the first `onCreate` only and outlives
	 * individual activity instances, which is why the static subs and timers can keep using it.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that paused without finishing. A later `onCreate` finishes
     * that instance so that two copies do not stay alive. `onDestroy` clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, `onPause` still raises "activity_pause" but neither marks the process paused nor
     * clears `mostCurrent`.
     */
    public static boolean dontPause;
public Common __c = null;
public anywheresoftware.b4a.samples.httputils2.httputils2service _httputils2service = null;
/**
 * Strongest spectral peak found by `_findfpeaks`: `x` is its bin index, or -1 when no bin
 * qualified, and `xfloat` is the refined frequency in Hz from `_getfpeak`.
 */
public static main._tfreq _fpeak = null;
    /**
     * Relative threshold, compared against `_samplefreqlog` values. `_activity_create` sets it to
     * -60.
     */
    public static double _fpeakthrel = 0;
/**
 * Absolute threshold, compared against 20·log10 of the raw amplitude. `_activity_create` sets it
 * to -25.
 */
public static double _fpeakthabs = 0;
/**
 * Bin indices of every qualifying peak, in ascending order because `_findfpeaks` scans upward.
 * `_getnm`, `_getsvm` and `_printdata` rely on that order.
 */
public static anywheresoftware.b4a.objects.collections.List _fpeakxlist = null;
public static float _nm = 0f;
public static float _svm = 0f;
/**
 * Offset subtracted from every raw buffer value before analysis. It is copied from `main` in
 * `_activity_create`.
 */
public static double _iluxofs = 0;
/**
 * This and the next four fields hold the `_usbsvc` settings as they were when the activity was
 * created. `_activity_pause` writes them back after `_activity_resume` has overwritten them for
 * flicker capture.
 */
public static int _samplingtime_old = 0;
public static boolean _hsacqmode_old = false;
public static int _triggernumber_old = 0;
public static int _bufdimstd_old = 0;
public static String _callback_old = "";
/**
 * Intervals set in `_activity_create`: timer1 5 ms (one-shot analysis), timer2 10 ms (progress
 * bar), timer4 500 ms (service watchdog), timer5 1000 ms (start-up polling).
 */
public static anywheresoftware.b4a.objects.Timer _timer1 = null;
public static anywheresoftware.b4a.objects.Timer _timer2 = null;
public static anywheresoftware.b4a.objects.Timer _timer4 = null;
public static anywheresoftware.b4a.objects.Timer _timer5 = null;
/**
 * Default viewports: `_freqfsc` spans spectrum bins and dB, and `_timefsc` spans sample indices
 * and illuminance. `_setgraphmode` applies one of them to the main chart.
 */
public static com.lansalin.lxmeter.graph._tviewport _freqfsc = null;
public static com.lansalin.lxmeter.graph._tviewport _timefsc = null;
/**
 * One row per sample, each row holding a single illuminance value. `_timer1_tick` allocates it at
 * `_nsample` rows, and the chart plots it as one series.
 */
public static double[][] _sample = null;
/**
 * Samples per capture, derived in `_activity_create` from `main._nsample` and the sampling time.
 * It is also the buffer size requested from the service.
 */
public static int _nsample = 0;
public static int _samplingtime = 0;
/**
 * Amplitude spectrum produced by `_runfft`. Index 0 is the DC term, which `_getnm`, `_getsvm` and
 * `_fpercent2` use as their reference.
 */
public static double[] _samplefreq = null;
/**
 * Log amplitude per bin, relative to the mean illuminance, built by `common._logamp`. Column 0 of
 * each row is the value plotted and thresholded.
 */
public static double[][] _samplefreqlog = null;
public static double _maxill = 0;
public static double _minill = 0;
public static double _meanill = 0;
public static double _lowmeanill = 0;
public static double _maxillnorm = 0;
public static double _minillnorm = 0;
public static double _meanillnorm = 0;
/**
 * Sampling frequency in Hz. Bin k of the spectrum is k·`_fsampling`/`_nsample` Hz.
 */
public static float _fsampling = 0f;
/**
 * The smaller of the time-domain percentage (`_fpercent1`) and the spectral percentage
 * (`_fpercent2`).
 */
public static float _fpercent = 0f;
public static float _fpercent1 = 0f;
public static float _fpercent2 = 0f;
/**
 * Area of the waveform above its mean, divided by the mean and by the sample count.
 */
public static float _findex = 0f;
/**
 * False until the first analysis completes, and reset on each resume. The button and refresh
 * handlers redraw data only when it is true.
 */
public static boolean _dataready = false;
/**
 * The window selector for `_runfft`. The `_wm_*` values are assigned in `_process_globals` (0, 1,
 * 3 and 4), so comparisons work only after that has run.
 */
public static byte _fftwin = (byte)0;
public static byte _wm_rect = (byte)0;
public static byte _wm_hann = (byte)0;
public static byte _wm_kaiserb = (byte)0;
public static byte _wm_flattop = (byte)0;
/**
 * Display mode. It is one of `_sm_lightwave`, `_sm_fft` or `_sm_ieee1789` (0, 1 and 2 from
 * `_process_globals`).
 */
public static byte _scanmode = (byte)0;
public static byte _sm_lightwave = (byte)0;
public static byte _sm_fft = (byte)0;
public static byte _sm_ieee1789 = (byte)0;
/**
 * Set true in `_process_globals`. While true, `_activity_create` finishes the activity at once,
 * and pause and resume return without touching the service or timers.
 */
public static boolean _activity_locked = false;
/**
 * When true, `_activity_resume` asks the phone to stay awake through `PhoneWakeState`.
 */
public static boolean _keepalive = false;
/**
 * Orientation passed to `common`. An empty string means "Both".
 */
public static String _startorientation = "";
/**
 * Ticks of `_timer5` since the last resume. It decides which start-up check
 * `ResumableSub_Timer5_Tick` performs.
 */
public static int _timer5_counter = 0;
public com.lansalin.lxmeter.graph _chart = null;
public com.lansalin.lxmeter.graph _chart1789 = null;
public anywheresoftware.b4a.agraham.fft.FFT _fft1 = null;
public com.lansalin.lxmeter.sliders _hbar = null;
public com.lansalin.lxmeter.moveview _move1 = null;
public com.lansalin.lxmeter.genericform _gf1 = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlflick = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnflick1 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnflick2 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnflick3 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnesc = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlbuffer = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlbuffer2 = null;
public anywheresoftware.b4a.objects.LabelWrapper _labbuffer = null;
public anywheresoftware.b4a.objects.LabelWrapper _labflick1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _labflick2 = null;
public anywheresoftware.b4a.objects.LabelWrapper _labflick3 = null;
public anywheresoftware.b4a.objects.LabelWrapper _labflick4 = null;
public anywheresoftware.b4a.objects.LabelWrapper _labflick5 = null;
public anywheresoftware.b4a.objects.LabelWrapper _labflick1b = null;
public anywheresoftware.b4a.objects.LabelWrapper _labflick2b = null;
public anywheresoftware.b4a.objects.LabelWrapper _labflick3b = null;
public anywheresoftware.b4a.objects.LabelWrapper _labflick4b = null;
public anywheresoftware.b4a.objects.LabelWrapper _labflick5b = null;
public com.lansalin.lxmeter.main _main = null;
public com.lansalin.lxmeter.calibrationint _calibrationint = null;
public com.lansalin.lxmeter.info _info = null;
public com.lansalin.lxmeter.fsysviewer _fsysviewer = null;
public com.lansalin.lxmeter.common _common = null;
public com.lansalin.lxmeter.starter _starter = null;
public com.lansalin.lxmeter.bluecom _bluecom = null;
public com.lansalin.lxmeter.calibration _calibration = null;
public com.lansalin.lxmeter.fileviewer _fileviewer = null;
public com.lansalin.lxmeter.flashviewer _flashviewer = null;
public com.lansalin.lxmeter.gpss _gpss = null;
public com.lansalin.lxmeter.graphviewer _graphviewer = null;
public com.lansalin.lxmeter.jack _jack = null;
public com.lansalin.lxmeter.notes _notes = null;
public com.lansalin.lxmeter.usbsvc _usbsvc = null;
	
    /**
     * Creates the process context on first use, finishes a stale earlier instance, applies the
     * window flags and installs an empty `BALayout`. The real start-up continues in
     * `WaitForLayout` once that layout has a size.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// First instance in the process: build `processBA`, load this class's subs so events can
		// be raised by name, and record the display density for dip conversions.
		if (processBA == null) {
			processBA = new BA(getApplicationContext(), null, null, "com.lansalin.lxmeter", "com.lansalin.lxmeter.flicker");
			processBA.loadHtSubs(this.getClass());
			float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
			BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			// Finishing the older instance keeps a single live copy, so `mostCurrent` and the
			// static views refer to one activity.
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (flicker).");
				p.finish();
			}
		}
        // Stays paused until `afterFirstLayout` raises resume, so runtime calls made in between
        // see the activity as not running.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// Window features must be requested before `setContentView`, otherwise Android rejects
		// them.
		if (!includeTitle) {
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		// Cleared until afterFirstLayout creates the activity BA for this instance.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset so that this instance's `WaitForLayout` performs its own first-layout pass.
		afterFirstLayout = false;
        WaitForLayout wfl = new WaitForLayout();
        // When `startFromActivity` returns true, the layout wait begins here after 5 ms. When it
        // returns false, `wfl` has been handed to the helper instead of being posted here.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wfl, false))
		    BA.handler.postDelayed(wfl, 5);

	}
	/**
	 * Re-posts itself every 5 ms until the layout has a non-zero width, then pins the measured
	 * size into the layout params and calls `afterFirstLayout` exactly once. It returns quietly if
	 * that has already happened or if no instance is current.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Fixing the params to the measured size gives views loaded later a stable parent
			// size.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the per-instance context and activity wrapper, then raises events in a set order:
	 * process globals, "globals", "activity_create" and finally "activity_resume".
	 */
	private void afterFirstLayout() {
        // A newer instance may have become current while the layout wait was pending. In that case
        // this one does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.lansalin.lxmeter", "com.lansalin.lxmeter.flicker");
        
        // Published as a weak reference so the process context does not keep a finished activity
        // alive.
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Views loaded from layouts get ids counted from zero again for each instance.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.lansalin.lxmeter.flicker", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // `_globals` must create the view wrappers before "activity_create" runs `LoadLayout` and
        // touches them.
        initializeProcessGlobals();
		initializeGlobals();
        
        BA.LogInfo("** Activity (flicker) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// Checked again because raising "activity_create" can lead to another instance becoming
		// current. Only the current one goes on to resume.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (flicker) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Called through reflection because `invalidateOptionsMenu` exists only from API 11. A
        // failure is printed and otherwise ignored.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action-bar home button is enabled only when the "activity_actionbarhomeclick"
            // sub exists, and it is looked up through reflection.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
		}
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// Returning false when there are no items tells Android to show no menu.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    // Items flagged `addToBar` are asked, through reflection, to appear in the
                    // action bar. This needs API 11 or later.
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // This item id is the one the code treats as the action-bar home button. It raises
    // "activity_actionbarhomeclick" and consumes the click. Every other id goes to the default
    // handler.
    if (item.getItemId() == 16908332) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    /**
     * The event is raised only when the sub exists, so the runtime is not asked for a missing
     * handler.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Forwards a menu click as "<eventname>_click", passing the item title as the sender.
	 */
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    /**
     * Returned class that the custom views (`sliders`, `genericform`, `moveview`) receive as their
     * event target in `_activity_create`.
     */
    public static Class<?> getObject() {
		return flicker.class;
	}
	/**
	 * Whether the key subs exist, looked up once on first use and cached for every later key
	 * event.
	 */
	private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	/**
	 * A hook may consume the key first. With an "activity_keypress" sub, Back on API 18 and later
	 * is consumed at once and handled on a later message, while other keys are handled inline and
	 * fall through to the default only when the sub returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
                    android.os.Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
                boolean res = new HandleKeyDelayed().runDirectly(keyCode);
                if (res)
                    return true;
            }
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Raises "activity_keypress" either directly or from a posted message. A null or true result
	 * means the key was consumed, and a false result for Back finishes the activity.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
    /**
     * A null or true result from "activity_keyup" consumes the key. A false result, or no sub,
     * falls back to the default handling.
     */
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    /**
     * Raises "activity_pause" with `isFinishing` as the UserClosed flag. It also records this
     * instance in `previousOne` when it is only being hidden, so a later `onCreate` can finish it.
     */
    @Override 
	public void onPause() {
		super.onPause();
        // `_activity` is still null if the pause arrives before `afterFirstLayout`. Nothing is
        // raised then, because "activity_create" never ran.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		// Open message boxes are dismissed so that none outlives the paused activity.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (flicker) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (flicker) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // Clearing `mostCurrent` here makes posted `ResumeMessage` and `WaitForLayout` runs for
        // this instance return without doing anything.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
     /**
      * Holds only a weak reference, and drops the resume if a different instance or no instance is
      * current by the time it runs.
      */
     private static class ResumeMessage implements Runnable {
    	 private final WeakReference<Activity> activity;
    	 public ResumeMessage(Activity activity) {
    		 this.activity = new WeakReference<Activity>(activity);
    	 }
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            
            BA.LogInfo("** Activity (flicker) Resume **");
		    if (mostCurrent != null)
                processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
    @Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    /**
     * Raises one "activity_permissionresult" event per permission. A grant result of 0
     * (`PackageManager.PERMISSION_GRANTED`) is passed as true, and any other value as false.
     */
    @Override
	public void onRequestPermissionsResult(int requestCode,
		String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o;
            if (grantResults[i] == 0)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
        
    }

private static void initializeGlobals() {
    processBA.raiseEvent2(null, true, "globals", false, null);
}
/**
 * Runs `main.initializeProcessGlobals` through reflection. Any failure is rethrown unchecked,
 * which stops the activity's creation.
 */
public static void initializeProcessGlobals() {
		try {
	        Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
}
/**
 * Requires `_globals` to have run. It saves the service settings, derives the sample count and
 * rate, sets both viewports and the analysis defaults, and builds the progress slider, the main
 * chart, the floating form and the second chart, in that order.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
if (_firsttime) { 
_timer1.Initialize(processBA,"Timer1",(long) (5));
_timer2.Initialize(processBA,"Timer2",(long) (10));
_timer4.Initialize(processBA,"Timer4",(long) (500));
_timer5.Initialize(processBA,"Timer5",(long) (1000));
 }
// `_activity_locked` is set true in `_process_globals`. While it stays true the activity closes as
// soon as it is created.
if (_activity_locked) { 
mostCurrent._activity.Finish();
return "";
 }
if ((_startorientation).equals("") == false) { 
mostCurrent._common._setscreenorientation(mostCurrent.activityBA,_startorientation);
 }else {
mostCurrent._common._setscreenorientation(mostCurrent.activityBA,"Both");
 }
mostCurrent._activity.LoadLayout("Flicker",mostCurrent.activityBA);
// The button text names the other mode: a "Time" tag means the time view is active, so the button
// offers "Frequency".
if (mostCurrent._btnflick2.getTag().equals((Object)("Time"))) { 
mostCurrent._btnflick2.setText(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Frequency")));
 }else {
mostCurrent._btnflick2.setText(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Time")));
 }
// Saved here and restored in `_activity_pause`, because `_activity_resume` overwrites these
// service fields for flicker capture.
_samplingtime_old = mostCurrent._usbsvc._samplingtime;
_triggernumber_old = mostCurrent._usbsvc._triggernumber;
_bufdimstd_old = mostCurrent._usbsvc._bufdimstd;
_callback_old = BA.ObjectToString(mostCurrent._usbsvc._callback);
_hsacqmode_old = mostCurrent._usbsvc._hsacqmode;
_samplingtime = mostCurrent._usbsvc._samplingtime;
// Example: `main._nsample` = 65536 with sampling time 0 gives 131072 samples and 1e6/8 = 125000
// Hz, while sampling time 1 gives 65536 samples at 62500 Hz.
_nsample = (int) (mostCurrent._main._nsample*(2-_samplingtime));
_fsampling = (float) (1000000/(double)((_samplingtime+1)*8));
_timefsc.xmin = 0;
_timefsc.xmax = _nsample-1;
_timefsc.ymin = (float) (0);
_timefsc.ymax = (float) (3000000);
// Lowest spectrum bin shown. Example: 131072 samples at 125000 Hz take the else branch, giving
// ceil(1.049) = 2, while 65536 samples at 62500 Hz give ceil(10.49) = 11. At 0.954 Hz per bin
// those are about 1.9 Hz and 10.5 Hz.
if (_nsample<100000) { 
_freqfsc.xmin = (int) (anywheresoftware.b4a.keywords.Common.Ceil((_nsample*10)/(double)_fsampling));
 }else {
_freqfsc.xmin = (int) (anywheresoftware.b4a.keywords.Common.Ceil(_nsample/(double)_fsampling));
 }
// Highest bin is the last of the half spectrum. For example, 131072 samples give 65535.
_freqfsc.xmax = (int) (_nsample/(double)2-1);
_freqfsc.ymin = (float) (-80);
_freqfsc.ymax = (float) (20);
_iluxofs = mostCurrent._main._iluxofs;
// A new activity starts in the time-wave view, with the flat-top window for the FFT.
_scanmode = _sm_lightwave;
_fftwin = _wm_flattop;
_fpeakthrel = -60;
_fpeakthabs = -25;
_lowmeanill = 100;
// A read-only bar scaled 0 to 1000 inside `_pnlbuffer2`, which `_timer2_tick` fills as capture
// progresses.
mostCurrent._hbar._initialize(mostCurrent.activityBA,flicker.getObject(),"Hbar",mostCurrent._pnlbuffer2,(int) (0));
mostCurrent._hbar._radius = (int) (0);
mostCurrent._hbar._thickcaret = (int) (0);
mostCurrent._hbar._codecreateview(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),(int) (-2),(int) (-2));
mostCurrent._hbar._setreadonly(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._hbar._maxv = (int) (1000);
mostCurrent._hbar._setcolors(anywheresoftware.b4a.keywords.Common.Colors.Black,anywheresoftware.b4a.keywords.Common.Colors.Gray,anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (80),(int) (128)),anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._hbar._setvalue((int) (0));
_initgraph();
// The floating form is placed over `_pnlflick`'s rectangle and hosts the second chart. `move1`
// slides its panels, and it must exist before `_initgraph1789` uses `_gf1._pnlinner`.
mostCurrent._gf1._initialize(mostCurrent.activityBA,flicker.getObject(),"GF1");
mostCurrent._gf1._pnlinnercolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (200),(int) (200),(int) (200));
mostCurrent._gf1._shadowframe = (int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)));
mostCurrent._gf1._addtoactivity(mostCurrent._activity,mostCurrent._pnlflick.getLeft(),mostCurrent._pnlflick.getTop(),mostCurrent._pnlflick.getWidth(),mostCurrent._pnlflick.getHeight());
mostCurrent._move1._initialize(mostCurrent.activityBA,flicker.getObject(),"Move1",(anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(mostCurrent._gf1._pnlmain.getObject())),(anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(mostCurrent._gf1._pnlbgd.getObject())));
_initgraph1789();
return "";
}
/**
 * Back calls `_btnesc_click` unless the manager's "keepalive" setting is true. It is consumed
 * either way, so `HandleKeyDelayed` never finishes the activity itself. Volume up and down start
 * and stop capture like `btnflick1`, and every other key returns false for default handling.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
if (mostCurrent._main._manager.GetBoolean("keepalive")==anywheresoftware.b4a.keywords.Common.False) { 
_btnesc_click();
 }
return anywheresoftware.b4a.keywords.Common.True;
 }else if(_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_VOLUME_UP) { 
mostCurrent._btnflick1.setTag((Object)("Running"));
mostCurrent._btnflick1.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (0xf04c))));
mostCurrent._usbsvc._triggerstate = (byte) (1);
return anywheresoftware.b4a.keywords.Common.True;
 }else if(_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_VOLUME_DOWN) { 
mostCurrent._usbsvc._triggerstate = (byte) (0);
mostCurrent._btnflick1.setTag((Object)(""));
mostCurrent._btnflick1.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (0xf04b))));
return anywheresoftware.b4a.keywords.Common.True;
 }else {
return anywheresoftware.b4a.keywords.Common.False;
 }
}
/**
 * Stops the service and all four timers, then restores the settings saved in `_activity_create`,
 * so the rest of the program finds the service as it was before this activity.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
if (_activity_locked) { 
return "";}
anywheresoftware.b4a.keywords.Common.StopService(processBA,"UsbSvc");
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_timer2.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_timer4.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_timer5.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._usbsvc._samplingtime = _samplingtime_old;
mostCurrent._usbsvc._triggernumber = _triggernumber_old;
mostCurrent._usbsvc._bufdimstd = _bufdimstd_old;
mostCurrent._usbsvc._callback = (Object)(_callback_old);
mostCurrent._usbsvc._hsacqmode = _hsacqmode_old;
return "";
}
/**
 * Configures the service for one buffer of `_nsample` values with callback "Flicker" and the
 * trigger idle. It queues the boot command, restarts `_timer5` polling from tick zero and shows a
 * progress dialog that the polling later hides.
 */
public static String  _activity_resume() throws Exception{
anywheresoftware.b4a.phone.Phone.PhoneWakeState _ws = null;
_ws = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
if (_activity_locked) { 
return "";}
if (_keepalive) { 
_ws.KeepAlive(processBA,anywheresoftware.b4a.keywords.Common.True);
 }
mostCurrent._usbsvc._triggernumber = (int) (0);
mostCurrent._usbsvc._bufdimstd = _nsample;
mostCurrent._usbsvc._callback = (Object)("Flicker");
mostCurrent._usbsvc._hsacqmode = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._usbsvc._triggerstate = (byte) (0);
// `CallSubDelayed2` queues `SendMacroCommand` on the service rather than calling it at once.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,(Object)(mostCurrent._usbsvc.getObject()),"SendMacroCommand",(Object)(mostCurrent._usbsvc._cmd_boot));
_timer5_counter = (int) (0);
_timer5.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_dataready = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("SS04U "+mostCurrent._starter._loc._localize("Checking")+"..."));
return "";
}
public static String  _btnesc_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Toggles continuous capture. A "Running" tag sets `triggerstate` 1, which `_timer1_tick` and
 * `_move1_end` re-arm after each buffer. Clearing the tag sets it to 0. The two `Chr` values are
 * the button labels for the two states.
 */
public static String  _btnflick1_click() throws Exception{
if (mostCurrent._btnflick1.getTag().equals((Object)("Running"))) { 
mostCurrent._usbsvc._triggerstate = (byte) (0);
mostCurrent._btnflick1.setTag((Object)(""));
mostCurrent._btnflick1.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (0xf04b))));
 }else {
mostCurrent._btnflick1.setTag((Object)("Running"));
mostCurrent._btnflick1.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (0xf04c))));
mostCurrent._usbsvc._triggerstate = (byte) (1);
 }
return "";
}
/**
 * Switches the main chart between the waveform and the spectrum, then redraws existing data so the
 * view changes without a new capture.
 */
public static String  _btnflick2_click() throws Exception{
if (mostCurrent._btnflick2.getTag().equals((Object)("Time"))) { 
_scanmode = _sm_fft;
mostCurrent._btnflick2.setTag((Object)("Freq"));
mostCurrent._btnflick2.setText(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Time")));
 }else {
_scanmode = _sm_lightwave;
mostCurrent._btnflick2.setTag((Object)("Time"));
mostCurrent._btnflick2.setText(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Frequency")));
 }
_setgraphmode();
if (_dataready) { 
_printdata();}
return "";
}
/**
 * Stops triggering and slides the second-chart form in. `_move1_end` re-arms capture once the
 * slide finishes, if capture was running.
 */
public static String  _btnflick3_click() throws Exception{
mostCurrent._usbsvc._triggerstate = (byte) (0);
mostCurrent._move1._showx(-anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),(long) (0));
return "";
}
/**
 * Called back by the main chart. It refreshes the viewport and replots the current data so labels
 * follow the new scale.
 */
public static String  _chart_refresh() throws Exception{
mostCurrent._chart._refreshviewport();
if (_dataready) { 
_printdata();}
return "";
}
/**
 * Collects local maxima of _samplefreq between bins cmin and cmax (cmax must be a valid index). It
 * stores the strongest one in _fpeak. If no bin qualifies, _fpeak.x is set to -1, and every reader of
 * _fpeak.x checks for -1 before use.
 */
public static anywheresoftware.b4a.objects.collections.List  _findfpeaks(int _cmin,int _cmax) throws Exception{
// Bin indices are stored boxed in a `List`, so readers convert them back with `BA.ObjectToNumber`.
anywheresoftware.b4a.objects.collections.List _peaklist = null;
int _state = 0;
int _i = 0;
double _fpmax = 0;
int _maxx = 0;
_peaklist = new anywheresoftware.b4a.objects.collections.List();
_peaklist.Initialize();
_state = (int) (0);
{
final int step6 = 1;
final int limit6 = _cmax;
// Starting at `cmin`+1 means bin i-1 never falls below `cmin`.
_i = (int) (_cmin+1) ;
for (;_i <= limit6 ;_i = _i + step6 ) {
// State 0 waits for a rise and state 1 waits for the following fall. A fall after a rise makes bin
// i-1 a local maximum, so a plateau is reported at its last bin, and the end bins cmin and cmax are
// never reported.
switch (_state) {
case 0: {
if (_samplefreq[_i]>_samplefreq[_i-1]) { 
_state = (int) (1);}
 break; }
case 1: {
if (_samplefreq[_i]<_samplefreq[_i-1]) { 
// A peak needs its log value at or above `_fpeakthrel` and 20·log10 of its amplitude above
// `_fpeakthabs`. With -25, an amplitude of 0.1 (-20 dB) passes and 0.05 (about -26 dB) fails.
if (_samplefreqlog[_i-1][(int) (0)]>=_fpeakthrel && anywheresoftware.b4a.keywords.Common.Logarithm(_samplefreq[_i-1],10)*20>_fpeakthabs) { 
_peaklist.Add((Object)(_i-1));
 }
_state = (int) (0);
 }
 break; }
}
 }
}
// Strict greater-than with `fpmax` starting at 0 keeps the lowest-frequency bin among equal
// maxima. A list whose amplitudes are all 0 leaves `maxx` at -1.
_fpmax = 0;
_maxx = (int) (-1);
{
final int step21 = 1;
final int limit21 = (int) (_peaklist.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit21 ;_i = _i + step21 ) {
if (_samplefreq[(int) (BA.ObjectToNumber(_peaklist.Get(_i)))]>_fpmax) { 
_fpmax = _samplefreq[(int) (BA.ObjectToNumber(_peaklist.Get(_i)))];
_maxx = (int) (BA.ObjectToNumber(_peaklist.Get(_i)));
 }
 }
}
_fpeak.x = _maxx;
// `_getfpeak` is called even when `maxx` is -1. Readers test `_fpeak.x` before using `xfloat`.
_fpeak.xfloat = _getfpeak(_maxx,_cmin,_cmax);
return _peaklist;
}
/**
 * With the nine bins `idx`±4 inside [`cmin`, `cmax`], it scans k downward from `idx`+4 and stops
 * at the first k whose right-hand sum exceeds its left-hand sum. It returns k plus
 * (right-left)/(s[k]+s[k+1]), times the bin width. Example: 0,0,0,1,4,1,0,0,0 first qualifies at k
 * = `idx`-1, giving `idx`-1+5/5 = `idx`. Otherwise it returns the plain bin frequency.
 */
public static float  _getfpeak(int _idx,int _cmin,int _cmax) throws Exception{
int _imin = 0;
int _imax = 0;
int _k = 0;
int _kk = 0;
double _ap = 0;
double _am = 0;
_imin = (int) (_idx-4);
_imax = (int) (_idx+4);
if ((_imin>=_cmin) && (_imax<=_cmax)) { 
{
final int step3 = -1;
final int limit3 = _imin;
_k = _imax ;
for (;_k >= limit3 ;_k = _k + step3 ) {
_ap = 0;
_am = 0;
{
final int step5 = 1;
final int limit5 = (int) (_k-1);
_kk = _imin ;
for (;_kk <= limit5 ;_kk = _kk + step5 ) {
_am = _am+_samplefreq[_kk];
 }
}
{
final int step8 = 1;
final int limit8 = _imax;
_kk = (int) (_k+1) ;
for (;_kk <= limit8 ;_kk = _kk + step8 ) {
_ap = _ap+_samplefreq[_kk];
 }
}
if (_ap>_am) { 
return (float) ((1*_k+(_ap-_am)/(double)(_samplefreq[_k]+_samplefreq[(int) (_k+1)]))*_fsampling/(double)_nsample);
 }
 }
}
// Reached only when no k in the window has a larger right-hand sum.
return (float) (0);
 }else {
return (float) (_fsampling*_idx/(double)_nsample);
 }
}
/**
 * Weighted sum over the peak list. Each peak's amplitude is divided by `_n`, half the DC term, and
 * weighted by 4000/f below 90 Hz or 1250/f below 1250 Hz. Because the list is ascending, the loop
 * stops at the first peak at or above 1250 Hz. Example: a 100 Hz peak at half of `_n` adds
 * 0.5·12.5 = 6.25.
 */
public static double  _getnm() throws Exception{
double _nm1975 = 0;
double _n = 0;
int _i = 0;
double _fhz = 0;
_nm1975 = 0;
_n = _samplefreq[(int) (0)]/(double)2;
// No peaks means 0, not a division.
if (_fpeakxlist.getSize()==0) { 
return (double) (0);}
{
final int step3 = 1;
final int limit3 = (int) (_fpeakxlist.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
_fhz = (double) (BA.ObjectToNumber(_fpeakxlist.Get(_i))*_fsampling/(double)_nsample);
if (_fhz<90) { 
_nm1975 = _nm1975+(_samplefreq[(int) (BA.ObjectToNumber(_fpeakxlist.Get(_i)))]*4000/(double)_fhz)/(double)_n;
 }else if(_fhz<1250) { 
_nm1975 = _nm1975+(_samplefreq[(int) (BA.ObjectToNumber(_fpeakxlist.Get(_i)))]*1250/(double)_fhz)/(double)_n;
 }else {
break;
 }
 }
}
return _nm1975;
}
/**
 * Each peak from 80 to 2000 Hz contributes ((amplitude/`_n`)/T(f))^3.7, where T(f) = 20·e^(−f/10)
 * + 1/(e^((f−306.6)·−0.00518)+1). The sum is then taken to the power 1/3.7. Example: a single peak
 * at 306.6 Hz has T ≈ 0.5, so an amplitude of 0.25·`_n` yields 0.5.
 */
public static double  _getsvm() throws Exception{
double _sf = 0;
double _n = 0;
int _i = 0;
double _f = 0;
_sf = 0;
_n = _samplefreq[(int) (0)]/(double)2;
// No peaks means 0.
if (_fpeakxlist.getSize()==0) { 
return (double) (0);}
{
final int step4 = 1;
final int limit4 = (int) (_fpeakxlist.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit4 ;_i = _i + step4 ) {
_f = (double) (BA.ObjectToNumber(_fpeakxlist.Get(_i))*_fsampling/(double)_nsample);
// peaks below 80 Hz are skipped, the scan stops above 2000 Hz
if (!(_f<80)) { 
// The list is ascending, so the first peak above 2000 Hz ends the scan.
if (!(_f<=2000)) { 
break;
 }
_sf = _sf+anywheresoftware.b4a.keywords.Common.Power(_samplefreq[(int) (BA.ObjectToNumber(_fpeakxlist.Get(_i)))]/(double)_n/(double)(20*anywheresoftware.b4a.keywords.Common.Power(2.718281828459045,-_f/(double)10)+1/(double)(anywheresoftware.b4a.keywords.Common.Power(2.718281828459045,(_f-306.6)*-0.00518)+1)),3.7);
 }
 }
}
// exponent is 1 / 3.7
return anywheresoftware.b4a.keywords.Common.Power(_sf,0.27027027027027023);
}
/**
 * Tapping the form background slides it out again. `_move1_end` then restores the buttons and the
 * scan mode.
 */
public static String  _gf1_pnlbgclick() throws Exception{
mostCurrent._move1._hidex(-anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),(long) (0));
return "";
}
/**
 * Creates fresh wrappers for every new instance. It runs before `_activity_create`, which loads
 * the "Flicker" layout and configures these objects.
 */
public static String  _globals() throws Exception{
mostCurrent._chart = new com.lansalin.lxmeter.graph();
mostCurrent._chart1789 = new com.lansalin.lxmeter.graph();
mostCurrent._fft1 = new anywheresoftware.b4a.agraham.fft.FFT();
mostCurrent._hbar = new com.lansalin.lxmeter.sliders();
mostCurrent._move1 = new com.lansalin.lxmeter.moveview();
mostCurrent._gf1 = new com.lansalin.lxmeter.genericform();
mostCurrent._pnlflick = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._btnflick1 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnflick2 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnflick3 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnesc = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._pnlbuffer = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlbuffer2 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._labbuffer = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labflick1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labflick2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labflick3 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labflick4 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labflick5 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labflick1b = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labflick2b = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labflick3b = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labflick4b = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labflick5b = new anywheresoftware.b4a.objects.LabelWrapper();
return "";
}
/**
 * The main chart is drawn inside `_pnlflick`. `_setgraphmode` must run after this, before
 * plotting.
 */
public static String  _initgraph() throws Exception{
mostCurrent._chart._initialize(mostCurrent.activityBA,"Flicker","Chart",(int) (1),mostCurrent._pnlflick);
return "";
}
/**
 * The second chart is drawn inside the floating form's inner panel, so it needs `_gf1` initialised
 * first.
 */
public static String  _initgraph1789() throws Exception{
mostCurrent._chart1789._initialize(mostCurrent.activityBA,"Flicker","Chart1789",(int) (2),mostCurrent._gf1._pnlinner);
return "";
}
/**
 * Runs when a slide ends. Hidden: the mode buttons come back and `_scanmode` follows `btnflick2`'s
 * tag. Shown: the IEEE mode is selected, the mode buttons are hidden, and the run and escape
 * buttons are raised above the form. Either way a running capture is re-armed.
 */
public static String  _move1_end() throws Exception{
if (mostCurrent._move1._visible==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._btnflick2.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btnflick3.setVisible(anywheresoftware.b4a.keywords.Common.True);
if (mostCurrent._btnflick2.getTag().equals((Object)("Time"))) { 
_scanmode = _sm_lightwave;
 }else {
_scanmode = _sm_fft;
 }
 }else {
mostCurrent._btnflick1.BringToFront();
mostCurrent._btnesc.BringToFront();
mostCurrent._btnflick2.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btnflick3.setVisible(anywheresoftware.b4a.keywords.Common.False);
_scanmode = _sm_ieee1789;
 }
if (mostCurrent._btnflick1.getTag().equals((Object)("Running"))) { 
mostCurrent._usbsvc._triggerstate = (byte) (1);
 }
return "";
}
/**
 * Redraws the main chart for the waveform or spectrum modes only, because `_sm_ieee1789` matches
 * neither case. It then updates the second chart's target and the value labels, so it can be
 * called again at any time once `_dataready` is set.
 */
public static String  _printdata() throws Exception{
float _labx = 0f;
com.lansalin.lxmeter.graph._tviewport _vfsc = null;
int _k = 0;
int _px = 0;
int _py = 0;
_vfsc = new com.lansalin.lxmeter.graph._tviewport();
switch (BA.switchObjectToInt(_scanmode,_sm_lightwave,_sm_fft)) {
case 0: {
mostCurrent._chart._plotline(_sample,_sample.length);
_vfsc = mostCurrent._chart._getviewport();
// Labels are placed 5% in from the left edge, at 15%, 9% and 3% of the visible height above the
// bottom.
_labx = (float) ((int) (_vfsc.xmin+0.05*(_vfsc.xmax-_vfsc.xmin)));
mostCurrent._chart._updlabinfo(_labx,(float) (_vfsc.ymin+0.15*(_vfsc.ymax-_vfsc.ymin)),(int) (0),"Mean = "+anywheresoftware.b4a.keywords.Common.NumberFormat2(_meanillnorm,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)+" ("+anywheresoftware.b4a.keywords.Common.NumberFormat(_meanill,(int) (0),(int) (0))+" lx)");
mostCurrent._chart._updlabinfo(_labx,(float) (_vfsc.ymin+0.09*(_vfsc.ymax-_vfsc.ymin)),(int) (1),"Min = "+anywheresoftware.b4a.keywords.Common.NumberFormat2(_minillnorm,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False));
mostCurrent._chart._updlabinfo(_labx,(float) (_vfsc.ymin+0.03*(_vfsc.ymax-_vfsc.ymin)),(int) (2),"Max = "+anywheresoftware.b4a.keywords.Common.NumberFormat2(_maxillnorm,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False));
 break; }
case 1: {
mostCurrent._chart._plotline(_samplefreqlog,_samplefreqlog.length);
// Clears the overlay so peak markers from the previous run do not remain.
mostCurrent._chart._cvspnloverlay.DrawColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
if (_fpeak.x>-1) { 
_vfsc = mostCurrent._chart._getviewport();
// Converts the peak's log value back to a percentage, 10^(dB/20)·100. For example, -20 dB shows
// "10.0 %".
mostCurrent._chart._updlabinfo(_fpeak.x,(float) (_samplefreqlog[_fpeak.x][(int) (0)]+(float) (0.06*(_vfsc.ymax-_vfsc.ymin))),(int) (0),anywheresoftware.b4a.keywords.Common.NumberFormat2(anywheresoftware.b4a.keywords.Common.Power(10,_samplefreqlog[_fpeak.x][(int) (0)]/(double)20)*100,(int) (1),(int) (1),(int) (1),anywheresoftware.b4a.keywords.Common.True)+" %");
mostCurrent._chart._updlabinfo(_fpeak.x,(float) (_samplefreqlog[_fpeak.x][(int) (0)]),(int) (1),anywheresoftware.b4a.keywords.Common.NumberFormat2(_fpeak.xfloat,(int) (1),(int) (1),(int) (1),anywheresoftware.b4a.keywords.Common.True)+" Hz");
mostCurrent._chart._updtarget((float) (_fpeak.x),(float) (_samplefreqlog[_fpeak.x][(int) (0)]),anywheresoftware.b4a.keywords.Common.True);
// Markers are drawn on every listed peak only when there are more than two peaks.
if (_fpeakxlist.getSize()>2) { 
{
final int step10 = 1;
final int limit10 = (int) (_fpeakxlist.getSize()-1);
_k = (int) (0) ;
for (;_k <= limit10 ;_k = _k + step10 ) {
_px = (int) (mostCurrent._chart._getxpixfromviewport((float) (BA.ObjectToNumber(_fpeakxlist.Get(_k)))));
_py = (int) (mostCurrent._chart._getypixfromviewport((float) (_samplefreqlog[(int) (BA.ObjectToNumber(_fpeakxlist.Get(_k)))][(int) (0)])));
mostCurrent._chart._cvspnloverlay.DrawCircle((float) (_px),(float) (_py),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)),anywheresoftware.b4a.keywords.Common.Colors.Red,anywheresoftware.b4a.keywords.Common.True,(float) (1));
 }
}
mostCurrent._chart._pnloverlay.Invalidate();
 }
 }else {
// With no qualifying peak, the peak labels and the target marker are hidden.
mostCurrent._chart._labinfo[(int) (0)].setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._chart._labinfo[(int) (1)].setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._chart._updtarget((float) (0),(float) (0),anywheresoftware.b4a.keywords.Common.False);
 }
 break; }
}
if (_fpeak.x>-1) { 
// The second chart's target sits at the peak frequency rounded to whole Hz, at height `_fpercent`.
mostCurrent._chart1789._updtarget((float) (anywheresoftware.b4a.keywords.Common.Round(_fpeak.xfloat)),_fpercent,anywheresoftware.b4a.keywords.Common.True);
 }else {
mostCurrent._chart1789._updtarget((float) (0),(float) (0),anywheresoftware.b4a.keywords.Common.False);
 }
// Below `_lowmeanill` (100 lx, set in `_activity_create`) the figures are blanked. For example, a
// mean of 80 lx leaves the four value labels empty.
if (_meanill<_lowmeanill) { 
mostCurrent._labflick1b.setText(BA.ObjectToCharSequence(""));
mostCurrent._labflick2b.setText(BA.ObjectToCharSequence(""));
mostCurrent._labflick3b.setText(BA.ObjectToCharSequence(""));
mostCurrent._labflick4b.setText(BA.ObjectToCharSequence(""));
 }else {
mostCurrent._labflick1b.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_fpercent,(int) (1),(int) (1),(int) (1),anywheresoftware.b4a.keywords.Common.False)+" %"));
mostCurrent._labflick2b.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_findex,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)));
mostCurrent._labflick3b.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_nm,(int) (1),(int) (1),(int) (1),anywheresoftware.b4a.keywords.Common.False)));
mostCurrent._labflick4b.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_svm,(int) (1),(int) (1),(int) (1),anywheresoftware.b4a.keywords.Common.False)));
 }
if (mostCurrent._info._debugmode) { 
mostCurrent._labflick5.setText(BA.ObjectToCharSequence("(KA) "+BA.NumberToString(mostCurrent._usbsvc._ka)+" ->"));
// Example: `_fpercent` 50 gives log10(150/50)/0.47712 ≈ 1, so the label shows about `_ka`.
mostCurrent._labflick5b.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Round(mostCurrent._usbsvc._ka*anywheresoftware.b4a.keywords.Common.Logarithm((double)(_fpercent+100)/(double)(100-_fpercent),10)/(double)0.47712)));
 }else {
mostCurrent._labflick5.setText(BA.ObjectToCharSequence(""));
mostCurrent._labflick5b.setText(BA.ObjectToCharSequence(""));
 }
return "";
}
/**
 * Runs once per process, before any instance's create. It resets all measurement state, fixes the
 * window and mode constants, and sets `_activity_locked`.
 */
public static String  _process_globals() throws Exception{
_timer1 = new anywheresoftware.b4a.objects.Timer();
_timer2 = new anywheresoftware.b4a.objects.Timer();
_timer4 = new anywheresoftware.b4a.objects.Timer();
_timer5 = new anywheresoftware.b4a.objects.Timer();
_startorientation = "";
_keepalive = false;
_timer5_counter = 0;
_samplingtime_old = 0;
_triggernumber_old = 0;
_bufdimstd_old = 0;
_callback_old = "";
_hsacqmode_old = false;
_freqfsc = new com.lansalin.lxmeter.graph._tviewport();
_timefsc = new com.lansalin.lxmeter.graph._tviewport();
// Zero-length arrays rather than null, so code that reads `.length` before the first capture sees
// 0.
_sample = new double[(int) (0)][];
{
int d0 = _sample.length;
for (int i0 = 0;i0 < d0;i0++) {
_sample[i0] = new double[(int) (0)];
}
}
_nsample = 0;
_samplingtime = 0;
_samplefreq = new double[(int) (0)];
_samplefreqlog = new double[(int) (0)][];
{
int d0 = _samplefreqlog.length;
for (int i0 = 0;i0 < d0;i0++) {
_samplefreqlog[i0] = new double[(int) (0)];
}
}
_maxill = 0;
_minill = 0;
_meanill = 0;
_lowmeanill = 0;
_maxillnorm = 0;
_minillnorm = 0;
_meanillnorm = 0;
_fsampling = 0f;
_fpercent = 0f;
_fpercent1 = 0f;
_fpercent2 = 0f;
_findex = 0f;
_dataready = false;
_fpeak = new com.lansalin.lxmeter.main._tfreq();
_fpeakthrel = 0;
_fpeakthabs = 0;
_fpeakxlist = new anywheresoftware.b4a.objects.collections.List();
_nm = 0f;
_svm = 0f;
_iluxofs = 0;
_fftwin = (byte) 0;
_wm_rect = (byte) (0);
_wm_hann = (byte) (1);
_wm_kaiserb = (byte) (3);
_wm_flattop = (byte) (4);
_scanmode = (byte) 0;
_sm_lightwave = (byte) (0);
_sm_fft = (byte) (1);
_sm_ieee1789 = (byte) (2);
_activity_locked = true;
return "";
}
/**
 * Windows `_sample` with the function chosen by `_fftwin`, transforms it, and stores the
 * amplitudes in `_samplefreq`, replacing the previous spectrum.
 */
public static String  _runfft() throws Exception{
int _n = 0;
double[] _imaginary = null;
double[] _real = null;
double[] _sp = null;
_n = _nsample;
// The real and imaginary parts hold `_nsample`/2 bins, the half spectrum that `_freqfsc.xmax`
// (`_nsample`/2−1) covers.
_imaginary = new double[(int) (_n/(double)2)];
_real = new double[(int) (_n/(double)2)];
// The cases match _wm_hann, _wm_kaiserb and _wm_flattop. Any other value, including
// _wm_rect, uses the rectangular window.
switch (BA.switchObjectToInt(_fftwin,_wm_hann,_wm_flattop,_wm_kaiserb)) {
case 0: {
_sp = mostCurrent._common._hann(mostCurrent.activityBA,_sample);
 break; }
case 1: {
_sp = mostCurrent._common._flattop(mostCurrent.activityBA,_sample);
 break; }
case 2: {
_sp = mostCurrent._common._kaiserb(mostCurrent.activityBA,_sample);
 break; }
default: {
_sp = mostCurrent._common._rec(mostCurrent.activityBA,_sample);
 break; }
}
mostCurrent._fft1.Transform2(_sp,_real,_imaginary);
_samplefreq = mostCurrent._fft1.ToAmplitude(_real,_imaginary);
return "";
}
/**
 * The capture has finished. The error code is not examined, and analysis runs on `_timer1`'s next
 * tick. That timer disables itself, so each completion gives one analysis run.
 */
public static String  _rx_ss04u_completed(int _errorcode) throws Exception{
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _setgraphmode() throws Exception{
// The cases match _sm_lightwave and _sm_fft. _sm_ieee1789 leaves the main chart unchanged.
switch (BA.switchObjectToInt(_scanmode,_sm_lightwave,_sm_fft)) {
case 0: {
mostCurrent._chart._graphpar[(int) (0)].fillColor = anywheresoftware.b4a.keywords.Common.Colors.Transparent;
mostCurrent._chart._graphpar[(int) (0)].strokeColor = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (0),(int) (255),(int) (255));
mostCurrent._chart._autorange = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._chart._autorangehk = (float) (1.2);
mostCurrent._chart._autorangeho = (float) (0);
mostCurrent._chart._autorangehmin = (float) (-1E10);
mostCurrent._chart._autorangelk = (float) (0);
mostCurrent._chart._autorangelo = (float) (0);
// Scale factor from sample index to milliseconds. At 125000 Hz it is 0.008 ms per sample.
mostCurrent._chart._labscalex.k = (float) (1000/(double)_fsampling);
mostCurrent._chart._labscalex.logaritm = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._chart._labscalex.ndec = (int) (1);
mostCurrent._chart._labscalex.nmax = (int) (3);
mostCurrent._chart._labscalex.unitStr = "[ms]";
mostCurrent._chart._labscaley.unitStr = "[lx]";
mostCurrent._chart._graphpar[(int) (0)].mode = (int) (0);
mostCurrent._chart._graphpar[(int) (0)].undersamp = (int) (3);
mostCurrent._chart._barviewx.strokeColor = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (128),(int) (0),(int) (192),(int) (192));
mostCurrent._chart._barviewx.strokeWidth = (float) (3);
mostCurrent._chart._grid.mode = (int) (0);
mostCurrent._chart._labinfo[(int) (0)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (64),(int) (210),(int) (210)));
mostCurrent._chart._labinfo[(int) (0)].setWidth(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (300)));
mostCurrent._chart._labinfo[(int) (0)].setTag((Object)(new int[]{-1,(int) (0)}));
mostCurrent._chart._labinfo[(int) (1)].setWidth(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (300)));
mostCurrent._chart._labinfo[(int) (1)].setTag((Object)(new int[]{-1,(int) (0)}));
mostCurrent._chart._labinfo[(int) (2)].setWidth(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (300)));
mostCurrent._chart._labinfo[(int) (2)].setTag((Object)(new int[]{-1,(int) (0)}));
mostCurrent._chart._setupgraph(_timefsc.xmin,_timefsc.xmax,_timefsc.ymin,_timefsc.ymax,mostCurrent._starter._loc._localize("FlickerIll").toUpperCase());
mostCurrent._chart._setviewport(_timefsc.xmin,_timefsc.xmax,_timefsc.ymin,_timefsc.ymax);
 break; }
case 1: {
mostCurrent._chart._graphpar[(int) (0)].fillColor0 = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (192),(int) (128),(int) (96),(int) (0));
mostCurrent._chart._graphpar[(int) (0)].fillColor = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (192),(int) (255),(int) (255),(int) (0));
mostCurrent._chart._graphpar[(int) (0)].strokeColor = anywheresoftware.b4a.keywords.Common.Colors.Yellow;
mostCurrent._chart._autorange = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._chart._autorangehk = (float) (1);
mostCurrent._chart._autorangeho = (float) (15);
mostCurrent._chart._autorangehmin = (float) (6);
mostCurrent._chart._autorangelk = (float) (0);
mostCurrent._chart._autorangelo = _freqfsc.ymin;
mostCurrent._chart._labscalex.logaritm = anywheresoftware.b4a.keywords.Common.True;
// Scale factor from bin to Hz. For example, 125000/131072 ≈ 0.954 Hz per bin.
mostCurrent._chart._labscalex.k = (float) (_fsampling/(double)_nsample);
mostCurrent._chart._labscalex.unitStr = "[Hz]";
mostCurrent._chart._labscaley.unitStr = "[dB]";
mostCurrent._chart._graphpar[(int) (0)].mode = (int) (1);
mostCurrent._chart._graphpar[(int) (0)].undersamp = (int) (0);
mostCurrent._chart._barviewx.strokeColor = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (128),(int) (192),(int) (192),(int) (0));
mostCurrent._chart._barviewx.strokeWidth = (float) (3);
mostCurrent._chart._grid.mode = (int) (0);
mostCurrent._chart._labinfo[(int) (0)].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (64),(int) (210),(int) (210)));
mostCurrent._chart._labinfo[(int) (0)].setWidth(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)));
mostCurrent._chart._labinfo[(int) (0)].setTag((Object)(new int[]{(int) (0),(int) (0)}));
mostCurrent._chart._labinfo[(int) (1)].setWidth(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)));
mostCurrent._chart._labinfo[(int) (1)].setTag((Object)(new int[]{(int) (0),(int) (0)}));
mostCurrent._chart._labinfo[(int) (2)].setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._chart._setupgraph(_freqfsc.xmin,_freqfsc.xmax,_freqfsc.ymin,_freqfsc.ymax,"FFT");
mostCurrent._chart._setviewport(_freqfsc.xmin,_freqfsc.xmax,_freqfsc.ymin,_freqfsc.ymax);
 break; }
}
return "";
}
/**
 * Sets colours and log axes from 1 to 3000 Hz and 0.1 to 100 %, then plots two limit curves
 * sampled at each whole Hz. At 100 Hz, for example, the columns are 8 % and 3.33 %. From 1250 Hz
 * the first column is fixed at 100. Row 0 stays at zero.
 */
public static String  _setgraphmode1789() throws Exception{
int _k = 0;
double[][] _xy = null;
mostCurrent._chart1789._graphpar[(int) (0)].strokeColor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (192),(int) (160),(int) (0));
mostCurrent._chart1789._graphpar[(int) (0)].fillColor0 = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (64),(int) (192),(int) (160),(int) (0));
mostCurrent._chart1789._graphpar[(int) (0)].fillColor = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (64),(int) (192),(int) (160),(int) (0));
mostCurrent._chart1789._graphpar[(int) (1)].strokeColor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (128),(int) (32));
mostCurrent._chart1789._graphpar[(int) (1)].fillColor = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (64),(int) (0),(int) (128),(int) (32));
mostCurrent._chart1789._graphpar[(int) (1)].fillColor0 = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (64),(int) (0),(int) (128),(int) (32));
mostCurrent._chart1789._labscalex.textcolor = anywheresoftware.b4a.keywords.Common.Colors.Black;
mostCurrent._chart1789._labscalex.logaritm = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._chart1789._labscalex.unitStr = "[Hz]";
mostCurrent._chart1789._labscaley.ndec = (int) (1);
mostCurrent._chart1789._labscaley.textcolor = anywheresoftware.b4a.keywords.Common.Colors.Black;
mostCurrent._chart1789._labscaley.logaritm = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._chart1789._labscaley.unitStr = "[%]";
mostCurrent._chart1789._titlegraph.textcolor = anywheresoftware.b4a.keywords.Common.Colors.Black;
mostCurrent._chart1789._setupgraph(1,3000,(float) (0.1),(float) (100),mostCurrent._starter._loc._localize("IEEEdiag"));
mostCurrent._chart1789._setviewport(1,3000,(float) (0.1),(float) (100));
_xy = new double[(int) (3000+1)][];
{
int d0 = _xy.length;
int d1 = (int) (2);
for (int i0 = 0;i0 < d0;i0++) {
_xy[i0] = new double[d1];
}
}
{
final int step7 = 1;
final int limit7 = (int) (3000);
_k = (int) (1) ;
for (;_k <= limit7 ;_k = _k + step7 ) {
if (_k<8) { 
_xy[_k][(int) (0)] = 0.2;
_xy[_k][(int) (1)] = 1/(double)10;
 }else if(_k<90) { 
_xy[_k][(int) (0)] = _k*0.025;
_xy[_k][(int) (1)] = _k*0.01;
 }else if(_k<1250) { 
_xy[_k][(int) (0)] = _k*0.08;
_xy[_k][(int) (1)] = _k*0.0333;
 }else {
_xy[_k][(int) (0)] = 100;
_xy[_k][(int) (1)] = _k*0.0333;
 }
 }
}
mostCurrent._chart1789._plotline(_xy,_xy.length);
return "";
}
/**
 * Disables itself so it runs once per completion. It copies the service buffer minus `_iluxofs`
 * into `_sample`, computes the min, max, mean, percentage and index, runs the FFT and the peak
 * search, derives `_nm`, `_svm` and `_fpercent`, redraws, and re-arms capture when running.
 */
public static String  _timer1_tick() throws Exception{
int _k = 0;
double _ill = 0;
double _areaabove = 0;
int _j = 0;
double _dev = 0;
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_sample = new double[_nsample][];
{
int d0 = _sample.length;
for (int i0 = 0;i0 < d0;i0++) {
_sample[i0] = new double[(int) (1)];
}
}
_maxill = 0;
// Starts at the time viewport's top value, 3000000, so any real sample lowers it.
_minill = 3000000;
_meanill = 0;
{
final int step3 = 1;
final int limit3 = (int) (_sample.length-1);
_k = (int) (0) ;
for (;_k <= limit3 ;_k = _k + step3 ) {
_ill = mostCurrent._usbsvc._flashbuf[_k]-_iluxofs;
if (_ill>_maxill) { 
_maxill = _ill;}
if (_ill<_minill) { 
_minill = _ill;}
_sample[_k][(int) (0)] = _ill;
_meanill = _meanill+_ill;
 }
}
_meanill = _meanill/(double)_sample.length;
_areaabove = 0;
{
final int step15 = 1;
final int limit15 = (int) (_sample.length-1);
_j = (int) (0) ;
for (;_j <= limit15 ;_j = _j + step15 ) {
// A second pass is needed because the deviation uses the mean, which is known only after the first
// loop.
_dev = mostCurrent._usbsvc._flashbuf[_j]-_iluxofs-_meanill;
if (_dev>0) { 
_areaabove = _areaabove+_dev;}
 }
}
if (_maxill>0) { 
_maxillnorm = 1;
_meanillnorm = _meanill/(double)_maxill;
_minillnorm = _minill/(double)_maxill;
// Example: max 600 lx and min 400 lx give 100 × 200 / 1000 = 20 %. The max > 0 guard keeps the
// normalised values above from dividing by zero.
_fpercent1 = (float) (100*(_maxill-_minill)/(double)(_maxill+_minill));
// Example: 50000 lx of area above a 500 lx mean over 1000 samples gives 0.1.
_findex = (float) (_areaabove/(double)_meanill/(double)_sample.length);
 }else {
_maxillnorm = 0;
_meanillnorm = 0;
_minillnorm = 0;
_fpercent1 = (float) (0);
_findex = (float) (0);
 }
_runfft();
// The log reference is held at 0.1 or more, so a zero or negative mean does not reach the log.
_samplefreqlog = mostCurrent._common._logamp(mostCurrent.activityBA,_samplefreq,anywheresoftware.b4a.keywords.Common.Max(_meanill,0.1));
// The peak search runs from the first displayed bin up to the bin for 3000 Hz. For example,
// floor(3000·131072/125000) = 3145.
_fpeakxlist = _findfpeaks(_freqfsc.xmin,(int) (anywheresoftware.b4a.keywords.Common.Floor(3000*_nsample/(double)_fsampling)));
_nm = (float) (_getnm());
_svm = (float) (_getsvm());
// `x` > 0 excludes the -1 "no peak" case. For example, a peak amplitude one tenth of the DC term
// gives 20 %.
if (_fpeak.x>0) { 
_fpercent2 = (float) (200*_samplefreq[_fpeak.x]/(double)_samplefreq[(int) (0)]);}
else {
_fpercent2 = (float) (0);
}
_fpercent = (float) (anywheresoftware.b4a.keywords.Common.Min(_fpercent1,_fpercent2));
_dataready = anywheresoftware.b4a.keywords.Common.True;
_printdata();
// Continuous mode requests the next buffer only after this one has been analysed and drawn.
if (mostCurrent._btnflick1.getTag().equals((Object)("Running"))) { 
mostCurrent._usbsvc._triggerstate = (byte) (1);
 }
return "";
}
/**
 * Updates the bar only while `triggerstate` is 3. For example, 65536 of 131072 samples shows 500
 * of 1000.
 */
public static String  _timer2_tick() throws Exception{
if (mostCurrent._usbsvc._triggerstate==3) { 
mostCurrent._hbar._setvalue((int) (1000*mostCurrent._usbsvc._samplescounter/(double)mostCurrent._usbsvc._bufdimstd));
 }
return "";
}
/**
 * A 500 ms watchdog started after the device became ready. Once the service stops running, it
 * stops itself, shows a warning, and finishes the activity when the box is closed.
 */
public static void  _timer4_tick() throws Exception{
ResumableSub_Timer4_Tick rsub = new ResumableSub_Timer4_Tick(null);
rsub.resume(processBA, null);
}
/**
 * A resumable state machine: `state` picks the next step, and `WaitFor` returns early and is
 * re-entered with the message-box result in a later state. State -1 ends it.
 */
public static class ResumableSub_Timer4_Tick extends BA.ResumableSub {
public ResumableSub_Timer4_Tick(com.lansalin.lxmeter.flicker parent) {
this.parent = parent;
}
com.lansalin.lxmeter.flicker parent;
int _result_int = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 4;
// `IsPaused` true for the service means it is no longer running.
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._usbsvc.getObject())) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
_timer4.setEnabled(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("SS04U_err2")),BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Warning")),processBA);
// Returns here. When "msgbox_result" fires, `resume` is called again with the result and continues
// in state 5.
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 5;
return;
case 5:
this.state = 4;
_result_int = (int) (result[0]);
mostCurrent._activity.Finish();
break;

case 4:
this.state = -1;
break;

            }
        }
    }
}
/**
 * Each second increments `_timer5_counter`. Tick 1 reports a missing device or starts the
 * service-side initialisation. Ticks 2 and 3 wait for the ready flag. Tick 4 and later give up
 * with a warning. For example, a device ready by tick 2 starts capture then.
 */
public static void  _timer5_tick() throws Exception{
ResumableSub_Timer5_Tick rsub = new ResumableSub_Timer5_Tick(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_Timer5_Tick extends BA.ResumableSub {
public ResumableSub_Timer5_Tick(com.lansalin.lxmeter.flicker parent) {
this.parent = parent;
}
com.lansalin.lxmeter.flicker parent;
int _result_int = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_timer5_counter = (int) (_timer5_counter+1);
break;

case 1:
// Counter 1 goes to the device check, 4 or more to the timeout, and 2 or 3 to the ready check.
this.state = 28;
if (_timer5_counter==1) { 
this.state = 3;
}else if(_timer5_counter>=4) { 
this.state = 21;
}else {
this.state = 23;
}
break;

case 3:
this.state = 4;
break;

case 4:
this.state = 19;
// With the device not found, polling stops, the dialog closes, and the activity finishes after the
// user dismisses the warning.
if (mostCurrent._usbsvc._error==mostCurrent._usbsvc._err_usb_not_found) { 
this.state = 6;
}else {
this.state = 8;
}
break;

case 6:
this.state = 19;
_timer5.setEnabled(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("SS04U_err1")),BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Warning")),processBA);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 29;
return;
case 29:
this.state = 19;
_result_int = (int) (result[0]);
mostCurrent._activity.Finish();
break;

case 8:
this.state = 9;
break;

case 9:
this.state = 18;
// Initialisation is requested only while the service is running. Otherwise tick 1 passes without
// it.
if (!anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._usbsvc.getObject())) { 
this.state = 11;
}
break;

case 11:
this.state = 12;
break;

case 12:
this.state = 17;
// When the sensor's `lscreen` flag is set, the factor is read from the manager key "klscreen"
// through `common._getfloatfrommanager`. Otherwise it is 1.0.
if (mostCurrent._main._sensor.lscreen) { 
this.state = 14;
}else {
this.state = 16;
}
break;

case 14:
this.state = 17;
mostCurrent._usbsvc._klscreen = mostCurrent._common._getfloatfrommanager(mostCurrent.activityBA,mostCurrent._main._manager,"klscreen",2,1.2F,0.5F,2.0F);
break;

case 16:
this.state = 17;
mostCurrent._usbsvc._klscreen = 1.0F;
break;

case 17:
this.state = 18;
// `CallSubNew2` calls `InitKAKB` on the service immediately. Its result is not used.
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._usbsvc.getObject()),"InitKAKB",(Object)(anywheresoftware.b4a.keywords.Common.True));
break;

case 18:
this.state = 19;
break;

case 19:
this.state = 28;
break;

case 21:
this.state = 28;
// Reached on the fourth tick without the ready flag. The flow is the same as the not-found branch,
// but with the second warning text.
_timer5.setEnabled(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("SS04U_err2")),BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Warning")),processBA);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 30;
return;
case 30:
this.state = 28;
_result_int = (int) (result[0]);
mostCurrent._activity.Finish();
break;

case 23:
this.state = 24;
break;

case 24:
this.state = 27;
if (mostCurrent._usbsvc._flag_ss04ukakbready) { 
this.state = 26;
}
break;

case 26:
// On readiness, polling stops and the watchdog starts. The flag and sample counter are cleared
// before `triggerstate` 1 requests the first buffer, and both charts are set up so the first
// result can be drawn.
this.state = 27;
_timer5.setEnabled(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
_timer4.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._usbsvc._flag_ss04ukakbready = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._usbsvc._samplescounter = (int) (0);
mostCurrent._usbsvc._triggerstate = (byte) (1);
_timer2.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_setgraphmode();
_setgraphmode1789();
break;

case 27:
this.state = 28;
break;

case 28:
this.state = -1;
break;

            }
        }
    }
}
// target of the Wait For Msgbox_Result calls
public static void  _msgbox_result(int _result) throws Exception{
}
}
