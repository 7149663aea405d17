/*
 * Stand-in for the translation HTTP service (no served package translates): answers the app's
 * GET ...&tl=..&sl=..&q=.. on 127.0.0.1 with {"sentences":[{"trans":...}]}, one entry per sentence
 * of q, each marked with the target language, e.g. "[fr] Hello.".
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Splits q after ., ! or ? plus whitespace and tags each piece with tl rather than translating. sl
 * and other parameters are ignored. It also provides listen and send, which TextRecognitionServer
 * reuses.
 */
public class TranslateServer {
    private static HttpServer server;

    public static synchronized void start(int port) throws IOException {
        if (server == null) {
            server = listen(port, TranslateServer::handle);
        }
    }

    static HttpServer listen(int port, HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", handler);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : (raw == null ? "" : raw).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        JSONArray sentences = new JSONArray();
        for (String sentence : query.getOrDefault("q", "").trim().split("(?<=[.!?])\\s+")) {
            if (!sentence.isEmpty()) {
                sentences.put(new JSONObject(Map.of("trans", "[" + query.get("tl") + "] " + sentence)));
            }
        }
        send(exchange, new JSONObject(Map.of("sentences", sentences)).toString());
    }

    static void send(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
