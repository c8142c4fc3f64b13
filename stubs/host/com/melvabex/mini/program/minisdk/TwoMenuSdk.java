/* Stand-in for a mod plug-in with two character menus (test scope; a mod plug-in is another maker's app and
 * can't be had here): the stand-in mod plug-in with its Shield moved to a second character menu, World, two
 * more locked Hero functions (Lucky hit, paid in a gift the assistant's gift list lacks, and one listed by its
 * commodity id alone) and a single-choice sub-menu, Keys, on Bag. */
package com.melvabex.mini.program.minisdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

public class TwoMenuSdk extends MiniSdk {
    @Override
    public Vector getList() {
        Vector list = super.getList();
        Item world = new Item("", "World", 0, 0, 3);
        world.menuType = 20;
        list.add(1, world);
        for (Object item : list)
            if ("c106".equals(((Item) item).commodityId)) ((Item) item).type = 3;
        list.add(new Item("c108", "Lucky hit", 1, 1, 108));
        list.add(new Item("c109", "", 3, 1, 109));
        Item keys = new Item("c203", "Keys", 31, 2, 203);
        keys.isOwned = true;
        keys.mList = new ArrayList<>(Arrays.asList(new Option("Gold key", 21), new Option("Iron key", 22)));
        list.add(keys);
        return list;
    }

    /** Declared here too: the mod panel looks it up among the entry class's own methods. */
    @Override
    public void nativeProcessCheat(int nativeId, int state, int value) {
        super.nativeProcessCheat(nativeId, state, value);
    }
}
