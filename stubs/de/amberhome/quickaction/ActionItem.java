// Stands in for ActionItem of the amberhome QuickAction library for B4A: one entry (id, title,
// icon) of an ICSMenu pop-up.
package de.amberhome.quickaction;

public class ActionItem {
    int actionId;
    String title = "";
    android.graphics.drawable.Drawable icon;
    boolean selected, sticky;

    public ActionItem() { }
    public int getActionId() { return actionId; }
    public void Initialize(int actionId, String title, android.graphics.drawable.Drawable icon) {
        this.actionId = actionId;
        this.title = title;
        this.icon = icon;
    }
    public void setSelected(boolean selected) { this.selected = selected; }
    /** A sticky item leaves the menu open when it is picked. */
    public void setSticky(boolean sticky) { this.sticky = sticky; }
}
