/*
 * Shows a buffer of samples as one or more line graphs in a full-screen Android activity. The user
 * can drag two vertical cursors, type the x range, toggle auto-range and sample points, zoom, and
 * save a screenshot, a semicolon-separated data file, or both. Other modules pass input through
 * the static fields (`_buf`, `_datatype`, `_ymin`, `_screenshot` and the rest) before starting the
 * activity. `_process_globals` gives them defaults, and `_globals` creates fresh view wrappers for
 * each instance. Android lifecycle callbacks are turned into events such as "activity_create", and
 * those events reach the static `_`-prefixed subs, which reach the views through `mostCurrent`.
 * Saving runs from the popup-menu click subs through message boxes into two timers: `_timer4`
 * captures the screen, then `_timer5` writes the data in blocks across several ticks.
 */
package com.lansalin.lxmeter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.audio.Beeper;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

import de.amberhome.quickaction.ActionItem;
import de.amberhome.quickaction.ICSMenu;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Only one instance is meant to be live: `mostCurrent` points at it, and the static subs act on
 * that instance's views. Event routing goes through `processBA` (one per process) and through
 * `activityBA` (one per instance, built after the first layout).
 */
public class graphviewer extends Activity implements B4AActivity{
	/**
	 * Set in `onCreate` and `onResume`. Cleared in `onPause` unless `dontPause` is set. Any static
	 * sub that touches views dereferences it, so those subs must run while an instance is current.
	 */
	public static graphviewer mostCurrent;
	/**
	 * Built by the first `onCreate` in the process on the application context, not on the
	 * activity. Later instances reuse it.
	 */
	public static BA processBA;
	/**
	 * Reset to false in every `onCreate`. Set by `WaitForLayout` once the layout has a non-zero
	 * width, so `afterFirstLayout` runs once per instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed as `_firsttime` to `activity_create`. It is true only until the first
	 * `afterFirstLayout` in the process completes, so the timers are initialised once per process.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that paused without finishing. A later `onCreate` finishes
     * that older instance if it is still alive and is not the new one.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, `onPause` still raises `activity_pause`, but it neither marks the activity paused
     * nor clears `mostCurrent`.
     */
    public static boolean dontPause;
    BA activityBA;
    ActivityWrapper _activity;
    /**
     * Created lazily by `addMenuItem`. It stays null when no items are added, and then
     * `onCreateOptionsMenu` returns false.
     */
    ArrayList<B4AMenuItem> menuItems;

