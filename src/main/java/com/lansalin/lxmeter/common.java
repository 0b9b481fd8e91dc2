/*
 * Static helper module shared by the app's screens and services, with no instance state beyond the
 * module object. One group parses JPEG/EXIF data: _getexifstruct stores the image bytes, byte
 * order and TIFF header offset in the static fields _exifdata, _exifdataformat and
 * _exiftiffheader. _getlongfrombytes, _getdirentry, _getfloatfromdir, _getstringfromdir and
 * _gettargetoffset all read those fields, so they only give meaningful results after
 * _getexifstruct has set them. A second group reads and validates calibration buffers:
 * _readcalfile or _checkcalbuf checks the length byte and the two-byte checksum from
 * _crc_powerone, then _getcaltabfrombuf decodes the table. The rest are independent helpers for
 * preferences, number and time formatting, fitting text to labels, spectral window functions, file
 * system queries and Android views and intents.
 */
package com.lansalin.lxmeter;

import anywheresoftware.b4a.BA;

public class common {
/**
 * Single module object; the instance fields below that reference other modules are only reachable
 * through it.
 */
private static common mostCurrent = new common();
/**
 * A code module has no wrapped object, so asking for one always throws.
 */
public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");}
/**
 * Image bytes most recently passed to _getexifstruct; every EXIF reader indexes into this array.
 */
public static byte[] _exifdata = null;
/**
 * 1 when the TIFF data is little-endian ("II"), 0 otherwise; chooses the byte order in
 * _getlongfrombytes and the shift in _getfloatfromdir.
 */
public static int _exifdataformat = 0;
/**
 * Absolute index of the TIFF header in _exifdata; EXIF offsets stored in directory entries are
 * relative to it.
 */
public static int _exiftiffheader = 0;
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.samples.httputils2.httputils2service _httputils2service = null;
public com.lansalin.lxmeter.main _main = null;
public com.lansalin.lxmeter.calibrationint _calibrationint = null;
public com.lansalin.lxmeter.info _info = null;
public com.lansalin.lxmeter.flicker _flicker = null;
public com.lansalin.lxmeter.fsysviewer _fsysviewer = null;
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
 * Scales a size by the screen's deviation from a 320x480 dip reference, with _scalefactor setting
 * how strongly that deviation is applied. The ratio is (100%x + 100%y) / (320dip + 480dip), so a
 * ratio of 1 returns 1 whatever the factor. With a ratio of 1.5 and a factor of 0.5 the result is
 * 0.5*0.5 + 1 = 1.25, and a factor of 0 always returns 1.
 */
public static float  _autoscale(anywheresoftware.b4a.BA _ba,float _scalefactor) throws Exception{
return _scalefactor*(float) ((anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),_ba)+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),_ba))/(double)(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (320))+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (480)))-1)+1;
}
/**
 * Returns an empty, uninitialized-content Map rather than failing when the file is shorter than
 * two bytes, lacks the expected header or cannot be read. In the error case the exception is
 * logged and the stream is closed. The whole file, header included, is passed to B4XSerializator,
 * which expects those leading bytes as part of its compressed format.
 */
public static anywheresoftware.b4a.objects.collections.Map  _b4xreadmap(anywheresoftware.b4a.BA _ba,String _path,String _name) throws Exception{
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _in = null;
anywheresoftware.b4a.randomaccessfile.B4XSerializator _b4xs = null;
byte[] _header = null;
byte[] _data = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
_in = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_b4xs = new anywheresoftware.b4a.randomaccessfile.B4XSerializator();
_m = new anywheresoftware.b4a.objects.collections.Map();
try {
// The third argument opens the file read-only.
_in.Initialize(_path,_name,anywheresoftware.b4a.keywords.Common.True);
_header = new byte[(int) (2)];
if (_in.ReadBytes(_header,(int) (0),(int) (2),(long) (0))<2) { 
_in.Close();
return _m;};
// serialized data starts with the bytes 0x78 0x9C
if (_header[(int) (0)]!=(byte) (0x78) || _header[(int) (1)]!=(byte) (0x9C)) { 
_in.Close();
return _m;};
// The buffer is sized to the whole file so the serializer receives the complete stream from offset
// 0.
_data = new byte[(int) (_in.getSize())];
_in.ReadBytes(_data,(int) (0),_data.length,(long) (0));
_m = (anywheresoftware.b4a.objects.collections.Map)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_b4xs.ConvertBytesToObject(_data))));
_in.Close();
 } 
       catch (Exception e13) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e13);
_in.Close();
anywheresoftware.b4a.keywords.Common.LogImpl("527983889",anywheresoftware.b4a.keywords.Common.LastException(_ba).getMessage(),0);
 };
return _m;
}
/**
 * Serializes the map with B4XSerializator and writes it from offset 0. Returns false, after
 * logging the message, if opening, converting or writing throws. Data written here is read back by
 * _b4xreadmap.
 */
public static boolean  _b4xwritemap(anywheresoftware.b4a.BA _ba,String _path,String _name,anywheresoftware.b4a.objects.collections.Map _m) throws Exception{
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _out = null;
anywheresoftware.b4a.randomaccessfile.B4XSerializator _b4xs = null;
byte[] _data = null;
_out = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_b4xs = new anywheresoftware.b4a.randomaccessfile.B4XSerializator();
try {
// Opened for writing; the False argument means not read-only.
_out.Initialize(_path,_name,anywheresoftware.b4a.keywords.Common.False);
_data = _b4xs.ConvertObjectToBytes((Object)(_m.getObject()));
_out.WriteBytes(_data,(int) (0),_data.length,(long) (0));
_out.Close();
return anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e8) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e8);
_out.Close();
anywheresoftware.b4a.keywords.Common.LogImpl("528049420",anywheresoftware.b4a.keywords.Common.LastException(_ba).getMessage(),0);
return anywheresoftware.b4a.keywords.Common.False;
 }
}
/**
 * Starts the beep/vibrate sequence and returns at the first Sleep. The remaining steps run later
 * on the message loop, so the caller does not wait for the sound or vibration to end.
 */
public static void  _buzz(anywheresoftware.b4a.BA _ba,int _channel,int _enable,int _duration) throws Exception{
ResumableSub_Buzz rsub = new ResumableSub_Buzz(null,_ba,_channel,_enable,_duration);
rsub.resume(_ba.processBA != null ? _ba.processBA : _ba, null);
}
/**
 * State machine for the Buzz sequence: each Sleep stores the next state and returns, and the
 * framework calls resume again after the delay.
 */
public static class ResumableSub_Buzz extends BA.ResumableSub {
public ResumableSub_Buzz(com.lansalin.lxmeter.common parent,anywheresoftware.b4a.BA _ba,int _channel,int _enable,int _duration) {
this.parent = parent;
this._ba = _ba;
this._channel = _channel;
this._enable = _enable;
this._duration = _duration;
}
com.lansalin.lxmeter.common parent;
anywheresoftware.b4a.BA _ba;
int _channel;
int _enable;
int _duration;
/**
 * Vibrator wrapper created in state 0; the vibration call in state 6 uses the static method
 * instead.
 */
anywheresoftware.b4a.phone.Phone.PhoneVibrate _pvib = null;
/**
 * Beep frequency in hertz, fixed at 2000.
 */
int _beepfreq = 0;
anywheresoftware.b4a.audio.Beeper _bpr = null;

// bit 1 of _enable switches the beeper on, bit 0 the vibrator
@Override
public void resume(BA ba, Object[] result) throws Exception{

    // The path runs 0, 1, 3, 8, 4, 6, 9, 7, -1. States 3 and 6 are skipped when their enable bit
    // is clear. With _enable = 3, the beep plays for _duration ms and only then does the vibration
    // run for another _duration ms. With _enable = 0, the machine passes straight to -1.
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_pvib = new anywheresoftware.b4a.phone.Phone.PhoneVibrate();
_beepfreq = (int) (2000);
break;

case 1:
this.state = 4;
if (anywheresoftware.b4a.keywords.Common.Bit.And(_enable,(int) (2))==2) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
_bpr = new anywheresoftware.b4a.audio.Beeper();
_bpr.Initialize2(_duration,_beepfreq,_channel);
_bpr.Beep();
// Waiting for the full beep before releasing keeps the Beeper alive while it plays; state 8 then
// releases it.
anywheresoftware.b4a.keywords.Common.Sleep(_ba,this,_duration);
this.state = 8;
return;
case 8:
this.state = 4;
_bpr.Release();
break;

case 4:
this.state = 7;
if (anywheresoftware.b4a.keywords.Common.Bit.And(_enable,(int) (1))==1) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
anywheresoftware.b4a.phone.Phone.PhoneVibrate.Vibrate(_ba.processBA == null ? _ba : _ba.processBA,_duration);
// The sleep keeps the sequence from ending before the vibration has run its course.
anywheresoftware.b4a.keywords.Common.Sleep(_ba,this,_duration);
this.state = 9;
return;
case 9:
this.state = 7;
break;

case 7:
this.state = -1;
break;
            }
        }
    }
}
public static int  _checkcalbuf(anywheresoftware.b4a.BA _ba,byte[] _buf) throws Exception{
// Returns 0 when the buffer is good, 1 when byte 0 does not equal the buffer length, 2 when the
// checksum fails. The length byte limits valid buffers to 255 bytes. When the length byte matches,
// the last two bytes are overwritten with the computed checksum.
if (anywheresoftware.b4a.keywords.Common.Bit.And(_buf[(int) (0)],(int) (0XFF))==_buf.length) { 
// The last two bytes hold the checksum, so the checksum covers buf.length-2 bytes.
if (_crc_powerone(_ba,_buf,(int) (_buf.length-2))) { 
return (int) (0);
 }else {
return (int) (2);
 }
 }else {
return (int) (1);
 }
}
/**
 * Depth-first search for any file ending in ".png" or ".jpg" under _path/_filename, stopping at
 * the first hit. A plain file is matched only by its own name, a directory by its contents. The
 * suffix test is case-sensitive, so ".JPG" does not match. An empty or unreadable directory
 * returns false.
 */
public static boolean  _checkimg(anywheresoftware.b4a.BA _ba,String _path,String _filename) throws Exception{
anywheresoftware.b4a.objects.collections.List _tmplst = null;
int _i = 0;
_tmplst = new anywheresoftware.b4a.objects.collections.List();
if (anywheresoftware.b4a.keywords.Common.File.IsDirectory(_path,_filename)) { 
// _path is extended so the recursive calls receive the subdirectory as their base path.
_path = _path+"/"+_filename;
_tmplst = anywheresoftware.b4a.keywords.Common.File.ListFiles(_path);
if (_tmplst.IsInitialized()) { 
{
final int step10 = 1;
final int limit10 = (int) (_tmplst.getSize()-1);
for (_i = (int) (0) ; (step10 > 0 && _i <= limit10) || (step10 < 0 && _i >= limit10); _i = ((int)(0 + _i + step10))  ) {
if (_checkimg(_ba,_path,BA.ObjectToString(_tmplst.Get(_i)))) { 
return anywheresoftware.b4a.keywords.Common.True;
 };
 }
};
 };
 }else if((_filename.endsWith(".png"))||(_filename.endsWith(".jpg"))){ 
return anywheresoftware.b4a.keywords.Common.True;
 };
return anywheresoftware.b4a.keywords.Common.False;
}
/**
 * Naive byte-pattern search.
 */
