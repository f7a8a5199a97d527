package app.json.helper;

import com.google.gson.Gson;

/**
 * Writes objects as JSON, e.g. for the log.
 */
public class GsonHelper {
    private final Gson gson = new Gson();

    public String toJson(Object obj) {
        return gson.toJson(obj);
    }
}
