/*
 * Holds the data for one form as a mutable bean. Nearly every value is a String, with a nested
 * CustomerDetailModle and two lists, one of DistrictList and one of AgentListModle entries. Each
 * getter returns its field as stored and each setter overwrites it, with no parsing, checks or
 * copying, so null and empty values pass through unchanged. Five fields carry Gson @SerializedName
 * keys that fix their JSON names; the rest, under Gson's default naming, use the field name itself
 * as the key.
 */
package com.talrimex.telenorekyc.modle;

import com.google.gson.annotations.SerializedName;
import com.library.basemodels.BusinessObject;

import java.util.ArrayList;

/**
 * Extends BusinessObject, so a form can go wherever that base type is expected; no base member is
 * overridden here.
 */
public class CafFormModle extends BusinessObject {
    private String actionID;

    private String agentAadharNo;

    private String cafNumber;

    private String cafTrackingId;

    private String circleName;

    private String custFirstAadharRespCode;

    /**
     * Kept as a String, not a date type, so its format is whatever the setter received; nothing in
     * this class parses or checks it.
     */
    private String custFirstAadharRespDate;

    private String customerAadharNumber;

    private String customerAlternateNo;

    /**
     * Never created here, so getCustomerDetail returns null until setCustomerDetail runs or a
     * deserializer fills it; code reading nested fields must check for null first.
     */
    private CustomerDetailModle customerDetail;
    private String customerFirstAadharData;

    private String deviceDetails;

    /**
     * No list is allocated at construction, so this stays null until set and callers iterating it
     * need a null check.
     */
    private ArrayList<DistrictList> districtList;

    /**
     * Separate from districtList: setting one never updates the other, so a list of 3 entries can
     * sit beside any districtSize text, including null.
     */
    private String districtSize;

    private String eloadNumber;
    private String eloadNumberCircle;

    private String emailCheck;

    private String fatherCheck;

    private String mnp;

    /**
     * Three fixed slots rather than a list, each set and read on its own; a fourth number has no
     * field to go into.
     */
    private String mobileConnection1;

    private String mobileConnection2;

    private String mobileConnection3;

    private String mobileNumber;

    /**
     * Counts such as this one and secondConsentCount are Strings, so arithmetic needs parsing by
     * the caller, and an absent count stays null rather than becoming zero.
     */
    private String noOfConnTaken;

    private String noOfConnTaken1;

    private String noOfConnTaken2;

    private String partnerCode;

    private String permanentStateFlag;

    private String photoGraph;

    private String secondConsentCount;

    private String stateFlag;

    private String transactionReason;

    private String transactionStatus;
    /**
     * Package-private, unlike most fields here, so other classes in this package can read or write
     * it without the accessors; authenticationCounter and responseTime below are exposed the same
     * way.
     */
    String limitStatus;

    public String getConsentGiven() {
        return consentGiven;
    }

    public void setConsentGiven(String consentGiven) {
        this.consentGiven = consentGiven;
    }

    /**
     * Declared after its accessors; like the other String fields it reads null until set.
     */
    private String consentGiven;
    String authenticationCounter;
    String responseTime;
    /**
     * Gson maps this field to the key isOutStation, with a capital S, not to the field name: JSON
     * holding isOutStation as "Y" makes getIsOutstation return "Y", while a key spelled
     * isOutstation is not matched to this field.
     */
    @SerializedName("isOutStation")
    private String isOutstation;
    /**
     * Only this form class has this field; CafFormOutSatationModle otherwise carries the same
     * fields, so code copying between the two has no target for it.
     */
    private String currLocalAdd;

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getActionID() {
        return actionID;
    }

    public void setActionID(String value) {
        actionID = value;
    }
    public String getAgentAadharNo() {
        return agentAadharNo;
    }

    public void setAgentAadharNo(String value) {
        agentAadharNo = value;
    }

    public String getCafNumber() {
        return cafNumber;
    }

    public void setCafNumber(String value) {
        cafNumber = value;
    }

    public String getCafTrackingId() {
        return cafTrackingId;
    }

    public void setCafTrackingId(String value) {
        cafTrackingId = value;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String value) {
        circleName = value;
    }

    public String getCustFirstAadharRespCode() {
        return custFirstAadharRespCode;
    }

    public void setCustFirstAadharRespCode(String value) {
        custFirstAadharRespCode = value;
    }

    public String getCustFirstAadharRespDate() {
        return custFirstAadharRespDate;
    }

    public void setCustFirstAadharRespDate(String value) {
        custFirstAadharRespDate = value;
    }

    public String getCustomerAadharNumber() {
        return customerAadharNumber;
    }

    public void setCustomerAadharNumber(String value) {
        customerAadharNumber = value;
    }

    public String getCustomerAlternateNo() {
        return customerAlternateNo;
    }

    public void setCustomerAlternateNo(String value) {
        customerAlternateNo = value;
    }

    public CustomerDetailModle getCustomerDetail() {
        return customerDetail;
    }

    public void setCustomerDetail(CustomerDetailModle value) {
        customerDetail = value;
    }

    public String getCustomerFirstAadharData() {
        return customerFirstAadharData;
    }

    public void setCustomerFirstAadharData(String value) {
        customerFirstAadharData = value;
    }

