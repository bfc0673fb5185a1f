/*
 * Carries six String values for an update request, among them an Aadhaar value, biometric data,
 * consent, an OTP and contact details; plain accessors store and return each one unchanged, and
 * none is checked or initialized, so unset values read null.
 */
package com.talrimex.telenorekyc.modle;

import com.library.basemodels.BusinessObject;

public class CustomerAadhaarUpdateModle extends BusinessObject {
    String customerAadhaar;
    String customerBioMetric;

    public String getCustomerAadhaar() {
        return customerAadhaar;
    }

    public void setCustomerAadhaar(String customerAadhaar) {
        this.customerAadhaar = customerAadhaar;
    }

    public String getCustomerBioMetric() {
        return customerBioMetric;
    }

    public void setCustomerBioMetric(String customerBioMetric) {
        this.customerBioMetric = customerBioMetric;
    }

    public String getDataConsent() {
        return dataConsent;
    }

    public void setDataConsent(String dataConsent) {
        this.dataConsent = dataConsent;
    }

    public String getCustomerEmail() {
        return customerEmail;
    }

    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    /**
     * These four fields come after their accessors and, like the two above, have package access,
     * so classes in this package can set them without the setters.
     */
    String dataConsent;
    String customerEmail;
    String otp;
    String customerMobile;
}
