package jp.co.bradavio.AIBeaconSDK;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This class provides a SDK interface.
 */
@SuppressWarnings("unused")
public class AIBeaconManager {
    /**
     * This flag indicates whether AIBeaconManager has been initialized.
     */
    private static boolean isInitialized = false;

    /**
     * instance
     */
    private static AIBeaconManager instance = new AIBeaconManager();

    /**
     * Set at the end of restore so the next init call replaces the restored settings with the
     * caller's values instead of treating the instance as already configured; init clears it again
     * when it does so.
     */
    private boolean isInitializedByRestoration = false;
    /**
     * Filled only by onCreateApplication, and only when the context it receives is an Application;
     * it stays null if that cast fails.
     */
    private Application applicationContext = null;
    /**
     * Context captured by init, or by its null fallback later in init. Almost every method that
     * touches preferences, Bluetooth or notifications returns early or degrades when this is null,
     * and sharedInstance calls restore when it is null after initialization.
     */
    private Context context = null;
    Intent serviceIntent = null;
    /**
     * One-shot completion handed to startAiBeaconService; performAiBeaconServeceRunCompletation
     * runs it and then clears it, so each stored callback runs at most once.
     */
    AICallbacks.Callable serveceRunCompletation = null;
    /**
     * Read each time an event fires, so replacing it takes effect on the next event. Enter, exit,
     * range and registration callbacks are posted to the main thread, while
     * willReceiveNotification, willShowNotificationMessage and shouldContactNotificationInquiry
     * are called on whatever thread is running at the time.
     */
    AIBeaconListener listener = null;
    /**
     * Guards the service UUID request in startAiBeaconMonitoring so only one is in flight; it is
     * cleared in the reply callback and in both exception handlers.
     */
    private boolean isRequestingGetInfoApi = false;
    /**
     * Guards registerService(String) against overlapping RegisterService requests; it is set
     * before the request and cleared in its callback whether the request succeeded or failed.
     */
    private boolean isRequestingRegisterServiceApi = false;
    /**
     * False until a RegisterService reply arrives in this process. While false, a request that the
     * one-day throttle would skip is still forced, unless the unchanged-data check cancels it.
     */
    private boolean isFirstRequestedRegisterServiceApi = false;
    /**
     * True from the moment startAiBeaconMonitoring passes its context check until
     * stopAiBeaconMonitoring clears it. It gates restartAiBeaconMonitoring and, together with
     * isDisplayNotificationOnlyWhenMonitoringStarted, whether notifications and message windows
     * may appear. Unlike the monitoring status string, it is not persisted.
     */
    private boolean isAiBeaconMonitoringStarted = false;

    /**
     * Private, so instances come only from the static field and sharedInstance. Field initializers
     * and the instance initializer block, which allocates the 100-slot deviation buffer, run
     * before this body.
     */
    private AIBeaconManager() {
        AILog.d("instance created");
    }

    /**
     * Gets target activity for request permissions.
     *
     * @return Target activity for request permissions.
     */
    @PublicAPI(since = "1.5.0")
    public Activity getRequestPermissionsTargetActivity() {
        return requestPermissionsTargetActivity;
    }

    /**
     * Sets the target activity for request permissions.
     * <p>
     * If there is no target activity, a dialog for request permissions will not be displayed, and permissions requesting will fail in the background.
     * The developer must set the target activity for request permissions.
     *
     * @param activity Target activity for request permissions
     */
    @PublicAPI(since = "1.5.0")
    public void setRequestPermissionsTargetActivity(Activity activity) {
        // Only the reference is kept. When it is null, getRequestPermissionsTargetActivityContext
        // falls back to the stored context, and the permission request receives that context
        // instead of an Activity.
        requestPermissionsTargetActivity = activity;
    }

    /**
     * Gets initialization status
     *
     * @return Returns true if AIBeaconManager has been initialized
     */
    static boolean isInitialized() {
        // The static flag is set once by the first init, and nothing in this class sets it back to
        // false, so the once-only block in init runs a single time per process.
        return isInitialized;
    }

    // initialization

    /**
     * Initialization of basic information without options
     *
     * @param context Context
     * @param appId   APP ID
     * @param apiKey  API Key
     * @return Returns instance of AIBeaconManager
     */
    @PublicAPI(since = "1.7.2")
    public static AIBeaconManager init(Context context, String appId, String apiKey) {
        return init(context, appId, apiKey, null);
    }

    /**
     * Initialization of basic information
     * <p>
     * Call this at least once when the application starts.
     * <p>
     * The options are applied only at the first initialization or after the instance was restored.
     *
     * @param context Context
     * @param appId   APP ID
     * @param apiKey  API Key
     * @param options Initialization options
     * @return Returns instance of AIBeaconManager
     */
    @PublicAPI(since = "1.7.2")
    public static AIBeaconManager init(Context context, String appId, String apiKey, Map<String, Object> options) {
        // Works in two phases: settings are applied again when the manager is new or was restored,
        // and start-up work runs only on the very first call. Each option goes through
        // AIUtils.objectToBoolean or objectToInt with its default, then into its field and into
        // preferences under "AIBeaconManager.info." plus the option key, which is where restore
        // reads it back.
        AILog.d("invoke");

        AILog.d("Android API Level = " + Build.VERSION.SDK_INT);

        // AIBeaconManager instance
        AIBeaconManager aiBeaconManager = AIBeaconManager.sharedInstance();
        // check AIBeaconManager has been initialized
        boolean _isInitialized = isInitialized();

        // initialization of basic information
        AILog.d("initialization of basic information");
        // Example: a second init with different options after a normal first init skips this whole
        // block, so the first options stay in force. After restore the flag is true, and the new
        // values replace the restored ones.
        if (!_isInitialized || aiBeaconManager.isInitializedByRestoration) {
            if (aiBeaconManager.isInitializedByRestoration) {
                AILog.d("overwriting because it was initialized by restore");
                aiBeaconManager.isInitializedByRestoration = false;
            }

            // get SharedPreferences
            SharedPreferences sharedPref = AIUtils.getSharedPreference(context);
            // When preferences are unavailable the editor stays null, so each value below is
            // applied in memory only and nothing is committed.
            SharedPreferences.Editor editor = null;
            if (sharedPref != null) {
                editor = sharedPref.edit();
            }

            // Application Context
            aiBeaconManager.context = context;
            AILog.d("context = " + context);

            // APP ID
            String _appId = appId;
            aiBeaconManager.appId = _appId;
            if (editor != null) {
                editor.putString("AIBeaconManager.info.appId", _appId);
            }
            AILog.d("appId = " + _appId);

            // API Key
            String _apiKey = apiKey;
            aiBeaconManager.apiKey = _apiKey;
            if (editor != null) {
                editor.putString("AIBeaconManager.info.apiKey", _apiKey);
            }
            AILog.d("apiKey = " + _apiKey);

            // options
            if (options == null) {
                // A null options map behaves like an empty one, so every option falls back to its
                // default.
                options = new HashMap<>();
            }
            AILog.d("options = " + options);

            // defaultReturnValueOfWillReceiveNotification
            boolean _defaultReturnValueOfWillReceiveNotification = AIUtils.objectToBoolean(options.get(AIBeaconManagerInitOption.Keys.WillReceiveNotificationDefaultReturnValue), AIBeaconManagerInitOption.Defaults.WillReceiveNotificationDefaultReturnValue);
            aiBeaconManager.defaultReturnValueOfWillReceiveNotification = _defaultReturnValueOfWillReceiveNotification;
            if (editor != null) {
                editor.putBoolean("AIBeaconManager.info." + AIBeaconManagerInitOption.Keys.WillReceiveNotificationDefaultReturnValue, _defaultReturnValueOfWillReceiveNotification);
            }
            AILog.d("defaultReturnValueOfWillReceiveNotification = " + _defaultReturnValueOfWillReceiveNotification);

            // defaultReturnValueOfWillShowNotificationMessage
            boolean _defaultReturnValueOfWillShowNotificationMessage = AIUtils.objectToBoolean(options.get(AIBeaconManagerInitOption.Keys.WillShowNotificationMessageDefaultReturnValue), AIBeaconManagerInitOption.Defaults.WillShowNotificationMessageDefaultReturnValue);
            aiBeaconManager.defaultReturnValueOfWillShowNotificationMessage = _defaultReturnValueOfWillShowNotificationMessage;
            if (editor != null) {
                editor.putBoolean("AIBeaconManager.info." + AIBeaconManagerInitOption.Keys.WillShowNotificationMessageDefaultReturnValue, _defaultReturnValueOfWillShowNotificationMessage);
            }
            AILog.d("defaultReturnValueOfWillShowNotificationMessage = " + _defaultReturnValueOfWillShowNotificationMessage);

            // isDisplayNotificationOnlyWhenMonitoringStarted
            boolean _isDisplayNotificationOnlyWhenMonitoringStarted = AIUtils.objectToBoolean(options.get(AIBeaconManagerInitOption.Keys.DisplayNotificationOnlyWhenMonitoringStarted), AIBeaconManagerInitOption.Defaults.DisplayNotificationOnlyWhenMonitoringStarted);
            aiBeaconManager.isDisplayNotificationOnlyWhenMonitoringStarted = _isDisplayNotificationOnlyWhenMonitoringStarted;
            if (editor != null) {
                editor.putBoolean("AIBeaconManager.info." + AIBeaconManagerInitOption.Keys.DisplayNotificationOnlyWhenMonitoringStarted, _isDisplayNotificationOnlyWhenMonitoringStarted);
            }
            AILog.d("isDisplayNotificationOnlyWhenMonitoringStarted = " + _isDisplayNotificationOnlyWhenMonitoringStarted);

            // isAutoServiceRegistrationEnabled
            boolean _isAutoServiceRegistrationEnabled = AIUtils.objectToBoolean(options.get(AIBeaconManagerInitOption.Keys.AutoServiceRegistrationEnabled), AIBeaconManagerInitOption.Defaults.AutoServiceRegistrationEnabled);
            aiBeaconManager.isAutoServiceRegistrationEnabled = _isAutoServiceRegistrationEnabled;
            if (editor != null) {
                editor.putBoolean("AIBeaconManager.info." + AIBeaconManagerInitOption.Keys.AutoServiceRegistrationEnabled, _isAutoServiceRegistrationEnabled);
            }
            AILog.d("isAutoServiceRegistrationEnabled = " + _isAutoServiceRegistrationEnabled);

            // aiBeaconScanOperationType
            int _aiBeaconScanOperationType = AIBeaconScanOperationType.getValidValue(AIUtils.objectToInt(options.get(AIBeaconManagerInitOption.Keys.AiBeaconScanOperationType), AIBeaconManagerInitOption.Defaults.AiBeaconScanOperationType));
            // The integer has already passed through AIBeaconScanOperationType.getValidValue, so
            // the field and the saved value hold what that method returns, not necessarily the raw
            // option.
            aiBeaconManager.aiBeaconScanOperationType = _aiBeaconScanOperationType;
            if (editor != null) {
                editor.putInt("AIBeaconManager.info." + AIBeaconManagerInitOption.Keys.AiBeaconScanOperationType, _aiBeaconScanOperationType);
            }
            AILog.d("aiBeaconScanOperationType = " + _aiBeaconScanOperationType + " (" + AIBeaconScanOperationType.logicalNameOf(_aiBeaconScanOperationType) + ")");

            // isPushNotificationEnabled
            boolean _isPushNotificationEnabled = AIUtils.objectToBoolean(options.get(AIBeaconManagerInitOption.Keys.PushNotificationEnabled), AIBeaconManagerInitOption.Defaults.PushNotificationEnabled);
            aiBeaconManager.isPushNotificationEnabled = _isPushNotificationEnabled;
            if (editor != null) {
                editor.putBoolean("AIBeaconManager.info." + AIBeaconManagerInitOption.Keys.PushNotificationEnabled, _isPushNotificationEnabled);
            }
            AILog.d("isPushNotificationEnabled = " + _isPushNotificationEnabled);

            // isDebugEnabled
            boolean _isDebugEnabled = AIUtils.objectToBoolean(options.get(AIBeaconManagerInitOption.Keys.DebugEnabled), AIBeaconManagerInitOption.Defaults.DebugEnabled);
            aiBeaconManager.isDebugEnabled = _isDebugEnabled;
            if (editor != null) {
                editor.putBoolean("AIBeaconManager.info." + AIBeaconManagerInitOption.Keys.DebugEnabled, _isDebugEnabled);
            }
            AILog.d("isDebugEnabled = " + _isDebugEnabled);

            // isNotifyAllContactInformation
            boolean _isNotifyAllContactInformation = AIUtils.objectToBoolean(options.get(AIBeaconManagerInitOption.Keys.NotifyAllContactInformation), AIBeaconManagerInitOption.Defaults.NotifyAllContactInformation);
            aiBeaconManager.isNotifyAllContactInformation = _isNotifyAllContactInformation;
            if (editor != null) {
                editor.putBoolean("AIBeaconManager.info." + AIBeaconManagerInitOption.Keys.NotifyAllContactInformation, _isNotifyAllContactInformation);
            }
            AILog.d("isNotifyAllContactInformation = " + _isNotifyAllContactInformation);

            // RegisterServiceApiLastRequestTime initalized?
            if (editor != null) {
                // Seeds the RegisterService timestamp with 0 only when the key is missing, which
                // the -1 default signals. registerService treats a missing key as "do not send",
                // so without this seed the first registration would never go out; 0 makes the
                // first one-day check pass at once.
                long lastUpdatedTime = sharedPref.getLong("RegisterServiceApiLastRequestTime", -1);
                if (lastUpdatedTime < 0) {
                    editor.putLong("RegisterServiceApiLastRequestTime", 0);
                    AILog.d("put 'RegisterServiceApiLastRequestTime'");
                }
            }

            // save
            AILog.d("saving AIBeaconManager info ...");
            if (editor != null) {
                // commit writes synchronously rather than in the background like apply, so the
                // saved values can be read by restore as soon as init continues.
                editor.commit();
                AILog.d("saved AIBeaconManager info");
            } else {
                AILog.w("failed to save AIBeaconManager info (not saved in SharedPreferences)");
            }
        }

        // execute once
        AILog.d("initialization onece");

        // Runs once per process. The API manager is brought up, the service hook runs without
        // restore, the periodic job is scheduled, and only then is the static flag set.
        if (!_isInitialized) {
            // AIAPIManager
            AIAPIManager.sharedInstance().up();
            // Start AIBeacon service
            AIBeaconManager.startAiBeaconService(false);
            // Schedule periodic job
            aiBeaconManager.schedulePeriodicJob(context);
            // set initialized flag
            isInitialized = true;
        } else {
            AILog.d("is already initialized");
        }

        // Application Context
        if (aiBeaconManager.context == null) {
            // Covers the path where the settings block was skipped but the instance has no
            // context, so a later init still supplies one.
            AILog.d("overwrite context because context is null");
            aiBeaconManager.context = context;
        }
        AILog.d("AIBeaconManager.sharedInstance.context = " + aiBeaconManager.context);

        // Auto service registration
        if (aiBeaconManager.isAutoServiceRegistrationEnabled) {
            // Registration is attempted on every init, not just the first, and registerService's
            // own throttle decides whether a request is sent. With push enabled it waits for the
            // token fetch and runs even when that fetch reported an error.
            AILog.d("auto service registration is enabled");
            if (aiBeaconManager.isPushNotificationEnabled) {
                // retrieve FCM registration token from FCM (Firebase Cloud Messaging)
                aiBeaconManager.initPushNotification(error -> {
                    aiBeaconManager.transferRegisterService();
                });
            } else {
                aiBeaconManager.transferRegisterService();
            }
        }

        AILog.d("AIBeaconManager.sharedInstance = " + aiBeaconManager);
        AILog.d("AIBeaconManager initialization finished");

        if (aiBeaconManager.isDebugEnabled) {
            AILog.i("[DEBUG] AIBeaconManager initialization finished.", -1);
            AILog.i("[DEBUG] SDK version: 1.10.4", -1);
            AILog.i("[DEBUG] App info: App ID = " + aiBeaconManager.appId + ", API Key = " + aiBeaconManager.apiKey, -1);
        }

        return aiBeaconManager;
    }

