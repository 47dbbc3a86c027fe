package jp.co.alnevan.waonpoint.wpsdk;

public final class R {
  private R() {}

  public static final class id {
    private id() {}

    public static int bottom_bar = 2131296393;

    public static int dialog_negative_button = 2131296582;

    public static int dialog_positive_button = 2131296583;

    public static int dialog_root = 2131296584;

    public static int dialog_title = 2131296585;

    public static int root = 2131297037;

    public static int wp_webview = 2131297475;
  }

  public static final class layout {
    private layout() {}

    public static int activity_wp_view = 2131492931;

    public static int dialog_confirm = 2131492952;
  }

  public static final class string {
    private string() {}

    public static int api_barcode = 2131886114;

    public static int api_card_info = 2131886115;

    public static int api_log = 2131886117;

    public static int api_point = 2131886118;

    public static int api_token = 2131886120;

    public static int app_name = 2131886133;

    public static int auth_card_info = 2131886140;

    public static int auth_encrypt = 2131886141;

    public static int auth_redirect_url = 2131886142;

    public static int base_path_api_foundation = 2131886143;

    public static int base_path_apigee = 2131886144;

    public static int check_app = 2131886162;

    public static int club_org_member_quit = 2131886167;

    public static int discontinue_sdk = 2131886868;

    public static int domain = 2131886870;

    public static int member_attribute_empty_message = 2131890382;

    public static int member_properties = 2131890383;

    public static int message_discontinue_complete_title = 2131890384;

    public static int message_discontinue_failure_title = 2131890385;

    public static int message_discontinue_positive_button = 2131890386;

    public static int message_download_failure = 2131890387;

    public static int message_download_start = 2131890388;

    public static int message_download_success = 2131890389;

    public static int message_permission_request = 2131890390;

    public static int message_tokenIssue_complete_title = 2131890392;

    public static int message_tokenIssue_positive_button = 2131890393;

    public static int page_auth_card = 2131890493;

    public static int page_authenticate = 2131890494;

    public static int page_barcode = 2131890495;

    public static int page_half_barcode = 2131890496;

    public static int page_member_card_info = 2131890497;

    public static int page_point = 2131890498;

    public static int page_point_exchange = 2131890499;

    public static int page_point_exchange_start = 2131890500;

    public static int page_point_history = 2131890501;

    public static int page_policy = 2131890502;

    public static int page_properties = 2131890503;

    public static int page_update_policy = 2131890504;

    public static int param_smart_phone_management_id = 2131890508;

    public static int point_grant_and_use = 2131890557;

    public static int storage_access_token = 2131890631;

    public static int storage_hardwear_id = 2131890632;

    public static int storage_policy_agreed_date = 2131890633;

    public static int storage_refresh_token = 2131890634;

    public static int storage_smart_phone_management_id = 2131890635;

    public static int token_revoke = 2131890683;

    public static int yahoo_auth = 2131890802;
  }
}
