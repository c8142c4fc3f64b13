/*
 * Method names whose string form from getKey() is the constant name itself, so each constant's
 * exact spelling and case is the value returned.
 */
package com.lantevik.plugin.mod.model;

public enum ProviderMethod {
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
    Config,
    ScoreLess,
    Recharge,
    ShareInApp,
    ShareOutApp,
    ReceiveScore,
    NotifyClientUnlockMessage;

    public String getKey(){
        return this.name();
    }
}
