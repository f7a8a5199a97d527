package app.bridge;

import android.app.DialogFragment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.eldabex.etc.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page's signature and supplement dialogs, opened through their plugins. */
@RunWith(RobolectricTestRunner.class)
public class FormDialogPluginTest {
    private PluginBridgeTest.Host host;
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void openHost() {
        host = Robolectric.buildActivity(PluginBridgeTest.Host.class).setup().get();
    }

    private View dialogView(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) host.getFragmentManager().findFragmentByTag(tag)).getView();
    }

    /** A drawn signature is saved and handed back to the page as an image. */
    @Test
    public void signatureSavedAndSentToPage() throws Exception {
        new SignPlugin(host).handle(new JSONArray(), answers::add);
        View dialog = dialogView("loginDialog");
        dialog.findViewById(R.id.save).performClick();          // nothing drawn yet: stays open
        assertTrue(answers.isEmpty());
        View line = dialog.findViewById(R.id.line);
        long t = SystemClock.uptimeMillis();
        line.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        line.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 40, 30, 0));
        dialog.findViewById(R.id.save).performClick();
        JSONObject answer = (JSONObject) answers.get(0);
        assertEquals(1, answer.getInt("status"));
        assertTrue(answer.getJSONObject("data").getString("signImage").length() > 0);
    }

    /** The supplement dialog shows the page's case and its photo cell to add to. */
    @Test
    public void supplementShowsPageInfo() throws Exception {
        new PatchBoxPlugin(host).handle(new JSONArray().put(new JSONObject().put("type", "1")
                .put("name", "张三").put("cardNo", "6222000011112222").put("content", "请补充行驶证照片")), answers::add);
        View dialog = dialogView("SupplementFragment");
        assertEquals("张三:", ((TextView) dialog.findViewById(R.id.supplement_name)).getText().toString());
        assertEquals("请补充行驶证照片", ((TextView) dialog.findViewById(R.id.supplement_content)).getText().toString());
        assertEquals(1, ((android.widget.GridView) dialog.findViewById(R.id.supplement_grid)).getCount());
    }
}
