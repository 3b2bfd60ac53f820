/*
 * Tests `DHJsonClient` against an HTTP server on a free local port. For any path the handler
 * echoes the raw query inside a JSON object. Under `/status/CODE/BODY` it answers with that status
 * and body instead. One test checks that parameters are URL-encoded into the query and that a JSON
 * array is parsed. The other checks that statuses 404 and 500, a body that is not JSON, and an
 * empty body each give null.
 */
package com.teltalio.sheepshead;

import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DHJsonClientTest {
    HttpServer server;
    String base;
    /**
     * JUnit builds a new test instance per test, so each test gets its own client.
     */
    DHJsonClient client = new DHJsonClient();

    /** Answers /status/CODE/BODY with that status and body; /query answers its query string in JSON. */
    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The limit of 4 keeps a body that contains slashes whole in `path[3]`. `getPath` is
            // already decoded, so `/status/200/%5B120,80%5D` splits into "", "status", "200" and
            // "[120,80]".
            String[] path = exchange.getRequestURI().getPath().split("/", 4);
            int status = 200;
            // The query is echoed still encoded, so the test can check the exact encoding the
            // client sent.
            String body = "{\"query\":\"" + exchange.getRequestURI().getRawQuery() + "\"}";
            if (path[1].equals("status")) {
                status = Integer.parseInt(path[2]);
                body = path.length > 3 ? path[3] : "";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells `HttpServer` that there is no body at all, where 0 would mean a
            // chunked body of any length.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // Built from the port actually bound, since port 0 was requested.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // Stops at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void getSendsEncodedParamsAndParsesTheBody() throws Exception {
        List<NameValuePair> params = List.of(new BasicNameValuePair("player", "Sam Placeholder"),
                new BasicNameValuePair("hand", "QC&JD"));
        JSONObject answer = client.getJsonObjectFromHttpRequest(base + "/query", "GET", params);
        // The space is expected as `+` and the ampersand inside the value as `%26`, with the
        // parameters kept in the order they were given.
        assertEquals("player=Sam+Placeholder&hand=QC%26JD", answer.getString("query"));

        // The body is the encoded array `[120,80]`, and a GET with null parameters sends no query.
        JSONArray scores = client.getJsonArrayFromHttpRequest(base + "/status/200/%5B120,80%5D", "GET", null);
        assertEquals(2, scores.length());
        assertEquals(80, scores.getInt(1));
    }

    @Test
    public void failuresGiveNull() throws Exception {
        // Each pair checks the object and the array call on the same case: an error status, a 200
        // that is not JSON, and a 200 with no body.
        assertNull(client.getJsonObjectFromHttpRequest(base + "/status/404/%7B%7D", "GET", null));
        assertNull(client.getJsonArrayFromHttpRequest(base + "/status/500/%5B%5D", "GET", null));
        assertNull(client.getJsonObjectFromHttpRequest(base + "/status/200/not-json", "GET", null));
        assertNull(client.getJsonArrayFromHttpRequest(base + "/status/200/not-json", "GET", null));
        assertNull(client.getJsonObjectFromHttpRequest(base + "/status/200", "GET", null));
        assertNull(client.getJsonArrayFromHttpRequest(base + "/status/200", "GET", null));
    }
}
