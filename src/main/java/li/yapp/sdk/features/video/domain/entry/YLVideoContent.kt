/*
 * Immutable value holding one video item's id, title, link target and thumbnail image.
 */
package li.yapp.sdk.features.video.domain.entry

import android.net.Uri

internal data class YLVideoContent(
    val id: String,
    val title: String,
    val linkUri: Uri,
    val linkType: String?,
    val imageUrlString: String,
    val imageType: String,
)
