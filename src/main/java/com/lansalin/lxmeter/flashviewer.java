/*
 * Shows the flash data files of the current archive directory and lets the user open, create,
 * edit, save and delete them. _loadflashfile fills a three-column table with one row per file that
 * starts with the CFDB marker. Tapping rows picks a range for deletion. Opening a file loads its
 * eight time values into a two-column table through _loadflashdata. A long tap on a time value
 * edits it through the asynchronous input keyboard, and _checkflashdata decides whether the Save
 * button appears. _status, changed through _setstatus, decides which bottom buttons are visible
 * and how taps are handled. The lower half connects the Android lifecycle to the BA event runtime,
 * which raises activity_create only after the first layout pass reports a nonzero width.
 */
package com.lansalin.lxmeter;

import android.app.Activity;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class flashviewer extends Activity implements B4AActivity{
	/**
	 * The live instance, through which every static handler reaches the views. onPause sets it to
	 * null unless dontPause is set, and onCreate and onResume set it again.
	 */
	public static flashviewer mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * _item1 and _item2 are 1-based row numbers bounding the deletion range, swapped in
	 * _table1_cellclick so that _item1 <= _item2. _itemsel is the 1-based row last tapped, which
	 * _btnbot3_click reads as table row _itemsel-1.
	 */
	public static int _item1,_item2,_itemsel;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that paused without finishing; the next onCreate finishes it
     * so only one viewer stays open.
     */
    public static WeakReference<Activity> previousOne;
    public static boolean dontPause;
    public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	
public Common __c = null;
public table _table1 = null;
public inputdataasync _kb = null;
/**
 * Holds one of the five _st_ values, which _process_globals numbers 0 to 4 (idle, selected1,
 * selected2, flashdata, flashdatasave). Tests such as _status<=_st_selected2 depend on that order
 * to mean "showing the file list".
 */
public static byte _status = 0;
public static byte _st_idle = 0;
public static byte _st_selected1 = 0;
public static byte _st_selected2 = 0;
public static byte _st_flashdata = 0;
public static byte _st_flashdatasave = 0;
/**
 * Set to true in _process_globals and not cleared in this class; while it is true,
 * _activity_create finishes the activity before loading any layout.
 */
public static boolean _activity_locked = false;
public anywheresoftware.b4a.objects.PanelWrapper _pnltitle = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnltitleicon = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper _cvspnltitle = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmpfloppy = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmpflash = null;
public anywheresoftware.b4a.objects.LabelWrapper _labtitle1 = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnltable = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlbot = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnbot = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnbot2 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnbot2b = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnbot3 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnbot3b = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlmsg = null;
public anywheresoftware.b4a.objects.LabelWrapper _labmsg = null;
public anywheresoftware.b4a.objects.ProgressBarWrapper _progmsg = null;
public httputils2service _httputils2service = null;
public static anywheresoftware.b4a.objects.Timer _timer1 = null;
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
public com.lansalin.lxmeter.gpss _gpss = null;
public com.lansalin.lxmeter.graphviewer _graphviewer = null;
public com.lansalin.lxmeter.jack _jack = null;
public com.lansalin.lxmeter.notes _notes = null;
public com.lansalin.lxmeter.usbsvc _usbsvc = null;
/**
 * Name of the flash data file in the current directory that is being shown or created; the Save
 * dialog offers it as the default name.
 */
public static String _workingfile = "";
/**
 * Directory stack of at most _stackmax paths. _stackpointer indexes the current one, and slot 0 is
 * the archive root, whose prefix _loadflashfile strips from the title.
 */
public static int _stackmax = 0;
public static String[] _stackdir = null;
public static int _stackpointer = 0;
public static boolean _newdiren = false;
public static boolean _refreshdatareq = false;
/**
 * Labels of the eight power steps. Both branches of _loadflashdata index it from 0 to 7, so it
 * must hold at least eight entries.
 */
public static String[] _fpower = null;
/**
 * Set when a time value is edited and cleared on load and save. Together with _checkflashdata it
 * decides whether the edit handler enters the save state.
 */
public static boolean _flag_filechanged = false;

/**
 * Runs on the real create event and again with false whenever the viewer returns to the file list,
 * so it rebuilds the layout, the icons and the table from scratch. Only the first run initializes
 * the static 200 ms timer, because the timer outlives activity instances.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
if (_firsttime) {
_timer1.Initialize(processBA,"Timer1",(long) (200));};
// The early return skips layout loading entirely, so none of the view fields are bound in that
// case.
if (_activity_locked) { 
mostCurrent._activity.Finish();
if (true) return "";
 };
mostCurrent._common._setscreenorientation(mostCurrent.activityBA,"Both");
// The keyboard mode comes from the main module's settings manager and has to be set on _kb before
// _kb._initialize runs further down.
mostCurrent._kb._fullkeyboard = mostCurrent._main._manager.GetBoolean("fullKeyb");
mostCurrent._activity.LoadLayout("viewer",mostCurrent.activityBA);
// The canvas draws straight onto the title panel background; without the Invalidate call that
// follows, the red line does not appear until the panel redraws.
mostCurrent._cvspnltitle.Initialize((android.view.View)(mostCurrent._pnltitle.getObject()));
// red line along the bottom edge of the title panel
mostCurrent._cvspnltitle.DrawLine((float) (0),(float) (mostCurrent._pnltitle.getHeight()-3),(float) (mostCurrent._pnltitle.getWidth()-1),(float) (mostCurrent._pnltitle.getHeight()-3),Common.Colors.RGB((int) (255),(int) (0),(int) (0)),(float) (4));
mostCurrent._pnltitle.Invalidate();
mostCurrent._bmpfloppy.Initialize(Common.File.getDirAssets(),"floppy.png");
mostCurrent._pnltitleicon.SetBackgroundImageNew((android.graphics.Bitmap)(mostCurrent._bmpfloppy.getObject()));
mostCurrent._bmpflash.Initialize(Common.File.getDirAssets(),"flashu.jpg");
// The character code is used as given. _loadflashfile switches this text to ".." when the current
// directory is below the root.
mostCurrent._btnbot.setText(BA.ObjectToCharSequence(Common.Chr((int) (0xf177))));
mostCurrent._btnbot2b.setText(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("New")));
mostCurrent._btnbot3.setText(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Show")));
mostCurrent._btnbot3b.setText(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Save")));
// Keeps the progress overlay above the table so it stays visible while files are read or deleted.
mostCurrent._pnlmsg.BringToFront();
// The table is rebuilt in the list state first, so a failed or empty scan still leaves an empty
// list with headers under the toast.
_inittable(mostCurrent._table1,_st_idle);
if (Common.Not(_loadflashfile(mostCurrent._table1))) { 
Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("EmptyArch")),Common.True);
 };
_refreshdatareq = Common.True;
// The localized strings for range errors and buttons are assigned after _initialize so that
// initialization does not reset them.
mostCurrent._kb._initialize(mostCurrent.activityBA,getObject());
mostCurrent._kb._valrange = mostCurrent._starter._loc._localize("ValRange");
mostCurrent._kb._cancel = mostCurrent._starter._loc._localize("Cancel");
mostCurrent._kb._valuenotvalid = mostCurrent._starter._loc._localize("ValueNotValid");
mostCurrent._kb._ok = mostCurrent._starter._loc._localize("Ok");
return "";
}
/**
 * Empty, because everything the viewer needs lives in static fields that survive a pause.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Bottom-left back button. While flash data is shown, it offers to save pending changes and then
 * rebuilds the file list by calling _activity_create(false). The list is rebuilt whether the user
 * saves or cancels. In the list states the activity finishes.
 */
public static String  _btnbot_click() throws Exception{
if (_status==_st_flashdata || _status==_st_flashdatasave) { 
if (_status==_st_flashdatasave) { 
if (Common.DialogResponse.POSITIVE==Common.Msgbox2(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("SaveChange")),BA.ObjectToCharSequence("Warning"),mostCurrent._starter._loc._localize("Ok"),mostCurrent._starter._loc._localize("Cancel"),"",(android.graphics.Bitmap)(Common.Null),mostCurrent.activityBA)) { 
// _btnbot3b_click runs its own file-name dialog and, on success, also calls
// _activity_create(false), so the list is rebuilt twice on this path.
_btnbot3b_click();
 };
 };
_activity_create(Common.False);
 }else {
mostCurrent._activity.Finish();
 };
return "";
}
/**
 * Deletes the files in rows _item1 to _item2 after a confirmation whose text depends on whether
 * one row or a range is selected. The "x" and "y" placeholders in the localized text are replaced
 * by the row numbers.
 */
