/*
 * Converts between TikXml XML and Body objects. fromXml skips the element's attributes, then sends
 * a <row> child to a nested binder. That binder has each <data> child parsed by the configured
 * Data adapter into a per-call holder, and the holder then builds the Body. toXml does the
 * reverse, wrapping every Data in one <row>. When config.exceptionOnUnreadXml() is on, unknown
 * non-xmlns attributes, unknown elements and stray text throw an IOException; otherwise they are
 * skipped.
 */
package com.seldedex.ma2.api

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.NestedChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

class `Body$$TypeAdapter` : TypeAdapter<Body> {
    /**
     * Maps a child tag name to its reader; only "row" is registered, once, in init.
     */
    private val childElementBinders: MutableMap<String, ChildElementBinder<ValueHolder>> = HashMap()

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): Body? {
        // A new holder on each call, so separate parses never share collected Data.
        val holder = ValueHolder()
        // Read attributes
        while (reader.hasAttribute()) {
            val attributeName: String = reader.nextAttributeName()
            // Attributes starting with xmlns pass even in strict mode; any others are only skipped
            // when strictness is off.
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw IOException(
                        "Could not map the xml attribute with the name '" + attributeName + "' " +
                                "at path " + reader.getPath() + " to java class. Have you annotated such a field" +
                                " in your java class to map this xml attribute? Otherwise " +
                                "you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                )
            }
            reader.skipAttributeValue()
        }

        // Loops because text may sit between child elements: the text is skipped, then more
        // elements are read, until neither remains. For example, in lax mode
        // <body>x<row>…</row></body> skips "x" and still reads the row.
        while (true) {
            // Read child-elements
            while (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()
                // An unknown name gives null and goes to the else branch; a known binder consumes
                // the element's inside, and endElement closes it here.
                val childElementBinder = childElementBinders.get(elementName)
                if (childElementBinder != null) {
                    childElementBinder.fromXml(reader, config, holder)
                    reader.endElement()
                } else {
                    if (config.exceptionOnUnreadXml()) {
                        throw IOException(
                                "Could not map the xml element with the tag name " +
                                        "<" + elementName + "> at " +
                                        "path '" + reader.getPath() + "' to java class. Have you annotated such a field " +
                                        "in your java class to map this xml attribute?" +
                                        " Otherwise you can turn this error message off with " +
                                        "TikXml.Builder().exceptionOnUnreadXml(false).build()."
                        )
                    }
                    reader.skipRemainingElement()
                }
            }

            // Read content
            if (!reader.hasTextContent()) {
                // If no <data> element was read, holder.data is still null here and an empty
                // list is used instead.
                return Body(
                        data = holder.data ?: ArrayList()
                )
            }
            // Text directly inside <body> has no field to go to, so strict mode rejects it.
            if (config.exceptionOnUnreadXml()) {
                throw IOException(
                        "Could not map the xml element's text content " +
                                "at path '" + reader.getPath() + " to java class. Have you annotated such a field " +
                                "in your java class to map the xml element's text content?" +
                                " Otherwise you can turn this error message off with " +
                                "TikXml.Builder().exceptionOnUnreadXml(false).build()."
                )
            }
            reader.skipTextContent()
        }
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: Body?,
                       tagName: String?) {
        // A null Body writes nothing, not even an empty tag.
        if (value == null) {
            return
        }
        if (tagName == null) {
            writer.beginElement("body")
        } else {
            writer.beginElement(tagName)
        }

        // Write element
        writer.beginElement("row")
        // The <row> wrapper above is opened whatever the list holds, so an empty list still gives
        // <body><row/></body>; each entry is written as <data> by the Data adapter from config.
        if (value.data != null) {
            val iterator: Iterator<Data> = value.data.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                config.getTypeAdapter(Data::class.java).toXml(writer, config, entry, "data")
            }
        }
        writer.endElement()
        writer.endElement()
    }

    init {
        // The <row> binder owns its own map of inner binders, so <data> is only recognized inside
        // a <row>.
        childElementBinders.put("row", object : NestedChildElementBinder<ValueHolder>(false) {
            init {
                childElementBinders = HashMap()
                childElementBinders.put("data", object : ChildElementBinder<ValueHolder> {
                    @Throws(IOException::class)
                    override fun fromXml(reader: XmlReader, config: TikXmlConfig,
                                         holder: ValueHolder) {
                        // Add all created objects to list
                        if (holder.data == null) {
                            // The list is created on the first <data>, and several <row> elements
                            // all append to it; for example, two rows of two entries each yield
                            // four Data.
                            holder.data = ArrayList()
                        }
                        holder.data!!.add(config.getTypeAdapter(Data::class.java).fromXml(reader, config))
                    }
                })
            }
        })
    }

    /**
     * Mutable scratch state for one fromXml call, turned into the immutable Body at the end.
     */
    internal class ValueHolder {
        var data: MutableList<Data>? = null
    }
}
