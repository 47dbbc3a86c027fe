/*
 * Holds one XML response under a root element; every child must be present, and header and body
 * are nested objects.
 */
package com.seldedex.ma2.api

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "root")
data class WelciaMemberApiResult(
	@Element val header: WelciaMemberHeader,
	@Element val body: Body,
	@PropertyElement val footer: String,
	@PropertyElement val returnCode: String,
	@PropertyElement val denbun: String,
	@PropertyElement val returnMessage: String
)
