/*
 * Contract for storing string values by key, one at a time or as a batch.
 */
package jp.co.alnevan.waonpoint.wpsdk.storage

/** キーと文字列値の永続化。 */
interface PersistenceManager {
    fun get(key: String): String?
    fun set(key: String, value: String)
    fun setAll(values: Map<String, String>)
}
