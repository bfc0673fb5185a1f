/*
 * Runs the screen where an agent enters a 12-digit Aadhaar number, gives consent, and
 * authenticates by fingerprint through an external registered-device service. For SECUGEN or
 * MORPHO scanners an INFO request runs first, and its result sets isNotConnected; the scan button
 * then sends a CAPTURE request. onActivityResult parses the returned PID XML, and only errCode "0"
 * passes it to requsetAPI(String), which posts the encrypted data for agent validation. A
 * successful validation triggers requsetAPI(String, String), which refreshes the stored partner
 * information. MSISDN and deviceID are set once in onCreate and serve as key material for every
 * encrypted field and decrypted reply.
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
import android.widget.Toast;

import com.library.basemodels.Response;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;
import com.talrimex.telenorekyc.R;
import com.talrimex.telenorekyc.constants.Constent;
import com.talrimex.telenorekyc.modle.AgentListModle;
import com.talrimex.telenorekyc.modle.AgentOwnerActivationModle;
import com.talrimex.telenorekyc.modle.CustomerSearchModle;
import com.talrimex.telenorekyc.modle.JioAnalysisModel;
import com.talrimex.telenorekyc.modle.LoginManager;
import com.talrimex.telenorekyc.utils.SimpleProtector;
import com.talrimex.telenorekyc.utils.Verhoeff;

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

public class AgentAdditionActivity extends Activity {

    /**
     * Latest PID_DATA returned by a capture, overwritten on each capture result. It is static, so
     * the value is shared by every instance of this class.
     */
    public static String pidDataXML = "";
    String MSISDN;
    String deviceID;
    /**
     * Passed unchanged to generatePidOptXmlForRDService on every capture.
     */
    private static int capture_finger = 1;
    String Key = "";
    int timeout = 30000;
    Context context;
    long startTime;
    long endTime;

    EditText sp_agent;
    Button start_scan;
    ImageView home;
    CheckBox customerdec_check;

    SharedPreferences settings;
    String patner_code;
    String requestTime;
    /**
     * Stays null until the scan button is pressed, which copies the entered text here.
     * requsetAPI(String) encrypts this value, so a capture must come before any validation call.
     */
    String agentAadhar = null;
    ArrayList<AgentListModle> arrayList;
    LoginManager mLoginMnager;
    /**
     * Holds the last validation reply. Its authenticationCounter is sent back on the next attempt,
     * and its reason and status drive the result dialogs.
     */
    AgentOwnerActivationModle agentOwnerActivationModle;
    CustomerSearchModle customerSearchModle;
    JioAnalysisModel jioAnalysisModel;
    /**
     * Capture is attempted only while this is true. It starts true, so MANTRA and STARTEK, which
     * skip the INFO step, can capture at once. The INFO result sets it true for status READY, and
     * false for any other status or a parse failure.
     */
    private boolean isNotConnected = true;
    private Intent intentInfo, intentCapture;
    private PackageManager packageManager;
    private ProgressDialog progressDialog;
    /**
     * Request codes that tell the two external-service results apart in onActivityResult.
     */
    private int INFO_REQUEST = 1, CAPTUERE_REQUEST = 2;
    /**
     * Used only as the device model in the MORPHO deviceInfo string.
     */
    private String devModle = "Morpho";

    /**
     * Binds the views, loads the device identity, optionally queries the scanner service, and
     * wires the consent and scan listeners. The progress dialog cannot be dismissed by the user;
     * only the network callbacks close it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean isIntentSafe = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agent_add_auth);
        start_scan = (Button) findViewById(R.id.start_scan);
        sp_agent = (EditText) findViewById(R.id.edt_AADHAAR);
        home = (ImageView) findViewById(R.id.home);
        customerdec_check = (CheckBox) findViewById(R.id.customerdec_check);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        mLoginMnager = new LoginManager(this);

        // The stored MSISDN is decrypted with fixed labels. If decryption throws, MSISDN keeps the
        // stored value as read, and that value becomes the key material for later calls.
        MSISDN = LoginManager.getInstance(this).getOTPDataFromSharedPreference().getDeviceMsisdn();

        try {
            MSISDN = SimpleProtector.decrypt(MSISDN, "deviceMsisdn", "deviceImsi");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // ANDROID_ID joined with the device IP address by "_". It is sent encrypted as deviceImsi,
        // and together with MSISDN it is the key for the Aadhaar, device-data and reply fields.
        deviceID = android.provider.Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) + "_" + Constent.getIPAddress(false);

        Intent intent = getIntent();
        // Both extras are copied unchanged into the validation URL: the partner code replaces its
        // placeholder, and the request time is appended.
        patner_code = intent.getStringExtra("PARTNER_CODE");
        requestTime = intent.getStringExtra("REQUEST_TIME");

        context = getApplicationContext();
        settings = PreferenceManager.getDefaultSharedPreferences(this);

        // Only these two scanner types query the service's INFO action on start. The result
        // arrives in onActivityResult with INFO_REQUEST.
        if (Constent.position.equalsIgnoreCase("SECUGEN") || Constent.position.equalsIgnoreCase("MORPHO")) {
            intentInfo = new Intent("in.gov.uidai.rdservice.fp.INFO");
            packageManager = getPackageManager();
            List<ResolveInfo> list = packageManager.queryIntentActivities(intentInfo, PackageManager.MATCH_DEFAULT_ONLY);
            // A missing handler only produces a toast. The start below is still attempted, and a
            // resulting exception is caught and shown as "EXCEPTION- ...".
            if (list.size() > 0) {
                isIntentSafe = true;
            }
            if (!isIntentSafe) {
                SetTextonuiThread("No Finger Scanner Support available");
            }
            try {
                startActivityForResult(intentInfo, INFO_REQUEST);
                Thread.sleep(1000);
            } catch (Exception e) {
                SetTextonuiThread("EXCEPTION- " + e.getMessage());
            }
        }

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDailogHome();
            }
        });
        // Acts only when the box becomes checked; unchecking does nothing. The text must be 12
        // characters long and pass Verhoeff.ValidateVerhoeff. Entering "12345", for example, fails
        // the length test, so the box is unchecked again and a toast appears. A valid number locks
        // the field and the checkbox and reveals the scan button.
        customerdec_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (customerdec_check.isChecked()) {
                    if (sp_agent.getText().toString().length() == 12 && Verhoeff.ValidateVerhoeff(sp_agent.getText().toString())) {
                        if (TextUtils.isEmpty(sp_agent.getText().toString())) {
                            customerdec_check.setChecked(false);
                            Toast.makeText(AgentAdditionActivity.this, "Please enter AADHAAR", Toast.LENGTH_SHORT).show();
                        } else {

                            sp_agent.setClickable(false);
                            customerdec_check.setClickable(false);
                            sp_agent.setEnabled(false);
                            sp_agent.setClickable(false);
                            start_scan.setVisibility(View.VISIBLE);
                        }
                    } else {
                        customerdec_check.setChecked(false);
                        Toast.makeText(AgentAdditionActivity.this, "Please enter Valid AADHAAR", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // Every control is disabled before capture so that a second request cannot start while one
        // is pending. SetTextonuiThread re-enables the scan button on each message path, so the
        // user can retry after an error.
        start_scan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sp_agent.setClickable(false);
                customerdec_check.setClickable(false);
                start_scan.setClickable(false);
                start_scan.setEnabled(false);
                intentCapture = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                // The number is taken at this moment and reused by requsetAPI(String) once capture
                // succeeds.
                agentAadhar = sp_agent.getText().toString();
                if (isNotConnected) {

                    try {
                        // The PID options XML comes from LoginManager. The result returns to
                        // onActivityResult under CAPTUERE_REQUEST.
                        intentCapture.putExtra("PID_OPTIONS", mLoginMnager.generatePidOptXmlForRDService(capture_finger));
                        startActivityForResult(intentCapture, CAPTUERE_REQUEST);
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        SetTextonuiThread("EXCEPTION- " + e.getMessage());
                    }
                } else {
                    SetTextonuiThread("Device is not ready for z_capture");
                }
            }
        });
    }

    /**
     * Posts the captured PID XML for agent validation and handles the reply on the callback. The
     * argument is the full PID_DATA string, after any MANTRA substitution.
     */
    public void requsetAPI(String tamplates) {

        if (progressDialog != null)
            progressDialog.show();
        try {

            // Builds a "~~key:value" prefix per scanner type. For MORPHO with devModle "Morpho"
            // this gives
            // "~~deviceserial:<Morpho_DeviceID>~~devicemake:SAFRAN~~devicemodel:Morpho". Any other
            // position leaves the prefix empty, so only "~~registeredDeviceData:<xml>" is sent.
            String deviceInfo = "";
            if (Constent.position.equalsIgnoreCase("MANTRA")) {
                deviceInfo = "~~deviceserial:MANTRA~~devicemake:MANTRA~~devicemodel:MANTRA";
            } else if (Constent.position.equalsIgnoreCase("STARTEK")) {
                deviceInfo = "~~deviceserial:STARTEK~~devicemake:Startek~~devicemodel:Startek";
            } else if (Constent.position.equalsIgnoreCase("MORPHO")) {
                deviceInfo = "~~deviceserial:" + Constent.Morpho_DeviceID + "~~devicemake:SAFRAN~~devicemodel:" + devModle;
            } else if (Constent.position.equalsIgnoreCase("SECUGEN")) {
                deviceInfo = "~~deviceserial:SECUGEN~~devicemake:SECUGEN~~devicemodel:SECUGEN";
            }
            deviceInfo = deviceInfo + "~~registeredDeviceData:" + tamplates;

            String FeedListDataUrl = "https://api.example:7443/EKYC_V03/service/agentAdditionAgentValidation?deviceMsisdn=<DeviceMsisdn>&partnerCode=<PARTNERCODE>&agentAadhaarNo=<AgentAadhar>&agentAadhaarData=<AADHAR>&deviceValue=Biometric&authenticationCounter=<TRYCOUNT>";

            // MSISDN and deviceID are encrypted with the fixed labels. The Aadhaar number and
            // device data below are encrypted with MSISDN and deviceID as arguments, so the
            // receiver needs both values to read them.
            String misdn = SimpleProtector.encrypt(MSISDN, "deviceMsisdn", "deviceImsi");
            String deviceIDs = SimpleProtector.encrypt(deviceID, "deviceMsisdn", "deviceImsi");

            FeedListDataUrl = FeedListDataUrl.replace("<DeviceMsisdn>", misdn);
            FeedListDataUrl = FeedListDataUrl.replace("<AgentAadhar>", SimpleProtector.encrypt(agentAadhar, MSISDN, deviceID));
            FeedListDataUrl = FeedListDataUrl.replace("<PARTNERCODE>", patner_code);
            FeedListDataUrl = FeedListDataUrl.replace("<AADHAR>", SimpleProtector.encrypt("" + deviceInfo, MSISDN, deviceID));

            // On the first attempt no reply exists yet, so "0" is sent. After a failed attempt on
            // this screen, the counter from the previous reply is echoed back.
            if (agentOwnerActivationModle != null && agentOwnerActivationModle.getAuthenticationCounter() != null) {
                FeedListDataUrl = FeedListDataUrl.replace("<TRYCOUNT>", agentOwnerActivationModle.getAuthenticationCounter());
            } else {
                FeedListDataUrl = FeedListDataUrl.replace("<TRYCOUNT>", "0");
            }

            FeedListDataUrl = FeedListDataUrl + "&deviceImsi=" + deviceIDs;
            FeedListDataUrl = FeedListDataUrl + "&requestTime=" + requestTime;

            // Reaching this call normally requires the box to be checked, since the scan button
            // appears only then. The else branch still covers the unchecked state.
            if (customerdec_check.isChecked()) {
                FeedListDataUrl = FeedListDataUrl + "&consentGiven=" + "Y";
            } else {
                FeedListDataUrl = FeedListDataUrl + "&consentGiven=" + "N";
            }

            URL url = new URL(FeedListDataUrl);
            // The multi-argument URI constructor quotes characters that are illegal in each
            // component, for example a space becomes %20. This yields a URL string the request
            // layer can use.
            URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());

            url = uri.toURL();
            // Posts the URL and parses the JSON reply into AgentOwnerActivationModle.
            // transactionStatus and transactionReason arrive encrypted and are decrypted with
            // MSISDN and deviceID.
            FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(url.toString(), new FeedManager.OnDataProcessed() {

                public void onDataProcessed(Response response) {

                    FeedResponse feedRepo = (FeedResponse) response;
                    if (feedRepo.hasSucceeded()) {
                        agentOwnerActivationModle = (AgentOwnerActivationModle) feedRepo.getBusinessObj();
                        if (agentOwnerActivationModle != null && agentOwnerActivationModle.getTransactionStatus() != null) {
                            String status = null;

                            try {
                                // A decryption failure is treated like a network failure: the
                                // progress dialog closes and a dialog that ends the activity is
                                // shown.
                                status = SimpleProtector.decrypt(agentOwnerActivationModle.getTransactionStatus(), MSISDN, deviceID);
                            } catch (Exception e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                                showDailogHome("Some Issue at Network");
                                return;
                            }

                            // On success the reason is shown as a toast and in a dialog. The
                            // partner-information refresh is then posted with the already
                            // encrypted MSISDN and deviceID values.
                            if (status.equalsIgnoreCase("Success")) {
                                progressDialog.dismiss();
                                String reasonstatus = null;

                                try {
                                    reasonstatus = SimpleProtector.decrypt(agentOwnerActivationModle.getTransactionReason(), MSISDN, deviceID);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Toast.makeText(AgentAdditionActivity.this, reasonstatus, Toast.LENGTH_LONG).show();
                                showDailog(agentOwnerActivationModle, status);
                                requsetAPI(misdn, deviceIDs);
                            } else {
                                progressDialog.dismiss();
                                if (agentOwnerActivationModle != null && agentOwnerActivationModle.getTransactionStatus() != null) {
                                    // limitStatus "N" leaves the screen open: the scan button is
                                    // re-enabled and the reason is toasted so the user can scan
                                    // again. Any other limit status shows the result dialog, whose
                                    // OK ends the activity.
                                    if (agentOwnerActivationModle.getLimitStatus().equalsIgnoreCase("N")) {
                                        start_scan.setClickable(true);
                                        start_scan.setEnabled(true);

                                        String reasonstatus = null;

                                        try {
                                            reasonstatus = SimpleProtector.decrypt(agentOwnerActivationModle.getTransactionReason(), MSISDN, deviceID);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        Toast.makeText(AgentAdditionActivity.this, reasonstatus, Toast.LENGTH_LONG).show();
                                    } else {
                                        start_scan.setClickable(true);
                                        start_scan.setEnabled(true);
                                        showDailog(agentOwnerActivationModle, status);
                                    }
                                }
                            }
                        } else {
                            // A reply without a model or status, and a failed response, both close
                            // the screen through the finishing dialog.
                            progressDialog.dismiss();
                            showDailogHome("Some Issue at Network");
                        }
                    } else {
                        progressDialog.dismiss();
                        showDailogHome("Some Issue at Network");

                    }
                }
            }).setActivityTaskId(this.hashCode()).setModelClassForJson(AgentOwnerActivationModle.class).isToClearCookies(true);
            FeedManager.getInstance().executeRequest(feedIndicatorListData.build());
        } catch (MalformedURLException | URISyntaxException e) {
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
     * Handles both service results. A null intent is reported by request or result code. With
     * data, INFO updates isNotConnected, and CAPTURE validates the PID XML before
     * requsetAPI(String) is called. Any exception not caught further in falls to the outer catch,
     * which toasts "Error:-" and re-enables scanning.
     */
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
                    }
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data);
                if (resultCode == Activity.RESULT_OK) {
                    if (requestCode == INFO_REQUEST) {
                        try {
                            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                            DocumentBuilder builder = dbf.newDocumentBuilder();
                            String strRDServiceInfo = data.getStringExtra("RD_SERVICE_INFO");
                            InputSource is = new InputSource(new StringReader(strRDServiceInfo));
                            Document doc = builder.parse(is);
                            // Only the status attribute of the first RDService element decides
                            // readiness. A missing element or attribute throws, which is handled
                            // by the catch below.
                            String status = doc.getElementsByTagName("RDService").item(0).getAttributes().getNamedItem("status").getNodeValue();
                            // The value is discarded. The only effect is that a missing info
                            // attribute throws into the catch, setting isNotConnected to false.
                            doc.getElementsByTagName("RDService").item(0).getAttributes().getNamedItem("info").getNodeValue();
                            String strDeviceInfo = data.getStringExtra("DEVICE_INFO");
                            // DEVICE_INFO is handed to LoginManager as it arrives, whatever the
                            // status.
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
                        pidDataXML = data.getStringExtra("PID_DATA");
                        // For SECUGEN the raw PID XML is passed to parseOtpRes before any checks
                        // run.
                        if (Constent.position.equalsIgnoreCase("SECUGEN")) {
                            mLoginMnager.parseOtpRes(pidDataXML);
                        }
                        if (Constent.position.equalsIgnoreCase("MANTRA") && pidDataXML != null) {
                            // For MANTRA every ':' becomes '-' before parsing and sending, so
                            // "a:b" turns into "a-b".
                            pidDataXML = pidDataXML.replaceAll(":", "-");
                        }
                        if (pidDataXML != null) {

                            // An empty string or an "ERROR:-" prefix is shown as a toast, and the
                            // method returns without parsing. isNotConnected stays true, so the
                            // user can scan again.
                            if (pidDataXML.equals("") || pidDataXML.isEmpty()) {
                                isNotConnected = true;
                                SetTextonuiThread("Error occurred in PID DATA XML");
                                return;
                            } else if (pidDataXML.startsWith("ERROR:-")) {
                                isNotConnected = true;
                                SetTextonuiThread(pidDataXML);
                                return;
                            }
                            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                            DocumentBuilder builder = factory.newDocumentBuilder();

                            InputSource is = new InputSource(new StringReader(pidDataXML));
                            Document doc = builder.parse(is);
                            NodeList listPidData = doc.getElementsByTagName("PidData");
                            if (listPidData != null) {
                                Element elemPidData = (Element) listPidData.item(0);

                                // Only the first Resp element's errCode is read. The PidData
                                // element is fetched but never inspected further.
                                NodeList nlResp = doc.getElementsByTagName("Resp");
                                if (nlResp != null) {
                                    Node nodeResp = nlResp.item(0);


                                    NamedNodeMap nmResp = nodeResp.getAttributes();

                                    //get error code
                                    Node nodeErrCode = nmResp.getNamedItem("errCode");
                                    if (nodeErrCode != null) {


                                        String errCode = nodeErrCode.getNodeValue();
                                        // Only "0" leads to the validation call. The literal codes
                                        // DNC and DNR are matched before the numeric test. Any
                                        // other code that is not a number makes parseInt throw,
                                        // and the outer catch shows "Error:-".
                                        if (errCode.equalsIgnoreCase("0")) {
                                            requsetAPI(pidDataXML);
                                        } else if (errCode.equalsIgnoreCase("DNC")) {
                                            SetTextonuiThread("Device Not connected");
                                        } else if (errCode.equalsIgnoreCase("DNR")) {
                                            SetTextonuiThread("Device Not register");
                                            // On a MORPHO device that is not registered,
                                            // LoginManager's OTP entry is started as well.
                                            if (Constent.position.equalsIgnoreCase("MORPHO")) {
                                                mLoginMnager.enterOTP(this);
                                            }
                                        } else if (Integer.parseInt(errCode) > 0) {
                                            // A positive code is first looked up in
                                            // SplashActivity.errorMessage. If no entry exists, the
                                            // errInfo attribute from the reply is shown with the
                                            // code.
                                            if (SplashActivity.errorMessage.get(errCode + "") != null) {
                                                SetTextonuiThread("Capture error :- " + SplashActivity.errorMessage.get(errCode + ""));
                                            } else {
                                                try {
                                                    Node errInf = nmResp.getNamedItem("errInfo");
                                                    if (errInf != null) {

                                                        String errInfo = errInf.getNodeValue();
                                                        SetTextonuiThread("Error : " + errInfo + ", Code : " + errCode);
                                                    }
                                                } catch (Exception e) {
                                                    SetTextonuiThread("Capture error :- Error Code : " + errCode);
                                                    e.printStackTrace();
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        }
                        // A missing PID_DATA extra is reported as a device connection problem.
                        if (pidDataXML == null) {
                            SetTextonuiThread("Please check device connection");
                        }
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    SetTextonuiThread("Scan Failed/Aborted!");
                }
            }
        } catch (Exception ex) {
            SetTextonuiThread("Error:-" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Dialog that cannot be cancelled. Its OK always finishes the activity, so every network and
     * decryption failure ends this screen.
     */
    public void showDailogHome(String msg) {
        AlertDialog.Builder mdialouge = new AlertDialog.Builder(AgentAdditionActivity.this);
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
     * Exit confirmation from the home icon. OK finishes the activity; the negative button only
     * closes the dialog.
     */
    public void showDailogHome() {
        AlertDialog.Builder mdialouge = new AlertDialog.Builder(AgentAdditionActivity.this);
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
     * Always re-enables the scan button along with the toast. runOnUiThread lets callers on any
     * thread use it. The toast uses the application context set in onCreate.
     */
    private void SetTextonuiThread(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                start_scan.setClickable(true);
                start_scan.setEnabled(true);
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Shows the select icon only when the model is non-null and the status is "Success"; otherwise
     * it shows the cross icon. The title is the decrypted status. The message is the decrypted
     * reason, or null if decryption throws. OK finishes the activity in both branches.
     */
    public void showDailog(final AgentOwnerActivationModle athunticationModle, String status) {
        AlertDialog.Builder mdialouge = new AlertDialog.Builder(AgentAdditionActivity.this);
        if (athunticationModle != null && status.equalsIgnoreCase("Success")) {
            mdialouge.setIcon(R.mipmap.select);
        } else {
            mdialouge.setIcon(R.mipmap.cross);
        }
        mdialouge.setTitle(status);

        String reasonstatus = null;

        try {
            reasonstatus = SimpleProtector.decrypt(athunticationModle.getTransactionReason(), MSISDN, deviceID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mdialouge.setMessage(reasonstatus);

        mdialouge.setCancelable(false);
        mdialouge.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                if (athunticationModle != null &&
                        status.equalsIgnoreCase("Success")) {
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
    public void onResume() {
        super.onResume();
        // The attached scanner is looked up again each time the screen returns to the foreground.
        mLoginMnager.findAttachedDevice();
    }

    /**
     * Requests partner information using MSISDN and IMSI values that are already encrypted, so
     * callers must not pass plain values. The reply is stored only when it has a transaction
     * status. Failures are only logged, and no dialog or toast is shown.
     */
    public void requsetAPI(String msisdn, String msi) {
        try {

            // transactionId is fixed at 123 and appVersion is sent empty. Only the two
            // placeholders are replaced.
            String FeedListDataUrl = "https://api.example:7443/EKYC_V03/service/partnerInformation?transactionId=123&deviceMsisdn=<DeviceMsisdn>&deviceImsi=<DeviceImsi>&appVersion=";

            FeedListDataUrl = FeedListDataUrl.replace("<DeviceMsisdn>", msisdn);
            FeedListDataUrl = FeedListDataUrl.replace("<DeviceImsi>", msi);
            URL url = new URL(FeedListDataUrl);
            URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());

            url = uri.toURL();
            FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(url.toString(), new FeedManager.OnDataProcessed() {

                public void onDataProcessed(Response response) {

                    FeedResponse feedRepo = (FeedResponse) response;
                    if (feedRepo.hasSucceeded()) {
                        customerSearchModle = (CustomerSearchModle) feedRepo.getBusinessObj();
                        if (customerSearchModle != null && customerSearchModle.getTransactionStatus() != null) {
                            // The parsed model is persisted through LoginManager for use outside
                            // this screen.
                            mLoginMnager.setCustomerSearchModleModlePreference(customerSearchModle);
                        }
                    }
                }
            }).setActivityTaskId(this.hashCode()).setModelClassForJson(CustomerSearchModle.class).isToClearCookies(true);
            FeedManager.getInstance().executeRequest(feedIndicatorListData.build());
        } catch (MalformedURLException |
                URISyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
