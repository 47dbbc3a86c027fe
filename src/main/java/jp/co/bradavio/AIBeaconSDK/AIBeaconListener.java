package jp.co.bradavio.AIBeaconSDK;

import java.util.ArrayList;

/** SDKの処理を通知するリスナー (コールバックはメインスレッドで呼ばれる)
 */
public interface AIBeaconListener {
    /** デバイス登録成功 */
    void registerServiceSucceeded();

    /** デバイス登録失敗 */
    void registerServiceFailed(String message);

    /** AIBeaconの領域に入った */
    void didEnterRegionOfAiBeacon(AIContactInfo aiContactInfo);

    /** AIBeaconの領域から出た */
    void didExitRegionOfAiBeacon(AIContactInfo aiContactInfo);

    /** 領域内のAIBeacon (1秒毎) */
    void didRangeAiBeacons(ArrayList<AIContactInfo> aiBeacons);

    /** 通知バーに表示するか */
    boolean willReceiveNotification(AINotificationData data);

    /** 通知メッセージ画面を表示するか */
    boolean willShowNotificationMessage(AINotificationData data);

    /** 接触情報に対するプッシュ通知の詳細を問い合わせるか */
    boolean shouldContactNotificationInquiry(AIContactInfo contactInfo);
}
