package com.eldabex.etc.android.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldabex.basic.util.SpUtils;
import com.eldabex.etc.R;
import com.eldabex.etc.android.NamedValue;
import com.eldabex.etc.android.activity.splash.SplashActivity;
import com.eldabex.etc.android.entity.LoginVo;
import com.eldabex.etc.android.ui.list.component.XListView;
import com.eldabex.etc.application.MyApplication;
import com.eldabex.sdk.base.config.AppConfig;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import appserver.EtcServer;
import appserver.StartArea;
import appserver.TabsArea;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: its tabs (news from the server, my centre), and the dialogs it opens itself. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTabsTest {
    private EtcServer server;
    private Application app;
    private ActivityController<MainActivity> controller;

    @Before
    public void pointAppAtServer() throws Exception {
        AppConfig.clear();   // no session left from another test's server
        server = new EtcServer(0);
        app = RuntimeEnvironment.getApplication();
        SpUtils.getInstance(app).putString("sp_ip", server.url());
        SpUtils.getInstance(app).putBoolean("isAgreed", true);
    }

    @After
    public void stop() {
        if (controller != null) controller.destroy();
        EventBus.getDefault().removeAllStickyEvents();
        server.stop();
    }

    @Test
    public void newsTabListsServersNewsAndOpensAnItem() throws Exception {
        TabsArea tabs = server.area(TabsArea.class);
        tabs.publish("2", "ETC新政策", "集团", "<p>新政策全文</p>", null);
        tabs.publish("2", "通行费优惠", "集团", null, "https://news.example/toll");
        MainActivity main = start();

        ViewGroup bottomBar = main.findViewById(R.id.bottomBar);
        bottomBar.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        XListView list = main.findViewById(R.id.partner_recyclerview);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);

        list.performItemClick(null, 2, 0);   // under the pull header: the older item, written here
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(InformationWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("<p>新政策全文</p>", page.getStringExtra("content"));
        list.performItemClick(null, 1, 0);
        assertEquals("https://news.example/toll", shadowOf(main).getNextStartedActivity().getStringExtra("outsideUrl"));
    }

    /**
     * The home tab opens the home page with the switches that the start fetched from the server;
     * the advert it fetched is on the news tab's banner, which opens its page.
     */
    @Test
    public void homeTabOpensHomePageWithServersSwitches() throws Exception {
        StartArea startArea = server.area(StartArea.class);
        startArea.stateNoApkHash();
        startArea.setSwitch("TRUCK_ETC_STATUS", "0");
        startArea.publishAdvert("etc.png", "https://ads.example/etc");
        SpUtils.getInstance(app).putBoolean("isFirstUse", false);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        shadowOf(splash).getNextStartedActivity();
        MainActivity main = start();

        FlutterEngine page = FlutterEngineCache.getInstance().get("my_flutter");
        assertEquals("route_home", page.getNavigationChannel().getInitialRoute());
        await(() -> "0".equals(lastData(page).get("TRUCK_ETC_STATUS")));

        ((ViewGroup) main.findViewById(R.id.bottomBar)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup banner = main.findViewById(R.id.banner);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("https://ads.example/etc", shadowOf(main).getNextStartedActivity().getStringExtra("outsideUrl"));
    }

    /** My centre: the user's number, the opened wallet, and the user's cards in use for its page. */
    @Test
    public void myCentreShowsTheUserTheOpenedWalletAndTheCards() throws Exception {
        server.area(TabsArea.class).openWallet("13812345678");
        server.area(TabsArea.class).issueCard("u1", "1401", "京A12345", "02");
        server.area(TabsArea.class).issueCard("u1", "1402", "京B00001", "03");
        LoginVo user = new LoginVo();
        user.setUSER_ID("u1");
        user.setPHONE_NUM("13812345678");
        user.setALLIN_USER_ID("A1");
        user.setExistsFlag("1");
        MyApplication.getInstance().setLoginInfo(user);
        MyApplication.getInstance().setLoggedIn(true);
        MainActivity main = start();

        ((ViewGroup) main.findViewById(R.id.bottomBar)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("138****5678", ((TextView) main.findViewById(R.id.id_phone)).getText().toString());
        assertEquals("退出", ((TextView) main.findViewById(R.id.exitTV)).getText().toString());
        TextView wallet = main.findViewById(R.id.wallet).findViewById(R.id.item_text);
        await(() -> "已开通".equals(wallet.getText().toString()));
        assertEquals("0", user.getExistsFlag());

        FlutterEngine page = FlutterEngineCache.getInstance().get("my_flutter");
        assertEquals("route_my", page.getNavigationChannel().getInitialRoute());
        await(() -> lastData(page).containsKey("LIST"));
        List<?> cards = (List<?>) lastData(page).get("LIST");
        assertEquals(1, cards.size());
        assertEquals("1401", ((Map<?, ?>) cards.get(0)).get("cardNo"));
    }

    @Test
    public void arrearsDialogShowsWhenTheUserOwes() throws Exception {
        server.area(TabsArea.class).oweDeposit("u1", "200.00");
        LoginVo user = new LoginVo();
        user.setUSER_ID("u1");
        user.setPHONE_NUM("13812345678");
        MyApplication.getInstance().setLoginInfo(user);
        MyApplication.getInstance().setLoggedIn(true);
        start();

        EventBus.getDefault().postSticky(new NamedValue("4"));   // as the login does
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("去补足保证金", ((TextView) dialog.findViewById(R.id.tv_action)).getText().toString());
    }

    @Test
    public void firstStartAsksForThePrivacyAgreement() throws Exception {
        SpUtils.getInstance(app).putBoolean("isAgreed", false);
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf((android.webkit.WebView) dialog.findViewById(R.id.wvWeb)).getLastLoadedUrl().endsWith("userSecret.html"));
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** What the app last handed the Flutter page (its setData call). */
    private static Map<?, ?> lastData(FlutterEngine page) {
        Map<?, ?> data = null;
        for (Object call : page.getDartExecutor().getSent("MethodChannelPlugin")) {
            if ("setData".equals(((MethodCall) call).method)) data = (Map<?, ?>) ((MethodCall) call).arguments;
        }
        return data;
    }

    /** Runs the main thread, which the server's replies reach, until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
