package com.eldabex.etc.android.activity.gesture;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldabex.basic.util.SpUtils;
import com.eldabex.etc.R;
import com.eldabex.etc.android.activity.b.WorkActivity;
import com.eldabex.etc.android.entity.login.AresLoginVo;
import com.eldabex.etc.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {

    /**
     * For the staff user, a pattern set by drawing it twice then unlocks the workbench; another
     * one is refused. Only declared screens open, as on Android.
     */
    @Test
    public void patternSetTwiceUnlocks() {
        MyApplication.getInstance().setLoginUser(staff());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity setting = Robolectric.buildActivity(LockSettingActivity.class).setup().get();
        draw(setting, 0, 1, 2, 5);
        assertEquals("请再次输入确定密码", text(setting));
        draw(setting, 0, 1, 2, 5);
        assertEquals("0125", SpUtils.getInstance(setting).getString("sp_lock_key"));
        assertEquals(WorkActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

        Intent unlock = new Intent(setting, LockActivity.class).putExtra(LockActivity.resetExtra, false);
        Activity lock = Robolectric.buildActivity(LockActivity.class, unlock).setup().get();
        draw(lock, 0, 3, 6, 7);
        assertEquals("手势密码不正确，剩余尝试次数2次", text(lock));
        assertNull(shadowOf(lock).getNextStartedActivity());
        draw(lock, 0, 1, 2, 5);
        assertEquals(WorkActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }

    /** The staff user's login password, and no other, leads to setting a new pattern. */
    @Test
    public void staffPasswordLeadsToNewPattern() {
        MyApplication.getInstance().setLoginUser(staff());
        Activity verify = Robolectric.buildActivity(VerifyPasswordActivity.class).setup().get();
        EditText password = verify.findViewById(R.id.verify_password);
        password.setText("wrong");
        verify.findViewById(R.id.verify_confirm).performClick();
        assertEquals("密码输入错误，请重新输入", ((TextView) verify.findViewById(R.id.verify_tip)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();   // ButterKnife takes one click at a time
        password.setText("pass1234");
        verify.findViewById(R.id.verify_confirm).performClick();
        assertEquals(LockSettingActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
    }

    private static AresLoginVo staff() {
        AresLoginVo staff = new AresLoginVo();
        staff.setSEX_DESC("F");
        staff.setPASSWORD("pass1234");
        return staff;
    }

    /** Drags a finger over the pad's points, numbered row * 3 + column. */
    private static void draw(Activity activity, int... points) {
        View pad = activity.findViewById(R.id.gesture_pattern);
        float cell = pad.getWidth() / 3f;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(down, down + i, action,
                    (points[i] % 3 + 0.5f) * cell, (points[i] / 3 + 0.5f) * cell, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(down, down + points.length, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity) {
        return ((TextView) activity.findViewById(R.id.gesture_message)).getText().toString();
    }
}