public static String  _btnbot2_click() throws Exception{
boolean _del = false;
String _dir = "";
String _filename = "";
int _i = 0;
_del = Common.False;
// The directory is read once, so every file in the range is deleted from the same place.
_dir = _currentdir();
if ((_item2-_item1)>0) { 
if (Common.DialogResponse.POSITIVE==Common.Msgbox2(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("DelConfirm2").replace("y",BA.NumberToString(_item2)).replace("x",BA.NumberToString(_item1))),BA.ObjectToCharSequence("Warning"),mostCurrent._starter._loc._localize("Ok"),mostCurrent._starter._loc._localize("Cancel"),"",(android.graphics.Bitmap)(Common.Null),mostCurrent.activityBA)) { 
_del = Common.True;
 };
 }else {
if (Common.DialogResponse.POSITIVE==Common.Msgbox2(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("DelConfirm1").replace("x",BA.NumberToString(_item1))),BA.ObjectToCharSequence("Warning"),mostCurrent._starter._loc._localize("Ok"),mostCurrent._starter._loc._localize("Cancel"),"",(android.graphics.Bitmap)(Common.Null),mostCurrent.activityBA)) { 
_del = Common.True;
 };
 };
if (_del) { 
mostCurrent._labmsg.setText(BA.ObjectToCharSequence("Deleting files..."));
mostCurrent._pnlmsg.setVisible(Common.True);
// from here on the flag marks a failed deletion
_del = Common.False;
{
// Progress example: with _item1=3 and _item2=7 there are five files, so _i=3 shows (1*100)/5 = 20
// and _i=7 shows 100.
final int step10 = 1;
final int limit10 = _item2;
_i = _item1 ;
for (;_i <= limit10 ;_i = _i + step10 ) {
mostCurrent._progmsg.setProgress((int) ((_i-_item1+1)*100/(double)(_item2-_item1+1)));
// DoEvents lets the progress bar repaint between deletions, because the loop runs on the UI
// thread.
Common.DoEvents();
// Rows are 0-based and items 1-based, hence _i-1. Column 2 holds the file name.
_filename = BA.ObjectToString(mostCurrent._table1._getvalue((int) (2),(int) (_i-1)));
// A failed deletion sets the flag but does not stop the loop, so the remaining files are still
// attempted and one error message covers them all.
if (Common.Not(mostCurrent._common._delitem(mostCurrent.activityBA,_dir,_filename))) { 
_del = Common.True;};
 }
};
mostCurrent._pnlmsg.setVisible(Common.False);
if (_del==Common.True) { 
Common.Msgbox(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("OpNok")),BA.ObjectToCharSequence("Filesystem error"),mostCurrent.activityBA);};
// The list is rebuilt whatever the outcome. This clears the selection and returns _status to idle.
_inittable(mostCurrent._table1,_st_idle);
if (Common.Not(_loadflashfile(mostCurrent._table1))) { 
Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("EmptyArch")),Common.True);
 };
 };
