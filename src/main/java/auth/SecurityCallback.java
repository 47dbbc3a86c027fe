/*
 * Callback contract that reports either completion or a SecurityError.
 */
package auth;

import jp.dalronex.android.ext.sdk.entity.jsBridge.SecurityError;

public interface SecurityCallback {

  void onComplete();

  void onSecurityError(SecurityError error);
}
