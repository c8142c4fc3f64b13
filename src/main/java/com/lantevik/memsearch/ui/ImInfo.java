/*
 * Holds a user's IM login fields, which UserInfo.parseJson fills in, along with a link back to the
 * owning user.
 */
package com.lantevik.memsearch.ui;

public class ImInfo {

    String jid;

    String resource;

    String password;

    int priority;

    final UserInfo owner;


    public ImInfo(UserInfo owner) {
        this.owner = owner;
    }
}
