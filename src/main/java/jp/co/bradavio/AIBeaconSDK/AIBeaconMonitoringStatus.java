/*
 * Plain strings, so stored values are compared with equals. Two in-progress states pair with two
 * settled states.
 */
package jp.co.bradavio.AIBeaconSDK;

/** AIBeaconモニタリングの状態 (SharedPreferencesに保存される値)
 */
public final class AIBeaconMonitoringStatus {
    public static final String Starting = "Starting";
    public static final String Started = "Started";
    public static final String Stopping = "Stopping";
    public static final String Stopped = "Stopped";

    private AIBeaconMonitoringStatus() {

    }
}
