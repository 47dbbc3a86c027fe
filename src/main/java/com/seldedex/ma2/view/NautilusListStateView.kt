/*
 * A centered vertical column of spinner, title, message and button, driven by state(). Error and
 * empty content are stored ahead of time, loading text can change at any time, and each state()
 * call rebinds all four children and the button's action.
 */
package com.seldedex.ma2.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * 読み込み中・空・エラーの表示. [state] で切り替え、LOADED では消える.
 * エラーと空の表示には再読み込みのボタンが付く.
 */
class NautilusListStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private class Content(val title: String, val message: String, val buttonText: String?, val action: (() -> Unit)?)

    private val progress = ProgressBar(context)
    private val titleView = TextView(context)
    private val messageView = TextView(context)
    private val button = Button(context)
    private var loadingText = ""
    private var errorContent: Content? = null
    private var emptyContent: Content? = null

    /**
     * Starts as LOADED, matching the init call, so a new view is hidden until state() is called
     * with something else.
     */
    var currentState: ListLoadState = ListLoadState.LOADED
        private set

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        listOf(progress, titleView, messageView, button).forEach { addView(it) }
        state(ListLoadState.LOADED)
    }

    fun loading(text: String) {
        loadingText = text
        // Rebinds only while already loading, so new text shows at once; otherwise it waits for
        // the next state(LOADING).
        if (currentState == ListLoadState.LOADING) state(currentState)
    }

    fun error(title: String, message: String, tryAgainButtonText: String, tryAgain: () -> Unit) {
        // Only stores the content; a later state(ERROR) shows it, while calling state(ERROR) first
        // shows empty texts and no button.
        errorContent = Content(title, message, tryAgainButtonText, tryAgain)
    }

    fun empty(title: String, message: String, showReloadButton: Boolean, reloadButtonText: String, tryAgain: () -> Unit) {
        // When showReloadButton is false, a null button text is stored, which hides the button;
        // the action is still kept.
        emptyContent = Content(title, message, if (showReloadButton) reloadButtonText else null, tryAgain)
    }

    fun state(state: ListLoadState) {
        currentState = state
        visibility = if (state == ListLoadState.LOADED) View.GONE else View.VISIBLE
        progress.visibility = if (state == ListLoadState.LOADING) View.VISIBLE else View.GONE
        val content = when (state) {
            ListLoadState.ERROR -> errorContent
            ListLoadState.EMPTY -> emptyContent
            ListLoadState.LOADING -> Content("", loadingText, null, null)
            ListLoadState.LOADED -> null
        }
        titleView.text = content?.title
        messageView.text = content?.message
        button.visibility = if (content?.buttonText != null) View.VISIBLE else View.GONE
        button.text = content?.buttonText
        // The listener captures this call's content, so a tap switches to LOADING first and then
        // runs that state's action.
        button.setOnClickListener {
            state(ListLoadState.LOADING)
            content?.action?.invoke()
        }
    }
}
