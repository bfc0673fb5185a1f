/*
 * Carries a smaller set of customer and transaction values than CustomerSearchModle, all as
 * package-private Strings with one getter and one setter each. There are no checks, defaults,
 * derived values or lists, and every field is null until its setter runs. No field has
 * @SerializedName, so any name-based mapping matches the field names exactly, and renaming a field
 * changes the key it matches.
 */
package com.talrimex.telenorekyc.modle;

import com.library.basemodels.BusinessObject;

public class NewSimCustomerSearchModle extends BusinessObject {

    String customerAadharNumber;
    String firstName;
    String userType;
    String mobileNumber;

    String actionID;
    /**
     * This field is not in CustomerSearchModle, OtpModel or ReportModle.
     */
    String appVersion;
    /**
     * Counters are stored as Strings, so numeric checks such as comparing against a limit need
     * parsing first, and null must be expected.
     */
    String authenticationCounter;
    String cafTrackingId;
    String deviceImsi;
    String districtSize;
    String eloadNumber;
    String permanentStateFlag;
    String secondConsentCount;
    /**
     * Kept as text; no time format is enforced when it is set or read.
     */
    String responseTime;
    String stateFlag;
    String transactionReason;
    String transactionStatus;

    public String getActionID() {
        return actionID;
    }

    public void setActionID(String actionID) {
        this.actionID = actionID;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAuthenticationCounter() {
        return authenticationCounter;
    }

    public void setAuthenticationCounter(String authenticationCounter) {
        this.authenticationCounter = authenticationCounter;
    }

    public String getCafTrackingId() {
        return cafTrackingId;
    }

    public void setCafTrackingId(String cafTrackingId) {
        this.cafTrackingId = cafTrackingId;
    }

    public String getCustomerAadharNumber() {
        return customerAadharNumber;
    }

    public void setCustomerAadharNumber(String customerAadharNumber) {
        this.customerAadharNumber = customerAadharNumber;
    }

    public String getDeviceImsi() {
        return deviceImsi;
    }

    public void setDeviceImsi(String deviceImsi) {
        this.deviceImsi = deviceImsi;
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

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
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

    public String getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }

    public String getSecondConsentCount() {
        return secondConsentCount;
    }

    public void setSecondConsentCount(String secondConsentCount) {
        this.secondConsentCount = secondConsentCount;
    }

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

    public String getUserType() {
        return userType;
    }

    /**
     * Stores the value as given, null included, unlike setSource in CustomerSearchModle, which
     * turns null into an empty string.
     */
    public void setUserType(String userType) {
        this.userType = userType;
    }

}
