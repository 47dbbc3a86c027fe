/*
 * Routes two broadcast actions. Bluetooth adapter state changes restart or stop beacon monitoring,
 * and the SDK's own BLE_RECEIVED action carries scan results that are passed one by one to
 * AIBeaconManager.bleScanResult. Any other action is ignored.
 */
package jp.co.bradavio.AIBeaconSDK;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class AIBeaconReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AILog.d("invoke");
        if (intent == null) {
            AILog.d("error: intent is null");
            return;
        }

        String action = intent.getAction();
        AILog.d("action = " + action);
        if (action == null) {
            AILog.d("action is null");
            return;
        }

        switch (action) {
        case BluetoothAdapter.ACTION_STATE_CHANGED:
            bluetoothStateChangedAction(intent);
            break;
        case "jp.co.bradavio.AIBeaconSDK.action.BLE_RECEIVED":
            bleReceivedAction(intent);
            break;
        default: break;
        }
    }

    private void bleReceivedAction(Intent intent) {
        AILog.d("invoke");
        AIBeaconManager aiBeaconManager = AIBeaconManager.sharedInstance();
        AILog.d("aiBeaconManager = " + aiBeaconManager);

        // Uses the extras that BluetoothLeScanner places in a PendingIntent-delivered scan; -1
        // marks an absent error code, and any other value ends handling without reading results.
        int errorCode = intent.getIntExtra(BluetoothLeScanner.EXTRA_ERROR_CODE, -1);
        if (errorCode != -1) {
            AILog.d("error: errorCode = " + errorCode);
            return;
        }

        // Read only for logging; results are handled the same way whatever the callback type.
        int callbackType = intent.getIntExtra(BluetoothLeScanner.EXTRA_CALLBACK_TYPE, -1);
        AILog.d("callbackType = " + callbackType);

        ArrayList<ScanResult> scanResults = intent.getParcelableArrayListExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT);
        AILog.d("scanResults.size = " + scanResults.size());
        for (ScanResult scanResult : scanResults) {
            BluetoothDevice bluetoothDevice = scanResult.getDevice();
            int rssi = scanResult.getRssi();
            // A result without a scan record is passed as an empty array, so bleScanResult always
            // receives a non-null byte array.
            byte[] scanRecord = scanResult.getScanRecord() != null ? scanResult.getScanRecord().getBytes() : new byte[]{};
            aiBeaconManager.bleScanResult(bluetoothDevice, rssi, scanRecord);
        }
    }

    private void bluetoothStateChangedAction(Intent intent) {
        AILog.d("invoke");
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            AILog.d("extras is null");
            return;
        }

        AIBeaconManager aiBeaconManager = AIBeaconManager.sharedInstance();
        AILog.d("aiBeaconManager = " + aiBeaconManager);

        // getInt returns 0 when the extra is missing, and 0 matches none of the four adapter
        // states, so it falls through to the default branch.
        int bluetoothAdapterState = bundle.getInt(BluetoothAdapter.EXTRA_STATE);
        AILog.d("BluetoothAdapter: state = " + bluetoothAdapterState);

        //state: int: BluetoothAdapter の現在の状態。 BluetoothAdapter の定数 STATE_OFF, STATE_TURNING_ON, STATE_ON, STATE_TURNING_OFF のいずれかになります。
        switch (bluetoothAdapterState) {
        case BluetoothAdapter.STATE_TURNING_ON:
            break;
        // Only STATE_ON and STATE_TURNING_OFF trigger work; monitoring is stopped as the adapter
        // begins to turn off, not when it is fully off.
        case BluetoothAdapter.STATE_ON:
            aiBeaconManager.restartAiBeaconMonitoring();
            break;
        case BluetoothAdapter.STATE_TURNING_OFF:
            aiBeaconManager.stopCycleAiBeaconDetection();
            break;
        case BluetoothAdapter.STATE_OFF:
            break;
        default: break;
        }
    }
}
