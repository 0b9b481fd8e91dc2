/*
 * Runs an Android service that drives a USB device through a usbcom link, turns its data frames
 * into light and colour samples and sends it command sequences. onCreate and service_create open
 * the link, load optional calibration matrices from files and register for USB detachment, which
 * stops the service. The link delivers data frames to Packet_Ready and text replies to
 * Packet_Ready2. Packet_Ready fills ring buffers, runs a trigger state machine and calls
 * RX_SS04U_Completed on the callback module when a flash capture is ready. SendMacroCommand queues
 * commands in txcmd, and Packet_Ready2 sends each next one as the matching reply arrives; all of
 * this state lives in static fields.
 */
package com.lansalin.lxmeter;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

import com.rootsoft.broadcastreceiver.BroadCastReceiver;

import java.lang.reflect.Method;
import java.util.Arrays;

public class usbsvc extends Service {
	/**
	 * Starts the service for any broadcast it gets, passing the received intent along as the extra
	 * "b4a_internal_intent" when there is one.
	 */
	public static class usbsvc_BR extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			BA.LogInfo("** Receiver (usbsvc) OnReceive **");
			Intent in = new Intent(context, usbsvc.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
            ServiceHelper.StarterHelper.startServiceFromReceiver
					(context, in, false, BA.class);
		}

	}
    /**
     * The live instance, set in onCreate and cleared in onDestroy; _initusb and service_create
     * reach the main and starter modules through it, so both need the service to exist.
     */
    static usbsvc mostCurrent;
	public static BA processBA;
	public static BroadCastReceiver _bcusb = null;
	/**
	 * Module whose RX_SS04U_Completed sub is called when a capture finishes ("Main" by default);
	 * it is checked with SubExists first, so a module without that sub is simply not called.
	 */
	public static Object _callback = null;
	public static boolean _deviceread = false;
	public static String _statushex = "";

public static com.lansalin.lxmeter.usbcom _serialusb = null;
/**
 * Running extremes updated by each non-colour packet; the *val fields below hold the copies made
 * at the end of that packet, and getChannelsPeak reads those copies.
 */
public static int _chlmax = 0;
public static int _chlmin = 0;
public static int _chrmax = 0;
public static int _chrmin = 0;
public static int _chlmaxval = 0;
public static int _chlminval = 0;
public static int _chrmaxval = 0;
public static int _chrminval = 0;
public static int _ampmax = 0;
public static boolean _overrun_rx = false;
/**
 * Selects the mode byte sent to the device (1 adds 0x40, 2 adds 0x80) and the trailer length of
 * segmented packets (12 bytes for 1, else 8).
 */
public static int _streamframe = 0;
public static boolean _hsacqmode = false;
public static int _triggernumber = 0;
public static int _samplingtime = 0;
public static String _ss04ustr = "";
public static boolean _flag_ss04ustrready = false;
public static boolean _flag_ss04ukakbready = false;
public static String _devicename = "";
public static String _signature = "";
public static boolean _flag_audiobufferenabled = false;
/**
 * Command queue used from index txstatus down to 1; index 0 is never sent.
 */
public static com.lansalin.lxmeter.usbsvc._ttx[] _txcmd = null;
/**
 * Index of the command now waiting for its reply; 0 means no sequence is in progress.
 */
public static int _txstatus = 0;
public static byte _txmacro = (byte)0;
public static byte _cmd_boot = (byte)0;
public static byte _cmd_setframeacqmode2 = (byte)0;
public static byte _cmd_readtriggerlevel = (byte)0;
public static byte _cmd_writess04u = (byte)0;
public static byte _cmd_readss04u = (byte)0;
public static byte _st_idle = (byte)0;
public static byte _st_rec = (byte)0;
public static byte _st_pause = (byte)0;
public static byte _status = (byte)0;
public static byte _err_none = (byte)0;
public static byte _err_usb_not_found = (byte)0;
public static byte _err_mic_not_found = (byte)0;
public static byte _err_source_not_found = (byte)0;
public static byte _err_memory_full = (byte)0;
public static byte _err_streamserver_not_valid = (byte)0;
public static byte _error = (byte)0;
public static int _overrunerrors = 0;
public static double _ilux = 0;
public static double _sommailux = 0;
public static int _iluxncnt = 0;
public static int _iluxaverage = 0;
public static int _sommailuxcnt = 0;
/**
 * Finished capture (flashbuf), stream ring (flashbuftmp), and one write index (iflashbuf) shared
 * by the stream, segmented and colour paths, so only one capture mode can run at a time.
 */
public static double[] _flashbuf = null;
public static double[] _flashbuftmp = null;
public static int _iflashbuf = 0;
public static int _iflashtrigger = 0;
public static byte _cmd_setframeacqmode = (byte)0;
/**
 * Conversion coefficients: a stream sample becomes 10^(raw/(8a))/b.
 */
public static double _a = 0;
public static double _b = 0;
public static int _ka = 0;
public static int _kb = 0;
public static String _sn_str = "";
public static double _aref = 0;
public static double _bref = 0;
/**
 * Trigger state: 1 computes the level and moves to 2, 2 counts edges, 3 counts post-trigger
 * samples, 4 means a capture is unrolled, 5 means a segmented buffer is full; 0 and 4 cause no
 * action in packet handling.
 */
public static byte _triggerstate = (byte)0;
public static int _triggercounter = 0;
public static boolean _triggerthres = false;
public static boolean _triggerthres_old = false;
public static boolean _triggerfallingedge = false;
public static double _triggerlevel = 0;
public static int _triggerhysteresis = 0;
public static double _triggerlevell = 0;
public static double _triggerlevelh = 0;
public static int _posttriggertime = 0;
public static int _samplescounter = 0;
public static int _samplespostcounter = 0;
/**
 * Kind of the previous packet: 0 stream, 255 segmented, 254 after create or a full segmented
 * capture, -2 after the colour trigger is armed; a change of kind makes the next stream or
 * segmented packet reset its buffers.
 */
public static byte _lastdata_old = (byte)0;
public static float _ktl = 0f;
public static float _klscreen = 0f;
public static boolean _flag_validpulse = false;
public static int _pulsewidthcounter = 0;
public static int _bufdimstd = 0;
/**
 * Exposure stop times and the running light×time totals reached at each of them.
 */
public static float[] _tstop = null;
public static float[] _tstopexpo = null;
public static int _isamplecounter = 0;
public static int _itstop = 0;
public static float _timeresolution = 0f;
public static int[] _xyzraw = null;
public static float[] _xyzcal = null;
/**
 * Validity code of the last colour frame (1, 3, 4 or 6), also stored per slot in
 * flashdatavalidtmp.
 */
public static int _xyz_valid = 0;
/**
 * 3x3 matrices for rawadj (axyz) and diffuseradj (cxyz), filled from files or from EEPROM by
 * InitAC; the flags record which source already filled them.
 */
public static float[][] _axyz = null;
public static float[][] _cxyz = null;
public static boolean _flag_axyz_ready = false;
public static boolean _flag_cxyz_ready = false;
public static boolean _flag_ss04uc_valid = false;
public static float _ss04uc_ktl = 0f;
/**
 * Colour rings of 20 frames (tmp) and their unrolled copies made when the colour trigger
 * completes.
 */
public static com.lansalin.lxmeter.main._txyz[] _flashbufcolcaltmp = null;
public static com.lansalin.lxmeter.main._txyz[] _flashbufcolcal = null;
public static com.lansalin.lxmeter.main._trgb[] _flashbufcolrawtmp = null;
public static com.lansalin.lxmeter.main._trgb[] _flashbufcolraw = null;
public static int[] _flashdatavalidtmp = null;
public static int[] _flashdatavalid = null;

/**
 * One queued command: the bytes to send, the reply that advances the queue ("" accepts any reply)
 * and replyEn, which is passed to _sendtxdata.
 */
public static class _ttx{
public boolean IsInitialized;
public byte[] command;
public String reply;
public boolean replyEn;
public void Initialize() {
IsInitialized = true;
command = new byte[0];
reply = "";
replyEn = false;
}
@Override
 public String toString() {
  return BA.TypeToString(this, false);
}}
/**
 * Result of getChannelsPeak: peak magnitudes of both channels plus the link error flags.
 */
