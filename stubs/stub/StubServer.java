/*
 * Stand-in for the servers the SDK talks to: the conversion report server (launch_app), the ad
 * event report server and the adx server of self-sold ads. It records every POST body by path and
 * serves the adx ad of a slot (GET with ?slot=<id>) from a JSON object keyed by slot id. The
 * example and the tests start it on a free local port.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class StubServer {
    private final HttpServer server;
    private final JSONObject ads;
    private final List<String[]> posts = new ArrayList<>();

    private StubServer(String adsJson) throws IOException, JSONException {
        this.ads = new JSONObject(adsJson == null ? "{}" : adsJson);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts a server that serves the adx ads in adsJson ({"slotId": {ad}}, may be null).
     */
    public static StubServer start(String adsJson) throws IOException, JSONException {
        return new StubServer(adsJson);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Waits until at least count bodies were posted to path, or the timeout passed, and returns
     * those posted so far.
     */
    public synchronized List<String> awaitBodies(String path, int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        List<String> bodies = bodies(path);
        while (bodies.size() < count && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
            bodies = bodies(path);
        }
        return bodies;
    }

    public synchronized List<String> bodies(String path) {
        List<String> bodies = new ArrayList<>();
        for (String[] post : posts) {
            if (post[0].equals(path)) {
                bodies.add(post[1]);
            }
        }
        return bodies;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] reply = new byte[0];
        int status = 200;
        String body = null;
        if ("POST".equals(exchange.getRequestMethod())) {
            body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        } else {
            JSONObject ad = ads.optJSONObject(param(exchange.getRequestURI().getRawQuery(), "slot"));
            if (ad == null) {
                status = 404;
            } else {
                reply = ad.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
            }
        }
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
        // Recorded once answered, so a waiter that stops the server leaves no request unanswered.
        if (body != null) {
            synchronized (this) {
                posts.add(new String[]{path, body});
                notifyAll();
            }
        }
    }

    private static String param(String query, String name) throws IOException {
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                }
            }
        }
        return "";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
