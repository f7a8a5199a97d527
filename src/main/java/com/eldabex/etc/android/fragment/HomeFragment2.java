/*
 * Runs the home screen: a greeting with last-login info and a gender icon, a grid of eleven
 * service tiles, and lock, message, event and erase actions. The lifecycle sets the order:
 * onAttach keeps the activity and onCreateView inflates rootView2. onActivityCreated then finds
 * the views, fills in user info, binds clicks, sizes the tiles and schedules an animation, and
 * each step needs the views found before it. Clicks open activities, post an EventBus event or
 * send a server request. An incoming HintDismissEvent hides the hint text.
 */
package com.eldabex.etc.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldabex.basic.log.AppLogger;
import com.eldabex.basic.util.SpUtils;
import com.eldabex.sdk.base.util.StringUtils;
import com.eldabex.basic.util.TimeHelper;
import com.eldabex.etc.R;
import com.eldabex.etc.android.activity.account.ApplyCardActivity;
import com.eldabex.etc.android.activity.account.CreditActivity;
import com.eldabex.etc.android.activity.account.LoanActivity;
import com.eldabex.etc.android.activity.account.OpenAccountActivity;
import com.eldabex.etc.android.activity.account.SignActivity;
import com.eldabex.etc.android.activity.gesture.LockActivity;
import com.eldabex.etc.android.activity.gesture.LockSettingActivity;
import com.eldabex.etc.android.activity.message.MessageCenterActivity;
import com.eldabex.etc.android.fragment.base.BaseFragment;
import com.eldabex.etc.android.state.EventIconClickedEvent;
import com.eldabex.etc.android.state.HintDismissEvent;
import com.eldabex.etc.android.animation.Rotate3dAnimation;
import com.eldabex.etc.application.MyApplication;
import com.eldabex.etc.config.AppState;
import com.eldabex.sdk.base.config.AppConfig;
import com.eldabex.sdk.base.http.Request;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 功能说明： 首页
 */
public class HomeFragment2 extends BaseFragment implements View.OnClickListener {
    private Activity activity2;
    private View rootView2;

    private TextView hintText;

    /**
     * Eleven tile ids shared by sizing, click binding and the random rotation. randomIndex assumes
     * exactly this many entries.
     */
    private int[] serviceIconIds = new int[]{
            R.id.apply_card,
            R.id.apply_card2,
            R.id.credit,
            R.id.loan,
            R.id.apply_card3,
            R.id.apply_card4,
            R.id.open_account,
            R.id.deposit,
            R.id.reservation,
            R.id.lost_card,
            R.id.service_more
    };

    /**
     * These are left package-private, unlike their neighbours, so helper classes in this package
     * that receive this fragment can reach them.
     */
    int itemSize;
    LinearLayout contentLayout;
    ImageView sexIcon;
    private ImageView lockIcon;
    private ImageView eventIcon;
    private Button eraseButton;
    int screenWidth;
    private int screenHeight;
    private int cellSize;


    public static HomeFragment2 newInstance() {
        return new HomeFragment2();
    }

