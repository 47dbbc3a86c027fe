/*
 * Maps layout resource ids and layout tag strings to this module's view binding classes, and maps
 * numeric bindable-property ids to their names. sLayoutIdSlot turns an R.layout id into a dense
 * slot from 1 to 122. getDataBinder reads the root view's tag, picks a block of 50 slots, and
 * builds the matching binding only when the tag equals that layout's "layout/<name>_0" string.
 * getLayoutId works the other way, resolving such a tag back to an R.layout id through
 * InnerLayoutIdLookup, and convertBrIdToString resolves property ids through InnerBrLookup. All
 * tables are static, filled once at class initialization, and a layout's slot, its switch case and
 * its tag literal must stay in step.
 */
package li.yapp.sdk;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import li.yapp.sdk.databinding.ActionbarPhotoFrameBindingImpl;
import li.yapp.sdk.databinding.ActivityAuthBindingImpl;
import li.yapp.sdk.databinding.ActivityBookReaderBindingImpl;
import li.yapp.sdk.databinding.ActivityFragmentBindingImpl;
import li.yapp.sdk.databinding.ActivityMainBindingImpl;
import li.yapp.sdk.databinding.ActivityPdfReaderBindingImpl;
import li.yapp.sdk.databinding.ActivityPrSearchBindingImpl;
import li.yapp.sdk.databinding.ActivitySimpleToolbarBindingImpl;
import li.yapp.sdk.databinding.ActivityWebBindingImpl;
import li.yapp.sdk.databinding.ActivityWelcomeBindingImpl;
import li.yapp.sdk.databinding.CardShopDetailBindingImpl;
import li.yapp.sdk.databinding.CardShopListBindingImpl;
import li.yapp.sdk.databinding.CellBarcodeReaderHistoryBindingImpl;
import li.yapp.sdk.databinding.CellBioCarouselBindingImpl;
import li.yapp.sdk.databinding.CellBioDividedBindingImpl;
import li.yapp.sdk.databinding.CellBioNormalBindingImpl;
import li.yapp.sdk.databinding.CellBioPrDividedBindingImpl;
import li.yapp.sdk.databinding.CellBioSearchBarBindingImpl;
import li.yapp.sdk.databinding.CellBookBindingImpl;
import li.yapp.sdk.databinding.CellCouponDetailInformationBindingImpl;
import li.yapp.sdk.databinding.CellCouponListBindingImpl;
import li.yapp.sdk.databinding.CellEcConnectCategoryChildBindingImpl;
import li.yapp.sdk.databinding.CellEcConnectCategoryParentBindingImpl;
import li.yapp.sdk.databinding.CellEcConnectColorVariationItemBindingImpl;
import li.yapp.sdk.databinding.CellEcConnectLabelBindingImpl;
import li.yapp.sdk.databinding.CellEcConnectListGridBindingImpl;
import li.yapp.sdk.databinding.CellEcConnectRelatedItemBindingImpl;
import li.yapp.sdk.databinding.CellEcConnectSizeVariationItemBindingImpl;
import li.yapp.sdk.databinding.CellMoreBindingImpl;
import li.yapp.sdk.databinding.CellMusicListBindingImpl;
import li.yapp.sdk.databinding.CellNotificationBindingImpl;
import li.yapp.sdk.databinding.CellPhotoFrameBindingImpl;
import li.yapp.sdk.databinding.CellPointCardBackgroundImageBindingImpl;
import li.yapp.sdk.databinding.CellPointCardBindingImpl;
import li.yapp.sdk.databinding.CellPrSearchBindingImpl;
import li.yapp.sdk.databinding.CellProductDetailToolbarBindingImpl;
import li.yapp.sdk.databinding.CellShareMenuBindingImpl;
import li.yapp.sdk.databinding.CellShopBindingImpl;
import li.yapp.sdk.databinding.CellShopBioBindingImpl;
import li.yapp.sdk.databinding.CellShopDetailCardBindingImpl;
import li.yapp.sdk.databinding.CellShopSectionBindingImpl;
import li.yapp.sdk.databinding.ContentEcconnectDetailDescriptionBindingImpl;
import li.yapp.sdk.databinding.ContentEcconnectDetailImageBindingImpl;
import li.yapp.sdk.databinding.ContentEcconnectDetailLabelBindingImpl;
import li.yapp.sdk.databinding.ContentEcconnectDetailMessageBindingImpl;
import li.yapp.sdk.databinding.ContentEcconnectDetailPriceBindingImpl;
import li.yapp.sdk.databinding.ContentEcconnectDetailStockBindingImpl;
import li.yapp.sdk.databinding.ContentEcconnectDetailTitleBindingImpl;
import li.yapp.sdk.databinding.ContentEcconnectDetailVariationBindingImpl;
import li.yapp.sdk.databinding.ContentTabBarBindingImpl;
import li.yapp.sdk.databinding.CustomBackgroundBindingImpl;
import li.yapp.sdk.databinding.DialogEcConnectImagePagerBindingImpl;
import li.yapp.sdk.databinding.DialogEcconnectCartBindingImpl;
import li.yapp.sdk.databinding.DialogFragmentBaseBottomSheetBindingImpl;
import li.yapp.sdk.databinding.DialogImagePagerBindingImpl;
import li.yapp.sdk.databinding.DialogNotificationBindingImpl;
import li.yapp.sdk.databinding.FragmentArcoreAugmentedImageBindingImpl;
import li.yapp.sdk.databinding.FragmentAuthBindingImpl;
import li.yapp.sdk.databinding.FragmentBarcodeReaderBindingImpl;
import li.yapp.sdk.databinding.FragmentBarcodeReaderHistoryBindingImpl;
import li.yapp.sdk.databinding.FragmentBioBindingImpl;
import li.yapp.sdk.databinding.FragmentBookBindingImpl;
import li.yapp.sdk.databinding.FragmentCouponBindingImpl;
import li.yapp.sdk.databinding.FragmentCouponDetailBindingImpl;
import li.yapp.sdk.databinding.FragmentEcConnectCategoryBindingImpl;
import li.yapp.sdk.databinding.FragmentEcConnectCategoryChildBindingImpl;
import li.yapp.sdk.databinding.FragmentEcConnectDescriptionBindingImpl;
import li.yapp.sdk.databinding.FragmentEcConnectFreeWordSearchBindingImpl;
import li.yapp.sdk.databinding.FragmentEcConnectItemDetailBindingImpl;
import li.yapp.sdk.databinding.FragmentEcConnectListBindingImpl;
import li.yapp.sdk.databinding.FragmentEcConnectLiteDetailBindingImpl;
import li.yapp.sdk.databinding.FragmentEcConnectSearchMultipleSelectionBindingImpl;
import li.yapp.sdk.databinding.FragmentEcConnectSearchTopBindingImpl;
import li.yapp.sdk.databinding.FragmentForm2BindingImpl;
import li.yapp.sdk.databinding.FragmentForm2CompleteBindingImpl;
import li.yapp.sdk.databinding.FragmentForm2InputPagerBindingImpl;
import li.yapp.sdk.databinding.FragmentForm2ListBindingImpl;
import li.yapp.sdk.databinding.FragmentMoreBindingImpl;
import li.yapp.sdk.databinding.FragmentMusicBindingImpl;
import li.yapp.sdk.databinding.FragmentMusicChildBindingImpl;
import li.yapp.sdk.databinding.FragmentNotificationBindingImpl;
import li.yapp.sdk.databinding.FragmentPhotoFrameBindingImpl;
import li.yapp.sdk.databinding.FragmentPointCardBindingImpl;
import li.yapp.sdk.databinding.FragmentPointCardLandscapeBarcodeBindingImpl;
import li.yapp.sdk.databinding.FragmentPointCardLandscapeBindingImpl;
import li.yapp.sdk.databinding.FragmentPointCardPortraitBindingImpl;
import li.yapp.sdk.databinding.FragmentProductDetailBindingImpl;
import li.yapp.sdk.databinding.FragmentRootBindingImpl;
import li.yapp.sdk.databinding.FragmentShopBindingImpl;
import li.yapp.sdk.databinding.FragmentShopListBindingImpl;
import li.yapp.sdk.databinding.FragmentShopMapBindingImpl;
import li.yapp.sdk.databinding.FragmentYappliReviewDialogBindingImpl;
import li.yapp.sdk.databinding.ItemEcConnectFreeWordSearchHistoryBindingImpl;
import li.yapp.sdk.databinding.ItemEcConnectSearchDrillDownBindingImpl;
import li.yapp.sdk.databinding.ItemEcConnectSearchMultipleSelectionBindingImpl;
import li.yapp.sdk.databinding.ItemEcConnectSearchPriceBindingImpl;
import li.yapp.sdk.databinding.ItemEcConnectSearchSaleBindingImpl;
import li.yapp.sdk.databinding.ItemEcConnectSearchSortBindingImpl;
import li.yapp.sdk.databinding.ItemForm2BottomSheetGroupBindingImpl;
import li.yapp.sdk.databinding.ItemForm2ImageComponentBindingImpl;
import li.yapp.sdk.databinding.ItemForm2InputAddressComponentBindingImpl;
import li.yapp.sdk.databinding.ItemForm2InputDateComponentBindingImpl;
import li.yapp.sdk.databinding.ItemForm2InputDateComponentKeyboardAccessoryBindingImpl;
import li.yapp.sdk.databinding.ItemForm2InputNameComponentBindingImpl;
import li.yapp.sdk.databinding.ItemForm2InputTextComponentBindingImpl;
import li.yapp.sdk.databinding.ItemForm2ListBindingImpl;
import li.yapp.sdk.databinding.ItemForm2ListFooterBindingImpl;
import li.yapp.sdk.databinding.ItemForm2ListHeaderBindingImpl;
import li.yapp.sdk.databinding.ItemForm2SelectorComponentBindingImpl;
import li.yapp.sdk.databinding.ItemForm2SelectorComponentBottomSheetBindingImpl;
import li.yapp.sdk.databinding.ItemForm2SelectorComponentBottomSheetSectionHeaderBindingImpl;
import li.yapp.sdk.databinding.ItemForm2SelectorComponentPlaceholderBindingImpl;
import li.yapp.sdk.databinding.ItemForm2SelectorComponentSelectedBindingImpl;
import li.yapp.sdk.databinding.ItemForm2ShopSelectorComponentBottomSheetEmptyBindingImpl;
import li.yapp.sdk.databinding.ItemForm2TextComponentBindingImpl;
import li.yapp.sdk.databinding.LottieSwitchViewBindingImpl;
import li.yapp.sdk.databinding.NavigationBarBindingImpl;
import li.yapp.sdk.databinding.PagerEcConnectImageBindingImpl;
import li.yapp.sdk.databinding.PagerPhotoBindingImpl;
import li.yapp.sdk.databinding.TextviewMultiMarqueeBindingImpl;
import li.yapp.sdk.databinding.ToolbarPhotoFrameBindingImpl;
import li.yapp.sdk.databinding.ToolbarProductDetailBindingImpl;