	/**
	 * Save settings. `dir`, `fnamedata`, `fnameimg`, `headerdata`, `quality`, `xndec` and `yndec`
	 * are set by callers. `_pmy_click` splits the names into prefix and extension, and the save
	 * sub joins them again into the `*tmp` names that the timers write.
	 */
	public static class _tscreenshot{
		public boolean IsInitialized;
		public String dir;
		public String fnamedata;
		public String prefixdata;
		public String extdata;
		public String headerdata;
		public String fnamedatatmp;
		public String fnameimg;
		public String prefiximg;
		public String extimg;
		public String fnameimgtmp;
		public int quality;
		public int xndec;
		public int yndec;
		/**
		 * Empty names matter: an empty `fnamedata` or `fnameimg` hides the matching save entries
		 * in `_initpmy` and `_initpmysave`, and an empty `fnameimgtmp` makes `_timer4_tick` skip
		 * the image.
		 */
		public void Initialize() {
			IsInitialized = true;
			dir = "";
			fnamedata = "";
			prefixdata = "";
			extdata = "";
			headerdata = "";
			fnamedatatmp = "";
			fnameimg = "";
			prefiximg = "";
			extimg = "";
			fnameimgtmp = "";
			quality = 0;
			xndec = 0;
			yndec = 0;
		}
 @Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
        // Runs only on the first creation in the process. It also loads the subs of this class and
        // records the display density used for scaling.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "com.lansalin.lxmeter", "com.lansalin.lxmeter.graphviewer");
            processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(this.getApplicationContext().getResources().getDisplayMetrics().density);

        }
        else if (previousOne != null) {
			// If an older instance that paused without finishing is still alive, it is finished so
			// two graph viewers do not coexist.
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (graphviewer).");
				p.finish();
			}
		}
        // Stays marked paused until `afterFirstLayout` has raised `activity_create` and is about
        // to raise `activity_resume`.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// Window features and fullscreen flags must be set before `setContentView`; Android
		// rejects feature requests made after content is added.
		if (!includeTitle) {
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		// Drops the reference to any earlier `activityBA`, so nothing uses a stale one before
		// `afterFirstLayout` publishes the new one.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // `wl` is handed to the starter helper. When it returns true, the layout poll is also
        // posted here after 5 ms.
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has been measured. It then fixes the layout params to
	 * the measured size and calls `afterFirstLayout`.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			// Guards against a second posted copy running after the first one already finished the
			// setup.
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			// Width 0 means Android has not laid out the view yet, so the poll is rescheduled
			// rather than building views at size zero.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the per-instance `activityBA` and the activity wrapper, runs the process globals,
	 * then this activity's globals. It then raises `activity_create` and `activity_resume`, in
	 * that order.
	 */
	private void afterFirstLayout() {
        // An instance replaced before its layout finished does nothing here.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.lansalin.lxmeter", "com.lansalin.lxmeter.graphviewer");
        
        
		processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
		// Restarts view id numbering before the layout and code add views.
		ViewWrapper.lastId = 0;
		_activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode the create event also carries the runtime objects, and the activity
        // wrapper is reinitialised for the shell.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.lansalin.lxmeter.graphviewer", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Order matters: process globals come first, then the "globals" event that runs `_globals`
        // and creates the wrappers that `_activity_create` fills.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (graphviewer) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// `activity_create` may have started another instance or made this one non-current; if so,
		// the resume step is skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (graphviewer) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Uses reflection because `invalidateOptionsMenu` exists only from API 11. It makes
        // Android rebuild the options menu from `menuItems`.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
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
	/**
	 * Turns each `B4AMenuItem` into an Android `MenuItem` with its title and icon. Items marked
	 * `addToBar` get show-as-action value 1 (`SHOW_AS_ACTION_IF_ROOM`). Each item's click raises
	 * "<eventName>_click" in lower case.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action-bar home button is enabled only when an `activity_actionbarhomeclick` sub
            // exists. Reflection keeps this working on API levels without an `ActionBar`.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
       
        // A hook that returns true takes over menu creation completely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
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
 public boolean onOptionsItemSelected(MenuItem item) {
    // The home button raises its own event. Any other item falls through to the platform, because
    // the listeners attached in `onCreateOptionsMenu` have already handled those.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(Menu menu) {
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
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The focus event is raised only when its sub exists, so there are no empty dispatches.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises the click event with the item title as the sender and always consumes the click.
	 */
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return graphviewer.class;
	}
    /**
     * Null until the first key event, then caches whether the key subs exist, so the lookup runs
     * once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	/**
	 * Hooks come first. With an `activity_keypress` sub, Back on API 18 and above is deferred to a
	 * handler post and consumed at once. Other keys are handled synchronously. Without the sub,
	 * the default handling runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            HandleKeyDelayed hk;
            if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
                hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
                hk = new HandleKeyDelayed();
                if (hk.runDirectly(keyCode))
                    return true;
            }
		}
		return super.onKeyDown(keyCode, event);
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A null or true result from `activity_keypress` consumes the key. False on Back finishes
		 * the activity. False on any other key returns false, so `onKeyDown` passes it to the
		 * platform.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res = (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true)
				return true;
			else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
		}
	}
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
		// Replaces the stored intent, so later `getIntent` calls see the newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (graphviewer) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (graphviewer) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // A paused instance that is not finishing is remembered, so a new `onCreate` can finish
        // it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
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
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
    }
    /**
     * Holds the instance weakly. It fires `activity_resume` only if that instance is still the
     * current one when the post runs.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity; 
        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }
        public void run() {
            graphviewer current = mostCurrent;
            if (current == null || current != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (graphviewer) Resume **");
            if (current != mostCurrent)
                return;
            processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
        }
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
		// The pending result is handed over first. The hook then receives only the request and
		// result codes, not the data intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Raises one `activity_permissionresult` per permission. Grant code 0 is `PERMISSION_GRANTED`,
     * so the second argument is true exactly when the permission was granted.
     */
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }
    public static void initializeProcessGlobals() {
        try {
            // Runs the process globals of the package's "main" class by reflection. Any failure
            // becomes an unchecked exception that aborts creation.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

public Common __c = null;
public Beeper _bpr = null;
public File.TextWriterWrapper _outfile = null;
public static Timer _timer4 = null;
public static Timer _timer5 = null;
/**
 * `_process_globals` sets this to true, so the opener must clear it before starting the activity;
 * otherwise `_activity_create` finishes at once.
 */
public static boolean _activity_locked = false;
/**
 * When true, `_activity_resume` asks to keep the screen awake and `_activity_pause` releases it.
 */
public static boolean _keepalive = false;
public inputdataasync _kb = null;
/**
 * Rows are sample indices (x) and columns are graphs. Cursor values, the target marker and the
 * data file read only column 0.
 */
public static double[][] _buf = null;
public static String _title = "";
public static String _titlegraphtoken = "";
public static int _ngraphs = 0;
public static int[] _graphcolor = null;
public static int _sample_deltaxgrid = 0;
/**
 * 1: two graphs with fixed colours. 2: one graph with fixed colours. 3: `_ngraphs` graphs coloured
 * from `_graphcolor`. Any other value: one graph styled by the three `*settings` fields, with the
 * target and info label shown only for 4.
 */
public static int _datatype = 0;
/**
 * Used only in the default `_datatype` branch. The object itself is installed in the chart, so
 * chart edits change this field too.
 */
public static graph._tgraphpar _graphparsettings = null;
public static graph._tgraphpar _barviewxsettings = null;
public static graph._tfont _labscalexsettings = null;
/**
 * Cursor positions in sample-index units (they can be fractional). The `*start` values seed each
 * create, and `_vmcurs1` and `_vmcurs2` hold the interpolated graph-0 values at the cursors.
 */
public static float _vcurs1start = 0f;
public static float _vcurs2start = 0f;
/**
 * Cursor position at the start of a drag, clamped to the viewport. The drag offset is added to it.
 */
public static float _vcurs_ref = 0f;
public static float _vcurs1 = 0f;
public static float _vcurs2 = 0f;
public static float _vmcurs1 = 0f;
public static float _vmcurs2 = 0f;
/**
 * Toggled by tapping the legend. The two cursor legends then show X (scaled time) instead of Y.
 */
public static boolean _showx = false;
/**
 * Decides whether cursors exist at all. `_chart._vcursorsenable` is the separate show/hide state
 * switched from the menu.
 */
public static boolean _vcursorsenabled = false;
/**
 * Point colour to restore for `_datatype` 4 when samples are shown again, saved before it can be
 * overwritten.
 */
public static int _pointcolorref = 0;
public static float _ymin = 0f;
/**
 * Besides the initial y range, `_ymax` defines the out-of-range marker returned by
 * `_getsignalinterp` (twice `_ymax`).
 */
public static float _ymax = 0f;
public static int _xmin = 0;
/**
 * Requested initial viewport in sample indices. An `_xmax` of 1 or less means the whole buffer.
 */
public static int _xmax = 0;
public static String _xunit = "";
public static String _yunit = "";
/**
 * Sample index marked with a target, or -1 for none. The target's y is taken from
 * `_buf[_xtarget][0]`.
 */
public static int _xtarget = 0;
public static int _xlabel0 = 0;
public static float _ylabel0 = 0f;
public static String _labinfo0 = "";
/**
 * Shown in a label to the right of the bottom button. Text containing a newline uses a smaller
 * font.
 */
public static String _labinfobottom = "";
/**
 * Copied to the chart only for `_datatype` 3, and only when positive.
 */
public static float _deltaymin = 0f;
public static boolean _autorange = false;
public static boolean _nosamplepoints = false;
public static boolean _updateparreq = false;
public static int _ndecscaley = 0;
/**
 * Channel and vibration settings passed with a duration of 100 to `common._buzz` on taps.
 */
public static int _beepchannel = 0;
public static int _beepvibro = 0;
/**
 * Empty selects "Both" orientations.
 */
public static String _startorientation = "";
public PanelWrapper _pnltitle = null;
/**
 * Anchor view for the popup menus, even though the title panel is hidden in create.
 */
public PanelWrapper _pnltitleicon = null;
public PanelWrapper _pnltable = null;
public graph _chart = null;
public ICSMenu _menx = null;
public ICSMenu _meny = null;
public ICSMenu _menysave = null;
public PanelWrapper _pnlbot = null;
public ButtonWrapper _btnbot = null;
public LabelWrapper _labbot = null;
public PanelWrapper _pnlchart = null;
/**
 * A 1x1 dip panel moved to each x-range touch.
 */
public PanelWrapper _pnltouchx = null;
public static _tscreenshot _screenshot = null;
/**
 * Offset, relative to the viewport's `xmin`, of the next data block to write. 0 tells
 * `_timer5_tick` to open the file and write the header first.
 */
public static int _currentindex = 0;
/**
 * Set when image and data are saved together. `_timer4_tick` clears it and starts the data timer.
 */
public static boolean _flag_saveall = false;
public httputils2service _httputils2service = null;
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
public com.lansalin.lxmeter.gpss _gpss = null;
public com.lansalin.lxmeter.jack _jack = null;
public com.lansalin.lxmeter.notes _notes = null;
public com.lansalin.lxmeter.usbsvc _usbsvc = null;
public static String  _activity_create(boolean _firstTime) throws Exception{
int _ncol = 0;
int _i = 0;
// The timers and the `_screenshot` settings are set up once per process. The timers tick every 100
// ms. A caller that already initialised `_screenshot` keeps its settings.
if (_firstTime) { 
_timer4.Initialize(processBA,"Timer4",(long) (100));
_timer5.Initialize(processBA,"Timer5",(long) (100));
if (Common.Not(_screenshot.IsInitialized)) { 
_screenshot.Initialize();};
 };
// Finishes without building any view; every later step would use the unloaded layout.
if (_activity_locked) { 
mostCurrent._activity.Finish();
if (true) return "";
 };
if ((_startorientation).equals("") == false) { 
common._setscreenorientation(mostCurrent.activityBA,_startorientation);
 }else {
common._setscreenorientation(mostCurrent.activityBA,"Both");
 };
// Loads the "viewer" layout, which binds the panels and the button the rest of this sub uses.
mostCurrent._activity.LoadLayout("viewer",mostCurrent.activityBA);
if ((_labinfobottom).equals("") == false) { 
mostCurrent._labbot.Initialize(mostCurrent.activityBA,"");
_ncol = 0;
// The label fills the rest of the bottom panel to the right of the button. Example: button left
// 10, width 100, panel width 400 → label at x=110 with width 290.
_ncol = (int) (mostCurrent._btnbot.getLeft()+mostCurrent._btnbot.getWidth());
mostCurrent._pnlbot.AddView((android.view.View)(mostCurrent._labbot.getObject()),_ncol,(int) (0),(int) (mostCurrent._pnlbot.getWidth()-_ncol),mostCurrent._pnlbot.getHeight());
mostCurrent._labbot.setGravity(Bit.Or(Gravity.CENTER_HORIZONTAL,Gravity.CENTER_VERTICAL));
mostCurrent._labbot.setTextSize(mostCurrent._btnbot.getTextSize());
mostCurrent._labbot.setText(BA.ObjectToCharSequence(_labinfobottom));
// Multi-line text uses the button's text size divided by 1.5; for example 18 becomes 12.
if (_labinfobottom.indexOf("\n")>-1) { 
mostCurrent._labbot.setTextSize((float) (mostCurrent._btnbot.getTextSize()/(double)1.5));};
 };
mostCurrent._pnltitle.setVisible(Common.False);
_ncol = 0;
// the table takes over the space of the hidden title bar
_ncol = mostCurrent._pnltable.getTop();
mostCurrent._pnltable.setTop((int) (0));
mostCurrent._pnltable.setHeight((int) (mostCurrent._pnltable.getHeight()+_ncol));
// The event prefix "pnlChart" routes this panel's touches to `_pnlchart_touch`. The panel spans
// the full current width and the enlarged table height.
mostCurrent._pnlchart.Initialize(mostCurrent.activityBA,"pnlChart");
mostCurrent._pnltable.AddView((android.view.View)(mostCurrent._pnlchart.getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),mostCurrent._pnltable.getHeight());
if (_datatype==1) { 
// Two graphs with fixed colours. Graph 0 is yellow and graph 1 is green, and each has two fill
// shades.
mostCurrent._chart._initialize(mostCurrent.activityBA,"GraphViewer","Chart",(int) (2),mostCurrent._pnlchart);
mostCurrent._chart._graphpar[(int) (0)].pointColor = Colors.ARGB((int) (255),(int) (255),(int) (255),(int) (0));
mostCurrent._chart._graphpar[(int) (0)].strokeColor = Colors.ARGB((int) (255),(int) (255),(int) (255),(int) (0));
mostCurrent._chart._graphpar[(int) (0)].fillColor0 = Colors.ARGB((int) (192),(int) (64),(int) (64),(int) (0));
mostCurrent._chart._graphpar[(int) (0)].fillColor = Colors.ARGB((int) (192),(int) (192),(int) (192),(int) (0));
mostCurrent._chart._barviewx.bgColor = Colors.ARGB((int) (128),(int) (128),(int) (128),(int) (128));
mostCurrent._chart._barviewx.strokeColor = Colors.ARGB((int) (128),(int) (128),(int) (192),(int) (0));
mostCurrent._chart._graphpar[(int) (1)].pointColor = Colors.ARGB((int) (255),(int) (0),(int) (255),(int) (0));
mostCurrent._chart._graphpar[(int) (1)].strokeColor = Colors.ARGB((int) (255),(int) (0),(int) (255),(int) (0));
mostCurrent._chart._graphpar[(int) (1)].fillColor0 = Colors.ARGB((int) (192),(int) (0),(int) (64),(int) (0));
mostCurrent._chart._graphpar[(int) (1)].fillColor = Colors.ARGB((int) (192),(int) (0),(int) (192),(int) (0));
 }else if(_datatype==2) { 
mostCurrent._chart._initialize(mostCurrent.activityBA,"GraphViewer","Chart",(int) (1),mostCurrent._pnlchart);
mostCurrent._chart._graphpar[(int) (0)].pointColor = Colors.ARGB((int) (255),(int) (0),(int) (255),(int) (255));
mostCurrent._chart._graphpar[(int) (0)].strokeColor = Colors.ARGB((int) (255),(int) (0),(int) (255),(int) (255));
mostCurrent._chart._graphpar[(int) (0)].fillColor0 = Colors.ARGB((int) (192),(int) (0),(int) (64),(int) (64));
mostCurrent._chart._graphpar[(int) (0)].fillColor = Colors.ARGB((int) (192),(int) (0),(int) (192),(int) (192));
mostCurrent._chart._barviewx.bgColor = Colors.ARGB((int) (128),(int) (128),(int) (128),(int) (128));
mostCurrent._chart._barviewx.strokeColor = Colors.ARGB((int) (128),(int) (0),(int) (192),(int) (192));
 }else if(_datatype==3) { 
// `_ngraphs` must be at least 1 and `_graphcolor` must hold that many entries; each graph draws
// its points and line in its own colour.
mostCurrent._chart._initialize(mostCurrent.activityBA,"GraphViewer","Chart",_ngraphs,mostCurrent._pnlchart);
{
final int step67 = 1;
final int limit67 = (int) (_ngraphs-1);
_i = (int) (0) ;
for (;_i <= limit67 ;_i = _i + step67 ) {
mostCurrent._chart._graphpar[_i].pointColor = _graphcolor[_i];
mostCurrent._chart._graphpar[_i].strokeColor = _graphcolor[_i];
 }
};
// The caller's auto-range choice reaches the chart only in this branch. The menu can still toggle
// it for every type.
mostCurrent._chart._autorange = _autorange;
if (_nosamplepoints) { 
{
final int step71 = 1;
final int limit71 = (int) (_ngraphs-1);
_i = (int) (0) ;
for (;_i <= limit71 ;_i = _i + step71 ) {
mostCurrent._chart._graphpar[_i].pointColor = Colors.Transparent;
 }
};
 }else {
{
final int step74 = 1;
// This loop runs to the chart's graph count rather than `_ngraphs`, so `_graphcolor` must cover
// every graph the chart created.
final int limit74 = (int) (mostCurrent._chart._graphpar.length-1);
_i = (int) (0) ;
for (;_i <= limit74 ;_i = _i + step74 ) {
mostCurrent._chart._graphpar[_i].pointColor = _graphcolor[_i];
 }
};
 };
if (_deltaymin>0) { 
mostCurrent._chart._deltaymin = _deltaymin;};
mostCurrent._chart._labscaley.ndec = _ndecscaley;
mostCurrent._chart._titlegraphtoken = _titlegraphtoken;
mostCurrent._chart._barviewx.bgColor = Colors.ARGB((int) (128),(int) (128),(int) (128),(int) (128));
mostCurrent._chart._barviewx.strokeColor = Colors.ARGB((int) (128),(int) (128),(int) (0),(int) (0));
 }else {
mostCurrent._chart._initialize(mostCurrent.activityBA,"GraphViewer","Chart",(int) (1),mostCurrent._pnlchart);
// `_graphparsettings` is installed by reference, and hiding sample points would overwrite its
// `pointColor`. The original colour is therefore saved first so the menu can restore it.
_pointcolorref = _graphparsettings.pointColor;
mostCurrent._chart._graphpar[(int) (0)] = _graphparsettings;
if (_nosamplepoints) { 
mostCurrent._chart._graphpar[(int) (0)].pointColor = Colors.Transparent;};
// Like the graph parameters, the bar and x-scale settings objects are shared with the chart, not
// copied.
mostCurrent._chart._barviewx = _barviewxsettings;
mostCurrent._chart._labscalex = _labscalexsettings;
mostCurrent._chart._labscaley.ndec = _ndecscaley;
mostCurrent._chart._legendpar[(int) (0)].textcolor = Colors.RGB((int) (0),(int) (128),(int) (255));
mostCurrent._chart._legendpar[(int) (1)].textcolor = Colors.RGB((int) (0),(int) (192),(int) (255));
mostCurrent._chart._vcurs1.strokeColor = Colors.ARGB((int) (128),(int) (0),(int) (128),(int) (255));
mostCurrent._chart._vcurs1.bgColor = Colors.ARGB((int) (64),(int) (0),(int) (0),(int) (255));
mostCurrent._chart._vcurs2.strokeColor = Colors.ARGB((int) (128),(int) (0),(int) (255),(int) (255));
mostCurrent._chart._vcurs2.bgColor = Colors.ARGB((int) (64),(int) (0),(int) (0),(int) (255));
mostCurrent._chart._labinfo[(int) (0)].setWidth(Common.DipToCurrent((int) (70)));
 };
mostCurrent._chart._grid.mode = _sample_deltaxgrid;
// The full x range is 0 to the last sample. The y range is the caller's `_ymin` to `_ymax`.
mostCurrent._chart._setupgraph((int) (0),(int) (_buf.length-1),_ymin,_ymax,_title);
// Clamps `_xmax` to the buffer and keeps the view at least two samples wide. Example: 500 samples
// and `_xmax` 800 → 499; `_xmax` 0 → 499. An `_xmin` of 498 then drops to 497.
if (_xmax>1) { 
_xmax = (int) (Common.Min(_xmax,_buf.length-1));
 }else {
_xmax = (int) (_buf.length-1);
 };
_xmin = (int) (Common.Min(_xmin,_xmax-2));
mostCurrent._chart._setviewport(_xmin,_xmax,_ymin,_ymax);
mostCurrent._chart._plotline(_buf,_buf.length);
// Only `_datatype` 4 shows the target marker and the first info label here. `_chart_refresh` and
// `_pmy_click` redraw them whatever the type.
if (_datatype==4) { 
if (_xtarget>-1) { 
mostCurrent._chart._updtarget(_xtarget,(float) (_buf[_xtarget][(int) (0)]),Common.True);};
if (Common.Not((_labinfo0).equals(""))) { 
mostCurrent._chart._updlabinfo(_xlabel0,_ylabel0,(int) (0),_labinfo0);
mostCurrent._chart._labinfo[(int) (0)].setVisible(Common.True);
 };
 };
if (_vcursorsenabled) { 
mostCurrent._chart._vcursorsenable = Common.True;
// Each create restarts the cursors from their start positions and enables all four legend entries:
// cursor 1, cursor 2, ΔY and ΔX.
_vcurs1 = _vcurs1start;
_vcurs2 = _vcurs2start;
_vmcurs1 = _getsignalinterp((int) (0),_vcurs1);
mostCurrent._chart._updvcurs((int) (0),_vcurs1,_vmcurs1,mostCurrent._chart._vcursorsenable);
_vmcurs2 = _getsignalinterp((int) (0),_vcurs2);
mostCurrent._chart._updvcurs((int) (1),_vcurs2,_vmcurs2,mostCurrent._chart._vcursorsenable);
{
final int step110 = 1;
final int limit110 = (int) (3);
_i = (int) (0) ;
for (;_i <= limit110 ;_i = _i + step110 ) {
mostCurrent._chart._legend[_i].enable = Common.True;
 }
};
_updlegendvalue();
mostCurrent._chart._updlegend(mostCurrent._chart._vcursorsenable);
 };
mostCurrent._pnltouchx.Initialize(mostCurrent.activityBA,"");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._pnltouchx.getObject()),(int) (0),(int) (0),Common.DipToCurrent((int) (1)),Common.DipToCurrent((int) (1)));
// The input helper is bound to this module's class, so its "complete" event resumes the waits in
// the click subs. It receives localized strings for the range prompt, the buttons and the error
// text.
mostCurrent._kb._initialize(mostCurrent.activityBA,com.lansalin.lxmeter.graphviewer.getObject());
mostCurrent._kb._valrange = starter._loc._localize("ValRange");
mostCurrent._kb._cancel = starter._loc._localize("Cancel");
mostCurrent._kb._valuenotvalid = starter._loc._localize("ValueNotValid");
mostCurrent._kb._ok = starter._loc._localize("Ok");
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// `_activity_locked` makes pause and resume skip the keep-alive handling, matching the early exit
// in create.
Phone.PhoneWakeState _p = null;
_p = new Phone.PhoneWakeState();
if (_activity_locked) { 
if (true) return "";};
_p.ReleaseKeepAlive();
return "";
}
public static String  _activity_resume() throws Exception{
Phone.PhoneWakeState _p = null;
_p = new Phone.PhoneWakeState();
if (_activity_locked) { 
if (true) return "";};
if (_keepalive) { 
_p.KeepAlive(processBA,Common.True);};
return "";
}
public static String  _btnbot_click() throws Exception{
// Buzzes, then closes the viewer.
common._buzz(mostCurrent.activityBA,_beepchannel,_beepvibro,100);
mostCurrent._activity.Finish();
return "";
}
public static String  _chart_clicklegend() throws Exception{
// Each tap flips `_showx` and rewrites the legend texts, so the cursor legends switch between X
// and Y.
common._buzz(mostCurrent.activityBA,_beepchannel,_beepvibro,100);
if (_showx) { 
_showx = Common.False;
 }else {
_showx = Common.True;
 };
_updlegendvalue();
mostCurrent._chart._updlegend(mostCurrent._chart._vcursorsenable);
return "";
}
/**
 * Redraws for the chart's current viewport. Cursor values are recomputed because they are read
 * from the buffer at the same positions, and the target and the first info label are drawn again.
 */
