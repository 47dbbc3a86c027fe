package com.seldedex.ma2.core;

public final class R {
    private R() {}

    public static final class string {
        public static int ma2_api_key = 0x7f1210ac;
        public static int ma2_app_package_name = 0x7f1210ad;
        public static int ma_feature_unavailable_error_message = 0x7f1210b6;
        public static int ma_feature_unavailable_error_title = 0x7f1210b7;
        public static int ma_feature_uninitialized_error_message = 0x7f1210b8;
        public static int ma_feature_uninitialized_error_title = 0x7f1210b9;
        private string() {}
    }

    public static final class integer {
        public static int ma2_shop_account_app_id = 0x7f0a0024;
        private integer() {}
    }

    public static final class array {
        public static int ma2_query_url_schemes = 0x7f030000;
        private array() {}
    }
}
