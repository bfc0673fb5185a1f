// Stand-in for the operator's eKYC server, written for running the app here.
// AgentEndpoints: the retailer's owners and agents, FLOWS §3.15 - §3.22.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Group A endpoints. The people are the "agents" of each retailer (name, aadhaar, finger, state
 * "pending" or "active"); an owner is one whose name contains "Owner". Changes stay in this server's
 * copy of the data. Encrypted with (R, D): transactionStatus, transactionReason, aadharDataList[].aadhaarName
 * (the app sends it back raw and the server decrypts it). Plain: partnerCode, responseTime, authenticationCounter,
 * limitStatus.
 */
final class AgentEndpoints {
    private final EkycServer server;
    /** responseTimes of owner validations not yet used to add an agent. */
    private final Set<String> ownerValidated = ConcurrentHashMap.newKeySet();
    /** responseTime of an owner's approval -> the agent whose own finger (agentConsent) is awaited. */
    private final Map<String, String> consents = new ConcurrentHashMap<>();

    AgentEndpoints(EkycServer server) {
        this.server = server;
        server.on("showActivatPartnerDetails", c -> list(c, "pending", false));
        server.on("addAgentOwnerDetails", c -> list(c, "active", true));
        server.on("showDeletePartnerDetails", c -> list(c, "active", false));
        server.on("sendForActivation", this::sendForActivation);
        server.on("agentConsent", this::agentConsent);
        server.on("agentAdditionOwnerValidation", this::ownerValidation);
        server.on("agentAdditionAgentValidation", this::agentValidation);
        server.on("sendForDeletion", this::sendForDeletion);
    }

    /** AgentActivationModle: everybody pending, or the active owners / agents; then one trailing entry. */
    private Object list(Call c, String state, boolean owners) {
        JsonObject ret = c.data.retailer(c.rA());
        if (ret == null) return reply(c, "FAILURE", "MSISDN " + c.rA() + " is not registered as a retailer.");
        String code = Data.str(ret, "partnerCode");
        JsonArray list = new JsonArray();
        synchronized (c.data) {
            for (JsonObject p : Data.objects(ret, "agents")) {
                boolean owner = isOwner(p);
                if (!state.equals(Data.str(p, "state")) || ("active".equals(state) && owner != owners)) continue;
                list.add(entry(c, Data.str(p, "name"), code));
            }
        }
        list.add(entry(c, "-", code));
        JsonObject o = reply(c, "Success", (list.size() - 1) + " found.");
        o.add("aadharDataList", list);
        o.addProperty("partnerCode", code);
        o.addProperty("responseTime", server.newResponseTime(c.rA()));
        return o;
    }

    /** An owner's finger activates that owner; for an agent an active owner's finger approves, agentConsent follows. */
    private Object sendForActivation(Call c) {
        JsonObject ret = c.data.retailer(c.rA());
        JsonObject p = person(ret, c.decA("aadharSelectValueHidden"), "pending");
        if (p == null) return reply(c, "Failure", "Nobody of that name awaits activation.");
        String finger = finger(c, "customerFirstAadharData");
        if (isOwner(p)) {
            if (!finger.equals(Data.str(p, "finger"))) return noMatch(c, p);
            synchronized (c.data) { p.addProperty("state", "active"); }
            return reply(c, "Success", Data.str(p, "name") + " is activated.");
        }
        boolean approved = false;
        synchronized (c.data) {
            for (JsonObject o : Data.objects(ret, "agents")) {
                approved |= isOwner(o) && "active".equals(Data.str(o, "state")) && finger.equals(Data.str(o, "finger"));
            }
        }
        if (!approved) return reply(c, "Failure", "Fingerprint does not match an active owner.");
        JsonObject o = reply(c, "Success", "Owner approved. Scan " + Data.str(p, "name") + "'s fingerprint.");
        String t = server.newResponseTime(c.rA());
        consents.put(t, Data.str(p, "name"));
        o.addProperty("responseTime", t);
        return o;
    }

    /** The agent's own finger, after an owner's approval (requestTime = that reply's responseTime), activates the agent. */
    private Object agentConsent(Call c) {
        String name = c.decA("aadharSelectValueHidden");
        if (name == null || !name.equals(consents.get(c.paramOr("requestTime", "")))) {
            return reply(c, "Failure", "No owner approval for this agent.");
        }
        JsonObject p = person(c.data.retailer(c.rA()), name, "pending");
        if (p == null) return reply(c, "Failure", "Nobody of that name awaits activation.");
        if (!matches(c, "customerFirstAadharData", p)) return noMatch(c, p);
        consents.remove(c.param("requestTime"));
        synchronized (c.data) { p.addProperty("state", "active"); }
        return reply(c, "Success", name + " is activated.");
    }

