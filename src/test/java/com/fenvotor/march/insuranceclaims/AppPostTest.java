/*
 * Tests App.post over real HTTP against a JDK HttpServer on a free loopback port, with the app's
 * SERVER_BASE pointed at it. The one handler records the path, the HY-TPA-Token header and the
 * body of each request, and answers with the status and body the current test set. Results come
 * back through AtomicReferences that await polls while running the main looper. The last test
 * checks which preference keys saveLoginStatus writes and clearLoginStatus removes.
 */
package com.fenvotor.march.insuranceclaims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/** App.post against a small HTTP server on this machine, and the saved login status. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AppPostTest {
    private HttpServer server;
    private App app;
    /**
     * These fields are volatile because the server's handler thread reads the reply fields and
     * writes the seen fields while the test thread does the reverse.
     */
    private volatile int replyStatus = 200;
    private volatile String replyBody = "{}";
    private volatile String seenPath;
    private volatile String seenBody;
    private volatile String seenToken;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and backlog 0 asks for the system default, so
        // parallel runs do not clash.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context "/" matches every path, so one handler records whichever endpoint the app
        // calls.
        server.createContext("/", exchange -> {
            seenPath = exchange.getRequestURI().getPath();
            seenToken = exchange.getRequestHeaders().getFirst("HY-TPA-Token");
            seenBody = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            byte[] out = replyBody.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length given is the byte count of the UTF-8 reply, not its character count, so
            // non-ASCII bodies are framed correctly.
            exchange.sendResponseHeaders(replyStatus, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        app = (App) RuntimeEnvironment.getApplication();
        app.SERVER_BASE = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at the end of the stream, which also ends the loop; the 4 KB buffer is
        // copied out on each pass.
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    /** Runs the main looper until the background request has handed something over. */
    private static void await(AtomicReference<?>... refs) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds; on timeout it returns quietly and the
        // test's own assertions then fail on null.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            for (AtomicReference<?> r : refs) {
                // The wait ends as soon as any reference is set, so either callback ends it.
                if (r.get() != null) return;
            }
            Thread.sleep(10);
        }
    }

    @Test
    public void okReplyReachesJsonWithHeadersAndBody() throws Exception {
        replyBody = "{\"Code\":0,\"Message\":\"\",\"Secret\":\"s1\"}";
        app.HY_TPA_TOKEN = "tok-1";
        AtomicReference<JSONObject> ok = new AtomicReference<>();
        AtomicReference<String> err = new AtomicReference<>();
        // A null body is sent as "{}", and the path is resolved against SERVER_BASE, giving
        // /GetSecret.
        app.post("GetSecret", null, ok::set, err::set);
        await(ok, err);
        assertNull(err.get());
        assertNotNull(ok.get());
        assertEquals("s1", ok.get().getString("Secret"));
        assertEquals("/GetSecret", seenPath);
        assertEquals("{}", seenBody);
        assertEquals("tok-1", seenToken);
    }

    @Test
    public void nonZeroCodeIsDeliveredToJsonToo() throws Exception {
        replyBody = "{\"Code\":3,\"Message\":\"wrong password\"}";
        AtomicReference<JSONObject> ok = new AtomicReference<>();
        AtomicReference<String> err = new AtomicReference<>();
        JSONObject body = new JSONObject();
        body.put("LoginName", "u");
        // A reply with a non-zero Code still goes to the success callback; only the HTTP status
        // decides the error path.
        app.post("/json/reply/Login", body, ok::set, err::set);
        await(ok, err);
        assertNull(err.get());
        assertEquals(3, ok.get().getIntValue("Code"));
        assertEquals("wrong password", ok.get().getString("Message"));
        assertEquals("/json/reply/Login", seenPath);
        assertEquals("u", JSONObject.parseObject(seenBody).getString("LoginName"));
    }

    @Test
    public void errorStatusHandsItsMessageToTheErrorCallback() throws Exception {
        replyStatus = 400;
        replyBody = "{\"Message\":\"101\"}";
        AtomicReference<JSONObject> ok = new AtomicReference<>();
        AtomicReference<String> err = new AtomicReference<>();
        // CallbackString is implemented by hand here, so its single run(String) method is what
        // receives the message.
        app.post("Login", new JSONObject(), ok::set, new App.CallbackString() {
            @Override
            public void run(String message) {
                err.set(message);
            }
        });
        await(ok, err);
        assertNull(ok.get());
        // With status 400 the Message field of the reply body is what reaches the error callback.
        assertEquals("101", err.get());
    }

    @Test
    public void loginStatusIsSavedAndCleared() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        app.SECRET = "secret";
        app.HY_TPA_TOKEN = "tok-2";
        app.InsuredID = 42;
        app.username = "alice";
        app.saveLoginStatus();
        assertEquals("tok-2", prefs.getString("hy_tpa_token", null));
        assertEquals(42, prefs.getInt("InsuredID", 0));
        assertEquals("alice", prefs.getString("username", null));

        app.clearLoginStatus();
        assertFalse(prefs.contains("hy_tpa_token"));
        assertFalse(prefs.contains("InsuredID"));
        assertEquals("", app.HY_TPA_TOKEN);
        assertEquals(0, app.InsuredID);
        assertNull(app.username);
        // Clearing drops the token, insured ID and user name, but keeps the secret both in memory
        // and under the "Secret" key.
        assertEquals("secret", app.SECRET);
        assertTrue(prefs.contains("Secret"));
    }
}
