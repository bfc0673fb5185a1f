/*
 * Carries one analysis record with plain getters and setters; nothing is checked, trimmed or
 * converted.
 */
package com.talrimex.telenorekyc.modle;

import com.library.basemodels.BusinessObject;

/**
 * Holds one analysis record as four strings. systemTime is text, so its format is whatever the
 * caller sets.
 */
public class JioAnalysisModel extends BusinessObject {
    /**
     * None of the four fields is initialised, so each getter returns null until its setter has
     * been called.
     */
    String systemTime,screenName,failureResion,request_response;

    public String getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(String systemTime) {
        this.systemTime = systemTime;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getFailureResion() {
        return failureResion;
    }

    public void setFailureResion(String failureResion) {
        this.failureResion = failureResion;
    }

    public String getRequest_response() {
        return request_response;
    }

    public void setRequest_response(String request_response) {
        this.request_response = request_response;
    }
}
