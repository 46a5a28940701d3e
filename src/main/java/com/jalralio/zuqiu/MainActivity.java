/*
 * Hosts the app's web page in an X5 web view and exposes native features to its JavaScript through
 * the "xview" bridge object. Page scripts call the bridge to start payment, push tagging,
 * location, phone calls, chat, sharing and other screens. Most results return to the page through
 * callBackJS, which posts a javascript: URL that names a page function. The static JsName holds
 * the callback name of the pending request, and the bridge, the location path and the Xview API
 * callback all share it. The location receiver registered in initListeners is unregistered in
 * onDestroy.
 */
package com.jalralio.zuqiu;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.jalralio.sdk.sdkapi.LogUtils;
import com.jalralio.sdk.sdkapi.SocialApi;
import com.jalralio.sdk.sdkapi.XviewApi;
import com.jalralio.sdk.sdkapi.XviewCallBackApi;
import com.jalralio.zuqiu.broadcast.MyLocationReceiver;
import com.jalralio.zuqiu.common.BaseWebActivity;
import com.jalralio.zuqiu.common.Html5Activity;
import com.jalralio.zuqiu.common.MPermissionUtils;
import com.jalralio.zuqiu.http.api.HttpApi;
import com.jalralio.zuqiu.service.LocationService;
import com.jalralio.zuqiu.util.RongYunMethod;
import com.jalralio.zuqiu.util.ScreenshotMethod;
import com.jalralio.zuqiu.util.VersionUtil;
import com.jalralio.zuqiu.yintong.pay.LianLian;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both callback interfaces so that the Xview API and the location receiver can hand
 * their results back to this activity.
 */
public class MainActivity extends BaseWebActivity implements XviewCallBackApi.CallBackJSData, MyLocationReceiver.LocationCallBack {

    private SocialApi mSocialApi;
    private XviewApi mXviewApi;
    /**
     * Callback name of the request waiting for an answer. Each bridge request overwrites it, and
     * the location path clears it after one delivery. Because it is static, every instance shares
     * it.
     */
    public static String JsName;
    private MyLocationReceiver myLocationReceiver;

    @Override
    public void initListeners() {
        // Listens for broadcasts with action "0" and reports them to this activity.
        myLocationReceiver = new MyLocationReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("0");
        registerReceiver(myLocationReceiver,filter);

        // Covers the web view with a full-size splash image while the page loads; initData removes
        // it after a delay.
        webView.addLoadingInterceptor(loadingInterceptor);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        imgSplash = new ImageView(context);
        imgSplash.setLayoutParams(params);
        imgSplash.setBackgroundResource(R.mipmap.img_splash);
        webView.addView(imgSplash);
    }

    private ImageView imgSplash;

