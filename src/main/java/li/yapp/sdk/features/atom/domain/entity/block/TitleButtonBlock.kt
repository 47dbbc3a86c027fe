package li.yapp.sdk.features.atom.domain.entity.block

import android.net.Uri
import li.yapp.sdk.features.atom.domain.entity.action.Action
import li.yapp.sdk.features.atom.domain.entity.analytics.EventAnalytics
import li.yapp.sdk.features.atom.domain.entity.appearance.TitleButtonBlockAppearance

// タイトルとアクションボタンをもつブロック
data class TitleButtonBlock(
    override val id: String,
    override val appearance: TitleButtonBlockAppearance,
    val titleText: String,
    val buttonText: String,
    val buttonIcon: Uri,
    val action: Action,
    val buttonAction: Action,
    val eventTracking: EventAnalytics
) : Block
