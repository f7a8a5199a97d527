package com.eldabex.etc.android.activity.b;

import android.os.Looper;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.eldabex.etc.R;
import com.eldabex.etc.android.entity.login.AresLoginVo;
import com.eldabex.etc.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The workbench's first page: the staff user's greeting, and the live weather that AMap's search answers. */
@RunWith(RobolectricTestRunner.class)
public class WorkActivityTest {
    @Test
    public void firstPageGreetsUserAndShowsLiveWeather() {
        AresLoginVo staff = new AresLoginVo();
        staff.setNAME("张三");
        MyApplication.getInstance().setLoginUser(staff);
        ActivityController<WorkActivity> screen = Robolectric.buildActivity(WorkActivity.class).setup();
        WorkActivity work = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) work.findViewById(R.id.greeting_text)).getText().toString().contains("张三 (客户经理)"));

        LocalWeatherLive live = new LocalWeatherLive();   // as AMap answers the search
        live.setCity("北京市");
        live.setWeather("晴");
        live.setTemperature("25");
        work.onWeatherLiveSearched(LocalWeatherLiveResult.createPagedResult(null, live), AMapException.CODE_AMAP_SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("北京市", ((TextView) work.findViewById(R.id.city_text)).getText().toString());
        assertEquals("晴", ((TextView) work.findViewById(R.id.weather_text)).getText().toString());
        assertEquals("25", ((TextView) work.findViewById(R.id.temperature_text)).getText().toString());
        screen.destroy();
    }

    @Test
    public void firstPageOpensWithNoUser() {
        MyApplication.getInstance().setLoginUser(null);
        ActivityController<WorkActivity> screen = Robolectric.buildActivity(WorkActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((TextView) screen.get().findViewById(R.id.greeting_text)).getText().toString());
        screen.destroy();
    }
}
