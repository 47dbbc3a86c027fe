/*
 * Converts a <header> element to and from a Header for TikXml. fromXml collects children into a
 * ValueHolder by looking each element name up in childElementBinders: status takes text, and
 * timestamp is handed to the TimeStamp adapter from the config. The loop calls beginElement before
 * each binder and endElement after it, so binders and nested adapters read only content and never
 * close their own tag. toXml mirrors this and delegates timestamp under the tag name "timestamp".
 */
package com.seldedex.ma2.api

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

// @Xml が付いた Header 用の TikXml アダプターです。
// TikXml はクラス名 + "$$TypeAdapter" の名前でこのクラスを探します。
internal class `Header$$TypeAdapter` : TypeAdapter<Header> {

    internal class ValueHolder {
        var status: String? = null
        var timestamp: TimeStamp? = null
    }

    /**
     * Keyed by child element name and filled once in init, so children may arrive in any order; a
     * repeated child overwrites the earlier value.
     */
    private val childElementBinders = mutableMapOf<String, ChildElementBinder<ValueHolder>>()

    init {
        childElementBinders["status"] = object : ChildElementBinder<ValueHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, typeAdapterConfig: TikXmlConfig, holder: ValueHolder) {
                // Attributes on <status> are consumed before its text: a strict config fails on
                // any whose name does not start with "xmlns", and a lenient config skips each one.
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (typeAdapterConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path ${reader.path}")
                    }
                    reader.skipAttributeValue()
                }

                holder.status = reader.nextTextContent()
            }
        }
        childElementBinders["timestamp"] = object : ChildElementBinder<ValueHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, typeAdapterConfig: TikXmlConfig, holder: ValueHolder) {
                // The reader is already inside <timestamp>; the nested adapter reads its content
                // and returns, and endElement in the loop closes the tag.
                holder.timestamp = typeAdapterConfig.getTypeAdapter<TimeStamp>(TimeStamp::class.java).fromXml(reader, typeAdapterConfig)
            }
        }
    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, typeAdapterConfig: TikXmlConfig): Header {
        val valueHolder = ValueHolder()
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
                val childElementBinder = childElementBinders[attributeName]

                if (childElementBinder != null) {
                    childElementBinder.fromXml(reader, typeAdapterConfig, valueHolder)
                    reader.endElement()
                } else {
                    if (typeAdapterConfig.exceptionOnUnreadXml()) {
                        throw IOException("Could not map the xml element with the tag name <$attributeName> at path '${reader.path}' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                    }
                    // Under a lenient config an unknown child such as <extra><a/></extra> is
                    // skipped whole, nested elements included.
                    reader.skipRemainingElement()
                }
            } else if (reader.hasTextContent()) {
                if (typeAdapterConfig.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '${reader.path} to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                }
                reader.skipTextContent()
            } else {
                break
            }
        }
        // status may stay null, but timestamp is forced with !!, so a <header> lacking <timestamp>
        // throws NullPointerException even under a lenient config;
        // <header><status>OK</status><timestamp>…</timestamp></header> gives Header("OK",
        // TimeStamp(…)).
        return Header(valueHolder.status, valueHolder.timestamp!!)
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, typeAdapterConfig: TikXmlConfig, header: Header?, name: String?) {
        if (header == null) {
            return
        }
        // A null name falls back to the default tag "header".
        if (name == null) {
            writer.beginElement("header")
        } else {
            writer.beginElement(name)
        }

        // A null status writes no <status> element at all, so reading the output back leaves
        // status null again.
        if (header.status != null) {
            writer.beginElement("status")
            if (header.status != null) {
                writer.textContent(header.status)
            }
            writer.endElement()
        }

        if (header.timestamp != null) {
            typeAdapterConfig.getTypeAdapter<TimeStamp>(TimeStamp::class.java).toXml(writer, typeAdapterConfig, header.timestamp, "timestamp")
        }


        writer.endElement()
    }
}
