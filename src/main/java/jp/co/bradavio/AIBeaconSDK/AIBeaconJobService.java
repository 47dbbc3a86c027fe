/*
 * Runs as a scheduled job: it checks the permissions required by the saved scan operation type
 * and, only if all of them are granted, starts the beacon service with a follow-up that restarts
 * location collection and beacon detection. Both branches report the job as finished at once.
 */
package jp.co.bradavio.AIBeaconSDK;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

public class AIBeaconJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        AILog.d("invoke");

        boolean isAllPermissionGranted = true;
        // A single denied permission skips the whole service start. The saved scan operation type
        // decides which permissions are needed.
        SharedPreferences sharedPref = AIUtils.getSharedPreference(getApplicationContext());
        // Falls back to the default operation type when the preferences object is null or holds no
        // saved value.
        int operationType = sharedPref != null ? sharedPref.getInt("AIBeaconManager.info." + AIBeaconManagerInitOption.Keys.AiBeaconScanOperationType, AIBeaconManagerInitOption.Defaults.AiBeaconScanOperationType) : AIBeaconManagerInitOption.Defaults.AiBeaconScanOperationType;
        for (String permission : AIBeaconRequiredPermissions.get(operationType)) {
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), permission) == PackageManager.PERMISSION_DENIED) {
                isAllPermissionGranted = false;
                break;
            }
        }
        if (isAllPermissionGranted) {
            AIBeaconManager.startAiBeaconService(true,()->{
                AILocationManager.sharedInstance().restartCollectingLocationInformationAsNecessary();
                AIBeaconManager.sharedInstance().restartAiBeaconDetection();
            });
            // Returning false ends the job right away; the work continues in
            // startAiBeaconService's completion, which the job system does not track.
            return false;
        } else {
            return false;
        }
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        AILog.d("invoke");
        // False tells the job system not to reschedule the job after it is stopped.
        return false;
    }
}
