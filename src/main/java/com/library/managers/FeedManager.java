/*
 * Turns a FeedParams into a background round trip: the request runs on a shared cached thread
 * pool, HttpManager fills a fresh FeedResponse, Gson parses a successful body into the requested
 * model, and the finished response is posted to the main looper for the callback. One process-wide
 * instance owns the pool, the handler and the Gson, so all requests share them. Requests run
 * concurrently, and their callbacks can arrive in any order.
 */
package com.library.managers;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.library.basemodels.BusinessObject;
import com.library.basemodels.Response;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests off the main thread through HttpManager, parses a successful body into the
 * requested model and hands the result to the callback on the main thread.
 */
public class FeedManager {
    private static FeedManager instance;
    /**
     * A cached pool adds a thread for each concurrent request and reuses idle ones, so no request
     * waits behind another.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so callbacks run where they can touch views.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    public interface OnDataProcessed {
        void onDataProcessed(Response response);
    }

    /**
     * synchronized makes sure the instance is created only once, even when two threads make the
     * first call at the same time.
     */
    public static synchronized FeedManager getInstance() {
        if (instance == null) {
            instance = new FeedManager();
        }
        return instance;
    }

    public void executeRequest(final FeedParams feedParams) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final FeedResponse feedResponse = new FeedResponse();
                // A new HttpManager for every request, so requests share no client state through
                // it.
                new HttpManager().executePostRequest(feedParams.getUrl(), feedResponse, null);
                // Parses only on success and only when a model class is set; otherwise the
                // callback gets the raw body and the status alone.
                if (feedResponse.hasSucceeded() && feedParams.getModelClass() != null) {
                    try {
                        Object model = gson.fromJson(feedResponse.getResonseString(), feedParams.getModelClass());
                        // A model class that does not extend BusinessObject throws
                        // ClassCastException here, which the catch below also treats as a parse
                        // failure, giving -1201.
                        feedResponse.setBusinessObj((BusinessObject) model);
                    } catch (RuntimeException e) {
                        // A body that is not the expected JSON counts as a failed request.
                        feedResponse.setSucessStatus(false);
                        feedResponse.setStatusCode(-1201);
                    }
                }
                // Every request, failed or not, reaches the callback exactly once through this
                // post.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        feedParams.getOnDataProcessed().onDataProcessed(feedResponse);
                    }
                });
            }
        });
    }
}
