/*
 * Handles a list response for the owning fragment by replacing its items with the returned list
 * rather than appending to it. On success it advances pageNo, ends the list view's indicators,
 * stores hasMore and refreshes the adapter. On failure it ends the indicators and shows the error
 * in a toast.
 */
package com.eldabex.etc.android.fragment;

import android.view.View;

import com.eldabex.etc.android.entity.InformationListVo;
import com.eldabex.sdk.base.http.callback.ResponseCallback;
import com.eldabex.sdk.base.util.ToastUtils;

class InformationListCallback extends ResponseCallback<InformationListVo> {

    final InformationListFragment owner;

    InformationListCallback(InformationListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(InformationListVo response) {
        // pageNo advances here whatever the status, as in the append callback.
        owner.pageNo++;
        if(owner.listView != null){
            owner.listView.stopRefresh();
            owner.listView.stopLoadMore();
            owner.listView.setVisibility(View.VISIBLE);
        }
        if("1".equals(response.getSTATUS())) {
            //返回的有资讯列表
            if (response.getLIST() != null && !response.getLIST().isEmpty()) {
                // A null or empty list keeps the previous items rather than clearing them, while
                // hasMore is still updated.
                owner.items = response.getLIST();

            }
            owner.hasMore = response.getHAS_NEXT();
        }else{
            ToastUtils.showShortToast(owner.getContext(),"暂无资讯！");
        }

        owner.adapter.setItems(owner.items);
        owner.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int statusCode, String error) {
        if(owner.listView != null){
            owner.listView.stopRefresh();
            owner.listView.stopLoadMore();
        }
        ToastUtils.showShortToast(owner.getContext(),"获取资讯列表失败"+error);
    }
}
