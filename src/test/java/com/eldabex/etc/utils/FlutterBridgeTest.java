package com.eldabex.etc.utils;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.eldabex.etc.android.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Flutter pages' calls to the app, played as the Dart side would send them. */
@RunWith(RobolectricTestRunner.class)
public class FlutterBridgeTest {
    public static class Host extends AppCompatActivity {
    }

    /** A tile of the home page opens its market page in the web screen. */
    @Test
    public void openActivityOpensWebPage() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        FrameLayout frame = new FrameLayout(host);
        frame.setId(View.generateViewId());
        host.setContentView(frame);
        Fragment home = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(home, "home").commitNow();
        new FlutterBridge(home).initFlutter(frame.getId(), "route_home", new HashMap<>());

        MethodChannel.MethodCallHandler app = (MethodChannel.MethodCallHandler) FlutterEngineCache.getInstance()
                .get("my_flutter").getDartExecutor().getMessageHandler("MethodChannelPlugin");
        Map<String, Object> tile = new HashMap<>();
        tile.put("url", "/etc/apply");
        tile.put("title", "ETC办理");
        tile.put("needLogin", "0");
        app.onMethodCall(new MethodCall("openActivity", tile), () -> {
        });

        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.toll-portal.example/rw-market-base/1.0.0/etc/apply", page.getStringExtra("outsideUrl"));
    }
}
