package com.test.driver;

// Stand-in for the light meter behind the FTDI link (the "SS04U" of the app's code); FTDriver.java
// is the driver it sits behind. No device is rebuilt: this answers the app's 3-byte commands, keeps
// an EEPROM image and streams frames in the layouts usbcom parses, computing every raw value from a
// light signal the user sets.
//
// How a user sets the signal: a Java properties file named by the system property meter.settings
// (default: meter.properties in the working directory, when it exists), overridden by system
// properties of the same names (-Dmeter.lux=250 ...). Read when the link opens (FTDriver.begin).
//   meter.detached=true     no meter on the bus: begin() fails (default false)
//   meter.lux=500           mean light in lux
//   meter.depth=10          flicker depth in percent: lux*(1 + depth/100*sin(2*pi*freq*t))
//   meter.freq=100          flicker frequency in Hz
//   meter.flash.ms=0        flash length in ms (0 = no flash); during it the light is meter.flash.lux
//   meter.flash.lux=5000    flash level in lux
//   meter.flash.at=0.1      seconds from the start of acquisition to the first flash
//   meter.flash.every=0     seconds between flashes (0 = one flash)
//   meter.colour=400,600,300  red, green, blue counts per 1000 lux
//   meter.ka=10000, meter.kb=10000  gain words 18/19 of the EEPROM (10000 = nominal)
//   meter.name=SS04U, meter.signature=V1.0 (second char '1' = colour meter), meter.serial=LX000123
// Commands: a read stops acquisition and answers the register as text (0x7F: the name, 0x7D: the
// signature); writing register 2 starts acquisition in that mode; register 1 stops it; a write is
// answered "OK" while nothing streams. Answers are BB BB len text 66 66.
// The signal's time starts at each acquisition-mode command. Samples are (register 10 + 1) * 8 us
// apart; lux becomes raw = 8*a*log10(lux*b) in the stream and a*log10(lux*b) in flash segments,
// a = ka*127.875/10000, b = kb*28/10000 (the formula usbsvc inverts), floored at raw 0.
// Acquisition mode byte (register 2): 0x80 colour frames every 50 ms (counts, and XYZ = the factory
// matrix times the counts), 0x40 930-byte frames, else
// 3968-byte frames; + 0x20: no stream, but a capture of 16 (3968) or 64 (930) flash segments per
// flash, with the flash start a quarter into it. Frames are paced in real time. The EEPROM image
// (writable) lives as long as the link: each begin() builds it anew from the settings.
final class StandInMeter {
    final boolean detached;
    private final double lux, depth, freq, flashMs, flashLux, flashAt, flashEvery, a, b;
    private final double[] colour = new double[3];
    private final String name, signature;
    final int[] eeprom = new int[256];
    private final int[] reg = new int[128];
    private final double[][] axyz = new double[3][3];

    private byte[] queue = new byte[1 << 16];
    private int queueStart, queueEnd;
    private int mode = -1;
    private long start;
    private int next;

