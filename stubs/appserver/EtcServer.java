package appserver;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's server, which can't be had here: a small HTTP server on this machine that
 * answers the paths the app calls, from what it holds (published versions, users, lists), with
 * the fields the app reads. Each area of the app is one Area class that registers its paths; the
 * areas are listed in one place, AREAS. A path's Handler gets the request's parameters (its query
 * and its JSON body) and returns the fields of the JSON reply.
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
    private final Area[] areas = {new StartArea(), new UserArea(), new MessageArea(), new TabsArea(), new ServiceArea(), new WebArea(), new UploadArea(), new UpdateArea()};
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, FileHandler> files = new HashMap<>();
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

    private void serve(HttpExchange exchange) throws IOException {
        Handler handler = handlers.get(exchange.getRequestURI().getPath().substring(1));
        FileHandler file = files.get(exchange.getRequestURI().getPath().substring(1));
        byte[] body = new byte[0];
        if (file != null) {
            synchronized (this) {
                body = file.answer(params(exchange));
            }
            exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body != null ? body : new byte[0]);
            }
            return;
        }
        if (handler != null) {
            Map<String, Object> reply;
            synchronized (this) {
                reply = handler.answer(params(exchange));
            }
            body = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(handler != null ? 200 : 404, body.length > 0 ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The query's parameters, then those of a JSON object body, or the fields of a multipart form
     * (its file parts as bytes).
     */
    private static Map<String, Object> params(HttpExchange exchange) throws UnsupportedEncodingException {
        Map<String, Object> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/json")) {
            try {
                Map<String, Object> json = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8),
                        new TypeToken<Map<String, Object>>() {}.getType());
                if (json != null) {
                    params.putAll(json);
                }
            } catch (JsonParseException e) {
                // Not a JSON object: only the query counts.
            }
        } else if (type != null && type.startsWith("multipart/form-data")) {
            multipart(exchange.getRequestBody(), type.substring(type.indexOf("boundary=") + 9), params);
        }
        return params;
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
