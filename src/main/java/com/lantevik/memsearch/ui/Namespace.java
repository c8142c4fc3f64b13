/*
 * An empty final class that declares no fields, methods or state.
 */
package com.lantevik.memsearch.ui;

public final class Namespace {}
