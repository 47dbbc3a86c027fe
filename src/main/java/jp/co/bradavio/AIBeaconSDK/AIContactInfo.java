/*
 * Mutable record of one beacon contact, passed to listeners, sent by AIAPIRequest and stored by
 * AIDatabaseManager. The fields are package-private, so apps can read only unitId and toString.
 * The database keeps only some of the fields, so a row read back has zero entered, exited and
 * stayed times, lastProximity 0 and the notification flag false.
 */
package jp.co.bradavio.AIBeaconSDK;

import java.util.HashMap;

/** AIBeaconの接触情報
 */
@SuppressWarnings("unused")
public class AIContactInfo {
    String proximityUUID = "";          // iBeacon proximity UUID (大文字)
    int major = 0;
    int minor = 0;
    double accuracy = -1;               // 距離の標準偏差 (未算出は-1)
    String unitId = "";                 // major + minor の16進
    int proximity = 0;                  // 0:不明(領域外) 1:至近 2:近く 3:遠く
    int lastProximity = 0;
    int rssi = 0;
    long enteredTime = 0;               // unix time (秒)
    long exitedTime = 0;
    long stayedTime = 0;
    long time = 0;
    String beaconId = "";               // 管理識別子 (unitIdと同じ)
    boolean isNotificationSendToApp = false;   // サーバーがアプリへの通知を指示したか

    public AIContactInfo() {

    }

    // シャローコピー
    static AIContactInfo make(AIContactInfo source) {
        // Field-by-field copy. The shared strings are immutable, so the copy can change without
        // touching the source. The source must not be null.
        AIContactInfo contactInfo = new AIContactInfo();
        contactInfo.proximityUUID = source.proximityUUID;
        contactInfo.major = source.major;
        contactInfo.minor = source.minor;
        contactInfo.accuracy = source.accuracy;
        contactInfo.unitId = source.unitId;
        contactInfo.proximity = source.proximity;
        contactInfo.lastProximity = source.lastProximity;
        contactInfo.rssi = source.rssi;
        contactInfo.enteredTime = source.enteredTime;
        contactInfo.exitedTime = source.exitedTime;
        contactInfo.stayedTime = source.stayedTime;
        contactInfo.time = source.time;
        contactInfo.beaconId = source.beaconId;
        contactInfo.isNotificationSendToApp = source.isNotificationSendToApp;
        return contactInfo;
    }

    // プロパティの設定
    void setProperties(HashMap<String, Object> properties) {
        if (properties == null) {
            return;
        }
        // Only a present key changes the flag. A value that cannot be read as a boolean falls back
        // to false.
        if (properties.containsKey("isNotificationSendToApp")) {
            isNotificationSendToApp = AIUtils.objectToBoolean(properties.get("isNotificationSendToApp"), false);
        }
    }

    public String unitId() {
        return unitId;
    }

    /**
     * Leaves out beaconId, which equals unitId for rows read from the database.
     */
    @Override
    public String toString() {
        return "{unitId=" + unitId + ",proximityUUID=" + proximityUUID + ",major=" + major + ",minor=" + minor
            + ",proximity=" + proximity + ",lastProximity=" + lastProximity + ",rssi=" + rssi + ",accuracy=" + accuracy
            + ",enteredTime=" + enteredTime + ",exitedTime=" + exitedTime + ",stayedTime=" + stayedTime + ",time=" + time
            + ",isNotificationSendToApp=" + isNotificationSendToApp + "}";
    }
}
