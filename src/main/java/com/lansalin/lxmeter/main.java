/*
 * Main screen of a light meter app built on the B4A runtime. onCreate builds one process-wide BA
 * and a BALayout, then polls until the layout has a size; afterFirstLayout then creates this
 * instance's BA, runs every module's process globals once, builds the per-instance globals, and
 * raises activity_create and activity_resume. Lifecycle, menu, key and permission callbacks run
 * processBA hooks and raise the matching subs, while mostCurrent tracks the live instance that the
 * static underscore subs reach through. The first create shows a splash that a one-second timer
 * swaps for the main layout, the tips tour and the viewfinder. Buttons open flicker and the flash
 * archive, start the tour, or start a flash capture in usbsvc whose state-5 completion fills
 * graphviewer's statics and opens it.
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

public class main extends Activity implements B4AActivity{
	/**
	 * Instance now running: set in onCreate and onResume, cleared in onPause unless dontPause is
	 * set. The static subs below dereference it without a null check, so they expect a running
	 * instance.
	 */
	public static main mostCurrent;
	/**
	 * Set by WaitForLayout once the layout has a non-zero width, and reset by every onCreate so
	 * each new instance waits for its own layout.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed to activity_create as FirstTime, then cleared right after that first raise, so only
	 * the first create in the process sees true.
	 */
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so module process globals are built once per process, not
     * once per activity instance.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide BA, created by the first onCreate and reused by later instances. It is the
	 * parent of each activityBA and the target of every raiseEvent and runHook here.
	 */
	public static BA processBA;
	/**
	 * Per-instance BA, null until afterFirstLayout creates it. onResume uses that null to tell
	 * that create has not finished yet.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    /**
     * Filled by addMenuItem during activity_create and read in onCreateOptionsMenu. It stays null
     * when no item was added.
     */
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that paused without finishing. The next onCreate finishes it,
     * and any onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves processBA unpaused and keeps
     * mostCurrent.
     */
    public static boolean dontPause;
public Common __c = null;
public anywheresoftware.b4a.samples.httputils2.httputils2service _httputils2service = null;
public static de.amberhome.objects.preferenceactivity.PreferenceManager _manager = null;
public static int _nsample = 0;
public static double _iluxofs = 0;
public static com.lansalin.lxmeter.main._tsensor _sensor = null;
public static com.lansalin.lxmeter.main._tsystem _system = null;
public static int _ftdibuffersize = 0;
public static int _freqsampling = 0;
public static anywheresoftware.b4a.objects.Timer _timersplash = null;
/**
 * Last code passed to _tips_cmd, 0 until the tour reports one.
 */
