package com.landicorp.andcomlib;

import android.content.Intent;
import android.telephony.SmsManager;

import com.landicorp.server.test.MyTestServer;
import com.landicorp.test.Beam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SMS, service and NFC screens drive the platform's SMS manager, services and NFC adapter. */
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
}