return "";
}
/**
 * Asks for the name of a new flash data file and opens it as empty flash data if no file of that
 * name exists. The table panel is hidden while the dialog result is processed. Timer1 shows it
 * again 200 ms later, also after a cancel or when the name already exists.
 */
public static String  _btnbot2b_click() throws Exception{
anywheresoftware.b4a.agraham.dialogs.InputDialog _dlg = null;
String _dir = "";
_dlg = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
_dlg.setInput("");
_dlg.setHint(mostCurrent._starter._loc._localize("Filename"));
_dlg.setHintColor(Common.Colors.ARGB((int) (196),(int) (255),(int) (140),(int) (0)));
if (Common.DialogResponse.POSITIVE==_dlg.Show(mostCurrent._starter._loc._localize("InFile"),mostCurrent._starter._loc._localize("NewItem"),mostCurrent._starter._loc._localize("Save"),mostCurrent._starter._loc._localize("Cancel"),"",mostCurrent.activityBA,(android.graphics.Bitmap)(Common.Null))) { 
// An empty name returns before the table panel is hidden and without restarting the timer.
if (_dlg.getInput().length()==0) { 
if (true) return "";};
mostCurrent._pnltable.setVisible(Common.False);
_dir = _currentdir();
if (Common.File.Exists(_dir,_dlg.getInput())) { 
Common.Msgbox(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("NameExists")),BA.ObjectToCharSequence("Warning"),mostCurrent.activityBA);
 }else {
_workingfile = _dlg.getInput();
mostCurrent._labtitle1.setText(BA.ObjectToCharSequence(_workingfile));
// Because the file does not exist yet, _loadflashdata adds eight rows with empty times, and the
// title keeps the name just entered.
_inittable(mostCurrent._table1,_st_flashdata);
_loadflashdata(mostCurrent._table1);
 };
 };
_timer1.setEnabled(Common.True);
return "";
}
/**
 * Opens the file named in row _itemsel as flash data. It is called from the Show button and from a
 * long tap on a file name. A file that has disappeared since the list was read produces only a
 * toast.
 */
public static String  _btnbot3_click() throws Exception{
String _filename = "";
String _dir = "";
_dir = _currentdir();
_filename = BA.ObjectToString(mostCurrent._table1._getvalue((int) (2),(int) (_itemsel-1)));
if (Common.Not(Common.File.Exists(_dir,_filename))) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("File not found!"),Common.False);
if (true) return "";
 };
_workingfile = _filename;
_inittable(mostCurrent._table1,_st_flashdata);
_loadflashdata(mostCurrent._table1);
return "";
}
/**
 * Writes the flash data to a file named in a dialog, asking before overwriting an existing file. A
 * cancelled overwrite restarts the timer so the hidden table panel comes back. After a successful
 * write the viewer returns to the file list through _activity_create(false).
 */
public static String  _btnbot3b_click() throws Exception{
File.TextWriterWrapper _wfile = null;
anywheresoftware.b4a.agraham.dialogs.InputDialog _dlg = null;
String _dir = "";
String _v = "";
int _i = 0;
_wfile = new File.TextWriterWrapper();
_dlg = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
_dlg.setInput(_workingfile);
if (Common.DialogResponse.POSITIVE==_dlg.Show(mostCurrent._starter._loc._localize("InFile"),mostCurrent._starter._loc._localize("SaveFile"),mostCurrent._starter._loc._localize("Save"),mostCurrent._starter._loc._localize("Cancel"),"",mostCurrent.activityBA,(android.graphics.Bitmap)(Common.Null))) { 
if (_dlg.getInput().length()==0) { 
if (true) return "";};
mostCurrent._pnltable.setVisible(Common.False);
_dir = _currentdir();
if (Common.File.Exists(_dir,_dlg.getInput())) { 
if (Common.DialogResponse.CANCEL==Common.Msgbox2(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("FileExist_s")+" "+_dlg.getInput()+"?"),BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("FileExist")),mostCurrent._starter._loc._localize("Ok"),mostCurrent._starter._loc._localize("Cancel"),"",(android.graphics.Bitmap)(Common.Null),mostCurrent.activityBA)) { 
_timer1.setEnabled(Common.True);
if (true) return "";
 };
 };
