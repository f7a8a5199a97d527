package com.eldabex.etc.android.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.eldabex.basic.util.SpUtils;
import com.eldabex.etc.R;
import com.eldabex.etc.android.activity.splash.SplashActivity;
import com.eldabex.etc.android.entity.LoginVo;
import com.eldabex.etc.application.MyApplication;
import com.eldabex.sdk.base.config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.function.BooleanSupplier;

import appserver.EtcServer;
import appserver.StartArea;
import appserver.UserArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register and log in through the screens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    private static final String PHONE = "13812345678";
    private EtcServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        AppConfig.clear();
        server = new EtcServer(0);
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).putString("sp_ip", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * A new number gets a code, registers with it, then logs in with a new code: the app keeps the
     * user, whose number shows on the my tab; logging out there ends it and the tab offers login.
     */
    @Test
    public void newUserRegistersLogsInAndOut() {
        logIn();
        MainActivity main = openMyTab();
        TextView phone = main.findViewById(R.id.id_phone);
        TextView exit = main.findViewById(R.id.exitTV);
        assertEquals("138****5678", phone.getText().toString());

        main.findViewById(R.id.exitLayout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "登录".contentEquals(exit.getText()));
        assertEquals("登录", exit.getText().toString());
        assertEquals(View.INVISIBLE, phone.getVisibility());
        assertFalse(MyApplication.getInstance().isLoggedIn());
    }

    /** A later start, the login kept: the splash screen fetches the stored user, whom the my tab shows. */
    @Test
    public void laterStartFetchesTheStoredUser() {
        logIn();
        // the app starts again: of the login only the stored token is left
        MyApplication.getInstance().setLoginInfo((LoginVo) null);
        MyApplication.getInstance().setLoggedIn(false);
        AppConfig.clear();
        server.area(StartArea.class).stateNoApkHash();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        await(MyApplication.getInstance()::isLoggedIn);
        TextView phone = openMyTab().findViewById(R.id.id_phone);
        assertEquals("138****5678", phone.getText().toString());
    }

    /** A wrong code goes to the server, whose message the login screen shows; the user stays out. */
    @Test
    public void wrongCodeShowsServersMessage() {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class, register()).setup().get();
        sendLoginCode(login);
        type(login, R.id.input_code, "x");
        login.findViewById(R.id.image_agreement_check).performClick();
        login.findViewById(R.id.btn_login).performClick();
        await(() -> "登录失败！验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("登录失败！验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(MyApplication.getInstance().isLoggedIn());
    }

    /** An empty field is the app's own check: no request goes out. */
    @Test
    public void emptyFieldShowsAppsMessage() {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        type(login, R.id.input_phone, PHONE);
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertFalse(MyApplication.getInstance().isLoggedIn());
    }

    /** Touching a field opens the app's digit keyboard; its keys type into the field. */
    @Test
    public void digitKeyboardTypesIntoField() {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.input_phone);
        phone.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWindowManagerImpl windows = Shadow.extract(login.getSystemService(Context.WINDOW_SERVICE));
        View keyboard = windows.getViews().get(windows.getViews().size() - 1);
        for (String digit : new String[] {"1", "3", "8"}) {
            key(keyboard, digit).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("138", phone.getText().toString());
    }

    /** Registers PHONE and logs it in through the login screen. */
    private void logIn() {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class, register()).setup().get();
        sendLoginCode(login);
        type(login, R.id.input_code, server.area(UserArea.class).sentCode(PHONE));
        login.findViewById(R.id.image_agreement_check).performClick();
        login.findViewById(R.id.btn_login).performClick();
        await(login::isFinishing);
        assertTrue(MyApplication.getInstance().isLoggedIn());
    }

    /** The main screen on its my tab. */
    private static MainActivity openMyTab() {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).putBoolean("isAgreed", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.bottomBar)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The keyboard's button that shows the text. */
    private static View key(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View key = key(((ViewGroup) view).getChildAt(i), text);
            if (key != null) {
                return key;
            }
        }
        return null;
    }

    /** Registers PHONE on the register screen; gives the intent of the login screen it opens. */
    private Intent register() {
        NewRegisterActivity register = Robolectric.buildActivity(NewRegisterActivity.class).setup().get();
        type(register, R.id.edit_phone, PHONE);
        register.findViewById(R.id.btn_send_code).performClick();
        await(() -> server.area(UserArea.class).sentCode(PHONE) != null);
        type(register, R.id.edit_code, server.area(UserArea.class).sentCode(PHONE));
        register.findViewById(R.id.btn_register).performClick();
        await(register::isFinishing);
        assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private void sendLoginCode(NewLoginActivity login) {
        type(login, R.id.input_phone, PHONE);
        login.findViewById(R.id.button_code).performClick();
        await(() -> server.area(UserArea.class).sentCode(PHONE) != null);
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Lets the main looper run the requests' callbacks until the condition holds (5 s at most). */
    private static void await(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
