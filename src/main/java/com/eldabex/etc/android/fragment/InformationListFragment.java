/*
 * Paged news list: it posts requests for ten items per page to
 * busi/information/informationList.do, filtered by the type argument, and opens a tapped item in
 * InformationWebViewActivity. A pull-down refresh resets paging and requests page one through
 * InformationListCallback. Pulling up calls loadMoreList, which requests the current pageNo
 * through InformationListAppendCallback only while hasMore is "1". The adapter is handed the items
 * list object itself rather than a copy.
 */
package com.eldabex.etc.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.eldabex.etc.R;
import com.eldabex.etc.android.activity.InformationWebViewActivity;
import com.eldabex.etc.android.adapter.ImageAdapter;
import com.eldabex.etc.android.entity.InformationItem;
import com.eldabex.etc.android.entity.InformationListVo;
import com.eldabex.etc.android.ui.list.component.XListView;
import com.eldabex.etc.utils.StatUtil;
import com.eldabex.sdk.base.http.Request;
import com.eldabex.sdk.base.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资讯列表
 */
public class InformationListFragment extends Fragment implements ImageAdapter.Listener, XListView.XListViewListener {

    XListView listView;
    ImageAdapter adapter;
    List<InformationItem> items = new ArrayList<InformationItem>();
    int pageNo = 1;
    // "1" 表示还有更多数据
    String hasMore = "0";
    private String type = "";
    String title = "";

    private void initData() {
        refreshList();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        listView.setRefreshTime(format.format(date));
        refreshList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getString returns null for a missing key, which replaces the empty default.
            type = getArguments().getString("type");
            title = getArguments().getString("title");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.information_list_activity, container, false);
        initData();
        listView = (XListView) rootView.findViewById(R.id.partner_recyclerview);
        adapter = new ImageAdapter(getContext());
        adapter.setItems(items);
        adapter.setListener(this);
        listView.setAdapter(adapter);

        // 实现下拉，加载
        listView.setPullLoadEnable(true);
        // 下拉刷新
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new InformationItemClickListener(this));
        return rootView;
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        loadMoreList();
    }

    /**
     * 刷新列表
     *
     */
    public void refreshList() {
        // Both paging fields are reset before the request, so a load-more that comes before the
        // reply sees hasMore "0" and stops.
        pageNo = 1;
        hasMore = "0";

        // Example request: type from the arguments, pageNo "1" and pageSize "10", all sent as
        // strings.
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("type", type);
        paramsMap.put("pageNo", String.valueOf(pageNo));
        paramsMap.put("pageSize", "10");
        Request httpRequest = Request.create(getContext(), InformationListVo.class);
        httpRequest.setUrl("busi/information/informationList.do");
        httpRequest.setParams(paramsMap);
        httpRequest.post(new InformationListCallback(this));
    }

    /**
     * 加载更多
     *
     */
    public void loadMoreList() {
        // pageNo is sent as it stands; nothing in this method advances it.
        if ("1".equals(hasMore)) {
            Map<String, Object> paramsMap = new HashMap();
            paramsMap.put("type", type);
            paramsMap.put("pageNo", String.valueOf(pageNo));
            paramsMap.put("pageSize", "10");
            Request httpRequest = Request.create(getContext(), InformationListVo.class);
            httpRequest.setUrl("busi/information/informationList.do");
            httpRequest.setParams(paramsMap);
            httpRequest.post(new InformationListAppendCallback(this));
        } else {
            // 重置下拉，加载状态
            if (listView != null) {
                // Ends both pull animations so the list does not stay in a loading state, then
                // tells the user there is nothing more.
                listView.stopRefresh();
                listView.stopLoadMore();
            }
            ToastUtils.showShortToast(getContext(), "无更多资讯！");
        }
    }

    /**
     * Does nothing for a null item. Release_method "1" sends the item's own content to the web
     * view; any other value sends its link as outsideUrl. The same title labels the opened screen
     * and the statistics event.
     */
    final void openItem(InformationItem item, String title) {
        if (item == null)
            return;
        String content = item.getContent();
        String link = item.getLink();
        Intent intent = new Intent(getActivity(), InformationWebViewActivity.class);
        // 标题
        intent.putExtra("title", title);
        // 自拟内容和外链
        if ("1".equals(item.getRelease_method())) {
            // 自拟内容
            intent.putExtra("content", content);
        } else {
            // 外链
            intent.putExtra("outsideUrl", link);
        }
        // 跳转到WebView
        startActivity(intent);
        // 更新统计数据
        StatUtil.logEvent(title);
    }
}
