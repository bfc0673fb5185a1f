/*
 * Collects the result of one request as HttpManager and FeedManager fill it in on a worker thread,
 * then carries it to the callback on the main thread. FeedManager checks hasSucceeded before
 * parsing. The model is set only after a successful parse, and a failed parse clears the success
 * flag and sets status -1201.
 */
package com.library.helpers;

import com.library.basemodels.BusinessObject;
import com.library.basemodels.Response;

import org.apache.http.HttpResponse;

/**
 * The outcome of one request: status code (1 = success, negative = failure kinds, else the raw
 * HTTP status), the body, and the model the body was parsed into.
 */
public class FeedResponse extends Response {
    private int statusCode;
    private boolean sucessStatus;
    private String resonseString;
    private HttpResponse httpResponse;
    private BusinessObject businessObj;

    /**
     * Defaults to false, so a response that nothing marks as successful reads as failed.
     */
    public boolean hasSucceeded() {
        return sucessStatus;
    }

    public void setSucessStatus(boolean sucessStatus) {
        this.sucessStatus = sucessStatus;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getResonseString() {
        return resonseString;
    }

    public void setResonseString(String resonseString) {
        this.resonseString = resonseString;
    }

    public void setHttpResponse(HttpResponse httpResponse) {
        this.httpResponse = httpResponse;
    }

    /**
     * Null unless the request named a model class and its body parsed into it.
     */
    public BusinessObject getBusinessObj() {
        return businessObj;
    }

    public void setBusinessObj(BusinessObject businessObj) {
        this.businessObj = businessObj;
    }
}
