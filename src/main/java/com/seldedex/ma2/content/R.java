package com.seldedex.ma2.content;

public final class R {
    private R() {}

    public static final class drawable {
        public static int ma_contents_detail_add_favorite_button = 0x7f08013c;
        public static int ma_contents_detail_remove_favorite_button = 0x7f08013d;
        public static int ma_contents_favorite_list_cell_add_favorite_button = 0x7f08013e;
        public static int ma_contents_favorite_list_cell_no_image = 0x7f08013f;
        public static int ma_contents_favorite_list_cell_remove_favorite_button = 0x7f080140;
        public static int ma_contents_favorite_list_close_button = 0x7f080141;
        public static int ma_contents_list_cell_add_favorite_button = 0x7f080142;
        public static int ma_contents_list_cell_no_image = 0x7f080143;
        public static int ma_contents_list_cell_remove_favorite_button = 0x7f080144;
        public static int ma_contents_list_open_favorite_list_button = 0x7f080145;
        private drawable() {}
    }

    public static final class id {
        public static int above_title = 0x7f09001a;
        public static int button_action = 0x7f0900a8;
        public static int cell_footer = 0x7f0900cf;
        public static int checkbox_favorite = 0x7f0900db;
        public static int constraint = 0x7f0900fa;
        public static int container = 0x7f0900fc;
        public static int footer = 0x7f090197;
        public static int image_view_content = 0x7f0901ea;
        public static int list_state_view = 0x7f09023c;
        public static int loading_view = 0x7f090240;
        public static int pager = 0x7f0902ca;
        public static int pager_container = 0x7f0902cb;
        public static int recycler = 0x7f0902f5;
        public static int scroll = 0x7f090322;
        public static int state_view = 0x7f09038f;
        public static int swipe_refresh = 0x7f09039a;
        public static int tab_layout = 0x7f09039d;
        public static int text_view_category = 0x7f0903d9;
        public static int text_view_content_text = 0x7f0903db;
        public static int text_view_publish_start_datetime = 0x7f0903ee;
        public static int text_view_title = 0x7f0903fb;
        public static int toolbar = 0x7f090412;
        public static int view_footer_shadow = 0x7f090490;
        private id() {}
    }

    public static final class integer {
        public static int content_api_timer_waiting_mils = 0x7f0a0008;
        private integer() {}
    }

    public static final class layout {
        public static int activity_common_content_list_pager = 0x7f0c001c;
        public static int activity_content_detail = 0x7f0c001e;
        public static int activity_favorite_content_list = 0x7f0c0024;
        public static int fragment_common_content_list_pager = 0x7f0c005b;
        public static int fragment_common_content_list_single = 0x7f0c005c;
        public static int fragment_content_detail = 0x7f0c005d;
        public static int fragment_content_list = 0x7f0c005e;
        public static int fragment_favorite_content_list = 0x7f0c0066;
        public static int view_content_list_item = 0x7f0c011e;
        private layout() {}
    }

    public static final class dimen {
        public static int content_vertical_margin = 0x7f070063;
        private dimen() {}
    }
}
