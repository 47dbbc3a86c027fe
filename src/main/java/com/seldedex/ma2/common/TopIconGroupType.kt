/*
 * Icon groups with numeric id, label and message; fetchList returns declaration order, so OTHER
 * (id 99) comes last.
 */
package com.seldedex.ma2.common

enum class TopIconGroupType(val id: Int, val label: String, val message: String) {
    FAVORITE(0, "お気に入り", "機能の追加や削除、並べ替えができます"),
    SERVICE(1, "サービス", ""),
    WAON_VPOINT(2, "WAON・Vポイント", ""),
    INFORMATION(3, "情報", ""),
    OTHER(99, "その他", "");

    companion object {
        // 取得
        fun fetchList(): List<TopIconGroupType> {
            return entries.toList()
        }
    }
}
