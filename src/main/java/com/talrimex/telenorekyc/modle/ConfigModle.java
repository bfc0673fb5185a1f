/*
 * Groups three status Strings with two lists, one of PlanListModle and one of DeviceType entries;
 * accessors pass values and list instances through unchanged, and no field is initialized, so each
 * reads null until set.
 */
package com.talrimex.telenorekyc.modle;

import com.library.basemodels.BusinessObject;

import java.util.ArrayList;

public class ConfigModle extends BusinessObject {
    String stateFlag;

    public String getStateFlag() {
        return stateFlag;
    }

    public void setStateFlag(String stateFlag) {
        this.stateFlag = stateFlag;
    }

    public String getTransactionReason() {
        return transactionReason;
    }

    public void setTransactionReason(String transactionReason) {
        this.transactionReason = transactionReason;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    String transactionReason;
    String transactionStatus;
    public ArrayList<PlanListModle> getPlanType() {
        return planType;
    }

    public void setPlanType(ArrayList<PlanListModle> planType) {
        this.planType = planType;
    }

    /**
     * Public, so the list can be replaced without setPlanType; deviceType below is exposed the
     * same way, and neither has a serialized-name annotation.
     */
    public ArrayList<PlanListModle> planType;

    public ArrayList<DeviceType> getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(ArrayList<DeviceType> deviceType) {
        this.deviceType = deviceType;
    }

    public ArrayList<DeviceType> deviceType;

}