public static int _tipscode = 0;
public com.lansalin.lxmeter.tips _tips1 = null;
public com.lansalin.lxmeter.viewfinder _vf = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnltitle = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlmain = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlcam = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnmain = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnmain2 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnmain3 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnmain4 = null;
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
public com.lansalin.lxmeter.graphviewer _graphviewer = null;
public com.lansalin.lxmeter.jack _jack = null;
public com.lansalin.lxmeter.notes _notes = null;
public com.lansalin.lxmeter.usbsvc _usbsvc = null;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// A null processBA means this is the first instance in the process, so the BA and device
		// scale are set up once.
		if (processBA == null) {
			processBA = new BA(getApplicationContext(), null, null, "com.lansalin.lxmeter", "com.lansalin.lxmeter.main");
			processBA.loadHtSubs(this.getClass());
			float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
			BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			// An earlier instance still alive is finished so only one copy exists.
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        // Stays paused until afterFirstLayout clears it after activity_create.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// Window features must be requested before setContentView below, or Android throws.
		if (!includeTitle) {
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		// Cleared until afterFirstLayout creates the activity BA for this instance.
		processBA.sharedProcessBA.activityBA = null;
		// The layout has no size until Android lays it out, which WaitForLayout polls for.
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wfl = new WaitForLayout();
        // The 5 ms poll is posted here only when startFromActivity returns true. wfl is also
        // passed to the helper.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wfl, false))
		    BA.handler.postDelayed(wfl, 5);

	}
	/**
	 * Runnable on BA.handler that polls the layout's width. It calls afterFirstLayout exactly once
	 * for the current instance, and stops when that has happened or no instance is current.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			// The layout has no size yet, so the check is retried every 5 ms.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Pins the measured size so the layout keeps it.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // Skipped if a newer instance has replaced this one meanwhile.
        if (this != mostCurrent)
			return;
		// The activity BA is bound to this layout with processBA as its parent.
		activityBA = new BA(this, layout, processBA, "com.lansalin.lxmeter", "com.lansalin.lxmeter.main");
        
        // Held weakly, so the shared BA does not keep a finished activity from being collected.
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids restart from zero for each new activity.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Shell mode only. SHELL is raised on the first create only, then CREATE is raised with
        // the objects and the wrapper is reinitialized.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.lansalin.lxmeter.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals must exist before activity_create, which calls Initialize on
        // _timersplash. _timersplash is created in _process_globals.
        initializeProcessGlobals();
		// Builds fresh view wrappers for this instance on every create, so the layouts load into
		// new objects.
		initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// Rechecked because the create event may have closed or replaced this instance.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // The options menu is rebuilt from menuItems, which activity_create has just filled.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				// Called by reflection so the code also loads on API levels below 11.
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }
	/**
	 * Keeps items in insertion order, which is their menu order. Duplicates are kept.
	 */
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * The action bar home button is enabled by reflection only if a sub
	 * activity_actionbarhomeclick exists. A hook returning true takes over the whole menu. With no
	 * items it returns false, so Android shows no menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
		}
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			// The event name is lowercased with BA.cul, so "mnuInfo" raises "mnuinfo_click", which
			// matches _mnuinfo_click below.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // 16908332 is android.R.id.home, the action bar home button.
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
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // Raised only if the sub exists, with the focus flag as its argument.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises the item's event with the item title as the sender.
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
     * Module class used as the StartActivity target and as the event target when tips and
     * viewfinder are initialized.
     */
    public static Class<?> getObject() {
		return main.class;
	}
	/**
	 * Cached subExists lookups, where null means not yet checked.
	 */
	private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		// Whether the handler exists is looked up on the first key and then cached.
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            // On API 18 and above, Back is handled in a posted runnable and reported as consumed
            // immediately.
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
	 * Handles Back that was posted from onKeyDown. runDirectly also serves other keys inline and
	 * returns whether the key was consumed.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null or true result consumes the key. Back that the handler does not consume
			// finishes the activity.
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
		// Stored so later getIntent calls see the new intent rather than the one that started the
		// activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Returns early if create never finished (_activity is null) or a newer instance is
        // current.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		// Open message boxes are dismissed before activity_pause is raised.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (main) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // dontPause keeps the activity marked as running, so mostCurrent is kept.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Remembered only if not finishing, so a new instance can finish this one.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
	@Override
	public void onDestroy() {
        super.onDestroy();
		// Cleared unconditionally, even when it pointed to another instance.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        // activity_resume is posted, not raised, and only once activityBA exists. During the first
        // create afterFirstLayout raises it instead.
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
     /**
      * Holds its activity weakly, so a queued message does not keep a destroyed instance alive.
      * run drops the message if another instance became current.
      */
     private static class ResumeMessage implements Runnable {
    	 private final WeakReference<Activity> activity;
    	 public ResumeMessage(Activity activity) {
    		 this.activity = new WeakReference<Activity>(activity);
    	 }
		public void run() {
			// Skipped if another instance became current after this message was posted.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            
            BA.LogInfo("** Activity (main) Resume **");
		    if (mostCurrent != null)
                processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
    @Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		// processBA receives the result with its data. The hook gets only the two codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    @Override
	public void onRequestPermissionsResult(int requestCode,
		String permissions[], int[] grantResults) {
        // One activity_permissionresult event per permission, each with the name and a granted
        // flag. For example, results {0, -1} for two permissions raise (first, true) and then
        // (second, false).
        for (int i = 0;i < permissions.length;i++) {
            Object[] o;
            // A grant result of 0 is PackageManager.PERMISSION_GRANTED.
            if (grantResults[i] == 0)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
        
    }

private static void initializeGlobals() {
    // Raises this module's globals sub, which is _globals below.
    processBA.raiseEvent2(null, true, "globals", false, null);
}
public static void initializeProcessGlobals() {
    // Runs once per process, before any module reads another module's process globals.
    if (main.processGlobalsRun == false) {
	    // The flag is set before the calls, so if a module fails, the exception is rethrown
	    // unchecked and none of the modules run again.
	    main.processGlobalsRun = true;
		try {
		        main._process_globals();
starter._process_globals();
common._process_globals();
flicker._process_globals();
graphviewer._process_globals();
flashviewer._process_globals();
usbsvc._process_globals();
bluecom._process_globals();
gpss._process_globals();
notes._process_globals();
fileviewer._process_globals();
calibrationint._process_globals();
info._process_globals();
fsysviewer._process_globals();
calibration._process_globals();
jack._process_globals();
anywheresoftware.b4a.samples.httputils2.httputils2service._process_globals();
		
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
    }
}
/**
 * The timer is initialized only on the first create because it is process-wide and outlives the
 * instance. The splash and menu items are set up on every create, and the timer is enabled each
 * time, so a recreated activity shows the splash again for 1000 ms.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
if (_firsttime) { 
_timersplash.Initialize(processBA,"TimerSplash",(long) (1000));
 }
// The splash shows until TimerSplash replaces it with the main layout.
mostCurrent._activity.LoadLayout("splash",mostCurrent.activityBA);
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Info")),"mnuInfo");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Calibration")),"mnuCal");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("CalInt")),"mnuCalInt");
_timersplash.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _btnmain_click() throws Exception{
// flicker closes at once while its lock is set, so the caller clears it first
mostCurrent._flicker._activity_locked = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._flicker.getObject()));
return "";
}
public static void  _btnmain2_click() throws Exception{
// Starts the state machine below at state 0 with no parent instance.
ResumableSub_btnMain2_Click rsub = new ResumableSub_btnMain2_Click(null);
rsub.resume(processBA, null);
}
/**
 * Resumable sub: state 0 queues the USB setup and sleeps, the sleep resumes it at state 4 one
 * second later, and -1 ends it.
 */
public static class ResumableSub_btnMain2_Click extends BA.ResumableSub {
public ResumableSub_btnMain2_Click(com.lansalin.lxmeter.main parent) {
this.parent = parent;
}
com.lansalin.lxmeter.main parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// A flash capture: the meter's high-speed acquisition, completed to Main with state 5. The gains
// come from the meter's EEPROM first, as flicker reads them.
mostCurrent._usbsvc._callback = (Object)("Main");
mostCurrent._usbsvc._hsacqmode = anywheresoftware.b4a.keywords.Common.True;
// The CallSubDelayed2 calls are queued in order, so InitKAKB runs before the boot command is sent.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,(Object)(mostCurrent._usbsvc.getObject()),"InitKAKB",(Object)(anywheresoftware.b4a.keywords.Common.True));
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,(Object)(mostCurrent._usbsvc.getObject()),"SendMacroCommand",(Object)(mostCurrent._usbsvc._cmd_boot));
// A second later the service has been created: without a meter it says so, as flicker does. The
// modules are reached by name, as main may be paused by then.
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,(int) (1000));
this.state = 4;
// Returning here hands control back. Sleep re-enters resume with state 4.
return;
case 4:
this.state = -1;
// Only the not-found error is reported here. Any other value shows nothing.
if (usbsvc._error==usbsvc._err_usb_not_found) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(starter._loc._localize("SS04U_err1")),BA.ObjectToCharSequence(starter._loc._localize("Warning")),processBA);
 };
break;
            }
        }
    }
}
public static String  _btnmain3_click() throws Exception{
// The flash archive is a folder of its own under the save folder, listed from its root.
anywheresoftware.b4a.keywords.Common.File.MakeDir(_system.savedirStr,"FlashDB");
mostCurrent._flashviewer._stackdir[(int) (0)] = _system.savedirStr+"/FlashDB";
// Stack pointer 0 makes the FlashDB root the current folder. The lock is cleared as btnMain_Click
// does for flicker.
mostCurrent._flashviewer._stackpointer = (int) (0);
mostCurrent._flashviewer._activity_locked = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._flashviewer.getObject()));
return "";
}
/**
 * gpss starts the GPS when the "gps" setting is on; run on every resume, so it also starts after the
 * user comes back from the location settings.
 */
