/*
 * Carries one report row as eleven package-private Strings with plain accessors and no checks or
 * conversions; each field is null until it is set. Most names match fields in CustomerSearchModle
 * and OtpModel, while custSecondAadharRespDate appears only here.
 */
package com.talrimex.telenorekyc.modle;

import com.library.basemodels.BusinessObject;

public class ReportModle extends BusinessObject {

    String actionID;
    String cafTrackingId;
    /**
     * Held as text, so no date format is parsed or checked, and ordering by this field compares
     * characters rather than dates.
     */
    String custSecondAadharRespDate;
    String districtSize;
    String eloadNumber;
    String mobileNumber;
    String permanentStateFlag;
    /**
     * A count stored as a String; compare it numerically only after parsing, and expect null when
     * it was never set.
     */
    String secondConsentCount;
    String status;
    String transactionReason;
    String transactionStatus;

    public String getActionID() {
        return actionID;
    }

    public void setActionID(String actionID) {
        this.actionID = actionID;
    }

    public String getCafTrackingId() {
        return cafTrackingId;
    }

    public void setCafTrackingId(String cafTrackingId) {
        this.cafTrackingId = cafTrackingId;
    }

    public String getCustSecondAadharRespDate() {
        return custSecondAadharRespDate;
    }

    public void setCustSecondAadharRespDate(String custSecondAadharRespDate) {
        this.custSecondAadharRespDate = custSecondAadharRespDate;
    }

    public String getDistrictSize() {
        return districtSize;
    }

    public void setDistrictSize(String districtSize) {
        this.districtSize = districtSize;
    }

    public String getEloadNumber() {
        return eloadNumber;
    }

    public void setEloadNumber(String eloadNumber) {
        this.eloadNumber = eloadNumber;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getPermanentStateFlag() {
        return permanentStateFlag;
    }

    public void setPermanentStateFlag(String permanentStateFlag) {
        this.permanentStateFlag = permanentStateFlag;
    }

    public String getSecondConsentCount() {
        return secondConsentCount;
    }

    public void setSecondConsentCount(String secondConsentCount) {
        this.secondConsentCount = secondConsentCount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    /**
     * Stores the value unchanged; nothing ties it to status or transactionReason.
     */
    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }
}
