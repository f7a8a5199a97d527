/*
 * Hosts a stack of BusinessFragment pages in R.id.bFragment, starting with one page built from the
 * intent's "url" extra, and relays results from scanning activities to the page over EventBus. The
 * ID card codes are posted as a ResultObject wrapping a JSONObject, and the bank card code as a
 * ResultString holding JSON text. The PluginBase handed over in onPluginFinished receives activity
 * results, onStop and onDestroy. When a fragment reports back through onResult, the top page is
 * dropped and the one below is shown again, or the activity finishes when no page lies below.
 */
package com.eldabex.etc.android.activity.b;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import app.bridge.PluginBase;
import app.bridge.PluginCallback;
import app.hybrid.web.core.bridge.message.ResultString;
import app.bridge.result.ResultObject;
import app.cache.config.CacheType;
import app.registry.PluginRegistry;

import cn.lansatec.libproject.OcrCameraActivity;

import com.eldabex.basic.util.FileUtils;
import com.eldabex.basic.util.SpUtils;
import com.eldabex.sdk.base.util.StringUtils;
import com.eldabex.etc.R;
import com.eldabex.etc.android.activity.base.BaseActivity;
import com.eldabex.etc.android.fragment.BusinessFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class BusinessActivity extends BaseActivity implements View.OnClickListener, PluginCallback, BusinessFragment.ResultCallback {

    private String tag = BusinessActivity.class.getSimpleName();
    /**
     * Set only by onPluginFinished and null until then, so each forward below checks it first.
     */
    private PluginBase presenter;
    /**
     * Pages in display order with the last one on top; onResult pops from the end and onDestroy
     * sets the list to null.
     */
    private ArrayList<BusinessFragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_business;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String mid = intent.getStringExtra("msg_id");
        // A non-empty msg_id switches PluginRegistry to the COMMON cache and saves the id under
        // "msg_id" in SpUtils; an empty or missing id leaves both untouched.
        if (!StringUtils.isEmpty(mid)){
            PluginRegistry.setCacheType(CacheType.COMMON);
            SpUtils.getInstance(this).putString("msg_id", mid);
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        BusinessFragment oBusinessFragment = new BusinessFragment();
        oBusinessFragment.setArguments(bundle);
        // Registering this activity as the callback routes the fragment's results to onResult.
        oBusinessFragment.setCallback(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.bFragment, oBusinessFragment).commit();
        // The first page is recorded so onResult can tell whether any page lies below the current
        // one.
        fragments.add(oBusinessFragment);
    }


    @Override
    protected void initListeners() {

    }

    @Override
    protected void findViews() {
    }

    @Override
    public void onPluginFinished(PluginBase presenter) {
        this.presenter = presenter;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter sees every result first, whatever the request or result code; the scan
        // handling below runs afterwards and only for RESULT_OK.
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == Activity.RESULT_OK) {
            // 4097: ID card front side, 4098: ID card back side
            if (requestCode == 4097 || requestCode == 4098) {
                try {
                    // When data is null the object stays empty, with no resultType, and is still
                    // posted.
                    JSONObject jsonObject = new JSONObject();
                    if (data != null) {
                        if (requestCode == 4097) {
                            // Concatenating with "" turns a missing extra into the text "null"
                            // rather than leaving the key out.
                            jsonObject.put("name", "" + data.getStringExtra("name"));
                            jsonObject.put("sex", "" + data.getStringExtra("sex"));
                            jsonObject.put("nation", "" + data.getStringExtra("race"));
                            jsonObject.put("idNumber", "" + data.getStringExtra("id"));
                            // The birth extra must match this pattern, for example "1990年03月07日";
                            // a ParseException or a null extra lands in the catch below and
                            // nothing is posted for this scan.
                            SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日");
                            Date date = sf.parse(data.getStringExtra("birth"));
                            // Date counts years from 1900 and months from 0, so 1990年03月07日 gives
                            // year "1990", getMonth 2 padded to "03", and day 7 padded to "07";
                            // month 12 stays "12".
                            jsonObject.put("birthDateYear", "" +(date.getYear() + 1900));
                            jsonObject.put("birthDateMonth", date.getMonth() + 1 < 10 ? "0" + (date.getMonth() + 1) : "" + (date.getMonth() + 1));
                            jsonObject.put("birthDateDay", date.getDate() < 10 ? "0" + date.getDate() : date.getDate() + "");
                            jsonObject.put("address", "" + data.getStringExtra("address"));
                            String str = data.getStringExtra(OcrCameraActivity.a);
                            // A null path makes the File constructor throw, which the catch
                            // absorbs and no event is posted; a path to a missing file only leaves
                            // the image key out.
                            File file = new File(str);
                            if (file.exists()) {
                                jsonObject.put("headImgCodeString", cn.lansatec.libproject.b.a_2.a(FileUtils.readBytes(file)));
                            }
                        }
                        if (requestCode == 4098) {
                            jsonObject.put("signingAndissuingOrganization", "" + data.getStringExtra("authority"));
                            jsonObject.put("validityForPeriod", data.getStringExtra("validdate1")+"-"+data.getStringExtra("validdate2"));
                        }
                        // resultType is set for either side of the card whenever data is present.
                        jsonObject.put("resultType", "success");
                    }
                    // ID card results go out as a ResultObject carrying the JSONObject itself.
                    ResultObject resultObject = new ResultObject();
                    resultObject.json = jsonObject;
                    EventBus.getDefault().post(resultObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 4099: bank card
            if (requestCode == 4099) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    if (data != null) {
                        jsonObject.put("cardNum", "" + data.getStringExtra("cardNum"));
                        jsonObject.put("bankName", "" + data.getStringExtra("bankName"));
                        jsonObject.put("cardName", "" + data.getStringExtra("cardName"));
                        jsonObject.put("cardType", "" + data.getStringExtra("cardType"));
                        String str = data.getStringExtra("cardPath");
                        File file = new File(str);
                        if (file.exists()) {
                            jsonObject.put("img", cn.lansatec.libproject.b.a_2.a(FileUtils.readBytes(file)));
                        }
                    }
                    // Bank card results go out as a ResultString holding the serialized JSON, so
                    // with null data the receiver gets "{}".
                    ResultString resultString = new ResultString();
                    resultString.value = jsonObject.toString();
                    EventBus.getDefault().post(resultString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }



    @Override
    public void onClick(View v) {
        // Only back_b is handled; clicks on any other view do nothing.
        switch (v.getId()) {
            case R.id.back_b:
                finish();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        Log.d(tag, "onDestroy");
        // The presenter is destroyed before super.onDestroy runs, and the page list is cleared
        // after it.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
        fragments = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is passed to the superclass and then reported as consumed, so the return value is
        // true whatever the superclass returns; other keys return the superclass result.
        if (keyCode == event.KEYCODE_BACK) {
            super.onKeyDown(keyCode, event);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    protected void onStop() {
        if (presenter != null) {
            presenter.onStop();
        }
        super.onStop();
    }

    @Override
    public void onResult(Object _result) {
              // With one page or none left the activity finishes instead of popping; with three
              // pages, size is 3, index 2 is removed and the page at index 1 is shown again.
              int size= fragments.size();
             if (size<=1){
                 finish();
             }else {
                 // drop the top fragment and show the previous one again
                 fragments.remove(size-1);
                 BusinessFragment f = fragments.get(size-2);
                 // A non-null result whose text is not empty is passed to the revealed page's
                 // bridge as a "resume" call before that page goes back into the container.
                 if (_result!=null && StringUtils.isNotEmpty(_result.toString())){
                     f.getBridge().callHandler("resume", _result);
                 }

                 // Replacing puts the earlier page back into R.id.bFragment in place of whatever
                 // fragment is there now.
                 getSupportFragmentManager().beginTransaction().replace(R.id.bFragment, f).commit();
             }
    }
}
