package com.telriren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;
import com.telriren.stub.RiskServerStandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

/** The rules the engine rests on: settings, error codes, token storage and expiry, requests and replies. */
@RunWith(RobolectricTestRunner.class)
public class EngineRulesTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void settingsAreReadWithTheirBoundsAndDefaultsAndOnlyOnce() {
        AppContextHolder.init(context);
        Map<String, Object> options = new HashMap<>();
        options.put(SdkConfig.decode("2b47455047417b6a5a5d57", 49), "partner-1");
        options.put(SdkConfig.decode("385f4f4e524b7b634e57", 46), "http://127.0.0.1:9/x");
        options.put(SdkConfig.decode("33302c280307312824161c362d", 75), 50000);
        options.put(SdkConfig.decode("39696a656f6e6a7040556b7e6c7d7478", 0), 100);
        options.put(SdkConfig.decode("2c0d13063030061f13", 124), 100);
        // 0x9 is 1 | 8; the outcome is that log and debug come on and trace stays off.
        options.put(SdkConfig.decode("345a41584344747749575d", 34), 0x9);
        AppInitializer sdk = new AppInitializer();
        // Out-of-range numbers are not taken as given. The engine ends with timeout 15000,
        // maxCount 5120 and retryDelay 500.
        assertTrue(sdk.applyConfig(options, 0));
        assertEquals(15000, sdk.sdkConfig.timeout);
        assertEquals(5120, sdk.sdkConfig.maxCount);
        assertEquals(500, sdk.sdkConfig.retryDelay);
        assertTrue(sdk.sdkConfig.logEnabled && sdk.sdkConfig.debugMode && !sdk.sdkConfig.traceMode);
        assertEquals("http://127.0.0.1:9/x", sdk.sdkConfig.serverUrl);
        // A second apply is refused, so settings are read only once.
        assertFalse(sdk.applyConfig(options, 0));
    }

    @Test
    public void aCachedTokenCountsAsExpiredTenMinutesEarly() {
        long ttl = 3600000L;
        // Expiry is now + 11 min. With the 10-minute margin the token is still good for 1 minute.
        // Below, expiry is now + 9 min, inside the margin, so it is treated as expired.
        RiskTokenManager.setToken("t", System.currentTimeMillis() - ttl + 600000L + 60000L, ttl);
        assertNotNull(RiskTokenManager.getCachedToken());
        RiskTokenManager.setToken("t", System.currentTimeMillis() - ttl + 600000L - 60000L, ttl);
        assertNull(RiskTokenManager.getCachedToken());
    }

    /** Stored as AppInitializer stores it: hex time, separator, the token reversed; kept 72 hours. */
    @Test
    public void aStoredTokenReadsBackUntilItsTtlRunsOut() {
        SdkConfig config = new SdkConfig();
        config.appId = "partner-1";
        config.appKey = "key-1";
        store(config, System.currentTimeMillis(), "abc123");
        assertEquals("abc123", RiskTokenManager.getToken(context, config));
        // 73 hours old is past the 72-hour keep, so nothing is returned.
        store(config, System.currentTimeMillis() - 73 * 3600000L, "abc123");
        assertNull(RiskTokenManager.getToken(context, config));
    }

    void store(SdkConfig config, long time, String token) {
        // The format comes from the manager's own decoder, so the layout matches what getToken
        // parses.
        String stored = String.format(Locale.US, RiskTokenManager.interatorEvil_ForThread("526564333265", 91),
                Long.toHexString(time), new StringBuilder(token).reverse());
        // Written under the key requestToken derives from the config, the same key getToken reads.
        PrefsStore.putString(context, RiskTokenManager.requestToken(config), stored);
    }

    @Test
    public void aRequestCarriesItsQueryInTheUrlAndItsHeadersAsHeaders() throws Exception {
        // Port 0 lets the system pick a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String[] seen = new String[2];
        server.createContext("/", exchange -> {
            seen[0] = exchange.getRequestURI().getRawQuery();
            seen[1] = exchange.getRequestHeaders().getFirst("X-Probe");
            // /ok answers 200 and any other path 503, so both status paths are covered.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 503, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort();
            DecodedEntry ok = HttpUtil.post(new SdkConfig(), url + "/ok", "POST", Collections.singletonMap("q", "1 2"),
                    Collections.singletonMap("X-Probe", "h"), new byte[]{1}, 2, "application/octet-stream");
            assertEquals(200, ok.index);
            assertEquals("{}", ok.value);
            // The query is form-encoded: the space in "1 2" becomes +.
            assertEquals("q=1+2", seen[0]);
            assertEquals("h", seen[1]);
            // HttpUtil.post returns a non-2xx status in index rather than throwing.
            assertEquals(503, HttpUtil.post(new SdkConfig(), url + "/no", "POST", null, null, new byte[0], 2, "").index);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void anErrorStatusFailsTheRequestWithThatCode() throws Exception {
        RiskServerStandIn server = new RiskServerStandIn();
        server.status = 502;
        SdkConfig config = new SdkConfig();
        config.endpoint = server.url();
        try {
            // performRequest turns an error status into a ShellException whose code is the HTTP
            // status.
            new ConfigData(config, new byte[0], null).performRequest();
            throw new AssertionError("no failure");
        } catch (ShellException e) {
            assertEquals(502, e.code);
        } finally {
            server.stop();
        }
    }

    /** The partner token is read back from the key it was written under. */
    @Test
    public void aPartnerTokenIsStoredWhereTheLoaderReadsIt() throws Exception {
        DeviceInfoEngine session = newSession();
        CountDownLatch latch = new CountDownLatch(1);
        JSONObject token = new JSONObject().put(ResponseHandler.decode("4d78", 27), "pt-1")
                .put(ResponseHandler.decode("47", 120), 60000L).put(ResponseHandler.decode("4d", 7), 0);
        new ResponseHandler(session, latch).handle(new ResponseHolder(ResponseHandler.decode("1e2e2e", 74), "",
                new JSONObject().put(ResponseHandler.decode("4f3f", 89), token)));
        // handle counts the latch down and moves the session to state 8.
        assertEquals(0, latch.getCount());
        assertEquals(8, session.state);
        CachedConfigLoader loader = new CachedConfigLoader(context, session.sdkConfig);
        // A fresh loader reading from storage shows the token was persisted, not only held in
        // memory.
        loader.reload();
        assertEquals("pt-1", loader.cachedRecord.value);
    }

    @Test
    public void checkReadyWaitsForAFetchWithoutHoldingTheLockFinishNeeds() throws Exception {
        DeviceInfoEngine session = newSession();
        // State 1 makes checkReady wait for the fetch in progress.
        session.state = 1;
        new Thread(() -> {
            try {
                Thread.sleep(200);
            } catch (InterruptedException ignored) {
            }
            session.loader.cachedRecord = new CachedToken("pt-2", System.currentTimeMillis() + 60000L, 0);
            // finish runs on another thread. If checkReady held the lock finish needs while
            // waiting, finish would block until the wait gave up.
            session.finish(true, session.latch);
        }).start();
        long start = System.nanoTime();
        assertTrue(session.checkReady(false));
        // Returning well under 3 s shows the wait ended on finish, not on a timeout.
        assertTrue((System.nanoTime() - start) / 1000000 < 3000);
    }

    /** An allowed host passes only with an allowed peer and a certificate that names it. */
    @Test
    public void theHostCheckNeedsTheAllowedPeerAndACertificateForTheHost() {
        String host = "a" + DomainHostnameVerifier.decode("3e4e0f151d17050f545919", 45);
        for (String peer : new String[]{"example.org", host}) {
            // The session answers only the peer host, and every certificate request throws, so no
            // certificate names the host.
            SSLSession session = (SSLSession) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{SSLSession.class},
                    (proxy, method, args) -> {
                        if (method.getName().equals("getPeerHost")) {
                            return peer;
                        }
                        throw new SSLPeerUnverifiedException("no certificate");
                    });
            // Both the foreign peer and the matching peer fail without a certificate.
            assertFalse(HttpUtil.HOSTNAME_VERIFIER.verify(host, session));
        }
    }

    /**
     * A session with both ids set and a loader over the same config.
     */
    DeviceInfoEngine newSession() {
        DeviceInfoEngine session = new DeviceInfoEngine();
        session.sdkConfig.appId = "partner-1";
        session.sdkConfig.appKey = "key-1";
        session.loader = new CachedConfigLoader(context, session.sdkConfig);
        return session;
    }
}
