/*
 * Tokens, conversations and listeners are static, so they are kept across tests in one process.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for RongCloud's IMKit with its chat server in this process (the real server can't be
 * had here): issues tokens, keeps conversations and unread counts, reports connection changes.
 */
public class RongIM {

    private static final RongIM instance = new RongIM();
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private static String userId;
    private static RongIMClient.ConnectionStatusListener statusListener;
    private static RongIMClient.OnReceiveMessageListener receiveListener;
    private OnSendMessageListener sendListener;
    private UserInfo currentUserInfo;
    private boolean messageAttachedUserInfo;

    public interface OnSendMessageListener {
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    public enum SentMessageErrorCode {
    }

    public static RongIM getInstance() {
        return instance;
    }

    /** Server: a token for this user. */
    public static String issueToken(String user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return token;
    }

    /**
     * Unlike the SDK, which checks the token with RongCloud's server, this looks it up in the
     * tokens map. The callback runs only once the main looper handles the posted task.
     */
    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                userId = tokens.get(token);
                if (userId == null) {
                    callback.onTokenIncorrect();
                    return;
                }
                callback.onSuccess(userId);
                changeStatus(ConnectionStatus.CONNECTED);
            }
        });
    }

    /** Server or network: the connection changed. */
    public static void changeStatus(ConnectionStatus status) {
        if (statusListener != null) {
            statusListener.onChanged(status);
        }
    }

    /** Server: the user signed in on another device. */
    public static void signInElsewhere(String user) {
        if (user.equals(userId)) {
            userId = null;
            changeStatus(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        }
    }

    /** Server: a message from another user or group reaches this client. */
    public static void deliver(Message message) {
        Conversation conversation = conversation(message.targetId);
        conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        if (receiveListener != null) {
            receiveListener.onReceived(message, 0);
        }
    }

    private static Conversation conversation(String targetId) {
        if (!conversations.containsKey(targetId)) {
            conversations.put(targetId, new Conversation(targetId));
        }
        return conversations.get(targetId);
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendListener = listener;
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
    }

    public void setMessageAttachedUserInfo(boolean attached) {
        messageAttachedUserInfo = attached;
    }

    /** The conversation screen sends a message. */
    public void sendMessage(Message message) {
        if (messageAttachedUserInfo) {
            message.userInfo = currentUserInfo;
        }
        if (sendListener != null) {
            message = sendListener.onSend(message);
        }
        if (message == null) {
            return;
        }
        conversation(message.targetId);
        if (sendListener != null) {
            sendListener.onSent(message, null);
        }
    }

    public void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback) {
        callback.onSuccess(new ArrayList<>(conversations.values()));
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, "private", targetId, title);
    }

    public void startGroupChat(Context context, String targetId, String title) {
        startConversation(context, "group", targetId, title);
    }

    private void startConversation(Context context, String type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getPackageName() + "/conversation/" + type).buildUpon()
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
