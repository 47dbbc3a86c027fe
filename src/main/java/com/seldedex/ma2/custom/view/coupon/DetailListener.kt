/*
 * Single callback that DetailActivity implements; its done() reads the provider's coupon data.
 */
package com.seldedex.ma2.custom.view.coupon

interface DetailListener {
    fun done()
}
