package com.seldedex.ma2.api

import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

/**
 * リクエストとレスポンスの日時データ。
 */
@Xml(name = "timestamp")
data class TimeStamp(
    @PropertyElement val request: String,
    @PropertyElement val response: String
)
