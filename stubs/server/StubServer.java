// Stand-in for the servers the app talks to, which can't be had here: the games feed (GET /games), the
// ad-config server (GET /waterfall?package=..., from data/waterfall/PACKAGE.json) and the S2S server (POST /s2s records a report,
// GET /checkuc?id=... answers "exists" for a registered id, "not exists" otherwise). It serves on
// localhost from the data files in stubs/data. Run from the project's root:
//   java stubs/server/StubServer.java [port]      (port 8765 by default, as in the app's URL strings)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
    static final Path DATA = Paths.get("stubs", "data");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/games", ex -> send(ex, 200, "application/json", Files.readAllBytes(DATA.resolve("games.json"))));
        server.createContext("/thumb.png", ex -> send(ex, 200, "image/png", Files.readAllBytes(DATA.resolve("thumb.png"))));
        server.createContext("/waterfall", ex -> {
            String config = configFor(params(ex.getRequestURI().getRawQuery()).get("package"));
            if (config == null) send(ex, 404, "text/plain", "unknown package".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "application/json", config.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/s2s", ex -> {
            Map<String, String> report = params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            System.out.println("S2S report: " + report);
            send(ex, 200, "text/plain", new byte[0]);
        });
        server.createContext("/checkuc", ex -> {
            List<String> registered = Files.readAllLines(DATA.resolve("registered.txt"));
            boolean exists = registered.contains(params(ex.getRequestURI().getRawQuery()).get("id"));
            System.out.println("checkUC: " + ex.getRequestURI().getRawQuery() + " -> " + (exists ? "exists" : "not exists"));
            send(ex, 200, "application/json", ("{\"success\": \"" + (exists ? "exists" : "not exists") + "\"}").getBytes(StandardCharsets.UTF_8));
        });
        server.start();
        System.out.println("stub server on http://localhost:" + port + "/");
    }

    /** The ad config of a package: waterfall/PACKAGE.json, or null when it has none. */
    static String configFor(String packageName) throws IOException {
        if (packageName == null || !packageName.matches("[A-Za-z0-9_.]+")) return null;
        Path file = DATA.resolve("waterfall").resolve(packageName + ".json");
        return Files.exists(file) ? new String(Files.readAllBytes(file), StandardCharsets.UTF_8) : null;
    }

    static Map<String, String> params(String query) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (query == null || query.isEmpty()) return map;
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return map;
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
