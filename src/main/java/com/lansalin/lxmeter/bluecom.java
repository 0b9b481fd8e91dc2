/*
 * Runs a Bluetooth link to a remote device, over either classic serial or BLE, and turns its byte
 * stream into request/reply exchanges for a caller module named in Initialize. Initialize picks
 * the mode. Classic mode connects through Serial and reads through AsyncStreams, while BLE mode
 * keeps one BleManager2 per discovered device plus a spare that reports the next device. Bytes
 * from AStream_NewData or BLE_DataAvailable land in a 1024-byte circular FIFO, and Send writes a
 * request and sets StatusRX, which says whether the reply ends at a terminator byte or after a
 * byte count. When the reply is complete, SendData hands it to the caller's event sub, or
 * Timer1_Tick hands over an empty array on timeout, and either one then sends the single request
 * queued while the reply was pending.
 */
package com.lansalin.lxmeter;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.Serial;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.randomaccessfile.AsyncStreams;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

/**
 * The service instance only relays Android lifecycle callbacks to the service_* subs through
 * processBA; all communication state and subs are static, shared by the whole process.
 */
public class bluecom extends  android.app.Service{
	/**
	 * Restarts the service when a broadcast arrives, attaching the received intent as the extra
	 * "b4a_internal_intent" so the start path can hand it to service_start.
	 */
	public static class bluecom_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			BA.LogInfo("** Receiver (bluecom) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, bluecom.class);
			// A null intent still starts the service, just without the extra.
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver
					(context, in, false, BA.class);
		}

	}
    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while an instance is alive.
     */
    static bluecom mostCurrent;
	/**
	 * Built once per process on the first onCreate; event raising, CallSub and the timer all go
	 * through it.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    /**
     * Created in process_globals but given the socket streams only in Serial1_Connected;
     * classic-mode Send writes to it.
     */
    public static AsyncStreams _astream;
    /**
     * Upper bound on connected devices below which a newly found BLE device is connected
     * automatically; set to typeCom - 1.
     */
    public static int _ble_autoconn;
    public static boolean _ble_mode;
    /**
     * 0 after reset or when the adapter is powered off, 1 when powered on or no device is
     * connected, 2 after a connection, -1 when BLE is unsupported.
     */
    public static int _ble_status;
    public static String _ble_token = "";
    /**
     * BleIdList, BleNameList and BleConnList are parallel: index k holds the MAC, name and
     * connected flag of one device, and ManagerList index k holds that device's manager.
     */
    public static List _bleconnlist;
    public static List _bleidlist;
    public static List _blenamelist;
    /**
     * Indexes of devices found while the caller was paused, in place of a BLE_AddDevice call.
     */
    public static List _blequeuelist;
    public static boolean _blueenstate_old;
    public static int _blueerr;
    public static Serial.BluetoothAdmin _bt;
    /**
     * 0 with the adapter off, 1 with it on or after a stream error, 2 once the serial socket is
     * connected.
     */
    public static int _btc_status;
    /**
     * Single pending request slot; length 0 means nothing is queued, and CtrlQueue holds the ctrl
     * word to send it with.
     */
    public static byte[] _bufqueue;
    public static Object _callback;
    public static int _ctrlqueue;
    public static String _event = "";
    public static String _eventerror = "";
    /**
     * Its length must stay a power of two because every index is wrapped with And(length - 1).
     */
    public static byte[] _fifobuf;
    /**
     * Needed because IW == IR means both empty and full; this flag tells the two apart.
     */
    public static boolean _fifofull;
    public static boolean _flag_autorx;
    public static boolean _flag_forcetx;
    public static boolean _flag_nchar;
    /**
     * Index into ManagerList of the device that Send writes to in BLE mode.
     */
    public static int _idevice_com;
    /**
     * IR is the read index and IW the write index of the FIFO.
     */
    public static int _ir;
    /**
     * Number of bytes SendData copies out of the FIFO as the reply.
     */
    public static int _irx;
    public static int _iw;
    public static List _managerlist;
    public static int _nbytefifo;
    public static int _rx_auto_mode;
    public static int _rx_forcetx_mode;
    public static int _rx_nchar_mode;
    public static byte[] _rxbuf;
    public static Serial _serial1;
    public static boolean _shutdown_pending;
    /**
     * 0 means no reply is awaited; otherwise it holds the terminator byte, or with Flag_NChar the
     * byte count, taken from the low byte of Send's ctrl.
     */
    public static int _statusrx;
    /**
     * Reply timeout; 500 ms from service_create unless SetTimeout changes it.
     */
    public static Timer _timer1;
    public static String _uuid_char = "";
    public static String _uuid_serv = "";
    /**
     * Passed to StopService so the service can stop itself.
     */
    public static Class<?> getObject() {
		return bluecom.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // Only the first creation in the process builds processBA, runs main's
        // initializeProcessGlobals through reflection and maps the subs; later instances reuse
        // them.
        if (processBA == null) {
			processBA = new BA(this, null, null, "com.lansalin.lxmeter", "com.lansalin.lxmeter.bluecom");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
			    // Without the process globals, none of the static state above would be set up, so
			    // a reflection failure aborts creation.
			    throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
			ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "com.lansalin.lxmeter.bluecom", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // When the starter allows it, service_create is raised here; otherwise onStartCommand
        // raises it later from the wait-for-layout runnable.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (bluecom) Create ***");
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
    	// If the helper accepts the runnable, it runs handleStart itself; otherwise creation and
    	// start are deferred together until layout, in that order.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (bluecom) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// The system will not recreate the service after killing it; it only starts again from an
		// explicit start.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    /**
     * Raises service_start with an IntentWrapper when that sub takes a parameter, as the one below
     * does, and with no argument otherwise.
     */
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (bluecom) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
    
    @Override
	public void onTimeout(int startId) {
    	BA.LogInfo("** Service (bluecom) Timeout **");
        anywheresoftware.b4a.objects.collections.Map m = new anywheresoftware.b4a.objects.collections.Map();
        m.Initialize();
        m.Put("StartId", startId);
        processBA.raiseEvent(null, "service_timeout", m);
	}
	@Override
	public void onDestroy() {
        // service_destroy runs before the service reference is cleared and the BA paused, so it
        // can still act on the connection.
        super.onDestroy();
		BA.LogInfo("** Service (bluecom) Destroy **");
    	processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}public Common __c = null;
public httputils2service _httputils2service = null;
public main _main = null;
public calibrationint _calibrationint = null;
public info _info = null;
public flicker _flicker = null;
public fsysviewer _fsysviewer = null;
public common _common = null;
public starter _starter = null;
public calibration _calibration = null;
public fileviewer _fileviewer = null;
public flashviewer _flashviewer = null;
public gpss _gpss = null;
public graphviewer _graphviewer = null;
public jack _jack = null;
public notes _notes = null;
public usbsvc _usbsvc = null;
/**
 * Marks the error (BlueErr 1) and drops the link status back to 1, meaning the adapter is on but
 * not connected, then passes the error code to the caller's EventError sub (BTC_Error by default).
 */
public static String  _astream_error() throws Exception{
Common.LogImpl("531064067","AStream_Error",0);
_blueerr = (int) (1);
_btc_status = (int) (1);
if (anywheresoftware.b4a.keywords.Common.SubExists(processBA,_callback,_eventerror)) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,_callback,_eventerror,(Object)(_blueerr));
 };
return "";
}
/**
 * Shared receive path for both modes: it appends the chunk to the FIFO, then, if a reply is
 * awaited, checks whether it is complete and hands it to SendData. It returns a string because
 * every sub in this module does.
 */