// Append is false, so an existing file is overwritten from the start.
_wfile.Initialize((java.io.OutputStream)(Common.File.OpenOutput(_dir,_dlg.getInput(),Common.False).getObject()));
// file layout: marker, time signature, title, then one time value per power step
_wfile.WriteLine("CFDB");
// The signature is built by common._gettimesig with format argument 3 and the current time.
// _loadflashfile later shows this line in the Ref column.
_wfile.WriteLine(mostCurrent._common._gettimesig(mostCurrent.activityBA,(int) (3),DateTime.getNow(),""));
_wfile.WriteLine(mostCurrent._labtitle1.getText());
{
final int step20 = 1;
final int limit20 = (int) (7);
_i = (int) (0) ;
// Values are written in row order and writing stops at the first empty row. A file with a gap
// therefore holds only the values before it, and _loadflashdata fills the missing lines with empty
// strings.
for (;_i <= limit20 ;_i = _i + step20 ) {
_v = BA.ObjectToString(mostCurrent._table1._getvalue((int) (1),_i));
if ((_v).equals("")) { 
if (true) break;};
_wfile.WriteLine(_v);
 }
};
_wfile.Close();
_flag_filechanged = Common.False;
_timer1.setEnabled(Common.True);
_activity_create(Common.False);
if (true) return "";
 };
return "";
}
/**
 * Returns true only when at least one time value is present and every row up to the last valid one
 * holds a whole number from 1 to 999999. The first pass finds that last valid row and the second
 * pass checks all rows before it. Example: "500","250","" then five blanks gives _ndata=2 and
 * true. "", "300" gives _ndata=2, but row 0 is not a number, so the result is false.
 */
public static boolean  _checkflashdata(com.lansalin.lxmeter.table _tab1) throws Exception{
int _ndata = 0;
String _v = "";
int _i = 0;
// index just after the last valid entry
_ndata = (int) (0);
{
final int step3 = 1;
final int limit3 = (int) (7);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
_v = BA.ObjectToString(_tab1._getvalue((int) (1),_i));
if (Common.IsNumber(_v)) { 
// The value is parsed as a double and truncated, so "0.5" becomes 0 and counts as invalid, while
// "12.9" becomes 12 and counts as valid.
int _iv = (int)(Double.parseDouble(_v));
if (_iv>0 && _iv<=999999) { 
_ndata = (int) (_i+1);};
 };
 }
};
// No valid entry at all, for example a freshly created file with eight blank rows, returns false,
// so the save state cannot be reached.
if (_ndata==0) { 
if (true) return Common.False;};
// every entry before it must be valid too
{
final int step11 = 1;
final int limit11 = (int) (_ndata-1);
_i = (int) (0) ;
for (;_i <= limit11 ;_i = _i + step11 ) {
_v = BA.ObjectToString(_tab1._getvalue((int) (1),_i));
if (Common.Not(Common.IsNumber(_v))) { 
if (true) return Common.False;};
int _iv = (int)(Double.parseDouble(_v));
if (_iv<=0 || _iv>999999) { 
if (true) return Common.False;};
 }
};
if (true) return Common.True;
return false;
}
public static void  _complete(com.lansalin.lxmeter.inputdataasync._tinreturn _inret) throws Exception{
}
/**
 * Current directory at the top of the stack. It is read fresh by each file operation, so all of
 * them follow the same stack position.
 */
public static String  _currentdir() throws Exception{
if (true) return _stackdir[_stackpointer];
return "";
}
/**
 * Creates fresh view wrappers and a fresh table for each activity instance. initializeGlobals runs
 * it before activity_create, so LoadLayout and the table code always find new objects.
 */
public static String  _globals() throws Exception{
mostCurrent._table1 = new com.lansalin.lxmeter.table();
_item1 = 0;
_item2 = 0;
_itemsel = 0;
mostCurrent._kb = new com.lansalin.lxmeter.inputdataasync();
mostCurrent._pnltitle = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnltitleicon = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._cvspnltitle = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
mostCurrent._bmpfloppy = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
mostCurrent._bmpflash = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
mostCurrent._labtitle1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnltable = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlbot = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._btnbot = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnbot2 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnbot2b = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnbot3 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnbot3b = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._pnlmsg = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._labmsg = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._progmsg = new anywheresoftware.b4a.objects.ProgressBarWrapper();
return "";
}
/**
 * Besides building the columns, it calls _setstatus, so the bottom buttons and the title icon
 * always match the table that is shown. Callers pass only _st_idle or _st_flashdata. Any other
 * state would leave the table initialized but without columns or a parent panel.
 */
