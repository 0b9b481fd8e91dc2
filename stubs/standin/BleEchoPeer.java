// Stand-in for a remote BLE serial device: it advertises the name set in the system property
// "lxmeter.ble.name" (default "LXM-ECHO"), offers service FFE0 with characteristic FFE1 (write and
// notify), and notifies back every value written to FFE1.
package standin;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class BleEchoPeer {
    public static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    public final String name = System.getProperty("lxmeter.ble.name", "LXM-ECHO");
    public final BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(CHARACTERISTIC,
            BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
            BluetoothGattCharacteristic.PERMISSION_WRITE);
    public final BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);

    public BleEchoPeer() {
        service.addCharacteristic(characteristic);
    }

    /** Advertising data: flags (LE general discoverable, no BR/EDR), then the complete local name (AD type 9). */
    public byte[] advertising() {
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        byte[] b = new byte[5 + n.length];
        b[0] = 2; b[1] = 0x01; b[2] = 0x06;
        b[3] = (byte) (n.length + 1); b[4] = 0x09;
        System.arraycopy(n, 0, b, 5, n.length);
        return b;
    }

    /** The notification sent for a value written to FFE1. */
    public byte[] onWrite(byte[] written) {
        return written.clone();
    }
}
