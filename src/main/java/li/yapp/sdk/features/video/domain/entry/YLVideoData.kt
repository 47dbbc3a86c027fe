/*
 * Holds one video screen's data: optional id, category and title, its list of video items, and the
 * layout style, header kind and header visibility chosen for it.
 */
package li.yapp.sdk.features.video.domain.entry

import li.yapp.sdk.model.gson.YLCategoryList

internal data class YLVideoData(
    val id: String?,
    val category: YLCategoryList?,
    val title: String?,
    val contents: List<YLVideoContent>,
    val style: Style,
    val tabType: HeaderType,
    val headerVisibility: Boolean
) {
    internal enum class Style {
        TIMELINE,
        LIST,
        UNDEFINED;
    }
    
    internal enum class HeaderType {
        TAB,
        VIDEO_COUNTS
    }
}
