/*
 * Acts as the app's start screen: it shows the splash layout, resets a stored counter, fills a
 * static table of error codes with their messages, and reads and decrypts the stored device
 * number. It also builds a device id from the Android ID and an IP address. After a 3000 ms delay
 * it checks the stored login status: a completed login opens HomeActivity and also fires an
 * encrypted partner-information request, otherwise OtpActivity opens, and the splash closes either
 * way. The request's callback writes the parsed CustomerSearchModle back into LoginManager. MSISDN
 * and deviceID must be set in onCreate before the delayed task reads them.
 */
package com.talrimex.telenorekyc.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import com.library.basemodels.Response;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;
import com.talrimex.telenorekyc.R;
import com.talrimex.telenorekyc.constants.Constent;
import com.talrimex.telenorekyc.modle.CustomerSearchModle;
import com.talrimex.telenorekyc.modle.LoginManager;
import com.talrimex.telenorekyc.utils.SimpleProtector;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

/**
 * this is a SplashActivity Activity
 * */
public class SplashActivity extends Activity {

    /**
     * Duration of wait
     */
    private static int SPLASH_TIME_OUT = 3000;
    /**
     * Lookup table from code strings to user-facing messages, read with keys such as "730" or
     * "998". Being public and static, it is reachable as SplashActivity.errorMessage from any
     * class and outlives this activity. It stays null until onCreate runs, and each onCreate
     * replaces it with a freshly filled map.
     */
    public static HashMap<String, String> errorMessage;
    /**
     * LoginManager instance shared by onCreate, the delayed task and the request callback; it
     * holds the stored login status, device number and customer model.
     */
    LoginManager loginMnager;
    /**
     * Device number as decrypted in onCreate; requsetAPI later encrypts it again before sending.
     */
    String MSISDN;
    String deviceID;
    /**
     * Last model parsed from a successful partner-information response, set only inside the
     * request callback.
     */
    CustomerSearchModle customerSearchModle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base Activity.onCreate must run first, before the layout is set or any other
        // activity state is used.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        /**
         * Reset the counter preference to 0
         */
        loginMnager = LoginManager.getInstance(SplashActivity.this);
        // The counter is stored as the string "0" rather than a number, so any reader of this
        // preference gets a string back.
        loginMnager.setCounterPreference("0");
        // Runs after the counter reset on the same LoginManager instance returned by getInstance.
        loginMnager.getInstance(SplashActivity.this).findAttachedDevice();

        // A new map is created on every onCreate, so entries from an earlier run are not kept. A
        // later put with a key already in the map replaces that key's message.
        errorMessage = new HashMap<String, String>();
        errorMessage.put("100", "Please check the device connection");
        errorMessage.put("110", "Invalid value for fType");
        errorMessage.put("120", "Invalid value for fCount");
        errorMessage.put("130", "Invalid value for iType");
        errorMessage.put("140", "Invalid value for iCount");
        errorMessage.put("150", "Invalid value for pidVer");
        errorMessage.put("160", "Invalid value for timeout");
        errorMessage.put("170", "Invalid value for posh");
        errorMessage.put("180", "Face matching is not supported");
        errorMessage.put("190", "Invalid value for format");
        errorMessage.put("200", "Invalid Demo structure");
        errorMessage.put("210", "Protobuf format not supported");
        errorMessage.put("700", "Capture timed out");
        errorMessage.put("710", "Being used by another application");
        errorMessage.put("720", "Device not ready");
        errorMessage.put("730", "Capture Failed");
        errorMessage.put("740", "Device needs to be re-initialized");
        errorMessage.put("750", "RD Service does not support fingerprints");
        errorMessage.put("760", "RD Service does not support Iris");
        errorMessage.put("770", "Invalid URL");
        errorMessage.put("750", "Internal error");
        errorMessage.put("1002", "RD Service Not Ready");
        errorMessage.put("900", "This fingerPrint Scanner is only to be used with specific application");

