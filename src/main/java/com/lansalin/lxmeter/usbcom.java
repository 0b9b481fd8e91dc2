/*
 * Wraps an FTDI USB serial driver so that one caller module can send commands and receive either
 * fixed-size measurement frames or variable-length answer frames. Initialize opens the device and
 * starts one of three listener loops on its own thread, choosing it by testmaskrx together with a
 * matching timer interval and latency. SendTxData first arms either _flag_rx (a fixed frame is
 * expected) or _flag_rx2 (an answer frame is expected) and then writes. When a frame passes its
 * checks, the listener clears that flag and hands the frame to the module's event sub. Close stops
 * the loop and ends the device, while ReadEEWord, WriteEEWord and GetTextFTDI reach the chip's
 * EEPROM words through readMTP and writeMTP.
 */
package com.lansalin.lxmeter;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class usbcom extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Builds the BA only on the first call and loads the sub table once, into the static htSubs
     * that all instances share. It then runs class_globals, which recreates the driver, thread
     * object and timer, so every Initialize call starts from fresh objects.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.lansalin.lxmeter.usbcom");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", usbcom.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public com.test.driver.FTDriver _usb = null;
/**
 * Module whose subs receive the frame events through CallSubNew3.
 */
public Object _module = null;
/**
 * The sub named by _eventname receives fixed frames as (payload, 4-byte header), and the one named
 * by _eventname2 receives answer frames as (payload, payload length).
 */
public String _eventname = "";
public String _eventname2 = "";
public anywheresoftware.b4a.agraham.threading.Threading _listen = null;
// volatile: read by the listener thread in its loop while Close waits for that thread to end
public volatile boolean _listenon = false;
/**
 * Set by SendTxData when no answer is awaited. The listener reads fixed frames only while this is
 * set and clears it after delivering one valid frame, so each send yields at most one frame event.
 */
public boolean _flag_rx = false;
/**
 * Set by SendTxData when an answer frame is awaited, and cleared by the listener once a valid
 * answer has been delivered.
 */
public boolean _flag_rx2 = false;
public boolean _outofsync_rx = false;
/**
 * Counts short reads that occur once the timer has stopped, plus full-length reads whose markers
 * do not match.
 */
public int _frameerrors = 0;
/**
 * Restarted after each delivered frame and switched off by Timer1_Tick. When it is not enabled,
 * the interval has passed without a good frame.
 */
public anywheresoftware.b4a.objects.Timer _timer1 = null;
/**
 * Latency that SendTxData restores for fixed-frame reads: 16 for mode 2, otherwise 100.
 */
public int _latencytime = 0;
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
public com.lansalin.lxmeter.gpss _gpss = null;
public com.lansalin.lxmeter.graphviewer _graphviewer = null;
public com.lansalin.lxmeter.jack _jack = null;
public com.lansalin.lxmeter.notes _notes = null;
public com.lansalin.lxmeter.usbsvc _usbsvc = null;
public String  _class_globals() throws Exception{
_usb = new com.test.driver.FTDriver();
_module = new Object();
_eventname = "";
_eventname2 = "";
_listen = new anywheresoftware.b4a.agraham.threading.Threading();
_listenon = false;
_flag_rx = false;
_flag_rx2 = false;
_outofsync_rx = false;
_frameerrors = 0;
_timer1 = new anywheresoftware.b4a.objects.Timer();
_latencytime = 0;
return "";
}
/**
 * Clearing _listenon makes the listener leave its loop at its next check, and the empty loop spins
 * until the thread reports it is no longer running. The driver is ended only after that, so the
 * listener is no longer reading from it.
 */
public String  _close() throws Exception{
_listenon = __c.False;
// wait until the listener thread has left its loop
if (_listen.IsInitialized()) { 
while (_listen.getRunning()) {
}
}
_timer1.setEnabled(__c.False);
_usb.end();
return "";
}
/**
 * Reads the static BA.packageName field by reflection. Initialize uses it to build the USB
 * permission action name.
 */
public String  _getpackagename() throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _ref = null;
String _e = "";
_ref = new anywheresoftware.b4a.agraham.reflection.Reflection();
_e = "";
_e = BA.ObjectToString(_ref.GetStaticField("anywheresoftware.b4a.BA","packageName"));
return _e;
}
/**
 * Returns "?" if the first word cannot be read. Example: buf[0]=154 and buf[1]=18 give count
 * 18/2-1=8 and pointer 154/2+1=78, so words 78 to 85 are read. A length byte of 1 gives count 0
 * and returns an empty string, while a length byte of 0 gives count -1 and the array allocation
 * throws.
 */
