// Stands in for the B4A core class AbsObjectWrapper (not available from any registry): the base of
// every B4A wrapper, holding the wrapped Android or Java object.
package anywheresoftware.b4a;

public class AbsObjectWrapper<T> {
    private T object;

    public static <T> anywheresoftware.b4a.AbsObjectWrapper<T> ConvertToWrapper(anywheresoftware.b4a.AbsObjectWrapper<T> w, T o) {
        w.setObject(o);
        return w;
    }
    public T getObject() { return object; }
    public void setObject(T o) { object = o; }
    public boolean IsInitialized() { return object != null; }
}
