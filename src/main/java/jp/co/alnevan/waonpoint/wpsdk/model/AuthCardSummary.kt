package jp.co.alnevan.waonpoint.wpsdk.model

/** 認証済みカードの概要。 */
data class AuthCardSummary(
    val maskedCardNumber: String,
    val type: Int
)
