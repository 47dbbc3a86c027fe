package com.seldedex.ma2.notification_ui;

@SuppressWarnings({ "SameParameterValue", "WeakerAccess" })
public final class R {
    private R() {}
    public static final class id {
        private id() {}
        public static int appbar_layout = 2131296364;
        public static int constraint = 2131296506;
        public static int content_container = 2131296526;
        public static int divider = 2131296595;
        public static int fragment_container = 2131296665;
        public static int image_view_content = 2131296746;
        public static int image_view_header = 2131296749;
        public static int list_state_view = 2131296828;
        public static int loading_view = 2131296832;
        public static int pager = 2131296970;
        public static int recycler = 2131297013;
        public static int scroll = 2131297058;
        public static int swipe_refresh = 2131297178;
        public static int tab_layout = 2131297181;
        public static int text_view_description = 2131297246;
        public static int text_view_layout = 2131297251;
        public static int text_view_message = 2131297252;
        public static int text_view_send_datetime = 2131297266;
        public static int toolbar = 2131297298;
    }
    public static final class layout {
        private layout() {}
        public static int activity_nautilus_notification_disaster_detail = 2131492909;
        public static int activity_nautilus_notification_list_view = 2131492910;
        public static int fragment_nautilus_notification_disaster_detail = 2131492983;
        public static int fragment_nautilus_notification_list_pager = 2131492984;
        public static int fragment_nautilus_notification_list_view = 2131492985;
        public static int view_notification_list_item = 2131493162;
    }
    public static final class drawable {
        private drawable() {}
        public static int ma_notification_disaster_detail_header_image = 2131231088;
        public static int ma_notification_history_list_cell_no_image = 2131231089;
        public static int ma_notification_history_list_disaster_image = 2131231090;
    }
}
