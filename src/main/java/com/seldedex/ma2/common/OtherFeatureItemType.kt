/*
 * Marks an OtherFeature row as header or, by default, data.
 */
package com.seldedex.ma2.common

enum class OtherFeatureItemType {
    HEADER_ITEM,
    DATA_ITEM
}
