package com.seldedex.ma2.stamp_ui;

public final class R {

    private R() {
    }

    public static final class drawable {

        public static int before_stamp = 2131230821;

        public static int ma_stampcard_detail_checkin_button_icon = 2131231122;

        public static int ma_stampcard_detail_close_button = 2131231123;

        public static int ma_stampcard_detail_collected_stamp_last = 2131231124;

        public static int ma_stampcard_detail_collected_stamp_normal = 2131231125;

        public static int ma_stampcard_detail_complete_dialog_close_button = 2131231126;

        public static int ma_stampcard_detail_description_dialog_close_button = 2131231127;

        public static int ma_stampcard_detail_no_header_image = 2131231128;

        public static int ma_stampcard_detail_no_prize_image = 2131231129;

        public static int ma_stampcard_detail_non_collected_stamp_last = 2131231130;

        public static int ma_stampcard_detail_non_collected_stamp_normal = 2131231131;

        public static int ma_stampcard_detail_show_description_button = 2131231132;

        public static int ma_stampcard_detail_stamp_prize_auto_exchanged_dialog_close_button = 2131231133;

        public static int ma_stampcard_detail_stamp_prize_auto_exchanged_dialog_no_prize_image = 2131231134;

        public static int ma_stampcard_exchange_prize_success_dialog_close_button = 2131231135;

        public static int ma_stampcard_list_cell_no_image = 2131231136;

        public static int ma_stampcard_list_cell_overlay_icon_stampcard_new = 2131231137;

        private drawable() {
        }
    }


    public static final class color {

        public static int colorButtonBackgroundDisable = 2131099712;

        public static int colorButtonUseBackground = 2131099713;

        public static int colorButtonUseText = 2131099714;

        public static int nautilus_stamp_card_color_state_use = 2131100278;

        private color() {
        }
    }


    public static final class id {

        public static int button_check_in = 2131296427;

        public static int button_exchange = 2131296431;

        public static int card_view_stamp = 2131296457;

        public static int compose_exchange_limit_datetime = 2131296500;

        public static int compose_stamp = 2131296501;

        public static int constraint = 2131296506;

        public static int container = 2131296508;

        public static int container_prize_exchange_enable = 2131296516;

        public static int divider = 2131296595;

        public static int image_button_close = 2131296737;

        public static int image_view_complete = 2131296745;

        public static int image_view_header = 2131296749;

        public static int image_view_header_overlay = 2131296750;

        public static int image_view_information = 2131296752;

        public static int image_view_prize = 2131296755;

        public static int list_state_view = 2131296828;

        public static int recycler = 2131297013;

        public static int recycler_prize = 2131297015;

        public static int recycler_stamp = 2131297017;

        public static int scroll_view = 2131297062;

        public static int stamp_card_detail_container = 2131297157;

        public static int stamp_card_list_container = 2131297158;

        public static int swipe_refresh = 2131297178;

        public static int text_view_description = 2131297246;

        public static int text_view_exchange_limit_datetime = 2131297249;

        public static int text_view_message = 2131297252;

        public static int text_view_period = 2131297254;

        public static int text_view_prize = 2131297257;

        public static int text_view_prize_exchange_enable = 2131297258;

        public static int text_view_prize_header = 2131297259;

        public static int text_view_remaining_exchange_count = 2131297263;

        public static int text_view_remaining_exchange_count_alt = 2131297264;

        public static int text_view_stamp_num = 2131297269;

        public static int text_view_title = 2131297275;

        public static int toolbar = 2131297298;

        public static int view_button_shadow = 2131297415;

        public static int view_buttons = 2131297416;

        public static int view_stamp_container = 2131297437;

        private id() {
        }
    }


    public static final class layout {

        public static int activity_stamp_card_detail = 2131492920;

        public static int activity_stamp_card_list = 2131492921;

        public static int fragment_stamp_card_check_in_prize = 2131492999;

        public static int fragment_stamp_card_complete = 2131493000;

        public static int fragment_stamp_card_container = 2131493001;

        public static int fragment_stamp_card_description = 2131493002;

        public static int fragment_stamp_card_detail = 2131493003;

        public static int fragment_stamp_card_list = 2131493004;

        public static int view_stamp_card_item = 2131493183;

        public static int view_stamp_card_prize_item = 2131493184;

        public static int view_stamp_check_in_prize_item = 2131493185;

        public static int view_stamp_item = 2131493186;

        private layout() {
        }
    }


    public static final class string {
        public static int ma_stampcard_detail_mono_stamp_point_unit = 2131891456;
        public static int ma_stampcard_detail_multi_stamp_point_unit = 2131891457;
        public static int ma_stampcard_detail_payment_total_label = 2131891458;
        public static int ma_stampcard_detail_reward_label = 2131891459;
        public static int ma_stampcard_detail_total_payment_unit = 2131891460;
        public static int ma_stampcard_detail_total_point_label = 2131891461;
        public static int ma_stampcard_detail_valid_point_label = 2131891462;
        public static int ma_stampcard_detail_validity_date_text = 2131891463;
        private string() {
        }
    }
    public static final class style {

        public static int NautilusRoundButton_CheckIn = 2131951930;

        private style() {
        }
    }

}