public String  _gettextftdi(int _adr) throws Exception{
byte[] _buf = null;
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _bc = null;
byte[] _dt = null;
int _count = 0;
int _pointer = 0;
int _i = 0;
_bc = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
_buf = new byte[(int) (2)];
if (_usb.readMTP(_adr,_buf)<0) { 
return "?";}
// the word at adr: the string descriptor's byte address (low byte) and byte length (high byte),
// halved to words, skipping the descriptor's header word
_count = (int) ((__c.Bit.And(_buf[(int) (1)],(int) (255))/(double)2)-1);
_pointer = (int) ((__c.Bit.And(_buf[(int) (0)],(int) (255))/(double)2)+1);
_dt = new byte[_count];
{
final int step8 = 1;
final int limit8 = (int) (_count-1);
_i = (int) (0) ;
for (;_i <= limit8 ;_i = _i + step8 ) {
// Each word read keeps only its low byte, so each EEPROM word adds one byte to the UTF-8 decoded
// text.
_usb.readMTP((int) (_pointer+_i),_buf);
_dt[_i] = _buf[(int) (0)];
 }
}
return _bc.StringFromBytes(_dt,"UTF8");
}
/**
 * Returns false and starts no thread if begin fails. testmaskrx 2 selects ListenUsb2 (32-byte
 * frames), a 220 ms timer and latency 16. Mode 1 selects ListenUsb1 (930 bytes), and any other
 * value selects ListenUsb (3968 bytes), both with a 60 ms timer and latency 100.
 */
public boolean  _initialize(anywheresoftware.b4a.BA _ba,Object _mod,String _event,int _baudrate,int _mode,int _testmaskrx) throws Exception{
innerInitialize(_ba);
String _pn = "";
_module = _mod;
_eventname = _event;
_eventname2 = _event+"2";
_pn = "";
_pn = _getpackagename()+".USB_PERMISSION";
// The permission action is the package name followed by ".USB_PERMISSION".
_usb.Initialize2(ba,_pn,_mode);
if (_usb.begin(_baudrate)==__c.True) { 
if (_listen.IsInitialized()==__c.False) { 
_listen.Initialise(ba,"Listen");}
_listenon = __c.True;
// Runs the listener at the highest thread priority the Threading object reports.
_listen.setPriority(_listen.getMaxPriority());
if (_testmaskrx==2) { 
_listen.Start(this,"ListenUsb2",new Object[0]);
_timer1.Initialize(ba,"Timer1",(long) (220));
_latencytime = (int) (16);
 }else if(_testmaskrx==1) { 
_listen.Start(this,"ListenUsb1",new Object[0]);
_timer1.Initialize(ba,"Timer1",(long) (60));
_latencytime = (int) (100);
 }else {
_listen.Start(this,"ListenUsb",new Object[0]);
_timer1.Initialize(ba,"Timer1",(long) (60));
_latencytime = (int) (100);
 }
// Flow control, RTS and latency are set on interface 1 after the listener has started, and the
// latency set here is the one SendTxData restores later.
_usb.setFlowControl((int) (1),(int) (0x100));
_usb.setRTS((int) (1),(int) (1));
_usb.setLatencyTimer((int) (1),_latencytime);
return __c.True;
 }else {
return __c.False;
 }
}
/**
 * Each loop pass handles _flag_rx first and then _flag_rx2. In sync, one read must return all 3968
 * bytes, starting 0xAA 0xAA and ending 0x55 0x55.
 */
