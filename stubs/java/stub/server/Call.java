// Stand-in for the operator's eKYC server, written for running the app here.
// Call: one request's parameters plus the key recovery of FLOWS §1.3.
package stub.server;

import java.util.Map;

/**
 * Parameters of one request (raw query string, each value URL-decoded; the first of a repeated name wins)
 * and the key recovery of FLOWS §1.3. Keys are worked out lazily; a decrypt that fails throws, which the
 * server answers with HTTP 500.
 * <ul>
 * <li>D = dec(deviceImsi; F)</li>
 * <li>group A: R = dec(deviceMsisdn; F); decA/encA use (R, D)</li>
 * <li>group B: C = dec(customerMsisdn; F) (mobileNumber when customerMsisdn is absent or empty, as srfSubmit
 *     sends); R = dec(deviceMsisdn; C, D); decB/encB use (C, D); decBio uses (C, requestTime), or
 *     (C, raw customerMsisdn) when requestTime is empty (the aadharAuthReq rule)</li>
 * </ul>
 */
public final class Call {
    public final String path;
    public final Map<String, String> params;
    public final EkycServer server;
    public final Data data;

    private String d, c;

    Call(String path, Map<String, String> params, EkycServer server) {
        this.path = path;
        this.params = params;
        this.server = server;
        this.data = server.data();
    }

    /** Raw (URL-decoded) parameter, or null when absent. */
    public String param(String name) { return params.get(name); }

    /** Raw parameter, or "" when absent. */
    public String paramOr(String name, String dflt) {
        String v = params.get(name);
        return v == null ? dflt : v;
    }

    /** D: the device id. */
    public String d() {
        if (d == null) d = Crypto.decF(required("deviceImsi"));
        return d;
    }

    // ---- group A (retailer) ----

    /** R for group A: dec(deviceMsisdn; F). */
    public String rA() { return Crypto.decF(required("deviceMsisdn")); }

    /** dec(param; R, D); null when the parameter is absent, "" when it is empty. */
    public String decA(String name) {
        String v = params.get(name);
        if (v == null || v.isEmpty()) return v;
        return Crypto.dec(v, rA(), d());
    }

    public String encA(String v) { return Crypto.enc(v, rA(), d()); }

    // ---- group B (customer) ----

    /** C: dec(customerMsisdn; F), or dec(mobileNumber; F) when customerMsisdn is absent or empty. */
    public String c() {
        if (c == null) {
            String x = params.get("customerMsisdn");
            if (x == null || x.isEmpty()) x = params.get("mobileNumber");
            if (x == null || x.isEmpty()) throw new IllegalArgumentException("no customerMsisdn / mobileNumber");
            c = Crypto.decF(x);
        }
        return c;
    }

    /** R for group B: dec(deviceMsisdn; C, D). */
    public String rB() { return Crypto.dec(required("deviceMsisdn"), c(), d()); }

    /** dec(param; C, D); null when absent, "" when empty. */
    public String decB(String name) {
        String v = params.get(name);
        if (v == null || v.isEmpty()) return v;
        return Crypto.dec(v, c(), d());
    }

    public String encB(String v) { return Crypto.enc(v, c(), d()); }

    /** A group-B biometric blob: dec(param; C, requestTime), or (C, raw customerMsisdn) when requestTime is "". */
    public String decBio(String name) {
        String v = params.get(name);
        if (v == null || v.isEmpty()) return v;
        String t = paramOr("requestTime", "");
        return Crypto.dec(v, c(), t.isEmpty() ? paramOr("customerMsisdn", "") : t);
    }

    private String required(String name) {
        String v = params.get(name);
        if (v == null || v.isEmpty()) throw new IllegalArgumentException("missing parameter " + name);
        return v;
    }
}
