/*
 * Models a card type as Gold, Regular or Unknown carrying the raw type string.
 */
package jp.dalronex.android.ext.sdk.network.entity

sealed class LinkedCardType {
    object Gold : LinkedCardType()
    object Regular : LinkedCardType()
    data class Unknown(val type: String) : LinkedCardType()

    /**
     * Gold and Regular give fixed uppercase names; Unknown gives its stored type as is.
     */
    override fun toString(): String {
        return when (this) {
            Gold -> "GOLD"
            Regular -> "REGULAR"
            is Unknown -> type
        }
    }
}
