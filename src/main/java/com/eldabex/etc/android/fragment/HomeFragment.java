/*
 * A home screen fragment that shows the current time and date, a greeting with the logged-in
 * user's name, an icon chosen by the user's sex, and the live weather. onCreateView inflates the
 * layout and passes the fragment and root view to ActivityHelper.register, which onDestroyView
 * undoes. onActivityCreated then runs initViews, which sets tooltips and calls updateUserInfo,
 * which ends by calling updateWeather. Weather is read from the hosting WorkActivity, and onEvent
 * repeats that read whenever a LocalWeatherLive event arrives.
 */
package com.eldabex.etc.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.weather.LocalWeatherLive;
import com.eldabex.basic.util.TimeHelper;
import com.eldabex.etc.R;
import com.eldabex.etc.android.activity.b.WorkActivity;
import com.eldabex.etc.android.fragment.base.BaseFragment;
import com.eldabex.etc.application.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

import butterknife.BindView;
import helper.ActivityHelper;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements MarkerInterface {

    private String tag2 = "AHomepageFragment";

    private RelativeLayout headerLayout;
    private LinearLayout weatherLayout;

    public static HomeFragment newInstance() {
        HomeFragment homeFragment = new HomeFragment();
        return homeFragment;
    }

    @BindView(R.id.weather_icon)
    ImageView weatherIcon;
    @BindView(R.id.sex_icon)
    ImageView sexIcon;
    @BindView(R.id.city_text)
    TextView cityText;
    @BindView(R.id.weather_text)
    TextView weatherText;
    @BindView(R.id.temperature_text)
    TextView temperatureText;
    @BindView(R.id.time_text)
    TextView timeText;
    @BindView(R.id.date_text)
    TextView dateText;
    @BindView(R.id.greeting_text)
    TextView greetingText;

    private void updateUserInfo() {

        // The clock is read once here, from initViews only, so the shown time, e.g. 14:05 in
        // 24-hour form, is a snapshot and does not tick afterwards.
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("HH:mm");//24小时制
        timeText.setText(simpleDateFormat1.format(Long.valueOf(new Date().getTime())));
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy年MM月dd日");
        dateText.setText(simpleDateFormat2.format(Long.valueOf(new Date().getTime())));

        // The greeting is skipped when there is no application instance or no login user, so the
        // layout's own text stays in place.
        if (MyApplication.getInstance() != null
                && MyApplication.getInstance().getLoginUser() != null) {
            greetingText.setText((TimeHelper.isAfternoon() ? "下午好 " : "上午好 ") + MyApplication.getInstance().getLoginUser().getNAME() + " (客户经理)");
        }

        // "M" selects the male icon and "F" the female one. Any other value, or no login user,
        // falls back to home_letter.
        if (MyApplication.getInstance().getLoginUser() != null && "M".equals(MyApplication.getInstance().getLoginUser().getSEX_DESC())) {
            sexIcon.setImageResource(R.drawable.home_man);
        } else if (MyApplication.getInstance().getLoginUser() != null && "F".equals(MyApplication.getInstance().getLoginUser().getSEX_DESC())) {
            sexIcon.setImageResource(R.drawable.home_woman);
        } else {
            sexIcon.setImageResource(R.drawable.home_letter);
        }

        updateWeather();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 初始化视图
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.home_fragment, container, false);
        ActivityHelper.register(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ActivityHelper.unregister(this);
    }

    @Override
    public void onEvent(Object obj) {
        // Only LocalWeatherLive events trigger a refresh. The event object's data is not used;
        // updateWeather re-reads the weather from the activity.
        if (obj != null) {
            if (obj instanceof LocalWeatherLive) {
                updateWeather();
            }
        }
    }

    /**
     * Runs after onCreateView, so rootView is already inflated when the header and weather layouts
     * are looked up.
     */
    private void initViews() {
        headerLayout = (RelativeLayout) ActivityHelper.findView(rootView, R.id.header_layout);
        weatherLayout = (LinearLayout) ActivityHelper.findView(rootView, R.id.weather_layout);
        // 首页通知公告
        androidx.core.view.ViewCompat.setTooltipText(headerLayout, getResources().getString(R.string.ai_home_notice_text));
        // 首页天气
        androidx.core.view.ViewCompat.setTooltipText(weatherLayout, getResources().getString(R.string.ai_home_weather_text));
        updateUserInfo();
    }

    public void updateWeather() {
        // The cast requires the fragment to be hosted by WorkActivity. When no weather is
        // available yet, the method returns early and leaves the previous city, weather,
        // temperature and icon untouched.
        LocalWeatherLive localWeatherLive = ((WorkActivity) context).getLiveWeather();
        if (localWeatherLive == null) {
            return;
        }
        cityText.setText(localWeatherLive.getCity());
        weatherText.setText(localWeatherLive.getWeather());
        temperatureText.setText(localWeatherLive.getTemperature());

        // 未列出的天气不显示图标
        int index = 0;
        // Matching is on the exact weather text. For example, "小雨" is not listed, so index stays 0
        // and that value is passed to setImageResource.
        switch (localWeatherLive.getWeather()) {
            case "多云":
                index = R.drawable.weather_duoyun;
                break;
            case "大雨":
                index = R.drawable.weather_dayu;
                break;
            case "暴雨":
                index = R.drawable.weather_baoyu;
                break;
            case "大暴雨":
                index = R.drawable.weather_dabaoyu;
                break;
            case "大雪":
                index = R.drawable.weather_daxue;
                break;
            case "浮尘":
                index = R.drawable.weather_fucheng;
                break;
            case "冻雨":
                index = R.drawable.weather_dongyu;
                break;
            case "暴雪":
                index = R.drawable.weather_baoxue;
                break;
        }
        weatherIcon.setImageResource(index);
    }

}