    /**
     * Restore singleton of AIBeaconManager
     *
     * @param context Context
     * @return Returns instance of AIBeaconManager
     */
    static AIBeaconManager restore(Context context) {
        // Rebuilds settings from preferences by replaying init with the saved options, then
        // reloads the two values that only their setters persist, and restarts monitoring if the
        // persisted status says it was running. A null context, or a missing app ID or API key,
        // leaves the instance as it is.
        AILog.d("invoke");

        if (context == null) {
            if (instance.isDebugEnabled) {
                AILog.e("[DEBUG] AIBeaconManager instance restore failed.", -1);
            }
            AILog.d("error: context is null");
            return instance;
        }

        // get SharedPreferences
        SharedPreferences sharedPref = AIUtils.getSharedPreference(context);

        // get saved app ID and API Key
        String _appId = sharedPref != null ? sharedPref.getString("AIBeaconManager.info.appId", "") : "";
        String _apiKey = sharedPref != null ? sharedPref.getString("AIBeaconManager.info.apiKey", "") : "";
        // check saved
        if (_appId.isEmpty() || _apiKey.isEmpty()) {
            // Empty strings mean "never initialized" because init writes both keys whenever
            // preferences are available; an app ID or key that was itself saved empty also ends
            // here.
            AILog.d("never initialized AIBeaconManager");
            return instance;
        }

        // restore
        init(context, _appId, _apiKey, new HashMap<String, Object>() {{
            // This double-brace map is an anonymous HashMap subclass whose initializer copies each
            // saved option back under its option key, with the same defaults init uses, so init
            // sees the restored values exactly as if the app had passed them.
            if (sharedPref != null) {
                put(AIBeaconManagerInitOption.Keys.WillReceiveNotificationDefaultReturnValue, sharedPref.getBoolean("AIBeaconManager.info." + AIBeaconManagerInitOption.Keys.WillReceiveNotificationDefaultReturnValue, AIBeaconManagerInitOption.Defaults.WillReceiveNotificationDefaultReturnValue));
                put(AIBeaconManagerInitOption.Keys.WillShowNotificationMessageDefaultReturnValue, sharedPref.getBoolean("AIBeaconManager.info." + AIBeaconManagerInitOption.Keys.WillShowNotificationMessageDefaultReturnValue, AIBeaconManagerInitOption.Defaults.WillShowNotificationMessageDefaultReturnValue));
                put(AIBeaconManagerInitOption.Keys.DisplayNotificationOnlyWhenMonitoringStarted, sharedPref.getBoolean("AIBeaconManager.info." + AIBeaconManagerInitOption.Keys.DisplayNotificationOnlyWhenMonitoringStarted, AIBeaconManagerInitOption.Defaults.DisplayNotificationOnlyWhenMonitoringStarted));
                put(AIBeaconManagerInitOption.Keys.AutoServiceRegistrationEnabled, sharedPref.getBoolean("AIBeaconManager.info." + AIBeaconManagerInitOption.Keys.AutoServiceRegistrationEnabled, AIBeaconManagerInitOption.Defaults.AutoServiceRegistrationEnabled));
                put(AIBeaconManagerInitOption.Keys.AiBeaconScanOperationType, sharedPref.getInt("AIBeaconManager.info." + AIBeaconManagerInitOption.Keys.AiBeaconScanOperationType, AIBeaconManagerInitOption.Defaults.AiBeaconScanOperationType));
                put(AIBeaconManagerInitOption.Keys.PushNotificationEnabled, sharedPref.getBoolean("AIBeaconManager.info." + AIBeaconManagerInitOption.Keys.PushNotificationEnabled, AIBeaconManagerInitOption.Defaults.PushNotificationEnabled));
                put(AIBeaconManagerInitOption.Keys.DebugEnabled, sharedPref.getBoolean("AIBeaconManager.info." + AIBeaconManagerInitOption.Keys.DebugEnabled, AIBeaconManagerInitOption.Defaults.DebugEnabled));
                put(AIBeaconManagerInitOption.Keys.NotifyAllContactInformation, sharedPref.getBoolean("AIBeaconManager.info." + AIBeaconManagerInitOption.Keys.NotifyAllContactInformation, AIBeaconManagerInitOption.Defaults.NotifyAllContactInformation));
            }
        }});

        AIBeaconManager aiBeaconManager = AIBeaconManager.sharedInstance();

        // notificationSmallIconId
        int _notificationSmallIconId = sharedPref != null ? sharedPref.getInt("AIBeaconManager.info.notificationSmallIconId", 0) : 0;
        // The small icon ID and the activity name are written only by their setters, not by init,
        // so they are read here directly after init has run.
        AILog.d("notificationSmallIconId = " + _notificationSmallIconId);
        aiBeaconManager.notificationSmallIconId = _notificationSmallIconId;

        // notificationOpenActivityName
        String _notificationOpenActivityName = sharedPref != null ? sharedPref.getString("AIBeaconManager.info.notificationOpenActivityName", "") : "";
        AILog.d("notificationOpenActivityName = " + _notificationOpenActivityName);
        aiBeaconManager.notificationOpenActivityName = _notificationOpenActivityName;

        // restart AIBeacon monitoring
        if (aiBeaconManager.getAiBeaconMonitoringStatus().equals(AIBeaconMonitoringStatus.Started)) {
            // The status comes from preferences, so monitoring whose last persisted status is
            // Started is resumed here.
            AILog.d("restart AIBeacon monitoring");
            aiBeaconManager.startAiBeaconMonitoring();
        }

        AILog.d("AIBeaconManager.sharedInstance = " + aiBeaconManager);

        // Set last, so the init call above ran with the flag false and took the first-init path if
        // needed, and so the next app-level init overrides the restored options.
        aiBeaconManager.isInitializedByRestoration = true;

        AILog.d("AIBeaconManager restoration finished");

        return aiBeaconManager;
    }

    /**
     * deinit
     */
    @Override
    protected void finalize() throws Throwable {
        // deinit sits in the finally block so it runs even if super.finalize throws; deinit itself
        // only logs.
        AILog.d("invoke");
        try {
            super.finalize();
        } finally {
            deinit();
        }
    }

    private void deinit() {
        AILog.d("invoke");
    }

    /**
     * Keeps the Application reference when the given context is one. Any other Context type raises
     * ClassCastException, which is caught and reported only in debug mode, leaving the field
     * unchanged.
     */
    static void onCreateApplication(Context context) {
        AILog.d("invoke");

        AIBeaconManager aiBeaconManager = AIBeaconManager.sharedInstance();

        AILog.d("applicationContext = " + context);
        try {
            aiBeaconManager.applicationContext = (Application) context;
        } catch (ClassCastException e) {
            if (aiBeaconManager.isDebugEnabled) {
                AILog.e("[DEBUG] Could not get ApplicationContext.", -1);
            }
        }
    }

    /**
     * Returns the field set by onCreateApplication, which may be null; it goes through
     * sharedInstance, so a lost context may trigger restore first.
     */
    static Context getApplicationContext() {
        return AIBeaconManager.sharedInstance().applicationContext;
    }

    /**
     * Returns stored Context
     *
     * @return stored Context
     */
    static Context getContext() {
        // Reads the context captured by init through sharedInstance, so an initialized instance
        // without a context is restored before the value is returned.
        return AIBeaconManager.sharedInstance().context;
    }

    /**
     * Gets the Context associated with the request permissions target activity.
     *
     * @return Returns the Context associated with the request permissions target activity.
     */
    private Context getRequestPermissionsTargetActivityContext() {
        // Prefers the permission target Activity as the Context and falls back to the stored
        // context when no Activity is set or the cast yields null.
        AILog.d("invoke");

        Context context = AIUtils.cast(requestPermissionsTargetActivity, Context.class);
        if (context == null) {
            context = AIBeaconManager.this.context;
        }
        AILog.d("activityContext = " + context);
        return context;
    }

    // service

    static void startAiBeaconService(boolean isRestore) {
        startAiBeaconService(isRestore, null);
    }

    /**
     * Start AIBeacon service
     *
     * @param isRestore whether to call restore
     */
    static void startAiBeaconService(boolean isRestore, AICallbacks.Callable serveceRunCompletation) {
        // No Android service is started here. The method checks its preconditions, stores the
        // completion, optionally restores and then runs the completion. When the application
        // context is missing or the operation type is 1, it exits before storing the completion,
        // so that completion is never called.
        AILog.d("invoke");

        Context applicationContext = AIBeaconApplication.applicationContext;
        if (applicationContext == null) {
            AILog.d("applicationContext is null");
            return;
        }
        AILog.d("applicationContext = " + applicationContext);

        AIBeaconManager aiBeaconManager = AIBeaconManager.sharedInstance();

        // check service enabled
        if (aiBeaconManager.aiBeaconScanOperationType == 1) {
            // For operation type 1 the method stops here, before the completion is stored or
            // restore runs.
            AILog.d("service is not started because AIBeaconScanOperationType is WhenInUse");
            return;
        }

        aiBeaconManager.serveceRunCompletation = serveceRunCompletation;

        // the service itself is not started
        AILog.d("AIBeaconService is not started because to not display foreground service notifications on Android 8.0 or above");

        // restore receives AIBeaconApplication.applicationContext, the same value checked non-null
        // above, so it cannot take restore's null-context exit.
        if (isRestore) {
            AILog.d("restore AIBeaconManager");
            restore(AIBeaconApplication.applicationContext);
        }

        aiBeaconManager.performAiBeaconServeceRunCompletation();
    }

    /**
     * Clears the field after the call so the same completion cannot run twice; a null field is
     * only logged.
     */
    void performAiBeaconServeceRunCompletation() {
        AILog.d("invoke");
        if (serveceRunCompletation != null) {
            AILog.d("perform serveceRunCompletation");
            serveceRunCompletation.call();
            serveceRunCompletation = null;
        } else {
            AILog.d("serveceRunCompletation is null");
        }
    }

    /**
     * Schedule periodic job
     *
     * @param context Context
     */
    private void schedulePeriodicJob(Context context) {
        // Registers AIBeaconJobService with JobScheduler under the fixed ID 1. JobScheduler
        // replaces a pending job that has the same ID, so repeated calls keep a single job. A null
        // context falls back to the stored one, and without either nothing is scheduled.
        AILog.d("invoke");

        // context
        if (context == null) {
            AILog.d("use AIBeaconManager context");
            context = this.context;
            if (context == null) {
                AILog.d("context is null");
                return;
            }
        }

        // job_id
        int jobId = 1;
        AILog.d("jobId = " + jobId);

        // periodic interval & flex
        long periodicInterval = JobInfo.getMinPeriodMillis();
        // The platform minimums for period and flex make the job run as often as JobScheduler
        // allows.
        long periodicFlex = JobInfo.getMinFlexMillis();
        AILog.d("periodicInterval = " + periodicInterval);
        AILog.d("periodicFlex = " + periodicFlex);

        // job scheduler
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler == null) {
            AILog.d("jobScheduler is null");
            return;
        }

        // component name
        ComponentName componentName = new ComponentName(context, AIBeaconJobService.class);
        AILog.d("componentName = " + componentName);

        // job info
        JobInfo jobInfo = new JobInfo.Builder(jobId, componentName).setPeriodic(periodicInterval, periodicFlex).build();
        AILog.d("jobInfo = " + jobInfo);

