/*
 * Converts between the header XML element and WelciaMemberHeader for TikXml, using the same
 * holder-and-binder scheme as the result adapter. fromXml collects error, status and timestamp
 * into a ValueHolder by child name, then builds the data class once the element's content is
 * exhausted. error and timestamp are parsed and written by the adapters config provides for Error
 * and TimeStamp, while status is plain text. toXml writes whichever properties are present under
 * the given tag, or under header when none is given.
 */
package com.seldedex.ma2.api

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

class `WelciaMemberHeader$$TypeAdapter` : TypeAdapter<WelciaMemberHeader> {
	/**
	 * Maps each child tag name to its binder; a name missing from this map is treated as unread
	 * XML.
	 */
	private val childElementBinders: MutableMap<String, ChildElementBinder<ValueHolder>>

	internal class ValueHolder {
		var error: Error? = null
		var status: String? = null
		var timestamp: TimeStamp? = null
	}

	@Throws(IOException::class)
	override fun fromXml(reader: XmlReader, config: TikXmlConfig): WelciaMemberHeader {
		val holder = ValueHolder()
		var attribute: String // Needed when skipping attributes, that are not used inside xml annotated java classes
		while (reader.hasAttribute()) {
			attribute = reader.nextAttributeName()
			// Strict mode rejects any attribute on header except xmlns declarations.
			if (config.exceptionOnUnreadXml() && !attribute.startsWith("xmlns")) {
				throw IOException("Could not map the xml attribute with the name '" + attribute + "' at path " + reader.path
						+ " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
			}
			reader.skipAttributeValue()
		}
		while (true) {
			if (reader.hasElement()) {
				// Each recognised child is opened here and closed after its binder returns, so
				// nested adapters never see the child's closing tag.
				reader.beginElement()
				val childElementName = reader.nextElementName()
				val childElementBinder = childElementBinders[childElementName]
				if (childElementBinder != null) {
					childElementBinder.fromXml(reader, config, holder)
					reader.endElement()
				} else {
					if (config.exceptionOnUnreadXml()) {
						throw IOException("Could not map the xml element with the tag name <" + childElementName + "> at path '" + reader.path + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
					} else {
						// Lenient mode drops the whole unknown element, including any children
						// nested inside it.
						reader.skipRemainingElement()
					}
				}
			} else if (reader.hasTextContent()) {
				if (config.exceptionOnUnreadXml()) {
					throw IOException("Could not map the xml element's text content at path '" + reader.path + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
				} else {
					reader.skipTextContent()
				}
			} else {
				break
			}
		}
		// status may be absent and then stays null, but a missing timestamp or error element makes
		// !! throw a NullPointerException.
		return WelciaMemberHeader(holder.status, holder.timestamp!!, holder.error!!)
	}

	@Throws(IOException::class)
	override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: WelciaMemberHeader?, typeTagName: String?) {
		// Writes nothing at all for a null header.
		if (value == null) {
			return
		}
		if (typeTagName == null) {
			writer.beginElement("header")
		} else {
			writer.beginElement(typeTagName)
		}
		// Properties are written in the order error, status, timestamp; any property that is null
		// is omitted rather than written empty.
		if (value.error != null) {
			config.getTypeAdapter(Error::class.java).toXml(writer, config, value.error, "error")
		}
		if (value.status != null) {
			writer.beginElement("status")
			if (value.status != null) {
				writer.textContent(value.status)
			}
			writer.endElement()
		}
		if (value.timestamp != null) {
			config.getTypeAdapter(TimeStamp::class.java).toXml(writer, config, value.timestamp, "timestamp")
		}
		writer.endElement()
	}

	/**
	 * Registers one binder per property. status reads text after skipping attributes, and the
	 * other two delegate to their type adapters.
	 */
	init {
		childElementBinders = HashMap()
		childElementBinders["error"] = object : ChildElementBinder<ValueHolder> {
			@Throws(IOException::class)
			override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
				value.error = config.getTypeAdapter(Error::class.java).fromXml(reader, config)
			}
		}
		childElementBinders["status"] = object : ChildElementBinder<ValueHolder> {
			@Throws(IOException::class)
			override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
				var attribute: String // Needed when skipping attributes, that are not used inside xml annotated java classes
				while (reader.hasAttribute()) {
					attribute = reader.nextAttributeName()
					if (config.exceptionOnUnreadXml() && !attribute.startsWith("xmlns")) {
						throw IOException("Unread attribute '" + attribute + "' at path " + reader.path)
					}
					reader.skipAttributeValue()
				}
				value.status = reader.nextTextContent()
			}
		}
		childElementBinders["timestamp"] = object : ChildElementBinder<ValueHolder> {
			@Throws(IOException::class)
			override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
				value.timestamp = config.getTypeAdapter(TimeStamp::class.java).fromXml(reader, config)
			}
		}
	}
}