    /** The selected active owner's finger; a mismatch counts a try (limitStatus "N" while tries remain). */
    private Object ownerValidation(Call c) {
        JsonObject p = person(c.data.retailer(c.rA()), c.decA("ownerAadhaarDetails"), "active");
        if (p == null || !isOwner(p)) return limited(c, "Y", "No active owner of that name.");
        if (!matches(c, "ownerAadhaarData", p)) return mismatch(c, Data.str(p, "name"));
        JsonObject o = reply(c, "Success", Data.str(p, "name") + " is authenticated.");
        String t = server.newResponseTime(c.rA());
        ownerValidated.add(t);
        o.addProperty("partnerCode", Data.str(c.data.retailer(c.rA()), "partnerCode"));
        o.addProperty("responseTime", t);
        return o;
    }

    /** After an owner's validation (requestTime), adds an active agent with the given Aadhaar and finger. */
    private Object agentValidation(Call c) {
        JsonObject ret = c.data.retailer(c.rA());
        String aadhaar = c.decA("agentAadhaarNo");
        if (ret == null || !ownerValidated.contains(c.paramOr("requestTime", ""))) {
            return limited(c, "Y", "Owner authentication is required first.");
        }
        if (aadhaar == null || !aadhaar.matches("\\d{12}")) return limited(c, "N", "Please enter a valid 12-digit AADHAAR.");
        String name = "Agent " + aadhaar.substring(8);
        synchronized (c.data) {
            for (JsonObject p : Data.objects(ret, "agents")) {
                if (!aadhaar.equals(Data.str(p, "aadhaar"))) continue;
                return limited(c, "Y", "AADHAAR " + aadhaar + " is already " + Data.str(p, "name") + ".");
            }
            JsonObject p = new JsonObject();
            p.addProperty("name", name);
            p.addProperty("aadhaar", aadhaar);
            p.addProperty("finger", finger(c, "agentAadhaarData"));
            p.addProperty("state", "active");
            Data.array(ret, "agents").add(p);
        }
        ownerValidated.remove(c.param("requestTime"));
        return reply(c, "Success", name + " is added.");
    }

    /** The selected active agent's own finger removes that agent. */
    private Object sendForDeletion(Call c) {
        JsonObject ret = c.data.retailer(c.rA());
        JsonObject p = person(ret, c.decA("aadharSelectValueHidden"), "active");
        if (p == null || isOwner(p)) return reply(c, "Failure", "No active agent of that name.");
        if (!matches(c, "customerFirstAadharData", p)) return noMatch(c, p);
        synchronized (c.data) { Data.array(ret, "agents").remove(p); }
        return reply(c, "Success", Data.str(p, "name") + " is deleted.");
    }

    private Object mismatch(Call c, String name) {
        JsonObject o = NewConnectionEndpoints.counted(c, "authenticationCounter", new JsonObject());
        String reason = "Fingerprint does not match " + name + ". Try " + Data.str(o, "authenticationCounter") + " of 3.";
        o.addProperty("transactionStatus", c.encA("Failure"));
        o.addProperty("transactionReason", c.encA(reason));
        return o;
    }

    private static JsonObject limited(Call c, String limitStatus, String reason) {
        JsonObject o = reply(c, "Failure", reason);
        o.addProperty("limitStatus", limitStatus);
        return o;
    }

    private static JsonObject reply(Call c, String status, String reason) {
        JsonObject o = new JsonObject();
        o.addProperty("transactionStatus", c.encA(status));
        o.addProperty("transactionReason", c.encA(reason));
        return o;
    }

    private static JsonObject entry(Call c, String name, String code) {
        JsonObject e = new JsonObject();
        e.addProperty("aadhaarName", c.encA(name));
        e.addProperty("partnerCode", code);
        return e;
    }

    private static JsonObject noMatch(Call c, JsonObject p) {
        return reply(c, "Failure", "Fingerprint does not match " + Data.str(p, "name") + ".");
    }

    private static boolean matches(Call c, String param, JsonObject p) { return finger(c, param).equals(Data.str(p, "finger")); }

    private static boolean isOwner(JsonObject p) { return Data.str(p, "name").contains("Owner"); }

    /** The retailer's person of that name in that state, or null. */
    private static JsonObject person(JsonObject ret, String name, String state) {
        for (JsonObject p : Data.objects(ret, "agents")) {
            if (Data.str(p, "name").equals(name) && state.equals(Data.str(p, "state"))) return p;
        }
        return null;
    }

    /** The finger token in a group-A biometric blob ("" when there is none). */
    private static String finger(Call c, String param) {
        String finger = NewConnectionEndpoints.finger(c.decA(param));
        return finger == null ? "" : finger;
    }
}