        // job scheduler
        jobScheduler.schedule(jobInfo);
        AILog.d("scheduled periodic job");
    }

    /**
     * Execute Register Service API Request in the background
     */
    void transferRegisterService() {
        // This is the caller that registerService recognises as automatic. Its caller-info check
        // expects a prefix of TAG plus "#transferRegisterService:", so going through this method
        // avoids the debug warning about manual calls.
        AILog.d("invoke");

        registerService();
    }

    // private & update AIBeacon UUID in app

    /**
     * Stores AIBeacon UUID and uses it thereafter
     *
     * @param uuid AIBeacon UUID
     */
    private void updateAIBeaconUUID(String uuid) {
        // Keeps the service UUID in encrypted preferences under one fixed key and clears several
        // keys from plain preferences on every call. There are three outcomes: an empty UUID with
        // nothing stored writes the fixed default value, a non-empty UUID different from the
        // stored one replaces it, and anything else leaves storage as it is.
        AILog.d("invoke");

        if (context == null) {
            AILog.d("error: context is null");
            return;
        }

        AILog.d("uuid = " + uuid);

        // non encrypted storage
        // remove old data remaining in the non encrypted storage
        SharedPreferences sharedPref = AIUtils.getSharedPreference(context);
        AILog.d("sharedPref = " + sharedPref);
        if (sharedPref != null) {
            // Removing keys that are absent has no effect, so this runs on every call without
            // checking first.
            sharedPref.edit()
                    .remove("J3YapbdT6QDyPj9r")
                    .remove("HALJBP4jAKeQ6RteFEh7e3mtMagbLDw6")
                    .remove("4fY9ax7JNMjy6zpQ2gztjDKGTmwukQfR")
                    .remove("gVLYZ3a2Yf6ZbEM6GE6dxwmeCS7Sak5p")
                    .remove("WKsCyGr2mU4xmMBBpeXd23GBj9TzxccQ")
                    .commit();
            AILog.d("old data removed");
        }

        // encrypted storage
        SharedPreferences encSharedPref = AIUtils.getEncryptedSharedPreference(context);
        AILog.d("encSharedPref = " + encSharedPref);

        // check initialized
        boolean isInitialized = (encSharedPref != null ? encSharedPref.getString("J3YapbdT6QDyPj9r", null) : null) != null;
        // "Initialized" here means the encrypted key exists at all, whatever its value;
        // unavailable encrypted preferences count as not initialized.
        AILog.d("isInitialized = " + isInitialized);

        // not update AIBeacon UUID
        if (AIUtils.isEmpty(uuid) && !isInitialized) {
            AILog.d("initialize UUID");

            // save
            if (encSharedPref != null) {
                String defaultUuid = "00000000-0000-0000-0000-000000000000";
                AILog.d("defaultUuid = " + defaultUuid);
                encSharedPref.edit().putString("J3YapbdT6QDyPj9r", defaultUuid).commit();
            }

            if (this.isDebugEnabled) {
                AILog.i("[DEBUG] Service UUID update completed.", -1);
            }

            return;
        }

        // convert once to check diff
        if (!AIUtils.isEmpty(uuid)) {
            // current UUID
            String currentUuid = (encSharedPref != null ? encSharedPref.getString("J3YapbdT6QDyPj9r", "") : "").trim();
            // The stored value is trimmed before the comparison but uuid is not, so a value that
            // differs only by surrounding spaces counts as changed and is rewritten in trimmed
            // form.
            AILog.d("currentUuid = " + currentUuid);

            // UUID
            AILog.d("uuid = " + uuid);

            // check diff
            if (!currentUuid.equals(uuid)) {
                AILog.d("update UUID");

                // to trim uuid
                String newUuid = uuid.trim();
                AILog.d("newUuid = " + newUuid);

                // save
                if (encSharedPref != null) {
                    encSharedPref.edit().putString("J3YapbdT6QDyPj9r", newUuid).commit();
                }

                // The field takes uuid as passed, while storage gets the trimmed copy;
                // prepareUseAiBeacon later reloads and trims the stored value into this field.
                this.aibeaconUUID = uuid;

                if (this.isDebugEnabled) {
                    AILog.i("[DEBUG] Service UUID update completed.", -1);
                }

                return;
            } else {
                AILog.d("UUID no changed");
            }
        }

        AILog.d("UUID no update");

        if (this.isDebugEnabled) {
            AILog.i("[DEBUG] Service UUID update completed.", -1);
        }
    }

    // AndroidUUID

    public String getAndroidUUID() {
        // Returns the value saved under "AndroidUUID" in plain preferences, or an empty string
        // when the key or the preferences are missing; this class only reads that key.
        AILog.d("invoke");

        // get saved UUID
        SharedPreferences sharedPref = AIUtils.getSharedPreference(context);
        String uuid = sharedPref != null ? sharedPref.getString("AndroidUUID" /* AndroidUUIDKey */, "") : "";
        AILog.d("uuid = " + uuid);

        return uuid;
    }

    /**
     * Active user detection
     */
    private void checkActiveUser() {
        // Sends the active-user report at most once per 604,800 seconds (7 × 86,400). Example: a
        // last success at 1,000,000 makes 1,604,800 the next allowed time, so a call at 1,500,000
        // logs a wait of 104,800 and returns. A missing timestamp reads as 0, so the first call
        // sends.
        AILog.d("invoke");

        if (context == null) {
            AILog.d("error: context is null");
            return;
        }

        SharedPreferences sharedPref = AIUtils.getSharedPreference(context);

        // check update condition!
        long lastRequestTime = sharedPref != null ? sharedPref.getLong("ActiveUserInfoSendApiLastRequestTime" /* ActiveUserInfoSendApiLastRequestTimeKey */, 0) : 0;
        AILog.d("lastRequestTime = " + lastRequestTime);
        // current time
        long nowTime = AIUtils.getUnixTime();
        AILog.d("requestTime = " + nowTime);

        // next request time (one week later)
        long nextRequestTime = lastRequestTime + 604800L;
        AILog.d("nextRequestTime = " + nextRequestTime);
        if (nowTime < nextRequestTime) {
            // because it is still before the next request time
            long waitTime = nextRequestTime - nowTime;
            AILog.d("wait for next time (" + waitTime + ")");
            return;
        }

        // The timestamp is written only on success and uses the time taken before the request, so
        // a failed send is tried again on the next registerService call.
        AIAPIRequest.sendActiveUser(error -> {
            if (error == null) {
                // success
                if (sharedPref != null) {
                    sharedPref.edit().putLong("ActiveUserInfoSendApiLastRequestTime" /* ActiveUserInfoSendApiLastRequestTimeKey */, nowTime).commit();
                }
            } else {
                // error
                AILog.d("error: " + error.getLocalizedMessage());
            }
        });
    }

    // AIBeacon

    /**
     * Prepare BLE scanning and start the AIBeacon detection cycle.
     */
    private void prepareUseAiBeacon() {
        // Works through a chain of checks (context, BLE feature, adapter, adapter enabled, LE
        // scanner) and writes the Stopped status at the first failure. Only when all of them pass
        // does it configure scanning, load the service UUID, start the detection cycle and write
        // Started. Its caller has already written Starting, so the persisted status ends as one of
        // these two.
        AILog.d("invoke");

        if (context == null) {
            AILog.d("error: context is null");
            updateAiBeaconMonitoringStatus(AIBeaconMonitoringStatus.Stopped);
            return;
        }

        // Bluetooth LE available?
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            // for beacons not available
            AILog.d("BLE unavailable");

            if (this.isDebugEnabled) {
                AILog.w("[DEBUG] This device does not support BLE feature.", -1);
            }

            // set monitoring status
            updateAiBeaconMonitoringStatus(AIBeaconMonitoringStatus.Stopped);
            return;
        }

        AILog.d("BLE available");

        if (this.isDebugEnabled) {
            AILog.i("[DEBUG] This device supports BLE feature.", -1);
        }

        // sampling
        deviationDataCounter = 0;
        // Resets the 100-sample distance buffer and its counter, so the accuracy figure computed
        // in bleScanResult starts over on each preparation and is -1 until the buffer fills again.
        Arrays.fill(deviationDataList, 0);

        // Bluetooth
        bluetoothAdapter = getBluetoothAdapter();
        // Bluetooth not support?
        if (bluetoothAdapter == null) {
            AILog.d("Bluetooth is not supported");

            if (this.isDebugEnabled) {
                AILog.w("[DEBUG] This device does not support Bluetooth.", -1);
            }

            // set monitoring status
            updateAiBeaconMonitoringStatus(AIBeaconMonitoringStatus.Stopped);
            return;
        }
        AILog.d("Bluetooth is supported");

        if (this.isDebugEnabled) {
            AILog.i("[DEBUG] This device supports Bluetooth.", -1);
        }

        // Bluetooth disabled?
        if (!bluetoothAdapter.isEnabled()) {
            AILog.d("Bluetooth is disabled");

            if (this.isDebugEnabled) {
                AILog.w("[DEBUG] Bluetooth is disabled.", -1);
            }

            // set monitoring status
            updateAiBeaconMonitoringStatus(AIBeaconMonitoringStatus.Stopped);
            return;
        }
        AILog.d("Bluetooth is enabled");

        if (this.isDebugEnabled) {
            AILog.i("[DEBUG] Bluetooth is enabled.", -1);
        }

        AILog.d("API level 21 Android 5.0+");

        // BluetoothLeScanner
        bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
        AILog.d("bluetoothLeScanner = " + bluetoothLeScanner);
        // BluetoothLeScanner not support?
        if (bluetoothLeScanner == null) {
            AILog.d("bluetoothLeScanner is null");

            if (this.isDebugEnabled) {
                AILog.w("[DEBUG] Could not get BluetoothLeScanner.", -1);
            }

            // set monitoring status
            updateAiBeaconMonitoringStatus(AIBeaconMonitoringStatus.Stopped);
            return;
        }

        // data saver setting (result not used)
        AIUtils.isDataSaverEnabled(context);

        AILog.d("bleScanCallbackType = " + bleScanCallbackType);

        // scan settings
        ScanSettings.Builder scanSettingsBuilder = new ScanSettings.Builder();
        // Low-latency mode scans continuously at the highest duty cycle; every other setting keeps
        // the builder default, which the log line below prints.
        scanSettingsBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        bleScanSettings = scanSettingsBuilder.build();
        AILog.d("bleScanSettings = {" + "callbackType:" + bleScanSettings.getCallbackType() + ", legacy:" + bleScanSettings.getLegacy() + ", phy:" + bleScanSettings.getPhy() + ", reportDelayMillis:" + bleScanSettings.getReportDelayMillis() + ", scanMode:" + bleScanSettings.getScanMode() + ", scanResultType:" + bleScanSettings.getScanResultType() + "}");

        // create ScanCallback instance
        if (bleScanCallbackType == BLE_SCAN_CALLBACK_TYPE_SCAN_CALLBACK) { // when ScanCallback
            // stopScan matches a scan by its callback object, so startBleScan and stopBleScan both
            // pass this field; a new object is created on each preparation.
            bleScanCallback = createBleScanCallback();
        }

        // app UUID
        // encrypted storage
        SharedPreferences encSharedPref = AIUtils.getEncryptedSharedPreference(context);
        // Reads the same encrypted key that updateAIBeaconUUID writes. Missing storage or a
        // missing key gives an empty string, which no decoded advertisement UUID can equal because
        // that UUID always contains dashes, so detection then finds nothing.
        String service_UUID = (encSharedPref != null) ? encSharedPref.getString("J3YapbdT6QDyPj9r", "") : "";
        aibeaconUUID = (service_UUID != null) ? service_UUID.trim() : "";
        AILog.d("AIBeacon UUID = " + aibeaconUUID);

        if (this.isDebugEnabled) {
            AILog.i("[DEBUG] Preparation for using AIBeacon is finished.", -1);
        }

        // BLE Scanning Controller (Start)
        startCycleAiBeaconDetection();

        // set monitoring status
        updateAiBeaconMonitoringStatus(AIBeaconMonitoringStatus.Started);
    }

    /**
     * Get Bluetooth Adapter
     *
     * @return Bluetooth Adapter
     */
    private BluetoothAdapter getBluetoothAdapter() {
        // Also caches the BluetoothManager in its field. It returns null when there is no context,
        // no Bluetooth service or no adapter, and prepareUseAiBeacon reads null as "Bluetooth not
        // supported".
        AILog.d("invoke");

        bluetoothManager = (context != null) ? (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE) : null;
        if (bluetoothManager == null) {
            AILog.d("bluetoothManager is null");
            return null;
        }
        return bluetoothManager.getAdapter();
    }

    /**
     * Create PendingIntent that runs in the process in a static state
     *
     * @return PendingIntent
     */
    private PendingIntent createBlePendingIntent() {
        // Builds a broadcast PendingIntent for AIBeaconReceiver carrying ACTION_BLE_RECEIVED.
        // Request code 0 with FLAG_UPDATE_CURRENT means every call returns the same PendingIntent
        // with its extras refreshed.
        AILog.d("invoke");

        if (context == null) {
            AILog.d("context is null");
            return null;
        }

        Intent intent = new Intent(context, AIBeaconReceiver.class);
        intent.setAction(ACTION_BLE_RECEIVED);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Creating an instance of ScanCallback
     *
     * @return instance of ScanCallback
     */
    private ScanCallback createBleScanCallback() {
        // Adapts the ScanResult API to the (device, rssi, raw bytes) form that bleScanResult
        // takes. A result without a scan record passes an empty array, which bleScanResult rejects
        // at its length check.
        AILog.d("invoke");
        return new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                super.onScanResult(callbackType, result);
                BluetoothDevice device = result.getDevice();
                int rssi = result.getRssi();
                byte[] scanRecord = (result.getScanRecord() != null) ? result.getScanRecord().getBytes() : new byte[0];
                bleScanResult(device, rssi, scanRecord);
            }
        };
    }

    /**
     * Create a LeScanCallback instance
     *
     * @return LeScanCallback Instance
     */
    private BluetoothAdapter.LeScanCallback createLeScanCallback() {
        // Does the same forwarding as createBleScanCallback, for the older LeScanCallback
        // interface whose callback already receives the raw bytes.
        AILog.d("invoke");
        //noinspection UnnecessaryLocalVariable
        BluetoothAdapter.LeScanCallback callback = (device, rssi, scanRecord) -> {
            bleScanResult(device, rssi, scanRecord);
        };
        return callback;
    }

    /**
     * AIBeacon Detection Start
     */
    private void startAiBeaconDetection() {
        // The isAiBeaconDetectionStarted flag makes a second call while running only log.
        // insideBeacons is replaced by a new list before the timer starts, so each session begins
        // with no beacons inside.
        AILog.d("invoke");
        if (!isAiBeaconDetectionStarted) {
            AILog.d("starting");
            isAiBeaconDetectionStarted = true;

            // initialize of parameters
            insideBeacons = new ArrayList<>();

            // timer of 1 second logic
            double timerInterval = 1.0 * 1000.0;        // ms
            // floor(1000.0) is 1000, so the period is exactly 1,000 ms, and the delay of 0 makes
            // the first tick run immediately.
            final long timerPeriod = (long) Math.floor(timerInterval);
            final AIBeaconManager self = this;
            // The Timer runs on its own daemon thread. Its ticks call the synchronized
            // aiBeaconDetection and so take turns with the scan callbacks.
            aiBeaconDetectionTimer = new Timer(true);
            aiBeaconDetectionTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    self.aiBeaconDetection();
                }
            }, 0, timerPeriod);
            AILog.d("timer started");

            // BLE Scan Start
            startBleScan();
        } else {
            AILog.d("already started");
        }
    }

    /**
     * AIBeacon Detection Stop
     */
    void stopAiBeaconDetection() {
        // Order matters here. The flag is cleared before the scan stops, so any late scan result
        // returns at bleScanResult's first check; the final aiBeaconDetection(true) then reports
        // every remaining inside beacon as exited and empties insideBeacons and managementUnits.
        AILog.d("invoke");
        if (isAiBeaconDetectionStarted) {
            AILog.d("stopping");

            // timer
            if (aiBeaconDetectionTimer != null) {
                aiBeaconDetectionTimer.cancel();
                aiBeaconDetectionTimer = null;
            }
            AILog.d("timer stopped");

            isAiBeaconDetectionStarted = false;

            // BLE Scan stop
            stopBleScan();

            // initialize of parameters
            aiBeacons = new ArrayList<>();

            // aiBeaconDetection output (all inside beacons are treated as exited)
            aiBeaconDetection(true);
        } else {
            AILog.d("not started");
        }
    }

    /**
     * BLE Scan Start
     */
    private void startBleScan() {
        // Scanning needs an adapter in STATE_ON and a scanner. Any exception from startScan is
        // caught and ends the method without the success log. The empty bleScanFilters list
        // applies no filtering, so every advertisement reaches bleScanResult, which does the
        // matching.
        AILog.d("invoke");

        if (bluetoothAdapter == null) {
            AILog.d("error: BluetoothAdapter is not initialized");
            return;
        }

        if (bluetoothAdapter.getState() != BluetoothAdapter.STATE_ON) {
            AILog.d("Bluetooth is disabled");
            return;
        }

        try {
            AILog.d("use BluetoothLeScanner");

            // check bluetoothLeScanner
            if (bluetoothLeScanner == null) {
                AILog.d("error: BluetoothLeScanner is not initialized");
                return;
            }
            if (bleScanCallbackType == BLE_SCAN_CALLBACK_TYPE_SCAN_CALLBACK) {
                AILog.d("use ScanCallback");
                bluetoothLeScanner.startScan(bleScanFilters, bleScanSettings, bleScanCallback);
            }
        } catch (Exception e) {
            return;
        }
        AILog.d("BLE scan started");

        if (this.isDebugEnabled) {
            AILog.i("[DEBUG] AIBeacon scan started.", -1);
        }
    }

    /**
     * BLE Scan Stop
     */
    private void stopBleScan() {
        AILog.d("invoke");

        if (bluetoothAdapter == null) {
            AILog.d("error: BluetoothAdapter is not initialized");
            return;
        }

        if (bluetoothAdapter.getState() != BluetoothAdapter.STATE_ON) {
            AILog.d("Bluetooth is disabled");
            return;
        }

        try {
            AILog.d("use BluetoothLeScanner");

            // check bluetoothLeScanner
            if (bluetoothLeScanner == null) {
                AILog.d("error: BluetoothLeScanner is not initialized");
                return;
            }
            if (bleScanCallbackType == BLE_SCAN_CALLBACK_TYPE_SCAN_CALLBACK) {
                // Delivers any batched results to the callback before the scan is stopped, so they
                // are still handled while detection state exists.
                bluetoothLeScanner.flushPendingScanResults(bleScanCallback);
                bluetoothLeScanner.stopScan(bleScanCallback);
            }
        } catch (Exception e) {
            // A closed or invalid bluetooth adapter was accessed
            return;
        }

        AILog.d("BLE scan stopped");

        if (this.isDebugEnabled) {
            AILog.i("[DEBUG] AIBeacon scan stopped.", -1);
        }
    }

    /**
     * BLE Scan and Receiving logic
     */
    synchronized void bleScanResult(final BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Synchronized on the manager, like aiBeaconDetection and updateInsideBeacon, so the timer
        // thread and the scan callbacks never edit insideBeacons, managementUnits or exitCounter
        // at the same time. Only advertisements whose decoded UUID equals the current service UUID
        // are used.
        if (!isAiBeaconDetectionStarted) {
            return;
        }
        if (context == null) {
            return;
        }

        // decode scanRecord
        if (scanRecord.length < 30) {
            // Indexes up to 29 are read below, so shorter records, including the empty array for a
            // missing record, are dropped.
            return;
        }

        // iBeacon advertisement (company ID 0x004C, type 0x02, length 0x15)
        if (scanRecord[5] == (byte) 0x4c && scanRecord[6] == (byte) 0x00 && scanRecord[7] == (byte) 0x02 && scanRecord[8] == (byte) 0x15) {
            // Bytes 9 to 24 form the 16-byte UUID, written as 8-4-4-4-12 hex groups and
            // upper-cased to match the upper-cased service UUID below. Each byte is masked with
            // 0xff first, so negative Java bytes become values from 0 to 255.
            String proximityUUID = (AIUtils.int2twoDigitHex(scanRecord[9] & 0xff) + AIUtils.int2twoDigitHex(scanRecord[10] & 0xff) + AIUtils.int2twoDigitHex(scanRecord[11] & 0xff) + AIUtils.int2twoDigitHex(scanRecord[12] & 0xff) + "-" + AIUtils.int2twoDigitHex(scanRecord[13] & 0xff) + AIUtils.int2twoDigitHex(scanRecord[14] & 0xff) + "-" + AIUtils.int2twoDigitHex(scanRecord[15] & 0xff) + AIUtils.int2twoDigitHex(scanRecord[16] & 0xff) + "-" + AIUtils.int2twoDigitHex(scanRecord[17] & 0xff) + AIUtils.int2twoDigitHex(scanRecord[18] & 0xff) + "-" + AIUtils.int2twoDigitHex(scanRecord[19] & 0xff) + AIUtils.int2twoDigitHex(scanRecord[20] & 0xff) + AIUtils.int2twoDigitHex(scanRecord[21] & 0xff) + AIUtils.int2twoDigitHex(scanRecord[22] & 0xff) + AIUtils.int2twoDigitHex(scanRecord[23] & 0xff) + AIUtils.int2twoDigitHex(scanRecord[24] & 0xff)).toUpperCase();
            // check beacon
            ArrayList<String> compareUUIDList = new ArrayList<>();
            // This is a one-element list, and contains is an exact string comparison, so the
            // stored UUID must have its dashes in the same places to match.
            compareUUIDList.add(aibeaconUUID.toUpperCase());
            if (compareUUIDList.contains(proximityUUID)) {
                // Major and minor are big-endian 16-bit values. Example: bytes 0x01 and 0x2C give
                // (1 << 8) | 44 = 300 and a majorHex of 012C, at two hex digits per byte; unitId
                // joins the major and minor hex into one eight-character key.
                int major = (0x0000 | (scanRecord[25] & 0xff)) << 8 | (0x0000 | (scanRecord[26] & 0xff));
                String majorHex = AIUtils.int2twoDigitHex(scanRecord[25] & 0xff) + AIUtils.int2twoDigitHex(scanRecord[26] & 0xff);
                int minor = (0x0000 | (scanRecord[27] & 0xff)) << 8 | (0x0000 | (scanRecord[28] & 0xff));
                String minorHex = AIUtils.int2twoDigitHex(scanRecord[27] & 0xff) + AIUtils.int2twoDigitHex(scanRecord[28] & 0xff);
                String unitId = majorHex + minorHex;

                // measured power (RSSI at 1m)
                int rssi1m = (scanRecord[29] & 0xff) - 256;
                // calculate distance
                final int RssiConstant = 20;
                // Byte 29 is turned into a value from -256 to -1 by subtracting 256 from 0..255,
                // and the log-distance formula gives distance = 10^((rssi1m - rssi) / 20).
                // Example: byte 0xC5 (197) gives rssi1m -59, and with rssi -79 the exponent is 20
                // / 20 = 1, so the distance is 10.
                double distance = Math.pow(10d, ((double) rssi1m - rssi) / RssiConstant);

                // check proximity by distance
                int proximity = 0;
                // Since 10 raised to any power is positive, proximity here is always 1, 2 or 3; 0
                // is left for the out-of-range marking in aiBeaconDetection. Example: rssi1m -59
                // and rssi -55 give 10^-0.2 ≈ 0.63, so proximity is 1, and the distance of 10
                // above gives 3.
                if (distance > 0 && distance < 1.0) {
                    proximity = 1;
                } else if (distance < 2.0) {
                    proximity = 2;
                } else if (distance >= 2.0) {
                    proximity = 3;
                }

                double accuracy = -1;
                // Ring buffer: the counter modulo 100 picks the slot, so sample n overwrites
                // sample n - 100. Accuracy stays -1 until the counter reaches 99 (the 100th
                // sample); from then on each call computes the sample standard deviation, with
                // divisor 99, over the last 100 distances of all matching beacons together, since
                // one buffer is shared.
                deviationDataList[(int) (this.deviationDataCounter % this.deviationDataList.length)] = distance;
                if (this.deviationDataCounter >= this.deviationDataList.length - 1) { // データが満杯になった場合
                    double total = 0;
                    for (int i = 0; i < this.deviationDataList.length; i++) {
                        total += deviationDataList[i];
                    }
                    double average = total / (double) this.deviationDataList.length;

                    double variance = 0;
                    for (int i = 0; i < this.deviationDataList.length; i++) {
                        variance += Math.pow(deviationDataList[i] - average, 2);
                    }
                    // 不偏分散 (unbiased variance)
                    variance = variance / (double) (this.deviationDataList.length - 1);
                    accuracy = Math.sqrt(variance);
                }

                this.deviationDataCounter++;
                // Long.MAX_VALUE modulo 100 is 7, so the counter drops to 7 and the next slot is
                // the same one the unreduced counter would have used.
                if (this.deviationDataCounter == Long.MAX_VALUE) {
                    this.deviationDataCounter = this.deviationDataCounter % this.deviationDataList.length;
                }

                // if detect other proximity, change properties
                // already detect Beacon?
                if (this.managementUnits.contains(unitId)) {
                    // already detect and put insideBeacons
                    for (int i = 0; i < this.insideBeacons.size(); i++) {
                        // For a known beacon, its entry is found by beaconId and replaced with an
                        // updated copy rather than edited in place, so objects handed out earlier
                        // keep their old values.
                        AIContactInfo contactInfo = this.insideBeacons.get(i);

                        // lastProximity keeps the previous nonzero reading: it takes the stored
                        // proximity unless that is 0, in which case the older lastProximity
                        // carries over. aiBeaconDetection compares the two on each tick.
                        if (unitId.equals(contactInfo.beaconId)) {
                            // get stored data
                            int lastProximity = (contactInfo.proximity != 0) ? contactInfo.proximity : contactInfo.lastProximity;

                            // make current timestamp
                            long _enteredTime = contactInfo.enteredTime;
                            long currentTime = AIUtils.getUnixTime();
                            // make stayedTime
                            long stayedTime = 0;
                            // stayedTime stays 0 unless both timestamps are positive; for example,
                            // entered at 1,000 and now 1,045 gives 45.
                            if (currentTime > 0 && _enteredTime > 0) {
                                stayedTime = currentTime - _enteredTime;
                            }

                            AIContactInfo beacon = AIContactInfo.make(contactInfo);
                            beacon.proximity = proximity;
                            beacon.lastProximity = lastProximity;
                            beacon.accuracy = accuracy;
                            beacon.rssi = rssi;
                            beacon.stayedTime = stayedTime;
                            this.insideBeacons.set(i, beacon);

                            break;
                        }
                    }
                } else {

                    // create instance not detected
                    // copies, since the fields of AIContactInfo shadow these names inside the initializer
                    final String _proximityUUID = proximityUUID;
                    final int _major = major;
                    final int _minor = minor;
                    final double _accuracy = accuracy;
                    final String _unitId = unitId;
                    final int _proximity = proximity;
                    final int _rssi = rssi;
                    // enteredTime is taken now, and lastProximity starts at 0, so no
                    // proximity-change report is sent until a later advertisement gives the entry
                    // a nonzero lastProximity.
                    AIContactInfo _beacon = new AIContactInfo() {{
                        this.proximityUUID = _proximityUUID;
                        this.major = _major;
                        this.minor = _minor;
                        this.accuracy = _accuracy;
                        this.unitId = _unitId;
                        this.proximity = _proximity;
                        this.lastProximity = 0;
                        this.rssi = _rssi;
                        this.enteredTime = AIUtils.getUnixTime();
                        this.exitedTime = 0;
                        this.stayedTime = 0;
                        this.beaconId = _unitId;
                    }};

                    // add Beaconlist
                    this.insideBeacons.add(_beacon);
                    // The unit is registered here, before the server replies, so further
                    // advertisements take the update branch instead of sending another enter
                    // report.
                    this.managementUnits.add(unitId);

                    // send API
                    AIBeaconManager manager = this;
                    // The enter reply decides notification. Its boolean is stored on the entry as
                    // isNotificationSendToApp, which later gates exit callbacks and membership of
                    // aiBeacons, and didEnterRegionOfAiBeacon fires when that value or
                    // isNotifyAllContactInformation is true. If the beacon has already exited,
                    // updateInsideBeacon finds no entry and changes nothing; a failed request
                    // never runs this callback.
                    sendContactInfo(_beacon, isNotificationSendToApp -> {
                        manager.updateInsideBeacon(unitId, new HashMap<String, Object>() {{
                            put("isNotificationSendToApp", isNotificationSendToApp);
                        }});

                        // callbacks
                        if (manager.isNotifyAllContactInformation || isNotificationSendToApp) {
                            if (manager.listener != null) {
                                AIUtils.performOnMainThread(() -> {
                                    manager.listener.didEnterRegionOfAiBeacon(_beacon);
                                });
                            }
                        }
                    });
                }
                // Every matching advertisement, new or known, resets the beacon's miss count to 0,
                // which keeps it inside for at least five more timer ticks.
                this.exitCounter.put(unitId, 0);
            }
        }
    }

    /**
     * Detection logic
     */
    private void aiBeaconDetection() {
        // Timer entry point for a normal tick, where a beacon leaves only after enough missed
        // ticks.
        aiBeaconDetection(false);
    }

    /**
     * Detection logic
     */
    private synchronized void aiBeaconDetection(boolean staysOut) {
        // Runs every second, and once with staysOut true when detection stops. Each inside beacon
        // either exits, when its miss count has reached 5 or staysOut is set, or gets its miss
        // count raised, a proximity-change report if needed and a hand-off to
        // AIContactInfoManager. Example: after the last sighting sets the count to 0, ticks one to
        // five raise it to 5, and the sixth tick removes the beacon.
        long currentTime = AIUtils.getUnixTime();

        int count = insideBeacons.size();

        // With no beacons inside nothing happens, not even a didRangeAiBeacons call with an empty
        // list, and aiBeacons keeps whatever was last assigned to it.
        if (count > 0) {
            //補助情報用に新規配列を作成しておく
            aiBeacons = new ArrayList<>();

            for (int i = 0; i < count; i++) {
                AIContactInfo _contactInfo = insideBeacons.get(i);

                String unitId = _contactInfo.beaconId;
                String contactUnitId = _contactInfo.unitId;
                int proximity = _contactInfo.proximity;
                int lastProximity = _contactInfo.lastProximity;
                //遅延
                int missCount = AIUtils.objectToInt(exitCounter.get(unitId), 0);
                // floor(5.0) is 5, the number of missed ticks allowed before a beacon exits.
                int delayCount = (int) Math.floor(5.0);

                // create data
                AIContactInfo contactInfo = AIContactInfo.make(_contactInfo); // shallow copy

                // timestamp
                contactInfo.time = currentTime;

                // condition for deleting from insideBeacon
                if (missCount >= delayCount || staysOut) { // 規定回数カウントしたか、強制的に領域外判定した場合
                    contactInfo.proximity = 0; // when out of range proximity is 0(unknown)

                    // staied time
                    long stayedTime = 0;
                    long enteredTime = contactInfo.enteredTime;
                    if (enteredTime > 0 && currentTime > 0) {
                        stayedTime = currentTime - enteredTime;
                    }
                    contactInfo.exitedTime = currentTime;
                    contactInfo.stayedTime = stayedTime;

                    // The exit report is sent after the entry has left both lists. Unlike the
                    // enter report it carries no callback, so its reply only drives the
                    // push-notification path.
                    insideBeacons.remove(i);
                    managementUnits.remove(unitId);
                    sendContactInfo(contactInfo);

                    // Exit callbacks use the same gate as enter: the per-beacon flag from the
                    // enter reply or the notify-all option.
                    if (isNotifyAllContactInformation || contactInfo.isNotificationSendToApp) {
                        if (listener != null) {
                            AIUtils.performOnMainThread(() -> {
                                listener.didExitRegionOfAiBeacon(contactInfo);
                            });
                        }
                    }

                    //forの要素をズラすための補正
                    i--;
                    count--;
                } else {
                    // Miss counts are keyed by beaconId and are not removed when a beacon exits; a
                    // beacon that comes back starts at 0 again because bleScanResult resets its
                    // count.
                    missCount++;
                    exitCounter.put(unitId, missCount);

                    if (isNotifyAllContactInformation || contactInfo.isNotificationSendToApp) {
                        // notifyBeacons用に容量に余裕を持った使いまわしの配列にaddする.callbackで毎回せっとするとアプリ側で範囲入りの場合、insideBeaconsがemptyになって補助情報出せない
                        aiBeacons.add(contactInfo);
                    }

                    // Both values must be nonzero, so a fresh entry with lastProximity 0 never
                    // sends here. Example: lastProximity 3 and proximity 2 send at once. Neither
                    // value is changed on this tick, so a differing pair is sent on each tick
                    // until the next advertisement refreshes lastProximity.
                    if (lastProximity != 0 && proximity != 0) {
                        if (lastProximity != proximity) {
                            // send API
                            // プロキシミティが変化した場合には即送信
                            AILog.d("unitId = " + contactUnitId + ", " + lastProximity + " -> " + proximity + ", rssi = " + contactInfo.rssi);
                            sendContactInfo(contactInfo);
                        }
                    }

                    // collect contact information
                    if (contactInfo.proximity != 0) {
                        AIContactInfoManager.collectContactInfo(contactInfo);
                    }
                }
            }

            // call callback
            if (listener != null) {
                // 補助情報は常時出力する
                AIUtils.performOnMainThread(() -> listener.didRangeAiBeacons(aiBeacons));
            }
        }
    }

    /**
     * Finds the entry by beaconId and replaces it with a copy carrying the new properties; when
     * the beacon is no longer inside, nothing changes. It is synchronized like the other two
     * methods that edit the list.
     */
    private synchronized void updateInsideBeacon(String beaconId, HashMap<String, Object> properties) {
        for (int i = 0; i < insideBeacons.size(); i++) {
            AIContactInfo contactInfo = insideBeacons.get(i);

            if (beaconId.equals(contactInfo.beaconId)) {
                // create data for replace insideBeacons
                AIContactInfo newContactInfo = AIContactInfo.make(contactInfo); // shallow copy

                // set properties
                newContactInfo.setProperties(properties);

                // replaces
                insideBeacons.set(i, newContactInfo);

                break;
            }
        }
    }

    // ApiRequest

    /**
     * Send AIBeacon contact information to AIBeacon API
     *
     * @param contactInfo AIBeacon contact information
     */
    private static void sendContactInfo(AIContactInfo contactInfo) {
        sendContactInfo(contactInfo, null);
    }

    /**
     * Send AIBeacon contact information to AIBeacon API
     *
     * @param contactInfo AIBeacon contact information
     * @param callback    retrieve "callback" from the return value and send it
     */
    private static void sendContactInfo(AIContactInfo contactInfo, AICallbacks.WithBoolean callback) {
        // Sends one entry to the API. On a successful reply with a body, it first passes the
        // body's "callback" flag (false when absent) to the caller; then, if push is enabled and
        // the listener's shouldContactNotificationInquiry agrees, it requests detail for each
        // placeId and num pair in "messageList". On a failed request nothing happens, and the
        // callback is not called.
        AILog.d("invoke");

        AIBeaconManager aiBeaconManager = AIBeaconManager.sharedInstance();

        AILog.d("contactInfo = " + contactInfo);

        AIAPIRequest.sendContactInfo(contactInfo, (body, error) -> {
            if (body != null && error == null) {
                if (callback != null) {
                    callback.call(AIUtils.objectToBoxedBoolean(body.get("callback"), Boolean.FALSE));
                }

                // push notification
                if (aiBeaconManager.isPushNotificationEnabled) {
                    AILog.d("get push notification detail");

                    // check isGetDetails
                    boolean isGetDetails = (aiBeaconManager.listener != null) && aiBeaconManager.listener.shouldContactNotificationInquiry(contactInfo);
                    // Without a listener no detail is fetched, whatever the push setting.
                    AILog.d("isGetDetails = " + isGetDetails);

                    // get push notification
                    if (isGetDetails) {
                        // get push notification detail

                        int index, count;

                        // (1) messageList
                        List<HashMap<String, Object>> messageList = AIUtils.objectToArrayList(body.get("messageList"), new ArrayList<HashMap<String, Object>>());
                        AILog.d("messageList = " + messageList);

                        // message list exists?
                        count = messageList != null ? messageList.size() : 0;
                        if (count > 0) {
                            for (index = 0; index < count; index++) {
                                // (2) messageListItem
                                HashMap<String, Object> messageListItem = (HashMap<String, Object>) AIUtils.objectToHashMap(messageList.get(index), new HashMap<>());

                                // (3) placeId
                                String placeId = AIUtils.objectToNonNullString(messageListItem.get("placeId"));

                                // (4) numList
                                List<Integer> numList = AIUtils.objectToList(messageListItem.get("num"), new ArrayList<Integer>());
                                // Each item pairs one placeId with a list of numbers. Example:
                                // {placeId: "12", num: [1, 2]} produces the detail requests (12,
                                // 1) and (12, 2).
                                int numListCount = numList == null ? 0 : numList.size();
                                for (int index2 = 0; index2 < numListCount; index2++) {
                                    // (5) num
                                    int num = AIUtils.objectToInt(numList.get(index2), 0);
                                    AILog.d("#" + index + "-" + index2 + ": placeId = " + placeId + ", num = " + num);

                                    // A placeId that is not a number is skipped.
                                    int placeIdInt;
                                    try {
                                        // placeId is parsed again for each num because the API
                                        // takes an int; a non-numeric placeId skips that pair.
                                        placeIdInt = Integer.parseInt(placeId);
                                    } catch (NumberFormatException e) {
                                        AILog.d("NumberFormatException: message = " + e.getMessage());
                                        continue;
                                    }

                                    // get push notification detail
                                    AIAPIRequest.getPushNotificationDetail(placeIdInt, num, (notificationDetailData, error2) -> {
                                        // check error
                                        if (error2 != null) {
                                            AILog.d("error = " + error2);
                                            return;
                                        }

                                        // create data
                                        HashMap<String, Object> data = (HashMap<String, Object>) AIUtils.objectToHashMap(notificationDetailData, new HashMap<>());
                                        AILog.d("notificationDetailData = " + data);

                                        // check data validity
                                        boolean isValid = AIUtils.objectToInt(data.get("result"), 0) == 1;
                                        AILog.d("isValid = " + isValid);
                                        // Only a "result" of exactly 1 marks usable detail;
                                        // anything else, including a missing value read as 0,
                                        // drops it.
                                        if (!isValid) {
                                            AILog.d("notificationDetailData is invalid");
                                            return;
                                        }

                                        // app status
                                        AIBeaconApplication.AppStatus appStatus1 = AIBeaconApplication.getAppStatus();
                                        AILog.d("appStatus = " + appStatus1);
                                        // Any status other than BACKGROUND counts as foreground
                                        // and opens the message window directly. In the background
                                        // a notification bar entry is shown, and tapping it sends
                                        // placeId and num to AINotificationService.
                                        if (appStatus1 != AIBeaconApplication.AppStatus.BACKGROUND) {
                                            // foreground
                                            AILog.d("is foreground");
                                            aiBeaconManager.showNotificationWindow(data);
                                        } else {
                                            // background
                                            AILog.d("is background");

                                            // create options
                                            Bundle options = new Bundle();
                                            // The detail's "title" goes into the "message" slot
                                            // and no "title" key is set, so showNotificationBar
                                            // falls back to the app name for the title.
                                            AIUtils.putToBundle(options, "message", data.get("title"));
                                            AIUtils.putToBundle(options, "placeId", placeId);
                                            AIUtils.putToBundle(options, "num", num);
                                            AIUtils.putToBundle(options, "smallIconId", aiBeaconManager.notificationSmallIconId);

                                            // show notification bar
                                            AIBeaconManager.showNotificationBar(aiBeaconManager.context, options);
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Restart AIBeacon monitoring
     */
    void restartAiBeaconMonitoring() {
        // Resumes only monitoring that was started and not stopped in this process, using the
        // in-memory flag rather than the persisted status.
        AILog.d("invoke");

        if (!isAiBeaconMonitoringStarted) {
            AILog.d("AIBeacon monitoring is not started by user");
            return;
        }

        startAiBeaconMonitoring();
    }

    // push notification

    /**
     * Initialize push notification
     *
     * @param completion error will be set if failed to initialize push notification.
     */
    private void initPushNotification(AICallbacks.WithError completion) {
        // Fetches the FCM token on a new thread and stores it. The completion runs on that thread
        // with an error for a null or empty token, and with null when the token is present or FCM
        // is unavailable. With no context the method returns without starting the thread, so the
        // completion is never called.
        AILog.d("invoke");

        if (context == null) {
            AILog.d("context is null");
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // whether FCM is being used
                boolean isFcmAvailable = AIFCMHelper.isAvailable();
                AILog.d("isFcmAvailable = " + isFcmAvailable);

                // fcm registration token
                Error error = null;
                if (isFcmAvailable) {
                    String fcmRegistrationToken = AIFCMHelper.getRegistrationToken(AIFCMHelper.getSenderId());
                    AILog.d("fcmRegistrationToken = " + fcmRegistrationToken);

                    // check
                    if (fcmRegistrationToken == null) {
                        error = new Error("fcmRegistrationToken is null");
                    } else if (fcmRegistrationToken.isEmpty()) {
                        error = new Error("fcmRegistrationToken is empty");
                    }

                    // store
                    AIUtils.storeFcmRegistrationToken(fcmRegistrationToken);
                }

                // callback
                completion.call(error);
            }
        }).start();
    }

    /**
     * Bit flags read from preferences: 0xFF, all bits set, when the key or the preferences are
     * missing, and 0 before initialization. showNotificationBar tests 0x01 for sound and 0x02 for
     * vibration, so 0 turns both off.
     */
    private int getAIBeaconPushNotificationFlags() {
        // check initialize completed
        if (!isInitialized()) {
            AILog.d("AIBeaconManager is not initialized");
            return 0;
        }

        // get SharedPreferences
        SharedPreferences sharedPref = AIUtils.getSharedPreference(context);

        // get
        int flags = (sharedPref != null ? sharedPref.getInt("AiBeaconPushNotificationFlags" /* AiBeaconPushNotificationFlagsKey */, 0xFF) : 0xFF);
        AILog.d("flags = " + flags);

        return flags;
    }

    /**
     * Flow control before showing notifications
     *
     * @param data Notification data
     * @return true if allowed notification display, false otherwise
     */
    private boolean willReceiveNotification(AINotificationData data) {
        // Combines a gate with a decision. The gate blocks everything only when the
        // monitoring-only option is on and monitoring is off; the decision is the listener's
        // answer when a listener exists and the init default otherwise. Example: option on and
        // monitoring off give false even if the listener returns true.
        AILog.d("invoke");

        AILog.d("isDisplayNotificationOnlyWhenMonitoringStarted = " + isDisplayNotificationOnlyWhenMonitoringStarted);
        AILog.d("isAiBeaconMonitoringStarted = " + isAiBeaconMonitoringStarted);
        boolean allowedPublishLocalNotification = !(isDisplayNotificationOnlyWhenMonitoringStarted && !isAiBeaconMonitoringStarted);
        AILog.d("allowedPublishLocalNotification = " + allowedPublishLocalNotification);

        boolean isDisplayedOnNotificationBar = defaultReturnValueOfWillReceiveNotification && allowedPublishLocalNotification;
        AILog.d("isDisplayedOnNotificationBar = " + isDisplayedOnNotificationBar + " (default)");

        AIBeaconListener listener = this.listener;
        if (listener != null) {
            isDisplayedOnNotificationBar = listener.willReceiveNotification(data) && allowedPublishLocalNotification;
        }

        AILog.d("isDisplayedOnNotificationBar = " + isDisplayedOnNotificationBar);
        return isDisplayedOnNotificationBar;
    }

    /**
     * Display notification bar
     *
     * @param context Context
     * @param options Notification bar options<br>
     *                title: Notification title<br>
     *                message: Notification message<br>
     *                smallIconId: Notification small icon ID<br>
     *                largeIconBitmap: Notification large icon<br>
     *                placeId: Notification place ID<br>
     *                num: Notification number<br>
     */
    static void showNotificationBar(Context context, Bundle options) {
        // Reads the title, message, icons, placeId and num from the bundle, asks
        // willReceiveNotification, then builds a notification whose tap starts
        // AINotificationService with placeId and num. A null bundle acts as an empty one. The
        // method returns quietly when the context or NotificationManager is missing or when notify
        // throws.
        AILog.d("invoke");

        AILog.d("context = " + context);
        if (context == null) {
            AILog.d("context is null");
            return;
        }

        AILog.d("options = " + options);
        if (options == null) {
            options = new Bundle();
        }

        // AIBeaconManager instance
        AIBeaconManager manager = AIBeaconManager.sharedInstance();

        // title (default is null)
        String title = AIUtils.objectToString(options.get("title"));
        AILog.d("title = " + title);
        // message
        String message = AIUtils.objectToNonNullString(options.get("message"));
        AILog.d("message = " + message);
        // smallIconId
        int smallIconId = AIUtils.objectToInt(options.get("smallIconId"), 0);
        AILog.d("smallIconId = " + smallIconId);
        // largeIconBitmap
        Bitmap largeIconBitmap = AIUtils.objectToBitmap(options.get("largeIconBitmap"));
        AILog.d("largeIconBitmap = " + largeIconBitmap);
        // placeId
        String placeId = AIUtils.objectToString(options.get("placeId"));
        AILog.d("placeId = " + placeId);
        // num
        Integer num = AIUtils.objectToBoxedInt(options.get("num"));
        AILog.d("num = " + num);

        // AINotificationData converted from Bundle
        AINotificationData data = new AINotificationData();
        // The listener sees the bundle's message in the title field; the object's other fields are
        // not set here.
        data.title = message;

        // check whether display
        if (!manager.willReceiveNotification(data)) {
            // do not display
            AILog.d("is not displayed on notification bar");
            return;
        }
        // display
        AILog.d("is displayed on notification bar");

        // get push notification flags
        int flags = manager.getAIBeaconPushNotificationFlags();

        // check title
        if (title == null) {
            AILog.d("title is null");

            // set default title
            title = AIUtils.getAppName(context, "AIBeacon");
            AILog.d("title = " + title);
        }

        // generate notification identifier
        int identifier = (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
        // currentTimeMillis modulo Integer.MAX_VALUE fits in a non-negative int. It is both the
        // notification ID and the PendingIntent request code, so notifications posted in different
        // milliseconds do not replace each other and each keeps its own extras, while two posted
        // in the same millisecond share an ID and the later one replaces the earlier.
        AILog.d("identifier = " + identifier);
        String notificationChannelId = "aibeacon_push";
        String notificationChannelName = "\u30d7\u30c3\u30b7\u30e5\u901a\u77e5";
        AILog.d("channelId = " + notificationChannelId);
        AILog.d("channelName = " + notificationChannelName);

        // notification contents pending intent
        Intent notificationIntent = new Intent(context, AINotificationService.class);
        notificationIntent.setAction(AINotificationService.ACTION_SHOW_DETAIL);
        AILog.d("notificationIntent = " + notificationIntent);

        // extra value
        Bundle extras = new Bundle();
        AIUtils.putToBundle(extras, "placeId", placeId);
        AIUtils.putToBundle(extras, "num", num);
        notificationIntent.putExtras(extras);
        AILog.d("extras = " + notificationIntent.getExtras());

        // pending intent
        int pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        // From Android S onward a PendingIntent has to declare its mutability, so FLAG_MUTABLE is
        // added there; older releases get FLAG_UPDATE_CURRENT alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntentFlags |= PendingIntent.FLAG_MUTABLE;
        }
        PendingIntent contentIntent = PendingIntent.getService(context, identifier, notificationIntent, pendingIntentFlags);

        // check file exists
        String _noticeSoundFilePath = "";
        AILog.d("noticeSoundFilePath = " + _noticeSoundFilePath);
        boolean isExists = new File(_noticeSoundFilePath).exists();
        AILog.d("noticeSoundFileExists = " + isExists);

        // notification
        Notification notification = createNotification(context, title, message, smallIconId, largeIconBitmap, contentIntent, notificationChannelId);
        // FLAG_AUTO_CANCEL removes the entry when it is tapped; plain assignment replaces any
        // flags the builder had set.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        // sound
        if ((flags & 0x01) > 0) {
            AILog.d("sound enabled");

            // custom sound file
            if (isExists) {
                notification.sound = Uri.parse("");
            }
            // default sound
            notification.defaults |= Notification.DEFAULT_SOUND;

        } else {
            AILog.d("sound disabled");
        }

        // vibrate
        if ((flags & 0x02) > 0) {
            AILog.d("vibrate enabled");
            // The pattern is in milliseconds: wait 0, vibrate 100, pause 50, vibrate 100.
            notification.vibrate = new long[]{0, 100, 50, 100};
        } else {
            AILog.d("vibrate disabled");
        }

        // get notification manager
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        AILog.d("notificationManager = " + notificationManager);
        // The channel is ensured just before notify, because on Android 8.0 and later a
        // notification posted to a channel that does not exist is not shown.
        if (notificationManager == null) {
            AILog.d("notificationManager is null");
            return;
        }

        // create channel
        AIBeaconManager.createNotificationChannel(notificationManager, notificationChannelId, notificationChannelName);

        // show notification
        AILog.d("notification = " + notification);
        try {
            notificationManager.notify(identifier, notification);
        } catch (Exception e) {
            return;
        }
        AILog.d("notification finished");
    }

    /**
     * Create notification.
     *
     * @param context               Context
     * @param title                 Title.
     * @param message               Message.
     * @param smallIconId           Small icon ID, 0 to unspecified.
     * @param largeIconBitmap       Large icon bitmap, null to unspecified.
     * @param contentIntent         Content intent, null to unspecified.
     * @param notificationChannelId Notification channel ID.
     * @return Notification object.
     */
    static Notification createNotification(Context context, String title, String message, int smallIconId, Bitmap largeIconBitmap, PendingIntent contentIntent, String notificationChannelId) {
        // Uses the Builder constructor without a channel and sets the channel afterwards. The
        // small icon is set only for a positive resource ID, and the large icon and tap intent
        // only when they are non-null.
        AILog.d("invoke");

        AILog.d("context = " + context);
        AILog.d("title = " + title);
        AILog.d("message = " + message);
        AILog.d("smallIconId = " + smallIconId);
        AILog.d("largeIconBitmap = " + largeIconBitmap);
        AILog.d("contentIntent = " + contentIntent);
        AILog.d("channelId = " + notificationChannelId);

        // notification
        Notification.Builder builder = new Notification.Builder(context);
        builder.setTicker(message);
        builder.setContentTitle(title);
        builder.setContentText(message);
        if (smallIconId > 0) {
            builder.setSmallIcon(smallIconId);
        }
        if (largeIconBitmap != null) {
            builder.setLargeIcon(largeIconBitmap);
        }
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        builder.setChannelId(notificationChannelId);

        Notification notification = builder.build();
        AILog.d("notification = " + notification);
        return notification;
    }

    /**
     * Create notification channel to show notification.
     *
     * @param context Context
     * @param id      Channel Id
     * @param name    Channel Name
     */
    static void createNotificationChannel(Context context, String id, String name) {
        createNotificationChannel(context, id, name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    /**
     * Create notification channel to show notification.
     *
     * @param context    Context
     * @param id         Channel Id
     * @param name       Channel Name
     * @param importance Channel Importance configuration
     */
    static void createNotificationChannel(Context context, String id, String name, int importance) {
        // Looks up the NotificationManager and delegates to the overload that takes it; a null
        // context is logged and ignored.
        AILog.d("invoke");

        if (context == null) {
            AILog.d("context is null");
            return;
        }

        // Get NotificationManager instance of Android OS
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        AIBeaconManager.createNotificationChannel(manager, id, name, importance);
    }

    /**
     * Create notification channel to show notification.<br>
     * <strong>This only supports Android 8.0 (API Level 26) or above.</strong>
     *
     * @param manager Instance of NotificationManager.
     * @param id      Channel Id.
     * @param name    Channel Name.
     */
    static void createNotificationChannel(NotificationManager manager, String id, String name) {
        createNotificationChannel(manager, id, name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    /**
     * Create notification channel to show notification.<br>
     * <strong>This only supports Android 8.0 (API Level 26) or above.</strong>
     *
     * @param manager    Instance of NotificationManager.
     * @param id         Channel Id.
     * @param name       Channel Name.
     * @param importance Channel Importance configuration.
     */
    static void createNotificationChannel(NotificationManager manager, String id, String name, int importance) {
        // Creates the channel only when none exists with this ID. An existing channel keeps its
        // name and importance, so different values passed here have no effect once it exists.
        AILog.d("invoke");

        AILog.d("notificationManager = " + manager);
        if (manager == null) {
            AILog.d("notificationManager is null");
            return;
        }

        AILog.d("channelId = " + id);
        AILog.d("name = " + name);
        AILog.d("importance = " + importance);

        // Create NotificationChannel instance.
        AILog.d("create notification channel");

        // Check NotificationChannel exists. This implementation checks only the ID.
        if (null == manager.getNotificationChannel(id)) {
            NotificationChannel channel = new NotificationChannel(id, name, importance);
            manager.createNotificationChannel(channel);

            AILog.d("notification channel '" + id + "' created");
        } else {
            AILog.d("notification channel '" + id + "' has already been created");
        }
    }

    /**
     * Fetches detail for one placeId and num pair and shows it. A non-numeric placeId ends the
     * method, an API error ends it silently, and a successful body goes to showNotificationWindow,
     * which checks "result" itself.
     */
    void getNotificationDetail(String placeId, int num) {
        AILog.d("invoke");

        AILog.d("placeId = " + placeId + ", num = " + num);

        // convert placeId
        int placeIdInt;
        try {
            placeIdInt = Integer.parseInt(placeId);
        } catch (NumberFormatException e) {
            AILog.d("NumberFormatException: message = " + e.getMessage());
            return;
        }
        AILog.d("placeIdInt = " + placeIdInt);

        // get push notification detail
        AIBeaconManager manager = this;
        AIAPIRequest.getPushNotificationDetail(placeIdInt, num, (body, error) -> {
            if (error == null) {
                HashMap<String, Object> data = (HashMap<String, Object>) AIUtils.objectToHashMap(body, new HashMap<>());
                manager.showNotificationWindow(data);
            }
        });
    }

    /**
     * Validates the detail (result 1, and a non-empty minSdkVer no newer than this SDK's version),
     * decides whether the message window may appear, and then either opens the configured activity
     * first when the app is in the background or shows the window directly.
     */
    private void showNotificationWindow(HashMap<String, Object> notificationDetailData) {
        AILog.d("invoke");

        if (notificationDetailData == null) {
            AILog.d("error: notificationDetailData is null");
            return;
        }

        // check data validity
        int result = AIUtils.objectToInt(notificationDetailData.get("result"), 0);
        AILog.d("result = " + result);
        if (result != 1) {
            AILog.d("could not get data");

            if (isDebugEnabled) {
                AILog.e("[DEBUG] Could not get push notification contents.", -1);
            }

            return;
        }

        // check minSdkVer
        String minSdkVer = AIUtils.objectToNonNullString(notificationDetailData.get("minSdkVer"));
        AILog.d("minSdkVer = " + minSdkVer);
        if (AIUtils.isEmpty(minSdkVer)) {
            AILog.d("error: minSdkVer is empty");
            return;
        }
        String currentVer = "1.10.4";
        // A negative result from compareVersion(current, required) is taken to mean this SDK is
        // too old for the content, which is then dropped.
        if (AIUtils.compareVersion(currentVer, minSdkVer) < 0) {
            AILog.d("SDK version is old (current version is " + currentVer + ", required version is " + minSdkVer + ")");

            if (isDebugEnabled) {
                AILog.w("[DEBUG] Push notification contents can not be processed because the SDK version is old. (required: " + minSdkVer + ", current: " + currentVer + ")", -1);
            }

            return;
        }
        AILog.d("is supported");

        if (context == null) {
            AILog.d("error: context is null");
            return;
        }

        // create data
        Bundle data = new Bundle();
        AIUtils.putToBundle(data, "title", notificationDetailData.get("title"));
        AIUtils.putToBundle(data, "message", notificationDetailData.get("message"));
        AIUtils.putToBundle(data, "type", notificationDetailData.get("type"));
        AIUtils.putToBundle(data, "url", notificationDetailData.get("url"));
        AILog.d("data = " + data);

        // create intent
        Intent intent = AINotificationWindow.createIntent(context, data);

        // flow control
        // isDisplayNotificationOnlyWhenMonitoringStarted
        AILog.d("isDisplayNotificationOnlyWhenMonitoringStarted = " + isDisplayNotificationOnlyWhenMonitoringStarted);
        AILog.d("isAiBeaconMonitoringStarted = " + isAiBeaconMonitoringStarted);
        // Uses the same gate as willReceiveNotification, with the message-window default and the
        // listener's willShowNotificationMessage in place of the notification ones.
        boolean allowedShowMessage = !(isDisplayNotificationOnlyWhenMonitoringStarted && !isAiBeaconMonitoringStarted);
        AILog.d("allowedShowMessage = " + allowedShowMessage);
        boolean isShowMessage = defaultReturnValueOfWillShowNotificationMessage && allowedShowMessage;
        AILog.d("isShowMessage = " + isShowMessage + " (default)");
        if (listener != null) {
            AINotificationData _data = new AINotificationData();
            _data.title = AIUtils.objectToString(data.get("title"));
            _data.message = AIUtils.objectToString(data.get("message"));
            // A malformed URL is ignored, so the listener gets the data without a url; an empty
            // one is only logged.
            try {
                String url = AIUtils.objectToNonNullString(data.get("url"));
                if (!url.isEmpty()) {
                    _data.url = new URL(url);
                } else {
                    AILog.d("url is empty");
                }
            } catch (MalformedURLException e) {
            }

            isShowMessage = listener.willShowNotificationMessage(_data) && allowedShowMessage;
        }
        AILog.d("isShowMessage = " + isShowMessage);

        // check notification open activity name
        if (!AIUtils.isEmpty(notificationOpenActivityName)) {
            // open specified activity if possible.
            AILog.d("open " + notificationOpenActivityName);

            // check application is running
            AIBeaconApplication.AppStatus appStatus = AIBeaconApplication.getAppStatus();
            AILog.d("appStatus = " + appStatus);
            // Only in the background is the configured activity launched first; in the foreground
            // the method falls through to the plain window launch below.
            if (appStatus == AIBeaconApplication.AppStatus.BACKGROUND) {
                // create class instance
                Class<?> activityClass;
                try {
                    activityClass = Class.forName(notificationOpenActivityName);
                } catch (ClassNotFoundException e) {
                    return;
                }

                // check activityClass
                if (activityClass == null) {
                    AILog.d("error: activityClass is null");
                    return;
                }

                // open activity
                Intent activityIntent = new Intent(context, activityClass);
                // NEW_TASK is required because the start may come from a non-Activity context;
                // CLEAR_TOP brings an existing instance of the activity to the front by finishing
                // the activities above it.
                activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(activityIntent);

                if (isShowMessage) {
                    AILog.d("show notification message");
                    AILog.d("delayed");
                    AIBeaconManager manager = this;
                    // new Handler() binds to the calling thread's Looper, so this path needs a
                    // thread that has one. The 100 ms delay starts the window after the activity
                    // launch, so the window opens above it.
                    Handler handler = new Handler();
                    handler.postDelayed(() -> {
                        AILog.d("start AINotificationWindow activity");
                        manager.context.startActivity(intent);
                    }, 100);
                } else {
                    AILog.d("not show notification message");
                }

                return;
            }
            AILog.d("is foreground");
        } else {
            AILog.d("notificationOpenActivityName is empty");

            if (isDebugEnabled) {
                AILog.w("[DEBUG] AIBeaconManager.notificationOpenActivityName is not set.", -1);
            }
        }

        // start activity
        if (isShowMessage) {
            AILog.d("show notification message");
            context.startActivity(intent);
        } else {
            AILog.d("not show notification message");
        }
    }

    // AIBeaconManager info

    /**
     * get AIBeacon monitoring status
     *
     * @return AIBeacon monitoring status
     */
    String getAiBeaconMonitoringStatus() {
        // Reads the persisted status string, so it survives process restarts; the result is
        // Stopped when the context or preferences are missing or nothing has been saved.
        AILog.d("invoke");

        String status = AIBeaconMonitoringStatus.Stopped;

        if (context == null) {
            AILog.d("context is null");
        } else {
            SharedPreferences sharedPref = AIUtils.getSharedPreference(context);
            status = (sharedPref != null) ? sharedPref.getString("AiBeaconMonitoringStatus" /* AiBeaconMonitoringStatusKey */, status) : status;
        }

        AILog.d("status = " + status);

        return status;
    }

    /**
     * update AIBeacon monitoring status
     *
     * @param status AIBeacon monitoring status
     */
    void updateAiBeaconMonitoringStatus(String status) {
        // Writes synchronously with commit; without a context the status is not recorded at all.
        AILog.d("invoke");
        AILog.d("status = " + status);

        if (context == null) {
            AILog.d("context is null");
            return;
        }

        SharedPreferences sharedPref = AIUtils.getSharedPreference(context);
        if (sharedPref != null) {
            sharedPref.edit().putString("AiBeaconMonitoringStatus" /* AiBeaconMonitoringStatusKey */, status).commit();
        }
    }

    // as AIBeaconManagerInfo

    public String moduleName() {
        return "AIBeaconSDK";
    }

    public String sdkVersion() {
        return "1.10.4";
    }

    public String appId() {
        return appId;
    }

    public String apiKey() {
        return apiKey;
    }

    // as AIBeaconManager

    /**
     * Returns a reference to the singleton object referred to by AIBeaconManager.
     *
     * @return A reference to the singleton object referred to by AIBeaconManager.
     */
    @PublicAPI(since = "1.0.0")
    public static AIBeaconManager sharedInstance() {
        // Reconciles two holders, the static field and
        // AIBeaconApplication.aiBeaconManagerInstance. The first call publishes the static
        // instance there; later calls adopt whatever that holder has, and if the manager was
        // initialized but its context is gone, restore rebuilds it from preferences before it is
        // returned.
        AIBeaconManager aiBeaconManagerInstance = AIBeaconApplication.aiBeaconManagerInstance;

        if (aiBeaconManagerInstance == null) {
            AIBeaconApplication.aiBeaconManagerInstance = instance;
        } else {
            instance = aiBeaconManagerInstance;

            if (isInitialized() && instance.context == null) {
                AIBeaconManager.restore(AIBeaconApplication.applicationContext);
            }
        }

        return instance;
    }

    /**
     * Listener settings
     *
     * @param listener A listener for notifying the processing of the SDK
     */
    @PublicAPI(since = "1.0.0")
    public void setListener(AIBeaconListener listener) {
        this.listener = listener;
    }

    /**
     * Execute RegisterService API Request and register your device information in AIBeacon server.
     * <p>
     * This should not be called by the user when automatic service registration is enabled.
     */
    @PublicAPI(since = "1.0.0")
    public void registerService() {
        // A direct call while auto registration is on only draws a debug warning, and the request
        // still goes ahead. The stored FCM token is used only when push is enabled both in AIUtils
        // and on this manager; otherwise an empty string is sent.
        AILog.d("invoke");

        // call another method
        String callerMetaInfo = AIUtils.getCallerMetaInfo();
        AILog.d("called from " + callerMetaInfo);
        if (this.isAutoServiceRegistrationEnabled) {
            if (!callerMetaInfo.startsWith(TAG + "#transferRegisterService:")) {
                AILog.d("should not be called by user when automatic service registration is enabled");

                if (this.isDebugEnabled) {
                    AILog.w("[DEBUG] This method should not be called by user when automatic service registration is enabled.", -1);
                }
            }
        }

        boolean _isPushNotificationEnabled = AIUtils.getPushNotificationEnabled();
        AILog.d("isPushNotificationEnabled = " + _isPushNotificationEnabled);
        if (_isPushNotificationEnabled && this.isPushNotificationEnabled) {
            registerService(AIUtils.getStoredFcmRegistrationToken());
        } else {
            AILog.d("push notification is disabled");
            registerService("");
        }
    }

    /**
     * Execute RegisterService API Request and register your device information in AIBeacon server.
     *
     * @param registrationToken FCM registration token.
     */
    @PublicAPI(since = "1.4.0")
    public void registerService(String registrationToken) {
        // Decides whether to send in four steps: a one-day throttle, a forced first request per
        // process, a cancel when nothing has changed, and an in-flight guard. checkActiveUser runs
        // first on every call that has a context.
        AILog.d("invoke");

        AILog.d("registrationToken = " + registrationToken);

        if (this.isDebugEnabled) {
            AILog.i("[DEBUG] Registration Token: " + registrationToken, -1);
        }

        if (context == null) {
            AILog.d("error: context is null");

            if (this.isDebugEnabled) {
                AILog.e("[DEBUG] Device registration failure. (Unexpected error)", -1);
            }

            return;
        }

        // active user check
        checkActiveUser();

        // get saved old data
        SharedPreferences sharedPref = AIUtils.getSharedPreference(context);
        int oldOsVersion = sharedPref != null ? sharedPref.getInt("OldOsVersion" /* OldOsVersionKey */, 0) : 0;
        AILog.d("oldOsVersion = " + oldOsVersion);
        String oldSdkVersion = sharedPref != null ? sharedPref.getString("OldSdkVersion" /* OldSdkVersionKey */, "") : "";
        AILog.d("oldSdkVersion = " + oldSdkVersion);
        String oldRegistrationToken = sharedPref != null ? sharedPref.getString("OldRegistrationToken" /* OldRegistrationTokenKey */, "") : "";
        AILog.d("oldRegistrationToken = " + oldRegistrationToken);

        // check update condition!
        long lastRequestTime = sharedPref != null ? sharedPref.getLong("RegisterServiceApiLastRequestTime", -1) : -1;
        AILog.d("lastRequestTime = " + lastRequestTime);
        boolean isInitializedLastRequestTime = lastRequestTime >= 0;
        AILog.d("isInitializedLastRequestTime = " + isInitializedLastRequestTime);
        // current time
        long nowTime = AIUtils.getUnixTime();
        AILog.d("requestTime = " + nowTime);

        // judge
        boolean isUpdate;
        // Example in seconds: a last success at 1,000,000 allows the next send at 1,086,400, so a
        // call at 1,050,000 waits 36,400 and a call at 1,090,000 sends; a stored time later than
        // now sends at once. A missing key, read as -1, never sends, which is why init seeds it
        // with 0.
        if (isInitializedLastRequestTime) {
            if (nowTime >= lastRequestTime) {
                // check next request time (one day later)
                long nextRequestTime = lastRequestTime + 86400L;
                AILog.d("nextRequestTime = " + nextRequestTime);
                if (nowTime < nextRequestTime) {
                    // because it is still before the next request time
                    long waitTime = nextRequestTime - nowTime;
                    AILog.d("wait for next time (" + waitTime + ")");
                    isUpdate = false;
                } else {
                    isUpdate = true;
                }
            } else {
                // update future
                AILog.d("lastUpdatedTime is future time");
                isUpdate = true;
            }
        } else {
            // it may not be an error in case unsaved in SharedPreferences
            isUpdate = false;
            AILog.e("lastRequestTime is not initialized (maybe not saved in SharedPreferences)");
        }

        // check first request
        if (isInitializedLastRequestTime && !isUpdate && !this.isFirstRequestedRegisterServiceApi) {
            AILog.d("RegisterService API first request is not yet");
            isUpdate = true;
        }

        // check data change
        if (isUpdate && oldOsVersion != 0 && oldOsVersion == Build.VERSION.SDK_INT && !oldSdkVersion.isEmpty() && oldSdkVersion.equals("1.10.4") && !oldRegistrationToken.isEmpty() && oldRegistrationToken.equals(registrationToken)) {
            AILog.d("no data change");
            isUpdate = false;
        }

        AILog.d("isUpdate = " + isUpdate);

        // no update
        if (!isUpdate) {
            // No request is required. Callback did not execute.
            AILog.d("no update");
            return;
        }

        // check execution
        if (!this.isRequestingRegisterServiceApi) {
            // While one request is pending, further calls only log; nothing queues them.
            this.isRequestingRegisterServiceApi = true;
            AILog.d("starting RegisterService API request ...");

            AILog.d("update");

            // API Request
            AIBeaconManager manager = this;
            AIAPIRequest.registerService(registrationToken, error -> {
                if (manager.isDebugEnabled) {
                    String aaid = sharedPref != null ? sharedPref.getString("mA6SZVdQtyg95hy8", "") : "";
                    AILog.i("[DEBUG] AAID: " + aaid, -1);
                }

                if (error == null) {
                    // success

                    // save the effective data at the time of request
                    if (sharedPref != null) {
                        // OS version, SDK version, token and the time taken before the request are
                        // saved only on success. startAiBeaconMonitoring compares this
                        // OldSdkVersion to decide whether to force a UUID refresh.
                        sharedPref.edit().putInt("OldOsVersion" /* OldOsVersionKey */, Build.VERSION.SDK_INT).putString("OldSdkVersion" /* OldSdkVersionKey */, "1.10.4").putString("OldRegistrationToken" /* OldRegistrationTokenKey */, registrationToken).putLong("RegisterServiceApiLastRequestTime", nowTime).commit();
                    }

                    // callbacks
                    if (manager.listener != null) {
                        AIUtils.performOnMainThread(() -> manager.listener.registerServiceSucceeded());
                    }

                    if (manager.isDebugEnabled) {
                        AILog.i("[DEBUG] Device registration completed.", -1);
                    }
                } else {
                    // error
                    String errorMessage = error.getLocalizedMessage();

                    // callbacks
                    if (manager.listener != null) {
                        AIUtils.performOnMainThread(() -> manager.listener.registerServiceFailed(errorMessage));
                    }

                    if (manager.isDebugEnabled) {
                        AILog.e("[DEBUG] Device registration failed. (" + errorMessage + ")", -1);
                    }
                }

                // register service request finished
                manager.isRequestingRegisterServiceApi = false;
                // Set after either outcome, so a failed first request also ends the per-process
                // forcing.
                manager.isFirstRequestedRegisterServiceApi = true;
            });
        } else {
            AILog.d("already requesting RegisterService API");
        }
    }

    /**
     * Set whether push notifications are enabled
     *
     * @param enabled push notifications enable
     */
    @PublicAPI(since = "1.4.0")
    public void setPushNotificationEnabled(boolean enabled) {
        // Changes only the in-memory value; init persisted the option, so restore brings back the
        // init-time setting rather than this one. Only a change from false to true fetches a token
        // and, when auto registration is on and the fetch succeeded, registers again.
        AILog.d("invoke");

        AILog.d("enabled = " + enabled);

        // FCM Token
        boolean isChangedToEnable = !this.isPushNotificationEnabled && enabled;
        AILog.d("isChangedToEnable = " + isChangedToEnable);

        // store enabled
        this.isPushNotificationEnabled = enabled;

        // changed disabled to enabled
        if (isChangedToEnable) {
            // initialize push notification
            AIBeaconManager manager = this;
            initPushNotification(error -> {
                // callback
                if (error == null && manager.isAutoServiceRegistrationEnabled) {
                    AILog.d("auto service registration is enabled");
                    manager.transferRegisterService();
                }
            });
        }
    }

    /**
     * Set the small icon ID to display on the notification bar
     *
     * @param iconId Small icon ID
     */
    @PublicAPI(since = "1.0.0")
    public void setNotificationSmallIconId(int iconId) {
        // The field changes even without a context, but only with a context does the value reach
        // preferences, which is where restore reads it.
        AILog.d("invoke");

        AILog.d("smallIconId = " + iconId);

        // store
        this.notificationSmallIconId = iconId;

        if (context == null) {
            AILog.d("error: context is null");
            return;
        }

        AILog.d("saving AIBeaconManager info");
        SharedPreferences sharedPref = AIUtils.getSharedPreference(context);
        if (sharedPref != null) {
            sharedPref.edit().putInt("AIBeaconManager.info.notificationSmallIconId", iconId).commit();
        }
    }

    /**
     * Launch Activity name that you want to open when tapping the notification
     * Set the app's "Activity Name" that you want to open
     * If this is not set, it will not open even if you tap the notification
     *
     * @param activityName Activity Name
     */
    @PublicAPI(since = "1.0.0")
    public void setNotificationOpenActivityName(String activityName) {
        // showNotificationWindow later loads this through Class.forName, so it must be a fully
        // qualified class name; it is persisted like the icon ID so restore can reload it.
        AILog.d("invoke");

        AILog.d("activityName = " + activityName);

        // store
        this.notificationOpenActivityName = activityName;

        if (context == null) {
            AILog.d("error: context is null");
            return;
        }

        AILog.d("save AIBeaconManager info");
        SharedPreferences sharedPref = AIUtils.getSharedPreference(context);
        if (sharedPref != null) {
            sharedPref.edit().putString("AIBeaconManager.info.notificationOpenActivityName", activityName).commit();
        }
    }

    /**
     * Sets the time when information such as local notifications and PUSH notifications does not occur
     *
     * @param timeInterval Stop duration (seconds)
     */
    @PublicAPI(since = "1.2.2")
    public void stopGlobalNotification(long timeInterval) {
        // Fire-and-forget: the server call's result is only logged and nothing is stored locally.
        AILog.d("timeInterval = " + timeInterval);

        AIAPIRequest.stopGlobalNotification(timeInterval, error -> {
            if (error == null) {
                // success
                AILog.d("success");
            } else {
                // error
                AILog.d("error: " + error.getLocalizedMessage());
            }
        });
    }

    /**
     * Clears the time when notifications such as local notifications or PUSH notifications do not occur
     */
    @PublicAPI(since = "1.2.2")
    public void restartGlobalNotification() {
        // Fire-and-forget like stopGlobalNotification; the result is only logged.
        AILog.d("invoke");

        // call server api
        AIAPIRequest.restartGlobalNotification(error -> {
            if (error == null) {
                // success
                AILog.d("success");
            } else {
                // error
                AILog.d("error: " + error.getLocalizedMessage());
            }
        });
    }

    /**
     * Starts AIBeacon monitoring
     *
     * <pre>
     *  startAiBeaconMonitoring performs the following operations:
     *
     *   1. sets monitoring status to AIBeaconMonitoringStatus::Starting status.
     *   2. requests the required permissions and updates the AIBeacon service UUID if needed.
     *   3. prepares BLE scanning and sets monitoring status to AIBeaconMonitoringStatus::Started status.
     * </pre>
     */
    @PublicAPI(since = "1.1.0")
    public void startAiBeaconMonitoring() {
        // The status read here is the one before Starting overwrites it, and it decides whether
        // missing permissions abort the start. isAiBeaconMonitoringStarted is set before the
        // permission check, and only stopAiBeaconMonitoring clears it.
        AILog.d("invoke");

        // check savedAiBeaconMonitoringStatus
        String currentAiBeaconMonitoringStatus = getAiBeaconMonitoringStatus();
        AILog.d("currentAiBeaconMonitoringStatus = " + currentAiBeaconMonitoringStatus);

        // set monitoring status
        updateAiBeaconMonitoringStatus(AIBeaconMonitoringStatus.Starting);

        if (context == null) {
            AILog.d("error: context is null");
            updateAiBeaconMonitoringStatus(AIBeaconMonitoringStatus.Stopped);
            return;
        }

        // update isAiBeaconMonitoringStarted
        isAiBeaconMonitoringStarted = true;

        try {// check granted
            boolean isGranted = AIBeaconRequiredPermissions.requestPermission(getRequestPermissionsTargetActivityContext(), aiBeaconScanOperationType);
            AILog.d("isGranted = " + isGranted);
            if (!isGranted) {
                // whether monitoring has already started
                boolean alreadyMonitoringStarted = currentAiBeaconMonitoringStatus.equals(AIBeaconMonitoringStatus.Started);
                if (!alreadyMonitoringStarted) {
                    // This is normal when requesting permission

                    String permissionsDescription = Arrays.toString(AIBeaconRequiredPermissions.get(aiBeaconScanOperationType));
                    AILog.d("need following permissions: " + permissionsDescription);

                    if (this.isDebugEnabled) {
                        AILog.w("[DEBUG] Missing permissions: " + permissionsDescription + ".", -1);
                    }

                    // set monitoring status
                    updateAiBeaconMonitoringStatus(AIBeaconMonitoringStatus.Stopped);
                    return;
                }
            }

            SharedPreferences sharedPref = AIUtils.getSharedPreference(context);

            // check update condition!
            long lastRequestTime = sharedPref != null ? sharedPref.getLong("AiBeaconServiceUuidLastUpdatedTime", 0) : 0;
            AILog.d("lastUpdatedTime = " + lastRequestTime);
            // current time
            long nowTime = AIUtils.getUnixTime();
            AILog.d("requestTime = " + nowTime);


            // if the SDK version has been updated, request without checking the next request time
            String oldSdkVersion = sharedPref != null ? sharedPref.getString("OldSdkVersion" /* OldSdkVersionKey */, "") : "";
            AILog.d("oldSdkVersion = " + oldSdkVersion);
            AILog.d("sdkVersion = 1.10.4");
            // OldSdkVersion is written only by a successful RegisterService, so until one succeeds
            // with this SDK version every call refreshes the UUID.
            if (!oldSdkVersion.equals("1.10.4")) {
                AILog.d("forced request because SDK version updated");
            } else {

                // Example: a last update at 5,000 allows the next refresh at 8,600, so at 6,000
                // the cached UUID is used, scanning starts at once and a wait of 2,600 is logged.
                // A missing key reads as 0 and forces a refresh.
                if (nowTime >= lastRequestTime) {
                    // check next request time (one hour later)
                    long nextRequestTime = lastRequestTime + 3600L;
                    AILog.d("nextRequestTime = " + nextRequestTime);
                    if (nowTime < nextRequestTime) {
                        // because it is still before the next request time
                        long waitTime = nextRequestTime - nowTime;
                        AILog.d("wait for next time (" + waitTime + ")");
                        prepareUseAiBeacon();
                        // contact information send task (reset counter)
                        AIContactInfoManager.sharedInstance().startCollectionOfContactInfo();
                        // location manager
                        AILocationManager.sharedInstance().startCollectingLocationInformation(false);
                        // location logic (restart)
                        AILocationManager.sharedInstance().restartAibeaconMonitoringAtUpdateLocation();
                        return;
                    }
                } else {
                    // update future
                    AILog.d("lastUpdatedTime is future time");
                }
            }

            // check execution
            if (this.isRequestingGetInfoApi) {
                AILog.d("already requesting GetInfo API");
                return;
            }
            // A second call while the request is pending returned above with the status left at
            // Starting; the pending reply decides the final status.
            this.isRequestingGetInfoApi = true;
            AILog.d("starting GetInfo API request ...");

            // AIBeacon manager
            final AIBeaconManager manager = this;

            // API Request
            AIAPIRequest.getAIBeaconServiceUUID(uuid -> {
                try {

                    // Cleared first so a later call can request again whichever way this reply
                    // ends; the catch below clears it as well.
                    this.isRequestingGetInfoApi = false;
                    // check uuid
                    if (uuid == null || uuid.isEmpty()) {
                        // error
                        AILog.d("startAiBeaconMonitoring: AIBeacon Service UUID is invalid");
                        manager.updateAiBeaconMonitoringStatus(AIBeaconMonitoringStatus.Stopped);
                        return;
                    }

                    // store update time
                    if (sharedPref != null) {
                        // The refresh time is stamped only for a valid UUID, so after an invalid
                        // reply the next call can try again at once.
                        sharedPref.edit().putLong("AiBeaconServiceUuidLastUpdatedTime", AIUtils.getUnixTime()).commit();
                    }

                    // update uuid
                    updateAIBeaconUUID(uuid);
                    AILog.d("startAiBeaconMonitoring: AIBeacon Service UUID is updated");

                    manager.prepareUseAiBeacon();
                    // contact information send task (reset counter)
                    AIContactInfoManager.sharedInstance().startCollectionOfContactInfo();
                    // location manager
                    AILocationManager.sharedInstance().startCollectingLocationInformation();
                    // location logic (restart)
                    AILocationManager.sharedInstance().restartAibeaconMonitoringAtUpdateLocation();
                } catch (Exception e) {
                    AILog.d("Exception: " + e.getClass().getName());
                    AILog.d("Exception: message = " + e.getMessage());
                    this.isRequestingGetInfoApi = false;
                }
            });

        } catch (Exception e) {
            AILog.d("Exception: " + e.getClass().getName());
            AILog.d("Exception: message = " + e.getMessage());
            this.isRequestingGetInfoApi = false;
        }
    }

    /**
     * Stop AIBeacon Monitoring
     */
    @PublicAPI(since = "1.10.1")
    public void stopAiBeaconMonitoring() {
        AILog.d("invoke");
        stopAiBeaconMonitoring(true);
    }

    /**
     * With isManually false, as in internal stops, the persisted status is left alone, so a later
     * restore still sees Started and resumes monitoring; the public stop writes Stopping and then
     * Stopped.
     */
    void stopAiBeaconMonitoring(boolean isManually) {
        AILog.d("invoke");

        AILog.d("isManually = " + isManually);

        // set monitoring status
        if (isManually) {
            updateAiBeaconMonitoringStatus(AIBeaconMonitoringStatus.Stopping);
        }

        isAiBeaconMonitoringStarted = false;

        // stop detection cycle
        stopCycleAiBeaconDetection();

        // set monitoring status
        if (isManually) {
            updateAiBeaconMonitoringStatus(AIBeaconMonitoringStatus.Stopped);
        }
    }

    /**
     * Judge whether "permissions" and "grantResults" grant what the SDK's scan operation type needs
     * ("requestCode" is only logged).
     *
     * @param requestCode  provided from 'android.support.v4.app.ActivityCompat.OnRequestPermissionsResultCallback'.
     * @param permissions  provided from 'android.support.v4.app.ActivityCompat.OnRequestPermissionsResultCallback'.
     * @param grantResults provided from 'android.support.v4.app.ActivityCompat.OnRequestPermissionsResultCallback'.
     * @return True if the required permissions are all granted; false otherwise.
     */
    @PublicAPI(since = "1.3.0")
    public static boolean checkPermissionsGranted(int requestCode, String permissions[], int[] grantResults) {
        // Both arrays must be non-empty and the same length. When
        // AIBeaconRequiredPermissions.contains accepts the list for the current operation type,
        // its conclusion over the grant results is the answer; any other list gives false.
        AILog.d("requestCode = " + requestCode);
        AILog.d("permissions = " + Arrays.toString(permissions));
        AILog.d("grantResults = " + Arrays.toString(grantResults));

        if (permissions.length == 0) {
            AILog.d("'permissions' is empty");
            return false;
        } else if (permissions.length != grantResults.length) {
            AILog.d("length of 'permissions' and 'grantResults' not match");
            return false;
        }

        // The shared instance (restored when needed) gives the scan operation type whose
        // permissions are judged.
        int operationType = AIBeaconManager.sharedInstance().aiBeaconScanOperationType;

        // judge
        if (AIBeaconRequiredPermissions.contains(operationType, permissions)) {
            boolean conclusion = AIBeaconRequiredPermissions.conclusion(operationType, permissions, grantResults);
            AILog.d("conclusion = " + conclusion);
            return conclusion;
        }
        AILog.d("permissions not match");
        return false;
    }

    /**
     * Counts the aiBeacons list from the latest tick, not insideBeacons, so it includes only
     * beacons allowed to notify.
     */
    @PublicAPI(since = "1.4.0")
    public int numberOfAiBeacons() {
        return this.aiBeacons.size();
    }

    /**
     * Copies the latest tick's list into a new array; the elements are the same AIContactInfo
     * objects the list holds.
     */
    @PublicAPI(since = "1.4.0")
    public AIContactInfo[] aiBeacons() {
        AIContactInfo[] array = new AIContactInfo[this.aiBeacons.size()];
        for (int i = 0; i < this.aiBeacons.size(); i++) {
            array[i] = this.aiBeacons.get(i);
        }
        return array;
    }

    /**
     * Set custom parameter.
     *
     * @param key   Parameter key.
     * @param value Parameter value.
     */
    @PublicAPI(since = "1.3.0")
    public void setCustomParameter(String key, Object value) {
        // Wraps one pair in a map and goes through setCustomParameters, which also sends the
        // request.
        AILog.d("invoke");

        AILog.d("key = " + key + ", value = " + value);

        setCustomParameters(new HashMap<String, Object>() {{
            put(key, value);
        }});
    }

    /**
     * Merges the entries into customParameters, overwriting equal keys and never removing old
     * ones, then sends; params must not be null because its entry set is iterated. The send result
     * is only logged.
     */
    @PublicAPI(since = "1.3.0")
    public void setCustomParameters(Map<String, Object> params) {
        AILog.d("invoke");

        AILog.d("params = " + params);

        // set
        for (Map.Entry<String, Object> currentParameter : params.entrySet()) {
            String _key = currentParameter.getKey();
            Object _value = currentParameter.getValue();
            AILog.d("set param: " + _key + " = " + _value);
            customParameters.put(_key, _value);
        }

        // send params
        AIAPIRequest.sendCustomParameters((error) -> {
            if (error == null) {
                // success
                AILog.d("success");
            } else {
                // error
                AILog.d("error: " + error.getLocalizedMessage());
            }
        });
    }

    /**
     * Reads the same key as getAndroidUUID, but it is private and does not log the value.
     */
    @Availability(since = "1.6.3")
    private String getAndroidUuid() {
        AILog.d("invoke");

        // AndroidUUID
        SharedPreferences sharedPref = AIUtils.getSharedPreference(context);
        String uuid = sharedPref != null ? sharedPref.getString("AndroidUUID" /* AndroidUUIDKey */, "") : "";

        return uuid;
    }

    /**
     * Get debug setting
     *
     * @return Debug setting
     */
    @PublicAPI(since = "1.7.0")
    public boolean isDebugEnabled() {
        return isDebugEnabled;
    }

    /**
     * Set debug setting <br>
     * At startup, set the debugging settings if you want the initialization options.
     *
     * @param enabled Debug setting
     */
    @PublicAPI(since = "1.7.0")
    public void setDebugEnabled(boolean enabled) {
        // In memory only. The debug option from init or restore overwrites this value whenever
        // init applies its settings, that is on the first init or after a restore.
        isDebugEnabled = enabled;
    }

    /**
     * Set the upload interval of the information collected by the SDK. (Unit: minutes)
     *
     * @param minute Upload interval (Unit: minutes)
     */
    @PublicAPI(since = "1.6.0")
    public void setServerTransmissionCycleForContactInfo(int minute) {
        // Converts minutes to seconds for AIContactInfoManager; for example, 15 gives 900. Values
        // above 35,791,394 overflow int in the multiplication.
        AILog.d("invoke");
        AIContactInfoManager.sharedInstance().setServerTransmissionCycle(minute * 60);
    }

    /**
     * Stop then start: every inside beacon is reported as exited and detection restarts with an
     * empty list, which is what each detection cycle does.
     */
    void restartAiBeaconDetection() {
        AILog.d("invoke");
        stopAiBeaconDetection();
        startAiBeaconDetection();
    }

    // BLE Scan Start
    private void startCycleAiBeaconDetection() {
        // The Handler is created lazily on the calling thread's Looper. Any pending restart is
        // removed before a new one is posted, so at most one is scheduled; the runnable clears
        // itself and calls this method again, which posts the next restart and restarts detection.
        AILog.d("invoke");

        if (cycleAiBeaconDetectionHandler == null) {
            cycleAiBeaconDetectionHandler = new Handler();
        }

        if (cycleAiBeaconDetectionRunnable != null) {
            cycleAiBeaconDetectionHandler.removeCallbacks(cycleAiBeaconDetectionRunnable);
            cycleAiBeaconDetectionRunnable = null;
        }
        cycleAiBeaconDetectionRunnable = new Runnable() {
            @Override
            public void run() {

                AILog.d("restart next BLE Scan cycle.");
                cycleAiBeaconDetectionHandler.removeCallbacks(this);
                cycleAiBeaconDetectionRunnable = null;

                AIBeaconManager.this.startCycleAiBeaconDetection();
            }
        };

        // restart the detection cycle periodically
        final long delay = 1805000L;
        // 1,805,000 ms is 30 minutes and 5 seconds, 5,000 ms longer than
        // ANDROID_MAX_SCAN_DURATION_MILLIS.
        AILog.d("auto restart after " + delay + " ms");
        cycleAiBeaconDetectionHandler.postDelayed(cycleAiBeaconDetectionRunnable, delay);

        // start bluetooth detection
        restartAiBeaconDetection();
    }

    // BLE Scan Stop
    void stopCycleAiBeaconDetection() {
        // Dropping the handler means the next start binds a new one to whichever thread calls it;
        // detection is stopped even when no cycle was scheduled.
        AILog.d("invoke");

        if (cycleAiBeaconDetectionHandler != null) {
            cycleAiBeaconDetectionHandler.removeCallbacks(cycleAiBeaconDetectionRunnable);
            cycleAiBeaconDetectionHandler = null;
            cycleAiBeaconDetectionRunnable = null;
        }
        stopAiBeaconDetection();
    }

    private final double rangingInterval = 1.0;                 // sec.
    /**
     * Membership decides whether bleScanResult updates an existing entry or creates one and sends
     * an enter report; it is an ArrayList, so contains and remove scan it linearly.
     */
    private final ArrayList<String> managementUnits = new ArrayList<>();    // 管理識別子の一覧(major+minor)
    /**
     * Missed timer ticks per unit ID, reset to 0 on every sighting and compared with the limit of
     * 5 in aiBeaconDetection.
     */
    private final Map<String, Integer> exitCounter = new HashMap<>();
    /**
     * Replaced as a whole by startAiBeaconDetection; its elements are swapped for updated copies
     * rather than changed in place.
     */
    private ArrayList<AIContactInfo> insideBeacons = new ArrayList<>();    // 現在検出しているBeaconの配列
    /**
     * Rebuilt on each tick from the beacons allowed to notify, then handed to didRangeAiBeacons
     * and read by numberOfAiBeacons and aiBeacons().
     */
    private ArrayList<AIContactInfo> aiBeacons = new ArrayList<>();    // Beaconおよび一部プロパティ値の配列

    @Availability(since = "1.7.0")
    boolean isDebugEnabled = false;                      // for debug
    /**
     * Overrides the per-beacon server decision for enter, exit and range callbacks only; the
     * push-notification path in sendContactInfo does not read it.
     */
    boolean isNotifyAllContactInformation = false;       // 検出したBeaconに関して、サーバへ送信の判定に関わらず、すべてアプリ側に通知する場合にTrue

    String appId = "";                   // APP ID
    String apiKey = "";                  // API Key
    Map<String, Object> customParameters = new HashMap<>(); // Parameters

    /**
     * Used when no listener is set; init applies the option value over it whenever it applies
     * settings.
     */
    private boolean defaultReturnValueOfWillReceiveNotification = AIBeaconManagerInitOption.Defaults.WillReceiveNotificationDefaultReturnValue;
    private boolean defaultReturnValueOfWillShowNotificationMessage = AIBeaconManagerInitOption.Defaults.WillShowNotificationMessageDefaultReturnValue;

    /**
     * Local notifications will be generated only while AIBeaconMonitoring is running.
     */
    @Availability(since = "1.2.2")
    private boolean isDisplayNotificationOnlyWhenMonitoringStarted = AIBeaconManagerInitOption.Defaults.DisplayNotificationOnlyWhenMonitoringStarted;

    @Availability(since = "1.4.0")
    boolean isAutoServiceRegistrationEnabled = AIBeaconManagerInitOption.Defaults.AutoServiceRegistrationEnabled;

    @Availability(since = "1.7.0")
    int aiBeaconScanOperationType = AIBeaconManagerInitOption.Defaults.AiBeaconScanOperationType;

    @Availability(since = "1.4.0")
    boolean isPushNotificationEnabled = AIBeaconManagerInitOption.Defaults.PushNotificationEnabled;

    /**
     * If this is set to 0, no small icon is set on the notification.
     */
    int notificationSmallIconId = 0;

    /**
     * If this is empty, it will not open even if you tap the notification.
     */
    private String notificationOpenActivityName = "";

    /**
     * One ring of recent distances shared by all matching beacons, allocated in the instance
     * initializer below; the array object is final, and only its contents change.
     */
    private final double[] deviationDataList;             // subscription  Array
    /**
     * Counts samples since the last prepareUseAiBeacon and is reduced modulo 100 when it reaches
     * Long.MAX_VALUE.
     */
    private long deviationDataCounter = 0;               // data count number

    /**
     * Non-null only while detection runs; cancel stops its thread.
     */
    private Timer aiBeaconDetectionTimer = null;      // aiBeacon detection timer
    /**
     * Makes start and stop return early when called twice, and makes bleScanResult ignore results
     * while it is false.
     */
    private boolean isAiBeaconDetectionStarted = false;      // 検出中にtrueにする

    /**
     * Activity for requesting permission.<br>
     * If this is not set, a dialog for request permission will not be displayed.
     */
    @PublicAPI(since = "1.4.0")
    public Activity requestPermissionsTargetActivity = null;

    // BLE Scan
    private final int bleScanCallbackType = BLE_SCAN_CALLBACK_TYPE_SCAN_CALLBACK;
    /**
     * An empty filter list, so scanning is unfiltered and bleScanResult matches the UUID itself.
     */
    private final List<ScanFilter> bleScanFilters = new ArrayList<>();
    private ScanSettings bleScanSettings;
    private BluetoothAdapter.LeScanCallback bleLeScanCallback;
    /**
     * Must be the same object for startScan and stopScan; it is replaced on each preparation.
     */
    private ScanCallback bleScanCallback;
    private PendingIntent bleScanPendingIntent;
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothLeScanner bluetoothLeScanner;
    /**
     * bleScanCallbackType is final and equals this value, so every branch that compares against it
     * takes the ScanCallback path.
     */
    static final int BLE_SCAN_CALLBACK_TYPE_SCAN_CALLBACK = 1;
    static final int BLE_SCAN_CALLBACK_TYPE_PENDING_INTENT = 2;

    private static final String PREFIX = "jp.co.bradavio.AIBeaconSDK.action";
    /**
     * The action set on the broadcast intent built by createBlePendingIntent.
     */
    static final String ACTION_BLE_RECEIVED = PREFIX + ".BLE_RECEIVED";   // broadcast action name

    // Beacon
    private String aibeaconUUID = "";

    // Timer
    private Handler cycleAiBeaconDetectionHandler;
    /**
     * removeCallbacks matches by identity, so this must be the same object that was posted.
     */
    private Runnable cycleAiBeaconDetectionRunnable;

    private static final String TAG;
    /**
     * Size of the deviation ring; accuracy needs a full ring, that is 100 samples.
     */
    private static final int numberOfDeviationData = 100;

    /**
     * 1000 × 60 × 30 = 1,800,000 ms; the detection cycle's delay is 5 seconds longer.
     */
    static final long ANDROID_MAX_SCAN_DURATION_MILLIS = 1000 * 60 * 30; // in millis, 30 mins

    static {
        // TAG is also the prefix registerService expects in the caller info of an automatic call.
        TAG = "AIBeaconManager";
    }

    {
        // data of sampling
        deviationDataList = new double[numberOfDeviationData]; // =FIFO
    }

    public static final String FCM_APP_NAME = "AIBeaconFCM";
}