public static String  _inittable(com.lansalin.lxmeter.table _tab,byte _st) throws Exception{
int[] _cw = null;
int[] _ccol = null;
if (_tab.IsInitialized()) { 
_tab._clearall();};
// Each call rebuilds the table for the given state, the file list or the flash data. An initialized
// table is cleared first so its old rows go away.
_tab._initialize(mostCurrent.activityBA,getObject(),"Table1");
_setstatus(_st);
if (_st==_st_idle) { 
_tab._numberofcolumns = (int) (3);
_tab._headercolor0 = Common.Colors.RGB((int) (128),(int) (0),(int) (0));
_tab._headercolor = Common.Colors.RGB((int) (64),(int) (0),(int) (0));
_tab._addtopanel(mostCurrent._pnltable);
_tab._setheader((Object[])(new String[]{"Item","Ref","Filename"}));
// Column widths add up to 100. The flash layout below uses 20 and 80 in the same way.
_cw = new int[]{(int) (15),(int) (22),(int) (63)};
_tab._setcolumnswidths(_cw);
_ccol = new int[]{Common.Colors.ARGB((int) (128),(int) (128),(int) (128),(int) (128)),Common.Colors.ARGB((int) (128),(int) (128),(int) (128),(int) (128)),Common.Colors.ARGB((int) (128),(int) (150),(int) (128),(int) (128))};
_tab._setcolumnscolor(_ccol);
mostCurrent._pnltitleicon.SetBackgroundImageNew((android.graphics.Bitmap)(mostCurrent._bmpfloppy.getObject()));
 }else if(_st==_st_flashdata) { 
_tab._numberofcolumns = (int) (2);
_tab._headercolor0 = Common.Colors.RGB((int) (255),(int) (128),(int) (0));
_tab._headercolor = Common.Colors.RGB((int) (128),(int) (64),(int) (0));
_tab._addtopanel(mostCurrent._pnltable);
_tab._setheader((Object[])(new String[]{"Power","Time [us]"}));
_cw = new int[]{(int) (20),(int) (80)};
_tab._setcolumnswidths(_cw);
_ccol = new int[]{Common.Colors.ARGB((int) (128),(int) (128),(int) (128),(int) (128)),Common.Colors.ARGB((int) (128),(int) (150),(int) (128),(int) (128))};
_tab._setcolumnscolor(_ccol);
mostCurrent._pnltitleicon.SetBackgroundImageNew((android.graphics.Bitmap)(mostCurrent._bmpflash.getObject()));
 };
return "";
}
/**
 * Renames the flash data title on a long tap. The rename is only possible in the two flash states.
 * If the table already holds valid data, the save state is entered even when no time value
 * changed, because _flag_filechanged is not checked here.
 */
public static String  _labtitle1_longclick() throws Exception{
anywheresoftware.b4a.agraham.dialogs.InputDialog _dlg = null;
_dlg = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
// the title can only be renamed while flash data is shown
if (_status<=_st_selected2) { 
if (true) return "";};
_dlg.setInput(mostCurrent._labtitle1.getText());
if (Common.DialogResponse.POSITIVE==_dlg.Show(mostCurrent._starter._loc._localize("InFlash"),mostCurrent._starter._loc._localize("NewItem").replace("item",mostCurrent._starter._loc._localize("Name")),mostCurrent._starter._loc._localize("Save"),mostCurrent._starter._loc._localize("Cancel"),"",mostCurrent.activityBA,(android.graphics.Bitmap)(Common.Null))) { 
if (Common.Not(_dlg.getInput().equals(""))) { 
mostCurrent._labtitle1.setText(BA.ObjectToCharSequence(_dlg.getInput()));
if (_checkflashdata(mostCurrent._table1)) { 
_setstatus(_st_flashdatasave);};
 };
 };
_timer1.setEnabled(Common.True);
return "";
}
/**
 * Reads a flash data file: a marker line, a time signature line, the title, then up to eight time
 * values. It always adds exactly eight rows labelled from _fpower, and missing value lines become
 * empty cells. If the file does not exist it adds eight empty rows and leaves the title untouched.
 */
public static String  _loadflashdata(com.lansalin.lxmeter.table _tab) throws Exception{
File.TextReaderWrapper _tfile = null;
String _dir = "";
String _line = "";
int _i = 0;
_tfile = new File.TextReaderWrapper();
_dir = _currentdir();
_flag_filechanged = Common.False;
if (Common.File.Exists(_dir,_workingfile)) { 
_tfile.Initialize((java.io.InputStream)(Common.File.OpenInput(_dir,_workingfile).getObject()));
// skip the marker and time signature lines
_line = _tfile.ReadLine();
_line = _tfile.ReadLine();
_line = _tfile.ReadLine();
// A file with fewer than three lines gets "?" as its title, and every value row stays empty
// because each later ReadLine returns null as well.
if (_line== null) { 
_line = "?";};
mostCurrent._labtitle1.setText(BA.ObjectToCharSequence(_line));
{
final int step19 = 1;
final int limit19 = (int) (7);
_i = (int) (0) ;
for (;_i <= limit19 ;_i = _i + step19 ) {
_line = _tfile.ReadLine();
if (_line== null) { 
_line = "";};
_tab._addrow((Object[])(new String[]{_fpower[_i],_line}));
 }
};
_tfile.Close();
 }else {
{
final int step30 = 1;
final int limit30 = (int) (7);
_i = (int) (0) ;
for (;_i <= limit30 ;_i = _i + step30 ) {
_tab._addrow((Object[])(new String[]{_fpower[_i],""}));
 }
};
 };
return "";
}
/**
 * Lists the current directory, sets the back button and title for the stack depth, and adds one
 * numbered row per file whose first line is "CFDB". The Ref column of each row holds the file's
 * second line. Returns true only if at least one such row was added. A listing error is logged
 * and, like an empty directory, returns false before the progress overlay is shown.
 */
