package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the game's server, an HTTP server on 127.0.0.1.
 * POST /upload keeps the body (a profile picture) as a file in the folder it is given and
 * answers {"file": name, "size": bytes}.
 * POST /pay takes a payment report {"uid", "product", "price", "receipt"} and answers
 * {"status": 1} when it accepts it, {"status": 0} when a field is missing or the receipt was
 * reported before.
 */
public class GameServer {
    private final HttpServer server;
    private final File folder;
    private final Set<String> receipts = new HashSet<String>();

    public GameServer(int port, File folder) throws IOException {
        this.folder = folder;
        folder.mkdirs();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/upload", this::upload);
        server.createContext("/pay", this::pay);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void upload(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer(exchange, 405, "{}");
            return;
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        Path kept = Files.write(Files.createTempFile(folder.toPath(), "upload-", ""), body);
        answer(exchange, 200,
                "{\"file\":\"" + kept.getFileName() + "\",\"size\":" + body.length + "}");
    }

    private void pay(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer(exchange, 405, "{}");
            return;
        }
        int status = 0;
        try {
            JSONObject report = new JSONObject(
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            report.getInt("uid");
            report.getString("product");
            report.getString("price");
            synchronized (receipts) {
                status = receipts.add(report.getString("receipt")) ? 1 : 0;
            }
        } catch (JSONException e) {
            status = 0;
        }
        answer(exchange, 200, "{\"status\":" + status + "}");
    }

    private static void answer(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
