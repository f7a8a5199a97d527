package com.landicorp.communication.test;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.widget.TextView;

import com.landicorp.andcomlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The field test switches mobile data through the platform and exchanges bytes with the server the setting names. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FieldTestScreenTest.ShadowMobileNetwork.class)
public class FieldTestScreenTest {
    /** The mobile network: the data link is up while mobile data is switched on. */
    @Implements(TelephonyManager.class)
    public static class ShadowMobileNetwork extends ShadowTelephonyManager {
        @Implementation
        protected int getDataState() {
            return isDataEnabled() ? TelephonyManager.DATA_CONNECTED : TelephonyManager.DATA_DISCONNECTED;
        }
    }

    @Test
    public void cyclesMobileDataAndEchoesBytesWithTheServer() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        ShadowTelephonyManager sim = shadowOf(phone);
        sim.setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), phone);
        sim.setNetworkOperator("46000");
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(6144, 4321);
        sim.setCellLocation(cell);
        app.getSharedPreferences("andcomlib", 0).edit().putString("server_host", "127.0.0.1").commit();
        String shown;
        try (ServerSocket server = new ServerSocket(5000, 5, InetAddress.getByName("127.0.0.1"))) {
            Thread echo = new Thread(() -> {
                try {
                    while (true) {
                        try (Socket client = server.accept()) {
                            for (int b; (b = client.getInputStream().read()) != -1; ) {
                                client.getOutputStream().write(b);
                            }
                        }
                    }
                } catch (Exception closed) {
                }
            });
            echo.start();
            OutFiledTestActivity activity = Robolectric.buildActivity(OutFiledTestActivity.class).setup().get();
            TextView log = activity.findViewById(R.id.tv_testView_showMessage);
            for (int i = 0; i < 300 && !log.getText().toString().contains("结果"); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            shown = log.getText().toString();
        }
        assertTrue(shown, shown.contains("460, 00, 6144, 4321"));
        assertTrue(shown, shown.contains("呼叫=5/5") && shown.contains("TCP连接=25/25") && shown.contains("接收=125/125") && shown.contains("挂断=5/5"));
    }
}
