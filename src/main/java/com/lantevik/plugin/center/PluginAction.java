package com.lantevik.plugin.center;

/**
 * Action identifiers. Renaming changes name() and reordering changes ordinal(), so both shift what
 * a value means.
 */
public enum PluginAction {
    InitConnection,
    XmppServerState,
    SendTextMessage,
    reSendTextMessage,
    SendPicMessage,
    SendGiftMessage,
    LoadHistoryMessges,
    Login,
    AccountIno,
    Token,
    RequestApi,
    EventAction,
    Track,
    EventParams,
    WakeLock,
    JumpMoreGame,
    IsShowButton,
    SetMoreGameMode,
    GetClientInfo,
    Config,
    ScoreLess,
    Recharge,
    ShareInApp,
    ShareOutApp,
    ReportActivityResume,
    ReportActivityPause,
    ReceiveScore,
    RequestVideoAd,
    NotifyClientUnlockMessage,
    Dynamic,
    ForceStop,
    MemberPromotion;

    private PluginAction() {
    }
}
