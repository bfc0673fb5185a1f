// Stand-in for the operator's eKYC server, written for running the app here.
// ReverificationEndpoints: otpEkyc OTP_CUSTOMER / OTP_CUSTOMER_VERIFY and reverificationCafSubmit, FLOWS §3.2, §3.9.
package stub.server;

import com.google.gson.JsonObject;

/**
 * Re-verification of an existing customer (a "subscribers" entry): an OTP to the customer's number,
 * its check (the reply carries the subscriber's record, {@link #subscriberReply}), then the CAF submit.
 */
final class ReverificationEndpoints {
    private final EkycServer server;

    ReverificationEndpoints(EkycServer server) {
        this.server = server;
        server.onOtp("OTP_CUSTOMER", this::otpCustomer);
        server.onOtp("OTP_CUSTOMER_VERIFY", this::otpCustomerVerify);
        server.on("reverificationCafSubmit", this::cafSubmit);
    }

    /** OTP_CUSTOMER: a fresh OTP by SMS to a known subscriber. Reply OtpModel, deviceMsisdn still the retailer's. */
    private Object otpCustomer(Call c) {
        String r = c.rA(), customer = c.decA("customerMsisdn");
        if (c.data.find("subscribers", "msisdn", customer) == null) {
            return LoginEndpoints.failure(c, "MSISDN " + customer + " is not a registered customer.");
        }
        return LoginEndpoints.sent(c, server.issueOtp(r, customer));
    }

    /**
     * OTP_CUSTOMER_VERIFY: the OTP sent to this customer for this retailer and transaction. Reply
     * CustomerSearchModle, status and reason encrypted with (R, D); a wrong OTP raises otpCounter
     * (the retry rule: limitStatus "Y" from the third).
     */
    private Object otpCustomerVerify(Call c) {
        String r = c.rA(), customer = c.decA("customerMsisdn");
        EkycServer.OtpSession s = server.otp(c.paramOr("transactionId", ""));
        boolean ok = s != null && !s.used && s.msisdn.equals(r) && s.customer != null && s.customer.equals(customer)
                && s.otp.equals(c.decA("verifyOtp"));
        JsonObject o = ok ? subscriberReply(c, c.data.find("subscribers", "msisdn", customer), c.data.retailer(r)) : new JsonObject();
        o.addProperty("transactionStatus", c.encA(ok ? "SUCCESS" : "FAILURE"));
        o.addProperty("transactionReason", c.encA(ok ? "Customer " + customer + " verified." : "Invalid OTP. Please try again."));
        if (!ok) return NewConnectionEndpoints.counted(c, "otpCounter", o);
        s.used = true;
        o.addProperty("otpCounter", "0");
        o.addProperty("limitStatus", "N");
        return o;
    }

    /**
     * The subscriber's record as CustomerSearchModle (FLOWS §3.0, columns RV and SIM), without status:
     * the active agents of the retailer (one trailing entry) and the fields the screens
     * decrypt, encrypted with the customer's keys (C, D); mobileNumber is enc(C; F).
     */
    static JsonObject subscriberReply(Call c, JsonObject subscriber, JsonObject retailer) {
        String customer = Data.str(subscriber, "msisdn");
        JsonObject o = new JsonObject();
        o.add("agentType", LoginEndpoints.agentList(retailer, customer, c.d()));
        o.addProperty("mobileNumber", Crypto.encF(customer));
        o.addProperty("responseTime", c.server.newResponseTime(customer));
        for (String k : new String[]{"source", "eloadNumberCircle"}) o.addProperty(k, Data.str(retailer, k));
        for (String k : new String[]{"partnerCode", "partnerName", "partnerAddress"}) {
            o.addProperty(k, Crypto.enc(Data.str(retailer, k), customer, c.d()));
        }
        o.addProperty("simNumber", Data.str(subscriber, "simNumber"));
        o.addProperty("mnpFlag", Data.str(subscriber, "mnpFlag"));
        String[][] fields = {{"userType", "userType"}, {"customerAadharNumber", "aadhaar"}, {"customerAlternateNo", "alternateNo"},
                {"upcCode", "upcCode"}, {"upcDate", "upcDate"}, {"mnpPreviousCircle", "mnpPreviousCircle"},
                {"mnpPreviousProvider", "mnpPreviousProvider"}};
        for (String[] f : fields) {
            String v = Data.str(subscriber, f[1]);
            if (v != null) o.addProperty(f[0], Crypto.enc(v, customer, c.d()));
        }
        return o;
    }

    /** reverificationCafSubmit: the customer's second finger, then the re-verification CAF is recorded. Reply CafSubmitModle. */
    private Object cafSubmit(Call c) {
        String customer = c.c(), caf = c.decB("cafNumber"), aadhaar = c.decB("aadhaarNumberCustomer");
        JsonObject resident = NewConnectionEndpoints.resident(c.data, aadhaar);
        if (!NewConnectionEndpoints.sameFinger(c.decBio("customerSecondBiometricData"), resident)) {
            return NewConnectionEndpoints.retry(c, "secondConsentCount", "Customer fingerprint did not match. Please try again.");
        }
        JsonObject rec = NewConnectionEndpoints.record(c, caf, "reverification");
        for (String k : new String[]{"customerEmailId", "otherOperatorsConnections", "upcCode", "mnpPreviousProvider"}) {
            rec.addProperty(k, c.decB(k));
        }
        rec.addProperty("mnpFlag", c.param("mnpFlag"));
        server.cafs().add(rec);
        server.log("Re-verification CAF " + caf + " submitted for " + customer);
        JsonObject o = NewConnectionEndpoints.status(c, "Success", "Re-verification CAF " + caf + " submitted.");
        o.addProperty("limitStatus", "N");
        return o;
    }
}
