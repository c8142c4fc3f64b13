package com.lantevik.plugin.center;

public final class R$id {
    public static final int ad_unlock = 2130968576;
    public static final int add_shortcut = 2130968577;
    public static final int apply_value = 2130968578;
    public static final int cb_hide_background = 2130968579;
    public static final int cb_setting_exit = 2130968580;
    public static final int cb_setting_keep_screen = 2130968581;
    public static final int cb_setting_sensor = 2130968582;
    public static final int close = 2130968583;
    public static final int confirm = 2130968584;
    public static final int container = 2130968585;
    public static final int custom_container = 2130968586;
    public static final int desc = 2130968587;
    public static final int dragbar = 2130968588;
    public static final int emu_setting = 2130968589;
    public static final int emu_setting_container = 2130968590;
    public static final int expand_content_container = 2130968591;
    public static final int extra_info = 2130968592;
    public static final int gift_count = 2130968593;
    public static final int gift_icon = 2130968594;
    public static final int gift_unlock = 2130968595;
    public static final int group_container = 2130968596;
    public static final int group_desc = 2130968597;
    public static final int group_name = 2130968598;
    public static final int level1_container = 2130968599;
    public static final int level2_container = 2130968600;
    public static final int level3_container = 2130968601;
    public static final int level4_container = 2130968602;
    public static final int line1 = 2130968603;
    public static final int ll_setting = 2130968604;
    public static final int lock_value = 2130968605;
    public static final int main_menu_item_bg = 2130968606;
    public static final int main_menu_item_iv = 2130968607;
    public static final int member_promotion = 2130968608;
    public static final int name = 2130968609;
    public static final int operationContainer = 2130968610;
    public static final int plugin_content_container = 2130968611;
    public static final int plugin_entry_listview = 2130968612;
    public static final int purchase_desc = 2130968613;
    public static final int qq_help = 2130968614;
    public static final int rb_setting = 2130968615;
    public static final int recent = 2130968616;
    public static final int remove_from_recent = 2130968617;
    public static final int seekbar = 2130968618;
    public static final int shortcut_container = 2130968619;
    public static final int tv_center_vc = 2130968620;
    public static final int vertical_shortcut = 2130968621;

    private R$id() {
    }
}
