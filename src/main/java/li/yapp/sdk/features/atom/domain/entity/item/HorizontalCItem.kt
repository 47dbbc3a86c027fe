package li.yapp.sdk.features.atom.domain.entity.item

import android.net.Uri
import li.yapp.sdk.features.atom.domain.entity.action.Action
import li.yapp.sdk.features.atom.domain.entity.analytics.EventAnalytics
import li.yapp.sdk.features.atom.domain.entity.appearance.HorizontalCItemAppearance

// 横型 C アイテム
data class HorizontalCItem(
    override val id: String,
    override val appearance: HorizontalCItemAppearance,
    val imageUri: Uri,
    val text1: String,
    val text2: String,
    val text3: String,
    val action: Action,
    val eventTracking: EventAnalytics
) : Item
