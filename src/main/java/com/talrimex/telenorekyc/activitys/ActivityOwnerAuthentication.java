/*
 * Runs the owner-authentication screen: it loads the list of owners for this device from a
 * gateway, lets the user pick one and confirm consent, then captures a fingerprint through an
 * external registered-device app and posts the result for validation. onCreate probes the scanner
 * with an INFO intent and starts the owner-list request. onActivityResult parses the INFO or
 * CAPTURE reply, and a clean capture calls requsetAPI. Both network calls go through FeedManager
 * with callbacks that decrypt status fields using MSISDN and deviceID, so those two fields must be
 * set before any request. The owner-list response is what spinner positions index into during
 * validation, and a successful owner validation opens AgentAdditionActivity.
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
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.library.basemodels.Response;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;
import com.talrimex.telenorekyc.R;
import com.talrimex.telenorekyc.constants.Constent;
import com.talrimex.telenorekyc.modle.AgentActivationModle;
import com.talrimex.telenorekyc.modle.AgentOwnerActivationModle;
import com.talrimex.telenorekyc.modle.CustomerSearchModle;
import com.talrimex.telenorekyc.modle.LoginManager;
import com.talrimex.telenorekyc.utils.SimpleProtector;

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

public class ActivityOwnerAuthentication extends Activity {

    /**
     * Request code for the device INFO intent; onActivityResult matches on it to read the device
     * status.
     */
    private int INFO_REQUEST = 1;
    /**
     * Request code for the fingerprint CAPTURE intent, whose reply carries the PID_DATA XML.
     */
    private int CAPTUERE_REQUEST = 2;
    /**
     * Static, so every instance of this activity shares it, and it keeps the last capture XML
     * after the activity ends. For one device type that XML has already been rewritten.
     */
    public static String pidDataXML = "";
    Button start_scan;
    String Key = "";
    int timeout = 30000;
    /**
     * Passed as the finger count to generatePidOptXmlForRDService when the capture options are
     * built.
     */
    private static int capture_finger = 1;

    private Intent intentInfo;
    private PackageManager packageManager;
    private Intent intentCapture;
    /**
     * True allows capture. It starts true and is set true when the INFO reply reports READY. It is
     * set false when the device is not ready or the reply cannot be parsed. Device types that skip
     * the INFO probe keep the initial true.
     */
    private boolean isNotConnected = true;
    Spinner sp_agent;
    ImageView home;
    CheckBox customerdec_check;

    private ProgressDialog progressDialog;
    Context context;
    /**
     * Sent as the device model for only one of the device types in requsetAPI.
     */
    private String devModle = "Morpho";
    LoginManager mLoginMnager;
    /**
     * deviceID is the ANDROID_ID joined to the address value with an underscore, and MSISDN is the
     * stored device number after decryption. Both are passed as arguments to every per-request
     * encrypt and decrypt of owner data and response fields.
     */
    String deviceID,MSISDN;
    SharedPreferences settings;
    /**
     * Owner-list response from requsetAPIAgentList, null until that response arrives. requsetAPI
     * reads the selected owner's name and partner code and the request time from it.
     */
    AgentActivationModle agentActivationModle;
    /**
     * Last validation response. requsetAPI reads its authentication counter on the next attempt,
     * so a retry sends the counter the server returned.
     */
    AgentOwnerActivationModle agentOwnerActivationModle;
    CustomerSearchModle customerSearchModle;

    /**
     * Handles replies from both external intents. With no data it only reports a message chosen by
     * request or result code. With data and RESULT_OK, an INFO reply sets isNotConnected from the
     * RDService status attribute. A CAPTURE reply is checked for emptiness, an error prefix and
     * the Resp errCode before requsetAPI is called. Any exception, including XML parse errors,
     * lands in the outer catch and becomes a toast that also re-enables the scan button.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (data == null) {
                // Request code 3 is treated only as a settings result; other codes with no data
                // are reported by result code.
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
                // The superclass is only called when data is present.
                super.onActivityResult(requestCode, resultCode, data);
                String result;
                if (resultCode == RESULT_OK) {
                    if (requestCode == INFO_REQUEST) {
                        try {
                            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
                            DocumentBuilder builder = builderFactory.newDocumentBuilder();
                            String strRDServiceInfo = data.getStringExtra("RD_SERVICE_INFO");
                            Document doc = builder.parse(new InputSource(new StringReader(strRDServiceInfo)));
                            // Reads the info attribute and discards it. The chain still throws if
                            // RDService or the attribute is missing, and the catch below reports
                            // that as a wrong device.
                            doc.getElementsByTagName("RDService").item(0).getAttributes().getNamedItem("info").getNodeValue();
                            String strDeviceInfo = data.getStringExtra("DEVICE_INFO");
                            result = doc.getElementsByTagName("RDService").item(0).getAttributes().getNamedItem("status").getNodeValue();
                            // The raw DEVICE_INFO string is stored on the login manager before the
                            // status check, so it is kept even when the device is not ready.
                            mLoginMnager.setPassSecusen(strDeviceInfo);
                            // Example: status READY in any case sets isNotConnected true, so the
                            // scan button launches a capture. NOTREADY sets it false, and the
                            // button then only shows a toast.
                            if (result != null && result.equalsIgnoreCase("READY")) {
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
                        // For one device type the capture XML is also handed to parseOtpRes before
                        // any of the checks below.
                        if (Constent.position.equalsIgnoreCase("SECUGEN")) {
                            mLoginMnager.parseOtpRes(pidDataXML);
                        }
                        // For one device type colons become hyphens before the checks below, so
                        // the prefix test and the XML parse both see the rewritten text.
                        if (Constent.position.equalsIgnoreCase("MANTRA") && pidDataXML != null) {
                            pidDataXML = pidDataXML.replaceAll(":", "-");
                        }
                        if (pidDataXML != null) {

                            if (pidDataXML.equals("") || pidDataXML.isEmpty()) {
                                isNotConnected = true;
                                SetTextonuiThread("Error occurred in PID DATA XML");
                                return;
                            }
                            // A reply starting with the ERROR:- prefix is shown as-is instead of
                            // being parsed as XML.
                            if (pidDataXML.startsWith("ERROR:-")) {
                                isNotConnected = true;
                                SetTextonuiThread(pidDataXML);
                                return;
                            }
                            Document doc = null;
                            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                            DocumentBuilder db = dbf.newDocumentBuilder();
                            doc = db.parse(new InputSource(new StringReader(pidDataXML)));
                            NodeList dataNode = doc.getElementsByTagName("PidData");
                            if (dataNode != null) {
                                Element pidDataElement = (Element) dataNode.item(0);

                                // An absent Resp element leaves item(0) null, so getAttributes
                                // throws and the outer catch shows the message.
                                NodeList respNode = doc.getElementsByTagName("Resp");
                                if (respNode != null) {
                                    Node respData = respNode.item(0);
                                    NamedNodeMap attsResp = respData.getAttributes();
                                    Node errCode = attsResp.getNamedItem("errCode");
                                    // errCode decides the outcome. 0 sends the capture to the
                                    // server, DNC and DNR are named device states, and any other
                                    // value must parse as an integer. Example: 720 is looked up in
                                    // SplashActivity.errorMessage, and if no entry exists errInfo
                                    // is shown with the code. A non-numeric code makes parseInt
                                    // throw into the outer catch.
                                    if (errCode != null) {
                                        String errCodeStr = errCode.getNodeValue();
                                        if (errCodeStr.equalsIgnoreCase("0")) {
                                            // This path does not re-enable the scan button; the
                                            // validation callback decides when that happens.
                                            requsetAPI(pidDataXML);
                                        } else if (errCodeStr.equalsIgnoreCase("DNC")) {
                                            SetTextonuiThread("Device Not connected");
                                            return;
                                        } else if (errCodeStr.equalsIgnoreCase("DNR")) {
                                            SetTextonuiThread("Device Not register");
                                            // For one device type an unregistered device also
                                            // opens the OTP entry flow.
                                            if (Constent.position.equalsIgnoreCase("MORPHO")) {
                                                mLoginMnager.enterOTP(this);
                                            }
                                            return;
                                        } else if (Integer.parseInt(errCodeStr) > 0) {
                                            // Known codes come from the error map in
                                            // SplashActivity, keyed by the code string.
                                            if (SplashActivity.errorMessage.get("" + errCodeStr) != null) {
                                                SetTextonuiThread("Capture error :- " + SplashActivity.errorMessage.get("" + errCodeStr));
                                                return;
                                            } else {
                                                try {
                                                    // If errInfo is absent, no message is shown, but the
                                                    // method still returns.
                                                    Node errInfo = attsResp.getNamedItem("errInfo");
                                                    if (errInfo != null) {
                                                        String errInfoStr = errInfo.getNodeValue();
                                                        SetTextonuiThread("Error : " + errInfoStr + ", Code : " + errCodeStr);
                                                    }
                                                } catch (Exception e) {
                                                    SetTextonuiThread("Capture error :- " + "Error Code : " + errCodeStr);
                                                    e.printStackTrace();
                                                }
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Null PID_DATA skips every check above and is reported here as a
                        // connection problem.
                        if (pidDataXML == null) {
                            SetTextonuiThread("Please check device connection");
                            return;
                        }

                    }
                } else if (resultCode == RESULT_CANCELED) {
                    // A cancelled capture is reported through SetTextonuiThread, which also makes
                    // the scan button usable again.
                    SetTextonuiThread("Scan Failed/Aborted!");
                }
            }

        } catch (Exception ex) {
            SetTextonuiThread("Error:-" + ex.getMessage());
            ex.printStackTrace();
        }
    }


    /**
     * Binds views and prepares a progress dialog that cannot be cancelled. It then derives MSISDN
     * and deviceID, probes the scanner for two device types and starts the owner-list request. The
     * scan button's behaviour depends on isNotConnected, which the INFO reply may change before
     * the user taps it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.owner_athu);
        start_scan = (Button) findViewById(R.id.start_scan);
        sp_agent = (Spinner) findViewById(R.id.sp_agent);
        home = (ImageView) findViewById(R.id.home);
        customerdec_check = (CheckBox) findViewById(R.id.customerdec_check);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        context = getApplicationContext();
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        mLoginMnager = new LoginManager(this);
        // The stored MSISDN is decrypted with fixed arguments. If decryption fails, the value
        // stays as stored and later requests use it unchanged.
        MSISDN = LoginManager.getInstance(this).getOTPDataFromSharedPreference().getDeviceMsisdn();
        try {
            MSISDN = SimpleProtector.decrypt(MSISDN, "deviceMsisdn", "deviceImsi");
        } catch (Exception e) {
            e.printStackTrace();
        }
        deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String ip = Constent.getIPAddress(false);
        deviceID = deviceID + "_" + ip;
        boolean isIntentSafe = false;
        // Only two device types are probed with the INFO intent. The others skip the probe and
        // keep isNotConnected true, so capture is offered straight away.
        if (Constent.position.equalsIgnoreCase("SECUGEN") || Constent.position.equalsIgnoreCase("MORPHO")) {

        intentInfo = new Intent("in.gov.uidai.rdservice.fp.INFO");
            packageManager = ActivityOwnerAuthentication.this.getPackageManager();
            // Counts the apps that can answer the INFO intent; zero means no registered-device
            // service is installed.
            List<ResolveInfo> activities =
                    packageManager.queryIntentActivities(intentInfo,
                            PackageManager.MATCH_DEFAULT_ONLY);
            isIntentSafe = activities.size() > 0;


        // The launch below is still attempted when no handler exists; the exception it raises is
        // caught and shown as a toast.
        if (!isIntentSafe) {
            SetTextonuiThread("No Finger Scanner Support available");
        }
            try {
                ActivityOwnerAuthentication.this.startActivityForResult(intentInfo, INFO_REQUEST);
                Thread.sleep(1000);
            } catch (Exception e) {
                SetTextonuiThread("EXCEPTION- " + e.getMessage());
        }
        }
        // Started on every creation. Until its response arrives, agentActivationModle is null and
        // the spinner is empty.
        requsetAPIAgentList();
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDailogHome();
            }
        });

        // Only checking the box has an effect: the spinner and checkbox are locked and the scan
        // button is shown. Because the checkbox becomes non-clickable, consent cannot be withdrawn
        // afterwards.
        customerdec_check.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (customerdec_check.isChecked()) {
                    sp_agent.setClickable(false);
                    customerdec_check.setClickable(false);
                    sp_agent.setEnabled(false);
                    sp_agent.setClickable(false);
                    start_scan.setVisibility(View.VISIBLE);
                }

            }
        });
        start_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selection, consent and the button are locked before launching, so only one
                // capture runs at a time. SetTextonuiThread or the validation callback re-enables
                // the button.
                sp_agent.setClickable(false);
                customerdec_check.setClickable(false);
                start_scan.setClickable(false);
                start_scan.setEnabled(false);
                // The capture intent is rebuilt on every tap with fresh PID options.
                intentCapture = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");

                if (isNotConnected) {
                    try {

                        intentCapture.putExtra("PID_OPTIONS",
                                mLoginMnager.generatePidOptXmlForRDService(capture_finger));
                        ActivityOwnerAuthentication.this.startActivityForResult(intentCapture, CAPTUERE_REQUEST);
                        Thread.sleep(1000);

                    } catch (Exception e) {
                        ActivityOwnerAuthentication.this.SetTextonuiThread("EXCEPTION- " + e.getMessage());
                    }

                } else {
                    // Reached only after an INFO reply reported a status other than READY or could
                    // not be parsed. The toast helper re-enables the button.
                    SetTextonuiThread("Device is not ready for z_capture");
                }
            }
        });
    }

    /**
     * Posts the captured PID XML with the selected owner for validation. The query carries the
     * encrypted MSISDN, the owner's partner code and name, and the device-info string encrypted
     * with MSISDN and deviceID. It also carries the try counter, the consent flag, the encrypted
     * deviceID and the list response's request time. Precondition: agentActivationModle is loaded;
     * otherwise reading it throws, and the generic catch shows a dialog that closes the activity.
     */
    public void requsetAPI(final String tamplates) {
        if (progressDialog != null) {
            progressDialog.show();
        }
        try {
            String feedListDataURL = null;
            String deviceinfo = "";
            // Builds the device-info string as ~~key:value segments, for example
            // ~~deviceserial:S~~devicemake:M~~devicemodel:D, and then ~~registeredDeviceData: plus
            // the PID XML is appended. An unlisted device type gives an empty prefix, so only the
            // registeredDeviceData segment is sent.
            if (Constent.position.equalsIgnoreCase("MANTRA")) {
                deviceinfo = "~~deviceserial:MANTRA" + "~~devicemake:MANTRA" + "~~devicemodel:MANTRA";
            } else if (Constent.position.equalsIgnoreCase("STARTEK")) {
                deviceinfo = "~~deviceserial:STARTEK" + "~~devicemake:Startek" + "~~devicemodel:Startek";
            } else if (Constent.position.equalsIgnoreCase("MORPHO")) {
                deviceinfo = "~~deviceserial:" + Constent.Morpho_DeviceID + "~~devicemake:SAFRAN" + "~~devicemodel:" + devModle;
            } else if (Constent.position.equalsIgnoreCase("SECUGEN")) {
                deviceinfo = "~~deviceserial:SECUGEN" + "~~devicemake:SECUGEN" + "~~devicemodel:SECUGEN";
            }

            deviceinfo = deviceinfo + "~~registeredDeviceData:"+ tamplates;

            // Decrypted before the request so the callback can test it for the text Owner. The
            // spinner position indexes the list directly because setUI keeps list order.
            String SelectedValue = SimpleProtector.decrypt(agentActivationModle.getAadharDataList().get(sp_agent.getSelectedItemPosition()).getAadhaarName(), MSISDN, deviceID);
            feedListDataURL = "https://ekyc-gateway.example:7443/EKYC_V03/service/agentAdditionOwnerValidation?deviceMsisdn=<DeviceMsisdn>&partnerCode=<PARTNERCODE>&ownerAadhaarDetails=<SELECTEDVALUE>&ownerAadhaarData=<AADHAR>&deviceValue=Biometric&authenticationCounter=<TRYCOUNT>";
            // MSISDN and deviceID are encrypted with fixed arguments for the query, while the
            // device-info payload is encrypted using MSISDN and deviceID themselves as arguments.
            String misdn = SimpleProtector.encrypt(MSISDN, "deviceMsisdn", "deviceImsi");
            String deviceIDs = SimpleProtector.encrypt(deviceID, "deviceMsisdn", "deviceImsi");
            feedListDataURL = feedListDataURL.replace("<DeviceMsisdn>", misdn);
            feedListDataURL = feedListDataURL.replace("<PARTNERCODE>", agentActivationModle.getAadharDataList().get(sp_agent.getSelectedItemPosition()).getPartnerCode());
            // The owner name goes into the query in the form the list response delivered it,
            // without decryption.
            feedListDataURL = feedListDataURL.replace("<SELECTEDVALUE>", agentActivationModle.getAadharDataList().get(sp_agent.getSelectedItemPosition()).getAadhaarName());
            feedListDataURL = feedListDataURL.replace("<AADHAR>", SimpleProtector.encrypt("" +deviceinfo, MSISDN, deviceID));
            // The first attempt sends 0; later attempts reuse the counter from the previous
            // validation response.
            if (agentOwnerActivationModle != null && agentOwnerActivationModle.getAuthenticationCounter() != null) {
                feedListDataURL = feedListDataURL.replace("<TRYCOUNT>", agentOwnerActivationModle.getAuthenticationCounter());
            } else {
                feedListDataURL = feedListDataURL.replace("<TRYCOUNT>", "" + "0");
            }
            // consentGiven is Y when the declaration box is checked and N otherwise.
            if (customerdec_check.isChecked()) {
                feedListDataURL = feedListDataURL + "&consentGiven=Y";
            } else {
                feedListDataURL = feedListDataURL + "&consentGiven=N";
            }
            feedListDataURL = feedListDataURL + "&deviceImsi=" + deviceIDs;
            feedListDataURL = feedListDataURL + "&requestTime=" + agentActivationModle.getResponseTime();
            // Rebuilding through URI escapes characters that are illegal in the query
            URL newurl = new URL(feedListDataURL);
            URI uri = new URI(newurl.getProtocol(), newurl.getUserInfo(),
                    newurl.getHost(), newurl.getPort(), newurl.getPath(),
                    newurl.getQuery(), newurl.getRef());
            newurl = uri.toURL();
            FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(newurl.toString(),
                    new FeedManager.OnDataProcessed() {
                        @Override
                        public void onDataProcessed(Response response) {
                            // Runs when FeedManager delivers the parsed AgentOwnerActivationModle.
                            // A failed feed, a null model, a null status or a status that cannot
                            // be decrypted all end in the network dialog, whose OK finishes the
                            // activity.
                            FeedResponse feedRepo = (FeedResponse) response;
                            if (feedRepo.hasSucceeded()) {
                                agentOwnerActivationModle = (AgentOwnerActivationModle) feedRepo.getBusinessObj();
                                if (agentOwnerActivationModle != null && agentOwnerActivationModle.getTransactionStatus() != null) {
                                    String status = null;
                                    try {
                                        status = SimpleProtector.decrypt(agentOwnerActivationModle.getTransactionStatus(), MSISDN, deviceID);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        progressDialog.dismiss();
                                        showDailogHome("Some Issue at Network");
                                        return;
                                    }
                                    // On Success the scan button stays disabled. An owner
                                    // selection toasts the decrypted reason and shows the result
                                    // dialog; any other selection only locks the spinner.
                                    if (status.equalsIgnoreCase("Success")) {
                                        progressDialog.dismiss();
                                        if (SelectedValue.contains("Owner")) {
                                            String reasonstatus = null;
                                            try {
                                                reasonstatus = SimpleProtector.decrypt(agentOwnerActivationModle.getTransactionReason(), MSISDN, deviceID);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            Toast.makeText(ActivityOwnerAuthentication.this, reasonstatus, Toast.LENGTH_LONG).show();
                                            showDailog(agentOwnerActivationModle, status);
                                        } else {
                                            sp_agent.setEnabled(false);
                                            sp_agent.setClickable(false);
                                        }
                                    } else {
                                        progressDialog.dismiss();
                                        if (agentOwnerActivationModle != null && agentOwnerActivationModle.getTransactionStatus() != null) {
                                            // limitStatus N means attempts remain, so the button
                                            // is re-enabled and the reason is toasted for another
                                            // scan. Any other value shows the result dialog, whose
                                            // OK closes the activity.
                                            if (agentOwnerActivationModle.getLimitStatus().equalsIgnoreCase("N")){
                                                start_scan.setClickable(true);
                                                start_scan.setEnabled(true);
                                                String reasonstatus = null;
                                                try {
                                                    reasonstatus = SimpleProtector.decrypt(agentOwnerActivationModle.getTransactionReason(), MSISDN, deviceID);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                Toast.makeText(ActivityOwnerAuthentication.this, reasonstatus, Toast.LENGTH_LONG).show();
                                            }else{
                                                start_scan.setClickable(true);
                                                start_scan.setEnabled(true);
                                                showDailog(agentOwnerActivationModle, status);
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
                    }).setActivityTaskId(ActivityOwnerAuthentication.this.hashCode())
                    .setModelClassForJson(AgentOwnerActivationModle.class)
                    .isToClearCookies(true);
            // The request runs asynchronously. The method returns while the progress dialog stays
            // up until a callback branch dismisses it.
            FeedManager.getInstance().executeRequest(feedIndicatorListData.build());
        } catch (MalformedURLException | URISyntaxException e) {
            // Both catches act alike: they dismiss the progress dialog and show a dialog that
            // closes the activity.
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
     * Fetches the owners available to this device, sending only the encrypted MSISDN and deviceID.
     * On Success the list is passed to setUI. A list of one or no entries, a null model or status,
     * or a FAILURE status ends in a dialog that closes the activity.
     */
    public void requsetAPIAgentList() {
        if (progressDialog != null) {
            progressDialog.show();
        }
        try {
            String feedListDataURL = null;
            String misdn = SimpleProtector.encrypt(MSISDN, "deviceMsisdn", "deviceImsi");
            String deviceIDs = SimpleProtector.encrypt(deviceID, "deviceMsisdn", "deviceImsi");
            feedListDataURL = "https://ekyc-gateway.example:7443/EKYC_V03/service/addAgentOwnerDetails?deviceMsisdn=<DeviceMsisdn>";
            feedListDataURL = feedListDataURL.replace("<DeviceMsisdn>", misdn);
            feedListDataURL = feedListDataURL + "&deviceImsi=" + deviceIDs;
            URL newurl = new URL(feedListDataURL);
            URI uri = new URI(newurl.getProtocol(), newurl.getUserInfo(),
                    newurl.getHost(), newurl.getPort(), newurl.getPath(),
                    newurl.getQuery(), newurl.getRef());
            newurl = uri.toURL();

            FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(newurl.toString(),
                    new FeedManager.OnDataProcessed() {
                        @Override
                        public void onDataProcessed(Response response) {
                            FeedResponse feedRepo = (FeedResponse) response;
                            if (feedRepo.hasSucceeded()) {
                                agentActivationModle = (AgentActivationModle) feedRepo.getBusinessObj();
                                if (agentActivationModle != null && agentActivationModle.getTransactionStatus() != null) {
                                    String status = null;
                                    try {
                                        status = SimpleProtector.decrypt(agentActivationModle.getTransactionStatus(), MSISDN, deviceID);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        progressDialog.dismiss();
                                        showDailogHome("Some Issue at Network");
                                        return;
                                    }
                                    if (status.equalsIgnoreCase("Success")) {
                                        progressDialog.dismiss();
                                        // More than one entry is needed because setUI drops the
                                        // last entry. Example: two entries show one owner; one
                                        // entry would show none, so the no-owner dialog appears
                                        // instead.
                                        if (agentActivationModle.getAadharDataList() != null && agentActivationModle.getAadharDataList().size() > 1) {
                                            setUI(agentActivationModle);
                                        } else {
                                            showDailogNoItem();
                                        }
                                    } else {
                                        // Among non-success statuses only FAILURE is handled, by
                                        // showing the decrypted reason.
                                        if (agentActivationModle != null && agentActivationModle.getTransactionStatus() != null) {
                                            if (status.equalsIgnoreCase("FAILURE")) {
                                                progressDialog.dismiss();
                                                showDailogNoItem(agentActivationModle, status);
                                            }
                                        }
                                    }
                                } else {
                                    progressDialog.dismiss();
                                    showDailogNoItem();
                                }
                            } else {
                                progressDialog.dismiss();
                                showDailogHome("Some Issue at Network");
                            }
                        }
                    }).setActivityTaskId(ActivityOwnerAuthentication.this.hashCode())
                    .setModelClassForJson(AgentActivationModle.class)
                    .isToClearCookies(true);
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
     * Fills the spinner with decrypted owner names for every list entry except the last, keeping
     * list order so spinner position i matches list index i in requsetAPI. Example: a list of four
     * entries gives an array of three, filled from indices 0 to 2. A failed decrypt leaves that
     * slot null.
     */
    public void setUI(AgentActivationModle athunticationModle) {
        String[] newArray = new String[(athunticationModle.getAadharDataList().size() - 1)];
        for (int cnt = 0; cnt < newArray.length; cnt++) {
            try {
                newArray[cnt] = SimpleProtector.decrypt(athunticationModle.getAadharDataList().get(cnt).getAadhaarName(), MSISDN, deviceID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this,
                android.R.layout.simple_spinner_item, newArray);
        sp_agent.setAdapter(adapter);
        sp_agent.getSelectedItemPosition();

    }


    /**
     * Shown when no owners can be listed. Its only button finishes the activity, and the dialog
     * cannot be dismissed any other way.
     */
    public void showDailogNoItem() {
        AlertDialog.Builder mdialouge = new AlertDialog.Builder(this);
        mdialouge.setMessage("No Activated Owner Exist.");
        mdialouge.setCancelable(false);
        mdialouge.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        finish();
                    }
                });
        AlertDialog alert = mdialouge.create();
        alert.show();
    }

    /**
     * Shows the decrypted reason of a list response with a success or failure icon. On OK, a
     * Success status opens AgentAdditionActivity with the partner code; any other status just
     * finishes. From requsetAPIAgentList it is only reached with FAILURE.
     */
    public void showDailogNoItem(final AgentActivationModle athunticationModle, final String status) {
        AlertDialog.Builder mdialouge = new AlertDialog.Builder(this);
        if (athunticationModle != null && status.equalsIgnoreCase("Success")) {
            mdialouge.setIcon(R.mipmap.select);
        } else {
            mdialouge.setIcon(R.mipmap.cross);
        }
        mdialouge.setTitle(status);
        String sReason = null;
        try {
            // A failed decrypt leaves the reason null, and the title still shows the status.
            sReason = SimpleProtector.decrypt(athunticationModle.getTransactionReason(), MSISDN, deviceID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mdialouge.setMessage(sReason);
        mdialouge.setCancelable(false);
        mdialouge.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        if (athunticationModle != null && status.equalsIgnoreCase("Success")) {
                            Intent intent = new Intent(ActivityOwnerAuthentication.this, AgentAdditionActivity.class);
                            intent.putExtra("PARTNER_CODE", athunticationModle.getPartnerCode());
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

    /**
     * Terminal error dialog: OK finishes the activity, and the dialog cannot be cancelled any
     * other way.
     */
    public void showDailogHome(String msg) {
        AlertDialog.Builder mdialouge = new AlertDialog.Builder(this);
        mdialouge.setMessage(msg);
        mdialouge.setCancelable(false);
        mdialouge.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        finish();
                    }
                });
        AlertDialog alert = mdialouge.create();
        alert.show();
    }


    /**
     * Exit confirmation from the home icon: OK finishes the activity, and the negative button only
     * closes the dialog.
     */
    public void showDailogHome() {
        AlertDialog.Builder mdialouge = new AlertDialog.Builder(this);
        mdialouge.setMessage("Are You sure want exit?");
        mdialouge.setCancelable(false);
        mdialouge.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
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
     * Every error path in the scan flow goes through here, so besides the toast it re-enables the
     * scan button for another try. Posting to the UI thread lets it be called from any thread.
     */
    private void SetTextonuiThread(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                start_scan.setClickable(true);
                start_scan.setEnabled(true);
                Toast.makeText(context,
                        message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Result dialog for a validation response: the icon and title follow the status, and the
     * message is the decrypted reason. On OK with Success it opens AgentAdditionActivity, passing
     * the partner code and the response time as REQUEST_TIME; otherwise it finishes. requsetAPI
     * reaches it with Success for an owner selection, or with another status once limitStatus is
     * not N.
     */
    public void showDailog(final AgentOwnerActivationModle athunticationModle, final String status) {
        AlertDialog.Builder mdialouge = new AlertDialog.Builder(this);
        if (athunticationModle != null && status.equalsIgnoreCase("Success")) {
            mdialouge.setIcon(R.mipmap.select);
        } else {
            mdialouge.setIcon(R.mipmap.cross);
        }
        mdialouge.setTitle(status);
        String sReason = null;
        try {
            sReason = SimpleProtector.decrypt(athunticationModle.getTransactionReason(), MSISDN, deviceID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mdialouge.setMessage(sReason);
        mdialouge.setCancelable(false);
        mdialouge.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        if (athunticationModle != null && status.equalsIgnoreCase("Success")) {
                            Intent intent = new Intent(ActivityOwnerAuthentication.this, AgentAdditionActivity.class);
                            intent.putExtra("PARTNER_CODE", athunticationModle.getPartnerCode());
                            intent.putExtra("REQUEST_TIME", athunticationModle.getResponseTime());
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
     * foreground, including after the external scanner app closes.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.mLoginMnager.findAttachedDevice();
    }
}
