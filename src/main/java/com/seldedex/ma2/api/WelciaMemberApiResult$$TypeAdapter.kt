/*
 * Converts between the root XML element and WelciaMemberApiResult for TikXml. Reading runs in two
 * stages. First, fromXml walks the element's attributes and children and hands each known child
 * name to a binder from childElementBinders, which stores the value in a fresh ValueHolder. Only
 * after the content is exhausted does it build the immutable result from the holder. The header
 * and body children are parsed by the adapters that config returns for WelciaMemberHeader and
 * Body, so this adapter itself reads only the four text elements; toXml mirrors this when writing.
 */
package com.seldedex.ma2.api

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

class `WelciaMemberApiResult$$TypeAdapter` : TypeAdapter<WelciaMemberApiResult> {
	/**
	 * Maps a child tag name to the binder that reads it. It is filled once in init and only looked
	 * up afterwards, so an unmatched name yields null and falls through to the unread-XML
	 * handling.
	 */
	private val childElementBinders: MutableMap<String, ChildElementBinder<ValueHolder>>

	/**
	 * Mutable scratch copy of the result's properties; every field starts null until its child
	 * element is read.
	 */
	internal class ValueHolder {
		var returnCode: String? = null
		var footer: String? = null
		var returnMessage: String? = null
		var header: WelciaMemberHeader? = null
		var denbun: String? = null
		var body: Body? = null
	}

	@Throws(IOException::class)
	override fun fromXml(reader: XmlReader, config: TikXmlConfig): WelciaMemberApiResult {
		// Creating a new holder on every call means no values carry over from an earlier parse.
		val holder = ValueHolder()
		var attribute: String // Needed when skipping attributes, that are not used inside xml annotated java classes
		while (reader.hasAttribute()) {
			attribute = reader.nextAttributeName()
			// In strict mode, any attribute on the root other than an xmlns declaration is an
			// error: xmlns:a passes, while id throws. In lenient mode the value is simply skipped.
			if (config.exceptionOnUnreadXml() && !attribute.startsWith("xmlns")) {
				throw IOException("Could not map the xml attribute with the name '" + attribute + "' at path " + reader.path
						+ " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
			}
			reader.skipAttributeValue()
		}
		while (true) {
			if (reader.hasElement()) {
				// The loop, not the binder, opens and closes each child element, so binders read
				// only its content. beginElement must come before nextElementName.
				reader.beginElement()
				val childElementName = reader.nextElementName()
				val childElementBinder = childElementBinders[childElementName]
				if (childElementBinder != null) {
					// Binders assign into the holder, so a repeated element overwrites the earlier
					// value and the last occurrence wins.
					childElementBinder.fromXml(reader, config, holder)
					reader.endElement()
				} else {
					if (config.exceptionOnUnreadXml()) {
						throw IOException("Could not map the xml element with the tag name <" + childElementName + "> at path '" + reader.path + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
					} else {
						reader.skipRemainingElement()
					}
				}
			} else if (reader.hasTextContent()) {
				// Loose text directly inside the root is not mapped to any property: strict mode
				// throws, and lenient mode discards it.
				if (config.exceptionOnUnreadXml()) {
					throw IOException("Could not map the xml element's text content at path '" + reader.path + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
				} else {
					reader.skipTextContent()
				}
			} else {
				// Neither a child nor text remains. This method does not consume the closing tag
				// itself.
				break
			}
		}
		// Every property is required: if any of the six elements is absent, its !! throws a
		// NullPointerException rather than an IOException.
		return WelciaMemberApiResult(holder.header!!, holder.body!!, holder.footer!!, holder.returnCode!!, holder.denbun!!, holder.returnMessage!!)
	}

	@Throws(IOException::class)
	override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: WelciaMemberApiResult?, typeTagName: String?) {
		// A null value produces no element at all, not an empty one.
		if (value == null) {
			return
		}
		// Falls back to root, the @Xml name, when no tag name is supplied.
		if (typeTagName == null) {
			writer.beginElement("root")
		} else {
			writer.beginElement(typeTagName)
		}
		if (value.returnCode != null) {
			writer.beginElement("returnCode")
			if (value.returnCode != null) {
				writer.textContent(value.returnCode)
			}
			writer.endElement()
		}
		if (value.footer != null) {
			writer.beginElement("footer")
			if (value.footer != null) {
				writer.textContent(value.footer)
			}
			writer.endElement()
		}
		if (value.returnMessage != null) {
			writer.beginElement("returnMessage")
			if (value.returnMessage != null) {
				writer.textContent(value.returnMessage)
			}
			writer.endElement()
		}
		// Nested objects are written by their own adapters under the tags header and body,
		// matching the names used when reading.
		if (value.header != null) {
			config.getTypeAdapter(WelciaMemberHeader::class.java).toXml(writer, config, value.header, "header")
		}
		if (value.denbun != null) {
			writer.beginElement("denbun")
			if (value.denbun != null) {
				writer.textContent(value.denbun)
			}
			writer.endElement()
		}
		if (value.body != null) {
			config.getTypeAdapter(Body::class.java).toXml(writer, config, value.body, "body")
		}
		writer.endElement()
	}

	init {
		childElementBinders = HashMap()
		// Each text binder drains the child's attributes under the same strict rule, then stores
		// its text content in the matching holder field.
		childElementBinders["returnCode"] = object : ChildElementBinder<ValueHolder> {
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
				value.returnCode = reader.nextTextContent()
			}
		}
		childElementBinders["footer"] = object : ChildElementBinder<ValueHolder> {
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
				value.footer = reader.nextTextContent()
			}
		}
		childElementBinders["returnMessage"] = object : ChildElementBinder<ValueHolder> {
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
				value.returnMessage = reader.nextTextContent()
			}
		}
		// Delegates the whole header subtree to the WelciaMemberHeader adapter. That adapter stops
		// before the closing tag, so the loop's endElement can consume it.
		childElementBinders["header"] = object : ChildElementBinder<ValueHolder> {
			@Throws(IOException::class)
			override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
				value.header = config.getTypeAdapter(WelciaMemberHeader::class.java).fromXml(reader, config)
			}
		}
		childElementBinders["denbun"] = object : ChildElementBinder<ValueHolder> {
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
				value.denbun = reader.nextTextContent()
			}
		}
		childElementBinders["body"] = object : ChildElementBinder<ValueHolder> {
			@Throws(IOException::class)
			override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
				value.body = config.getTypeAdapter(Body::class.java).fromXml(reader, config)
			}
		}
	}
}
