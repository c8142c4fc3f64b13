package com.lantevik.plugin.center;

public final class R {

    private R() {
    }
}
