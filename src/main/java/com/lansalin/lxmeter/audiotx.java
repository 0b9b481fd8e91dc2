/*
 * Plays a continuous 16-bit stereo signal at 44100 frames per second from a background thread.
 * Initialize sets up the track and the sample arrays, then starts PlaySound, which writes the same
 * interleaved buffer over and over until Close clears playOn. One channel carries a square-wave
 * carrier when powerCh is set, and the other carries a clamped sum of two cosine control tones
 * selected by controlCh_22k and controlCh_0k3. A caller changes those flags and sets refreshReq;
 * the thread then rebuilds the buffer between writes and raises the caller's event once the new
 * buffer has been written.
 */
package com.lansalin.lxmeter;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

public class audiotx extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table, shared by every instance and loaded only by the first instance that
     * initializes.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA wrapper once per instance, then runs class_globals, which resets every field
     * before Initialize sets its own values.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.lansalin.lxmeter.audiotx");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", audiotx.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
public Object _module = null;
public String _eventname = "";
/**
 * Chooses the interleaved slot for the carrier: when true, the carrier goes to even indices and
 * the control mix to odd ones; otherwise they are swapped.
 */
public boolean _firstright = false;
public boolean _playon = false;
public anywheresoftware.b4a.agraham.threading.Threading _play = null;
public com.stevel05.audiotrack.AudioTracker _at = null;
public int _buffersize = 0;
public int _buffersizeat = 0;
public short[] _buftxcarrier = null;
public short[] _buftxcontrol = null;
public short[] _buftxcontrol2 = null;
public short[] _bufferaudiotx = null;
/**
 * Number of 1400-sized blocks in the buffer; nLoopTx is raised to at least this value.
 */
public int _ndataperiod = 0;
public short _nlooptx = (short)0;
public boolean _powerch = false;
public boolean _controlch_22k = false;
public boolean _controlch_0k3 = false;
/**
 * refreshReq asks the playing thread to rebuild the buffer; ongoingBuf marks that a rebuilt buffer
 * is being written and its event is still due.
 */
public boolean _refreshreq = false;
public boolean _ongoingbuf = false;
/**
 * Control tone amplitudes as fractions of full scale; Initialize sets both to 0.5.
 */
public float _controlchamp = 0f;
public float _controlchamp2 = 0f;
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
public String  _class_globals() throws Exception{
_module = new Object();
_eventname = "";
_firstright = false;
_playon = false;
_play = new anywheresoftware.b4a.agraham.threading.Threading();
_at = new com.stevel05.audiotrack.AudioTracker();
_buffersize = 0;
_buffersizeat = 0;
_buftxcarrier = new short[(int) (0)];
_buftxcontrol = new short[(int) (0)];
_buftxcontrol2 = new short[(int) (0)];
_bufferaudiotx = new short[(int) (0)];
_ndataperiod = 0;
_nlooptx = (short) (0);
_powerch = false;
_controlch_22k = false;
_controlch_0k3 = false;
_refreshreq = false;
_ongoingbuf = false;
_controlchamp = 0f;
_controlchamp2 = 0f;
return "";
}
/**
 * Spins until PlaySound returns, so the track has been stopped and released by the time Close
 * returns.
 */
public String  _close() throws Exception{
_playon = __c.False;
// wait for the playing thread to finish
while (_play.getRunning()) {
 }
return "";
}
public String  _initaudiotrack() throws Exception{
// 12: stereo output, 2: 16-bit PCM
_buffersizeat = _at.GetMinBuffersize((int) (44100),(int) (12),(int) (2));
if ((_buffersizeat<0)) { 
if (true) return ("Tx Buffer error, Hardware does not support playing with the given parameters");
 }else {
// next multiple of 1400 above the minimum buffer size
_buffersize = (int) (_buffersizeat+(1400-_buffersizeat%1400));
_ndataperiod = (int) (_buffersize/(double)1400);
if ((_nlooptx<_ndataperiod)) { 
_nlooptx = (short) (_ndataperiod);};
// 3: music stream, 1: streaming mode
_at.Initialize(ba,(int) (3),(int) (44100),(int) (12),(int) (2),_buffersize,(int) (1));
_initbufferaudiotx();
 };
if (true) return ("");
return "";
}
/**
 * Each per-channel array holds half of bufferSize, one value per stereo frame, and is built once
 * per Initialize; a refresh redoes only the mix into bufferAudioTx.
 */
