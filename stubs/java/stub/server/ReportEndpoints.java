// Stand-in for the operator's eKYC server, written for running the app here.
// ReportEndpoints: searchReportMobileApp, FLOWS §3.14 (group C, all plain).
package stub.server;

import com.google.gson.JsonObject;

/** The report of a customer number: the latest CAF the server has recorded for it. */
final class ReportEndpoints {
    private final EkycServer server;

    ReportEndpoints(EkycServer server) {
        this.server = server;
        server.on("searchReportMobileApp", this::searchReport);
    }

    private Object searchReport(Call c) {
        String customer = c.paramOr("mobileNumber", "");
        JsonObject latest = null;
        for (JsonObject caf : server.cafs()) {
            if (customer.equals(Data.str(caf, "customerMsisdn"))) {
                latest = caf;
            }
        }
        JsonObject o = new JsonObject();
        if (latest == null) {
            o.addProperty("transactionStatus", "Failure");
            o.addProperty("transactionReason", "No CAF found for " + customer + ".");
            return o;
        }
        o.addProperty("transactionStatus", "Success");
        o.addProperty("mobileNumber", customer);
        o.addProperty("cafTrackingId", Data.str(latest, "cafNumber"));
        o.addProperty("status", Data.str(latest, "status"));
        o.addProperty("custSecondAadharRespDate", Data.str(latest, "date"));
        return o;
    }
}
