/*
 * Finds the receiver of scan results. That is the activity stored by setRequester if it implements
 * this interface, or else the first matching fragment in a depth-first walk of that activity's
 * fragments.
 */
package com.seldedex.ma2.code_reader

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference

/**
 * 読み取り画面を開いた画面（またはそのFragment）が実装し、読み取り結果を受け取る.
 * true を返すと読み取り画面は閉じ、false なら読み取りを続ける.
 */
interface NautilusCodeReaderHandler {
    fun handleCodeText(codeText: String): Boolean

    fun handleCodeDetectionError(e: Exception): Boolean

    companion object {
        /**
         * Held weakly, so a destroyed requester yields no handler instead of being kept alive.
         */
        private var requester: WeakReference<FragmentActivity>? = null

        /** 読み取り画面を開く画面を覚えておく. 結果はこの画面かそのFragmentの handler に渡す. */
        fun setRequester(activity: FragmentActivity) {
            requester = WeakReference(activity)
        }

        internal fun find(): NautilusCodeReaderHandler? {
            val activity = requester?.get() ?: return null
            if (activity is NautilusCodeReaderHandler) return activity
            return find(activity.supportFragmentManager.fragments)
        }

        private fun find(fragments: List<Fragment>): NautilusCodeReaderHandler? {
            for (fragment in fragments) {
                if (fragment is NautilusCodeReaderHandler) return fragment
                // Only added fragments are searched for children; a fragment that is not added can
                // still match itself.
                if (fragment.isAdded) find(fragment.childFragmentManager.fragments)?.let { return it }
            }
            return null
        }
    }
}
