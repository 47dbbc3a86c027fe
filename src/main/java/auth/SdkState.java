/*
 * Holds the SDK's process-wide settings and services as public static fields. Any code may read or
 * replace them at any time, with no synchronization.
 */
package auth;

import android.content.SharedPreferences;

import jp.dalronex.android.ext.sdk.PayPayConfiguration;

/**
 * Global SDK state holder.
 */
public final class SdkState {

  /**
   * Read by EndpointFactory.createEndpoints, where null selects production endpoints.
   */
  public static PayPayConfiguration configuration;

  public static String scanUsageUrlPath;

  public static AppDataManager appDataManager;

  public static String clientId = "";

  public static String clientSecret = "";

  /**
   * Starts at 10 until some code assigns another value.
   */
  public static int handshakeTimeoutSeconds = 10;

  public static Integer consumerAppMinApiLevel;

  public static SharedPreferences preferences;

  public static DeviceIdProvider deviceIdProvider;

  public static AccessTokenStore accessTokenStore;

  public static AccountStore accountStore;

  public static String deeplinkUrl = "";

  public static Double maxInactiveSeconds;
}
