package de.amberhome.quickaction;

public class ICSMenu {
    public ICSMenu() { }
    public void AddActionItem(de.amberhome.quickaction.ActionItem item) { }
    public de.amberhome.quickaction.ActionItem GetActionItem(int position) { return null; }
    public void Initialize(anywheresoftware.b4a.BA ba, String eventName) { }
    public void Show(android.view.View anchor) { }
}
