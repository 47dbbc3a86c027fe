package com.seldedex.ma2.content.view

/**
 * Type of content browsing by the user.
 */
enum class ContentBrowseType(val typeValue: Int) {
    /**
     * Viewed the content detail.
     */
    DETAIL(1),

    /**
     * Tapped the content URL button on the content detail.
     */
    TAP_URL(2)
}
