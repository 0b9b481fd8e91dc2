/*
 * Captures microphone samples on a background thread and keeps a triggered window of them in a
 * ring buffer. Initialize sets up the recorder and starts ListenSound, which reads chunks in a
 * loop until Close clears listenOn. StartSampling arms a capture by setting the trigger and buffer
 * fields and then raising flag_rx. The thread runs the trigger state machine sample by sample,
 * clears flag_rx when the capture is done and calls the caller's event sub. GetStateRx reads the
 * shared trigger state and timestamp to report progress, and between captures the thread can keep
 * tracking peaks.
 */
package com.lansalin.lxmeter;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

public class audiorx extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table, shared by every instance of the class and loaded only by the first
     * instance that initializes.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA wrapper once per instance, then runs class_globals, so each call resets the
     * fields below to their defaults before Initialize sets its own values.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.lansalin.lxmeter.audiorx");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", audiorx.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
    /**
     * Copy of the caller's trigger settings plus the running trigger state, read by both the
     * listening thread and GetStateRx.
     */
    public audiorx._ttrigger _trigger = null;
public Object _module = null;
public String _eventname = "";
public anywheresoftware.b4a.agraham.threading.Threading _listen = null;
public boolean _listenon = false;
public stevel05.audiorecord.AudioRecording _ar = null;
/**
 * Minimum recorder buffer reported by the platform; reads use buffersizereadar, which is the same
 * value capped at 128 samples.
 */
public int _buffersizear = 0;
public int _buffersizereadar = 0;
/**
 * Raised by StartSampling and cleared by the listening thread when a capture completes.
 */
public boolean _flag_rx = false;
public int _nsamplesrx = 0;
/**
 * Time in ms of the last sample handled during a capture; GetStateRx compares it with rxidletime,
 * which is 800 after class_globals.
 */
public long _timeref = 0L;
public int _rxidletime = 0;
/**
 * Peaks gathered between captures when extPeakEnabled; a capture starts its own peaks from these
 * values.
 */
public short _samplemaxext = (short)0;
public short _sampleminext = (short)0;
/**
 * Ring buffer of nSamplesRx captured samples; iRx is the next write slot and jRx counts the
 * samples taken since the trigger fired.
 */
public short[] _bufrx = null;
public int _irx = 0;
public int _jrx = 0;
public boolean _notchenabled = false;
public boolean _extpeakenabled = false;
public short _samplemax = (short)0;
public short _samplemin = (short)0;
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
public com.lansalin.lxmeter.usbsvc _usbsvc = null;
/**
 * Trigger settings: auto captures at once, level and slopeFall set the edge to wait for, pre keeps
 * samples from before the edge, and state holds the progress code.
 */
