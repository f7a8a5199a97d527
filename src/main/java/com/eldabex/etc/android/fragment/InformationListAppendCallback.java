/*
 * Handles the response to a request for a further page of the owning fragment's information list.
 * A successful response advances pageNo, ends the list view's refresh and load-more indicators,
 * appends any returned entries to the fragment's items, and hands the whole list back to the
 * adapter. A failure only ends the indicators and shows a toast with the error text.
 */
package com.eldabex.etc.android.fragment;

import android.view.View;

import com.eldabex.etc.android.entity.InformationItem;
import com.eldabex.etc.android.entity.InformationListVo;
import com.eldabex.sdk.base.http.callback.ResponseCallback;
import com.eldabex.sdk.base.util.ToastUtils;

class InformationListAppendCallback extends ResponseCallback<InformationListVo> {

    final InformationListFragment owner;

    InformationListAppendCallback(InformationListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(InformationListVo response) {
        // pageNo advances on every successful response, even when the status is not "1" and
        // nothing is appended.
        owner.pageNo++;
        // listView may be null once the fragment's view is gone, so the indicators are touched
        // only when it exists.
        if(owner.listView != null){
            owner.listView.stopRefresh();
            owner.listView.stopLoadMore();
            owner.listView.setVisibility(View.VISIBLE);
        }
        if("1".equals(response.getSTATUS())) {

            if (response.getLIST() != null && !response.getLIST().isEmpty()) {

                // Entries are added to the existing items list in place, so earlier pages stay
                // ahead of the new ones.
                for(InformationItem item:response.getLIST()){
                    owner.items.add(item);
                }


            }
            owner.hasMore = response.getHAS_NEXT();
        }else{

            ToastUtils.showShortToast(owner.getContext(),"暂无资讯！");
        }

        // The adapter is reset and notified in both status branches, so the list redraws even when
        // nothing changed.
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
