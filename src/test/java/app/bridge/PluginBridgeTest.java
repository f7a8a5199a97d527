package app.bridge;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.eldabex.basic.util.SpUtils;
import com.eldabex.etc.android.activity.b.BridgePage;
import com.eldabex.etc.android.activity.b.BridgeWebViewClient;
import com.eldabex.sdk.base.cache.file.FileCache;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipInputStream;

import appserver.EtcServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Plugins registered on the bridge, called as a page calls them. */
@RunWith(RobolectricTestRunner.class)
public class PluginBridgeTest {
    /** The plugins' host: the screens that register them also take their finish notices. */
    public static class Host extends Activity implements PluginCallback {
        @Override
        public void onPluginFinished(PluginBase plugin) {
        }
    }

    private Host host;
    private WebView webView;
    private BridgeWebViewClient bridge;

    @Before
    public void openPage() {
        host = Robolectric.buildActivity(Host.class).setup().get();
        webView = new WebView(host);
        bridge = new BridgeWebViewClient(host, host, null, webView, null);
        webView.setWebViewClient(bridge);
        bridge.registerHandler("appDatabaseInstance", DatabasePlugin.openAppDatabase(host));
    }

    /** The database plugin runs the page's SQL with its values: an insert, then a query and pages. */
    @Test
    public void databasePluginStoresAndQueries() throws Exception {
        JSONObject inserted = (JSONObject) BridgePage.call(webView, "appDatabaseInstance", new JSONArray()
                .put("insert").put("INSERT INTO USER (NAME, SEX) VALUES (?, ?)").put(new JSONArray().put("li").put("f")));
        assertEquals(1, inserted.getInt("code"));
        JSONObject rows = (JSONObject) BridgePage.call(webView, "appDatabaseInstance", new JSONArray()
                .put("select").put("SELECT NAME, SEX FROM USER WHERE NAME = ?").put(new JSONArray().put("li")));
        assertEquals("f", rows.getJSONArray("data").getJSONObject(0).getString("SEX"));
        JSONObject page = (JSONObject) BridgePage.call(webView, "appDatabaseInstance", new JSONArray()
                .put("paging").put("SELECT * FROM USER").put(new JSONArray().put(1).put(10)));
        // Result2 writes the page's JSONObject through Gson, which gives its nameValuePairs.
        assertEquals("1", page.getJSONObject("data").getJSONObject("nameValuePairs").getString("count"));
        BridgePage.call(webView, "appDatabaseInstance", new JSONArray()
                .put("insert").put("INSERT INTO USER (NAME, SEX) VALUES (?, ?)").put(new JSONArray().put("wang").put("m")));
        page = (JSONObject) BridgePage.call(webView, "appDatabaseInstance", new JSONArray()
                .put("paging").put("SELECT * FROM USER WHERE SEX = ?").put(new JSONArray().put("m").put(1).put(10)));
        // The total is of the rows that the condition keeps.
        assertEquals("1", page.getJSONObject("data").getJSONObject("nameValuePairs").getString("count"));
    }

    /** The session plugin answers the page's userInfo request as the plugins answer: code and message. */
    @Test
    public void userSessionPluginAnswersUserInfo() throws Exception {
        bridge.registerHandler("AresUserSession", new UserSessionPlugin(host));
        JSONObject answer = (JSONObject) BridgePage.call(webView, "AresUserSession", new JSONArray().put("userInfo"));
        assertEquals(1, answer.getInt("code"));
        assertEquals("操作成功", answer.getString("message"));
    }

    /** A scan that the user cancels is answered with the plugins' error. */
    @Test
    public void cancelledBarCodeScanIsAnswered() throws Exception {
        BarCodePlugin plugin = new BarCodePlugin(host);
        bridge.registerHandler("AresBarCodePlugin", plugin);
        BridgePage.send(webView, "AresBarCodePlugin", new JSONArray());
        for (int i = 0; i < 500 && shadowOf(host).getNextStartedActivityForResult() == null; i++) {
            Thread.sleep(10);
        }
        plugin.onActivityResult(102, Activity.RESULT_CANCELED, null);
        assertEquals(0, ((JSONObject) BridgePage.answer(webView)).getInt("code"));
    }

    /** Two uploads at once each send their own files to their own address. */
    @Test
    public void uploadsAtOnceKeepTheirOwnFiles() throws Exception {
        EtcServer server = new EtcServer(0);
        try {
            SpUtils.getInstance(host).putString("sp_ip", server.url());
            Map<String, String> received = new ConcurrentHashMap<>();
            for (String name : new String[]{"a", "b"}) {
                FileCache.getInstance().put(name + ".txt", name.getBytes());
                server.on("up/" + name + ".do", params -> {
                    try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream((byte[]) params.get("file")))) {
                        received.put(name, zip.getNextEntry().getName());
                    } catch (IOException e) {
                        received.put(name, e.toString());
                    }
                    return new HashMap<>();
                });
            }
            bridge.registerHandler("MarsFileUpload", new FileUploadPlugin(host));
            for (String name : new String[]{"a", "b"}) {
                BridgePage.send(webView, "MarsFileUpload", new JSONArray().put(new JSONObject().put("url", "up/" + name + ".do"))
                        .put(new JSONObject().put("paths", new JSONArray().put(name + ".txt"))).put(new JSONObject().put("params", new JSONObject())));
            }
            for (int i = 0; i < 500 && received.size() < 2; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("a.txt", received.get("a"));
            assertEquals("b.txt", received.get("b"));
        } finally {
            server.stop();
        }
    }

    /** A name that nothing registered gets the bridge's own error, not silence. */
    @Test
    public void unknownHandlerGetsBridgeError() throws Exception {
        JSONObject answer = (JSONObject) BridgePage.call(webView, "noSuchPlugin", new JSONArray());
        assertEquals(0, answer.getInt("code"));
        assertEquals("没有注册的方法: noSuchPlugin", answer.getString("message"));
    }
}
