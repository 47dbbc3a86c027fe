/*
 * Stand-in for the login SDK (com.linecorp.linesdk): builds the API client of a channel.
 */
package com.linecorp.linesdk.api;

import android.content.Context;

public class LineApiClientBuilder {
    private final String channelId;

    public LineApiClientBuilder(Context context, String channelId) {
        // The context is ignored here, but the SDK's builder uses it.
        this.channelId = channelId;
    }

    public LineApiClient build() {
        return new LineApiClient(channelId);
    }
}
