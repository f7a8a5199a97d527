package com.eldabex.etc.android.activity.account;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.eldabex.basic.util.SpUtils;
import com.eldabex.etc.R;
import com.eldabex.etc.android.activity.calculator.CalculatorMainActivity;
import com.eldabex.etc.android.entity.login.AresLoginVo;
import com.eldabex.etc.application.MyApplication;
import com.eldabex.sdk.base.config.AppConfig;
import com.eldabex.sdk.base.db.LogStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import appserver.EtcServer;
import appserver.StaffArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tablet home screen, for a staff user that the device's staff login (not in the tree) left. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private EtcServer server;
    private Application app;

    @Before
    public void logStaffUserIn() throws Exception {
        AppConfig.clear();
        server = new EtcServer(0);
        app = RuntimeEnvironment.getApplication();
        SpUtils.getInstance(app).putString("sp_ip", server.url());
        server.area(StaffArea.class).addStaff("S001", "张三", "M");
        AresLoginVo user = new AresLoginVo();
        user.setUSER_NO("S001");
        user.setJsonOb(new JSONObject().put("USER_NO", "S001"));
        MyApplication.getInstance().setLoginUser(user);
    }

    @After
    public void stopServer() {
        server.stop();
        // the SDK's database outlives the test: drop the records the screen kept
        LogStore.getInstance(app).getDatabase().execSQL("DROP TABLE IF EXISTS T_RECORD");
    }

    /** After the page bundle check, the screen asks for the user's details and keeps them with the server's products. */
    @Test
    public void homeScreenKeepsTheStaffUsersDetails() throws Exception {
        server.area(StaffArea.class).addProduct("ETC记账卡", "0");
        server.area(StaffArea.class).addProduct("宣传页", "1");
        Robolectric.buildActivity(HomeActivity.class).setup();

        await(() -> MyApplication.getInstance().getLoginVo() != null);
        assertEquals("张三", MyApplication.getInstance().getLoginVo().getNAME());
        assertEquals(1, MyApplication.getInstance().getProductList().size());
        assertEquals("ETC记账卡", MyApplication.getInstance().getProductList().get(0).getPROD_NAME());
        assertEquals("S001", SpUtils.getInstance(app).getString("sp_account"));
        assertTrue(MyApplication.getInstance().isLoggedIn());

        HomeActivity next = Robolectric.buildActivity(HomeActivity.class).setup().get();   // the home page greets with them
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) next.findViewById(R.id.name)).getText().toString().startsWith("张三，"));
    }

    /** A service tile of the home page opens its page. */
    @Test
    public void homePageTileOpensItsPage() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.credit).performClick();
        assertEquals(CreditActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The side menu's calculator entry opens the finance calculator. */
    @Test
    public void sideMenuOpensTheCalculator() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.calcMenu).performClick();
        assertEquals(CalculatorMainActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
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
