// Stands in for the B4A core class LabelWrapper (not available from any registry): a B4A Label,
// an android.widget.TextView. Events: <name>_Click, <name>_LongClick.
package anywheresoftware.b4a.objects;

public class LabelWrapper extends TextViewWrapper<android.widget.TextView> implements anywheresoftware.b4a.keywords.LayoutBuilder.DesignerTextSizeMethod {
    public LabelWrapper() { }
}