public static String  _astream_newdata(byte[] _buffer) throws Exception{
int _i = 0;
// Stopping and then restarting the timer makes every received chunk restart the full timeout
// interval; an empty buffer, as passed by Send, leaves the timer stopped.
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
if (_buffer.length>0 && _statusrx!=0) { 
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.True);};
// circular FIFO: the buffer length is a power of two, so the indexes wrap with a mask
{
// Iterates over every byte of the chunk.
final int step18 = 1;
final int limit18 = (int) (_buffer.length-1);
for (_i = (int) (0) ; (step18 > 0 && _i <= limit18) || (step18 < 0 && _i >= limit18); _i = ((int)(0 + _i + step18))  ) {
// A byte that finds the FIFO full ends the sub: the rest of this chunk is dropped, and neither the
// count nor the reply check below runs.
if (_fifofull) { 
if (true) return "";};
_fifobuf[_iw] = _buffer[_i];
_iw = (int) (_iw+1);
// Wraps the index with the mask, for example IW 1023 + 1 = 1024, And 1023 = 0.
_iw = anywheresoftware.b4a.keywords.Common.Bit.And(_iw,_fifobuf.length-1);
// Only a write can make IW reach IR, so equality here means full, not empty.
if (_iw==_ir) { 
_fifofull = anywheresoftware.b4a.keywords.Common.True;};
 }
};
// Count of unread bytes; for example IR 1000 and IW 8 give 8 - 1000 = -992, plus 1024 = 32.
_nbytefifo = (int) (_iw-_ir);
if (_fifofull) { 
_nbytefifo = _fifobuf.length;
 }else 
{ if (_nbytefifo<0) { 
_nbytefifo = (int) (_nbytefifo+_fifobuf.length);
 }}
;
// With no reply awaited, bytes stay in the FIFO and are counted but not delivered.
if (_statusrx==0) { 
if (true) return "";};
if (_flag_nchar==anywheresoftware.b4a.keywords.Common.False) { 
// StatusRX holds the terminator byte: deliver everything before it
{
// Scans the unread bytes in order for the first terminator.
final int step29 = 1;
final int limit29 = (int) (_nbytefifo-1);
for (_i = (int) (0) ; (step29 > 0 && _i <= limit29) || (step29 < 0 && _i >= limit29); _i = ((int)(0 + _i + step29))  ) {
// And 0xff turns the signed byte into 0..255 before comparing, so a byte of -1 matches a
// terminator of 255. IRX is the terminator's offset, so the terminator is excluded: for unread
// bytes 0x31 0x32 0x0D with StatusRX 13, IRX is 2 and two bytes are delivered.
if (anywheresoftware.b4a.keywords.Common.Bit.And(_fifobuf[anywheresoftware.b4a.keywords.Common.Bit.And((int) (_ir+_i),_fifobuf.length-1)],(int) (0xff))==_statusrx) { 
_irx = _i;
_senddata();
if (true) return "";
 };
 }
};
 }else {
// StatusRX holds the number of bytes to wait for
_irx = _statusrx;
// Delivers the first StatusRX bytes once at least that many are in; SendData's ClearFifo then
// discards any extra bytes.
if (_nbytefifo>=_statusrx) { 
_senddata();};
 };
