/* Stand-in for a mod plug-in that the host loads beside this one (a mod plug-in is another maker's app and
 * can't be had here). Its package's meta-data "Plugin" names this class. It lists its menus and functions
 * in getList() (two menus: a character page with a toggle, a cycle, a use, a custom-view row and three
 * locked ones, and a pack page with two sub-menus of options), gives the views of its own, and keeps every
 * nativeProcessCheat and pluginCall it gets so that a run can show them. */
package com.melvabex.mini.program.minisdk;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lantevik.plugin.Plugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class MiniSdk extends Plugin {
    public static final String PACKAGE = "com.melvabex.mini.program";

    /** Every nativeProcessCheat call of this game process, whichever overlay sent it: {nativeId, state, value}.
     * A mod plug-in loaded anew, as in a new game process, starts it again. */
    public static final List<int[]> cheats = new ArrayList<>();
    /** Every pluginCall: its code under "code", and its arguments. */
    public final List<Bundle> calls = new ArrayList<>();
    private View mapView;
    private View shortcutView;

    public MiniSdk() {
        MiniSdkEntry.instance.sdk = this;
        cheats.clear();
    }

    /** One entry of getList(): a menu (viewId 0, type 0, nativeid = its id) or a function of menu `type`. */
    static class Item {
        String commodityId;
        String name;
        String desc;
        int viewId;
        int type;
        int nativeid;
        int menuType;
        boolean isOwned;
        int retentionTime = -1;
        boolean superposition;
        int[] basePrice;
        ArrayList<Option> mList;

        Item(String commodityId, String name, int viewId, int type, int nativeid) {
            this.commodityId = commodityId;
            this.name = name;
            this.viewId = viewId;
            this.type = type;
            this.nativeid = nativeid;
        }
    }

    /** One option of a pack sub-menu. */
    static class Option {
        String name;
        int id;

        Option(String name, int id) {
            this.name = name;
            this.id = id;
        }

        /** Its text, as the mini-SDK's options give it: the name. */
        @Override
        public String toString() {
            return name;
        }
    }

    @Override
    public View OnPluginUIShow() {
        TextView map = new TextView(getContext());
        map.setText("Map of the level");
        mapView = map;
        TextView shortcut = new TextView(getContext());
        shortcut.setText("Mini Mod");
        shortcutView = shortcut;
        return null;
    }

    public Vector getList() {
        Vector list = new Vector();
        Item hero = new Item("", "Hero", 0, 0, 1);
        hero.menuType = 20;
        Item bag = new Item("", "Bag", 0, 0, 2);
        bag.menuType = 30;
        bag.desc = "Pick a sub-menu and an option, then add it";
        list.add(hero);
        list.add(bag);
        list.add(new Item("c101", "God mode", 1, 1, 101));
        list.add(new Item("c105", "One hit", 1, 1, 105));
        list.add(new Item("c102", "Speed", 2, 1, 102));
        list.add(new Item("c103", "Full health", 3, 1, 103));
        list.add(new Item("c104", "Map", 5, 1, 104));
        Item shield = new Item("c106", "Shield", 1, 1, 106);
        shield.retentionTime = 2;
        shield.superposition = true;
        shield.basePrice = new int[]{1, 2, 3};
        list.add(shield);
        list.add(new Item("c107", "Gold rain", 3, 1, 107));
        list.add(pack("c201", "Weapons", 201, new Option("Sword", 1), new Option("Spear", 2), new Option("Bow", 3)));
        list.add(pack("c202", "Potions", 202, new Option("Red potion", 11), new Option("Blue potion", 12)));
        return list;
    }

    private static Item pack(String commodityId, String name, int nativeid, Option... options) {
        Item item = new Item(commodityId, name, 39, 2, nativeid);
        item.isOwned = true;
        item.mList = new ArrayList<>(Arrays.asList(options));
        return item;
    }

    /** The view of a custom-view function; null for the others. */
    public View getItems(Object item) {
        return "c104".equals(((Item) item).commodityId) ? mapView : null;
    }

    public View getShortcutView() {
        return shortcutView;
    }

    @Override
    public Bundle pluginCall(Plugin caller, String packageName, int action, Bundle args) {
        Bundle kept = args == null ? new Bundle() : new Bundle(args);
        kept.putInt("code", action);
        calls.add(kept);
        return null;
    }

    public void nativeProcessCheat(int nativeId, int state, int value) {
        cheats.add(new int[]{nativeId, state, value});
    }
}
