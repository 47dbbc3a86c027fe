/*
 * Loads the banner category list when the view model is created and exposes, through
 * couponBannerCategory, the entry whose alias is coupon_indexpage. The result arrives in a manager
 * callback and is published with postValue, which may be called from any thread.
 */
package com.seldedex.ma2.viewModel

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.seldedex.ma2.banner.BannerCategory
import com.seldedex.ma2.custom.manager.CouponCheckoutManager
import kotlinx.coroutines.launch

class CouponCheckoutViewModel : ViewModel(), DefaultLifecycleObserver {
    private val couponCheckoutManager = CouponCheckoutManager()
    private val _couponBannerCategory = MutableLiveData<BannerCategory>()
    val couponBannerCategory: LiveData<BannerCategory> = _couponBannerCategory

    init {
        getBannerCategory()
    }

    private fun getBannerCategory() = viewModelScope.launch {
        // Any exception thrown while starting the request is caught and discarded.
        runCatching {
            couponCheckoutManager.getBannerCategoryList(object : CouponCheckoutManager.BannerCategoryCallback {
                override fun onSuccess(categoryList: List<BannerCategory>) {
                    super.onSuccess(categoryList)
                    // If no category has this alias, nothing is posted and observers get no value;
                    // a failure likewise leaves it unset.
                    val category = categoryList.firstOrNull { it.alias == "coupon_indexpage" } ?: return
                    _couponBannerCategory.postValue(category)
                }
                override fun onFailure() {
                    super.onFailure()
                }
            })
        }
    }
}