/**
 * Each lookup is keyed differently: sLayoutIdSlot by R.layout id, InnerLayoutIdLookup by tag
 * string, InnerBrLookup by numeric property id. Instances keep no fields of their own, so every
 * instance answers from the same static tables. Once the class is loaded, getDataBinder,
 * getLayoutId and convertBrIdToString can be called in any order.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Sized for the 122 entries put below, one per layout handled by this mapper. Keys are R.layout
   * ids, which are large and sparse; values are slots 1 to 122, assigned in the order of the
   * layout names sorted by character code. SparseIntArray.get returns 0 for a key that was never
   * put, and getDataBinder reads 0 as "not a layout of this mapper". That is why slot numbering
   * starts at 1.
   */
  public static final SparseIntArray sLayoutIdSlot =  new SparseIntArray(122);

  static {
// Slot 1 goes to actionbar_photo_frame, and case 1 in getDataBinder checks that layout's tag. A
// slot number changed here must also change in its case. Otherwise the view is checked against
// another layout's tag literal and the call throws IllegalArgumentException.
sLayoutIdSlot.put(R.layout.actionbar_photo_frame, 1);
      sLayoutIdSlot.put(R.layout.activity_auth, 2);
      sLayoutIdSlot.put(R.layout.activity_book_reader, 3);
      sLayoutIdSlot.put(R.layout.activity_fragment, 4);
      sLayoutIdSlot.put(R.layout.activity_main, 5);
      sLayoutIdSlot.put(R.layout.activity_pdf_reader, 6);
      sLayoutIdSlot.put(R.layout.activity_pr_search, 7);
      sLayoutIdSlot.put(R.layout.activity_simple_toolbar, 8);
      sLayoutIdSlot.put(R.layout.activity_web, 9);
      sLayoutIdSlot.put(R.layout.activity_welcome, 10);
      sLayoutIdSlot.put(R.layout.card_shop_detail, 11);
      sLayoutIdSlot.put(R.layout.card_shop_list, 12);
      sLayoutIdSlot.put(R.layout.cell_barcode_reader_history, 13);
      sLayoutIdSlot.put(R.layout.cell_bio_carousel, 14);
      sLayoutIdSlot.put(R.layout.cell_bio_divided, 15);
      sLayoutIdSlot.put(R.layout.cell_bio_normal, 16);
      sLayoutIdSlot.put(R.layout.cell_bio_pr_divided, 17);
      sLayoutIdSlot.put(R.layout.cell_bio_search_bar, 18);
      sLayoutIdSlot.put(R.layout.cell_book, 19);
      sLayoutIdSlot.put(R.layout.cell_coupon_detail_information, 20);
      sLayoutIdSlot.put(R.layout.cell_coupon_list, 21);
      sLayoutIdSlot.put(R.layout.cell_ec_connect_category_child, 22);
      sLayoutIdSlot.put(R.layout.cell_ec_connect_category_parent, 23);
      sLayoutIdSlot.put(R.layout.cell_ec_connect_color_variation_item, 24);
      sLayoutIdSlot.put(R.layout.cell_ec_connect_label, 25);
      sLayoutIdSlot.put(R.layout.cell_ec_connect_list_grid, 26);
      sLayoutIdSlot.put(R.layout.cell_ec_connect_related_item, 27);
      sLayoutIdSlot.put(R.layout.cell_ec_connect_size_variation_item, 28);
      sLayoutIdSlot.put(R.layout.cell_more, 29);
      sLayoutIdSlot.put(R.layout.cell_music_list, 30);
      sLayoutIdSlot.put(R.layout.cell_notification, 31);
      sLayoutIdSlot.put(R.layout.cell_photo_frame, 32);
      sLayoutIdSlot.put(R.layout.cell_point_card, 33);
      sLayoutIdSlot.put(R.layout.cell_point_card_background_image, 34);
      sLayoutIdSlot.put(R.layout.cell_pr_search, 35);
      sLayoutIdSlot.put(R.layout.cell_product_detail_toolbar, 36);
      sLayoutIdSlot.put(R.layout.cell_share_menu, 37);
      sLayoutIdSlot.put(R.layout.cell_shop, 38);
      sLayoutIdSlot.put(R.layout.cell_shop_bio, 39);
      sLayoutIdSlot.put(R.layout.cell_shop_detail_card, 40);
      sLayoutIdSlot.put(R.layout.cell_shop_section, 41);
      sLayoutIdSlot.put(R.layout.content_ecconnect_detail_description, 42);
      sLayoutIdSlot.put(R.layout.content_ecconnect_detail_image, 43);
      sLayoutIdSlot.put(R.layout.content_ecconnect_detail_label, 44);
      sLayoutIdSlot.put(R.layout.content_ecconnect_detail_message, 45);
      sLayoutIdSlot.put(R.layout.content_ecconnect_detail_price, 46);
      sLayoutIdSlot.put(R.layout.content_ecconnect_detail_stock, 47);
      sLayoutIdSlot.put(R.layout.content_ecconnect_detail_title, 48);
      sLayoutIdSlot.put(R.layout.content_ecconnect_detail_variation, 49);
      // Slot 50 is the last slot of the first block: (50 - 1) / 50 = 0, so content_tab_bar is
      // handled by the group 0 switch.
      sLayoutIdSlot.put(R.layout.content_tab_bar, 50);
      // Slot 51 starts the second block: (51 - 1) / 50 = 1, so custom_background is found in the
      // group 1 switch, not the first one.
      sLayoutIdSlot.put(R.layout.custom_background, 51);
      sLayoutIdSlot.put(R.layout.dialog_ec_connect_image_pager, 52);
      // dialog_ecconnect_cart gets 53, after dialog_ec_connect_image_pager at 52, because '_'
      // sorts before 'c' in the name order that decides slot numbers.
      sLayoutIdSlot.put(R.layout.dialog_ecconnect_cart, 53);
      sLayoutIdSlot.put(R.layout.dialog_fragment_base_bottom_sheet, 54);
      sLayoutIdSlot.put(R.layout.dialog_image_pager, 55);
      sLayoutIdSlot.put(R.layout.dialog_notification, 56);
      sLayoutIdSlot.put(R.layout.fragment_arcore_augmented_image, 57);
      sLayoutIdSlot.put(R.layout.fragment_auth, 58);
      sLayoutIdSlot.put(R.layout.fragment_barcode_reader, 59);
      sLayoutIdSlot.put(R.layout.fragment_barcode_reader_history, 60);
      sLayoutIdSlot.put(R.layout.fragment_bio, 61);
      sLayoutIdSlot.put(R.layout.fragment_book, 62);
      sLayoutIdSlot.put(R.layout.fragment_coupon, 63);
      sLayoutIdSlot.put(R.layout.fragment_coupon_detail, 64);
      sLayoutIdSlot.put(R.layout.fragment_ec_connect_category, 65);
      sLayoutIdSlot.put(R.layout.fragment_ec_connect_category_child, 66);
      sLayoutIdSlot.put(R.layout.fragment_ec_connect_description, 67);
      sLayoutIdSlot.put(R.layout.fragment_ec_connect_free_word_search, 68);
      sLayoutIdSlot.put(R.layout.fragment_ec_connect_item_detail, 69);
      sLayoutIdSlot.put(R.layout.fragment_ec_connect_list, 70);
      sLayoutIdSlot.put(R.layout.fragment_ec_connect_lite_detail, 71);
      sLayoutIdSlot.put(R.layout.fragment_ec_connect_search_multiple_selection, 72);
      sLayoutIdSlot.put(R.layout.fragment_ec_connect_search_top, 73);
      sLayoutIdSlot.put(R.layout.fragment_form2, 74);
      sLayoutIdSlot.put(R.layout.fragment_form2_complete, 75);
      sLayoutIdSlot.put(R.layout.fragment_form2_input_pager, 76);
      sLayoutIdSlot.put(R.layout.fragment_form2_list, 77);
      sLayoutIdSlot.put(R.layout.fragment_more, 78);
      sLayoutIdSlot.put(R.layout.fragment_music, 79);
      sLayoutIdSlot.put(R.layout.fragment_music_child, 80);
      sLayoutIdSlot.put(R.layout.fragment_notification, 81);
      sLayoutIdSlot.put(R.layout.fragment_photo_frame, 82);
      sLayoutIdSlot.put(R.layout.fragment_point_card, 83);
      sLayoutIdSlot.put(R.layout.fragment_point_card_landscape, 84);
      sLayoutIdSlot.put(R.layout.fragment_point_card_landscape_barcode, 85);
      sLayoutIdSlot.put(R.layout.fragment_point_card_portrait, 86);
      sLayoutIdSlot.put(R.layout.fragment_product_detail, 87);
      sLayoutIdSlot.put(R.layout.fragment_root, 88);
      sLayoutIdSlot.put(R.layout.fragment_shop, 89);
      sLayoutIdSlot.put(R.layout.fragment_shop_list, 90);
      sLayoutIdSlot.put(R.layout.fragment_shop_map, 91);
      sLayoutIdSlot.put(R.layout.fragment_yappli_review_dialog, 92);
      sLayoutIdSlot.put(R.layout.item_ec_connect_free_word_search_history, 93);
      sLayoutIdSlot.put(R.layout.item_ec_connect_search_drill_down, 94);
      sLayoutIdSlot.put(R.layout.item_ec_connect_search_multiple_selection, 95);
      sLayoutIdSlot.put(R.layout.item_ec_connect_search_price, 96);
      sLayoutIdSlot.put(R.layout.item_ec_connect_search_sale, 97);
      sLayoutIdSlot.put(R.layout.item_ec_connect_search_sort, 98);
      sLayoutIdSlot.put(R.layout.item_form2_bottom_sheet_group, 99);
      // Slot 100 is the last one routed to group 1, since (100 - 1) / 50 = 1.
      sLayoutIdSlot.put(R.layout.item_form2_image_component, 100);
      // Slot 101 moves to group 2: (101 - 1) / 50 = 2. This routes
      // item_form2_input_address_component to getDataBinderFromLastGroup.
      sLayoutIdSlot.put(R.layout.item_form2_input_address_component, 101);
      sLayoutIdSlot.put(R.layout.item_form2_input_date_component, 102);
      sLayoutIdSlot.put(R.layout.item_form2_input_date_component_keyboard_accessory, 103);
      sLayoutIdSlot.put(R.layout.item_form2_input_name_component, 104);
      sLayoutIdSlot.put(R.layout.item_form2_input_text_component, 105);
      sLayoutIdSlot.put(R.layout.item_form2_list, 106);
      sLayoutIdSlot.put(R.layout.item_form2_list_footer, 107);
      sLayoutIdSlot.put(R.layout.item_form2_list_header, 108);
      sLayoutIdSlot.put(R.layout.item_form2_selector_component, 109);
      sLayoutIdSlot.put(R.layout.item_form2_selector_component_bottom_sheet, 110);
      sLayoutIdSlot.put(R.layout.item_form2_selector_component_bottom_sheet_section_header, 111);
      sLayoutIdSlot.put(R.layout.item_form2_selector_component_placeholder, 112);
      sLayoutIdSlot.put(R.layout.item_form2_selector_component_selected, 113);
      sLayoutIdSlot.put(R.layout.item_form2_shop_selector_component_bottom_sheet_empty, 114);
      sLayoutIdSlot.put(R.layout.item_form2_text_component, 115);
      sLayoutIdSlot.put(R.layout.lottie_switch_view, 116);
      sLayoutIdSlot.put(R.layout.navigation_bar, 117);
      sLayoutIdSlot.put(R.layout.pager_ec_connect_image, 118);
      sLayoutIdSlot.put(R.layout.pager_photo, 119);
      sLayoutIdSlot.put(R.layout.textview_multi_marquee, 120);
      sLayoutIdSlot.put(R.layout.toolbar_photo_frame, 121);
      // Slot 122 is the highest in use. Adding a layout means adding slot 123 here, case 123 in
      // getDataBinderFromLastGroup, and its tag in InnerLayoutIdLookup. A slot of 151 or more
      // would give group 3, which getDataBinder has no branch for, so the layout would get a null
      // binding.
      sLayoutIdSlot.put(R.layout.toolbar_product_detail, 122);
  }

  /**
   * Maps numeric bindable-property ids to their names for convertBrIdToString. The ids run from 0
   * to 38 with no gaps, and each name appears once.
   */
  public static class InnerBrLookup {
    /**
     * Sized for the 39 ids put below. SparseArray.get returns null for an id that was never put,
     * so any id outside 0 to 38 has no name.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(39);

    static {
      // Id 0 is "_all", set apart from the property names, which start at id 1.
      sKeys.put(0, "_all");
      // From id 1 onward the names are sorted by character code, and their ids follow that order.
      // Example: "appearance" is 1 and "backgroundAppearance" is 2, because 'a' precedes 'b'.
      sKeys.put(1, "appearance");
      sKeys.put(2, "backgroundAppearance");
      sKeys.put(3, "bottomSheetAppearance");
      sKeys.put(4, "bottomSheetExpanded");
      sKeys.put(5, "cell");
      sKeys.put(6, "component");
      sKeys.put(7, "componentInfo");
      sKeys.put(8, "fieldInfo");
      sKeys.put(9, "fromListOrConfirm");
      sKeys.put(10, "groupName");
      sKeys.put(11, "imageLabelsMargin");
      sKeys.put(12, "info");
      sKeys.put(13, "isLoading");
      sKeys.put(14, "isSelected");
      sKeys.put(15, "isSent");
      sKeys.put(16, "isSubComponent");
      sKeys.put(17, "item");
      sKeys.put(18, "labelsBottomMargin");
      sKeys.put(19, "labelsSideMargin");
      sKeys.put(20, "loadedData");
      sKeys.put(21, "onClickListener");
      sKeys.put(22, "priceAndStockMargin");
      sKeys.put(23, "priceInfo");
      sKeys.put(24, "priceItem");
      sKeys.put(25, "priceItemsGap");
      sKeys.put(26, "readonly");
      sKeys.put(27, "rootItem");
      sKeys.put(28, "showDay");
      sKeys.put(29, "showDivider");
      sKeys.put(30, "showMonth");
      sKeys.put(31, "showYear");
      sKeys.put(32, "starCount");
      sKeys.put(33, "subTitleAndTitleMargin");
      sKeys.put(34, "text");
      sKeys.put(35, "title");
      sKeys.put(36, "titleAndPriceMargin");
      // Sorting by character code puts "viewModel" (37) before "viewmodel" (38), since 'M'
      // precedes 'm'. Lookup is by id, so the two names with different case stay separate entries.
      sKeys.put(37, "viewModel");
      sKeys.put(38, "viewmodel");
    }
  }

  /**
   * Maps a view tag string to its R.layout id for getLayoutId, the reverse of the tag checks in
   * getDataBinder. Each key has the form "layout/<layout name>_0", and the same literal appears in
   * the matching switch case. A tag added here without a slot and a case would resolve to an id,
   * but getDataBinder would return null for it.
   */
  public static class InnerLayoutIdLookup {
    /**
     * Initial capacity 122 matches the number of tags put below, one per slot in sLayoutIdSlot.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(122);

    static {
      // Example: getLayoutId("layout/actionbar_photo_frame_0") finds
      // R.layout.actionbar_photo_frame here. Passing that id to getDataBinder gives slot 1, whose
      // case accepts exactly this tag.
      sKeys.put("layout/actionbar_photo_frame_0", R.layout.actionbar_photo_frame);
      sKeys.put("layout/activity_auth_0", R.layout.activity_auth);
      sKeys.put("layout/activity_book_reader_0", R.layout.activity_book_reader);
      sKeys.put("layout/activity_fragment_0", R.layout.activity_fragment);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_pdf_reader_0", R.layout.activity_pdf_reader);
      sKeys.put("layout/activity_pr_search_0", R.layout.activity_pr_search);
      sKeys.put("layout/activity_simple_toolbar_0", R.layout.activity_simple_toolbar);
      sKeys.put("layout/activity_web_0", R.layout.activity_web);
      sKeys.put("layout/activity_welcome_0", R.layout.activity_welcome);
      sKeys.put("layout/card_shop_detail_0", R.layout.card_shop_detail);
      sKeys.put("layout/card_shop_list_0", R.layout.card_shop_list);
      sKeys.put("layout/cell_barcode_reader_history_0", R.layout.cell_barcode_reader_history);
      sKeys.put("layout/cell_bio_carousel_0", R.layout.cell_bio_carousel);
      sKeys.put("layout/cell_bio_divided_0", R.layout.cell_bio_divided);
      sKeys.put("layout/cell_bio_normal_0", R.layout.cell_bio_normal);
      sKeys.put("layout/cell_bio_pr_divided_0", R.layout.cell_bio_pr_divided);
      sKeys.put("layout/cell_bio_search_bar_0", R.layout.cell_bio_search_bar);
      sKeys.put("layout/cell_book_0", R.layout.cell_book);
      sKeys.put("layout/cell_coupon_detail_information_0", R.layout.cell_coupon_detail_information);
      sKeys.put("layout/cell_coupon_list_0", R.layout.cell_coupon_list);
      sKeys.put("layout/cell_ec_connect_category_child_0", R.layout.cell_ec_connect_category_child);
      sKeys.put("layout/cell_ec_connect_category_parent_0", R.layout.cell_ec_connect_category_parent);
      sKeys.put("layout/cell_ec_connect_color_variation_item_0", R.layout.cell_ec_connect_color_variation_item);
      sKeys.put("layout/cell_ec_connect_label_0", R.layout.cell_ec_connect_label);
      sKeys.put("layout/cell_ec_connect_list_grid_0", R.layout.cell_ec_connect_list_grid);
      sKeys.put("layout/cell_ec_connect_related_item_0", R.layout.cell_ec_connect_related_item);
      sKeys.put("layout/cell_ec_connect_size_variation_item_0", R.layout.cell_ec_connect_size_variation_item);
      sKeys.put("layout/cell_more_0", R.layout.cell_more);
      sKeys.put("layout/cell_music_list_0", R.layout.cell_music_list);
      sKeys.put("layout/cell_notification_0", R.layout.cell_notification);
      sKeys.put("layout/cell_photo_frame_0", R.layout.cell_photo_frame);
      sKeys.put("layout/cell_point_card_0", R.layout.cell_point_card);
      sKeys.put("layout/cell_point_card_background_image_0", R.layout.cell_point_card_background_image);
      sKeys.put("layout/cell_pr_search_0", R.layout.cell_pr_search);
      sKeys.put("layout/cell_product_detail_toolbar_0", R.layout.cell_product_detail_toolbar);
      sKeys.put("layout/cell_share_menu_0", R.layout.cell_share_menu);
      sKeys.put("layout/cell_shop_0", R.layout.cell_shop);
      sKeys.put("layout/cell_shop_bio_0", R.layout.cell_shop_bio);
      sKeys.put("layout/cell_shop_detail_card_0", R.layout.cell_shop_detail_card);
      sKeys.put("layout/cell_shop_section_0", R.layout.cell_shop_section);
      sKeys.put("layout/content_ecconnect_detail_description_0", R.layout.content_ecconnect_detail_description);
      sKeys.put("layout/content_ecconnect_detail_image_0", R.layout.content_ecconnect_detail_image);
      sKeys.put("layout/content_ecconnect_detail_label_0", R.layout.content_ecconnect_detail_label);
      sKeys.put("layout/content_ecconnect_detail_message_0", R.layout.content_ecconnect_detail_message);
      sKeys.put("layout/content_ecconnect_detail_price_0", R.layout.content_ecconnect_detail_price);
      sKeys.put("layout/content_ecconnect_detail_stock_0", R.layout.content_ecconnect_detail_stock);
      sKeys.put("layout/content_ecconnect_detail_title_0", R.layout.content_ecconnect_detail_title);
      sKeys.put("layout/content_ecconnect_detail_variation_0", R.layout.content_ecconnect_detail_variation);
      sKeys.put("layout/content_tab_bar_0", R.layout.content_tab_bar);
      sKeys.put("layout/custom_background_0", R.layout.custom_background);
      sKeys.put("layout/dialog_ec_connect_image_pager_0", R.layout.dialog_ec_connect_image_pager);
      sKeys.put("layout/dialog_ecconnect_cart_0", R.layout.dialog_ecconnect_cart);
      sKeys.put("layout/dialog_fragment_base_bottom_sheet_0", R.layout.dialog_fragment_base_bottom_sheet);
      sKeys.put("layout/dialog_image_pager_0", R.layout.dialog_image_pager);
      sKeys.put("layout/dialog_notification_0", R.layout.dialog_notification);
      sKeys.put("layout/fragment_arcore_augmented_image_0", R.layout.fragment_arcore_augmented_image);
      sKeys.put("layout/fragment_auth_0", R.layout.fragment_auth);
      sKeys.put("layout/fragment_barcode_reader_0", R.layout.fragment_barcode_reader);
      sKeys.put("layout/fragment_barcode_reader_history_0", R.layout.fragment_barcode_reader_history);
      sKeys.put("layout/fragment_bio_0", R.layout.fragment_bio);
      sKeys.put("layout/fragment_book_0", R.layout.fragment_book);
      sKeys.put("layout/fragment_coupon_0", R.layout.fragment_coupon);
      sKeys.put("layout/fragment_coupon_detail_0", R.layout.fragment_coupon_detail);
      sKeys.put("layout/fragment_ec_connect_category_0", R.layout.fragment_ec_connect_category);
      sKeys.put("layout/fragment_ec_connect_category_child_0", R.layout.fragment_ec_connect_category_child);
      sKeys.put("layout/fragment_ec_connect_description_0", R.layout.fragment_ec_connect_description);
      sKeys.put("layout/fragment_ec_connect_free_word_search_0", R.layout.fragment_ec_connect_free_word_search);
      sKeys.put("layout/fragment_ec_connect_item_detail_0", R.layout.fragment_ec_connect_item_detail);
      sKeys.put("layout/fragment_ec_connect_list_0", R.layout.fragment_ec_connect_list);
      sKeys.put("layout/fragment_ec_connect_lite_detail_0", R.layout.fragment_ec_connect_lite_detail);
      sKeys.put("layout/fragment_ec_connect_search_multiple_selection_0", R.layout.fragment_ec_connect_search_multiple_selection);
      sKeys.put("layout/fragment_ec_connect_search_top_0", R.layout.fragment_ec_connect_search_top);
      sKeys.put("layout/fragment_form2_0", R.layout.fragment_form2);
      sKeys.put("layout/fragment_form2_complete_0", R.layout.fragment_form2_complete);
      sKeys.put("layout/fragment_form2_input_pager_0", R.layout.fragment_form2_input_pager);
      sKeys.put("layout/fragment_form2_list_0", R.layout.fragment_form2_list);
      sKeys.put("layout/fragment_more_0", R.layout.fragment_more);
      sKeys.put("layout/fragment_music_0", R.layout.fragment_music);
      sKeys.put("layout/fragment_music_child_0", R.layout.fragment_music_child);
      sKeys.put("layout/fragment_notification_0", R.layout.fragment_notification);
      sKeys.put("layout/fragment_photo_frame_0", R.layout.fragment_photo_frame);
      sKeys.put("layout/fragment_point_card_0", R.layout.fragment_point_card);
      sKeys.put("layout/fragment_point_card_landscape_0", R.layout.fragment_point_card_landscape);
      sKeys.put("layout/fragment_point_card_landscape_barcode_0", R.layout.fragment_point_card_landscape_barcode);
      sKeys.put("layout/fragment_point_card_portrait_0", R.layout.fragment_point_card_portrait);
      sKeys.put("layout/fragment_product_detail_0", R.layout.fragment_product_detail);
      sKeys.put("layout/fragment_root_0", R.layout.fragment_root);
      sKeys.put("layout/fragment_shop_0", R.layout.fragment_shop);
      sKeys.put("layout/fragment_shop_list_0", R.layout.fragment_shop_list);
      sKeys.put("layout/fragment_shop_map_0", R.layout.fragment_shop_map);
      sKeys.put("layout/fragment_yappli_review_dialog_0", R.layout.fragment_yappli_review_dialog);
      sKeys.put("layout/item_ec_connect_free_word_search_history_0", R.layout.item_ec_connect_free_word_search_history);
      sKeys.put("layout/item_ec_connect_search_drill_down_0", R.layout.item_ec_connect_search_drill_down);
      sKeys.put("layout/item_ec_connect_search_multiple_selection_0", R.layout.item_ec_connect_search_multiple_selection);
      sKeys.put("layout/item_ec_connect_search_price_0", R.layout.item_ec_connect_search_price);
      sKeys.put("layout/item_ec_connect_search_sale_0", R.layout.item_ec_connect_search_sale);
      sKeys.put("layout/item_ec_connect_search_sort_0", R.layout.item_ec_connect_search_sort);
      sKeys.put("layout/item_form2_bottom_sheet_group_0", R.layout.item_form2_bottom_sheet_group);
      sKeys.put("layout/item_form2_image_component_0", R.layout.item_form2_image_component);
      sKeys.put("layout/item_form2_input_address_component_0", R.layout.item_form2_input_address_component);
      sKeys.put("layout/item_form2_input_date_component_0", R.layout.item_form2_input_date_component);
      sKeys.put("layout/item_form2_input_date_component_keyboard_accessory_0", R.layout.item_form2_input_date_component_keyboard_accessory);
      sKeys.put("layout/item_form2_input_name_component_0", R.layout.item_form2_input_name_component);
      sKeys.put("layout/item_form2_input_text_component_0", R.layout.item_form2_input_text_component);
      sKeys.put("layout/item_form2_list_0", R.layout.item_form2_list);
      sKeys.put("layout/item_form2_list_footer_0", R.layout.item_form2_list_footer);
      sKeys.put("layout/item_form2_list_header_0", R.layout.item_form2_list_header);
      sKeys.put("layout/item_form2_selector_component_0", R.layout.item_form2_selector_component);
      sKeys.put("layout/item_form2_selector_component_bottom_sheet_0", R.layout.item_form2_selector_component_bottom_sheet);
      sKeys.put("layout/item_form2_selector_component_bottom_sheet_section_header_0", R.layout.item_form2_selector_component_bottom_sheet_section_header);
      sKeys.put("layout/item_form2_selector_component_placeholder_0", R.layout.item_form2_selector_component_placeholder);
      sKeys.put("layout/item_form2_selector_component_selected_0", R.layout.item_form2_selector_component_selected);
      sKeys.put("layout/item_form2_shop_selector_component_bottom_sheet_empty_0", R.layout.item_form2_shop_selector_component_bottom_sheet_empty);
      sKeys.put("layout/item_form2_text_component_0", R.layout.item_form2_text_component);
      sKeys.put("layout/lottie_switch_view_0", R.layout.lottie_switch_view);
      sKeys.put("layout/navigation_bar_0", R.layout.navigation_bar);
      sKeys.put("layout/pager_ec_connect_image_0", R.layout.pager_ec_connect_image);
      sKeys.put("layout/pager_photo_0", R.layout.pager_photo);
      sKeys.put("layout/textview_multi_marquee_0", R.layout.textview_multi_marquee);
      sKeys.put("layout/toolbar_photo_frame_0", R.layout.toolbar_photo_frame);
      // Last of the 122 tags; its layout is slot 122 in sLayoutIdSlot and case 122 in
      // getDataBinderFromLastGroup.
      sKeys.put("layout/toolbar_product_detail_0", R.layout.toolbar_product_detail);
    }
  }

  /**
   * Builds the binding object for a layout with one root view. The layout id is first mapped to a
   * slot, and a layout without a slot gives null. For a known layout, the root view's tag must be
   * non-null and equal that layout's tag string, or an exception is thrown. This stops a view
   * inflated from another layout, or whose tag was replaced, from being bound with the wrong
   * class. Slots 1 to 100 are switched here and slots from 101 go to getDataBinderFromLastGroup.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // An unknown layout id reads as 0. It then fails the > 0 test and falls through to the final
    // return null without the view's tag being read.
    int localizedLayoutId = sLayoutIdSlot.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read once and reused by every branch. getDataBinderFromLastGroup receives it as
      // a parameter instead of reading the view again.
      final Object tag = view.getTag();
      // A null tag is rejected for every known layout before any slot is examined. The equals
      // checks in the cases therefore only see a non-null tag.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // slots are dispatched in groups of 50
      int group = (localizedLayoutId - 1) / 50;
      // Group 0 covers slots 1 to 50. Example: slot 37 gives (37 - 1) / 50 = 0, so cell_share_menu
      // is decided in this switch.
      if(group == 0) {
        switch(localizedLayoutId) {
          // Every case has the same shape. If the tag equals the layout's literal, a new binding
          // is built from the component and the view; any other tag throws. The literal is on the
          // left of equals, so a tag object that is not a String compares unequal instead of
          // failing with a cast.
          case  1: {
            if ("layout/actionbar_photo_frame_0".equals(tag)) {
              return new ActionbarPhotoFrameBindingImpl(bindingComponent, view);
            }
            // The message names the layout and includes the received tag, which string
            // concatenation turns into text using its toString.
            throw new IllegalArgumentException("The tag for actionbar_photo_frame is invalid. Received: " + tag);
          }
          case  2: {
            if ("layout/activity_auth_0".equals(tag)) {
              return new ActivityAuthBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_auth is invalid. Received: " + tag);
          }
          // Slot 3, activity_book_reader. The layout id alone chose this case; the tag only
          // confirms it, and is never used to search for a different case.
          case  3: {
            if ("layout/activity_book_reader_0".equals(tag)) {
              return new ActivityBookReaderBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_book_reader is invalid. Received: " + tag);
          }
          case  4: {
            if ("layout/activity_fragment_0".equals(tag)) {
              return new ActivityFragmentBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_fragment is invalid. Received: " + tag);
          }
          case  5: {
            if ("layout/activity_main_0".equals(tag)) {
              return new ActivityMainBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
          }
          case  6: {
            if ("layout/activity_pdf_reader_0".equals(tag)) {
              return new ActivityPdfReaderBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_pdf_reader is invalid. Received: " + tag);
          }
          case  7: {
            if ("layout/activity_pr_search_0".equals(tag)) {
              return new ActivityPrSearchBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_pr_search is invalid. Received: " + tag);
          }
          case  8: {
            if ("layout/activity_simple_toolbar_0".equals(tag)) {
              return new ActivitySimpleToolbarBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_simple_toolbar is invalid. Received: " + tag);
          }
          case  9: {
            if ("layout/activity_web_0".equals(tag)) {
              return new ActivityWebBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tag);
          }
          // Example: layout id R.layout.activity_welcome with tag "layout/activity_welcome_0".
          // sLayoutIdSlot gives 10, (10 - 1) / 50 = 0, and this case returns a new
          // ActivityWelcomeBindingImpl.
          case  10: {
            if ("layout/activity_welcome_0".equals(tag)) {
              return new ActivityWelcomeBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_welcome is invalid. Received: " + tag);
          }
          case  11: {
            if ("layout/card_shop_detail_0".equals(tag)) {
              return new CardShopDetailBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for card_shop_detail is invalid. Received: " + tag);
          }
          // Example: layout id card_shop_list but tag "layout/card_shop_detail_0". Slot 12 is
          // chosen from the id, the tag does not match, and this case throws rather than building
          // a card_shop_detail binding.
          case  12: {
            if ("layout/card_shop_list_0".equals(tag)) {
              return new CardShopListBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for card_shop_list is invalid. Received: " + tag);
          }
          case  13: {
            if ("layout/cell_barcode_reader_history_0".equals(tag)) {
              return new CellBarcodeReaderHistoryBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for cell_barcode_reader_history is invalid. Received: " + tag);
          }
          case  14: {
            if ("layout/cell_bio_carousel_0".equals(tag)) {
              return new CellBioCarouselBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for cell_bio_carousel is invalid. Received: " + tag);
          }
          // Slots 14 to 18 are the cell_bio_ layouts. They are adjacent only because their names
          // sort together, and each still has its own tag literal.
          case  15: {
            if ("layout/cell_bio_divided_0".equals(tag)) {
              return new CellBioDividedBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for cell_bio_divided is invalid. Received: " + tag);
          }
          case  16: {
            if ("layout/cell_bio_normal_0".equals(tag)) {
              return new CellBioNormalBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for cell_bio_normal is invalid. Received: " + tag);
          }
          case  17: {
            if ("layout/cell_bio_pr_divided_0".equals(tag)) {
              return new CellBioPrDividedBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for cell_bio_pr_divided is invalid. Received: " + tag);
          }
          case  18: {
            if ("layout/cell_bio_search_bar_0".equals(tag)) {
              return new CellBioSearchBarBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for cell_bio_search_bar is invalid. Received: " + tag);
          }
          // equals is case sensitive. A tag of "layout/Cell_book_0" would not satisfy slot 19 and
          // would throw.
          case  19: {
            if ("layout/cell_book_0".equals(tag)) {
              return new CellBookBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for cell_book is invalid. Received: " + tag);
          }
          case  20: {
            if ("layout/cell_coupon_detail_information_0".equals(tag)) {
              return new CellCouponDetailInformationBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for cell_coupon_detail_information is invalid. Received: " + tag);
          }
          // No binding object is created when the check fails, because the constructor call comes
          // only after equals returns true.
          case  21: {
            if ("layout/cell_coupon_list_0".equals(tag)) {
              return new CellCouponListBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for cell_coupon_list is invalid. Received: " + tag);
          }
          case  22: {
            if ("layout/cell_ec_connect_category_child_0".equals(tag)) {
              return new CellEcConnectCategoryChildBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for cell_ec_connect_category_child is invalid. Received: " + tag);
          }
          case  23: {
            if ("layout/cell_ec_connect_category_parent_0".equals(tag)) {
              return new CellEcConnectCategoryParentBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for cell_ec_connect_category_parent is invalid. Received: " + tag);
          }
          case  24: {
            if ("layout/cell_ec_connect_color_variation_item_0".equals(tag)) {
              return new CellEcConnectColorVariationItemBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for cell_ec_connect_color_variation_item is invalid. Received: " + tag);
          }
          case  25: {
            if ("layout/cell_ec_connect_label_0".equals(tag)) {
              return new CellEcConnectLabelBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for cell_ec_connect_label is invalid. Received: " + tag);
          }
          case  26: {
            if ("layout/cell_ec_connect_list_grid_0".equals(tag)) {
              return new CellEcConnectListGridBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for cell_ec_connect_list_grid is invalid. Received: " + tag);
          }
          case  27: {
            if ("layout/cell_ec_connect_related_item_0".equals(tag)) {
              return new CellEcConnectRelatedItemBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for cell_ec_connect_related_item is invalid. Received: " + tag);
          }
          // cell_ec_connect_size_variation_item and cell_ec_connect_color_variation_item (24)
          // differ only in their middle words. Exact equality keeps a tag of one from matching the
          // other.
          case  28: {
            if ("layout/cell_ec_connect_size_variation_item_0".equals(tag)) {
              return new CellEcConnectSizeVariationItemBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for cell_ec_connect_size_variation_item is invalid. Received: " + tag);
          }
          case  29: {
            if ("layout/cell_more_0".equals(tag)) {
              return new CellMoreBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for cell_more is invalid. Received: " + tag);
          }
          case  30: {
            if ("layout/cell_music_list_0".equals(tag)) {
              return new CellMusicListBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for cell_music_list is invalid. Received: " + tag);
          }
          case  31: {
            if ("layout/cell_notification_0".equals(tag)) {
              return new CellNotificationBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for cell_notification is invalid. Received: " + tag);
          }
          case  32: {
            if ("layout/cell_photo_frame_0".equals(tag)) {
              return new CellPhotoFrameBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for cell_photo_frame is invalid. Received: " + tag);
          }
          // Only the "_0" suffix is accepted. A tag such as "layout/cell_point_card_1" reaching
          // slot 33 throws IllegalArgumentException.
          case  33: {
            if ("layout/cell_point_card_0".equals(tag)) {
              return new CellPointCardBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for cell_point_card is invalid. Received: " + tag);
          }
          case  34: {
            if ("layout/cell_point_card_background_image_0".equals(tag)) {
              return new CellPointCardBackgroundImageBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for cell_point_card_background_image is invalid. Received: " + tag);
          }
          case  35: {
            if ("layout/cell_pr_search_0".equals(tag)) {
              return new CellPrSearchBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for cell_pr_search is invalid. Received: " + tag);
          }
          // cell_product_detail_toolbar is slot 36, right after cell_pr_search at 35, because '_'
          // sorts before 'o'.
          case  36: {
            if ("layout/cell_product_detail_toolbar_0".equals(tag)) {
              return new CellProductDetailToolbarBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for cell_product_detail_toolbar is invalid. Received: " + tag);
          }
          case  37: {
            if ("layout/cell_share_menu_0".equals(tag)) {
              return new CellShareMenuBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for cell_share_menu is invalid. Received: " + tag);
          }
          case  38: {
            if ("layout/cell_shop_0".equals(tag)) {
              return new CellShopBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for cell_shop is invalid. Received: " + tag);
          }
          case  39: {
            if ("layout/cell_shop_bio_0".equals(tag)) {
              return new CellShopBioBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for cell_shop_bio is invalid. Received: " + tag);
          }
          case  40: {
            if ("layout/cell_shop_detail_card_0".equals(tag)) {
              return new CellShopDetailCardBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for cell_shop_detail_card is invalid. Received: " + tag);
          }
          case  41: {
            if ("layout/cell_shop_section_0".equals(tag)) {
              return new CellShopSectionBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for cell_shop_section is invalid. Received: " + tag);
          }
          // Slots 42 to 49 are the content_ecconnect_detail_ layouts. All of them are below 51, so
          // they stay in group 0.
          case  42: {
            if ("layout/content_ecconnect_detail_description_0".equals(tag)) {
              return new ContentEcconnectDetailDescriptionBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for content_ecconnect_detail_description is invalid. Received: " + tag);
          }
          case  43: {
            if ("layout/content_ecconnect_detail_image_0".equals(tag)) {
              return new ContentEcconnectDetailImageBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for content_ecconnect_detail_image is invalid. Received: " + tag);
          }
          case  44: {
            if ("layout/content_ecconnect_detail_label_0".equals(tag)) {
              return new ContentEcconnectDetailLabelBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for content_ecconnect_detail_label is invalid. Received: " + tag);
          }
          case  45: {
            if ("layout/content_ecconnect_detail_message_0".equals(tag)) {
              return new ContentEcconnectDetailMessageBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for content_ecconnect_detail_message is invalid. Received: " + tag);
          }
          case  46: {
            if ("layout/content_ecconnect_detail_price_0".equals(tag)) {
              return new ContentEcconnectDetailPriceBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for content_ecconnect_detail_price is invalid. Received: " + tag);
          }
          case  47: {
            if ("layout/content_ecconnect_detail_stock_0".equals(tag)) {
              return new ContentEcconnectDetailStockBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for content_ecconnect_detail_stock is invalid. Received: " + tag);
          }
          case  48: {
            if ("layout/content_ecconnect_detail_title_0".equals(tag)) {
              return new ContentEcconnectDetailTitleBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for content_ecconnect_detail_title is invalid. Received: " + tag);
          }
          case  49: {
            if ("layout/content_ecconnect_detail_variation_0".equals(tag)) {
              return new ContentEcconnectDetailVariationBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for content_ecconnect_detail_variation is invalid. Received: " + tag);
          }
          // Case 50 is the last case of this switch. Slot 51 computes group 1, so it never reaches
          // here and has its case only in the group 1 switch.
          case  50: {
            if ("layout/content_tab_bar_0".equals(tag)) {
              return new ContentTabBarBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for content_tab_bar is invalid. Received: " + tag);
          }
        }
        // Reached only for a slot from 1 to 50 with no case above. Each of those slots has a case,
        // so a case dropped by mistake would show up as a null binding, not an exception.
        return null;
      }
      // Group 1 covers slots 51 to 100: (51 - 1) / 50 = 1 and (100 - 1) / 50 = 1, while 101 gives
      // 2.
      if(group == 1) {
        switch(localizedLayoutId) {
          // Same tag-checked construction as in group 0, starting with slot 51, custom_background.
          case  51: {
            if ("layout/custom_background_0".equals(tag)) {
              return new CustomBackgroundBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for custom_background is invalid. Received: " + tag);
          }
          case  52: {
            if ("layout/dialog_ec_connect_image_pager_0".equals(tag)) {
              return new DialogEcConnectImagePagerBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_ec_connect_image_pager is invalid. Received: " + tag);
          }
          case  53: {
            if ("layout/dialog_ecconnect_cart_0".equals(tag)) {
              return new DialogEcconnectCartBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_ecconnect_cart is invalid. Received: " + tag);
          }
          case  54: {
            if ("layout/dialog_fragment_base_bottom_sheet_0".equals(tag)) {
              return new DialogFragmentBaseBottomSheetBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_fragment_base_bottom_sheet is invalid. Received: " + tag);
          }
          case  55: {
            if ("layout/dialog_image_pager_0".equals(tag)) {
              return new DialogImagePagerBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_image_pager is invalid. Received: " + tag);
          }
          case  56: {
            if ("layout/dialog_notification_0".equals(tag)) {
              return new DialogNotificationBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_notification is invalid. Received: " + tag);
          }
          // Example: R.layout.fragment_arcore_augmented_image gives slot 57 and (57 - 1) / 50 = 1,
          // so the call lands here. The tag must then be
          // "layout/fragment_arcore_augmented_image_0".
          case  57: {
            if ("layout/fragment_arcore_augmented_image_0".equals(tag)) {
              return new FragmentArcoreAugmentedImageBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_arcore_augmented_image is invalid. Received: " + tag);
          }
          case  58: {
            if ("layout/fragment_auth_0".equals(tag)) {
              return new FragmentAuthBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_auth is invalid. Received: " + tag);
          }
          case  59: {
            if ("layout/fragment_barcode_reader_0".equals(tag)) {
              return new FragmentBarcodeReaderBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_barcode_reader is invalid. Received: " + tag);
          }
          // fragment_barcode_reader_history (60) has its own tag. A view tagged for
          // fragment_barcode_reader (59) but looked up with this layout id throws here.
          case  60: {
            if ("layout/fragment_barcode_reader_history_0".equals(tag)) {
              return new FragmentBarcodeReaderHistoryBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_barcode_reader_history is invalid. Received: " + tag);
          }
          case  61: {
            if ("layout/fragment_bio_0".equals(tag)) {
              return new FragmentBioBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_bio is invalid. Received: " + tag);
          }
          case  62: {
            if ("layout/fragment_book_0".equals(tag)) {
              return new FragmentBookBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_book is invalid. Received: " + tag);
          }
          case  63: {
            if ("layout/fragment_coupon_0".equals(tag)) {
              return new FragmentCouponBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_coupon is invalid. Received: " + tag);
          }
          case  64: {
            if ("layout/fragment_coupon_detail_0".equals(tag)) {
              return new FragmentCouponDetailBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_coupon_detail is invalid. Received: " + tag);
          }
          case  65: {
            if ("layout/fragment_ec_connect_category_0".equals(tag)) {
              return new FragmentEcConnectCategoryBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_ec_connect_category is invalid. Received: " + tag);
          }
          case  66: {
            if ("layout/fragment_ec_connect_category_child_0".equals(tag)) {
              return new FragmentEcConnectCategoryChildBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_ec_connect_category_child is invalid. Received: " + tag);
          }
          case  67: {
            if ("layout/fragment_ec_connect_description_0".equals(tag)) {
              return new FragmentEcConnectDescriptionBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_ec_connect_description is invalid. Received: " + tag);
          }
          // fragment_ec_connect_free_word_search, slot 68, is checked only against its own
          // literal, like every other slot.
          case  68: {
            if ("layout/fragment_ec_connect_free_word_search_0".equals(tag)) {
              return new FragmentEcConnectFreeWordSearchBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_ec_connect_free_word_search is invalid. Received: " + tag);
          }
          case  69: {
            if ("layout/fragment_ec_connect_item_detail_0".equals(tag)) {
              return new FragmentEcConnectItemDetailBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_ec_connect_item_detail is invalid. Received: " + tag);
          }
          case  70: {
            if ("layout/fragment_ec_connect_list_0".equals(tag)) {
              return new FragmentEcConnectListBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_ec_connect_list is invalid. Received: " + tag);
          }
          case  71: {
            if ("layout/fragment_ec_connect_lite_detail_0".equals(tag)) {
              return new FragmentEcConnectLiteDetailBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_ec_connect_lite_detail is invalid. Received: " + tag);
          }
          case  72: {
            if ("layout/fragment_ec_connect_search_multiple_selection_0".equals(tag)) {
              return new FragmentEcConnectSearchMultipleSelectionBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_ec_connect_search_multiple_selection is invalid. Received: " + tag);
          }
          case  73: {
            if ("layout/fragment_ec_connect_search_top_0".equals(tag)) {
              return new FragmentEcConnectSearchTopBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_ec_connect_search_top is invalid. Received: " + tag);
          }
          // Slots follow the name order of sLayoutIdSlot, so fragment_form2 and the three
          // fragment_form2_ layouts sit together at 74 to 77.
          case  74: {
            if ("layout/fragment_form2_0".equals(tag)) {
              return new FragmentForm2BindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_form2 is invalid. Received: " + tag);
          }
          case  75: {
            if ("layout/fragment_form2_complete_0".equals(tag)) {
              return new FragmentForm2CompleteBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_form2_complete is invalid. Received: " + tag);
          }
          case  76: {
            if ("layout/fragment_form2_input_pager_0".equals(tag)) {
              return new FragmentForm2InputPagerBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_form2_input_pager is invalid. Received: " + tag);
          }
          case  77: {
            if ("layout/fragment_form2_list_0".equals(tag)) {
              return new FragmentForm2ListBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_form2_list is invalid. Received: " + tag);
          }
          case  78: {
            if ("layout/fragment_more_0".equals(tag)) {
              return new FragmentMoreBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_more is invalid. Received: " + tag);
          }
          case  79: {
            if ("layout/fragment_music_0".equals(tag)) {
              return new FragmentMusicBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_music is invalid. Received: " + tag);
          }
          case  80: {
            if ("layout/fragment_music_child_0".equals(tag)) {
              return new FragmentMusicChildBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_music_child is invalid. Received: " + tag);
          }
          case  81: {
            if ("layout/fragment_notification_0".equals(tag)) {
              return new FragmentNotificationBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_notification is invalid. Received: " + tag);
          }
          case  82: {
            if ("layout/fragment_photo_frame_0".equals(tag)) {
              return new FragmentPhotoFrameBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_photo_frame is invalid. Received: " + tag);
          }
          case  83: {
            if ("layout/fragment_point_card_0".equals(tag)) {
              return new FragmentPointCardBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_point_card is invalid. Received: " + tag);
          }
          // fragment_point_card_landscape (84) and fragment_point_card_landscape_barcode (85) are
          // separate slots with separate tags. A view tagged for one is rejected by the other's
          // case.
          case  84: {
            if ("layout/fragment_point_card_landscape_0".equals(tag)) {
              return new FragmentPointCardLandscapeBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_point_card_landscape is invalid. Received: " + tag);
          }
          case  85: {
            if ("layout/fragment_point_card_landscape_barcode_0".equals(tag)) {
              return new FragmentPointCardLandscapeBarcodeBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_point_card_landscape_barcode is invalid. Received: " + tag);
          }
          case  86: {
            if ("layout/fragment_point_card_portrait_0".equals(tag)) {
              return new FragmentPointCardPortraitBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_point_card_portrait is invalid. Received: " + tag);
          }
          case  87: {
            if ("layout/fragment_product_detail_0".equals(tag)) {
              return new FragmentProductDetailBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_product_detail is invalid. Received: " + tag);
          }
          // fragment_root, slot 88: (88 - 1) / 50 = 1, so it is handled in this switch.
          case  88: {
            if ("layout/fragment_root_0".equals(tag)) {
              return new FragmentRootBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_root is invalid. Received: " + tag);
          }
          case  89: {
            if ("layout/fragment_shop_0".equals(tag)) {
              return new FragmentShopBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_shop is invalid. Received: " + tag);
          }
          case  90: {
            if ("layout/fragment_shop_list_0".equals(tag)) {
              return new FragmentShopListBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_shop_list is invalid. Received: " + tag);
          }
          case  91: {
            if ("layout/fragment_shop_map_0".equals(tag)) {
              return new FragmentShopMapBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_shop_map is invalid. Received: " + tag);
          }
          case  92: {
            if ("layout/fragment_yappli_review_dialog_0".equals(tag)) {
              return new FragmentYappliReviewDialogBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_yappli_review_dialog is invalid. Received: " + tag);
          }
          case  93: {
            if ("layout/item_ec_connect_free_word_search_history_0".equals(tag)) {
              return new ItemEcConnectFreeWordSearchHistoryBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_ec_connect_free_word_search_history is invalid. Received: " + tag);
          }
          case  94: {
            if ("layout/item_ec_connect_search_drill_down_0".equals(tag)) {
              return new ItemEcConnectSearchDrillDownBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_ec_connect_search_drill_down is invalid. Received: " + tag);
          }
          case  95: {
            if ("layout/item_ec_connect_search_multiple_selection_0".equals(tag)) {
              return new ItemEcConnectSearchMultipleSelectionBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_ec_connect_search_multiple_selection is invalid. Received: " + tag);
          }
          // item_ec_connect_search_price, slot 96, is one of six item_ec_connect_ slots from 93 to
          // 98, all in group 1.
          case  96: {
            if ("layout/item_ec_connect_search_price_0".equals(tag)) {
              return new ItemEcConnectSearchPriceBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_ec_connect_search_price is invalid. Received: " + tag);
          }
          case  97: {
            if ("layout/item_ec_connect_search_sale_0".equals(tag)) {
              return new ItemEcConnectSearchSaleBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_ec_connect_search_sale is invalid. Received: " + tag);
          }
          case  98: {
            if ("layout/item_ec_connect_search_sort_0".equals(tag)) {
              return new ItemEcConnectSearchSortBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_ec_connect_search_sort is invalid. Received: " + tag);
          }
          // Slots 99 to 115 are the item_form2_ layouts, and they span two groups. Slots 99 and
          // 100 are handled in this switch, and 101 to 115 in getDataBinderFromLastGroup.
          case  99: {
            if ("layout/item_form2_bottom_sheet_group_0".equals(tag)) {
              return new ItemForm2BottomSheetGroupBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_form2_bottom_sheet_group is invalid. Received: " + tag);
          }
          // Slot 100 is the last case of group 1; slot 101 computes group 2.
          case  100: {
            if ("layout/item_form2_image_component_0".equals(tag)) {
              return new ItemForm2ImageComponentBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_form2_image_component is invalid. Received: " + tag);
          }
        }
        // Reached only for a slot from 51 to 100 with no case. Each of those 50 slots has one
        // above.
        return null;
      }
      // Group 2 holds slots 101 to 150. With 122 slots in use, only 101 to 122 occur, and they are
      // switched in getDataBinderFromLastGroup using the tag already read.
      if(group == 2) {
        return getDataBinderFromLastGroup(bindingComponent, view, localizedLayoutId, tag);
      }
    }
    // Reached when the layout id has no slot, or when the slot's group is above 2. Only in the
    // second case has the tag been read and tested for null.
    return null;
  }

  // Creates the bindings for slots 101 to 122; the tag has already been read from the view.
  public final ViewDataBinding getDataBinderFromLastGroup(DataBindingComponent bindingComponent, View view, int localizedLayoutId, Object tag) {
    // Works like the switches in getDataBinder: the slot picks the case and the tag only confirms
    // it. There is no null check on the tag here. Called from getDataBinder the tag was already
    // tested, but a direct call with a null tag and a slot from 101 to 122 throws
    // IllegalArgumentException with "Received: null" in the message.
    switch(localizedLayoutId) {
      // Example: slot 101 with tag "layout/item_form2_input_address_component_0" returns a new
      // ItemForm2InputAddressComponentBindingImpl.
      case  101: {
        if ("layout/item_form2_input_address_component_0".equals(tag)) {
          return new ItemForm2InputAddressComponentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_form2_input_address_component is invalid. Received: " + tag);
      }
      case  102: {
        if ("layout/item_form2_input_date_component_0".equals(tag)) {
          return new ItemForm2InputDateComponentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_form2_input_date_component is invalid. Received: " + tag);
      }
      // item_form2_input_date_component (102) and its keyboard_accessory variant (103) share a
      // long prefix. Exact equality means neither tag satisfies the other's case.
      case  103: {
        if ("layout/item_form2_input_date_component_keyboard_accessory_0".equals(tag)) {
          return new ItemForm2InputDateComponentKeyboardAccessoryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_form2_input_date_component_keyboard_accessory is invalid. Received: " + tag);
      }
      case  104: {
        if ("layout/item_form2_input_name_component_0".equals(tag)) {
          return new ItemForm2InputNameComponentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_form2_input_name_component is invalid. Received: " + tag);
      }
      case  105: {
        if ("layout/item_form2_input_text_component_0".equals(tag)) {
          return new ItemForm2InputTextComponentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_form2_input_text_component is invalid. Received: " + tag);
      }
      case  106: {
        if ("layout/item_form2_list_0".equals(tag)) {
          return new ItemForm2ListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_form2_list is invalid. Received: " + tag);
      }
      case  107: {
        if ("layout/item_form2_list_footer_0".equals(tag)) {
          return new ItemForm2ListFooterBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_form2_list_footer is invalid. Received: " + tag);
      }
      case  108: {
        if ("layout/item_form2_list_header_0".equals(tag)) {
          return new ItemForm2ListHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_form2_list_header is invalid. Received: " + tag);
      }
      // item_form2_selector_component and its bottom sheet, section header, placeholder and
      // selected forms take slots 109 to 113 in name order.
      case  109: {
        if ("layout/item_form2_selector_component_0".equals(tag)) {
          return new ItemForm2SelectorComponentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_form2_selector_component is invalid. Received: " + tag);
      }
      case  110: {
        if ("layout/item_form2_selector_component_bottom_sheet_0".equals(tag)) {
          return new ItemForm2SelectorComponentBottomSheetBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_form2_selector_component_bottom_sheet is invalid. Received: " + tag);
      }
      case  111: {
        if ("layout/item_form2_selector_component_bottom_sheet_section_header_0".equals(tag)) {
          return new ItemForm2SelectorComponentBottomSheetSectionHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_form2_selector_component_bottom_sheet_section_header is invalid. Received: " + tag);
      }
      case  112: {
        if ("layout/item_form2_selector_component_placeholder_0".equals(tag)) {
          return new ItemForm2SelectorComponentPlaceholderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_form2_selector_component_placeholder is invalid. Received: " + tag);
      }
      case  113: {
        if ("layout/item_form2_selector_component_selected_0".equals(tag)) {
          return new ItemForm2SelectorComponentSelectedBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_form2_selector_component_selected is invalid. Received: " + tag);
      }
      // The shop_selector layout sorts after the selector_component layouts, so its slot, 114,
      // follows theirs.
      case  114: {
        if ("layout/item_form2_shop_selector_component_bottom_sheet_empty_0".equals(tag)) {
          return new ItemForm2ShopSelectorComponentBottomSheetEmptyBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_form2_shop_selector_component_bottom_sheet_empty is invalid. Received: " + tag);
      }
      case  115: {
        if ("layout/item_form2_text_component_0".equals(tag)) {
          return new ItemForm2TextComponentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_form2_text_component is invalid. Received: " + tag);
      }
      // Slots 116 to 122 are not item_form2_ layouts. They are handled in this method because the
      // group depends only on the slot number.
      case  116: {
        if ("layout/lottie_switch_view_0".equals(tag)) {
          return new LottieSwitchViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for lottie_switch_view is invalid. Received: " + tag);
      }
      case  117: {
        if ("layout/navigation_bar_0".equals(tag)) {
          return new NavigationBarBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for navigation_bar is invalid. Received: " + tag);
      }
      case  118: {
        if ("layout/pager_ec_connect_image_0".equals(tag)) {
          return new PagerEcConnectImageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pager_ec_connect_image is invalid. Received: " + tag);
      }
      // pager_photo, slot 119: (119 - 1) / 50 = 2, so getDataBinder routes it here.
      case  119: {
        if ("layout/pager_photo_0".equals(tag)) {
          return new PagerPhotoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pager_photo is invalid. Received: " + tag);
      }
      case  120: {
        if ("layout/textview_multi_marquee_0".equals(tag)) {
          return new TextviewMultiMarqueeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for textview_multi_marquee is invalid. Received: " + tag);
      }
      case  121: {
        if ("layout/toolbar_photo_frame_0".equals(tag)) {
          return new ToolbarPhotoFrameBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for toolbar_photo_frame is invalid. Received: " + tag);
      }
      // Highest case. A layout given slot 123 in sLayoutIdSlot needs a case here, or this method
      // returns null for it.
      case  122: {
        if ("layout/toolbar_product_detail_0".equals(tag)) {
          return new ToolbarProductDetailBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for toolbar_product_detail is invalid. Received: " + tag);
      }
    }
    // Reached for a slot without a case: any slot above 122, or a slot below 101 when this public
    // method is called directly.
    return null;
  }

  /**
   * Variant for a layout whose root is several views; only the first view supplies the tag. A null
   * or empty array gives null. For a layout in sLayoutIdSlot whose first view has no tag, the call
   * throws; otherwise it returns null, and this path constructs no binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Checked before views[0] is read, so a null or empty array returns null instead of throwing.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same slot lookup as the single-view method. A result of 0 means the layout is not handled
    // here, and no tag is read.
    int localizedLayoutId = sLayoutIdSlot.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; tags on the other views are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Resolves a tag string such as "layout/cell_book_0" to its R.layout id. Both a null tag and an
   * unknown tag give 0, so 0 is the single "unknown" answer. Android treats resource id 0 as no
   * resource.
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap would accept a null key here and just return null, so the result would be 0 either
    // way. The early return skips the lookup.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/pager_photo_0" gives R.layout.pager_photo. "layout/pager_photo_1" is not a
    // key, so the lookup gives null.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test comes before unboxing. Returning tmpVal directly as an int when it is null
    // would throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Gives a bindable-property id's name from InnerBrLookup. Example: 13 gives "isLoading" and 0
   * gives "_all". An id outside 0 to 38 gives null, which is returned as is rather than replaced
   * by a default.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Names the other mappers this one depends on; there is exactly one, from the androidx data
   * binding base adapters library. Each call creates a new list and a new mapper instance, and the
   * list is sized for that one entry.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Written fully qualified because its simple name, DataBinderMapperImpl, is the same as this
    // class's name, so an import would clash.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
