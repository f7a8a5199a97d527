/*
 * Embeds a Flutter screen in the host fragment's activity and wires three channels between Dart
 * and native code. initFlutter must run first. It starts a new engine, caches it under a fixed
 * key, mounts a FlutterFragment built from that cache, and creates the method channel that
 * sendInitialData, onHiddenChanged and notifyFlutter send on. Dart openActivity calls flow into
 * handleRoute, which fills in placeholders, may redirect to login, and then opens a web page, an
 * activity or a dialog. The bridge built for the home route is kept in a static field for global
 * access.
 */
package com.eldabex.etc.utils;

import android.content.Intent;
import android.util.Log;

import android.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.eldabex.etc.android.NamedValue;
import com.eldabex.etc.android.activity.NewLoginActivity;
import com.eldabex.etc.android.activity.NewWebViewActivity;
import com.eldabex.etc.android.activity.WebViewActivity;
import com.eldabex.etc.application.MyApplication;
import com.eldabex.sdk.base.config.AppConfig;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.Map;

public class FlutterBridge {
    private FlutterFragment flutterFragment;
    /**
     * Set only by initFlutter for "route_home"; it is null until then and is replaced if another
     * home bridge initializes.
     */
    private static FlutterBridge instance;
    /**
     * Created in initFlutter; every method that sends to Dart needs that call to have run first.
     */
    private MethodChannel methodChannel;
    Fragment fragment;
    private AlertDialog.Builder dialogBuilder;

