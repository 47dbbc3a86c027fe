/*
 * Holds one banner category read from the server's JSON, where a missing or JSON-null field
 * becomes null, so every getter can return null.
 */
package com.seldedex.ma2.banner;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/** A group of banners shown in one place of the app, found by its alias. */
public final class BannerCategory {
    @Nullable private final Integer categoryId;
    @Nullable private final String categoryName;
    @Nullable private final String alias;

    public BannerCategory(@Nullable Integer categoryId, @Nullable String categoryName, @Nullable String alias) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.alias = alias;
    }

    @Nullable
    public Integer getCategoryId() {
        return categoryId;
    }

    @Nullable
    public String getCategoryName() {
        return categoryName;
    }

    @Nullable
    public String getAlias() {
        return alias;
    }

    /**
     * Called for each element of the categories array. Because isNull is also true for a missing
     * key, an entry such as {"id":3} gives a null name and alias rather than an empty string.
     */
    static BannerCategory parse(JSONObject json) {
        return new BannerCategory(
                json.isNull("id") ? null : json.optInt("id"),
                json.isNull("name") ? null : json.optString("name", null),
                json.isNull("alias") ? null : json.optString("alias", null));
    }
}
