/*
 * View kinds, each with a fixed int code from getType. The codes aren't ordinals: CharView is 20
 * while Btn is 0.
 */
package com.lantevik.memsearch.ui;

public enum ViewType {
    CharView(20), CharViewExtra(21), PackView(30), PackViewSingle(31),PackViewOne(32), PackViewExtra(39), SelfView(50),
    Btn(0), CheckBox(1), SeekBar(2), Shortcut(3), ShortcutCheck(4), SelfViewBtn(5);

    ViewType(int type) {
        this.type = type;
    }

    private int type;

    public int getType() {
        return this.type;
    }
}
