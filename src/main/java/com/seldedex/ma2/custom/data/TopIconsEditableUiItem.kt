/*
 * A closed set of row types for an editable top-icon list: headers, selected icons, an add slot
 * and candidate icons.
 */
package com.seldedex.ma2.custom.data

import com.seldedex.ma2.common.TopIconType

sealed class TopIconsEditableUiItem {
    data class Header(
        val title: String,
        val message: String
    ) : TopIconsEditableUiItem()

    data class SelectedIcon(
        val icon: TopIconType
    ) : TopIconsEditableUiItem()

    /**
     * Defaults to TopIconType.ADD, so an empty slot needs no argument.
     */
    data class AddSlot(
        val icon: TopIconType = TopIconType.ADD
    ) : TopIconsEditableUiItem()

    data class CandidateIcon(
        val icon: TopIconType
    ) : TopIconsEditableUiItem()

    data class TopHeader(val title: String) : TopIconsEditableUiItem()
}
