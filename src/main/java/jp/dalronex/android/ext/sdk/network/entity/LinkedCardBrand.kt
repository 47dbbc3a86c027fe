/*
 * Models a card brand as three known singletons plus Unknown, which keeps any unrecognized brand
 * string.
 */
package jp.dalronex.android.ext.sdk.network.entity

sealed class LinkedCardBrand {
    object Visa : LinkedCardBrand()
    object Jcb : LinkedCardBrand()
    object Master : LinkedCardBrand()
    data class Unknown(val brand: String) : LinkedCardBrand()

    /**
     * Known brands give fixed uppercase names; Unknown returns its stored string unchanged.
     */
    override fun toString(): String {
        return when (this) {
            Visa -> "VISA"
            Jcb -> "JCB"
            Master -> "MASTER"
            is Unknown -> brand
        }
    }
}
