package com.seldedex.ma2.api

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

/**
 * レスポンスのヘッダーデータ。
 */
@Xml(name = "header")
data class Header(
    @PropertyElement val status: String?,
    @Element val timestamp: TimeStamp
)
