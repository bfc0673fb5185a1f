/*
 * Collects a customer's AADHAAR number and alternate mobile number, records consent, drives a
 * fingerprint capture through an external RD service app, and posts the captured data for
 * authentication. onCreate reads the agent and customer data from the launching Intent, decrypts
 * stored values with SimpleProtector, and for some scanner types asks the RD service for device
 * info. onActivityResult receives both the info reply and the capture reply and parses their XML;
 * a capture with errCode 0 leads to requsetAPI, whose callback picks the next screen from the
 * decrypted transaction status. The Type extra selects between SIM replacement, re-verification
 * and a default path throughout. The fields customerSearchMobile and deviceID are the shared key
 * parts for most encrypt and decrypt calls, so onCreate must set them before anything else runs.
 */
package com.talrimex.telenorekyc.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.library.basemodels.Response;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;
import com.talrimex.telenorekyc.R;
import com.talrimex.telenorekyc.constants.Constent;
import com.talrimex.telenorekyc.modle.AthunticationModle;
import com.talrimex.telenorekyc.modle.CafFormModle;
import com.talrimex.telenorekyc.modle.CustomerSearchModle;
import com.talrimex.telenorekyc.modle.LoginManager;
import com.talrimex.telenorekyc.utils.SimpleProtector;
import com.talrimex.telenorekyc.utils.Verhoeff;

import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * State lives in fields because the flow spans several asynchronous returns: the info reply, the
 * capture reply and the network callback, each reading what onCreate and the scan click stored.
 */
public class CustomerAuthActivity extends Activity {

