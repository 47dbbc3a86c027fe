/*
 * Lookup helpers over appearance properties and layout nodes. The List forms search a property
 * list by name. The Resource? forms also accept a missing resource and return the default, so a
 * resource lookup can chain straight into a property read.
 */
package li.yapp.sdk.features.ecconnect.data.api.mapper.appearance.extension

import android.graphics.Color
import android.graphics.Typeface
import li.yapp.sdk.features.ecconnect.data.api.AppearanceInfo

/**
 * The first match wins when names repeat; a property found with a null value also gives null.
 */
fun List<AppearanceInfo.Property>.findValue(name: String): String? = find { it.name == name }?.value

fun AppearanceInfo.Resource?.findProperty(name: String, defaultValue: String): String =
    this?.properties?.findValue(name) ?: defaultValue

/**
 * String.toBoolean is true only for "true" in any case, so "yes" gives false rather than the
 * default.
 */
fun AppearanceInfo.Resource?.findBooleanProperty(name: String, defaultValue: Boolean): Boolean =
    this?.properties?.findValue(name)?.toBoolean() ?: defaultValue

/**
 * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
 * IllegalArgumentException on text it cannot parse.
 */
fun List<AppearanceInfo.Property>.findColor(name: String, defaultValue: Int): Int =
    findValue(name)?.let { Color.parseColor(it) } ?: defaultValue

fun AppearanceInfo.Resource?.findColorProperty(name: String, defaultValue: Int): Int =
    this?.properties?.findColor(name, defaultValue) ?: defaultValue

/** "Bold" is bold, any other weight regular; no weight keeps defaultValue. */
fun List<AppearanceInfo.Property>.findTextStyle(weightPropertyName: String, defaultValue: Int): Int =
    findValue(weightPropertyName)?.let { if (it.equals("Bold", ignoreCase = true)) Typeface.BOLD else Typeface.NORMAL } ?: defaultValue

fun AppearanceInfo.Resource?.findTextStyleProperty(weightPropertyName: String = "FontWeight", defaultValue: Int = Typeface.NORMAL): Int =
    this?.properties?.findTextStyle(weightPropertyName, defaultValue) ?: defaultValue

/**
 * Searches only this list, not the children; a node whose resourceId is not in resourceMap never
 * matches.
 */
fun List<AppearanceInfo.Node>.findComponentNode(componentName: String, resourceMap: Map<String, AppearanceInfo.Resource>): AppearanceInfo.Node? =
    find { resourceMap[it.resourceId]?.componentName == componentName }

fun List<AppearanceInfo.Node>.findComponentResource(componentName: String, resourceMap: Map<String, AppearanceInfo.Resource>): AppearanceInfo.Resource? =
    findComponentNode(componentName, resourceMap)?.let { resourceMap[it.resourceId] }
