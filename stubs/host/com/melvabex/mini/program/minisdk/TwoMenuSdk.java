/* Stand-in for a mod plug-in with two character menus (test scope; a mod plug-in is another maker's app and
 * can't be had here): the stand-in mod plug-in with its Shield moved to a second character menu, World. */
package com.melvabex.mini.program.minisdk;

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
        return list;
    }

    /** Declared here too: the mod panel looks it up among the entry class's own methods. */
    @Override
    public void nativeProcessCheat(int nativeId, int state, int value) {
        super.nativeProcessCheat(nativeId, state, value);
    }
}