public static String  _activity_resume() throws Exception{
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(mostCurrent._gpss.getObject()));
return "";
}
public static String  _btnmain4_click() throws Exception{
// Starts the tour at tip 0 with both arguments 0. The tips are filled in _timersplash_tick.
mostCurrent._tips1._startshow((int) (0),(int) (0));
return "";
}
/**
 * Every create replaces these objects. _tips1 and _vf are only initialized later in
 * _timersplash_tick.
 */
public static String  _globals() throws Exception{
mostCurrent._tips1 = new com.lansalin.lxmeter.tips();
mostCurrent._vf = new com.lansalin.lxmeter.viewfinder();
mostCurrent._pnltitle = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlmain = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlcam = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._btnmain = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnmain2 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnmain3 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnmain4 = new anywheresoftware.b4a.objects.ButtonWrapper();
return "";
}
public static String  _rx_ss04u_completed(int _state) throws Exception{
int _i = 0;
double _vmax = 0;
// Only a finished flash capture (5) is shown. It may come from usbsvc's listener thread, so the
// modules are reached by name.
if (_state!=5) { 
return "";};
// Each sample becomes a one-element row of graphviewer's buffer. vmax starts at 0, so negative
// samples never lower it.
graphviewer._buf = new double[usbsvc._flashbuf.length][];
_vmax = 0;
for (_i = 0; _i <= (int) (usbsvc._flashbuf.length-1); _i++) {
graphviewer._buf[_i] = new double[]{usbsvc._flashbuf[_i]};
_vmax = anywheresoftware.b4a.keywords.Common.Max(_vmax,usbsvc._flashbuf[_i]);
}
// datatype 4: one graph drawn with the settings below, the trigger as the target
graphviewer._datatype = (int) (4);
graphviewer._title = "Flash";
graphviewer._graphparsettings.Initialize();
graphviewer._graphparsettings.strokeColor = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (255),(int) (220),(int) (0));
graphviewer._graphparsettings.pointColor = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (255),(int) (128),(int) (0));
graphviewer._graphparsettings.fillColor0 = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (160),(int) (64),(int) (56),(int) (0));
graphviewer._graphparsettings.fillColor = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (160),(int) (192),(int) (160),(int) (0));
graphviewer._graphparsettings.strokeWidth = (float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
graphviewer._barviewxsettings.Initialize();
graphviewer._barviewxsettings.bgColor = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (128),(int) (128),(int) (128),(int) (128));
graphviewer._barviewxsettings.strokeColor = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (128),(int) (192),(int) (160),(int) (0));
graphviewer._barviewxsettings.strokeWidth = (float) (3);
// x in us: one sample lasts the meter's time resolution
graphviewer._labscalexsettings.Initialize();
// For example, a time resolution of 2e-6 s gives 2 us per sample on the x scale.
graphviewer._labscalexsettings.k = (float) (usbsvc._timeresolution*1e6);
graphviewer._labscalexsettings.unitStr = "[us]";
graphviewer._labscalexsettings.textcolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (200),(int) (200),(int) (200));
graphviewer._ymin = (float) (0);
// For example, 800 samples peaking at 250 give ymax 300 (250 × 1.2). An all-zero or all-negative
// buffer gives ymax 1.
graphviewer._ymax = (float) (anywheresoftware.b4a.keywords.Common.Max(_vmax*1.2,1));
graphviewer._xmin = (int) (0);
graphviewer._xmax = (int) (0);
graphviewer._nosamplepoints = anywheresoftware.b4a.keywords.Common.True;
// The trigger is clamped to the buffer. With 800 samples, a trigger of -5 gives 0 and 900 gives
// 799. An empty buffer gives -1.
graphviewer._xtarget = (int) (anywheresoftware.b4a.keywords.Common.Min(anywheresoftware.b4a.keywords.Common.Max(usbsvc._iflashtrigger,0),usbsvc._flashbuf.length-1));
graphviewer._vcursorsenabled = anywheresoftware.b4a.keywords.Common.True;
graphviewer._vcurs1start = (float) (graphviewer._xtarget);
// The second cursor starts one eighth of the buffer past the target. With 800 samples and target
// 300, it starts at min(400, 799) = 400.
graphviewer._vcurs2start = (float) (anywheresoftware.b4a.keywords.Common.Min(graphviewer._xtarget+usbsvc._flashbuf.length/(double)8,usbsvc._flashbuf.length-1));
graphviewer._xunit = "s";
graphviewer._yunit = "lx";
graphviewer._screenshot.Initialize();
graphviewer._screenshot.dir = _system.savedirStr;
graphviewer._screenshot.fnameimg = "flash_@.png";
graphviewer._screenshot.fnamedata = "flash_@.txt";
graphviewer._screenshot.headerdata = "t [us];E [lx]";
graphviewer._screenshot.quality = (int) (100);
graphviewer._screenshot.xndec = (int) (1);
graphviewer._screenshot.yndec = (int) (2);
graphviewer._activity_locked = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(graphviewer.getObject()));
// The buffer is handed over: the capture ends here, as flicker's pause ends its measurement.
anywheresoftware.b4a.keywords.Common.StopService(processBA,"UsbSvc");
return "";
}
/**
 * Fills tip i of the tour: the hole grows to the button's rectangle on the screen (pnlMain holds the
 * buttons) and the text comes from the localizer.
 */
