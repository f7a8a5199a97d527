/*
 * Serves draft-cache requests from the web page by deleting or listing records through RecordDao,
 * keyed by a "key" string in the second request element. The action name in the first element
 * picks the handler. Each handler answers exactly once: with success on its normal path, and with
 * a single error reply at its end for every failure path.
 */
package app.bridge;

import android.app.Activity;
import android.text.TextUtils;

import com.eldabex.basic.log.AppLogger;
import com.eldabex.etc.android.activity.b.BridgeCallback;
import com.eldabex.etc.android.data.dao.RecordDao;
import com.eldabex.etc.android.cache.BusinessTable;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DraftBoxPlugin extends PluginBase {

  // 单个查询
  private String queryAction       = "query";
  // 单个插入
  private String saveAction        = "save";
  // 批量查询
  private String queryListAction    = "queryList";
  /**
   * Only deleteData and queryList are dispatched.
   */
  private String queryConfigAction = "queryconfig";
  private String deleteDataAction  = "deleteData";

  public DraftBoxPlugin(Activity activity) {
    super(activity);
  }

  @Override
  public String getPluginName() {
    return "AresDraftBoxCachePlugin";
  }

  @Override
  protected void handleRequest(JSONArray data, BridgeCallback callback) {
    try {
      String action = data.getString(0);
      if (deleteDataAction.equals(action)) {
        handleDelete(data, callback);
      } else if (queryListAction.equals(action)) {
        handleQueryList(data, callback);
      } else {
        // Any other action, including query, save and queryconfig, gets an error reply.
        callback.onResult(Result2.error().toJsonObject());
      }
    } catch (JSONException e) {
      // A missing or non-string first element leaves the request unanswered, because only this log
      // line runs.
      e.printStackTrace();
    }
  }

  private void handleDelete(JSONArray data, BridgeCallback callback) {
    try {
      JSONObject parameter = data.getJSONObject(1);
      String key = parameter.getString("key");
      // An empty key is rejected before the database is touched. A missing key throws instead and
      // falls through to the final error reply.
      if (TextUtils.isEmpty(key)) {
        callback.onResult(Result2.error().toJsonObject());
        return;
      }
      RecordDao recordDao = RecordDao.getInstance();
      try {
        recordDao.deleteById(key);
        callback.onResult(Result2.okEmpty().toJsonObject());
        // Returning here skips the final error reply, while a DAO exception falls through to it.
        return;
      } catch (Exception e) {
        e.printStackTrace();
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }


    callback.onResult(Result2.error().toJsonObject());
  }

  private void handleQueryList(JSONArray data, BridgeCallback callback) {
    try {
      JSONObject parameter = data.getJSONObject(1);
      String key = parameter.getString("key");
      if (TextUtils.isEmpty(key)) {
        callback.onResult(Result2.error().toJsonObject());
        return;
      }
      RecordDao recordDao = RecordDao.getInstance();
      try {
        List<BusinessTable> ydyxCacheResult = recordDao.queryByKey(key);
        JSONObject responseObject = new JSONObject();
        // data holds the list already serialized to a JSON string by Gson, so the page receives
        // text to parse rather than a nested array. This envelope also uses status rather than
        // Result2's code.
        responseObject.put("data",new com.google.gson.Gson().toJson(ydyxCacheResult));
        responseObject.put("status",1);
        responseObject.put("message","success");
        callback.onResult(responseObject);
        AppLogger.log("jsbridge plugin","bluefinch+module+"+new com.google.gson.Gson().toJson(responseObject));
        return;
      } catch (Exception e) {
        e.printStackTrace();
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }


    callback.onResult(Result2.error().toJsonObject());
  }
}
