/*
 * Runs HttpManager against a local HttpServer and checks how it fills a FeedResponse: 200 becomes
 * status code 1 with the body, 503 becomes -1004, other codes are kept with their body, and an
 * unresolvable host gives -1002. Two further tests check that a gzip-encoded POST reply is
 * inflated, and that after excutePost no default credentials are offered to a server that asks for
 * them.
 */
package com.library.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.library.helpers.FeedResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    private HttpServer server;

    // Answers "/<status>" with that status and the body "ok".
    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress, so runs never
        // clash over a fixed one.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The status comes from the path after the slash, so "/503" answers 503; the length 2
            // matches the two bytes of "ok".
            exchange.sendResponseHeaders(Integer.parseInt(exchange.getRequestURI().getPath().substring(1)), 2);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("ok".getBytes());
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private FeedResponse get(String url) {
        FeedResponse response = new FeedResponse();
        new HttpManager().executeGetRequest(url, response);
        return response;
    }

    private FeedResponse get(int status) {
        return get("http://127.0.0.1:" + server.getAddress().getPort() + "/" + status);
    }

    @Test
    public void okIsSuccessWithBody() {
        FeedResponse response = get(200);
        assertTrue(response.hasSucceeded());
        assertEquals(1, response.getStatusCode());
        // The server sends no newline, so the trailing one comes from how the manager reads the
        // body.
        assertEquals("ok\n", response.getResonseString());
    }

    @Test
    public void serviceUnavailableIsMinus1004() {
        FeedResponse response = get(503);
        assertFalse(response.hasSucceeded());
        assertEquals(-1004, response.getStatusCode());
    }

    @Test
    public void otherStatusIsKeptWithBody() {
        FeedResponse response = get(404);
        assertFalse(response.hasSucceeded());
        assertEquals(404, response.getStatusCode());
        assertEquals("ok\n", response.getResonseString());
    }

    @Test
    public void unknownHostIsMinus1002() {
        // The .invalid domain never resolves, so the request fails at host lookup.
        assertEquals(-1002, get("http://no-such-host.invalid/").getStatusCode());
    }

    @Test
    public void postInflatesAGzipBody() throws Exception {
        ByteArrayOutputStream gzip = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(gzip)) {
            out.write("{\"status\":\"ok\"}".getBytes("UTF-8"));
        }
        server.createContext("/gzip", exchange -> {
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            // The exact compressed length is sent, so the client reads exactly the gzip stream.
            exchange.sendResponseHeaders(200, gzip.size());
            try (OutputStream out = exchange.getResponseBody()) {
                gzip.writeTo(out);
            }
        });
        FeedResponse response = new FeedResponse();
        new HttpManager().executePostRequest("http://127.0.0.1:" + server.getAddress().getPort() + "/gzip", response, null);
        // Unlike the GET bodies, this expected text has no trailing newline.
        assertEquals("{\"status\":\"ok\"}", response.getResonseString());
    }

    @Test
    public void excutePostGoesToItsTargetAndGivesTheProxyLoginToNoServer() throws Exception {
        List<String> seen = Collections.synchronizedList(new ArrayList<>());
        server.createContext("/target", exchange -> {
            seen.add("/target");
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.createContext("/login", exchange -> {
            String login = exchange.getRequestHeaders().getFirst("Authorization");
            seen.add("/login " + login);
            exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"local\"");
            // The challenge header on a 401 lets HttpURLConnection ask a default Authenticator for
            // credentials; if one answered, the retry would be logged with its Authorization value
            // and could get 200.
            exchange.sendResponseHeaders(login == null ? 401 : 200, -1);
            exchange.close();
        });
        String local = "http://127.0.0.1:" + server.getAddress().getPort();
        // Every connection goes to the local server, so no run reaches an address that the code names.
        ProxySelector before = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, server.getAddress()));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            new HttpManager().excutePost(local + "/target", "a=b");
            // A plain connection made afterwards shows whether credentials set up during
            // excutePost would be handed to a later, unrelated server.
            HttpURLConnection later = (HttpURLConnection) new URL(local + "/login").openConnection();
            int status = later.getResponseCode();
            // Exactly one /login entry with no credentials, and a final 401, mean no login was
            // supplied or retried.
            assertEquals(Arrays.asList("/target", "/login null"), seen);
            assertEquals(401, status);
        } finally {
            // Restores the proxy selector and clears the global authenticator and proxy
            // properties, so no process-wide setting from this test carries over to others.
            ProxySelector.setDefault(before);
            Authenticator.setDefault(null);
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }
}
