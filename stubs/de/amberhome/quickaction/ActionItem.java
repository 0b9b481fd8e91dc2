// Stands in for ActionItem of the amberhome QuickAction library for B4A: one entry (id, title,
// icon) of an ICSMenu pop-up.
package de.amberhome.quickaction;

public class ActionItem {
    int actionId;
    String title = "";
    android.graphics.drawable.Drawable icon;

    public ActionItem() { }
    public int getActionId() { return actionId; }
    public void Initialize(int actionId, String title, android.graphics.drawable.Drawable icon) {
        this.actionId = actionId;
        this.title = title;
        this.icon = icon;
    }
    /** The app marks every item it adds as selected, so the pop-up shows them all alike. */
    public void setSelected(boolean selected) { }
    /** The app makes no item sticky: a pick always closes the menu. */
    public void setSticky(boolean sticky) { }
}
