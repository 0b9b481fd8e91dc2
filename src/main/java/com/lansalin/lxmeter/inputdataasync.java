/*
 * Asks the user for a number within a range, or for a text, through an input dialog, and returns a
 * _tinreturn record with a valid flag, a value and the text. InFloat and InString each build a
 * resumable sub, run it at once through resume, and return it wrapped for the caller to wait on.
 * innerInitialize raises Class_Globals, which sets the English labels used in the dialogs and the
 * toast, so Initialize must come before either method. FullKeyboard picks between a text keyboard
 * and a decimal keyboard for InFloat.
 */
package com.lansalin.lxmeter;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class inputdataasync extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static and shared by all instances; the first innerInitialize fills it, and later BAs reuse
     * it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * The BA is created only once per object. Each call still reruns Class_Globals, which resets
     * the labels to their defaults.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.lansalin.lxmeter.inputdataasync");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", inputdataasync.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Label texts used in the dialogs and the error toast. They are public, so callers can replace
 * them after Initialize.
 */
public String _valrange = "";
public String _cancel = "";
public String _valuenotvalid = "";
public String _ok = "";
// Callers set FullKeyboard before Initialize, so Class_Globals leaves it as it is.
public boolean _fullkeyboard = false;
/**
 * Result record. Initialize sets valid false, value 0 and text "", which is what a cancelled
 * dialog returns.
 */
public static class _tinreturn{
public boolean IsInitialized;
public boolean valid;
public double value;
public String text;
public void Initialize() {
IsInitialized = true;
valid = false;
value = 0;
text = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public String  _class_globals() throws Exception{
_valrange = "Range";
_cancel = "Cancel";
_valuenotvalid = "Value not valid";
_ok = "Ok";
return "";
}
// The answers return through Wait For on InFloat/InString, so the callback is not kept.
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callback) throws Exception{
innerInitialize(_ba);
return "";
}
/**
 * min and max are strings parsed as doubles at each check. For a number input, a min or max that
 * is not numeric makes parseDouble throw.
 */
public Common.ResumableSubWrapper  _infloat(String _title,String _default,String _min,String _max) throws Exception{
ResumableSub_InFloat rsub = new ResumableSub_InFloat(this,_title,_default,_min,_max);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Asks for a number until it lies in min..max or the user cancels; the result is valid only for an
 * accepted number.
 */
public static class ResumableSub_InFloat extends BA.ResumableSub {
public ResumableSub_InFloat(com.lansalin.lxmeter.inputdataasync parent,String _title,String _default,String _min,String _max) {
this.parent = parent;
this._title = _title;
this._default = _default;
this._min = _min;
this._max = _max;
}
com.lansalin.lxmeter.inputdataasync parent;
String _title;
String _default;
String _min;
String _max;
com.lansalin.lxmeter.inputdataasync._tinreturn _r = null;
anywheresoftware.b4a.agraham.dialogs.InputDialog _dlg = null;
String _s = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        // State machine: 0 builds the result and the dialog, 1 shows the dialog and checks the
        // answer, and -1 returns the result. Each case sets the next state before its work, so
        // break moves the loop on.
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, (Object)(_r));
return;

case 0:
this.state = 1;
_r = new com.lansalin.lxmeter.inputdataasync._tinreturn();
_r.Initialize();
_dlg = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
_dlg.setInput(_default);
if (parent._fullkeyboard) { 
_dlg.setInputType(_dlg.INPUT_TYPE_TEXT);
 }else {
_dlg.setInputType(_dlg.INPUT_TYPE_DECIMAL_NUMBERS);
 };
break;

case 1:
// The dialog is shown again after a value that is not a number or lies outside the range.
this.state = -1;
// Any answer other than POSITIVE leaves state at -1, and the still-invalid record is returned.
if (Common.DialogResponse.POSITIVE==_dlg.Show(parent._valrange+": "+_min+" ... "+_max,_title,parent._ok,parent._cancel,"",ba,(android.graphics.Bitmap)(Common.Null))) { 
_s = _dlg.getInput().trim();
// For example, with min "0" and max "100", the input " 50.5 " is trimmed to "50.5" and accepted
// with value 50.5, while "150" shows the toast and loops.
if (Common.IsNumber(_s) && Double.parseDouble(_s)>=Double.parseDouble(_min) && Double.parseDouble(_s)<=Double.parseDouble(_max)) { 
_r.valid = Common.True;
_r.value = Double.parseDouble(_s);
_r.text = _s;
 }else {
Common.ToastMessageShow(BA.ObjectToCharSequence(parent._valuenotvalid+" ("+parent._valrange+": "+_min+" ... "+_max+")"),Common.False);
// Back to state 1, so the dialog opens again with the text last typed still in it.
this.state = 1;
 };
 };
break;
            }
        }
    }
}
/**
 * Same pattern as InFloat, with a single pass through the dialog.
 */
public Common.ResumableSubWrapper  _instring(String _title,String _default,String _hint) throws Exception{
ResumableSub_InString rsub = new ResumableSub_InString(this,_title,_default,_hint);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Asks for a text; it is valid when the user accepts a text that is not empty.
 */
public static class ResumableSub_InString extends BA.ResumableSub {
public ResumableSub_InString(com.lansalin.lxmeter.inputdataasync parent,String _title,String _default,String _hint) {
this.parent = parent;
this._title = _title;
this._default = _default;
this._hint = _hint;
}
com.lansalin.lxmeter.inputdataasync parent;
String _title;
String _default;
String _hint;
com.lansalin.lxmeter.inputdataasync._tinreturn _r = null;
anywheresoftware.b4a.agraham.dialogs.InputDialog _dlg = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, (Object)(_r));
return;

case 0:
// Set first, so the loop returns right after one showing of the dialog.
this.state = -1;
_r = new com.lansalin.lxmeter.inputdataasync._tinreturn();
_r.Initialize();
_dlg = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
_dlg.setInput(_default);
_dlg.setHint(_hint);
_dlg.setInputType(_dlg.INPUT_TYPE_TEXT);
if (Common.DialogResponse.POSITIVE==_dlg.Show("",_title,parent._ok,parent._cancel,"",ba,(android.graphics.Bitmap)(Common.Null))) { 
_r.text = _dlg.getInput().trim();
// The text is trimmed before the check, so an input of "   " is stored as "" and is not valid.
_r.valid = _r.text.length()>0;
 };
break;
            }
        }
    }
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
