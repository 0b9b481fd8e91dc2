package anywheresoftware.b4a.agraham.reflection;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

// Replaces agraham's Reflection library with the members usbcom and graphviewer call: fields (also
// non-public ones) and methods of Target, static fields of a named class, and the activity BA.
public class Reflection {
    public Object Target;

    public Reflection() {
    }

    /** The BA of the activity now in front, or ba itself when there is none. */
    public anywheresoftware.b4a.BA GetActivityBA(anywheresoftware.b4a.BA ba) {
        anywheresoftware.b4a.BA.SharedProcessBA s = ba.sharedProcessBA;
        anywheresoftware.b4a.BA a = s == null || s.activityBA == null ? null : s.activityBA.get();
        return a == null ? ba : a;
    }

    public Object GetField(String field) throws Exception {
        return field(Target.getClass(), field).get(Target);
    }

    public Object GetStaticField(String className, String field) throws Exception {
        return field(Class.forName(className), field).get(null);
    }

    private static Field field(Class<?> c, String name) throws NoSuchFieldException {
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(c.getName() + "." + name);
    }

    /** Calls Target's method whose parameter types are named in types (class names). */
    public Object RunMethod4(String method, Object[] args, String[] types) throws Exception {
        Class<?>[] pt = new Class<?>[types.length];
        for (int i = 0; i < types.length; i++) pt[i] = Class.forName(types[i]);
        for (Class<?> k = Target.getClass(); k != null; k = k.getSuperclass()) {
            try {
                Method m = k.getDeclaredMethod(method, pt);
                m.setAccessible(true);
                return m.invoke(Target, args);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        throw new NoSuchMethodException(Target.getClass().getName() + "." + method);
    }
}