public String  _initbufferaudiotx() throws Exception{
int _i = 0;
_bufferaudiotx = new short[_buffersize];
_buftxcarrier = new short[(int) (_buffersize/(double)2)];
_buftxcontrol = new short[(int) (_buffersize/(double)2)];
_buftxcontrol2 = new short[(int) (_buffersize/(double)2)];
{
final int step6 = 1;
final int limit6 = (int) (_buffersize/(double)2-1);
_i = (int) (0) ;
for (;(step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6) ;_i = ((int)(0 + _i + step6))  ) {
// carrier: alternating full-scale samples
if (__c.Bit.And(_i,(int) (1))==0) { 
_buftxcarrier[_i] = (short) (32767);
 }else {
_buftxcarrier[_i] = (short) (-32768);
 };
// Cos(i*pi) alternates between +1 and -1, so at amplitude 0.5 this gives 16383, -16383 and so on.
// The tone below has a period of 140 frames, about 315 Hz at 44100.
_buftxcontrol[_i] = (short) (32767*_controlchamp*__c.Cos(_i*3.141592653589793));
_buftxcontrol2[_i] = (short) (32767*_controlchamp2*__c.Cos((_i*3.141592653589793)/(double)70));
 }
};
_load_carrier2bufferaudiotx();
return "";
}
/**
 * Returns an empty string on success, or the track error text, in which case the playing thread is
 * not started. All outputs start off, so the first buffer is silent until flags are set and a
 * refresh is requested.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _mod,String _event,boolean _first) throws Exception{
innerInitialize(_ba);
_module = _mod;
_eventname = _event;
_firstright = _first;
_powerch = __c.False;
_controlch_22k = __c.False;
_controlch_0k3 = __c.False;
_refreshreq = __c.False;
_controlchamp = (float) (0.5);
_controlchamp2 = (float) (0.5);
if (__c.Not(_play.IsInitialized())) { 
_play.Initialise(ba,"Play");};
String _s = _initaudiotrack();
if ((_s.equals("") == false)) { 
if (true) return (_s);
 };
_playon = __c.True;
_play.Start(this,"PlaySound",new Object[0]);
if (true) return ("");
return "";
}
/**
 * Rebuilds the whole interleaved buffer from the per-channel arrays and the current flags. It runs
 * on the playing thread during a refresh, and on the caller's thread from InitBufferAudioTx.
 */
public String  _load_carrier2bufferaudiotx() throws Exception{
int _i = 0;
int _t = 0;
_t = (int) (0);
// interleaved stereo: carrier on one channel, control signal on the other
if (_firstright) { 
{
final int step3 = 1;
final int limit3 = (int) (_buffersize/(double)2-1);
_i = (int) (0) ;
for (;(step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3) ;_i = ((int)(0 + _i + step3))  ) {
if (_powerch) { 
_bufferaudiotx[(int) (_i*2)] = _buftxcarrier[_i];
 }else {
_bufferaudiotx[(int) (_i*2)] = (short) (0);
 };
_t = (int) (0);
if (_controlch_22k) { 
_t = _buftxcontrol[_i];};
if (_controlch_0k3) { 
_t = (int) (_t+_buftxcontrol2[_i]);};
// The control mix is clamped to the short range before the cast; with both amplitudes at 0.5 the
// sum peaks at 32766 and needs no clamping.
if (_t>32767) { 
_t = (int) (32767);};
if (_t<-32768) { 
_t = (int) (-32768);};
_bufferaudiotx[(int) (_i*2+1)] = (short) (_t);
 }
};
 }else {
{
final int step18 = 1;
final int limit18 = (int) (_buffersize/(double)2-1);
_i = (int) (0) ;
for (;(step18 > 0 && _i <= limit18) || (step18 < 0 && _i >= limit18) ;_i = ((int)(0 + _i + step18))  ) {
if (_powerch) { 
_bufferaudiotx[(int) (_i*2+1)] = _buftxcarrier[_i];
 }else {
_bufferaudiotx[(int) (_i*2+1)] = (short) (0);
 };
_t = (int) (0);
if (_controlch_22k) { 
_t = _buftxcontrol[_i];};
if (_controlch_0k3) { 
_t = (int) (_t+_buftxcontrol2[_i]);};
if (_t>32767) { 
_t = (int) (32767);};
if (_t<-32768) { 
_t = (int) (-32768);};
_bufferaudiotx[(int) (_i*2)] = (short) (_t);
 }
};
 };
return "";
}
/**
 * Body of the playing thread: it starts the track at full volume on both channels and writes the
 * full buffer on each pass. After Close clears playOn, it stops and releases the track here.
 */
public String  _playsound() throws Exception{
_at.Play();
_at.SetStereoVolume(_at.GetMaxVolume(),_at.GetMaxVolume());
__c.LogImpl("529097991","Playing ON",(int) (0));
while (_playon) {
_at.WriteShort(_bufferaudiotx,(int) (0),_bufferaudiotx.length);
// the previously refreshed buffer has been written
if (_ongoingbuf) { 
_ongoingbuf = __c.False;
// The event fires only if the caller's module has a sub of that name.
if (__c.SubExists(ba,_module,_eventname)) { 
__c.CallSubNew(ba,_module,_eventname);};
 };
// A refresh requested during a write takes effect after it; the event follows the next write.
// The request is cleared before the rebuild, so one made during it is kept for the next pass.
if ((_refreshreq)) { 
_refreshreq = __c.False;
_load_carrier2bufferaudiotx();
_ongoingbuf = __c.True;
 };
 }
;
_at.Stop();
_at.Release();
if (true) return ("");
return "";
}
/**
 * Dispatches sub calls by name; only INITIALIZE is handled, taking the module, the event name and
 * the carrier-slot flag, and any other name returns SubNotFound.
 */
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(method, "INITIALIZE"))
	return _initialize((anywheresoftware.b4a.BA)args[0],args[1],(String)args[2],(Boolean)args[3]);
return BA.SubDelegator.SubNotFound;
}
}
