/*
 * Gson model of a screen's appearance. Layout nodes point by resource_id into resourceMap, whose
 * resources hold a component name and named string properties. global holds the header's image and
 * its colours as unparsed strings.
 */
package li.yapp.sdk.features.ecconnect.data.api

import com.google.gson.annotations.SerializedName

/** The appearance document of an EC-connect screen: a tree of nodes naming styled resources. */
data class AppearanceInfo(
    @SerializedName("layout") val layout: Layout,
    @SerializedName("resources") val resourceMap: Map<String, Resource>,
    @SerializedName("global") val global: Global
) {
    data class Layout(@SerializedName("node") val node: Node)

    /**
     * Children nest to any depth; how a node looks comes from the resource its id names.
     */
    data class Node(
        @SerializedName("resource_id") val resourceId: String,
        @SerializedName("children") val children: List<Node> = emptyList()
    )

    data class Resource(
        @SerializedName("component_name") val componentName: String?,
        @SerializedName("properties") val properties: List<Property> = emptyList()
    )

    /**
     * value may be null, and lookups then fall back to their default.
     */
    data class Property(@SerializedName("name") val name: String, @SerializedName("value") val value: String?)

    data class Global(@SerializedName("header") val header: Header)

    data class Header(
        @SerializedName("image") val image: String?,
        @SerializedName("foreground_color") val foregroundColor: String,
        @SerializedName("background_color") val backgroundColor: String
    )
}
