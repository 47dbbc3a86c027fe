/*
 * Scales the equator length by the cosine of a latitude in degrees: 60° gives about 20,037,508 m.
 */
package com.seldedex.ma2.core.location

import kotlin.math.PI
import kotlin.math.cos

object LocationUtil {
    /** 赤道の長さ(m) */
    private const val EQUATOR_LENGTH = 40_075_017.0

    /**
     * 緯度 [latitude] における緯線の長さ(m).
     */
    fun calculateCircumference(latitude: Double): Double = EQUATOR_LENGTH * cos(latitude * PI / 180.0)
}
