package com.jalralio.zuqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class ChatTest extends PageBase {

    /**
     * A successful connect saves rongId and rongToken in these "UserInfo" preferences.
     */
    private SharedPreferences user() {
        return activity.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
    }

    private void connect(String token) {
        xview.connectRongYunChat(token, "http://appapi.example/head.png", "Nick");
        js();
    }

    @Test
    public void connectSavesUserButNotWithBadToken() {
        connect("bad");
        assertNull(user().getString("rongId", null));
        // A token from issueToken is accepted, and the saved id is the one it was issued for.
        String token = RongIM.issueToken("u1");
        connect(token);
        assertEquals("u1", user().getString("rongId", null));
        assertEquals(token, user().getString("rongToken", null));
    }

    @Test
    public void chatsOpenAfterCameraPermission() {
        grant("android.permission.CAMERA");
        xview.tuneupSingleChat("u2", "Tom");
        // The URI carries the package, the conversation type, the target id and the title.
        assertEquals("rong://com.jalralio.zuqiu/conversation/private?targetId=u2&title=Tom", started().getDataString());
        xview.tuneupGroupChat("g1", "Team");
        assertEquals("rong://com.jalralio.zuqiu/conversation/group?targetId=g1&title=Team", started().getDataString());
    }

    @Test
    public void messagesReachThePage() {
        connect(RongIM.issueToken("u3"));
        RongIM.deliver(new Message("f3", "hi"));
        // A delivered message makes the page receive showRedDot with an empty argument.
        assertEquals("javascript:showRedDot('')", js());
        xview.getLocalChatData();
        // Unread count 1 for the conversation that got one message, in RongYunMethod's item
        // format.
        assertTrue(js().contains("{\"targetId\":\"f3\",\"unreadCount\":1}"));
        RongIM.getInstance().sendMessage(new Message("f4", "hello"));
        // Sending creates a conversation for f4 with no unread messages.
        assertTrue(js().contains("{\"targetId\":\"f4\",\"unreadCount\":0}"));
    }

    @Test
    public void disconnectToastsAndKickedOfflineReconnects() {
        connect(RongIM.issueToken("u5"));
        RongIM.changeStatus(ConnectionStatus.DISCONNECTED);
        assertEquals("融云连接断开", ShadowToast.getTextOfLatestToast());
        RongIM.signInElsewhere("u5");
        // Removing rongId before the click shows that the reconnect saves it again.
        user().edit().remove("rongId").commit();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        js();
        assertEquals("u5", user().getString("rongId", null));
    }

    @Test
    public void pushTagsAndAliasKeptEmptyTagsSkipped() {
        xview.setJPushTagsOrAlias("vip", "a1");
        xview.setJPushTagsOrAlias("", "a2");
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JPush")) {
            logs.add(item.msg);
        }
        // An empty tags string produces no tags line, while each alias is logged.
        assertEquals(Arrays.asList("tags = [vip]", "alias = a1", "alias = a2"), logs);
    }
}
