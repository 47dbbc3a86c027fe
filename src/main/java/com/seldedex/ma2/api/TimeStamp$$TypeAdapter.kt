/*
 * Converts a <timestamp> element to and from a TimeStamp for TikXml. It uses no nested adapters:
 * both children, request and response, are plain text read into a ValueHolder by the binders in
 * childElementBinders. Both children are required when the result is built. The caller has already
 * opened <timestamp> and closes it after fromXml returns, as the Header adapter does. toXml writes
 * each text child under its own tag inside the given tag or the default one.
 */
package com.seldedex.ma2.api

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

// @Xml が付いた TimeStamp 用の TikXml アダプターです。
// TikXml はクラス名 + "$$TypeAdapter" の名前でこのクラスを探します。
internal class `TimeStamp$$TypeAdapter` : TypeAdapter<TimeStamp> {

    /**
     * Both fields start null and are set only when their child element is read; a repeated child
     * replaces the earlier text.
     */
    internal class ValueHolder {
        var request: String? = null
        var response: String? = null
    }

    private val childElementBinders = mutableMapOf<String, ChildElementBinder<ValueHolder>>()

    init {
        childElementBinders["request"] = object : ChildElementBinder<ValueHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, typeAdapterConfig: TikXmlConfig, holder: ValueHolder) {
                // Attributes on <request> are consumed before its text; a strict config fails on
                // any whose name does not start with "xmlns", and a lenient config skips them.
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (typeAdapterConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path ${reader.path}")
                    }
                    reader.skipAttributeValue()
                }

                holder.request = reader.nextTextContent()
            }
        }
        childElementBinders["response"] = object : ChildElementBinder<ValueHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, typeAdapterConfig: TikXmlConfig, holder: ValueHolder) {
                // Attributes are handled the same way as for <request>, and then the text becomes
                // response.
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (typeAdapterConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path ${reader.path}")
                    }
                    reader.skipAttributeValue()
                }

                holder.response = reader.nextTextContent()
            }
        }
    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, typeAdapterConfig: TikXmlConfig): TimeStamp {
        val valueHolder = ValueHolder()
        // Attributes of <timestamp> itself follow the same rule, so an xmlns declaration never
        // fails.
        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            if (typeAdapterConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw IOException("Could not map the xml attribute with the name '$attributeName' at path ${reader.path} to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            }
            reader.skipAttributeValue()
        }

        // 子要素とテキストが無くなるまで読み進める
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val attributeName = reader.nextElementName()
                // Any name other than "request" or "response" gives null here and goes to the
                // unknown-element branch.
                val childElementBinder = childElementBinders[attributeName]

                if (childElementBinder != null) {
                    childElementBinder.fromXml(reader, typeAdapterConfig, valueHolder)
                    reader.endElement()
                } else {
                    if (typeAdapterConfig.exceptionOnUnreadXml()) {
                        throw IOException("Could not map the xml element with the tag name <$attributeName> at path '${reader.path}' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                    }
                    // Under a lenient config an unknown child is skipped with all its nested
                    // content, which leaves the reader at the next sibling.
                    reader.skipRemainingElement()
                }
            } else if (reader.hasTextContent()) {
                if (typeAdapterConfig.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '${reader.path} to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                }
                reader.skipTextContent()
            } else {
                // The loop ends when neither an element nor text remains, that is, at the closing
                // </timestamp>, which the caller's endElement consumes.
                break
            }
        }
        // Both values are forced with !!, so <timestamp><request>a</request></timestamp> throws
        // NullPointerException on response even under a lenient config.
        return TimeStamp(valueHolder.request!!, valueHolder.response!!)
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, typeAdapterConfig: TikXmlConfig, timeStamp: TimeStamp?, name: String?) {
        if (timeStamp == null) {
            return
        }
        // Without a name the default tag "timestamp" is used; Header's adapter passes the same
        // name explicitly.
        if (name == null) {
            writer.beginElement("timestamp")
        } else {
            writer.beginElement(name)
        }

        if (timeStamp.request != null) {
            writer.beginElement("request")
            if (timeStamp.request != null) {
                writer.textContent(timeStamp.request)
            }
            writer.endElement()
        }

        // response is written after request; fromXml accepts either order because it looks
        // children up by name.
        if (timeStamp.response != null) {
            writer.beginElement("response")
            if (timeStamp.response != null) {
                writer.textContent(timeStamp.response)
            }
            writer.endElement()
        }


        writer.endElement()
    }
}