public static String  _chart_refresh() throws Exception{
mostCurrent._chart._refreshviewport();
mostCurrent._chart._plotline(_buf,_buf.length);
if (mostCurrent._chart._vcursorsenable) { 
_vmcurs1 = _getsignalinterp((int) (0),_vcurs1);
mostCurrent._chart._updvcurs((int) (0),_vcurs1,_vmcurs1,mostCurrent._chart._vcursorsenable);
_vmcurs2 = _getsignalinterp((int) (0),_vcurs2);
mostCurrent._chart._updvcurs((int) (1),_vcurs2,_vmcurs2,mostCurrent._chart._vcursorsenable);
_updlegendvalue();
mostCurrent._chart._updlegend(mostCurrent._chart._vcursorsenable);
 };
if (_xtarget>-1) { 
mostCurrent._chart._updtarget(_xtarget,(float) (_buf[_xtarget][(int) (0)]),Common.True);};
if (Common.Not((_labinfo0).equals(""))) { 
mostCurrent._chart._updlabinfo(_xlabel0,_ylabel0,(int) (0),_labinfo0);};
return "";
}
/**
 * At gesture start it records the clamped cursor position as `_vcurs_ref` and rereads the value,
 * without moving the cursor. During the drag the cursor goes to `_vcurs_ref` plus `gesture.x`,
 * clamped to the viewport, and stays at least one sample from the other cursor.
 */
