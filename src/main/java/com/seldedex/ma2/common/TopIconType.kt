/*
 * Catalogs icons, each with a string id, a display label, an image resource name and the
 * TopIconGroupType it belongs to. Entries are declared section by section, and the companion
 * resolves one entry from its stored id string or lists every entry of a group. No entry uses
 * FAVORITE, so that group's list comes only from ids stored elsewhere and mapped back through
 * fromId.
 */
package com.seldedex.ma2.common

enum class TopIconType(
    val id: String,
    val label: String,
    val imageName: String,
    val groupType: TopIconGroupType
) {
    // MARK: サービス
    WETAN_GAME("wetan_game", "うえたん\nゲーム", imageName = "wetan_game_icon", TopIconGroupType.SERVICE),
    /**
     * Labels embed a newline to split into two lines, and imageName is passed by name while
     * groupType stays positional, which Kotlin accepts because each argument keeps its declared
     * position.
     */
    WETAN_MUSIC("wetan_music", "ミュージック\nサンプル", imageName = "wetan_music_icon", TopIconGroupType.SERVICE),
    KARADA_KURASHI_WELCIA(
        "karada_kurashi_welcia",
        "からだくらし\nサンプル",
        imageName = "karada_kurashi_welcia_icon",
        TopIconGroupType.SERVICE
    ),
    WALCIA_COM("welcia_com", "サンプル\nドットコム", imageName = "welcia_com_icon", TopIconGroupType.SERVICE),
    OUCHI_WELCIA("ouchi_welcia", "おうち\nサンプル", imageName = "ouchi_welcia_icon", TopIconGroupType.SERVICE),
    RESERVATION_COSMETICS(
        "reservation_cosmetics",
        "化粧品\n予約",
        imageName = "reservation_cosmetics_icon",
        TopIconGroupType.SERVICE
    ),
    LINE_ID_LINK("line_id_link", "LINE ID\n連携", imageName = "line_id_link_icon", TopIconGroupType.SERVICE),

    // MARK: WAON・Vポイント
    EXCHANGE_POINT(
        "exchange_point",
        "ポイント\n交換",
        imageName = "exchange_point_icon",
        TopIconGroupType.WAON_VPOINT
    ),
    EXCHANGE_POINT_PRECAUTIONS(
        "exchange_point_precautions",
        "ポイント交換\n注意事項",
        imageName = "exchange_point_precautions_icon",
        TopIconGroupType.WAON_VPOINT
    ),
    T_POINT_HISTORY(
        "t_point_history",
        "ポイント\n履歴",
        imageName = "t_point_history_icon",
        TopIconGroupType.WAON_VPOINT
    ),
    /**
     * Shares its label with T_POINT_HISTORY, so only id or imageName tells the two apart.
     */
    WAON_POINT_HISTORY(
        "waon_point_history",
        "ポイント\n履歴",
        imageName = "waon_point_history_icon",
        TopIconGroupType.WAON_VPOINT
    ),
    REGIST_CARD_CONFIRM(
        "regist_card_confirm",
        "登録カード\n確認",
        imageName = "regist_card_confirm_icon",
        TopIconGroupType.WAON_VPOINT
    ),

    // MARK: 情報
    HEALTHCARE_INFORM(
        "healthcare_inform",
        "ヘルスケア\n役立ち情報",
        imageName = "healthcare_inform_icon",
        TopIconGroupType.INFORMATION
    ),
    COSMETICS_INFORM(
        "cosmetics_inform",
        "化粧品\nオトク情報",
        imageName = "cosmetics_inform_icon",
        TopIconGroupType.INFORMATION
    ),
    NURSINGCARE_INFO(
        "nursingcare_inform",
        "介護\n役立ち情報",
        imageName = "nursingcare_inform_icon",
        TopIconGroupType.INFORMATION
    ),
    RECOMMENDATION_RECIPE(
        "recommendation_recipe",
        "おすすめ\nレシピ",
        imageName = "recommendation_recipe_icon",
        TopIconGroupType.INFORMATION
    ),
    FAQ(
        "faq",
        "よくある\n質問",
        imageName = "waon_faq_icon",
        TopIconGroupType.INFORMATION
    ),
    WAON_FAQ(
        "waon_faq",
        "サンプル\n薬局FAQ",
        imageName = "faq_icon",
        TopIconGroupType.INFORMATION
    ),

    // MARK: その他
    MORE(
        "more",
        "もっと見る",
        imageName = "more_icon",
        TopIconGroupType.OTHER
    ),
    ADD(
        "add",
        "追加",
        imageName = "add_icon",
        TopIconGroupType.OTHER
    );

    companion object {

        /**
         * Linear search over entries; ids must stay unique because find returns the first match,
         * and an unknown id such as "xyz" yields null, which callers must handle.
         */
        fun fromId(id: String): TopIconType? {
            return entries.find { it.id == id }
        }

        // 取得
        fun fromGroupType(groupType: TopIconGroupType): List<TopIconType> {
            // Keeps declaration order, so SERVICE gives WETAN_GAME first and LINE_ID_LINK last,
            // while FAVORITE gives an empty list.
            return entries.filter { it.groupType == groupType }
        }
    }
}
