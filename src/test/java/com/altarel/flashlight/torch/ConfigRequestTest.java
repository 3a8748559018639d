/*
 * Tests the ad-config fetch against an HTTP server on the loopback address, started before each
 * test and stopped after it. The LoopbackCipher shadow makes StringCipher.decrypt return
 * serverUrl, so the app's request goes to this server. The server records each request body in
 * posted and replies with the next string queued in answers. A test must therefore queue one
 * answer before each fetch, then check which AppConfig fields the reply changed.
 */
package com.altarel.flashlight.torch;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BooleanSupplier;

import unnamed.AppConfig;
import unnamed.StringCipher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The config request, pointed by the test's own StringCipher at a server on the loopback address. */
@Config(shadows = ConfigRequestTest.LoopbackCipher.class)
public class ConfigRequestTest extends AppHarness {
    /**
     * This is static because the shadow's static decrypt cannot reach a test instance; startServer
     * sets it before any screen starts.
     */
    static String serverUrl;
    private HttpServer server;
    /**
     * The server handler runs on the server's own thread while the test thread reads, so both
     * queues are concurrent.
     */
    private final Queue<String> answers = new ConcurrentLinkedQueue<>();
    private final Queue<String> posted = new ConcurrentLinkedQueue<>();

    @Implements(StringCipher.class)
    public static class LoopbackCipher {
        @Implementation
        public static String decrypt(String hidden) {
            // The argument is ignored, so every decrypted string becomes the test server's URL.
            return serverUrl;
        }
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The body is recorded before replying, so the test can inspect the posted parameters
            // once any answer has arrived.
            posted.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // remove throws NoSuchElementException when no answer is queued, so each fetch needs
            // one added first.
            byte[] body = answers.remove().getBytes(StandardCharsets.UTF_8);
            // A length of 0 would switch to chunked encoding. The answers here are never empty.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The port is read from the bound address because 0 was requested.
        serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/config";
    }

    @After
    public void stopServer() {
        // A delay of 0 stops at once without waiting for open exchanges.
        server.stop(0);
    }

    /** Fetches again and waits until the answer has been applied. */
    private void fetch(MainActivity home, String answer, BooleanSupplier applied) {
        answers.add(answer);
        home.fetchAdConfig(home);
        idleUntil(applied);
    }

    @Test
    public void responseRulesApplyTheConfig() throws Exception {
        // This first reply lacks ads_second, and the test expects nothing to be applied.
        answers.add("{\"ads_status\":\"on\",\"data\":{\"google_native\":\"native-1\"}}");
        MainActivity home = startHome();
        idleUntil(() -> !posted.isEmpty());
        // The sleep and idle give the reply time to be handled. Without them, the "nothing
        // applied" checks could pass only because the reply had not been read yet.
        Thread.sleep(300);
        idle();
        String params = posted.remove();
        assertTrue(params, params.contains("pkg_name=" + app.getPackageName()) && params.contains("os=android"));
        assertFalse("no ads_second: nothing applied", AppConfig.configLoaded);
        assertEquals("", AppConfig.nativeAdUnitId);

        // It is preset to "old" so the next check proves an empty value overwrites it rather than
        // being skipped.
        AppConfig.interstitialSplashAdUnitId = "old";
        fetch(home, "{\"ads_status\":\"on\",\"ads_second\":5,\"data\":{\"ads_click\":\"3\",\"google_interstitial\":\"inter-1\","
                + "\"google_native\":\"native-1\",\"google_native_fail\":\"\",\"google_interstitial_splash\":\"\"}}",
                () -> AppConfig.configLoaded);
        assertEquals(3, AppConfig.clickCount);
        assertEquals(3, AppConfig.clicksPerInterstitial);
        assertEquals("inter-1", AppConfig.interstitialAdUnitId);
        assertEquals("native-1", AppConfig.nativeAdUnitId);
        assertEquals("an empty splash interstitial is copied", "", AppConfig.interstitialSplashAdUnitId);
        // It is preset to "kept" so the next reply can prove that it is cleared too.
        AppConfig.nativeFailAdUnitId = "kept";

        // "ON" is not "on", so the status comparison is case-sensitive. The wait ends once
        // nativeAdUnitId is empty.
        fetch(home, "{\"ads_status\":\"ON\",\"ads_second\":5,\"data\":{\"ads_click\":\"\",\"google_native\":\"native-2\"}}",
                () -> AppConfig.nativeAdUnitId.isEmpty());
        // The concatenation is empty only if all three unit ids were cleared.
        assertEquals("anything but on clears the units", "", AppConfig.nativeAdUnitId + AppConfig.interstitialAdUnitId + AppConfig.nativeFailAdUnitId);
        assertEquals("an empty ads_click changes nothing", 3, AppConfig.clicksPerInterstitial);
    }
}
