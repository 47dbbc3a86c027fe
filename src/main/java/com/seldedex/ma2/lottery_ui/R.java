package com.seldedex.ma2.lottery_ui;

@SuppressWarnings({ "SameParameterValue", "WeakerAccess" })
public final class R {
    private R() {}
    public static final class id {
        private id() {}
        public static int button_losing_result = 2131296433;
        public static int button_winning_result = 2131296444;
        public static int constraint = 2131296506;
        public static int container = 2131296508;
        public static int image_view_lottery = 2131296753;
        public static int image_view_overlay = 2131296754;
        public static int image_view_result = 2131296756;
        public static int image_view_scratch_card_secret = 2131296757;
        public static int list_state_view = 2131296828;
        public static int lottie_animation_view_result_background = 2131296835;
        public static int recycler = 2131297013;
        public static int result_view = 2131297029;
        public static int scratch_view_scratch_card_cover = 2131297056;
        public static int scroll = 2131297058;
        public static int swipe_refresh = 2131297178;
        public static int text_view_period_date_time = 2131297255;
        public static int text_view_result = 2131297265;
        public static int text_view_title = 2131297275;
        public static int toolbar = 2131297298;
        public static int view_container = 2131297418;
        public static int view_image_divider = 2131297425;
        public static int view_info_container = 2131297426;
        public static int view_overlay = 2131297431;
        public static int view_result_container = 2131297434;
        public static int view_root_constraint = 2131297435;
        public static int view_scratch_card = 2131297436;
    }
    public static final class layout {
        private layout() {}
        public static int activity_lottery_detail = 2131492903;
        public static int activity_lottery_list = 2131492904;
        public static int fragment_lottery_detail = 2131492975;
        public static int fragment_lottery_list = 2131492976;
        public static int view_lottery_list_item = 2131493161;
    }
    public static final class raw {
        private raw() {}
        public static int ma_lottery_lottery_winning_animation = 2131820555;
    }
    public static final class attr {
        private attr() {}
        public static int overlay_height = 2130969407;
        public static int overlay_image = 2130969408;
        public static int overlay_width = 2130969409;
    }
    public static final class styleable {
        private styleable() {}
        public static int NautilusLotteryScratchView_overlay_height;
        public static int NautilusLotteryScratchView_overlay_image = 1;
        public static int NautilusLotteryScratchView_overlay_width = 2;
        public static int[] NautilusLotteryScratchView = {2130969407, 2130969408, 2130969409};
    }
    public static final class drawable {
        private drawable() {}
        public static int ma_lottery_detail_winning_result_rank_0 = 2131231073;
        public static int ma_lottery_detail_winning_result_rank_1 = 2131231074;
        public static int ma_lottery_detail_winning_result_rank_2 = 2131231076;
        public static int ma_lottery_detail_winning_result_rank_3 = 2131231077;
        public static int ma_lottery_detail_winning_result_rank_4 = 2131231078;
        public static int ma_lottery_detail_winning_result_rank_5 = 2131231079;
        public static int ma_lottery_detail_winning_result_rank_6 = 2131231080;
        public static int ma_lottery_detail_winning_result_rank_7 = 2131231081;
        public static int ma_lottery_detail_winning_result_rank_8 = 2131231082;
        public static int ma_lottery_detail_winning_result_rank_9 = 2131231083;
        public static int ma_lottery_detail_winning_result_rank_10 = 2131231075;
        public static int ma_lottery_list_cell_overlay_applied = 2131231085;
        public static int ma_lottery_list_cell_no_image = 2131231084;
        public static int ma_lottery_scratch_card_cover_image = 2131231086;
        public static int ma_lottery_scratch_card_secret_image = 2131231087;
    }
}
