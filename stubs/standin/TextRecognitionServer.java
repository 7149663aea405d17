/*
 * Stand-in for the text-recognition HTTP service (images:annotate): on 127.0.0.1 it takes the
 * request's base64 image, hands it to Debian's tesseract and answers
 * {"responses":[{"textAnnotations":[{"description":text}]}]}, or {"responses":[{}]} with no text.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;

/**
 * Reads only the first entry of requests, and its features are ignored, whereas the real service
 * answers each request. Any text comes back as one annotation, without the per-word entries the
 * service adds.
 */
public class TextRecognitionServer {
    private static HttpServer server;

    public static synchronized void start(int port) throws IOException {
        if (server == null) {
            server = TranslateServer.listen(port, TextRecognitionServer::handle);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String content = request.getJSONArray("requests").getJSONObject(0).getJSONObject("image").getString("content");
            File image = File.createTempFile("ocr", ".png");
            Files.write(image.toPath(), Base64.getDecoder().decode(content));
            Process tesseract = new ProcessBuilder("tesseract", image.getPath(), "stdout").redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String text = new String(tesseract.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
            tesseract.waitFor();
            image.delete();
            JSONObject result = new JSONObject();
            if (!text.isEmpty()) {
                result.put("textAnnotations", new JSONArray().put(new JSONObject(Map.of("description", text))));
            }
            TranslateServer.send(exchange, new JSONObject(Map.of("responses", new JSONArray().put(result))).toString());
        } catch (Exception e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
        }
    }
}
