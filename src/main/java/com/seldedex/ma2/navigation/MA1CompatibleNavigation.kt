/*
 * Pairs each older path string with the matching CoreAppNavigation path, so "scratch" resolves to
 * "lottery" and "benefit_app:${content_id}" resolves to "content:${content_id}".
 */
package com.seldedex.ma2.navigation

enum class MA1CompatibleNavigation(val path: String, val ma2Path: String) {
    CONTENT_LIST("benefit_app", CoreAppNavigation.CONTENT_LIST.path),
    COMMON_CONTENT_DETAIL("benefit_app:\${content_id}", CoreAppNavigation.COMMON_CONTENT_DETAIL.path),
    PERSONALIZED_CONTENT_DETAIL("benefit_individual:\${content_id}", CoreAppNavigation.PERSONALIZED_CONTENT_DETAIL.path),
    SHOP_CONTENT_DETAIL("benefit_store:\${content_id}", CoreAppNavigation.SHOP_CONTENT_DETAIL.path),
    SCRATCH_LIST("scratch", CoreAppNavigation.LOTTERY_LIST.path)
}
