package com.seldedex.ma2.shop.view

/** 店舗のタグ. [imagePath] はタグの画像（無ければnull）. */
data class ShopSearchTagForView(val tagName: String, val imagePath: String?)
