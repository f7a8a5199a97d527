/*
 * Answers session queries by the action in the first request element: userid returns
 * AppConfig.Identity.userId, and userInfo returns an empty success.
 */
package app.bridge;

import android.app.Activity;

import com.eldabex.etc.android.activity.b.BridgeCallback;
import com.eldabex.sdk.base.config.AppConfig;

import org.json.JSONArray;

/***
 * <p>与服务器交互的session信息</p>
 * @Class_name: UserSessionPlugin
 */
public class UserSessionPlugin extends PluginBase {

	public UserSessionPlugin(Activity activity) {
		super(activity);
	}

	@Override
	protected void handleRequest(JSONArray data,
								 BridgeCallback callback) {
		try {
			// An empty request array makes get(0) throw, and the catch answers with
			// Result2.error().
			String action = data.get(0).toString();
			//请求参加数后台给的userid
			if ("userid".equals(action)) {
				callback.onResult(Result2.ok(AppConfig.Identity.userId).toJsonObject());
			}
			//请求userInfo信息
			else if ("userInfo".equals(action)) {
				callback.onResult(Result2.okEmpty().toJsonObject());

			}
			//请求用户属性
			else if ("userProperties".equals(action)) {

			}
		}
		catch (Exception e) {
			callback.onResult(Result2.error().toJsonObject());
		}

	}

	@Override
	public String getPluginName() {
		return "AresUserSession";
	}
}
