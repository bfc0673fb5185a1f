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

import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    private HttpServer server;

    // Answers "/<status>" with that status and the body "ok".
    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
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
        assertEquals(-1002, get("http://no-such-host.invalid/").getStatusCode());
    }
}
