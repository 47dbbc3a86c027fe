/*
 * Stores two values as JSON strings in a private preferences file, converting them with the shared
 * Gson instance on every read and write, so each get returns a freshly parsed object.
 */
package li.yapp.sdk.config

import android.content.Context
import com.google.gson.reflect.TypeToken
import li.yapp.sdk.model.gson.fragmented.YLBigBangJSON
import li.yapp.sdk.util.YLGsonUtil

/** The part's stored values (as JSON in its preferences). */
class YLDefaultManager(context: Context) {
    private val preferences = context.getSharedPreferences("YLDefaultManager", Context.MODE_PRIVATE)

    /**
     * Null when nothing is stored; assigning null removes the stored entry.
     */
    var bigBangJSON: YLBigBangJSON?
        get() = preferences.getString(KEY_BIG_BANG, null)?.let { YLGsonUtil.gson().fromJson(it, YLBigBangJSON::class.java) }
        set(value) = preferences.edit().putString(KEY_BIG_BANG, value?.let { YLGsonUtil.gson().toJson(it) }).apply()

    var federatedIds: Map<String, String>?
        get() = preferences.getString(KEY_FEDERATED_IDS, null)?.let {
            // The TypeToken carries the map's generic type, so Gson builds a string-to-string map
            // instead of guessing the value types.
            YLGsonUtil.gson().fromJson<Map<String, String>>(it, object : TypeToken<Map<String, String>>() {}.type)
        }
        set(value) = preferences.edit().putString(KEY_FEDERATED_IDS, value?.let { YLGsonUtil.gson().toJson(it) }).apply()

    companion object {
        private const val KEY_BIG_BANG = "big_bang_json"
        private const val KEY_FEDERATED_IDS = "federated_ids"
    }
}
