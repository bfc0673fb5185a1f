/*
 * Holds one key name with its values; the Gson annotations map the JSON keys keyValue2 and
 * keyValue3 onto the aadhar and type fields, while keyName and keyValue1 carry no annotation.
 */
package com.talrimex.telenorekyc.modle;

import com.google.gson.annotations.SerializedName;
import com.library.basemodels.BusinessObject;

public class AgentListModle extends BusinessObject {
	String keyName;
	String keyValue1;
	@SerializedName("keyValue")
	String keyValue;
	/**
	 * Renaming aadhar or type in Java leaves their JSON keys unchanged, because the annotation
	 * fixes them.
	 */
	@SerializedName("keyValue2")
	String aadhar;

	@SerializedName("keyValue3")
	String type;

	public String getKeyValue1() {
		return keyValue1;
	}
	public void setKeyValue1(String keyValue1) {
		this.keyValue1 = keyValue1;
	}
	public String getKeyName() {
		return keyName;
	}
	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}
	public String getKeyValue() {
		return keyValue;
	}
	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}
	public String getAadhar() {
		return aadhar;
	}
	public void setAadhar(String aadhar) {
		this.aadhar = aadhar;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
