/*
 * Finds the generated binding class for each of eleven data-bound layouts. A layout resource id is
 * first turned into a local index from 1 to 11 through INTERNAL_LAYOUT_ID_LOOKUP. The view's tag,
 * which must be that layout's "layout/<name>_0" string, is then checked before the matching
 * BindingImpl is built. InnerLayoutIdLookup maps the other way, from tag string to resource id,
 * and InnerBrLookup turns the property ids in BR back into names. Layouts outside this table are
 * left to the two mappers returned by collectDependencies.
 */
package com.seldedex.ma2;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.seldedex.ma2.databinding.ActivityFaqBindingImpl;
import com.seldedex.ma2.databinding.ActivityMobileTcardBindingImpl;
import com.seldedex.ma2.databinding.ActivityMobileTtermsBindingImpl;
import com.seldedex.ma2.databinding.CustomActivityUserAttributeBindingImpl;
import com.seldedex.ma2.databinding.FragmentIdLinkUpdateSuccessBindingImpl;
import com.seldedex.ma2.databinding.FragmentIdLinkUpdateSuccessTWaonBindingImpl;
import com.seldedex.ma2.databinding.FragmentLineLinkLpBindingImpl;
import com.seldedex.ma2.databinding.FragmentLineLinkTermBindingImpl;
import com.seldedex.ma2.databinding.FragmentMobileTCardBindingImpl;
import com.seldedex.ma2.databinding.FragmentMyPageBindingImpl;
import com.seldedex.ma2.databinding.FragmentTopBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local indices 1 to 11, one per layout, are the values stored in INTERNAL_LAYOUT_ID_LOOKUP.
     * getDataBinder matches them as literal case labels rather than through these names, so the
     * two must stay in step.
     */
    private static final int LAYOUT_ACTIVITYFAQ = 1;
    private static final int LAYOUT_ACTIVITYMOBILETCARD = 2;
    private static final int LAYOUT_ACTIVITYMOBILETTERMS = 3;
    private static final int LAYOUT_CUSTOMACTIVITYUSERATTRIBUTE = 4;
    private static final int LAYOUT_FRAGMENTIDLINKUPDATESUCCESS = 5;
    private static final int LAYOUT_FRAGMENTIDLINKUPDATESUCCESSTWAON = 6;
    private static final int LAYOUT_FRAGMENTLINELINKLP = 7;
    private static final int LAYOUT_FRAGMENTLINELINKTERM = 8;
    private static final int LAYOUT_FRAGMENTMOBILETCARD = 9;
    private static final int LAYOUT_FRAGMENTMYPAGE = 10;
    private static final int LAYOUT_FRAGMENTTOP = 11;
    /**
     * Maps an R.layout id to its local index. SparseIntArray.get yields 0 for an id it does not
     * hold, and getDataBinder treats 0 as "not handled here", so no index may be 0.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);

    static {
        // Each put pairs a resource id with the case that builds its binding. Adding a layout
        // needs an entry here, a case in getDataBinder and a tag entry in InnerLayoutIdLookup.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_faq, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mobile_tcard, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mobile_tterms, 3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_activity_user_attribute, 4);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_id_link_update_success, 5);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_id_link_update_success_t_waon, 6);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_line_link_lp, 7);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_line_link_term, 8);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mobile_t_card, 9);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_page, 10);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_top, 11);
    }

    /**
     * Builds the binding for a single-root layout whose R.layout id is passed as i.
     */
    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int i) {
        // Example: i = R.layout.fragment_top gives 11, while an id missing from the table gives 0,
        // and the method returns null without reading the tag.
        int layoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(i);
        if (layoutId > 0) {
            Object tag = view.getTag();
            // The tag is read only after the layout is known to be in the table, so untagged views
            // of other layouts do not throw here.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only the exact "_0" tag string. Any other tag, such as
            // "layout/fragment_top_1", fails the equals test and raises IllegalArgumentException
            // naming that layout.
            switch (layoutId) {
                case 1:
                    if ("layout/activity_faq_0".equals(tag)) {
                        return new ActivityFaqBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_faq is invalid. Received: " + tag);
                case 2:
                    if ("layout/activity_mobile_tcard_0".equals(tag)) {
                        return new ActivityMobileTcardBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_mobile_tcard is invalid. Received: " + tag);
                case 3:
                    if ("layout/activity_mobile_tterms_0".equals(tag)) {
                        return new ActivityMobileTtermsBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_mobile_tterms is invalid. Received: " + tag);
                case 4:
                    if ("layout/custom_activity_user_attribute_0".equals(tag)) {
                        return new CustomActivityUserAttributeBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for custom_activity_user_attribute is invalid. Received: " + tag);
                case 5:
                    if ("layout/fragment_id_link_update_success_0".equals(tag)) {
                        return new FragmentIdLinkUpdateSuccessBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_id_link_update_success is invalid. Received: " + tag);
                case 6:
                    if ("layout/fragment_id_link_update_success_t_waon_0".equals(tag)) {
                        return new FragmentIdLinkUpdateSuccessTWaonBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_id_link_update_success_t_waon is invalid. Received: " + tag);
                case 7:
                    if ("layout/fragment_line_link_lp_0".equals(tag)) {
                        return new FragmentLineLinkLpBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_line_link_lp is invalid. Received: " + tag);
                case 8:
                    if ("layout/fragment_line_link_term_0".equals(tag)) {
                        return new FragmentLineLinkTermBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_line_link_term is invalid. Received: " + tag);
                case 9:
                    if ("layout/fragment_mobile_t_card_0".equals(tag)) {
                        return new FragmentMobileTCardBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_mobile_t_card is invalid. Received: " + tag);
                case 10:
                    if ("layout/fragment_my_page_0".equals(tag)) {
                        return new FragmentMyPageBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_my_page is invalid. Received: " + tag);
                case 11:
                    if ("layout/fragment_top_0".equals(tag)) {
                        return new FragmentTopBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_top is invalid. Received: " + tag);
                // No stored index reaches this branch, because every value in the lookup is 1 to
                // 11 and each has its own case.
                default:
                    break;
            }
        }
        // Null means this mapper does not handle the given layout id.
        return null;
    }

    /**
     * Multi-root variant: with no views, an unknown layout or a tagged first view it returns null.
     * It throws only when the layout is known and the first root has no tag, so it never builds a
     * binding.
     */
    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] viewArr, int i) {
        if (viewArr == null || viewArr.length == 0 || INTERNAL_LAYOUT_ID_LOOKUP.get(i) <= 0 || viewArr[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String str) {
        Integer num;
        // A null or unlisted tag gives 0; for example, "layout/fragment_my_page_0" gives
        // R.layout.fragment_my_page.
        if (str == null || (num = InnerLayoutIdLookup.sKeys.get(str)) == null) {
            return 0;
        }
        return num.intValue();
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int i) {
        // SparseArray.get returns null for an id with no entry, such as 5; ids 0 to 4 give the
        // same names as the fields in BR.
        return InnerBrLookup.sKeys.get(i);
    }

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 2 fits the two dependency mappers added below, one from the base adapters
        // library and one from the com.linecorp.linesdk package.
        ArrayList arrayList = new ArrayList(2);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.linecorp.linesdk.DataBinderMapperImpl());
        return arrayList;
    }

    /**
     * Reverse of BR, from property id to field name, filled once when this nested class is first
     * used.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<>(5);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "showCampaignCoupon");
            sKeys.put(2, "showPaymentFloating");
            sKeys.put(3, "showTopTWaonFloating");
            sKeys.put(4, "viewModel");
        }
    }

    /**
     * Tag string to layout resource id, the reverse of INTERNAL_LAYOUT_ID_LOOKUP together with the
     * tag checks in getDataBinder. As a nested class it is loaded only on the first getLayoutId
     * call that reaches sKeys.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys;

        static {
            HashMap<String, Integer> hashMap = new HashMap<>(11);
            sKeys = hashMap;
            hashMap.put("layout/activity_faq_0", Integer.valueOf((int) R.layout.activity_faq));
            sKeys.put("layout/activity_mobile_tcard_0", Integer.valueOf((int) R.layout.activity_mobile_tcard));
            sKeys.put("layout/activity_mobile_tterms_0", Integer.valueOf((int) R.layout.activity_mobile_tterms));
            sKeys.put("layout/custom_activity_user_attribute_0", Integer.valueOf((int) R.layout.custom_activity_user_attribute));
            sKeys.put("layout/fragment_id_link_update_success_0", Integer.valueOf((int) R.layout.fragment_id_link_update_success));
            sKeys.put("layout/fragment_id_link_update_success_t_waon_0", Integer.valueOf((int) R.layout.fragment_id_link_update_success_t_waon));
            sKeys.put("layout/fragment_line_link_lp_0", Integer.valueOf((int) R.layout.fragment_line_link_lp));
            sKeys.put("layout/fragment_line_link_term_0", Integer.valueOf((int) R.layout.fragment_line_link_term));
            sKeys.put("layout/fragment_mobile_t_card_0", Integer.valueOf((int) R.layout.fragment_mobile_t_card));
            sKeys.put("layout/fragment_my_page_0", Integer.valueOf((int) R.layout.fragment_my_page));
            sKeys.put("layout/fragment_top_0", Integer.valueOf((int) R.layout.fragment_top));
        }
    }
}
