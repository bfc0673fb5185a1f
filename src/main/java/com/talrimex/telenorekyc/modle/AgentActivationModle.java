/*
 * Mutable holder for the strings of an activation transaction: status and reason, an alert
 * message, partner, shop, eload and file details, a device value and type, and a list of
 * AadharDataList entries. Every field starts null, and the getters and setters only store and
 * return values, with no checks or conversion.
 */
package com.talrimex.telenorekyc.modle;

import com.library.basemodels.BusinessObject;

import java.util.ArrayList;

public class AgentActivationModle extends BusinessObject {
	private String alertMessage;
	private String transactionStatus;
	private String transactionReason;
	private String partnerCode;
	private String deviceValue;
	private ArrayList<AadharDataList> aadharDataList;
	private String shopName;
	private String eloadNumber;
	private String fileId;
	/**
	 * The size is carried as a String, so a caller that needs a count must parse it and handle
	 * null or non-numeric text.
	 */
	private String partnerDetailListSize;
	/**
	 * Package-private, unlike the other fields, so classes in this package can assign it directly
	 * without going through setResponseTime.
	 */
	String responseTime;
	/**
	 * Returns the stored list itself rather than a copy, so adding to or clearing the result
	 * changes this object's state.
	 */
	public ArrayList<AadharDataList> getAadharDataList() {
		return aadharDataList;
	}
	/**
	 * Keeps the caller's list reference and accepts null, so later changes the caller makes to
	 * that list show up through getAadharDataList.
	 */
	public void setAadharDataList(ArrayList<AadharDataList> aadharDataList) {
		this.aadharDataList = aadharDataList;
	}
	public String getDeviceValue() {
		return deviceValue;
	}
	public void setDeviceValue(String deviceValue) {
		this.deviceValue = deviceValue;
	}
	private String actionID;
	private DeviceType deviceType;
	
	public String getActionID() {
		return actionID;
	}
	public void setActionID(String actionID) {
		this.actionID = actionID;
	}
	public String getAlertMessage() {
		return alertMessage;
	}
	public void setAlertMessage(String alertMessage) {
		this.alertMessage = alertMessage;
	}
	
	public DeviceType getDeviceType() {
		return deviceType;
	}
	public void setDeviceType(DeviceType deviceType) {
		this.deviceType = deviceType;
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
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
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
	public String getResponseTime() {
		return responseTime;
	}
	public void setResponseTime(String responseTime) {
		this.responseTime = responseTime;
	}


}
