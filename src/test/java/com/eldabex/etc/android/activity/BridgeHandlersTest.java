package com.eldabex.etc.android.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.eldabex.basic.util.SpUtils;
import com.eldabex.etc.R;
import com.eldabex.etc.android.NamedValue;
import com.eldabex.etc.android.activity.b.BridgePage;
import com.eldabex.etc.android.entity.LoginVo;
import com.eldabex.etc.application.MyApplication;
import com.eldabex.sdk.base.config.AppConfig;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import appserver.EtcServer;
import appserver.TabsArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web pages' share, wallet and payment handlers, called as a page calls them. */
@RunWith(RobolectricTestRunner.class)
// the WeChat SDK's classes, built for Android, carry no stack map frames: instrumented, they get them
@Config(shadows = BridgeHandlersTest.WeChatApi.class, instrumentedPackages = "com.tencent.mm.opensdk")
public class BridgeHandlersTest {
    private EtcServer server;

    /** WeChat isn't installed here: its SDK's API object takes the request that would go to it. */
    @Implements(className = "com.tencent.mm.opensdk.openapi.BaseWXApiImplV10", isInAndroidSdk = false)
    public static class WeChatApi {
        static final List<BaseReq> handed = new ArrayList<>();

        @Implementation
        protected boolean isWXAppInstalled() {
            return true;
        }

        @Implementation
        protected boolean sendReq(BaseReq req) {
            handed.add(req);
            return true;
        }
    }

    @Before
    public void loggedInWithServer() throws Exception {
        AppConfig.clear();
        server = new EtcServer(0);
        Application app = RuntimeEnvironment.getApplication();
        SpUtils.getInstance(app).putString("sp_ip", server.url());
        SpUtils.getInstance(app).putBoolean("isAgreed", true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        LoginVo user = new LoginVo();
        user.setUSER_ID("u5");
        user.setPHONE_NUM("13800000005");
        user.setALLIN_USER_ID("A5");
        MyApplication.getInstance().setLoginInfo(user);
        MyApplication.getInstance().setLoggedIn(true);
    }

    @After
    public void stopServer() {
        EventBus.getDefault().removeAllStickyEvents();
        server.stop();
    }

    /** The page's share goes to the WeChat SDK as a web page message for a chat. */
    @Test
    public void shareHandsWebPageToWeChat() throws Exception {
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, new Intent()
                .putExtra("outsideUrl", server.url() + "page.html")).setup().get();
        BridgePage.send(screen.findViewById(R.id.webView), "share", new JSONObject().put("title", "ETC办理")
                .put("description", "线上办理ETC").put("webpageUrl", "https://etc.example/apply")
                .put("type", "0").put("thumbImage", ""));
        SendMessageToWX.Req req = (SendMessageToWX.Req) WeChatApi.handed.get(WeChatApi.handed.size() - 1);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("ETC办理", req.message.title);
        assertEquals("https://etc.example/apply", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }

    /** The page's wallet button asks the server about the user's wallet and opens its centre. */
    @Test
    public void walletOpensUsersCentre() throws Exception {
        server.area(TabsArea.class).openWallet("13800000005");
        NewWebViewActivity screen = Robolectric.buildActivity(NewWebViewActivity.class, new Intent()
                .putExtra("outsideUrl", server.url() + "page.html")).setup().get();
        BridgePage.send(screen.findViewById(R.id.my_webView), "goAllinWalletCenter", new JSONObject());
        Intent centre = await(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals(NewWebViewActivity.class.getName(), centre.getComponent().getClassName());
        assertEquals("我的中心", centre.getStringExtra("title"));
        assertTrue(centre.getStringExtra("form").contains("value=\"13800000005\""));
    }

    /** With no one logged in, the wallet buttons of both web screens open nothing. */
    @Test
    public void walletButtonsOpenNothingWithNoUser() throws Exception {
        MyApplication.getInstance().setLoginInfo((LoginVo) null);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, new Intent()
                .putExtra("outsideUrl", server.url() + "page.html")).setup().get();
        BridgePage.send(web.findViewById(R.id.webView), "goAllinWalletCenter", new JSONObject());
        NewWebViewActivity screen = Robolectric.buildActivity(NewWebViewActivity.class, new Intent()
                .putExtra("outsideUrl", server.url() + "page.html")).setup().get();
        BridgePage.send(screen.findViewById(R.id.my_webView), "goAllinWalletCenter", new JSONObject());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(web).getNextStartedActivity());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** The arrears dialog's action asks the server for the deposit's payment form, in fen, and opens it. */
    @Test
    public void arrearsActionOpensPaymentForm() throws Exception {
        server.area(TabsArea.class).oweDeposit("u5", "200.50");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EventBus.getDefault().postSticky(new NamedValue("4"));   // as the login does
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() ? true : null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_action).performClick();
        Intent form = await(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(NewWebViewActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("补足保证金", form.getStringExtra("title"));
        assertTrue(form.getStringExtra("form").contains("name=\"orderAmount\" value=\"20050\""));
    }

    /** Runs the main thread, which the server's replies reach, until there is something. */
    static <T> T await(Supplier<T> found) throws InterruptedException {
        T value = found.get();
        for (int i = 0; i < 200 && value == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            value = found.get();
        }
        assertTrue("nothing came", value != null);
        return value;
    }
}
