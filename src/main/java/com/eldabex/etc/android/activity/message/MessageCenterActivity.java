/*
 * Lists push messages in a grid and lets the user mark them all read or open one. initData wires
 * the adapter to the messages list and requests "Customer/scanMessage.do". ScanMessageCallback
 * then refills that same list in place and refreshes the adapter. That is why messages and
 * messageAdapter are package-visible. The title button asks for confirmation, and
 * ReadAllConfirmListener handles the answer by posting an event. Tapping a message stores its id
 * and opens BusinessActivity.
 */
package com.eldabex.etc.android.activity.message;

import com.eldabex.etc.R;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.eldabex.basic.util.SpUtils;
import com.eldabex.sdk.base.util.StringUtils;
import com.eldabex.etc.android.activity.b.BusinessActivity;
import com.eldabex.etc.android.activity.base.BaseActivity;
import com.eldabex.etc.android.adapter.MessageCenterAdapter;
import com.eldabex.etc.android.entity.PushMsgListVo;
import com.eldabex.etc.android.entity.message.MessageCenterBean;
import com.eldabex.sdk.base.http.Request;

import app.cache.config.CacheType;
import app.registry.PluginRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageCenterActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private GridView messageGrid;

    /**
     * The adapter keeps this list object, so updates must change its contents rather than assign a
     * new list.
     */
    List<MessageCenterBean> messages = new ArrayList<>();
    MessageCenterAdapter messageAdapter;

    private void loadMessages() {
        HashMap<String, Object> paras = new HashMap<>();
        // Replies are parsed as PushMsgListVo, and the request is sent with an empty parameter
        // map.
        Request request = Request.create(this, PushMsgListVo.class);
        request.setParams(paras);
        request.setUrl("Customer/scanMessage.do");
        request.post(new ScanMessageCallback(this));
    }


    /**
     * 确定全部已读
     */
    private void confirmReadAll() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("温馨提示");
        alertDialog.setMessage("是否确定全部阅读?");
        alertDialog.setPositiveButton("确定", new ReadAllConfirmListener(this));
        // Confirming here sends no request. ReadAllConfirmListener only posts an event.
        alertDialog.setNegativeButton("取消", new CancelClickListener(this));
        alertDialog.create().show();

    }

    @Override
    protected void initListeners() {
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.title_right_btn).setOnClickListener(this);
        messageGrid.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // Runs before the reply arrives, so the grid starts empty and is filled when the callback
        // refreshes the adapter.
        messageAdapter = new MessageCenterAdapter(activity, messages);
        messageGrid.setAdapter(messageAdapter);
        messageAdapter.notifyDataSetChanged();
        loadMessages();
    }

    @Override
    protected void findViews() {
        ((TextView)findViewById(R.id.title_text)).setText("消息中心");
        // messageGrid is only assigned here, and initListeners and initData use it, so they must
        // run after this.
        messageGrid = (GridView) findViewById(R.id.message_grid);
        findViewById(R.id.title_right_btn).setVisibility(View.VISIBLE);
        ((Button)findViewById(R.id.title_right_btn)).setText("全部已读");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back) {
            finish();
        }else if (v.getId() == R.id.title_right_btn){
            //全部已读
            confirmReadAll();
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes messages directly, so the list and the adapter must stay in step. An
        // empty id is not saved, which leaves any earlier "msg_id" value in place.
        String msgId = messages.get(position).getMsgId();
        if (!StringUtils.isEmpty(msgId))
            SpUtils.getInstance(MessageCenterActivity.this).putString("msg_id",msgId);
        PluginRegistry.setCacheType(CacheType.SQLITE);

        Intent intent = new Intent(activity, BusinessActivity.class);
        intent.putExtra("url", "rw-market-base/1.0.0/userInfo/userInfo.html");
        startActivity(intent);
        activity.overridePendingTransition(2130772003, 2130772004);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_center;
    }
}
