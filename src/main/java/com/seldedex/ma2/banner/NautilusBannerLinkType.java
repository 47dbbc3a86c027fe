/*
 * Maps the server's link type string to the way onTap handles a tap.
 */
package com.seldedex.ma2.banner;

/** What a banner opens when tapped. */
public enum NautilusBannerLinkType {
    /** A screen of the app ({@link NautilusBannerAppLink}). */
    INTERNAL,
    /** A web page in the external browser ({@link NautilusBannerWebLink}). */
    WEB,
    /** A web page in the app's web view ({@link NautilusBannerWebLink}). */
    WEBVIEW,
    /** Nothing. */
    NONE;

    /**
     * Matching is exact and case-sensitive; null, "Web" or any unknown value gives NONE, so the
     * tap is only logged.
     */
    static NautilusBannerLinkType from(String value) {
        if (value == null) return NONE;
        switch (value) {
            case "internal": return INTERNAL;
            case "web": return WEB;
            case "webview": return WEBVIEW;
            default: return NONE;
        }
    }
}