public String  _listenusb() throws Exception{
byte _x = 0;
byte[] _data = null;
boolean _onsync = true;
byte[] _rxbyte = null;
byte[] _indata = null;
byte[] _chkhdr = null;
byte[] _frame = null;
byte[] _rxframe = null;
int _bytelen = 0;
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _bc = null;
byte[] _headerin = null;
_data = new byte[(int) (2)];
_rxbyte = new byte[(int) (1)];
// frame without its two leading sync bytes
_indata = new byte[(int) (3966)];
// complete frame
_chkhdr = new byte[(int) (3968)];
_bc = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
__c.LogImpl("556033314","Listening USB ON...",0);
while (_listenon) {
if (_flag_rx) { 
_bytelen = _usb.read(_chkhdr);
if (_bytelen==3968) { 
// 3968-8 = 3960 payload bytes, which excludes the two start bytes, the four header bytes and the
// two end bytes.
_bytelen = (int) (_bytelen-8);
if (_chkhdr[(int) (0)]==-86 && _chkhdr[(int) (1)]==-86 && _chkhdr[(int) (3967)]==85 && _chkhdr[(int) (3966)]==85) { 
_frame = new byte[(int) (_bytelen)];
// The payload starts after the start marker and the header at offset 6, and the header is taken
// from bytes 2 to 5.
_bc.ArrayCopy(_chkhdr,(int) (6),_frame,(int) (0),_bytelen);
_headerin = new byte[(int) (4)];
_bc.ArrayCopy(_chkhdr,(int) (2),_headerin,(int) (0),(int) (4));
_flag_rx = __c.False;
if (__c.SubExists(ba,_module,_eventname)) { 
__c.CallSubNew3(ba,_module,_eventname,(Object)(_frame),(Object)(_headerin));
 }
// Switching the timer off and on again restarts its interval from this frame.
_timer1.setEnabled(__c.False);
_timer1.setEnabled(__c.True);
 }else {
_frameerrors = (int) (_frameerrors+1);
_onsync = __c.False;
 }
 }else if (!_timer1.getEnabled()) {
_frameerrors = (int) (_frameerrors+1);
_onsync = __c.False;
 }
// resynchronise byte by byte on the 0xAA 0xAA start marker
while (_onsync==__c.False && _listenon && _flag_rx) {
_outofsync_rx = __c.True;
if (_usb.read(_rxbyte)==1) { 
_data[(int) (0)] = _data[(int) (1)];
_data[(int) (1)] = _rxbyte[(int) (0)];
if (_data[(int) (0)]==-86 && _data[(int) (1)]==-86) { 
// A fresh window ensures the matched marker bytes cannot match again.
_data = new byte[(int) (2)];
_bytelen = _usb.read(_indata);
if (_bytelen==3966) { 
// 3966-6 = 3960, the same payload length as the in-sync path, taken from indata[4] on with the
// header in indata[0..3].
_bytelen = (int) (_bytelen-6);
if (_indata[(int) (3965)]==85 && _indata[(int) (3964)]==85) { 
_frame = new byte[(int) (_bytelen)];
_bc.ArrayCopy(_indata,(int) (4),_frame,(int) (0),_bytelen);
_headerin = new byte[(int) (4)];
_bc.ArrayCopy(_indata,(int) (0),_headerin,(int) (0),(int) (4));
_flag_rx = __c.False;
if (__c.SubExists(ba,_module,_eventname)) { 
__c.CallSubNew3(ba,_module,_eventname,(Object)(_frame),(Object)(_headerin));
 }
_timer1.setEnabled(__c.False);
_timer1.setEnabled(__c.True);
_onsync = __c.True;
 }
 }
 }
 }
}
 }
// answer frame: 0xBB 0xBB, length byte, payload, 0x66 0x66
if (_flag_rx2) { 
// Reads one byte per pass. After 0xBB 0xBB, the next byte is the payload length read as unsigned,
// so 0xC8 (-56) becomes 200 and 202 bytes are then read. The frame is accepted only if a single
// read fills them and the last two bytes are 0x66.
_outofsync_rx = __c.True;
if (_usb.read(_rxbyte)==1) { 
_data[(int) (0)] = _data[(int) (1)];
_data[(int) (1)] = _rxbyte[(int) (0)];
if (_data[(int) (0)]==-69 && _data[(int) (1)]==-69) { 
_data = new byte[(int) (2)];
if (_usb.read(_rxbyte)==1) { 
_x = _rxbyte[(int) (0)];
_bytelen = _x;
if (_bytelen<0) { 
_bytelen = (int) (_x+256);}
_rxframe = new byte[(int) (_bytelen+2)];
_bytelen = _usb.read(_rxframe);
if (_bytelen==_rxframe.length) { 
if (_rxframe[(int) (_bytelen-1)]==102 && _rxframe[(int) (_bytelen-2)]==102) { 
_frame = new byte[(int) (_bytelen-2)];
_bc.ArrayCopy(_rxframe,(int) (0),_frame,(int) (0),_frame.length);
_flag_rx2 = __c.False;
if (__c.SubExists(ba,_module,_eventname2)) { 
__c.CallSubNew3(ba,_module,_eventname2,(Object)(_frame),(Object)(_frame.length));
 }
 }
 }
 }
 }
 }
 }
 }
return "";
}
/**
 * Same scheme as ListenUsb for 930-byte frames, except that the check is 0xAA 0xAA 0x55 0x55 in
 * bytes 0 to 3 and there are no end bytes.
 */
