package appserver;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The event logs that the app uploads in batches (mars/login/BusiLogBatch.do, the list as JSON text
 * in "logList"), kept in the order received.
 */
public class LogArea implements EtcServer.Area {
    private final List<Map<String, Object>> logs = new ArrayList<>();

    @Override
    public void register(EtcServer server) {
        server.on("mars/login/BusiLogBatch.do", this::batch);
    }

    /** The events received so far. */
    public synchronized List<Map<String, Object>> logs() {
        return new ArrayList<>(logs);
    }

    @SuppressWarnings("unchecked")
    private synchronized Map<String, Object> batch(Map<String, Object> params) {
        Object list = params.get("logList");
        if (!(list instanceof String)) {
            return EtcServer.reply("0", "没有日志");
        }
        logs.addAll(new Gson().fromJson((String) list, List.class));
        return EtcServer.reply("1", "");
    }
}
