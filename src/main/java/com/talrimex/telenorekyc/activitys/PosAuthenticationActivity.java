/*
 * Runs agent biometric authentication before customer verification. It shows a consent declaration
 * and a spinner of agents, launches an external fingerprint service through its INFO and CAPTURE
 * intents, and checks the PID XML that comes back. A capture whose Resp errCode is "0" goes to
 * requsetAPI, which builds an authentication query from encrypted agent, device and customer
 * fields and posts it through FeedManager. The server reply, decrypted with customerSearchMobile
 * and deviceID, decides whether CustomerAuthActivity opens with the chosen agent's data or the
 * user sees a retry toast or a closing dialog. Fields set in onCreate (keys, agent list, customer
 * model, type) are read by every later step, so onCreate must finish before any capture result or
 * request arrives.
 */
package com.talrimex.telenorekyc.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.library.basemodels.Response;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;
import com.talrimex.telenorekyc.R;
import com.talrimex.telenorekyc.constants.Constent;
import com.talrimex.telenorekyc.modle.AgentListModle;
import com.talrimex.telenorekyc.modle.AthunticationModle;
import com.talrimex.telenorekyc.modle.CustomerSearchModle;
import com.talrimex.telenorekyc.modle.LoginManager;
import com.talrimex.telenorekyc.utils.SimpleProtector;

import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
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
 * The mode comes from the "Type" intent extra: "ReVerfication", "Sim Replacement", or anything
 * else, which onCreate treats as the default flow. The mode picks the declaration text, the key
 * used for spinner labels, the userType parameter and the Type extra passed on.
 */
public class PosAuthenticationActivity extends Activity {
    /**
     * Disabled while a capture or request is in flight. SetTextonuiThread or the failure paths of
     * requsetAPI enable it again, so one tap launches one capture at a time.
     */
    Button start_scan;
    /**
     * Once checked, it locks itself and the agent spinner. Its state is sent as consentGiven Y or
     * N.
     */
    CheckBox customerdec_check;
    private Intent intentInfo, intentCapture;
    /**
     * Holds the Type extra. Outside onCreate, only the exact empty value selects the default
     * behaviour: the label key, userType and the re-encryption on success.
     */
    String type = "";
    TextView customerdec_txt;
    ImageView home;
    /**
     * deviceID is ANDROID_ID joined to the IP address with "_", and it is the third key argument
     * of most SimpleProtector calls. MSISDN is the device number, decrypted in onCreate.
     */
    String deviceID, MSISDN;
    LoginManager mLoginMnager;
    /**
     * Static, so it keeps the last capture result across instances. It holds the raw PID_DATA
     * string, which is altered for one device type before parsing.
     */
    public static String pidDataXML = "";
    /**
     * Passed to generatePidOptXmlForRDService when PID_OPTIONS is built for each capture.
     */
    private static int capture_finger = 1;
    /**
     * Customer and request data read from the "AgentList" extra. It supplies the agent list and
     * most query parameters in requsetAPI, and it is forwarded as "AgentData".
     */
    CustomerSearchModle customerSearchModle;
    Context context;
    Spinner sp_agent;
    SharedPreferences settings;
    String Key = "";
    AthunticationModle athunticationModle;
    /**
     * Agent entries indexed in the same order as the spinner. getKeyName, getAadhar, getKeyValue
     * and getKeyValue1 are read from the selected entry.
     */
    ArrayList<AgentListModle> arrayList;
    int timeout = 30000;
    private ProgressDialog progressDialog;
    /**
     * Sent as devicemodel in deviceInfo for one device type.
     */
    private String devModle = "Morpho";
    private PackageManager packageManager;
    /**
     * isNotConnected is set by the INFO result and by some capture outcomes.
     */
    private boolean isNotConnected = true, isFirst = true;
    /**
     * Request codes that onActivityResult uses to tell an INFO reply from a CAPTURE reply.
     */
    private int INFO_REQUEST = 1, CAPTUERE_REQUEST = 2;
    /**
     * Filled from the package versionCode in onCreate and sent as appVersion.
     */
    int version;
    /**
     * Second key argument for most SimpleProtector calls after onCreate. In the default flow it is
     * decrypted from the customer model's mobile number; in the two named modes it is taken from
     * the "mobileNo" extra as given.
     */
    private String customerSearchMobile;

