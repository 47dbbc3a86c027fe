package li.yapp.sdk.model.database

import java.util.Date

/** A keyword searched on a screen (its URL), and when. id is the row's, 0 until stored. */
data class YLSearchBarHistory(val url: String, val keyword: String, val date: Date, val id: Long = 0L)
