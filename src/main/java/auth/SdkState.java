package auth;

import android.content.SharedPreferences;

import jp.dalronex.android.ext.sdk.PayPayConfiguration;

/**
 * Global SDK state holder.
 */
public final class SdkState {

  public static PayPayConfiguration configuration;

  public static String language;

  public static AppDataManager endpoints;

  public static String sessionToken = "";

  public static String refreshToken = "";

  public static int retryCount = 10;

  public static Integer timeoutSeconds;

  public static SharedPreferences preferences;

  public static DeviceIdProvider uuidManager;

  public static AccessTokenStore tokenManager;

  public static AccountStore sessionManager;

  public static String deviceId = "";

  public static Double amount;
}
