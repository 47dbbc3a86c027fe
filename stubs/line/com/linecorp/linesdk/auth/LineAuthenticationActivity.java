/*
 * Stand-in for the login SDK's login screen (com.linecorp.linesdk): it signs in the user that
 * LineAccountStandIn holds and returns at once; with no user it returns a cancelled login.
 */
package com.linecorp.linesdk.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineProfile;
import com.seldedex.ma2.stubs.line.LineAccountStandIn;

public class LineAuthenticationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String channelId = getIntent().getStringExtra(LineLoginApi.EXTRA_CHANNEL_ID);
        LineProfile profile = LineAccountStandIn.account();
        Intent result = new Intent();
        if (LineAccountStandIn.login(channelId) != null) {
            // The result travels as string extras here, but the SDK's screen puts a whole
            // LineLoginResult into the intent.
            result.putExtra(LineLoginApi.EXTRA_RESPONSE_CODE, LineApiResponseCode.SUCCESS.name())
                    .putExtra(LineLoginApi.EXTRA_USER_ID, profile.getUserId())
                    .putExtra(LineLoginApi.EXTRA_DISPLAY_NAME, profile.getDisplayName());
        } else {
            result.putExtra(LineLoginApi.EXTRA_RESPONSE_CODE, LineApiResponseCode.CANCEL.name());
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
