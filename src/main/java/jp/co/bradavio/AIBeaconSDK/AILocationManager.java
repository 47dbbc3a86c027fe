/*
 * Keeps the SDK's latest location in lastLocation. startCollectingLocationInformation seeds it
 * from the last known fix and registers a listener, and each update overwrites it. The update
 * interval is read from the app's state only when the request is made, so
 * restartCollectingLocationInformation re-registers to switch it. Once
 * restartAibeaconMonitoringAtUpdateLocation has armed it, an update far enough from the stored
 * origin calls AIBeaconManager's restartAiBeaconMonitoring a single time. isCollectingStarted and
 * isListening keep restarts from acting before collecting began and keep a listener from being
 * registered twice.
 */
package jp.co.bradavio.AIBeaconSDK;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/**
 * Collects the device's location while AIBeacon monitoring runs (with a location permission): it is
 * sent with each contact. Updates come every minute in the foreground and every 15 minutes in the
 * background. After restartAibeaconMonitoringAtUpdateLocation, a move of 100 m or more restarts
 * AIBeacon monitoring.
 */
final class AILocationManager {
    /**
     * Created eagerly, so every caller shares this one instance and its state for the life of the
     * process.
     */
    private static final AILocationManager instance = new AILocationManager();

    static final long FOREGROUND_INTERVAL_MILLIS = 60 * 1000L;
    static final long BACKGROUND_INTERVAL_MILLIS = 15 * 60 * 1000L;
    /**
     * Measured from restartOrigin, not between consecutive updates, so small moves add up.
     */
    static final float RESTART_DISTANCE_METERS = 100f;

    // the last location received
    volatile Location lastLocation = null;
    // started by startCollectingLocationInformation (until the process ends)
    private boolean isCollectingStarted = false;
    /**
     * Set only after requestLocationUpdates succeeds and cleared by removeUpdates; it decides
     * whether a resume is needed and whether there is a listener to remove.
     */
    private boolean isListening = false;
    /**
     * The point that moves are measured from while a restart is armed; null means the next update
     * becomes it.
     */
    private Location restartOrigin = null;
    private boolean restartsMonitoringAtUpdateLocation = false;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            AILocationManager.this.onLocationChanged(location);
        }
    };

    private AILocationManager() {

    }

    static AILocationManager sharedInstance() {
        return instance;
    }

    void startCollectingLocationInformation() {
        startCollectingLocationInformation(true);
    }

    /**
     * @param takesLastKnownLocation whether the last known location is taken at once, before the
     *                               first update
     */
    void startCollectingLocationInformation(boolean takesLastKnownLocation) {
        AILog.d("invoke");
        isCollectingStarted = true;
        if (takesLastKnownLocation) {
            LocationManager locationManager = locationManager();
            String provider = provider(locationManager);
            if (provider != null) {
                try {
                    Location location = locationManager.getLastKnownLocation(provider);
                    // A null last known fix keeps whatever lastLocation already held.
                    if (location != null) {
                        lastLocation = location;
                    }
                } catch (SecurityException e) {
                    AILog.d("SecurityException: message = " + e.getMessage());
                }
            }
        }
        requestUpdates();
    }

    // re-requests updates at the interval of the app's current state
    void restartCollectingLocationInformation() {
        AILog.d("invoke");
        // Before the first start there is nothing to re-request, so this never begins collecting
        // by itself.
        if (!isCollectingStarted) {
            AILog.d("not started");
            return;
        }
        // Removing first lets the new request use the interval for the current app state instead
        // of the old one.
        removeUpdates();
        requestUpdates();
    }

    // after a restart of the process (job), collecting resumes if monitoring was started
    void restartCollectingLocationInformationAsNecessary() {
        AILog.d("invoke");
        // Already listening: returning avoids registering the listener a second time.
        if (isListening) {
            return;
        }
        if (!AIBeaconMonitoringStatus.Started.equals(AIBeaconManager.sharedInstance().getAiBeaconMonitoringStatus())) {
            AILog.d("AIBeacon monitoring is not started");
            return;
        }
        startCollectingLocationInformation(true);
    }

    void restartAibeaconMonitoringAtUpdateLocation() {
        AILog.d("invoke");
        // Re-arming replaces any earlier origin; with no fix yet the origin is null and the first
        // update takes its place.
        restartOrigin = lastLocation;
        restartsMonitoringAtUpdateLocation = true;
    }

    private void onLocationChanged(Location location) {
        AILog.d("location = " + location);
        lastLocation = location;
        if (!restartsMonitoringAtUpdateLocation) {
            return;
        }
        if (restartOrigin == null) {
            restartOrigin = location;
            return;
        }
        // Example: an update 80 m from the origin does nothing and keeps the origin; a later one
        // 120 m from it restarts monitoring once, after which the flag stays off until re-armed.
        if (restartOrigin.distanceTo(location) >= RESTART_DISTANCE_METERS) {
            AILog.d("moved: restart AIBeacon monitoring");
            restartsMonitoringAtUpdateLocation = false;
            restartOrigin = null;
            AIBeaconManager.sharedInstance().restartAiBeaconMonitoring();
        }
    }

    private LocationManager locationManager() {
        Context context = AIBeaconApplication.applicationContext;
        return context != null ? (LocationManager) context.getSystemService(Context.LOCATION_SERVICE) : null;
    }

    // a provider this app may use, or null
    private String provider(LocationManager locationManager) {
        Context context = AIBeaconApplication.applicationContext;
        if (locationManager == null || context == null) {
            return null;
        }
        // GPS is preferred; without fine permission or a GPS provider, the network provider is
        // tried with coarse permission.
        if (AIUtils.checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) && locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        if (AIUtils.checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) && locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        }
        return null;
    }

    private void requestUpdates() {
        LocationManager locationManager = locationManager();
        String provider = provider(locationManager);
        if (provider == null) {
            AILog.d("location is not available");
            return;
        }
        // The interval is read once, when the request is made; a later change of app state applies
        // only after restartCollectingLocationInformation re-registers.
        long interval = AIBeaconApplication.getAppStatus() == AIBeaconApplication.AppStatus.BACKGROUND ? BACKGROUND_INTERVAL_MILLIS : FOREGROUND_INTERVAL_MILLIS;
        try {
            // A minimum distance of 0 makes updates time-based only, and the main looper delivers
            // onLocationChanged on the main thread.
            locationManager.requestLocationUpdates(provider, interval, 0f, listener, Looper.getMainLooper());
            isListening = true;
        } catch (SecurityException | IllegalArgumentException e) {
            AILog.d(e.getClass().getName() + ": message = " + e.getMessage());
        }
    }

    private void removeUpdates() {
        LocationManager locationManager = locationManager();
        // Without a registration there is nothing to remove; either way the flag ends false.
        if (locationManager != null && isListening) {
            locationManager.removeUpdates(listener);
        }
        isListening = false;
    }
}
