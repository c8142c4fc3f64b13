package com.lantevik.plugin.center;

/**
 * 插件功能过滤器
 */
public interface FunctionFilter {
    /**
     * @param function 任意插件功能
     * @return true 表示接受这个功能；false表示拒绝这个插件功能
     */
    boolean matches(PluginFunction function);
}
