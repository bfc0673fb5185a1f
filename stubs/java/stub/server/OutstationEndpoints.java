// Stand-in for the operator's eKYC server, written for running the app here.
// OutstationEndpoints: validateOutstationCustDetail, retailerSecAuthReq and outStationCafSubmit, FLOWS §3.6 - §3.8.
package stub.server;

import com.google.gson.JsonObject;
import java.util.List;

/**
 * Group B endpoints of an outstation customer (aadhaarAuthentication answered isOutStation "Y"):
 * the local address and a local reference, the agent's second finger with the tele-calling
 * number, and the CAF submit, which answers as cafSubmit does and adds the outstation details
 * to the recorded CAF.
 */
final class OutstationEndpoints {
    /** The typed fields validateOutstationCustDetail echoes in customerDetail: reply name, request name. */
    private static final String[][] ECHOED = {{"currentHno", "localHno"}, {"currentAddress", "localStreetAdd"},
            {"locality", "locality"}, {"localRefContactNo", "localRefContactNo"}, {"localRefFirstName", "localRefFirstName"},
            {"localRefMiddleName", "localRefMiddleName"}, {"localRefLastName", "localRefLastName"},
            {"localRefHno", "localRefHno"}, {"localRefAddress", "localRefAddress"}, {"localRefLocality", "localRefLocality"}};
    /** The encrypted outstation details outStationCafSubmit records with the CAF. */
    private static final String[] RECORDED = {"localHno", "localStreetAdd", "locality", "district", "state",
            "localRefContactNo", "localRefFirstName", "localRefMiddleName", "localRefLastName", "localRefHno",
            "localRefAddress", "localRefLocality", "localRefDistrict", "localRefState", "retailerOutStTVMsisdn"};
    private final EkycServer server;

    OutstationEndpoints(EkycServer server) {
        this.server = server;
        server.on("validateOutstationCustDetail", this::validateOutstationCustDetail);
        server.on("retailerSecAuthReq", this::retailerSecAuthReq);
        server.on("outStationCafSubmit", this::outStationCafSubmit);
    }

    /**
     * validateOutstationCustDetail: both PIN codes must be in the data's pin-code table, the
     * reference's number a 10-digit number other than the customer's. The reply echoes the
     * details with the district and state of each PIN code. Reply CafFormOutSatationModle.
     */
    private Object validateOutstationCustDetail(Call c) {
        String customer = c.c(), reference = c.decB("localRefContactNo");
        JsonObject local = c.data.find("pincodes", "pincode", c.param("pincode"));
        JsonObject referee = c.data.find("pincodes", "pincode", c.param("localRefPincode"));
        if (local == null) return NewConnectionEndpoints.refused(c, "Customer PIN code " + c.param("pincode") + " is not known.");
        if (referee == null) return NewConnectionEndpoints.refused(c, "Referee PIN code " + c.param("localRefPincode") + " is not known.");
        if (reference == null || !reference.matches("\\d{10}") || reference.equals(customer)) {
            return NewConnectionEndpoints.refused(c, "LRN must be a 10-digit mobile number other than the customer's.");
        }
        JsonObject d = new JsonObject();
        for (String[] f : ECHOED) d.addProperty(f[0], c.encB(c.decB(f[1])));
        d.addProperty("pincode", c.param("pincode"));
        d.addProperty("district", c.encB(Data.str(local, "district")));
        d.addProperty("state", c.encB(Data.str(local, "state")));
        d.addProperty("localRefPincode", c.param("localRefPincode"));
        d.addProperty("localRefDistrict", c.encB(Data.str(referee, "district")));
        d.addProperty("localRefState", c.encB(Data.str(referee, "state")));
        JsonObject o = NewConnectionEndpoints.status(c, "Success", "Local address and reference verified.");
        o.addProperty("limitStatus", "N");
        o.addProperty("responseTime", server.newResponseTime(customer));
        o.add("customerDetail", d);
        return o;
    }

    /**
     * retailerSecAuthReq: after validateOutstationCustDetail (requestTime), the retailer's agent
     * gives a second finger, checked as in aadharAuthReq; the tele-calling number is echoed.
     * Reply AthunticationModle.
     */
    private Object retailerSecAuthReq(Call c) {
        String r = c.rB(), customer = c.c();
        if (!customer.equals(server.responseTimeOwner(c.param("requestTime")))) {
            return NewConnectionEndpoints.retry(c, "authenticationCounter", "Outstation details not found. Please start again.");
        }
        JsonObject refused = NewConnectionEndpoints.agentRefused(c,
                NewConnectionEndpoints.agent(c.data.retailer(r), NewConnectionEndpoints.agentAadhaar(c, r)));
        if (refused != null) return refused;
        JsonObject o = NewConnectionEndpoints.status(c, "Success", "Agent authenticated.");
        o.addProperty("authenticationCounter", c.paramOr("authenticationCounter", "0"));
        o.addProperty("limitStatus", "N");
        o.addProperty("responseTime", server.newResponseTime(customer));
        o.addProperty("startDate", NewConnectionEndpoints.now());
        o.addProperty("retailerOutStTVMsisdn", c.encB(c.decB("retailerOutStTVMsisdn")));
        o.addProperty("agentAadharSecRespCode", c.encB("AS" + server.newTransactionId()));
        o.addProperty("agentAadharSecRespDate", c.encB(NewConnectionEndpoints.now()));
        return o;
    }

    /** outStationCafSubmit: answered by cafSubmit; a CAF it records becomes kind "outstation" with the details. */
    private Object outStationCafSubmit(Call c) throws Exception {
        List<JsonObject> cafs = server.cafs();
        synchronized (cafs) {
            int before = cafs.size();
            Object reply = server.endpoint("cafSubmit").handle(c);
            if (cafs.size() > before) {
                JsonObject rec = cafs.get(cafs.size() - 1);
                rec.addProperty("kind", "outstation");
                for (String k : RECORDED) rec.addProperty(k, c.decB(k));
                rec.addProperty("pincode", c.param("pincode"));
                rec.addProperty("localRefPincode", c.param("localRefPincode"));
            }
            return reply;
        }
    }
}
