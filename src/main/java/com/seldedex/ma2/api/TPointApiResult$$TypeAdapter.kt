/*
 * Converts the <root> response element to and from a TPointApiResult for TikXml. fromXml fills a
 * ValueHolder by child name. footer is read as text, while header and body are each handed to the
 * adapter the config returns for Header and Body. Those adapters read the open element's content
 * before this loop closes it. All three children are required when the result is built. toXml
 * writes footer first, then header and body, and gives each nested adapter its tag name.
 */
package com.seldedex.ma2.api

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

// @Xml が付いた TPointApiResult 用の TikXml アダプターです。
// TikXml はクラス名 + "$$TypeAdapter" の名前でこのクラスを探します。
internal class `TPointApiResult$$TypeAdapter` : TypeAdapter<TPointApiResult> {

    /**
     * Per-call scratch state: a field stays null until its child element is read, and the last
     * occurrence of a repeated child wins.
     */
    internal class ValueHolder {
        var header: Header? = null
        var body: Body? = null
        var footer: String? = null
    }

    private val childElementBinders = mutableMapOf<String, ChildElementBinder<ValueHolder>>()

    init {
        childElementBinders["footer"] = object : ChildElementBinder<ValueHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, typeAdapterConfig: TikXmlConfig, holder: ValueHolder) {
                // Attributes on <footer> are consumed before its text; a strict config rejects any
                // whose name does not start with "xmlns", and a lenient config skips them.
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (typeAdapterConfig.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '$attributeName' at path ${reader.path}")
                    }
                    reader.skipAttributeValue()
                }

                holder.footer = reader.nextTextContent()
            }
        }
        childElementBinders["header"] = object : ChildElementBinder<ValueHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, typeAdapterConfig: TikXmlConfig, holder: ValueHolder) {
                // Header's adapter also requires <timestamp>, so a <header> without one fails here
                // before the outer result is built.
                holder.header = typeAdapterConfig.getTypeAdapter<Header>(Header::class.java).fromXml(reader, typeAdapterConfig)
            }
        }
        childElementBinders["body"] = object : ChildElementBinder<ValueHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, typeAdapterConfig: TikXmlConfig, holder: ValueHolder) {
                holder.body = typeAdapterConfig.getTypeAdapter<Body>(Body::class.java).fromXml(reader, typeAdapterConfig)
            }
        }
    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, typeAdapterConfig: TikXmlConfig): TPointApiResult {
        val valueHolder = ValueHolder()
        // Attributes on <root> itself get the same treatment; an xmlns declaration is skipped even
        // under a strict config.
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
                // Lookup is by name only, so <body> before <header> parses the same as the reverse
                // order.
                val childElementBinder = childElementBinders[attributeName]

                if (childElementBinder != null) {
                    childElementBinder.fromXml(reader, typeAdapterConfig, valueHolder)
                    reader.endElement()
                } else {
                    if (typeAdapterConfig.exceptionOnUnreadXml()) {
                        throw IOException("Could not map the xml element with the tag name <$attributeName> at path '${reader.path}' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                    }
                    reader.skipRemainingElement()
                }
            } else if (reader.hasTextContent()) {
                // Text directly under <root> has no field; a strict config fails and a lenient
                // config discards it.
                if (typeAdapterConfig.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '${reader.path} to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                }
                reader.skipTextContent()
            } else {
                break
            }
        }
        // Every field is forced with !!, so a response missing any of <header>, <body> or <footer>
        // throws NullPointerException even under a lenient config; for example,
        // <root><header>…</header><body>…</body></root> fails on footer.
        return TPointApiResult(valueHolder.header!!, valueHolder.body!!, valueHolder.footer!!)
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, typeAdapterConfig: TikXmlConfig, tPointApiResult: TPointApiResult?, name: String?) {
        if (tPointApiResult == null) {
            return
        }
        if (name == null) {
            // A null name uses the default tag "root".
            writer.beginElement("root")
        } else {
            writer.beginElement(name)
        }

        // Children are written in the order footer, header, body; order does not matter to
        // fromXml, which dispatches by name.
        if (tPointApiResult.footer != null) {
            writer.beginElement("footer")
            if (tPointApiResult.footer != null) {
                writer.textContent(tPointApiResult.footer)
            }
            writer.endElement()
        }

        if (tPointApiResult.header != null) {
            // Passing "header" here and "body" below keeps the written tags equal to the keys in
            // childElementBinders, so the output parses back.
            typeAdapterConfig.getTypeAdapter<Header>(Header::class.java).toXml(writer, typeAdapterConfig, tPointApiResult.header, "header")
        }

        if (tPointApiResult.body != null) {
            typeAdapterConfig.getTypeAdapter<Body>(Body::class.java).toXml(writer, typeAdapterConfig, tPointApiResult.body, "body")
        }

        writer.endElement()
    }
}
