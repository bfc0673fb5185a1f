package com.library.basemodels;

/**
 * What a finished request hands to its FeedManager.OnDataProcessed callback.
 */
public class Response {
}