    @Override
    public void initData() {
        // 将JS代码加载到页面中，第二个参数为供js调用的AppName
        webView.getX5WebView().addJavascriptInterface(new AndroidJSInterface(this), "xview");
        // The bridge is registered before loadUrl, so scripts on the first page can already reach
        // it.
        webView.loadUrl(HttpApi.WWW_URL);

        if (webView.getX5WebView().getX5WebViewExtension() != null) {
            Log.d("X5WebView", webView.getX5WebView().getX5WebViewExtension().toString());
        }

        // Both APIs are built here. Until then mSocialApi is null, and onActivityResult skips it.
        mSocialApi = SocialApi.get(getApplicationContext());
        mXviewApi = XviewApi.get(this,mSocialApi,this);

        // After 3500 ms the splash is detached, but only if it still has a parent, so it is never
        // removed twice.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (imgSplash!=null&&imgSplash.getParent()!=null) {
                    ((ViewGroup) imgSplash.getParent()).removeView(imgSplash);
                }
            }
        }, 3500);
    }

    final class AndroidJSInterface {
        private Activity mActivity;

        public AndroidJSInterface(Activity activity) {
            this.mActivity = activity;
        }

        @JavascriptInterface
        public void xviewPhoneWithAppDataWithCallbackMethodWithType(String data, String method, String type) {
            // Stores the callback name so a later result can be routed back. type must be a
            // decimal integer string, or Integer.valueOf throws NumberFormatException.
            JsName = method;

            // 关闭调试log
            LogUtils.debug = false;
            mXviewApi.xviewCallbackMethodWithType(data,method,Integer.valueOf(type));
        }

        @JavascriptInterface
        public void setJPushTagsOrAlias(String tags, String alias) {
            // The tags argument becomes one tag without splitting, e.g. "a,b" is the single tag
            // "a,b". A null or empty tags or alias skips that call, and both callbacks only log
            // the result.
            Set<String> sets = new HashSet<>();
            if(!TextUtils.isEmpty(tags)) {
                sets.add(tags);
                JPushInterface.setTags(MainActivity.this, sets, new TagAliasCallback() {
                    @Override
                    public void gotResult(int code, String alias, Set<String> tags) {
                        Log.i("JPush", "tags = " + tags);
                    }
                });
            }
            if(!TextUtils.isEmpty(alias)) {
                JPushInterface.setAlias(MainActivity.this, alias, new TagAliasCallback() {
                    @Override
                    public void gotResult(int code, String alias, Set<String> tags) {
                        Log.i("JPush", "alias = " + alias);
                    }
                });
            }

        }

        @JavascriptInterface
        public void lianLianpay(String jsMethod, String info) {
            startLianLianPay(jsMethod, info);
        }

        @JavascriptInterface
        public void geographyLocationCallbackMethod(String geoLocationCallbackMethod) {
            // Remembers the callback name, then getLocation asks for permissions and starts the
            // location service.
            JsName = geoLocationCallbackMethod;
            getLocation();
        }

        @JavascriptInterface
        public void jsCallPhone(String number) {
            // Dialling happens only after CALL_PHONE is granted.
            callPhonePermission(number);
        }

        @JavascriptInterface
        public void openiPhoneApp(String url_address) {
            Uri uri = Uri.parse(url_address);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

        @JavascriptInterface
        public void goToHtml5Activity(String title, String urlPath) {
            Html5Activity.start(MainActivity.this,title,urlPath);
        }

        @JavascriptInterface
        public void connectRongYunChat(final String token, final String headImg, final String nickname) {
            // The status listener is installed after each connect request and handles the
            // kicked-offline case with a reconnect dialog.
            connectRongYun(token,headImg,nickname);

            RongIM.setConnectionStatusListener(new MyConnectionStatusListener());
        }

        @JavascriptInterface
        public void tuneupSingleChat(String rongId, String title) {
            // 1 selects a private chat and 2 a group chat in startUseChat.
            startUseChat(1,rongId,title);
        }

        @JavascriptInterface
        public void tuneupGroupChat(String rongId, String title) {
            startUseChat(2,rongId,title);
        }

        @JavascriptInterface
        public void getLocalChatData() {
            RongYunMethod.chatCacheData();
        }

        @JavascriptInterface
        public String getAppVersion() {
            return VersionUtil.getVersionName(getApplicationContext());
        }

        @JavascriptInterface
        public void imgShareWxQqAndZone(String data,String method,String type) {
            JsName = method;

            LogUtils.debug = false;
            //截图
            final String imgUrl = ScreenshotMethod.saveCurrentImage(MainActivity.this);

            try {
                JSONObject jsonData = new JSONObject(data);
                jsonData.put("imageUrl", imgUrl);
                mXviewApi.xviewCallbackMethodWithType(String.valueOf(jsonData),method,Integer.valueOf(type));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public void judgeLocationJurisdiction(){
            getLocationJurisdiction();
        }
    }

    /**
     * Created when the class is initialised, so it posts to that thread's Looper. Splash removal,
     * dialling and every callBackJS run through it.
     */
    private static Handler mHandler = new Handler();
    @Override
    public void callBackJSData(final String data,final String method) {
        // The argument order swaps: the API delivers (data, method), while callBackJS takes (name,
        // parameter).
        callBackJS(method, data);
    }

    /**
     * 转义放入JS单引号字符串中的参数
     */
    private static String escapeJs(String value) {
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again, e.g. a'b becomes a\'b and a real newline becomes the two characters
        // \n. Null returns null, which concatenation in callBackJS turns into the text null inside
        // the quotes.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * 判断是否为JS函数名（可带对象路径）
     */
    private static boolean isJsFunctionName(String name) {
        // Accepts one identifier or a dot-separated path of identifiers, e.g. app.onLocation. Text
        // with spaces, parentheses or quotes, such as alert(1), fails, and callBackJS then does
        // nothing.
        return name != null && name.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");
    }

    /**
     * 启动聊天
     * @param type 1:单聊  2:群聊
     */
    private void startUseChat(final int type,final String rongId, final String title){
        // Requests camera permission before opening the chat screen, and once it is granted a type
        // other than 1 or 2 does nothing. Request code 3 keeps this request apart from codes 1, 2
        // and 4 used elsewhere.
        MPermissionUtils.requestPermissionsResult(this, 3, new String[]{"android.permission.CAMERA"}
                , new MPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        if (type==1){
                            RongIM.getInstance().startPrivateChat(MainActivity.this, rongId, title);
                        }else if (type==2){
                            RongIM.getInstance().startGroupChat(MainActivity.this, rongId, title);
                        }
                    }
                    @Override
                    public void onPermissionDenied() {
                        MPermissionUtils.showTipsDialog(MainActivity.this);
                    }
                });
    }

    /**
     * 启动LianLian
     */
    private void startLianLianPay(String jsMethod, String info) {
        // Builds a new LianLian object for each payment, carrying the page callback name and this
        // activity.
        new LianLian(this,jsMethod).doPay(info, this);
    }

    /**
     * 权限判断
     */
    private void getLocationJurisdiction() {
        // Asks for the same five permissions as getLocation, but when they are granted it only
        // calls the page's startGoNext function and starts no service.
        MPermissionUtils.requestPermissionsResult(this, 4, new String[]{
                "android.permission.ACCESS_COARSE_LOCATION"
                ,"android.permission.ACCESS_FINE_LOCATION",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE"}, new MPermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                callBackJS("startGoNext", "");
            }
            @Override
            public void onPermissionDenied() {
                MPermissionUtils.showTipsDialog(MainActivity.this);
            }
        });
    }

    /**
     * 打电话动态权限
     */
    private void callPhonePermission(final String number) {
        MPermissionUtils.requestPermissionsResult(this, 1, new String[]{"android.permission.CALL_PHONE"}
        , new MPermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                callPhone(number);
            }
            @Override
            public void onPermissionDenied() {
                MPermissionUtils.showTipsDialog(MainActivity.this);
            }
        });
    }

    /**
     * 打电话
     */
    private void callPhone(final String number) {
        // ACTION_DIAL opens the dialler with the number filled in, e.g. tel:123, so placing the
        // call is left to the user.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                startActivity(phoneIntent);
            }
        });

    }

    /**
     * 获取定位
     */
    public void getLocation() {
        MPermissionUtils.requestPermissionsResult(this, 2, new String[]{"android.permission.ACCESS_COARSE_LOCATION"
                , "android.permission.ACCESS_FINE_LOCATION","android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE"}
                , new MPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // LocationService starts only after all five permissions are granted. On
                        // denial a tips dialog is shown and no location is fetched.
                        Intent intent = new Intent(context,LocationService.class);
                        startService(intent);
                    }
                    @Override
                    public void onPermissionDenied() {
                        MPermissionUtils.showTipsDialog(MainActivity.this);
                    }
                });
    }

    @Override
    public void disposeUpdateDataAction(Intent intent) {
        // Delivers the location JSON to the page at most once per request. JsName is cleared after
        // the call, so later updates are dropped until a bridge method sets a new name. A missing
        // extra passes null, which reaches the page as the text null.
        if (intent != null) {
            String locationJson = intent.getStringExtra("intent_action_update_data_key");
            if(!TextUtils.isEmpty(JsName)) {
                callBackJS(JsName, locationJson);
                JsName = null;
            }
        }
    }

    /**
     * Static so that callers without an instance can reach the page through the shared webView. It
     * posts javascript:name('escaped parameter'), e.g. name onLoc and parameter {"a":1} give
     * javascript:onLoc('{"a":1}'). Names that fail isJsFunctionName are dropped silently.
     */
    public static void callBackJS(final String name, final String parameter) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isJsFunctionName(name)) {
                    webView.loadUrl("javascript:" + name + "('" + escapeJs(parameter) + "')");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // mSocialApi is only set in initData, so results that arrive before then are not
        // forwarded.
        if (mSocialApi != null) {
            mSocialApi.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in initListeners.
        unregisterReceiver(myLocationReceiver);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to MPermissionUtils, which the requestPermissionsResult calls above
        // rely on, before passing it to the superclass.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 连接融云
     * @param token Token
     */
    private void connectRongYun(final String token,final String headImg,final String nickname) {
        // On success, the user id, token, nickname and avatar are saved to the UserInfo
        // preferences, which the reconnect dialog later reads back. Token errors and failures are
        // only logged.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                //Connect Token 失效的状态处理，需要重新获取 Token
                Log.i("1526","token错误，1.  Token 是否过期，如果过期您需要向 App Server 重新请求一个新的 Token。 2.  token 对应的 appKey 和工程里设置的 appKey 是否一致");
            }
            @Override
            public void onSuccess(String userid) {
                Log.i("1526","连接成功--"+userid);

                SharedPreferences sp =getSharedPreferences("UserInfo", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("rongId",userid);
                editor.putString("rongToken",token);
                editor.putString("nickName",nickname);
                editor.putString("headImg",headImg);
                editor.apply();

                //自己的用户信息
                UserInfo userInfo = new UserInfo(userid, nickname, Uri.parse(headImg));
                //设置当前用户信息
                RongIM.getInstance().setCurrentUserInfo(userInfo);
                //消息中携带用户信息
                RongIM.getInstance().setMessageAttachedUserInfo(true);

                //接收消息监听
                RongIM.setOnReceiveMessageListener(new MyReceiveMessageListener());
                //发送的消息监听
                RongIM.getInstance().setSendMessageListener(new MySendMessageListener());
            }
            @Override
            public void onError(RongIMClient.ErrorCode e) {
                //连接失败，后续的处理方法
                Log.i("1526","连接失败，错误码：" + e + ",可到官网 查看错误码对应的注释");
            }
        });
    }

    /**
     * 接收信息监听
     */
    private class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener{
        @Override
        public boolean onReceived(Message message, int left) {
            // Each received message refreshes the chat cache and calls the page's showRedDot
            // function, then returns false.
            RongYunMethod.chatCacheData();
            callBackJS("showRedDot", "");
            return false;
        }
    }

    /**
     * 发送消息监听
     */
    private class MySendMessageListener implements RongIM.OnSendMessageListener{
        @Override
        public Message onSend(Message message) {
            // Passes every outgoing message through unchanged.
            return message;
        }

        @Override
        public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
            // Each sent message refreshes the chat cache, whether or not sending failed.
            RongYunMethod.chatCacheData();
            return false;
        }
    }

    /**
     * 检测融云socket状态
     */
    private class MyConnectionStatusListener implements RongIMClient.ConnectionStatusListener{

        /**
         *
         * @param connectionStatus  连接状态
         */
        @Override
        public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {

            // Only DISCONNECTED, NETWORK_UNAVAILABLE and KICKED_OFFLINE_BY_OTHER_CLIENT give
            // feedback, and every other state is ignored.
            switch (connectionStatus){
                case CONNECTED://连接成功。
                    break;
                case DISCONNECTED://断开连接。
                    toUi("融云连接断开");
                    break;
                case CONNECTING://连接中。
                    break;
                case NETWORK_UNAVAILABLE://网络不可用。
                    toUi("网络不可用");
                    break;
                case KICKED_OFFLINE_BY_OTHER_CLIENT://用户账户在其他设备登录，本机会被踢掉线
                    toUiDialog();

                    break;
            }
        }

        private void toUi(final String message){
            // Uses runOnUiThread so the toast shows on the UI thread, whatever thread reports the
            // status.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainActivity.this,message,Toast.LENGTH_SHORT).show();
                }
            });
        }

        private void toUiDialog(){
            runOnUiThread(new Runnable() {
                @Override
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle("警告");
                    builder.setMessage("您的账户在其他设备登录，如果不是本人操作，请尽快修改密码！");
                    builder.setNegativeButton("知道了", null);
                    // Reconnecting reuses the token and profile saved by the last successful
                    // connect; if none were saved, each value falls back to an empty string. The
                    // negative button only closes the dialog.
                    builder.setPositiveButton("重新连接", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences sp = getSharedPreferences("UserInfo", MODE_PRIVATE);
                            String cToken = sp.getString("rongToken", "");
                            String cNickName = sp.getString("nickName", "");
                            String cHeadImg = sp.getString("headImg", "");
                            connectRongYun(cToken, cHeadImg, cNickName);
                        }
                    });
                    builder.show();
                    }
            });
        }

    }

}
