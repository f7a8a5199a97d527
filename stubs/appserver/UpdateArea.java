package appserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Updates of the app: the newest package published, and the newest page bundle of each web app
 * id, which a caller with another version is told of, and the files it serves for download by
 * their path.
 */
public class UpdateArea implements EtcServer.Area {
    private final Map<String, byte[]> files = new HashMap<>();
    private String apkVersion;
    private String apkPath;
    private boolean apkForced;
    /** The newest page bundle's version by web app id. */
    private final Map<String, String> bundleVersions = new HashMap<>();

    @Override
    public void register(EtcServer server) {
        server.on("mars/appManage/getApkUpdateInfo.do", this::apkInfo);
        server.on("mars/appManage/getHtmlUpdateInfo.do", this::bundleInfo);
        server.onFile("mars/appManage/fileDownLoad.do", params -> files.get(String.valueOf(params.get("RES_PATH"))));
    }

    /** Publishes a package of this version; forced: the app must update before it goes on. */
    public synchronized void publishApk(String version, byte[] apk, boolean forced) {
        apkVersion = version;
        apkPath = "apk/etc-" + version + ".apk";
        apkForced = forced;
        files.put(apkPath, apk);
    }

    /** Publishes a page bundle (a zip of the pages) of this version for the web app appId. */
    public synchronized void publishBundle(String appId, String version, byte[] zip) {
        bundleVersions.put(appId, version);
        files.put("html/" + appId + "-" + version + ".zip", zip);
    }

    /** The newest bundle of the app id asked for: its version and path, unless the caller has it. */
    private synchronized Map<String, Object> bundleInfo(Map<String, Object> params) {
        String version = bundleVersions.get(String.valueOf(params.get("APP_ID")));
        Map<String, Object> reply = new HashMap<>();
        if (version == null || version.equals(params.get("APP_VERS"))) {
            reply.put("status", "0");
            reply.put("message", "已是最新资源");
            return reply;
        }
        reply.put("status", "1");
        reply.put("version", version);
        reply.put("resPath", "html/" + params.get("APP_ID") + "-" + version + ".zip");
        return reply;
    }

    private synchronized Map<String, Object> apkInfo(Map<String, Object> params) {
        if (apkVersion == null || apkVersion.equals(params.get("APP_VERS"))) {
            return EtcServer.reply("0", "已是最新版本");
        }
        Map<String, Object> reply = EtcServer.reply("1", "有新版本");
        reply.put("LATEST_VERS", apkVersion);
        reply.put("RES_FORCE_UPDATE", apkForced ? 1 : 0);
        reply.put("RES_PATH", apkPath);
        reply.put("RES_SIZE", String.valueOf(files.get(apkPath).length));
        reply.put("RES_VERS_MEMO", "版本 " + apkVersion);
        return reply;
    }
}
