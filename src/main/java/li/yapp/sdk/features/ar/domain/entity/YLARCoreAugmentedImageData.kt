package li.yapp.sdk.features.ar.domain.entity

/**
 * ARCoreのAugmentedImagesで使用するデータを管理するクラス
 *
 * @param id ARアイテムのId
 * @param screenName スクリーンネーム
 * @param contents[YLARCoreAugmentedImageContent]のリスト
 */

data class YLARCoreAugmentedImageData(
    val id:String?,
    val screenName:String?,
    val contents:List<YLARCoreAugmentedImageContent>
)
