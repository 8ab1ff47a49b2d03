package adhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad settings service at OrangeBird_Const.HOST_URL, which can't be had here: an
 * HTTP server on loopback. getalladswithadid.php answers the ad settings of the posted packagename
 * from a data file (success 0 for a package it doesn't hold); updatedownloadcount.php counts the
 * installs of each packagename.
 */
public class AdSettingsServer implements HttpHandler {
    public static final File DATA = new File("stubs/adhost/ad_settings.json");
    private final HttpServer server;
    private final File data;
    private final Map<String, Integer> downloads = new HashMap<>();

    public AdSettingsServer(File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    /** The URL to set as OrangeBird_Const.HOST_URL. */
    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    public synchronized int downloads(String packageName) {
        Integer count = downloads.get(packageName);
        return count == null ? 0 : count;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String packageName = "";
        for (String pair : form.split("&")) {
            if (pair.startsWith("packagename=")) {
                packageName = URLDecoder.decode(pair.substring(12), "UTF-8");
            }
        }
        String path = exchange.getRequestURI().getPath();
        String answer = "{\"success\":0}";
        try {
            if (path.endsWith("/getalladswithadid.php")) {
                JSONObject settings = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8))
                        .optJSONObject(packageName);
                if (settings != null) answer = settings.put("success", 1).toString();
            } else if (path.endsWith("/updatedownloadcount.php")) {
                synchronized (this) {
                    downloads.put(packageName, downloads(packageName) + 1);
                }
                answer = "{\"success\":1}";
            }
        } catch (JSONException ignored) {
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
