package com.google.vr.widgets.common;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int alignment_marker_color = 2131558407;
        public static final int white_transparent = 2131558584;

        private color() {
        }
    }

    public static final class dimen {
        public static final int alignment_marker_height = 2131361871;
        public static final int alignment_marker_thickness = 2131361872;
        public static final int button_padding = 2131361873;
        public static final int transition_bottom_bar_height = 2131361810;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int quantum_ic_cardboard_white_24 = 2130837657;
        public static final int quantum_ic_close_white_24 = 2130837658;
        public static final int quantum_ic_fullscreen_white_24 = 2130837659;
        public static final int quantum_ic_info_white_24 = 2130837660;
        public static final int quantum_ic_settings_white_24 = 2130837661;
        public static final int rippleable = 2130837662;
        public static final int transition = 2130837667;

        private drawable() {
        }
    }

    public static final class id {
        public static final int back_button = 2131690137;
        public static final int control_layout = 2131690152;
        public static final int divider = 2131690143;
        public static final int fullscreen_back_button = 2131690150;
        public static final int fullscreen_button = 2131690154;
        public static final int info_button = 2131690151;
        public static final int transition_bottom_frame = 2131690141;
        public static final int transition_frame = 2131690136;
        public static final int transition_icon = 2131690139;
        public static final int transition_question_text = 2131690142;
        public static final int transition_switch_action = 2131690144;
        public static final int transition_text = 2131690140;
        public static final int transition_top_frame = 2131690138;
        public static final int ui_alignment_marker = 2131690147;
        public static final int ui_back_button = 2131690146;
        public static final int ui_back_button_holder = 2131690145;
        public static final int ui_settings_button = 2131690149;
        public static final int ui_settings_button_holder = 2131690148;
        public static final int vr_mode_button = 2131690153;
        public static final int vrwidget_inner_view = 2131689513;

        private id() {
        }
    }

    public static final class layout {
        public static final int back_button = 2130968628;
        public static final int settings_button = 2130968715;
        public static final int transition_view = 2130968721;
        public static final int ui_layer = 2130968722;
        public static final int ui_layer_with_portrait_support = 2130968723;
        public static final int ui_view_embed = 2130968724;

        private layout() {
        }
    }

    public static final class string {
        public static final int back_button_content_description = 2131296277;
        public static final int cancel_button = 2131296278;
        public static final int dialog_button_got_it = 2131296279;
        public static final int dialog_button_open_help_center = 2131296280;
        public static final int dialog_message_incompatible_phone = 2131296281;
        public static final int dialog_message_no_cardboard = 2131296282;
        public static final int dialog_title = 2131296283;
        public static final int dialog_title_incompatible_phone = 2131296284;
        public static final int dialog_title_vr_core_not_enabled = 2131296285;
        public static final int dialog_title_vr_core_not_installed = 2131296286;
        public static final int dialog_title_warning = 2131296287;
        public static final int dialog_vr_core_not_enabled = 2131296288;
        public static final int dialog_vr_core_not_installed = 2131296289;
        public static final int go_to_playstore_button = 2131296290;
        public static final int go_to_vr_listeners_settings_button = 2131296291;
        public static final int gvr_vr_mode_component = 2131296460;
        public static final int no_browser_text = 2131296292;
        public static final int place_your_phone_into_cardboard = 2131296293;
        public static final int place_your_viewer_into_viewer_format = 2131296294;
        public static final int settings_button_content_description = 2131296295;
        public static final int setup_button = 2131296296;
        public static final int switch_viewer_action = 2131296297;
        public static final int switch_viewer_prompt = 2131296298;

        private string() {
        }
    }

    public static final class style {
        public static final int ControlButton = 2131427555;
        public static final int GvrDialogTheme = 2131427456;
        public static final int NoSystemUI = 2131427561;
        public static final int UiButton = 2131427639;
        public static final int VrActivityTheme = 2131427640;

        private style() {
        }
    }
}