public static boolean  _loadflashfile(com.lansalin.lxmeter.table _tab) throws Exception{
anywheresoftware.b4a.objects.collections.List _files = null;
anywheresoftware.b4a.objects.collections.List _fileslist = null;
File.TextReaderWrapper _filein = null;
String _dir = "";
int _i = 0;
fileviewer._tfilename _f1 = null;
String _tit = "";
int _n = 0;
boolean _resb = false;
fileviewer._tfilename _f = null;
String _line = "";
_files = new anywheresoftware.b4a.objects.collections.List();
_fileslist = new anywheresoftware.b4a.objects.collections.List();
_filein = new File.TextReaderWrapper();
_dir = _currentdir();
_tit = "";
// Below the root, the title shows the path relative to slot 0. For example, root "arch" and
// current directory "arch/sub" give "ARCHIVE: sub", using the localized word.
if (_stackpointer>0) { 
mostCurrent._btnbot.setText(BA.ObjectToCharSequence(".."));
_tit = mostCurrent._starter._loc._localize("Archive").toUpperCase()+": "+_dir.replace(_stackdir[(int) (0)]+"/","");
 }else {
mostCurrent._btnbot.setText(BA.ObjectToCharSequence(Common.Chr((int) (0xf177))));
_tit = mostCurrent._starter._loc._localize("FlashDbase");
 };
mostCurrent._labtitle1.setText(BA.ObjectToCharSequence(_tit));
try {
// On an exception _files stays uninitialized, and the IsInitialized check right after turns this
// into a false return.
_files = Common.File.ListFiles(_dir);
 } 
       catch (Exception e10) {
			processBA.setLastException(e10);
Common.LogImpl("543646999","LoadFlashFile: "+Common.LastException(mostCurrent.activityBA).getMessage(),(int) (0));
 };
if (_files.IsInitialized()==Common.False) { 
if (true) return Common.False;};
if (_files.getSize()==0) { 
if (true) return Common.False;};
_fileslist.Initialize();
{
final int step14 = 1;
final int limit14 = (int) (_files.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit14 ;_i = _i + step14 ) {
_f1 = new fileviewer._tfilename();
_f1.name = BA.ObjectToString(_files.Get(_i));
_f1.tick = Common.File.LastModified(_dir,_f1.name);
_fileslist.Add((Object)(_f1));
 }
};
// Files are sorted on their last-modified tick, with true as the ascending flag, so item numbers
// follow modification order.
_fileslist.SortType("tick",Common.True);
mostCurrent._labmsg.setText(BA.ObjectToCharSequence("Reading data..."));
mostCurrent._pnlmsg.setVisible(Common.True);
_resb = Common.False;
_n = (int) (0);
{
final int step33 = 1;
final int limit33 = (int) (_fileslist.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit33 ;_i = _i + step33 ) {
// Progress example: with four files the bar shows 25, 50, 75 and 100.
mostCurrent._progmsg.setProgress((int) ((_i+1)*100/(double)_fileslist.getSize()));
Common.DoEvents();
_f = (fileviewer._tfilename)(_fileslist.Get(_i));
_filein.Initialize((java.io.InputStream)(Common.File.OpenInput(_dir,_f.name).getObject()));
// only files starting with the CFDB marker line are flash data files
_line = _filein.ReadLine();
if (_line!= null && _line.equals("CFDB")) { 
_line = _filein.ReadLine();
if (_line!= null) { 
_n = (int) (_n+1);
_resb = Common.True;
// Underscores in the signature become line breaks so that it wraps inside the Ref cell.
_line = _line.replace("_",Common.CRLF);
// _n counts only the accepted files, so item numbers stay consecutive and equal the row index plus
// one. Deletion and selection rely on this.
_tab._addrow((Object[])(new String[]{BA.NumberToString(_n),_line,_f.name}));
 };
 };
// Every file opened for the check is closed, including files rejected by the marker test.
_filein.Close();
 }
};
mostCurrent._pnlmsg.setVisible(Common.False);
if (true) return _resb;
return false;
}
/**
 * Runs once per process and sets the static state that all activity instances share: the stack
 * with five empty slots, the eight power labels, the status numbering and the lock flag.
 */
public static String  _process_globals() throws Exception{
_timer1 = new anywheresoftware.b4a.objects.Timer();
_stackmax = (int) (5);
_stackdir = new String[_stackmax];
java.util.Arrays.fill(_stackdir,"");
_stackpointer = (int) (0);
_newdiren = Common.True;
_refreshdatareq = false;
_fpower = new String[]{"1","1/2","1/4","1/8","1/16","1/32","1/64","1/128"};
_flag_filechanged = Common.False;
_workingfile = "";
_status = (byte) (0);
// viewer states
_st_idle = (byte) (0);
_st_selected1 = (byte) (1);
_st_selected2 = (byte) (2);
_st_flashdata = (byte) (3);
_st_flashdatasave = (byte) (4);
_activity_locked = Common.True;
return "";
}
/**
 * Stores the new state, hides all four optional buttons, and then shows only the ones that this
 * state uses. Every later visibility depends on this reset-first order.
 */
public static String  _setstatus(byte _newstatus) throws Exception{
_status = _newstatus;
mostCurrent._btnbot2.setVisible(Common.False);
mostCurrent._btnbot2b.setVisible(Common.False);
mostCurrent._btnbot3.setVisible(Common.False);
mostCurrent._btnbot3b.setVisible(Common.False);
// switchObjectToInt returns the position of the value in the argument list, so the case numbers
// follow the order idle, selected1, selected2, flashdata, flashdatasave. They equal the byte
// values only because _process_globals numbers the states in that same order.
switch (BA.switchObjectToInt(_newstatus,_st_idle,_st_selected1,_st_selected2,_st_flashdata,_st_flashdatasave)) {
case 0: {
// The New button appears in the idle list only while _newdiren is set.
if (_newdiren) { 
mostCurrent._btnbot2b.setVisible(Common.True);};
 break; }
case 1: {
mostCurrent._btnbot2.setVisible(Common.True);
// After the first tap the Delete button is shown but disabled until the end of the range has been
// picked.
mostCurrent._btnbot2.setEnabled(Common.False);
mostCurrent._btnbot3.setVisible(Common.True);
 break; }
case 2: {
mostCurrent._btnbot2.setVisible(Common.True);
mostCurrent._btnbot2.setEnabled(Common.True);
mostCurrent._btnbot3.setVisible(Common.True);
 break; }
case 3: {
 break; }
// Only the save state shows Save. Plain flash data shows no optional button.
case 4: {
mostCurrent._btnbot3b.setVisible(Common.True);
 break; }
}
;
return "";
}
/**
 * Handles row taps as a two-step range selection. The first tap sets _item1 and the second sets
 * _item2, with the two swapped if they are out of order. A tap in the selected2 state starts a new
 * range. Example: tapping row index 5 and then row index 2 gives _item1=6, then _item2=3, which is
 * swapped into the range 3 to 6.
 */
