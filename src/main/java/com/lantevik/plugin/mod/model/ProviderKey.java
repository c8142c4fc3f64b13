/*
 * Key names whose string form from key() is exactly the constant name, so renaming a constant
 * changes the string it produces.
 */
package com.lantevik.plugin.mod.model;

public enum ProviderKey {
    MessageDetail,
    Uid,
    binder,
    ThreadModle,
    ImagePath,
    MessageModel,
    Content,
    Jid,
    gamePkgName,
    LastMessageId,
    MessageId,
    GiftId,
    GiftUrl,
    XmppServerAvaliable,
    HistoryMessages,
    RequestUrl,
    RequestParams,
    Result,
    PackageName,
    Score,
    FilePath,
    GameName,
    ClassName,
    AccountInfo,
    FlipHideWindow,
    UseSystemWindow,
    ThreadType,
    ScoreBuyJson,
    Api;

    public String key() {
        return this.name();
    }
}
