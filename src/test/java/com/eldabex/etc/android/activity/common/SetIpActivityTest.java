package com.eldabex.etc.android.activity.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.eldabex.basic.util.ResourceReleaser;
import com.eldabex.etc.R;
import com.eldabex.sdk.base.http.Request;
import com.eldabex.sdk.base.http.callback.ResponseCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

import appserver.EtcServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetIpActivityTest {
    private EtcServer server;
    private Object reply;

    @Before
    public void startServer() throws Exception {
        server = new EtcServer(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The screen shows the address in use; the one saved there is where the next request goes. */
    @Test
    public void newAddressIsUsedByNextRequest() throws Exception {
        SetIpActivity activity = Robolectric.buildActivity(SetIpActivity.class).setup().get();
        EditText address = activity.findViewById(R.id.ip_edittext);
        assertEquals(ResourceReleaser.serverUrl, address.getText().toString());
        address.setText(server.url());
        activity.findViewById(R.id.common_button_submit).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        Request request = Request.create(activity, Map.class);
        request.setUrl("busi/finan/finanSwitch.do");
        request.setParams(new HashMap<>());
        request.post(new ResponseCallback<Map>() {
            @Override
            public void onSuccess(Map data) {
                reply = data;
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                reply = errMessage;
            }
        });
        for (int i = 0; i < 500 && reply == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("1", ((Map) reply).get("FINAN_STATUS"));
    }
}