public static String  _table1_cellclick(int _c,int _r) throws Exception{
String _s = "";
_s = "";
_itemsel = (int) (_r+1);
mostCurrent._btnbot3.setText(BA.ObjectToCharSequence(mostCurrent._starter._loc._localize("Show")));
if (_status==_st_idle || _status==_st_selected2) { 
// first click selects the start of the range
_item1 = (int) (_r+1);
// The end of the range is not known yet, so " y" in the prompt is replaced by "...".
_s = mostCurrent._starter._loc._localize("DelTo2").replace("x",BA.NumberToString(_item1)).replace(" y","...");
_setstatus(_st_selected1);
 }else if(_status==_st_selected1) { 
// second click selects the end of the range
_item2 = (int) (_r+1);
if (_item1==_item2) { 
_s = mostCurrent._starter._loc._localize("DelTo1").replace("x",BA.NumberToString(_item1));
_setstatus(_st_selected2);
 }else {
if (_item1>_item2) { 
int _first = _item1;
_item1 = _item2;
_item2 = _first;
 };
_s = mostCurrent._starter._loc._localize("DelTo2").replace("x",BA.NumberToString(_item1)).replace("y",BA.NumberToString(_item2));
_setstatus(_st_selected2);
 };
 };
// The Delete button label is set from the prompt in every state, including the flash states, where
// _s stays empty.
mostCurrent._btnbot2.setText(BA.ObjectToCharSequence(mostCurrent._common._printtxt(mostCurrent.activityBA,(anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(mostCurrent._btnbot2.getObject()))),_s,Common.False)));
return "";
}
/**
 * A long tap starts the resumable handler below. It passes null as the parent and works only
 * through static members.
 */
public static void  _table1_celllongclick(int _col,int _row) throws Exception{
ResumableSub_Table1_CellLongClick rsub = new ResumableSub_Table1_CellLongClick(null,_col,_row);
rsub.resume(processBA, null);
}
/**
 * State machine for the long-tap handler. Each case sets the next state and breaks back into the
 * loop. It returns at state -1, or while waiting for the input keyboard, and the keyboard result
 * later resumes it in state 16.
 */
public static class ResumableSub_Table1_CellLongClick extends BA.ResumableSub {
public ResumableSub_Table1_CellLongClick(com.lansalin.lxmeter.flashviewer parent,int _col,int _row) {
this.parent = parent;
this._col = _col;
this._row = _row;
}
com.lansalin.lxmeter.flashviewer parent;
int _col;
int _row;
String _str = "";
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
if (true) break;

case 1:
this.state = 15;
// filename column opens the file, time column of flash data is edited
if (parent._status<=parent._st_selected2 && _col==2) { 
this.state = 3;
}else if((parent._status==parent._st_flashdata || parent._status==parent._st_flashdatasave) && _col==1) { 
this.state = 5;
}if (true) break;

case 3:
this.state = 15;
parent._itemsel = (int) (_row+1);
parent._btnbot3_click();
 if (true) break;

case 5:
this.state = 6;
_str = BA.ObjectToString(parent.mostCurrent._table1._getvalue(_col,_row));
// resumes in state 16 with the input result
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(parent.mostCurrent._kb._infloat(parent.mostCurrent._starter._loc._localize("DurTime"),_str,"1","999999")));
this.state = 16;
return;
case 16:
this.state = 6;
// result[0] carries the keyboard's return record with its valid flag and numeric value.
_result_tinr = (com.lansalin.lxmeter.inputdataasync._tinreturn) result[0];
;
 if (true) break;

case 6:
this.state = 9;
// An invalid or cancelled entry leaves the cell and the change flag as they were, but the status
// is still recomputed in state 9.
if (_result_tinr.valid) { 
this.state = 8;
}if (true) break;

case 8:
this.state = 9;
// The value is formatted with at least one integer digit, no decimals and no grouping, so the cell
// holds a plain whole number that _checkflashdata can parse.
parent.mostCurrent._table1._setvalue(_col,_row,anywheresoftware.b4a.keywords.Common.NumberFormat2(_result_tinr.value,(int) (1),(int) (0),0,false));
parent._flag_filechanged = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 9:
this.state = 14;
// Save is offered only when the data is valid and has been edited since the last load or save.
// Otherwise the status falls back to plain flash data, which hides Save.
if (parent._checkflashdata(parent.mostCurrent._table1) && parent._flag_filechanged) { 
this.state = 11;
}else {
this.state = 13;
}if (true) break;

case 11:
this.state = 14;
parent._setstatus(parent._st_flashdatasave);
 if (true) break;

