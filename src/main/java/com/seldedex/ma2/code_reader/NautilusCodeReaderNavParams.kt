/*
 * Converts between NautilusCodeReaderSetting and the Bundle passed to the reader screen, storing
 * the format by its enum name.
 */
package com.seldedex.ma2.code_reader

import android.os.Bundle

/** 読み取り画面に渡す [NautilusCodeReaderSetting] の Bundle への詰め替え. */
object NautilusCodeReaderNavParams {
    private const val KEY_TITLE = "nautilus_code_reader_title"
    private const val KEY_DESCRIPTION = "nautilus_code_reader_description"
    private const val KEY_CODE_FORMAT = "nautilus_code_reader_code_format"

    @JvmStatic
    fun createBundle(setting: NautilusCodeReaderSetting): Bundle = Bundle().apply {
        putString(KEY_TITLE, setting.title)
        putString(KEY_DESCRIPTION, setting.description)
        putString(KEY_CODE_FORMAT, setting.codeFormat.name)
    }

    /**
     * A null bundle or missing keys give an empty title and description; a missing or unknown
     * format name falls back to QR_CODE.
     */
    fun parse(bundle: Bundle?): NautilusCodeReaderSetting = NautilusCodeReaderSetting(
        title = bundle?.getString(KEY_TITLE).orEmpty(),
        description = bundle?.getString(KEY_DESCRIPTION).orEmpty(),
        codeFormat = bundle?.getString(KEY_CODE_FORMAT)
            ?.let { name -> NautilusCodeFormat.values().firstOrNull { it.name == name } }
            ?: NautilusCodeFormat.QR_CODE
    )
}
