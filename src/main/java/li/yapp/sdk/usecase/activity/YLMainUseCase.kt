/*
 * Passes main-screen actions through to the favorite and coupon repositories, returning their Rx
 * types unchanged so callers choose the schedulers. Sharing coupon data reads every locally stored
 * coupon, merges favorite data into that list, then writes the merged list back, yielding a list
 * of strings.
 */
package li.yapp.sdk.usecase.activity

import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject
import li.yapp.sdk.features.coupon.data.YLCouponRepository
import li.yapp.sdk.features.favorite.data.YLFavoriteRepository
import timber.log.Timber

class YLMainUseCase @Inject constructor(
        private val favoriteRepository: YLFavoriteRepository,
        private val couponRepository: YLCouponRepository){

    fun changeOverFavorite(): Completable {
        return favoriteRepository.changeOverFavorite()
    }

    fun shareCouponData(): Single<List<String>> {
        return couponRepository.getAllLocalCoupon()
            .map {
                // A null coupon list becomes empty so the chain still runs.
                it.coupons ?: emptyList()
            }
            .flatMap { coupons ->
                couponRepository.includeFavoriteData(coupons)
                    .flatMap { couponRepository.updateCoupon(it) }
            }
    }

    fun deletesLocalCoupon(idList: List<String>): Completable {
        Timber.d("[deletesLocalCoupon] idList=$idList")
        return couponRepository.deletesCouponData(idList)
    }

    companion object
}