return "";
}
/**
 * Marks the device whose manager raised the event as connected, enables notifications so its data
 * arrives through BLE_DataAvailable, and tells the caller through BLE_ConnChanged.
 */
public static String  _ble_connected(anywheresoftware.b4a.objects.collections.List _devlist) throws Exception{
int _i = 0;
anywheresoftware.b4a.objects.BleManager2 _mngcurr = null;
_i = 0;
_mngcurr = new anywheresoftware.b4a.objects.BleManager2();
_mngcurr = (anywheresoftware.b4a.objects.BleManager2)(anywheresoftware.b4a.keywords.Common.Sender(processBA));
// index of the manager that raised the event
{
final int step3 = 1;
final int limit3 = (int) (_managerlist.getSize()-1);
for (_i = (int) (0) ; (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = ((int)(0 + _i + step3))  ) {
if (_mngcurr.equals((anywheresoftware.b4a.objects.BleManager2)(_managerlist.Get(_i)))) { 
if (true) break;};
 }
};
anywheresoftware.b4a.keywords.Common.LogImpl("532243725","BLE_Connected: "+BA.NumberToString(_i)+" (ManagerList.size: "+BA.NumberToString(_managerlist.getSize())+")",0);
if (_i<_managerlist.getSize()) { 
if (BA.ObjectToBoolean(_bleconnlist.Get(_i))==anywheresoftware.b4a.keywords.Common.False) { 
// RemoveAt followed by InsertAt at the same index replaces the flag in place.
_bleconnlist.RemoveAt(_i);
_bleconnlist.InsertAt(_i,(Object)(anywheresoftware.b4a.keywords.Common.True));
anywheresoftware.b4a.keywords.Common.LogImpl("532243733","BLE_Connected: Added True",0);
try { _mngcurr.SetNotify(_uuid_serv,_uuid_char,anywheresoftware.b4a.keywords.Common.True);
 } 
       catch (Exception e10) {
			// A SetNotify failure is shown as a toast prefixed "(1)" and does not undo the
			// connected flag.
			processBA.setLastException(e10);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("(1) "+anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage()),anywheresoftware.b4a.keywords.Common.False);
 };
if (anywheresoftware.b4a.keywords.Common.SubExists(processBA,_callback,"BLE_ConnChanged")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,_callback,"BLE_ConnChanged",(Object)(_i));};
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("532243742","BLE_Connected: Already connected",0);
 };
 };
// Set to 2 even when the sender was not found or was already connected.
_ble_status = (int) (2);
return "";
}
public static String  _ble_dataavailable(String _uuid,anywheresoftware.b4a.objects.collections.Map _dictval) throws Exception{
// Feeds the value of the characteristic into the same FIFO path as the classic stream, so both
// modes share the reply logic; the sending manager is not checked, so data from all connected
// devices lands in the one FIFO.
_astream_newdata((byte[])(_dictval.GetDefault((Object)(_uuid_char),(Object)(""))));
return "";
}
/**
 * Lists a newly found device whose name starts with BLE_Token, or reports RSSI for a known one.
 */
