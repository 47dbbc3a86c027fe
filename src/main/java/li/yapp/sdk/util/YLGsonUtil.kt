/*
 * One Gson shared across the part and built on first use. It reads dates with YLISO8601Date and
 * writes them as UTC ISO 8601 text.
 */
package li.yapp.sdk.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import java.util.Date

object YLGsonUtil {
    private val gson: Gson by lazy {
        // A date string that none of the patterns parse becomes null, not an error.
        GsonBuilder()
            .registerTypeAdapter(Date::class.java, JsonDeserializer { json, _, _ -> YLISO8601Date.parse(json.asString).date })
            .registerTypeAdapter(Date::class.java, JsonSerializer<Date> { src, _, _ -> JsonPrimitive(YLISO8601Date.format(src)) })
            .create()
    }

    @JvmStatic
    fun gson(): Gson = gson
}
