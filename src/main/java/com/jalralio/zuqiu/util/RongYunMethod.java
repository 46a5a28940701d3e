/*
 * Reads the RongIM conversation list asynchronously and pushes a JSON summary into the page held
 * by BaseWebActivity.webView. When the read fails, the page gets nothing.
 */
package com.jalralio.zuqiu.util;

import android.os.Handler;
import android.os.Looper;

import com.jalralio.zuqiu.common.BaseWebActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongYunMethod {

    /**
     * 会话列表（targetId、未读数）传给页面函数chatCacheData
     */
    public static void chatCacheData() {
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                final JSONArray array = new JSONArray();
                for (Conversation conversation : conversations) {
                    Map<String, Object> item = new HashMap<>();
                    item.put("targetId", conversation.getTargetId());
                    item.put("unreadCount", conversation.getUnreadMessageCount());
                    array.put(new JSONObject(item));
                }
                // Posted to the main looper so the web view is used on the main thread, whichever
                // thread delivers the list.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The array's JSON text goes inside single quotes, for example
                        // javascript:chatCacheData('[{"targetId":"f3","unreadCount":1}]').
                        BaseWebActivity.webView.loadUrl("javascript:chatCacheData('" + array + "')");
                    }
                });
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }
}
