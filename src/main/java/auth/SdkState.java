package auth;

import android.content.SharedPreferences;

import jp.dalronex.android.ext.sdk.PayPayConfiguration;

/**
 * Global SDK state holder.
 */
public final class SdkState {

  public static PayPayConfiguration configuration;

  public static String language;

  public static OfflinePaymentManager endpoints;

  public static String sessionToken = "";

  public static String refreshToken = "";

  public static int retryCount = 10;

  public static Integer timeoutSeconds;

  public static SharedPreferences preferences;

  public static DeviceIdProvider callback;

  public static TokenManager dialogHandler;

  public static AccountStore sessionCallback;

  public static String deviceId = "";

  public static Double amount;
}
