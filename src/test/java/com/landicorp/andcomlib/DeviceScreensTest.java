package com.landicorp.andcomlib;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.landicorp.server.test.MyTestServer;
import com.landicorp.test.Beam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The GPS, SMS/MMS, service and NFC screens drive the platform's location, SMS, network, services and NFC. */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {
    @Test
    public void smsButtonSendsTheTestMessage() {
        MmsTestActivity activity = Robolectric.buildActivity(MmsTestActivity.class).setup().get();
        activity.findViewById(R.id.open_gps_bt).performClick();
        assertEquals("10086", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("hello", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }

    @Test
    public void serverScreenStartsTheTestService() {
        ServerTestActivity activity = Robolectric.buildActivity(ServerTestActivity.class).setup().get();
        android.widget.ListView cases = activity.findViewById(R.id.lv_server_test_activity_testCase);
        // The application's own start-up starts the SDK's log service first.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        cases.performItemClick(null, 0, 0);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyTestServer.class.getName(), started.getComponent().getClassName());

        ServiceController<MyTestServer> service = Robolectric.buildService(MyTestServer.class, started).create().startCommand(0, 1);
        assertEquals("onStartCommand", ShadowToast.getTextOfLatestToast());
        service.destroy();
        assertEquals("onDestroy", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nfcScreenClosesWithItsMessageWithoutNfc() {
        Beam beam = Robolectric.buildActivity(Beam.class).setup().get();
        assertEquals("NFC is not available", ShadowToast.getTextOfLatestToast());
        assertTrue(beam.isFinishing());
    }

    @Test
    public void gpsScreenCannotOpenAsAndroidRefusesGpsStatus() {
        UnsupportedOperationException refused = assertThrows(UnsupportedOperationException.class,
                () -> Robolectric.buildActivity(GpsTestActivity.class).setup());
        assertEquals("GpsStatus APIs not supported, please use GnssStatus APIs instead", refused.getMessage());
    }

    @Test
    public void mmsButtonPicksTheSimsMmscAndIsRefusedTheMmsNetwork() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        Throwable[] refused = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> refused[0] = error);
        try {
            MmsTestActivity activity = Robolectric.buildActivity(MmsTestActivity.class).setup().get();
            activity.resendButton.performClick();
            for (int i = 0; i < 50 && refused[0] == null; i++) {
                Thread.sleep(100);
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
        assertEquals("当前SIM卡：移动网络", ShadowLog.getLogsForTag("vellerel_tag_andcomlib_MMS").get(0).msg);
        assertFalse(wifi.isWifiEnabled());
        assertEquals("This method is not supported in target SDK version 23 and above", refused[0].getMessage());
    }
}