public static int  _comparebytes(anywheresoftware.b4a.BA _ba,byte[] _data,byte[] _pattern,int _start,int _laststart) throws Exception{
int _i = 0;
int _k = 0;
// A negative _laststart means no caller limit. The last start tried is
// _data.length-_pattern.length-2, e.g. 96 for 100 data bytes and a 2-byte pattern. Returns the
// first match at or after _start, else -1.
if (_laststart<0) { 
_laststart = (int) (_data.length-_pattern.length-2);
 }else {
_laststart = (int) (anywheresoftware.b4a.keywords.Common.Min(_laststart,_data.length-_pattern.length-2));
 };
for (_i = _start ; _i <= _laststart; _i++) {
// The inner loop stops at the first mismatching byte, so _k reaches _pattern.length only on a full
// match.
for (_k = 0 ; _k <= _pattern.length-1 && _data[_i+_k]==_pattern[_k]; _k++) {}
if (_k==_pattern.length) { 
return _i;
 };
 }
return -1;
}
/**
 * Computes a two-byte checksum over the first _length bytes of _buf, both registers starting at
 * 0xFF and inverted at the end. It compares the result with _buf[_length] and _buf[_length+1], so
 * the buffer needs at least _length+2 bytes. With _length = 0 both registers stay 0xFF and invert
 * to 0, so only two trailing zero bytes pass.
 */
public static boolean  _crc_powerone(anywheresoftware.b4a.BA _ba,byte[] _buf,int _length) throws Exception{
int _crc1 = 0;
int _crc2 = 0;
int _t = 0;
int _i = 0;
_crc1 = (int) (0xFF);
_crc2 = (int) (0xFF);
{
final int step4 = 1;
final int limit4 = (int) (_length-1);
for (_i = (int) (0) ; (step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4); _i = ((int)(0 + _i + step4))  ) {
// Every byte is masked with 0xFF so negative Java bytes enter as 0..255.
_t = (int) ((anywheresoftware.b4a.keywords.Common.Bit.And(_buf[_i],(int) (0xFF)))^_crc1);
// The left shifts are masked back to eight bits so the registers stay single bytes across
// iterations.
_t = (int) (anywheresoftware.b4a.keywords.Common.Bit.And(anywheresoftware.b4a.keywords.Common.Bit.ShiftLeft(_t,(int) (4)),(int) (0xFF))^_t);
_crc1 = (int) ((_crc2^(anywheresoftware.b4a.keywords.Common.Bit.And(anywheresoftware.b4a.keywords.Common.Bit.ShiftLeft(_t,(int) (3)),(int) (0xFF))))^anywheresoftware.b4a.keywords.Common.Bit.UnsignedShiftRight(_t,(int) (4)));
_crc2 = (int) (_t^anywheresoftware.b4a.keywords.Common.Bit.UnsignedShiftRight(_t,(int) (5)));
 }
};
_crc1 = (int) (anywheresoftware.b4a.keywords.Common.Bit.And(anywheresoftware.b4a.keywords.Common.Bit.Not(_crc1),(int) (0xFF)));
_crc2 = (int) (anywheresoftware.b4a.keywords.Common.Bit.And(anywheresoftware.b4a.keywords.Common.Bit.Not(_crc2),(int) (0xFF)));
if (anywheresoftware.b4a.keywords.Common.Bit.And(_buf[_length],(int) (0xFF))==_crc1 && anywheresoftware.b4a.keywords.Common.Bit.And(_buf[(int) (_length+1)],(int) (0xFF))==_crc2) { 
_t = (int) (1);
 }else {
_t = (int) (0);
 };
// the computed checksum is always written back into the buffer
_buf[_length] = (byte) (_crc1);
_buf[(int) (_length+1)] = (byte) (_crc2);
return _t==1;
}
/**
 * Builds a content URI through androidx FileProvider for the file _dirpath/_filepath. The
 * authority is the package name plus ".provider", so a provider with that authority must be
 * declared for the app. getUriForFile rejects files outside the paths that provider is configured
 * to share.
 */
public static Object  _createfileprovideruri(anywheresoftware.b4a.BA _ba,String _dirpath,String _filepath) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
anywheresoftware.b4j.object.JavaObject _context = null;
anywheresoftware.b4j.object.JavaObject _file = null;
_jo = new anywheresoftware.b4j.object.JavaObject();
_context = new anywheresoftware.b4j.object.JavaObject();
_context.InitializeContext(_ba.processBA != null ? _ba.processBA : _ba);
_jo.InitializeStatic("androidx.core.content.FileProvider");
_file = new anywheresoftware.b4j.object.JavaObject();
_file.InitializeNewInstance("java.io.File",new Object[]{(Object)(_dirpath),(Object)(_filepath)});
return _jo.RunMethod("getUriForFile",new Object[]{(Object)(_context.getObject()),(Object)(anywheresoftware.b4a.keywords.Common.Application.getPackageName()+".provider"),(Object)(_file.getObject())});
}
/**
 * Deletes a file or a whole directory tree. Children are deleted first, because a directory can
 * only be removed once it is empty. Deletion continues after a failed child, and the result is
 * false if any deletion failed or anything threw.
 */
public static boolean  _delitem(anywheresoftware.b4a.BA _ba,String _dir,String _filename) throws Exception{
anywheresoftware.b4a.objects.collections.List _tmplst = null;
boolean _res = false;
String _path = "";
int _i = 0;
_tmplst = new anywheresoftware.b4a.objects.collections.List();
_res = anywheresoftware.b4a.keywords.Common.True;
_path = _dir+"/"+_filename;
try {
// IsDirectory takes the parent and name separately, while ListFiles and the recursive calls need
// the joined _path.
if (anywheresoftware.b4a.keywords.Common.File.IsDirectory(_dir,_filename)) { 
_tmplst = anywheresoftware.b4a.keywords.Common.File.ListFiles(_path);
{
final int step6 = 1;
final int limit6 = (int) (_tmplst.getSize()-1);
for (_i = (int) (0) ; (step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6); _i = ((int)(0 + _i + step6))  ) {
if (anywheresoftware.b4a.keywords.Common.Not(_delitem(_ba,_path,BA.ObjectToString(_tmplst.Get(_i))))) { 
_res = anywheresoftware.b4a.keywords.Common.False;};
 }
};
 };
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Delete(_dir,_filename))) { 
_res = anywheresoftware.b4a.keywords.Common.False;};
 } 
       catch (Exception e7) {
			(_ba.processBA != null ? _ba.processBA : _ba).setLastException(e7);
_res = anywheresoftware.b4a.keywords.Common.False;
 };
return _res;
}
/**
 * Applies a five-term cosine (flat-top) window to column 0 of _a and returns a one-dimensional
 * array. Each pass of the loop fills a symmetric pair k and n-1-k, so only the first half of the
 * coefficients is computed. For odd lengths the middle element keeps its initial 0. At k = 0 the
 * coefficient is 1-1.93+1.29-0.388+0.032 = 0.004.
 */
public static double[]  _flattop(anywheresoftware.b4a.BA _ba,double[][] _a) throws Exception{
int _k = 0;
double _coef = 0;
double[] _flattop = null;
final int _n = _a.length;
final int _n2 = (int) (_n-1);
// With n = 8 this gives 3, so k runs 0..3 and fills the indices 0..3 and 7..4.
final int _max_half = (int) (_n/(double)2-1);
_flattop = new double[_n];
{
final int step5 = 1;
final int limit5 = _max_half;
for (_k = (int) (0) ; (step5 > 0 && _k <= limit5) || (step5 < 0 && _k >= limit5); _k = ((int)(0 + _k + step5))  ) {
_coef = 1-anywheresoftware.b4a.keywords.Common.Cos(6.28318530718*_k/(double)_n2)*1.93+anywheresoftware.b4a.keywords.Common.Cos(12.5663706144*_k/(double)_n2)*1.29-anywheresoftware.b4a.keywords.Common.Cos(18.8495559215*_k/(double)_n2)*0.388+anywheresoftware.b4a.keywords.Common.Cos(_k*25.1327412287/(double)_n2)*0.032;
_flattop[_k] = _coef*_a[_k][(int) (0)];
_flattop[(int) (_n2-_k)] = _coef*_a[(int) (_n2-_k)][(int) (0)];
 }
};
return _flattop;
}
/**
 * Reverses _flattop on a one-dimensional array by dividing each element by the same coefficient
 * that _flattop multiplied by. The edge samples are divided by about 0.004, so small errors there
 * grow roughly 250 times.
 */
public static double[]  _flattopinv(anywheresoftware.b4a.BA _ba,double[] _a) throws Exception{
int _k = 0;
double _coef = 0;
double[] _flattopinv = null;
final int _n = _a.length;
final int _n2 = (int) (_n-1);
final int _max_half = (int) (_n/(double)2-1);
_flattopinv = new double[_n];
{
final int step5 = 1;
final int limit5 = _max_half;
for (_k = (int) (0) ; (step5 > 0 && _k <= limit5) || (step5 < 0 && _k >= limit5); _k = ((int)(0 + _k + step5))  ) {
_coef = 1-anywheresoftware.b4a.keywords.Common.Cos(6.28318530718*_k/(double)_n2)*1.93+anywheresoftware.b4a.keywords.Common.Cos(12.5663706144*_k/(double)_n2)*1.29-anywheresoftware.b4a.keywords.Common.Cos(18.8495559215*_k/(double)_n2)*0.388+anywheresoftware.b4a.keywords.Common.Cos(_k*25.1327412287/(double)_n2)*0.032;
_flattopinv[_k] = _a[_k]/(double)_coef;
_flattopinv[(int) (_n2-_k)] = _a[(int) (_n2-_k)]/(double)_coef;
 }
};
return _flattopinv;
}
/**
 * Renders one FontAwesome glyph in white on a 32x32 dip transparent panel and returns it as a
 * bitmap. _fontsize is independent of the panel, so large sizes are clipped at the panel edges.
 */
