/*
 * Packs the detail screen's arguments into a Bundle and reads them back, so the list screen, the
 * detail activity and its fragment agree on keys. createBundle leaves the push key out when pushId
 * is null. parse uses containsKey to tell that absence apart from a stored value, because getInt
 * alone would return 0.
 */
package com.seldedex.ma2.stamp_ui.view

import android.os.Bundle

/**
 * スタンプカード詳細を開くときの引数. [isSingle] は詳細だけの画面として開いたか（一覧からでないか）,
 * [pushId] はプッシュ通知から開いたときの通知のID.
 */
data class NautilusStampCardDetailNavParams(val stampCardId: Int, val isSingle: Boolean, val pushId: Int?) {
    companion object {
        private const val KEY_STAMP_CARD_ID = "nautilus_stamp_card_id"
        private const val KEY_IS_SINGLE = "nautilus_stamp_card_is_single"
        private const val KEY_PUSH_ID = "nautilus_stamp_card_push_id"

        fun createBundle(stampCardId: Int, isSingle: Boolean, pushId: Int? = null) = Bundle().apply {
            putInt(KEY_STAMP_CARD_ID, stampCardId)
            putBoolean(KEY_IS_SINGLE, isSingle)
            pushId?.let { putInt(KEY_PUSH_ID, it) }
        }

        /**
         * A missing card ID reads as 0, and a missing single flag reads as true.
         */
        fun parse(bundle: Bundle) = NautilusStampCardDetailNavParams(
            stampCardId = bundle.getInt(KEY_STAMP_CARD_ID),
            isSingle = bundle.getBoolean(KEY_IS_SINGLE, true),
            pushId = if (bundle.containsKey(KEY_PUSH_ID)) bundle.getInt(KEY_PUSH_ID) else null
        )
    }
}
