/*
 * Holds a submit reply as Gson fills it by field name; every field is a string, the count
 * included, so callers compare or parse the text themselves, and any key missing from the JSON
 * reads as null.
 */
package com.talrimex.telenorekyc.modle;

import com.library.basemodels.BusinessObject;

/**
 * Reply of the CAF submits (new connection, outstation, re-verification).
 */
public class CafSubmitModle extends BusinessObject {
    private String transactionStatus;
    private String transactionReason;
    private String limitStatus;
    private String secondConsentCount;

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public String getTransactionReason() {
        return transactionReason;
    }

    public String getLimitStatus() {
        return limitStatus;
    }

    public String getSecondConsentCount() {
        return secondConsentCount;
    }
}
