/*
 * Carries the optional URL of a web banner link; when it is null, onTap opens nothing even if the
 * listener declines.
 */
package com.seldedex.ma2.banner;

import androidx.annotation.Nullable;

/** A web page a banner opens. */
public final class NautilusBannerWebLink {
    @Nullable private final String linkUrl;

    public NautilusBannerWebLink(@Nullable String linkUrl) {
        this.linkUrl = linkUrl;
    }

    @Nullable
    public String getLinkUrl() {
        return linkUrl;
    }
}
