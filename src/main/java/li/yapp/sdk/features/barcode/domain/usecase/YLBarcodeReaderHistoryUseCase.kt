/*
 * Stores read codes as a JSON list in private shared preferences, one key per completion string;
 * each save reads the current list, puts the new code first and trims the list.
 */
package li.yapp.sdk.features.barcode.domain.usecase

import android.content.Context
import com.google.gson.reflect.TypeToken
import java.util.Date
import li.yapp.sdk.features.barcode.domain.entity.YLBarcodeReaderHistory
import li.yapp.sdk.util.YLGsonUtil

/**
 * The codes read, kept per reader (its completion URL), newest first; at most MAX_HISTORIES each.
 */
class YLBarcodeReaderHistoryUseCase(context: Context) {
    private val preferences = context.getSharedPreferences("YLBarcodeReaderHistory", Context.MODE_PRIVATE)
    /**
     * The full generic type lets Gson rebuild YLBarcodeReaderHistory elements rather than plain
     * maps.
     */
    private val type = object : TypeToken<List<YLBarcodeReaderHistory>>() {}.type

    fun loadHistories(completion: String): List<YLBarcodeReaderHistory> =
        preferences.getString(completion, null)?.let { YLGsonUtil.gson().fromJson<List<YLBarcodeReaderHistory>>(it, type) } ?: emptyList()

    fun saveHistory(completion: String, result: String, date: Date = Date()) {
        // Newest first, and duplicates are kept. With 100 stored, the new one makes 101 and take
        // drops the oldest.
        val histories = (listOf(YLBarcodeReaderHistory(result, date)) + loadHistories(completion)).take(MAX_HISTORIES)
        preferences.edit().putString(completion, YLGsonUtil.gson().toJson(histories)).apply()
    }

    companion object {
        const val MAX_HISTORIES = 100
    }
}