public static String  _ble_devicefound(String _uuid,String _bmac,anywheresoftware.b4a.objects.collections.Map _scanrecord,double _rssi) throws Exception{
String _bname = "";
int _i = 0;
byte[] _bb = null;
byte[] _bbname = null;
int _isender = 0;
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _bc = null;
anywheresoftware.b4a.objects.BleManager2 _mngcurr = null;
anywheresoftware.b4a.objects.BleManager2 _mngnew = null;
_i = 0;
_isender = 0;
_bb = new byte[(int) (0)];
;
_bname = "";
// The byte converter slices out and decodes the device name.
_bc = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
// record type 9: complete local name, zero terminated
_bb = (byte[])(_scanrecord.GetDefault((Object)(9),(Object)(new byte[]{(byte) (0)})));
{
final int step5 = 1;
final int limit5 = (int) (_bb.length-1);
for (_i = (int) (0) ; (step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5); _i = ((int)(0 + _i + step5))  ) {
if (_bb[_i]==0) { 
if (true) break;};
 }
};
if (_i>0) { 
_bbname = new byte[_i];
_bc.ArrayCopy(_bb,(int) (0),_bbname,(int) (0),_i);
_bname = _bc.StringFromBytes(_bbname,"UTF8");
 }else {
_bname = "";
 };
// Devices without the required name prefix are ignored entirely.
if (_bname.startsWith(_ble_token)==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return "";};
_mngcurr = new anywheresoftware.b4a.objects.BleManager2();
_mngcurr = (anywheresoftware.b4a.objects.BleManager2)(anywheresoftware.b4a.keywords.Common.Sender(processBA));
// index of the manager that raised the event
{
final int step11 = 1;
final int limit11 = (int) (_managerlist.getSize()-1);
for (_i = (int) (0) ; (step11 > 0 && _i <= limit11) || (step11 < 0 && _i >= limit11); _i = ((int)(0 + _i + step11))  ) {
if (_mngcurr.equals((anywheresoftware.b4a.objects.BleManager2)(_managerlist.Get(_i)))) { 
if (true) break;};
 }
};
// Remembers which manager reported the device, for the RSSI check below.
_isender = _i;
anywheresoftware.b4a.keywords.Common.LogImpl("532112682","BLE_DeviceFound: "+BA.NumberToString(_i)+" ("+_bmac+") "+" (ManagerList.size: "+BA.NumberToString(_managerlist.getSize())+")",0);
{
final int step15 = 1;
final int limit15 = (int) (_bleidlist.getSize()-1);
for (_i = (int) (0) ; (step15 > 0 && _i <= limit15) || (step15 < 0 && _i >= limit15); _i = ((int)(0 + _i + step15))  ) {
if (BA.ObjectToString(_bleidlist.Get(_i)).equals(_bmac)) { 
if (true) break;};
 }
};
// New device: its index equals the old list size, which is also the index of the last manager (not
// yet tied to a device), so that manager becomes its manager, whichever manager reported it.
if (_i==_bleidlist.getSize()) { 
anywheresoftware.b4a.keywords.Common.LogImpl("532112690","Il dispositivo non era presente -> lo si aggiunge nella lista",0);
_bleidlist.Add((Object)(_bmac));
_blenamelist.Add((Object)(_bname));
_bleconnlist.Add((Object)(anywheresoftware.b4a.keywords.Common.False));
// For example, with BLE_AutoConn 2 and one device connected, the new device is connected at once,
// using the spare manager at index I.
if ((_getndevconn()<_ble_autoconn)) { 
anywheresoftware.b4a.keywords.Common.LogImpl("532112697","Avviata l'autoconnessione di "+BA.NumberToString(_i)+" (Id: "+_bmac+")",0);
_connectble(_i);
 };
// A paused caller cannot take the call, so the index is queued in BleQueueList.
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsPaused(processBA,_callback))) { 
if (anywheresoftware.b4a.keywords.Common.SubExists(processBA,_callback,"BLE_AddDevice")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,_callback,"BLE_AddDevice",(Object)(_i));};
 }else {
_blequeuelist.Add((Object)(_i));
 };
// one more manager, ready for the next device
_mngnew = new anywheresoftware.b4a.objects.BleManager2();
// Initializing the new manager makes it raise BLE_StateChanged, whose powered-on branch starts its
// own scan.
_mngnew.Initialize(processBA,"BLE");
_managerlist.Add((Object)(_mngnew));
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("532112711","Il dispositivo era gia' presente nella lista",0);
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsPaused(processBA,_callback)) && _i==_isender && anywheresoftware.b4a.keywords.Common.SubExists(processBA,_callback,"BLE_RSSI")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,_callback,"BLE_RSSI",(Object)(_i),(Object)(_rssi));};
 };
return "";
}
/**
 * Mirror of BLE_Connected: it clears the connected flag of the sender's device and calls
 * BLE_ConnChanged, then handles a pending shutdown.
 */
public static String  _ble_disconnected() throws Exception{
int _i = 0;
anywheresoftware.b4a.objects.BleManager2 _mngcurr = null;
_i = 0;
_mngcurr = new anywheresoftware.b4a.objects.BleManager2();
_mngcurr = (anywheresoftware.b4a.objects.BleManager2)(anywheresoftware.b4a.keywords.Common.Sender(processBA));
// index of the manager that raised the event
{
final int step3 = 1;
final int limit3 = (int) (_managerlist.getSize()-1);
for (_i = (int) (0) ; (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = ((int)(0 + _i + step3))  ) {
if (_mngcurr.equals((anywheresoftware.b4a.objects.BleManager2)(_managerlist.Get(_i)))) { 
if (true) break;};
 }
};
anywheresoftware.b4a.keywords.Common.LogImpl("532178184","BLE_Disconnected: "+BA.NumberToString(_i)+" (ManagerList.size: "+BA.NumberToString(_managerlist.getSize())+")",0);
if (_i<_managerlist.getSize()) { 
if (BA.ObjectToBoolean(_bleconnlist.Get(_i))==anywheresoftware.b4a.keywords.Common.True) { 
_bleconnlist.RemoveAt(_i);
_bleconnlist.InsertAt(_i,(Object)(anywheresoftware.b4a.keywords.Common.False));
anywheresoftware.b4a.keywords.Common.LogImpl("532178192","BLE_Disconnected: il dispositivo era connesso e adesso e' disconnesso",0);
if (anywheresoftware.b4a.keywords.Common.SubExists(processBA,_callback,"BLE_ConnChanged")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,_callback,"BLE_ConnChanged",(Object)(_i));};
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("532178195","BLE_Disconnected: Already disconnected",0);
 };
 };
// When the last device drops, the status returns to 1, and a Shutdown that was waiting for
// disconnections stops the service here.
if (_getndevconn()==0) { 
_ble_status = (int) (1);
if (_shutdown_pending==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.StopService(processBA,getObject());};
 };
return "";
}
/**
 * Each manager raises this after Initialize. Powered on starts a scan with no service filter and
 * with duplicates allowed, so known devices keep reporting and BLE_RSSI keeps updating.
 */
