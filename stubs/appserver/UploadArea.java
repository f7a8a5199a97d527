package appserver;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads in parts: the server keeps the bytes received of each file (by its MD5), says how many
 * it holds, and takes each part at the offset it names, so an upload resumes where it broke off.
 */
public class UploadArea implements EtcServer.Area {
    private final Map<String, ByteArrayOutputStream> files = new HashMap<>();

    @Override
    public void register(EtcServer server) {
        server.on("fileUpload/breakpoint/checkFile.do", this::check);
        server.on("fileUpload/breakpoint/zipUpload.do", this::part);
    }

    /** The bytes held of the file with this MD5 (none when it is unknown). */
    public synchronized byte[] held(String md5) {
        ByteArrayOutputStream file = files.get(md5);
        return file != null ? file.toByteArray() : new byte[0];
    }

    private Map<String, Object> check(Map<String, Object> params) {
        Map<String, Object> reply = EtcServer.reply("1", "成功");
        reply.put("contentRange", String.valueOf(held(String.valueOf(params.get("md5"))).length));
        return reply;
    }

    /** A part at offset contentRange: what was held past that offset is replaced by it. */
    private synchronized Map<String, Object> part(Map<String, Object> params) {
        if (!(params.get("file") instanceof byte[]) || params.get("md5") == null) {
            return EtcServer.reply("0", "缺少文件");
        }
        byte[] held = held((String) params.get("md5"));
        long offset = Long.parseLong(String.valueOf(params.get("contentRange")));
        if (offset > held.length) {
            return EtcServer.reply("0", "断点位置不符");
        }
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        file.write(held, 0, (int) offset);
        byte[] part = (byte[]) params.get("file");
        file.write(part, 0, part.length);
        files.put((String) params.get("md5"), file);
        Map<String, Object> reply = EtcServer.reply("1", "成功");
        reply.put("contentRange", String.valueOf(file.size()));
        return reply;
    }
}