public static String  _settip(int _i,anywheresoftware.b4a.objects.ButtonWrapper _b,String _key) throws Exception{
int _l = 0;
int _t = 0;
// Button positions are relative to pnlMain, so the panel offset is added. For a panel at (0,100)
// and a 200×80 button at (20,40), the rectangle is (20,140)-(220,220).
_l = (int) (mostCurrent._pnlmain.getLeft()+_b.getLeft());
_t = (int) (mostCurrent._pnlmain.getTop()+_b.getTop());
mostCurrent._tips1._arraytips[_i].Initialize();
mostCurrent._tips1._arraytips[_i].r.Initialize(_l,_t,(int) (_l+_b.getWidth()),(int) (_t+_b.getHeight()));
mostCurrent._tips1._arraytips[_i].text = mostCurrent._starter._loc._localize(_key);
return "";
}
/**
 * The three menu handlers are reached through the lowercased names built in onCreateOptionsMenu.
 */
public static String  _mnucal_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._calibration.getObject()));
return "";
}
public static String  _mnucalint_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._calibrationint.getObject()));
return "";
}
public static String  _mnuinfo_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._info.getObject()));
return "";
}
/**
 * Builds a preference screen with three checkboxes, "gps", "keepalive" and "fullKeyb", each
 * defaulting to false, and starts it through its intent.
 */
