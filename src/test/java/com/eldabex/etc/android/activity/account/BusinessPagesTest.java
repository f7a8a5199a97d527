package com.eldabex.etc.android.activity.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldabex.etc.R;
import com.eldabex.etc.android.activity.BoundActivity;
import com.eldabex.etc.android.activity.b.BusinessActivity;
import com.eldabex.etc.android.activity.product_shelf.metal.MetalActivity;
import com.eldabex.etc.android.activity.shelf.DisplayActivity;
import com.yuyh.library.AnchorPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account and shelf pages: the device form, the metal shelf, the dot map, the card and sign pages, the display shelf. */
@RunWith(RobolectricTestRunner.class)
public class BusinessPagesTest {

    /** The device form names the first field left empty. */
    @Test
    public void boundFormAsksForEmptyField() {
        BoundActivity activity = Robolectric.buildActivity(BoundActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.device_name)).setText("  ");
        activity.findViewById(R.id.btn_waiting_service_center_login).performClick();
        assertEquals("设备名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.device_name)).setText("柜台一");
        activity.findViewById(R.id.btn_waiting_service_center_login).performClick();
        assertEquals("设备号不能为空", ShadowToast.getTextOfLatestToast());
    }

    /** The metal shelf shows its grid when the add button is tapped, and closes on exit. */
    @Test
    public void metalShelfShowsGridOnAdd() {
        MetalActivity activity = Robolectric.buildActivity(MetalActivity.class).setup().get();
        assertEquals("贵金属", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        activity.findViewById(R.id.tv_add).performClick();
        idle();     // ButterKnife takes the next click once the main looper has run
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gridView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_empty).getVisibility());
        activity.findViewById(R.id.iv_exit).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    /** The dot map opens with its title and shows the legend under the option button. */
    @Test
    public void dotMapShowsLegend() {
        DotMapActivity activity = Robolectric.buildActivity(DotMapActivity.class).setup().get();
        assertEquals("网点地图", ((TextView) activity.findViewById(R.id.titleText)).getText().toString());
        activity.findViewById(R.id.optionBtn).performClick();
        idle();
        PopupWindow legend = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(legend instanceof AnchorPopup && legend.isShowing());
    }

    /** The card page's (a home tile) second tile opens the supplementary card application in the business page. */
    @Test
    public void openAccountOpensCardApplication() {
        OpenAccountActivity activity = Robolectric.buildActivity(OpenAccountActivity.class).setup().get();
        View tile = activity.findViewById(R.id.cc_ll_credit_apply);
        assertEquals("附属卡申请", ((TextView) tile.findViewById(R.id.cc_tv_title)).getText().toString());
        tile.findViewById(R.id.cc_rl_buy_credit).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(BusinessActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("rw-market-base/1.0.0/credit/attachApply/attachApply.html", page.getStringExtra("url"));
    }

    /** The sign page asks for a channel, then opens the channel sign page with those chosen. */
    @Test
    public void signOpensChosenChannels() {
        SignActivity activity = Robolectric.buildActivity(SignActivity.class).setup().get();
        activity.findViewById(R.id.btn_login_next).performClick();
        assertEquals("至少选择一项签约渠道", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        activity.findViewById(R.id.cc_tv_bcm).performClick();
        activity.findViewById(R.id.cc_tv_zsbank).performClick();
        activity.findViewById(R.id.btn_login_next).performClick();
        assertEquals("rw-market-base/1.0.0/sign/channelSign/channelSign.html?signType=bcm-zsbank",
                shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    /** The display shelf (a menu entry) highlights the tab chosen. */
    @Test
    public void displayShelfHighlightsChosenTab() {
        DisplayActivity activity = Robolectric.buildActivity(DisplayActivity.class).setup().get();
        assertEquals("宣传展架", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        TextView popular = activity.findViewById(R.id.rb_rq);
        popular.performClick();
        assertEquals(Color.parseColor("#128ac3"), popular.getCurrentTextColor());
        assertEquals(Color.parseColor("#666666"), ((TextView) activity.findViewById(R.id.rb_all)).getCurrentTextColor());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
