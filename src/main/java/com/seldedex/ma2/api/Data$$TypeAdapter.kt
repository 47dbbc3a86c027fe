/*
 * Reads and writes Data as a <data> element with <name> and <value> children for TikXml. fromXml
 * fills a ValueHolder through the binders registered in init, then builds the immutable Data.
 * Anything it cannot map either throws or is skipped, depending on exceptionOnUnreadXml.
 */
package com.seldedex.ma2.api

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

// @Xml が付いた Data 用の TikXml アダプターです。
// TikXml はクラス名 + "$$TypeAdapter" の名前でこのクラスを探します。
internal class `Data$$TypeAdapter` : TypeAdapter<Data> {

    /**
     * Collects child values while reading, because Data can only be built once both values are
     * known.
     */
    internal class ValueHolder {
        var name: String? = null
        var value: String? = null
    }

    /**
     * Keyed by child tag name; any tag not here counts as unmapped.
     */
    private val childElementBinders = mutableMapOf<String, ChildElementBinder<ValueHolder>>()

    init {
        childElementBinders["name"] = object : ChildElementBinder<ValueHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, typeAdapterConfig: TikXmlConfig, holder: ValueHolder) {
                // Attributes on a child are skipped or rejected in the same way as on <data>.
                skipAttributes(reader, typeAdapterConfig)
                holder.name = reader.nextTextContent()
            }
        }
        childElementBinders["value"] = object : ChildElementBinder<ValueHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, typeAdapterConfig: TikXmlConfig, holder: ValueHolder) {
                skipAttributes(reader, typeAdapterConfig)
                holder.value = reader.nextTextContent()
            }
        }
    }

    @Throws(IOException::class)
    private fun skipAttributes(reader: XmlReader, typeAdapterConfig: TikXmlConfig) {
        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            // Attributes starting with "xmlns" are always skipped, even in strict mode.
            if (typeAdapterConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw IOException("Could not map the xml attribute with the name '$attributeName' at path ${reader.path} to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            }
            reader.skipAttributeValue()
        }
    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, typeAdapterConfig: TikXmlConfig): Data {
        val valueHolder = ValueHolder()
        // Attributes on <data> itself are handled before its children.
        skipAttributes(reader, typeAdapterConfig)
        // The loop runs until neither an element nor text comes next, which is the end of <data>.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()
                val childElementBinder = childElementBinders[elementName]
                if (childElementBinder != null) {
                    childElementBinder.fromXml(reader, typeAdapterConfig, valueHolder)
                    // endElement closes a child that was read; skipRemainingElement consumes an
                    // unknown child.
                    reader.endElement()
                } else {
                    if (typeAdapterConfig.exceptionOnUnreadXml()) {
                        throw IOException("Could not map the xml element with the tag name <$elementName> at path '${reader.path}' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                    }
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
        // A missing <name> or <value> makes !! throw a NullPointerException; a repeated child
        // keeps its last value.
        return Data(valueHolder.name!!, valueHolder.value!!)
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, typeAdapterConfig: TikXmlConfig, data: Data?, name: String?) {
        if (data == null) {
            return
        }
        // Without a name the element is "data", so Data("a","b") becomes
        // <data><name>a</name><value>b</value></data>.
        writer.beginElement(name ?: "data")
        writer.beginElement("name")
        writer.textContent(data.name)
        writer.endElement()
        writer.beginElement("value")
        writer.textContent(data.value)
        writer.endElement()
        writer.endElement()
    }
}