    private static final String ACTION_USB_PERMISSIONFP = "com.Precision.Component.FP.BiomSDK.USB_PERMISSION";
    private static final String TAG = "SecuGen USB";
    /**
     * Holds the most recent PID_DATA string from a capture reply; being static, it keeps its value
     * across instances of this activity until the next capture overwrites it.
     */
    public static String pidDataXML = "";
    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
    /**
     * Passed to generatePidOptXmlForRDService to build the PID options placed on every capture
     * Intent.
     */
    private static int capture_finger = 1;
    /**
     * Read from the OTP data in shared preferences and decrypted in onCreate with fixed key parts;
     * if decryption throws, the stored value is kept unchanged.
     */
    String MSISDN;
    /**
     * Built in onCreate as ANDROID_ID, an underscore, then the value of
     * Constent.getIPAddress(false), e.g. abc and x give abc_x; used as a key part for most encrypt
     * and decrypt calls.
     */
    String deviceID;
    private boolean bDevicePermission = false;
    private int result = -1;
    String Key = "";
    String maker = null;
    int timeout = 30000;
    AthunticationModle athunticationModle;
    CustomerSearchModle customerSearchModle;
    /**
     * Null until the first server reply; requsetAPI reads its authentication counter, so a retry
     * after a failed reply sends the server's counter instead of 0.
     */
    CafFormModle cafFormModle;
    SharedPreferences settings;
    Button start_scan;
    ImageView home;
    CheckBox customerdec_check;
    TextView customerdec_txt;
    private UsbManager manager;
    EditText edt_aadhar, edt_alternateno;
    Context context;
    /**
     * Sent as the devicemodel entry of requsetAPI's device descriptor for one scanner type.
     */
    private String devModle = "Morpho";
    private Intent intentInfo;
    private Intent intentCapture;
    private PackageManager packageManager;
    /**
     * True means capture may start: it begins true, stays true when the INFO reply reports READY,
     * and becomes false when the device is not ready or the reply cannot be parsed.
     */
    private boolean isNotConnected = true;
    private ProgressDialog progressDialog;
    String agentName;
    String agentAadhar;
    String Type;
    private LinearLayout lin_AADHAAR;
    /**
     * Copied from the text fields when scan is pressed, so the values sent after capture are those
     * on screen at that moment.
     */
    String customerAadhar, customerAlternateNo;
    String patnerCode;
    private boolean isFirst = true;
    LoginManager mLoginMnager;
    String agentCircle;
    /**
     * Decrypted customer mobile number; it is the first key part for the customer's fields and for
     * the server reply, so it must be set before those are decrypted.
     */
    private String customerSearchMobile;
    /**
     * Request codes that let onActivityResult tell the device info reply from the capture reply.
     */
    private int INFO_REQUEST = 1, CAPTUERE_REQUEST = 2;
    final CustomerAuthActivity processActivity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.customer_authentication);
        start_scan = (Button) this.findViewById(R.id.start_scan);
        home = (ImageView) this.findViewById(R.id.home);
        edt_aadhar = (EditText) this.findViewById(R.id.edt_AADHAAR);
        edt_alternateno = (EditText) this.findViewById(R.id.edt_alternateno);
        lin_AADHAAR = (LinearLayout) this.findViewById(R.id.lin_alternateno);
        customerdec_txt = (TextView) this.findViewById(R.id.customerdec_txt);
        customerdec_check = (CheckBox) this.findViewById(R.id.customerdec_check);
        TextView title_text = (TextView) this.findViewById(R.id.title_text);


        // Built once and reused for each request; it cannot be cancelled by the user, so only the
        // callback and error paths below dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        context = getApplicationContext();
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        Intent intent = getIntent();
        // A new LoginManager serves this activity's dialogs, toasts and PID options, while the
        // device MSISDN is read through LoginManager.getInstance.
        mLoginMnager = new LoginManager(this);
        MSISDN = LoginManager.getInstance(CustomerAuthActivity.this).getOTPDataFromSharedPreference().getDeviceMsisdn();
        try {
            MSISDN = SimpleProtector.decrypt(MSISDN, "deviceMsisdn", "deviceImsi");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Computed before the Type branches below, because they decrypt customer fields with it.
        deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) + "_" + Constent.getIPAddress(false);

        //USB manager object
        manager = (UsbManager) getSystemService(Context.USB_SERVICE);

        // Only for two of the configured scanner types is device info requested up front; for the
        // others isNotConnected stays true and capture is allowed without that check.
        if (Constent.position.equalsIgnoreCase("SECUGEN") || Constent.position.equalsIgnoreCase("MORPHO")) {

            intentInfo = new Intent("in.gov.uidai.rdservice.fp.INFO");
            packageManager = getPackageManager();
            // When no app answers the INFO action the user gets a toast, yet the launch is still
            // attempted; a launch failure is caught and shown as an EXCEPTION- toast.
            List<ResolveInfo> activities = packageManager.queryIntentActivities(intentInfo, PackageManager.MATCH_DEFAULT_ONLY);
            boolean isIntentSafe = activities.size() > 0;
            if (!isIntentSafe) {
                SetTextonuiThread("No Finger Scanner Support available");
            }
            try {
                // The reply comes back in onActivityResult under INFO_REQUEST, where its status
                // sets isNotConnected.
                startActivityForResult(intentInfo, INFO_REQUEST);
                Thread.sleep(1000);
            } catch (Exception e) {
                SetTextonuiThread("EXCEPTION- " + e.getMessage());
            }
        }

        // Type picks the declaration text and which fields are prefilled and locked; it is
        // dereferenced without a null check, so the launching screen must supply it.
        if (intent != null) {
            Type = intent.getStringExtra("Type");
            String txtAuth = "Declaration: I hereby state that I have no objection in authenticating myself with AADHAAR based authentication system and consent to provide my AADHAAR number, Biometric for AADHAAR KYC (know your customer) for Re-verification of the mentioned mobile number.";
            // For SIM replacement the AADHAAR comes from the new-SIM customer search data in
            // shared preferences, not from the extra, and is decrypted with customerSearchMobile
            // and deviceID.
            if (Type.equalsIgnoreCase("Sim Replacement")) {
                title_text.setText("SIM REPLACEMENT\n" + title_text.getText());
                customerSearchModle = (CustomerSearchModle) intent.getSerializableExtra("AgentData");
                try {
                    txtAuth = "Declaration: I hereby state that i have no objection in authenticating myself with AADHAAR based authentication system and consent to provide my AADHAAR number, Biometric for AADHAAR KYC (know your customer) for initiating request for SIM replacement of my mobile number. \nI hereby declare that all information provided in this form is correct and I undertake complete responsibility for the same. I also declare that original SIM card has been lost and is not in my possession and I undertake responsibility of informing local police station in writing for the same. In case of any discrepancy found company reserves the right to disconnect my services and connection without any further notice.";
                    customerdec_txt.setText(txtAuth);
                    // The mobile number is decrypted with fixed key parts, unlike the other
                    // customer fields, which use the mobile number and deviceID as key parts.
                    customerSearchMobile = SimpleProtector.decrypt(customerSearchModle.getMobileNumber(), "deviceMsisdn", "deviceImsi");

                    String aadhaar = SimpleProtector.decrypt(LoginManager.getInstance(CustomerAuthActivity.this).getNewSimCustomerSearchDataFromSharedPreference().getCustomerAadharNumber(), customerSearchMobile, deviceID);
                    edt_alternateno.setText(SimpleProtector.decrypt(customerSearchModle.getCustomerAlternateNo(), customerSearchMobile, deviceID));
                    // The alternate number row is hidden but its field is still filled, so the
                    // checks on the checkbox and scan button still see a value.
                    lin_AADHAAR.setVisibility(View.GONE);
                    if (SimpleProtector.decrypt(customerSearchModle.getUserType(), customerSearchMobile, deviceID).equalsIgnoreCase("EKYC")) {
                        // For an EKYC user the field shows a masked number and is locked: a
                        // 12-digit value 123456789012 displays as 1234XXXX9012, keeping the first
                        // and last four digits. Because the field no longer holds the real number,
                        // requsetAPI sends the stored encrypted AADHAAR in this case instead of
                        // the field text.
                        edt_aadhar.setText(aadhaar.substring(0, 4) + "XXXX" + aadhaar.substring(8, aadhaar.length()));
                        edt_aadhar.setFocusable(false);
                        edt_aadhar.setClickable(false);
                    } else {
                        edt_aadhar.setFocusable(true);
                        edt_aadhar.setClickable(true);
                    }
                } catch (Exception e) {
                    // Any decryption failure leaves the fields as they were and is only logged.
                    e.printStackTrace();
                }
            } else {
                // Other types read the same AgentData extra; here only the mobile number is
                // decrypted.
                customerSearchModle = (CustomerSearchModle) intent.getSerializableExtra("AgentData");
                try {
                    customerSearchMobile = SimpleProtector.decrypt(customerSearchModle.getMobileNumber(), "deviceMsisdn", "deviceImsi");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Re-verification prefills and locks each field only when the record holds a value
                // for it; an empty one stays editable so the agent can type it.
                if (Type.equalsIgnoreCase("ReVerfication")) {
                    customerdec_txt.setText(txtAuth);
                    try {
                        if (!TextUtils.isEmpty(customerSearchModle.getCustomerAadharNumber())) {
                            String aadhaar = SimpleProtector.decrypt(customerSearchModle.getCustomerAadharNumber(), customerSearchMobile, deviceID);
                            edt_aadhar.setText(aadhaar);
                            edt_aadhar.setFocusable(false);
                            edt_aadhar.setClickable(false);
                        }
                        if (!TextUtils.isEmpty(customerSearchModle.getCustomerAlternateNo())) {
                            edt_alternateno.setText(SimpleProtector.decrypt(customerSearchModle.getCustomerAlternateNo(), customerSearchMobile, deviceID));
                            edt_alternateno.setFocusable(false);
                            edt_alternateno.setClickable(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Agent extras are read after the branches; agentAadhar stays encrypted, is decrypted
            // only for the comparison in the checkbox listener, and goes into the request URL as
            // received.
            athunticationModle = (AthunticationModle) intent.getSerializableExtra("AgentAuth");
            agentName = intent.getStringExtra("AgentName");
            agentAadhar = intent.getStringExtra("AgentAadhar");
            patnerCode = intent.getStringExtra("PartnerCode");
            agentCircle = intent.getStringExtra("AgentCircle");
        }
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDailogHome();
            }
        });
        // Ticking the box validates the inputs and, when they pass, reveals the scan button and
        // locks the form; its checked state is also what requsetAPI reports as consent.
        customerdec_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The user type decides whether field checks run; it is decrypted from the
                // customer record first and, if that throws, from the agent authentication model
                // with the same key parts. If both fail, uType stays empty and every check runs.
                String uType = "";
                try {
                    uType = SimpleProtector.decrypt(customerSearchModle.getUserType(), customerSearchMobile, deviceID);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    try {
                        uType = SimpleProtector.decrypt(athunticationModle.getUserType(), customerSearchMobile, deviceID);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // EKYC users skip validation, since their AADHAAR is prefilled from stored
                    // data.
                    if (!uType.equalsIgnoreCase("EKYC")) {
                        // The AADHAAR must be exactly 12 characters and pass
                        // Verhoeff.ValidateVerhoeff; an empty field fails here too. Each failed
                        // check returns before the visibility change, leaving the box checked and
                        // still enabled.
                        if (edt_aadhar.getText().toString().length() != 12 || !Verhoeff.ValidateVerhoeff(edt_aadhar.getText().toString())) {
                            Toast.makeText(CustomerAuthActivity.this, "Please enter Valid AADHAAR", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (TextUtils.isEmpty(edt_aadhar.getText().toString())) {
                            Toast.makeText(CustomerAuthActivity.this, "Please enter Customer AADHAAR", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (TextUtils.isEmpty(edt_alternateno.getText().toString())) {
                            Toast.makeText(CustomerAuthActivity.this, "Please enter Customer Alternate No.", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The alternate number must be 10 characters and pass
                        // Constent.isMobileNumberValid with its flag set to true.
                        if (edt_alternateno.getText().toString().length() != 10 || !Constent.isMobileNumberValid(edt_alternateno.getText().toString(), true)) {
                            Toast.makeText(CustomerAuthActivity.this, "Please enter Valid Alternate No.", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The customer may not reuse the agent's AADHAAR; the agent value is
                        // decrypted with the same key parts as the customer fields before the
                        // comparison.
                        if (edt_aadhar.getText().toString().equalsIgnoreCase(SimpleProtector.decrypt(agentAadhar, customerSearchMobile, deviceID))) {
                            Toast.makeText(CustomerAuthActivity.this, "Customer and Partner AADHAAR Number should not be same.", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                } catch (Exception e) {
                    // An exception inside the checks, such as a failed decryption of agentAadhar,
                    // is only logged, and the form is still locked below.
                    e.printStackTrace();
                }
                // After a passed check the box is disabled, so consent cannot be withdrawn from
                // the UI; the else branch restores editing when the box is unchecked and
                // validation passes.
                if (customerdec_check.isChecked()) {
                    start_scan.setVisibility(View.VISIBLE);
                    edt_aadhar.setFocusable(false);
                    edt_aadhar.setClickable(false);
                    edt_alternateno.setFocusable(false);
                    edt_alternateno.setClickable(false);
                    customerdec_check.setClickable(false);
                    customerdec_check.setEnabled(false);
                } else {
                    start_scan.setVisibility(View.GONE);
                    edt_aadhar.setFocusable(true);
                    edt_aadhar.setClickable(true);
                    edt_alternateno.setFocusable(true);
                    edt_alternateno.setClickable(true);
                }
            }
        });

        start_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // Scanning is refused unless Constent.current_position equals
                    // Constent.position, and the toast names the expected device.
                    if (!Constent.current_position.equalsIgnoreCase(Constent.position)) {
                        Toast.makeText(CustomerAuthActivity.this, "Please Connect " + Constent.current_position + " Device", Toast.LENGTH_LONG).show();
                    } else {
                        // The form is locked before the values are copied, so what is sent with
                        // the biometric matches what was shown.
                        edt_aadhar.setFocusable(false);
                        edt_aadhar.setClickable(false);
                        edt_alternateno.setFocusable(false);
                        edt_alternateno.setClickable(false);
                        customerdec_check.setClickable(false);
                        customerAadhar = edt_aadhar.getText().toString();
                        customerAlternateNo = edt_alternateno.getText().toString();

                        // The CAPTURE Intent carries PID options from
                        // generatePidOptXmlForRDService; its result returns under
                        // CAPTUERE_REQUEST.
                        intentCapture = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                        packageManager = getPackageManager();

                        // Both values must be non-empty; for an EKYC SIM replacement the AADHAAR
                        // field holds the masked text, which passes this check.
                        if (!TextUtils.isEmpty(customerAadhar) && !TextUtils.isEmpty(customerAlternateNo)) {
                            // Capture starts only while isNotConnected is true, meaning the last
                            // INFO reply reported READY or none has arrived.
                            if (isNotConnected) {
                                try {
                                    intentCapture.putExtra("PID_OPTIONS", mLoginMnager.generatePidOptXmlForRDService(capture_finger));
                                    startActivityForResult(intentCapture, CAPTUERE_REQUEST);
                                    Thread.sleep(1000);
                                } catch (Exception e) {
                                    SetTextonuiThread("EXCEPTION- " + e.getMessage());
                                }
                            } else
                                SetTextonuiThread("Device is not ready for z_capture");
                        } else {
                            Toast.makeText(CustomerAuthActivity.this, "Please Enter Mandatory Field", Toast.LENGTH_LONG).show();
                        }
                    }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any exception thrown while handling either reply ends in the Error:- toast at the
        // bottom, which also re-enables the scan button.
        try {
            if (data == null) {
                // Request code 3 gets its own message; otherwise RESULT_OK with no data means the
                // reply carried nothing, and RESULT_CANCELED means the capture app failed or was
                // closed.
                if (requestCode == 3)
                    mLoginMnager.showMessageDialogue(CustomerAuthActivity.this, "No change in setting!");
                else if (resultCode == Activity.RESULT_OK)
                    mLoginMnager.showMessageDialogue(CustomerAuthActivity.this, "Scan Data Missing!");
                else if (resultCode == Activity.RESULT_CANCELED)
                    mLoginMnager.showMessageDialogue(CustomerAuthActivity.this, "Scan Failed/Aborted!");
            } else {
                super.onActivityResult(requestCode, resultCode, data);
                if (resultCode == Activity.RESULT_OK) {
                    // The INFO reply is XML; the status attribute of the first RDService element
                    // decides readiness, with READY in any letter case setting isNotConnected true
                    // and anything else false.
                    if (requestCode == INFO_REQUEST) {
                        try {
                            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
                            builderFactory.setExpandEntityReferences(false);
                            DocumentBuilder builder = builderFactory.newDocumentBuilder();
                            String strRDServiceInfo = data.getStringExtra("RD_SERVICE_INFO");
                            Document inputDocument = builder.parse(new InputSource(new StringReader(strRDServiceInfo)));
                            // A missing RDService element or status attribute throws, and the
                            // catch treats that as a wrong device and blocks capture.
                            Node rdService = inputDocument.getElementsByTagName("RDService").item(0);
                            Node item = rdService.getAttributes().getNamedItem("status");
                            String status = item.getNodeValue();
                            Node infoData = rdService.getAttributes().getNamedItem("info");
                            infoData.getNodeValue();
                            // DEVICE_INFO is handed to setPassSecusen before the status is
                            // checked, so it is stored even when the device is not ready.
                            String strDeviceInfo = data.getStringExtra("DEVICE_INFO");
                            mLoginMnager.setPassSecusen(strDeviceInfo);
                            if (status != null && status.equalsIgnoreCase("READY")) {
                                isNotConnected = true;
                                mLoginMnager.toast("Device is READY for Capture");
                            } else {
                                isNotConnected = false;
                                mLoginMnager.toast("Device is Not READY for Capture");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            isNotConnected = false;
                            mLoginMnager.toast("Please choose the correct device");
                        }
                    } else if (requestCode == CAPTUERE_REQUEST) {
                        // The PID_DATA string is kept in the static field; for one scanner type it
                        // also goes to parseOtpRes, and for another every colon becomes a hyphen
                        // before parsing, e.g. a:b becomes a-b.
                        pidDataXML = data.getStringExtra("PID_DATA");
                        if (Constent.position.equalsIgnoreCase("SECUGEN")) {
                            mLoginMnager.parseOtpRes(pidDataXML);
                        }
                        if (Constent.position.equalsIgnoreCase("MANTRA") && pidDataXML != null) {
                            pidDataXML = pidDataXML.replaceAll(":", "-");
                        }

                        if (pidDataXML != null) {
                            String errCode = null;
                            // An empty reply, or one starting with ERROR:-, is shown as a toast
                            // that re-enables the scan button; isNotConnected is set true so
                            // another capture can be tried.
                            if (pidDataXML.equals("") || pidDataXML.isEmpty()) {
                                isNotConnected = true;
                                SetTextonuiThread("Error occurred in PID DATA XML");
                                return;
                            } else if (pidDataXML.startsWith("ERROR:-")) {
                                isNotConnected = true;
                                SetTextonuiThread(pidDataXML);
                                return;
                            } else {
                                DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
                                builderFactory.setExpandEntityReferences(false);
                                DocumentBuilder builder = builderFactory.newDocumentBuilder();
                                Document inputDocument = builder.parse(new InputSource(new StringReader(pidDataXML)));
                                // The reply is parsed as XML, and the errCode attribute of the
                                // first Resp element decides the outcome.
                                NodeList pidData = inputDocument.getElementsByTagName("PidData");
                                if (pidData != null) {
                                    Element lElement = (Element) pidData.item(0);
                                    NodeList lRespList = inputDocument.getElementsByTagName("Resp");
                                    if (lRespList != null) {
                                        Node respNode = lRespList.item(0);
                                        NamedNodeMap attsResp = respNode.getAttributes();
                                        Node errCodeNode = attsResp.getNamedItem("errCode");
                                        // When errCode is missing, or is a number of zero or below
                                        // other than 0 itself, nothing is shown and the method
                                        // ends.
                                        if (errCodeNode != null) {
                                            errCode = errCodeNode.getNodeValue();
                                            // Code 0 means success: the saved customer values and
                                            // the raw PID XML go to requsetAPI.
                                            if (errCode.equalsIgnoreCase("0")) {
                                                requsetAPI(customerAadhar, customerAlternateNo, pidDataXML);
                                            } else {
                                                // DNC and DNR are text codes, so they are checked
                                                // before the numeric parse; for DNR one scanner type
                                                // also opens OTP entry through enterOTP.
                                                if (errCode.equalsIgnoreCase("DNC")) {
                                                    SetTextonuiThread("Device Not connected");
                                                    return;
                                                }
                                                if (errCode.equalsIgnoreCase("DNR")) {
                                                    SetTextonuiThread("Device Not register");
                                                    if (Constent.position.equalsIgnoreCase("MORPHO")) {
                                                        mLoginMnager.enterOTP(CustomerAuthActivity.this);
                                                    }
                                                    return;
                                                }if (Integer.parseInt(errCode) > 0) {
                                                    if (SplashActivity.errorMessage.get("" + errCode) != null) {
                                                        SetTextonuiThread("Capture error :- " + SplashActivity.errorMessage.get("" + errCode));
                                                        return;
                                                    } else {
                                                        try {
                                                            Node errInfoNode = attsResp.getNamedItem("errInfo");
                                                            if (errInfoNode != null) {
                                                                String errInfo = errInfoNode.getNodeValue();
                                                                SetTextonuiThread("Error : " + errInfo + ", Code : " + errCode);
                                                            }
                                                        } catch (Exception e) {
                                                            SetTextonuiThread("Capture error :- Error Code : " + errCode);
                                                            e.printStackTrace();
                                                        }
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // A null PID_DATA skips all parsing and only asks the user to check the
                        // device connection.
                        if (pidDataXML == null)
                            SetTextonuiThread("Please check device connection");
                    }
                } else if (resultCode == Activity.RESULT_CANCELED)
                    SetTextonuiThread("Scan Failed/Aborted!");
            }
        } catch (Exception ex) {
            SetTextonuiThread("Error:-" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Builds the authentication URL by filling placeholders, then posts it through FeedManager;
     * the reply is handled asynchronously in the callback below, and every path that reaches it
     * dismisses the progress dialog.
     */
    public void requsetAPI(String customerAadhar, String customerAlternateNo, String capture) {
        if (progressDialog != null) {
            progressDialog.show();
        }
        try {
            String biomNetric;
            String deviceInfo = "";
            // The device descriptor is a list of key:value pairs joined by ~~ and chosen by
            // Constent.position; for an unlisted position it starts empty, so only the
            // registeredDeviceData pair carrying the PID XML is sent.
            if (Constent.position.equalsIgnoreCase("MANTRA"))
                deviceInfo = "~~deviceserial:MANTRA~~devicemake:MANTRA~~devicemodel:MANTRA";
            else if (Constent.position.equalsIgnoreCase("STARTEK"))
                deviceInfo = "~~deviceserial:STARTEK~~devicemake:Startek~~devicemodel:Startek";
            else if (Constent.position.equalsIgnoreCase("MORPHO"))
                deviceInfo = "~~deviceserial:" + Constent.Morpho_DeviceID + "~~devicemake:SAFRAN~~devicemodel:" + devModle;
            else if (Constent.position.equalsIgnoreCase("SECUGEN"))
                deviceInfo = "~~deviceserial:SECUGEN~~devicemake:SECUGEN~~devicemodel:SECUGEN";
            deviceInfo = deviceInfo + "~~registeredDeviceData:" + capture;
            // The device MSISDN is encrypted with the customer mobile and deviceID as key parts,
            // while deviceID itself uses the fixed key parts.
            String misdn= SimpleProtector.encrypt(MSISDN, customerSearchMobile, deviceID);
            String deviceIDs=SimpleProtector.encrypt(deviceID, "deviceMsisdn", "deviceImsi");
            // The source comes from the customer record, and a null source becomes an empty string
            // so its replacement below gets a value.
            String source = customerSearchModle.getSource();
            try {
                source = customerSearchModle.getSource();
                if (source == null)
                    source = "";
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each angle-bracket placeholder is replaced once below; every replacement value must
            // be non-null, because String.replace throws NullPointerException on a null, which the
            // catch reports as a network issue.
            String FeedListDataUrl = "https://ekyc.example:7443/" + "EKYC_V03/service/aadhaarAuthentication?deviceMsisdn=" + "<DeviceMsisdn>" + "&aadhaarNumberAgent=" + "<AgentAADHAR>" + "&biometricDataAgent=" + "" + "&aadhaarNumberCustomer=" + "<CustomerAadhar>" + "&customerFirstBiometricData=" + "<BoiMetricData>" + "&partnerCode=" + "<PartnerCode>" + "&deviceId=Biometric" + "&agentCircle=" + "<AgentCircle>" + "&customerAlternateNo=" + "<CustomerAlternateNo>" + "&deviceId=Biometric" + "&authenticationCounter=" + "<TRYCOUNT>" + "&source=" + "<SOURCE>";

            FeedListDataUrl = FeedListDataUrl.replace("<DeviceMsisdn>", misdn);
            FeedListDataUrl = FeedListDataUrl.replace("<AgentAADHAR>", agentAadhar);
            // The descriptor is encrypted with the customer mobile and the agent model's response
            // time as key parts; the same response time is appended later as requestTime.
            biomNetric = SimpleProtector.encrypt("" + deviceInfo, customerSearchMobile, athunticationModle.getResponseTime());
            FeedListDataUrl = FeedListDataUrl.replace("<BoiMetricData>", biomNetric);
            FeedListDataUrl = FeedListDataUrl.replace("<PartnerCode>", patnerCode);
            FeedListDataUrl = FeedListDataUrl.replace("<AgentCircle>", agentCircle).replace("<SOURCE>", source);
            // The source of the customer values depends on Type and user type: an EKYC SIM
            // replacement sends the stored encrypted values as they are, a CAF SIM replacement
            // encrypts the typed AADHAAR, re-verification with both stored values sends those, and
            // every other case encrypts both field values.
            if (Type.equalsIgnoreCase("Sim Replacement") && SimpleProtector.decrypt(customerSearchModle.getUserType(), customerSearchMobile, deviceID).equalsIgnoreCase("EKYC")) {

                FeedListDataUrl = FeedListDataUrl.replace("<CustomerAadhar>", LoginManager.getInstance(CustomerAuthActivity.this).getNewSimCustomerSearchDataFromSharedPreference().getCustomerAadharNumber());
                FeedListDataUrl = FeedListDataUrl.replace("<CustomerAlternateNo>", customerSearchModle.getCustomerAlternateNo());

            } else if (Type.equalsIgnoreCase("Sim Replacement") && SimpleProtector.decrypt(customerSearchModle.getUserType(), customerSearchMobile, deviceID).equalsIgnoreCase("CAF")) {
                FeedListDataUrl = FeedListDataUrl.replace("<CustomerAadhar>", SimpleProtector.encrypt(customerAadhar, customerSearchMobile, deviceID));
                FeedListDataUrl = FeedListDataUrl.replace("<CustomerAlternateNo>", customerSearchModle.getCustomerAlternateNo());
            } else if (Type.equalsIgnoreCase("ReVerfication") && !TextUtils.isEmpty(customerSearchModle.getCustomerAlternateNo()) && !TextUtils.isEmpty(customerSearchModle.getCustomerAadharNumber())) {
                FeedListDataUrl = FeedListDataUrl.replace("<CustomerAadhar>", customerSearchModle.getCustomerAadharNumber());
                FeedListDataUrl = FeedListDataUrl.replace("<CustomerAlternateNo>", customerSearchModle.getCustomerAlternateNo());
            } else {
                FeedListDataUrl = FeedListDataUrl.replace("<CustomerAadhar>", SimpleProtector.encrypt(customerAadhar, customerSearchMobile, deviceID));
                FeedListDataUrl = FeedListDataUrl.replace("<CustomerAlternateNo>", SimpleProtector.encrypt(customerAlternateNo, customerSearchMobile, deviceID));
            }
            // On the first request cafFormModle is null and the counter is 0; after a reply its
            // counter is reused, e.g. a reply carrying 2 makes the retry send 2.
            if (cafFormModle != null && cafFormModle.getAuthenticationCounter() != null) {
                FeedListDataUrl = FeedListDataUrl.replace("<TRYCOUNT>", cafFormModle.getAuthenticationCounter());
            } else {
                FeedListDataUrl = FeedListDataUrl.replace("<TRYCOUNT>", "0");
            }
            // The scan button only appears after the box is checked, so the request is normally
            // sent with consent Y.
            if (customerdec_check.isChecked()) {
                FeedListDataUrl = FeedListDataUrl + "&consentGiven=Y";
            } else {
                FeedListDataUrl = FeedListDataUrl + "&consentGiven=N";
            }
            FeedListDataUrl = FeedListDataUrl + "&deviceImsi=" + deviceIDs;
            FeedListDataUrl = FeedListDataUrl + "&requestTime=" + athunticationModle.getResponseTime();
            // The customer mobile is sent as stored in the record, without being re-encrypted.
            FeedListDataUrl = FeedListDataUrl + "&customerMsisdn=" + customerSearchModle.getMobileNumber();
            // Re-encode the query through URI so that special characters are escaped
            URL url = new URL(FeedListDataUrl);
            url = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef()).toURL();
            // Because the builder is given CafFormModle as its JSON model class, the callback
            // casts the business object to CafFormModle.
            FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(url.toString(), new FeedManager.OnDataProcessed() {
                @Override
                public void onDataProcessed(Response response) {
                    FeedResponse feedRepo = (FeedResponse) response;
                    // A failed request, a null model or a null status all end in the network-issue
                    // dialog, which finishes the activity on Ok.
                    if (feedRepo.hasSucceeded()) {
                        // The reply replaces cafFormModle, so its counter feeds the next attempt.
                        cafFormModle = (CafFormModle) feedRepo.getBusinessObj();
                        if (cafFormModle != null && cafFormModle.getTransactionStatus() != null) {
                            progressDialog.dismiss();
                            String status = null;
                            try {
                                // Status and reason come back encrypted with the customer mobile
                                // and deviceID; a status that cannot be decrypted is treated as a
                                // network issue.
                                status = SimpleProtector.decrypt(cafFormModle.getTransactionStatus(), customerSearchMobile, deviceID);
                            } catch (Exception e) {
                                e.printStackTrace();
                                showDailogHome("Some Issue at Network");
                                return;
                            }
                            if (status != null && status.equalsIgnoreCase("Success")) {
                                String isOutstation = null;
                                try {
                                    isOutstation = SimpleProtector.decrypt(cafFormModle.getIsOutstation(), customerSearchMobile, deviceID);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Outstation customers get a Yes/No dialog that leads to
                                // OutStationDetailsScreen instead of the usual next screen.
                                if (isOutstation != null && isOutstation.equalsIgnoreCase("Y")) {

                                    showDailogOutStation(cafFormModle, status);

                                } else {
                                    Intent intent;
                                    // Next screen by Type: re-verification opens
                                    // ReVerificationCAFActivity, SIM replacement opens
                                    // ValidationActivity when getCdsValidation is Y and
                                    // SimReplacementFormActivity otherwise, and any other Type
                                    // opens CustomerFormActivity; the same extras are passed on
                                    // and this activity finishes, so Back does not return to the
                                    // scan.
                                    if (Type.equalsIgnoreCase("ReVerfication")) {
                                        intent = new Intent(CustomerAuthActivity.this, ReVerificationCAFActivity.class);
                                    } else if (Type.equalsIgnoreCase("Sim Replacement")) {
                                        if (cafFormModle.getCdsValidation() != null && cafFormModle.getCdsValidation().equalsIgnoreCase("Y")) {
                                            intent = new Intent(CustomerAuthActivity.this, ValidationActivity.class);
                                        } else {
                                            intent = new Intent(CustomerAuthActivity.this, SimReplacementFormActivity.class);
                                        }
                                    } else {
                                        intent = new Intent(CustomerAuthActivity.this, CustomerFormActivity.class);
                                    }
                                    intent.putExtra("Type", Type);
                                    intent.putExtra("CAFDATA", cafFormModle);
                                    intent.putExtra("AgentData", customerSearchModle);
                                    intent.putExtra("AgentName", agentName);
                                    intent.putExtra("AgentCircle", agentCircle);
                                    intent.putExtra("AgentAuth", athunticationModle);
                                    CustomerAuthActivity.this.startActivity(intent);
                                    CustomerAuthActivity.this.finish();
                                }
                            } else {
                                // A non-Success status reads the decrypted reason; a failed
                                // decryption leaves it null, so the toasts below may show no text.
                                progressDialog.dismiss();
                                String reasonstatus = null;
                                try {
                                    reasonstatus = SimpleProtector.decrypt(cafFormModle.getTransactionReason(), customerSearchMobile, deviceID);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (cafFormModle != null && cafFormModle.getTransactionStatus() != null) {
                                    // Limit status N keeps the user here with a toast and a
                                    // re-enabled scan button for another try; a SIM replacement
                                    // with CDS validation Y still moves to ValidationActivity,
                                    // without a Type extra; anything else opens showDailog, whose
                                    // Ok finishes the activity for a non-Success status.
                                    if (cafFormModle.getLimitStatus() != null && cafFormModle.getLimitStatus().equalsIgnoreCase("N")) {
                                        start_scan.setClickable(true);
                                        start_scan.setEnabled(true);
                                        Toast.makeText(CustomerAuthActivity.this, reasonstatus, Toast.LENGTH_LONG).show();
                                    } else if (Type.equalsIgnoreCase("Sim Replacement") && cafFormModle.getCdsValidation() != null && cafFormModle.getCdsValidation().equalsIgnoreCase("Y")) {
                                        Toast.makeText(CustomerAuthActivity.this, reasonstatus, Toast.LENGTH_LONG).show();
                                        Intent intent = new Intent(CustomerAuthActivity.this, ValidationActivity.class);
                                        intent.putExtra("CAFDATA", cafFormModle);
                                        intent.putExtra("AgentData", customerSearchModle);
                                        intent.putExtra("AgentName", agentName);
                                        intent.putExtra("AgentCircle", agentCircle);
                                        intent.putExtra("AgentAuth", athunticationModle);
                                        CustomerAuthActivity.this.startActivity(intent);
                                        CustomerAuthActivity.this.finish();
                                    } else {
                                        start_scan.setClickable(true);
                                        start_scan.setEnabled(true);
                                        showDailog(cafFormModle, status);
                                    }
                                }
                            }
                        } else {
                            progressDialog.dismiss();
                            showDailogHome("Some Issue at Network");
                        }
                    } else {
                        progressDialog.dismiss();
                        showDailogHome("Some Issue at Network");
                    }
                }
            }).setActivityTaskId(hashCode()).setModelClassForJson(CafFormModle.class).isToClearCookies(true);
            FeedManager.getInstance().executeRequest(feedIndicatorListData.build());
        } catch (MalformedURLException | URISyntaxException e) {
            // Both catches do the same thing: log, dismiss the progress dialog, and show the
            // network-issue dialog that finishes the activity.
            e.printStackTrace();
            progressDialog.dismiss();
            showDailogHome("Some Issue at Network");
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
            showDailogHome("Some Issue at Network");
        }
    }

    /**
     * A message dialog that cannot be cancelled and whose Ok always finishes the activity; every
     * network or decryption failure of the request ends here.
     */
    public void showDailogHome(String msg) {
        AlertDialog.Builder mdialouge = new AlertDialog.Builder(CustomerAuthActivity.this);
        mdialouge.setMessage(msg);
        mdialouge.setCancelable(false);
        mdialouge.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                CustomerAuthActivity.this.finish();
            }
        });
        AlertDialog alert = mdialouge.create();
        alert.show();
    }

    /**
     * Shows the decrypted reason with the status as title, a tick icon for Success and a cross
     * otherwise; Ok on Success opens the same next screen as the direct success path, and
     * otherwise only finishes. status must be non-null, since equalsIgnoreCase is called on it.
     */
    public void showDailog(final CafFormModle cafFormModle, final String status) {
        AlertDialog.Builder mdialouge = new AlertDialog.Builder(CustomerAuthActivity.this);
        if (cafFormModle != null && status.equalsIgnoreCase("Success")) {
            mdialouge.setIcon(R.mipmap.select);
        } else {
            mdialouge.setIcon(R.mipmap.cross);
        }
        mdialouge.setTitle(status);
        String sReason = null;
        try {
            sReason = SimpleProtector.decrypt(cafFormModle.getTransactionReason(), customerSearchMobile, deviceID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mdialouge.setMessage(sReason);
        mdialouge.setCancelable(false);
        mdialouge.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if (cafFormModle != null && status.equalsIgnoreCase("Success")) {
                    Intent intent;
                    if (Type.equalsIgnoreCase("ReVerfication")) {
                        intent = new Intent(CustomerAuthActivity.this, ReVerificationCAFActivity.class);
                    } else if (Type.equalsIgnoreCase("Sim Replacement")) {
                        if (cafFormModle.getCdsValidation() != null && cafFormModle.getCdsValidation().equalsIgnoreCase("Y")) {
                            intent = new Intent(CustomerAuthActivity.this, ValidationActivity.class);
                        } else {
                            intent = new Intent(CustomerAuthActivity.this, SimReplacementFormActivity.class);
                        }
                    } else {
                        intent = new Intent(CustomerAuthActivity.this, CustomerFormActivity.class);
                    }
                    intent.putExtra("Type", Type);
                    intent.putExtra("CAFDATA", cafFormModle);
                    intent.putExtra("AgentData", customerSearchModle);
                    intent.putExtra("AgentName", agentName);
                    intent.putExtra("AgentCircle", agentCircle);
                    intent.putExtra("AgentAuth", athunticationModle);
                    CustomerAuthActivity.this.startActivity(intent);
                    CustomerAuthActivity.this.finish();
                } else {
                    CustomerAuthActivity.this.finish();
                }
            }
        });
        AlertDialog alert = mdialouge.create();
        alert.show();
    }

    /**
     * Asks Yes or No under the decrypted reason: Yes on Success opens OutStationDetailsScreen with
     * the usual extras, and No finishes the activity. Yes with a non-Success status only closes
     * the dialog and leaves the activity open.
     */
    public void showDailogOutStation(final CafFormModle cafFormModle, final String status) {
        AlertDialog.Builder mdialouge = new AlertDialog.Builder(CustomerAuthActivity.this);
        if (cafFormModle != null && status.equalsIgnoreCase("Success")) {
            mdialouge.setIcon(R.mipmap.select);
        } else {
            mdialouge.setIcon(R.mipmap.cross);
        }
        mdialouge.setTitle(status);
        String sReason = null;
        try {
            sReason = SimpleProtector.decrypt(cafFormModle.getTransactionReason(), customerSearchMobile, deviceID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mdialouge.setMessage(sReason);
        mdialouge.setCancelable(false);
        mdialouge.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if (cafFormModle != null && status.equalsIgnoreCase("Success")) {
                    Intent intent = new Intent(CustomerAuthActivity.this, OutStationDetailsScreen.class);
                    intent.putExtra("CAFDATA", cafFormModle);
                    intent.putExtra("AgentData", customerSearchModle);
                    intent.putExtra("AgentName", agentName);
                    intent.putExtra("AgentCircle", agentCircle);
                    intent.putExtra("AgentAuth", athunticationModle);
                    // Re-verification is passed on as the string ReVerification; every other Type
                    // is sent as an empty string.
                    if (Type.equalsIgnoreCase("ReVerfication")) {
                        intent.putExtra("Type", "ReVerification");
                    } else {
                        intent.putExtra("Type", "");
                    }
                    CustomerAuthActivity.this.startActivity(intent);
                    CustomerAuthActivity.this.finish();

                }
            }
        });
        mdialouge.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                CustomerAuthActivity.this.finish();

            }
        });
        AlertDialog alert = mdialouge.create();
        alert.show();
    }

    /**
     * Exit confirmation for the home icon: Ok finishes the activity, Cancle only closes the
     * dialog.
     */
    public void showDailogHome() {
        AlertDialog.Builder mdialouge = new AlertDialog.Builder(CustomerAuthActivity.this);
        mdialouge.setMessage("Are You sure want exit?");
        mdialouge.setCancelable(false);
        mdialouge.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                CustomerAuthActivity.this.finish();
            }
        });
        mdialouge.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = mdialouge.create();
        alert.show();
    }

    /**
     * Every error reported through this toast re-enables the scan button, so the user can try
     * again; runOnUiThread lets callers use it from any thread.
     */
    private void SetTextonuiThread(final String str) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                start_scan.setClickable(true);
                start_scan.setEnabled(true);
                Toast.makeText(context, str, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Runs requsetAPI on the UI thread with the saved customer values and the given capture data,
     * then shows the message as a long toast.
     */
    private void SetTextonuiThread(final String str, final String dataEncodedString) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                requsetAPI(customerAadhar, customerAlternateNo, dataEncodedString);
                Toast.makeText(context, str, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume, findAttachedDevice is called on the activity's LoginManager, including
        // when returning from the RD service screens.
        mLoginMnager.findAttachedDevice();
    }


}
