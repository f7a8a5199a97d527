package com.eldabex.component.mdm;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.eldabex.basic.util.SpUtils;
import com.eldabex.component.mdm.c.DevicePolicyHelper;
import com.eldabex.component.mdm.c.PolicyCache;
import com.eldabex.etc.android.activity.GuideActivity;
import com.eldabex.etc.android.activity.splash.SplashActivity;
import com.eldabex.sdk.base.config.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.Map;

import appserver.DeviceArea;
import appserver.EtcServer;
import appserver.StartArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DevicePolicyTest {
    private EtcServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * At the start the splash screen applies the server's policy (here: no Wi-Fi; USB debugging,
     * which the app can't switch, is reported as failed), then goes on to the guide.
     */
    @Test
    public void startAppliesServerPolicy() throws Exception {
        server = new EtcServer(0);
        AppConfig.clear();
        DevicePolicyHelper.instance = null;   // none kept from another test's app
        Application app = RuntimeEnvironment.getApplication();
        SpUtils.getInstance(app).putString("sp_ip", server.url());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server.area(StartArea.class).stateNoApkHash();
        server.area(DeviceArea.class).setPolicy("imei", "0");
        server.area(DeviceArea.class).setPolicy("macAddress", "0");
        WifiManager wifi = app.getSystemService(WifiManager.class);
        assertTrue(wifi.isWifiEnabled());

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < 200 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertFalse(wifi.isWifiEnabled());
        assertEquals(0, PolicyCache.getInt("IS_WIFI"));
        Map<String, Object> report = server.area(DeviceArea.class).reports().get(0);
        assertEquals("isUsbDebug", report.get("POLICY_CODE"));
        assertEquals("0", report.get("EXC_RESULT"));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The foreground-app check repeats while the service lives, and stops with it. */
    @Test
    public void monitorStopsWithTheService() {
        ServiceController<MdmService> service = Robolectric.buildService(MdmService.class).create();
        Handler handler = service.get().handler;
        Runnable monitor = service.get().monitorTask;
        assertTrue(handler.hasCallbacks(monitor));
        service.destroy();
        assertFalse(handler.hasCallbacks(monitor));
    }
}
