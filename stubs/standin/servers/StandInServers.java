package standin.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the outside servers the app calls (accounts and sign-in, cloud sync and the
 * operation log, weather, the dial market), on the JDK's HTTP server, on loopback only. Each
 * answers from what it is sent and what it holds. Point the app at it with the setting
 * {@code servers.url} = {@link #url()} (see com.evdeno.tjdmain.Constants).
 */
public class StandInServers {
    public final AccountServer accounts = new AccountServer();
    public final CloudServer cloud = new CloudServer(accounts);
    public final WeatherServer weather = new WeatherServer();
    public final DialMarketServer dials = new DialMarketServer();
    private final HttpServer server;

    /** Starts on 127.0.0.1:port (0: any free port). */
    public static StandInServers start(int port) throws IOException {
        return new StandInServers(port);
    }

    private StandInServers(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/app/0.1/auth/", accounts);
        server.createContext("/api/app/0.1/brlt/", cloud);
        server.createContext("/api/app/0.1/opr/", cloud);
        server.createContext("/data/2.5/forecast/daily", weather);
        server.createContext("/api/app/0.1/dial/", dials);
        server.createContext("/dial/", dials);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // ---- helpers for the handlers ----

    static String body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** The form fields of the body and the query's fields. */
    static Map<String, String> params(HttpExchange ex, String body) {
        Map<String, String> map = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), map);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parse(body, map);
        }
        return map;
    }

    private static void parse(String text, Map<String, String> map) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** The last part of the request's path. */
    static String name(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    static void reply(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    static void reply(HttpExchange ex, int code, String json) throws IOException {
        reply(ex, code, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }
}
