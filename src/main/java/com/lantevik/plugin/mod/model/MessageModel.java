/*
 * Chat message record that converts to and from JSON: toJSON writes ten keys and parse reads the
 * same ten back, so a model survives a round trip through a JSON string. Role and state start from
 * MessageRole.Receiver and MessageState.None, but parse overwrites them.
 */
package com.lantevik.plugin.mod.model;

import com.lantevik.plugin.mod.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageModel {
    private String messageID;
    private int type;
    private long timeStamp;
    /**
     * These initial values hold only until parse runs, which replaces them with 0 when the keys
     * are absent.
     */
    private int messageRole = MessageRole.Receiver.getRole();
    private int messageState = MessageState.None.getState();
    private boolean isRead;
    private String name;
    private String avatar;
    private String body;
    private String extensionElement;

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public int getType() {
        return type;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    public void setExtensionElement(String extensionElement) {
        this.extensionElement = extensionElement;
    }

    public String getExtensionElement() {
        return extensionElement;
    }

    public void setMessageRole(int messageRole) {
        this.messageRole = messageRole;
    }

    public int getMessageRole() {
        return messageRole;
    }

    public void setMessageState(int messageState) {
        this.messageState = messageState;
    }

    public int getMessageState() {
        return messageState;
    }

    /**
     * Writes the same field as setRead, and isRead and getIsRead return the same value.
     */
    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public boolean getIsRead() {
        return isRead;
    }

    /**
     * This and the two boxed setters below unbox on assignment, so passing null throws
     * NullPointerException.
     */
    public void setMessageRole(Integer messageRole) {
        this.messageRole = messageRole;
    }

    public void setMessageState(Integer messageState) {
        this.messageState = messageState;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

    /**
     * Null fields are left out, because org.json's put with a null value removes the key; parse
     * then reads such a key back as an empty string. On a JSONException the object built so far is
     * returned after logging.
     */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("messageID", messageID);
            json.put("timeStamp", this.timeStamp);
            json.put("name", this.name);
            json.put("avatar", this.avatar);
            json.put("type", this.type);
            json.put("messageRole", this.messageRole);
            json.put("messageState", this.messageState);
            json.put("body", this.body);
            json.put("extensionElement", this.extensionElement);
            json.put("isRead", this.isRead);
        } catch (JSONException e) {
            LogUtils.e(e.getMessage());
        }
        return json;
    }

    /**
     * If the string is not valid JSON the constructor throws before any field is assigned, so the
     * model keeps its previous values and the error is only logged. Missing keys become empty
     * strings, 0 or false.
     */
    public void parse(String jsonStr) {
        JSONObject json;
        try {
            json = new JSONObject(jsonStr);
            this.messageID = json.optString("messageID");
            this.timeStamp = json.optLong("timeStamp");
            this.type = json.optInt("type");
            this.messageRole = json.optInt("messageRole");
            this.messageState = json.optInt("messageState");
            this.name = json.optString("name");
            this.avatar = json.optString("avatar");
            this.body = json.optString("body");
            this.extensionElement = json.optString("extensionElement");
            this.isRead = json.optBoolean("isRead");
        } catch (JSONException e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Returns the same value as getType.
     */
    public int getMessageType(){
        return this.type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
