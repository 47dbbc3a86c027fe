package li.yapp.sdk.model

/**
 * シェア用のアイテム
 */
data class YLShareItem(
    /**
     * 表示用アイコン
     */
    var icon: Int,

    /**
     * 表示用タイトル
     */
    var title: String
)
