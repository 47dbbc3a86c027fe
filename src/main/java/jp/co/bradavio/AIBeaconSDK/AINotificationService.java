/*
 * Handles the show-detail action: reads placeId and num from the intent and asks AIBeaconManager
 * for that detail, ignoring other actions and a missing placeId.
 */
package jp.co.bradavio.AIBeaconSDK;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by a tap on the SDK's notification: fetches the push notification detail of its placeId
 * and num and shows it (AINotificationWindow).
 */
public class AINotificationService extends Service {
    static final String ACTION_SHOW_DETAIL = "jp.co.bradavio.AIBeaconSDK.action.SHOW_DETAIL";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AILog.d("invoke");
        if (intent != null && ACTION_SHOW_DETAIL.equals(intent.getAction())) {
            String placeId = intent.getStringExtra("placeId");
            // A missing num arrives as 0.
            int num = intent.getIntExtra("num", 0);
            AILog.d("placeId = " + placeId + ", num = " + num);
            if (placeId != null) {
                AIBeaconManager.sharedInstance().getNotificationDetail(placeId, num);
            }
        }
        // stopSelf(startId) stops only if no later start arrived, and START_NOT_STICKY keeps the
        // system from restarting the service after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
