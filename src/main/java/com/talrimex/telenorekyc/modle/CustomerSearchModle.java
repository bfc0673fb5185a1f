/*
 * Holds customer, partner, SIM and transaction values as Strings, plus two lists of nested records
 * in agentType and planType, each reached through a plain getter and setter. Only setSource
 * changes its input; every other setter stores what it is given. The annotated fields carry
 * @SerializedName, so Gson reads and writes them under fixed JSON keys. When Gson builds an object
 * it sets fields by reflection rather than through the setters. No method reads another field, so
 * calls may come in any order.
 */
package com.talrimex.telenorekyc.modle;

import com.google.gson.annotations.SerializedName;
import com.library.basemodels.BusinessObject;

import java.util.ArrayList;

public class CustomerSearchModle extends BusinessObject {

    /**
     * Public as well as exposed through accessors, so other code can replace or change the list
     * without calling the setter; null until something assigns it.
     */
    public ArrayList<AgentListModle> agentType;
    /**
     * Works like agentType; each PlanListModle element carries one keyName string.
     */
    public ArrayList<PlanListModle> planType;

    /**
     * Unannotated fields such as this one are package-private, so under Gson's default naming
     * their JSON key is the field name itself, and renaming the field changes the key it matches.
     */
    String customerAadharNumber;
    String firstName;
    String newSimNumber;
    /**
     * Each comma list declares several package-private String fields at once; all of them start as
     * null.
     */
    String partnerType,mobileNumber,partnerName,partnerCode,partnerAddress,simNumber;
    String eloadNumberCircle,mnpPreviousCircle,mnpPreviousProvider,mnpFlag;
    /**
     * upcDate and responseTime are plain Strings, so no date or time format is parsed or checked
     * here.
     */
    String upcDate,upcCode,status,baseNumber,stateFlag,transactionReason,transactionStatus,responseTime;

    public String getCustomerAadharNumber() {
        return customerAadharNumber;
    }

    public void setCustomerAadharNumber(String customerAadharNumber) {
        this.customerAadharNumber = customerAadharNumber;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getNewSimNumber() {
        return newSimNumber;
    }

    public void setNewSimNumber(String newSimNumber) {
        this.newSimNumber = newSimNumber;
    }

    public String getPartnerType() {
        return partnerType;
    }

    public void setPartnerType(String partnerType) {
        this.partnerType = partnerType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public ArrayList<AgentListModle> getAgentType() {
        return agentType;
    }

    /**
     * Stores the caller's list reference rather than a copy, so later changes to that list are
     * seen through getAgentType.
     */
    public void setAgentType(ArrayList<AgentListModle> agentType) {
        this.agentType = agentType;
    }

    public ArrayList<PlanListModle> getPlanType() {
        return planType;
    }

    public void setPlanType(ArrayList<PlanListModle> planType) {
        this.planType = planType;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getSimNumber() {
        return simNumber;
    }

    public void setSimNumber(String simNumber) {
        this.simNumber = simNumber;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public String getPartnerAddress() {
        return partnerAddress;
    }

    public void setPartnerAddress(String partnerAddress) {
        this.partnerAddress = partnerAddress;
    }

    public String getEloadNumberCircle() {
        return eloadNumberCircle;
    }

    public void setEloadNumberCircle(String eloadNumberCircle) {
        this.eloadNumberCircle = eloadNumberCircle;
    }

    public String getMnpPreviousCircle() {
        return mnpPreviousCircle;
    }

    public void setMnpPreviousCircle(String mnpPreviousCircle) {
        this.mnpPreviousCircle = mnpPreviousCircle;
    }

    public String getMnpPreviousProvider() {
        return mnpPreviousProvider;
    }

    public void setMnpPreviousProvider(String mnpPreviousProvider) {
        this.mnpPreviousProvider = mnpPreviousProvider;
    }

    public String getMnpFlag() {
        return mnpFlag;
    }

    public void setMnpFlag(String mnpFlag) {
        this.mnpFlag = mnpFlag;
    }

    public String getUpcDate() {
        return upcDate;
    }

    public void setUpcDate(String upcDate) {
        this.upcDate = upcDate;
    }

    public String getUpcCode() {
        return upcCode;
    }

    public void setUpcCode(String upcCode) {
        this.upcCode = upcCode;
    }

    public String getBaseNumber() {
        return baseNumber;
    }

    public void setBaseNumber(String baseNumber) {
        this.baseNumber = baseNumber;
    }

    public String getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }

    /**
     * These annotated fields are declared after methods that use them, which Java allows; where a
     * field is declared has no effect on its JSON key.
     */
    @SerializedName("actionID")
    private String actionID;
    @SerializedName("authenticationCounter")
    private String authenticationCounter;

    public String getActionID() {
        return actionID;
    }

    public void setActionID(String actionID) {
        this.actionID = actionID;
    }

    /**
     * The counter is kept as a String, so any numeric comparison or increment needs parsing first,
     * with null or non-numeric text handled by the caller.
     */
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

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getPermanentStateFlag() {
        return permanentStateFlag;
    }

    public void setPermanentStateFlag(String permanentStateFlag) {
        this.permanentStateFlag = permanentStateFlag;
    }


    public String getSource() {
        return source;
    }

    /**
     * Null becomes an empty string, so getSource returns "" rather than null after this call; a
     * value that Gson fills by reflection skips this step and stays null when the key is absent.
     */
    public void setSource(String source) {
        this.source = source == null?"":source;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getOtpCounter() {
        return otpCounter;
    }

    public void setOtpCounter(String otpCounter) {
        this.otpCounter = otpCounter;
    }

    public String getSecondConsentCount() {
        return secondConsentCount;
    }

    /**
     * Spelled with a lower-case "l"; this class has no getLimitStatus.
     */
    public String getlimitStatus() {
        return limitStatus;
    }

    // Does not store the value; limitStatus is only filled through deserialization.
    public void setLimitStatus(String limitStatus) {
    }

    public void setSecondConsentCount(String secondConsentCount) {
        this.secondConsentCount = secondConsentCount;
    }


    /**
     * Each annotation value here matches its field name, so the annotation pins the key: renaming
     * the Java field alone leaves the JSON key unchanged.
     */
    @SerializedName("cafTrackingId")
    private String cafTrackingId;
    @SerializedName("deviceImsi")
    private String deviceImsi;
    @SerializedName("districtSize")
    private String districtSize;
    @SerializedName("eloadNumber")
    private String eloadNumber;
    @SerializedName("functionality")
    private String functionality;
    @SerializedName("limitStatus")
    private String limitStatus;
    /**
     * otp is a String, so leading zeros in a code are kept as received, where a numeric type would
     * drop them.
     */
    @SerializedName("otp")
    private String otp;
    @SerializedName("permanentStateFlag")
    private String permanentStateFlag;
    @SerializedName("customerAlternateNo")
    private String customerAlternateNo;
    @SerializedName("secondConsentCount")
    private String secondConsentCount;
    @SerializedName("source")
    private String source;
    @SerializedName("userType")
    private String userType;
    @SerializedName("otpCounter")
    private String otpCounter;

    public String getCustomerAlternateNo() {
        return customerAlternateNo;
    }

    public void setCustomerAlternateNo(String customerAlternateNo) {
        this.customerAlternateNo = customerAlternateNo;
    }
}
