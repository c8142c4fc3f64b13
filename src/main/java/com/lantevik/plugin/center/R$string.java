package com.lantevik.plugin.center;

public final class R$string {
    public static final int actived = 2131099648;
    public static final int ad_unlock = 2131099649;
    public static final int apply_seekbar = 2131099650;
    public static final int apply_value = 2131099651;
    public static final int deactive = 2131099652;
    public static final int emu_setting = 2131099653;
    public static final int err_cancel_ad = 2131099654;
    public static final int err_no_qq = 2131099655;
    public static final int err_not_login = 2131099656;
    public static final int err_trial_end = 2131099657;
    public static final int err_waiting_ad = 2131099658;
    public static final int like_count = 2131099659;
    public static final int member_promotion = 2131099660;
    public static final int mod_main_chat = 2131099661;
    public static final int need_ad_unlock = 2131099662;
    public static final int plugin_error = 2131099663;
    public static final int setting = 2131099664;
    public static final int setting_hide_background = 2131099665;
    public static final int setting_message_exit = 2131099666;
    public static final int setting_message_keep_screen = 2131099667;
    public static final int setting_message_sensor = 2131099668;
    public static final int setting_shortcut_orient = 2131099669;
    public static final int testmode = 2131099670;
    public static final int thanks = 2131099671;
    public static final int title_close = 2131099672;
    public static final int unlock_desc = 2131099673;

    private R$string() {
    }
}
