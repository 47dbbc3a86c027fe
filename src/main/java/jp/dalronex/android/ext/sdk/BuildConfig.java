package jp.dalronex.android.ext.sdk;

/**
 * Build constants of the SDK (the production flavour's release build).
 */
public final class BuildConfig {
  public static final String LIBRARY_PACKAGE_NAME = "jp.dalronex.android.ext.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
}
