package jp.dalronex.android.ext.sdk;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static int paypay_sdk_enter_from_left = 2130772008;

    public static int paypay_sdk_enter_to_left = 2130772009;

    public static int paypay_sdk_exit_from_right = 2130772010;

    public static int paypay_sdk_exit_to_left = 2130772011;

    public static int paypay_sdk_slide_in_down = 2130772012;

    public static int paypay_sdk_slide_in_up = 2130772013;

    public static int paypay_sdk_slide_out_down = 2130772014;

    public static int paypay_sdk_slide_out_up = 2130772015;
  }

  public static final class attr {
    private attr() {}

    public static int styleType = 2130969561;
  }

  public static final class color {
    private color() {}

    public static int paypay_sdk_ColorAlertButtonRipple = 2131100292;

    public static int paypay_sdk_ColorDarkGray = 2131100293;

    public static int paypay_sdk_ColorDisabledButton = 2131100294;

    public static int paypay_sdk_ColorMapRipple = 2131100295;

    public static int paypay_sdk_ColorPayBalanceRipple = 2131100296;

    public static int paypay_sdk_ColorPrimaryButtonRipple = 2131100297;

    public static int paypay_sdk_DisabledTextColor = 2131100298;

    public static int paypay_sdk_Primary = 2131100299;

    public static int paypay_sdk_PrimaryText = 2131100300;

    public static int paypay_sdk_SecondaryText = 2131100301;

    public static int paypay_sdk_Sub = 2131100302;

    public static int paypay_sdk_SubText = 2131100303;

    public static int paypay_sdk_Transparent = 2131100304;

    public static int paypay_sdk_White = 2131100305;

    public static int paypay_sdk_color_00B8F5 = 2131100306;

    public static int paypay_sdk_color_3895FF = 2131100307;

    public static int paypay_sdk_color_606060 = 2131100308;

    public static int paypay_sdk_color_FD5C5C = 2131100309;

    public static int paypay_sdk_error_button_text = 2131100310;

    public static int paypay_sdk_qr_error_title_color = 2131100311;
  }

  public static final class dimen {
    private dimen() {}

    public static int paypay_sdk_big = 2131165781;

    public static int paypay_sdk_dimen_10 = 2131165782;

    public static int paypay_sdk_dimen_118 = 2131165783;

    public static int paypay_sdk_dimen_12 = 2131165784;

    public static int paypay_sdk_dimen_14 = 2131165785;

    public static int paypay_sdk_dimen_16 = 2131165786;

    public static int paypay_sdk_dimen_18 = 2131165787;

    public static int paypay_sdk_dimen_2 = 2131165788;

    public static int paypay_sdk_dimen_20 = 2131165789;

    public static int paypay_sdk_dimen_24 = 2131165790;

    public static int paypay_sdk_dimen_30 = 2131165791;

    public static int paypay_sdk_dimen_32 = 2131165792;

    public static int paypay_sdk_dimen_4 = 2131165793;

    public static int paypay_sdk_dimen_40 = 2131165794;

    public static int paypay_sdk_dimen_48 = 2131165795;

    public static int paypay_sdk_dimen_6 = 2131165796;

    public static int paypay_sdk_dimen_70 = 2131165797;

    public static int paypay_sdk_dimen_8 = 2131165798;

    public static int paypay_sdk_dimen_80 = 2131165799;

    public static int paypay_sdk_medium = 2131165800;

    public static int paypay_sdk_medium_big = 2131165801;

    public static int paypay_sdk_medium_small = 2131165802;

    public static int paypay_sdk_none = 2131165803;

    public static int paypay_sdk_pay_pay_information_height = 2131165804;

    public static int paypay_sdk_primary_button_height = 2131165805;

    public static int paypay_sdk_reload_btn_width = 2131165806;

    public static int paypay_sdk_small = 2131165807;

    public static int paypay_sdk_text_12 = 2131165808;

    public static int paypay_sdk_text_14 = 2131165809;

    public static int paypay_sdk_text_16 = 2131165810;

    public static int paypay_sdk_text_18 = 2131165811;

    public static int paypay_sdk_text_34 = 2131165812;

    public static int paypay_sdk_tiny = 2131165813;
  }

  public static final class drawable {
    private drawable() {}

    public static int paypay_sdk_bg_radius_error_button = 2131231199;

    public static int paypay_sdk_bg_radius_error_button_disable = 2131231200;

    public static int paypay_sdk_bg_radius_primary_button = 2131231201;

    public static int paypay_sdk_bg_radius_primary_button_disable = 2131231202;

    public static int paypay_sdk_bg_scan_screen_gradient = 2131231203;

    public static int paypay_sdk_bg_white_button = 2131231204;

    public static int paypay_sdk_button_ripple_effect = 2131231205;

    public static int paypay_sdk_card_jcb = 2131231206;

    public static int paypay_sdk_card_master = 2131231207;

    public static int paypay_sdk_card_visa = 2131231208;

    public static int paypay_sdk_error_button_bg = 2131231209;

    public static int paypay_sdk_eye_close = 2131231210;

    public static int paypay_sdk_eye_open = 2131231211;

    public static int paypay_sdk_ic_fingerprint_white_24dp = 2131231212;

    public static int paypay_sdk_ic_flash = 2131231213;

    public static int paypay_sdk_ic_flashoff = 2131231214;

    public static int paypay_sdk_ic_icon_camera_access = 2131231215;

    public static int paypay_sdk_ic_icon_common_refresh = 2131231216;

    public static int paypay_sdk_ic_icon_temp_backarrow = 2131231217;

    public static int paypay_sdk_ic_logo_sdk_paypay_notext = 2131231218;

    public static int paypay_sdk_ic_please_wait = 2131231219;

    public static int paypay_sdk_icon_offline = 2131231220;

    public static int paypay_sdk_icon_small_reload = 2131231221;

    public static int paypay_sdk_logo_paypay_horizontal = 2131231222;

    public static int paypay_sdk_logo_paypay_horizontal_small = 2131231223;

    public static int paypay_sdk_offline_error_toast = 2131231224;

    public static int paypay_sdk_online_error_toast = 2131231225;

    public static int paypay_sdk_paylater_label_bg = 2131231226;

    public static int paypay_sdk_paypay_logo_with_text = 2131231227;

    public static int paypay_sdk_paypaysdk_head_arrow = 2131231228;

    public static int paypay_sdk_selector_primary_button = 2131231229;

    public static int paypay_sdk_toggle_balance = 2131231230;

    public static int paypay_sdk_toolbar_shadow_gradient = 2131231231;

    public static int paypay_sdk_topup = 2131231232;

    public static int paypay_sdk_wallet_label_bg = 2131231233;

    public static int paypay_sdk_white_button = 2131231234;

    public static int paypay_sdk_white_rectangle_with_4dp_radius = 2131231235;

    public static int paypay_sdk_white_stroke_with_4dp_radius = 2131231236;

    public static int progress_bar_white = 2131231238;
  }

  public static final class id {
    private id() {}

    public static int amount = 2131296351;

    public static int amount_card_info_barrier = 2131296352;

    public static int amount_layout = 2131296353;

    public static int animated_scanner_root_layout = 2131296358;

    public static int bottom_action_layout = 2131296392;

    public static int bottom_gradient = 2131296394;

    public static int btn_back = 2131296413;

    public static int btn_reload = 2131296415;

    public static int charge_button = 2131296472;

    public static int desc = 2131296567;

    public static int error_container = 2131296624;

    public static int error_desc = 2131296625;

    public static int error_refresh = 2131296626;

    public static int fingerprint_cancel = 2131296650;

    public static int graphicOverlay = 2131296686;

    public static int imageView = 2131296731;

    public static int img_card_brand = 2131296765;

    public static int img_card_type = 2131296766;

    public static int img_offline_icon = 2131296767;

    public static int loading_animation = 2131296830;

    public static int login_button = 2131296834;

    public static int normal = 2131296946;

    public static int offline_barrier = 2131296955;

    public static int offline_progress_circular = 2131296956;

    public static int offline_top_banner = 2131296957;

    public static int parent_layout = 2131296976;

    public static int paylater_card_details_container = 2131296981;

    public static int paylater_card_name = 2131296982;

    public static int paylater_masked_card = 2131296983;

    public static int paypay_balance_toggle = 2131296988;

    public static int paypay_logo = 2131296989;

    public static int paypay_payment = 2131296990;

    public static int preview = 2131297002;

    public static int refresh = 2131297019;

    public static int refresh_clickable = 2131297020;

    public static int refresh_layout = 2131297021;

    public static int root = 2131297037;

    public static int scan_animated_scanner = 2131297046;

    public static int scan_back_action = 2131297047;

    public static int scan_camera_permission_disabled_button = 2131297048;

    public static int scan_camera_permission_disabled_camera_icon = 2131297049;

    public static int scan_camera_permission_disabled_detail = 2131297050;

    public static int scan_camera_permission_disabled_layout = 2131297051;

    public static int scan_camera_permission_disabled_title = 2131297052;

    public static int scan_enabled_layout = 2131297053;

    public static int scan_icon_flash = 2131297054;

    public static int scanner_header = 2131297055;

    public static int seven_bank_help_button = 2131297085;

    public static int small = 2131297133;

    public static int snackbar_container = 2131297135;

    public static int textView = 2131297215;

    public static int textView2 = 2131297216;

    public static int time_stamp = 2131297289;

    public static int title = 2131297290;

    public static int toast_container = 2131297296;

    public static int toolbar = 2131297298;

    public static int toolbar_gradient_view = 2131297300;

    public static int top_gradient = 2131297309;

    public static int top_view_barrier = 2131297343;

    public static int txt_offline_limit = 2131297367;

    public static int txt_offline_title = 2131297368;

    public static int txt_payment_type = 2131297369;

    public static int txt_progress = 2131297370;

    public static int txt_toast_title = 2131297380;

    public static int view_container = 2131297418;

    public static int web_error_layout = 2131297468;

    public static int web_view = 2131297469;

    public static int web_view_toolbar = 2131297470;

    public static int yen = 2131297483;
  }

  public static final class layout {
    private layout() {}

    public static int offline_top_banner = 2131493109;

    public static int paypay_sdk_activity_barcode_scan = 2131493111;

    public static int paypay_sdk_activity_pay_pay = 2131493112;

    public static int paypay_sdk_barcode_capture = 2131493113;

    public static int paypay_sdk_dialog_fingerprint = 2131493114;

    public static int paypay_sdk_layout_qrcode_error_display = 2131493115;

    public static int paypay_sdk_off_line_enter_tost_layout = 2131493116;

    public static int paypay_sdk_online_enter_tost_layout = 2131493117;

    public static int paypay_sdk_view_paypay_information = 2131493118;
  }

  public static final class raw {
    private raw() {}

    public static int paypay_sdk_payment_complete_pay2_sound = 2131820556;
  }

  public static final class string {
    private string() {}

    public static int paypay_sdk_asterisks = 2131890516;

    public static int paypay_sdk_asterisks_paylater = 2131890517;

    public static int paypay_sdk_available_amount = 2131890518;

    public static int paypay_sdk_available_credit = 2131890519;

    public static int paypay_sdk_bar_code_payment_upto_limit = 2131890520;

    public static int paypay_sdk_cancel_text = 2131890521;

    public static int paypay_sdk_card_type = 2131890522;

    public static int paypay_sdk_charge = 2131890523;

    public static int paypay_sdk_clipboard_title = 2131890524;

    public static int paypay_sdk_connecting_to_network = 2131890525;

    public static int paypay_sdk_credit = 2131890526;

    public static int paypay_sdk_failed_to_read = 2131890527;

    public static int paypay_sdk_finger_print_authentication = 2131890528;

    public static int paypay_sdk_function_could_not_shown = 2131890529;

    public static int paypay_sdk_loading_balance_amount = 2131890530;

    public static int paypay_sdk_login = 2131890531;

    public static int paypay_sdk_login_required = 2131890532;

    public static int paypay_sdk_network_connected = 2131890533;

    public static int paypay_sdk_no_network_error_message = 2131890534;

    public static int paypay_sdk_not_internet = 2131890535;

    public static int paypay_sdk_offline_config_has_received = 2131890536;

    public static int paypay_sdk_password_error_fingerprint_hardware_unavailable = 2131890537;

    public static int paypay_sdk_password_error_fingerprint_help_fail = 2131890538;

    public static int paypay_sdk_password_error_fingerprint_not_registered = 2131890539;

    public static int paypay_sdk_password_error_fingerprint_timeout = 2131890540;

    public static int paypay_sdk_password_error_fingerprint_unknown = 2131890541;

    public static int paypay_sdk_paypay = 2131890542;

    public static int paypay_sdk_paypay_balance = 2131890543;

    public static int paypay_sdk_paypay_payment = 2131890544;

    public static int paypay_sdk_qr_code_error_description = 2131890545;

    public static int paypay_sdk_qr_code_error_title = 2131890546;

    public static int paypay_sdk_reload_btn = 2131890547;

    public static int paypay_sdk_scan_camera_permission_disabled_button = 2131890548;

    public static int paypay_sdk_scan_camera_permission_disabled_detail = 2131890549;

    public static int paypay_sdk_scan_camera_permission_disabled_title = 2131890550;

    public static int paypay_sdk_scan_screen_title = 2131890551;

    public static int paypay_sdk_topup_seven_bank_tutorial_button_caption = 2131890552;

    public static int paypay_sdk_update = 2131890553;

    public static int paypay_sdk_yen = 2131890554;
  }

  public static final class style {
    private style() {}

    public static int OfflineProgressTheme = 2131951935;

    public static int PayPaySdkBarcodeTheme = 2131951936;

    public static int PayPaySdkPrimaryButton = 2131951937;

    public static int PayPaySdkStrokePrimaryButton = 2131951938;

    public static int PayPaySdkTheme = 2131951939;
  }

  public static final class styleable {
    private styleable() {}

    public static int PPInfoViewCustomView_styleType = 0x00000000;

    public static int[] PPInfoViewCustomView = { 2130969561 };
  }

  public static final class xml {
    private xml() {}

    public static int paypay_sdk_network_security_config = 2132148228;

    public static int paypay_sdk_provider_paths = 2132148229;
  }
}
