/*
 * Collects a device name and a device number for binding, alongside the account and password
 * handed over in the launching Intent. The button field is set only in initView, so initView must
 * run before initListeners. Tapping the button runs submit(), which validates the inputs before
 * building request parameters.
 */
package com.eldabex.etc.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.eldabex.sdk.base.util.StringUtils;
import com.eldabex.etc.R;
import com.eldabex.etc.android.activity.base.BaseActivity;
import com.eldabex.sdk.base.util.ToastUtils;

import java.util.HashMap;

public class BoundActivity extends BaseActivity implements View.OnClickListener {

    private EditText deviceNameInput;

    private EditText deviceNoInput;

    private Button submitButton;

    private String account;

    private String password;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_id_bundle;
    }

    @Override
    protected void initListeners() {
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // getStringExtra returns null when the launching Intent omitted "account" or "pass", so
        // these fields can be null from here on.
        account = intent.getStringExtra("account");
        password = intent.getStringExtra("pass");

    }

    @Override
    protected void initView() {
        deviceNameInput = (EditText) findViewById(R.id.device_name);
        deviceNoInput = (EditText) findViewById(R.id.device_number);
        submitButton = (Button) findViewById(R.id.btn_waiting_service_center_login);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_waiting_service_center_login:
                submit();
                break;

        }
    }

    private void submit() {
        // Both inputs are trimmed first, so a field holding only spaces counts as empty in the
        // checks below.
        String deviceName = deviceNameInput.getText().toString().trim();
        String deviceNo = deviceNoInput.getText().toString().trim();

        // The checks run in order and return at the first empty field. With both fields blank,
        // only the device-name toast appears, and the device number is not checked until the name
        // is filled.
        if (StringUtils.isEmpty(deviceName)) {
            ToastUtils.showShortToast(context, "设备名称不能为空");
            return;
        }
        if (StringUtils.isEmpty(deviceNo)) {
            ToastUtils.showShortToast(context, "设备号不能为空");
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("userName", account);
        params.put("userPwd", password);
        params.put("deviceName", deviceName);
        params.put("deviceNo", deviceNo);

    }
}
