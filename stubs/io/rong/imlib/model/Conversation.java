package io.rong.imlib.model;

/** Stand-in for RongCloud's conversation. */
public class Conversation {
    /**
     * Only two of the SDK conversation's fields: no type, title or latest message.
     */
    private final String targetId;
    private int unreadMessageCount;

    public Conversation(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }
}