public static String  _ble_statechanged(int _state) throws Exception{
anywheresoftware.b4a.objects.BleManager2 _mngcurr = null;
anywheresoftware.b4a.objects.BleManager2 _mngfirst = null;
_mngcurr = new anywheresoftware.b4a.objects.BleManager2();
_mngfirst = new anywheresoftware.b4a.objects.BleManager2();
anywheresoftware.b4a.keywords.Common.LogImpl("532047107","Stato originale BLE: "+BA.NumberToString(_state),0);
_mngcurr = (anywheresoftware.b4a.objects.BleManager2)(anywheresoftware.b4a.keywords.Common.Sender(processBA));
switch (anywheresoftware.b4a.BA.switchObjectToInt(_state,_mngcurr.STATE_POWERED_OFF,_mngcurr.STATE_POWERED_ON,_mngcurr.STATE_UNSUPPORTED)) {
case 0: 
_ble_status = (int) (0);
 break;
case 1: 
_ble_status = (int) (1);
// scan for all services
_mngcurr.Scan2((List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.True);
 break;
case 2: 
_ble_status = (int) (-1);
 break;
}
;
// Only the first manager's change reaches the caller, so it hears one event even with many
// managers; ManagerList always has at least one entry after Initialize.
_mngfirst = (anywheresoftware.b4a.objects.BleManager2)(_managerlist.Get((int) (0)));
if (anywheresoftware.b4a.keywords.Common.SubExists(processBA,_callback,"BLE_StateChanged") && _mngcurr.equals(_mngfirst)) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,_callback,"BLE_StateChanged",(Object)(_state));};
return "";
}
/**
 * Only a transition into STATE_ON sets status 1 and lists paired devices; any other new state,
 * including turning on or off, sets status 0.
 */
public static String  _btc_statechanged(int _newstate,int _oldstate) throws Exception{
if (_newstate==android.bluetooth.BluetoothAdapter.STATE_ON) { 
if (_oldstate!=android.bluetooth.BluetoothAdapter.STATE_ON) { 
_btc_status = (int) (1);
_initconnect();
 };
 }else {
_btc_status = (int) (0);
 };
if (anywheresoftware.b4a.keywords.Common.SubExists(processBA,_callback,"BTC_StateChanged")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,_callback,"BTC_StateChanged",(Object)(_newstate));};
return "";
}
/**
 * Resets the indexes and count without zeroing the buffer, discarding any unread bytes.
 */
public static String  _clearfifo() throws Exception{
_fifofull = anywheresoftware.b4a.keywords.Common.False;
_ir = (int) (0);
_iw = (int) (0);
_nbytefifo = (int) (0);
return "";
}
/**
 * The result arrives later in Serial1_Connected, as it does for Connect3 and ConnectInsecure.
 */
public static String  _connect(String _addrdev) throws Exception{
_serial1.Connect(processBA,_addrdev);
return "";
}
public static String  _connect3(String _addrdev) throws Exception{
// Connects on RFCOMM channel 1.
_serial1.Connect3(processBA,_addrdev,(int) (1));
return "";
}
/**
 * Connects the device at index Idx through its own manager, without auto-reconnect; the outcome
 * arrives in BLE_Connected or BLE_Disconnected. Idx must be valid in both BleConnList and
 * ManagerList.
 */
