package appserver;

import java.util.HashMap;
import java.util.Map;

/**
 * The users of the app and their sessions: a session token names the logged-in user.
 */
public class UserArea implements EtcServer.Area {
    /** Logged-in users by session token, each with the fields of their user info. */
    final Map<String, Map<String, Object>> sessions = new HashMap<>();

    @Override
    public void register(EtcServer server) {
        server.on("common/user/userInfo.do", this::userInfo);
    }

    private Map<String, Object> userInfo(Map<String, Object> params) {
        Map<String, Object> user = sessions.get(params.get("token"));
        if (user == null) {
            return EtcServer.reply("0", "用户未登录");
        }
        Map<String, Object> reply = new HashMap<>(user);
        reply.putAll(EtcServer.reply("1", ""));
        return reply;
    }
}