public static anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper  _fontawesometobitmap(anywheresoftware.b4a.BA _ba,String _e,float _fontsize) throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
anywheresoftware.b4a.objects.PanelWrapper _xpnl = null;
anywheresoftware.b4a.objects.B4XCanvas _xcvs = null;
anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _bmp = null;
anywheresoftware.b4a.objects.B4XViewWrapper.B4XFont _xfnt = null;
anywheresoftware.b4a.objects.B4XCanvas.B4XRect _targetrect = null;
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_xpnl = (anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(_xui.CreatePanel(_ba.processBA == null ? _ba : _ba.processBA,"").getObject())));
_xpnl.SetLayoutAnimated((int) (0),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (32)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (32)));
_xcvs = new anywheresoftware.b4a.objects.B4XCanvas();
_xcvs.Initialize((anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (android.view.View)(_xpnl.getObject()))));
_xfnt = _xui.CreateFont(anywheresoftware.b4a.keywords.constants.TypefaceWrapper.getFONTAWESOME(),_fontsize);
// The measured rectangle's top is negative and relative to the baseline; the vertical position on
// the next line uses it to centre the glyph box.
_targetrect = _xcvs.MeasureText(_e,_xfnt);
// centre the glyph vertically on the canvas
_xcvs.DrawText(_ba.processBA != null ? _ba.processBA : _ba,_e,_xcvs.getTargetRect().getCenterX(),(int) (_xcvs.getTargetRect().getCenterY()-_targetrect.getHeight()/(double)2-_targetrect.getTop()),_xfnt,anywheresoftware.b4a.keywords.Common.Colors.White,BA.getEnumFromString(android.graphics.Paint.Align.class,"CENTER"));
_bmp = _xcvs.CreateBitmap();
// The canvas is released once the bitmap has been created from it.
_xcvs.Release();
return _bmp;
}
/**
 * An item that is absent, or stored as a string, leaves GetString succeeding, so it is overwritten
 * with the boolean default, which is returned. Only a stored boolean reaches the catch and is
 * returned as read.
 */
public static boolean  _getbooleanfrommanager(anywheresoftware.b4a.BA _ba,de.amberhome.objects.preferenceactivity.PreferenceManager _pref,String _item,boolean _default) throws Exception{
// reading a stored boolean as string fails, so a failure means the value exists
try {
_pref.GetString(_item);
 } 
       catch (Exception e1) {
			(_ba.processBA != null ? _ba.processBA : _ba).setLastException(e1);
return _pref.GetBoolean(_item);
 };
_pref.SetBoolean(_item,_default);
return _default;
}
/**
 * Decodes a little-endian calibration buffer. It holds a short at offset 2, a flag in bit 0 of
 * byte 9, a long at 10, and from offset 18 an array of lux shorts followed by the same number of
 * frequency shorts. The two checksum bytes sit at the end. The buffer should be validated first
 * with _checkcalbuf or _readcalfile.
 */
public static com.lansalin.lxmeter.main._tcalib  _getcaltabfrombuf(anywheresoftware.b4a.BA _ba,byte[] _buff) throws Exception{
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _in = null;
com.lansalin.lxmeter.main._tcalib _res = null;
int _pos1 = 0;
int _i = 0;
_in = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_res = new com.lansalin.lxmeter.main._tcalib();
_res.Initialize();
// _pos1 first holds the entry count: 18 header bytes plus 2 checksum bytes are removed and the
// rest split into 4-byte lux/frequency pairs. A 60-byte buffer gives 10 pairs: lux at 18..37,
// frequency at 38..57, checksum at 58..59.
_pos1 = (int) ((_buff.length-20)/(double)4);
_in.Initialize3(_buff,anywheresoftware.b4a.keywords.Common.True);
_res.SN = _in.ReadShort((long) (2));
_res.scale10x = _readboolean(_ba,_in,(long) (9),(int) (1));
_res.date = _in.ReadLong((long) (10));
_res.lux = new float[_pos1];
// _pos1 is reused from here as the read offset.
_pos1 = (int) (18);
{
final int step6 = 1;
final int limit6 = (int) (_res.lux.length-1);
for (_i = (int) (0) ; (step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6); _i = ((int)(0 + _i + step6))  ) {
// ReadShort is signed, so stored values above 32767 come back negative.
_res.lux[_i] = (float) (_in.ReadShort(_pos1));
_pos1 = (int) (_pos1+2);
 }
};
_res.freq = new float[_res.lux.length];
{
final int step10 = 1;
final int limit10 = (int) (_res.freq.length-1);
for (_i = (int) (0) ; (step10 > 0 && _i <= limit10) || (step10 < 0 && _i >= limit10); _i = ((int)(0 + _i + step10))  ) {
_res.freq[_i] = (float) (_in.ReadShort(_pos1));
_pos1 = (int) (_pos1+2);
 }
};
_in.Close();
return _res;
}
/**
 * Reads a 12-byte TIFF directory entry at _istart in _exifdata. Bytes 0-1 hold the tag (not kept),
 * 2-3 the field format, 4-7 the component count, and 8-11 the value or an offset relative to the
 * TIFF header. The byte order set by _getexifstruct applies to all three reads.
 */
public static common._texifdir  _getdirentry(anywheresoftware.b4a.BA _ba,int _istart) throws Exception{
common._texifdir _res = null;
_res = new common._texifdir();
_res.Initialize();
_res.NumbFormat = (int) (_getlongfrombytes(_ba,_istart+2,(int) (2)));
_res.ncomp = _getlongfrombytes(_ba,_istart+4,(int) (4));
_res.value = _getlongfrombytes(_ba,_istart+8,(int) (4));
_res.istart = _istart;
return _res;
}
/**
 * Splits a number into an SI prefix and a formatted value that fits _width characters. Two
 * characters are reserved for the point and the prefix, so the decimals equal _width minus the
 * integer digits minus 2. For example, 12345.6 with width 6 becomes 12.3456 with prefix "k", 2
 * integer digits, 2 decimals and value "12.35". Values below 1e-9, zero included, keep their size
 * and get prefix " ".
 */
public static common._tnorm  _getdoublenormalized(anywheresoftware.b4a.BA _ba,double _number,int _width) throws Exception{
common._tnorm _res = null;
int _neg = 0;
int _decimals = 0;
_res = new common._tnorm();
if (_number<0) { 
_number = -_number;
_neg = (int) (1);
 }else {
_neg = (int) (0);
 };
if (_number>=1E9) { 
_number = _number/(double)1E9;
_res.prefix = "G";
 }else if(_number>=1E6) { 
_number = _number/(double)1E6;
_res.prefix = "M";
 }else if(_number>=1E3) { 
_number = _number/(double)1E3;
_res.prefix = "k";
 }else if(_number>=1) { 
_res.prefix = " ";
 }else if(_number>=1E-3) { 
_number = _number*1000;
_res.prefix = "m";
 }else if(_number>=1E-6) { 
_number = _number*1E6;
_res.prefix = "u";
 }else if(_number>=1E-9) { 
_number = _number*1E9;
_res.prefix = "n";
 }else {
_res.prefix = " ";
 };
// The integer digits are counted after scaling, so they are 1 to 3 except for values of 1e12 and
// above or below 1e-9.
_decimals = (int) (_width-BA.NumberToString((int) (_number)).length()-2);
// The sign stripped at the start is restored here, after the prefix was chosen on the absolute
// value.
_res.value = anywheresoftware.b4a.keywords.Common.NumberFormat2(_neg==1 ? -_number : _number,(int) (1),_decimals,_decimals,anywheresoftware.b4a.keywords.Common.False);
return _res;
}
/**
 * Parses the EXIF block of a JPEG held in _data and sets the shared static fields that every
 * reader below depends on. Missing APP1, identifier, Exif sub-IFD, exposure, aperture or ISO
 * entries return at once with error 1, 2, 3, 4, 6 or 8. Non-positive exposure, aperture or ISO
 * only set error 5, 7 or 9 and parsing continues, so a later one replaces an earlier one. Missing
 * orientation, metering mode and version get the defaults 1, 0 and "0".
 */
public static common._texif  _getexifstruct(anywheresoftware.b4a.BA _ba,byte[] _data) throws Exception{
common._texif _exif = null;
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _bconv = null;
int _pos = 0;
int _pos1 = 0;
int _numentries = 0;
common._texifdir _direntry = null;
_exif = new common._texif();
_bconv = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
_exifdata = _data;
_exif.Initialize();
// APP1 segment marker
_pos1 = _comparebytes(_ba,_data,_bconv.HexToBytes("FFE1"),(int) (2),(int) (64));
if (_pos1<0) { 
_exif.error = (int) (1);
return _exif;
 };
// "Exif" identifier followed by two zero bytes
_pos1 = _comparebytes(_ba,_data,_bconv.HexToBytes("457869660000"),(int) (_pos1+4),(int) (_pos1+4));
if (_pos1<0) { 
_exif.error = (int) (2);
return _exif;
 };
// Skips the 6-byte identifier, which puts this index on the byte-order mark of the TIFF header.
_exiftiffheader = (int) (_pos1+6);
// "II" marks little-endian TIFF data
_exifdataformat = (int) ((_comparebytes(_ba,_data,_bconv.HexToBytes("4949"),_exiftiffheader,_exiftiffheader)>=0) ? (int) (1) : (int) (0));
// Bytes 4..7 of the TIFF header hold the offset of the first directory, relative to the header.
_pos1 = (int) (_exiftiffheader+_getlongfrombytes(_ba,(int) (_exiftiffheader+4),(int) (4)));
_numentries = (int) (_getlongfrombytes(_ba,_pos1,(int) (2)));
// Entries start right after the 2-byte entry count; _gettargetoffset returns offsets relative to
// this point, hence the _pos+_pos1 sums below.
_pos1 = (int) (_pos1+2);
// Orientation
_pos = _gettargetoffset(_ba,_numentries,_pos1,(int) (274));
if (_pos<0) { 
_exif.orientation = (int) (1);
 }else {
_direntry = _getdirentry(_ba,(int) (_pos+_pos1));
_exif.orientation = (int) (_getfloatfromdir(_ba,_direntry));
 };
// pointer to the Exif sub-IFD
_pos = _gettargetoffset(_ba,_numentries,_pos1,(int) (34665));
if (_pos<0) { 
_exif.error = (int) (3);
return _exif;
 };
_direntry = _getdirentry(_ba,(int) (_pos+_pos1));
// This entry's value is an offset to the sub-IFD, relative to the TIFF header, so exposure,
// aperture, ISO, metering and version are all looked up in that directory.
_pos1 = (int) (_exiftiffheader+_direntry.value);
_numentries = (int) (_getlongfrombytes(_ba,_pos1,(int) (2)));
_pos1 = (int) (_pos1+2);
// ExposureTime
_pos = _gettargetoffset(_ba,_numentries,_pos1,(int) (33434));
if (_pos<0) { 
_exif.error = (int) (4);
return _exif;
 };
_direntry = _getdirentry(_ba,(int) (_pos+_pos1));
_exif.expotime = _getfloatfromdir(_ba,_direntry);
if (_exif.expotime<=0) { 
_exif.error = (int) (5);
 };
// FNumber
_pos = _gettargetoffset(_ba,_numentries,_pos1,(int) (33437));
if (_pos<0) { 
_exif.error = (int) (6);
return _exif;
 };
_direntry = _getdirentry(_ba,(int) (_pos+_pos1));
_exif.aperture = _getfloatfromdir(_ba,_direntry);
if (_exif.aperture<=0) { 
_exif.error = (int) (7);
 };
// ISO speed, else exposure index
_pos = _gettargetoffset(_ba,_numentries,_pos1,(int) (34855));
if (_pos<0) { 
_pos = _gettargetoffset(_ba,_numentries,_pos1,(int) (41493));
if (_pos<0) { 
_exif.error = (int) (8);
return _exif;
 };
 };
_direntry = _getdirentry(_ba,(int) (_pos+_pos1));
_exif.isospeed = (int) (anywheresoftware.b4a.keywords.Common.Round(_getfloatfromdir(_ba,_direntry)));
if (_exif.isospeed<=0) { 
_exif.error = (int) (9);
 };
// MeteringMode
_pos = _gettargetoffset(_ba,_numentries,_pos1,(int) (37383));
if (_pos<0) { 
_exif.metermode = (int) (0);
 }else {
_direntry = _getdirentry(_ba,(int) (_pos+_pos1));
_exif.metermode = (int) (anywheresoftware.b4a.keywords.Common.Round(_getfloatfromdir(_ba,_direntry)));
 };
// ExifVersion
_pos = _gettargetoffset(_ba,_numentries,_pos1,(int) (36864));
if (_pos<0) { 
_exif.version = BA.NumberToString(0);
 }else {
_direntry = _getdirentry(_ba,(int) (_pos+_pos1));
_exif.version = _getstringfromdir(_ba,_direntry);
 };
return _exif;
}
/**
 * Lists writable storage roots. It collects the mount points (second space-separated field) of
 * /proc/mounts lines that mention vfat, /mnt or /storage and are not secure, asec, obb,
 * device-mapper or tmpfs mounts. A read failure is logged and the list gathered so far is kept.
 */
