/*
 * Delegates two operations to injected repositories: reloading YLPrDetailData for a link, and
 * saving a url/keyword pair to the search-bar history.
 */
package li.yapp.sdk.features.news.domain.usecase

import android.content.Context
import io.reactivex.Single
import javax.inject.Inject
import li.yapp.sdk.features.freelayout.data.YLBioCallback
import li.yapp.sdk.features.news.data.YLPrDetailRepository
import li.yapp.sdk.features.news.domain.entity.YLPrDetailData
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.repository.fragment.YLSearchBarHistoryRepository

class YLPrDetailUseCase @Inject constructor(
    val context: Context,
    val repository: YLPrDetailRepository,
    private val searchBarHistoryRepository: YLSearchBarHistoryRepository
) {

    companion object

    fun reloadData(link: YLLink, callback: YLBioCallback): Single<YLPrDetailData> {
        // No query parameters are supplied, so link.href alone identifies what the repository
        // reloads.
        val query = emptyMap<String, String>()
        // The repository's Single goes through e, with a lambda that returns
        // callback.getData(data) for each loaded value.
        return repository.reloadData(link.href, query).e { data ->
            return@e callback.getData(data)
        }
    }

    fun historySave(url: String, keyword: String) {
        searchBarHistoryRepository.save(url, keyword)
    }
}
