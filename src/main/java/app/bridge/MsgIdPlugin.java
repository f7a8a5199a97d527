/*
 * Answers a page request with the msg_id string that SpUtils holds for the activity; the request
 * data is ignored.
 */
package app.bridge;

import android.app.Activity;

import com.eldabex.basic.util.SpUtils;
import com.eldabex.etc.android.activity.b.BridgeCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * <p>获取sp里面存的msg_id，用于推送消息用</p>
 * @Class_name: MsgIdPlugin
 */
public class MsgIdPlugin extends PluginBase {

    private BridgeCallback callback;
    /**
     * This is the activity given at construction, and it is used to obtain the SpUtils instance.
     */
    private Activity activity3;

    public MsgIdPlugin(Activity activity) {
        super(activity);
        this.activity3 = activity;
    }

    /**
     * @desc: 获取SharedPreferences里存储的msg_id
     * @method: handleRequest
     * @param: [data, callback]
     * @return: void
     */
    @Override
    protected void handleRequest(JSONArray data, BridgeCallback callback) {
        this.callback = callback;
        JSONObject jsonArray = new JSONObject();
        try {
            SpUtils sp = SpUtils.getInstance(activity3);
            Object msgId = sp.getString("msg_id");
            jsonArray.put("msg_id", msgId);
            // The reply is the bare object {"msg_id": value}, not a Result2 wrapper.
            callback.onResult(jsonArray);
        } catch (JSONException e) {
            // If building the JSON fails, the error is only printed and the callback is never
            // invoked.
            e.printStackTrace();
        }
    }

    @Override
    public String getPluginName() {
        return "getMsgId";
    }
}