    StandInMeter() {
        java.util.Properties p = new java.util.Properties();
        java.io.File f = new java.io.File(System.getProperty("meter.settings", "meter.properties"));
        if (f.isFile()) {
            try (java.io.Reader r = new java.io.FileReader(f)) {
                p.load(r);
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        }
        for (String k : System.getProperties().stringPropertyNames())
            if (k.startsWith("meter.")) p.setProperty(k, System.getProperty(k));
        detached = Boolean.parseBoolean(p.getProperty("meter.detached", "false"));
        lux = num(p, "meter.lux", 500);
        depth = num(p, "meter.depth", 10);
        freq = num(p, "meter.freq", 100);
        flashMs = num(p, "meter.flash.ms", 0);
        flashLux = num(p, "meter.flash.lux", 5000);
        flashAt = num(p, "meter.flash.at", 0.1);
        flashEvery = num(p, "meter.flash.every", 0);
        String[] c = p.getProperty("meter.colour", "400,600,300").split(",");
        for (int i = 0; i < 3; i++) colour[i] = Double.parseDouble(c[i].trim()) / 1000;
        name = p.getProperty("meter.name", "SS04U");
        signature = p.getProperty("meter.signature", "V1.0");
        int ka = (int) num(p, "meter.ka", 10000), kb = (int) num(p, "meter.kb", 10000);
        a = ka * 127.875 / 10000;
        b = kb * 28.0 / 10000;
        // EEPROM: serial-number string descriptor at word 48, pointed to by word 9 (low byte = its
        // byte address, high byte = its length in bytes); gains at 18/19; the factory RGB to XYZ
        // matrix in Q2.14 at 20..28; the diffuser matrix (identity) as 9 big-endian floats at 29..46.
        String sn = p.getProperty("meter.serial", "LX000123");
        eeprom[9] = (2 + 2 * sn.length()) << 8 | 96;
        eeprom[48] = 0x0300 | (2 + 2 * sn.length());
        for (int i = 0; i < sn.length(); i++) eeprom[49 + i] = sn.charAt(i);
        eeprom[18] = ka;
        eeprom[19] = kb;
        double[] m = {0.41, 0.36, 0.18, 0.21, 0.72, 0.07, 0.02, 0.12, 0.95};
        java.nio.ByteBuffer fl = java.nio.ByteBuffer.allocate(36);
        for (int i = 0; i < 9; i++) {
            axyz[i / 3][i % 3] = Math.round(m[i] * 16384) / 16384.0;
            eeprom[20 + i] = (int) Math.round(m[i] * 16384) & 0xFFFF;
            fl.putFloat(i % 4 == 0 ? 1f : 0f);
        }
        for (int i = 0; i < 18; i++) eeprom[29 + i] = fl.getShort(2 * i) & 0xFFFF;
    }

    private static double num(java.util.Properties p, String key, double def) {
        String v = p.getProperty(key);
        return v == null ? def : Double.parseDouble(v.trim());
    }

    /** The light in lux at t seconds from the start of acquisition. */
    double lux(double t) {
        t += 1e-9; // keeps flash edges that fall on a sample time from rounding either way
        if (flashMs > 0 && t >= flashAt) {
            double t0 = flashEvery > 0 ? flashAt + Math.floor((t - flashAt) / flashEvery) * flashEvery : flashAt;
            if (t - t0 < flashMs / 1000) return flashLux;
        }
        return lux * (1 + depth / 100 * Math.sin(2 * Math.PI * freq * t));
    }

    private int raw(double t, double k) {
        return (int) Math.max(0, Math.min(32767, Math.round(k * a * Math.log10(lux(t) * b))));
    }

    private double period() {
        return (reg[10] + 1) * 8e-6;
    }

    /** A 3-byte command [address*2 + read, 0x0A, value]. */
    synchronized void command(int b0, int fn, int val) {
        if (fn != 0x0A) return;
        int adr = (b0 & 0xFF) >> 1;
        if ((b0 & 1) == 1) {
            mode = -1;
            answer(adr == 0x7F ? name : adr == 0x7D ? signature : Integer.toString(reg[adr]));
        } else if (adr == 2) {
            reg[2] = val;
            mode = val;
            start = System.nanoTime();
            next = 0;
        } else {
            // register 1 stops acquisition; a write is answered only while nothing streams
            if (adr == 1) mode = -1;
            reg[adr] = val;
            if (mode < 0) answer("OK");
        }
    }

    private void answer(String text) {
        byte[] t = text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        byte[] f = new byte[t.length + 5];
        f[0] = f[1] = (byte) 0xBB;
        f[2] = (byte) t.length;
        System.arraycopy(t, 0, f, 3, t.length);
        f[f.length - 2] = f[f.length - 1] = 0x66;
        put(f);
    }

    private void put(byte[] f) {
        if (queueEnd + f.length > queue.length) {
            byte[] n = new byte[Math.max(queue.length, 2 * (queueEnd - queueStart + f.length))];
            System.arraycopy(queue, queueStart, n, 0, queueEnd - queueStart);
            queueEnd -= queueStart;
            queueStart = 0;
            queue = n;
        }
        System.arraycopy(f, 0, queue, queueEnd, f.length);
        queueEnd += f.length;
    }

    /** Moves buf.length bytes to buf when that many are there (frames due are made first). */
    synchronized boolean take(byte[] buf) {
        double now = (System.nanoTime() - start) / 1e9;
        for (byte[] f; mode >= 0 && (f = frame(now)) != null; next++) put(f);
        if (queueEnd - queueStart < buf.length) return false;
        System.arraycopy(queue, queueStart, buf, 0, buf.length);
        queueStart += buf.length;
        return true;
    }

    /** Frame number next of the current mode if its last sample is due at time now, else null. */
    private byte[] frame(double now) {
        double dt = period();
        boolean small = (mode & 0x40) != 0;
        if ((mode & 0x80) != 0) {
            if (now < next * 0.05) return null;
            java.nio.ByteBuffer f = java.nio.ByteBuffer.allocate(32);
            f.put(new byte[]{(byte) 0xCC, (byte) 0xCC, 0x77, 0x77});
            double k = lux(next * 0.05);
            int[] rgb = new int[3];
            boolean sat = false;
            for (int i = 0; i < 3; i++) {
                rgb[i] = (int) Math.round(colour[i] * k);
                sat |= rgb[i] > 65535;
                rgb[i] = Math.min(rgb[i], 65535);
            }
            f.put((byte) (sat ? 0x80 : 0)).put(new byte[3 + 6]);
            for (int i = 0; i < 3; i++) f.putShort((short) rgb[i]);
            for (int i = 0; i < 3; i++) f.putFloat((float) (axyz[i][0] * rgb[0] + axyz[i][1] * rgb[1] + axyz[i][2] * rgb[2]));
            return f.array();
        }
        int len = small ? 930 : 3968;
        byte[] f = new byte[len];
        f[0] = f[1] = (byte) 0xAA;
        if (small) f[2] = f[3] = 0x55;
        else f[len - 1] = f[len - 2] = 0x55;
        if ((mode & 0x20) != 0) {
            // flash capture: segments of n samples and a trailer (offset LE at size-4, 0xFF last)
            if (flashMs <= 0) return null;
            int n = small ? 456 : 1976, segs = small ? 64 : 16, c = next / segs, s = next % segs;
            if (c > 0 && flashEvery <= 0) return null;
            int pre = n * segs / 4;
            long first = Math.round((flashAt + c * flashEvery) / dt) - pre;
            if (now < (first + (long) (s + 1) * n) * dt) return null;
            for (int i = 0; i < n; i++) {
                int r = raw((first + (long) s * n + i) * dt, 1);
                f[6 + 2 * i] = (byte) r;
                f[7 + 2 * i] = (byte) (r >> 8);
            }
            int end = small ? 930 : 3966;
            if (s == pre / n) {
                f[end - 4] = (byte) (pre % n + 1);
                f[end - 3] = (byte) ((pre % n + 1) >> 8);
            }
            f[end - 1] = (byte) 0xFF;
            return f;
        }
        int n = small ? 462 : 1980;
        if (now < (long) (next + 1) * n * dt) return null;
        if (!small) f[2] = (byte) next;
        for (int i = 0; i < n; i++) {
            int r = raw(((long) next * n + i) * dt, 8);
            f[6 + 2 * i] = (byte) r;
            f[7 + 2 * i] = (byte) (r >> 8);
        }
        return f;
    }
}
