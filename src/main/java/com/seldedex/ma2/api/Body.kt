/*
 * Maps <body>, whose <row> child holds repeated <data> elements, to one flat list.
 */
package com.seldedex.ma2.api

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Path
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "body")
data class Body(
        @Element
        @Path("row")
        val data: List<Data>
)
