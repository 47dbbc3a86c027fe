package com.seldedex.ma2.api

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

/**
 * T ポイント API のレスポンス。
 */
@Xml(name = "root")
data class TPointApiResult(
    @Element val header: Header,
    @Element val body: Body,
    @PropertyElement val footer: String
)
