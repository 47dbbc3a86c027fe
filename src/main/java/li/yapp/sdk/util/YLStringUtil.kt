/*
 * Turns CSS padding shorthand into pixel values for Android.
 */
package li.yapp.sdk.util

object YLStringUtil {
    /**
     * CSS shorthand ("1px", "1px 2px", "1px 2px 3px", "1px 2px 3px 4px": top right bottom left) to
     * pixels in setPadding order: left, top, right, bottom.
     */
    @JvmStatic
    fun cssPositionToAndroidPosition(css: String?, density: Float): IntArray {
        // Each value loses its "px", becomes 0 when it is not a number, and is scaled by density,
        // then truncated. Input always has at least one value, because splitting an empty string
        // gives one empty part.
        val v = css.orEmpty().trim().split(Regex("\\s+")).map { (it.removeSuffix("px").toFloatOrNull() ?: 0f) * density }.map { it.toInt() }
        val (top, right, bottom, left) = when (v.size) {
            1 -> listOf(v[0], v[0], v[0], v[0])
            2 -> listOf(v[0], v[1], v[0], v[1])
            3 -> listOf(v[0], v[1], v[2], v[1])
            else -> v.take(4)
        }
        // "4px 8px" at density 2 becomes top 8, right 16, bottom 8, left 16, returned as 16, 8,
        // 16, 8.
        return intArrayOf(left, top, right, bottom)
    }
}
