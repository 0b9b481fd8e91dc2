package anywheresoftware.b4a.objects;

public class LabelWrapper extends TextViewWrapper<android.widget.TextView> implements anywheresoftware.b4a.keywords.LayoutBuilder.DesignerTextSizeMethod {
    public LabelWrapper() { }
}
