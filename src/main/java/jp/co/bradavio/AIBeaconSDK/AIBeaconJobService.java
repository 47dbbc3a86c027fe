package jp.co.bradavio.AIBeaconSDK;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

public class AIBeaconJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        AILog.d("invoke");

        boolean isAllPermissionGranted = true;
        // A single denied permission skips the whole service start.
        for (String permission : AIBeaconRequiredPermissions.get(0)) {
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
            // Returning false tells the system the job is already finished. The service start
            // continues in its callback, outside the job's lifetime.
            return false;
        } else {
            return false;
        }
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        AILog.d("invoke");
        return false;
    }
}
