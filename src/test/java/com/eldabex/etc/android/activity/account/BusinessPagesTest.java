package com.eldabex.etc.android.activity.account;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldabex.etc.R;
import com.eldabex.etc.android.activity.BoundActivity;
import com.eldabex.etc.android.activity.product_shelf.metal.MetalActivity;
import com.yuyh.library.AnchorPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account and shelf pages that stand on their own: the device form, the metal shelf, the dot map. */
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

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
