// Replaces the B4A RandomAccessFile library's AsyncStreams (non-blocking stream reader/writer),
// written from bluecom's calls: a reader thread raises <event>_NewData(byte[]) for each chunk read,
// <event>_Terminated when the other side ends the stream and <event>_Error on a read or write failure,
// all on the main thread; Write queues the bytes for a writer thread.
package anywheresoftware.b4a.randomaccessfile;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import anywheresoftware.b4a.BA;

public class AsyncStreams {
    private BA ba;
    private String ev;
    private volatile Session session;
    private final Handler main = new Handler(Looper.getMainLooper());

    public AsyncStreams() { }

    /** A new Initialize starts new threads; the old ones raise nothing more. */
    public void Initialize(BA ba, InputStream in, OutputStream out, String eventName) {
        this.ba = ba;
        this.ev = eventName.toLowerCase(java.util.Locale.ROOT);
        session = new Session(in, out);
    }

    /** Queues the bytes; false once the streams are closed. */
    public boolean Write(byte[] data) {
        Session s = session;
        return s != null && s.write(data);
    }

    private class Session implements Runnable {
        final InputStream in;
        final OutputStream out;
        final ExecutorService writer = Executors.newSingleThreadExecutor();
        boolean closed;

        Session(InputStream in, OutputStream out) {
            this.in = in;
            this.out = out;
            Thread reader = new Thread(this);
            reader.setDaemon(true);
            reader.start();
        }

        public void run() {
            byte[] buf = new byte[8192];
            try {
                while (!closed) {
                    int n = in.read(buf);
                    if (n < 0) {
                        stop("_terminated");
                        return;
                    }
                    if (n > 0)
                        raise("_newdata", java.util.Arrays.copyOf(buf, n));
                }
            } catch (Exception e) {
                stop("_error");
            }
        }

        void raise(final String event, final Object... args) {
            main.post(new Runnable() {
                public void run() {
                    if (session == Session.this)
                        ba.raiseEvent(AsyncStreams.this, ev + event, args);
                }
            });
        }

        /** Raises the event once, for the first failure, and stops both threads. */
        synchronized void stop(String event) {
            if (closed)
                return;
            closed = true;
            writer.shutdown();
            raise(event);
        }

        synchronized boolean write(final byte[] data) {
            if (closed)
                return false;
            writer.execute(new Runnable() {
                public void run() {
                    try {
                        out.write(data);
                        out.flush();
                    } catch (Exception e) {
                        stop("_error");
                    }
                }
            });
            return true;
        }
    }
}
