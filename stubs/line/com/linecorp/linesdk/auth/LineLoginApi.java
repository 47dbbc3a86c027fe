/*
 * Stand-in for the login SDK (com.linecorp.linesdk): the login screen's intent and its result.
 */
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineProfile;

public final class LineLoginApi {
    static final String EXTRA_CHANNEL_ID = "line_login_channel_id";
    static final String EXTRA_RESPONSE_CODE = "line_login_response_code";
    static final String EXTRA_USER_ID = "line_login_user_id";
    static final String EXTRA_DISPLAY_NAME = "line_login_display_name";

    private LineLoginApi() {
    }

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        // The params are ignored here, unlike in the SDK.
        return new Intent(context, LineAuthenticationActivity.class).putExtra(EXTRA_CHANNEL_ID, channelId);
    }

    public static Intent getLoginIntentWithoutLineAppAuth(Context context, String channelId,
            LineAuthenticationParams params) {
        // This returns the same intent as getLoginIntent, but the SDK's version skips app-to-app
        // login and uses the browser.
        return getLoginIntent(context, channelId, params);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        LineApiResponseCode code = LineApiResponseCode.valueOf(intent.getStringExtra(EXTRA_RESPONSE_CODE));
        String userId = intent.getStringExtra(EXTRA_USER_ID);
        LineProfile profile = userId == null ? null
                : new LineProfile(userId, intent.getStringExtra(EXTRA_DISPLAY_NAME));
        return new LineLoginResult(code, profile);
    }
}