        // The table continues in the same map, so a caller looks up codes from both groups through
        // one errorMessage.get call.
        errorMessage.put("300", "Biometric data did not match.");
        errorMessage.put("310", "Duplicate fingers used.");
        errorMessage.put("311", "Duplicate Irises used.");
        errorMessage.put("312", "FMR and FIR cannot be used in same transaction.");
        errorMessage.put("313", "Single FIR record contains more than one finger.");
        errorMessage.put("314", "Number of FMR/FIR should not exceed 10.");
        errorMessage.put("315", "Number of IIR should not exceed 2.");
        errorMessage.put("316", "Number of FID should not exceed 1.");
        errorMessage.put("330", "Biometrics locked by Aadhaar holder.");
        errorMessage.put("400", "Invalid OTP value.");
        errorMessage.put("402", "txn value did not match with txn value used in Request OTP API.");
        errorMessage.put("500", "Invalid encryption of session key.");
        errorMessage.put("501", "Invalid certificate identifier in ci attribute of Skey.");
        errorMessage.put("502", "Invalid encryption of PID.");
        errorMessage.put("503", "Invalid encryption of Hmac.");
        errorMessage.put("504", "Session key re-initiation required due to expiry or key out of sync.");
        errorMessage.put("505", "Synchronized Key usage not allowed for the AUA.");
        errorMessage.put("510", "Invalid Auth XML format.");
        errorMessage.put("511", "Invalid PID XML format.");
        errorMessage.put("512", "Invalid Aadhaar holder consent in rc attribute of Auth.");
        errorMessage.put("520", "Invalid device.");
        errorMessage.put("521", "Invalid dc code under Meta tag.");
        errorMessage.put("524", "Invalid mi code under Meta tag.");
        errorMessage.put("527", "Invalid mc code under Meta tag");
        errorMessage.put("530", "Invalid authenticator code.");
        errorMessage.put("540", "Invalid Auth XML version.");
        errorMessage.put("541", "Invalid PID XML version.");
        errorMessage.put("542", "AUA not authorized for ASA.  This error will be returned if AUA and ASA do not have linking in the portal.");
        errorMessage.put("543", "Sub-AUA not associated with AUA. This error will be returned if Sub-AUA specified in sa attribute is not added as Sub-AUA in portal.");
        errorMessage.put("550", "Invalid “Uses” element attributes.");
        errorMessage.put("551", "Invalid “tid” value.");
        errorMessage.put("553", " Registered devices currently not supported. This feature is being implemented in a phased manner.");
        errorMessage.put("555", "Public devices are not allowed to be used.");
        errorMessage.put("556", "rdsId is invalid and not part of certification registry.");
        errorMessage.put("557", " rdsVer is invalid and not part of certification registry.");
        errorMessage.put("558", "dpId is invalid and not part of certification registry.");
        errorMessage.put("561", "Request expired (“Pid->ts” value is older than N hours where N is a configured threshold in authentication server).");
        errorMessage.put("562", "Timestamp value is future time (value specified “Pid->ts” is ahead of authentication server time beyond acceptable threshold).");
        errorMessage.put("563", "Duplicate request (this error occurs when exactly same authentication request was re-sent by AUA).");
        errorMessage.put("564", "HMAC Validation failed.");
        errorMessage.put("565", "AUA license has expired.");
        errorMessage.put("566", "Invalid non-decryptable license key.");
        errorMessage.put("567", "Invalid input (this error occurs when unsupported characters were found in Indian language values, “lname” or “lav”).");
        errorMessage.put("568", "Unsupported Language.");
        errorMessage.put("569", "Digital signature verification failed (means that authentication request XML was modified after it was signed).");
        errorMessage.put("570", "Invalid key info in digital signature (this means that certificate used for signing the authentication request is not valid – it is either expired, or does not belong to the AUA or is not created by a well-known Certification Authority).");
        errorMessage.put("571", "PIN requires reset.");
        errorMessage.put("572", "Invalid biometric position.");
        errorMessage.put("573", "Pi usage not allowed as per license.");
        errorMessage.put("574", "Pa usage not allowed as per license.");
        errorMessage.put("575", "Pfa usage not allowed as per license.");
        errorMessage.put("576", "FMR usage not allowed as per license.");
        errorMessage.put("577", "FIR usage not allowed as per license.");
        errorMessage.put("578", "IIR usage not allowed as per license.");
        errorMessage.put("579", "OTP usage not allowed as per license.");
        errorMessage.put("580", "PIN usage not allowed as per license.");
        errorMessage.put("581", "Fuzzy matching usage not allowed as per license.");
        errorMessage.put("582", "Local language usage not allowed as per license.");
        errorMessage.put("586", "FID usage not allowed as per license. This feature is being implemented in a phased manner.");
        errorMessage.put("587", "Name space not allowed.");
        errorMessage.put("588", "Registered device not allowed as per license.");
        errorMessage.put("590", "Public device not allowed as per license.");
        errorMessage.put("800", "Invalid biometric data.");
        errorMessage.put("810", "Missing biometric data as specified in “Uses”.");
        errorMessage.put("811", "Missing biometric data in CIDR for the given Aadhaar number.");
        errorMessage.put("812", "Aadhaar holder has not done “Best Finger Detection”. Application should initiate BFD to help Aadhaar holder identify their best fingers.");
        errorMessage.put("820", "Missing or empty value for “bt” attribute in “Uses” element.");
        errorMessage.put("821", "Invalid value in the “bt” attribute of “Uses” element.");
        errorMessage.put("822", "Invalid value in the “bs” attribute of “Bio” element within “Pid”.");
        errorMessage.put("901", "No authentication data found in the request (this corresponds to a scenario wherein none of the auth data – Demo, Pv, or Bios – is present).");
        errorMessage.put("902", "Invalid “dob” value in the “Pi” element (this corresponds to a scenarios wherein “dob” attribute is not of the format “YYYY” or “YYYYMM-DD”, or the age is not in valid range).");
        errorMessage.put("910", "Invalid “mv” value in the “Pi” element. o “911” – Invalid “mv” value in the “Pfa” element.");
        errorMessage.put("912", "Invalid “ms” value.");
        errorMessage.put("913", "Both “Pa” and “Pfa” are present in the authentication request (Pa and Pfa are mutually exclusive).");
        errorMessage.put("930", "Technical error that are internal to authentication server.");
        errorMessage.put("931", "Technical error that are internal to authentication server.");
        errorMessage.put("932", "Technical error that are internal to authentication server.");
        errorMessage.put("933", "Technical error that are internal to authentication server.");
        errorMessage.put("934", "Technical error that are internal to authentication server.");
        errorMessage.put("935", "Technical error that are internal to authentication server.");
        errorMessage.put("936", "Technical error that are internal to authentication server.");
        errorMessage.put("937", "Technical error that are internal to authentication server.");
        errorMessage.put("938", "Technical error that are internal to authentication server.");
        errorMessage.put("939", "Technical error that are internal to authentication server.");
        errorMessage.put("940", "Unauthorized ASA channel.");
        errorMessage.put("941", "Unspecified ASA channel.");
        errorMessage.put("950", "OTP store related technical error.");
        errorMessage.put("951", "Biometric lock related technical error.");
        errorMessage.put("980", "Unsupported option.");
        errorMessage.put("995", "Aadhaar suspended by competent authority.");
        errorMessage.put("996", "Aadhaar cancelled (Aadhaar is no in authenticable status).");
        errorMessage.put("997", "Aadhaar suspended (Aadhaar is not in authenticatable status).");
        errorMessage.put("998", "Invalid Aadhaar Number.");
        errorMessage.put("999", "Requested for Device Registration!, Please try after some time!!");


