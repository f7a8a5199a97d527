package com.eldabex.etc.android.activity.splash;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.eldabex.basic.util.SpUtils;
import com.eldabex.etc.R;
import com.eldabex.etc.android.activity.GuideActivity;
import com.eldabex.etc.android.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import appserver.EtcServer;
import com.eldabex.sdk.base.config.AppConfig;
import appserver.StartArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The start: splash screen, the first run's guide, the main screen, and where the start stops. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private EtcServer server;
    private Application app;

    @Before
    public void pointAppAtServer() throws Exception {
        server = new EtcServer(0);
        AppConfig.clear();   // no session left from another test's server
        app = RuntimeEnvironment.getApplication();
        SpUtils.getInstance(app).putString("sp_ip", server.url());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void startReachesMainScreenThroughGuide() throws Exception {
        server.area(StartArea.class).stateNoApkHash();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent guide = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

        Activity guideScreen = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        ((ViewPager) guideScreen.findViewById(R.id.viewpager_guide)).setCurrentItem(2);
        guideScreen.findViewById(R.id.button_enter).performClick();
        Intent main = shadowOf(guideScreen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        Activity mainScreen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ViewGroup tabs = mainScreen.findViewById(R.id.bottomBar);
        assertEquals("首页", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("我的", ((TextView) tabs.getChildAt(2)).getText().toString());
    }

    /** A newer version on the server: the splash asks to update and goes no further. */
    @Test
    public void newerVersionShowsUpdateDialog() throws Exception {
        server.area(StartArea.class).stateNoApkHash();
        server.area(StartArea.class).publish("2.0", false);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("检测到有新的版本，享受更多服务", shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /**
     * The server states the official package's hash, which arrives after the first start's check;
     * the next start finds that this package isn't the official one and goes no further.
     */
    @Test
    public void unofficialPackageEndsInDialog() throws Exception {
        Activity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> shadowOf(first).peekNextStartedActivity() != null);
        assertEquals(GuideActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("您当前使用的是非官方版本，请到应用市场重新下载使用！",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void noNetworkShowsMessage() throws Exception {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("无网络连接，请检查网络设置！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** Runs the main thread, which the replies from the network reach, until the condition holds. */
    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
