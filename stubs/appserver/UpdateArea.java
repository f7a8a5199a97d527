package appserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Updates of the app: the newest package published, which a caller with another version is told
 * of, and the files it serves for download by their path.
 */
public class UpdateArea implements EtcServer.Area {
    private final Map<String, byte[]> files = new HashMap<>();
    private String apkVersion;
    private String apkPath;
    private boolean apkForced;

    @Override
    public void register(EtcServer server) {
        server.on("mars/appManage/getApkUpdateInfo.do", this::apkInfo);
        server.onFile("mars/appManage/fileDownLoad.do", params -> files.get(String.valueOf(params.get("RES_PATH"))));
    }

    /** Publishes a package of this version; forced: the app must update before it goes on. */
    public synchronized void publishApk(String version, byte[] apk, boolean forced) {
        apkVersion = version;
        apkPath = "apk/etc-" + version + ".apk";
        apkForced = forced;
        files.put(apkPath, apk);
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
