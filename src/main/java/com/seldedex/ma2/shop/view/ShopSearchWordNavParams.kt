/*
 * Carries an optional search word between screens in a Bundle. createBundle writes it under one
 * key and of reads it back from that same key.
 */
package com.seldedex.ma2.shop.view

import android.os.Bundle
import androidx.core.os.bundleOf

abstract class ShopSearchWordNavParams {
    abstract val searchWord: String?

    companion object {
        private const val ARGS_SEARCH_WORD = "ARGS_SEARCH_WORD"

        fun createBundle(searchWord: String?): Bundle {
            return bundleOf(
                ARGS_SEARCH_WORD to searchWord
            )
        }

        fun of(value: Bundle): ShopSearchWordNavParams {
            val str = value.getString(ARGS_SEARCH_WORD)
            return object : ShopSearchWordNavParams() {
                // Empty or blank text, or a missing key, reads back as null, so callers see either
                // null or non-blank text; for example, "  " becomes null.
                override val searchWord = if (str.isNullOrBlank()) null else str
            }
        }
    }
}
