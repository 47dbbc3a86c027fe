package com.seldedex.ma2.shop;

@SuppressWarnings({ "SameParameterValue", "WeakerAccess", "unused" })
public final class R {
    private R() {}
    public static final class id {
        private id() {}
        public static int address_text = 2131296342;
        public static int bottom_sheet = 2131296395, bottom_sheet_divider = 2131296396, bottom_sheet_shadow = 2131296397;
        public static int button_cancel = 2131296426;
        public static int button_delete = 2131296430;
        public static int button_external_link = 2131296432;
        public static int button_search_condition_clear = 2131296436;
        public static int button_show_list = 2131296437;
        public static int button_show_route = 2131296438;
        public static int button_submit = 2131296440;
        public static int button_submit_container = 2131296441;
        public static int checkbox = 2131296474;
        public static int checkbox_favorite = 2131296475;
        public static int columns_2 = 2131296496;
        public static int columns_3 = 2131296497;
        public static int compose_container = 2131296499;
        public static int container = 2131296508;
        public static int content_handle = 2131296527;
        public static int content_handle_view = 2131296528;
        public static int content_container = 2131296526;
        public static int fab = 2131296632;
        public static int half_expanded_loading_view = 2131296692;
        public static int image_view = 2131296740;
        public static int image_view_arrow = 2131296743;
        public static int image_view_history = 2131296751;
        public static int image_view_tag = 2131296759;
        public static int image_view_title = 2131296760;
        public static int list_state_view = 2131296828;
        public static int loading_view = 2131296832;
        public static int map_container = 2131296840;
        public static int parent_layout = 2131296976;
        public static int prefecture_container = 2131297001;
        public static int progress_circular = 2131297007;
        public static int recycler = 2131297013;
        public static int recycler_view_tag = 2131297018;
        public static int scroll_view = 2131297062;
        public static int search_condition_container = 2131297072;
        public static int shop_cell_body1 = 2131297088, shop_cell_body2 = 2131297089;
        public static int shop_cell_image = 2131297090;
        public static int shop_cell_title = 2131297091;
        public static int shop_container = 2131297092;
        public static int shop_detail_container = 2131297093;
        public static int shop_detail_image_container = 2131297094;
        public static int shop_detail_tag_container = 2131297095;
        public static int shop_filtered_column_header = 2131297096;
        public static int shop_filtered_column_labels = 2131297097;
        public static int shop_filtered_column_reset = 2131297098;
        public static int shop_list_container = 2131297099;
        public static int shop_search_bar_editor = 2131297100, shop_search_bar_editor_input = 2131297102;
        public static int shop_search_bar_editor_end_icon = 2131297101;
        public static int shop_search_bar_filter = 2131297103, shop_search_bar_filter_icon = 2131297104;
        public static int shop_search_list_shops = 2131297105;
        public static int shop_search_tag_container = 2131297106;
        public static int shop_search_view_container = 2131297107;
        public static int shop_search_widemap_fab = 2131297108;
        public static int shop_search_widemap_filtered = 2131297109;
        public static int shop_search_widemap_header = 2131297110;
        public static int shop_search_widemap_map_host = 2131297111;
        public static int shop_search_widemap_map_padding = 2131297112;
        public static int shop_search_widemap_sheet = 2131297113;
        public static int shop_search_widemap_sheet_button = 2131297114;
        public static int shop_search_widemap_sheet_divider = 2131297115;
        public static int shop_search_widemap_sheet_handle = 2131297116;
        public static int shop_search_widemap_sheet_list = 2131297117;
        public static int shop_search_widemap_sheet_list_body = 2131297118;
        public static int shop_search_widemap_sheet_list_loading = 2131297119;
        public static int shop_search_widemap_sheet_list_state = 2131297120;
        public static int shop_search_widemap_sheet_shadow = 2131297121;
        public static int shop_search_widemap_shops = 2131297122;
        public static int swipe_refresh = 2131297178;
        public static int text_input_edit_search = 2131297225, text_input_search = 2131297228;
        public static int text_view_body = 2131297238;
        public static int text_view_body_1 = 2131297239;
        public static int text_view_body_2 = 2131297240;
        public static int text_view_content = 2131297242;
        public static int text_view_prefecture = 2131297256;
        public static int text_view_shop_address = 2131297267;
        public static int text_view_shop_name = 2131297268;
        public static int text_view_tag = 2131297273, text_view_tag_title = 2131297274;
        public static int text_view_title = 2131297275;
        public static int text_view_word = 2131297280;
        public static int toolbar = 2131297298;
        public static int toolbar_container = 2131297299;
        public static int view_container = 2131297418;
        public static int view_map_container = 2131297428;
        public static int view_tag_grid = 2131297438;
        public static int view_tags = 2131297439;
    }
    public static final class layout {
        private layout() {}
        public static int activity_nautilus_favorite_shop = 2131492908;
        public static int activity_nautilus_prefecture = 2131492911;
        public static int activity_nautilus_shop_detail = 2131492912;
        public static int activity_nautilus_shop_list = 2131492913;
        public static int activity_nautilus_shop_search_tag = 2131492914;
        public static int activity_nautilus_shop_search_view = 2131492915;
        public static int activity_nautilus_shop_search_word = 2131492916;
        public static int fragment_nautilus_favorite_shop_list = 2131492981;
        public static int fragment_nautilus_prefecture = 2131492986;
        public static int fragment_nautilus_shop_detail = 2131492987;
        public static int fragment_nautilus_shop_list = 2131492988;
        public static int fragment_nautilus_shop_search = 2131492989;
        public static int fragment_nautilus_shop_search_word = 2131492994;
        public static int fragment_nautilus_shop_search_list = 2131492990;
        public static int fragment_nautilus_shop_search_result_list = 2131492991;
        public static int fragment_nautilus_shop_search_tag = 2131492992;
        public static int fragment_nautilus_shop_search_widemap = 2131492993;
        public static int shop_cell = 2131493124;
        public static int shop_filtered_column = 2131493125;
        public static int shop_search_bar = 2131493126;
        public static int view_shop_detail_external_link = 2131493165;
        public static int view_shop_detail_image_container_multiple = 2131493166;
        public static int view_shop_detail_image_container_single = 2131493167;
        public static int view_shop_detail_image_multiple = 2131493168;
        public static int view_shop_detail_image_single = 2131493169;
        public static int view_shop_detail_information = 2131493170;
        public static int view_shop_detail_map_container = 2131493171;
        public static int view_shop_detail_name_multiple_image = 2131493172;
        public static int view_shop_detail_name_single_image = 2131493173;
        public static int view_shop_detail_tag = 2131493174;
        public static int view_shop_detail_tag_container = 2131493175;
        public static int view_shop_list_item = 2131493176;
        public static int view_shop_search_condition = 2131493177;
        public static int view_shop_search_prefecture = 2131493178;
        public static int view_shop_search_tag_grid = 2131493179;
        public static int view_shop_search_word = 2131493180;
        public static int view_tagged_shop_info_window = 2131493191;
        public static int view_shop_tag = 2131493181;
    }
    public static final class style {
        private style() {}
        public static int NautilusCircleImageView = 2131951925;
        public static int NautilusOutlinedButton_ShopLink = 2131951928;
    }
    public static final class drawable {
        private drawable() {}
        public static int ma_shop_detail_add_favorite_button = 2131231092;
        public static int ma_shop_detail_remove_favorite_button = 2131231093;
        public static int ma_shop_detail_route_to_shop_button = 2131231094;
        public static int ma_shop_favorite_list_cell_no_image = 2131231095;
        public static int ma_shop_list_cell_no_image = 2131231096;
        public static int ma_shop_map_pin_image = 2131231097;
        public static int ma_shop_search_list_cell_no_image = 2131231102;
        public static int ma_shop_search_list_keyword_textfield_clear_button_image = 2131231103;
        public static int ma_shop_search_list_keyword_textfield_icon_image = 2131231104;
        public static int ma_shop_search_list_open_filtering_button = 2131231105;
        public static int ma_shop_search_map_annotation_disclosure_indicator = 2131231106, ma_shop_search_map_current_location_button = 2131231107;
        public static int ma_shop_search_keyword_cell_delete_image = 2131231098;
        public static int ma_shop_search_keyword_cell_icon_image = 2131231099;
        public static int ma_shop_search_keyword_textfield_clear_button_image = 2131231100;
        public static int ma_shop_search_keyword_textfield_icon_image = 2131231101;
        public static int ma_shop_search_map_keyword_textfield_clear_button_image = 2131231109;
        public static int ma_shop_search_map_keyword_textfield_icon_image = 2131231110;
        public static int ma_shop_search_map_open_filtering_button = 2131231111;
        public static int ma_shop_search_widemap_list_cell_no_image = 2131231112;
        public static int ma_shop_search_widemap_map_annotation_disclosure_indicator = 2131231113;
        public static int ma_shop_search_widemap_map_current_location_button = 2131231114;
        public static int ma_shop_search_widemap_map_keyword_textfield_clear_button_image = 2131231115;
        public static int ma_shop_search_widemap_map_keyword_textfield_icon_image = 2131231116;
        public static int ma_shop_search_widemap_map_open_filtering_button = 2131231117;
        public static int ma_shop_tag_filtering_close_button = 2131231118;
        public static int ma_shop_tag_filtering_prefecture_disclosure_indicator = 2131231119;
        public static int ma_shop_tag_filtering_prefecture_icon_image = 2131231120;
        public static int ma_shop_tag_filterling_cell_selection_mark = 2131231121;
    }
    public static final class attr {
        private attr() {}
        public static int columns = 2130968861;
        public static int tagGroupId = 2130969610;
    }
    public static final class styleable {
        private styleable() {}
        public static int NautilusShopSearchTagCellView_columns;
        public static int NautilusShopSearchTagCellView_tagGroupId = 1;
        public static int [] NautilusShopSearchTagCellView = {2130968861, 2130969610};
    }
    public static final class dimen {
        private dimen() {}
        public static int ma_shop_detail_divider_height = 2131165514;
        public static int ma_shop_detail_external_link_max_padding = 2131165515;
        public static int ma_shop_detail_image_divider_width = 2131165516;
        public static int ma_shop_info_window_container_width = 2131165517;
        public static int ma_shop_info_window_content_width = 2131165518;
        public static int ma_shop_info_window_image_height = 2131165519;
        public static int ma_shop_info_window_image_width = 2131165520;
    }
}
