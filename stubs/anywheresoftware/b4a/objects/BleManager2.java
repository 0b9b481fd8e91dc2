package anywheresoftware.b4a.objects;

public class BleManager2 {
    public BleManager2() { }
    public static final int STATE_POWERED_OFF = 0;
    public static final int STATE_POWERED_ON = 0;
    public static final int STATE_UNSUPPORTED = 0;
    public void Connect2(String deviceId, boolean autoConnect) { }
    public void Disconnect() { }
    public boolean equals(Object arg0) { return false; }
    public void Initialize(anywheresoftware.b4a.BA ba, String eventName) { }
    public void Scan2(anywheresoftware.b4a.objects.collections.List serviceUUIDs, boolean allowDuplicates) { }
    public void SetNotify(String service, String characteristic, boolean notify) { }
    public void StopScan() { }
    public void WriteData(String service, String characteristic, byte[] data) { }
}