public static String[]  _getextfsys(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.objects.collections.List _paths = null;
anywheresoftware.b4a.objects.streams.File.TextReaderWrapper _reader = null;
String _line = "";
String[] _comp = null;
String _dest = "";
String[] _res = null;
int _i = 0;
_paths = new anywheresoftware.b4a.objects.collections.List();
_reader = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
_dest = "/Android/data/"+anywheresoftware.b4a.keywords.Common.Application.getPackageName();
_paths.Initialize();
try {
_reader.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenInput("/proc/","mounts").getObject());
_line = _reader.ReadLine();
while (_line!= null) {
if (_line.contains("vfat") || _line.contains("/mnt") || _line.contains("/storage")) { 
if (_line.contains("/mnt/secure")==anywheresoftware.b4a.keywords.Common.False && _line.contains("/mnt/asec")==anywheresoftware.b4a.keywords.Common.False && _line.contains("/mnt/obb")==anywheresoftware.b4a.keywords.Common.False && _line.contains("/dev/mapper")==anywheresoftware.b4a.keywords.Common.False && _line.contains("tmpfs")==anywheresoftware.b4a.keywords.Common.False) { 
_comp = anywheresoftware.b4a.keywords.Common.Regex.Split(" ",_line);
// IndexOf keeps each mount point once when several lines name the same one.
if (_comp[(int) (1)]!= null && _paths.IndexOf((Object)(_comp[(int) (1)]))==-1) { 
_paths.Add((Object)(_comp[(int) (1)]));
 };
 };
 };
_line = _reader.ReadLine();
 }
;
_reader.Close();
 } 
       catch (Exception e22) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e22);
anywheresoftware.b4a.keywords.Common.LogImpl("524969248","GetExtFsys: "+anywheresoftware.b4a.keywords.Common.LastException(_ba).getMessage(),0);
 };
// keep writable mount points; otherwise try the app folder below them, else drop the entry
_i = 0;
// Each entry is tested by writing and deleting a small file. A failed test replaces the entry with
// its /Android/data/<package> subfolder, so "/storage/sdcard1" becomes
// "/storage/sdcard1/Android/data/<package>" if only that folder is writable.
while (_i<_paths.getSize()) {
try {
anywheresoftware.b4a.keywords.Common.File.WriteString(BA.ObjectToString(_paths.Get(_i)),"Write_test","Test");
anywheresoftware.b4a.keywords.Common.File.Delete(BA.ObjectToString(_paths.Get(_i)),"Write_test");
 } 
       catch (Exception e30) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e30);
try {
_line = BA.ObjectToString(_paths.Get(_i))+_dest;
_paths.RemoveAt(_i);
anywheresoftware.b4a.keywords.Common.File.WriteString(_line,"Write_test","Test");
anywheresoftware.b4a.keywords.Common.File.Delete(_line,"Write_test");
_paths.InsertAt(_i,(Object)(_line));
 } 
       catch (Exception e39) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e39);
anywheresoftware.b4a.keywords.Common.LogImpl("524969270","GetExtFsys2: "+anywheresoftware.b4a.keywords.Common.LastException(_ba).getMessage(),0);
// The entry was already removed, so continuing without incrementing _i examines the entry that
// moved into its place.
continue;
 };
 };
_i = (int) (_i+1);
 }
;
_res = new String[_paths.getSize()];
java.util.Arrays.fill(_res,"");
{
final int step50 = 1;
final int limit50 = (int) (_paths.getSize()-1);
for (_i = (int) (0) ; (step50 > 0 && _i <= limit50) || (step50 < 0 && _i >= limit50); _i = ((int)(0 + _i + step50))  ) {
_res[_i] = BA.ObjectToString(_paths.Get(_i));
 }
};
return _res;
}
/**
 * Converts a directory entry to a number. Formats 1, 3 and 4 (byte, short, long) use the value
 * field itself. Format 5 (unsigned rational) reads two 4-byte values at the offset and divides
 * them. Every other format returns 0.
 */
public static float  _getfloatfromdir(anywheresoftware.b4a.BA _ba,common._texifdir _direntry) throws Exception{
float _res = 0f;
int _nif = 0;
_nif = _direntry.NumbFormat;
_res = (float) (0);
switch (BA.switchObjectToInt(_nif,(int) (1),(int) (3),(int) (4),(int) (5))) {
case 0: case 1: case 2: 
// Big-endian ("MM") data keeps a byte or short in the first bytes of the 4-byte field.
_res = (float) (_exifdataformat==0 ? _direntry.value>>>(_nif==1 ? 24 : _nif==3 ? 16 : 0) : _direntry.value);
 break;
case 3: 
// rational: numerator and denominator stored at the offset
int _num = (int) (_getlongfrombytes(_ba,(int) (_exiftiffheader+_direntry.value),(int) (4)));
int _denom = (int) (_getlongfrombytes(_ba,(int) (_exiftiffheader+_direntry.value+4),(int) (4)));
// For example, an exposure of 1/60 gives 1/60 = 0.0167. The division is in double, so a zero
// denominator gives an infinite or NaN result instead of throwing.
_res = (float) (_num/(double)_denom);
 break;
}
;
return _res;
}
/**
 * Reads a numeric preference stored as a string and clamps it to [_minval, _maxval], writing any
 * corrected value back with _digits decimals. A missing or non-numeric item gets _default stored
 * and returned. For example, "12.5" with a maximum of 10 and 1 digit is rewritten as "10.0" and 10
 * is returned.
 */
public static float  _getfloatfrommanager(anywheresoftware.b4a.BA _ba,de.amberhome.objects.preferenceactivity.PreferenceManager _mng,String _item,int _digits,float _default,float _minval,float _maxval) throws Exception{
float _res = 0f;
if (anywheresoftware.b4a.keywords.Common.IsNumber(_mng.GetString(_item))==anywheresoftware.b4a.keywords.Common.False) { 
_mng.SetString(_item,anywheresoftware.b4a.keywords.Common.NumberFormat2(_default,(int) (1),_digits,_digits,anywheresoftware.b4a.keywords.Common.False));
return _default;
 }else {
_res = (float)(Double.parseDouble(_mng.GetString(_item)));
if (_res<_minval) { 
_mng.SetString(_item,anywheresoftware.b4a.keywords.Common.NumberFormat2(_minval,(int) (1),_digits,_digits,anywheresoftware.b4a.keywords.Common.False));
_res = _minval;
 }else if(_res>_maxval) { 
_mng.SetString(_item,anywheresoftware.b4a.keywords.Common.NumberFormat2(_maxval,(int) (1),_digits,_digits,anywheresoftware.b4a.keywords.Common.False));
_res = _maxval;
 };
return _res;
 }
}
/**
 * Runs "df <path>" and returns {size, used, free} for the file system holding _path. Plain numbers
 * are taken as kilobytes and converted to rounded megabytes with "M". Values already carrying a
 * unit such as "1.5G" are returned as printed. An empty array means df failed, no prefix of the
 * path appears in the output, or fewer than three fields could be read.
 */
