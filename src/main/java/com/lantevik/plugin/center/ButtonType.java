package com.lantevik.plugin.center;

/**
 * Numbers are the stored operation types. Declaration order differs from them (8 before 7), so
 * compare getType(), never ordinal().
 */
public enum ButtonType {
    Btn(0),
    CheckBox(1),
    SeekBar(2),
    Shortcut(3),
    ShortcutCheck(4),
    CustomViewBtn(5),
    CustomCardViewBtn(6),
    CustomCardViewOnlyBtn(8),
    CustomCardItemViewBtn(7);

    private int type;

    ButtonType(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }
}
