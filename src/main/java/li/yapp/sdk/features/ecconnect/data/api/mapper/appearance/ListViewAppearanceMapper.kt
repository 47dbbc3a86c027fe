/*
 * Turns an AppearanceInfo response into a ListAppearance entity for a product list screen. The
 * response holds a map of resources keyed by id, a layout tree whose nodes point at those ids, and
 * a global header. mapToEntity first checks that the root node's resource is a ListViewRoot. It
 * then reads the grid settings, the header, the toolbar with its search box and filter icon, the
 * item-count row and the grid cell's children, passing each found resource's properties to an
 * injected sub-mapper. Components that are not found fall back to default-constructed appearances
 * or fixed default values.
 */
package li.yapp.sdk.features.ecconnect.data.api.mapper.appearance

import android.graphics.Color
import java.security.InvalidParameterException
import li.yapp.sdk.features.ecconnect.data.api.AppearanceInfo
import li.yapp.sdk.features.ecconnect.data.api.mapper.appearance.extension.findBooleanProperty
import li.yapp.sdk.features.ecconnect.data.api.mapper.appearance.extension.findColorProperty
import li.yapp.sdk.features.ecconnect.data.api.mapper.appearance.extension.findComponentNode
import li.yapp.sdk.features.ecconnect.data.api.mapper.appearance.extension.findComponentResource
import li.yapp.sdk.features.ecconnect.data.api.mapper.appearance.extension.findProperty
import li.yapp.sdk.features.ecconnect.data.api.mapper.appearance.extension.findTextStyleProperty
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.ContainerAppearance
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.IconImageAppearance
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.ListAppearance
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.SearchTextBoxAppearance
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.TextAppearance
import li.yapp.sdk.features.ecconnect.domain.entity.appearance.ThumbnailImageAppearance

/**
 * Holds only its five injected sub-mappers, each of which turns a resource property list into one
 * domain appearance; this class decides which resource feeds which mapper and fills in defaults.
 */
