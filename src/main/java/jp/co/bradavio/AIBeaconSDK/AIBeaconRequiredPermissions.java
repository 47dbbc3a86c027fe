/*
 * Decides which Android permissions a scan mode needs on the running API level, judges the result
 * of a permission request for that mode, and issues the request when something is missing. get is
 * the one place the per-mode lists are built; contains and requestPermission both read it, and
 * conclusion checks the grant array that comes back. On API 29 and later the Always mode is
 * treated apart from WhenInUse: a single grant among its listed permissions counts as enough,
 * rather than the full list.
 */
package jp.co.bradavio.AIBeaconSDK;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** パーミッション
 */
final class AIBeaconRequiredPermissions {

    // パーミッションリストを取得
    static String[] get(int operationType) {
        // Always on API 29 asks for background location with coarse and fine. On other levels
        // background is left out, and API 31 and later add BLUETOOTH_SCAN (to both types). An
        // unknown type gets an empty list.
        return switch (operationType) {
            case AIBeaconScanOperationType.Always -> {
                if (Build.VERSION.SDK_INT == 29) {
                    yield new String[] {
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    };
                } else {
                    final String[] permissions = new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                    };
                    // On API 31 and later Always yields coarse, fine and BLUETOOTH_SCAN, in that
                    // order. The list is copied into an ArrayList because the list from
                    // Arrays.asList is fixed-size and cannot take the extra entry.
                    if (Build.VERSION.SDK_INT >= 31)
                        yield new ArrayList<>(Arrays.asList(permissions)) {
                            {
                                add(Manifest.permission.BLUETOOTH_SCAN);
                            }
                        }.toArray(new String[0]);
                    yield permissions;
                }
            }
            case AIBeaconScanOperationType.WhenInUse -> {
                if (Build.VERSION.SDK_INT >= 31)
                    yield new String[]{ Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN };
                yield new String[]{ Manifest.permission.ACCESS_FINE_LOCATION };
            }
            default -> new String[]{};
        };
    }

    // フィルタを含んでいるか確認
    static boolean contains(int operationType, String[] filterPermissions) {
        // Every permission from get must appear in filterPermissions; order and extra entries do
        // not matter. For an unknown type get is empty, so the loop never runs and the result is
        // true. Example: WhenInUse on API 31 needs fine and BLUETOOTH_SCAN, so a filter holding
        // only fine gives false.
        for (String permission : get(operationType)) {
            if (!Arrays.asList(filterPermissions).contains(permission)) {
                return false;
            }
        }
        return true;
    }

    // 許可されたパーミッションか確認
    static boolean conclusion(int operationType, String[] reqPermissions, int[] grantResults) {
        switch (operationType) {
            case AIBeaconScanOperationType.Always:
                if (Build.VERSION.SDK_INT < 29) {
                    return AIUtils.isAllGrantedPermissions(reqPermissions, grantResults);
                }
                if (Build.VERSION.SDK_INT >= 29) {
                    // Pairs each grant result with the permission at the same index, so
                    // reqPermissions must be at least as long as grantResults. One granted entry
                    // among background, coarse, fine or BLUETOOTH_SCAN is enough to return true.
                    // For example, fine granted with background denied still counts as success.
                    final ArrayList<String> grantedPermissions = new ArrayList<>();
                    for (int index = 0; index < grantResults.length; index++) {
                        if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                            grantedPermissions.add(reqPermissions[index]);
                        }
                    }
                    if (grantedPermissions.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                        AILog.d("'ACCESS_BACKGROUND_LOCATION' permission granted");
                        return true;
                    } else if (grantedPermissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION) || grantedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        AILog.d("'ACCESS_COARSE_LOCATION' or 'ACCESS_FINE_LOCATION' permissions granted");
                        return true;
                    } else if (grantedPermissions.contains(Manifest.permission.BLUETOOTH_SCAN)) {
                        AILog.d("'BLUETOOTH_SCAN' permissions granted");
                        return true;
                    } else {
                        AILog.d("'ACCESS_COARSE_LOCATION' and 'ACCESS_FINE_LOCATION' and 'ACCESS_BACKGROUND_LOCATION' permissions was not granted");
                        if (AIBeaconManager.sharedInstance().isDebugEnabled) {
                            AILog.w("[DEBUG] 'ACCESS_COARSE_LOCATION' and 'ACCESS_FINE_LOCATION' and 'ACCESS_BACKGROUND_LOCATION' permissions was not granted.", -1);
                        }

                        return false;
                    }
                }
            case AIBeaconScanOperationType.WhenInUse:
                return AIUtils.isAllGrantedPermissions(reqPermissions, grantResults);
            default:
                return false;
        }
    }

    // パーミッションのリクエスト
    static boolean requestPermission(Context context, int operationType) {
        String[] requestPermissions = new String[0];
        // Only Always on API 29 and later takes the branch below. If coarse or fine is already
        // granted, or background is, no location permission is requested; on API 31 and later
        // a missing BLUETOOTH_SCAN is still requested.
        if (operationType != AIBeaconScanOperationType.Always || Build.VERSION.SDK_INT < 29) {
            // Outside the Always-on-API-29-and-later case, the full list from get is passed
            // through AIUtils.getNotGrantedPermissions.
            requestPermissions = AIUtils.getNotGrantedPermissions(context, get(operationType));
        } else {
            final String[] locationPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
            boolean isLocationPermissionsGranted = false;
            for (String permission : locationPermissions) {
                if (AIUtils.checkPermission(context, permission)) {
                    isLocationPermissionsGranted = true;
                    break;
                }
            }
            // Example on API 31 with nothing granted: coarse, fine and BLUETOOTH_SCAN are all
            // requested here, so the check below is skipped. With fine already granted but
            // BLUETOOTH_SCAN not, the list stays empty, and the check below then asks for
            // BLUETOOTH_SCAN alone.
            if (!isLocationPermissionsGranted) {
                if (!AIUtils.checkPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION))
                    requestPermissions = AIUtils.getNotGrantedPermissions(context, get(operationType));
            }
            if (requestPermissions.length == 0 && Build.VERSION.SDK_INT >= 31 && !AIUtils.checkPermission(context, Manifest.permission.BLUETOOTH_SCAN))
                requestPermissions = new String[]{ Manifest.permission.BLUETOOTH_SCAN };
        }
        if (requestPermissions.length > 0) {
            if (Build.VERSION.SDK_INT >= 30) {
                // Restrict the use of the ACCESS_BACKGROUND_LOCATION permission type
                List<String> requestPermissionsList = new ArrayList<>();
                for (String requestPermission : requestPermissions) {
                    if (!requestPermission.equals(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                        requestPermissionsList.add(requestPermission);
                    }
                }
                requestPermissions = requestPermissionsList.toArray(new String[0]);
            }
            // After a request is sent the method returns false at once, because the outcome is not
            // known yet. True means only that nothing was left to ask for.
            AIUtils.requestPermission(context, requestPermissions, operationType, null, null);
            return false;
        } else {
            AILog.d("all necessary permissions granted");
            return true;
        }
    }
}
