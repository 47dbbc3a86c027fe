/*
 * Stand-in for the login SDK (com.linecorp.linesdk), which the registry doesn't serve: the profile
 * of the signed-in user. Only the members the app calls.
 */
package com.linecorp.linesdk;

public class LineProfile {
    private final String userId;
    private final String displayName;

    public LineProfile(String userId, String displayName) {
        this.userId = userId;
        this.displayName = displayName;
    }

    public String getUserId() {
        return userId;
    }

    public String getDisplayName() {
        return displayName;
    }
}