        /**
         * Read the stored msisdn and decrypt it
         */
        try {
            // Both steps share one try block, so a failure leaves MSISDN in a partial state. If
            // the first line throws, MSISDN keeps its earlier value (null on a fresh activity). If
            // decrypt throws, MSISDN keeps the still-encrypted stored value.
            MSISDN = loginMnager.getOTPDataFromSharedPreference().getDeviceMsisdn();
            // The same two key strings are passed to encrypt in requsetAPI, so the value decrypted
            // here can be encrypted back the same way.
            MSISDN = SimpleProtector.decrypt(MSISDN, "deviceMsisdn", "deviceImsi");
        } catch (Exception e) {
            // Errors are only printed; the splash flow goes on, and the delayed task may pass a
            // null or undecrypted MSISDN to requsetAPI.
            e.printStackTrace();
        }
        // ANDROID_ID is the per-device id from the secure settings provider, read through this
        // activity's content resolver.
        deviceID = Settings.Secure.getString(SplashActivity.this.getContentResolver(),Settings.Secure.ANDROID_ID);
        // The false argument is passed to Constent.getIPAddress unchanged.
        deviceID = deviceID +"_"+ Constent.getIPAddress(false);

        // The Handler is created on the main thread inside onCreate, so run() executes on the UI
        // thread once SPLASH_TIME_OUT (3000 ms) has passed.
        new Handler().postDelayed(new Runnable() {

            /*
             * Showing splash screen with a timer.
             */

            @Override
            public void run() {
                // Every branch below assigns and starts an Intent, so the null start value is
                // never the one used.
                Intent i = null;
                // A null manager or null status list counts as not logged in and goes to the OTP
                // screen.
                if (loginMnager != null && loginMnager.getLoginStatusPreference() != null) {
                    List<String> status = loginMnager.getLoginStatusPreference();
                    // Login counts as complete only when entry 0 equals "SUCCESS" and entry 1
                    // equals "Successfully Authenticated.", both compared ignoring case. For
                    // example, ["success", "successfully authenticated."] passes, but ["SUCCESS",
                    // "OK"] goes to the OTP screen. The list needs at least two entries for these
                    // reads.
                    if (status.get(0).equalsIgnoreCase("SUCCESS") && status.get(1).equalsIgnoreCase("Successfully Authenticated.")) {
                        // HomeActivity starts right after this call. Whatever the request returns
                        // is handled only in the callback inside requsetAPI, which updates the
                        // stored customer model rather than this screen.
                        requsetAPI(MSISDN, deviceID);
                        i = new Intent(SplashActivity.this, HomeActivity.class);
                        startActivity(i);
                    } else {
                        // A stored status that exists but does not match both strings sends the
                        // user to OTP login again.
                        i = new Intent(SplashActivity.this, OtpActivity.class);
                        startActivity(i);
                    }
                } else {
                    i = new Intent(SplashActivity.this, OtpActivity.class);
                    startActivity(i);
                }
                // Finishing removes the splash from the back stack, so Back from the next screen
                // does not return here.
                finish();
                // close this activity
            }
        }, SPLASH_TIME_OUT);
    }

    /**
     * This is the common method to place request.
     */
    public void requsetAPI(String msisdn, String msi) {

        /**
         *  Encrypt the msisdn and device id and request the partner information
         */

        URL url = null;
        // Encryption, URL building and the request all share one try block, so a failure at any
        // step means no request is sent.
        try {
            // Both values are encrypted with the same key strings that onCreate used to decrypt
            // the stored number.
            msisdn = SimpleProtector.encrypt(msisdn, "deviceMsisdn", "deviceImsi");
            msi = SimpleProtector.encrypt(msi, "deviceMsisdn", "deviceImsi");

            // The encrypted values are substituted into the <DeviceMsisdn> and <DeviceImsi>
            // placeholders. The other query parameters are fixed text in the template.
            String FeedListDataUrl = "https://ekyc.example:7443/EKYC_V03/service/partnerInformation?transactionId=123&deviceMsisdn=<DeviceMsisdn>&deviceImsi=<DeviceImsi>&appVersion="
                    .replace("<DeviceMsisdn>", msisdn).replace("<DeviceImsi>", msi);
            // A MalformedURLException is thrown here if the assembled string is not a valid URL.
            url = new URL(FeedListDataUrl);
            // The multi-argument URI constructor quotes characters not allowed in each component.
            // For example, a space inside an encrypted value becomes %20 before the URL is
            // rebuilt.
            URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
            url = uri.toURL();

            // The builder receives the encoded URL and the callback, then is configured with this
            // activity's hashCode as its task id, CustomerSearchModle as the JSON model class and
            // the clear-cookies flag set to true.
            FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(url.toString(),
                    new FeedManager.OnDataProcessed() {
                        @Override
                        public void onDataProcessed(Response response) {
                            //Handle the success case
                            FeedResponse feedRepo = (FeedResponse) response;
                            // On failure nothing is stored, so any customer model saved by an
                            // earlier run stays in place.
                            if (feedRepo.hasSucceeded()) {
                                // The cast relies on
                                // setModelClassForJson(CustomerSearchModle.class) below naming the
                                // same class.
                                customerSearchModle = (CustomerSearchModle) feedRepo.getBusinessObj();
                                // The model is persisted only when it exists and carries a
                                // transaction status. A response parsed without one is kept in the
                                // field but not saved.
                                if (customerSearchModle != null && customerSearchModle.getTransactionStatus() != null) {
                                    loginMnager.setCustomerSearchModleModlePreference(customerSearchModle);
                                }
                            }
                        }
                    })
                    .setActivityTaskId(hashCode())
                    .setModelClassForJson(CustomerSearchModle.class)
                    .isToClearCookies(true);
            // build() turns the configured builder into the request that FeedManager's shared
            // instance executes.
            FeedManager.getInstance().executeRequest(feedIndicatorListData.build());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
