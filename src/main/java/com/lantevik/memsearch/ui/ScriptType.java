/*
 * Three script kinds, each carrying an int code from 1 to 3.
 */
package com.lantevik.memsearch.ui;

enum ScriptType {
  normal(1), scripttxt(2), scriptlua(3);

  int type;

  ScriptType(int type) {
    this.type = type;
  }
}