public static String  _chart_refreshvcurs(int _id,graph._tgesture _gesture) throws Exception{
graph._tviewport _vp = null;
float _x = 0f;
float _v = 0f;
_vp = new graph._tviewport();
// This viewport is also the one used for clamping in the drag branch, since that branch does not
// reread it.
_vp = mostCurrent._chart._getviewport();
if (_id==0) { 
_x = _vcurs1;
 }else {
_x = _vcurs2;
 };
if (_gesture.gestStart) { 
// remember the cursor position, clamped to the viewport, as the drag origin
_vcurs_ref = _x;
_vp = mostCurrent._chart._getviewport();
if (_vcurs_ref<_vp.xmin) { 
_vcurs_ref = _vp.xmin;};
if (_vcurs_ref>_vp.xmax) { 
_vcurs_ref = _vp.xmax;};
_v = _getsignalinterp((int) (0),_x);
 }else {
// Example: viewport 100..400, ref 150, drag +300 → 450, clamped to 400. For cursor 1 with cursor 2
// at 380 it then becomes 379.
_x = (float) (_vcurs_ref+_gesture.x);
if (_x<_vp.xmin) { 
_x = _vp.xmin;};
if (_x>_vp.xmax) { 
_x = _vp.xmax;};
// keep cursor 1 at least one sample left of cursor 2
if (_id==0) { 
if (_x>_vcurs2-1) { 
_x = (float) (_vcurs2-1);};
 }else {
if (_x<_vcurs1+1) { 
_x = (float) (_vcurs1+1);};
 };
_v = _getsignalinterp((int) (0),_x);
mostCurrent._chart._updvcurs(_id,_x,_v,mostCurrent._chart._vcursorsenable);
 };
if (_id==0) { 
_vcurs1 = _x;
_vmcurs1 = _v;
 }else {
_vcurs2 = _x;
_vmcurs2 = _v;
 };
_updlegendvalue();
mostCurrent._chart._updlegend(mostCurrent._chart._vcursorsenable);
return "";
}
/**
 * Empty. The input results reach the resumable subs through their WaitFor "complete" calls.
 */
public static void  _complete(inputdataasync._tinreturn _result) throws Exception{
}
/**
 * Returns the sample of graph _ngraph at floor(_xdata) plus the fractional part times the step of
 * graph 0 to the next sample. For graph 0 (every caller) this is linear interpolation between the
 * two neighbouring samples. A position outside the buffer returns 2*_ymax. Callers treat any value
 * above _ymax as "no value", which only works while _ymax > 0.
 */
public static float  _getsignalinterp(int _ngraph,float _xdata) throws Exception{
int _xpos = 0;
float _xfrac = 0f;
float _v = 0f;
// Example: `_xdata` 10.25, `_buf[10][0]`=100 and `_buf[11][0]`=140 → 100 + 0.25·40 = 110. At the
// last index the raw sample is returned. `_xdata` -0.5 floors to -1 and is out of range.
_xpos = (int) (Common.Floor(_xdata));
_xfrac = (float) (_xdata-_xpos);
if (_xpos<0 || _xpos>=_buf.length) { 
// out of range
_v = (float) (2*_ymax);
 }else {
_v = (float) (_buf[_xpos][_ngraph]);
if (_xpos<_buf.length-1) { 
_v = (float) (_v+_xfrac*(_buf[(int) (_xpos+1)][(int) (0)]-_buf[_xpos][(int) (0)]));
 };
 };
return _v;
}
public static String  _globals() throws Exception{
// New wrappers for each instance, reached through `mostCurrent`. They stay uninitialised until the
// layout or the create code initialises them.
mostCurrent._bpr = new Beeper();
mostCurrent._outfile = new File.TextWriterWrapper();
mostCurrent._kb = new inputdataasync();
mostCurrent._pnltitle = new PanelWrapper();
mostCurrent._pnltitleicon = new PanelWrapper();
mostCurrent._pnltable = new PanelWrapper();
mostCurrent._chart = new graph();
mostCurrent._menx = new ICSMenu();
mostCurrent._meny = new ICSMenu();
mostCurrent._menysave = new ICSMenu();
mostCurrent._pnlbot = new PanelWrapper();
mostCurrent._btnbot = new ButtonWrapper();
mostCurrent._labbot = new LabelWrapper();
mostCurrent._pnlchart = new PanelWrapper();
mostCurrent._pnltouchx = new PanelWrapper();
return "";
}
/**
 * Builds a two-entry menu raising "PMX" events: id 1 asks for the start and id 2 for the end of
 * the visible x range.
 */
public static String  _initpmx() throws Exception{
ActionItem _item = null;
mostCurrent._menx = new ICSMenu();
mostCurrent._menx.Initialize(processBA,"PMX");
_item = new ActionItem();
_item.Initialize((int) (1),starter._loc._localize("StartTime"),(Drawable)(Common.Null));
_item.setSelected(Common.True);
_item.setSticky(Common.False);
mostCurrent._menx.AddActionItem(_item);
_item = new ActionItem();
_item.Initialize((int) (2),starter._loc._localize("EndTime"),(Drawable)(Common.Null));
_item.setSelected(Common.True);
_item.setSticky(Common.False);
mostCurrent._menx.AddActionItem(_item);
return "";
}
/**
 * Rebuilt each time before it is shown, so labels match the current state. Ids: 1 save, 2
 * auto-range, 3 samples, 4 cursors, 5 zoom to cursors, 6 zoom reset. Items 1, 4 and 5 are
 * conditional, so `_pmy_click` dispatches on action id, not on position.
 */
public static String  _initpmy() throws Exception{
ActionItem _item = null;
String _str = "";
mostCurrent._meny = new ICSMenu();
mostCurrent._meny.Initialize(processBA,"PMY");
// The save entry appears when an image name or a data name is set.
if (_screenshot.fnamedata.equals("") == false || _screenshot.fnameimg.equals("") == false) { 
_item = new ActionItem();
_item.Initialize((int) (1),starter._loc._localize("DataSaving"),(Drawable)(Common.Null));
_item.setSelected(Common.True);
_item.setSticky(Common.False);
mostCurrent._meny.AddActionItem(_item);
 };
_str = "";
// The label offers the opposite of the chart's current auto-range state.
if (mostCurrent._chart._autorange) { 
_str = starter._loc._localize("AutoRangeDis");
 }else {
_str = starter._loc._localize("AutoRangeEn");
 };
_item = new ActionItem();
_item.Initialize((int) (2),_str,(Drawable)(Common.Null));
_item.setSelected(Common.True);
_item.setSticky(Common.False);
mostCurrent._meny.AddActionItem(_item);
// Transparent points mean samples are hidden, so the entry offers "Show"; otherwise it offers
// "Hide".
if (mostCurrent._chart._graphpar[(int) (0)].pointColor==Colors.Transparent) { 
_str = starter._loc._localize("Show")+" "+starter._loc._localize("Samples");
 }else {
_str = starter._loc._localize("Hide")+" "+starter._loc._localize("Samples");
 };
_item = new ActionItem();
_item.Initialize((int) (3),_str,(Drawable)(Common.Null));
_item.setSelected(Common.True);
_item.setSticky(Common.False);
mostCurrent._meny.AddActionItem(_item);
if (_vcursorsenabled) { 
if (Common.Not(mostCurrent._chart._vcursorsenable)) { 
_str = starter._loc._localize("Show")+" "+starter._loc._localize("Vcursors");
 }else {
_str = starter._loc._localize("Hide")+" "+starter._loc._localize("Vcursors");
 };
_item = new ActionItem();
_item.Initialize((int) (4),_str,(Drawable)(Common.Null));
_item.setSelected(Common.True);
_item.setSticky(Common.False);
mostCurrent._meny.AddActionItem(_item);
// Zoom to cursors is offered only while the cursors are visible.
if (mostCurrent._chart._vcursorsenable) { 
_str = starter._loc._localize("ZoomToCurs");
_item = new ActionItem();
_item.Initialize((int) (5),_str,(Drawable)(Common.Null));
_item.setSelected(Common.True);
_item.setSticky(Common.False);
mostCurrent._meny.AddActionItem(_item);
 };
 };
_str = starter._loc._localize("ZoomReset");
_item = new ActionItem();
_item.Initialize((int) (6),_str,(Drawable)(Common.Null));
_item.setSelected(Common.True);
_item.setSticky(Common.False);
mostCurrent._meny.AddActionItem(_item);
return "";
}
/**
 * Builds the save menu with icon-only entries: id 1 image, 2 data, 3 both. Each appears only when
 * the file names it needs are set, so with only a data name the menu has the single data entry.
 */