public static String  _connectble(int _idx) throws Exception{
String _strid = "";
anywheresoftware.b4a.objects.BleManager2 _mngcurr = null;
_strid = "";
_mngcurr = new anywheresoftware.b4a.objects.BleManager2();
if (BA.ObjectToBoolean(_bleconnlist.Get(_idx))) { 
anywheresoftware.b4a.keywords.Common.LogImpl("532374792","!!! dispositivo gia' connesso !!!",0);
if (true) return "";
 };
_strid = BA.ObjectToString(_bleidlist.Get(_idx));
_mngcurr = (anywheresoftware.b4a.objects.BleManager2)(_managerlist.Get(_idx));
// A failure is shown as a toast prefixed "(2)" and is not rethrown.
try { _mngcurr.Connect2(_strid,anywheresoftware.b4a.keywords.Common.False);
 } 
       catch (Exception e7) {
			processBA.setLastException(e7);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("(2) "+anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage()),anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static String  _connectinsecure(String _addrdev) throws Exception{
// Connects insecurely through the adapter on channel 1.
_serial1.ConnectInsecure(processBA,_bt,_addrdev,(int) (1));
return "";
}
public static String  _disconnectble(int _idx) throws Exception{
anywheresoftware.b4a.objects.BleManager2 _mngcurr = null;
int _i = 0;
_mngcurr = new anywheresoftware.b4a.objects.BleManager2();
_i = 0;
// a negative index disconnects every connected device
if (_idx<0) { 
{
// Each connected device's manager is asked to disconnect; the flags are cleared only when
// BLE_Disconnected arrives.
final int step4 = 1;
final int limit4 = (int) (_bleconnlist.getSize()-1);
for (_i = (int) (0) ; (step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4); _i = ((int)(0 + _i + step4))  ) {
if (BA.ObjectToBoolean(_bleconnlist.Get(_i))==anywheresoftware.b4a.keywords.Common.True) { 
_mngcurr = (anywheresoftware.b4a.objects.BleManager2)(_managerlist.Get(_i));
_mngcurr.Disconnect();
 };
 }
};
 }else {
_mngcurr = (anywheresoftware.b4a.objects.BleManager2)(_managerlist.Get(_idx));
_mngcurr.Disconnect();
 };
return "";
}
public static int  _getnbytefifo() throws Exception{
return _nbytefifo;
}
/**
 * Counts True entries in BleConnList; an empty list gives 0.
 */
public static int  _getndevconn() throws Exception{
int _i = 0;
int _j = 0;
_i = 0;
_j = 0;
{
final int step3 = 1;
final int limit3 = (int) (_bleconnlist.getSize()-1);
for (_i = (int) (0) ; (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = ((int)(0 + _i + step3))  ) {
if (BA.ObjectToBoolean(_bleconnlist.Get(_i))==anywheresoftware.b4a.keywords.Common.True) { 
_j = (int) (_j+1);};
 }
};
return _j;
}
/**
 * Used when Initialize runs again in BLE mode: it empties the device lists, stops every manager's
 * scan and replaces all managers with one fresh spare.
 */
public static String  _init_ble_var() throws Exception{
anywheresoftware.b4a.objects.BleManager2 _mngnew = null;
int _i = 0;
_bleidlist.Clear();
_blenamelist.Clear();
_blequeuelist.Clear();
_bleconnlist.Clear();
_ble_status = (int) (0);
_statusrx = (int) (0);
_shutdown_pending = anywheresoftware.b4a.keywords.Common.False;
_mngnew = new anywheresoftware.b4a.objects.BleManager2();
_i = 0;
{
final int step9 = 1;
final int limit9 = (int) (_managerlist.getSize()-1);
for (_i = (int) (0) ; (step9 > 0 && _i <= limit9) || (step9 < 0 && _i >= limit9); _i = ((int)(0 + _i + step9))  ) {
_mngnew = (anywheresoftware.b4a.objects.BleManager2)(_managerlist.Get(_i));
_mngnew.StopScan();
 }
};
_managerlist.Clear();
_mngnew = new anywheresoftware.b4a.objects.BleManager2();
_mngnew.Initialize(processBA,"BLE");
_managerlist.Add((Object)(_mngnew));
return "";
}
/**
 * Reports the paired devices, as a Map from GetPairedDevices, to BTC_DevicesPaired.
 */
public static String  _initconnect() throws Exception{
anywheresoftware.b4a.objects.collections.Map _dpair = null;
_dpair = new anywheresoftware.b4a.objects.collections.Map();
_dpair = _serial1.GetPairedDevices();
if (anywheresoftware.b4a.keywords.Common.SubExists(processBA,_callback,"BTC_DevicesPaired")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,_callback,"BTC_DevicesPaired",(Object)(_dpair));};
return "";
}
/**
 * Must run before Send or Connect. Callback1 names the module that receives every event, and
 * TypeCom picks the mode.
 */
public static String  _initialize(Object _callback1,int _typecom) throws Exception{
anywheresoftware.b4a.objects.BleManager2 _mngnew = null;
_callback = _callback1;
// 0: classic Bluetooth; n > 0: BLE with up to n-1 automatic connections
if (_typecom==0) { 
_ble_mode = anywheresoftware.b4a.keywords.Common.False;
 }else {
// Also reads the name prefix BLE_Token from the caller's Ext_ReadString(1), if that sub exists.
_ble_mode = anywheresoftware.b4a.keywords.Common.True;
// For example typeCom = 3 allows up to 2 automatic connections; 1 allows none.
_ble_autoconn = (int) (_typecom-1);
// Queries the caller for the name prefix only when the sub is present.
if (anywheresoftware.b4a.keywords.Common.SubExists(processBA,_callback,"Ext_ReadString")) { 
_ble_token = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,_callback,"Ext_ReadString",(Object)(1)));};
 };
if (_ble_mode) { 
// The first call initializes the lists and the first manager; later calls reset them through
// Init_BLE_Var.
if (_bleidlist.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_bleidlist.Initialize();
_blenamelist.Initialize();
_blequeuelist.Initialize();
_bleconnlist.Initialize();
_managerlist.Initialize();
_mngnew = new anywheresoftware.b4a.objects.BleManager2();
_mngnew.Initialize(processBA,"BLE");
_managerlist.Add((Object)(_mngnew));
 }else {
_init_ble_var();
 };
 }else {
_serial1.Initialize("Serial1");
_bt.Initialize(processBA,"BTC");
// Remembers whether the adapter was on, so service_destroy turns it off only if it was off here.
_blueenstate_old = _bt.IsEnabled();
if (_bt.IsEnabled()==anywheresoftware.b4a.keywords.Common.False) { 
_btc_status = (int) (0);
// A refused Enable stops the service. Otherwise paired devices are listed later, when
// BTC_StateChanged sees STATE_ON.
if (_bt.Enable()==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Error enabling Bluetooth adapter"),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.StopService(processBA,getObject());
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Enabling Bluetooth adapter..."),anywheresoftware.b4a.keywords.Common.False);
 };
 }else {
_btc_status = (int) (1);
_initconnect();
 };
 };
return "";
}
/**
 * Sets the defaults: the caller is Main, the reply event is BlueRX_Completed and the error event
 * is BTC_Error.
 */
