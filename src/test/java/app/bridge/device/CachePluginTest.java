package app.bridge.device;

import android.app.Activity;
import android.webkit.WebView;

import com.eldabex.etc.android.activity.b.BridgePage;
import com.eldabex.etc.android.activity.b.BridgeWebViewClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.bridge.PluginBase;
import app.bridge.PluginCallback;

import com.eldabex.sdk.base.db.LogStore;

import static org.junit.Assert.assertEquals;

/** The page's offline cache ("AresCachePlugin"), called through the bridge as a page calls it. */
@RunWith(RobolectricTestRunner.class)
public class CachePluginTest {
    public static class Host extends Activity implements PluginCallback {
        @Override
        public void onPluginFinished(PluginBase plugin) {
        }
    }

    /** The store outlives a test (the app keeps it open): the entry goes again for other tests. */
    @After
    public void removeEntry() {
        LogStore.getInstance(RuntimeEnvironment.getApplication()).getDatabase()
                .delete("T_CACHE_UPLOAD", "key=?", new String[]{"order-1"});
    }

    private static WebView pageWithCache() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        WebView webView = new WebView(host);
        BridgeWebViewClient bridge = new BridgeWebViewClient(host, host, null, webView, null);
        webView.setWebViewClient(bridge);
        CachePlugin plugin = new CachePlugin(host);
        bridge.registerHandler(plugin.getPluginName(), plugin);
        return webView;
    }

    /** What a page saves under its key comes back in the list of cached entries. */
    @Test
    public void savedDataIsListed() throws Exception {
        WebView webView = pageWithCache();
        JSONObject saved = (JSONObject) BridgePage.call(webView, "AresCachePlugin", new JSONArray().put("save")
                .put(new JSONObject().put("key", "order-1")).put(new JSONObject().put("data", "{\"plate\":\"A12345\"}")));
        assertEquals(1, saved.getInt("code"));
        JSONObject list = (JSONObject) BridgePage.call(webView, "AresCachePlugin", new JSONArray().put("queryList"));
        // newest first: this save is the first entry
        JSONObject entry = list.getJSONArray("data").getJSONObject(0);
        assertEquals("order-1", entry.getString("key"));
        assertEquals("A12345", new JSONObject(new JSONObject(entry.getString("dataInfo")).getString("data")).getString("plate"));
    }

    /** A key that holds nothing is answered with an error; listed entries keep their spaces. */
    @Test
    public void missingKeyIsAnErrorAndListedDataKeepsSpaces() throws Exception {
        WebView webView = pageWithCache();
        JSONObject missing = (JSONObject) BridgePage.call(webView, "AresCachePlugin", new JSONArray().put("query")
                .put(new JSONObject().put("key", "order-none")));
        assertEquals(0, missing.getInt("code"));
        BridgePage.call(webView, "AresCachePlugin", new JSONArray().put("save")
                .put(new JSONObject().put("key", "order-1")).put(new JSONObject().put("data", "{\"name\":\"Li Ming\"}")));
        JSONObject list = (JSONObject) BridgePage.call(webView, "AresCachePlugin", new JSONArray().put("queryList"));
        String dataInfo = list.getJSONArray("data").getJSONObject(0).getString("dataInfo");
        assertEquals("Li Ming", new JSONObject(new JSONObject(dataInfo).getString("data")).getString("name"));
    }
}