public static class _tchpeak{
public boolean IsInitialized;
public float left;
public float right;
public boolean overRun;
public boolean outOfSync;
public void Initialize() {
IsInitialized = true;
left = 0f;
right = 0f;
overRun = false;
outOfSync = false;
}
@Override
 public String toString() {
  return BA.TypeToString(this, false);
}}
/**
 * Address and value used by the writess04u and readss04u macros.
 */
public static byte _ss04uadd = (byte)0;
public static byte _ss04uval = (byte)0;

public Common __c = null;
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
public com.lansalin.lxmeter.graphviewer _graphviewer = null;
public com.lansalin.lxmeter.jack _jack = null;
public com.lansalin.lxmeter.notes _notes = null;

/**
 * Loads the two matrices from device EEPROM words unless files already did. The switch on state
 * unrolls nested For loops: states 28, 30, 32, 34 and 36 test an index against its limit and the
 * state after each adds the step. No state waits for anything, so the first resume call runs to
 * the end.
 */
public static class ResumableSub_InitAC extends BA.ResumableSub {
public ResumableSub_InitAC(com.lansalin.lxmeter.usbsvc parent) {
this.parent = parent;
}
com.lansalin.lxmeter.usbsvc parent;
int stepAxyzRow;
int limitAxyzRow;
int stepAxyzCol;
int limitAxyzCol;
int stepCxyzWord;
int limitCxyzWord;
int stepCxyzRow;
int limitCxyzRow;
int stepCxyzCol;
int limitCxyzCol;
short _stmp = 0;
byte[] _dataraw = null;
int _idataraw = 0;
ByteConverter _bc = null;
float[] _dataraw2 = null;
int _i = 0;
int _j = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

  while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_stmp = (short) (0);
// 36 bytes hold 18 EEPROM words, which ByteConverter turns into 9 four-byte floats.
_dataraw = new byte[36];
_idataraw = 0;
_bc = new ByteConverter();
_dataraw2 = new float[9];
break;

case 1:
// the rgb to xyz matrix is read from the device only if no file supplied it
this.state = 12;
if (_flag_axyz_ready==false) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
break;

case 4:
this.state = 11;
stepAxyzRow = 1;
limitAxyzRow = 2;
_i = 0;
this.state = 28;
break;

case 6:
this.state = 7;
break;

case 7:
this.state = 10;
stepAxyzCol = 1;
limitAxyzCol = 2;
_j = 0;
this.state = 30;
break;

case 9:
this.state = 31;
// Words 20..28 hold the matrix row by row, so i=1, j=2 reads word 25. The short cast keeps the low
// 16 bits as signed, and /16384 gives 14 fraction bits: 0x4000 reads 1.0 and 0xC000 reads -1.0.
_stmp = (short) _serialusb._readeeword(_j+20+_i*3);
_axyz[_i][_j] = (float) (_stmp/(double)16384);
break;

case 10:
this.state = 29;
break;

case 11:
this.state = 12;
_flag_axyz_ready = true;
break;

case 12:
this.state = 27;
if (_flag_cxyz_ready==false) { 
this.state = 14;
}
break;

case 14:
this.state = 15;
break;

case 15:
this.state = 18;
stepCxyzWord = 1;
limitCxyzWord = 17;
_i = 0;
this.state = 32;
break;

case 17:
this.state = 33;
// each 16-bit word is stored high byte first
_stmp = (short) _serialusb._readeeword(_i+29);
// Words 29..46 fill all 36 bytes, idataraw advancing by two per word.
_dataraw[_idataraw] = (byte) Bit.ShiftRight(_stmp, 8);
_idataraw = _idataraw+1;
_dataraw[_idataraw] = (byte) Bit.And(_stmp, 255);
_idataraw = _idataraw+1;
break;

case 18:
this.state = 19;
// The 9 floats are stored row-major: cxyz[i][j] takes element i*3+j, so cxyz[1][2] is float 5.
_dataraw2 = _bc.FloatsFromBytes(_dataraw);
break;

case 19:
this.state = 26;
stepCxyzRow = 1;
limitCxyzRow = 2;
_i = 0;
this.state = 34;
break;

case 21:
this.state = 22;
break;

case 22:
this.state = 25;
stepCxyzCol = 1;
limitCxyzCol = 2;
_j = 0;
this.state = 36;
break;

case 24:
this.state = 37;
_cxyz[_i][_j] = _dataraw2[_i*3+_j];
break;

case 25:
this.state = 35;
break;

case 26:
this.state = 27;
_flag_cxyz_ready = true;
break;

case 27:
this.state = -1;
Common.ReturnFromResumableSub(this, Common.Null);
return;

case 28:
this.state = 11;
if (stepAxyzRow > 0 && _i <= limitAxyzRow || stepAxyzRow < 0 && _i >= limitAxyzRow) {
this.state = 6;
}
break;

case 29:
this.state = 28;
_i = _i + stepAxyzRow;
break;

case 30:
this.state = 10;
if (stepAxyzCol > 0 && _j <= limitAxyzCol || stepAxyzCol < 0 && _j >= limitAxyzCol) {
this.state = 9;
}
break;

case 31:
this.state = 30;
_j = _j + stepAxyzCol;
break;

case 32:
this.state = 18;
if (stepCxyzWord > 0 && _i <= limitCxyzWord || stepCxyzWord < 0 && _i >= limitCxyzWord) {
this.state = 17;
}
break;

case 33:
this.state = 32;
_i = _i + stepCxyzWord;
break;

case 34:
this.state = 26;
if (stepCxyzRow > 0 && _i <= limitCxyzRow || stepCxyzRow < 0 && _i >= limitCxyzRow) {
this.state = 21;
}
break;

case 35:
this.state = 34;
_i = _i + stepCxyzRow;
break;

case 36:
this.state = 25;
if (stepCxyzCol > 0 && _j <= limitCxyzCol || stepCxyzCol < 0 && _j >= limitCxyzCol) {
this.state = 24;
}
break;

case 37:
this.state = 36;
_j = _j + stepCxyzCol;
break;

default:
break;
}
}
}
}
/**
 * Reads scale words 18 and 19 and the serial text, then sets a = ka*aref/10000 and b =
 * kb*bref/(klscreen*10000). With ka = kb = 10000 and klscreen 1 this gives a = 127.875 and b = 28,
 * the reference values unchanged. It finishes in its first resume call.
 */
public static class ResumableSub_InitKAKB extends BA.ResumableSub {
public ResumableSub_InitKAKB(com.lansalin.lxmeter.usbsvc parent,boolean _setflag) {
this.parent = parent;
this._setflag = _setflag;
}
com.lansalin.lxmeter.usbsvc parent;
boolean _setflag;

@Override
public void resume(BA ba, Object[] result) throws Exception{

  while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_ka = _serialusb._readeeword(18);
_kb = _serialusb._readeeword(19);
_sn_str = _serialusb._gettextftdi(9);
_a = _ka*_aref/(double)10000;
_b = _kb*_bref/(double)(_klscreen*10000f);
break;

case 1:
this.state = 6;
if (_setflag) { 
this.state = 3;
}
break;

case 3:
this.state = 6;
_flag_ss04ukakbready = true;
break;

case 6:
this.state = -1;
Common.ReturnFromResumableSub(this, Common.Null);
return;

default:
break;
}
}
}
}

