package com.seldedex.ma2.api

import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

/**
 * body の row に並ぶ 1 項目（項目名と値）。
 */
@Xml(name = "data")
data class Data(
    @PropertyElement val name: String,
    @PropertyElement val value: String
)