class ListViewAppearanceMapper(
    private val containerAppearanceMapper: ContainerAppearanceMapper,
    private val iconImageAppearanceMapper: IconImageAppearanceMapper,
    private val textAppearanceMapper: TextAppearanceMapper,
    private val editTextAppearanceMapper: EditTextAppearanceMapper,
    private val thumbnailImageAppearanceMapper: ThumbnailImageAppearanceMapper
) {
    fun mapToEntity(response: AppearanceInfo): ListAppearance {
        // ルートレイアウトノードの取得と確認
        val rootResource = response.resourceMap[response.layout.node.resourceId]
        // A root id with no resource gives a null componentName, which also fails this check, so a
        // missing root and a wrong root both throw InvalidParameterException with no message
        // before anything else is read.
        if (!(rootResource?.componentName == "ListViewRoot")) {
            throw InvalidParameterException()
        }

        // レイアウトは未定義の時が存在するため nullable
        val gridLayoutResource = response.resourceMap.values.find {
            it.componentName == "GridLayout"
        }

        // 背景色
        val backgroundColor = gridLayoutResource?.properties?.find { it.name == "BackgroundColor" }?.value
            ?.let { Color.parseColor(it) } ?: Color.WHITE

        // A missing GridLayout and a missing GridColumn property both give 2 columns; "3" gives
        // Grid(3), and a non-numeric value makes toInt throw NumberFormatException, just as an
        // unparseable BackgroundColor above makes Color.parseColor throw.
        val grid = gridLayoutResource?.let { resource ->
            val columnResource = resource.properties.find { it.name == "GridColumn" }?.value
            val column = columnResource?.toInt() ?: 2
            ListAppearance.Layout.Grid(column)
        } ?: ListAppearance.Layout.Grid(2)

        // ヘッダー・ツールバー・フィルターアイコンなどの抽出
        val headerResource = response.global.header
        // Header values come from the response's global section, not the layout tree, and have no
        // fallback: both colors must be strings Color.parseColor accepts, such as "#RRGGBB", or an
        // IllegalArgumentException escapes.
        val headerAppearance = ListAppearance.HeaderAppearance(
            headerResource.image,
            Color.parseColor(headerResource.foregroundColor),
            Color.parseColor(headerResource.backgroundColor),
        )

        val resourceMap = response.resourceMap
        // Only the root's direct children are searched, and the first one whose resource is a
        // ListViewToolBar is taken.
        val toolBarNode = response.layout.node.children.find { child ->
            val resource = resourceMap[child.resourceId]
            resource?.componentName == "ListViewToolBar"
        }
        val toolBarResource = toolBarNode?.let { node ->
            resourceMap[node.resourceId]
        }
        // Defaults to true, so a missing toolbar or a missing Hidden property hides the toolbar;
        // toBoolean gives true only for "true" in any letter case, and any other text shows it.
        val toolBarHidden = toolBarResource?.properties?.find { it.name == "Hidden" }?.value?.toBoolean() ?: true

        var searchTextBoxResource: AppearanceInfo.Resource? = null
        var iconImageResource: AppearanceInfo.Resource? = null
        // Assigned inside the loop, so if two children share a component name the later one in the
        // child list wins.
        toolBarNode?.children?.forEach { child ->
            val resource = resourceMap[child.resourceId]
            when (resource?.componentName) {
                "ListViewSearchTextBox" -> searchTextBoxResource = resource
                "ListViewFilterIcon" -> iconImageResource = resource
            }
        }

        // Arguments in order: hidden flag, toolbar container, search box, filter icon appearance,
        // filter label text (empty by default) and label color (black by default).
        val toolBarAppearance = ListAppearance.ToolBarAppearance(
            toolBarHidden,
            toolBarResource?.run { containerAppearanceMapper.mapToEntity(properties) } ?: ContainerAppearance(),
            run {
                // Both sub-mappers get an empty list when there is no search box, so a
                // SearchTextBoxAppearance is always built from their defaults instead of being
                // null; findColorProperty takes the nullable resource and falls back to black for
                // the icon.
                val containerAppearance =
                    containerAppearanceMapper.mapToEntity(searchTextBoxResource?.properties ?: emptyList())
                val editTextAppearance =
                    editTextAppearanceMapper.mapToEntity(searchTextBoxResource?.properties ?: emptyList())
                SearchTextBoxAppearance(
                    backgroundColor = containerAppearance.backgroundColor,
                    iconColor = searchTextBoxResource.findColorProperty("IconColor", Color.BLACK),
                    fontColor = editTextAppearance.fontColor,
                    fontStyle = editTextAppearance.fontStyle,
                    fontSize = editTextAppearance.fontSize,
                    placeholderText = editTextAppearance.placeholderText,
                    placeholderFontColor = editTextAppearance.placeholderFontColor,
                    placeholderFontStyle = editTextAppearance.placeholderFontStyle,
                    placeholderFontSize = editTextAppearance.placeholderFontSize
                )
            },
            iconImageResource?.run { iconImageAppearanceMapper.mapToEntity(properties) } ?: IconImageAppearance(),
            iconImageResource.findProperty("LabelText", ""),
            iconImageResource.findColorProperty("LabelColor", Color.BLACK)
        )

        // The row is looked up among the root's children, and its text resource is looked up only
        // among that row's own children.
        val itemCountNode = response.layout.node.children.findComponentNode("ListViewItemCountRow", response.resourceMap)
        val itemCountResource = itemCountNode?.let { response.resourceMap[it.resourceId] }
        val itemCountRowTextResource =
            itemCountNode?.children?.let { it.findComponentResource("ListViewItemCountRowText", response.resourceMap) }
        // Hidden defaults to false here, the opposite of the toolbar, so a missing item-count row
        // is still shown.
        val itemCountAppearance = ListAppearance.ItemCountAppearance(
            itemCountResource.findBooleanProperty("Hidden", false),
            itemCountRowTextResource.findColorProperty("FontColor", Color.BLACK)
        )

        // 一覧セルのメイン UI
        val listCellAppearance = response.layout.node.children
            .find { resourceMap[it.resourceId]?.componentName == "GridLayout" }
            ?.let { gridLayoutNode ->
                gridLayoutNode.children.find { resourceMap[it.resourceId]?.componentName == "GridCell" }
                    ?.let { gridCellNode ->
                        var ListViewSaleBadgeResource: AppearanceInfo.Resource? = null
                        var ListViewSaleBadgeTextResource: AppearanceInfo.Resource? = null

                        // Badge and stock resources are kept as raw resources until the loop ends,
                        // because each appearance is built from both a node and its child text
                        // resource.
                        var productStockResource: AppearanceInfo.Resource? = null

                        var ListViewNewArrivalBadgeTextResource: AppearanceInfo.Resource? = null
                        var ListViewNewArrivalBadgeResource: AppearanceInfo.Resource? = null

                        // These defaults are kept for any component the grid cell does not
                        // contain.
                        var thumbnailAppearance = ThumbnailImageAppearance()
                        var brandNameAppearance = TextAppearance()
                        var productNameAppearance = TextAppearance()
                        var productPriceAppearance = TextAppearance()

                        // Each cell child is dispatched by component name. A child whose id has no
                        // resource is skipped with return@forEach, which only moves on to the next
                        // child. Unknown names are ignored, and a repeated name overwrites the
                        // earlier value.
                        gridCellNode.children.forEach { node ->
                            val resource = resourceMap[node.resourceId] ?: return@forEach
                            when (resource.componentName) {
                                "Thumbnail" ->
                                    thumbnailAppearance =
                                        thumbnailImageAppearanceMapper.mapToEntity(resource.properties)
                                "ProductName" ->
                                    productNameAppearance = textAppearanceMapper.mapToEntity(resource.properties)
                                "ProductPrice" -> {
                                    // The regular text mapping is built first, then its color and
                                    // style are replaced by SaleFontColor and SaleFontWeight where
                                    // present, each falling back to the base value; the resulting
                                    // price appearance therefore carries the sale styling.
                                    val baseAppearance = textAppearanceMapper.mapToEntity(resource.properties)

                                    // ProductPriceにはセール価格のカスタマイズ情報が含まれるためここで処理する
                                    productPriceAppearance = baseAppearance.copy(
                                        fontColor = resource.findColorProperty("SaleFontColor", baseAppearance.fontColor),
                                        fontStyle = resource.findTextStyleProperty(
                                            weightPropertyName = "SaleFontWeight",
                                            defaultValue = baseAppearance.fontStyle
                                        )
                                    )
                                }
                                "BrandName" ->
                                    brandNameAppearance = textAppearanceMapper.mapToEntity(resource.properties)
                                "ListViewSaleBadge" -> {
                                    // The badge's container comes from the badge node, while its
                                    // text comes from the ListViewSaleBadgeText child of that same
                                    // node.
                                    ListViewSaleBadgeResource = resource
                                    ListViewSaleBadgeTextResource =
                                        node.children.findComponentResource("ListViewSaleBadgeText", resourceMap)
                                }
                                "ListViewNewArrivalBadge" -> {
                                    // Follows the same node-plus-child-text pattern as the sale
                                    // badge, using ListViewNewArrivalBadgeText.
                                    ListViewNewArrivalBadgeResource = resource
                                    ListViewNewArrivalBadgeTextResource =
                                        node.children.findComponentResource("ListViewNewArrivalBadgeText", resourceMap)
                                }
                                "ProductStock" -> productStockResource = resource
                            }
                        }

                        // ProductStock → NoStockBadgeAppearance（Text を直接持つ形）にマッピング
                        val noStockBadge = productStockResource?.let { stock ->
                            ListAppearance.ListCellAppearance.NoStockBadgeAppearance(
                                hidden = stock.findBooleanProperty("Hidden", false),
                                text = textAppearanceMapper.mapToEntity(stock.properties)
                            )
                        } ?: ListAppearance.ListCellAppearance.NoStockBadgeAppearance(
                            hidden = false,
                            text = TextAppearance()
                        )
                        // This is reached only when the root has a GridLayout child with a
                        // GridCell child; otherwise the whole cell falls back to
                        // ListCellAppearance(). Each badge's Hidden flag defaults to false, so a
                        // missing badge is shown with default container and text appearances.
                        ListAppearance.ListCellAppearance(
                            thumbnailAppearance = thumbnailAppearance,
                            brandNameAppearance = brandNameAppearance,
                            productNameAppearance = productNameAppearance,
                            productPriceAppearance = productPriceAppearance,
                            saleBadgeAppearance = ListAppearance.ListCellAppearance.SaleBadgeAppearance(
                                ListViewSaleBadgeResource.findBooleanProperty("Hidden", false),
                                ListViewSaleBadgeResource?.let {
                                    containerAppearanceMapper.mapToEntity(it.properties)
                                } ?: ContainerAppearance(),
                                ListViewSaleBadgeTextResource?.let {
                                    textAppearanceMapper.mapToEntity(it.properties)
                                } ?: TextAppearance()
                            ),
                            newArrivalBadgeAppearance = ListAppearance.ListCellAppearance.ArrivalBadgeAppearance(
                                ListViewNewArrivalBadgeResource.findBooleanProperty("Hidden", false),
                                ListViewNewArrivalBadgeResource?.let {
                                    containerAppearanceMapper.mapToEntity(it.properties)
                                } ?: ContainerAppearance(),
                                ListViewNewArrivalBadgeTextResource?.let {
                                    textAppearanceMapper.mapToEntity(it.properties)
                                } ?: TextAppearance()
                            ),
                            noStockBadgeAppearance = noStockBadge
                        )
                    }
            } ?: ListAppearance.ListCellAppearance()

        // The arguments are positional and must keep the constructor's order: grid, background
        // color, header, toolbar, item count, list cell.
        return ListAppearance(
            grid,
            backgroundColor,
            headerAppearance,
            toolBarAppearance,
            itemCountAppearance,
            listCellAppearance
        )
    }

    companion object
}
