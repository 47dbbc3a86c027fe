package li.yapp.sdk.features.atom.domain.entity.item

import android.net.Uri
import li.yapp.sdk.features.atom.domain.entity.action.Action
import li.yapp.sdk.features.atom.domain.entity.analytics.EventAnalytics
import li.yapp.sdk.features.atom.domain.entity.appearance.HorizontalBItemAppearance

// 横型 B アイテム
data class HorizontalBItem(
    override val id: String,
    override val appearance: HorizontalBItemAppearance,
    val imageUri: Uri,
    val text1: String,
    val text2: String,
    val action: Action,
    val eventTracking: EventAnalytics
) : Item