public String  _listenusb1() throws Exception{
byte _x = 0;
byte[] _data = null;
boolean _onsync = true;
byte[] _rxbyte = null;
byte[] _indata = null;
byte[] _chkhdr = null;
byte[] _frame = null;
byte[] _rxframe = null;
int _bytelen = 0;
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _bc = null;
byte[] _headerin = null;
_data = new byte[(int) (2)];
_rxbyte = new byte[(int) (1)];
// frame without its two leading sync bytes
_indata = new byte[(int) (928)];
// complete frame
_chkhdr = new byte[(int) (930)];
_bc = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
__c.LogImpl("556098835","Listening1 USB ON...",0);
while (_listenon) {
if (_flag_rx) { 
_bytelen = _usb.read(_chkhdr);
if (_bytelen==930) { 
// 930-6 = 924 payload bytes, copied from offset 6, with the header copied from bytes 2 to 5.
_bytelen = (int) (_bytelen-6);
if (_chkhdr[(int) (0)]==-86 && _chkhdr[(int) (1)]==-86 && _chkhdr[(int) (2)]==85 && _chkhdr[(int) (3)]==85) { 
_frame = new byte[(int) (_bytelen)];
_bc.ArrayCopy(_chkhdr,(int) (6),_frame,(int) (0),_bytelen);
_headerin = new byte[(int) (4)];
_bc.ArrayCopy(_chkhdr,(int) (2),_headerin,(int) (0),(int) (4));
_flag_rx = __c.False;
if (__c.SubExists(ba,_module,_eventname)) { 
__c.CallSubNew3(ba,_module,_eventname,(Object)(_frame),(Object)(_headerin));
 }
_timer1.setEnabled(__c.False);
_timer1.setEnabled(__c.True);
 }else {
_frameerrors = (int) (_frameerrors+1);
_onsync = __c.False;
 }
 }else if (!_timer1.getEnabled()) {
_frameerrors = (int) (_frameerrors+1);
_onsync = __c.False;
 }
// resynchronise byte by byte on the 0xAA 0xAA start marker
while (_onsync==__c.False && _listenon && _flag_rx) {
_outofsync_rx = __c.True;
if (_usb.read(_rxbyte)==1) { 
_data[(int) (0)] = _data[(int) (1)];
_data[(int) (1)] = _rxbyte[(int) (0)];
if (_data[(int) (0)]==-86 && _data[(int) (1)]==-86) { 
_data = new byte[(int) (2)];
_bytelen = _usb.read(_indata);
if (_bytelen==928) { 
// The resynchronising path checks 0x55 0x55 at indata[0..1] and delivers the same 924 bytes
// (928-4) from indata[4].
_bytelen = (int) (_bytelen-4);
if (_indata[(int) (0)]==85 && _indata[(int) (1)]==85) { 
_frame = new byte[(int) (_bytelen)];
_bc.ArrayCopy(_indata,(int) (4),_frame,(int) (0),_bytelen);
_headerin = new byte[(int) (4)];
_bc.ArrayCopy(_indata,(int) (0),_headerin,(int) (0),(int) (4));
_flag_rx = __c.False;
if (__c.SubExists(ba,_module,_eventname)) { 
__c.CallSubNew3(ba,_module,_eventname,(Object)(_frame),(Object)(_headerin));
 }
_timer1.setEnabled(__c.False);
_timer1.setEnabled(__c.True);
_onsync = __c.True;
 }
 }
 }
 }
}
 }
// answer frame: 0xBB 0xBB, length byte, payload, 0x66 0x66
if (_flag_rx2) { 
_outofsync_rx = __c.True;
if (_usb.read(_rxbyte)==1) { 
_data[(int) (0)] = _data[(int) (1)];
_data[(int) (1)] = _rxbyte[(int) (0)];
if (_data[(int) (0)]==-69 && _data[(int) (1)]==-69) { 
_data = new byte[(int) (2)];
if (_usb.read(_rxbyte)==1) { 
_x = _rxbyte[(int) (0)];
_bytelen = _x;
if (_bytelen<0) { 
_bytelen = (int) (_x+256);}
_rxframe = new byte[(int) (_bytelen+2)];
_bytelen = _usb.read(_rxframe);
if (_bytelen==_rxframe.length) { 
if (_rxframe[(int) (_bytelen-1)]==102 && _rxframe[(int) (_bytelen-2)]==102) { 
_frame = new byte[(int) (_bytelen-2)];
_bc.ArrayCopy(_rxframe,(int) (0),_frame,(int) (0),_frame.length);
_flag_rx2 = __c.False;
if (__c.SubExists(ba,_module,_eventname2)) { 
__c.CallSubNew3(ba,_module,_eventname2,(Object)(_frame),(Object)(_frame.length));
 }
 }
 }
 }
 }
 }
 }
 }
return "";
}
/**
 * Same scheme for 32-byte frames that start 0xCC 0xCC 0x77 0x77, with the header in bytes 4 to 7
 * and 24 payload bytes (32-8) from byte 8.
 */
