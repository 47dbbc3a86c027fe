package li.yapp.sdk.features.atom.domain.entity.item

import android.net.Uri
import li.yapp.sdk.features.atom.domain.entity.action.Action
import li.yapp.sdk.features.atom.domain.entity.analytics.EventAnalytics
import li.yapp.sdk.features.atom.domain.entity.appearance.HorizontalAItemAppearance

// 横型 A アイテム
data class HorizontalAItem(
    override val id: String,
    override val appearance: HorizontalAItemAppearance,
    val imageUri: Uri,
    val text: String,
    val action: Action,
    val eventTracking: EventAnalytics
) : Item