public static String  _initpmysave() throws Exception{
ActionItem _item = null;
BitmapDrawable _bd_img = null;
BitmapDrawable _bd_dat = null;
BitmapDrawable _bd_all = null;
_bd_img = new BitmapDrawable();
_bd_dat = new BitmapDrawable();
_bd_all = new BitmapDrawable();
// FontAwesome glyphs: image file, data file, both
_bd_img.Initialize(common._fontawesometobitmap(mostCurrent.activityBA,BA.ObjectToString(Common.Chr((int) (0xf1c5))),(float) (18)).getObject());
_bd_dat.Initialize(common._fontawesometobitmap(mostCurrent.activityBA,BA.ObjectToString(Common.Chr((int) (0xf0f6))),(float) (18)).getObject());
_bd_all.Initialize(common._fontawesometobitmap(mostCurrent.activityBA,BA.ObjectToString(Common.Chr((int) (0xf1c5)))+BA.ObjectToString(Common.Chr((int) (0xf0f6))),(float) (18)).getObject());
mostCurrent._menysave = new ICSMenu();
mostCurrent._menysave.Initialize(processBA,"PMYsave");
if (_screenshot.fnameimg.equals("") == false) { 
_item = new ActionItem();
_item.Initialize((int) (1),"",(Drawable)(_bd_img.getObject()));
_item.setSelected(Common.True);
_item.setSticky(Common.False);
mostCurrent._menysave.AddActionItem(_item);
 };
if (_screenshot.fnamedata.equals("") == false) { 
_item = new ActionItem();
_item.Initialize((int) (2),"",(Drawable)(_bd_dat.getObject()));
_item.setSelected(Common.True);
_item.setSticky(Common.False);
mostCurrent._menysave.AddActionItem(_item);
 };
if (_screenshot.fnamedata.equals("") == false && _screenshot.fnameimg.equals("") == false) { 
_item = new ActionItem();
_item.Initialize((int) (3),"",(Drawable)(_bd_all.getObject()));
_item.setSelected(Common.True);
_item.setSticky(Common.False);
mostCurrent._menysave.AddActionItem(_item);
 };
return "";
}
public static void  _msgbox_result(int _res) throws Exception{
}
/**
 * The sub is created with a null parent. Its `parent.` accesses read static fields, which Java
 * resolves without the instance.
 */
public static void  _pmx_click(int _position,int _actionitemid) throws Exception{
ResumableSub_PMX_Click rsub = new ResumableSub_PMX_Click(null,_position,_actionitemid);
rsub.resume(processBA, null);
}
/**
 * Each `WaitFor` stores the next state and returns. The result comes back through `resume` in
 * `result[0]`, and the loop continues from that state until it reaches -1.
 */
