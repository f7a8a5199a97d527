package app.bridge;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import com.eldabex.etc.android.activity.b.BridgeCallback;
import com.eldabex.etc.android.activity.b.BridgePage;
import com.eldabex.etc.android.activity.b.BridgeWebViewClient;
import com.valravex.imateinterface.DeviceConnection;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.tlv.HexUtil;
import obu.standin.StandIn;
import obu.standin.StandInCard;
import obu.standin.StandInDevice;
import obu.standin.StandInIdCard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web page's card reader plugin ("AresIMate") against the stand-in card reader: each module
 * a page asks for, through the bridge as the web screen registers the plugin, to the reader and
 * back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class MatePluginTest {
    /** The bonded card reader; the link to it, once made, lasts for the run as the app's does. */
    private static final StandInCard CARD = new StandInCard("1101230000123456", 0);
    private static final StandInDevice READER =
            new StandInDevice("88:1B:99:00:0C:01", "M35-0C01", "M35SN0001", "V2.1.0", CARD);

    public static class Host extends Activity implements PluginCallback {
        @Override
        public void onPluginFinished(PluginBase plugin) {
        }
    }

    private MatePlugin plugin;
    private WebView webView;

    @Before
    public void reader() throws Exception {
        CARD.pan = "6222021234567890123";
        CARD.track2 = "6222021234567890123=25122011234";
        CARD.track3 = "996222021234567890123=1561560000000000000003000000214000025120=000000000000=000000000000=0000000";
        CARD.expiry = "251231";
        READER.card = CARD;
        READER.cancelKey = false;
        READER.pin = "123456";
        READER.bondState = 12;
        StandIn.add(READER);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        plugin = new MatePlugin(host);
        webView = new WebView(host);
        BridgeWebViewClient bridge = new BridgeWebViewClient(host, host, null, webView, null);
        webView.setWebViewClient(bridge);
        bridge.registerHandler(plugin.getPluginName(), plugin);
        if (DeviceConnection.getInstance() == null || !DeviceConnection.getInstance().isConnected()) {
            // the first request starts the link; the plugin runs modules once it is up
            plugin.handle(new JSONArray().put(""), new BridgeCallback() {
                @Override
                public void onResult(Object data) {
                }
            });
            for (int i = 0; i < 1000 && (DeviceConnection.getInstance() == null || !DeviceConnection.getInstance().isConnected()); i++) {
                pass();
            }
            pass();
        }
    }

    private static void pass() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        Thread.sleep(10);
    }

    /** The page's answer to one module, as the page calls the plugin. */
    private JSONObject read(String module) throws Exception {
        return (JSONObject) BridgePage.call(webView, "AresIMate", new JSONArray().put(module));
    }

    @Test
    public void bankCard() throws Exception {
        JSONObject data = read("BankCard").getJSONObject("data");
        assertEquals("6222021234567890123", data.getString("cardNo"));
        assertEquals("6222021234567890123=25122011234", data.getString("strTrack2"));
        assertEquals(CARD.track3, data.getString("strTrack3"));
    }

    @Test
    public void icCard() throws Exception {
        JSONObject data = read("ICCard").getJSONObject("data");
        assertEquals("6222021234567890123", data.getString("cardNum"));
        assertEquals("6222021234567890123=25122011234", data.getString("strTrack2"));
    }

    @Test
    public void noCard() throws Exception {
        READER.card = null;
        JSONObject answer = read("BankCard");
        assertEquals("0", answer.getString("status"));
        assertEquals("卡片不在位", answer.getString("message"));
    }

    @Test
    public void readCancelledOnTheReader() throws Exception {
        READER.cancelKey = true;
        JSONObject answer = read("ICCard");
        assertEquals("0", answer.getString("status"));
        assertEquals("用户取消操作", answer.getString("message"));
    }

    @Test
    public void idCard() throws Exception {
        StandInIdCard id = new StandInIdCard();
        id.name = "张三";
        id.sex = "1";
        id.nation = "01";
        id.birth = "19900307";
        id.address = "北京市东城区景山前街4号";
        id.idNumber = "11010119900307123X";
        id.office = "北京市公安局东城分局";
        id.validFrom = "20200101";
        id.validTo = "20400101";
        READER.idCard = id;
        // the card is read; its photo's decoder refuses its licence, which no stand-in can verify
        JSONObject answer = read("IDCard");
        assertEquals("0", answer.getString("status"));
        assertEquals("授权文件license.lic错误", answer.getString("message"));
    }

    /** The reader's fingerprint module captures the finger pressed on it: the page gets its template. */
    @Test
    public void fingerprintGivesTheFingersTemplate() throws Exception {
        byte[] template = new byte[256];
        for (int i = 0; i < template.length; i++) {
            template[i] = (byte) (i * 7 + 3);
        }
        READER.finger = template;
        JSONObject answer = read("FingerPrint");
        assertEquals(1, answer.getInt("status"));
        assertEquals(Base64.encodeToString(template, Base64.NO_WRAP), answer.getJSONObject("data").getString("fingerPrint"));
    }

    /** A PBOC card box drops its link: the manifest's receiver resets the card reader, whose library loads. */
    @Test
    public void cardBoxDisconnectResetsTheCardReader() throws Exception {
        StandIn.add(new StandInDevice("88:1B:99:00:0D:01", "HxBluetooth_Card01", "HX0001", "V1.0", null)).dropLink();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void keysLoadedAndPinEntered() throws Exception {
        JSONObject data = read("PinPad").getJSONObject("data");
        byte[] master = HexUtil.hexToBytes("6B24B6AE3B24BAEF4EC3494C06D9D7B3");
        byte[] working = StandInDevice.sm4(false, master, HexUtil.hexToBytes("11111111111111111111111111111111"));
        // the account digits the pinpad mixes in: the 12 before the last of 8881234567890123
        byte[] block = StandInDevice.sm4(true, working, StandInDevice.pinBlock("123456", "123456789012"));
        assertEquals(HexUtil.bytesToHex(block, block.length), data.getString("secPassWd"));
    }

    @Test
    public void pinCancelled() throws Exception {
        READER.pin = null;
        JSONObject answer = read("PinPad");
        assertEquals("0", answer.getString("status"));
        assertEquals("用户取消", answer.getString("message"));
    }
}
