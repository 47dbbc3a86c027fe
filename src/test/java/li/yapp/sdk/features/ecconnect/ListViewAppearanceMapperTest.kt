/*
 * Feeds ListViewAppearanceMapper one appearance document and checks where each value lands in the
 * list screen appearance. The document pairs a layout tree of resource ids with a map from those
 * ids to a component name and properties, and adds a global header block. The mapper reads each
 * component by its place in the tree, and it refuses a document whose root is not a list root.
 */
package li.yapp.sdk.features.ecconnect

import android.graphics.Color
import android.graphics.Typeface
import java.security.InvalidParameterException
import li.yapp.sdk.features.ecconnect.data.api.AppearanceInfo
import li.yapp.sdk.features.ecconnect.data.api.mapper.appearance.ContainerAppearanceMapper
import li.yapp.sdk.features.ecconnect.data.api.mapper.appearance.EditTextAppearanceMapper
import li.yapp.sdk.features.ecconnect.data.api.mapper.appearance.IconImageAppearanceMapper
import li.yapp.sdk.features.ecconnect.data.api.mapper.appearance.ListViewAppearanceMapper
import li.yapp.sdk.features.ecconnect.data.api.mapper.appearance.TextAppearanceMapper
import li.yapp.sdk.features.ecconnect.data.api.mapper.appearance.ThumbnailImageAppearanceMapper
import li.yapp.sdk.util.YLGsonUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ListViewAppearanceMapperTest {
    private val mapper = ListViewAppearanceMapper(
        ContainerAppearanceMapper(), IconImageAppearanceMapper(), TextAppearanceMapper(),
        EditTextAppearanceMapper(), ThumbnailImageAppearanceMapper()
    )

    /**
     * Builds the document so that only the root's component name varies. The grid cell has no
     * properties of its own, the search box sits inside the tool bar, and the price and sale badge
     * sit inside the cell.
     */
    private fun info(rootComponent: String) = YLGsonUtil.gson().fromJson("""
        {"layout":{"node":{"resource_id":"root","children":[
            {"resource_id":"bar","children":[{"resource_id":"search"}]},
            {"resource_id":"grid","children":[{"resource_id":"cell","children":[{"resource_id":"price"},{"resource_id":"sale","children":[{"resource_id":"saleText"}]}]}]}]}},
         "resources":{
            "root":{"component_name":"$rootComponent"},
            "bar":{"component_name":"ListViewToolBar","properties":[{"name":"Hidden","value":"false"},{"name":"BackgroundColor","value":"#112233"}]},
            "search":{"component_name":"ListViewSearchTextBox","properties":[{"name":"IconColor","value":"#FF0000"},{"name":"PlaceholderText","value":"Search"}]},
            "grid":{"component_name":"GridLayout","properties":[{"name":"GridColumn","value":"3"},{"name":"BackgroundColor","value":"#EEEEEE"}]},
            "cell":{"component_name":"GridCell"},
            "price":{"component_name":"ProductPrice","properties":[{"name":"FontColor","value":"#000000"},{"name":"SaleFontColor","value":"#CC0000"},{"name":"SaleFontWeight","value":"Bold"}]},
            "sale":{"component_name":"ListViewSaleBadge","properties":[{"name":"BackgroundColor","value":"#FFCC00"}]},
            "saleText":{"component_name":"ListViewSaleBadgeText","properties":[{"name":"FontColor","value":"#FFFFFF"}]}},
         "global":{"header":{"image":"https://service.example/logo.png","foreground_color":"#FFFFFF","background_color":"#333333"}}}
    """.trimIndent(), AppearanceInfo::class.java)

    @Test
    fun listAppearanceIsMappedFromTheLayoutTree() {
        val appearance = mapper.mapToEntity(info("ListViewRoot"))

        assertEquals(3, appearance.grid.column)
        // The list background comes from the grid's BackgroundColor, and the header colors come
        // from the global block rather than from any node.
        assertEquals(Color.parseColor("#EEEEEE"), appearance.backgroundColor)
        assertEquals(Color.parseColor("#333333"), appearance.headerAppearance.backgroundColor)
        assertEquals(false, appearance.toolBarAppearance.hidden)
        assertEquals(Color.parseColor("#112233"), appearance.toolBarAppearance.containerAppearance.backgroundColor)
        assertEquals(Color.RED, appearance.toolBarAppearance.searchTextBoxAppearance.iconColor)
        assertEquals("Search", appearance.toolBarAppearance.searchTextBoxAppearance.placeholderText)
        val cell = appearance.listCellAppearance
        // The price node also sets FontColor to black, yet the expected font color is the
        // SaleFontColor value. The style comes from SaleFontWeight, where Bold maps to
        // Typeface.BOLD.
        assertEquals(Color.parseColor("#CC0000"), cell.productPriceAppearance.fontColor)
        assertEquals(Typeface.BOLD, cell.productPriceAppearance.fontStyle)
        assertEquals(Color.parseColor("#FFCC00"), cell.saleBadgeAppearance.container.backgroundColor)
        // The badge text node is a child of the badge node, and its white FontColor reaches the
        // badge's text appearance.
        assertEquals(Color.WHITE, cell.saleBadgeAppearance.text.fontColor)
    }

    /**
     * Same document with a different root component name, so mapping must throw
     * InvalidParameterException.
     */
    @Test(expected = InvalidParameterException::class)
    fun aRootOtherThanTheListIsRefused() {
        mapper.mapToEntity(info("DetailViewRoot"))
    }
}
