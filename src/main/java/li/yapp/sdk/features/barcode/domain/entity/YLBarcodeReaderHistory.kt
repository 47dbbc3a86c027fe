package li.yapp.sdk.features.barcode.domain.entity

import java.util.Date

/** One code read: its text and when it was read. */
data class YLBarcodeReaderHistory(val result: String, val date: Date)
