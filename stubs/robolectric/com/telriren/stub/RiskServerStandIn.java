// Stands in for the risk SDK's vendor server: a local HTTP server on 127.0.0.1 that answers the
// SDK's three requests the way its parsing code reads them, with answers computed from each
// request. Its field names come from the SDK's own decoders. Point the SDK at it with the custom
// URL option (TDRisk.Builder.customUrl(server.url())).
package com.telriren.stub;

import android.util.Base64;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.telriren.AbstractRequestTask;
import com.telriren.AppInfoRequestTask;
import com.telriren.AppInitializer;
import com.telriren.ConfigData;
import com.telriren.ConfigStore;
import com.telriren.ResponseHandler;
import com.telriren.DeviceInfoEngine;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.GZIPInputStream;

public final class RiskServerStandIn {
    private final HttpServer server;
    /** A status other than 200 makes every reply that status. */
    public volatile int status = 200;
    /** The last token issued, and the number of requests served. */
    public volatile String lastToken;
    public volatile int requests;
    /** The connection host the last settings named. */
    public volatile String lastHost;

    public RiskServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests++;
        byte[] body = exchange.getRequestBody().readAllBytes();
        String reply;
        try {
            String query = String.valueOf(exchange.getRequestURI().getRawQuery());
            if (AppInfoRequestTask.decode("6b51405c454a42555d46410105595c41", 111)
                    .equals(exchange.getRequestHeaders().getFirst("Content-Type"))) {
                reply = envelope(partnerToken(body));
            } else if (query.startsWith(ConfigData.decode("3a5f", 101) + "=")) {
                reply = envelope(sign(exchange, body));
            } else {
                reply = tokenAndSettings(query, body);
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String issue(String prefix, byte[] body) throws Exception {
        lastToken = prefix + ShadowHelperJNI.sign(new String(body, StandardCharsets.ISO_8859_1)).substring(0, 16);
        return lastToken;
    }

    /** The black-box mode's token and settings; the domestic request carries a query value. */
    private String tokenAndSettings(String query, byte[] body) throws Exception {
        JSONObject settings = new JSONObject()
                .put(ConfigStore.decrypt("5208", 27), 3600)
                .put(ConfigStore.decrypt("426570", 103), 1)
                .put(ConfigStore.decrypt("4722", 38), lastHost = "h-" + requests)
                .put(ConfigStore.decrypt("5764", 101), new JSONObject().toString());
        JSONObject data = new JSONObject()
                .put(AppInitializer.decode("59150a00052923", 3), issue("tk-", body))
                .put(AppInitializer.decode("4e", 100), settings);
        if (query.startsWith(AppInitializer.decode("59190b", 4) + "=")) {
            String json = data.toString();
            return new JSONObject()
                    .put(AppInitializer.decode("4e5a5d57", 91), AppInitializer.decode("1d0303", 14))
                    .put(AppInitializer.decode("5f3b3a2a3534", 33), base64(json))
                    .put(AppInitializer.decode("5f3b38283c3a2b1101", 33), ShadowHelperJNI.sign(json)).toString();
        }
        return new JSONObject()
                .put(AppInitializer.decode("4e1e1913", 31), AppInitializer.decode("1d0303", 14))
                .put(AppInitializer.decode("5f2d2c3c2322", 55), data).toString();
    }

    /** The device-info mode's partner token, valid for an hour. */
    private JSONObject partnerToken(byte[] body) throws Exception {
        return new JSONObject().put(ResponseHandler.decode("4f3f", 89), new JSONObject()
                .put(ResponseHandler.decode("4d78", 27), issue("pt-", body))
                .put(ResponseHandler.decode("47", 120), 3600000L)
                .put(ResponseHandler.decode("4d", 7), 0));
    }

    /** The device-info mode's sign of the collected data, with the package and version it names. */
    private JSONObject sign(HttpExchange exchange, byte[] body) throws Exception {
        JSONObject fields = new JSONObject(new String(
                new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes(), StandardCharsets.UTF_8));
        List<String> partner = exchange.getRequestHeaders().get(ConfigData.decode("291a180d11001c", 54));
        return new JSONObject()
                .put(DeviceInfoEngine.decode("050939311503180403", 2), issue("sg-", body))
                .put(DeviceInfoEngine.decode("17445b51547872", 95), fields.optString("3"))
                .put(DeviceInfoEngine.decode("021816160003150d112d3a", 23), ShadowHelperJNI.sign(partner.get(0)))
                .put(DeviceInfoEngine.decode("073725293c30010d2c2e0e063a2b21", 54), fields.optInt("83"))
                .put(DeviceInfoEngine.decode("103d2f26222a1d1c3d2d3233", 43), fields.optString("4") + "/" + fields.optString("6"));
    }

    private String envelope(JSONObject data) throws Exception {
        String json = data.toString();
        return new JSONObject()
                .put(AbstractRequestTask.decode("2762656f", 97), AbstractRequestTask.decode("743636", 57))
                .put(AbstractRequestTask.decode("367372627d7c", 107), base64(json))
                .put(AbstractRequestTask.decode("365c5f4f5b5d4c7666", 68), ShadowHelperJNI.sign(json)).toString();
    }

    private static String base64(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
