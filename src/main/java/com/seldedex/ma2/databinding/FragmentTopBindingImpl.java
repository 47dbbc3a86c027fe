/*
 * Binds three nullable Boolean inputs of the top screen to the visibility and bottom padding of
 * four views in an inflated layout. The public constructor has mapBindings collect the layout's
 * views into a 63-slot array, with sViewsWithIds supplying slots 5 to 62. The private constructor
 * passes those views to the superclass and schedules a first bind. Each setter that marks work
 * stores its value, sets a bit in mDirtyFlags under the object's lock and requests a rebind.
 * executeBindings later takes and clears those bits and updates only the views whose inputs
 * changed: bit 0x1 is showCampaignCoupon, 0x2 is showTopTWaonFloating and 0x8 is a full
 * invalidation.
 */
package com.seldedex.ma2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.seldedex.ma2.R;

public class FragmentTopBindingImpl extends FragmentTopBinding {

    /**
     * No included layouts are declared, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array that the private constructor reads;
        // for example R.id.toolbar goes to slot 5, which is cast to MaterialToolbar there. Each
        // slot must stay below the 63 passed to mapBindings, and the cast at that slot must match
        // the view's class in the layout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.top_welcia_paypay, 6);
        sViewsWithIds.put(R.id.top_welcia_logo, 7);
        sViewsWithIds.put(R.id.top_menu, 8);
        sViewsWithIds.put(R.id.top_swipe_refresh, 9);
        sViewsWithIds.put(R.id.top_scrollView, 10);
        sViewsWithIds.put(R.id.top_t_point_balance_layout, 11);
        sViewsWithIds.put(R.id.top_t_point_balance_guideline_center, 12);
        sViewsWithIds.put(R.id.top_t_point_balance_logo, 13);
        sViewsWithIds.put(R.id.top_t_point_balance_logo_name, 14);
        sViewsWithIds.put(R.id.top_t_point_balance_value, 15);
        sViewsWithIds.put(R.id.top_t_point_balance_value_unit, 16);
        sViewsWithIds.put(R.id.top_t_money_balance_logo, 17);
        sViewsWithIds.put(R.id.top_t_money_balance_logo_name, 18);
        sViewsWithIds.put(R.id.top_t_money_balance_value, 19);
        sViewsWithIds.put(R.id.top_t_money_balance_value_unit, 20);
        sViewsWithIds.put(R.id.test, 21);
        sViewsWithIds.put(R.id.top_waon_point_card_banner, 22);
        sViewsWithIds.put(R.id.top_t_point_card_banner, 23);
        sViewsWithIds.put(R.id.top_welcia_my_page_banner, 24);
        sViewsWithIds.put(R.id.top_welcia_member_appeal_banner, 25);
        sViewsWithIds.put(R.id.top_banner, 26);
        sViewsWithIds.put(R.id.top_t_good_deal_layout, 27);
        sViewsWithIds.put(R.id.top_w_point_card_coupon, 28);
        sViewsWithIds.put(R.id.top_w_point_card_coupon_badge, 29);
        sViewsWithIds.put(R.id.top_w_coupon, 30);
        sViewsWithIds.put(R.id.top_w_howto_welcia_coupon_link, 31);
        sViewsWithIds.put(R.id.top_t_flyer, 32);
        sViewsWithIds.put(R.id.top_tbtn_stamp_card, 33);
        sViewsWithIds.put(R.id.top_tbtn_point_kuji, 34);
        sViewsWithIds.put(R.id.top_custom_menu, 35);
        sViewsWithIds.put(R.id.top_icon_recycler_view, 36);
        sViewsWithIds.put(R.id.top_campaign_banner, 37);
        sViewsWithIds.put(R.id.top_campaign_title, 38);
        sViewsWithIds.put(R.id.top_campaign_recycler_view, 39);
        sViewsWithIds.put(R.id.top_news_banner, 40);
        sViewsWithIds.put(R.id.top_news_title, 41);
        sViewsWithIds.put(R.id.top_news_recycler_view, 42);
        sViewsWithIds.put(R.id.top_list_layout, 43);
        sViewsWithIds.put(R.id.menu_ad_banner_recycler_view, 44);
        sViewsWithIds.put(R.id.arutana_ad_container1, 45);
        sViewsWithIds.put(R.id.top_line_layout, 46);
        sViewsWithIds.put(R.id.top_line, 47);
        sViewsWithIds.put(R.id.top_x, 48);
        sViewsWithIds.put(R.id.top_instagram, 49);
        sViewsWithIds.put(R.id.top_waon_floating, 50);
        sViewsWithIds.put(R.id.top_new_campaign_ballon_vertical, 51);
        sViewsWithIds.put(R.id.close_top_new_campaign_close_btn_vertical, 52);
        sViewsWithIds.put(R.id.top_new_campaign_ballon_horizontal, 53);
        sViewsWithIds.put(R.id.close_top_new_campaign_close_btn_horizontal, 54);
        sViewsWithIds.put(R.id.top_campaign_floating, 55);
        sViewsWithIds.put(R.id.payment_floating, 56);
        sViewsWithIds.put(R.id.view_no_payment, 57);
        sViewsWithIds.put(R.id.view_payment, 58);
        sViewsWithIds.put(R.id.imgPaymentIcon, 59);
        sViewsWithIds.put(R.id.btnOptionPayment, 60);
        sViewsWithIds.put(R.id.cardViewTWaonFloating, 61);
        sViewsWithIds.put(R.id.progress_layout, 62);
    }
    // dirty flag
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentTopBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 63 is the slot count, indices 0 through 62, so the highest slot in sViewsWithIds (62,
        // progress_layout) is the last index that fits.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 63, sIncludes, sViewsWithIds));
    }
    private FragmentTopBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments must follow the superclass constructor's parameter order, and each cast must
        // match the view at that slot; bindings[45], for instance, is the arutana_ad_container1
        // FrameLayout. The 0 means no observable fields are tracked, which is why onFieldChange
        // never has work to do.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[45]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[60]
            , (androidx.cardview.widget.CardView) bindings[61]
            , (android.widget.ImageView) bindings[54]
            , (android.widget.ImageView) bindings[52]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[59]
            , (androidx.recyclerview.widget.RecyclerView) bindings[44]
            , (androidx.cardview.widget.CardView) bindings[56]
            , (android.widget.RelativeLayout) bindings[62]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[5]
            , (android.widget.LinearLayout) bindings[26]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[37]
            , (android.widget.ImageView) bindings[55]
            , (androidx.recyclerview.widget.RecyclerView) bindings[39]
            , (android.widget.TextView) bindings[38]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[35]
            , (androidx.recyclerview.widget.RecyclerView) bindings[36]
            , (android.widget.ImageView) bindings[49]
            , (android.widget.ImageView) bindings[47]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[46]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[43]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[53]
            , (android.widget.ImageView) bindings[51]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[40]
            , (androidx.recyclerview.widget.RecyclerView) bindings[42]
            , (android.widget.TextView) bindings[41]
            , (androidx.core.widget.NestedScrollView) bindings[10]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[9]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[32]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.ImageView) bindings[50]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[48]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[57]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[58]
            );
        // Slot 0 has no entry in sViewsWithIds and holds the layout root.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root and the four views that executeBindings writes to have their tags cleared once
        // they have been collected.
        this.mboundView0.setTag(null);
        this.topNewCampaignLayoutHorizontal.setTag(null);
        this.topNewCampaignLayoutVertical.setTag(null);
        this.topTFloating.setTag(null);
        this.topTWaonFloating.setTag(null);
        // Links the root view to this binding so the binding can be found again from the view.
        this.setRootTag(root);
        // This must come after every view field is assigned, because the bind it schedules reads
        // those fields.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 replaces any earlier bits, and every mask tested in executeBindings (0x9,
                // 0xa, 0xb) contains 0x8, so the next bind recomputes and applies all four view
                // updates.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero bit means a setter or invalidateAll has run since the last
            // executeBindings, which resets the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Variable ids 1, 3 and 2 dispatch to the three setters; any other id returns false to
        // report it was not handled. The cast throws ClassCastException for a non-Boolean value,
        // while null passes and is later read as false. Example: setVariable(3, Boolean.TRUE)
        // calls setShowTopTWaonFloating.
        boolean variableSet = true;
        if (1 == variableId) {
            setShowCampaignCoupon((java.lang.Boolean) variable);
        }
        else if (3 == variableId) {
            setShowTopTWaonFloating((java.lang.Boolean) variable);
        }
        else if (2 == variableId) {
            setShowPaymentFloating((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShowCampaignCoupon(@Nullable java.lang.Boolean ShowCampaignCoupon) {
        // Bit 0x1 lies in masks 0xb and 0x9, so the next bind recomputes both campaign layouts and
        // the bottom padding of topTFloating. The property id 1 passed to notifyPropertyChanged is
        // the same id setVariable uses.
        this.mShowCampaignCoupon = ShowCampaignCoupon;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setShowTopTWaonFloating(@Nullable java.lang.Boolean ShowTopTWaonFloating) {
        // Bit 0x2 lies in masks 0xb and 0xa, so the next bind refreshes both campaign layouts and
        // topTWaonFloating's visibility but leaves the padding alone.
        this.mShowTopTWaonFloating = ShowTopTWaonFloating;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setShowPaymentFloating(@Nullable java.lang.Boolean ShowPaymentFloating) {
        this.mShowPaymentFloating = ShowPaymentFloating;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Bits are copied and cleared inside one lock. A setter that runs after the clear sets its
        // bit again, so its change goes into the next bind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        java.lang.Boolean showCampaignCoupon = mShowCampaignCoupon;
        java.lang.Boolean showTopTWaonFloating = mShowTopTWaonFloating;
        long campaignCouponFlags = dirtyFlags & 0xbL;
        int horizontalVisibility = 0;
        float floatingPaddingBottom = 0.0F;
        boolean campaignCoupon;
        // safeUnbox reads a null Boolean as false. A true value sets bit 0x20, which later lets
        // the horizontal layout be chosen.
        if (campaignCouponFlags != 0L) {
            campaignCoupon = ViewDataBinding.safeUnbox(showCampaignCoupon);
            if (campaignCouponFlags != 0L) {
                if (campaignCoupon) {
                    dirtyFlags |= 0x2020L;
                } else {
                    dirtyFlags |= 0x1010L;
                }
            }
            if ((dirtyFlags & 0x9L) != 0L) {
                dirtyFlags |= campaignCoupon ? 0x800L : 0x400L;
            }
            if ((dirtyFlags & 0x9L) != 0L) {
                // getDimension returns the dimension in pixels: margin_zero when the coupon is
                // shown, margin_thirty when it is not.
                floatingPaddingBottom = topTFloating.getResources().getDimension(
                        campaignCoupon ? R.dimen.margin_zero : R.dimen.margin_thirty);
            }
        } else {
            campaignCoupon = false;
        }
        long waonFloatingFlags = dirtyFlags & 0xaL;
        boolean waonFloating;
        int waonFloatingVisibility;
        // topTWaonFloating becomes VISIBLE when the value is true and GONE when it is false or
        // null. When neither 0x2 nor 0x8 is dirty, the default 0 is never applied, because the
        // setVisibility call below uses the same 0xa mask.
        if (waonFloatingFlags != 0L) {
            waonFloating = ViewDataBinding.safeUnbox(showTopTWaonFloating);
            if (waonFloatingFlags != 0L) {
                if (waonFloating) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            waonFloatingVisibility = waonFloating ? View.VISIBLE : View.GONE;
        } else {
            waonFloatingVisibility = 0;
            waonFloating = false;
        }
        boolean showHorizontal;
        // When only bit 0x1 is dirty, the block above skipped reading showTopTWaonFloating, yet
        // the horizontal layout depends on it. It is therefore read again whenever the coupon
        // branch set 0x20 or 0x2000.
        if ((0x2020L & dirtyFlags) != 0L) {
            waonFloating = ViewDataBinding.safeUnbox(showTopTWaonFloating);
            if ((dirtyFlags & 0xaL) != 0L) {
                if (waonFloating) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            if ((0x20L & dirtyFlags) != 0L) {
                showHorizontal = !waonFloating;
            } else {
                showHorizontal = false;
            }
        } else {
            showHorizontal = false;
        }
        long layoutFlags = dirtyFlags & 0xbL;
        int verticalVisibility;
        // The net result is that the horizontal layout is visible only when the coupon is true and
        // WAON is false, and the vertical layout only when both are true. A false coupon hides
        // both. Example: coupon true and WAON true gives horizontal GONE and vertical VISIBLE.
        if (layoutFlags != 0L) {
            // the campaign balloons only show while the campaign coupon is shown
            if (!campaignCoupon) {
                showHorizontal = false;
            }
            if (!campaignCoupon) {
                waonFloating = false;
            }
            if (layoutFlags != 0L) {
                dirtyFlags |= showHorizontal ? 0x200L : 0x100L;
            }
            if ((dirtyFlags & 0xbL) != 0L) {
                dirtyFlags |= waonFloating ? 0x8000L : 0x4000L;
            }
            horizontalVisibility = showHorizontal ? View.VISIBLE : View.GONE;
            verticalVisibility = waonFloating ? View.VISIBLE : View.GONE;
        } else {
            verticalVisibility = 0;
        }
        // Both campaign layouts are rewritten together whenever either input or a full
        // invalidation is dirty.
        if ((dirtyFlags & 0xbL) != 0L) {
            topNewCampaignLayoutHorizontal.setVisibility(horizontalVisibility);
            topNewCampaignLayoutVertical.setVisibility(verticalVisibility);
        }
        // Padding is applied only for bit 0x1 or 0x8, matching the mask under which it was
        // computed.
        if ((dirtyFlags & 0x9L) != 0L) {
            ViewBindingAdapter.setPaddingBottom(topTFloating, floatingPaddingBottom);
        }
        if ((dirtyFlags & 0xaL) != 0L) {
            topTWaonFloating.setVisibility(waonFloatingVisibility);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered (0 in the super call), so there is never a field
        // change to handle.
        return false;
    }
}
