package li.yapp.sdk.features.ar.domain.entity

import li.yapp.sdk.model.gson.YLAnalyticsEvent
import li.yapp.sdk.model.gson.YLLink

/**
 * ARCoreのAugmentedImagesで使用するコンテント情報を管理するクラス
 *
 * @param imageUrl イメージのURL
 * @param contentUrl コンテントのURL
 * @param transitionUrl コンテントの遷移先のURL
 * @param analytics コンテントのアナリティクス
 */

data class YLARCoreAugmentedImageContent(
    val imageUrl: String,
    val contentUrl: YLLink?,
    val transitionUrl: String,
    var analytics: YLAnalyticsEvent
)
