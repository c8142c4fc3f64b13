package com.lantevik.plugin.center;

public final class R$dimen {
    public static final int dragbar_size = 2130837504;
    public static final int option_container_end_margin = 2130837505;

    private R$dimen() {
    }
}
