/*
 * Codes for view kinds: buttons and controls use 0 to 8, char views the 20s, pack views the 30s
 * and the custom view 50.
 */
package com.lantevik.plugin.mod.model;

public enum Type {
    CharView(20),
    CharViewExtra(21),
    PackView(30),
    PackViewSingle(31),
    PackViewOne(32),
    PackViewExtra(39),
    CustomView(50),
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

    Type(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Enum constants are shared, so this changes the code for every user of that constant in the
     * process.
     */
    public void setType(int type) {
        this.type = type;
    }
}
