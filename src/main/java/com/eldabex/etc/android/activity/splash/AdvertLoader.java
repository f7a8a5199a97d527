/*
 * Posts an empty-parameter request for advert data and hands the reply, typed as a Map, to a
 * BannerListCallback built around this loader.
 */
package com.eldabex.etc.android.activity.splash;

import com.eldabex.sdk.base.http.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * Android - 远程加载广告信息
 */
class AdvertLoader implements Runnable {
    /**
     * Gives access to the splash activity, whose application context builds the request.
     */
    final SplashCheckRunnable owner;
    AdvertLoader(SplashCheckRunnable owner) { this.owner = owner; }

    @Override
    public void run() {
        HashMap<String,Object> map = new HashMap<>();
        // The application context is used rather than the activity itself.
        Request request = Request.create(owner.activity.getApplicationContext(), Map.class);
        request.setUrl("platform/advert/advertVer2.do");
        request.setParams(map);
        request.post(new BannerListCallback(this));
    }
}