    /**
     * Handles replies from the fingerprint service. With no Intent data, only a message is shown:
     * request code 3 reports no settings change, RESULT_OK reports missing scan data and
     * RESULT_CANCELED an aborted scan, while other result codes do nothing. With data, an INFO
     * reply records device readiness and a CAPTURE reply is validated and, on errCode "0", sent to
     * requsetAPI. Any exception that escapes, such as a PID XML parse failure, is caught at the
     * end and shown as "Error:-" plus its message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (data == null) {
                if (requestCode == 3) {
                    mLoginMnager.showMessageDialogue(this, "No change in setting!");
                } else {
                    if (resultCode == RESULT_OK) {
                        mLoginMnager.showMessageDialogue(this, "Scan Data Missing!");
                    } else if (resultCode == RESULT_CANCELED) {
                        mLoginMnager.showMessageDialogue(this, "Scan Failed/Aborted!");
                        isNotConnected = true;
                    }
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data);

                if (resultCode == RESULT_OK) {
                    if (requestCode == INFO_REQUEST) {
                        try {
                            // The RD_SERVICE_INFO extra is XML. Status and info are read from the
                            // first RDService element, and a missing element or attribute throws
                            // into the catch below, which asks for the correct device.
                            DocumentBuilderFactory builderFactory = DocumentBuilderFactory
                                    .newInstance();
                            DocumentBuilder builder = builderFactory.newDocumentBuilder();
                            String strRDServiceInfo = data.getStringExtra("RD_SERVICE_INFO");
                            Document inputDocument = builder.parse(new InputSource(
                                    new StringReader(strRDServiceInfo)));
                            String status = inputDocument.getElementsByTagName("RDService").item(0)
                                    .getAttributes().getNamedItem("status").getNodeValue();
                            String info = inputDocument.getElementsByTagName("RDService").item(0)
                                    .getAttributes().getNamedItem("info").getNodeValue();
                            // DEVICE_INFO is handed to the login manager before the status check,
                            // so it is stored whether or not the device reports READY.
                            String strDeviceInfo = data.getStringExtra("DEVICE_INFO");
                            mLoginMnager.setPassSecusen(strDeviceInfo);
                            // The comparison ignores case, so "ready" also counts; a null status
                            // takes the not-ready branch.
                            if (status != null && status.equalsIgnoreCase("READY")) {
                                isNotConnected = true;
                                mLoginMnager.toast("" + "Device is READY for Capture");
                            } else {
                                isNotConnected = false;
                                mLoginMnager.toast("" + "Device is Not READY for Capture");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            isNotConnected = false;
                            mLoginMnager.toast("" + "Please choose the correct device");
                        }
                    } else if (requestCode == CAPTUERE_REQUEST) {
                        // For one device type the raw result is first passed to parseOtpRes. For
                        // another, every ':' is replaced by '-' before any check, so the tests
                        // below see the altered string.
                        pidDataXML = data.getStringExtra("PID_DATA");
                        if (Constent.position.equalsIgnoreCase("SECUGEN")) {
                            mLoginMnager.parseOtpRes(pidDataXML);
                        }
                        if (Constent.position.equalsIgnoreCase("MANTRA") && pidDataXML != null) {
                            pidDataXML = pidDataXML.replaceAll(":", "-");
                        }
                        // Checks run in order: empty string, then an "ERROR:-" prefix, then XML
                        // parsing. Each early exit re-enables scanning through SetTextonuiThread.
                        if (null != pidDataXML) {
                            if ((pidDataXML.equals("") || pidDataXML.isEmpty())) {
                                isNotConnected = true;
                                SetTextonuiThread("Error occurred in PID DATA XML");
                                return;
                            }

                            if (pidDataXML.startsWith("ERROR:-")) {
                                isNotConnected = true;
                                SetTextonuiThread(pidDataXML);
                                return;
                            }

                            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                            DocumentBuilder db = dbf.newDocumentBuilder();
                            Document inputDocument = db.parse(new InputSource(
                                    new StringReader(pidDataXML)));

                            // Only the first Resp element is read, and its errCode attribute
                            // decides the path taken below.
                            NodeList nodes = inputDocument.getElementsByTagName("PidData");
                            if (null != nodes) {
                                Element element = (Element) nodes.item(0);
                                NodeList respNode = inputDocument.getElementsByTagName("Resp");
                                if (null != respNode) {
                                    Node respData = respNode.item(0);
                                    NamedNodeMap attsResp = respData.getAttributes();
                                    Node errCode = attsResp.getNamedItem("errCode");
                                    if (null != errCode) {
                                        String errCodeStr = errCode.getNodeValue();
                                        // "0" is the only code that reaches the server request.
                                        if (errCodeStr.equalsIgnoreCase("0")) {
                                            requsetAPI(pidDataXML);
                                        } else {
                                            // DNC and DNR are text codes, so they are checked
                                            // before Integer.parseInt, which would throw on them.
                                            // For one device type, DNR also opens OTP entry
                                            // through the login manager.
                                            if (errCodeStr.equalsIgnoreCase("DNC")) {
                                                SetTextonuiThread("Device Not connected,Please connect device");
                                                return;
                                            } else if (errCodeStr.equalsIgnoreCase("DNR")) {
                                                SetTextonuiThread("Device Not register,Please register device first");
                                                if (Constent.position.equalsIgnoreCase("MORPHO"))
                                                    mLoginMnager.enterOTP(this);
                                                return;
                                            }
                                            // A code above zero is looked up as a string in
                                            // SplashActivity.errorMessage; for example errCode "5"
                                            // uses key "5". A mapped text is shown as a capture
                                            // error; otherwise the Resp errInfo attribute is shown
                                            // with the code. A negative code shows nothing, and a
                                            // non-numeric code other than DNC or DNR throws
                                            // NumberFormatException into the outer catch.
                                            if (Integer.parseInt(errCodeStr) > 0) {
                                                if (null != SplashActivity.errorMessage.get(""
                                                        + errCodeStr)) {
                                                    SetTextonuiThread("Capture error :- "
                                                            + SplashActivity.errorMessage
                                                            .get("" + errCodeStr));
                                                    return;
                                                } else {
                                                    try {
                                                        Node errInfo = attsResp
                                                                .getNamedItem("errInfo");
                                                        if (null != errInfo) {
                                                            String errInfoStr = errInfo
                                                                    .getNodeValue();
                                                            SetTextonuiThread("Error : "
                                                                    + errInfoStr + ", Code : "
                                                                    + errCodeStr);
                                                        } else {
                                                            return;
                                                        }
                                                    } catch (Exception e) {
                                                        SetTextonuiThread("Capture error :- Error Code : "
                                                                + errCodeStr);
                                                        e.printStackTrace();
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // A null PID_DATA extra skips every check above and only asks the user to
                        // check the connection.
                        if (null == pidDataXML) {

                            SetTextonuiThread("Please check device connection");
                        }

                    }

                } else if (resultCode == RESULT_CANCELED) {
                    // Cancelled with data present. SetTextonuiThread also re-enables the scan
                    // button.
                    SetTextonuiThread("Scan Failed/Aborted!");
                }

            }
        } catch (Exception ex) {
            SetTextonuiThread("Error:-" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Wires the screen and loads the agent context from the launching Intent. For two device types
     * it then queries the fingerprint INFO action. The spinner is filled from decrypted agent key
     * names, and listeners lock the selection on consent and start a capture.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pos_athu);
        start_scan = findViewById(R.id.start_scan);
        sp_agent = findViewById(R.id.sp_agent);
        home = findViewById(R.id.home);
        customerdec_check = findViewById(R.id.customerdec_check);
        customerdec_txt = findViewById(R.id.customerdec_txt);
        TextView title_text = findViewById(R.id.title_text);
        // Not cancellable, so the user cannot dismiss it while a request runs. Each branch of
        // requsetAPI's callback and catches dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The version code is later substituted for <AppVersion> in the request.
        version = pInfo.versionCode;
        Intent intent = getIntent();
        context = getApplicationContext();
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        mLoginMnager = new LoginManager(this);
        mLoginMnager = LoginManager.getInstance(this);
        // The stored device MSISDN is encrypted and is decrypted with the fixed
        // "deviceMsisdn"/"deviceImsi" pair, the same pair requsetAPI uses to encrypt deviceID. If
        // decryption fails, MSISDN keeps the encrypted value.
        MSISDN = mLoginMnager.getOTPDataFromSharedPreference().getDeviceMsisdn();

        try {
            MSISDN = SimpleProtector.decrypt(MSISDN, "deviceMsisdn", "deviceImsi");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, an id "abc" and an address part "x" give "abc_x". The same string is sent
        // encrypted as deviceImsi and used as a decryption key for replies.
        deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) + "_" + Constent.getIPAddress(false);
        if (intent != null) {
            // Any failure while reading the extras is caught and printed, leaving the fields not
            // yet assigned unchanged.
            try {
                type = intent.getStringExtra("Type");
                // Both named modes take the customer number from the "mobileNo" extra and set a
                // mode-specific declaration. Only the SIM replacement mode also prefixes the
                // title.
                if (type.equalsIgnoreCase("ReVerfication")) {
                    customerSearchModle = (CustomerSearchModle) intent
                            .getSerializableExtra("AgentList");
                    customerSearchMobile = intent.getStringExtra("mobileNo");
                    String txtStr = "Declaration: I hereby state that I have no objection in authenticating myself with AADHAAR based authentication system and consent to provide my AADHAAR number, Biometric for AADHAAR know your customer. I also give my explicit consent for accessing mobile number and email ID from AADHAAR systems. I confirm that I have seen the customer and matched the customer with the online photograph received from UIDAI. I also certify that the customer is in possession of the Subscriber Identification Module (SIM) for the mobile number.";
                    customerdec_txt.setText(txtStr);
                    arrayList = customerSearchModle.getAgentType();
                } else if (type.equalsIgnoreCase("Sim Replacement")) {
                    title_text.setText("SIM REPLACEMENT" + "\n" + title_text.getText());
                    customerSearchModle = (CustomerSearchModle) intent
                            .getSerializableExtra("AgentList");
                    String txtStr = "Declaration: I hereby state that i have no objection in authenticating myself with AADHAAR based authentication system and consent to provide my AADHAAR number. Biometric for AADHAAR know your customer. I also give my explicit consent for accessing mobile number and email id from AADHAAR systems";
                    customerdec_txt.setText(txtStr);
                    customerSearchMobile = intent.getStringExtra("mobileNo");
                    arrayList = customerSearchModle.getAgentType();

                } else {
                    customerSearchModle = (CustomerSearchModle) intent
                            .getSerializableExtra("AgentList");
                    arrayList = customerSearchModle.getAgentType();
                    // In the default flow, the customer number is stored encrypted in the model
                    // and decrypted with the fixed key pair.
                    customerSearchMobile = SimpleProtector.decrypt(customerSearchModle.getMobileNumber(), "deviceMsisdn", "deviceImsi");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Only two device types are queried for INFO here. For the others no INFO reply arrives,
        // and isNotConnected keeps its initial value.
        if (Constent.position.equalsIgnoreCase("SECUGEN") || Constent.position.equalsIgnoreCase("MORPHO")) {

            intentInfo = new Intent("in.gov.uidai.rdservice.fp.INFO");
            packageManager = getPackageManager();
            // queryIntentActivities with MATCH_DEFAULT_ONLY shows whether any installed app
            // handles the INFO action. When none does, a toast is shown, but the launch is still
            // attempted and its ActivityNotFoundException lands in the catch.
            boolean isIntentSafe = false;
            List<ResolveInfo> activities = packageManager.queryIntentActivities(intentInfo,
                    PackageManager.MATCH_DEFAULT_ONLY);
            if (activities.size() > 0) {
                isIntentSafe = true;
            }
            if (!isIntentSafe) {
                SetTextonuiThread("No Finger Scanner Support available");
            }
            try {

                startActivityForResult(intentInfo, INFO_REQUEST);
                // After launching, the calling UI thread sleeps one second before onCreate
                // continues.
                Thread.sleep(1000);
            } catch (Exception e) {
                SetTextonuiThread("EXCEPTION- " + e.getMessage());
            }
        }
        // The spinner gets arrayList.size() - 1 labels, covering indices 0 to size - 2. For
        // example, 3 entries give labels for 0 and 1, and an empty list gives an empty array.
        // Labels keep arrayList order, so a spinner position is later used directly as an
        // arrayList index.
        String[] newArray = new String[Math.max(arrayList.size() - 1, 0)];
        for (int cnt = 0; cnt < newArray.length; cnt++) {
            try {
                // Key names are encrypted. When type is exactly "" they are decrypted with MSISDN,
                // and in every other case with customerSearchMobile, both with deviceID. A label
                // whose decryption throws stays null.
                if (type.equalsIgnoreCase(""))
                    newArray[cnt] = SimpleProtector.decrypt(arrayList.get(cnt).getKeyName(), MSISDN, deviceID);
                else
                    newArray[cnt] = SimpleProtector.decrypt(arrayList.get(cnt).getKeyName(), customerSearchMobile, deviceID);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                PosAuthenticationActivity.this, android.R.layout.simple_spinner_item, newArray);
        sp_agent.setAdapter(adapter);
        int selectedPosition = sp_agent.getSelectedItemPosition();

        home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDailogHome();
            }
        });

        // Checking consent fixes the chosen agent: the spinner and the checkbox stop responding,
        // so the agent used in requsetAPI matches the one shown, and the scan button is revealed.
        // Unchecking does nothing.
        customerdec_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (customerdec_check.isChecked()) {
                    sp_agent.setClickable(false);
                    customerdec_check.setClickable(false);
                    sp_agent.setEnabled(false);
                    sp_agent.setClickable(false);
                    start_scan.setVisibility(View.VISIBLE);
                }
            }
        });

        // Disables the button first so repeated taps do not start several captures. It then
        // launches the CAPTURE action with PID options built for capture_finger; the result
        // returns to onActivityResult under CAPTUERE_REQUEST.
        start_scan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sp_agent.setClickable(false);
                customerdec_check.setClickable(false);
                start_scan.setClickable(false);
                start_scan.setEnabled(false);
                intentCapture = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                try {
                    intentCapture.putExtra("PID_OPTIONS",
                            mLoginMnager.generatePidOptXmlForRDService(capture_finger));
                    startActivityForResult(intentCapture, CAPTUERE_REQUEST);
                    Thread.sleep(1000);
                } catch (Exception e) {
                    SetTextonuiThread("EXCEPTION- " + e.getMessage());
                }

            }
        });

    }

    /**
     * Builds the authentication query for the selected agent around the capture XML and posts it.
     * The reply is handled later in onDataProcessed. Failures before sending dismiss the progress
     * dialog, re-enable scanning and show a dialog that closes the activity.
     */
    public void requsetAPI(String tamplate) {

        if (progressDialog != null)
            progressDialog.show();
        try {
            String deviceInfo = "";
            // deviceInfo is a chain of "~~name:value" segments. For example, a device whose three
            // values are all "A" yields "~~deviceserial:A~~devicemake:A~~devicemodel:A", then the
            // PID XML is appended as registeredDeviceData. An unknown device type leaves only the
            // registeredDeviceData segment.
            if (Constent.position.equalsIgnoreCase("MANTRA"))
                deviceInfo = "~~deviceserial:" + "MANTRA" + "~~devicemake:" + "MANTRA"
                        + "~~devicemodel:" + "MANTRA";
            else if (Constent.position.equalsIgnoreCase("STARTEK")) {
                deviceInfo = "~~deviceserial:" + "STARTEK" + "~~devicemake:" + "Startek"
                        + "~~devicemodel:" + "Startek";
            } else if (Constent.position.equalsIgnoreCase("MORPHO")) {
                deviceInfo = "~~deviceserial:" + Constent.Morpho_DeviceID + "~~devicemake:"
                        + "SAFRAN" + "~~devicemodel:" + devModle;
            } else if (Constent.position.equalsIgnoreCase("SECUGEN")) {
                deviceInfo = "~~deviceserial:" + "SECUGEN" + "~~devicemake:" + "SECUGEN"
                        + "~~devicemodel:" + "SECUGEN";
            }
            deviceInfo = deviceInfo + "~~registeredDeviceData:" + tamplate;
            // Records in shared Constent state which device type this request used.
            Constent.current_position = Constent.position;
            // The spinner position indexes arrayList directly. With no row selected the position
            // is -1, and get throws into the generic catch below.
            String aadhar = arrayList.get(sp_agent.getSelectedItemPosition()).getAadhar();
            String key = arrayList.get(sp_agent.getSelectedItemPosition()).getKeyName();
            // The device MSISDN is sent encrypted with the customer number and deviceID, the same
            // pair later used to decrypt the reply status. deviceID itself goes out under the
            // fixed key pair.
            String misdn = SimpleProtector.encrypt(MSISDN, customerSearchMobile, deviceID);
            String deviceIDs = SimpleProtector.encrypt(deviceID, "deviceMsisdn", "deviceImsi");
            String source = customerSearchModle.getSource();
            try {
                source = customerSearchModle.getSource();
                // A null source becomes "" because String.replace throws on a null replacement.
                if (source == null)
                    source = "";
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The angle-bracket placeholders are filled by the replace calls below, and further
            // parameters are appended with "&". Every placeholder must be replaced before the
            // string is parsed as a URL.
            String FeedListDataUrl = "https://kyc-gateway.example:7443/EKYC_V03/service/aadharAuthReq?deviceMsisdn=<DeviceMsisdn>&aadhaarNumberAgent=<AADHAR>&biometricDataAgent=<BiometricDataAgent>&agentDetails=<KYE>&deviceId=Biometric&authenticationCounter=<TRYCOUNT>&source=<SOURCE>&appVersion=<AppVersion>&eloadNumberCircle=<EloadNumberCircle>";
            FeedListDataUrl = FeedListDataUrl.replace("<DeviceMsisdn>", misdn);
            FeedListDataUrl = FeedListDataUrl.replace("<AADHAR>", aadhar);
            FeedListDataUrl = FeedListDataUrl.replace("<KYE>", key);

            // The third key for the biometric block is the customer mobile number when the model's
            // response time is exactly "", and the response time itself otherwise, including when
            // it is null.
            if (customerSearchModle.getResponseTime() != null
                    && customerSearchModle.getResponseTime().equalsIgnoreCase("")) {
                FeedListDataUrl = FeedListDataUrl.replace("<BiometricDataAgent>",
                        SimpleProtector.encrypt("" + deviceInfo, customerSearchMobile,
                                customerSearchModle.getMobileNumber()));
            } else {
                FeedListDataUrl = FeedListDataUrl.replace("<BiometricDataAgent>",
                        SimpleProtector.encrypt("" + deviceInfo, customerSearchMobile,
                                customerSearchModle.getResponseTime()));
            }
            // Any mnpFlag other than null or "N" (case ignored) sends mnpFlag=Y together with
            // baseNumber, upcCode and upcDate; otherwise only mnpFlag=N is sent.
            if (customerSearchModle.getMnpFlag() != null && !customerSearchModle.getMnpFlag().equalsIgnoreCase("N")) {
                FeedListDataUrl = FeedListDataUrl + "&mnpFlag=Y";
                FeedListDataUrl = FeedListDataUrl + "&baseNumber=" + customerSearchModle.getBaseNumber();
                FeedListDataUrl = FeedListDataUrl + "&upcCode=" + customerSearchModle.getUpcCode();
                FeedListDataUrl = FeedListDataUrl + "&upcDate=" + customerSearchModle.getUpcDate();
            } else {
                FeedListDataUrl = FeedListDataUrl + "&mnpFlag=N";
            }

            FeedListDataUrl = FeedListDataUrl.replace("<SOURCE>", source);
            FeedListDataUrl = FeedListDataUrl + "&partnerCode=" + customerSearchModle.getPartnerCode();
            FeedListDataUrl = FeedListDataUrl + "&deviceImsi=" + deviceIDs;
            FeedListDataUrl = FeedListDataUrl + "&requestTime=" + customerSearchModle.getResponseTime();
            FeedListDataUrl = FeedListDataUrl + "&customerMsisdn=" + customerSearchModle.getMobileNumber();

            // The try count comes from the previous reply in this activity. The first attempt
            // sends "0", and a retry after a failed reply sends the counter that reply carried.
            if (athunticationModle != null && athunticationModle.getAuthenticationCounter() != null) {
                FeedListDataUrl = FeedListDataUrl.replace("<TRYCOUNT>",
                        athunticationModle.getAuthenticationCounter());
            } else {
                FeedListDataUrl = FeedListDataUrl.replace("<TRYCOUNT>", "0");
            }
            FeedListDataUrl = FeedListDataUrl.replace("<AppVersion>", "" + version);
            FeedListDataUrl = FeedListDataUrl.replace("<EloadNumberCircle>",
                    customerSearchModle.getEloadNumberCircle());
            // userType is sent only when type is exactly "".
            if (type.equalsIgnoreCase("")) {
                FeedListDataUrl = FeedListDataUrl + "&userType=" + customerSearchModle.getUserType();
            }
            if (customerdec_check.isChecked()) {
                FeedListDataUrl = FeedListDataUrl + "&consentGiven=Y";
            } else {
                FeedListDataUrl = FeedListDataUrl + "&consentGiven=N";
            }
            // new URL throws MalformedURLException and the URI rebuild throws URISyntaxException;
            // both are caught below.
            URL url = new URL(FeedListDataUrl);

            // Rebuild through URI so that the query part gets percent-encoded
            url = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(),
                    url.getPath(), url.getQuery(), url.getRef()).toURL();
            FeedParams.FeedParamBuilder mFeeParamsBuilder;
            // The request is tagged with this activity's hash code, its JSON reply is mapped to
            // AthunticationModle (which the callback casts back from getBusinessObj), and cookies
            // are set to be cleared.
            mFeeParamsBuilder = new FeedParams.PostParamBuilder(url.toString(),
                    new FeedManager.OnDataProcessed() {
                        @Override
                        public void onDataProcessed(Response response) {
                            FeedResponse mFeedResponse = (FeedResponse) response;
                            if (mFeedResponse.hasSucceeded()) {
                                // Replaces the previous reply model, so its authentication counter
                                // feeds the next request's <TRYCOUNT>.
                                athunticationModle = (AthunticationModle) mFeedResponse
                                        .getBusinessObj();
                                if (athunticationModle != null
                                        && athunticationModle.getTransactionStatus() != null) {
                                    String status = null;
                                    try {
                                        status = SimpleProtector
                                                .decrypt(
                                                        athunticationModle.getTransactionStatus(),
                                                        customerSearchMobile, deviceID);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        progressDialog.dismiss();
                                        start_scan.setClickable(true);
                                        start_scan.setEnabled(true);
                                        showDailogHome("Some Issue at Network");
                                        return;
                                    }
                                    if (status != null && status.equalsIgnoreCase("Success")) {
                                        // The reply's start date is kept in shared Constent state.
                                        Constent.START_DATE = athunticationModle.getStartDate();
                                        progressDialog.dismiss();
                                        // Agent values are read again at the spinner's current
                                        // position, which the locked spinner keeps equal to the
                                        // one sent.
                                        String aadhar = arrayList.get(
                                                sp_agent.getSelectedItemPosition()).getAadhar();
                                        String key = arrayList.get(
                                                sp_agent.getSelectedItemPosition()).getKeyName();
                                        String patnercode = arrayList.get(
                                                sp_agent.getSelectedItemPosition()).getKeyValue1();
                                        String circle = arrayList.get(
                                                sp_agent.getSelectedItemPosition()).getKeyValue();
                                        Intent intent = new Intent(PosAuthenticationActivity.this,
                                                CustomerAuthActivity.class);
                                        intent.putExtra("AgentAadhar", aadhar);
                                        intent.putExtra("AgentName", key);
                                        intent.putExtra("PartnerCode", patnercode);
                                        intent.putExtra("AgentCircle", circle);
                                        intent.putExtra("AgentData", customerSearchModle);
                                        // In both named modes the agent values are forwarded as
                                        // stored, matching the customerSearchMobile key their
                                        // labels were decrypted with.
                                        if (type.equalsIgnoreCase("ReVerfication")) {
                                            intent.putExtra("Type", "ReVerfication");
                                        } else if (type.equalsIgnoreCase("Sim Replacement")) {
                                            intent.putExtra("Type", "Sim Replacement");
                                        } else {
                                            // In the default flow the four agent values are stored
                                            // under MSISDN. Each is decrypted with MSISDN and
                                            // deviceID, then re-encrypted with
                                            // customerSearchMobile and deviceID before forwarding.
                                            // If a step throws, the values converted so far are
                                            // sent and the rest stay as stored.
                                            try {
                                                aadhar = SimpleProtector.decrypt(aadhar,
                                                        MSISDN, deviceID);
                                                aadhar = SimpleProtector.encrypt(aadhar,
                                                        customerSearchMobile, deviceID);
                                                key = SimpleProtector.decrypt(key, MSISDN,
                                                        deviceID);
                                                key = SimpleProtector.encrypt(key,
                                                        customerSearchMobile, deviceID);
                                                patnercode = SimpleProtector.decrypt(
                                                        patnercode, MSISDN, deviceID);
                                                patnercode = SimpleProtector.encrypt(patnercode,
                                                        customerSearchMobile, deviceID);
                                                circle = SimpleProtector.decrypt(circle, MSISDN,
                                                        deviceID);
                                                circle = SimpleProtector.encrypt(circle,
                                                        customerSearchMobile, deviceID);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            intent.putExtra("Type", "");
                                            intent.putExtra("AgentAadhar", aadhar);
                                            intent.putExtra("AgentName", key);
                                            intent.putExtra("PartnerCode", patnercode);
                                            intent.putExtra("AgentCircle", circle);
                                        }
                                        // The reply model is forwarded to the next screen, and
                                        // finish removes this screen from the back stack.
                                        intent.putExtra("AgentAuth", athunticationModle);
                                        startActivity(intent);
                                        finish();

                                    } else {
                                        progressDialog.dismiss();
                                        if (athunticationModle != null
                                                && athunticationModle.getTransactionStatus() != null) {
                                            // Limit status "N" keeps the user here: scanning is
                                            // re-enabled and the decrypted reason appears as a
                                            // long toast, which is empty when decryption fails.
                                            if (athunticationModle.getLimitStatus().equalsIgnoreCase(
                                                    "N")) {
                                                start_scan.setClickable(true);
                                                start_scan.setEnabled(true);
                                                String reasonstatus = "";
                                                try {
                                                    reasonstatus = SimpleProtector
                                                            .decrypt(athunticationModle
                                                                            .getTransactionReason(),
                                                                    customerSearchMobile,
                                                                    deviceID);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                Toast.makeText(PosAuthenticationActivity.this,
                                                        reasonstatus, Toast.LENGTH_LONG).show();
                                            } else {
                                                start_scan.setClickable(true);
                                                start_scan.setEnabled(true);
                                                // Other failures go to showDailog. Its Ok button
                                                // closes this activity, because status is not
                                                // "Success" here.
                                                showDailog(athunticationModle, status);
                                            }
                                        }

                                    }
                                } else {
                                    progressDialog.dismiss();
                                    start_scan.setClickable(true);
                                    start_scan.setEnabled(true);
                                    showDailogHome("Some Issue at Network");
                                }
                            } else {
                                // The scan button is not re-enabled here, because Ok in the dialog
                                // finishes the activity.
                                progressDialog.dismiss();
                                showDailogHome("Some Issue at Network");
                                Toast.makeText(PosAuthenticationActivity.this,
                                        "Some Issue at Network", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).setActivityTaskId(hashCode()).setModelClassForJson(AthunticationModle.class)
                    .isToClearCookies(true);
            // Hands the built request to the shared FeedManager. The method then returns, and the
            // progress dialog stays up until the callback runs.
            FeedManager.getInstance().executeRequest(mFeeParamsBuilder.build());
        } catch (MalformedURLException | URISyntaxException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            start_scan.setClickable(true);
            start_scan.setEnabled(true);
            showDailogHome("Some Issue at Network");
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
            start_scan.setClickable(true);
            start_scan.setEnabled(true);
            showDailogHome("Some Issue at Network");
        }

    }

    /**
     * Shows a non-cancellable message whose only button closes the activity; request and network
     * failures use it.
     */
    public void showDailogHome(String msg) {

        AlertDialog.Builder mdialouge = new AlertDialog.Builder(this);
        mdialouge.setMessage(msg);
        mdialouge.setCancelable(false);
        mdialouge.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                finish();
            }
        });

        AlertDialog alert = mdialouge.create();
        alert.show();
    }

    /**
     * Confirms exit from the home icon. Ok finishes the activity, and Cancle only closes the
     * dialog.
     */
    public void showDailogHome() {
        AlertDialog.Builder mdialouge = new AlertDialog.Builder(this);
        mdialouge.setMessage("Are You sure want exit?");
        mdialouge.setCancelable(false);
        mdialouge.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                finish();
            }
        });
        mdialouge.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = mdialouge.create();
        alert.show();
    }

