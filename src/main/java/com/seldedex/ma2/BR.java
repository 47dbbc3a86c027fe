/*
 * Property ids for data binding; InnerBrLookup in DataBinderMapperImpl maps each id back to its
 * field name.
 */
package com.seldedex.ma2;

public class BR {
    public static final int _all = 0;
    public static final int showCampaignCoupon = 1;
    public static final int showPaymentFloating = 2;
    public static final int showTopTWaonFloating = 3;
    public static final int viewModel = 4;
}
