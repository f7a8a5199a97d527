package com.eldabex.etc.android.fragment;

import android.content.Intent;
import android.webkit.WebView;

import com.eldabex.etc.R;
import com.eldabex.etc.android.activity.b.BridgePage;
import com.eldabex.etc.android.activity.b.BusinessActivity;
import com.eldabex.etc.android.entity.LoginVo;
import com.eldabex.etc.application.MyApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The business page: it opens at its address and gets the logged-in user's session from the bridge. */
@RunWith(RobolectricTestRunner.class)
public class BusinessFragmentTest {

    @Test
    public void businessPageGetsTheUsersSession() throws Exception {
        LoginVo user = new LoginVo();
        user.setUSER_ID("u1");
        user.setPHONE_NUM("13812345678");
        MyApplication.getInstance().setLoginInfo(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessActivity.class)
                .putExtra("url", "/rw-market-base/1.0.0/onlineService/onlineService.html");
        BusinessActivity screen = Robolectric.buildActivity(BusinessActivity.class, intent).setup().get();

        WebView page = screen.findViewById(R.id.webView);
        assertEquals("https://www.business-portal.example/rw-market-base/1.0.0/onlineService/onlineService.html",
                shadowOf(page).getLastLoadedUrl());
        JSONObject info = new JSONObject(String.valueOf(BridgePage.call(page, "init", "{}")));
        assertEquals("13812345678", info.getJSONObject("session").getString("loginName"));
        assertEquals("u1", info.getJSONObject("session").getString("USER_ID"));
    }
}