public static class ResumableSub_PMX_Click extends BA.ResumableSub {
public ResumableSub_PMX_Click(com.lansalin.lxmeter.graphviewer parent,int _position,int _actionitemid) {
this.parent = parent;
this._position = _position;
this._actionitemid = _actionitemid;
}
com.lansalin.lxmeter.graphviewer parent;
int _position;
int _actionitemid;
String _str = "";
graph._tviewport _tmpvp = null;
inputdataasync._tinreturn _result_tinr = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_str = "";
// The current viewport is edited in place and pushed back to the chart only after a valid input.
_tmpvp = parent.mostCurrent._chart._getviewport();
if (true) break;

case 1:
this.state = 14;
// `switchObjectToInt` returns the position of the matching value, so id 1 → 0 (start time) and id
// 2 → 1 (end time). Anything else falls through to the end state.
switch (BA.switchObjectToInt(_actionitemid,(int) (1),(int) (2))) {
case 0: {
this.state = 3;
if (true) break;
}
case 1: {
this.state = 9;
if (true) break;
}
}
if (true) break;

case 3:
this.state = 4;
_str = starter._loc._localize("StartTime")+" ("+starter._loc._localize("MicroSec")+")";
// Asks for a float in display units (sample index × `k`). The default is the current `xmin`; the
// allowed range runs from 0 to `k` times three samples before the end, so two samples stay after
// the start.
Common.WaitFor("complete", parent.processBA, this, parent.mostCurrent._kb._infloat(_str,BA.NumberToString(_tmpvp.xmin*parent.mostCurrent._chart._labscalex.k),BA.NumberToString(0),BA.NumberToString((parent._buf.length-3)*parent.mostCurrent._chart._labscalex.k)));
this.state = 15;
return;
case 15:
this.state = 4;
_result_tinr = (inputdataasync._tinreturn) result[0];
;
if (true) break;

case 4:
this.state = 7;
// A cancelled or invalid input leaves the viewport unchanged.
if (_result_tinr.valid) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
// Converts back by dividing by `k` and truncating, then pushes `xmax` to at least `xmin`+2.
// Example: `k`=10, input 2005 → `xmin` 200; an `xmax` of 150 becomes 202.
_tmpvp.xmin = (int) (_result_tinr.value/(double)parent.mostCurrent._chart._labscalex.k);
_tmpvp.xmax = (int) (Common.Max(_tmpvp.xmin+2,_tmpvp.xmax));
// The viewport is set without redrawing, and `_chart_refresh` then does a single redraw that also
// updates cursors, target and label.
parent.mostCurrent._chart._setviewportnoredraw(_tmpvp.xmin,_tmpvp.xmax,_tmpvp.ymin,_tmpvp.ymax);
_chart_refresh();
 if (true) break;

case 7:
this.state = 14;
;
if (true) break;

case 9:
this.state = 10;
_str = starter._loc._localize("EndTime")+" ("+starter._loc._localize("MicroSec")+")";
// The end time must lie between 2·`k` and the last sample × `k`, so after conversion `xmax` is at
// least 2 and `xmin` can drop to at most `xmax`-2 without going negative.
Common.WaitFor("complete", parent.processBA, this, parent.mostCurrent._kb._infloat(_str,BA.NumberToString(_tmpvp.xmax*parent.mostCurrent._chart._labscalex.k),BA.NumberToString(2*parent.mostCurrent._chart._labscalex.k),BA.NumberToString((parent._buf.length-1)*parent.mostCurrent._chart._labscalex.k)));
this.state = 16;
return;
case 16:
this.state = 10;
_result_tinr = (inputdataasync._tinreturn) result[0];
;
if (true) break;

case 10:
this.state = 13;
if (_result_tinr.valid) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
// Truncation mirrors the start case. Example: `k`=10, input 999 → `xmax` 99, and an `xmin` of 120
// drops to 97.
_tmpvp.xmax = (int) (_result_tinr.value/(double)parent.mostCurrent._chart._labscalex.k);
_tmpvp.xmin = (int) (Common.Min(_tmpvp.xmax-2,_tmpvp.xmin));
parent.mostCurrent._chart._setviewportnoredraw(_tmpvp.xmin,_tmpvp.xmax,_tmpvp.ymin,_tmpvp.ymax);
_chart_refresh();
 if (true) break;

case 13:
this.state = 14;
;
 if (true) break;

case 14:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
public static String  _pmy_click(int _position,int _actionitemid) throws Exception{
ActionItem _action = null;
String _timesig = "";
int _pos = 0;
_action = new ActionItem();
_action = mostCurrent._meny.GetActionItem(_position);
// Positions 0..5 map to action ids 1..6, so each case index is one less than the id shown in the
// menu.
switch (BA.switchObjectToInt(_action.getActionId(),(int) (1),(int) (2),(int) (3),(int) (4),(int) (5),(int) (6))) {
case 0: {
// build file name prefixes and extensions, "@" is replaced by a time signature
_timesig = common._gettimesig(mostCurrent.activityBA,(int) (3),DateTime.getNow(),"");
// Example: `fnamedata` "log_@.csv" with time signature T → `extdata` ".csv", `prefixdata` "log_T".
// A name ending in a bare dot, or without a dot, gets an empty extension, and the whole name
// becomes the prefix.
_pos = _screenshot.fnamedata.lastIndexOf(".");
if (_pos>-1 && _screenshot.fnamedata.length()-_pos>1) { 
_screenshot.extdata = _screenshot.fnamedata.substring(_pos);
_screenshot.prefixdata = _screenshot.fnamedata.substring(0,_pos).replace("@",_timesig);
 }else {
_screenshot.extdata = "";
_screenshot.prefixdata = _screenshot.fnamedata.replace("@",_timesig);
 };
_pos = _screenshot.fnameimg.lastIndexOf(".");
if (_pos>-1 && _screenshot.fnameimg.length()-_pos>1) { 
_screenshot.extimg = _screenshot.fnameimg.substring(_pos);
_screenshot.prefiximg = _screenshot.fnameimg.substring(0,_pos).replace("@",_timesig);
 }else {
_screenshot.extimg = "";
_screenshot.prefiximg = _screenshot.fnameimg.replace("@",_timesig);
 };
// The save menu is rebuilt from the fresh prefixes and shown from the same title anchor.
_initpmysave();
mostCurrent._menysave.Show((android.view.View)(mostCurrent._pnltitleicon.getObject()));
 break; }
case 1: {
// Turning auto-range off also restores the full x range and the original y range. Turning it on
// only sets the flags.
if (mostCurrent._chart._autorange) { 
_autorange = Common.False;
mostCurrent._chart._autorange = Common.False;
mostCurrent._chart._setviewport((int) (0),(int) (_buf.length-1),_ymin,_ymax);
 }else {
_autorange = Common.True;
mostCurrent._chart._autorange = Common.True;
 };
 break; }
case 2: {
if (mostCurrent._chart._graphpar[(int) (0)].pointColor==Colors.Transparent) { 
_nosamplepoints = Common.False;
// Type 4 restores the colour saved at create. The other types reuse each graph's line colour.
if (_datatype==4) { 
mostCurrent._chart._graphpar[(int) (0)].pointColor = _pointcolorref;
 }else {
// Every datatype but 4 draws the points in its line colour (1 and 2 have no _graphcolor).
for (int _i = 0;_i <= mostCurrent._chart._graphpar.length-1;_i++) {
mostCurrent._chart._graphpar[_i].pointColor = mostCurrent._chart._graphpar[_i].strokeColor;
 }
 };
 }else {
_nosamplepoints = Common.True;
for (int _i = 0;_i <= mostCurrent._chart._graphpar.length-1;_i++) {
mostCurrent._chart._graphpar[_i].pointColor = Colors.Transparent;
 }
 };
 break; }
case 3: {
if (Common.Not(mostCurrent._chart._vcursorsenable)) { 
mostCurrent._chart._vcursorsenable = Common.True;
 }else {
mostCurrent._chart._vcursorsenable = Common.False;
 };
 break; }
case 4: {
// The cursors must be at least two samples apart; they are truncated to whole samples for the
// viewport. Example: 10.7 and 12.2 differ by 1.5, so a toast reports the error instead.
if (_vcurs2-_vcurs1>=2) { 
mostCurrent._chart._setviewport((int) (_vcurs1),(int) (_vcurs2),mostCurrent._chart._getviewport().ymin,mostCurrent._chart._getviewport().ymax);
 }else {
Common.ToastMessageShow(BA.ObjectToCharSequence(starter._loc._localize("Error")+": "+starter._loc._localize("Vcursors2")+"!"),Common.False);
 };
 break; }
case 5: {
// Zoom reset returns to the whole buffer and the caller's y range, whatever auto-range did.
mostCurrent._chart._setviewport((int) (0),(int) (_buf.length-1),_ymin,_ymax);
 break; }
}
;
// reopen the menu after switching autorange
if (_action.getActionId()==2) { 
_initpmy();
mostCurrent._meny.Show((android.view.View)(mostCurrent._pnltitleicon.getObject()));
 };
// Runs after every action. Hidden cursors are redrawn with their old values and the disabled flag;
// visible ones have their values recomputed first.
if (Common.Not(mostCurrent._chart._vcursorsenable)) { 
mostCurrent._chart._updvcurs((int) (0),_vcurs1,_vmcurs1,mostCurrent._chart._vcursorsenable);
mostCurrent._chart._updvcurs((int) (1),_vcurs2,_vmcurs2,mostCurrent._chart._vcursorsenable);
mostCurrent._chart._updlegend(mostCurrent._chart._vcursorsenable);
 }else {
_vmcurs1 = _getsignalinterp((int) (0),_vcurs1);
mostCurrent._chart._updvcurs((int) (0),_vcurs1,_vmcurs1,mostCurrent._chart._vcursorsenable);
_vmcurs2 = _getsignalinterp((int) (0),_vcurs2);
mostCurrent._chart._updvcurs((int) (1),_vcurs2,_vmcurs2,mostCurrent._chart._vcursorsenable);
_updlegendvalue();
mostCurrent._chart._updlegend(mostCurrent._chart._vcursorsenable);
 };
// The plot and the markers are redrawn so colour, range and cursor changes take effect.
mostCurrent._chart._plotline(_buf,_buf.length);
if (_xtarget>-1) { 
mostCurrent._chart._updtarget(_xtarget,(float) (_buf[_xtarget][(int) (0)]),Common.True);};
if (Common.Not((_labinfo0).equals(""))) { 
mostCurrent._chart._updlabinfo(_xlabel0,_ylabel0,(int) (0),_labinfo0);};
// Set after every menu action. Nothing reads it.
_updateparreq = Common.True;
return "";
}
public static void  _pmysave_click(int _position,int _actionitemid) throws Exception{
ResumableSub_PMYsave_Click rsub = new ResumableSub_PMYsave_Click(null,_position,_actionitemid);
rsub.resume(processBA, null);
}
/**
 * State 0 rebuilds the temporary names from prefix plus extension, so a rename replaces only the
 * prefix and the extension is kept. Id 1 (image) continues at state 3, id 2 (data) at 17 and id 3
 * (both) at 31.
 */
public static class ResumableSub_PMYsave_Click extends BA.ResumableSub {
public ResumableSub_PMYsave_Click(com.lansalin.lxmeter.graphviewer parent,int _position,int _actionitemid) {
this.parent = parent;
this._position = _position;
this._actionitemid = _actionitemid;
}
com.lansalin.lxmeter.graphviewer parent;
int _position;
int _actionitemid;
ActionItem _action = null;
String _str = "";
int _result_int = 0;
inputdataasync._tinreturn _result_tinr = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_action = new ActionItem();
_str = "";
parent._screenshot.fnameimgtmp = parent._screenshot.prefiximg+parent._screenshot.extimg;
parent._screenshot.fnamedatatmp = parent._screenshot.prefixdata+parent._screenshot.extdata;
_action = parent.mostCurrent._menysave.GetActionItem(_position);
if (true) break;

case 1:
this.state = 44;
switch (BA.switchObjectToInt(_action.getActionId(),(int) (1),(int) (2),(int) (3))) {
case 0: {
this.state = 3;
if (true) break;
}
case 1: {
this.state = 17;
if (true) break;
}
case 2: {
this.state = 31;
if (true) break;
}
}
if (true) break;

case 3:
this.state = 4;
// The buttons are Ok (positive), Cancel and Rename. Rename comes back as NEGATIVE and leads to the
// file-name prompt. Any other answer reopens the main popup menu.
Common.Msgbox2Async(BA.ObjectToCharSequence(starter._loc._localizeparams("DataSavedQ2{1}",Common.ArrayToList(new String[]{parent._screenshot.dir+"/"+parent._screenshot.fnameimgtmp}))),BA.ObjectToCharSequence(starter._loc._localize("DataSaving")),starter._loc._localize("Ok"),starter._loc._localize("Cancel"),starter._loc._localize("Rename"),(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null),parent.processBA,Common.False);
Common.WaitFor("msgbox_result", parent.processBA, this, null);
this.state = 45;
return;
case 45:
this.state = 4;
_result_int = (Integer) result[0];
;
if (true) break;

case 4:
this.state = 15;
if (_result_int==DialogResponse.POSITIVE) { 
this.state = 6;
}else if (_result_int==DialogResponse.NEGATIVE) { 
this.state = 8;
}else { 
this.state = 14;
}if (true) break;

case 6:
this.state = 15;
// Only the progress dialog is shown here. The capture happens on the next `_timer4` tick, after
// this handler has returned.
Common.ProgressDialogShow2(parent.mostCurrent.activityBA,BA.ObjectToCharSequence(starter._loc._localize("ScreenShotSav")+"..."),Common.False);
parent._timer4.setEnabled(Common.True);
if (true) break;

case 8:
this.state = 9;
// The prompt proposes the current image prefix. A valid answer plus the kept extension becomes the
// new image name.
Common.WaitFor("complete", parent.processBA, this, parent.mostCurrent._kb._instring(starter._loc._localize("Filename"),parent._screenshot.prefiximg,""));
this.state = 46;
return;
case 46:
this.state = 9;
_result_tinr = (inputdataasync._tinreturn) result[0];
;
if (true) break;

case 9:
this.state = 12;
if (_result_tinr.valid) { 
this.state = 11;
}if (true) break;

case 11:
this.state = 12;
parent._screenshot.fnameimgtmp = _result_tinr.text+parent._screenshot.extimg;
Common.ProgressDialogShow2(parent.mostCurrent.activityBA,BA.ObjectToCharSequence(starter._loc._localize("ScreenShotSav")+"..."),Common.False);
parent._timer4.setEnabled(Common.True);
if (true) break;

case 12:
this.state = 15;
;
 if (true) break;

case 14:
this.state = 15;
_initpmy();
parent.mostCurrent._meny.Show((android.view.View)(parent.mostCurrent._pnltitleicon.getObject()));
 if (true) break;

case 15:
this.state = 44;
;
 if (true) break;

case 17:
this.state = 18;
Common.Msgbox2Async(BA.ObjectToCharSequence(starter._loc._localizeparams("DataSavedQ3{1}",Common.ArrayToList(new String[]{parent._screenshot.dir+"/"+parent._screenshot.fnamedatatmp+"?"}))),BA.ObjectToCharSequence(starter._loc._localize("DataSaving")),starter._loc._localize("Ok"),starter._loc._localize("Cancel"),starter._loc._localize("Rename"),(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null),parent.processBA,Common.False);
Common.WaitFor("msgbox_result", parent.processBA, this, null);
this.state = 47;
return;
case 47:
this.state = 18;
_result_int = (Integer) result[0];
;
if (true) break;

case 18:
this.state = 29;
if (_result_int==DialogResponse.POSITIVE) { 
this.state = 20;
}else if (_result_int==DialogResponse.NEGATIVE) { 
this.state = 22;
}else { 
this.state = 28;
}if (true) break;

case 20:
this.state = 29;
// Starting at index 0 makes the first `_timer5` tick open the file and write the header.
parent._currentindex = (int) (0);
parent._timer5.setEnabled(Common.True);
if (true) break;

case 22:
this.state = 23;
Common.WaitFor("complete", parent.processBA, this, parent.mostCurrent._kb._instring(starter._loc._localize("Filename"),parent._screenshot.prefixdata,""));
this.state = 48;
return;
case 48:
this.state = 23;
_result_tinr = (inputdataasync._tinreturn) result[0];
;
if (true) break;

case 23:
this.state = 26;
if (_result_tinr.valid) { 
this.state = 25;
}if (true) break;

case 25:
this.state = 26;
parent._screenshot.fnamedatatmp = _result_tinr.text+parent._screenshot.extdata;
parent._currentindex = (int) (0);
parent._timer5.setEnabled(Common.True);
if (true) break;

case 26:
this.state = 29;
;
 if (true) break;

case 28:
this.state = 29;
_initpmy();
parent.mostCurrent._meny.Show((android.view.View)(parent.mostCurrent._pnltitleicon.getObject()));
 if (true) break;

case 29:
this.state = 44;
;
 if (true) break;

case 31:
this.state = 32;
// The question lists both target paths, one per line.
_str = starter._loc._localizeparams("DataSavedQ2{1}",Common.ArrayToList(new String[]{parent._screenshot.dir+"/"+parent._screenshot.fnameimgtmp}));
_str = _str+Common.CRLF+starter._loc._localizeparams("DataSavedQ3{1}",Common.ArrayToList(new String[]{parent._screenshot.dir+"/"+parent._screenshot.fnamedatatmp}));
Common.Msgbox2Async(BA.ObjectToCharSequence(_str),BA.ObjectToCharSequence(starter._loc._localize("DataSaving")),starter._loc._localize("Ok"),starter._loc._localize("Cancel"),starter._loc._localize("Rename"),(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null),parent.processBA,Common.False);
Common.WaitFor("msgbox_result", parent.processBA, this, null);
this.state = 49;
return;
case 49:
this.state = 32;
_result_int = (Integer) result[0];
;
if (true) break;

case 32:
this.state = 43;
if (_result_int==DialogResponse.POSITIVE) { 
this.state = 34;
}else if (_result_int==DialogResponse.NEGATIVE) { 
this.state = 36;
}else { 
this.state = 42;
}if (true) break;

case 34:
this.state = 43;
// The flag makes `_timer4_tick` start the data timer once the image is written, so both saves run
// one after the other.
parent._flag_saveall = Common.True;
Common.ProgressDialogShow2(parent.mostCurrent.activityBA,BA.ObjectToCharSequence(starter._loc._localize("ScreenShotSav")+"..."),Common.False);
parent._timer4.setEnabled(Common.True);
if (true) break;

case 36:
this.state = 37;
Common.WaitFor("complete", parent.processBA, this, parent.mostCurrent._kb._instring(starter._loc._localize("Filename"),parent._screenshot.prefiximg,""));
this.state = 50;
return;
case 50:
this.state = 37;
_result_tinr = (inputdataasync._tinreturn) result[0];
;
if (true) break;

case 37:
this.state = 40;
if (_result_tinr.valid) { 
this.state = 39;
}if (true) break;

case 39:
this.state = 40;
// One entered name is used for both files, each with its own extension. Example: "run1" with
// ".png" and ".csv" → "run1.png" and "run1.csv".
parent._screenshot.fnameimgtmp = _result_tinr.text+parent._screenshot.extimg;
parent._screenshot.fnamedatatmp = _result_tinr.text+parent._screenshot.extdata;
parent._flag_saveall = Common.True;
Common.ProgressDialogShow2(parent.mostCurrent.activityBA,BA.ObjectToCharSequence(starter._loc._localize("ScreenShotSav")+"..."),Common.False);
parent._timer4.setEnabled(Common.True);
 if (true) break;

case 40:
this.state = 43;
;
 if (true) break;

case 42:
this.state = 43;
_initpmy();
parent.mostCurrent._meny.Show((android.view.View)(parent.mostCurrent._pnltitleicon.getObject()));
 if (true) break;

case 43:
this.state = 44;
;
 if (true) break;

case 44:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
public static String  _pmysave_dismiss() throws Exception{
// Reopens the main popup menu each time the save menu is dismissed.
_initpmy();
mostCurrent._meny.Show((android.view.View)(mostCurrent._pnltitleicon.getObject()));
return "";
}
public static String  _pnlchart_touch(int _action,float _x,float _y) throws Exception{
// Only ACTION_DOWN is handled. Because `switchObjectToInt` returns positions, case 1 is touch zone
// 2 (main menu) and case 2 is zone 3 (x-range edit). Zone 1 and other values do nothing.
if (_action==android.view.MotionEvent.ACTION_DOWN) { 
switch (BA.switchObjectToInt(mostCurrent._chart._gettouchzone(_x,_y),(int) (1),(int) (2),(int) (3))) {
case 1: {
common._buzz(mostCurrent.activityBA,_beepchannel,_beepvibro,100);
_initpmy();
mostCurrent._meny.Show((android.view.View)(mostCurrent._pnltitleicon.getObject()));
 break; }
case 2: {
_initpmx();
// Moves the 1x1 panel to the touch point. `DoEvents` then lets the UI process pending messages
// before the input dialog opens.
mostCurrent._pnltouchx.setLeft((int) (_x));
mostCurrent._pnltouchx.setTop((int) (_y));
Common.DoEvents();
// left half edits the start time, right half the end time
if (_x<mostCurrent._pnlchart.getWidth()/(double)2) { 
// Example: on an 800 px chart, a touch at x=300 is left of 400 and edits the start (id 1); x=500
// edits the end (id 2).
_pmx_click((int) (0),(int) (1));
 }else {
_pmx_click((int) (0),(int) (2));
 };
 break; }
}
;
 };
return "";
}
public static String  _process_globals() throws Exception{
// The buffer starts empty, so a caller must supply `_buf` before showing the viewer.
_buf = new double[(int) (0)][];
{
int d0 = _buf.length;
for (int i0 = 0;i0 < d0;i0++) {
_buf[i0] = new double[(int) (0)];
}
}
;
_title = "";
// Default values for all inputs. The type defaults to 1, `_ymax` to 1200 and `_xtarget` to -1 (no
// target). The viewer stays locked until a caller clears `_activity_locked`.
_titlegraphtoken = "~";
_ngraphs = 0;
_graphcolor = new int[(int) (0)];
_sample_deltaxgrid = 0;
_datatype = 1;
_graphparsettings = new graph._tgraphpar();
_barviewxsettings = new graph._tgraphpar();
_labscalexsettings = new graph._tfont();
_vcurs1start = 0f;
_vcurs2start = 0f;
_vcurs_ref = 0f;
_vcurs1 = 0f;
_vcurs2 = 0f;
_vmcurs1 = 0f;
_vmcurs2 = 0f;
_showx = false;
_vcursorsenabled = false;
_pointcolorref = 0;
_ymin = 0f;
_ymax = 1200f;
_xmin = 0;
_xmax = 0;
_xunit = "";
_yunit = "";
_xtarget = -1;
_xlabel0 = 0;
_ylabel0 = 0f;
_labinfo0 = "";
_labinfobottom = "";
_deltaymin = 0f;
_autorange = false;
_nosamplepoints = false;
_updateparreq = false;
_ndecscaley = 0;
_beepvibro = 1;
_beepchannel = 3;
_startorientation = "";
_keepalive = false;
_screenshot = new _tscreenshot();
_timer4 = new Timer();
_timer5 = new Timer();
_currentindex = 0;
_flag_saveall = false;
_activity_locked = Common.True;
return "";
}
/**
 * Captures the activity once: the root view group is drawn onto a mutable bitmap the size of the
 * activity and written as PNG. A write error closes the stream and shows a message. The progress
 * dialog and the timer are stopped whether or not an image was written.
 */
public static String  _timer4_tick() throws Exception{
Reflection _r1 = null;
Reflection _r2 = null;
CanvasWrapper.BitmapWrapper _bmp = null;
CanvasWrapper _cvx = null;
File.OutputStreamWrapper _out = null;
Object[] _jo = null;
String[] _ts = null;
// an empty name means there is no image to save
if (_screenshot.fnameimgtmp.equals("") == false) { 
_r1 = new Reflection();
_r2 = new Reflection();
_bmp = new CanvasWrapper.BitmapWrapper();
_cvx = new CanvasWrapper();
// `RunMethod4` needs the argument values and their type names as parallel arrays; one element each
// selects `draw(android.graphics.Canvas)`.
_jo = new Object[(int) (1)];
{
int d0 = _jo.length;
for (int i0 = 0;i0 < d0;i0++) {
_jo[i0] = new Object();
}
}
;
_ts = new String[(int) (1)];
Arrays.fill(_ts,"");
_out = new File.OutputStreamWrapper();
// draw the activity's root view onto a bitmap
_r1.Target = (Object)(_r1.GetActivityBA(processBA));
_r1.Target = _r1.GetField("vg");
_bmp.InitializeMutable(mostCurrent._activity.getWidth(),mostCurrent._activity.getHeight());
_cvx.Initialize2((Bitmap)(_bmp.getObject()));
_r2.Target = (Object)(_cvx);
// The canvas wrapper's "canvas" field is the Android `Canvas` bound to the bitmap.
_r2.Target = _r2.GetField("canvas");
_jo[(int) (0)] = _r2.Target;
_ts[(int) (0)] = "android.graphics.Canvas";
_r1.RunMethod4("draw",_jo,_ts);
try { 
_out = File.OpenOutput(_screenshot.dir,_screenshot.fnameimgtmp,Common.False);
// PNG is lossless, so Android ignores the quality argument for this format.
_bmp.WriteToStream((java.io.OutputStream)(_out.getObject()),_screenshot.quality,(Bitmap.CompressFormat)(BA.getEnumFromString(Bitmap.CompressFormat.class,"PNG")));
_out.Close();
 } 
       catch (Exception e) {
			processBA.setLastException(e);
if (_out.IsInitialized()) { 
_out.Close();};
Common.MsgboxAsync(BA.ObjectToCharSequence(starter._loc._localizeparams("WriteErr_s{1}{2}",Common.ArrayToList(new String[]{_screenshot.fnameimgtmp,_screenshot.dir}))+"!"),BA.ObjectToCharSequence(starter._loc._localize("WriteErr")),processBA);
 };
 };
Common.ProgressDialogHide();
// Disabling the timer right away makes each save produce a single capture.
_timer4.setEnabled(Common.False);
// saving image and data: continue with the data file
if (_flag_saveall) { 
_flag_saveall = Common.False;
_currentindex = (int) (0);
_timer5.setEnabled(Common.True);
 };
return "";
}
public static void  _timer5_tick() throws Exception{
// Each tick starts a new resumable sub, which writes one block and returns. Progress is kept
// across ticks only in `_currentindex`.
ResumableSub_Timer5_Tick rsub = new ResumableSub_Timer5_Tick(null);
rsub.resume(processBA, null);
}
/**
 * Writes graph 0 over the viewport's `xmin`..`xmax` in blocks of 1000. Example with viewport
 * 100..2600: tick 1 writes 100..1099, tick 2 writes 1100..2099, and on tick 3 100+2000+1000 >
 * 2600, so the tail 2100..2600 is written and the file closed.
 */
public static class ResumableSub_Timer5_Tick extends BA.ResumableSub {
public ResumableSub_Timer5_Tick(com.lansalin.lxmeter.graphviewer parent) {
this.parent = parent;
}
com.lansalin.lxmeter.graphviewer parent;
int stepTail;
int limitTail;
int stepBlock;
int limitBlock;
int _dimblock = 0;
int _firstsample = 0;
int _lastsample = 0;
int _result_int = 0;
int _i = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// samples written per tick
_dimblock = (int) (1000);
_firstsample = parent.mostCurrent._chart._getviewport().xmin;
_lastsample = parent.mostCurrent._chart._getviewport().xmax;
if (true) break;

case 1:
this.state = 10;
// The first tick shows the progress dialog, then opens the file (overwriting it) and writes the
// header line.
if (parent._currentindex==0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
Common.ProgressDialogShow2(parent.mostCurrent.activityBA,BA.ObjectToCharSequence(starter._loc._localize("DataSaving")+"..."),Common.False);
if (true) break;

case 4:
this.state = 9;
// Any exception while opening the file or writing the header jumps to state 8. That state stops the
// timer, reports the write error and waits for the message box to close.
this.catchState = 8;
this.state = 6;
if (true) break;

case 6:
this.state = 9;
this.catchState = 8;
// The writer kept in `mostCurrent._outfile` stays open between ticks until the tail block closes
// it.
parent.mostCurrent._outfile.Initialize(File.OpenOutput(parent._screenshot.dir,parent._screenshot.fnamedatatmp,Common.False).getObject());
parent.mostCurrent._outfile.WriteLine(parent._screenshot.headerdata);
 if (true) break;

case 8:
this.state = 9;
this.catchState = 0;
parent._timer5.setEnabled(Common.False);
Common.MsgboxAsync(BA.ObjectToCharSequence(starter._loc._localizeparams("WriteErr_s{1}{2}",Common.ArrayToList(new String[]{parent._screenshot.fnamedatatmp,parent._screenshot.dir}))+"!"),BA.ObjectToCharSequence(starter._loc._localize("WriteErr")),parent.processBA);
Common.WaitFor("msgbox_result", parent.processBA, this, null);
this.state = 24;
return;

case 9:
this.state = 10;
this.catchState = 0;
if (true) break;

case 10:
this.state = 23;
// Compares the block end with the viewport end. Equal counts as a full block: with `_lastsample`
// 1100 and start 100, the block writes 100..1099, and the next tick writes the single tail sample
// 1100.
if (parent._currentindex+_firstsample+_dimblock>_lastsample) { 
this.state = 12;
}else {
this.state = 18;
}if (true) break;

case 12:
this.state = 13;
if (true) break;

case 13:
this.state = 16;
this.stepTail = 1;
// The tail includes `_lastsample`, so the file covers the viewport end to end.
this.limitTail = _lastsample;
_i = (int) (parent._currentindex+_firstsample) ;
this.state = 25;
if (true) break;

case 15:
this.state = 26;
// Each line is x as the sample index times `_labscalexsettings.k`, with `xndec` decimals, then
// ";", then `_buf[i][0]` with `yndec` decimals. Neither number uses grouping separators.
parent.mostCurrent._outfile.WriteLine(Common.NumberFormat2(_i*parent._labscalexsettings.k,(int) (1),parent._screenshot.xndec,parent._screenshot.xndec,Common.False)+";"+Common.NumberFormat2(parent._buf[_i][(int) (0)],(int) (1),parent._screenshot.yndec,parent._screenshot.yndec,Common.False));
 if (true) break;

case 16:
this.state = 23;
parent.mostCurrent._outfile.Close();
parent._timer5.setEnabled(Common.False);
Common.ProgressDialogHide();
 if (true) break;

case 18:
this.state = 19;
if (true) break;

case 19:
this.state = 22;
this.stepBlock = 1;
// A full block covers exactly 1000 samples and ends one before the next block's start.
this.limitBlock = parent._currentindex+_firstsample+_dimblock-1;
_i = (int) (parent._currentindex+_firstsample) ;
this.state = 27;
if (true) break;

case 21:
this.state = 28;
parent.mostCurrent._outfile.WriteLine(Common.NumberFormat2(_i*parent._labscalexsettings.k,(int) (1),parent._screenshot.xndec,parent._screenshot.xndec,Common.False)+";"+Common.NumberFormat2(parent._buf[_i][(int) (0)],(int) (1),parent._screenshot.yndec,parent._screenshot.yndec,Common.False));
 if (true) break;

case 22:
this.state = 23;
parent._currentindex = (int) (parent._currentindex+_dimblock);
 if (true) break;

case 23:
this.state = -1;
;
if (true) break;

case 24:
this.state = 9;
// Once the error message is closed, the timer is stopped again and the progress dialog hidden,
// ending this save.
_result_int = (Integer) result[0];
parent._timer5.setEnabled(Common.False);
Common.ProgressDialogHide();
return;

case 25:
this.state = 16;
 // The loop test for the tail. State 15 writes a line, state 26 steps `_i`, and state 16 closes
 // the file once `_i` passes the limit.
 if ((stepTail > 0 && _i <= limitTail) || (stepTail < 0 && _i >= limitTail)) this.state = 15;
if (true) break;

case 26:
this.state = 25;
_i = ((int)(0 + _i + this.stepTail)) ;
if (true) break;

case 27:
this.state = 22;
 if ((stepBlock > 0 && _i <= limitBlock) || (stepBlock < 0 && _i >= limitBlock)) this.state = 21;
if (true) break;

case 28:
this.state = 27;
_i = ((int)(0 + _i + this.stepBlock)) ;
if (true) break;

            }
        }
        catch (Exception e) {
            // With `catchState` 0 the exception propagates. Otherwise the machine jumps to the
            // catch state (8 for file errors) and records the exception.
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            parent.processBA.setLastException(e);
        }
    }
}
}
/**
 * Fills the four legend texts. A cursor value above `_ymax` (the out-of-range marker) leaves that
 * cursor's previous text unchanged. The deltas are computed only when both values are in range;
 * otherwise ΔY and ΔX show "?" with a blank prefix.
 */
