package jp.co.alnevan.waonpoint.wpsdk.puree

import android.util.Log
import com.cookpad.puree.PureeFilter
import com.google.gson.JsonObject

class PrintDebugLogFilter : PureeFilter {
    override fun apply(jsonLog: JsonObject): JsonObject {
        // Runs for every log; prints only when debug logging is enabled for the "puree" tag.
        // Being last, it shows the fields added by earlier filters.
        if (Log.isLoggable("puree", Log.DEBUG)) {
            Log.d("puree", "send puree log: $jsonLog")
        }
        return jsonLog
    }
}
