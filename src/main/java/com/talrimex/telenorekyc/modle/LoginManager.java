/*
 * Keeps the app's state across launches in one private SharedPreferences file: models are stored
 * as Gson JSON strings under fixed keys and read back into the same class, while flags and
 * counters are plain strings. One cached instance tied to the application context serves every
 * screen. The same class also helps with the fingerprint RD service: it builds a capture request
 * XML, reads the device serial from the service's XML into Constent, opens the service app for
 * registration, and shows toasts and dialogs.
 */
package com.talrimex.telenorekyc.modle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talrimex.telenorekyc.activitys.DeviceListBroadcastReceiver;
import com.talrimex.telenorekyc.constants.Constent;
import com.talrimex.telenorekyc.utils.AnalysisClass;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Keeps the app's stored state (OTP data, login status, partner and customer models, counters,
 * request timings) in shared preferences, and helps the screens with the fingerprint device.
 */
public class LoginManager {
    private static final String PREFERENCE_NAME = "EKYC_PREFERENCE";
    /**
     * The analysis list is stored under its own key, wrapped in an AnalysisClass rather than as a
     * bare list.
     */
    private static final String PREFERENCE_ANALYSIS = "ANALYSIS_LIST";
    /** The Morpho RD-service app, where the device is registered. */
    private static final String MORPHO_RD_SERVICE = "com.scl.rdservice";
    /**
     * Static cache, replaced when a call arrives with a different application context.
     */
    private static LoginManager instance;

    private final Context context;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    /**
     * Any instance, cached or not, reads and writes the same preference file, so all of them see
     * one state.
     */
    public LoginManager(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static LoginManager getInstance(Context context) {
        // Always keeps the application context, so no activity is held after it closes.
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new LoginManager(application);
        }
        return instance;
    }

    /**
     * Gives null for a key that was never written; stored JSON that no longer fits the class makes
     * Gson throw to the caller.
     */
    private <T> T read(String key, Class<T> type) {
        String json = preferences.getString(key, null);
        return json == null ? null : gson.fromJson(json, type);
    }

    private void write(String key, Object value) {
        // commit() writes to disc before returning and blocks the calling thread until it does.
        preferences.edit().putString(key, gson.toJson(value)).commit();
    }

    public OtpModel getOTPDataFromSharedPreference() {
        return read(Constent.PREFERENCE_OTP_INFO, OtpModel.class);
    }

    public void setOTPDataSharedPreference(OtpModel otpModel) {
        write(Constent.PREFERENCE_OTP_INFO, otpModel);
    }

    /** [status, message] of the last OTP login, or null before the first one. */
    public List<String> getLoginStatusPreference() {
        // The status key decides: with no status stored the result is null, and a status stored
        // without a message, such as "S", gives ["S", ""].
        String status = preferences.getString(Constent.PREFERENCE_LOGIN_STATUS, null);
        if (status == null) {
            return null;
        }
        // The list is fixed-size, so callers may set elements but not add or remove them.
        return Arrays.asList(status, preferences.getString(Constent.PREFERENCE_LOGIN_MSG, ""));
    }

    public void setLoginStatusPreference(String status, String msg) {
        // Both keys go in one edit, so a status is never stored without its message.
        preferences.edit().putString(Constent.PREFERENCE_LOGIN_STATUS, status)
                .putString(Constent.PREFERENCE_LOGIN_MSG, msg).commit();
    }

    public String getCounterPreference() {
        // Stored as text; an unset counter reads as "0", so a caller that parses it gets 0 the
        // first time.
        return preferences.getString(Constent.PREFERENCE_COUNTER, "0");
    }

    public void setCounterPreference(String counter) {
        preferences.edit().putString(Constent.PREFERENCE_COUNTER, counter).commit();
    }

    public String getCustomerMobileForOtp() {
        // No default, so this gives null until a mobile number has been set.
        return preferences.getString(Constent.PREFERENCE_CUSTOMER_MOBILE, null);
    }

    public void setCustomerMobileForOtp(String mobile) {
        preferences.edit().putString(Constent.PREFERENCE_CUSTOMER_MOBILE, mobile).commit();
    }

    public CustomerSearchModle getCustomerSearchModleModlePreference() {
        return read(Constent.PREFERENCE_CONFIG_MODEL, CustomerSearchModle.class);
    }

    public void setCustomerSearchModleModlePreference(CustomerSearchModle customerSearchModle) {
        write(Constent.PREFERENCE_CONFIG_MODEL, customerSearchModle);
    }

