/*
 * Shows a set of menu buttons that each open a native screen or a web page. Clicks are bound in
 * onCreateView from menuIds and routed by view id in onClick; web pages go through openH5Page,
 * which in debug mode instead asks checkServer to find a server from the stored menu JSON and
 * probe it on a background thread before opening the business activity.
 */
package com.eldabex.etc.android.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldabex.basic.util.SpUtils;
import com.eldabex.etc.R;
import com.eldabex.etc.android.activity.b.BusinessActivity;
import com.eldabex.etc.android.activity.calculator.CalculatorMainActivity;
import com.eldabex.etc.android.activity.account.DotMapActivity;
import com.eldabex.etc.android.activity.product_shelf.ProductShelfActivity;
import com.eldabex.etc.android.activity.shelf.DisplayActivity;
import com.eldabex.etc.android.entity.tools.ToolVo;
import com.eldabex.etc.application.MyApplication;
import com.eldabex.sdk.base.util.ToastUtils;

import app.cache.config.CacheType;
import app.registry.PluginRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

public class MenuFragment extends Fragment implements View.OnClickListener {
    /**
     * The attached activity, set in onAttach; openH5Page casts it back to Activity.
     */
    private Context context;
    //最外层的布局
    private View rootView;

    private List<ToolVo> toolList = new ArrayList<>();
    /**
     * Every id here must exist in the inflated layout, or bindClicks fails on a null view.
     */
    private int[] menuIds = new int[]{
            R.id.zlwMenu,
            R.id.calcMenu,
            R.id.msgMenu,
            R.id.dotMenu,
            R.id.discMenu,
            R.id.homeMenu
    };

    /**
     * 打开html页面
     */
    private void openH5Page(String localUrl) {
        // Debug mode skips the page launch and resolves a server instead.
        if (MyApplication.debugMode) {
            ToastUtils.showLongToast(context, "为debug模式");
            checkServer();
        } else {
            // SQLITE cache for release launches, COMMON for the debug path in checkServer.
            PluginRegistry.setCacheType(CacheType.SQLITE);
            Intent intent = new Intent(context, BusinessActivity.class);
            intent.putExtra("path", "http://10.10.10.10:8080/");
            intent.putExtra("url", localUrl);
            startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

        }
    }

    public static MenuFragment newInstance() {
        return new MenuFragment();
    }

    /**
     * Runs after inflation in onCreateView; this fragment handles all the clicks itself.
     */
    private void bindClicks() {
        for (int i : menuIds) {
            this.rootView.findViewById(i).setOnClickListener(this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onClick(View v) {
        // Ids not listed in this chain are ignored.
        if (v.getId() == R.id.zlwMenu) {
            context.startActivity(new Intent(context, DisplayActivity.class));

        } else if (v.getId() == R.id.calcMenu) {
            context.startActivity(new Intent(context, CalculatorMainActivity.class));

        } else if (v.getId() == R.id.msgMenu) {
            openH5Page("rw-market-base/1.0.0/marketActive/marketActive.html");

        } else if (v.getId() == R.id.dotMenu) {
            context.startActivity(new Intent(context, DotMapActivity.class));

        } else if (v.getId() == R.id.discMenu) {
            openH5Page("rw-market-base/1.0.0/expenseQuery/rateQuery.html");

        } else if (v.getId() == R.id.homeMenu) {
            context.startActivity(new Intent(context, ProductShelfActivity.class));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.menu_fragment_layout, container, false);
        bindClicks();
        return rootView;
    }


    /**
     * 检查后台服务器
     */
    public void checkServer() {
        PluginRegistry.setCacheType(CacheType.COMMON);
        // The stored menu JSON is an array whose first entry's "url" names the server; an empty
        // value or an empty array throws JSONException, which is only printed, so nothing opens.
        String menuJson = SpUtils.getInstance(getActivity()).getString("menuBstr", "");
        try {
            JSONArray menuArray = new JSONArray(menuJson);
            String localUrl = menuArray.getJSONObject(0).getString("url");
            String localIp = "127.0.0.1", localPort = "5000", httpType = "http";
            Pattern pattern = Pattern.compile("(.*)://(.*?):(\\d*)/");
            Matcher matcher = pattern.matcher(localUrl);
            // The last match wins; with no match the defaults set above are used.
            while (matcher.find()) {
                httpType = matcher.group(1);
                localIp = matcher.group(2);
                localPort = matcher.group(3);
            }
            String allUrl = httpType + "://" + localIp + ":" + localPort;
            String url = httpType + "://" + localIp + ":" + localPort + "/testUrl";
            // Network work runs off the main thread; UrlFetchTask opens the activity if the probe
            // succeeds.
            new Thread(new UrlFetchTask(this, url, allUrl)).start();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
