package com.lantevik.plugin.center;

public final class R$layout {
    public static final int main_controler_setting_toggle = 2131034112;
    public static final int main_menu_item = 2131034113;
    public static final int plugin_center_view_layout = 2131034114;
    public static final int plugin_view_layout = 2131034115;
    public static final int setting_view_layout = 2131034116;
    public static final int toast_layout = 2131034117;

    private R$layout() {
    }
}
