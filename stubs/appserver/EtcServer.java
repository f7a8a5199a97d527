package appserver;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's server, which can't be had here: a small HTTP server on this machine that
 * answers the paths the app calls, from what it holds (published versions, users, lists), with
 * the fields the app reads. Each area of the app is one Area class that registers its paths; the
 * areas are listed in one place, AREAS. A path's Handler gets the request's parameters (its query
 * and its JSON body) and returns the fields of the JSON reply.
 *
 * Sessions: the app opens one at "mars/login/ClientNoLogin.do" (its key, encrypted under the app
 * key, comes back with the session's own key and token). A request under a session names its token
 * in the header MARS-TOKEN and comes encrypted with the session's key, and is answered so; its
 * handler finds the token in the parameter "MARS-TOKEN". A session idle for SESSION_TIMEOUT ends;
 * a request under an ended one gets the session protocol's STATUS "005" with RESULT "910002".
 *
 * Run: mvn -q compile exec:java -Dexec.mainClass=appserver.EtcServer [-Dport=8080] [-Dversion=2.0]
 * (a version given is published as the newest). The app reaches it through its server-address
 * setting "sp_ip", e.g. http://127.0.0.1:8080/.
 */
public class EtcServer {
    /** A part of the app's server: registers the paths it answers. */
    public interface Area {
        void register(EtcServer server);
    }

    /** Answers one path: the reply's fields, from the request's parameters. */
    public interface Handler {
        Map<String, Object> answer(Map<String, Object> params);
    }

    /** Answers one path with a file: its bytes, or null when it has none of that name. */
    public interface FileHandler {
        byte[] answer(Map<String, Object> params);
    }

    /** The areas, each with its paths; a new area's class is added here. */
    private final Area[] areas = {new StartArea(), new UserArea(), new MessageArea(), new TabsArea(), new ServiceArea(), new WebArea(), new UploadArea(), new UpdateArea(), new LogArea(), new DeviceArea(), new StaffArea()};
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, FileHandler> files = new HashMap<>();
    /** The open sessions by token. */
    final Map<String, Session> sessions = new HashMap<>();
    static final long SESSION_TIMEOUT = 30 * 60 * 1000;
    private final HttpServer http;

    public EtcServer(int port) throws IOException {
        for (Area area : areas) {
            area.register(this);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Options: -Dport=8080, -Dversion=2.0 (published as the newest version). */
    public static void main(String[] args) throws IOException {
        EtcServer server = new EtcServer(Integer.getInteger("port", 8080));
        if (System.getProperty("version") != null) {
            server.area(StartArea.class).publish(System.getProperty("version"), false);
        }
        System.out.println("server at " + server.url());
    }

    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    public void onFile(String path, FileHandler handler) {
        files.put(path, handler);
    }

    public <T extends Area> T area(Class<T> type) {
        for (Area area : areas) {
            if (type.isInstance(area)) {
                return type.cast(area);
            }
        }
        throw new IllegalArgumentException(type.getName());
    }

    /** The address to give the app, e.g. "http://127.0.0.1:8080/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The open session of a token, or null when there is none (never opened, or ended). */
    public synchronized Session session(String token) {
        Session session = token != null ? sessions.get(token) : null;
        if (session != null && System.currentTimeMillis() - session.lastUse > SESSION_TIMEOUT) {
            sessions.remove(token);
            return null;
        }
        return session;
    }

    /** Lets every open session run idle past SESSION_TIMEOUT, as if the app had been left that long. */
    public synchronized void idleSessions() {
        for (Session session : sessions.values()) {
            session.lastUse -= SESSION_TIMEOUT + 1;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Handler handler = handlers.get(path);
        FileHandler file = files.get(path);
        byte[] body = new byte[0];
        if (file != null) {
            synchronized (this) {
                body = file.answer(params(exchange.getRequestURI().getRawQuery()));
            }
            exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body != null ? body : new byte[0]);
            }
            return;
        }
        if (handler != null || path.equals("mars/login/ClientNoLogin.do")) {
            byte[] raw = exchange.getRequestBody().readAllBytes();
            String text = new String(raw, StandardCharsets.UTF_8);
            synchronized (this) {
                text = handler != null ? answer(handler, exchange, raw) : openSession(exchange.getRequestHeaders(), text);
            }
            body = text.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The reply's text. Under a session the body is the request id and the token, then the params
     * encrypted with the session's key.
     */
    private String answer(Handler handler, HttpExchange exchange, byte[] raw) throws UnsupportedEncodingException {
        Map<String, Object> params = params(exchange.getRequestURI().getRawQuery());
        Headers headers = exchange.getRequestHeaders();
        String token = headers.getFirst("MARS-TOKEN");
        String body = new String(raw, StandardCharsets.UTF_8);
        if (token == null) {
            String type = headers.getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                multipart(new ByteArrayInputStream(raw), type.substring(type.indexOf("boundary=") + 9), params);
            } else {
                params.putAll(json(body));
            }
            return new Gson().toJson(handler.answer(params));
        }
        Session session = session(token);
        if (session == null) {
            Map<String, Object> reply = reply("005", "会话超时");
            reply.put("RESULT", "910002");
            return new Gson().toJson(reply);
        }
        session.lastUse = System.currentTimeMillis();
        String id = headers.getFirst("requestHeadMsgId");
        params.putAll(json(crypt(Cipher.DECRYPT_MODE, session.key, body.substring(id.length() + token.length()))));
        params.put("MARS-TOKEN", token);
        Map<String, Object> reply = handler.answer(params);
        // The session protocol's own answers go plain, as for a session the server no longer holds.
        return "005".equals(reply.get("STATUS")) ? new Gson().toJson(reply) : crypt(Cipher.ENCRYPT_MODE, session.key, new Gson().toJson(reply));
    }

    /**
     * Opens a session: the body is the app's key for this exchange followed by "{}", encrypted
     * under the app key (header APP_KEY); the reply, encrypted under the app's key, gives the
     * session's own key and token.
     */
    private String openSession(Headers headers, String body) {
        String text = crypt(Cipher.DECRYPT_MODE, headers.getFirst("APP_KEY"), body);
        String appSide = text.substring(0, text.indexOf('{'));
        Session session = new Session(UUID.randomUUID().toString().replace("-", ""));
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, session);
        Map<String, Object> reply = reply("1", "");
        reply.put("skey", session.key);
        reply.put("token", token);
        reply.put("UNIX_TIME", System.currentTimeMillis());
        return crypt(Cipher.ENCRYPT_MODE, appSide, new Gson().toJson(reply));
    }

    /** The app's session cipher: AES under the first 16 bytes of the key text's SHA-256, in Base64. */
    static String crypt(int mode, String key, String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The fields of a JSON object text; none for other text. */
    private static Map<String, Object> json(String text) {
        try {
            Map<String, Object> json = new Gson().fromJson(text, new TypeToken<Map<String, Object>>() {}.getType());
            return json != null ? json : new HashMap<>();
        } catch (JsonParseException e) {
            return new HashMap<>();
        }
    }

    /** The query's parameters. */
    private static Map<String, Object> params(String query) throws UnsupportedEncodingException {
        Map<String, Object> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    /** A session: its key, the user logged in under it (null for none) and when it was last used. */
    public static class Session {
        final String key;
        Map<String, Object> user;
        long lastUse = System.currentTimeMillis();

        Session(String key) {
            this.key = key;
        }
    }

    private static void multipart(InputStream in, String boundary, Map<String, Object> params) {
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            // ISO-8859-1 keeps one char per byte, so the file parts' bytes come back unchanged.
            for (String part : body.toString("ISO-8859-1").split("--" + boundary)) {
                int head = part.indexOf("\r\n\r\n");
                int name = part.indexOf("name=\"");
                if (head < 0 || name < 0 || name > head) {
                    continue;
                }
                String key = part.substring(name + 6, part.indexOf('"', name + 6));
                byte[] value = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                boolean file = part.substring(0, head).contains("filename=");
                // A field of the same name as a file part (its file name) leaves the bytes.
                if (file || !(params.get(key) instanceof byte[])) {
                    params.put(key, file ? value : new String(value, StandardCharsets.UTF_8));
                }
            }
        } catch (IOException e) {
            // A broken body: only what was read counts.
        }
    }

    static Map<String, Object> reply(String status, String msg) {
        Map<String, Object> reply = new HashMap<>();
        reply.put("STATUS", status);
        reply.put("MSG", msg);
        return reply;
    }
}
