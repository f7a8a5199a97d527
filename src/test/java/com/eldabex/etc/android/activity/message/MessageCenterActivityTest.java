package com.eldabex.etc.android.activity.message;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.eldabex.basic.util.SpUtils;
import com.eldabex.etc.R;
import com.eldabex.etc.android.activity.b.BusinessActivity;
import com.eldabex.etc.android.entity.message.MessageCenterBean;
import com.eldabex.etc.android.state.ReadAllEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import appserver.EtcServer;
import appserver.MessageArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {
    private EtcServer server;
    private boolean readAll;

    @Before
    public void startServer() throws Exception {
        server = new EtcServer(0);
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).putString("sp_ip", server.url());
        EventBus.getDefault().register(this);
    }

    @After
    public void stopServer() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onReadAll(ReadAllEvent event) {
        readAll = true;
    }

    /** The server's messages are listed; one opened keeps its id for its page, and all can be marked read. */
    @Test
    public void messagesListedAndMarkedRead() throws Exception {
        server.area(MessageArea.class).push("充值成功", "您的ETC卡已充值100元");
        String id = server.area(MessageArea.class).push("通行扣费", "高速通行扣费35元");
        MessageCenterActivity activity = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.message_grid);
        for (int i = 0; i < 500 && grid.getAdapter().getCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("通行扣费", ((MessageCenterBean) grid.getAdapter().getItem(1)).getTitle());

        grid.performItemClick(null, 1, 1);
        assertEquals(id, SpUtils.getInstance(activity).getString("msg_id"));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(BusinessActivity.class.getName(), page.getComponent().getClassName());

        activity.findViewById(R.id.title_right_btn).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(readAll);
    }
}
