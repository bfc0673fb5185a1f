// Stand-in for the operator's eKYC server, written for running the app here.
package stub.server;

/** One server path (or one otpEkyc functionality). The returned object is written as JSON with gson. */
public interface Endpoint {
    Object handle(Call call) throws Exception;
}
