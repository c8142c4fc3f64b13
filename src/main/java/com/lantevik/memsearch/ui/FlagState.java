package com.lantevik.memsearch.ui;

public class FlagState {
    private boolean enabled = false;
}