public String  _listenusb2() throws Exception{
byte _x = 0;
byte[] _data = null;
boolean _onsync = true;
byte[] _rxbyte = null;
byte[] _indata = null;
byte[] _chkhdr = null;
byte[] _frame = null;
byte[] _rxframe = null;
int _bytelen = 0;
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _bc = null;
byte[] _headerin = null;
_data = new byte[(int) (2)];
_rxbyte = new byte[(int) (1)];
// frame without its two leading sync bytes
_indata = new byte[(int) (30)];
// complete frame
_chkhdr = new byte[(int) (32)];
_bc = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
__c.LogImpl("556164368","Listening2 USB ON...",0);
while (_listenon) {
if (_flag_rx) { 
_bytelen = _usb.read(_chkhdr);
if (_bytelen==32) { 
_bytelen = (int) (_bytelen-8);
if (_chkhdr[(int) (0)]==-52 && _chkhdr[(int) (1)]==-52 && _chkhdr[(int) (2)]==119 && _chkhdr[(int) (3)]==119) { 
_frame = new byte[(int) (_bytelen)];
_bc.ArrayCopy(_chkhdr,(int) (8),_frame,(int) (0),_bytelen);
_headerin = new byte[(int) (4)];
_bc.ArrayCopy(_chkhdr,(int) (4),_headerin,(int) (0),(int) (4));
_flag_rx = __c.False;
if (__c.SubExists(ba,_module,_eventname)) { 
__c.CallSubNew3(ba,_module,_eventname,(Object)(_frame),(Object)(_headerin));
 }
_timer1.setEnabled(__c.False);
_timer1.setEnabled(__c.True);
 }else {
_frameerrors = (int) (_frameerrors+1);
_onsync = __c.False;
 }
 }else if (!_timer1.getEnabled()) {
_frameerrors = (int) (_frameerrors+1);
_onsync = __c.False;
 }
// resynchronise byte by byte on the 0xCC 0xCC start marker
while (_onsync==__c.False && _listenon && _flag_rx) {
_outofsync_rx = __c.True;
if (_usb.read(_rxbyte)==1) { 
_data[(int) (0)] = _data[(int) (1)];
_data[(int) (1)] = _rxbyte[(int) (0)];
if (_data[(int) (0)]==-52 && _data[(int) (1)]==-52) { 
_data = new byte[(int) (2)];
_bytelen = _usb.read(_indata);
if (_bytelen==30) { 
// After the 0xCC 0xCC marker, indata holds the rest of the frame: 0x77 0x77 at 0 and 1, the header
// at 2 to 5, and the 24-byte payload (30-6) from byte 6.
_bytelen = (int) (_bytelen-6);
if (_indata[(int) (0)]==119 && _indata[(int) (1)]==119) { 
_frame = new byte[(int) (_bytelen)];
_bc.ArrayCopy(_indata,(int) (6),_frame,(int) (0),_bytelen);
_headerin = new byte[(int) (4)];
_bc.ArrayCopy(_indata,(int) (2),_headerin,(int) (0),(int) (4));
_flag_rx = __c.False;
if (__c.SubExists(ba,_module,_eventname)) { 
__c.CallSubNew3(ba,_module,_eventname,(Object)(_frame),(Object)(_headerin));
 }
_timer1.setEnabled(__c.False);
_timer1.setEnabled(__c.True);
_onsync = __c.True;
 }
 }
 }
 }
}
 }
// answer frame: 0xBB 0xBB, length byte, payload, 0x66 0x66
if (_flag_rx2) { 
_outofsync_rx = __c.True;
if (_usb.read(_rxbyte)==1) { 
_data[(int) (0)] = _data[(int) (1)];
_data[(int) (1)] = _rxbyte[(int) (0)];
if (_data[(int) (0)]==-69 && _data[(int) (1)]==-69) { 
_data = new byte[(int) (2)];
if (_usb.read(_rxbyte)==1) { 
_x = _rxbyte[(int) (0)];
_bytelen = _x;
if (_bytelen<0) { 
_bytelen = (int) (_x+256);}
_rxframe = new byte[(int) (_bytelen+2)];
_bytelen = _usb.read(_rxframe);
if (_bytelen==_rxframe.length) { 
if (_rxframe[(int) (_bytelen-1)]==102 && _rxframe[(int) (_bytelen-2)]==102) { 
_frame = new byte[(int) (_bytelen-2)];
_bc.ArrayCopy(_rxframe,(int) (0),_frame,(int) (0),_frame.length);
_flag_rx2 = __c.False;
if (__c.SubExists(ba,_module,_eventname2)) { 
__c.CallSubNew3(ba,_module,_eventname2,(Object)(_frame),(Object)(_frame.length));
 }
 }
 }
 }
 }
 }
 }
 }
return "";
}
/**
 * Little-endian word, so buf 0x34 0x12 gives 0x1234 = 4660. Valid results lie in 0 to 65535, so -1
 * marks only a failed read.
 */