    public String getDeviceDetails() {
        return deviceDetails;
    }

    public void setDeviceDetails(String value) {
        deviceDetails = value;
    }

    /**
     * Returns the stored list instance, so adding or removing entries through the result changes
     * this form's list.
     */
    public ArrayList<DistrictList> getDistrictList() {
        return districtList;
    }

    /**
     * Keeps the caller's list instance, so later changes the caller makes to that list appear here
     * as well.
     */
    public void setDistrictList(ArrayList<DistrictList> value) {
        districtList = value;
    }

    public String getDistrictSize() {
        return districtSize;
    }

    public void setDistrictSize(String value) {
        districtSize = value;
    }

    public String getEloadNumber() {
        return eloadNumber;
    }

    public void setEloadNumber(String value) {
        eloadNumber = value;
    }
    public String getEloadNumberCircle() {
        return eloadNumberCircle;
    }

    public void setEloadNumberCircle(String value) {
        eloadNumberCircle = value;
    }

    public String getEmailCheck() {
        return emailCheck;
    }

    public void setEmailCheck(String value) {
        emailCheck = value;
    }

    public String getFatherCheck() {
        return fatherCheck;
    }

    public void setFatherCheck(String value) {
        fatherCheck = value;
    }

    public String getMnp() {
        return mnp;
    }

    public void setMnp(String value) {
        mnp = value;
    }

    public String getMobileConnection1() {
        return mobileConnection1;
    }

    public void setMobileConnection1(String value) {
        mobileConnection1 = value;
    }

    public String getMobileConnection2() {
        return mobileConnection2;
    }

    public void setMobileConnection2(String value) {
        mobileConnection2 = value;
    }

    public String getMobileConnection3() {
        return mobileConnection3;
    }

    public void setMobileConnection3(String value) {
        mobileConnection3 = value;
    }

    public String getNoOfConnTaken() {
        return noOfConnTaken;
    }

    public void setNoOfConnTaken(String value) {
        noOfConnTaken = value;
    }

    public String getNoOfConnTaken1() {
        return noOfConnTaken1;
    }

    public void setNoOfConnTaken1(String value) {
        noOfConnTaken1 = value;
    }

    public String getNoOfConnTaken2() {
        return noOfConnTaken2;
    }

    public void setNoOfConnTaken2(String value) {
        noOfConnTaken2 = value;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public void setPartnerCode(String value) {
        partnerCode = value;
    }

    public String getPermanentStateFlag() {
        return permanentStateFlag;
    }

    public void setPermanentStateFlag(String value) {
        permanentStateFlag = value;
    }

    public String getPhotoGraph() {
        return photoGraph;
    }

    public void setPhotoGraph(String value) {
        photoGraph = value;
    }

    public String getSecondConsentCount() {
        return secondConsentCount;
    }

    public void setSecondConsentCount(String value) {
        secondConsentCount = value;
    }

    public String getStateFlag() {
        return stateFlag;
    }

    public void setStateFlag(String value) {
        stateFlag = value;
    }

    public String getTransactionReason() {
        return transactionReason;
    }

    public void setTransactionReason(String value) {
        transactionReason = value;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public void setTransactionStatus(String value) {
        transactionStatus = value;
    }

    public String getLimitStatus() {
        return limitStatus;
    }

    public void setLimitStatus(String value) {
        limitStatus = value;
    }


    public String getAuthenticationCounter() {
        return authenticationCounter;
    }

    public void setAuthenticationCounter(String authenticationCounter) {
        this.authenticationCounter = authenticationCounter;
    }

    public String getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }
    /**
     * Returns text, not a boolean; whatever the JSON held under isOutStation comes back unchanged.
     */
    public String getIsOutstation() {
        return isOutstation;
    }

    public void setIsOutstation(String isOutstation) {
        this.isOutstation = isOutstation;
    }

    public String getCurrLocalAdd() {
        return currLocalAdd;
    }

    public void setCurrLocalAdd(String currLocalAdd) {
        this.currLocalAdd = currLocalAdd;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * The annotation names the same key as the field, so the JSON key stays source even if the
     * Java field is renamed.
     */
    @SerializedName("source")
     private String source;

    public ArrayList<AgentListModle> getSimReplacementType() {
        return simReplacementType;
    }

    public void setSimReplacementType(ArrayList<AgentListModle> simReplacementType) {
        this.simReplacementType = simReplacementType;
    }

    /**
     * Public as well as reachable through its accessors, so code can replace the list directly
     * without setSimReplacementType; both routes write this one field.
     */
    @SerializedName("simReplacementType")
    public ArrayList<AgentListModle> simReplacementType;

    public String getSrCustomerId() {
        return srCustomerId;
    }

    public void setSrCustomerId(String srCustomerId) {
        this.srCustomerId = srCustomerId;
    }

    /**
     * The fixed key srCustomerId keeps the JSON name stable under a field rename, as with
     * cdsValidation below.
     */
    @SerializedName("srCustomerId")
    private String srCustomerId;

    @SerializedName("cdsValidation")
    private  String cdsValidation;

    public String getCdsValidation() {
        return cdsValidation;
    }

    public void setCdsValidation(String cdsValidation) {
        this.cdsValidation = cdsValidation;
    }
}