public static class _ttrigger {
public boolean IsInitialized;
public boolean auto;
public int level;
public boolean slopeFall;
public boolean pre;
public int state;
public void Initialize() {
IsInitialized = true;
auto = false;
level = 0;
slopeFall = false;
pre = false;
state = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public String  _class_globals() throws Exception{
_trigger = new audiorx._ttrigger();
_module = new Object();
_eventname = "";
_listen = new anywheresoftware.b4a.agraham.threading.Threading();
_listenon = false;
_ar = new stevel05.audiorecord.AudioRecording();
_buffersizear = 0;
_buffersizereadar = 0;
_flag_rx = false;
_nsamplesrx = 0;
_timeref = (long) (0);
_rxidletime = 800;
_samplemaxext = (short) (0);
_sampleminext = (short) (0);
_bufrx = new short[(int) (0)];
_irx = 0;
_jrx = 0;
_notchenabled = false;
_extpeakenabled = false;
_samplemax = (short) (0);
_samplemin = (short) (0);
return "";
}
/**
 * Clears listenOn and then spins until ListenSound returns, so the recorder has been stopped and
 * released by the time Close returns.
 */
public String  _close() throws Exception{
// A capture in progress ends at its next chunk, as the capture loop checks listenOn too.
_listenon = anywheresoftware.b4a.keywords.Common.False;
// wait for the listening thread to finish
while (_listen.getRunning()) {
 }
return "";
}
/**
 * Maps capture progress to a code: 4 when the listening thread is not running, 0 when no sample
 * has been handled for more than rxIdleTime ms, otherwise 1 while waiting for the edge, 2 while
 * capturing and 3 when done. A state 0 that is still armed reports 2 or 1 depending on auto.
 * Example: a capture that ended at time 1000 and is queried at 1900 gives 900 > 800, so the code
 * is 0 rather than 3.
 */
public int  _getstaterx() throws Exception{
if (anywheresoftware.b4a.keywords.Common.Not(_listen.getRunning())) { 
if (true) return (int) (4);};
if (anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_timeref>_rxidletime) { 
if (true) return (int) (0);};
if (_trigger.state==0) { 
if (_trigger.auto==anywheresoftware.b4a.keywords.Common.True) { 
if (true) return (int) (2);
 }else {
if (true) return (int) (1);
 };
 }else if(_trigger.state==1 || _trigger.state==4) { 
if (true) return (int) (1);
 }else if(_trigger.state==2) { 
if (true) return (int) (2);
 }else {
if (true) return (int) (3);
 };
return 0;
}
public String  _initaudiorecord() throws Exception{
// Uses the sampling rate held by main; a negative minimum size from the platform is returned as
// error text, and the recorder is then not initialized.
int _f = _main._freqsampling;
// 16: mono input, 2: 16-bit PCM
_buffersizear = _ar.GetMinBufferSize(_f,(int) (16),(int) (2));
if ((_buffersizear<0)) { 
if (true) return ("Rx Buffer error, Hardware does not support recording with the given parameters");
 }else {
// 1: microphone source
_ar.Initialize(ba,(int) (1),_f,(int) (16),(int) (2),_buffersizear);
_buffersizereadar = _buffersizear;
// Each ReadShort takes at most 128 samples, so the flags are checked again after every chunk of at
// most 128 samples.
if (_buffersizereadar>128) { 
_buffersizereadar = (int) (128);};
 };
if (true) return ("");
return "";
}
/**
 * Returns an empty string on success, or the recorder error text, in which case the listening
 * thread is not started.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _mod,String _event) throws Exception{
innerInitialize(_ba);
_module = _mod;
_eventname = _event;
if (anywheresoftware.b4a.keywords.Common.Not(_listen.IsInitialized())) { 
_listen.Initialise(ba,"Listen");
 };
String _s = _initaudiorecord();
if ((_s.equals("") == false)) { 
if (true) return (_s);
 };
_listenon = anywheresoftware.b4a.keywords.Common.True;
_listen.Start(this,"ListenSound",new Object[0]);
if (true) return ("");
return "";
}
/**
 * Body of the listening thread. Each outer pass either performs a whole capture when flag_rx is
 * set, or reads one chunk. t2 carries the last raw sample of the previous chunk, so the notch
 * average for index 0 can use it.
 */
public String  _listensound() throws Exception{
anywheresoftware.b4a.keywords.Bit _bit = null;
short _t1 = (short)0;
short _t2 = (short)0;
short _tprev = (short)0;
int _i = 0;
int _t = 0;
int _filled = 0;
short[] _buffer = null;
_t2 = (short) (0);
_t1 = (short) (0);
anywheresoftware.b4a.keywords.Common.LogImpl("524838149","Listening ON...",(int) (0));
_ar.StartRecording();
while (_listenon) {
// a capture was requested by StartSampling
if (_flag_rx==anywheresoftware.b4a.keywords.Common.True) { 
// The write index and previous sample restart for every capture; with tPrev at 0, a first sample
// at or above a positive level counts as a rising edge.
_irx = (int) (0);
_tprev = (short) (0);
while (_flag_rx && _listenon) {
_buffer = _ar.ReadShort((int) (0),_buffersizereadar);
{
final int step41 = 1;
final int limit41 = (int) (_buffersizereadar-1);
_i = (int) (0) ;
for (;(step41 > 0 && _i <= limit41) || (step41 < 0 && _i >= limit41) ;_i = ((int)(0 + _i + step41))  ) {
// notch filter: average of the current and the previous raw sample
if (_notchenabled) { 
if (_i>0) { 
_t1 = _buffer[(int) (_i-1)];
_t2 = _buffer[_i];
_t = (int) ((_t1+_t2)/(double)2);
 }else {
_t = (int) ((_buffer[(int) (0)]+_t2)/(double)2);
 };
 }else {
_t = _buffer[_i];
 };
// ring buffer, nSamplesRx is expected to be a power of two
_bufrx[_irx] = (short) (_t);
// Wraps the write index with a mask: for nSamplesRx 1024, index 1023 plus 1 gives 1024 And 1023 =
// 0.
_irx = _bit.And((int) (_irx+1),(int) (_nsamplesrx-1));
// filled counts valid samples, capped at nSamplesRx, for the pre-trigger check.
if (_filled<_nsamplesrx) { 
_filled = (int) (1+_filled);};
if ((_t>_samplemax)) { 
_samplemax = (short) (_t);};
if ((_t<_samplemin)) { 
_samplemin = (short) (_t);};
// trigger states: 0 armed, 1 waiting for the trigger edge, 2 capturing
if ((_trigger.state==0)) { 
if (_extpeakenabled==anywheresoftware.b4a.keywords.Common.True) { 
_samplemax = _samplemaxext;
_samplemin = _sampleminext;
 }else {
_samplemax = (short) (-32768);
_samplemin = (short) (32767);
 };
// Auto mode skips edge detection and counts this first sample; otherwise the counters restart for
// the edge search.
if (_trigger.auto==anywheresoftware.b4a.keywords.Common.True) { 
_trigger.state = (int) (2);
_jrx = (int) (1);
 }else {
_trigger.state = (int) (1);
_jrx = (int) (0);
_filled = (int) (1);
 };
 }else if((_trigger.state==1)) { 
// with pre-trigger, wait until half of the buffer is filled
if ((_trigger.pre==anywheresoftware.b4a.keywords.Common.True && _filled<(_nsamplesrx/(double)2))) { 
 }else if(_trigger.slopeFall==anywheresoftware.b4a.keywords.Common.False) { 
// Rising edge: the sample reaches the level while the previous one was below it; for example level
// 1000, tPrev 900 and t 1100 fires.
if ((_t>=_trigger.level && _tprev<_trigger.level)) { 
_trigger.state = (int) (2);
_jrx = (int) (_jrx+1);
_jrx = (int) (_jrx+1);
 };
 }else {
if ((_t<=_trigger.level && _tprev>_trigger.level)) { 
_trigger.state = (int) (2);
_jrx = (int) (_jrx+1);
_jrx = (int) (_jrx+1);
 };
 };
 }else if((_trigger.state==2)) { 
_jrx = (int) (_jrx+1);
// With pre-trigger and no auto, only half the buffer is taken after the edge, so the other half
// holds samples from before it. jRx is then set to nSamplesRx to report a full buffer. Example:
// with 1024 samples the capture stops once jRx reaches 512.
if ((_trigger.pre==anywheresoftware.b4a.keywords.Common.True && _trigger.auto==anywheresoftware.b4a.keywords.Common.False)) { 
if (_jrx>=(_nsamplesrx/(double)2)) { 
_jrx = _nsamplesrx;
// State 3 marks a finished capture; it is set before flag_rx is cleared, so a StartSampling that
// follows at once keeps its state 0.
_trigger.state = (int) (3);
_flag_rx = __c.False;
// Leaves only the sample loop; the capture loop then ends because flag_rx is false.
if (true) break;
 };
 }else {
if (_jrx>=_nsamplesrx) { 
_trigger.state = (int) (3);
_flag_rx = __c.False;
if (true) break;
 };
 };
 };
// Refreshed for every sample read while a capture is pending; GetStateRx uses it as the idle
// clock.
_timeref = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
_tprev = (short) (_t);
 }
};
// Kept for the notch average of the next chunk's first sample.
_t2 = _buffer[(int) (_buffersizereadar-1)];
}
;
// External peaks restart so the next ones come only from later samples.
_samplemaxext = (short) (-32768);
_sampleminext = (short) (32767);
// Raises the caller's event only if that sub exists in the given module.
if (anywheresoftware.b4a.keywords.Common.SubExists(ba,_module,_eventname)) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_module,_eventname);};
 };
// A chunk is read on every pass, also between captures, and is used only for the external peaks
// when those are enabled.
_buffer = _ar.ReadShort((int) (0),_buffersizereadar);
// track the peaks between captures
if (_extpeakenabled==anywheresoftware.b4a.keywords.Common.True) { 
{
final int step68 = 1;
final int limit68 = (int) (_buffersizereadar-1);
_i = (int) (0) ;
for (;(step68 > 0 && _i <= limit68) || (step68 < 0 && _i >= limit68) ;_i = ((int)(0 + _i + step68))  ) {
if (_notchenabled==anywheresoftware.b4a.keywords.Common.True) { 
if (_i>0) { 
_t1 = _buffer[(int) (_i-1)];
_t2 = _buffer[_i];
_t = (int) ((_t1+_t2)/(double)2);
 }else {
_t = (int) ((_buffer[(int) (0)]+_t2)/(double)2);
 };
 }else {
_t = _buffer[_i];
 };
if ((_t>_samplemaxext)) { 
_samplemaxext = (short) (_t);};
if ((_t<_sampleminext)) { 
_sampleminext = (short) (_t);};
 }
};
 };
_t2 = _buffer[(int) (_buffersizereadar-1)];
 }
;
// Reached once Close clears listenOn; the recorder is stopped and released on this thread.
_ar.Stop();
_ar.release();
if (true) return ("");
return "";
}
/**
 * Allocates a new ring buffer of nSamples and copies the trigger fields one by one instead of
 * keeping the caller's object. nSamples should be a power of two for the index mask in
 * ListenSound. flag_rx is set last, after the other fields are ready.
 */
public String  _startsampling(int _nsamples,audiorx._ttrigger _trig) throws Exception{
_nsamplesrx = _nsamples;
_jrx = (int) (0);
_bufrx = new short[_nsamplesrx];
_irx = (int) (0);
_trigger.level = _trig.level;
_trigger.pre = _trig.pre;
_trigger.slopeFall = _trig.slopeFall;
_trigger.auto = _trig.auto;
_trigger.state = (int) (0);
// lets the listening thread start a capture
_flag_rx = __c.True;
return "";
}
/**
 * Dispatches sub calls by name; only INITIALIZE is handled, with its arguments in order, and any
 * other name returns SubNotFound.
 */
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(method, "INITIALIZE"))
	return _initialize((anywheresoftware.b4a.BA)args[0],args[1],(String)args[2]);
return BA.SubDelegator.SubNotFound;
}
}
