// Stand-in for the operator's eKYC server, written for running the app here.
// SimReplacementEndpoints: customerNumberSearchForSimReplacement, simValidationForSimReplacement,
// numberVerificationForNameMisMatch and srfSubmit, FLOWS §3.10 - §3.13.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Group B endpoints of a SIM replacement. A customer who passed simValidationForSimReplacement is in a
 * SIM replacement ({@link #pending}); aadhaarAuthentication then asks {@link #authenticated} for the
 * fields the SIM screens read. srfSubmit records the replacement in server.cafs() and moves the
 * subscriber to the new SIM, which leaves the "simStock" section of the data.
 */
final class SimReplacementEndpoints {
    static final String[] REASONS = {"SIM lost", "SIM damaged", "SIM stolen", "Upgrade to 4G SIM"};
    private final EkycServer server;

    SimReplacementEndpoints(EkycServer server) {
        this.server = server;
        server.on("customerNumberSearchForSimReplacement", this::customerSearch);
        server.on("simValidationForSimReplacement", this::simValidation);
        server.on("numberVerificationForNameMisMatch", this::numberVerification);
        server.on("srfSubmit", this::srfSubmit);
    }

    /** Customer MSISDN -> the new SIM it passed simValidationForSimReplacement with. */
    private static Map<String, String> pending(EkycServer server) { return server.state("simReplacement.pending", ConcurrentHashMap::new); }

    /** srCustomerId -> the customer MSISDN it was issued for by aadhaarAuthentication. */
    private static Map<String, String> issued(EkycServer server) { return server.state("simReplacement.issued", ConcurrentHashMap::new); }

    private static JsonObject subscriber(Call c) { return c.data.find("subscribers", "msisdn", c.c()); }

    private static boolean inStock(Data data, String sim) {
        synchronized (data) {
            return Data.strings(data.root, "simStock").contains(sim);
        }
    }

    /** customerNumberSearchForSimReplacement: a known subscriber's NewSimCustomerSearchModle. */
    private Object customerSearch(Call c) {
        JsonObject sub = subscriber(c);
        if (sub == null) return NewConnectionEndpoints.status(c, "FAILURE", "Mobile number " + c.c() + " is not an active subscriber.");
        JsonObject o = NewConnectionEndpoints.status(c, "SUCCESS", "Customer details found.");
        o.addProperty("userType", c.encB(Data.str(sub, "userType")));
        o.addProperty("customerAadharNumber", c.encB(Data.str(sub, "aadhaar")));
        o.addProperty("mobileNumber", Crypto.encF(c.c()));
        o.addProperty("responseTime", server.newResponseTime(c.c()));
        return o;
    }

    /** simValidationForSimReplacement: the new SIM must be in stock (a SIM in use has left it). Reply CustomerSearchModle. */
    private Object simValidation(Call c) {
        String customer = c.c(), sim = c.decB("newSimNumber");
        JsonObject sub = subscriber(c), retailer = c.data.retailer(c.rB());
        if (sub == null || retailer == null || !customer.equals(server.responseTimeOwner(c.param("requestTime")))) {
            return NewConnectionEndpoints.retry(c, "authenticationCounter", "Customer search not found. Please start again.");
        }
        if (!inStock(c.data, sim)) {
            return NewConnectionEndpoints.retry(c, "authenticationCounter", "New SIM " + sim + " is not in stock or already in use.");
        }
        pending(server).put(customer, sim);
        JsonObject o = ReverificationEndpoints.subscriberReply(c, sub, retailer);
        o.addProperty("transactionStatus", c.encB("SUCCESS"));
        o.addProperty("transactionReason", c.encB("New SIM " + sim + " is valid."));
        o.addProperty("customerAlternateNo", c.encB(c.decB("customerAlternateNo")));
        o.addProperty("newSimNumber", c.encB(sim));
        o.addProperty("authenticationCounter", c.paramOr("authenticationCounter", "0"));
        o.addProperty("limitStatus", "N");
        o.addProperty("responseTime", server.newResponseTime(customer));
        return o;
    }

    /**
     * For aadhaarAuthentication's success reply: when the customer is in a SIM replacement, the
     * name-mismatch check for a CAF-type subscriber (cdsValidation), the reasons the form lists
     * (keyName plain: the form shows it as received and encrypts the chosen one) and the fields srfSubmit echoes;
     * responseTime becomes the encrypted time of authentication (the form shows it decrypted, srfSubmit echoes it).
     */
    static void authenticated(EkycServer server, Call c, JsonObject reply, JsonObject retailer) {
        if (!pending(server).containsKey(c.c())) return;
        String id = "SR" + server.newTransactionId();
        issued(server).put(id, c.c());
        reply.addProperty("cdsValidation", "CAF".equalsIgnoreCase(Data.str(subscriber(c), "userType")) ? "Y" : "N");
        JsonArray reasons = new JsonArray();
        for (String r : REASONS) {
            JsonObject e = new JsonObject();
            e.addProperty("keyName", r);
            reasons.add(e);
        }
        reply.add("simReplacementType", reasons);
        reply.addProperty("srCustomerId", c.encB(id));
        reply.addProperty("circleName", c.encB(Data.str(retailer, "circle")));
        reply.addProperty("secondConsentCount", "0");
        reply.addProperty("consentGiven", c.paramOr("consentGiven", "N"));
        reply.addProperty("responseTime", c.encB(NewConnectionEndpoints.now()));
    }

    /** numberVerificationForNameMisMatch: two of the three numbers among the recent calls, a recharge among the recharges. */
    private Object numberVerification(Call c) {
        JsonObject sub = subscriber(c);
        if (sub == null) return NewConnectionEndpoints.status(c, "FAILURE", "Mobile number " + c.c() + " is not an active subscriber.");
        List<String> calls = Data.strings(sub, "recentCalls"), recharges = Data.strings(sub, "recharges");
        int known = 0;
        for (String k : new String[]{"dialedNumberOne", "dialedNumberTwo", "dialedNumberThree"}) {
            if (calls.contains(c.decB(k))) known++;
        }
        if (known < 2) return NewConnectionEndpoints.status(c, "FAILURE", "At least two of the numbers must be among the customer's recent calls.");
        if (!recharges.contains(c.decB("rechargeOne")) && !recharges.contains(c.decB("rechargeTwo"))) {
            return NewConnectionEndpoints.status(c, "FAILURE", "No recharge of these amounts was found for the customer.");
        }
        return NewConnectionEndpoints.status(c, "SUCCESS", "Customer usage verified.");
    }

    /** srfSubmit: records the replacement and moves the subscriber to the new SIM. Reply SimReplacementModle. */
    private Object srfSubmit(Call c) {
        String customer = c.c(), id = c.decB("srCustomerId"), sim = c.decB("newSimNumber");
        JsonObject sub = subscriber(c);
        if (sub == null || !customer.equals(issued(server).get(id))) {
            return NewConnectionEndpoints.status(c, "Failure", "SIM replacement request " + id + " was not issued for " + customer + ".");
        }
        String old = Data.str(sub, "simNumber");
        synchronized (c.data) {
            if (!inStock(c.data, sim)) {
                return NewConnectionEndpoints.status(c, "Failure", "New SIM " + sim + " is not in stock or already in use.");
            }
            Data.array(c.data.root, "simStock").remove(new JsonPrimitive(sim));
            sub.addProperty("simNumber", sim);
        }
        pending(server).remove(customer);
        JsonObject rec = NewConnectionEndpoints.record(c, id, "simReplacement");
        rec.addProperty("oldSimNumber", old);
        rec.addProperty("newSimNumber", sim);
        rec.addProperty("reason", c.decB("srReason"));
        rec.addProperty("customerAlternateNo", c.decB("customerAlternateNo"));
        server.cafs().add(rec);
        server.log("SIM replacement " + id + " for " + customer + ": " + old + " -> " + sim);
        return NewConnectionEndpoints.status(c, "SUCCESS", "SIM replacement " + id + " submitted. New SIM " + sim + " is active.");
    }
}
