/*
 * Carries the values of an OTP exchange as Strings: device, partner and transaction fields, the
 * otp itself and two counters, each with a plain getter and setter. Every field has
 * @SerializedName, so Gson reads and writes it under a fixed JSON key. Each key matches its field
 * name except for massage, which maps to description. All setters store their values unchanged,
 * including setSource, which, unlike its counterpart in CustomerSearchModle, leaves null as null.
 */
package com.talrimex.telenorekyc.modle;

import com.google.gson.annotations.SerializedName;
import com.library.basemodels.BusinessObject;

public class OtpModel extends BusinessObject {

    @SerializedName("actionID")
    private String actionID;
    @SerializedName("authenticationCounter")
    private String authenticationCounter;
    @SerializedName("cafTrackingId")
    private String cafTrackingId;
    @SerializedName("deviceImsi")
    private String deviceImsi;
    /**
     * deviceMsisdn appears here but not in CustomerSearchModle, which has only deviceImsi.
     */
    @SerializedName("deviceMsisdn")
    private String deviceMsisdn;
    @SerializedName("districtSize")
    private String districtSize;
    @SerializedName("eloadNumber")
    private String eloadNumber;
    @SerializedName("functionality")
    private String functionality;
    /**
     * The wire key is description, so the payload must keep using description even though the
     * field and its accessors say massage; renaming the Java field does not change what Gson reads
     * or writes.
     */
    @SerializedName("description")
    private String massage;
    @SerializedName("mobileNumber")
    private String mobileNumber;
    /**
     * Held as a String, so leading zeros in the code survive, where a numeric type would drop
     * them.
     */
    @SerializedName("otp")
    private String otp;
    @SerializedName("partnerAddress")
    private String partnerAddress;
    @SerializedName("partnerCode")
    private String partnerCode;
    @SerializedName("partnerName")
    private String partnerName;
    @SerializedName("permanentStateFlag")
    private String permanentStateFlag;
    @SerializedName("secondConsentCount")
    private String secondConsentCount;
    @SerializedName("source")
    private String source;
    @SerializedName("stateFlag")
    private String stateFlag;
    /**
     * status and transactionStatus are separate keys, and the class does not relate or check one
     * against the other.
     */
    @SerializedName("status")
    private String status;
    /**
     * transactionId appears in none of CustomerSearchModle, NewSimCustomerSearchModle or
     * ReportModle.
     */
    @SerializedName("transactionId")
    private String transactionId;
    @SerializedName("transactionReason")
    private String transactionReason;
    @SerializedName("transactionStatus")
    private String transactionStatus;
    @SerializedName("userType")
    private String userType;

    public String getDeviceMsisdn() {
        return deviceMsisdn;
    }

    public void setDeviceMsisdn(String deviceMsisdn) {
        this.deviceMsisdn = deviceMsisdn;
    }

    /**
     * Returns the value carried under the description key.
     */
    public String getMassage() {
        return massage;
    }

    public void setMassage(String massage) {
        this.massage = massage;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getActionID() {
        return actionID;
    }

    public void setActionID(String actionID) {
        this.actionID = actionID;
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

    public String getFunctionality() {
        return functionality;
    }

    public void setFunctionality(String functionality) {
        this.functionality = functionality;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getPartnerAddress() {
        return partnerAddress;
    }

    public void setPartnerAddress(String partnerAddress) {
        this.partnerAddress = partnerAddress;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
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

    public String getSource() {
        return source;
    }

    /**
     * Stores null as null, so callers reading getSource must allow for a null result.
     */
    public void setSource(String source) {
        this.source = source;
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

    public void setUserType(String userType) {
        this.userType = userType;
    }

}