public int  _readeeword(int _address) throws Exception{
byte[] _buf = null;
_buf = new byte[(int) (2)];
if (_usb.readMTP(_address,_buf)<0) { 
return (int) (-1);}
return (int) (__c.Bit.And(_buf[(int) (0)],(int) (255))+__c.Bit.And(_buf[(int) (1)],(int) (255))*256);
}
/**
 * The flags are set before writing so the listener is already looking for the right frame when the
 * reply arrives. An awaited answer uses latency 16, and a fixed frame restores the latency chosen
 * by Initialize. Only the first bytelen bytes of txdata are written.
 */
public String  _sendtxdata(byte[] _txdata,int _bytelen,boolean _waitdata) throws Exception{
if (_waitdata==__c.True) { 
_flag_rx = __c.False;
_flag_rx2 = __c.True;
_usb.setLatencyTimer((int) (1),(int) (16));
 }else {
_flag_rx2 = __c.False;
_flag_rx = __c.True;
_usb.setLatencyTimer((int) (1),_latencytime);
 }
_usb.write2(_txdata,_bytelen);
return "";
}
public boolean  _testusbapi() throws Exception{
anywheresoftware.b4a.phone.Phone _p = null;
_p = new anywheresoftware.b4a.phone.Phone();
// The Android USB host API is available from API level 12.
return _p.getSdkVersion()>=12;
}
/**
 * One-shot timer: disabling it marks the interval since the last good frame as elapsed.
 */
public String  _timer1_tick() throws Exception{
_timer1.setEnabled(__c.False);
return "";
}
/**
 * Because && binds tighter than ||, the check rejects addresses 64 to 127 and addresses above
 * 1023. For example, 100 and 2000 return false while 10 is written, and a write error also returns
 * false.
 */
public boolean  _writeeeword(int _address,int _value) throws Exception{
if (_address>63 && _address<128 || _address>1023) { 
return __c.False;}
if (_usb.writeMTP(_address,_value)<0) { 
return __c.False;}
return __c.True;
}
/**
 * Only INITIALIZE is dispatched. Its numeric arguments are unboxed through Number.intValue, so any
 * boxed number type is accepted, and any other name returns SubNotFound.
 */
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(method, "INITIALIZE"))
	return _initialize((anywheresoftware.b4a.BA) args[0], args[1], (String) args[2], ((Number) args[3]).intValue(), ((Number) args[4]).intValue(), ((Number) args[5]).intValue());
return BA.SubDelegator.SubNotFound;
}
}