public static String  _process_globals() throws Exception{
_event = "BlueRX_Completed";
_eventerror = "BTC_Error";
_astream = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_callback = "Main";
// 1024 is a power of two, as the FIFO masks require.
_fifobuf = new byte[(int) (1024)];
;
_ir = 0;
_iw = 0;
_fifofull = false;
_statusrx = 0;
_timer1 = new anywheresoftware.b4a.objects.Timer();
_rxbuf = new byte[(int) (0)];
;
_irx = 0;
_nbytefifo = 0;
_bufqueue = new byte[(int) (0)];
;
_ctrlqueue = 0;
_shutdown_pending = false;
_flag_nchar = false;
_flag_autorx = false;
_flag_forcetx = false;
// control flags passed to Send, above the low byte
_rx_nchar_mode = (int) (256);
// For example ctrl 13 waits for byte 13, 256 + 10 waits for 10 bytes, and 512 + 13 keeps waiting
// for byte 13 after each reply.
_rx_auto_mode = (int) (512);
_rx_forcetx_mode = (int) (1024);
_bt = new anywheresoftware.b4a.objects.Serial.BluetoothAdmin();
_serial1 = new anywheresoftware.b4a.objects.Serial();
_blueerr = (int) (0);
_ble_mode = false;
_btc_status = (int) (0);
_ble_status = (int) (0);
_blueenstate_old = false;
_ble_token = "";
_ble_autoconn = 0;
_managerlist = new anywheresoftware.b4a.objects.collections.List();
_bleidlist = new anywheresoftware.b4a.objects.collections.List();
_blenamelist = new anywheresoftware.b4a.objects.collections.List();
_blequeuelist = new anywheresoftware.b4a.objects.collections.List();
_bleconnlist = new anywheresoftware.b4a.objects.collections.List();
_idevice_com = 0;
// Service and characteristic used for every BLE notify and write.
_uuid_serv = "0000ffe0-0000-1000-8000-00805f9b34fb";
_uuid_char = "0000ffe1-0000-1000-8000-00805f9b34fb";
return "";
}
/**
 * Timer1 is initialized only once, and its ticks go to Timer1_Tick.
 */
public static String  _service_create() throws Exception{
if (anywheresoftware.b4a.keywords.Common.Not(_timer1.IsInitialized())) { 
_timer1.Initialize(processBA,"Timer1",(long) (500));};
return "";
}
/**
 * In classic mode it closes the serial link and turns the adapter off only if it was off at
 * Initialize; in BLE mode it only resets the state.
 */
public static String  _service_destroy() throws Exception{
if (_ble_mode==anywheresoftware.b4a.keywords.Common.True) { 
_ble_status = (int) (0);
_statusrx = (int) (0);
_shutdown_pending = anywheresoftware.b4a.keywords.Common.False;
 }else {
_btc_status = (int) (0);
_serial1.Disconnect();
if (_blueenstate_old==anywheresoftware.b4a.keywords.Common.False) { 
_bt.Disable();};
 };
_blueerr = (int) (0);
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
return "";
}
/**
 * Sends BufSend and arms reception according to Ctrl, or queues it when a reply is still coming
 * in.
 */
public static String  _send(byte[] _bufsend,int _ctrl) throws Exception{
anywheresoftware.b4a.objects.BleManager2 _mngcurr = null;
int _i = 0;
_mngcurr = new anywheresoftware.b4a.objects.BleManager2();
_i = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("531129605","nByteFifo: "+BA.NumberToString(_nbytefifo)+" ctrl: "+BA.NumberToString(_ctrl),0);
// The flags are rebuilt from Ctrl on each call, so an earlier call's bits do not carry over.
_flag_nchar = anywheresoftware.b4a.keywords.Common.False;
_flag_autorx = anywheresoftware.b4a.keywords.Common.False;
_flag_forcetx = anywheresoftware.b4a.keywords.Common.False;
if (anywheresoftware.b4a.keywords.Common.Bit.And(_ctrl,_rx_nchar_mode)!=0) { 
_flag_nchar = anywheresoftware.b4a.keywords.Common.True;};
if (anywheresoftware.b4a.keywords.Common.Bit.And(_ctrl,_rx_auto_mode)!=0) { 
_flag_autorx = anywheresoftware.b4a.keywords.Common.True;};
if (anywheresoftware.b4a.keywords.Common.Bit.And(_ctrl,_rx_forcetx_mode)!=0) { 
_flag_forcetx = anywheresoftware.b4a.keywords.Common.True;};
// a reception is still in progress (a reply awaited and partly in): queue a copy and send it later
if (_nbytefifo>0 && _statusrx!=0 && _flag_forcetx==anywheresoftware.b4a.keywords.Common.False) { 
// Only one request is held: a second queued request replaces the first.
_bufqueue = new byte[_bufsend.length];
{
final int step16 = 1;
final int limit16 = (int) (_bufsend.length-1);
for (_i = (int) (0) ; (step16 > 0 && _i <= limit16) || (step16 < 0 && _i >= limit16); _i = ((int)(0 + _i + step16))  ) {
_bufqueue[_i] = _bufsend[_i];
 }
};
_ctrlqueue = _ctrl;
 }else {
_bufqueue = new byte[(int) (0)];
;
// The low byte becomes the terminator or the count; for example ctrl 256 + 10 gives StatusRX 10.
_statusrx = anywheresoftware.b4a.keywords.Common.Bit.And(_ctrl,(int) (255));
// The timer starts and leftover bytes are cleared before the write, so the reply begins at an
// empty FIFO.
if (_bufsend.length>0) { 
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_clearfifo();
if (_ble_mode) { 
// A write failure is shown as a toast prefixed "(4)".
try { _mngcurr = (anywheresoftware.b4a.objects.BleManager2)(_managerlist.Get(_idevice_com));
_mngcurr.WriteData(_uuid_serv,_uuid_char,_bufsend);
 } 
       catch (Exception e27) {
			processBA.setLastException(e27);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("(4) "+anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage()),anywheresoftware.b4a.keywords.Common.False);
 };
 }else {
_astream.Write(_bufsend);
 };
 }else {
// nothing to send: check the data already received
_astream_newdata(_bufsend);
 };
 };
