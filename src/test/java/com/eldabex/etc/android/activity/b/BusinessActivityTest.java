package com.eldabex.etc.android.activity.b;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.eldabex.etc.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The business screen's stack of pages, driven by the page's own calls. */
@RunWith(RobolectricTestRunner.class)
public class BusinessActivityTest {

    /** The only page closing itself (popWindow) closes the screen. */
    @Test
    public void lastPagePopClosesScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessActivity.class)
                .putExtra("url", "file:///android_asset/index.html");
        BusinessActivity screen = Robolectric.buildActivity(BusinessActivity.class, intent).setup().get();
        WebView page = screen.findViewById(R.id.webView);
        assertFalse(screen.isFinishing());
        BridgePage.send(page, "popWindow", new JSONObject().put("done", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
