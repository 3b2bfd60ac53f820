package com.teltalio.sheepshead;

public final class R {
    private R() {}
    public static final class array {
        private array() {}
        public static int menu_array = 2130771968;
    }
    public static final class dimen {
        private dimen() {}
        public static int activity_horizontal_margin = 2131034112;
        public static int activity_vertical_margin = 2131034113;
    }
    public static final class drawable {
        private drawable() {}
        public static int drawer_shadow = 2131099669;
        public static int felt = 2131099670;
        public static int ic_drawer = 2131099673;
        public static int ic_launcher = 2131099674;
        public static int middle = 2131099675;
        public static int splash = 2131099688;
    }
    public static final class id {
        private id() {}
        public static int about_button = 2131165184;
        public static int adView = 2131165224;
        public static int connectToBetaServerSwitch = 2131165244;
        public static int contact_support_button = 2131165245;
        public static int content_frame = 2131165246;
        public static int drawer_layout = 2131165249;
        public static int enableGoogleGamesSwitch = 2131165250;
        public static int left_drawer = 2131165264;
        public static int loginGoogleGamesSwitch = 2131165268;
        public static int settingsLinearLayout = 2131165278;
        public static int webView1 = 2131165301;
    }
    public static final class layout {
        private layout() {}
        public static int activity_drawer = 2131296256;
        public static int activity_main = 2131296257;
        public static int activity_settings = 2131296258;
        public static int activity_splash = 2131296259;
        public static int drawer_list_item = 2131296264;
    }
    public static final class string {
        private string() {}
        public static int action_fullscreen = 2131361792;
        public static int app_id = 2131361794;
        public static int app_misconfigured = 2131361795;
        public static int app_name = 2131361796;
        public static int app_not_available = 2131361797;
        public static int app_url = 2131361798;
        public static int app_version = 2131361799;
        public static int close_message = 2131361800;
        public static int close_title = 2131361801;
        public static int device_info_fmt = 2131361821;
        public static int drawer_close = 2131361822;
        public static int drawer_open = 2131361823;
        public static int gamehelper_app_misconfigured = 2131361827;
        public static int gamehelper_license_failed = 2131361828;
        public static int gamehelper_sign_in_failed = 2131361829;
        public static int gamehelper_unknown_error = 2131361830;
        public static int leaderboard_id = 2131361831;
        public static int license_failed = 2131361832;
        public static int login_required = 2131361833;
        public static int settings_about = 2131361854;
        public static int settings_beta_server = 2131361855;
        public static int settings_contact_support = 2131361856;
        public static int settings_email_desc = 2131361857;
        public static int settings_google_games_enabled = 2131361858;
        public static int settings_logged_in = 2131361859;
        public static int settings_logged_out = 2131361860;
        public static int settings_remove_ads = 2131361861;
        public static int settings_send_log = 2131361862;
        public static int settings_version_info = 2131361863;
        public static int sign_in_failed = 2131361864;
        public static int start_string = 2131361865;
        public static int stop_string = 2131361867;
        public static int tournament_leaderboard_id = 2131361868;
        public static int unknown_error = 2131361869;
    }
    public static final class style {
        private style() {}
        public static int AppBaseTheme = 2131427328;
        public static int AppTheme = 2131427329;
    }
}
