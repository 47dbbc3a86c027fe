/*
 * Holds the parsed header: status is optional, while timestamp and error must be present.
 */
package com.seldedex.ma2.api

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "header")
data class WelciaMemberHeader (
	@PropertyElement val status: String?,
	@Element val timestamp: TimeStamp,
	@Element val error: Error
)
