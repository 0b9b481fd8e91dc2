// Stand-in for a remote classic Bluetooth SPP device: a thread that sends back, unchanged, every chunk
// it receives. Attach it to the two ends of an RFCOMM link that the app opened.
package standin;

import java.io.InputStream;
import java.io.OutputStream;

public class SppEchoPeer extends Thread {
    private final InputStream fromApp;
    private final OutputStream toApp;

    public SppEchoPeer(InputStream fromApp, OutputStream toApp) {
        this.fromApp = fromApp;
        this.toApp = toApp;
        setDaemon(true);
    }

    @Override
    public void run() {
        byte[] buf = new byte[1024];
        try {
            for (int n; (n = fromApp.read(buf)) >= 0; ) {
                toApp.write(buf, 0, n);
                toApp.flush();
            }
        } catch (java.io.IOException e) {
            // link closed
        }
    }
}
