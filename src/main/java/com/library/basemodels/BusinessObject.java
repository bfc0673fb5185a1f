/*
 * Gives every reply model one common base type, which FeedResponse holds and FeedManager casts
 * each parsed reply to.
 */
package com.library.basemodels;

import java.io.Serializable;

/**
 * Base of every model that a feed is parsed into; serializable so models travel in intents.
 */
public class BusinessObject implements Serializable {
    private static final long serialVersionUID = 1L;
}
