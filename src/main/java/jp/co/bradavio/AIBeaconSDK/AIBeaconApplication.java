/*
 * Holds process-wide SDK state in static fields: the application context used by the database and
 * FCM code, and the instance slot behind AIBeaconManager.sharedInstance. setup must run first.
 * Until then applicationContext stays null, the database falls back to AIBeaconManager.getContext,
 * and the FCM helper finds no FirebaseApp.
 */
package jp.co.bradavio.AIBeaconSDK;

import android.app.Application;
import android.content.Context;

/**
 * Call setup from Application#onCreate: it keeps the application context for the SDK's services,
 * receivers and jobs, and follows the app between foreground and background.
 */
@SuppressWarnings("unused")
public final class AIBeaconApplication {

    /** アプリの状態 */
    public enum AppStatus {
        BACKGROUND,
        FOREGROUND,
        RETURNED_TO_FOREGROUND,
    }

    static Context applicationContext = null;

    // AIBeaconManager.sharedInstance が使うインスタンス
    static AIBeaconManager aiBeaconManagerInstance = null;

    private AIBeaconApplication() {

    }

    @PublicAPI(since = "1.0.0")
    public static void setup(Application application) {
        AILog.d("invoke");
        // A null application is logged and ignored, so nothing is set up.
        if (application == null) {
            AILog.d("error: application is null");
            return;
        }
        applicationContext = application.getApplicationContext();
        application.registerActivityLifecycleCallbacks(AIBeaconActivityLifecycleCallbacks.sharedInstance());
        AIBeaconManager.onCreateApplication(application);
    }

    public static AppStatus getAppStatus() {
        return AIBeaconActivityLifecycleCallbacks.sharedInstance().appStatus;
    }
}
