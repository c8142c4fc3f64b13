/*
 * Declares how a container adds a view for a FunctionInfo by type and shows a commodity
 * description.
 */
package com.lantevik.plugin.mod;

public interface IViewContainer {

    public void addViewContainer(FunctionInfo functionInfo, int type);

    public void showCommodityDesc(FunctionInfo functionInfo, String goodsDescription);

}
