package hybrid.container.android.base.plugin.time;

import android.app.Activity;

import app.bridge.PluginBase;
import app.bridge.Result2;

import com.eldabex.etc.android.activity.b.BridgeCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;

/**
 * Gives the page the device's time, with which it stamps its trades.
 */
public class TradeTimePlugin extends PluginBase {

    public TradeTimePlugin(Activity activity) {
        super(activity);
    }

    @Override
    protected void handleRequest(JSONArray data, BridgeCallback callback) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        callback.onResult(Result2.ok(time).toJsonObject());
    }

    @Override
    public String getPluginName() {
        return "AresTradeTime";
    }
}
