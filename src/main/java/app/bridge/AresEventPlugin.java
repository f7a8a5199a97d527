/*
 * Registers as "AresEvent" on the JS bridge, logs the arguments it gets, and answers with a fixed
 * ok result.
 */
package app.bridge;

import android.app.Activity;

import org.json.JSONArray;

import com.eldabex.sdk.base.log.Logger;
import com.eldabex.etc.android.activity.b.BridgeCallback;

public class AresEventPlugin extends PluginBase {
    public AresEventPlugin( Activity activity) {
        super(activity );
    }

    @Override
    protected void handleRequest(JSONArray args, BridgeCallback callback) {
        Logger.tag("jsbridge plugin").log(args.toString());
        try {
            Logger.tag("jsbridge plugin").log(args.toString());
            // The reply holds only Result2.ok("ok"), whatever args contained; an exception while
            // sending it is only printed.
            callback.onResult(Result2.ok("ok").toJsonObject());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getPluginName() {
        return "AresEvent";
    }
}