public static String[]  _getfsysinfo(anywheresoftware.b4a.BA _ba,String _path) throws Exception{
anywheresoftware.b4a.phone.Phone _phone1 = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
String[] _info = null;
int _k = 0;
String _dir = "";
int _stat = 0;
int _start = 0;
int _i = 0;
_phone1 = new anywheresoftware.b4a.phone.Phone();
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_info = new String[(int) (3)];
java.util.Arrays.fill(_info,"");
_k = 0;
_dir = "";
_stat = 0;
_start = 0;
_sb.Initialize();
try {
_dir = _path;
_phone1.Shell("df",new String[]{_path},(StringBuilder)(_sb.getObject()),(StringBuilder)(anywheresoftware.b4a.keywords.Common.Null));
 } 
       catch (Exception e9) {
			(_ba.processBA != null ? _ba.processBA : _ba).setLastException(e9);
return new String[(int) (0)];
 };
_k = _sb.ToString().indexOf(_path);
// shorten the path until a mount point shows up in the df output
while (_dir.lastIndexOf("/")>0) {
_k = _sb.ToString().indexOf(_dir);
if (_k<0) { 
_dir = _dir.substring((int) (0),_dir.lastIndexOf("/"));
_k = _sb.ToString().indexOf(_dir);
 };
if (_k>0) { 
break;};
 }
;
if (_k<0) { 
return new String[(int) (0)];};
_start = _k;
// When the output has a "%" column, the scan walks left from its last occurrence. It passes the
// percent token, the free token and the used token, and stops in state 7 at the space before the
// size token, where _start is placed.
_k = _sb.ToString().lastIndexOf("%");
if (_k>0) { 
_start = _k;
_stat = (int) (0);
{
final int step15 = -1;
final int limit15 = (int) (0);
// Even states step over token characters and odd states over the spaces between tokens; each
// character moves the state on at most one step.
for (_i = _k ; (step15 > 0 && _i <= limit15) || (step15 < 0 && _i >= limit15); _i = ((int)(0 + _i + step15))  ) {
switch (_stat) {
case 0: 
if (anywheresoftware.b4a.keywords.Common.Asc(_sb.ToString().charAt(_i))==32) { 
_stat = (int) (1);};
 break;
case 1: 
if (anywheresoftware.b4a.keywords.Common.Asc(_sb.ToString().charAt(_i))!=32) { 
_stat = (int) (2);};
 break;
case 2: 
if (anywheresoftware.b4a.keywords.Common.Asc(_sb.ToString().charAt(_i))==32) { 
_stat = (int) (3);};
 break;
case 3: 
if (anywheresoftware.b4a.keywords.Common.Asc(_sb.ToString().charAt(_i))!=32) { 
_stat = (int) (4);};
 break;
case 4: 
if (anywheresoftware.b4a.keywords.Common.Asc(_sb.ToString().charAt(_i))==32) { 
_stat = (int) (5);};
 break;
case 5: 
if (anywheresoftware.b4a.keywords.Common.Asc(_sb.ToString().charAt(_i))!=32) { 
_stat = (int) (6);};
 break;
case 6: 
if (anywheresoftware.b4a.keywords.Common.Asc(_sb.ToString().charAt(_i))==32) { 
_stat = (int) (7);
_start = _i;
 };
 break;
}
;
 }
};
 };
// read the three numeric fields that follow
_stat = (int) (0);
{
final int step38 = 1;
final int limit38 = (int) (_sb.ToString().length()-1);
// The forward scan mirrors the backward one. Odd states skip spaces and keep _start on the current
// character, so _start ends on a token's first character. The even states 2, 4 and 6 cut the token
// at the next space into _info[0], [1] and [2].
for (_i = _start ; (step38 > 0 && _i <= limit38) || (step38 < 0 && _i >= limit38); _i = ((int)(0 + _i + step38))  ) {
switch (_stat) {
case 0: 
if (anywheresoftware.b4a.keywords.Common.Asc(_sb.ToString().charAt(_i))==32) { 
_stat = (int) (1);};
 break;
case 1: 
if (anywheresoftware.b4a.keywords.Common.Asc(_sb.ToString().charAt(_i))!=32) { 
_stat = (int) (2);};
_start = _i;
 break;
case 2: 
if (anywheresoftware.b4a.keywords.Common.Asc(_sb.ToString().charAt(_i))==32) { 
_info[(int) (0)] = _sb.ToString().substring(_start,_i);
if (anywheresoftware.b4a.keywords.Common.IsNumber(_info[(int) (0)])) { 
// Appending "K" lets _getspace treat the bare number as kilobytes; 1024000 becomes "1024000K",
// then 1000, then "1000M".
_info[(int) (0)] = _info[(int) (0)]+"K";
_info[(int) (0)] = BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round(_getspace(_ba,_info[(int) (0)])))+"M";
 };
_stat = (int) (3);
 };
 break;
case 3: 
if (anywheresoftware.b4a.keywords.Common.Asc(_sb.ToString().charAt(_i))!=32) { 
_stat = (int) (4);};
_start = _i;
 break;
case 4: 
if (anywheresoftware.b4a.keywords.Common.Asc(_sb.ToString().charAt(_i))==32) { 
_info[(int) (1)] = _sb.ToString().substring(_start,_i);
if (anywheresoftware.b4a.keywords.Common.IsNumber(_info[(int) (1)])) { 
_info[(int) (1)] = _info[(int) (1)]+"K";
_info[(int) (1)] = BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round(_getspace(_ba,_info[(int) (1)])))+"M";
 };
_stat = (int) (5);
 };
 break;
case 5: 
if (anywheresoftware.b4a.keywords.Common.Asc(_sb.ToString().charAt(_i))!=32) { 
_stat = (int) (6);};
_start = _i;
 break;
case 6: 
if (anywheresoftware.b4a.keywords.Common.Asc(_sb.ToString().charAt(_i))==32) { 
_info[(int) (2)] = _sb.ToString().substring(_start,_i);
if (anywheresoftware.b4a.keywords.Common.IsNumber(_info[(int) (2)])) { 
_info[(int) (2)] = _info[(int) (2)]+"K";
_info[(int) (2)] = BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round(_getspace(_ba,_info[(int) (2)])))+"M";
 };
_stat = (int) (7);
 };
 break;
}
;
 }
};
// A third value with no trailing space is never stored, so the state does not reach 7 and the
// result is empty.
if (_stat!=7) { 
return new String[(int) (0)];};
return _info;
}
/**
 * Measures the height of _txt at _txtsize using the label's width and font. The label's own text
 * size is restored before returning.
 */
public static int  _getheighttxt(anywheresoftware.b4a.BA _ba,float _txtsize,anywheresoftware.b4a.objects.LabelWrapper _lbl,String _txt) throws Exception{
anywheresoftware.b4a.objects.StringUtils _su = null;
float _origsize = 0f;
int _res = 0;
_su = new anywheresoftware.b4a.objects.StringUtils();
_origsize = _lbl.getTextSize();
_lbl.setTextSize(_txtsize);
_res = (int) (_su.MeasureMultilineTextHeight((android.widget.TextView)(_lbl.getObject()),BA.ObjectToCharSequence(_txt)));
_lbl.setTextSize(_origsize);
return _res;
}
/**
 * Finds the pixel dimensions of a JPEG by scanning its segments for a start-of-frame marker. The
 * result keeps valid = false for files in the assets folder, missing files, files under 11 bytes,
 * files not starting with FF D8, and JPEGs in which no frame marker is found.
 */
public static common._timgdim  _getimgdim(anywheresoftware.b4a.BA _ba,common._tdirfile _df) throws Exception{
common._timgdim _res = null;
byte[] _sofmarkers = null;
byte[] _buf = null;
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _in = null;
int _pos = 0;
int _i = 0;
_res = new common._timgdim();
_buf = new byte[(int) (9)];
_in = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_res.Initialize();
if ((anywheresoftware.b4a.keywords.Common.File.getDirAssets()).equals(_df.dir)) { 
return _res;};
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(_df.dir,_df.filename))) { 
return _res;};
if (anywheresoftware.b4a.keywords.Common.File.Size(_df.dir,_df.filename)<11) { 
return _res;};
_in.Initialize(_df.dir,_df.filename,anywheresoftware.b4a.keywords.Common.True);
// JPEG start-of-frame markers
_sofmarkers = new byte[]{(byte) (0xC0),(byte) (0xC1),(byte) (0xC2),(byte) (0xC3),(byte) (0xC5),(byte) (0xC6),(byte) (0xC7),(byte) (0xC9),(byte) (0xCA),(byte) (0xCB),(byte) (0xCD),(byte) (0xCE),(byte) (0xCF)};
_in.ReadBytes(_buf,(int) (0),(int) (2),(long) (0));
// JPEG files start with FF D8
if (_buf[(int) (0)]==(byte) (0xFF) && _buf[(int) (1)]==(byte) (0xD8)) { 
_pos = (int) (2);
while (_pos<_in.getSize()-2) {
// Nine bytes cover the marker (2), the length (2), the precision (1), the height (2) and the width
// (2) of a frame header.
_in.ReadBytes(_buf,(int) (0),(int) (9),(long) (_pos));
if (_buf[(int) (0)]==(byte) (0xFF)) { 
{
final int step20 = 1;
final int limit20 = (int) (12);
for (_i = (int) (0) ; (step20 > 0 && _i <= limit20) || (step20 < 0 && _i >= limit20); _i = ((int)(0 + _i + step20))  ) {
if (_buf[(int) (1)]==_sofmarkers[_i]) { 
_res.height = (int) (anywheresoftware.b4a.keywords.Common.Bit.And(_buf[(int) (5)],(int) (0xFF))*256+anywheresoftware.b4a.keywords.Common.Bit.And(_buf[(int) (6)],(int) (0xFF)));
_res.width = (int) (anywheresoftware.b4a.keywords.Common.Bit.And(_buf[(int) (7)],(int) (0xFF))*256+anywheresoftware.b4a.keywords.Common.Bit.And(_buf[(int) (8)],(int) (0xFF)));
_res.valid = anywheresoftware.b4a.keywords.Common.True;
_in.Close();
return _res;
 };
 }
};
// skip the segment by its length field
_pos = (int) (_pos+(anywheresoftware.b4a.keywords.Common.Bit.And(_buf[(int) (2)],(int) (0xFF))*256+anywheresoftware.b4a.keywords.Common.Bit.And(_buf[(int) (3)],(int) (0xFF)))+1);
 };
// Bytes other than 0xFF are stepped over one at a time until the next marker.
_pos = (int) (_pos+1);
 }
;
 };
_in.Close();
return _res;
}
/**
 * Estimates how many lines _txt wraps to at _txtsize on the label's width. The text's height is
 * divided by one line's height, measured as a tenth of a ten-line sample. With 400 px for ten
 * lines and a 130 px text, round(130/40) = round(3.25) = 3. The label's text size is restored
 * afterwards.
 */
public static int  _getlinesnumber(anywheresoftware.b4a.BA _ba,float _txtsize,anywheresoftware.b4a.objects.LabelWrapper _lbl,String _txt) throws Exception{
anywheresoftware.b4a.objects.StringUtils _su = null;
float _origsize = 0f;
double _h10 = 0;
double _lineh = 0;
int _res = 0;
_su = new anywheresoftware.b4a.objects.StringUtils();
_origsize = _lbl.getTextSize();
_lbl.setTextSize(_txtsize);
// the height of ten lines gives the height of a single line
_h10 = (_su.MeasureMultilineTextHeight((android.widget.TextView)(_lbl.getObject()),BA.ObjectToCharSequence("X1\nX2\nX3\nX4\nX5\nX6\nX7\nX8\nX9\nX0\n")));
_lineh = (float) (_h10/10.0);
_res = (int) (anywheresoftware.b4a.keywords.Common.Round(_su.MeasureMultilineTextHeight((android.widget.TextView)(_lbl.getObject()),BA.ObjectToCharSequence(_txt))/_lineh));
_lbl.setTextSize(_origsize);
return _res;
}
/**
 * Reads _count bytes from _exifdata at _start as an unsigned number in the byte order of
 * _exifdataformat, going through a hex string. For example, the little-endian bytes 2A 00 are
 * reversed to 00 2A, giving "002A" and 42.
 */
public static long  _getlongfrombytes(anywheresoftware.b4a.BA _ba,int _start,int _count) throws Exception{
byte[] _bytes = null;
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _bconv = null;
String _hex = "";
long _res = 0L;
int _i = 0;
_bytes = new byte[_count];
_bconv = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
// little-endian data is reversed so the hex string is big-endian
if (_exifdataformat==1) { 
{
final int step5 = 1;
final int limit5 = (int) (_count-1);
for (_i = (int) (0) ; (step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5); _i = ((int)(0 + _i + step5))  ) {
_bytes[_i] = _exifdata[_start+_count-_i-1];
 }
};
 }else {
{
final int step9 = 1;
final int limit9 = (int) (_count-1);
for (_i = (int) (0) ; (step9 > 0 && _i <= limit9) || (step9 < 0 && _i >= limit9); _i = ((int)(0 + _i + step9))  ) {
_bytes[_i] = _exifdata[_start+_i];
 }
};
 };
_hex = _bconv.HexFromBytes(_bytes);
if (_hex.length()<=8) { 
_res = anywheresoftware.b4a.keywords.Common.Bit.ParseInt(_hex,(int) (16));
 }else {
_res = anywheresoftware.b4a.keywords.Common.Bit.ParseInt(_hex.substring(0,_hex.length()-8),(int) (16))*65536L+anywheresoftware.b4a.keywords.Common.Bit.ParseInt(_hex.substring(_hex.length()-8),(int) (16));
 };
return _res;
}
/**
 * _orientation must be the exact name of a GradientDrawable.Orientation constant, such as
 * "TOP_BOTTOM"; any other string makes the enum lookup fail.
 */
