/*
 * Callback that receives a sign-in session on success, or an error notification.
 */
package app.signin;

import jp.dalronex.android.ext.sdk.network.entity.PayPaySignInSession;

public interface SignInCallback {
    void onSuccess(PayPaySignInSession paypaySignInSession);
    void onError();
}
