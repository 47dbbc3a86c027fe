package com.seldedex.ma2.code_reader

/** 読み取り画面の表示と、読み取るコードの種類. */
data class NautilusCodeReaderSetting(
    val title: String,
    val description: String,
    val codeFormat: NautilusCodeFormat
)
