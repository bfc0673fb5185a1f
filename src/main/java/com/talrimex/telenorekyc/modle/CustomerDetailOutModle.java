/*
 * Holds address details as private String fields in two groups: the current address (house number,
 * locality, district, state, pincode and a full address line) and a local reference person's
 * first, middle and last name, contact number and address in the same parts.
 * CafFormOutSatationModle keeps one of these as its customerDetail. Each accessor reads or
 * overwrites a single field with no checks, so null or empty values pass through as given.
 */
package com.talrimex.telenorekyc.modle;

import com.library.basemodels.BusinessObject;

public class CustomerDetailOutModle extends BusinessObject {
    private String currentAddress;

    private String currentHno;

    private String district;

    private String localRefAddress;

    /**
     * Stored exactly as supplied; no digit count or format check happens in this class.
     */
    private String localRefContactNo;

    private String localRefDistrict;

    private String localRefFirstName;

    private String localRefHno;

    private String localRefLastName;

    /**
     * The reference name stays split into first, middle and last parts, so any joining for display
     * is left to callers, and a missing middle name is simply null.
     */
    public String getLocalRefMiddleName() {
        return localRefMiddleName;
    }

    public void setLocalRefMiddleName(String localRefMiddleName) {
        this.localRefMiddleName = localRefMiddleName;
    }

    private String localRefMiddleName;

    private String localRefLocality;

    /**
     * Held as a String, so the reference pincode keeps any leading zeros and is never
     * range-checked.
     */
    private String localRefPincode;

    private String localRefState;

    private String locality;

    /**
     * Like localRefPincode, kept as text: leading zeros survive and no length or numeric check is
     * applied.
     */
    private String pincode;

    private String state;

    public String getCurrentAddress() {
        return currentAddress;
    }

    public void setCurrentAddress(String value) {
        currentAddress = value;
    }

    public String getCurrentHno() {
        return currentHno;
    }

    public void setCurrentHno(String value) {
        currentHno = value;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String value) {
        district = value;
    }

    public String getLocalRefAddress() {
        return localRefAddress;
    }

    public void setLocalRefAddress(String value) {
        localRefAddress = value;
    }

    public String getLocalRefContactNo() {
        return localRefContactNo;
    }

    public void setLocalRefContactNo(String value) {
        localRefContactNo = value;
    }

    public String getLocalRefDistrict() {
        return localRefDistrict;
    }

    public void setLocalRefDistrict(String value) {
        localRefDistrict = value;
    }

    public String getLocalRefFirstName() {
        return localRefFirstName;
    }

    public void setLocalRefFirstName(String value) {
        localRefFirstName = value;
    }

    public String getLocalRefHno() {
        return localRefHno;
    }

    public void setLocalRefHno(String value) {
        localRefHno = value;
    }

    public String getLocalRefLastName() {
        return localRefLastName;
    }

    public void setLocalRefLastName(String value) {
        localRefLastName = value;
    }

    public String getLocalRefLocality() {
        return localRefLocality;
    }

    public void setLocalRefLocality(String value) {
        localRefLocality = value;
    }

    public String getLocalRefPincode() {
        return localRefPincode;
    }

    public void setLocalRefPincode(String value) {
        localRefPincode = value;
    }

    public String getLocalRefState() {
        return localRefState;
    }

    public void setLocalRefState(String value) {
        localRefState = value;
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String value) {
        locality = value;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String value) {
        pincode = value;
    }

    public String getState() {
        return state;
    }

    /**
     * Overwrites the state text with the given value, null included; nothing links it to district
     * or pincode.
     */
    public void setState(String value) {
        state = value;
    }


}
