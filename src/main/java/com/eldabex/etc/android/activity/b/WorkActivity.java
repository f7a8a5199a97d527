/*
 * Main work screen where a ListView menu chooses the visible fragment, each fragment tagged with
 * its menu position so it can be found and shown again instead of rebuilt. It runs a live weather
 * query for LocationHolder.city and republishes a successful result on EventBus. It also listens
 * on EventBus for FlagState and PositionedState to show or hide a waiting layer and an error layer
 * in R.id.work_container. A PluginBase supplied through onPluginFinished receives activity
 * results.
 */
package com.eldabex.etc.android.activity.b;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.bridge.PluginBase;
import app.bridge.PluginCallback;
import app.cache.config.CacheType;
import app.registry.PluginRegistry;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.eldabex.basic.log.AppLogger;
import com.eldabex.etc.R;
import com.eldabex.etc.android.activity.base.BaseActivity;
import com.eldabex.etc.android.adapter.MenuAdapter;
import com.eldabex.etc.android.entity.BMenuBean;
import com.eldabex.etc.android.fragment.BusinessFragment;
import com.eldabex.etc.android.fragment.FileUploadFragment;
import com.eldabex.etc.android.fragment.HomeFragment;
import com.eldabex.etc.android.fragment.PdfListFragment;
import com.eldabex.etc.android.fragment.WaitingGifFragment;
import com.eldabex.etc.android.fragment.common.LayoutFragment;
import com.eldabex.etc.android.state.FlagState;
import com.eldabex.etc.android.state.PositionedState;
import com.eldabex.etc.config.LocationHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkActivity extends BaseActivity implements AdapterView.OnItemClickListener, PluginCallback, WeatherSearch.OnWeatherSearchListener {

    private String tag = WorkActivity.class.getSimpleName();
    /**
     * Latest successful live weather result; null until onWeatherLiveSearched succeeds.
     */
    public LocalWeatherLive liveWeather;
    /**
     * Tag of the home fragment added in initData; it equals String.valueOf(0), so selecting menu
     * position 0 later finds this same fragment.
     */
    public String homeTag = "0";
    private MenuAdapter adapter;
    private PluginBase presenter;
    /**
     * Starts null and is replaced with an empty list by initList, which has to run before the
     * adapter is built from it.
     */
    private List<BMenuBean> menuItems = null;
    private ListView listView;
    private WeatherSearchQuery weatherQuery = null;
    private WeatherSearch weatherSearch = null;
    /**
     * Reused by onItemClick for the fragment being hidden and then for the one being shown.
     */
    private Fragment currentFragment = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work;
    }


    public void initState() {

    }

    private void initList() {
        menuItems = new ArrayList<BMenuBean>();
    }


    private void showFragment(String url, String tag) {
        // Pages opened from the menu use the SQLITE cache type, set before the fragment is
        // created.
        PluginRegistry.setCacheType(CacheType.SQLITE);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        Fragment fragment = BusinessFragment.newInstance();
        fragment.setArguments(bundle);
        // add rather than replace keeps earlier menu pages alive in main_fl, so they can be found
        // and shown again by tag.
        getSupportFragmentManager().beginTransaction().add(R.id.main_fl, fragment, tag).commit();
    }



    @Override
    protected void initListeners() {
        // listView comes from findViews, so that has to have run before this.
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {

        initState();
        initList();


        // The adapter is handed the list built by initList, which is still empty here.
        adapter = new MenuAdapter(context, menuItems);
        listView.setAdapter(adapter);

        /* initial main fragment */
        getSupportFragmentManager().beginTransaction().add(R.id.f_layout, HomeFragment.newInstance(), homeTag).commit();

        /** 搜索天气 */
        searchWeather();

    }

    @Override
    protected void findViews() {

        listView = (ListView) findViewById(R.id.functionList);
    }


    public void searchWeather() {
        // The city is read when the query is built, so a later change to LocationHolder.city takes
        // effect only on another call; WEATHER_TYPE_LIVE asks for current conditions, reported to
        // onWeatherLiveSearched.
        weatherQuery = new WeatherSearchQuery(LocationHolder.city, WeatherSearchQuery.WEATHER_TYPE_LIVE);
        weatherSearch = new WeatherSearch(this);
        weatherSearch.setOnWeatherSearchListener(this);
        weatherSearch.setQuery(weatherQuery);
        weatherSearch.searchWeatherAsyn();// 异步搜索
    }


    public LocalWeatherLive getLiveWeather() {
        return liveWeather;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded only once a presenter has been set through onPluginFinished.
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWork(Object messageEvent) {
        if (messageEvent instanceof FlagState) {
            Fragment sf = getSupportFragmentManager().findFragmentByTag("WAITING");
            AppLogger.info(tag, "roowoo+module" + "+errorFlagString:" + "等待层显示" + ((FlagState) messageEvent).getFlag());
            // true shows the waiting layer, reusing the "WAITING" fragment if it exists and
            // creating it otherwise; false hides it when it exists and is visible, and does
            // nothing if it was never created.
            if (((FlagState) messageEvent).getFlag()) {
                if (sf != null) {
                    if (sf.isHidden())
                        getSupportFragmentManager().beginTransaction().show(sf).commit();
                } else {
                    // replace clears every fragment in work_container, so creating the waiting
                    // layer also removes an error layer placed there, and the same holds the other
                    // way round.
                    getSupportFragmentManager().beginTransaction().replace(R.id.work_container, new WaitingGifFragment(), "WAITING").commit();
                }
            } else {
                if (sf != null && !sf.isHidden())
                    getSupportFragmentManager().beginTransaction().hide(sf).commit();
            }

        } else if (messageEvent instanceof PositionedState) {
            AppLogger.info(tag, "roowoo+module" + "+errorFlagString:" + "页面错误显示" + ((PositionedState) messageEvent).getEnabled());
            Fragment sf = getSupportFragmentManager().findFragmentByTag("NET_ERROR");
            if (((PositionedState) messageEvent).getEnabled()) {
                if (sf != null) {
                    if (sf.isHidden())
                        getSupportFragmentManager().beginTransaction().show(sf).commit();
                } else {
                    getSupportFragmentManager().beginTransaction().replace(R.id.work_container, new LayoutFragment(), "NET_ERROR").commit();
                }
            } else {
                if (sf != null && !sf.isHidden())
                    getSupportFragmentManager().beginTransaction().hide(sf).commit();
            }

        }
    }



    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Tapping the item that is already selected does nothing.
        if (adapter.getSelectedPosition() == position) {
            return;
        }
        // Home and the position 7 page post FlagState(false), which onEventWork handles by hiding
        // the waiting layer.
        if (position == 0||position==7) {
            EventBus.getDefault().post(new FlagState(false));
        }
        //隐藏
        currentFragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(adapter.getSelectedPosition()));
        if (currentFragment != null && !currentFragment.isHidden()) {
            getSupportFragmentManager().beginTransaction().hide(currentFragment).commit();
        }
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
        //显示
        currentFragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(position));
        if (currentFragment != null) {
            getSupportFragmentManager().beginTransaction().show(currentFragment).commit();//有的话直接显示
        } else {
            // Positions 0, 7 and 13 get fixed fragments, with 0 and 13 in f_layout and 7 in
            // main_fl like the URL pages; any other position opens its item's URL, so position 3
            // with a URL becomes a BusinessFragment tagged "3".
            if (position == 0) {
                currentFragment =HomeFragment.newInstance();
                getSupportFragmentManager().beginTransaction().add(R.id.f_layout, currentFragment, String.valueOf(position)).commit();
            } else if (position==7){
                currentFragment =PdfListFragment.newInstance();
                getSupportFragmentManager().beginTransaction().add(R.id.main_fl, currentFragment, String.valueOf(position)).commit();
            }else if (position==13){
                currentFragment =FileUploadFragment.newInstance();
                getSupportFragmentManager().beginTransaction().add(R.id.f_layout, currentFragment, String.valueOf(position)).commit();
            }else {
                // An item without a URL returns here after the old page was hidden and the
                // selection moved, so no page is shown for it.
                if (TextUtils.isEmpty(((BMenuBean) adapter.getItem(position)).getUrl())) {
                    return;
                }
                showFragment(((BMenuBean) adapter.getItem(position)).getUrl(), String.valueOf(position));
            }

        }

    }


    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int i) {
        AppLogger.debug(tag, "roowoo+module" + "+");
    }

    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult localWeatherLiveResult, int rCode) {
        // Only a success code with a non-null live result is stored and posted; any other outcome
        // leaves liveWeather as it was.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (localWeatherLiveResult != null && localWeatherLiveResult.getLiveResult() != null) {
                LocalWeatherLive weatherLive = localWeatherLiveResult.getLiveResult();
                AppLogger.debug(tag, "roowoo+module" + "+" + new com.google.gson.Gson().toJson(weatherLive).toString());
                setLiveWeather(weatherLive);
                // Posting the LocalWeatherLive lets other subscribers of that type pick up the
                // same weather.
                EventBus.getDefault().post(weatherLive);
            }

        }
    }


    @Override
    public void onPluginFinished(PluginBase presenter) {
        // The presenter kept here is the one onActivityResult forwards to.
        this.presenter = presenter;
    }


    public void setLiveWeather(LocalWeatherLive weatherLive) {
        this.liveWeather = weatherLive;
    }

}
