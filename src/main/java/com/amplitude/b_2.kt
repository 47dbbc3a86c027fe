/*
 * Implements Compose's DrawContext by forwarding each read and write of canvas, density, layout
 * direction and size to b.a. Changes made through this context therefore land in that object and
 * are seen by anything else holding it.
 */
package com.amplitude

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.drawscope.DrawContext
import androidx.compose.ui.graphics.drawscope.DrawTransform
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

internal class b_2(
    val b: c_2
) : DrawContext {
    override var canvas: Canvas
        get() = b.a.canvas
        set(value) {
            b.a.canvas = value
        }
    override var density: Density
        get() = b.a.density
        set(value) {
            b.a.density = value
        }
    override var layoutDirection: LayoutDirection
        get() = b.a.layoutDirection
        set(value) {
            b.a.layoutDirection = value
        }
    override var size: Size
        get() = b.a.size
        set(value) {
            b.a.size = value
        }
    /**
     * Created once at construction and given this context rather than b.a.
     */
    override val transform: DrawTransform = d_2(this)
}