public static anywheresoftware.b4a.objects.drawable.GradientDrawable  _getmultiplegradient(anywheresoftware.b4a.BA _ba,int[] _colors,String _orientation,float _cornerradius) throws Exception{
anywheresoftware.b4a.objects.drawable.GradientDrawable _d = null;
_d = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
_d.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,_orientation),_colors);
_d.setCornerRadius(_cornerradius);
return _d;
}
/**
 * Returns the longest leading number in _str, else _default. A "-" is accepted only as the first
 * character and a single "." only right after a digit. Scanning stops at the first other
 * character. For example, "-12.5mA" gives "-12.5", while "12.x", "-" and "abc" give _default.
 */
public static String  _getnumberfromstr(anywheresoftware.b4a.BA _ba,String _default,String _str) throws Exception{
char[] _chars = null;
int _i = 0;
int _lastdigit = 0;
int _dot = 0;
_chars = new char[_str.length()];
{
final int step4 = 1;
final int limit4 = (int) (_str.length()-1);
for (_i = (int) (0) ; (step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4); _i = ((int)(0 + _i + step4))  ) {
// A leading minus clears the digit flag, so a bare "-" is not taken as a number.
if (_str.charAt(_i)==BA.ObjectToChar("-") && _i==0) { 
_chars[_i] = _str.charAt(_i);
_lastdigit = (int) (0);
 }else if(_str.charAt(_i)==BA.ObjectToChar(".") && _i>0 && _dot==0 && _lastdigit==1) { 
_chars[_i] = _str.charAt(_i);
_lastdigit = (int) (0);
_dot = (int) (1);
 }else {
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsNumber(BA.ObjectToString(_str.charAt(_i))))) { 
break;};
_chars[_i] = _str.charAt(_i);
_lastdigit = (int) (1);
 };
 }
};
// only a prefix that ends with a digit is a number
if (_i!=0 && _lastdigit!=0) { 
return anywheresoftware.b4a.keywords.Common.CharsToString(_chars,(int) (0),_i);};
return _default;
}
/**
 * Converts a size such as "2G", "512M" or "512K" to megabytes: 2048, 512 and 0.5. The unit is the
 * last character, in either case. Strings under two characters or with a non-numeric body give 0,
 * and any other last character returns the number unscaled, so "5T" gives 5.
 */
public static float  _getspace(anywheresoftware.b4a.BA _ba,String _str) throws Exception{
int _unit = 0;
String _num = "";
float _value = 0f;
if (_str.length()<2) { 
return (float) (0);};
_unit = anywheresoftware.b4a.keywords.Common.Asc(_str.charAt(_str.length()-1));
_num = _str.substring((int) (0),(int) (_str.length()-1));
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsNumber(_num))) { 
return (float) (0);};
_value = (float)(Double.parseDouble(_num));
// result in megabytes
if (_unit==71 || _unit==103) { 
return (float) (_value*1024);
 }else if(_unit==77 || _unit==109) { 
return _value;
 }else if(_unit==75 || _unit==107) { 
return (float) (_value/(double)1024);
 };
return _value;
}
/**
 * Builds a button background from two or three bitmaps. Android uses the first state that matches,
 * so enabled-and-not-pressed is added first, then pressed, then not-enabled. The disabled state is
 * only added when that bitmap is initialized. Otherwise a disabled view matches no entry.
 */
public static anywheresoftware.b4a.objects.drawable.StateListDrawable  _getstatelistdrawable(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _enabled,anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _pressed,anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _disabled) throws Exception{
anywheresoftware.b4a.objects.drawable.StateListDrawable _sld = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _bdenabled = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _bdpressed = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _bddisabled = null;
_sld = new anywheresoftware.b4a.objects.drawable.StateListDrawable();
_bdenabled = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_bdpressed = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_bddisabled = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_sld.Initialize();
_bdenabled.Initialize(_enabled.getObject());
_bdpressed.Initialize(_pressed.getObject());
_sld.AddState2(new int[]{android.R.attr.state_enabled,-android.R.attr.state_pressed},_bdenabled.getObject());
_sld.AddState(android.R.attr.state_pressed,_bdpressed.getObject());
if (_disabled.IsInitialized()) { 
_bddisabled.Initialize(_disabled.getObject());
_sld.AddState(-android.R.attr.state_enabled,_bddisabled.getObject());
 };
return _sld;
}
/**
 * Reads a text value from a directory entry with format 2 (ASCII) or 7 (undefined), decoded as
 * UTF-8. Every other format gives "". A 4-byte ExifVersion such as "0230" is read from the entry
 * itself.
 */
public static String  _getstringfromdir(anywheresoftware.b4a.BA _ba,common._texifdir _direntry) throws Exception{
String _res = "";
int _offset = 0;
switch (BA.switchObjectToInt(_direntry.NumbFormat,(int) (2),(int) (7))) {
case 0: case 1: 
// values of up to four bytes are stored in the entry itself
if (_direntry.ncomp<=4) { 
_offset = (int) (_direntry.istart+8);
 }else {
_offset = (int) (_exiftiffheader+_direntry.value);
 };
// The ncomp count is used as the byte length, so an ASCII value's terminating zero byte stays in
// the string.
_res = anywheresoftware.b4a.keywords.Common.BytesToString(_exifdata,_offset,(int) (_direntry.ncomp),"UTF-8");
 break;
default: 
_res = "";
 break;
}
;
return _res;
}
/**
 * A missing or empty preference is replaced by _default, which is also stored so later reads find
 * it.
 */
public static String  _getstringfrommanager(anywheresoftware.b4a.BA _ba,de.amberhome.objects.preferenceactivity.PreferenceManager _mng,String _item,String _default) throws Exception{
String _res = "";
_res = _mng.GetString(_item);
if (_res!= null && !_res.equals("")) { 
return _res;};
_mng.SetString(_item,_default);
return _default;
}
/**
 * Formats a number into at most about _width characters. Without a suffix, the decimals are
 * limited to the room left after the integer digits, the point and the sign. For example, 123.456
 * with width 6 and decimals 3 has 3 integer digits, leaves 6-3-1 = 2 free places and gives
 * "123.46". With a suffix, the unit letter k or M replaces the decimal point.
 */
public static String  _getstringfromnumber(anywheresoftware.b4a.BA _ba,boolean _usesuffix,float _number,int _decimals,int _width) throws Exception{
int _maxlen = 0;
String _sign = "";
int _dec = 0;
int _intdigits = 0;
int _free = 0;
double _value = 0;
String _suffix = "";
String _res = "";
if (_number<0) { 
_number = -_number;
_maxlen = (int) (anywheresoftware.b4a.keywords.Common.Max(5,_width));
_sign = "-";
 }else {
_maxlen = (int) (anywheresoftware.b4a.keywords.Common.Max(4,_width));
_sign = "";
 };
_dec = 0;
if (anywheresoftware.b4a.keywords.Common.Not(_usesuffix)) { 
if (_number>=1) { 
// The 5e-06 nudge keeps exact powers of ten from being counted one digit short; 1000 has log 3,
// giving 4 digits.
_intdigits = (int) (1+anywheresoftware.b4a.keywords.Common.Floor(anywheresoftware.b4a.keywords.Common.Logarithm(_number,10)+5e-06));
 }else {
_intdigits = (int) (1);
 };
_free = (int) (_width-_intdigits-1-_sign.length());
if (_free>=0) { 
_dec = _free;};
return _sign+anywheresoftware.b4a.keywords.Common.NumberFormat2(_number,(int) (1),(int) (anywheresoftware.b4a.keywords.Common.Min(_dec,_decimals)),(int) (anywheresoftware.b4a.keywords.Common.Min(_dec,_decimals)),anywheresoftware.b4a.keywords.Common.False);
 };
// the suffix takes the place of the decimal point
_value = _number;
if (_value>=1E06) { 
_value = _value/(double)1E06;
_decimals = (int) (_decimals+6);
_suffix = "M";
 }else if(_value>=1000) { 
_value = _value/(double)1000;
_decimals = (int) (_decimals+3);
_suffix = "k";
 }else {
_suffix = ".";
 };
_res = _sign+anywheresoftware.b4a.keywords.Common.NumberFormat2(_value,(int) (1),_decimals,_decimals,anywheresoftware.b4a.keywords.Common.False).replace(".",_suffix);
if (_res.length()<=_maxlen) { 
return _res;};
// A cut can leave a trailing point. For example, 123.4 with 2 decimals and width 4 becomes
// "123.40", is cut to "123.", and is returned as "123".
_res = _res.substring((int) (0),_maxlen);
if (_res.endsWith(".")) { 
return _res.substring((int) (0),(int) (_res.length()-1));};
return _res;
}
public static int  _gettargetoffset(anywheresoftware.b4a.BA _ba,int _numentries,int _start,int _tag) throws Exception{
int _offset = 0;
// each directory entry is 12 bytes long and starts with its tag
{
final int step1 = 12;
// Returns a byte offset relative to _start (0, 12, 24, ...). Zero entries give
// -1 without reading anything.
final int limit1 = (int) ((_numentries-1)*12);
for (_offset = (int) (0) ; (step1 > 0 && _offset <= limit1) || (step1 < 0 && _offset >= limit1); _offset = ((int)(0 + _offset + step1))  ) {
// Only the 2-byte tag at the start of each entry is compared, in the byte order set by
// _getexifstruct.
if (_getlongfrombytes(_ba,(int) (_start+_offset),(int) (2))==_tag) { 
return _offset;};
 }
};
return (int) (-1);
}
/**
 * Formats a time signature in the digit pattern yyMMddHHmmss, with an optional leading century and
 * an optional "_". When _ticks is positive, the signature is built from the ticks with a
 * four-digit year, replacing _sig. Format 0 gives dd/MM/yy HH:mm:ss, format 1 MM/dd/yy HH:mm:ss,
 * and format 3 yyMMdd_HHmmss. Any other format returns the 12 bare digits, and an empty signature
 * returns "".
 */
