package com.seldedex.ma2.view;

public final class R {

    private R() {
    }

    public static final class attr {

        public static int strokeColor = 2130969559;

        private attr() {
        }
    }

    public static final class color {

        public static int ma2_text_button_background_primary_color = 2131100113;

        public static int ma2_text_button_background_secondary_color = 2131100114;

        public static int ma2_text_button_ripple_color = 2131100115;

        public static int ma2_text_button_text_primary_color = 2131100116;

        public static int ma2_text_button_text_secondary_color = 2131100117;

        public static int nautilus_btn_text_btn_bg_color_selector = 2131100273;

        public static int nautilus_btn_text_btn_ripple_color = 2131100274;

        public static int nautilus_text_btn_text_color_selector = 2131100280;

        private color() {
        }
    }

    public static final class drawable {

        public static int baseline_expand_more_black = 2131230820;

        private drawable() {
        }
    }

    public static final class dimen {

        public static int ma2_low_ripple_default_alpha = 2131165510;

        public static int ma2_low_ripple_focused_alpha = 2131165511;

        public static int ma2_low_ripple_hovered_alpha = 2131165512;

        public static int ma2_low_ripple_pressed_alpha = 2131165513;

        private dimen() {
        }
    }

    public static final class id {

        public static int date_picker_layout = 2131296559;

        public static int date_text = 2131296560;

        public static int fniab_browser = 2131296659;

        public static int fniab_header = 2131296660;

        public static int fniab_progress = 2131296661;

        public static int fniab_refresher = 2131296662;

        public static int icon_image = 2131296724;

        public static int layout_root_empty = 2131296793;

        public static int layout_root_error = 2131296794;

        public static int page_indicator = 2131296968;

        public static int page_indicator_dot = 2131296969;

        public static int picker_month = 2131296994;

        public static int picker_year = 2131296995;

        public static int text_month_header_title = 2131297230;

        public static int text_year_header_title = 2131297281;

        public static int title_text = 2131297295;

        public static int view_button_empty_reload = 2131297413;

        public static int view_button_error_reload = 2131297414;

        public static int view_empty = 2131297422;

        public static int view_error = 2131297423;

        public static int view_loading = 2131297427;

        public static int view_progress_loading = 2131297433;

        public static int view_text_empty_message = 2131297444;

        public static int view_text_empty_title = 2131297445;

        public static int view_text_error_message = 2131297446;

        public static int view_text_error_title = 2131297447;

        public static int view_text_loading = 2131297448;

        private id() {
        }
    }

    public static final class layout {

        public static int fragment_nautilus_in_app_browser = 2131492982;

        public static int view_date_picker_group = 2131493154;

        public static int view_list_empty = 2131493157;

        public static int view_list_error = 2131493158;

        public static int view_list_load_state = 2131493159;

        public static int view_loading = 2131493160;

        public static int view_page_indicator = 2131493163;

        public static int view_page_indicator_dot = 2131493164;

        public static int view_year_month_picker_dialog = 2131493192;

        public static int view_year_month_picker_group = 2131493193;

        private layout() {
        }
    }

    public static final class style {

        public static int NautilusButton = 2131951924;

        public static int NautilusOutlinedButton = 2131951926;

        public static int NautilusRoundButton = 2131951929;

        public static int NautilusShapeableImageView_Round = 2131951932;

        public static int NautilusShapeableImageView_Round_Outlined = 2131951933;

        public static int NautilusTextButton = 2131951934;

        public static int TextAppearance_NautilusTabLayout = 2131952153;

        private style() {
        }
    }

    public static final class styleable {

        public static int[] NautilusButton = new int[]{16842904, 16843883, 2130969559};

        public static int NautilusButton_android_backgroundTint = 1;

        public static int NautilusButton_android_textColor = 0;

        public static int NautilusButton_strokeColor = 2;

        private styleable() {
        }
    }

}
