package com.test.driver;

// Replaces the FTDI USB-serial driver library (com.test.driver.FTDriver) that usbcom uses, with the
// members usbcom calls. There is no USB device: behind the driver sits the stand-in meter of
// StandInMeter.java (its top comment says how a user sets the light signal, or leaves the meter
// detached). read() never blocks for long, so usbcom's listener loop can always see its stop flag.
public class FTDriver {
    private StandInMeter meter;
    private boolean rightBaud;

    public FTDriver() {
    }

    /** The permission action and the buffer mode only matter to a real USB device. */
    public void Initialize2(anywheresoftware.b4a.BA ba, String permissionAction, int mode) {
    }

    /** Opens the first meter on the bus: false when it is detached. */
    public boolean begin(int baudrate) {
        StandInMeter m = new StandInMeter();
        if (m.detached) return false;
        meter = m;
        // the meter talks at 3,000,000 baud only; at any other rate it understands nothing
        rightBaud = baudrate == 3000000;
        return true;
    }

    public void end() {
        meter = null;
    }

    /** Line settings of the FTDI chip: nothing to set on the stand-in. */
    public void setFlowControl(int channel, int flowControl) {
    }

    public void setLatencyTimer(int channel, int latency) {
    }

    public void setRTS(int channel, int value) {
    }

    /** Fills buf and returns its length when that many bytes come within 20 ms, else returns 0. */
    public int read(byte[] buf) {
        StandInMeter m = meter;
        if (m == null) return -1;
        long end = System.nanoTime() + 20_000_000L;
        while (!m.take(buf)) {
            if (System.nanoTime() > end) return 0;
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                return 0;
            }
        }
        return buf.length;
    }

    public int write2(byte[] buf, int length) {
        StandInMeter m = meter;
        if (m == null) return -1;
        for (int i = 0; rightBaud && i + 3 <= length; i += 3) m.command(buf[i], buf[i + 1], buf[i + 2] & 0xFF);
        return length;
    }

    /** Reads EEPROM word address into buf, low byte first; negative on failure. */
    public int readMTP(int address, byte[] buf) {
        StandInMeter m = meter;
        if (m == null || address < 0 || address >= m.eeprom.length) return -1;
        buf[0] = (byte) m.eeprom[address];
        buf[1] = (byte) (m.eeprom[address] >> 8);
        return 2;
    }

    public int writeMTP(int address, int value) {
        StandInMeter m = meter;
        if (m == null || address < 0 || address >= m.eeprom.length) return -1;
        m.eeprom[address] = value & 0xFFFF;
        return 0;
    }
}
