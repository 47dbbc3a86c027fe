package jp.dalronex.android.ext.sdk

/**
 * A callback that does nothing.
 */
public object NoOpCallback : () -> Unit {
    /**
     * Ignores every call, for places where a callback is required.
     */
    override fun invoke() = Unit
}
