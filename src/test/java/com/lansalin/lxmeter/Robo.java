package com.lansalin.lxmeter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app under Robolectric: a new process per test, the services it starts and stops, the main looper, waits for the real-time stand-ins, the stand-in meter, dialogs. */
public final class Robo {
    // The services of this process, by class name.
    private static final HashMap<String, ServiceController<? extends Service>> running = new HashMap<>();

    private Robo() { }

    /**
     * A new process of the app in this test's application. Robolectric keeps statics from test to
     * test, so what a process starts without goes back to its start: every activity's and service's
     * BA, instance and first-time flags, whether the process globals ran (they run again when the
     * first activity or service starts, or when the test calls main.initializeProcessGlobals()) and
     * whether the starter was created; the services Robo ran were the old process's.
     */
    public static void newProcess() throws Exception {
        BA.applicationContext = RuntimeEnvironment.getApplication();
        running.clear();
        ArrayList<Class<?>> classes = new ArrayList<>();
        classes.add(main.class);
        classes.add(ServiceHelper.StarterHelper.class);
        // main has a field of every activity and service module
        for (Field f : main.class.getFields())
            if (Activity.class.isAssignableFrom(f.getType()) || Service.class.isAssignableFrom(f.getType()))
                classes.add(f.getType());
        Object[] start = {"processBA", null, "mostCurrent", null, "isFirst", true, "afterFirstLayout", false,
                "processGlobalsRun", false, "starterCreated", false};
        for (Class<?> c : classes)
            for (int i = 0; i < start.length; i += 2) {
                Field f;
                try {
                    f = c.getDeclaredField((String) start[i]);
                } catch (NoSuchFieldException e) {
                    continue;
                }
                f.setAccessible(true);
                f.set(null, start[i + 1]);
            }
    }

    /** Unplugs the stand-in meter after a test: stops UsbSvc and clears the meter's settings (meter.* properties). */
    public static void unplugMeter() {
        Common.StopService(null, "UsbSvc");
        idle();
        for (String k : System.getProperties().stringPropertyNames())
            if (k.startsWith("meter."))
                System.clearProperty(k);
    }

    /** Creates/starts the services started since the last call and destroys the stopped ones, until none is pending. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() {
        ShadowApplication sa = shadowOf(RuntimeEnvironment.getApplication());
        while (true) {
            Intent started = sa.getNextStartedService();
            Intent stopped = started == null ? sa.getNextStoppedService() : null;
            if (started == null && stopped == null)
                return;
            String name = (started != null ? started : stopped).getComponent().getClassName();
            ServiceController<? extends Service> c = running.get(name);
            if (started != null) {
                if (c == null) {
                    try {
                        c = Robolectric.buildService((Class<? extends Service>) Class.forName(name), started);
                    } catch (ClassNotFoundException e) {
                        throw new RuntimeException(e);
                    }
                    running.put(name, c);
                    c.create();
                }
                c.withIntent(started).startCommand(0, 0);
            } else if (c != null) {
                running.remove(name);
                c.destroy();
            }
        }
    }

    /** Runs the started services and the main looper's due work until nothing is left. */
    public static void idle() {
        do {
            runStartedServices();
            shadowOf(Looper.getMainLooper()).idle();
        } while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        runStartedServices();
    }

    /** Lets ms of main-looper time pass in 10 ms steps, running started services as it goes. */
    public static void idleFor(long ms) {
        for (long t = 0; t < ms; t += 10) {
            idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, ms - t)));
        }
        idle();
    }

    /** Idles the main looper (its clock stands still) until other threads' work makes done true; fails after ms. */
    public static void await(BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(5);
        }
    }

    /**
     * Lets main-looper time pass no faster than real time, in 20 ms steps, until done; fails after ms.
     * The stand-in meter streams in real time: the looper's clock must not run ahead of it.
     */
    public static void runUntil(BooleanSupplier done, long ms) throws InterruptedException {
        for (long t = 0; t < ms && !done.getAsBoolean(); t += 20) {
            Thread.sleep(20);
            idleFor(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE...) of the next dialog: answerDialogs with one step. */
    public static void clickDialog(int whichButton) {
        answerDialogs(new ArrayList<String>(), null, whichButton);
    }

    /**
     * Answers the next dialogs in turn from the main looper, as a user does: steps are {text or null,
     * button} pairs, the text typed into the dialog's field first; each message is added to seen.
     * Call it with the dialog on screen or before the action that shows a modal one, then idle.
     */
    public static void answerDialogs(final List<String> seen, final Object... steps) {
        BA.handler.post(new Runnable() {
            int step, tries;
            Dialog last;
            public void run() {
                List<Dialog> shown = ShadowDialog.getShownDialogs();
                Dialog d = shown.isEmpty() ? null : shown.get(shown.size() - 1);
                if (d instanceof AlertDialog && d != last && d.isShowing()) {
                    seen.add(String.valueOf(shadowOf((AlertDialog) d).getMessage()));
                    if (steps[step] != null)
                        find((ViewGroup) d.getWindow().getDecorView()).setText((String) steps[step]);
                    ((AlertDialog) d).getButton((Integer) steps[step + 1]).performClick();
                    last = d;
                    step += 2;
                }
                // once a looper pass: the modal dialogs let 10 ms pass between passes
                if (step < steps.length && ++tries < 5000)
                    BA.handler.postDelayed(this, 10);
            }
        });
    }

    private static EditText find(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof EditText)
                return (EditText) v;
            if (v instanceof ViewGroup && find((ViewGroup) v) != null)
                return find((ViewGroup) v);
        }
        return null;
    }
}
