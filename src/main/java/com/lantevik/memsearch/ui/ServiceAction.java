/*
 * getName returns each constant's name verbatim, so the exact spelling and case of constants such
 * as LoadHistoryMessges form the action string.
 */
package com.lantevik.memsearch.ui;

public enum ServiceAction {
    InitConnection,
    XmppServerState,
    SendTextMessage, reSendTextMessage, SendPicMessage, SendGiftMessage,
    LoadHistoryMessges,
    Login, AccountIno, Token,
    RequestApi,
    EventAction,
    Track, EventParams, WakeLock, Config,
    ScoreLess, Recharge, ReceiveScore, NotifyClientUnlockMessage;


    public String getName() {
        return this.name();
    }
}
