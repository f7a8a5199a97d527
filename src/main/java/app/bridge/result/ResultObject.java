package app.bridge.result;

import org.json.JSONObject;

/**
 * Json数据模型
 */
public class ResultObject {
    /**
     * Json对象
     */
    public JSONObject json;
}
