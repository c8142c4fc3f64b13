/*
 * Holds one script's name, path, content and ScriptType along with the owning ScriptPage. All of
 * them are set in the constructor, and the class offers getters but no setters.
 */
package com.lantevik.memsearch.ui;

class ScriptEntry {
  private String name;
  private String path;
  private String content;
  private ScriptType scriptType;

  /**
   * The ScriptPage passed at construction, never reassigned.
   */
  final ScriptPage owner;

  public ScriptEntry(ScriptPage owner, String name, String path, String content, ScriptType scriptType) {
    this.owner = owner;
    this.name = name;
    this.path = path;
    this.content = content;
    this.scriptType = scriptType;
  }

  public ScriptType getScriptType() {
    return this.scriptType;
  }

  public String getName() {
    return this.name;
  }

  public String getPath() {
    return this.path;
  }

  public String getContent() {
    return this.content;
  }
}
