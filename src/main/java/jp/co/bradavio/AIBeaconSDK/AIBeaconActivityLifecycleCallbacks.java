/*
 * Counts activity start and stop callbacks to tell when the app comes to the foreground or goes to
 * the background, and exposes the result as appStatus together with the most recently started
 * activity. When the count moves from zero to one after the first launch, it re-registers the
 * service, restarts beacon scanning and restarts location collection; when it drops to zero, it
 * stops the scan cycle and restarts location collection. One shared instance holds this state.
 */
package jp.co.bradavio.AIBeaconSDK;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

final class AIBeaconActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private final static AIBeaconActivityLifecycleCallbacks instance = new AIBeaconActivityLifecycleCallbacks();
    /**
     * Stays false until the first start, so the launch itself counts as "first time" and skips the
     * restart work done on later returns.
     */
    private boolean isActivityStarted = false;
    /**
     * The number of activities started and not yet stopped; moving between two activities keeps it
     * at one or more, so that is not treated as going to the background.
     */
    private int running = 0;
    AIBeaconApplication.AppStatus appStatus = AIBeaconApplication.AppStatus.BACKGROUND;
    Activity currentActivity = null;
    static AIBeaconActivityLifecycleCallbacks sharedInstance() {
        AILog.d("instance = " + instance);
        return instance;
    }
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        AILog.d("activity = " + activity + ", bundle = " + bundle);
    }
    @Override
    public void onActivityStarted(Activity activity) {
        running++;
        // Only the step from 0 to 1 counts as a return; for example, activity B starting while A
        // is still started raises the count to 2 and sets FOREGROUND with no restart work.
        if (running==1) {
            AILog.d("returned to foreground");
            appStatus = AIBeaconApplication.AppStatus.RETURNED_TO_FOREGROUND;
            if (isActivityStarted) {
                AIBeaconManager aiBeaconManager = AIBeaconManager.sharedInstance();
                AILog.d("AIBeaconManager.sharedInstance = " + aiBeaconManager);
                if (aiBeaconManager.isAutoServiceRegistrationEnabled) {
                    AILog.d("auto service registration is enabled");
                    aiBeaconManager.transferRegisterService();
                }
                // Scanning is restarted only when aiBeaconScanOperationType equals 1, and the stop
                // path below uses the same test.
                if (aiBeaconManager.aiBeaconScanOperationType == 1) {
                    AILog.d("restart AIBeacon scan");
                    aiBeaconManager.restartAiBeaconMonitoring();
                }
                AILocationManager.sharedInstance().restartCollectingLocationInformation();
            } else {
                AILog.d("is first time");
                isActivityStarted = true;
            }
        } else if (running>1) {
            appStatus = AIBeaconApplication.AppStatus.FOREGROUND;
        }
        AILog.d("running = " + running);
        // Updated on every start and never cleared on stop, so it can still point at an activity
        // that is already stopped.
        currentActivity = activity;
        AILog.d("currentActivity = " + currentActivity);
    }
    @Override
    public void onActivityResumed(Activity activity) {
        AILog.d("activity = " + activity);
    }
    @Override
    public void onActivityPaused(Activity activity) {
        AILog.d("activity = " + activity);
    }
    @Override
    public void onActivityStopped(Activity activity) {
        running--;
        // Reaching zero means no activity is started, which is treated as moving to the
        // background.
        if (running==0) {
            AILog.d("moved to background");
            appStatus = AIBeaconApplication.AppStatus.BACKGROUND;
            AIBeaconManager aiBeaconManager = AIBeaconManager.sharedInstance();
            AILog.d("AIBeaconManager.sharedInstance = " + aiBeaconManager);
            if (aiBeaconManager.aiBeaconScanOperationType == 1) {
                AILog.d("stop AIBeacon scan");
                aiBeaconManager.stopCycleAiBeaconDetection();
            }
            AILocationManager.sharedInstance().restartCollectingLocationInformation();
        }
        AILog.d("running = " + running);
    }
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        AILog.d("activity = " + activity + ", bundle = " + bundle);
    }
    @Override
    public void onActivityDestroyed(Activity activity) {
        AILog.d("activity = " + activity);
    }
    private AIBeaconActivityLifecycleCallbacks() {
        AILog.d("this = " + this);
    }
}
