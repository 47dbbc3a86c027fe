/*
 * Supplies pages of content for a paged list, keyed by item offset. Each load asks NautilusContent
 * for up to loadLimit items under the optional id, category and sort filters. It then applies the
 * favorite user property to those items and returns the neighbouring offsets for the pager.
 */
package com.seldedex.ma2.content.repository

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.seldedex.ma2.content.ContentSortKey
import com.seldedex.ma2.content.NautilusContent
import com.seldedex.ma2.content.util.ContentUserPropertyManager
import com.seldedex.ma2.content.view.ContentForView

internal class CommonContentListRepository(
        private val contentIdList: List<Int>? = null,
        private val categoryId: Int? = null,
        private val sortKeyList: List<ContentSortKey>? = null
) : PagingSource<Int, ContentForView>() {

    private val loadLimit: Int = NautilusContent.config.listNumberOfCouponsPerLoad

    override fun getRefreshKey(state: PagingState<Int, ContentForView>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            // Recovers the anchor page's own offset. With loadLimit 20, prevKey 20 gives 40, and a
            // first page with prevKey null and nextKey 20 gives 0.
            anchorPage?.prevKey?.plus(loadLimit) ?: anchorPage?.nextKey?.minus(loadLimit)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ContentForView> {
        try {
            // Start refresh at offset 0 if undefined.
            val offset = params.key ?: 0
            val contentList = NautilusContent.getContentListForView(
                    offset = offset,
                    limit = loadLimit,
                    targetContentIdList = contentIdList,
                    targetCategoryIds = categoryId?.let { listOf(it) },
                    sortKeys= sortKeyList)


            // A short page ends forward paging. A page that is exactly full still yields a next
            // key, and that load then returns an empty list.
            val nextOffset = if (contentList.size < loadLimit) null else offset + loadLimit
            // With loadLimit 20, offset 0 has no previous page and offset 40 points back to 20.
            val prevOffset = if (offset < loadLimit) null else offset - loadLimit

            ContentUserPropertyManager.setFavoriteContentUserProperty(contentList)
            return LoadResult.Page(contentList, prevOffset, nextOffset)
        } catch (exception: Throwable) {
            // Any failure, including one from the property update, goes to the pager as an error
            // result instead of being thrown.
            return LoadResult.Error(exception)
        }
    }
}
