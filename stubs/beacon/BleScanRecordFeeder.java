/*
 * Stand-in for the BLE radio of the beacon SDK (jp/co/bradavio/AIBeaconSDK): it makes iBeacon
 * advertisements (the scan record layout AIBeaconManager.bleScanResult reads) and feeds them as
 * scan results to the SDK's own receiver (AIBeaconReceiver, action BLE_RECEIVED), as a scan with a
 * PendingIntent would deliver them.
 */
package beacon;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.UUID;

public final class BleScanRecordFeeder {
    static final String ACTION_BLE_RECEIVED = "jp.co.bradavio.AIBeaconSDK.action.BLE_RECEIVED";
    static final String RECEIVER_CLASS = "jp.co.bradavio.AIBeaconSDK.AIBeaconReceiver";

    private BleScanRecordFeeder() {
    }

    /**
     * An iBeacon advertisement: flags (02 01 06), then the manufacturer data of length 0x1A: type
     * 0xFF, company 0x004C, iBeacon type 0x02 and length 0x15, the proximity UUID (16 bytes), major
     * and minor (big-endian) and the measured power at 1 m (signed dBm).
     */
    public static byte[] iBeaconRecord(String proximityUuid, int major, int minor, int measuredPower) {
        UUID uuid = UUID.fromString(proximityUuid);
        byte[] record = new byte[30];
        record[0] = 0x02;
        record[1] = 0x01;
        record[2] = 0x06;
        record[3] = 0x1A;
        record[4] = (byte) 0xFF;
        record[5] = 0x4C;
        record[6] = 0x00;
        record[7] = 0x02;
        record[8] = 0x15;
        for (int i = 0; i < 8; i++) {
            record[9 + i] = (byte) (uuid.getMostSignificantBits() >>> (56 - 8 * i));
            record[17 + i] = (byte) (uuid.getLeastSignificantBits() >>> (56 - 8 * i));
        }
        record[25] = (byte) (major >> 8);
        record[26] = (byte) major;
        record[27] = (byte) (minor >> 8);
        record[28] = (byte) minor;
        record[29] = (byte) measuredPower;
        return record;
    }

    /** Feeds one advertisement, received with rssi from the device at address. */
    public static void feed(Context context, String address, int rssi, byte[] scanRecord) {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothDevice device = bluetoothManager.getAdapter().getRemoteDevice(address);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(scanRecord), rssi, SystemClock.elapsedRealtimeNanos());
        ArrayList<ScanResult> results = new ArrayList<>();
        results.add(result);
        Intent intent = new Intent(ACTION_BLE_RECEIVED);
        intent.setClassName(context, RECEIVER_CLASS);
        intent.putExtra(BluetoothLeScanner.EXTRA_CALLBACK_TYPE, ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
        intent.putParcelableArrayListExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT, results);
        context.sendBroadcast(intent);
    }
}
