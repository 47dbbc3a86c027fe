package com.seldedex.ma2.stamp_rally_ui;

public final class R {

    private R() {
    }

    public static final class drawable {

        public static int ma_stamprally_detail_close_button = 2131231138;

        public static int ma_stamprally_detail_complete_dialog_close_button = 2131231139;

        public static int ma_stamprally_detail_no_header_image = 2131231140;

        public static int ma_stamprally_detail_no_prize_image = 2131231141;

        public static int ma_stamprally_detail_stamp_prize_auto_exchanged_dialog_close_button = 2131231142;

        public static int ma_stamprally_detail_stamp_prize_auto_exchanged_dialog_no_prize_image = 2131231143;

        public static int ma_stamprally_list_cell_no_image = 2131231144;

        public static int ma_stamprally_list_cell_overlay_icon_stamprally_new = 2131231145;

        public static int ma_stamprally_spot_list_cell_not_visited_no_image = 2131231146;

        public static int ma_stamprally_spot_list_cell_visited_no_image = 2131231147;

        public static int ma_stamprally_spot_list_information_disclosure_indicator = 2131231148;

        public static int ma_stamprally_spot_list_map_current_location_button = 2131231149;

        public static int ma_stamprally_spot_list_marker_not_visited = 2131231150;

        public static int ma_stamprally_spot_list_marker_visited = 2131231151;

        public static int ma_stamprally_spot_list_overlay_visited = 2131231152;

        private drawable() {
        }
    }


    public static final class color {

        public static int colorButtonBackgroundDisable = 2131099712;

        public static int colorButtonUseBackground = 2131099713;

        public static int colorButtonUseText = 2131099714;

        public static int nautilus_round_btn_bg_color_selector_dark = 2131100276;

        public static int nautilus_round_btn_bg_color_selector_light = 2131100277;

        public static int nautilus_stamp_rally_color_state_use = 2131100279;

        private color() {
        }
    }


    public static final class dimen {

        public static int ma_stamprally_spot_info_window_content_width = 2131165521;

        private dimen() {
        }
    }


    public static final class id {

        public static int barrier = 2131296383;

        public static int border = 2131296390;

        public static int bottom_sheet = 2131296395;

        public static int bottom_sheet_divider = 2131296396;

        public static int bottom_sheet_shadow = 2131296397;

        public static int button_check_in = 2131296427;

        public static int button_exchange = 2131296431;

        public static int button_show_list = 2131296437;

        public static int button_spot_list = 2131296439;

        public static int compose_exchange_limit_datetime = 2131296500;

        public static int constraint = 2131296506;

        public static int container = 2131296508;

        public static int container_button_check_in = 2131296512;

        public static int container_overlay = 2131296514;

        public static int container_prize = 2131296515;

        public static int container_prize_exchange_enable = 2131296516;

        public static int container_stamp_number = 2131296517;

        public static int container_stamp_rally = 2131296518;

        public static int content_handle = 2131296527;

        public static int content_handle_view = 2131296528;

        public static int divider = 2131296595;

        public static int dummy_text_button = 2131296607;

        public static int fab = 2131296632;

        public static int image_button_close = 2131296737;

        public static int image_view_arrow = 2131296743;

        public static int image_view_complete = 2131296745;

        public static int image_view_header = 2131296749;

        public static int image_view_header_overlay = 2131296750;

        public static int image_view_overlay = 2131296754;

        public static int image_view_prize = 2131296755;

        public static int image_view_spot = 2131296758;

        public static int list_error_view = 2131296826;

        public static int list_state_view = 2131296828;

        public static int map_container = 2131296840;

        public static int recycler = 2131297013;

        public static int recycler_prize = 2131297015;

        public static int recycler_spot_list = 2131297016;

        public static int scroll_view = 2131297062;

        public static int spot_list_container = 2131297149;

        public static int stamp_rally_detail_container = 2131297159;

        public static int stamp_rally_list_container = 2131297160;

        public static int stamp_rally_spot_list_container = 2131297161;

        public static int swipe_refresh = 2131297178;

        public static int text_view_exchange_limit_datetime = 2131297249;

        public static int text_view_information = 2131297250;

        public static int text_view_message = 2131297252;

        public static int text_view_period = 2131297254;

        public static int text_view_prize = 2131297257;

        public static int text_view_prize_exchange_enable = 2131297258;

        public static int text_view_prize_header_text = 2131297260;

        public static int text_view_prize_header_title = 2131297261;

        public static int text_view_stamp_number = 2131297270;

        public static int text_view_stamp_number_base = 2131297271;

        public static int text_view_stamp_number_title = 2131297272;

        public static int text_view_title = 2131297275;

        public static int toolbar = 2131297298;

        public static int view_check_in_shadow = 2131297417;

        public static int view_overlay = 2131297431;

        private id() {
        }
    }


    public static final class layout {

        public static int activity_stamp_rally_detail = 2131492922;

        public static int activity_stamp_rally_list = 2131492923;

        public static int activity_stamp_rally_spot_list = 2131492924;

        public static int fragment_stamp_rally_check_in_prize = 2131493005;

        public static int fragment_stamp_rally_complete = 2131493006;

        public static int fragment_stamp_rally_container = 2131493007;

        public static int fragment_stamp_rally_detail = 2131493008;

        public static int fragment_stamp_rally_list = 2131493009;

        public static int fragment_stamp_rally_spot_list = 2131493010;

        public static int view_spot_info_window = 2131493182;

        public static int view_stamp_rally_check_in_prize_item = 2131493187;

        public static int view_stamp_rally_item = 2131493188;

        public static int view_stamp_rally_prize_item = 2131493189;

        public static int view_stamp_rally_spot_item = 2131493190;

        private layout() {
        }
    }


    public static final class style {

        public static int NautilusOutlinedButton_Dark = 2131951927;

        public static int NautilusRoundButton_CheckIn = 2131951930;

        public static int NautilusRoundButton_Prize = 2131951931;

        private style() {
        }
    }

}
