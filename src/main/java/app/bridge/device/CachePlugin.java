/*
 * Gives a page an offline cache. handleRequest dispatches on the first request element to save an
 * entry, look one up by key, list all entries, read a configuration value, or delete entries by
 * key. Saving and listing go through TimeRecordStore and single lookups through RecordStore.
 * Deletion works on the T_CACHE_UPLOAD table inside a SQLite transaction. Replies go through the
 * callback, either as a Result2 or as an object with status, message and data.
 */
package app.bridge.device;

import android.app.Activity;

import app.bridge.PluginBase;
import app.bridge.Result2;

import com.eldabex.basic.log.AppLogger;
import com.eldabex.etc.android.activity.b.BridgeCallback;
import com.eldabex.etc.android.data.dao.RecordDao;
import com.eldabex.etc.android.cache.UploadCache;
import com.eldabex.etc.android.data.store.RecordStore;
import com.eldabex.etc.android.data.store.TimeRecordStore;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * <p>对离线缓存的2.0缓存接口</p>
 * @Class_name: CachePlugin
 */
public class CachePlugin extends PluginBase {
    /**
     * 保存的Action
     */
    private String saveAction = "save";
    /**
     * 查询的Action
     */
    private String queryAction = "query";

    /**
     * This is the action for queryAllData, which needs nothing beyond the action name.
     */
    private String queryListAction = "queryList";
    /**
     * 查询配置的Action
     */
    private String queryConfigAction = "queryconfig";
    /**
     * 清楚缓存的Action
     */
    private String deleteAction = "deleteData";

    public CachePlugin(Activity activity) {
        super(activity);
    }

    /**
     * 存数据
     * <p>
     * key 以keyName保存到keyValue
     * </p>
     * <p>
     * data 以cols作为表结构，存入数据到values
     * </p>
     */
    private void saveData(JSONArray data, BridgeCallback callback) {
        try {
            // Expects [action, {key: ...}, {data: ...}]; a missing object or field throws
            // JSONException and is answered with an error.
            JSONObject tableObject = data.getJSONObject(1);
            JSONObject dataObject = data.getJSONObject(2);
            String keyValue = tableObject.getString("key");
            String dataValue = dataObject.getString("data");
            JSONObject result = new JSONObject();
            // The data string is wrapped before storing, so data abc is stored as the dataInfo
            // {"data":"abc"}.
            result.put("data", dataValue);
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The time is formatted in the device's default time zone and locale as yyyy-MM-dd
            // HH:mm:ss.
            String date = formatter.format(curDate);
            UploadCache entity = new UploadCache();
            String uuid = UUID.randomUUID().toString();
            entity.setSeq(uuid);
            entity.setKey(keyValue);
            entity.setDataInfo(result.toString());
            entity.setTime(date);
            TimeRecordStore recordStore = new TimeRecordStore(context);
            recordStore.saveEntity(entity);
            callback.onResult(Result2.okEmpty().toJsonObject());
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onResult(Result2.error().toJsonObject());
        }
    }

    /**
     * 删除数据
     */
    private void deleteData(JSONArray data, BridgeCallback callback) {
        try {
            // This block only logs data[1]; a failure here is printed, and the delete below still
            // runs.
            JSONObject objj = data.getJSONObject(1);
            AppLogger.debug("cachedebug", "+module+data.getJSONObject(1)=" + objj.toString());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        try {
            JSONObject tableObject = data.getJSONObject(1);
            String keyValue = tableObject.getString("key");
            RecordDao recordDao = RecordDao.getInstance();
            SQLiteDatabase sdb = recordDao.getDb().getDatabase();
            // The delete and the hasRecord check share this transaction: endTransaction without
            // setTransactionSuccessful rolls the delete back, so rows are removed only when
            // hasRecord returns true.
            sdb.beginTransaction();
            int result1 = sdb.delete("T_CACHE_UPLOAD", "key=?", new String[]{keyValue});
            if (-1 == result1) {
                sdb.endTransaction();
                callback.onResult(Result2.error().toJsonObject());
                return;
            }

            RecordStore recordStore = new RecordStore();
            boolean result2 = recordStore.hasRecord("", keyValue);
            if (!result2) {
                sdb.endTransaction();
                callback.onResult(Result2.error().toJsonObject());
                return;
            }
            sdb.setTransactionSuccessful();
            sdb.endTransaction();
            callback.onResult(Result2.okEmpty());

        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(Result2.error().toJsonObject());
            callback.onResult(Result2.error().toJsonObject());
        }
    }

    /**
     * 查询配置数据
     */
    private void queryConfig(JSONArray data, BridgeCallback callback) {
        try {
            // data[1] is the configuration key, looked up under "ydyx"; a missing element is only
            // printed and gets no reply.
            String dataStr = data.getString(1);
            RecordStore recordStore = new RecordStore();
            String s = recordStore.findValue("ydyx", dataStr, null);
            callback.onResult(Result2.ok(s).toJsonObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询缓存
     */
    private void queryData(JSONArray data, BridgeCallback callback) {
        try {
            JSONObject tableObject = data.getJSONObject(1);
            String keyValue = tableObject.getString("key");
            RecordStore recordStore = new RecordStore();
            // A null from the store counts as not found and is answered with an error.
            String s = recordStore.findValue("", keyValue, null);
            if (s == null) {
                callback.onResult(Result2.error().toJsonObject());
                return;
            }
            JSONObject result = new JSONObject();
            // The stored value must parse as a JSON object; otherwise the JSONException ends in an
            // error reply.
            result.put("data", new JSONObject(s));
            result.put("status", 1);
            result.put("message", "success");
            callback.onResult(result);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onResult(Result2.error().toJsonObject());
            return;
        }
    }

    @Override
    protected void handleRequest(JSONArray data, BridgeCallback callback) {
        try {
            // Actions match case-sensitively. An unknown action gets no reply, and a missing first
            // element is only printed, also with no reply.
            String action = data.getString(0);
            if (saveAction.equals(action)) {
                saveData(data, callback);
            } else if (queryAction.equals(action)) {
                queryData(data, callback);
            } else if (queryListAction.equals(action)){
                queryAllData(callback);
            } else if (queryConfigAction.equals(action)) {
                queryConfig(data, callback);
            } else if (deleteAction.equals(action)) {
                deleteData(data, callback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*获取所有的数据信息*/
    private void queryAllData(BridgeCallback callback){
        try {
            TimeRecordStore recordStore = new TimeRecordStore(context);
            List<UploadCache> list = recordStore.queryAllOrdered();
            JSONArray jsonArray = new JSONArray();
            // A null list yields an empty data array rather than an error.
            if (list != null) {
                for (UploadCache cache : list) {
                    String dataInfo = cache.getDataInfo();
                    // CR and LF characters are stripped from each entry's dataInfo, and the change
                    // is written back into the listed objects before Gson serializes them.
                    dataInfo = dataInfo.replace("\r","").replace("\n", "");
                    cache.setDataInfo(dataInfo);
                    Gson gsonHelper = new Gson();
                    jsonArray.put(new JSONObject(gsonHelper.toJson(cache)));
                }
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", 1);
            jsonObject.put("message", "success");
            jsonObject.put("data", jsonArray);
            callback.onResult(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onResult(Result2.error().toJsonObject());
        }
    }


    @Override
    public String getPluginName() {
        return "AresCachePlugin";
    }

}
