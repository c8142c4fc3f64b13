package com.lantevik.plugin.center.utils;

/**
 * Empty package-private class with no fields, constructors or methods of its own.
 */
class HttpUtils$1 {
}
