// Stands in for agraham's Threading library (anywheresoftware.b4a.agraham.threading.Threading): Start
// runs a sub of a module or class instance on a new thread; Running tells whether it still runs.
package anywheresoftware.b4a.agraham.threading;

import java.lang.reflect.Method;

public class Threading {
    private anywheresoftware.b4a.BA ba;
    private String eventName;
    private volatile Thread thread;

    public Threading() { }

    public void Initialise(anywheresoftware.b4a.BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(java.util.Locale.US);
    }

    public boolean IsInitialized() { return ba != null; }

    public int getMaxPriority() { return Thread.MAX_PRIORITY; }

    public void setPriority(int priority) {
        Thread t = thread;
        if (t != null) t.setPriority(priority);
    }

    public boolean getRunning() {
        Thread t = thread;
        return t != null && t.isAlive();
    }

    /** Runs sub (module: class instance, or Class for static subs) with args on a new thread. */
    public boolean Start(final Object module, String sub, final Object[] args) {
        if (getRunning()) return false;
        final Class<?> c = module instanceof Class ? (Class<?>) module : module.getClass();
        final String name = "_" + sub.toLowerCase(java.util.Locale.US);
        Method found = null;
        for (Method m : c.getMethods())
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length)
                found = m;
        if (found == null) return false;
        final Method m = found;
        final Object target = module instanceof Class ? null : module;
        thread = new Thread(new Runnable() {
            public void run() {
                try {
                    m.invoke(target, args);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }, "Threading " + name);
        thread.start();
        return true;
    }
}
