/*
 * Immutable value for one banner, built by parse from a JSON object. The link type decides whether
 * an app link, a web link or neither is created, so at most one link field is ever non-null.
 */
package com.seldedex.ma2.banner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

/** One banner of a category: its image and what a tap opens. */
public final class Banner {
    private final int bannerId;
    @NonNull private final String bannerManageTitle;
    @Nullable private final String imagePath;
    @NonNull private final NautilusBannerLinkType linkType;
    @Nullable private final NautilusBannerAppLink appLink;
    @Nullable private final NautilusBannerWebLink webLink;

    public Banner(int bannerId, @NonNull String bannerManageTitle, @Nullable String imagePath,
            @NonNull NautilusBannerLinkType linkType, @Nullable NautilusBannerAppLink appLink,
            @Nullable NautilusBannerWebLink webLink) {
        this.bannerId = bannerId;
        this.bannerManageTitle = bannerManageTitle;
        this.imagePath = imagePath;
        this.linkType = linkType;
        this.appLink = appLink;
        this.webLink = webLink;
    }

    public int getBannerId() {
        return bannerId;
    }

    @NonNull
    public String getBannerManageTitle() {
        return bannerManageTitle;
    }

    @Nullable
    public String getImagePath() {
        return imagePath;
    }

    @NonNull
    public NautilusBannerLinkType getLinkType() {
        return linkType;
    }

    @Nullable
    public NautilusBannerAppLink getAppLink() {
        return appLink;
    }

    @Nullable
    public NautilusBannerWebLink getWebLink() {
        return webLink;
    }

    /**
     * isNull is checked first because optString turns a JSON null into the text null; a missing
     * key also counts as null here, and a missing id becomes 0.
     */
    static Banner parse(JSONObject json) {
        NautilusBannerLinkType type = NautilusBannerLinkType.from(json.optString("link_type", null));
        // For example, link_type WEB with link_url set yields a web link and no app link; any type
        // other than INTERNAL, WEB or WEBVIEW yields neither, whatever trans_param or link_url
        // hold.
        return new Banner(
                json.optInt("id"),
                json.optString("manage_title"),
                json.isNull("image_url") ? null : json.optString("image_url", null),
                type,
                type == NautilusBannerLinkType.INTERNAL ? new NautilusBannerAppLink(json.isNull("trans_param") ? null : json.optString("trans_param", null)) : null,
                type == NautilusBannerLinkType.WEB || type == NautilusBannerLinkType.WEBVIEW
                        ? new NautilusBannerWebLink(json.isNull("link_url") ? null : json.optString("link_url", null)) : null);
    }
}
