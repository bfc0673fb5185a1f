/*
 * Mirrors one entry of a JSON list that Gson fills by field name; both values stay as received,
 * with no decoding here.
 */
package com.talrimex.telenorekyc.modle;

import com.library.basemodels.BusinessObject;

/**
 * One owner or agent in an agent-management list: its (encrypted) name and partner code.
 */
public class AadharDataList extends BusinessObject {
    private String aadhaarName;
    private String partnerCode;

    public String getAadhaarName() {
        return aadhaarName;
    }

    public String getPartnerCode() {
        return partnerCode;
    }
}
