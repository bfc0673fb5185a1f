// Stand-in for the operator's eKYC server, written for running the app here.
// NewConnectionEndpoints: aadharAuthReq, aadhaarAuthentication and cafSubmit, FLOWS §3.3 - §3.5.
package stub.server;

import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Group B endpoints of a new connection (Type ""). The lookups (agent, resident, finger) and the
 * retry rule ({@link #retry}) are static helpers for the features that reuse these endpoints.
 */
final class NewConnectionEndpoints {
    private static final Pattern DATA = Pattern.compile("<Data[^>]*>([^<]*)</Data>");
    private final EkycServer server;

    NewConnectionEndpoints(EkycServer server) {
        this.server = server;
        server.on("aadharAuthReq", this::aadharAuthReq);
        server.on("aadhaarAuthentication", this::aadhaarAuthentication);
        server.on("cafSubmit", this::cafSubmit);
    }

    // ---- lookups ----

    /** The retailer's active agent with this Aadhaar number, or null. */
    static JsonObject agent(JsonObject retailer, String aadhaar) {
        for (JsonObject a : Data.objects(retailer, "agents")) {
            if (aadhaar != null && aadhaar.equals(Data.str(a, "aadhaar")) && "active".equalsIgnoreCase(Data.str(a, "state"))) return a;
        }
        return null;
    }

    /** The resident with this Aadhaar number, or null. */
    static JsonObject resident(Data data, String aadhaar) { return data.find("residents", "aadhaar", aadhaar); }

    /** The finger token inside a decrypted biometric blob (Base64 of the PID's Data), or null. */
    static String finger(String devInfo) {
        Matcher m = DATA.matcher(devInfo == null ? "" : devInfo);
        return m.find() ? new String(Base64.getDecoder().decode(m.group(1).trim()), StandardCharsets.UTF_8) : null;
    }

    /** True when the blob carries the finger enrolled for this person (agent or resident). */
    static boolean sameFinger(String devInfo, JsonObject person) {
        return person != null && Data.str(person, "finger") != null && Data.str(person, "finger").equals(finger(devInfo));
    }

    /**
     * The retry rule: a failed attempt answers "Failure" with the reason, the counter named
     * counterName one above the one the client echoed, and limitStatus "N", or "Y" from the third
     * failure on (then the screen shows a dialog and closes).
     */
    static JsonObject retry(Call c, String counterName, String reason) {
        return counted(c, counterName, status(c, "Failure", reason));
    }

    /** Adds the retry rule's counter and limitStatus to a failure reply o. */
    static JsonObject counted(Call c, String counterName, JsonObject o) {
        int counter = 1;
        try {
            counter = Integer.parseInt(c.paramOr(counterName, "0")) + 1;
        } catch (NumberFormatException e) {
            // a counter the server never issued counts as the first attempt
        }
        o.addProperty(counterName, String.valueOf(counter));
        o.addProperty("limitStatus", counter >= 3 ? "Y" : "N");
        return o;
    }

    static JsonObject status(Call c, String status, String reason) {
        JsonObject o = new JsonObject();
        o.addProperty("transactionStatus", c.encB(status));
        o.addProperty("transactionReason", c.encB(reason));
        return o;
    }

    static String now() { return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date()); }

    // ---- endpoints ----

    /** aadharAuthReq: the selected agent (keyValue2 = enc(aadhaar; R, D)) gives a finger. Reply AthunticationModle. */
    private Object aadharAuthReq(Call c) {
        String r = c.rB(), customer = c.c();
        JsonObject retailer = c.data.retailer(r);
        JsonObject agent = agent(retailer, agentAadhaar(c, r)), refused = agentRefused(c, agent);
        if (refused != null) return refused;
        JsonObject o = status(c, "Success", "Agent authenticated.");
        o.addProperty("authenticationCounter", c.paramOr("authenticationCounter", "0"));
        o.addProperty("limitStatus", "N");
        o.addProperty("responseTime", server.newResponseTime(customer));
        o.addProperty("startDate", now());
        o.addProperty("mobileNumber", Crypto.encF(customer));
        o.addProperty("simNumber", Data.str(retailer, "simNumber"));
        o.addProperty("partnerCode", Data.str(retailer, "partnerCode"));
        o.addProperty("partnerName", c.encB(Data.str(retailer, "partnerName")));
        o.addProperty("partnerAddress", c.encB(Data.str(retailer, "partnerAddress")));
        o.addProperty("partnerAgentName", c.encB(Data.str(agent, "name")));
        o.addProperty("userType", c.encB(Data.str(retailer, "userType")));
        o.addProperty("agentAadharRespCode", c.encB("AG" + server.newTransactionId()));
        o.addProperty("agentAadharRespDate", c.encB(now()));
        boolean mnp = "Y".equals(c.param("mnpFlag"));
        o.addProperty("mnpFlag", mnp ? "Y" : "N");
        if (mnp) {
            for (String k : new String[]{"baseNumber", "upcCode", "upcDate"}) o.addProperty(k, c.param(k));
        }
        return o;
    }

    /**
     * The agent's Aadhaar as sent back from an agent list: a new connection's list (partnerInformation)
     * was encrypted with the retailer's keys (R, D), a customer's list (re-verification, SIM
     * replacement) with the customer's (C, D).
     */
    static String agentAadhaar(Call c, String r) {
        try {
            String aadhaar = Crypto.dec(c.param("aadhaarNumberAgent"), r, c.d());
            if (aadhaar.matches("\\d{12}")) return aadhaar;
        } catch (Exception e) {
            // not the retailer's keys: a customer's list
        }
        return c.decB("aadhaarNumberAgent");
    }

    /** The retry reply when the selected agent is not the retailer's or biometricDataAgent is not its finger; else null. */
    static JsonObject agentRefused(Call c, JsonObject agent) {
        if (agent == null) return retry(c, "authenticationCounter", "Agent is not registered with this retailer.");
        if (!sameFinger(c.decBio("biometricDataAgent"), agent)) {
            return retry(c, "authenticationCounter", "Agent fingerprint did not match. Please try again.");
        }
        return null;
    }

    /**
     * A submitted CAF's record for server.cafs(): customer, CAF number, kind, status, date, retailer,
     * the customer's Aadhaar and father's name; the caller adds its flow's details, then the record.
     */
    static JsonObject record(Call c, String caf, String kind) {
        JsonObject rec = new JsonObject();
        rec.addProperty("customerMsisdn", c.c());
        rec.addProperty("cafNumber", caf);
        rec.addProperty("kind", kind);
        rec.addProperty("status", "Submitted");
        rec.addProperty("date", now());
        rec.addProperty("retailer", c.rB());
        rec.addProperty("customerAadhaar", c.decB("aadhaarNumberCustomer"));
        rec.addProperty("fatherName", String.join(" ", c.decB("fatherFirstName"), c.decB("fatherMiddleName"), c.decB("fatherLastName")).trim());
        return rec;
    }

    /** CAF numbers issued by aadhaarAuthentication, with the customer MSISDN each was issued for. */
    private Map<String, String> issued() { return server.state("newConnection.issuedCafs", ConcurrentHashMap::new); }

    /** aadhaarAuthentication: the customer's Aadhaar and first finger. Reply CafFormModle. */
    private Object aadhaarAuthentication(Call c) {
        String r = c.rB(), customer = c.c();
        JsonObject retailer = c.data.retailer(r);
        JsonObject agent = agent(retailer, c.decB("aadhaarNumberAgent"));
        if (agent == null || !customer.equals(server.responseTimeOwner(c.param("requestTime")))) {
            return retry(c, "authenticationCounter", "Agent authentication not found. Please start again.");
        }
        JsonObject resident = resident(c.data, c.decB("aadhaarNumberCustomer"));
        if (resident == null) return retry(c, "authenticationCounter", "Aadhaar number not found.");
        if (!sameFinger(c.decBio("customerFirstBiometricData"), resident)) {
            return retry(c, "authenticationCounter", "Customer fingerprint did not match. Please try again.");
        }
        String caf = "CAF" + server.newTransactionId(), alternate = c.decB("customerAlternateNo");
        issued().put(caf, customer);
        boolean home = Data.str(retailer, "circle").equalsIgnoreCase(Data.str(resident, "state"));
        JsonObject o = status(c, "Success", home ? "Customer authenticated."
                : "Customer authenticated. The customer's address is outside this circle: continue as an outstation customer?");
        o.addProperty("authenticationCounter", c.paramOr("authenticationCounter", "0"));
        o.addProperty("limitStatus", "N");
        o.addProperty("responseTime", server.newResponseTime(customer));
        o.addProperty("source", Data.str(retailer, "source"));
        o.addProperty("photoGraph", Data.str(resident, "photo"));
        o.addProperty("cafNumber", c.encB(caf));
        o.addProperty("custFirstAadharRespCode", c.encB("CU" + server.newTransactionId()));
        o.addProperty("custFirstAadharRespDate", c.encB(now()));
        o.addProperty("customerAadharNumber", c.encB(Data.str(resident, "aadhaar")));
        o.addProperty("agentAadharNo", c.encB(Data.str(agent, "aadhaar")));
        o.addProperty("partnerCode", c.encB(Data.str(retailer, "partnerCode")));
        o.addProperty("customerAlternateNo", c.encB(alternate));
        o.addProperty("isOutStation", c.encB(home ? "N" : "Y"));
        o.add("customerDetail", customerDetail(c, resident, alternate, Data.strings(retailer, "plans").get(0)));
        SimReplacementEndpoints.authenticated(server, c, o, retailer);
        return o;
    }

    /** The resident's eKYC details as CustomerDetailModle; father's names "" when the resident has none. */
    static JsonObject customerDetail(Call c, JsonObject resident, String alternate, String plan) {
        JsonObject d = new JsonObject();
        String[][] fields = {{"firstName", "firstName"}, {"middleName", "middleName"}, {"lastName", "lastName"},
                {"gender", "gender"}, {"dobString", "dob"}, {"currentHno", "houseNo"}, {"currentAddress", "street"},
                {"locality", "locality"}, {"city", "city"}, {"state", "state"}, {"permanentHno", "houseNo"},
                {"permanentAddress", "street"}, {"permanentLocality", "locality"}, {"permanentCity", "city"}, {"permanentState", "state"}};
        for (String[] f : fields) d.addProperty(f[0], c.encB(Data.str(resident, f[1])));
        boolean father = !Data.str(resident, "fatherFirstName").isEmpty();
        for (String f : new String[]{"fatherFirstName", "fatherMiddleName", "fatherLastName"}) {
            d.addProperty(f, father ? c.encB(Data.str(resident, f)) : "");
        }
        d.addProperty("pincode", Data.str(resident, "pincode"));
        d.addProperty("permanentPincode", Data.str(resident, "pincode"));
        d.addProperty("nationality", c.encB("Indian"));
        d.addProperty("scriberstatus", c.encB("New"));
        d.addProperty("custAlternateNo", c.encB(alternate));
        d.addProperty("tarrifplanapplied", c.encB(plan));
        return d;
    }

    /** cafSubmit: the second finger, then the CAF is recorded. Reply CafSubmitModle. */
    private Object cafSubmit(Call c) {
        String customer = c.c(), caf = c.decB("cafNumber");
        if (!customer.equals(issued().get(caf))) return refused(c, "CAF number " + caf + " was not issued for " + customer + ".");
        synchronized (server.cafs()) {
            if (server.cafs().stream().anyMatch(x -> caf.equals(Data.str(x, "cafNumber")))) {
                return refused(c, "CAF number " + caf + " is already submitted.");
            }
        }
        if (!sameFinger(c.decBio("customerSecondBiometricData"), resident(c.data, c.decB("aadhaarNumberCustomer")))) {
            return retry(c, "secondConsentCount", "Customer fingerprint did not match. Please try again.");
        }
        JsonObject rec = record(c, caf, "newConnection");
        for (String k : new String[]{"customerEmailId", "subscriberProfession", "otherOperatorsConnections", "permanentCity"}) {
            rec.addProperty(k, c.decB(k));
        }
        rec.addProperty("mnpFlag", c.param("mnpFlag"));
        if ("Y".equals(c.param("mnpFlag"))) {
            for (String k : new String[]{"baseNumber", "upcCode", "upcDate"}) rec.addProperty(k, c.decB(k));
        }
        server.cafs().add(rec);
        server.log("CAF " + caf + " submitted for " + customer);
        JsonObject o = status(c, "Success", "CAF " + caf + " submitted.");
        o.addProperty("limitStatus", "N");
        return o;
    }

    static JsonObject refused(Call c, String reason) {
        JsonObject o = status(c, "Failure", reason);
        o.addProperty("limitStatus", "Y");
        return o;
    }
}
