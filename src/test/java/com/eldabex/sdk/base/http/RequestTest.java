package com.eldabex.sdk.base.http;

import android.app.Application;
import android.os.Looper;

import com.eldabex.basic.util.SpUtils;
import com.eldabex.sdk.base.config.AppConfig;
import com.eldabex.sdk.base.http.callback.DownloadCallback;
import com.eldabex.sdk.base.http.callback.ResponseCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import appserver.EtcServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {
    private EtcServer server;
    private Object result;

    @Before
    public void pointAppAtServer() throws Exception {
        server = new EtcServer(0);
        // No session is left from another test class: the requests go plain.
        AppConfig.clear();
        Application app = RuntimeEnvironment.getApplication();
        SpUtils.getInstance(app).putString("sp_ip", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The server of the app's setting answers; the callback gets the reply parsed, on the main thread. */
    @Test
    public void replyReachesCallbackParsed() throws Exception {
        post();
        assertEquals("1.0", ((Map) result).get("APP_VERS_MAX"));
    }

    /** No server at the address: the callback gets the app's own failure message. */
    @Test
    public void noServerGivesFailure() throws Exception {
        server.stop();
        post();
        assertEquals("网络请求失败", result);
    }

    /** A blocking request gives the server's reply, and null when the server answers with an error status. */
    @Test
    public void syncRequestGivesReplyOrNull() {
        Request<String> request = Request.create(RuntimeEnvironment.getApplication(), String.class);
        request.disableLoading();
        request.setUrl("platform/appManage/appVersUpdate.do");
        Map<String, Object> params = new HashMap<>();
        params.put("APP_VERS", "1.0");
        request.setParams(params);
        assertTrue(request.executeSync().contains("APP_VERS_MAX"));
        request.setUrl("platform/no/such/page.do");
        assertNull(request.executeSync());
    }

    /** A download's handle tells when its call has run. */
    @Test
    public void downloadHandleTellsWhenItsCallRan() throws Exception {
        Request request = Request.create(RuntimeEnvironment.getApplication(), String.class);
        request.disableLoading();
        request.setUrl("platform/appManage/appVersUpdate.do");
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "reply.txt");
        CallHandle handle = request.createDownloadCall(new DownloadCallback() {
            @Override
            public void onProgress(long current, long total) {
            }

            @Override
            public void onSuccess(File file) {
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
            }
        }, file);
        for (int i = 0; i < 500 && !handle.isFinished(); i++) {
            Thread.sleep(10);
        }
        assertTrue(handle.isFinished());
    }

    private void post() throws InterruptedException {
        Map<String, Object> params = new HashMap<>();
        params.put("APP_VERS", "1.0");
        Request request = Request.create(RuntimeEnvironment.getApplication(), Map.class);
        request.setUrl("platform/appManage/appVersUpdate.do");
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
        for (int i = 0; i < 500 && result == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
