/*
 * Mutable holder for mobile, SIM, partner, agent response, customer and device values, plus a list
 * of AgentListModle entries and a list of PlanListModle entries. Values are only stored and
 * returned, and setSource is the one setter that alters its input, turning null into an empty
 * string. Some fields carry Gson @SerializedName annotations that fix their JSON keys. The others
 * are package-private or public, so code in this package, and any code for the public lists, can
 * change them without using the setters.
 */
package com.talrimex.telenorekyc.modle;

import com.google.gson.annotations.SerializedName;
import com.library.basemodels.BusinessObject;

import java.util.ArrayList;

public class AthunticationModle extends BusinessObject {
	/**
	 * Fields with no modifier are package-private, so classes in com.talrimex.telenorekyc.modle
	 * can read or assign them directly.
	 */
	String mobileNumber;
	String simNumber;
	String partnerName;
	String partnerCode;
	String partnerAddress;
	String baseNumber;
	String eloadNumberCircle;
	String mnpPreviousCircle;
	String mnpPreviousProvider;
	String mnpFlag;
	/**
	 * This date, agentAadharRespDate and startDate are plain Strings, and nothing here parses or
	 * checks their format, so any ordering or comparison is left to the caller.
	 */
	String upcDate;
	String upcCode;
	/**
	 * The first and second response code and date pairs are separate fields, so setting one pair
	 * never touches the other.
	 */
	String agentAadharRespCode;
	String agentAadharRespDate;
	String agentAadharSecRespCode;
	String agentAadharSecRespDate;
	String retailerOutStTVMsisdn;
	String customerAadharNumber;
	String stateFlag;
	String transactionReason;
	String transactionStatus;
	/**
	 * The annotation names the same key as the field, which keeps the JSON key fixed even if the
	 * Java field is renamed or a naming policy is applied.
	 */
	@SerializedName("authenticationCounter")
	private String authenticationCounter;
	@SerializedName("limitStatus")
	private String limitStatus;
	String responseTime;
	String partnerAgentName;
	String startDate;


	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getPartnerAgentName() {
		return partnerAgentName;
	}
	public void setPartnerAgentName(String partnerAgentName) {
		this.partnerAgentName = partnerAgentName;
	}
	public String getAgentAadharRespCode() {
		return agentAadharRespCode;
	}
	public void setAgentAadharRespCode(String agentAadharRespCode) {
		this.agentAadharRespCode = agentAadharRespCode;
	}
	public String getAgentAadharRespDate() {
		return agentAadharRespDate;
	}
	public void setAgentAadharRespDate(String agentAadharRespDate) {
		this.agentAadharRespDate = agentAadharRespDate;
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
	public String getLimitStatus() {
		return limitStatus;
	}
	public void setLimitStatus(String limitStatus) {
		this.limitStatus = limitStatus;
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
	 * Private and annotated, so outside this class it can be reached only through
	 * getCustomerAlternateNo and setCustomerAlternateNo.
	 */
	@SerializedName("customerAlternateNo")
	private String customerAlternateNo;
	/**
	 * Public as well as exposed by getAgentType, so other code can replace the list directly;
	 * nothing here creates it, so it is null until assigned.
	 */
	public ArrayList<AgentListModle> agentType;
	/**
	 * Like agentType, this list is public, null until assigned, and returned by reference from
	 * getPlanType.
	 */
	public ArrayList<PlanListModle> planType;
	String status;
	String partnerType;
	String firstName;
	public String getAgentAadharSecRespCode() {
		return agentAadharSecRespCode;
	}
	public void setAgentAadharSecRespCode(String agentAadharSecRespCode) {
		this.agentAadharSecRespCode = agentAadharSecRespCode;
	}
	public String getAgentAadharSecRespDate() {
		return agentAadharSecRespDate;
	}
	public void setAgentAadharSecRespDate(String agentAadharSecRespDate) {
		this.agentAadharSecRespDate = agentAadharSecRespDate;
	}
	public String getRetailerOutStTVMsisdn() {
		return retailerOutStTVMsisdn;
	}
	public void setRetailerOutStTVMsisdn(String retailerOutStTVMsisdn) {
		this.retailerOutStTVMsisdn = retailerOutStTVMsisdn;
	}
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
	/**
	 * Held separately from simNumber, so setting one leaves the other unchanged.
	 */
	String newSimNumber;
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
	/**
	 * Returns the list itself, not a copy, so adding or removing entries through the result
	 * changes this object.
	 */
	public ArrayList<AgentListModle> getAgentType() {
		return agentType;
	}
	/**
	 * Stores the caller's list reference, so later changes to that list are visible through
	 * getAgentType.
	 */
	public void setAgentType(ArrayList<AgentListModle> agentType) {
		this.agentType = agentType;
	}
	public ArrayList<PlanListModle> getPlanType() {
		return planType;
	}
	/**
	 * Replaces the list reference; passing null makes getPlanType return null.
	 */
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

	/**
	 * Each annotated field from here on uses its own name as the JSON key, and the annotation
	 * keeps that key fixed if the Java field is renamed.
	 */
	@SerializedName("cafTrackingId")
	private String cafTrackingId;

	@SerializedName("districtSize")
	private String districtSize;

	@SerializedName("eloadNumber")
	private String eloadNumber;

	@SerializedName("functionality")
	private String functionality;

	@SerializedName("userType")
	private String userType;

	@SerializedName("otp")
	private String otp;

	@SerializedName("permanentStateFlag")
	private String permanentStateFlag;

	/**
	 * This count, otpCounter, authenticationCounter and districtSize are Strings, so callers doing
	 * arithmetic must parse them and handle null or non-numeric text.
	 */
	@SerializedName("secondConsentCount")
	private String secondConsentCount;

	@SerializedName("actionID")
	private String actionID;

	@SerializedName("otpCounter")
	private String otpCounter;

	@SerializedName("deviceImsi")
	private String deviceImsi;

	@SerializedName("source")
	private String source;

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

	/**
	 * The IMSI string is stored as given; nothing here checks its length or digits.
	 */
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
	 * A null argument becomes "", so getSource returns non-null after this call; a value set by
	 * reflection, as Gson deserialization does, skips this check and can still leave null.
	 */
	public void setSource(String source) {
		this.source = (null == source) ? "" : source;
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

	public String getCustomerAlternateNo() {
		return customerAlternateNo;
	}

	/**
	 * Unlike setSource, this stores null unchanged, so getCustomerAlternateNo may return null.
	 */
	public void setCustomerAlternateNo(String customerAlternateNo) {
		this.customerAlternateNo = customerAlternateNo;
	}
}
