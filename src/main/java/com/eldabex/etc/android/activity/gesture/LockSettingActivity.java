/*
 * Lets the user set a new gesture by drawing it twice, then stores it under "sp_lock_key", the key
 * LockActivity checks. goToStep drives the flow. Step 1 clears firstPattern so the next pattern
 * counts as the first drawing. Step 2 asks for confirmation. Step 4 acts on patternsMatch, which
 * onPatternDetected sets before calling it. A mismatch keeps firstPattern, so the user repeats
 * only the confirmation.
 */
package com.eldabex.etc.android.activity.gesture;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import helper.ActivityHelper;

import com.eldabex.basic.util.SpUtils;
import com.eldabex.etc.R;
import com.eldabex.etc.android.activity.b.WorkActivity;
import com.eldabex.etc.android.activity.base.BaseActivity;
import com.eldabex.etc.android.view.gesture.LockPatternView;
import com.eldabex.etc.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class LockSettingActivity extends BaseActivity implements LockPatternView.OnPatternListener {

    @BindView(R.id.gesture_pattern)
    LockPatternView patternView;
    @BindView(R.id.gesture_message)
    TextView messageText;
    @BindView(R.id.gesture_avatar)
    ImageView avatarView;

    private List<LockPatternView.PatternCell> firstPoints;
    private String firstPattern;
    private int step;
    private boolean patternsMatch = false;

    /**
     * Step 2 and a failed step 4 both leave step at 3. Steps 2 and 4 are only reached from
     * onPatternDetected, after it has set firstPattern or patternsMatch.
     */
    private void goToStep(int initStep) {
        this.step = initStep;
        switch(initStep) {
            case 1: { // new lock
                firstPattern = "";
                patternView.clearPattern();
                messageText.setText("请滑动设置新密码");
                break;
            }
            case 2: {
                messageText.setText("请再次输入确定密码");
                patternView.clearPattern();
                this.step = 3;
                break;
            }
            case 4: {
                // On a match, the string from the first drawing is saved. It equals the second one
                // because the two patternToString results compared equal.
                if(patternsMatch) {
                    SpUtils.getInstance(this).putString("sp_lock_key", firstPattern);
                    // success
                    startActivity(new Intent(this, WorkActivity.class));
                    finish();
                } else {
                    // firstPattern is not cleared, so the next drawing is again compared against
                    // the first one rather than replacing it.
                    this.step = 3;
                    patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    messageText.setText("两次输入密码不一致");
                    resetHandler.sendMessage(new Message());
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    private Handler resetHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            patternView.clearPattern();
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onPatternDetected(List<LockPatternView.PatternCell> pattern) {
        // Too-short input changes neither firstPattern nor patternsMatch, so the user stays on the
        // same step.
        if(pattern.size() < 4) {
            messageText.setText("至少连接4个点，请重新输入");
            patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            resetHandler.sendMessage(new Message());
            return;
        }
        // An empty firstPattern is the only sign that this is the first drawing. Step 1 sets it to
        // "" for exactly this reason.
        if (TextUtils.isEmpty(firstPattern)) { // 第一次的时候
            firstPattern = LockPatternView.patternToString(pattern);
            firstPoints = new ArrayList<>(pattern);
            goToStep(2);
        } else { // 第二次的时候
            if (firstPattern.equals(LockPatternView.patternToString(pattern))) {
                patternsMatch = true;
            } else {
                patternsMatch = false;
            }
            goToStep(4);
        }
    }

    @Override
    public void onPatternStart() {
    }
    @Override
    public void onPatternCleared() {
    }
    @Override
    public void onPatternCellAdded(List<LockPatternView.PatternCell> pattern){

    }


    @Override
    protected void initListeners() {
        patternView.setOnPatternListener(this);
        // Runs after the listener is attached, so the view starts cleared and shows the first
        // prompt.
        goToStep(1);

        if("M".equals(MyApplication.getInstance().getLoginUser().getSEX_DESC())){//男
            avatarView.setImageResource(R.drawable.user_header);
        }else if("F".equals(MyApplication.getInstance().getLoginUser().getSEX_DESC())){//女
            avatarView.setImageResource(R.drawable.user_headerwoman);
        }else {
            avatarView.setImageResource(R.drawable.menu_head);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void findViews() {
        // The @BindView fields are null until this binding runs, and initListeners relies on them.
        ActivityHelper.bind(LockSettingActivity.this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lock_setting;
    }
}
