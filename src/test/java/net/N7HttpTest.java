/*
 * Tests of N7Http's blocking get and post_json and its threaded get, run against a local echo
 * server whose reply shows the method, raw query, Content-Type and body the client sent. Failures
 * come back as strings starting with "ERROR Unexpected:" rather than as exceptions.
 */
package net;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class N7HttpTest {
    private HttpServer server;
    private String base;

    /** Serves /echo with "method query content-type body"; anything else is 404. */
    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String echo = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
                    + exchange.getRequestHeaders().getFirst("Content-Type") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            byte[] body = echo.getBytes(UTF_8);
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/echo") ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void getAppendsTheParamsOnlyWhenGiven() {
        // Empty params leave no query: raw query null, no Content-Type and an empty body give "GET
        // null null " with its trailing space.
        assertEquals("GET a=1&b=two null ", N7Http.get(base + "/echo", "a=1&b=two"));
        assertEquals("GET null null ", N7Http.get(base + "/echo", ""));
    }

    @Test
    public void getReportsAFailedStatusAndAnUnreachableHost() {
        // A 404 reply gives the response's text including code=404; once the server stops, the
        // connect failure message comes back instead.
        String notFound = N7Http.get(base + "/missing", null);
        assertTrue(notFound, notFound.startsWith("ERROR Unexpected:Response{") && notFound.contains("code=404"));
        server.stop(0);
        String unreachable = N7Http.get(base + "/echo", null);
        assertTrue(unreachable, unreachable.startsWith("ERROR Unexpected:Failed to connect"));
    }

    @Test
    public void threadGetHandsTheBodyToTheScriptInBase64() throws Exception {
        // thread_get answers through the script, which needs the activity that SDKWrapper reads.
        Robolectric.buildActivity(AppActivity.class).setup();
        N7Http.thread_get(base + "/echo", "level=3");
        List<ShadowLog.LogItem> script = ShadowLog.getLogsForTag("evalString");
        // Polls for up to five seconds, idling the looper so the posted script call can run.
        for (int i = 0; i < 100 && script.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            script = ShadowLog.getLogsForTag("evalString");
        }
        // The reply body reaches java_get_response as a single Base64 string without line breaks.
        String body = Base64.encodeToString("GET level=3 null ".getBytes(UTF_8), Base64.NO_WRAP);
        assertEquals("N7HttpToJava.java_get_response(\"" + body + "\")", script.get(0).msg);
    }

    @Test
    public void postJsonSendsTheJsonText() throws Exception {
        // The JSON object is sent as its compact text with the utf-8 JSON content type.
        assertEquals("POST null application/json; charset=utf-8 {\"score\":12}",
                N7Http.post_json(base + "/echo", new JSONObject().put("score", 12)));
    }
}
