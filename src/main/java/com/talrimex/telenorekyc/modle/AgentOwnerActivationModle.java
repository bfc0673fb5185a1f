/*
 * Mutable holder of String values for an owner activation transaction: status and reason, an alert
 * message, partner, eload and file details, an authentication counter and a limit status. Every
 * field is a package-private String that starts null, so classes in this package can bypass the
 * accessors. The getters and setters only store and return values, without checks.
 */
package com.talrimex.telenorekyc.modle;

import com.library.basemodels.BusinessObject;

public class AgentOwnerActivationModle extends BusinessObject {
	String transactionReason;
	String partnerCode;
	String customerFirstAadharData;
	String transactionStatus;
	String aadharSelectValueHidden;

	String fileId;
	String eloadNumber;
	/**
	 * Held as a String, not a number, and this class has no list field it could describe, so the
	 * value is only stored and returned as given.
	 */
	String partnerDetailListSize;
	String actionID;
	/**
	 * The counter is kept as text, so callers that compare or increment it must parse it and
	 * decide how to treat null or non-numeric values.
	 */
	String authenticationCounter;
	String limitStatus;
	String responseTime;

	public String getAadharSelectValueHidden() {
		return aadharSelectValueHidden;
	}
	public void setAadharSelectValueHidden(String aadharSelectValueHidden) {
		this.aadharSelectValueHidden = aadharSelectValueHidden;
	}
	public String getActionID() {
		return actionID;
	}

	public void setActionID(String actionID) {
		this.actionID = actionID;
	}
	/**
	 * Although it is declared between accessors, alertMessage is an ordinary instance field that
	 * starts null like the rest.
	 */
	String alertMessage;

	public String getAlertMessage() {
		return alertMessage;
	}
	public void setAlertMessage(String alertMessage) {
		this.alertMessage = alertMessage;
	}
	public String getCustomerFirstAadharData() {
		return customerFirstAadharData;
	}
	public void setCustomerFirstAadharData(String customerFirstAadharData) {
		this.customerFirstAadharData = customerFirstAadharData;
	}
	public String getEloadNumber() {
		return eloadNumber;
	}
	public void setEloadNumber(String eloadNumber) {
		this.eloadNumber = eloadNumber;
	}
	public String getFileId() {
		return fileId;
	}
	public void setFileId(String fileId) {
		this.fileId = fileId;
	}
	public String getPartnerCode() {
		return partnerCode;
	}
	public void setPartnerCode(String partnerCode) {
		this.partnerCode = partnerCode;
	}
	public String getPartnerDetailListSize() {
		return partnerDetailListSize;
	}
	public void setPartnerDetailListSize(String partnerDetailListSize) {
		this.partnerDetailListSize = partnerDetailListSize;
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
	public String getAuthenticationCounter() {
		return authenticationCounter;
	}
	public void setAuthenticationCounter(String authenticationCounter) {
		this.authenticationCounter = authenticationCounter;
	}
	public String getLimitStatus() {
		return limitStatus;
	}
	public void setLimitStatus(String limitStatus) {
		this.limitStatus = limitStatus;
	}
	public String getResponseTime() {
		return responseTime;
	}
	public void setResponseTime(String responseTime) {
		this.responseTime = responseTime;
	}

}
