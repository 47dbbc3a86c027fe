/*
 * Turns NautilusView colors into a tinted drawable and splits ARGB ints into an opaque color and a
 * dim amount; for example, alpha 128 gives about 0.5.
 */
package com.seldedex.ma2.view.config

import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.seldedex.ma2.view.NautilusView

/** 色から画面部品を作る. */
object NautilusColor {

    /** トップバーの文字色の戻る矢印. */
    fun getNavigationBackArrowDrawable(resources: Resources): Drawable =
        ResourcesCompat.getDrawable(resources, androidx.appcompat.R.drawable.abc_ic_ab_back_material, null)!!.mutate().also {
            // Tinting the mutated copy keeps other users of the shared drawable untinted.
            DrawableCompat.setTint(it, NautilusView.color.onTopBar)
        }

    /** 色の不透明度を取り除く. */
    fun deleteAlphaChannel(color: Int): Int = Color.rgb(Color.red(color), Color.green(color), Color.blue(color))

    /** 色の不透明度（0〜1）を、ダイアログの背景を暗くする量にする. */
    fun getDimAmount(color: Int): Float = Color.alpha(color) / 255f
}
