/*
 * Wraps a value with a code and a message, serializes all three through Gson, and reparses that
 * string when a JSONObject is needed; Gson omits a null value by default.
 */
package app.bridge.model;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResult<T> {

    private int code;
    private String message;
    private T value;

    public JsonResult(T value, int code, String message) {

        this.value = value;
        this.code = code;
        this.message = message;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject(this.toJsonString());
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
