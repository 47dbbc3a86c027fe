/*
 * Data for one payment row: key, label, icons, URL and selection flag.
 */
package com.seldedex.ma2.model

data class Payment(
    val key: String,
    val name: String,
    val iconResId: Int,
    val iconSmallResId: Int,
    val paymentUrl: String? = " ",
    var isSelect: Boolean = false
)
