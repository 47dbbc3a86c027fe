package li.yapp.sdk.features.atom.domain.entity.item

import android.net.Uri
import li.yapp.sdk.features.atom.domain.entity.action.Action
import li.yapp.sdk.features.atom.domain.entity.analytics.EventAnalytics
import li.yapp.sdk.features.atom.domain.entity.appearance.ImageAItemAppearance

// 画像 A アイテム
data class ImageAItem(
    override val id: String,
    override val appearance: ImageAItemAppearance,
    val imageUri: Uri,
    val action: Action,
    val eventTracking: EventAnalytics
) : Item
