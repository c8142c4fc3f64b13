package com.lantevik.plugin.center;

public final class R$drawable {
    public static final int checkbox_icon = 2130903040;
    public static final int checkbox_off = 2130903041;
    public static final int checkbox_on = 2130903042;
    public static final int color_blue_dark = 2130903043;
    public static final int color_blue_light = 2130903044;
    public static final int color_gray_a1 = 2130903045;
    public static final int common_back_normal = 2130903046;
    public static final int common_back_press_selector = 2130903047;
    public static final int common_back_pressed = 2130903048;
    public static final int common_button = 2130903049;
    public static final int common_checkbox = 2130903050;
    public static final int dash_line = 2130903051;
    public static final int ic_checked = 2130903052;
    public static final int ic_gifts = 2130903053;
    public static final int ic_green_dot = 2130903054;
    public static final int ic_logo_bg = 2130903055;
    public static final int ic_logo_memsearch = 2130903056;
    public static final int ic_logo_plugin = 2130903057;
    public static final int ic_logo_speedchange = 2130903058;
    public static final int ic_plugin_logo = 2130903059;
    public static final int ic_setting_1 = 2130903060;
    public static final int ic_setting_2 = 2130903061;
    public static final int logo_memsearch = 2130903062;
    public static final int logo_plugin = 2130903063;
    public static final int logo_speedchanger = 2130903064;
    public static final int main_bg = 2130903065;
    public static final int setting_view_bg = 2130903066;

    private R$drawable() {
    }
}