public static String  _gettimesig(anywheresoftware.b4a.BA _ba,int _format,long _ticks,String _sig) throws Exception{
String _res = "";
if (_ticks>0) { 
_sig = BA.NumberToString(anywheresoftware.b4a.keywords.DateTime.GetYear(_ticks))+anywheresoftware.b4a.keywords.Common.NumberFormat(anywheresoftware.b4a.keywords.DateTime.GetMonth(_ticks),(int) (2),(int) (0))+anywheresoftware.b4a.keywords.Common.NumberFormat(anywheresoftware.b4a.keywords.DateTime.GetDayOfMonth(_ticks),(int) (2),(int) (0))+anywheresoftware.b4a.keywords.Common.NumberFormat(anywheresoftware.b4a.keywords.DateTime.GetHour(_ticks),(int) (2),(int) (0))+anywheresoftware.b4a.keywords.Common.NumberFormat(anywheresoftware.b4a.keywords.DateTime.GetMinute(_ticks),(int) (2),(int) (0))+anywheresoftware.b4a.keywords.Common.NumberFormat(anywheresoftware.b4a.keywords.DateTime.GetSecond(_ticks),(int) (2),(int) (0));
 };
_res = "";
if (!_sig.equals("")) { 
// the signature is yyMMddHHmmss, optionally with a four-digit year and "_"
_res = _sig.replace("_","");
// A 14-digit signature carries the century, which is dropped here so all formats work on 12
// digits.
if (_res.length()==14) { 
_res = _res.substring((int) (2));};
if (_format==0) { 
_res = _res.substring((int) (4),(int) (6))+"/"+_res.substring((int) (2),(int) (4))+"/"+_res.substring((int) (0),(int) (2))+" "+_res.substring((int) (6),(int) (8))+":"+_res.substring((int) (8),(int) (10))+":"+_res.substring((int) (10),(int) (12));
 }else if(_format==1) { 
_res = _res.substring((int) (2),(int) (4))+"/"+_res.substring((int) (4),(int) (6))+"/"+_res.substring((int) (0),(int) (2))+" "+_res.substring((int) (6),(int) (8))+":"+_res.substring((int) (8),(int) (10))+":"+_res.substring((int) (10),(int) (12));
 }else if(_format==3) { 
_res = _res.substring((int) (0),(int) (6))+"_"+_res.substring((int) (6));
 };
 };
return _res;
}
/**
 * Parses a yyMMddHHmmss signature, with or without the century and "_", into ticks; any other
 * length gives 0. DateTimeParse uses the global date and time formats, so they are switched to the
 * signature's pattern and restored afterwards.
 */
public static long  _gettimetick(anywheresoftware.b4a.BA _ba,String _sig) throws Exception{
String _s = "";
String _dateformat = "";
String _timeformat = "";
long _res = 0L;
_s = _sig.replace("_","");
if (_s.length()==14) { 
_s = _s.substring((int) (2));};
if (_s.length()!=12) { 
return 0L;};
_dateformat = anywheresoftware.b4a.keywords.DateTime.getDateFormat();
_timeformat = anywheresoftware.b4a.keywords.DateTime.getTimeFormat();
anywheresoftware.b4a.keywords.DateTime.setDateFormat("yyMMdd");
anywheresoftware.b4a.keywords.DateTime.setTimeFormat("HHmmss");
_res = anywheresoftware.b4a.keywords.DateTime.DateTimeParse(_s.substring((int) (0),(int) (6)),_s.substring((int) (6)));
anywheresoftware.b4a.keywords.DateTime.setDateFormat(_dateformat);
anywheresoftware.b4a.keywords.DateTime.setTimeFormat(_timeformat);
return _res;
}
public static anywheresoftware.b4a.objects.ContentResolverWrapper.UriWrapper  _geturi(anywheresoftware.b4a.BA _ba,String _dir,String _filename,boolean _sameprocess) throws Exception{
anywheresoftware.b4a.objects.ContentResolverWrapper.UriWrapper _res = null;
anywheresoftware.b4a.phone.Phone _phone1 = null;
_res = new anywheresoftware.b4a.objects.ContentResolverWrapper.UriWrapper();
_phone1 = new anywheresoftware.b4a.phone.Phone();
// from API 24 on, files are shared through the FileProvider
if (_phone1.getSdkVersion()>=24) { 
if (_sameprocess) { 
anywheresoftware.b4a.keywords.Common.File.Copy(_dir,_filename,com.lansalin.lxmeter.starter._shared,_filename);};
_res = (anywheresoftware.b4a.objects.ContentResolverWrapper.UriWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ContentResolverWrapper.UriWrapper(), (android.net.Uri)(_createfileprovideruri(_ba,com.lansalin.lxmeter.starter._shared,_filename))));
 }else {
_res.Parse("file://"+_dir+"/"+_filename);
 };
return _res;
}
/**
 * Applies a raised-cosine (Hann-shaped) window to column 0 of _a with the same mirrored half-loop
 * as _flattop. The coefficient here is 1-cos, without the usual factor 0.5, so it runs from 0 at
 * the edges up to about 2 in the middle.
 */
public static double[]  _hann(anywheresoftware.b4a.BA _ba,double[][] _a) throws Exception{
int _k = 0;
double _coef = 0;
double[] _hann = null;
final int _n = _a.length;
final int _n2 = (int) (_n-1);
final int _max_half = (int) (_n/(double)2-1);
_hann = new double[_n];
{
final int step5 = 1;
final int limit5 = _max_half;
for (_k = (int) (0) ; (step5 > 0 && _k <= limit5) || (step5 < 0 && _k >= limit5); _k = ((int)(0 + _k + step5))  ) {
_coef = (1-anywheresoftware.b4a.keywords.Common.Cos(_k*6.28318530718/(double)_n2));
_hann[_k] = _coef*_a[_k][(int) (0)];
_hann[(int) (_n2-_k)] = _coef*_a[(int) (_n2-_k)][(int) (0)];
 }
};
return _hann;
}
/**
 * Applies a four-term cosine window to column 0 of _a with the same mirrored half-loop as
 * _flattop. At k = 0 the coefficient is 1-1.24+0.244-0.00305 = 0.00095.
 */
public static double[]  _kaiserb(anywheresoftware.b4a.BA _ba,double[][] _a) throws Exception{
int _k = 0;
double _coef = 0;
double[] _kaiserb = null;
final int _n = _a.length;
final int _n2 = (int) (_n-1);
final int _max_half = (int) (_n/(double)2-1);
_kaiserb = new double[_n];
{
final int step5 = 1;
final int limit5 = _max_half;
for (_k = (int) (0) ; (step5 > 0 && _k <= limit5) || (step5 < 0 && _k >= limit5); _k = ((int)(0 + _k + step5))  ) {
_coef = 1-anywheresoftware.b4a.keywords.Common.Cos(6.28318530718*_k/(double)_n2)*1.24+anywheresoftware.b4a.keywords.Common.Cos(12.5663706144*_k/(double)_n2)*0.244-anywheresoftware.b4a.keywords.Common.Cos(_k*18.8495559215/(double)_n2)*0.00305;
_kaiserb[_k] = _coef*_a[_k][(int) (0)];
_kaiserb[(int) (_n2-_k)] = _coef*_a[(int) (_n2-_k)][(int) (0)];
 }
};
return _kaiserb;
}
/**
 * Converts amplitudes to decibels relative to _max and returns them as an n-by-1 array, the same
 * column layout the window functions read. A value equal to _max gives 0 dB, a tenth of it gives
 * -20 dB, and 0 gives negative infinity.
 */
public static double[][]  _logamp(anywheresoftware.b4a.BA _ba,double[] _a,double _max) throws Exception{
int _n = 0;
int _k = 0;
double[][] _logamp = null;
_n = (int) (_a.length-1);
_k = 0;
_logamp = new double[(int) (_n+1)][];
{
int d0 = _logamp.length;
int d1 = (int) (1);
for (int i0 = 0;i0 < d0;i0++) {
_logamp[i0] = new double[d1];
}
}
;
{
final int step4 = 1;
final int limit4 = _n;
for (_k = (int) (0) ; (step4 > 0 && _k <= limit4) || (step4 < 0 && _k >= limit4); _k = ((int)(0 + _k + step4))  ) {
_logamp[_k][(int) (0)] = 20*anywheresoftware.b4a.keywords.Common.Logarithm(_a[_k]/(double)_max,10);
 }
};
return _logamp;
}
/**
 * Right-aligns an integer in a field of _digits characters by padding with spaces, so 42 with 5
 * digits gives "   42". A number too wide for the field is replaced by "OVF" padded to the same
 * width, so 123456 gives "  OVF".
 */
public static String  _numberformat3(anywheresoftware.b4a.BA _ba,int _number,int _digits) throws Exception{
String _res = "";
int _i = 0;
int _k = 0;
_res = BA.NumberToString(_number);
_i = (int) (_digits-_res.length());
if (_i<0) { 
_i = (int) (_digits-3);
_res = "OVF";
 };
if (_i>0) { 
{
final int step6 = 1;
final int limit6 = _i;
for (_k = (int) (1) ; (step6 > 0 && _k <= limit6) || (step6 < 0 && _k >= limit6); _k = ((int)(0 + _k + step6))  ) {
_res = " "+_res;
 }
};
 };
return _res;
}
/**
 * Formats an integer as uppercase hex padded with zeros to _numdigits, so 255 with 4 digits gives
 * "00FF". A negative number keeps only its last _numdigits hex digits, so -1 gives "FFFF". A
 * positive value needing more digits gives "".
 */
public static String  _numtohexstring(anywheresoftware.b4a.BA _ba,int _num,int _numdigits) throws Exception{
String _res = "";
String _pad = "";
int _i = 0;
_res = anywheresoftware.b4a.keywords.Common.Bit.ToHexString(_num);
_i = 0;
if (_num<0) { 
_res = _res.substring((int) (8-_numdigits));
 };
if (_res.length()>_numdigits) { 
_res = "";
 }else if(_res.length()<_numdigits) { 
{
final int step9 = 1;
final int limit9 = (int) (_numdigits-_res.length()-1);
for (_i = (int) (0) ; (step9 > 0 && _i <= limit9) || (step9 < 0 && _i >= limit9); _i = ((int)(0 + _i + step9))  ) {
_pad = _pad+"0";
 }
};
_res = _pad+_res;
 };
_res = _res.toUpperCase();
return _res;
}
/**
 * Shortens _txt to fit on one line of the view at its current size and font, marking the cut with
 * "...". With _last the end of the text is kept and characters are added from the right; otherwise
 * the start is kept. Text that fits is returned unchanged, and a cut before the third character
 * returns ".".
 */
public static String  _printtxt(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ConcreteViewWrapper _lbl,String _txt,boolean _last) throws Exception{
anywheresoftware.b4a.objects.StringUtils _su = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
float _lineh = 0f;
int _i = 0;
_su = new anywheresoftware.b4a.objects.StringUtils();
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
// height of a single line
_lineh = (float) (_su.MeasureMultilineTextHeight((android.widget.TextView)(_lbl.getObject()),BA.ObjectToCharSequence("?")));
_sb.Initialize();
{
final int step6 = 1;
final int limit6 = (int) (_txt.length()-1);
for (_i = (int) (0) ; (step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6); _i = ((int)(0 + _i + step6))  ) {
if (_last) { 
_sb.Insert((int) (0),_txt.substring((int) (_txt.length()-_i-1),_txt.length()-_i));
if (_su.MeasureMultilineTextHeight((android.widget.TextView)(_lbl.getObject()),BA.ObjectToCharSequence(_sb.ToString()))>_lineh) { 
break;};
 }else {
_sb.Append(_txt.substring(_i,_i+1));
if (_su.MeasureMultilineTextHeight((android.widget.TextView)(_lbl.getObject()),BA.ObjectToCharSequence(_sb.ToString()))>_lineh) { 
break;};
 };
 }
};
// At the break _i characters fit, and three of them are given up for the dots, so the result keeps
// _i-3 characters of the text.
if (_i<_txt.length()) { 
if (_i<3) { 
return ".";};
if (_last) { 
return "..."+_txt.substring((int) (_txt.length()-_i+3),_txt.length());
 }else {
return _txt.substring((int) (0),(int) (_i-3))+"...";
 }
 }else {
return _txt;
 }
}
/**
 * Resets the shared EXIF state to an empty buffer with big-endian order and header offset 0.
 */
