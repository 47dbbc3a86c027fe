/*
 * Stand-in for the login service behind the login SDK (com.linecorp.linesdk): who signs in when the
 * app opens the login screen, and the access tokens the SDK keeps per channel. A test or the start
 * command sets the user with signIn(profile); with no user set, the login screen answers as a
 * cancelled login.
 */
package com.seldedex.ma2.stubs.line;

import com.linecorp.linesdk.LineProfile;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class LineAccountStandIn {
    private static LineProfile account;
    private static final Map<String, String> tokens = new HashMap<>();

    private LineAccountStandIn() {
    }

    /** The user who signs in at the next login. */
    public static synchronized void signIn(LineProfile profile) {
        account = profile;
    }

    /** No user signs in: the login screen is closed without signing in. */
    public static synchronized void reset() {
        account = null;
        tokens.clear();
    }

    public static synchronized LineProfile account() {
        return account;
    }

    /** Logs the current user in to the channel; null when no one signs in. */
    public static synchronized String login(String channelId) {
        if (account == null) return null;
        String token = UUID.randomUUID().toString();
        tokens.put(channelId, token);
        return token;
    }

    public static synchronized String token(String channelId) {
        return tokens.get(channelId);
    }

    /** Revokes the channel's token; false when there was none. */
    public static synchronized boolean logout(String channelId) {
        return tokens.remove(channelId) != null;
    }
}
