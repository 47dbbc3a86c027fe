/*
 * Lists the app's navigation destinations, each with a path string; detail screens add a colon and
 * an id placeholder to their list screen's prefix, as in "common_coupon" and
 * "common_coupon:${coupon_id}".
 */
package com.seldedex.ma2.navigation

enum class CoreAppNavigation(val path: String) {
    /**
     * The backslash escapes the dollar sign, so each path holds the literal text ${url} rather
     * than a Kotlin string template; URL is nothing but that placeholder.
     */
    URL("\${url}"),
    REDIRECTOR("web:\${redirect_key}"),
    COUPON_LIST("common_coupon"),
    COUPON_DETAIL("common_coupon:\${coupon_id}"),
    PERSONALIZED_COUPON_DETAIL("individual_coupon:\${coupon_id}"),
    SHOP_COUPON_DETAIL("coupon_store:\${coupon_id}"),
    PRIZE_COUPON_DETAIL("individual_active_coupon:\${coupon_id}"),
    FAVORITE_COUPON_LIST("favorite_coupon"),
    SHOP_SEARCH("shop_search"),
    SHOP_DETAIL("shop_detail:\${shop_id}"),
    FAVORITE_SHOP("shop_favorite"),
    SHOP_LIST("shop_list"),
    CONTENT_LIST("content"),
    COMMON_CONTENT_DETAIL("content:\${content_id}"),
    PERSONALIZED_CONTENT_DETAIL("private_content:\${content_id}"),
    SHOP_CONTENT_DETAIL("favorite_shop_content:\${content_id}"),
    FAVORITE_CONTENT_LIST("favorite_content"),
    NOTIFICATION_LIST("pushbox"),
    LOTTERY_LIST("lottery"),
    LOTTERY_DETAIL("lottery:\${lottery_id}"),
    STAMP_LIST("stamp"),
    STAMP_DETAIL("stamp:\${stamp_id}"),
    OSS_LICENSES("oss_licenses"),
    STAMP_RALLY_LIST("stamp_rally"),
    STAMP_RALLY_DETAIL("stamp_rally:\${stamp_rally_id}"),
    COMMON_CAMPAIGN("common_campaign:\${campaign_id}"),
    ENQUETE("enquete:\${enquete_id}"),
    L_ALERT("lalert:\${push_id}")
}
