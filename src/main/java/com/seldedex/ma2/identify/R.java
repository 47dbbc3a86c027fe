package com.seldedex.ma2.identify;

@SuppressWarnings({ "SameParameterValue", "WeakerAccess" })
public final class R {
    private R() {}
    public static final class id {
        private id() {}
        public static int barcode_container = 2131296377;
        public static int barcode_time_text = 2131296380;
        public static int barcode_title_text = 2131296381;
        public static int barcode_use_description_text = 2131296382;
        public static int nautilus_user_info_code_image = 2131296927;
        public static int nautilus_user_info_code_label = 2131296928;
    }
    public static final class layout {
        private layout() {}
        public static int nautilus_user_info_view = 2131493093;
    }
}
