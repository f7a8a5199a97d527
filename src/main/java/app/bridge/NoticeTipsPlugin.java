/*
 * Shows a short notice with the text from args[1] for 1000 ms. No result is sent to the callback.
 */
package app.bridge;

import com.eldabex.etc.R;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONException;

import com.eldabex.etc.android.view.widget.tips.NoticeTips;
import com.eldabex.etc.android.activity.b.BridgeCallback;

public class NoticeTipsPlugin extends PluginBase {
    public NoticeTipsPlugin(Activity activity) {
        super(activity);
    }

    @Override
    protected void handleRequest(JSONArray args, BridgeCallback callback) {
        try {
            // args must have at least two elements; otherwise JSONException is printed and nothing
            // is shown.
            args.get(0).toString();
            String msg = args.get(1).toString();  //信息内容

            NoticeTips notifyTips = new NoticeTips(activity);
            notifyTips.setMessage(msg);
            // The icon is set from a color resource.
            notifyTips.setIcon(R.color.notice_icon);
            notifyTips.setDuration(1000L);
            notifyTips.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getPluginName() {
        return "AresNoticeTipsPlugin";
    }
}
