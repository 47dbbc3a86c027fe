package jp.co.alnevan.waonpoint.wpsdk.model

/** 解除結果の種別。 */
@Suppress("EnumEntryName")
enum class Type {
    /** サーバ側でも解除済み */
    deleted,
    /** 端末側のみ強制的に解除 */
    forceDeleted
}
