/*
 * Holds a single keyName string; CustomerSearchModle keeps a list of these in planType.
 */
package com.talrimex.telenorekyc.modle;

import com.library.basemodels.BusinessObject;

public class PlanListModle extends BusinessObject {

    String keyName;

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }
}
