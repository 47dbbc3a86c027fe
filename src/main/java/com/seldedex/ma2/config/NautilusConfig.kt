/*
 * Keeps two copies of the server config. fetched holds the latest download for this process, and
 * active, restored lazily from storage, is what reads use.
 */
package com.seldedex.ma2.config

import com.seldedex.ma2.core.NautilusApiClient
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.tools.logging.Plank
import org.json.JSONObject

/**
 * サーバーで管理する設定値.
 *
 * 初期化で取得した値は [activate] するまで使われず、それまでは前回 activate した値（保存済み）を使う.
 * [isReady] はこのプロセスで値を取得できたかどうか.
 */
object NautilusConfig {

    private const val KEY_ACTIVE_VALUES = "nautilus_config_active_values"

    @Volatile
    private var fetched: JSONObject? = null

    @Volatile
    private var active: JSONObject? = null

    /** サーバーから値を取得する（同期）. */
    internal fun fetch() {
        fetched = NautilusApiClient.get("config/values").getJSONObject("values")
    }

    fun isReady(): Boolean = fetched != null

    /** 取得済みの値を有効にする. 取得前は何もしない. */
    fun activate() {
        // Does nothing until a fetch has succeeded; otherwise the fetched values become active and
        // are saved for later launches.
        val values = fetched ?: return
        active = values
        NautilusApp.cryptographyUtil.save(KEY_ACTIVE_VALUES, values.toString())
    }

    /** 値を取得し直して有効にする（別スレッドで行う）. */
    fun reload() {
        NautilusApp.executor.execute {
            try {
                fetch()
                // Activation runs on the main thread only after a successful fetch; a failed fetch
                // is logged and the active values stay as they were.
                NautilusApp.mainHandler.post { activate() }
            } catch (e: Exception) {
                Plank.e(e)
            }
        }
    }

    fun getValueForKey(key: String, defaultValue: Any?): NautilusConfigValue {
        val values = active ?: loadActive()?.also { active = it }
        // A JSON null counts as unset, so both a missing key and {"k":null} return the caller's
        // default.
        return NautilusConfigValue(values?.opt(key)?.takeUnless { it == JSONObject.NULL } ?: defaultValue)
    }

    private fun loadActive(): JSONObject? = try {
        NautilusApp.cryptographyUtil.load(KEY_ACTIVE_VALUES)?.let { JSONObject(it) }
    } catch (e: Exception) {
        null
    }
}
