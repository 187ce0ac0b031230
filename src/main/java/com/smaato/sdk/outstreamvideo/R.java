package com.smaato.sdk.outstreamvideo;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int smaato_sdk_corelight_ui_ctrl_almost_white = 2130903055;
        public static final int smaato_sdk_corelight_ui_ctrl_black = 2130903056;
        public static final int smaato_sdk_corelight_ui_ctrl_grey = 2130903057;
        public static final int smaato_sdk_corelight_ui_semitransparent = 2130903058;

        private color() {
        }
    }

    public static final class dimen {
        public static final int smaato_sdk_corelight_activity_margin = 2130968598;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int smaato_sdk_corelight_back = 2131034136;
        public static final int smaato_sdk_corelight_back_disabled = 2131034137;
        public static final int smaato_sdk_corelight_background = 2131034138;
        public static final int smaato_sdk_corelight_browser_bottom_button_layout_bg = 2131034139;
        public static final int smaato_sdk_corelight_browser_progress_bar = 2131034140;
        public static final int smaato_sdk_corelight_browser_top_button_layout_bg = 2131034141;
        public static final int smaato_sdk_corelight_circle_close = 2131034142;
        public static final int smaato_sdk_corelight_close = 2131034143;
        public static final int smaato_sdk_corelight_forward = 2131034144;
        public static final int smaato_sdk_corelight_forward_disabled = 2131034145;
        public static final int smaato_sdk_corelight_ic_browser_background_selector = 2131034146;
        public static final int smaato_sdk_corelight_ic_browser_backward_selector = 2131034147;
        public static final int smaato_sdk_corelight_ic_browser_forward_selector = 2131034148;
        public static final int smaato_sdk_corelight_ic_browser_secure_connection = 2131034149;
        public static final int smaato_sdk_corelight_lock = 2131034150;
        public static final int smaato_sdk_corelight_open_in_browser = 2131034151;
        public static final int smaato_sdk_corelight_progress_bar = 2131034152;
        public static final int smaato_sdk_corelight_refresh = 2131034153;
        public static final int smaato_sdk_corelight_watermark = 2131034154;

        private drawable() {
        }
    }

    public static final class id {
        public static final int btnBackward = 2131099690;
        public static final int btnClose = 2131099691;
        public static final int btnForward = 2131099692;
        public static final int btnLayoutBottom = 2131099693;
        public static final int btnLayoutTop = 2131099694;
        public static final int btnOpenExternal = 2131099695;
        public static final int btnRefresh = 2131099696;
        public static final int progressBar = 2131099735;
        public static final int smaato_sdk_corelight_progress_view_id = 2131099742;
        public static final int tvHostname = 2131099774;
        public static final int webView = 2131099777;

        private id() {
        }
    }

    public static final class layout {
        public static final int smaato_sdk_corelight_activity_internal_browser = 2131230729;

        private layout() {
        }
    }

    public static final class string {
        public static final int smaato_sdk_core_fullscreen_dimension = 2131361807;
        public static final int smaato_sdk_corelight_browser_hostname_content_description = 2131361808;
        public static final int smaato_sdk_corelight_btn_browser_backward_content_description = 2131361809;
        public static final int smaato_sdk_corelight_btn_browser_close_content_description = 2131361810;
        public static final int smaato_sdk_corelight_btn_browser_forward_content_description = 2131361811;
        public static final int smaato_sdk_corelight_btn_browser_open_content_description = 2131361812;
        public static final int smaato_sdk_corelight_btn_browser_refresh_content_description = 2131361813;
        public static final int smaato_sdk_corelight_no_external_browser_found = 2131361814;

        private string() {
        }
    }

    public static final class style {
        public static final int smaato_sdk_corelight_browserProgressBar = 2131427337;

        private style() {
        }
    }
}
