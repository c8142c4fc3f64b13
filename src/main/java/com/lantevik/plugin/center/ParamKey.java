package com.lantevik.plugin.center;

/**
 * Constant names act as keys: renaming one changes its name() string, and reordering changes
 * ordinal().
 */
public enum ParamKey {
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
    ComponentName,
    extra,
    AccountInfo,
    FlipHideWindow,
    UseSystemWindow,
    ThreadType,
    ScoreBuyJson,
    Api;

    private ParamKey() {
    }
}