    /**
     * Can be called from any thread: it posts to the UI thread, re-enables the scan button and
     * shows the message as a long toast with the application context.
     */
    private void SetTextonuiThread(final String message) {
        runOnUiThread(new Runnable() {
            public void run() {
                start_scan.setClickable(true);
                start_scan.setEnabled(true);
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shows the decrypted transaction reason, with the icon and title taken from status. The agent
     * values are captured when the dialog is built. On Ok, a "Success" status opens
     * CustomerAuthActivity with those values as stored and the matching Type; any other status
     * finishes the activity. In this class it is called only after a non-Success status.
     */
    public void showDailog(final AthunticationModle athunticationModle, final String status) {

        AlertDialog.Builder mdialouge = new AlertDialog.Builder(this);
        if (athunticationModle != null && status.equalsIgnoreCase("Success"))
            mdialouge.setIcon(R.mipmap.select);
        else
            mdialouge.setIcon(R.mipmap.cross);
        mdialouge.setTitle(status);
        String sReason = null;
        try {
            // If decryption fails, the message stays null and the dialog shows only its title and
            // icon.
            sReason = SimpleProtector.decrypt(athunticationModle.getTransactionReason(), customerSearchMobile, deviceID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mdialouge.setMessage(sReason);
        mdialouge.setCancelable(false);
        final String aadhar = arrayList.get(sp_agent.getSelectedItemPosition()).getAadhar();
        final String key = arrayList.get(sp_agent.getSelectedItemPosition()).getKeyName();
        final String patnercode = arrayList.get(sp_agent.getSelectedItemPosition()).getKeyValue1();
        final String circle = arrayList.get(sp_agent.getSelectedItemPosition()).getKeyValue();
        mdialouge.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                if (athunticationModle != null && status.equalsIgnoreCase("Success")) {
                    Intent intent = new Intent(PosAuthenticationActivity.this, CustomerAuthActivity.class);
                    intent.putExtra("AgentAadhar", aadhar);
                    intent.putExtra("AgentName", key);
                    intent.putExtra("PartnerCode", patnercode);
                    intent.putExtra("AgentCircle", circle);
                    intent.putExtra("AgentData", customerSearchModle);
                    if (type.equalsIgnoreCase("ReVerfication")) {
                        intent.putExtra("Type", "ReVerfication");
                    } else if (type.equalsIgnoreCase("Sim Replacement")) {
                        intent.putExtra("Type", "Sim Replacement");
                    } else {
                        intent.putExtra("Type", "");
                    }
                    intent.putExtra("AgentAuth", athunticationModle);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
        });

        AlertDialog alert = mdialouge.create();
        alert.show();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Asks the login manager to look for an attached device each time the screen returns to the
     * foreground, including after the fingerprint service activity closes.
     */
    @Override
    public void onResume() {
        super.onResume();
        mLoginMnager.findAttachedDevice();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