public static String  _process_globals() throws Exception{
_exifdata = new byte[(int) (0)];
_exifdataformat = 0;
_exiftiffheader = 0;
return "";
}
public static boolean  _readboolean(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.randomaccessfile.RandomAccessFile _in,long _pos,int _mask) throws Exception{
byte[] _x = null;
_x = new byte[(int) (1)];
_in.ReadBytes(_x,(int) (0),(int) (1),_pos);
// A mask of 4 tests bit 2.
return anywheresoftware.b4a.keywords.Common.Bit.And(_x[(int) (0)],_mask)!=0;
}
/**
 * Loads a calibration file and validates it like _checkcalbuf. It returns the buffer when it is
 * good, {1} when the length byte does not match the file size, {2} when the checksum fails, and
 * {0} when the file does not exist. Files over 255 bytes can never match the length byte.
 */
public static byte[]  _readcalfile(anywheresoftware.b4a.BA _ba,String _path,String _filename) throws Exception{
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _in = null;
byte[] _buf = null;
_in = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(_path,_filename))) { 
return new byte[(int) (1)];
 };
_in.Initialize(_path,_filename,anywheresoftware.b4a.keywords.Common.True);
_buf = new byte[(int) (_in.getSize())];
_in.ReadBytes(_buf,(int) (0),_buf.length,(long) (0));
_in.Close();
// the first byte holds the file length; a one-byte result is an error code
if (anywheresoftware.b4a.keywords.Common.Bit.And(_buf[(int) (0)],(int) (0XFF))==_buf.length) { 
// _crc_powerone overwrites the last two bytes with the computed checksum, which is why a good
// buffer is returned only after this check.
if (anywheresoftware.b4a.keywords.Common.Not(_crc_powerone(_ba,_buf,(int) (_buf.length-2)))) { 
_buf = new byte[]{(byte) (2)};};
 }else {
_buf = new byte[]{(byte) (1)};
 };
return _buf;
}
/**
 * Rectangular window: copies column 0 of _a into a one-dimensional array without weighting.
 */
public static double[]  _rec(anywheresoftware.b4a.BA _ba,double[][] _a) throws Exception{
int _k = 0;
double[] _rec = null;
final int _n = (int) (_a.length-1);
_rec = new double[(int) (_n+1)];
{
final int step4 = 1;
final int limit4 = _n;
for (_k = (int) (0) ; (step4 > 0 && _k <= limit4) || (step4 < 0 && _k >= limit4); _k = ((int)(0 + _k + step4))  ) {
_rec[_k] = _a[_k][(int) (0)];
 }
};
return _rec;
}
/**
 * Rotates a bitmap about its origin by _degrees through an Android Matrix, with filtering on. For
 * angles that are not multiples of 90, createBitmap enlarges the result to the rotated bounding
 * box.
 */
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _rotateimage(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _source,float _degrees) throws Exception{
anywheresoftware.b4j.object.JavaObject _m = null;
anywheresoftware.b4j.object.JavaObject _bitmap = null;
_m = new anywheresoftware.b4j.object.JavaObject();
_m.InitializeNewInstance("android.graphics.Matrix",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
_m.RunMethod("postRotate",new Object[]{(Object)(_degrees)});
_bitmap = new anywheresoftware.b4j.object.JavaObject();
_bitmap.InitializeStatic("android.graphics.Bitmap");
return (anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(_bitmap.RunMethod("createBitmap",new Object[]{_source.getObject(),(Object)(0),(Object)(0),(Object)(_source.getWidth()),(Object)(_source.getHeight()),_m.getObject(),(Object)(anywheresoftware.b4a.keywords.Common.True)}))));
}
/**
 * Maps the four names to the Android activity orientation constants: 0 landscape, 8 reverse
 * landscape, 1 portrait and 9 reverse portrait. Any other string sets -1, leaving the orientation
 * unspecified.
 */
public static String  _setscreenorientation(anywheresoftware.b4a.BA _ba,String _orientation) throws Exception{
anywheresoftware.b4a.phone.Phone _phone1 = null;
_phone1 = new anywheresoftware.b4a.phone.Phone();
switch (BA.switchObjectToInt(_orientation,"Landscape","Landscape 180","Portrait","Portrait 180")) {
case 0: 
_phone1.SetScreenOrientation(_ba.processBA == null ? _ba : _ba.processBA,(int) (0));
 break;
case 1: 
_phone1.SetScreenOrientation(_ba.processBA == null ? _ba : _ba.processBA,(int) (8));
 break;
case 2: 
_phone1.SetScreenOrientation(_ba.processBA == null ? _ba : _ba.processBA,(int) (1));
 break;
case 3: 
_phone1.SetScreenOrientation(_ba.processBA == null ? _ba : _ba.processBA,(int) (9));
 break;
default: 
_phone1.SetScreenOrientation(_ba.processBA == null ? _ba : _ba.processBA,(int) (-1));
 break;
}
;
return "";
}
/**
 * Sets the label to _origsize, then shrinks it 1 unit at a time while the text is taller than the
 * label or wraps to more than _maxlines lines. It stops at _minsize. The label keeps the final
 * size; the return value is always "".
 */
public static String  _settextsize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.LabelWrapper _lbl,String _txt,float _origsize,float _minsize,int _maxlines) throws Exception{
anywheresoftware.b4a.objects.StringUtils _su = null;
int _textheight = 0;
_su = new anywheresoftware.b4a.objects.StringUtils();
_textheight = 0;
_lbl.setTextSize(_origsize);
_textheight = (int) (_su.MeasureMultilineTextHeight((android.widget.TextView)(_lbl.getObject()),BA.ObjectToCharSequence(_txt)));
while ((_textheight>_lbl.getHeight() || _getlinesnumber(_ba,_origsize,_lbl,_txt)>_maxlines) && _origsize>_minsize) {
_origsize = (float) (_origsize-1);
_lbl.setTextSize(_origsize);
_textheight = (int) (_su.MeasureMultilineTextHeight((android.widget.TextView)(_lbl.getObject()),BA.ObjectToCharSequence(_txt)));
 }
;
return "";
}
/**
 * Drops trailing zeros after the decimal point and drops the point itself when nothing follows it.
 * "12.3400" gives "12.34" and "5.000" gives "5". A string without a point is returned unchanged.
 */
public static String  _skiplastzeros(anywheresoftware.b4a.BA _ba,String _str) throws Exception{
int _k = 0;
int _z = 0;
_k = 0;
_z = 0;
if (_str.indexOf(".")==-1) { 
return _str;};
// _z counts the characters kept from the decimal point on, the point included (2 at the last
// non-zero digit, one more per digit before it)
{
final int step4 = -1;
final int limit4 = (int) (1);
for (_k = (int) (_str.length()-1) ; (step4 > 0 && _k <= limit4) || (step4 < 0 && _k >= limit4); _k = ((int)(0 + _k + step4))  ) {
if ((_str.substring(_k,(int) (_k+1))).equals(".")) { 
return _str.substring((int) (0),(int) (_k+_z));};
// Zeros seen before the first non-zero digit from the right are trailing and leave _z at 0, so
// they fall outside the kept substring.
if (_z==0 && (_str.substring(_k,(int) (_k+1))).equals("0")) { 
 }else 
{ 
if (_z>0) { 
_z = (int) (_z+1);}
else {
_z = (int) (2);
 };}
 }
};
return "0";
}
/**
 * Opens the text in the Google Translate app through a VIEW intent for its mobile URL, with the
 * source and target language codes as query parameters. The intent is restricted to that app's
 * package, so without the app StartActivity throws, the error is logged and the result is false.
 */
public static boolean  _translate(anywheresoftware.b4a.BA _ba,String _text,String _source,String _dest) throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _intent = null;
anywheresoftware.b4j.object.JavaObject _jo = null;
anywheresoftware.b4a.objects.StringUtils _su = null;
_intent = new anywheresoftware.b4a.objects.IntentWrapper();
_su = new anywheresoftware.b4a.objects.StringUtils();
_intent.Initialize(_intent.ACTION_VIEW,"http://translate.google.com/m/translate?q="+_su.EncodeUrl(_text,"UTF8")+"&sl="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_source))+"&tl="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_dest)));
_jo = (anywheresoftware.b4j.object.JavaObject) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (java.lang.Object)(_intent.getObject())));
_jo.RunMethod("setPackage",new Object[]{(Object)("com.google.android.apps.translate")});
try {
anywheresoftware.b4a.keywords.Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA,(Object)(_intent.getObject()));
return anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e7) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e7);
anywheresoftware.b4a.keywords.Common.LogImpl("527721737",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(_ba)),0);
return anywheresoftware.b4a.keywords.Common.False;
 }
}
/**
 * Decoded TIFF directory entry. NumbFormat is the field type, ncomp the component count, value the
 * raw 4-byte value or offset, and istart the entry's absolute index in _exifdata.
 */
public static class _texifdir {
public boolean IsInitialized;
public int NumbFormat;
public int istart;
public long ncomp;
public long value;
public void Initialize() {
IsInitialized = true;
NumbFormat = 0;
ncomp = 0L;
value = 0L;
istart = 0;
}
@Override
public String toString() {
return BA.TypeToString(this, false);
}
}
/**
 * Result of _getdoublenormalized: an SI prefix letter (or " ") and the formatted scaled value,
 * sign included.
 */
public static class _tnorm {
public boolean IsInitialized;
public String prefix;
public String value;
public void Initialize() {
IsInitialized = true;
value = "";
prefix = "";
}
@Override
public String toString() {
return BA.TypeToString(this, false);
}
}
/**
 * Result of _getexifstruct. Error is 0 on success, otherwise the code of the missing or invalid
 * field. The exposure time is in seconds and the aperture is the f-number.
 */
public static class _texif {
public boolean IsInitialized;
public float aperture;
public int error;
public float expotime;
public int isospeed;
public int metermode;
public int orientation;
public String version;
public void Initialize() {
IsInitialized = true;
error = 0;
version = "";
aperture = 0.0F;
expotime = 0.0F;
isospeed = 0;
metermode = 0;
orientation = 0;
}
@Override
public String toString() {
return BA.TypeToString(this, false);
}
}
/**
 * Result of _getimgdim; width and height are read only when valid is true and otherwise stay 0.
 */
public static class _timgdim {
public boolean IsInitialized;
public int height;
public boolean valid;
public int width;
public void Initialize() {
IsInitialized = true;
height = 0;
width = 0;
valid = false;
}
@Override
public String toString() {
return BA.TypeToString(this, false);
}
}
/**
 * A directory and file name pair, as passed to _getimgdim.
 */
public static class _tdirfile {
public boolean IsInitialized;
public String dir;
public String filename;
public int quality;
public void Initialize() {
IsInitialized = true;
dir = "";
filename = "";
quality = 0;
}
@Override
public String toString() {
return BA.TypeToString(this, false);
}
}
}