case 13:
this.state = 14;
parent._setstatus(parent._st_flashdata);
 if (true) break;

case 14:
this.state = 15;
;
 if (true) break;

case 15:
this.state = -1;
;
if (true) break;

			}
		}
	}
}
/**
 * A header tap cancels a pending range selection: it deselects the highlighted row and returns to
 * idle, which hides Delete and Show.
 */
public static String  _table1_headerclick(int _c) throws Exception{
if (_status==_st_selected1 || _status==_st_selected2) { 
mostCurrent._table1._deselectrow((int) (0));
_setstatus(_st_idle);
 };
return "";
}
/**
 * One-shot timer: it disables itself and then shows the table panel that the dialogs hid. The
 * header is redrawn only if the table has been initialized.
 */
public static String  _timer1_tick() throws Exception{
_timer1.setEnabled(Common.False);
if (mostCurrent._table1.IsInitialized()) { 
mostCurrent._table1._refreshheader();};
mostCurrent._pnltable.setVisible(Common.True);
return "";
}

private Boolean onKeySubExist = null;
private Boolean onKeyUpSubExist = null;

@Override
public void onCreate(android.os.Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	mostCurrent = this;
    if (processBA == null) {
		processBA = new BA(this.getApplicationContext(), null, null, "com.lansalin.lxmeter", "com.lansalin.lxmeter.flashviewer");
		processBA.loadHtSubs(this.getClass());
        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
        BALayout.setDeviceScale(deviceScale);
        
    }
    else if (previousOne != null) {
		Activity p = previousOne.get();
		if (p != null && p != this) {
            BA.LogInfo("Killing previous instance (flashviewer).");
			p.finish();
		}
    }
    // The runtime stays marked as paused until afterFirstLayout has raised activity_create.
    processBA.setActivityPaused(true);
    processBA.runHook("oncreate", this, null);
    if (!includeTitle) {
        this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
    }
    if (fullScreen) {
    	getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,   
    			android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    processBA.sharedProcessBA.activityBA = null;
    layout = new BALayout(this);
    setContentView(layout);
    afterFirstLayout = false;
    WaitForLayout wl = new WaitForLayout();
    // WaitForLayout is posted here only when startFromActivity returns true.
    if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		BA.handler.postDelayed(wl, 5);

}
	/**
	 * Polls every 5 ms until the root layout has a width. It stops if the layout already ran or no
	 * instance is current, so afterFirstLayout runs once per creation.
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
			// Pins the layout parameters to the measured size before the BA views are created on
			// top of it.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the activity-level BA and wrapper, runs the process globals through main and then
	 * this activity's globals, raises activity_create with the first-time flag, and finally raises
	 * activity_resume.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.lansalin.lxmeter", "com.lansalin.lxmeter.flashviewer");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.lansalin.lxmeter.flashviewer", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (flashviewer) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// mostCurrent is checked again after activity_create. If another instance has become
		// current in the meantime, resume is not raised for this one.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (flashviewer) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called through reflection so that menus rebuild on API levels
        // that have it. Any failure only prints a stack trace.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}

	/**
	 * Collects menu items added by the activity code. They are turned into real menu entries only
	 * in onCreateOptionsMenu.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	 /**
	  * A hook that returns true takes over the menu completely. Otherwise each collected item
	  * becomes a menu entry that raises its lowercased event name plus "_click".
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
    if (item.getItemId() == android.R.id.home) {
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
@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
	}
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
    public static Class<?> getObject() {
		return flashviewer.class;
	}
	@Override
	public boolean onKeyDown(final int keyCode, final android.view.KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and above, the back key is handed to activity_keypress through a posted
			// runnable and is always reported as consumed. Other keys are handled directly, and
			// the system handles them only when the event returns false.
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
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A null or true result from activity_keypress consumes the key. A false result for the
		 * back key finishes the activity, and for any other key it returns false.
		 */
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
     * Same rule for key release: a null or true result from activity_keyup consumes the event.
     */
    @Override
	public boolean onKeyUp(final int keyCode, final android.view.KeyEvent event) {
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
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    /**
     * Ignores pauses that arrive before the layout completed or from an instance that is no longer
     * current. It raises activity_pause with the finishing flag and clears mostCurrent unless
     * dontPause is set.
     */
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (flashviewer) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (flashviewer) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance that pauses without finishing is remembered so that the next onCreate can
        // finish it.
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
     * Raises activity_resume only if the activity it was created for is still current when the
     * message runs, so a resume queued by a replaced instance is dropped.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			flashviewer current = mostCurrent;
			if (current == null || current != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (flashviewer) Resume **");
		    if (current != mostCurrent)
		        return;
		    processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Runs this activity's globals sub through the event system, which resets the view wrappers
	 * for the new instance.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Each permission is reported as a separate activity_permissionresult event. A grant result of
     * 0 is the Android value for granted and is passed on as true.
     */
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

/**
 * Calls the main module's process-globals initializer through reflection on the application
 * package name. Any failure is rethrown as a RuntimeException, so creation cannot continue without
 * it.
 */
public static void initializeProcessGlobals() {
    try {
        Class<?> pc = Class.forName(BA.applicationContext.getPackageName() + ".main");
        java.lang.reflect.Method f = pc.getMethod("initializeProcessGlobals");
        f.invoke(null, (Object[])null);
    } catch (Exception e) {
		throw new RuntimeException(e);
	}
}
}