public static String  _updlegendvalue() throws Exception{
common._tnorm _vc1 = null;
common._tnorm _vc2 = null;
common._tnorm _c1 = null;
common._tnorm _c2 = null;
_c1 = new common._tnorm();
_c1.Initialize();
_c1.value = "?";
_c1.prefix = " ";
if (!(_vmcurs1>_ymax)) { 
if (_showx) { 
// X values are sample index × `k` divided by 1,000,000 before normalising. Example: cursor 250
// with `k`=4 → 0.001, passed to `_getdoublenormalized` with argument 5.
_vc1 = common._getdoublenormalized(mostCurrent.activityBA,(_vcurs1*mostCurrent._chart._labscalex.k)/(double)1000000,(int) (5));
mostCurrent._chart._legend[(int) (0)].text = ("X1= "+BA.ObjectToString(_vc1.value)+" "+_vc1.prefix+_xunit);
 }else {
_vc1 = common._getdoublenormalized(mostCurrent.activityBA,_vmcurs1,(int) (5));
mostCurrent._chart._legend[(int) (0)].text = ("Y1= "+BA.ObjectToString(_vc1.value)+" "+_vc1.prefix+_yunit);
 };
 };
if (!(_vmcurs2>_ymax)) { 
if (_showx) { 
_vc2 = common._getdoublenormalized(mostCurrent.activityBA,(_vcurs2*mostCurrent._chart._labscalex.k)/(double)1000000,(int) (5));
mostCurrent._chart._legend[(int) (1)].text = ("X2= "+BA.ObjectToString(_vc2.value)+" "+_vc2.prefix+_xunit);
 }else {
_vc2 = common._getdoublenormalized(mostCurrent.activityBA,_vmcurs2,(int) (5));
mostCurrent._chart._legend[(int) (1)].text = ("Y2= "+BA.ObjectToString(_vc2.value)+" "+_vc2.prefix+_yunit);
 };
 };
if (!(_vmcurs1>_ymax) && !(_vmcurs2>_ymax)) { 
// ΔY is cursor 2's value minus cursor 1's, so it is negative when the signal falls between the
// cursors. ΔX uses the same scaling as the X legends.
_c1 = common._getdoublenormalized(mostCurrent.activityBA,_vmcurs2-_vmcurs1,(int) (5));
_c2 = common._getdoublenormalized(mostCurrent.activityBA,((_vcurs2-_vcurs1)*mostCurrent._chart._labscalex.k)/(double)1000000,(int) (5));
 }else {
_c2 = _c1;
 };
// `Chr(0x0394)` is the Greek capital delta that begins both delta legends.
mostCurrent._chart._legend[(int) (2)].text = (BA.ObjectToString(Common.Chr((int) (0x0394)))+"Y= "+BA.ObjectToString(_c1.value)+" "+_c1.prefix+_yunit);
mostCurrent._chart._legend[(int) (3)].text = (BA.ObjectToString(Common.Chr((int) (0x0394)))+"X= "+BA.ObjectToString(_c2.value)+" "+_c2.prefix+_xunit);
return "";
}
}
