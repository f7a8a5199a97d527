package com.eldabex.etc.android.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.eldabex.basic.util.SpUtils;
import com.eldabex.etc.R;
import com.eldabex.sdk.base.config.AppConfig;
import com.eldabex.etc.android.activity.b.BridgePage;
import com.eldabex.etc.android.entity.LoginVo;
import com.eldabex.etc.application.MyApplication;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appserver.EtcServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web screens: a page calls their handlers through the bridge and reads the answers. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    private EtcServer server;

    @Before
    public void loggedInWithServer() throws Exception {
        server = new EtcServer(0);
        Application app = RuntimeEnvironment.getApplication();
        SpUtils.getInstance(app).putString("sp_ip", server.url());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MyApplication.getInstance().setLoginInfo(new Gson().fromJson(
                "{USER_ID:'u7', PHONE_NUM:'13800000007', USER_NAME:'李四'}", LoginVo.class));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static <T extends Activity> T open(Class<T> screen, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("outsideUrl", url);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The page asks the new web screen for the user's session and gets the logged-in user and the session's token. */
    @Test
    public void newWebScreenAnswersUserSession() throws Exception {
        AppConfig.token = "token-of-the-session";
        NewWebViewActivity screen = open(NewWebViewActivity.class, server.url() + "page.html");
        WebView page = screen.findViewById(R.id.my_webView);
        JSONObject user = new JSONObject((String) BridgePage.call(page, "kGetUserSession", new JSONArray()));
        assertEquals("u7", user.getString("USER_ID"));
        assertEquals("13800000007", user.getString("PHONE_NUM"));
        assertEquals("token-of-the-session", user.getString("MARS_TOKEN"));
    }

    /** The page's HTTP request goes to the app's server through JsBridgeRequestThread; its reply comes back. */
    @Test
    public void newWebScreenRelaysPageRequest() throws Exception {
        NewWebViewActivity screen = open(NewWebViewActivity.class, server.url() + "page.html");
        WebView page = screen.findViewById(R.id.my_webView);
        JSONObject reply = (JSONObject) BridgePage.call(page, "MarsHttpRequest", new JSONArray()
                .put("post").put("busi/etc/redirect2Etc.do").put(new JSONObject().put("USER_ID", "u7").toString()));
        assertEquals("1", reply.getString("STATUS"));
    }

    /** The web screen's HTTP plugin (MarsHttpRequest) posts the page's body to the app's server and answers its reply. */
    @Test
    public void webScreenPluginPostsToServer() throws Exception {
        WebViewActivity screen = open(WebViewActivity.class, server.url() + "page.html");
        WebView page = screen.findViewById(R.id.webView);
        JSONObject reply = (JSONObject) BridgePage.call(page, "MarsHttpRequest", new JSONArray()
                .put("post").put("busi/etc/redirect2Etc.do").put(new JSONObject().put("USER_ID", "").toString()));
        assertEquals("0", reply.getString("STATUS"));
        assertEquals("用户未登录", reply.getString("MSG"));
    }

    /** The information page's gotoBack closes the screen. */
    @Test
    public void informationScreenClosesOnGotoBack() throws Exception {
        InformationWebViewActivity screen = open(InformationWebViewActivity.class, server.url() + "news.html");
        WebView page = screen.findViewById(R.id.webview);
        BridgePage.send(page, "gotoBack", new JSONArray());
        assertTrue(screen.isFinishing());
    }
}