    public NewSimCustomerSearchModle getNewSimCustomerSearchDataFromSharedPreference() {
        return read(Constent.PREFERENCE_NEW_SIM_CUSTOMER, NewSimCustomerSearchModle.class);
    }

    public void setNewSimCustomerSearchDataSharedPreference(NewSimCustomerSearchModle modle) {
        write(Constent.PREFERENCE_NEW_SIM_CUSTOMER, modle);
    }

    /**
     * Uses the same class as the config model but its own key, so the two never overwrite each
     * other.
     */
    public CustomerSearchModle getSimReplacementDataFromSharedPreference() {
        return read(Constent.PREFERENCE_SIM_REPLACEMENT_INFO, CustomerSearchModle.class);
    }

    public void setSimReplacementDataSharedPreference(CustomerSearchModle modle) {
        write(Constent.PREFERENCE_SIM_REPLACEMENT_INFO, modle);
    }

    public ArrayList<JioAnalysisModel> getArrayListFromSharedPref() {
        AnalysisClass analysis = read(PREFERENCE_ANALYSIS, AnalysisClass.class);
        // With nothing stored this gives a new empty list rather than null.
        return analysis == null ? new ArrayList<JioAnalysisModel>() : analysis.getList();
    }

    /**
     * Replaces the whole stored list, so callers read it, change it and save the full list back.
     */
    public void saveArrayListToSharedPref(ArrayList<JioAnalysisModel> list) {
        AnalysisClass analysis = new AnalysisClass();
        analysis.setList(list);
        write(PREFERENCE_ANALYSIS, analysis);
    }

    /** Sets Constent.position from the attached USB devices, as an attach broadcast would. */
    public void findAttachedDevice() {
        // The receiver's onReceive runs right here, on the calling thread, with a built attach
        // intent instead of one sent by the system.
        new DeviceListBroadcastReceiver().onReceive(context, new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED));
    }

    /** The PID_OPTIONS of an RD-service capture request for that many fingers. */
    public String generatePidOptXmlForRDService(int fingerCount) {
        // Only fCount varies, so 2 gives fCount="2"; every other attribute, timeout="10000"
        // included, is fixed.
        return "<?xml version=\"1.0\"?><PidOptions ver=\"1.0\"><Opts fCount=\"" + fingerCount
                + "\" fType=\"0\" iCount=\"0\" pCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\""
                + " posh=\"UNKNOWN\" env=\"P\"/><CustOpts/></PidOptions>";
    }

    /** Keeps the RD service's DEVICE_INFO and takes the device serial from it. */
    public void setPassSecusen(String deviceInfo) {
        // The raw text is kept before parsing, so it is stored even when the XML cannot be read.
        Constent.secugen_pass = deviceInfo;
        readDeviceSerial(deviceInfo);
    }

    /** Takes the device serial from the DeviceInfo of a capture's PID XML. */
    public void parseOtpRes(String pidXml) {
        readDeviceSerial(pidXml);
    }

    /**
     * Scans every Param element and keeps the value of the last one named srno, compared without
     * case; when none matches, the serial field in Constent keeps its earlier value.
     */
    private void readDeviceSerial(String xml) {
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml)));
            NodeList params = document.getElementsByTagName("Param");
            for (int i = 0; i < params.getLength(); i++) {
                Element param = (Element) params.item(i);
                if (param.getAttribute("name").equalsIgnoreCase("srno")) {
                    Constent.Morpho_DeviceID = param.getAttribute("value");
                }
            }
        } catch (Exception e) {
            // Any parse error, including a null or malformed string, is printed and ignored, and
            // the serial stays unchanged.
            e.printStackTrace();
        }
    }

    /** Sends the user to the Morpho RD-service app to register the device (result code 3). */
    public void enterOTP(Activity activity) {
        // Opens the installed RD-service app; when it is not installed, the fallback is its store
        // page through a market URI.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(MORPHO_RD_SERVICE);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MORPHO_RD_SERVICE));
        }
        try {
            // Request code 3 marks this return in the activity's onActivityResult; when no app can
            // handle the intent, the toast is shown instead.
            activity.startActivityForResult(intent, 3);
        } catch (ActivityNotFoundException e) {
            toast("Please install the RD Service of the device");
        }
    }

    public void toast(String message) {
        // Uses the stored application context, so it works from any screen, but it must be called
        // on a thread with a looper, normally the main thread.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public void showMessageDialogue(Activity activity, String message) {
        // Needs the activity itself rather than the application context, because a dialog needs a
        // window; the OK button only closes it.
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("OK", null).show();
    }
}
