// Stands in for the InputDialog of agraham's Dialogs library for B4A: a modal text-input dialog
// (an AlertDialog with an EditText) whose Show waits for a button while it runs the main looper, as
// the runtime's modal Msgbox does.
package anywheresoftware.b4a.agraham.dialogs;

import android.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.DialogResponse;

public class InputDialog {
    public final int INPUT_TYPE_TEXT = InputType.TYPE_CLASS_TEXT;
    public final int INPUT_TYPE_DECIMAL_NUMBERS = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
    private String input = "", hint = "";
    private int hintColor = 0, inputType = InputType.TYPE_CLASS_TEXT;
    private boolean hasHintColor;
    private static final int NO_ANSWER = Integer.MIN_VALUE;

    public InputDialog() { }
    public String getInput() { return input; }
    public void setHint(String hint) { this.hint = hint; }
    public void setHintColor(int color) { hintColor = color; hasHintColor = true; }
    public void setInput(String text) { input = text; }
    public void setInputType(int type) { inputType = type; }

    /** Shows the dialog and returns DialogResponse POSITIVE, CANCEL or NEGATIVE (Back gives CANCEL). */
    public int Show(String message, String title, String positive, String cancel, String negative, BA ba, android.graphics.Bitmap icon) {
        final int[] res = {NO_ANSWER};
        AlertDialog dlg = Msgbox.build(ba, message, title, positive, cancel, negative, icon, (d, which) -> res[0] = which);
        final EditText edit = new EditText(dlg.getContext());
        edit.setInputType(inputType);
        edit.setText(input);
        edit.setSelection(edit.getText().length());
        edit.setHint(hint);
        if (hasHintColor) edit.setHintTextColor(hintColor);
        dlg.setView(edit);
        dlg.setOnDismissListener(d -> {
            if (res[0] == NO_ANSWER) res[0] = DialogResponse.CANCEL;
        });
        dlg.show();
        try {
            Msgbox.pumpMainLooper(0);
            while (res[0] == NO_ANSWER)
                Msgbox.pumpMainLooper(10);
        } finally {
            if (dlg.isShowing()) dlg.dismiss();
        }
        input = edit.getText().toString();
        return res[0];
    }
}
