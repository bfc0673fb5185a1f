/*
 * Carries a customer's details as read-only strings that Gson fills by matching JSON keys to these
 * field names exactly, so a renamed field is left null. There are two address sets: the current
 * one (currentHno, currentAddress, locality, city, state, pincode) and the permanent one, whose
 * fields carry the permanent prefix. Nothing here trims or checks a value, dates stay as text, and
 * missing keys read as null.
 */
package com.talrimex.telenorekyc.modle;

import com.library.basemodels.BusinessObject;

/**
 * The customer's eKYC details in an aadhaarAuthentication reply (CafFormModle.customerDetail).
 */
public class CustomerDetailModle extends BusinessObject {
    private String firstName;
    private String middleName;
    private String lastName;
    private String gender;
    /**
     * Date of birth as the server sent it; any parsing into a date is up to the caller.
     */
    private String dobString;
    private String fatherFirstName;
    private String fatherMiddleName;
    private String fatherLastName;
    private String currentHno;
    /**
     * The current address is split across these fields, and the same parts repeat below with the
     * permanent prefix in a different order.
     */
    private String currentAddress;
    private String locality;
    private String city;
    private String state;
    private String pincode;
    private String nationality;
    /**
     * The name matches the JSON key, so changing its spelling here alone would leave the field
     * null.
     */
    private String scriberstatus;
    private String custAlternateNo;
    /**
     * Same rule as scriberstatus: the field name is bound to the key as written.
     */
    private String tarrifplanapplied;
    private String permanentCity;
    private String permanentState;
    private String permanentLocality;
    private String permanentAddress;
    private String permanentHno;
    private String permanentPincode;

    public String getFirstName() {
        return firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getGender() {
        return gender;
    }

    public String getDobString() {
        return dobString;
    }

    public String getFatherFirstName() {
        return fatherFirstName;
    }

    public String getFatherMiddleName() {
        return fatherMiddleName;
    }

    public String getFatherLastName() {
        return fatherLastName;
    }

    public String getCurrentHno() {
        return currentHno;
    }

    public String getCurrentAddress() {
        return currentAddress;
    }

    public String getLocality() {
        return locality;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getPincode() {
        return pincode;
    }

    public String getNationality() {
        return nationality;
    }

    public String getScriberstatus() {
        return scriberstatus;
    }

    public String getCustAlternateNo() {
        return custAlternateNo;
    }

    public String getTarrifplanapplied() {
        return tarrifplanapplied;
    }

    public String getPermanentCity() {
        return permanentCity;
    }

    public String getPermanentState() {
        return permanentState;
    }

    public String getPermanentLocality() {
        return permanentLocality;
    }

    public String getPermanentAddress() {
        return permanentAddress;
    }

    public String getPermanentHno() {
        return permanentHno;
    }

    public String getPermanentPincode() {
        return permanentPincode;
    }
}