public static String  _pnltitleset_click() throws Exception{
de.amberhome.objects.preferenceactivity.PreferenceScreenWrapper _screen = null;
// the settings that the modules read through _manager
_screen = new de.amberhome.objects.preferenceactivity.PreferenceScreenWrapper();
_screen.Initialize(mostCurrent._starter._loc._localize("Settings"),"");
_screen.AddCheckBox("gps",mostCurrent._starter._loc._localize("SetGps"),"",anywheresoftware.b4a.keywords.Common.False);
_screen.AddCheckBox("keepalive",mostCurrent._starter._loc._localize("SetKeepAlive"),"",anywheresoftware.b4a.keywords.Common.False);
_screen.AddCheckBox("fullKeyb",mostCurrent._starter._loc._localize("SetFullKeyb"),"",anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_screen.CreateIntent()));
return "";
}
/**
 * Runs once per process from initializeProcessGlobals, so these values outlive activity instances.
 */
public static String  _process_globals() throws Exception{
_manager = new de.amberhome.objects.preferenceactivity.PreferenceManager();
 //base number of flicker samples (doubled by flicker at the faster sampling), a power of two for the FFT:
 //the smallest whose spectrum peak reads 50, 60 and 120 Hz within 0.5 Hz (8192 reads 50 Hz as ~42 Hz)
_nsample = (int) (16384);
_iluxofs = 0;
_sensor = new com.lansalin.lxmeter.main._tsensor();
_sensor.Initialize();
_system = new com.lansalin.lxmeter.main._tsystem();
_system.Initialize();
// The app's internal files folder. btnMain3_Click and the flash screenshot use it as their root.
_system.savedirStr = anywheresoftware.b4a.keywords.Common.File.getDirInternal();
 //FTDI read buffer in bytes, larger than the 3968-byte frames
_ftdibuffersize = (int) (4096);
_freqsampling = (int) (44100);
_timersplash = new anywheresoftware.b4a.objects.Timer();
_tipscode = 0;
return "";
}
public static String  _timersplash_tick() throws Exception{
// Disabled first so the tick runs only once per enable.
_timersplash.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._activity.RemoveAllViews();
mostCurrent._activity.LoadLayout("main",mostCurrent.activityBA);
mostCurrent._tips1._initialize(mostCurrent.activityBA,mostCurrent._activity,main.getObject(),"Tips");
// Four tips, one per main button, filled at indices 0 to 3 by the _settip calls below. Every slot
// must be created before _settip initializes it.
mostCurrent._tips1._arraytips = new com.lansalin.lxmeter.tips._ttips[(int) (4)];
{
int d0 = mostCurrent._tips1._arraytips.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._tips1._arraytips[i0] = new com.lansalin.lxmeter.tips._ttips();
}
}
_settip((int) (0),mostCurrent._btnmain,"TipMain1");
_settip((int) (1),mostCurrent._btnmain2,"TipMain2");
_settip((int) (2),mostCurrent._btnmain3,"TipMain3");
_settip((int) (3),mostCurrent._btnmain4,"TipMain4");
// The viewfinder draws inside pnlCam, which the "main" layout must contain.
mostCurrent._vf._initialize(mostCurrent.activityBA,main.getObject(),"VF",mostCurrent._pnlcam);
mostCurrent._vf._drawspot((int) (50));
mostCurrent._vf._printtext(mostCurrent._starter._loc._localize("Spot"),anywheresoftware.b4a.keywords.Common.Colors.White);
return "";
}
 //100 = tour finished, 99 = skipped with a long click
