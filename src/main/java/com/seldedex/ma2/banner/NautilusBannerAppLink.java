/*
 * Carries the optional navigation parameter of an in-app banner link, which onTap hands to the
 * listener's onClickBannerInAppLink.
 */
package com.seldedex.ma2.banner;

import androidx.annotation.Nullable;

/** An in-app destination: a navigation path for the app's navigation. */
public final class NautilusBannerAppLink {
    @Nullable private final String transParam;

    public NautilusBannerAppLink(@Nullable String transParam) {
        this.transParam = transParam;
    }

    @Nullable
    public String getTransParam() {
        return transParam;
    }
}
