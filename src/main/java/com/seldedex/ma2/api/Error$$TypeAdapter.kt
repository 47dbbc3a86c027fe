/*
 * Reads and writes Error objects for TikXml. fromXml skips the element's own attributes. It then
 * hands each child element, by name, to a binder that stores the element's text in a per-call
 * ValueHolder, and finally copies the three holder fields into a new Error. toXml writes the
 * non-null fields back as child elements. With config.exceptionOnUnreadXml() on, unknown non-xmlns
 * attributes, unknown elements and stray text throw an IOException; otherwise they are skipped.
 */
package com.seldedex.ma2.api

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

class `Error$$TypeAdapter` : TypeAdapter<Error> {
    /**
     * Keyed by child tag name: code, description and message, registered once in init.
     */
    private val childElementBinders: MutableMap<String, ChildElementBinder<ValueHolder>> = HashMap()

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): Error? {
        // All fields start as null, so any element missing from the XML leaves its field null in
        // the result.
        val holder = ValueHolder()
        // Read attributes
        while (reader.hasAttribute()) {
            val attributeName: String = reader.nextAttributeName()
            // Only the attributes of the outer element are checked here; each binder below handles
            // attributes on its own child tag.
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

        // Repeats until the element has no more children or text; text between children is skipped
        // or rejected, and then reading of children resumes.
        while (true) {
            // Read child-elements
            while (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()
                // The lookup is an exact string match, so <Code> does not match "code" and is
                // treated as unknown.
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
                    // In lax mode an unknown element is skipped together with its content.
                    reader.skipRemainingElement()
                }
            }

            // Read content
            if (!reader.hasTextContent()) {
                // If a child tag appears twice, the later text is kept, because each binder
                // overwrites its holder field.
                return Error(
                        code = holder.code,
                        message = holder.message,
                        description = holder.description
                )
            }
            // Text directly inside the outer element maps to no field.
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
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: Error?,
                       tagName: String?) {
        // A null value writes nothing, not even an empty <error/>.
        if (value == null) {
            return
        }
        // tagName lets the caller place an Error under another tag name; "error" is only the
        // default.
        if (tagName == null) {
            writer.beginElement("error")
        } else {
            writer.beginElement(tagName)
        }

        // Write element
        if (value.code != null) {
            // Output order is code, description, message, not the constructor's order, and a null
            // field is left out rather than written empty. For example, Error("E1", null, "d")
            // gives <error><code>E1</code><description>d</description></error>.
            writer.beginElement("code")
            if (value.code != null) {
                writer.textContent(value.code)
            }
            writer.endElement()
        }

        // Write element
        if (value.description != null) {
            writer.beginElement("description")
            if (value.description != null) {
                writer.textContent(value.description)
            }
            writer.endElement()
        }

        // Write element
        if (value.message != null) {
            writer.beginElement("message")
            if (value.message != null) {
                writer.textContent(value.message)
            }
            writer.endElement()
        }
        writer.endElement()
    }

    init {
        // The three binders are the same apart from the holder field they fill.
        childElementBinders.put("code", object : ChildElementBinder<ValueHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, config: TikXmlConfig,
                                 holder: ValueHolder) {
                // Child attributes have no field to go to: strict mode rejects non-xmlns ones, and
                // the rest are skipped so the reader reaches the text.
                while (reader.hasAttribute()) {
                    val attributeName: String = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml()) {
                        if (!attributeName.startsWith("xmlns")) {
                            throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
                        }
                    }
                    reader.skipAttributeValue()
                }
                // Reads the element's text; the caller ends the element after this returns.
                holder.code = reader.nextTextContent()
            }
        })
        // Same steps as for <code>, storing the text in holder.description.
        childElementBinders.put("description", object : ChildElementBinder<ValueHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, config: TikXmlConfig,
                                 holder: ValueHolder) {
                while (reader.hasAttribute()) {
                    val attributeName: String = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml()) {
                        if (!attributeName.startsWith("xmlns")) {
                            throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
                        }
                    }
                    reader.skipAttributeValue()
                }
                holder.description = reader.nextTextContent()
            }
        })
        // Same steps again, storing the text in holder.message.
        childElementBinders.put("message", object : ChildElementBinder<ValueHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, config: TikXmlConfig,
                                 holder: ValueHolder) {
                while (reader.hasAttribute()) {
                    val attributeName: String = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml()) {
                        if (!attributeName.startsWith("xmlns")) {
                            throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
                        }
                    }
                    reader.skipAttributeValue()
                }
                holder.message = reader.nextTextContent()
            }
        })
    }

    /**
     * Per-call buffer for the three optional strings before they go into the immutable Error.
     */
    internal class ValueHolder {
        var code: String? = null
        var description: String? = null
        var message: String? = null
    }
}
