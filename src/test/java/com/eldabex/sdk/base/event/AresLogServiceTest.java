package com.eldabex.sdk.base.event;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.eldabex.basic.util.SpUtils;
import com.eldabex.etc.android.entity.LoginVo;
import com.eldabex.etc.application.MyApplication;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Map;

import appserver.EtcServer;
import appserver.LogArea;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AresLogServiceTest {
    private EtcServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The app starts the log service; an event logged for the logged-in user is kept in the SDK's
     * database and reaches the server when the service ends.
     */
    @Test
    public void loggedEventReachesServer() throws Exception {
        server = new EtcServer(0);
        Application app = RuntimeEnvironment.getApplication();
        SpUtils.getInstance(app).putString("sp_ip", server.url());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AresLogService.class.getName(), started.getComponent().getClassName());
        ServiceController<AresLogService> service = Robolectric.buildService(AresLogService.class, started).create().startCommand(0, 1);

        MyApplication.getInstance().setLoginInfo(new Gson().fromJson("{\"USER_ID\":\"u7\"}", LoginVo.class));
        EventReporter.log(app, EventConfig.LogCode.APP_START.toString(), "main",
                EventConfig.LogModule.APP.toString(), "应用启动");
        service.destroy();

        Map<String, Object> log = null;
        for (int i = 0; i < 1000 && log == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            for (Map<String, Object> each : server.area(LogArea.class).logs()) {
                if ("应用启动".equals(each.get("LOG_DATA"))) {
                    log = each;
                }
            }
        }
        assertEquals("150401", log.get("EVENT_ID"));
        assertEquals("u7", log.get("USER_ID"));
        assertEquals("15APP", log.get("APP_TAG"));
    }
}
