package com.seldedex.ma2.banner;

public final class R {
    private R() {}

    public static final class drawable {
        public static int ma_banner_placeholder_image = 0x7f08013a;
        private drawable() {}
    }

    public static final class id {
        public static int constraint = 0x7f0900fa;
        public static int item_image = 0x7f09020c;
        public static int list = 0x7f090238;
        public static int page_indicator = 0x7f0902c8;
        public static int pager = 0x7f0902ca;
        private id() {}
    }

    public static final class layout {
        public static int view_banner_carousel = 0x7f0c011b;
        public static int view_banner_item = 0x7f0c011c;
        public static int view_banner_list = 0x7f0c011d;
        private layout() {}
    }
}
