package anywheresoftware.b4a.agraham.threading;

import java.lang.reflect.Method;

// Replaces agraham's Threading library (the members usbcom, audiotx and audiorx call): Start runs a
// sub of a class instance (method _<sub in lower case>) on a new java.lang.Thread; getRunning tells
// whether that thread is still alive.
public class Threading {
    private anywheresoftware.b4a.BA ba;
    private int priority = Thread.NORM_PRIORITY;
    private volatile Thread thread;

    public Threading() {
    }

    public void Initialise(anywheresoftware.b4a.BA ba, String eventName) {
        this.ba = ba;
    }

    public boolean IsInitialized() {
        return ba != null;
    }

    public int getMaxPriority() {
        return Thread.MAX_PRIORITY;
    }

    /** The priority of the threads Start makes from now on. */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean getRunning() {
        Thread t = thread;
        return t != null && t.isAlive();
    }

    /** Runs the sub of the instance on a new thread; False if it has no such sub. */
    public boolean Start(final Object module, String sub, final Object[] args) {
        Method found = null;
        for (Method m : module.getClass().getMethods())
            if (m.getName().equals("_" + sub.toLowerCase(java.util.Locale.ROOT)) && m.getParameterTypes().length == args.length) found = m;
        if (found == null) return false;
        final Method m = found;
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    m.invoke(module, args);
                } catch (Exception e) {
                    Throwable cause = e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e;
                    android.util.Log.e("B4A", "thread " + m.getName(), cause);
                }
            }
        }, sub);
        t.setDaemon(true);
        t.setPriority(priority);
        thread = t;
        t.start();
        return true;
    }
}
