/*
 * Pages the user's favorite content by item offset. Each load fetches up to loadLimit items from
 * NautilusContent.getFavoriteContentList and applies the favorite user property to them. The
 * refresh and key arithmetic is the same as in the common content list.
 */
package com.seldedex.ma2.content.repository

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.seldedex.ma2.content.NautilusContent
import com.seldedex.ma2.content.util.ContentUserPropertyManager
import com.seldedex.ma2.content.view.ContentForView

internal class FavoriteContentListRepository : PagingSource<Int, ContentForView>() {

    private val loadLimit: Int = NautilusContent.config.listNumberOfCouponsPerLoad

    override fun getRefreshKey(state: PagingState<Int, ContentForView>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            // The anchor page's own offset: prevKey plus loadLimit, or nextKey minus loadLimit on
            // the first page.
            anchorPage?.prevKey?.plus(loadLimit) ?: anchorPage?.nextKey?.minus(loadLimit)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ContentForView> {
        try {
            // Start refresh at offset 0 if undefined.
            val offset = params.key ?: 0
            // Limit comes before offset in this call.
            val favoriteContentList = NautilusContent.getFavoriteContentList(loadLimit, offset)

            // For example, offset 20 returning 5 of 20 items gives no next key, so forward paging
            // stops.
            val nextOffset = if (favoriteContentList.size < loadLimit) null else offset + loadLimit
            val prevOffset = if (offset < loadLimit) null else offset - loadLimit

            ContentUserPropertyManager.setFavoriteContentUserProperty(favoriteContentList)
            return LoadResult.Page(favoriteContentList, prevOffset, nextOffset)
        } catch (exception: Throwable) {
            // Failures reach the pager as an error result instead of being thrown.
            return LoadResult.Error(exception)
        }
    }
}
