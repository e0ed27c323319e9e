package com.zennotec.android.upgrade;

public final class R {
    public static final class drawable {
        public static final int tb_munion_icon = 2130837600;
        public static final int tb_munion_item_selector = 2130837601;
        public static final int umeng_common_gradient_green = 2130837602;
        public static final int umeng_common_gradient_orange = 2130837603;
        public static final int umeng_common_gradient_red = 2130837604;
        public static final int umeng_update_btn_check_off_focused_holo_light = 2130837605;
        public static final int umeng_update_btn_check_off_holo_light = 2130837606;
        public static final int umeng_update_btn_check_off_pressed_holo_light = 2130837607;
        public static final int umeng_update_btn_check_on_focused_holo_light = 2130837608;
        public static final int umeng_update_btn_check_on_holo_light = 2130837609;
        public static final int umeng_update_btn_check_on_pressed_holo_light = 2130837610;
        public static final int umeng_update_button_cancel_bg_focused = 2130837611;
        public static final int umeng_update_button_cancel_bg_normal = 2130837612;
        public static final int umeng_update_button_cancel_bg_selector = 2130837613;
        public static final int umeng_update_button_cancel_bg_tap = 2130837614;
        public static final int umeng_update_button_check_selector = 2130837615;
        public static final int umeng_update_button_close_bg_selector = 2130837616;
        public static final int umeng_update_button_ok_bg_focused = 2130837617;
        public static final int umeng_update_button_ok_bg_normal = 2130837618;
        public static final int umeng_update_button_ok_bg_selector = 2130837619;
        public static final int umeng_update_button_ok_bg_tap = 2130837620;
        public static final int umeng_update_close_bg_normal = 2130837621;
        public static final int umeng_update_close_bg_tap = 2130837622;
        public static final int umeng_update_dialog_bg = 2130837623;
        public static final int umeng_update_title_bg = 2130837624;
        public static final int umeng_update_wifi_disable = 2130837625;
    }

    public static final class layout {
        public static final int tb_munion_aditem = 2130903054;
        public static final int zennotec_upgrade_dialog = 2130903055;
        public static final int umeng_common_download_notification = 2130903056;
        public static final int umeng_update_dialog = 2130903057;
    }

    public static final class id {
        public static final int ad_image = 2131427391;
        public static final int umeng_common_icon_view = 2131427392;
        public static final int umeng_common_notification = 2131427396;
        public static final int umeng_common_notification_controller = 2131427393;
        public static final int umeng_common_progress_bar = 2131427399;
        public static final int umeng_common_progress_text = 2131427398;
        public static final int umeng_common_rich_notification_cancel = 2131427395;
        public static final int umeng_common_rich_notification_continue = 2131427394;
        public static final int umeng_common_title = 2131427397;
        public static final int umeng_update_content = 2131427403;
        public static final int umeng_update_frame = 2131427400;
        public static final int umeng_update_id_cancel = 2131427406;
        public static final int umeng_update_id_check = 2131427404;
        public static final int umeng_update_id_close = 2131427402;
        public static final int umeng_update_id_ignore = 2131427407;
        public static final int umeng_update_id_ok = 2131427405;
        public static final int umeng_update_wifi_indicator = 2131427401;
        public static final int upgradePB = 2131427348;
        public static final int upgradeTV = 2131427347;
    }

    public static final class color {
        public static final int tb_munion_item_force = 2131296256;
    }

    public static final class string {
        public static final int UMAppUpdate = 2131165301;
        public static final int UMBreak_Network = 2131165293;
        public static final int UMDialog_InstallAPK = 2131165305;
        public static final int UMGprsCondition = 2131165299;
        public static final int UMIgnore = 2131165303;
        public static final int UMNewVersion = 2131165295;
        public static final int UMNotNow = 2131165302;
        public static final int UMTargetSize = 2131165298;
        public static final int UMToast_IsUpdating = 2131165304;
        public static final int UMUpdateCheck = 2131165306;
        public static final int UMUpdateContent = 2131165296;
        public static final int UMUpdateNow = 2131165300;
        public static final int UMUpdateSize = 2131165297;
        public static final int UMUpdateTitle = 2131165294;
        public static final int tb_munion_tip_download_prefix = 2131165273;
        public static final int zennotec_check_upgrade_failed = 2131165276;
        public static final int zennotec_check_upgrade_newest = 2131165275;
        public static final int zennotec_check_upgrade_title = 2131165274;
        public static final int zennotec_check_upgrade_yes = 2131165277;
        public static final int umeng_common_action_cancel = 2131165282;
        public static final int umeng_common_action_continue = 2131165281;
        public static final int umeng_common_action_info_exist = 2131165278;
        public static final int umeng_common_action_pause = 2131165280;
        public static final int umeng_common_download_failed = 2131165288;
        public static final int umeng_common_download_finish = 2131165289;
        public static final int umeng_common_download_notification_prefix = 2131165283;
        public static final int umeng_common_icon = 2131165292;
        public static final int umeng_common_info_interrupt = 2131165279;
        public static final int umeng_common_network_break_alert = 2131165287;
        public static final int umeng_common_patch_finish = 2131165290;
        public static final int umeng_common_pause_notification_prefix = 2131165284;
        public static final int umeng_common_silent_download_finish = 2131165291;
        public static final int umeng_common_start_download_notification = 2131165285;
        public static final int umeng_common_start_patch_notification = 2131165286;
    }

    public static final class style {
        public static final int DialogTransparent = 2131230722;
    }
}
