// Stands in for the InputDialog of agraham's Dialogs library for B4A: a modal text-input dialog
// (an AlertDialog with an EditText) whose Show waits for a button while it runs the main looper.
package anywheresoftware.b4a.agraham.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.constants.DialogResponse;

public class InputDialog {
    public final int INPUT_TYPE_TEXT = InputType.TYPE_CLASS_TEXT;
    public final int INPUT_TYPE_DECIMAL_NUMBERS = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
    private String input = "", hint = "";
    private int hintColor = 0, inputType = InputType.TYPE_CLASS_TEXT;
    private boolean hasHintColor;

    /** Thrown by a posted message to leave the nested looper once the dialog is closed. */
    private static class Closed extends RuntimeException { }

    public InputDialog() { }
    public String getInput() { return input; }
    public void setHint(String hint) { this.hint = hint; }
    public void setHintColor(int color) { hintColor = color; hasHintColor = true; }
    public void setInput(String text) { input = text; }
    public void setInputType(int type) { inputType = type; }

    /** Shows the dialog and returns DialogResponse POSITIVE, CANCEL or NEGATIVE (Back gives CANCEL). */
    public int Show(String message, String title, String positive, String cancel, String negative, BA ba, android.graphics.Bitmap icon) {
        Activity act = activityOf(ba);
        final EditText edit = new EditText(act);
        edit.setInputType(inputType);
        edit.setText(input);
        edit.setSelection(edit.getText().length());
        edit.setHint(hint);
        if (hasHintColor) edit.setHintTextColor(hintColor);
        final int[] res = {DialogResponse.CANCEL};
        final Handler h = new Handler(Looper.getMainLooper());
        DialogInterface.OnClickListener click = (d, which) -> res[0] = which == DialogInterface.BUTTON_POSITIVE ? DialogResponse.POSITIVE
                : which == DialogInterface.BUTTON_NEGATIVE ? DialogResponse.NEGATIVE : DialogResponse.CANCEL;
        AlertDialog.Builder b = new AlertDialog.Builder(act).setTitle(title).setView(edit);
        if (message != null && message.length() > 0) b.setMessage(message);
        if (positive.length() > 0) b.setPositiveButton(positive, click);
        if (cancel.length() > 0) b.setNeutralButton(cancel, click);
        if (negative.length() > 0) b.setNegativeButton(negative, click);
        if (icon != null) b.setIcon(new android.graphics.drawable.BitmapDrawable(act.getResources(), icon));
        AlertDialog dlg = b.create();
        dlg.setOnDismissListener(d -> {
            input = edit.getText().toString();
            h.post(() -> { throw new Closed(); });
        });
        dlg.show();
        try {
            Looper.loop();
        } catch (Closed c) {
            // the dialog was answered
        }
        return res[0];
    }

    private static Activity activityOf(BA ba) {
        for (BA b = ba; b != null; b = b.processBA) {
            if (b.activity != null) return b.activity;
            if (b.sharedProcessBA != null && b.sharedProcessBA.activityBA != null && b.sharedProcessBA.activityBA.get() != null
                    && b.sharedProcessBA.activityBA.get().activity != null)
                return b.sharedProcessBA.activityBA.get().activity;
            if (b.processBA == b) break;
        }
        throw new IllegalStateException("InputDialog needs an activity");
    }
}
