package io.rong.imlib.model;

/** Stand-in for RongCloud's message: the conversation it belongs to and its text. */
public class Message {
    public final String targetId;
    public final String text;
    public UserInfo userInfo;

    public Message(String targetId, String text) {
        this.targetId = targetId;
        this.text = text;
    }
}
