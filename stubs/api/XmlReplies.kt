// Stand-in (not the real service): writes the XML replies of the form-post stand-ins with the
// client's own TikXml models.
package com.seldedex.ma2.api.standin

import com.seldedex.ma2.api.Body
import com.seldedex.ma2.api.Data
import com.seldedex.ma2.api.TimeStamp
import com.tickaroo.tikxml.TikXml
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import okio.Buffer

internal object XmlReplies {
    private val tikXml = TikXml.Builder().build()

    fun write(value: Any): StandInServer.Reply {
        val buffer = Buffer()
        tikXml.write(buffer, value)
        return StandInServer.Reply(200, "application/xml", buffer.readUtf8())
    }

    fun timestamp(received: Date): TimeStamp {
        val format = SimpleDateFormat("yyyyMMddHHmmss", Locale.US)
        return TimeStamp(format.format(received), format.format(Date()))
    }

    /** The body always holds its rows in order; a pair with an empty value is left out. */
    fun body(vararg rows: Pair<String, String>): Body =
        Body(rows.filter { it.second.isNotEmpty() }.map { Data(it.first, it.second) })
}
