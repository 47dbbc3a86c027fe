/*
 * Stores and reads search-bar history rows through the Orma database, each holding a URL, a
 * keyword and the time it was saved. Lookups by URL come back as a Single with the newest rows
 * first, and saves run fire-and-forget on the IO scheduler. deleteAll returns a Completable that
 * does nothing until the caller subscribes.
 */
package li.yapp.sdk.repository.fragment

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.core.data.db.OrmaDatabase
import li.yapp.sdk.model.database.YLSearchBarHistory
import li.yapp.sdk.model.database.YLSearchBarHistory_Relation
import java.util.Date

class YLSearchBarHistoryLocalDataSource constructor(private val orma: OrmaDatabase) {

    fun getRelation(): YLSearchBarHistory_Relation {
        return orma.relationOfYLSearchBarHistory()
    }

    fun find(url: String): Single<List<YLSearchBarHistory>> {
        // An empty table short-circuits to an empty list without running a query.
        return if (getRelation().isEmpty) {
            Single.create<List<YLSearchBarHistory>> { it.onSuccess(emptyList()) }
        } else {
            getRelation().selector().urlEq(url).orderByIdDesc()
                .executeAsObservable().toList().subscribeOn(Schedulers.io())
        }
    }

    fun save(url: String, keyword: String) {
        orma.transactionAsCompletable {
            orma.insertIntoYLSearchBarHistory(YLSearchBarHistory(url, keyword, Date()))
        }.subscribeOn(Schedulers.io()).subscribe()
    }

    fun deleteAll(): Completable = orma.transactionAsCompletable {
        getRelation().deleter().execute()
    }

    companion object
}
