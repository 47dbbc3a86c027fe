package com.seldedex.ma2.coupon;

public final class R {
    private R() {}

    public static final class color {
        public static int colorButtonBackgroundDisable = 0x7f060040;
        public static int colorButtonUseBackground = 0x7f060041;
        public static int colorButtonUseText = 0x7f060042;
        public static int nautilus_coupon_color_state_use = 0x7f060273;
        private color() {}
    }

    public static final class drawable {
        public static int ma_coupon_detail_add_favorite_button = 0x7f080146;
        public static int ma_coupon_detail_close_button = 0x7f080147;
        public static int ma_coupon_detail_overlay_before_publish = 0x7f080148;
        public static int ma_coupon_detail_overlay_expire = 0x7f080149;
        public static int ma_coupon_detail_overlay_icon_coupon_type_prize = 0x7f08014a;
        public static int ma_coupon_detail_overlay_limited = 0x7f08014b;
        public static int ma_coupon_detail_overlay_used = 0x7f08014c;
        public static int ma_coupon_detail_remove_favorite_button = 0x7f08014d;
        public static int ma_coupon_favorite_list_cell_add_favorite_button = 0x7f08014e;
        public static int ma_coupon_favorite_list_cell_no_image = 0x7f08014f;
        public static int ma_coupon_favorite_list_cell_overlay_before_publish = 0x7f080150;
        public static int ma_coupon_favorite_list_cell_overlay_expire = 0x7f080151;
        public static int ma_coupon_favorite_list_cell_overlay_icon_coupon_type_prize = 0x7f080152;
        public static int ma_coupon_favorite_list_cell_overlay_limited = 0x7f080153;
        public static int ma_coupon_favorite_list_cell_overlay_used = 0x7f080154;
        public static int ma_coupon_favorite_list_cell_remove_favorite_button = 0x7f080155;
        public static int ma_coupon_favorite_list_close_button = 0x7f080156;
        public static int ma_coupon_list_cell_add_favorite_button = 0x7f080157;
        public static int ma_coupon_list_cell_no_image = 0x7f080158;
        public static int ma_coupon_list_cell_overlay_before_publish = 0x7f080159;
        public static int ma_coupon_list_cell_overlay_expire = 0x7f08015a;
        public static int ma_coupon_list_cell_overlay_icon_coupon_type_prize = 0x7f08015b;
        public static int ma_coupon_list_cell_overlay_limited = 0x7f08015c;
        public static int ma_coupon_list_cell_overlay_used = 0x7f08015d;
        public static int ma_coupon_list_cell_remove_favorite_button = 0x7f08015e;
        public static int ma_coupon_list_open_favorite_list_button = 0x7f08015f;
        public static int ma_coupon_use_condition_dialog_close_button = 0x7f080160;
        private drawable() {}
    }

    public static final class id {
        public static int above_title = 0x7f09001a;
        public static int button_barcode = 0x7f0900a9;
        public static int button_coupon_code = 0x7f0900ad;
        public static int button_upper_divider = 0x7f0900ba;
        public static int button_use = 0x7f0900bb;
        public static int cell_footer = 0x7f0900cf;
        public static int checkbox_favorite = 0x7f0900db;
        public static int checkbox_favorite_wrapper = 0x7f0900dc;
        public static int constraint = 0x7f0900fa;
        public static int container = 0x7f0900fc;
        public static int container_available = 0x7f0900fd;
        public static int container_barcode = 0x7f0900fe;
        public static int container_barcode_upper_divider = 0x7f0900ff;
        public static int container_title = 0x7f090107;
        public static int container_use = 0x7f090108;
        public static int container_use_end_datetime = 0x7f090109;
        public static int container_use_end_datetime_upper_divider = 0x7f09010a;
        public static int coupon_detail_expired = 0x7f09011e;
        public static int coupon_list_detail_item_expired = 0x7f090124;
        public static int fragment_coupon_detail_coupon_code = 0x7f09019b;
        public static int fragment_coupon_detail_notice = 0x7f09019c;
        public static int fragment_coupon_detail_notice_hr = 0x7f09019d;
        public static int fragment_coupon_detail_notice_title = 0x7f09019e;
        public static int guid_vertical_center = 0x7f0901b2;
        public static int image_view_barcode = 0x7f0901e8;
        public static int image_view_coupon = 0x7f0901eb;
        public static int image_view_coupon_overlay_prize = 0x7f0901ec;
        public static int image_view_overlay = 0x7f0901f2;
        public static int list_state_view = 0x7f09023c;
        public static int loading_view = 0x7f090240;
        public static int pager = 0x7f0902ca;
        public static int recycler = 0x7f0902f5;
        public static int scroll = 0x7f090322;
        public static int state_view = 0x7f09038f;
        public static int swipe_refresh = 0x7f09039a;
        public static int tab_layout = 0x7f09039d;
        public static int text_view_barcode = 0x7f0903d5;
        public static int text_view_coupon_text = 0x7f0903dc;
        public static int text_view_coupon_usable_text = 0x7f0903dd;
        public static int text_view_end_datetime = 0x7f0903df;
        public static int text_view_end_datetime_barcode = 0x7f0903e0;
        public static int text_view_notice_text = 0x7f0903e5;
        public static int text_view_title = 0x7f0903fb;
        public static int text_view_use_end_datetime = 0x7f0903fc;
        public static int text_view_use_end_datetime_barcode = 0x7f0903fd;
        public static int text_view_use_end_datetime_text = 0x7f0903fe;
        public static int text_view_without_barcode = 0x7f0903ff;
        public static int toolbar = 0x7f090412;
        public static int view_barcode_shadow = 0x7f090484;
        public static int view_coupon_image_right_divider = 0x7f09048c;
        public static int view_coupon_overlay_prize = 0x7f09048d;
        public static int view_image_divider = 0x7f090491;
        public static int view_overlay = 0x7f090497;
        public static int view_without_barcode_upper_divider = 0x7f0904ae;
        private id() {}
    }

    public static final class integer {
        public static int coupon_api_timer_waiting_mils = 0x7f0a0009;
        private integer() {}
    }

    public static final class layout {
        public static int activity_common_coupon_list = 0x7f0c001d;
        public static int activity_coupon_detail = 0x7f0c0020;
        public static int activity_favorite_coupon_list = 0x7f0c0025;
        public static int fragment_coupon_detail = 0x7f0c0060;
        public static int fragment_coupon_list = 0x7f0c0061;
        public static int fragment_coupon_pager = 0x7f0c0062;
        public static int fragment_coupon_single = 0x7f0c0063;
        public static int fragment_favorite_coupon_list = 0x7f0c0067;
        public static int view_coupon_grid_item = 0x7f0c011f;
        public static int view_coupon_list_detail_item = 0x7f0c0120;
        public static int view_coupon_list_item = 0x7f0c0121;
        private layout() {}
    }

    public static final class dimen {
        public static int coupon_vertical_margin = 0x7f070064;
        private dimen() {}
    }
}
