/*
 * getName returns each constant's exact name, so GiftId gives "GiftId". Renaming a constant
 * changes the key string.
 */
package com.lantevik.memsearch.ui;

public enum IntentKey {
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
    GiftUrl, XmppServerAvaliable, HistoryMessages,
    RequestUrl,
    RequestParams,
    Result, PackageName, ClassName, AccountInfo, FlipHideWindow,
    UseSystemWindow, ThreadType, ScoreBuyJson, Api;

    public String getName() {
        return this.name();
    }
}
