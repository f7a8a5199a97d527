package appserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * The users of the app and their sessions: a user registers with the code sent to their phone,
 * logs in with a new code, which ties the user to the app's session (see EtcServer), and logs out,
 * which ends the user's sessions. The SMS can't be sent: the code goes to the server's output and
 * to sentCode.
 */
public class UserArea implements EtcServer.Area {
    /** Registered users by phone number, each with the fields of their user info. */
    final Map<String, Map<String, Object>> users = new HashMap<>();
    /** The last code sent to each phone number; a code is used once. */
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();
    private EtcServer server;

    @Override
    public void register(EtcServer server) {
        this.server = server;
        server.on("common/sendMessage/sendMessage.do", this::sendCode);
        server.on("common/user/userRegister.do", this::register);
        server.on("common/user/ClientLogin.do", this::login);
        server.on("common/user/userInfo.do", this::userInfo);
        server.on("mars/login/ClientLogout.do", this::logout);
    }

    /** The code last sent to a phone number and not used yet, or null. */
    public synchronized String sentCode(String phone) {
        return codes.get(phone);
    }

    private Map<String, Object> sendCode(Map<String, Object> params) {
        String phone = (String) params.get("PHONE_NUMBER");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return EtcServer.reply("0", "手机号格式错误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return EtcServer.reply("1", "验证码已发送");
    }

    /** Takes the code sent to the phone when it is the one given. */
    private boolean useCode(String phone, Object code) {
        if (phone == null || code == null || !code.equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    private Map<String, Object> register(Map<String, Object> params) {
        String phone = (String) params.get("PHONE_NUMBER");
        if (users.containsKey(phone)) {
            return EtcServer.reply("0", "该手机号已注册");
        }
        if (!useCode(phone, params.get("CODE"))) {
            return EtcServer.reply("0", "验证码错误");
        }
        Map<String, Object> user = new HashMap<>();
        user.put("USER_ID", String.valueOf(100000 + users.size() + 1));
        user.put("PHONE_NUM", phone);
        user.put("USER_NAME", phone);
        user.put("INVITION_CODE", params.get("INVITION_CODE"));
        user.put("SELF_INVITION_CODE", Integer.toString(phone.hashCode() & 0xfffff, 36).toUpperCase());
        user.put("REGIST_CHANNEL", "APP");
        user.put("REGIST_DTIME", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        users.put(phone, user);
        return EtcServer.reply("1", "注册成功");
    }

    /** Logs the user in under the app's session: "9" for a phone that is not registered. */
    private Map<String, Object> login(Map<String, Object> params) {
        String phone = (String) params.get("PHONE_NUMBER");
        Map<String, Object> user = users.get(phone);
        if (user == null) {
            return EtcServer.reply("9", "该手机号未注册");
        }
        EtcServer.Session session = server.session((String) params.get("MARS-TOKEN"));
        if (session == null) {
            return EtcServer.reply("0", "会话不存在");
        }
        if (!useCode(phone, params.get("CODE"))) {
            return EtcServer.reply("0", "验证码错误");
        }
        session.user = user;
        user.put("LASTLOGIN_DTIME", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        return withUser(user);
    }

    /**
     * The user of the session whose token is given (e.g. one the app kept from an earlier run),
     * who from now on is logged in under the app's current session too.
     */
    private Map<String, Object> userInfo(Map<String, Object> params) {
        EtcServer.Session session = server.session((String) params.get("token"));
        if (session == null || session.user == null) {
            return EtcServer.reply("0", "用户未登录");
        }
        EtcServer.Session current = server.session((String) params.get("MARS-TOKEN"));
        if (current != null) {
            current.user = session.user;
        }
        return withUser(session.user);
    }

    /** Ends every session of the session's user; a session without one has to log in again. */
    private Map<String, Object> logout(Map<String, Object> params) {
        EtcServer.Session session = server.session((String) params.get("MARS-TOKEN"));
        if (session == null || session.user == null) {
            Map<String, Object> reply = EtcServer.reply("005", "请重新登录");
            reply.put("RESULT", "910003");
            return reply;
        }
        Map<String, Object> user = session.user;
        for (EtcServer.Session each : server.sessions.values()) {
            if (each.user == user) {
                each.user = null;
            }
        }
        return EtcServer.reply("1", "退出成功");
    }

    private static Map<String, Object> withUser(Map<String, Object> user) {
        Map<String, Object> reply = new HashMap<>(user);
        reply.putAll(EtcServer.reply("1", ""));
        return reply;
    }
}
