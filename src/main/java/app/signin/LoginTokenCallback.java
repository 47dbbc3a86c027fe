/*
 * Callback interface that receives either a login token or an error signal.
 */
package app.signin;

import jp.dalronex.android.ext.sdk.network.entity.LoginToken;

public interface LoginTokenCallback {
    void onLoginToken(LoginToken loginToken);
    void onError();
}
