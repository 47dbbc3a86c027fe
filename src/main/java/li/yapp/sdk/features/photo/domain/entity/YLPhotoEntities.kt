package li.yapp.sdk.features.photo.domain.entity

import li.yapp.sdk.model.gson.YLContent
import li.yapp.sdk.model.gson.YLLink

/** A row of a photo album list: the album's title, cover and link. */
data class YLPhotoCell(val id: String, val title: String, val content: YLContent, val link: YLLink?)

/** A photo screen: its albums. */
data class YLPhotoInfo(val id: String, val title: String?, val cells: List<YLPhotoCell>)

/** One album: its photos' image URLs. */
data class YLPhotoDetailInfo(val id: String, val title: String?, val imageUrls: List<String>)
