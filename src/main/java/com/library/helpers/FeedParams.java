/*
 * Carries one request to FeedManager as an immutable value built in two steps: a builder collects
 * the URL, the callback and an optional model class, then build() copies them into final fields.
 * FeedManager reads the URL for the POST, parses the reply into the model class when one is set,
 * and hands the result to the callback. With no model class set, the reply reaches the callback as
 * text only, with no parsed model.
 */
package com.library.helpers;

import com.library.managers.FeedManager;

/**
 * One request for FeedManager: the complete URL, the model class its JSON reply is parsed into,
 * and the callback that gets the result.
 */
public class FeedParams {
    private final String url;
    private final FeedManager.OnDataProcessed onDataProcessed;
    private final Class<?> modelClass;

    private FeedParams(FeedParamBuilder builder) {
        url = builder.url;
        onDataProcessed = builder.onDataProcessed;
        modelClass = builder.modelClass;
    }

    public String getUrl() {
        return url;
    }

    public FeedManager.OnDataProcessed getOnDataProcessed() {
        return onDataProcessed;
    }

    public Class<?> getModelClass() {
        return modelClass;
    }

    public static class FeedParamBuilder {
        final String url;
        final FeedManager.OnDataProcessed onDataProcessed;
        Class<?> modelClass;

        /**
         * Package-private, so outside callers start from PostParamBuilder; url and callback are
         * fixed here, and the callback must not be null because FeedManager calls it without a
         * check on the main thread.
         */
        FeedParamBuilder(String url, FeedManager.OnDataProcessed onDataProcessed) {
            this.url = url;
            this.onDataProcessed = onDataProcessed;
        }

        /** Accepted for the callers; FeedManager keeps no cookies and cancels no task, so both are unused. */
        public FeedParamBuilder setActivityTaskId(int activityTaskId) {
            return this;
        }

        /**
         * Returns the same builder so calls chain; the last class set wins.
         */
        public FeedParamBuilder setModelClassForJson(Class<?> modelClass) {
            this.modelClass = modelClass;
            return this;
        }

        public FeedParamBuilder isToClearCookies(boolean clearCookies) {
            return this;
        }

        /**
         * Each call makes a new FeedParams from the builder's current values, so one builder can
         * produce several requests.
         */
        public FeedParams build() {
            return new FeedParams(this);
        }
    }

    /**
     * A POST request: every parameter is already in the URL's query string.
     */
    public static class PostParamBuilder extends FeedParamBuilder {
        /**
         * The public way to start a request; it adds nothing to the base builder.
         */
        public PostParamBuilder(String url, FeedManager.OnDataProcessed onDataProcessed) {
            super(url, onDataProcessed);
        }
    }
}
