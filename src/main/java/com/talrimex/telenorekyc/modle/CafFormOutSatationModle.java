/*
 * Holds the same form data as CafFormModle in a mutable bean, with two differences: customerDetail
 * is a CustomerDetailOutModle, and there is no currLocalAdd field. Values are mostly Strings, plus
 * lists of DistrictList and AgentListModle entries. Accessors store and return exactly what they
 * are given, with no parsing or copying, so nulls pass through unchanged and a list taken from a
 * getter is this object's own list. The same five fields are pinned to Gson keys by
 * @SerializedName; the others use their field names under Gson's default naming.
 */
package com.talrimex.telenorekyc.modle;

import com.google.gson.annotations.SerializedName;
import com.library.basemodels.BusinessObject;

import java.util.ArrayList;

/**
 * Shares BusinessObject as its base with CafFormModle but does not extend that class, so one
 * cannot be cast to the other and values move between them only by copying fields.
 */
public class CafFormOutSatationModle extends BusinessObject {
    private String actionID;

    private String agentAadharNo;

    private String cafNumber;

    private String cafTrackingId;

    private String circleName;

    private String custFirstAadharRespCode;

    private String custFirstAadharRespDate;

    private String customerAadharNumber;

    private String customerAlternateNo;

    /**
     * The nested detail type here is CustomerDetailOutModle, whose fields are address and local
     * reference Strings; it is null until setCustomerDetail is called or a deserializer fills it.
     */
    private CustomerDetailOutModle customerDetail;
    private String customerFirstAadharData;

    private String deviceDetails;

    /**
     * Left null at construction; districtSize holds a separate String that nothing here keeps
     * equal to this list's size.
     */
    private ArrayList<DistrictList> districtList;

    private String districtSize;

    private String eloadNumber;
    private String eloadNumberCircle;

    private String emailCheck;

    private String fatherCheck;

    private String mnp;

    private String mobileConnection1;

    private String mobileConnection2;

    private String mobileConnection3;

    private String mobileNumber;

    /**
     * All three connection counts are Strings, so they need parsing before any comparison or sum,
     * and an unset count is null, not 0.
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
     * limitStatus, authenticationCounter and responseTime have package access, so classes in this
     * package can change them without going through the setters.
     */
    String limitStatus;

    public String getConsentGiven() {
        return consentGiven;
    }

    public void setConsentGiven(String consentGiven) {
        this.consentGiven = consentGiven;
    }

    /**
     * Declared after its getter and setter; it reads null until set, like the other String fields.
     */
    private String consentGiven;
    String authenticationCounter;
    String responseTime;
    /**
     * Bound to the JSON key isOutStation with an upper-case S; a payload carrying that key as "N"
     * makes getIsOutstation return "N", but a key spelled like the field name is left unread.
     */
    @SerializedName("isOutStation")
    private String isOutstation;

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

    public CustomerDetailOutModle getCustomerDetail() {
        return customerDetail;
    }

    public void setCustomerDetail(CustomerDetailOutModle value) {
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
     * Hands back the stored list, not a copy, so edits made through it change this form.
     */
    public ArrayList<DistrictList> getDistrictList() {
        return districtList;
    }

    /**
     * Stores the given list instance as is; passing null clears the field.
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
     * Gives back text exactly as stored; no conversion to boolean happens here.
     */
    public String getIsOutstation() {
        return isOutstation;
    }

    public void setIsOutstation(String isOutstation) {
        this.isOutstation = isOutstation;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * The key matches the field name, so the annotation only keeps the JSON name fixed if the
     * field is renamed.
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
     * Public, so it can be assigned directly as well as through setSimReplacementType; both paths
     * write the same field.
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
     * Pinned to the key srCustomerId; cdsValidation below is pinned the same way.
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
