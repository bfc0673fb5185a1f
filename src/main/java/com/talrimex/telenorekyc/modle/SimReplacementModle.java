/*
 * Holds one SIM replacement record as plain text fields plus a list of AgentListModle entries.
 * Each field is read and written only through its own getter and setter pair, so no field depends
 * on any other. setSource is the only setter that changes its input, turning null into an empty
 * string. No setter checks the format, length or range of what it is given.
 */
package com.talrimex.telenorekyc.modle;

import com.library.basemodels.BusinessObject;

import java.util.ArrayList;

public class SimReplacementModle extends BusinessObject{

    /**
     * Every field stays null until its setter runs. The String fields are package-private, so any
     * class in this package can assign them directly and skip the setters.
     */
    String actionID;
    /**
     * The counter is stored as text, so a caller doing arithmetic must parse it first, and parsing
     * fails on null or non-numeric values.
     */
    String authenticationCounter;
    String cafTrackingId;
    String customerAadharNumber;
    String deviceImsi;
    String districtSize;
    String eloadNumber;
    String eloadNumberCircle;
    String firstName;
    String mnpFlag;
    String mnpPreviousCircle;
    String mnpPreviousProvider;
    String mobileNumber;
    String newSimNumber;
    String partnerAddress;
    String partnerCode;
    String partnerName;
    String partnerType;
    String permanentStateFlag;
    /**
     * Kept exactly as passed. No time parsing or unit conversion happens here.
     */
    String responseTime;
    /**
     * Like authenticationCounter, this count is text and must be parsed before any numeric
     * comparison.
     */
    String secondConsentCount;
    String simNumber;
    String source;
    String stateFlag;
    String status;
    String transactionReason;
    String transactionStatus;
    String upcCode;
    /**
     * Stored as raw text with no date parsing or format check, so the expected layout depends
     * entirely on whoever calls the setter.
     */
    String upcDate;

    String userType;
    /**
     * Public, so code anywhere can replace the list without setAgentType. It starts null, so
     * callers must check it before iterating.
     */
    public ArrayList<AgentListModle> agentType;

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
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

    public String getEloadNumberCircle() {
        return eloadNumberCircle;
    }

    public void setEloadNumberCircle(String eloadNumberCircle) {
        this.eloadNumberCircle = eloadNumberCircle;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMnpFlag() {
        return mnpFlag;
    }

    public void setMnpFlag(String mnpFlag) {
        this.mnpFlag = mnpFlag;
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

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getNewSimNumber() {
        return newSimNumber;
    }

    public void setNewSimNumber(String newSimNumber) {
        this.newSimNumber = newSimNumber;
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

    public String getPartnerType() {
        return partnerType;
    }

    public void setPartnerType(String partnerType) {
        this.partnerType = partnerType;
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

    public String getSimNumber() {
        return simNumber;
    }

    public void setSimNumber(String simNumber) {
        this.simNumber = simNumber;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        // Maps null to an empty string, so getSource is non-null after any call to this setter.
        // For example, setSource(null) followed by getSource() gives "". Before the first call,
        // getSource still returns null.
        this.source = source==null?"":source;
    }

    public String getStateFlag() {
        return stateFlag;
    }

    public void setStateFlag(String stateFlag) {
        this.stateFlag = stateFlag;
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

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public String getUpcCode() {
        return upcCode;
    }

    public void setUpcCode(String upcCode) {
        this.upcCode = upcCode;
    }

    public String getUpcDate() {
        return upcDate;
    }

    public void setUpcDate(String upcDate) {
        this.upcDate = upcDate;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it appear in
     * this object.
     */
    public ArrayList<AgentListModle> getAgentType() {
        return agentType;
    }

    /**
     * Stores the caller's list reference as is, including null, so later changes to that list show
     * up here too.
     */
    public void setAgentType(ArrayList<AgentListModle> agentType) {
        this.agentType = agentType;
    }
}
