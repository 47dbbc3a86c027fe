/*
 * Works out a Google Maps zoom level that fits a circle of the given radius into the given
 * on-screen width. It takes the value LocationUtil.calculateCircumference returns for the
 * latitude, divides it by the circle's diameter in 256-dp tile units, and takes log2 of the
 * result. Any thrown error, or any result below 1, falls back to zoom 10.
 */
package com.seldedex.ma2.shop.view

import com.seldedex.ma2.core.location.LocationUtil
import com.seldedex.ma2.tools.logging.Plank
import kotlin.math.log2

internal object GoogleMapUtil {
    /**
     * 表示対象の重心の緯度と表示対象のサイズ（表示幅）から、表示対象をマップに表示する際のズームレベルを計算する
     * 0度における計算式を用いるものとし、緯度度分は加味しない
     * 10だと使いにくい場合は、倍率の値を調整
     *
     * @param displayWidthDp 表示対象の幅（dp）
     * @param initialLatitude 表示対象の重心の緯度（経度は加味しない）
     * @param initialRadius 半径（メートル）
     */
    fun calculateZoomLevel(
        displayWidthDp: Float,
        initialLatitude: Double,
        initialRadius: Double
    ): Float {
        // As a worked example, suppose calculateCircumference returned 40,000,000 with a width of
        // 360 dp and a radius of 1,000 m. Then 40,000,000 × 360 / 2,000 / 256 = 28,125, and
        // log2(28,125) ≈ 14.78, which is returned as the zoom.
        return try {
            // 赤道の長さに占める割合を出し、2の何乗にあたるかから計算
            val earthCircumferenceRatio = LocationUtil.calculateCircumference(initialLatitude) * displayWidthDp / (2 * initialRadius) / 256 // タイルのサイズ(256dp)で除算
            // 地球上の比率にあたるZoomの値を求める。ズーム量は2の倍数なのでLogで地球の外周(256で割った後の値)を等分していった先のズームレベルを求める
            // ズームレベルが10 => 初期の地球(256dp)の1 / 2^10 = 1/1024の大きさ => 画面上で1024dpの大きさになる
            // つまる所 外円が1024dpで、半径が外円と同じ際、画面に外円が収まるにはどの程度内側を見る範囲にすればいいかの計算
            val zoom = log2(
                earthCircumferenceRatio
            ).toFloat()
            (if (zoom < 1f) 10f else zoom)
        } catch (e: Throwable) {
            // The catch takes every Throwable, including any thrown inside LocationUtil, logs it,
            // and returns the default zoom.
            Plank.e("calculateZoomLevel failed: $e")
            // ログを取って計算エラーはとばしておく 10が標準ズーム
            10f
        }
    }
}