    public FlutterBridge(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Adds the VIRTUAL_ADDR key to the caller's own map and sends it as the arguments of the Dart
     * setData call; a null map sends nothing.
     */
    public void sendInitialData(Map map) {
        if (map == null) return;

        //加入dart侧需要的虚拟地址信息
        String virtualAddr = "https://www.toll-portal.example";
        map.put("VIRTUAL_ADDR", virtualAddr);
        methodChannel.invokeMethod("setData", map);
    }

    public static FlutterBridge getInstance() {
        return instance;
    }

    public void initFlutter(int containerId, String initialRoute, final Map initialData) {
        // Calls equals on initialRoute, so the route must not be null.
        if (initialRoute.equals("route_home")) {
            instance = this;
        }
        Log.i("flutter", "initFlutter ");
        // Each call builds a fresh engine. The route is set before the entrypoint runs because it
        // is read when Dart starts. Reusing the same cache key replaces any earlier cached engine.
        // The cast requires the fragment to be attached to an AppCompatActivity.
        FlutterEngine flutterEngine = new FlutterEngine(fragment.getContext());
        //设置初始路由
        flutterEngine.getNavigationChannel().setInitialRoute(initialRoute);
        //设置dart执行环境
        flutterEngine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
        //缓存Flutter引擎
        FlutterEngineCache.getInstance().put("my_flutter", flutterEngine);
        //生成flutterFragment,并使用预先缓存好的Flutter引擎
        flutterFragment = FlutterFragment.withCachedEngine("my_flutter").build();
        //将flutterFragment嵌入到Activity中，这一步是将Flutter与native绑定
        ((AppCompatActivity) fragment.getContext()).getSupportFragmentManager().beginTransaction().replace(containerId, flutterFragment).commit();
        //Flutter与Android之间通过消息传递来交换数据，通过BasicMessageChannel来处理
        BasicMessageChannel<Object> basicMessageChannel = new BasicMessageChannel<>(flutterEngine.getDartExecutor().getBinaryMessenger(), "BasicMessageChannelPlugin",
                StandardMessageCodec.INSTANCE);
        //接收dart传过来的消息，并回复dart
        basicMessageChannel.setMessageHandler((message, reply) -> {
            // Messages on the basic channel are only logged and answered with a fixed
            // acknowledgement.
            Log.i("", "收到dart数据：接受成功: " + message);
            reply.reply("收到dart数据：接受成功");
        });

        //MethodChannel.MethodCallHandler的实现类对象负责处理MethodChannel接收到的方法调用。
        //平台通过MethodChannel来发起方法调用，通道名称必须与接收方调用处保持一致
        methodChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "MethodChannelPlugin");

        // Initial data is sent as soon as the method channel exists, before the native call
        // handler is registered.
        sendInitialData(initialData);

        //通过reply将结果返回给dart，未处理的方法回复notImplemented
        methodChannel.setMethodCallHandler((call, reply) -> {
            Log.i("", "收到dart Method调用：" + call.method);
            String method = call.method;

            switch (method) {
                case "openActivity": {
                    Map tempParam = (Map) call.arguments;
                    String url = (String) tempParam.get("url");
                    String title = (String) tempParam.get("title");
                    String str_needLogin = (String) tempParam.get("needLogin");
                    // needLogin defaults to true when the key is absent; otherwise only "1" or
                    // "true", in any case, enable it, so "0" or "yes" give false.
                    Boolean needLogin = str_needLogin == null || str_needLogin.equalsIgnoreCase("1") || str_needLogin.equalsIgnoreCase("true");
                    handleRoute(url, title, needLogin);
                    break;
                }
                default:
                    // Unknown method names are answered as not implemented, so the Dart caller
                    // sees them as unhandled.
                    reply.notImplemented();

            }


        });
        //通道的名称必须与接收方处注册了相同名称的通道保持一致，可以理解为通信渠道。
        EventChannel eventChannel = new EventChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "EventChannelPlugin");
        eventChannel.setStreamHandler(new ResultListener(this));

    }

    public void onHiddenChanged(boolean hidden) {
        //将Fragment的隐藏状态传递给Flutter
        Log.i("flutter", fragment.toString() + " flutter_fragment: " + hidden);
        methodChannel.invokeMethod("onHiddenChanged", hidden);
    }

    public void notifyFlutter(String method, Object argument) {
        methodChannel.invokeMethod(method, argument);
    }




    public void showDialog(String tel, String text) {
        // Shows the number as the message and the text as the title. Confirm goes to
        // DialogConfirmListener with the number; cancel goes to DialogDismissListener.
        dialogBuilder = new AlertDialog.Builder(fragment.getContext());
        dialogBuilder.setTitle(text);

        dialogBuilder.setMessage(tel);
        dialogBuilder.setPositiveButton("确定", new DialogConfirmListener(this, tel));
        dialogBuilder.setNegativeButton("取消", new DialogDismissListener(this));

        dialogBuilder.create().show();
    }

    public void handleRoute(String route, String title, boolean needLogin) {
        // Logging runs before the empty-route check, so it also happens for null or empty routes.
        StatUtil.logEvent(title);
        if (route == null || route.isEmpty()) return;

        // A {token} route forces login and substitutes the current token and user id, but a
        // placeholder stays literal when its value is null or empty. {userId} is replaced only
        // inside this branch. Example: "/p?t={token}&u={userId}" with token "abc" and id "7"
        // becomes "/p?t=abc&u=7".
        if (route.contains("{token}")) {
            needLogin = true;
            String user_id = null;
            if (MyApplication.getInstance().getUserInfo() != null) {
                user_id = MyApplication.getInstance().getUserInfo().getUSER_ID();
            }
            String tokenId = AppConfig.token;
            if (tokenId != null && !tokenId.isEmpty()) {
                route = route.replace("{token}", tokenId);
            }
            if (user_id != null && !user_id.isEmpty()) {
                route = route.replace("{userId}", user_id);
            }
        }

        // Logged-out users go to the login screen, and the requested route is not stored here.
        if (needLogin && (!MyApplication.getInstance().isLoggedIn())) {
            //未登录
            Intent intent = new Intent(fragment.getActivity(), NewLoginActivity.class);
            fragment.startActivity(intent);
            return;
        }

        // Routes are matched in this order. "arrears" posts a sticky NamedValue("2") event. A
        // leading "/" is appended to a fixed base path and opened in WebViewActivity. An "http"
        // prefix, which also matches https, opens unchanged in NewWebViewActivity.
        if (route.equals("arrears")) {
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(new NamedValue("2"));
        } else if (route.startsWith("/")) {
            Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("outsideUrl", "https://www.toll-portal.example/rw-market-base/1.0.0" + route);
            fragment.startActivity(intent);
        } else if (route.startsWith("http")) {
            Intent intent = new Intent(fragment.getActivity(), NewWebViewActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("outsideUrl", route);
            fragment.startActivity(intent);
        } else if (route.startsWith("com.eldabex.etc.android.activity")) {
            try {
                // Routes in the activity package are treated as fully qualified class names; an
                // unknown name is only logged.
                Class cls = Class.forName(route);
                Intent intent = new Intent(fragment.getActivity(), cls);
                fragment.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else if (route.startsWith("phone")) {
            // Every route starting with "phone" offers the same fixed number; the rest of the
            // route is ignored.
            showDialog("4000000000", "拨打客服电话：");
        } else if (route.equals("update")) {
            // "update" and "wait" show one-button notices; any other unmatched route does nothing.
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(fragment.getContext());
            dialogBuilder.setMessage("系统升级中");

            dialogBuilder.setNegativeButton("确定", new DialogDismissListener2(this));

            dialogBuilder.show();
        } else if (route.equals("wait")) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(fragment.getContext());
            dialogBuilder.setMessage("敬请期待");

            dialogBuilder.setNegativeButton("确定", new DialogDismissListener3(this));

            dialogBuilder.show();
        }
    }
}
