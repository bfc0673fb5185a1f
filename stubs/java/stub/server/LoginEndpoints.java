// Stand-in for the operator's eKYC server, written for running the app here.
// LoginEndpoints: otpEkyc (OTP, OTP_VERIFY) and partnerInformation, FLOWS §3.1 / §3.2.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Group A endpoints. otpEkyc dispatches on dec(functionality; R, D) through the server's
 * {@link EkycServer#onOtp} table: OTP and OTP_VERIFY here; OTP_CUSTOMER and OTP_CUSTOMER_VERIFY
 * are registered there by the re-verification feature.
 */
final class LoginEndpoints {
    private final EkycServer server;

    LoginEndpoints(EkycServer server) {
        this.server = server;
        server.on("otpEkyc", this::otpEkyc);
        server.on("partnerInformation", this::partnerInformation);
        server.onOtp("OTP", this::otp);
        server.onOtp("OTP_VERIFY", this::otpVerify);
        // OTP_CUSTOMER, OTP_CUSTOMER_VERIFY: server.onOtp(...) in ReverificationEndpoints.
    }

    private Object otpEkyc(Call c) throws Exception {
        String f = c.decA("functionality");
        Endpoint e = server.otpFunction(f);
        if (e != null) return e.handle(c);
        JsonObject o = new JsonObject();
        o.addProperty("status", c.encA("FAILURE"));
        o.addProperty("description", c.encA("Unknown functionality " + f + "."));
        return o;
    }

    /** OTP: a fresh OTP to a known retailer. Reply OtpModel. */
    private Object otp(Call c) {
        String r = c.rA();
        if (!r.matches("\\d{10}")) return failure(c, "Please enter a valid 10-digit MSISDN.");
        if (c.data.retailer(r) == null) return failure(c, "MSISDN " + r + " is not registered as a retailer.");
        return sent(c, server.issueOtp(r, null));
    }

    /** The reply to an OTP issued (to the customer, if any, else the retailer); deviceMsisdn stays the retailer's. */
    static JsonObject sent(Call c, EkycServer.OtpSession s) {
        JsonObject o = new JsonObject();
        o.addProperty("status", c.encA("SUCCESS"));
        o.addProperty("description", c.encA("OTP sent to " + (s.customer != null ? s.customer : s.msisdn)));
        o.addProperty("deviceMsisdn", Crypto.encF(s.msisdn));
        o.addProperty("transactionId", s.transactionId);
        return o;
    }

    /** OTP_VERIFY: the OTP of that transaction and MSISDN. Reply OtpModel. */
    private Object otpVerify(Call c) {
        String r = c.rA();
        String tx = c.paramOr("transactionId", "");
        String typed = c.decA("verifyOtp");
        EkycServer.OtpSession s = server.otp(tx);
        boolean ok = s != null && !s.used && s.customer == null && s.msisdn.equals(r) && s.otp.equals(typed);
        JsonObject o = new JsonObject();
        if (ok) {
            s.used = true;
            o.addProperty("status", c.encA("SUCCESS"));
            o.addProperty("description", c.encA("Successfully Authenticated."));
        } else {
            o.addProperty("status", c.encA("FAILURE"));
            o.addProperty("description", c.encA("Invalid OTP. Please try again."));
        }
        o.addProperty("deviceMsisdn", Crypto.encF(r));
        o.addProperty("transactionId", tx);
        return o;
    }

    static JsonObject failure(Call c, String reason) {
        JsonObject o = new JsonObject();
        o.addProperty("status", c.encA("FAILURE"));
        o.addProperty("description", c.encA(reason));
        return o;
    }

    /**
     * partnerInformation: the retailer's details as CustomerSearchModle. Encrypted with (R, D): transactionStatus,
     * transactionReason, planType[].keyName, agentType[].*, partnerName, partnerAddress, userType. Plain (the app
     * echoes them raw): partnerCode, source, eloadNumberCircle, responseTime, simNumber.
     */
    private Object partnerInformation(Call c) {
        String r = c.rA();
        JsonObject ret = c.data.retailer(r);
        JsonObject o = new JsonObject();
        JsonArray plans = new JsonArray();
        for (String p : Data.strings(ret, "plans")) plans.add(entry("keyName", c.encA(p)));
        plans.add(entry("keyName", c.encA("-")));
        o.add("planType", plans);
        o.add("agentType", agentList(ret, r, c.d()));
        if (ret == null) {
            o.addProperty("transactionStatus", c.encA("FAILURE"));
            o.addProperty("transactionReason", c.encA("MSISDN " + r + " is not registered as a retailer."));
            return o;
        }
        o.addProperty("transactionStatus", c.encA("Success"));
        o.addProperty("transactionReason", c.encA("Partner details found."));
        o.addProperty("partnerCode", Data.str(ret, "partnerCode"));
        o.addProperty("partnerName", c.encA(Data.str(ret, "partnerName")));
        o.addProperty("partnerAddress", c.encA(Data.str(ret, "partnerAddress")));
        o.addProperty("source", Data.str(ret, "source"));
        o.addProperty("eloadNumberCircle", Data.str(ret, "eloadNumberCircle"));
        o.addProperty("userType", c.encA(Data.str(ret, "userType")));
        o.addProperty("simNumber", Data.str(ret, "simNumber"));
        o.addProperty("responseTime", server.newResponseTime(r));
        return o;
    }

    /**
     * The retailer's active agents as agentType entries (name, circle, partner code, Aadhaar), each
     * encrypted with (k1, k2), then one trailing entry; only that entry when there is no retailer.
     */
    static JsonArray agentList(JsonObject retailer, String k1, String k2) {
        JsonArray agents = new JsonArray();
        for (JsonObject a : Data.objects(retailer, "agents")) {
            if (!"active".equalsIgnoreCase(Data.str(a, "state"))) continue;
            JsonObject e = entry("keyName", Crypto.enc(Data.str(a, "name"), k1, k2));
            e.addProperty("keyValue", Crypto.enc(Data.str(retailer, "circle"), k1, k2));
            e.addProperty("keyValue1", Crypto.enc(Data.str(retailer, "partnerCode"), k1, k2));
            e.addProperty("keyValue2", Crypto.enc(Data.str(a, "aadhaar"), k1, k2));
            agents.add(e);
        }
        agents.add(entry("keyName", Crypto.enc("-", k1, k2)));
        return agents;
    }

    private static JsonObject entry(String k, String v) {
        JsonObject e = new JsonObject();
        e.addProperty(k, v);
        return e;
    }
}