    /**
     * Makes every tile a square one fifth of the screen height; a 1920 px tall display gives 384
     * px tiles. It then hands sexIcon's layout params to a global layout listener on
     * contentLayout.
     */
    private void adjustItemSizes() {

        WindowManager wm = (WindowManager) activity2.getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();

        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        cellSize = screenHeight / 5;
        itemSize = cellSize;

        for (int i = 0; i < serviceIconIds.length; i++) {
            LinearLayout layout = (LinearLayout) rootView2.findViewById(serviceIconIds[i]);

            // The cast requires each tile's parent to be a LinearLayout. The same params object is
            // changed and set back so that the new size is applied.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout.getLayoutParams();

            lp.width = lp.height = itemSize;

            layout.setLayoutParams(lp);

        }
        ViewGroup.LayoutParams lp = contentLayout.getLayoutParams();

        RelativeLayout.LayoutParams sexLay = (RelativeLayout.LayoutParams) sexIcon.getLayoutParams();
        AppLogger.debug("TAG", "" + screenWidth);
        AppLogger.debug("TAG", "" + cellSize * 3);
        AppLogger.debug("TAG", "" + (screenWidth / 2 - cellSize * 3));
        AppLogger.debug("TAG", "" + lp.width);

        // Registered as a listener because contentLayout's final size is known only after layout.
        // The listener receives sexIcon's layout params.
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new WeatherLayoutListener(this, sexLay));


    }

    /**
     * Joins the last login date, an AM/PM marker and the last login time with spaces, giving
     * "<date> PM <time>". The marker comes from TimeHelper.isAfternoon(), not from the stored
     * login record. Needs a non-null LoginVo, which showUserInfo checks first.
     */
    private String getLastLoginTime() {

        String time = "";
        if (TimeHelper.isAfternoon()) {
            time = "PM";
        } else {
            time = "AM";
        }
        return new StringBuffer(MyApplication.getInstance().getLoginVo().getLAST_LGN_DATE())
                .append(" ")
                .append(time)
                .append(" ")
                .append(MyApplication.getInstance().getLoginVo().getLAST_LGN_TIME())
                .toString();
    }

    /**
     * Returns 0 to 10 inclusive, which is always a valid index into the eleven serviceIconIds.
     */
    private int randomIndex() {
        Random random = new Random();
        return random.nextInt(11);
    }

    /**
     * Needs findViews to run first, since lockIcon, eventIcon and eraseButton are read here.
     */
    private void bindClickListeners() {
        rootView2.findViewById(R.id.message).setOnClickListener(this);
        lockIcon.setOnClickListener(this);
        eventIcon.setOnClickListener(this);
        eraseButton.setOnClickListener(this);

        for (int id : serviceIconIds) {
            rootView2.findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * Does nothing when no user is logged in. Otherwise the greeting suffix follows
     * TimeHelper.isAfternoon(), and SEX_DESC "M" or "F" picks the male or female logo; any other
     * value gets the default image.
     */
    private void showUserInfo() {
        //if logout
        if (MyApplication.getInstance().getLoginVo() == null) {
            return;
        }
        //set nickname
        String hintString = "";
        if (TimeHelper.isAfternoon()) {
            hintString = "，下午好!";
        } else {
            hintString = "，上午好!";
        }
        ((TextView) rootView2.findViewById(R.id.name)).setText(MyApplication.getInstance().getLoginVo().getNAME() + hintString);
        //set lastlogin time
        ((TextView) rootView2.findViewById(R.id.last_time)).setText(StringUtils.isEmpty(getLastLoginTime()) ? "未知" : getLastLoginTime());
        //set sex icon
        if ("M".equals(MyApplication.getInstance().getLoginVo().getSEX_DESC())) {
            sexIcon.setImageResource(R.drawable.male_logo);
        } else if ("F".equals(MyApplication.getInstance().getLoginVo().getSEX_DESC())) {
            sexIcon.setImageResource(R.drawable.female_logo);
        } else {
            sexIcon.setImageResource(R.drawable.boy);
        }
    }


    private void findViews() {
        contentLayout = (LinearLayout) rootView2.findViewById(R.id.content_layout);
        sexIcon = (ImageView) rootView2.findViewById(R.id.sex_icon);
        lockIcon = (ImageView) rootView2.findViewById(R.id.lock);
        eventIcon = (ImageView) rootView2.findViewById(R.id.event);
        hintText = (TextView) rootView2.findViewById(R.id.hint_text);
        eraseButton = (Button)rootView2.findViewById(R.id.erase);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        findViews();
        showUserInfo();

        bindClickListeners();

        adjustItemSizes();

        startDelayedAnimation();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept because most methods here use this field, rather than getActivity(), for intents,
        // the window service and preferences.
        this.activity2 = activity;
    }

    @Override
    public void onClick(View v) {
        // Tile ids without a case here, such as deposit, reservation or service_more, have the
        // listener bound but do nothing when clicked.
        switch (v.getId()) {
            case R.id.message:
                startActivity(new Intent(activity2, MessageCenterActivity.class));
                break;
            case R.id.apply_card:
                startActivity(new Intent(activity2, ApplyCardActivity.class));
                break;
            // 信用卡申请
            case R.id.credit:
                startActivity(new Intent(activity2, CreditActivity.class));
                break;
            // 贷款申请
            case R.id.loan:
                startActivity(new Intent(activity2, LoanActivity.class));
                break;
            case R.id.open_account:
                startActivity(new Intent(activity2, OpenAccountActivity.class));
                break;
            // 签约个人账户
            case R.id.lost_card:
                startActivity(new Intent(activity2, SignActivity.class));
                break;
            //锁定屏设置
            case R.id.lock:
                // A non-empty stored lock key means a gesture lock already exists: AppState.state
                // is set to 0 and LockActivity opens with the reset extra set to false. Without a
                // key, the user goes to LockSettingActivity.
                String lockKey = SpUtils.getInstance(activity2).getString("sp_lock_key");
                if (!TextUtils.isEmpty(lockKey)) {
                    AppState.state = 0;
                    Intent intent = new Intent(activity2, LockActivity.class);
                    intent.putExtra(LockActivity.resetExtra, false);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(activity2, LockSettingActivity.class));
                }
                break;

            case R.id.event:
                EventBus.getDefault().post(new EventIconClickedEvent());
                break;

            case R.id.erase:
                // Sends this device's UUID to the erase check endpoint. If reading the UUID fails,
                // the error is only printed and the request goes out with an empty map.
                Map<String, Object> data = new HashMap<>();

                try{
                    data.put("DEVICE_UUID", AppConfig.Identity.deviceUuid);
                }catch (Exception e){
                    e.printStackTrace();
                }

                Log.e("TAG----------------->", data.toString());

                Request request = Request.create(activity2, String.class);

                request.setUrl("mars/deviceInfo/eraseDeviceCheck.do");
                request.setParams(data);
                request.post(new LogResponseCallback(this));
                break;

        }
    }

    @Override
    public void onEvent(Object response) {
        // Only a HintDismissEvent hides the hint; any other value, including null, is ignored.
        if (response != null && response instanceof HintDismissEvent) {
            hintText.setVisibility(View.GONE);
        }
    }

    /**
     * Posts an OwnerRunnable, given this fragment, to the main looper to run after 4000 ms.
     */
    final void startDelayedAnimation() {
        new Handler(Looper.getMainLooper()).postDelayed(new OwnerRunnable(this), 4000);
    }

    /**
     * Spins one randomly chosen tile through a full 0 to 360 degree turn about its centre over
     * 2000 ms, speeding up as it goes. fillAfter keeps the final frame, and OwnerAnimationListener
     * receives the animation's callbacks.
     */
    final void playRandomRotation() {
        int index = randomIndex();
        View view = rootView2.findViewById(serviceIconIds[index]);
        // The centre comes from the view's current size, so the tile must already be laid out; a
        // 384 px tile gives a centre of 192, 192.
        final float centerX = view.getWidth() / 2.0f;
        final float centerY = view.getHeight() / 2.0f;

        //Create a new 3D rotation with the supplied parameter
        final Rotate3dAnimation rotation =
                new Rotate3dAnimation(this.getActivity(), 0, 360, centerX, centerY, 1.0f, true);
        rotation.setDuration(2000);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new OwnerAnimationListener(this));
        view.startAnimation(rotation);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to container; the views are looked up later, in
        // onActivityCreated.
        rootView2 = inflater.inflate(R.layout.homefragment2, container, false);

        return rootView2;
    }
}