return "";
}
/**
 * Writes straight to the manager at Idx without touching the FIFO, StatusRX or the timer; a
 * failure is shown as a toast prefixed "(3)".
 */
public static String  _send2(byte[] _bufsend,int _idx) throws Exception{
anywheresoftware.b4a.objects.BleManager2 _mngcurr = null;
_mngcurr = new anywheresoftware.b4a.objects.BleManager2();
try { _mngcurr = (anywheresoftware.b4a.objects.BleManager2)(_managerlist.Get(_idx));
_mngcurr.WriteData(_uuid_serv,_uuid_char,_bufsend);
 } 
       catch (Exception e7) {
			processBA.setLastException(e7);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("(3) "+anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage()),anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Completes a reply: it copies IRX bytes starting at IR, wrapping with the mask, then clears the
 * FIFO, raises the reply event and sends any queued request.
 */
public static String  _senddata() throws Exception{
int _i = 0;
_rxbuf = new byte[(int) (_irx)];
;
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
{
final int step5 = 1;
final int limit5 = (int) (_irx-1);
for (_i = (int) (0) ; (step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5); _i = ((int)(0 + _i + step5))  ) {
_rxbuf[_i] = _fifobuf[anywheresoftware.b4a.keywords.Common.Bit.And((int) (_ir+_i),_fifobuf.length-1)];
 }
};
// Discards the terminator and any bytes after the reply.
_clearfifo();
// With auto mode, StatusRX is kept, so the next incoming reply is handled the same way without a
// new Send.
if (_flag_autorx==anywheresoftware.b4a.keywords.Common.False) { 
_statusrx = (int) (0);};
if (anywheresoftware.b4a.keywords.Common.SubExists(processBA,_callback,_event)) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,_callback,_event,(Object)(_rxbuf));};
// Send takes its second branch here because ClearFifo just zeroed nByteFifo, and that branch
// empties BufQueue, so the request is not sent twice.
if (_bufqueue.length>0) { 
_send(_bufqueue,_ctrlqueue);};
return "";
}
public static String  _serial1_connected(boolean _success) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("531916033","BlueFound: "+BA.ObjectToString(_success),0);
if (_success==anywheresoftware.b4a.keywords.Common.True) { 
// The "AStream" prefix routes the stream's events to AStream_NewData and AStream_Error.
_astream.Initialize(processBA,_serial1.getInputStream(),_serial1.getOutputStream(),"AStream");
_btc_status = (int) (2);
 };
// The caller is told the outcome in both cases.
if (anywheresoftware.b4a.keywords.Common.SubExists(processBA,_callback,"BTC_Connected")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,_callback,"BTC_Connected",(Object)(_success));};
return "";
}
/**
 * The interval is in milliseconds; the timer stays stopped until the next Send or received chunk
 * starts it.
 */
public static String  _settimeout(int _timeout) throws Exception{
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_timer1.setInterval(_timeout);
return "";
}
/**
 * Stops the service at once when no BLE device is connected; otherwise it disconnects all devices
 * and lets BLE_Disconnected stop the service when the count reaches zero.
 */
public static String  _shutdown() throws Exception{
if (_getndevconn()<=0) { 
anywheresoftware.b4a.keywords.Common.StopService(processBA,getObject());
 }else {
// the service stops once the last device is disconnected
_shutdown_pending = anywheresoftware.b4a.keywords.Common.True;
_disconnectble((int) (-1));
 };
return "";
}
/**
 * Reply timeout: it clears the FIFO and, if a reply was awaited, raises the reply event with an
 * empty array, so the caller sees the timeout as a zero-length reply.
 */
public static String  _timer1_tick() throws Exception{
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_clearfifo();
if (_statusrx==0) { 
if (true) return "";};
_rxbuf = new byte[(int) (0)];
;
_statusrx = (int) (0);
if (anywheresoftware.b4a.keywords.Common.SubExists(processBA,_callback,_event)) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,_callback,_event,(Object)(_rxbuf));};
// As in SendData, the queued request goes out once the pending reply has ended.
if (_bufqueue.length>0) { 
_send(_bufqueue,_ctrlqueue);};
return "";
}
}