public static Class<?> getObject() {
		return usbsvc.class;
	}
    @Override
    public void onCreate() {
        super.onCreate();
		mostCurrent = this;
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.lansalin.lxmeter", "com.lansalin.lxmeter.usbsvc");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            
            processBA.loadHtSubs(this.getClass());
			ServiceHelper.init();
        }
		_service = new ServiceHelper(this);
		processBA.service = this;
		
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "com.lansalin.lxmeter.usbsvc", processBA, _service, Common.Density);
            
        }
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (usbsvc) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(Intent intent, int startId) {
		// Routes the old onStart callback into onStartCommand with zero flags and id.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
		// When StarterHelper cannot run the start at once, the runnable waits for layout, then
		// raises service_create before service_start. START_NOT_STICKY tells Android not to
		// recreate the service after killing it.
		if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			
		    ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
		    public void run() {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Service (usbsvc) Create **");
                processBA.raiseEvent(null, "service_create");
                handleStart(intent);
                ServiceHelper.StarterHelper.removeWaitForLayout();
		    }});
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		return Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    private void handleStart(Intent intent) {
    	BA.LogInfo("** Service (usbsvc) Start **");
    	Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// service_start receives the wrapped start intent only when it is declared with a
    		// parameter.
    		if (startEvent.getParameterTypes().length > 0) {
    			IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
    @Override
    public void onTimeout(int startId) {
    	BA.LogInfo("** Service (usbsvc) Timeout **");
    	Map m = new Map();
    	m.Initialize();
    	m.Put("StartId", startId);
    	processBA.raiseEvent(null, "service_timeout", m);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
		
        BA.LogInfo("** Service (usbsvc) Destroy **");
		// service_destroy is raised before processBA.service is cleared, so it still runs with the
		// service attached.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
private ServiceHelper _service;

/**
 * The receiver is registered only for USB detach, so any broadcast here stops the service, and
 * service_destroy then closes the link.
 */
public static String  _bcusb_onreceive(String _action,Object _extra) throws Exception{
Common.StopService(processBA,usbsvc.getObject());
return "";
}
/**
 * Returns a new array holding cxyz times xyz and leaves the input unchanged. The test looks at
 * cxyz[0][0] alone. With a first row of 1, 0.5, 0 and xyz (10, 4, 2), the new x is 10 + 2 = 12.
 */
public static float[] _diffuseradj(float[] _xyz) throws Exception{
float[] _xyz2 = null;
_xyz2 = new float[(int) (3)];
// an all-zero matrix means no diffuser calibration is available
if (_cxyz[(int) (0)][(int) (0)]==0) { 
_xyz2[(int) (0)] = _xyz[(int) (0)];
_xyz2[(int) (1)] = _xyz[(int) (1)];
_xyz2[(int) (2)] = _xyz[(int) (2)];
 }else {
_xyz2[(int) (0)] = (float) (_cxyz[(int) (0)][(int) (0)]*_xyz[(int) (0)]+_cxyz[(int) (0)][(int) (1)]*_xyz[(int) (1)]+_cxyz[(int) (0)][(int) (2)]*_xyz[(int) (2)]);
_xyz2[(int) (1)] = (float) (_cxyz[(int) (1)][(int) (0)]*_xyz[(int) (0)]+_cxyz[(int) (1)][(int) (1)]*_xyz[(int) (1)]+_cxyz[(int) (1)][(int) (2)]*_xyz[(int) (2)]);
_xyz2[(int) (2)] = (float) (_cxyz[(int) (2)][(int) (0)]*_xyz[(int) (0)]+_cxyz[(int) (2)][(int) (1)]*_xyz[(int) (1)]+_cxyz[(int) (2)][(int) (2)]*_xyz[(int) (2)]);
 };
return _xyz2;
}
/**
 * Peak of each channel is max(|max|, |min|) of the values copied by the last packet: max 300 and
 * min -500 give 500; a zero peak becomes 1, so the result is never 0. outOfSync and overRun are
 * read and cleared, so each event is reported once, and the running extremes restart for the next
 * period.
 */
public static com.lansalin.lxmeter.usbsvc._tchpeak  _getchannelspeak() throws Exception{
com.lansalin.lxmeter.usbsvc._tchpeak _tchpeak1 = null;
_tchpeak1 = new com.lansalin.lxmeter.usbsvc._tchpeak();
_tchpeak1.Initialize();
_tchpeak1.left = (float) (Common.Max(Common.Abs(_chlmaxval),Common.Abs(_chlminval)));
_tchpeak1.left = (_tchpeak1.left==0?1:_tchpeak1.left);
_tchpeak1.right = (float) (Common.Max(Common.Abs(_chrmaxval),Common.Abs(_chrminval)));
_tchpeak1.right = (_tchpeak1.right==0?1:_tchpeak1.right);
_tchpeak1.outOfSync = _serialusb._outofsync_rx;
_serialusb._outofsync_rx = false;
_tchpeak1.overRun = _overrun_rx;
_overrun_rx = false;
// The running extremes restart from -ampmax and ampmax (both 0 once service_create has run).
_chlmax = (int) (-_ampmax);
_chlmin = _ampmax;
_chrmax = (int) (-_ampmax);
_chrmin = _ampmax;
return _tchpeak1;
}
/**
 * Read frames carry an odd first byte (address*2+1), write frames an even one. Address 4 gives {9,
 * 10, 0}; 0x7f gives 255, which the byte cast stores as -1.
 */
public static byte[]  _getcmdforread(byte _funcnum,byte _address) throws Exception{
byte[] _cmd = null;
_cmd = new byte[(int) (3)];
_cmd[(int) (0)] = (byte) (_address*2+1);
_cmd[(int) (1)] = _funcnum;
return _cmd;
}
/**
 * Frame is address*2, function number, value: (10, 1, 1) gives {2, 10, 1}; addresses of 128 and up
 * wrap in the byte cast.
 */
public static byte[]  _getcmdforwrite(byte _funcnum,byte _address,byte _word) throws Exception{
return new byte[]{(byte) (_address*2),_funcnum,_word};
}
/**
 * The parent is null because InitAC touches only static fields; since it never waits, it has
 * finished when this returns.
 */
public static Common.ResumableSubWrapper  _initac() throws Exception{
ResumableSub_InitAC rsub = new ResumableSub_InitAC(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * A missing file leaves axyz unchanged. The first line not starting with "//" must hold nine
 * comma-separated numbers in row-major order, so "1,0,0,0,1,0,0,0,1" loads the identity. A value
 * that fails to parse is logged; rows already parsed stay written but the flag stays false, so
 * InitAC later reads the whole matrix from EEPROM.
 */
public static String  _initaxyzfromfile(String _dir,String _filename) throws Exception{
String[] _emptystrings = null;
List _lststr = null;
int _i = 0;
String[] _s = null;
_emptystrings = new String[(int) (0)];
Arrays.fill(_emptystrings,"");
if (File.Exists(_dir,_filename)) { 
_lststr = new List();
_lststr = File.ReadList(_dir,_filename);
for (_i = 0; _i <= _lststr.getSize()-1; _i++) {
if (!BA.ObjectToString(_lststr.Get(_i)).startsWith("//")) { 
_s = Regex.Split(",",BA.ObjectToString(_lststr.Get(_i)));
if (_s.length==9) { 
try {
_axyz[(int) (0)][(int) (0)] = (float) (Double.parseDouble(_s[(int) (0)].trim()));
_axyz[(int) (0)][(int) (1)] = (float) (Double.parseDouble(_s[(int) (1)].trim()));
_axyz[(int) (0)][(int) (2)] = (float) (Double.parseDouble(_s[(int) (2)].trim()));
_axyz[(int) (1)][(int) (0)] = (float) (Double.parseDouble(_s[(int) (3)].trim()));
_axyz[(int) (1)][(int) (1)] = (float) (Double.parseDouble(_s[(int) (4)].trim()));
_axyz[(int) (1)][(int) (2)] = (float) (Double.parseDouble(_s[(int) (5)].trim()));
_axyz[(int) (2)][(int) (0)] = (float) (Double.parseDouble(_s[(int) (6)].trim()));
_axyz[(int) (2)][(int) (1)] = (float) (Double.parseDouble(_s[(int) (7)].trim()));
_axyz[(int) (2)][(int) (2)] = (float) (Double.parseDouble(_s[(int) (8)].trim()));
_flag_axyz_ready = true;
 } 
       catch (Exception e) {
			processBA.setLastException(e);
Common.LogImpl("557671708",Common.LastException(processBA).getMessage(),0);
 };
 };
// only the first line that is not a comment is used
break;
 }
}
 };
return "";
}
/**
 * Same rules as initaxyzfromfile, for cxyz and flag_cxyz_ready; the loaded matrix is what
 * diffuseradj applies.
 */
public static String  _initcxyzfromfile(String _dir,String _filename) throws Exception{
String[] _emptystrings = null;
List _lststr = null;
int _i = 0;
String[] _s = null;
_emptystrings = new String[(int) (0)];
Arrays.fill(_emptystrings,"");
if (File.Exists(_dir,_filename)) { 
_lststr = new List();
_lststr = File.ReadList(_dir,_filename);
for (_i = 0; _i <= _lststr.getSize()-1; _i++) {
if (!BA.ObjectToString(_lststr.Get(_i)).startsWith("//")) { 
_s = Regex.Split(",",BA.ObjectToString(_lststr.Get(_i)));
if (_s.length==9) { 
try {
_cxyz[(int) (0)][(int) (0)] = (float) (Double.parseDouble(_s[(int) (0)].trim()));
_cxyz[(int) (0)][(int) (1)] = (float) (Double.parseDouble(_s[(int) (1)].trim()));
_cxyz[(int) (0)][(int) (2)] = (float) (Double.parseDouble(_s[(int) (2)].trim()));
_cxyz[(int) (1)][(int) (0)] = (float) (Double.parseDouble(_s[(int) (3)].trim()));
_cxyz[(int) (1)][(int) (1)] = (float) (Double.parseDouble(_s[(int) (4)].trim()));
_cxyz[(int) (1)][(int) (2)] = (float) (Double.parseDouble(_s[(int) (5)].trim()));
_cxyz[(int) (2)][(int) (0)] = (float) (Double.parseDouble(_s[(int) (6)].trim()));
_cxyz[(int) (2)][(int) (1)] = (float) (Double.parseDouble(_s[(int) (7)].trim()));
_cxyz[(int) (2)][(int) (2)] = (float) (Double.parseDouble(_s[(int) (8)].trim()));
_flag_cxyz_ready = true;
 } 
       catch (Exception e) {
			processBA.setLastException(e);
Common.LogImpl("557737244",Common.LastException(processBA).getMessage(),0);
 };
 };
// only the first line that is not a comment is used
break;
 }
}
 };
return "";
}
/**
 * The sub finishes in this first resume call, so a, b, ka, kb and sn_str are already set on
 * return.
 */
public static Common.ResumableSubWrapper  _initkakb(boolean _setflag) throws Exception{
ResumableSub_InitKAKB rsub = new ResumableSub_InitKAKB(null,_setflag);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Fails at the first step that reports false. Data frames come back as the Packet_Ready event;
 * mostCurrent must be set because the buffer size is read from main.
 */
public static boolean  _initusb() throws Exception{
if (!_serialusb._testusbapi()) { 
return false;}
if (!_serialusb._initialize(processBA,usbsvc.getObject(),"Packet_Ready",(int) (3000000),com.lansalin.lxmeter.usbsvc.mostCurrent._main._ftdibuffersize,_streamframe)) { 
return false;}
return true;
}
/**
 * Frame kind is chosen by length and last byte: 24 bytes is a colour frame, a last byte of 0xff is
 * a segmented flash packet, anything else is a stream of 16-bit samples. After any kind, flag_rx
 * is armed unless flag_rx2 already is.
 */
public static String  _packet_ready(byte[] _dataraw,byte[] _datastatus) throws Exception{
int _size = 0;
ByteConverter _bc = null;
float[] _xyzraw2 = null;
byte[] _xyzcalbytes = null;
double _sample = 0;
int _rawsample = 0;
int _imax = 0;
int _i = 0;
int _j = 0;
com.lansalin.lxmeter.main._trgb _tcol = null;
com.lansalin.lxmeter.main._txyz _txyz1 = null;
_size = _dataraw.length;
_bc = new ByteConverter();
_xyzcalbytes = new byte[12];
_xyzraw2 = new float[(int) (3)];
// colour packet: raw 16-bit counts at bytes 6..11, calibrated xyz floats at bytes 12..23
if (_size==24) { 
// Each channel is big-endian unsigned, so bytes 0x01, 0x2C give 300; the sum starts from the zeros
// of the new array.
_xyzraw2[(int) (0)] = (float) (_xyzraw2[(int) (0)]+(anywheresoftware.b4a.keywords.Common.Bit.And((int) (_dataraw[(int) (6)]),(int) (0xff)))*anywheresoftware.b4a.keywords.Common.Bit.ShiftLeft((int) (1),(int) (8))+(anywheresoftware.b4a.keywords.Common.Bit.And((int) (_dataraw[(int) (7)]),(int) (0xff)))*anywheresoftware.b4a.keywords.Common.Bit.ShiftLeft((int) (1),(int) (0)));
_xyzraw2[(int) (1)] = (float) (_xyzraw2[(int) (1)]+(anywheresoftware.b4a.keywords.Common.Bit.And((int) (_dataraw[(int) (8)]),(int) (0xff)))*anywheresoftware.b4a.keywords.Common.Bit.ShiftLeft((int) (1),(int) (8))+(anywheresoftware.b4a.keywords.Common.Bit.And((int) (_dataraw[(int) (9)]),(int) (0xff)))*anywheresoftware.b4a.keywords.Common.Bit.ShiftLeft((int) (1),(int) (0)));
_xyzraw2[(int) (2)] = (float) (_xyzraw2[(int) (2)]+(anywheresoftware.b4a.keywords.Common.Bit.And((int) (_dataraw[(int) (10)]),(int) (0xff)))*anywheresoftware.b4a.keywords.Common.Bit.ShiftLeft((int) (1),(int) (8))+(anywheresoftware.b4a.keywords.Common.Bit.And((int) (_dataraw[(int) (11)]),(int) (0xff)))*anywheresoftware.b4a.keywords.Common.Bit.ShiftLeft((int) (1),(int) (0)));
// rawadj applies axyz; negative results clamp to 0 and the fraction is dropped by the int cast.
_xyzraw2 = _rawadj(_xyzraw2);
_xyzraw[(int) (0)] = (int) (Common.Max(_xyzraw2[(int) (0)],0));
_xyzraw[(int) (1)] = (int) (Common.Max(_xyzraw2[(int) (1)],0));
_xyzraw[(int) (2)] = (int) (Common.Max(_xyzraw2[(int) (2)],0));
_bc.ArrayCopy(_dataraw,(int) (12),_xyzcalbytes,(int) (0),(int) (12));
_xyzcal = _bc.FloatsFromBytes(_xyzcalbytes);
_statushex = _bc.HexFromBytes(_datastatus);
// With bit 0x40 set, xyz_valid keeps its previous value and xyzcal is not adjusted. Otherwise it
// starts at 1 (bit 0x80 clear) or 4 (set) and gains 2 when the three values differ and all stay
// non-negative after diffuseradj.
if (Bit.And(_datastatus[(int) (0)],(int) (0x40))==0) { 
if (Bit.And(_datastatus[(int) (0)],(int) (0x80))==0) { 
_xyz_valid = (int) (1);
 }else {
_xyz_valid = (int) (4);
 };
if (_xyzcal[(int) (0)]!=_xyzcal[(int) (1)] || _xyzcal[(int) (0)]!=_xyzcal[(int) (2)]) { 
_xyzcal = _diffuseradj(_xyzcal);
if (_xyzcal[(int) (0)]>=0 && _xyzcal[(int) (1)]>=0 && _xyzcal[(int) (2)]>=0) { 
_xyz_valid = (int) (_xyz_valid+2);
 };
 };
 };
// Only frames with bit 0x80 clear enter the ring; the index advances before writing, so iflashbuf
// always points at the newest slot.
if (Bit.And(_datastatus[(int) (0)],(int) (0x80))==0) { 
_iflashbuf = (int) (_iflashbuf+1);
if (_iflashbuf>=_flashbufcolcaltmp.length) { 
_iflashbuf = (int) (0);
 };
_flashdatavalidtmp[_iflashbuf] = _xyz_valid;
_flashbufcolrawtmp[_iflashbuf].r = _xyzraw[(int) (0)];
_flashbufcolrawtmp[_iflashbuf].G = _xyzraw[(int) (1)];
_flashbufcolrawtmp[_iflashbuf].b = _xyzraw[(int) (2)];
_flashbufcolcaltmp[_iflashbuf].x = _xyzcal[(int) (0)];
_flashbufcolcaltmp[_iflashbuf].y = _xyzcal[(int) (1)];
_flashbufcolcaltmp[_iflashbuf].z = _xyzcal[(int) (2)];
// State 1 sets the level to ss04uc_ktl*Y+5 (Y 100 with the default 2 gives 205), state 2 waits for
// Y above it, state 3 takes 10 more frames. Setting lastdata_old to -2 makes the next stream or
// segmented packet reset its buffers.
if (_triggerstate==1) { 
_triggerlevel = (_ss04uc_ktl)*_xyzraw[(int) (1)]+5;
_triggerstate = (byte) (2);
_lastdata_old = (byte) (-2);
 }else if(_triggerstate==2) { 
if (_xyzraw[(int) (1)]>_triggerlevel) { 
_triggerstate = (byte) (3);
_iflashtrigger = _iflashbuf;
_samplespostcounter = (int) (10);
 };
 }else if(_triggerstate==3) { 
_samplespostcounter = (int) (_samplespostcounter-1);
if (_samplespostcounter<=0) { 
_triggerstate = (byte) (4);
// unroll the ring buffer so that the oldest sample comes first
_imax = (int) (_iflashbuf+1);
if (_imax>=_flashbufcolcaltmp.length) { 
_imax = (int) (0);};
_bc.ArrayCopy(_flashdatavalidtmp,_imax,_flashdatavalid,(int) (0),(int) (_flashdatavalidtmp.length-_imax));
_bc.ArrayCopy(_flashdatavalidtmp,(int) (0),_flashdatavalid,_flashdatavalidtmp.length-_imax,_imax);
for (_i = 0; _i <= _flashbufcolrawtmp.length-_imax-1; _i++) {
// Fresh objects are made so that later frames written into the ring slots cannot change the
// finished capture.
_tcol = new com.lansalin.lxmeter.main._trgb();
_tcol.r = _flashbufcolrawtmp[_imax+_i].r;
_tcol.G = _flashbufcolrawtmp[_imax+_i].G;
_tcol.b = _flashbufcolrawtmp[_imax+_i].b;
_flashbufcolraw[_i] = _tcol;
_txyz1 = new com.lansalin.lxmeter.main._txyz();
_txyz1.x = _flashbufcolcaltmp[_imax+_i].x;
_txyz1.y = _flashbufcolcaltmp[_imax+_i].y;
_txyz1.z = _flashbufcolcaltmp[_imax+_i].z;
_flashbufcolcal[_i] = _txyz1;
 }
for (_i = 0; _i <= _imax-1; _i++) {
_tcol = new com.lansalin.lxmeter.main._trgb();
_tcol.r = _flashbufcolrawtmp[_i].r;
_tcol.G = _flashbufcolrawtmp[_i].G;
_tcol.b = _flashbufcolrawtmp[_i].b;
_flashbufcolraw[_flashbufcolrawtmp.length+_i-_imax] = _tcol;
_txyz1 = new com.lansalin.lxmeter.main._txyz();
_txyz1.x = _flashbufcolcaltmp[_i].x;
_txyz1.y = _flashbufcolcaltmp[_i].y;
_txyz1.z = _flashbufcolcaltmp[_i].z;
_flashbufcolcal[_flashbufcolcaltmp.length+_i-_imax] = _txyz1;
 }
// After 10 post frames the trigger always lands at index 9: iflashbuf is t+10, imax is t+11, and
// t-imax wraps to 9 in 20 slots.
_iflashtrigger = (int) (_iflashtrigger-_imax);
if (_iflashtrigger<0) { 
_iflashtrigger = (int) (_iflashtrigger+_flashbufcolcaltmp.length);};
 };
 };
 };
 }else {
// a last byte of 0xff marks a segmented flash packet
if (_dataraw[_size-1]==(byte) (255)) { 
// The first segmented packet after another kind starts a capture: a buffer of 29184 samples for
// streamframe 1, else 31616, with index, trigger state and trigger index cleared.
if (_lastdata_old!=(byte) (255)) { 
if (_streamframe==1) { 
_flashbuf = new double[29184];
 }else {
_flashbuf = new double[31616];
 };
_iflashbuf = (int) (0);
_triggerstate = (byte) (0);
_iflashtrigger = (int) (0);
 };
_lastdata_old = (byte) (255);
_itstop = (int) (-1);
if (_triggerstate<5) { 
// Bytes size-4 and size-3 form a little-endian value (low byte unsigned, high byte signed). When
// it is positive and no trigger index is set yet, the trigger lies value-1 samples past this
// packet's start: value 5 at iflashbuf 100 gives 104.
_sample = (Bit.And(_dataraw[_size-4],(int) (0xff)))+(_dataraw[_size-3])*256;
if (_sample>0 && _iflashtrigger==0) { 
_iflashtrigger = (int) (_sample-1+_iflashbuf);
 };
// The payload excludes a 12-byte trailer (streamframe 1) or an 8-byte one: a 64-byte packet yields
// 26 or 28 samples.
if (_streamframe==1) { 
_imax = (int) (_size-12-1-1);
 }else {
_imax = (int) (_size-8-1-1);
 };
for (_i = 0; _i <= _imax; _i += 2) {
_sample = (Bit.And(_dataraw[_i],(int) (0xff)))+(_dataraw[(int) (_i+1)])*256;
_flashbuf[_iflashbuf] = _sample;
_iflashbuf = (int) (_iflashbuf+1);
// Extremes on this path follow the sample times 8, while flashbuf keeps the unscaled value.
_sample = _sample*8;
if (_sample>_chlmax) { 
_chlmax = (int) (_sample);};
if (_sample<_chlmin) { 
_chlmin = (int) (_sample);};
 }
if (_iflashbuf>=_flashbuf.length) { 
// buffer full: convert the raw samples to light values
for (_i = 0; _i <= _flashbuf.length-1; _i++) {
_flashbuf[_i] = Common.Power(10,(_flashbuf[_i]/_a))/_b;
 }
// State 5 makes later segmented packets skip the triggerstate<5 block, and lastdata_old 254 makes
// the next 0xff packet start a new capture.
_triggerstate = (byte) (5);
_lastdata_old = (byte) (254);
if (Common.SubExists(processBA,_callback,"RX_SS04U_Completed")) {
Common.CallSubNew2(processBA,_callback,"RX_SS04U_Completed",(Object)(_triggerstate));};
 };
 };
 }else {
// The first stream packet after another kind reallocates both buffers to bufdimstd samples and
// restarts averaging; samplescounter is not cleared here.
if (_lastdata_old!=0) { 
_flashbuf = new double[(int) (_bufdimstd)];
_flashbuftmp = new double[(int) (_bufdimstd)];
_iflashbuf = (int) (0);
_sommailux = 0;
_sommailuxcnt = (int) (0);
 };
_lastdata_old = (byte) (0);
for (_i = 0; _i <= _size-2; _i += 2) {
// Low byte unsigned plus high byte signed times 256: bytes 0x10, 0x01 give 272. With an odd length
// the last byte is skipped.
_rawsample = (Bit.And(_dataraw[_i],(int) (0xff)))+(_dataraw[(int) (_i+1)])*256;
// With a = 127.875 and b = 28, raw 0 gives about 0.036 and raw 2046 gives 100/28, about 3.57.
_sample = Common.Power(10,1.0/_a*_rawsample/8.0)/_b;
_flashbuftmp[_iflashbuf] = _sample;
_sommailux = _sommailux+_sample;
_sommailuxcnt = (int) (_sommailuxcnt+1);
// samplescounter stops at the buffer length; with triggernumber 0 it shows that the ring has
// filled once.
if (_samplescounter<_flashbuftmp.length) { 
_samplescounter = (int) (_samplescounter+1);};
// While itstop is in range, tstopexpo[k] sums timeresolution*sample until
// (isamplecounter+1)*timeresolution reaches tstop[k], so every entry is cumulative. With 8 µs and
// tstop[0] = 0.001 s, about 124 samples go into entry 0. itstop -1 turns this off, a trigger sets
// it to 0, and tstop must be at least as long as tstopexpo.
if (_itstop<_tstopexpo.length && _itstop>=0) { 
_isamplecounter = (int) (_isamplecounter+1);
if ((_isamplecounter+1)*_timeresolution<_tstop[_itstop]) { 
_tstopexpo[_itstop] = (float) (_tstopexpo[_itstop]+_timeresolution*_sample);
 }else {
_itstop = (int) (_itstop+1);
if (_itstop<_tstopexpo.length) { 
// the next exposure starts from the total of the previous one
_tstopexpo[_itstop] = (float) (_tstopexpo[_itstop-1]+_timeresolution*_sample);
 };
 };
 };
// Level is ktl*ilux with a band of ±level*hysteresis/200: ilux 100, ktl 2 and hysteresis 20 give
// 200, 180 and 220. A start inside the band counts as already past the wanted edge, so the signal
// must first leave the band the other way. With triggernumber 0 the trigger fires at once.
if (_triggerstate==1) { 
_triggerlevel = _ktl*_ilux;
_triggerlevell = _triggerlevel-_triggerlevel*_triggerhysteresis/(double)200;
_triggerlevelh = _triggerlevel+_triggerlevel*_triggerhysteresis/(double)200;
if (_sample>_triggerlevelh) { 
_triggerthres_old = true;
 }else if(_sample<_triggerlevell) { 
_triggerthres_old = false;
 }else {
if (_triggerfallingedge==false) { 
_triggerthres_old = true;};
if (_triggerfallingedge==true) { 
_triggerthres_old = false;};
 };
_triggerstate = (byte) (2);
_triggercounter = _triggernumber;
_flag_validpulse = false;
if (_triggercounter==0) { 
_triggerstate = (byte) (3);
_iflashtrigger = _iflashbuf;
_samplespostcounter = (int) (Common.Round(_posttriggertime/(double)8));
_isamplecounter = (int) (0);
_itstop = (int) (0);
for (_j = 0; _j <= _tstopexpo.length-1; _j++) {
_tstopexpo[_j] = (float) (0);
 }
_tstopexpo[(int) (0)] = (float) (_timeresolution*_sample);
 };
 }else if(_triggerstate==2) { 
// Inside the band triggerthres keeps its value. Rising mode counts low-to-high crossings and
// falling mode high-to-low ones, and the triggernumber-th crossing triggers. In rising mode a
// high-to-low crossing resets pulsewidthcounter and sets flag_validpulse.
if (_sample>_triggerlevelh) { 
_triggerthres = true;
 }else if(_sample<_triggerlevell) { 
_triggerthres = false;
 };
_pulsewidthcounter = (int) (_pulsewidthcounter+1);
if (_triggerfallingedge==false) { 
if (_triggerthres==true && _triggerthres_old==false) { 
_triggercounter = (int) (_triggercounter-1);
if (_triggercounter==0) { 
_triggerstate = (byte) (3);
_iflashtrigger = _iflashbuf;
// The default posttriggertime of 450000 gives 56250 post-trigger samples.
_samplespostcounter = (int) (Common.Round(_posttriggertime/(double)8));
_isamplecounter = (int) (0);
_itstop = (int) (0);
for (_j = 0; _j <= _tstopexpo.length-1; _j++) {
_tstopexpo[_j] = (float) (0);
 }
_tstopexpo[(int) (0)] = (float) (_timeresolution*_sample);
 };
 }else if(_triggerthres==false && _triggerthres_old==true) { 
_pulsewidthcounter = (int) (0);
_flag_validpulse = true;
 };
 }else {
if (_triggerthres==false && _triggerthres_old==true) { 
_triggercounter = (int) (_triggercounter-1);
if (_triggercounter==0) { 
_triggerstate = (byte) (3);
_iflashtrigger = _iflashbuf;
_samplespostcounter = (int) (Common.Round(_posttriggertime/(double)8));
_isamplecounter = (int) (0);
_itstop = (int) (0);
for (_j = 0; _j <= _tstopexpo.length-1; _j++) {
_tstopexpo[_j] = (float) (0);
 }
_tstopexpo[(int) (0)] = (float) (_timeresolution*_sample);
 };
 };
 };
_triggerthres_old = _triggerthres;
 }else if(_triggerstate==3) { 
_samplespostcounter = (int) (_samplespostcounter-1);
// With triggernumber 0 the capture ends once a full buffer has been seen, otherwise when the post
// counter runs out.
if ((_triggernumber==0 && _samplescounter>=_flashbuftmp.length) || (_triggernumber!=0 && _samplespostcounter<=0)) { 
_triggerstate = (byte) (4);
// unroll the ring buffer so that the oldest sample comes first
_imax = (int) (_iflashbuf+1);
if (_imax>=_flashbuftmp.length) { 
_imax = (int) (0);};
// iflashbuf holds the newest sample, so imax is the oldest. In a ring of 10 with iflashbuf 3,
// flashbuf[0..5] gets tmp[4..9] and flashbuf[6..9] gets tmp[0..3].
_bc.ArrayCopy(_flashbuftmp,_imax,_flashbuf,(int) (0),(int) (_flashbuftmp.length-_imax));
_bc.ArrayCopy(_flashbuftmp,(int) (0),_flashbuf,_flashbuftmp.length-_imax,_imax);
_samplescounter = (int) (0);
// With N post samples in a ring of L, the trigger ends at L-N-1: 62500 and 56250 give 6249.
_iflashtrigger = (int) (_iflashtrigger-_imax);
if (_iflashtrigger<0) { 
_iflashtrigger = (int) (_iflashtrigger+_flashbuftmp.length);};
if (Common.SubExists(processBA,_callback,"RX_SS04U_Completed")) {
Common.CallSubNew2(processBA,_callback,"RX_SS04U_Completed",(Object)(_triggerstate));};
 };
 };
// The index advances only after the trigger logic, so state 3 records the current sample's slot.
_iflashbuf = (int) (_iflashbuf+1);
if (_iflashbuf>=_flashbuftmp.length) { 
_iflashbuf = (int) (0);};
// ilux is the mean of the last iluxaverage samples; with iluxaverage 0, every sample replaces it.
if (_sommailuxcnt>=_iluxaverage) { 
_ilux = _sommailux/(double)_sommailuxcnt;
_sommailux = 0;
_sommailuxcnt = (int) (0);
 };
// The running extremes use the raw value.
if (_rawsample>_chlmax) { 
_chlmax = _rawsample;};
if (_rawsample<_chlmin) { 
_chlmin = _rawsample;};
 }
 };
// These copies feed getChannelsPeak; packets never change chrmax or chrmin, which only
// getChannelsPeak and the defaults set.
_chlmaxval = _chlmax;
_chlminval = _chlmin;
_chrmaxval = _chrmax;
_chrminval = _chrmin;
// Bit 0x80 of status byte 3 marks an overrun: the flag is cleared by getChannelsPeak, while
// overrunerrors keeps the total.
if (Bit.And(_datastatus[(int) (3)],(int) (0x80))!=0) { 
_overrun_rx = true;
_overrunerrors = (int) (_overrunerrors+1);
 };
 };
if (_serialusb._flag_rx2==false) { 
_serialusb._flag_rx = true;
 };
return "";
}
/**
 * The UTF-8 reply advances the queue when it equals txcmd(txstatus).reply or that entry expects
 * ""; any other reply is ignored and the command keeps waiting. The running macro then decides
 * what to send next.
 */
public static String  _packet_ready2(byte[] _dataraw,int _size) throws Exception{
ByteConverter _bc = null;
String _replystr = "";
_bc = new ByteConverter();
_replystr = _bc.StringFromBytes(_dataraw,"UTF8");
// Re-arm the wait for a further text reply (flag_rx2) unless frame reception (flag_rx) is armed;
// packet_ready does the same the other way round.
if (_serialusb._flag_rx==false) { 
_serialusb._flag_rx2 = true;
 };
if (_txstatus>0) { 
if (_replystr.equals(_txcmd[_txstatus].reply) || _txcmd[_txstatus].reply.equals("")) { 
_txstatus = (int) (_txstatus-1);
switch (BA.switchObjectToInt(_txmacro,_cmd_boot,_cmd_setframeacqmode2,_cmd_readtriggerlevel,_cmd_readss04u)) {
case 0:
if (_txstatus>0) { 
// For boot, the new txstatus tells which reply came in: 4 is the OK to the first write, 3 answers
// the 0x7f read (devicename) and 2 answers the 0x7D read (signature).
switch (BA.switchObjectToInt(_txstatus,(int) (4),(int) (3),(int) (2))) {
case 0:
 break;
case 1:
_devicename = _replystr;
 break;
case 2:
_signature = _replystr;
// Only a four-character signature updates flag_ss04uc_valid, from its second character; other
// lengths leave the flag as it was.
if (_signature.length()==4) { 
if (_signature.charAt((int) (1))==BA.ObjectToChar(1)) { 
_flag_ss04uc_valid = true;
 }else {
_flag_ss04uc_valid = false;
 };
 };
 break;
}
;
_serialusb._sendtxdata(_txcmd[_txstatus].command,_txcmd[_txstatus].command.length,_txcmd[_txstatus].replyEn);
 }else {
// boot sequence finished
_sendmacrocommand(_cmd_setframeacqmode);
 };
 break;
case 1:
// Macros not listed in this switch, such as setframeacqmode and writess04u, only count txstatus
// down.
if (_txstatus>0) { 
_serialusb._sendtxdata(_txcmd[_txstatus].command,_txcmd[_txstatus].command.length,_txcmd[_txstatus].replyEn);
 };
 break;
case 2:
 // The readtriggerlevel reply is not stored here.
 break;
case 3:
// The raw reply text is kept, and flag_ss04ustrready shows that it has arrived.
_ss04ustr = _replystr;
_flag_ss04ustrready = true;
 break;
}
;
 };
 };
return "";
}
/**
 * Sets the defaults for every static field and creates the receiver and usbcom objects.
 */
public static String  _process_globals() throws Exception{
_bcusb = new BroadCastReceiver();
_serialusb = new com.lansalin.lxmeter.usbcom();
_chlmax = (int) (0);
_chlmin = (int) (0);
_chrmax = (int) (0);
_chrmin = (int) (0);
_chlmaxval = (int) (0);
_chlminval = (int) (0);
_chrmaxval = (int) (0);
_chrminval = (int) (0);
// ampmax stays 1 until a successful service_create sets it to 0.
_ampmax = (int) (1);
_overrun_rx = false;
_streamframe = (int) (0);
_hsacqmode = false;
_triggernumber = (int) (0);
_samplingtime = (int) (0);
_callback = (Object)("Main");
_ss04uadd = (byte) (0);
_ss04uval = (byte) (0);
_ss04ustr = "";
_flag_ss04ustrready = false;
_flag_ss04ukakbready = false;
_devicename = "";
_signature = "";
_deviceread = false;
_flag_audiobufferenabled = false;
// Each of the ten slots is created here, so sendmacrocommand can set its fields directly.
_txcmd = new com.lansalin.lxmeter.usbsvc._ttx[(int) (10)];
for (int i = 0; i < _txcmd.length; i++) {
_txcmd[i] = new com.lansalin.lxmeter.usbsvc._ttx();
}
_txstatus = (int) (0);
_txmacro = (byte) (0);
// Macro codes; txmacro holds one of them while a sequence runs.
_cmd_setframeacqmode = (byte) (1);
_cmd_boot = (byte) (2);
_cmd_setframeacqmode2 = (byte) (10);
_cmd_readtriggerlevel = (byte) (11);
_cmd_writess04u = (byte) (12);
_cmd_readss04u = (byte) (13);
_status = (byte) (0);
_st_idle = (byte) (0);
_st_rec = (byte) (1);
_st_pause = (byte) (2);
_error = (byte) (0);
_err_none = (byte) (0);
_err_usb_not_found = (byte) (1);
_err_mic_not_found = (byte) (2);
_err_source_not_found = (byte) (3);
_err_memory_full = (byte) (4);
_err_streamserver_not_valid = (byte) (5);
_overrunerrors = (int) (0);
_ilux = 0;
_sommailux = 0;
// iluxaverage is 37500/(samplingtime+1) samples: samplingtime 0 gives 37500 × 8 µs = 0.3 s, and
// other settings stay near 0.3 s because timeresolution grows by the same factor.
_iluxncnt = (int) (37500);
_iluxaverage = (int) (0);
_sommailuxcnt = (int) (0);
_flashbuf = new double[(int) (0)];
_flashbuftmp = new double[(int) (0)];
_iflashbuf = (int) (0);
_iflashtrigger = (int) (0);
_a = 0;
_b = 0;
_ka = (int) (0);
_kb = (int) (0);
_sn_str = "";
_aref = 127.875;
_bref = 28;
_triggerstate = (byte) (0);
_triggercounter = (int) (0);
_triggerthres = false;
_triggerthres_old = false;
_triggerfallingedge = false;
_triggerlevel = 0;
// A hysteresis of 20 makes a total band of 20 percent of the level, 10 percent each side.
_triggerhysteresis = (int) (20);
_triggerlevell = 0;
_triggerlevelh = 0;
_posttriggertime = (int) (450000);
_samplescounter = (int) (0);
_samplespostcounter = (int) (0);
_lastdata_old = (byte) (0);
_ktl = (float) (2);
_klscreen = (float) (1);
_flag_validpulse = false;
_pulsewidthcounter = (int) (0);
_bufdimstd = (int) (62500);
// tstop and tstopexpo hold one element each until they are replaced.
_tstop = new float[(int) (1)];
_tstopexpo = new float[(int) (1)];
_isamplecounter = (int) (0);
_itstop = (int) (-1);
_timeresolution = (float) (0);
_xyzraw = new int[(int) (3)];
_xyzcal = new float[(int) (3)];
_xyz_valid = (int) (0);
_axyz = new float[(int) (3)][];
for (int i = 0; i < _axyz.length; i++) {
_axyz[i] = new float[(int) (3)];
}
_cxyz = new float[(int) (3)][];
for (int i = 0; i < _cxyz.length; i++) {
_cxyz[i] = new float[(int) (3)];
}
_flag_axyz_ready = false;
_flag_cxyz_ready = false;
_flag_ss04uc_valid = false;
_ss04uc_ktl = (float) (2);
_flashbufcolcaltmp = new com.lansalin.lxmeter.main._txyz[(int) (20)];
for (int i = 0; i < _flashbufcolcaltmp.length; i++) {
_flashbufcolcaltmp[i] = new com.lansalin.lxmeter.main._txyz();
}
_flashbufcolcal = new com.lansalin.lxmeter.main._txyz[(int) (20)];
for (int i = 0; i < _flashbufcolcal.length; i++) {
_flashbufcolcal[i] = new com.lansalin.lxmeter.main._txyz();
}
_flashbufcolrawtmp = new com.lansalin.lxmeter.main._trgb[(int) (20)];
for (int i = 0; i < _flashbufcolrawtmp.length; i++) {
_flashbufcolrawtmp[i] = new com.lansalin.lxmeter.main._trgb();
}
_flashbufcolraw = new com.lansalin.lxmeter.main._trgb[(int) (20)];
for (int i = 0; i < _flashbufcolraw.length; i++) {
_flashbufcolraw[i] = new com.lansalin.lxmeter.main._trgb();
}
_flashdatavalidtmp = new int[(int) (20)];
_flashdatavalid = new int[(int) (20)];
_statushex = "";
return "";
}
/**
 * Same form as diffuseradj, using axyz; the new array is returned and the input is left unchanged.
 */
public static float[] _rawadj(float[] _xyz) throws Exception{
float[] _xyz2 = null;
_xyz2 = new float[(int) (3)];
// an all-zero matrix means no rgb to xyz conversion is available
if (_axyz[(int) (0)][(int) (0)]==0) { 
_xyz2[(int) (0)] = _xyz[(int) (0)];
_xyz2[(int) (1)] = _xyz[(int) (1)];
_xyz2[(int) (2)] = _xyz[(int) (2)];
 }else {
_xyz2[(int) (0)] = (float) (_axyz[(int) (0)][(int) (0)]*_xyz[(int) (0)]+_axyz[(int) (0)][(int) (1)]*_xyz[(int) (1)]+_axyz[(int) (0)][(int) (2)]*_xyz[(int) (2)]);
_xyz2[(int) (1)] = (float) (_axyz[(int) (1)][(int) (0)]*_xyz[(int) (0)]+_axyz[(int) (1)][(int) (1)]*_xyz[(int) (1)]+_axyz[(int) (1)][(int) (2)]*_xyz[(int) (2)]);
_xyz2[(int) (2)] = (float) (_axyz[(int) (2)][(int) (0)]*_xyz[(int) (0)]+_axyz[(int) (2)][(int) (1)]*_xyz[(int) (1)]+_axyz[(int) (2)][(int) (2)]*_xyz[(int) (2)]);
 };
return _xyz2;
}
/**
 * Nothing is sent once error is err_usb_not_found. Each case fills txcmd from txstatus down to 1
 * and sends txcmd(txstatus); Packet_Ready2 sends the rest as replies arrive. Boot queues five
 * commands, setframeacqmode2 two, the others one.
 */
public static String  _sendmacrocommand(byte _macro) throws Exception{
byte _modebyte = (byte) (0);
if (_error==_err_usb_not_found) { 
return "";};
_txmacro = _macro;
// commands are queued from txcmd(txstatus) down to txcmd(1)
switch (BA.switchObjectToInt(_macro,_cmd_setframeacqmode2,_cmd_setframeacqmode,_cmd_boot,_cmd_readtriggerlevel,_cmd_writess04u,_cmd_readss04u)) {
case 0:
_txstatus = (int) (2);
_txcmd[(int) (2)].reply = "OK";
_txcmd[(int) (2)].replyEn = true;
_txcmd[(int) (2)].command = _getcmdforwrite((byte) (10),(byte) (1),(byte) (1));
_txcmd[(int) (1)].reply = "";
_txcmd[(int) (1)].replyEn = false;
// Mode byte: 0x40 for streamframe 1, 0x80 for streamframe 2, plus 0x20 for high-speed mode, so
// streamframe 2 with hsacqmode gives 0xA0.
_modebyte = (byte) (0);
if (_streamframe==1) { 
_modebyte = (byte) (0x40);
 }else if(_streamframe==2) { 
_modebyte = (byte) (0x80);
 };
if (_hsacqmode) { 
_modebyte = (byte) (_modebyte+0x20);
 };
_txcmd[(int) (1)].command = _getcmdforwrite((byte) (10),(byte) (2),_modebyte);
 break;
case 1:
_txstatus = (int) (1);
_txcmd[(int) (1)].reply = "";
_txcmd[(int) (1)].replyEn = false;
_modebyte = (byte) (0);
if (_streamframe==1) { 
_modebyte = (byte) (0x40);
 }else if(_streamframe==2) { 
_modebyte = (byte) (0x80);
 };
if (_hsacqmode) { 
_modebyte = (byte) (_modebyte+0x20);
 };
_txcmd[(int) (1)].command = _getcmdforwrite((byte) (10),(byte) (2),_modebyte);
 break;
case 2:
// Boot sends, in order: write 1 to address 1, read 0x7f, read 0x7D, write triggernumber to address
// 9, write samplingtime to address 10. After the last OK, Packet_Ready2 issues setframeacqmode.
_txstatus = (int) (5);
_txcmd[(int) (5)].reply = "OK";
_txcmd[(int) (5)].replyEn = true;
_txcmd[(int) (5)].command = _getcmdforwrite((byte) (10),(byte) (1),(byte) (1));
_txcmd[(int) (4)].reply = "";
_txcmd[(int) (4)].replyEn = true;
_txcmd[(int) (4)].command = _getcmdforread((byte) (10),(byte) (0x7f));
_txcmd[(int) (3)].reply = "";
_txcmd[(int) (3)].replyEn = true;
_txcmd[(int) (3)].command = _getcmdforread((byte) (10),(byte) (0x7D));
_txcmd[(int) (2)].reply = "OK";
_txcmd[(int) (2)].replyEn = true;
// The byte cast keeps only the low 8 bits of triggernumber and samplingtime.
_txcmd[(int) (2)].command = _getcmdforwrite((byte) (10),(byte) (9),(byte) (_triggernumber));
_txcmd[(int) (1)].reply = "OK";
_txcmd[(int) (1)].replyEn = true;
_txcmd[(int) (1)].command = _getcmdforwrite((byte) (10),(byte) (10),(byte) (_samplingtime));
 break;
case 3:
_txstatus = (int) (1);
_txcmd[(int) (1)].reply = "";
_txcmd[(int) (1)].replyEn = true;
_txcmd[(int) (1)].command = _getcmdforread((byte) (10),(byte) (4));
 break;
case 4:
_txstatus = (int) (1);
_txcmd[(int) (1)].reply = "";
_txcmd[(int) (1)].replyEn = false;
_txcmd[(int) (1)].command = _getcmdforwrite((byte) (10),_ss04uadd,_ss04uval);
 break;
case 5:
_txstatus = (int) (1);
_txcmd[(int) (1)].reply = "";
_txcmd[(int) (1)].replyEn = true;
_txcmd[(int) (1)].command = _getcmdforread((byte) (10),_ss04uadd);
 break;
}
;
_serialusb._sendtxdata(_txcmd[_txstatus].command,_txcmd[_txstatus].command.length,_txcmd[_txstatus].replyEn);
return "";
}
public static String  _service_create() throws Exception{
// samplingtime must be set before create: 4 gives 5 × 8 µs = 40 µs per sample. lastdata_old 254
// makes the first stream or segmented packet reset its buffers.
_timeresolution = (float) ((_samplingtime+1)*8.0E-6);
_lastdata_old = (byte) (254);
_iflashbuf = (int) (0);
_sommailux = 0;
_sommailuxcnt = (int) (0);
_iluxaverage = (int) (_iluxncnt/(double)(_samplingtime+1));
// On failure the error is recorded and the service stops before the matrices are read. On success
// a and b return to their reference values, which InitKAKB can rescale later.
if (_initusb()==false) { 
_error = _err_usb_not_found;
Common.StopService(processBA,usbsvc.getObject());
return "";
 }else {
_error = _err_none;
_a = _aref;
_b = _bref;
_ampmax = (int) (0);
_bcusb.Initialize(processBA,"BCusb");
 };
// Matrix files are read from the program folder under the save directory; a file that is found
// sets its ready flag, so InitAC skips that matrix.
_initaxyzfromfile(mostCurrent._main._system.savedirStr+"/"+mostCurrent._starter._nameprogstr,"axyz.txt");
_initcxyzfromfile(mostCurrent._main._system.savedirStr+"/"+mostCurrent._starter._nameprogstr,"cxyz.txt");
return "";
}
public static String  _service_destroy() throws Exception{
// Closes the link and removes the detach receiver registered in service_start.
_serialusb._close();
_bcusb.unregisterReceiver();
return "";
}
public static String  _service_start(IntentWrapper _startingintent) throws Exception{
// The detach receiver gets the highest priority and hears only USB_DEVICE_DETACHED.
_bcusb.SetPriority(Integer.MAX_VALUE);
_bcusb.registerReceiver("android.hardware.usb.action.USB_DEVICE_DETACHED");
return "";
}
public static String  _timer3_tick() throws Exception{
return "";
}
public static String  _writemtp(int _address,int _value) throws Exception{
// Forwards the address and value unchanged to _writeeeword.
_serialusb._writeeeword(_address,_value);
return "";
}
}
