/*
 * A single shared palette of ARGB ints, parsed once when the object is first used; Colors has an
 * internal constructor, so other modules can read palettes but not build them.
 */
package com.seldedex.ma2.view

import android.graphics.Color

/**
 * 画面部品に共通の色.
 */
object NautilusView {

    class Colors internal constructor(
        val topBar: Int,
        val onTopBar: Int,
        val foundation: Int,
        val foundationLow: Int,
        val overlayDeep: Int,
        val shadow: Int
    )

    val color = Colors(
        topBar = Color.parseColor("#E60012"),
        onTopBar = Color.WHITE,
        foundation = Color.WHITE,
        foundationLow = Color.parseColor("#F2F2F2"),
        overlayDeep = Color.parseColor("#B3000000"),
        shadow = Color.parseColor("#33000000")
    )
}
