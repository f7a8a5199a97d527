/*
 * Sends an HTTP POST for the JS page. The url comes from args[1] and the body from args[2]. When
 * the body parses as a JSON object, its "signGps" is set to an empty string before posting.
 * HttpCallback returns the parsed reply or an error result.
 */
package app.bridge;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.eldabex.etc.utils.StatUtil;
import com.eldabex.sdk.base.http.Request;
import com.eldabex.sdk.base.log.Logger;
import com.eldabex.sdk.base.util.StringUtils;
import com.eldabex.etc.android.activity.b.BridgeCallback;

/*
 * http请求插件
 * */
public class HttpRequestPlugin extends PluginBase {
    public HttpRequestPlugin(Activity activity) {
        super(activity);
    }

    @Override
    protected void handleRequest(JSONArray args, BridgeCallback callback) {
        // Arguments are logged only when StatUtil.isDebugOff() returns true.
        if (StatUtil.isDebugOff()) {     //JS调用信息
            Logger.tag("jsbridge plugin").log(args.toString());
        }

        try {
            // Fewer than three elements in args throws JSONException, which is printed, and no
            // reply is sent.
            String url = args.get(1).toString();
            args.get(0).toString();
            String body = args.get(2).toString();
            if (StringUtils.isEmpty(url)) {
                callback.onResult(Result2.error().toJsonObject());
                return;
            }
            try {
                // Example: body {"a":1} is sent as {"a":1,"signGps":""}, and an existing signGps
                // is overwritten. A body that is not a JSON object is posted unchanged.
                JSONObject jsonObject = new JSONObject(body);
                jsonObject.put("signGps", "");
                body = jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Request request = Request.create(context, String.class);
            request.setUrl(url);
            request.setBody(body);
            request.post(new HttpCallback(this, callback));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getPluginName() {
        return "MarsHttpRequest";
    }


}
