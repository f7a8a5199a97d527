package appserver;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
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
    private final Area[] areas = {new StartArea(), new UserArea(), new MessageArea(), new TabsArea(), new ServiceArea(), new WebArea()};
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

    /** The query's parameters, then those of a JSON object body. */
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
        }
        return params;
    }

    static Map<String, Object> reply(String status, String msg) {
        Map<String, Object> reply = new HashMap<>();
        reply.put("STATUS", status);
        reply.put("MSG", msg);
        return reply;
    }
}
