/*
 * Shows or hides a SupplementDialogFragment for the JS page. The object in args[0] decides: type
 * "1" opens a new dialog, given the whole object as JSON text and the bridge callback. Type "0"
 * dismisses the last dialog shown, and any other type does nothing.
 */
package app.bridge;

import android.app.Activity;

import com.eldabex.basic.log.AppLogger;
import com.eldabex.etc.android.fragment.SupplementDialogFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import com.eldabex.etc.android.activity.b.BridgeCallback;

/**
 * 补充信息弹框插件
 */
public class PatchBoxPlugin extends PluginBase {
    private String type = "";
    /**
     * Holds only the most recent dialog; showing twice replaces the reference, so "0" dismisses
     * only the newest one.
     */
    private SupplementDialogFragment supplementDialog = null;

    public PatchBoxPlugin(Activity activity) {
        super(activity);
    }

    @Override
    protected void handleRequest(JSONArray args, BridgeCallback callback) {
        AppLogger.log("jsbridge plugin", "roowoo+module+" + args.toString());

        try {
            JSONObject jsonObject = args.getJSONObject(0);
            // A missing "type" defaults to "", which matches no case.
            String type = jsonObject.optString("type", "");

            switch (type) {
                case "1":           //显示弹框
                    supplementDialog = new SupplementDialogFragment(context, callback);
                    supplementDialog.setInfoJson(jsonObject.toString());
                    supplementDialog.show(activity.getFragmentManager(), "SupplementFragment");
                    break;
                case "0":          //隐藏弹框
                    // The null check makes "0" before any "1" a no-op.
                    if (supplementDialog != null && !supplementDialog.isHidden()) {
                        supplementDialog.dismiss();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getPluginName() {
        return "AresPatchBoxPlugin";
    }
}
