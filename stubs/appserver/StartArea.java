package appserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's start: the version check, the security switches and the adverts it fetches before the
 * main screen.
 */
public class StartArea implements EtcServer.Area {
    /** The newest published version and where to get it; null until one is published. */
    private String latestVersion;
    private String latestUrl;
    /** Versions older than this one must update before they are served. */
    private String oldestServed;
    /** The switches: finance, security and truck ETC ("1" on). */
    private final Map<String, Object> switches = new LinkedHashMap<>();
    /**
     * The SHA-1 of the official package, which the splash screen checks the installed package
     * against; a rebuilt package can't match it.
     */
    private String apkHash = "5c1e07b3a94d2f68e0b7c3a1d95f4e26b8a0c7d3";
    /** The adverts of the news banner. */
    private final List<Map<String, Object>> banners = new ArrayList<>();
    private EtcServer server;

    @Override
    public void register(EtcServer server) {
        this.server = server;
        switches.put("FINAN_STATUS", "1");
        switches.put("SWITCH_STATUS", "1");
        switches.put("TRUCK_ETC_STATUS", "1");
        server.on("platform/appManage/appVersUpdate.do", this::checkVersion);
        server.on("busi/finan/finanSwitch.do", this::switches);
        server.on("platform/advert/advertVer2.do", this::adverts);
    }

    /** A server that asks for no package check: it states no hash. Only tests call this. */
    public synchronized void stateNoApkHash() {
        apkHash = "";
    }

    /** Sets a switch: FINAN_STATUS, SWITCH_STATUS or TRUCK_ETC_STATUS, "1" on, "0" off. */
    public synchronized void setSwitch(String name, String value) {
        switches.put(name, value);
    }

    /** Publishes an advert on the news banner: its picture's file name and the page it opens. */
    public synchronized void publishAdvert(String pic, String link) {
        Map<String, Object> advert = new LinkedHashMap<>();
        advert.put("adPic", pic);
        advert.put("adLink", link);
        banners.add(advert);
    }

    /** Publishes a newer version; forced: older versions are no longer served. */
    public synchronized void publish(String version, boolean forced) {
        latestVersion = version;
        latestUrl = server.url() + "download/etc-" + version + ".apk";
        if (forced) {
            oldestServed = version;
        }
    }

    private Map<String, Object> checkVersion(Map<String, Object> params) {
        String version = (String) params.get("APP_VERS");
        if (version == null) {
            return EtcServer.reply("0", "缺少版本号");
        }
        Map<String, Object> reply = EtcServer.reply("1", "");
        boolean newer = latestVersion != null && compare(version, latestVersion) < 0;
        reply.put("APP_VERS_MAX", newer ? latestVersion : version);
        reply.put("APP_VERS_URL", newer ? latestUrl : "");
        reply.put("APP_IS_UPDATE", oldestServed != null && compare(version, oldestServed) < 0 ? "1" : "0");
        return reply;
    }

    private synchronized Map<String, Object> switches(Map<String, Object> params) {
        Map<String, Object> reply = EtcServer.reply("1", "");
        reply.putAll(switches);
        reply.put("APK_HASH", apkHash);
        return reply;
    }

    private synchronized Map<String, Object> adverts(Map<String, Object> params) {
        Map<String, Object> reply = EtcServer.reply("1", "");
        reply.put("INFORMATION_BANNER", new ArrayList<>(banners));
        return reply;
    }

    /** Compares versions part by part as numbers: "1.9" < "1.10". */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
