package appserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Device management (MDM): the policy that the app applies at its start, the blacklist of apps
 * and the policy reports (violations, failed settings) the app sends, kept in the order received.
 * The policy starts with no items: it asks nothing of the device.
 */
public class DeviceArea implements EtcServer.Area {
    private final Map<String, Object> policy = new HashMap<>();
    private final List<Map<String, Object>> blacklist = new ArrayList<>();
    private final List<Map<String, Object>> reports = new ArrayList<>();

    @Override
    public void register(EtcServer server) {
        server.on("mars/deviceInfo/queryPolicyItemAppStart.do", this::policy);
        server.on("mars/deviceInfo/queryDeviceApps.do", this::apps);
        server.on("mars/deviceInfo/violatePolicyLog.do", this::report);
    }

    /**
     * Sets one item of the policy under the field name the app reads it from, e.g. "imei": "0"
     * (Wi-Fi off), "model": "1" (camera disabled), "brand": "0" (Bluetooth off).
     */
    public synchronized void setPolicy(String field, String value) {
        policy.put(field, value);
    }

    /** Puts an app on the blacklist. */
    public synchronized void blacklist(String appName, String packageName) {
        Map<String, Object> app = new HashMap<>();
        app.put("APP_NAME", appName);
        app.put("APP_CODE", packageName);
        blacklist.add(app);
    }

    /** The reports received so far. */
    public synchronized List<Map<String, Object>> reports() {
        return new ArrayList<>(reports);
    }

    /** The policy for Android devices (OS_SYSTEM "2", its platform code); none for others. */
    private synchronized Map<String, Object> policy(Map<String, Object> params) {
        Map<String, Object> reply = EtcServer.reply("1", "");
        reply.put("platformCode", "2".equals(params.get("OS_SYSTEM")) ? 2 : 0);
        reply.putAll(policy);
        return reply;
    }

    private synchronized Map<String, Object> apps(Map<String, Object> params) {
        Map<String, Object> reply = EtcServer.reply("1", "");
        reply.put("black", "0".equals(params.get("APP_TYPE")) ? new ArrayList<>(blacklist) : new ArrayList<>());
        return reply;
    }

    private synchronized Map<String, Object> report(Map<String, Object> params) {
        reports.add(new HashMap<>(params));
        return EtcServer.reply("1", "");
    }
}