public static String  _tips_cmd(int _code) throws Exception{
_tipscode = _code;
return "";
}
/**
 * Record types: each Initialize sets IsInitialized and zero defaults, and arrays start empty, not
 * null. toString shows the fields through BA.TypeToString.
 */
public static class _tcalib{
public boolean IsInitialized;
public int SN;
public boolean scale10x;
public long date;
public float[] lux;
public float[] freq;
public void Initialize() {
IsInitialized = true;
SN = 0;
scale10x = false;
date = 0L;
lux = new float[0];
freq = new float[0];
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Record with an integer x and a float xfloat, both 0 after Initialize.
 */
public static class _tfreq{
public boolean IsInitialized;
public int x;
public float xfloat;
public void Initialize() {
IsInitialized = true;
x = 0;
xfloat = 0f;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Three integer fields named r, G and b, all 0 after Initialize.
 */
public static class _trgb{
public boolean IsInitialized;
public int r;
public int G;
public int b;
public void Initialize() {
IsInitialized = true;
r = 0;
G = 0;
b = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Backs the process-wide _sensor, with lscreen false after Initialize.
 */
public static class _tsensor{
public boolean IsInitialized;
public boolean lscreen;
public void Initialize() {
IsInitialized = true;
lscreen = false;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Backs the process-wide _system. savedirStr is empty until _process_globals sets it to the
 * internal folder.
 */
public static class _tsystem{
public boolean IsInitialized;
public String savedirStr;
public void Initialize() {
IsInitialized = true;
savedirStr = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Three float fields x, y and z, all 0 after Initialize.
 */
public static class _txyz{
public boolean IsInitialized;
public float x;
public float y;
public float z;
public void Initialize() {
IsInitialized = true;
x = 0f;
y = 0f;
z = 0f;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
}
