package com.eldabex.sdk.base.session;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.eldabex.basic.util.SpUtils;
import com.eldabex.sdk.base.config.AppConfig;
import com.eldabex.sdk.base.http.Request;
import com.eldabex.sdk.base.http.callback.ResponseCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

import appserver.EtcServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The app's server session: when the server says it ended, the app gets a new one or asks for a login. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private EtcServer server;
    private Object result;

    @Before
    public void pointAppAtServer() throws Exception {
        AppConfig.clear();
        server = new EtcServer(0);
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).putString("sp_ip", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A session left idle ends on the server: the app opens a new one and sends the request again. */
    @Test
    public void endedSessionIsRenewed() throws Exception {
        post("platform/appManage/appVersUpdate.do");
        String token = AppConfig.token;
        server.idleSessions();
        post("platform/appManage/appVersUpdate.do");
        assertEquals("1", ((Map) result).get("STATUS"));
        assertNotEquals(token, AppConfig.token);
    }

    /** A request that needs a logged-in user, in a session without one, asks the user to log in again. */
    @Test
    public void sessionWithoutUserAsksForLogin() throws Exception {
        post("mars/login/ClientLogout.do");
        assertNull(result);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("请重新登录！", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNull(AppConfig.token);
        assertNull(AppConfig.sessionKey);
    }

    private void post(String path) throws InterruptedException {
        result = null;
        Map<String, Object> params = new HashMap<>();
        params.put("APP_VERS", "1.0");
        Request request = Request.create(RuntimeEnvironment.getApplication(), Map.class);
        request.setUrl(path);
        request.setParams(params);
        request.post(new ResponseCallback<Map>() {
            @Override
            public void onSuccess(Map data) {
                result = data;
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                result = errMessage;
            }
        });
        // until the callback or the session's dialog answers (5 s at most)
        for (int i = 0; i < 250 && result == null && ShadowAlertDialog.getLatestDialog() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
