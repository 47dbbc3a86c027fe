/*
 * Stand-in for the login SDK (com.linecorp.linesdk): the API client of one channel. It answers from
 * the channel's access token that the stand-in login service (LineAccountStandIn) keeps; each profile
 * answer is an object of its own, as one read from a response.
 */
package com.linecorp.linesdk.api;

import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineProfile;
import com.seldedex.ma2.stubs.line.LineAccountStandIn;

/**
 * This is a class here, but the SDK declares LineApiClient as an interface.
 */
public class LineApiClient {
    private final String channelId;

    LineApiClient(String channelId) {
        this.channelId = channelId;
    }

    /**
     * The token comes back as a plain string here, but the SDK's getCurrentAccessToken answers
     * with a LineAccessToken.
     */
    public LineApiResponse<String> getCurrentAccessToken() {
        String token = LineAccountStandIn.token(channelId);
        return token == null ? LineApiResponse.createAsError(LineApiResponseCode.AUTHENTICATION_AGENT_ERROR)
                : LineApiResponse.createAsSuccess(token);
    }

    public LineApiResponse<LineProfile> getProfile() {
        LineProfile profile = LineAccountStandIn.account();
        return LineAccountStandIn.token(channelId) == null || profile == null
                ? LineApiResponse.createAsError(LineApiResponseCode.AUTHENTICATION_AGENT_ERROR)
                : LineApiResponse.createAsSuccess(new LineProfile(profile.getUserId(), profile.getDisplayName()));
    }

    public LineApiResponse<?> logout() {
        return LineAccountStandIn.logout(channelId) ? LineApiResponse.createAsSuccess(Boolean.TRUE)
                : LineApiResponse.createAsError(LineApiResponseCode.AUTHENTICATION_AGENT_ERROR);
    }
}
