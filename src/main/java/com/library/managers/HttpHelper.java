/*
 * Runs one GET with a new DefaultHttpClient on each call, so no connection or cookie state carries
 * over; connecting gives up after 10000 ms, and I/O errors reach the caller as IOException.
 */
package com.library.managers;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

import java.io.IOException;

/**
 * Executes a GET request with a fresh client and a 10 s connect timeout, as the POST path does.
 */
public class HttpHelper {
    public static HttpResponse execute(HttpGet request) throws IOException {
        DefaultHttpClient client = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
        return client.execute(request);
    }
}
