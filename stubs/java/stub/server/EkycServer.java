// Stand-in for the operator's eKYC server, written for running the app here.
// EkycServer: HTTPS on <ekyc.address>:7443, POST /EKYC_V03/service/<path>, JSON replies.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Supplier;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Start with {@link #start()}, stop with {@link #stop()}. System properties: ekyc.address (bind address,
 * default 127.0.0.1), ekyc.keystore (PKCS12, password changeit), ekyc.data (default stubs/data/ekyc.json).
 * Every feature registers its paths in {@link #registerFeatures()} through {@link #on(String, Endpoint)};
 * otpEkyc functionalities through {@link #onOtp(String, Endpoint)}.
 */
public final class EkycServer {
    public static final int PORT = 7443;
    public static final String PREFIX = "/EKYC_V03/service/";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final Map<String, Endpoint> otpFunctions = new ConcurrentHashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final List<Call> calls = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> lastSms = new ConcurrentHashMap<>();
    private final Map<String, OtpSession> otps = new ConcurrentHashMap<>();
    private final Map<String, String> responseTimes = new ConcurrentHashMap<>();
    private final Map<String, Object> state = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong lastStamp = new AtomicLong();
    private final AtomicLong seq = new AtomicLong();
    private final Data data;
    private HttpsServer http;
    private ExecutorService pool;

    private EkycServer(Data data) {
        this.data = data;
        registerFeatures();
    }

    /** One line per feature. */
    private void registerFeatures() {
        new LoginEndpoints(this);
        new NewConnectionEndpoints(this);
        new OutstationEndpoints(this);
        new ReverificationEndpoints(this);
        new SimReplacementEndpoints(this);
        new AgentEndpoints(this);
        new ReportEndpoints(this);
    }

    public static EkycServer start() throws Exception {
        Data data = Data.load(Path.of(System.getProperty("ekyc.data", "stubs/data/ekyc.json")));
        EkycServer s = new EkycServer(data);
        s.listen();
        return s;
    }

    private void listen() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        char[] pw = "changeit".toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("ekyc.keystore"))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        http = HttpsServer.create(new InetSocketAddress(System.getProperty("ekyc.address", "127.0.0.1"), PORT), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(ssl));
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.createContext(PREFIX, this::serve);
        http.start();
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        http = null;
        pool = null;
    }

    // ---- registration ----

    /** Registers a path under /EKYC_V03/service/. */
    public void on(String path, Endpoint e) { endpoints.put(path, e); }

    /** The endpoint registered for a path, or null: for a feature that answers as another one does. */
    Endpoint endpoint(String path) { return endpoints.get(path); }

    /** Registers an otpEkyc functionality (the decrypted "functionality" parameter, e.g. "OTP_CUSTOMER"). */
    public void onOtp(String functionality, Endpoint e) { otpFunctions.put(functionality, e); }

    Endpoint otpFunction(String functionality) { return functionality == null ? null : otpFunctions.get(functionality); }

    // ---- what a test reads ----

    /** Request paths and SMS texts, in order. */
    public List<String> log() { synchronized (log) { return new ArrayList<>(log); } }

    /** Every request received, in order (parameters as decoded). */
    public List<Call> calls() { synchronized (calls) { return new ArrayList<>(calls); } }

    /** Text of the last SMS "sent" to this number, or null. */
    public String lastSms(String msisdn) { return msisdn == null ? null : lastSms.get(msisdn); }

    public Data data() { return data; }

    // ---- shared state for the features ----

    public void log(String line) {
        System.out.println("[ekyc-stub] " + line);
        log.add(line);
    }

    /** "Sends" an SMS: logged and kept as the last SMS of that number. */
    public void sms(String msisdn, String text) {
        lastSms.put(msisdn, text);
        log("SMS to " + msisdn + ": " + text);
    }

    /** A fresh transaction id (digits). */
    public String newTransactionId() {
        return String.valueOf(System.currentTimeMillis()) + String.format("%04d", seq.incrementAndGet() % 10000);
    }

    /** Issues a fresh 6-digit OTP to msisdn (customer may be null), sends it by SMS, returns the session. */
    public OtpSession issueOtp(String msisdn, String customer) {
        OtpSession s = new OtpSession(newTransactionId(), msisdn, customer, String.format("%06d", random.nextInt(1_000_000)));
        otps.put(s.transactionId, s);
        sms(customer != null ? customer : msisdn, "Your OTP is " + s.otp);
        return s;
    }

    /** The OTP session of a transaction id, or null. */
    public OtpSession otp(String transactionId) { return transactionId == null ? null : otps.get(transactionId); }

    /** A fresh timestamp (yyyyMMddHHmmssSSS, strictly increasing) remembered with its owner (e.g. a retailer MSISDN). */
    public String newResponseTime(String owner) {
        long now = System.currentTimeMillis();
        long t = lastStamp.updateAndGet(prev -> Math.max(prev + 1, now));
        String s = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date(t));
        responseTimes.put(s, owner == null ? "" : owner);
        return s;
    }

    /** The owner of a responseTime the server issued, or null when it issued no such time. */
    public String responseTimeOwner(String t) { return t == null ? null : responseTimes.get(t); }

    /** Per-feature state: the object under key, made by make the first time. */
    @SuppressWarnings("unchecked")
    public <T> T state(String key, Supplier<T> make) { return (T) state.computeIfAbsent(key, k -> make.get()); }

    /**
     * The CAFs recorded by the submits (new connection, outstation, re-verification, SIM
     * replacement), oldest first; each holds at least customerMsisdn, cafNumber, kind, status and
     * date (dd-MM-yyyy HH:mm:ss).
     */
    public List<JsonObject> cafs() { return state("cafs", () -> Collections.synchronizedList(new ArrayList<JsonObject>())); }

    /** One OTP issued. */
    public static final class OtpSession {
        public final String transactionId, msisdn, customer, otp;
        public volatile boolean used;

        OtpSession(String transactionId, String msisdn, String customer, String otp) {
            this.transactionId = transactionId;
            this.msisdn = msisdn;
            this.customer = customer;
            this.otp = otp;
        }
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) {
        try (ex) {
            ex.getRequestBody().readAllBytes();
            String full = ex.getRequestURI().getRawPath();
            String path = full.substring(PREFIX.length());
            log(ex.getRequestMethod() + " " + full);
            Endpoint e = endpoints.get(path);
            if (e == null) { reply(ex, 404, "text/plain", "unknown path " + path); return; }
            if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) { reply(ex, 405, "text/plain", "POST only"); return; }
            Call call = new Call(path, parse(ex.getRequestURI().getRawQuery()), this);
            calls.add(call);
            Object out;
            try {
                out = e.handle(call);
            } catch (Exception err) {
                log("ERROR " + path + ": " + err);
                reply(ex, 500, "text/plain", String.valueOf(err));
                return;
            }
            reply(ex, 200, "application/json", GSON.toJson(out));
        } catch (Exception io) {
            System.out.println("[ekyc-stub] I/O error: " + io);
        }
    }

    private static Map<String, String> parse(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int i = part.indexOf('=');
            String k = decode(i < 0 ? part : part.substring(0, i));
            String v = i < 0 ? "" : decode(part.substring(i + 1));
            m.putIfAbsent(k, v);
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static void reply(HttpExchange ex, int code, String type, String body) throws java.io.IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }
}
