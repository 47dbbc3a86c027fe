/*
 * Three optional text fields that the adapter reads and writes as <code>, <message> and
 * <description> children; a missing one stays null.
 */
package com.seldedex.ma2.api

import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml
data class Error(
        @PropertyElement
        val code: String?,

        @PropertyElement
        val message: String?,

        @PropertyElement
        val description: String?
)
