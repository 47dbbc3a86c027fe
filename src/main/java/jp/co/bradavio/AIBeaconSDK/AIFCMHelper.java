/*
 * Picks the FirebaseApp to use and fetches its messaging token. firebaseApp is recomputed on every
 * call and returns null until AIBeaconApplication.setup has stored a context. getRegistrationToken
 * proceeds only for a senderId equal to the chosen app's sender, which is the value getSenderId
 * returns.
 */
package jp.co.bradavio.AIBeaconSDK;

import android.content.Context;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * FCM (Firebase Cloud Messaging) registration token. The FirebaseApp named
 * AIBeaconManager.FCM_APP_NAME is used when the app set one up, else the default one; without
 * either, FCM is not available.
 */
final class AIFCMHelper {
    private static final long TOKEN_TIMEOUT_SECONDS = 30;

    private AIFCMHelper() {

    }

    private static FirebaseApp firebaseApp() {
        Context context = AIBeaconApplication.applicationContext;
        if (context == null) {
            return null;
        }
        List<FirebaseApp> apps = FirebaseApp.getApps(context);
        FirebaseApp defaultApp = null;
        // One pass through the list: the SDK-named app is returned at once wherever it appears,
        // and the default app is only remembered as a fallback.
        for (FirebaseApp app : apps) {
            if (AIBeaconManager.FCM_APP_NAME.equals(app.getName())) {
                return app;
            }
            if (FirebaseApp.DEFAULT_APP_NAME.equals(app.getName())) {
                defaultApp = app;
            }
        }
        return defaultApp;
    }

    static boolean isAvailable() {
        return firebaseApp() != null;
    }

    static String getSenderId() {
        FirebaseApp app = firebaseApp();
        return app != null ? app.getOptions().getGcmSenderId() : null;
    }

    // the token of the FirebaseApp whose sender is senderId (blocks: not on the main thread)
    static String getRegistrationToken(String senderId) {
        FirebaseApp app = firebaseApp();
        if (app == null || senderId == null || !senderId.equals(app.getOptions().getGcmSenderId())) {
            AILog.d("no FirebaseApp for senderId = " + senderId);
            return null;
        }
        try {
            // Blocks for up to TOKEN_TIMEOUT_SECONDS. A timeout, task failure or interruption is
            // logged and returned as null.
            return Tasks.await(app.get(FirebaseMessaging.class).getToken(), TOKEN_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (Exception e) {
            AILog.d("Exception: message = " + e.getMessage());
            return null;
        }
    }
}
