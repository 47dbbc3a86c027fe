/*
 * One row's title, optional data text, row type and callback.
 */
package com.seldedex.ma2.common

data class OtherFeature (
    val title: String,
    val dataString: String = "",
    val itemType: OtherFeatureItemType = OtherFeatureItemType.DATA_ITEM,
    val listener: () -> Unit,
)
