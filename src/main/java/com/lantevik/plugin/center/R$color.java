package com.lantevik.plugin.center;

public final class R$color {
    public static final int black_27 = 2130771968;
    public static final int black_33 = 2130771969;
    public static final int blue1 = 2130771970;
    public static final int blue2 = 2130771971;
    public static final int blue_80 = 2130771972;
    public static final int blue_press = 2130771973;
    public static final int gray_66 = 2130771974;
    public static final int gray_99 = 2130771975;
    public static final int gray_a1 = 2130771976;
    public static final int gray_c7 = 2130771977;
    public static final int gray_e5 = 2130771978;
    public static final int gray_f5 = 2130771979;
    public static final int green = 2130771980;
    public static final int green_press = 2130771981;
    public static final int green_transparent = 2130771982;
    public static final int green_transparent_press = 2130771983;
    public static final int red = 2130771984;
    public static final int trans_gray_a1 = 2130771985;
    public static final int transparent = 2130771986;
    public static final int transparent_40 = 2130771987;
    public static final int transparent_black_30 = 2130771988;
    public static final int transparent_black_40 = 2130771989;
    public static final int transparent_c7 = 2130771990;
    public static final int white = 2130771991;
    public static final int white_transparent = 2130771992;
    public static final int white_transparent_light = 2130771993;
    public static final int yellow = 2130771994;
    public static final int yellow_press = 2130771995;

    private R$color() {
    }
}
