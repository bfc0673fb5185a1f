/*
 * Runs a two-step fingerprint registration screen: on creation it fetches an encrypted owner/agent
 * list from the server and fills the spinner, and for some device types it probes the
 * registered-device fingerprint service through an INFO intent. A capture started from the admin
 * button returns PID XML in onActivityResult, which on error code 0 goes to requsetAPI. The first
 * successful submission either ends the screen or reveals the agent panel, and the second
 * submission uses a different URL template. State lives in fields shared by callbacks: the two
 * response models, intentCapture, isNotConnected and the MSISDN/deviceID pair that also serves as
 * the cipher key for payload fields.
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
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.library.basemodels.Response;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;
import com.talrimex.telenorekyc.R;
import com.talrimex.telenorekyc.constants.Constent;
import com.talrimex.telenorekyc.modle.AadharDataList;
import com.talrimex.telenorekyc.modle.AgentActivationModle;
import com.talrimex.telenorekyc.modle.AgentOwnerActivationModle;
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

public class AgentRegistrationActivity extends Activity {

    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
    private static final String ACTION_USB_PERMISSIONFP = "com.Precision.Component.FP.BiomSDK.USB_PERMISSION";
    Button agent_scan, admin_scan ,agent_deletion;
    Spinner sp_agent;
    LoginManager mLoginMnager;
    SharedPreferences settings;
    String MSISDN, deviceID;
    AgentActivationModle agentActivationModle;
    AgentOwnerActivationModle agentOwnerActivationModle;
    /**
     * Never read in this class.
     */
    private int result = -1;
    ImageView home;
    String Key = "";
    String maker = null;
    /**
     * Not read in this class; the capture options come from
     * mLoginMnager.generatePidOptXmlForRDService instead.
     */
    int mfsVer = 41;
    int minQuality = 60;
    LinearLayout agent_scanll;
    int timeout = 30000;
    /**
     * Static, so the last captured PID XML outlives this activity instance and is replaced on
     * every capture result.
     */
    public static String pidDataXML = "";
    boolean isMantra = false;
    /**
     * One timestamp for both scan buttons, so the 2000 ms debounce covers presses of either
     * button.
     */
    long mLastClickTime = 0;
    private boolean bDevicePermission = false;
    private String devModle = "Morpho";
    /**
     * Capture is allowed only while isNotConnected is true; the INFO result sets it true when the
     * service reports READY and false otherwise.
     */
    private boolean isNotConnected = true, isFirst = true;
    /**
     * Request codes that onActivityResult uses to tell the INFO probe apart from a fingerprint
     * capture.
     */
    private int INFO_REQUEST = 1, CAPTUERE_REQUEST = 2;
    /**
     * Created only by the admin button handler; the agent button reuses it, so the admin capture
     * must run first.
     */
    private Intent intentCapture;
    private Intent intentInfo;
    private PackageManager packageManager;
    Context context;
    /**
     * Passed to generatePidOptXmlForRDService as the finger count for every capture request.
     */
    private static int capture_finger=1;
    private ProgressDialog progressDialog;
    private UsbManager manager;
    /**
     * Handles results from the INFO probe and from captures. A null intent shows a message chosen
     * by request or result code. INFO parses the RDService status and stores DEVICE_INFO. CAPTURE
     * walks the PID XML: empty or "ERROR:-" text, DNC, DNR and positive codes each return with a
     * toast, and only code "0" leads to the server. Any exception in parsing or dispatch,
     * including a null element or a non-numeric errCode, ends in the outer catch with an "Error:-"
     * toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            // Request code 3 is checked before the result code, so it gets its own message even
            // when resultCode is RESULT_OK.
            if (data == null) {
                if (requestCode == 3) {
                    mLoginMnager.showMessageDialogue(AgentRegistrationActivity.this, "No change in setting!");
                } else if (resultCode == RESULT_OK) {
                    mLoginMnager.showMessageDialogue(AgentRegistrationActivity.this, "Scan Data Missing!");
                } else if (resultCode == RESULT_CANCELED) {
                    mLoginMnager.showMessageDialogue(AgentRegistrationActivity.this, "Scan Failed/Aborted!");
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data);
                if (resultCode == RESULT_OK) {
                    if (requestCode == INFO_REQUEST) {
                        try {
                            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
                            DocumentBuilder builder = builderFactory.newDocumentBuilder();
                            // If the extra is absent, the parser throws and the catch below marks
                            // the device not ready.
                            String strRDServiceInfo = data.getStringExtra("RD_SERVICE_INFO");
                            Document inputDocument = builder.parse(new InputSource(new StringReader(strRDServiceInfo)));
                            // Reads the status attribute of the first RDService element; the info
                            // attribute on the next line is read but discarded.
                            String status = inputDocument.getElementsByTagName("RDService").item(0).getAttributes().getNamedItem("status").getNodeValue();
                            inputDocument.getElementsByTagName("RDService").item(0).getAttributes().getNamedItem("info").getNodeValue();
                            String strDeviceInfo = data.getStringExtra("DEVICE_INFO");
                            // Keeps the raw DEVICE_INFO string in the login manager for later use.
                            mLoginMnager.setPassSecusen(strDeviceInfo);

                            // Only a case-insensitive "READY" enables capture; any other status,
                            // such as "NOTREADY", sets isNotConnected to false and the scan
                            // buttons then refuse to start.
                            if (status != null &&status.equalsIgnoreCase("READY")) {
                                isNotConnected =true;
                                mLoginMnager.toast("Device is READY for Capture");
                            } else {
                                isNotConnected =false;
                                mLoginMnager.toast("Device is Not READY for Capture");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            isNotConnected =false;
                            mLoginMnager.toast("Please choose the correct device");

                        }
                    } else if (requestCode == CAPTUERE_REQUEST) {
                        // The same field is overwritten on every capture, so the XML checked below
                        // is always the latest result.
                        pidDataXML = data.getStringExtra("PID_DATA");
                        // Device type is a global string in Constent.position, and each branch
                        // here and in requsetAPI depends on it.
                        if(Constent.position.equalsIgnoreCase("SECUGEN")) {
                            mLoginMnager.parseOtpRes(pidDataXML);
                        }
                        // Colons are replaced with hyphens for this device type before any of the
                        // empty or error-prefix checks below.
                        if (Constent.position.equalsIgnoreCase("MANTRA") && pidDataXML != null) {
                            pidDataXML = pidDataXML.replaceAll(":", "-");
                        }
                        if (pidDataXML != null) {
                            // Each early return goes through SetTextonuiThread, which also
                            // re-enables whichever scan button is on screen.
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
                                DocumentBuilder builder = builderFactory.newDocumentBuilder();
                                Document inputDocument = builder.parse(new InputSource(new StringReader(pidDataXML)));
                                // getElementsByTagName returns an empty list rather than null, so
                                // a missing element reaches item(0) as null and fails in the outer
                                // catch.
                                NodeList nodes = inputDocument.getElementsByTagName("PidData");
                                if (nodes != null) {
                                    Element element = (Element) nodes.item(0);
                                    NodeList respNode = inputDocument.getElementsByTagName("Resp");
                                    if (respNode != null) {
                                        Node respData = respNode.item(0);
                                        NamedNodeMap attsResp = respData.getAttributes();
                                        Node errCode = attsResp.getNamedItem("errCode");
                                        if (errCode != null) {
                                            String errCodeStr = errCode.getNodeValue();
                                            // Zero is the only code that sends the capture to the
                                            // server, with the whole PID XML as the template.
                                            if (errCodeStr.equalsIgnoreCase("0")) {
                                                requsetAPI(pidDataXML);


                                            } else if (errCodeStr.equalsIgnoreCase("DNC")) {
                                                SetTextonuiThread("Device Not connected");
                                                return;

                                            } else if (errCodeStr.equalsIgnoreCase("DNR")) {
                                                // For one device type, an unregistered device also
                                                // opens the login manager's OTP entry flow.
                                                SetTextonuiThread("Device Not register");
                                                if (Constent.position.equalsIgnoreCase("MORPHO")) {
                                                    mLoginMnager.enterOTP(AgentRegistrationActivity.this);

                                                }

                                                return;
                                            } else if (Integer.parseInt(errCodeStr) > 0) {
                                                // A known code uses the message table loaded in
                                                // SplashActivity; code "710", for example, shows
                                                // only if that key exists in the table.
                                                if (SplashActivity.errorMessage.get(errCodeStr + "") != null) {
                                                    SetTextonuiThread("Capture error :- " + SplashActivity.errorMessage.get(errCodeStr + ""));
                                                    return;
                                                } else {
                                                    try {
                                                        // When errInfo is missing, the method returns
                                                        // without showing any message.
                                                        Node errInfo = attsResp.getNamedItem("errInfo");
                                                        if (errInfo != null) {
                                                            String errInfoStr = errInfo.getNodeValue();
                                                            SetTextonuiThread("Error : " + errInfoStr + ", Code : " + errCodeStr);
                                                        }
                                                        return;
                                                    } catch (Exception e) {
                                                        SetTextonuiThread("Capture error :- " + "Error Code : " + errCodeStr);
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
                        // A null extra skips every branch above and reaches only this message.
                        if (pidDataXML == null) {
                            SetTextonuiThread("Please check device connection");
                        }
                    }

                } else if (resultCode == RESULT_CANCELED) {
                    // Cancelled results with data still carry a message; the null-data case is
                    // handled at the top.
                    SetTextonuiThread("Scan Failed/Aborted!");
                }
            }
        } catch (Exception ex) {
            // Catches parser setup, SAX and lookup failures alike and shows the exception text as
            // a toast.
            SetTextonuiThread("Error:-" + ex.getMessage());
            ex.printStackTrace();
        }

    }


    /**
     * Binds the views, decrypts the stored MSISDN, builds deviceID and starts the agent-list
     * request before setting up the capture buttons. For the two device types that need it, it
     * sends the INFO intent so onActivityResult can set isNotConnected before any capture.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean isIntentSafe = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agent_registration);
        agent_scan = (Button) findViewById(R.id.agent_scan);
        admin_scan = (Button) findViewById(R.id.admin_scan);
        sp_agent = (Spinner) findViewById(R.id.sp_agent);
        home = (ImageView) findViewById(R.id.home);
        agent_scanll = (LinearLayout) findViewById(R.id.agent_scanll);
        agent_deletion = (Button) findViewById(R.id.agent_deletion);
        mLoginMnager = new LoginManager(this);
        // The stored MSISDN is encrypted; the next step decrypts it with fixed keys, and if that
        // fails the encrypted form stays in the field.
        MSISDN = LoginManager.getInstance(AgentRegistrationActivity.this).getOTPDataFromSharedPreference().getDeviceMsisdn();

        try {
            MSISDN = SimpleProtector.decrypt(MSISDN, "deviceMsisdn", "deviceImsi");
        } catch (Exception e) {
            e.printStackTrace();
        }
        deviceID = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID) + "_" + Constent.getIPAddress(false);

        // The dialog is built before requsetAPIAgentList, which shows it at once and relies on it
        // for dismissal in every callback branch.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        requsetAPIAgentList();
        // Set after the list request is queued; SetTextonuiThread toasts with this context, so it
        // must be assigned before any message is shown.
        context = getApplicationContext();
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        // Only these device types get the INFO probe; for the others isNotConnected keeps its
        // initial true and capture is allowed straight away.
        if (Constent.position.equalsIgnoreCase("SECUGEN") || Constent.position.equalsIgnoreCase("MORPHO")) {
            intentInfo = new Intent("in.gov.uidai.rdservice.fp.INFO");
            packageManager = getPackageManager();
            List<ResolveInfo> activities = packageManager.queryIntentActivities(intentInfo, PackageManager.MATCH_DEFAULT_ONLY);
            // An empty result only shows a toast; the INFO intent is still started below, and a
            // missing handler throws into the catch.
            isIntentSafe = activities.size() > 0;
            if (!isIntentSafe) {
                SetTextonuiThread("No Finger Scanner Support available");
            }
            try {
                // The sleep blocks the calling thread for one second after launching the intent.
                startActivityForResult(intentInfo, INFO_REQUEST);
                Thread.sleep(1000);
            } catch (Exception e) {
                SetTextonuiThread("EXCEPTION- " + e.getMessage());
            }

        }

        // First-stage capture: debounced, it locks the spinner so the chosen entry stays the one
        // indexed later by requsetAPI, then builds intentCapture and starts a capture.
        admin_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a last press at 10,000 ms, a press at 11,500 ms gives 1,500 < 2000 and is
                // ignored; one at 12,100 ms proceeds.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                sp_agent.setEnabled(false);
                sp_agent.setClickable(false);
                // Assigning intentCapture here is what later lets the agent button reuse it.
                intentCapture = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                if (isNotConnected) {
                    try {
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
        // Second-stage capture on the agent panel, which becomes visible only after the first
        // submission succeeds for a non-owner entry.
        agent_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if (isNotConnected) {
                    try {
                        // Reuses the intent built by the admin handler; if that handler has never
                        // run, intentCapture is null and the exception is shown as a toast.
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
        // Opens AgentDeletionActivity without closing this screen.
        agent_deletion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(AgentRegistrationActivity.this, AgentDeletionActivity.class);
                startActivity(intent);
            }
        });

        // The home icon asks for confirmation before finishing the activity.
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDailogHome();
            }
        });

    }

    /**
     * Sends a captured PID XML to the server. It builds a device-info string from the device type,
     * appends the PID XML, encrypts that with MSISDN/deviceID and fills a URL template. The
     * template and the requestTime source both depend on whether agent_scanll is visible, which
     * separates the first stage from the second. The asynchronous callback reads
     * agentOwnerActivationModle and decides whether to finish, reveal the agent panel or show a
     * result dialog.
     */
    public void requsetAPI(String tamplates) {

        if (progressDialog != null) {

            progressDialog.show();
        }

        try {
            // MSISDN and deviceID are encrypted with fixed keys for the query string, whereas
            // payload fields use MSISDN and deviceID themselves as keys.
            String misdn = SimpleProtector.encrypt(MSISDN, "deviceMsisdn", "deviceImsi");
            String deviceIDs = SimpleProtector.encrypt(deviceID, "deviceMsisdn", "deviceImsi");
            String deviceInfo = "";
            // For a device type outside these four, deviceInfo stays empty and only the
            // registeredDeviceData part is sent.
            if (Constent.position.equalsIgnoreCase("MANTRA")) {
                deviceInfo = "~~deviceserial:" + "MANTRA" + "~~devicemake:" + "MANTRA" + "~~devicemodel:" + "MANTRA";
            } else if (Constent.position.equalsIgnoreCase("STARTEK")) {
                deviceInfo = "~~deviceserial:" + "STARTEK" + "~~devicemake:" + "Startek" + "~~devicemodel:" + "Startek";
            } else if (Constent.position.equalsIgnoreCase("MORPHO")) {
                deviceInfo = "~~deviceserial:" + Constent.Morpho_DeviceID + "~~devicemake:" + "SAFRAN" + "~~devicemodel:" + devModle;

            } else if (Constent.position.equalsIgnoreCase("SECUGEN")) {
                deviceInfo = "~~deviceserial:" + "SECUGEN" + "~~devicemake:" + "SECUGEN" + "~~devicemodel:" + "SECUGEN";
            }

            // Result has the form
            // "~~deviceserial:X~~devicemake:Y~~devicemodel:Z~~registeredDeviceData:<PID XML>".
            deviceInfo = deviceInfo + "~~registeredDeviceData:" + tamplates;

            // Spinner position indexes the model list directly; this matches because setUI fills
            // the spinner in list order. A null agentActivationModle or a failed decrypt throws
            // into the final catch.
            final String SelectedValue = SimpleProtector.decrypt(agentActivationModle.
                    getAadharDataList().get(sp_agent.getSelectedItemPosition()).getAadhaarName(), MSISDN, deviceID);
            String FeedListDataUrl = "";
            // A hidden agent panel means the first stage and the first URL template; a visible
            // panel selects the second template.
            if (!agent_scanll.isShown()) {
                FeedListDataUrl = "https://api.example:7443/EKYC_V03/service/sendForActivation?deviceMsisdn=<DeviceMsisdn>&partnerCode=<PARTNERCODE>&aadharSelectValueHidden=<SELECTEDVALUE>&customerFirstAadharData=<AADHAR>&deviceValue=Biometric";
            } else {
                FeedListDataUrl = "https://api.example:7443/EKYC_V03/service/agentConsent?deviceMsisdn=<DeviceMsisdn>&partnerCode=<PARTNERCODE>&aadharSelectValueHidden=<SELECTEDVALUE>&customerFirstAadharData=<AADHAR>&deviceValue=Biometric";

            }

            FeedListDataUrl = FeedListDataUrl.replace("<DeviceMsisdn>", misdn);
            FeedListDataUrl = FeedListDataUrl.replace("<PARTNERCODE>", agentActivationModle.getPartnerCode());

            // The selected name is sent as it came from the server, still encrypted, while the
            // decrypted SelectedValue is kept for the "Owner" test in the callback.
            FeedListDataUrl = FeedListDataUrl.replace("<SELECTEDVALUE>", agentActivationModle.
                    getAadharDataList().get(sp_agent.getSelectedItemPosition()).getAadhaarName());

            // The whole device-info string, PID XML included, is encrypted before it is put into
            // the query.
            FeedListDataUrl = FeedListDataUrl.replace("<AADHAR>", SimpleProtector.encrypt("" + deviceInfo, MSISDN, deviceID));

            FeedListDataUrl = FeedListDataUrl + "&deviceImsi=" + deviceIDs;

            // The first stage echoes the list response's time; the second echoes the time from the
            // first stage's response.
            if (!agent_scanll.isShown()) {
                FeedListDataUrl = FeedListDataUrl + "&requestTime=" + agentActivationModle.getResponseTime();
            } else {
                FeedListDataUrl = FeedListDataUrl + "&requestTime=" + agentOwnerActivationModle.getResponseTime();
            }

            // Rebuilding through the seven-argument URI constructor quotes characters that are
            // illegal in a URI, such as spaces in the encrypted values.
            URL url = new URL(FeedListDataUrl);
            url = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef()).toURL();

            // The callback runs after the request finishes and owns dismissing the progress dialog
            // on every path.
            final FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(url.toString(), new FeedManager.OnDataProcessed() {
                @Override
                public void onDataProcessed(Response response) {


                    // The response model replaces agentOwnerActivationModle, and the second stage
                    // later reads its response time from it.
                    FeedResponse feedRepo = (FeedResponse) response;
                    if (feedRepo.hasSucceeded()) {
                        agentOwnerActivationModle = (AgentOwnerActivationModle) feedRepo.getBusinessObj();
                        if (agentOwnerActivationModle != null && agentOwnerActivationModle.getTransactionStatus() != null) {

                            String status = null;
                            try {
                                // A transaction status that fails to decrypt is treated like a
                                // network failure, and that dialog finishes the activity on Ok.
                                status = SimpleProtector.decrypt(agentOwnerActivationModle.getTransactionStatus(), MSISDN, deviceID);
                            } catch (Exception e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                                showDailogHome("Some Issue at Network");
                                return;
                            }
                            // Status is compared case-insensitively, so "SUCCESS" and "success"
                            // both count.
                            if (status.equalsIgnoreCase("Success")) {
                                progressDialog.dismiss();
                                // Visibility is checked again at callback time; the panel cannot
                                // have changed since the request because only this callback
                                // reveals it.
                                if (!agent_scanll.isShown()) {
                                    // An entry whose decrypted name contains "Owner" completes in
                                    // one stage: its reason is toasted and the screen closes.
                                    if (SelectedValue.contains("Owner")) {


                                        String reasonstatus = null;

                                        try {
                                            reasonstatus = SimpleProtector.decrypt(agentOwnerActivationModle.getTransactionReason(), MSISDN, deviceID);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        Toast.makeText(AgentRegistrationActivity.this, reasonstatus, Toast.LENGTH_LONG).show();

                                        finish();
                                    } else {
                                        // A non-owner entry needs a second capture, so the spinner
                                        // and admin button are frozen and the agent panel is
                                        // shown.
                                        sp_agent.setEnabled(false);
                                        sp_agent.setClickable(false);
                                        admin_scan.setClickable(false);
                                        agent_scanll.setVisibility(View.VISIBLE);

                                    }

                                } else {
                                    // A second-stage success shows the decrypted reason in a
                                    // dialog that closes the screen.
                                    showDailog(agentOwnerActivationModle, status);
                                }
                            } else {
                                // Any non-success status also shows the reason dialog; the inner
                                // null check repeats the outer condition and always passes here.
                                progressDialog.dismiss();
                                if (agentOwnerActivationModle != null && agentOwnerActivationModle.getTransactionStatus() != null) {

                                    showDailog(agentOwnerActivationModle, status);
                                }
                            }
                        } else {
                            // A missing model or status is reported as a network issue.
                            progressDialog.dismiss();
                            showDailogHome("Some Issue at Network");
                        }
                    } else {


                        progressDialog.dismiss();

                        showDailogHome("Some Issue at Network");


                    }

                }

            }).setActivityTaskId(hashCode()).setModelClassForJson(AgentOwnerActivationModle.class).isToClearCookies(true);
            // Only queues the request; control returns at once and the callback above does the
            // rest.
            FeedManager.getInstance().executeRequest(feedIndicatorListData.build());

        } catch (MalformedURLException |URISyntaxException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            showDailogHome("Some Issue at Network");
        }catch (Exception e){
            e.printStackTrace();
            progressDialog.dismiss();
            showDailogHome("Some Issue at Network");
        }
    }


    /**
     * Fetches the owner/agent list for this device. The URL carries the fixed-key-encrypted MSISDN
     * and deviceID, and the callback stores agentActivationModle, which requsetAPI later indexes
     * by spinner position. A success with more than one entry fills the spinner; an empty list, a
     * failure status or a missing model ends with a dialog that closes the screen.
     */
    public void requsetAPIAgentList() {

        if (progressDialog != null) {

            progressDialog.show();
        }

        try {
            // Called from onCreate after MSISDN and deviceID are set; calling it earlier would
            // encrypt null values.
            String misdn = SimpleProtector.encrypt(MSISDN, "deviceMsisdn", "deviceImsi");
            String deviceIDs = SimpleProtector.encrypt(deviceID, "deviceMsisdn", "deviceImsi");
            String FeedListDataUrl = "https://api.example:7443/EKYC_V03/service/showActivatPartnerDetails?deviceMsisdn=<DeviceMsisdn>";

            FeedListDataUrl = FeedListDataUrl.replace("<DeviceMsisdn>", misdn);

            FeedListDataUrl = FeedListDataUrl + "&deviceImsi=" + deviceIDs;

            URL url = new URL(FeedListDataUrl);
            // Same URI round trip as in requsetAPI, so both requests escape their query strings
            // alike.
            URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
            url = uri.toURL();

            final FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(url.toString(), new FeedManager.OnDataProcessed() {
                @Override
                public void onDataProcessed(Response response) {

                    FeedResponse feedRepo = (FeedResponse) response;
                    if (feedRepo.hasSucceeded()) {
                        // Field assignment is the only way the list reaches requsetAPI and its
                        // requestTime.
                        agentActivationModle = (AgentActivationModle) feedRepo.getBusinessObj();
                        if (agentActivationModle != null && agentActivationModle.getTransactionStatus() != null) {

                            String status = null;
                            try {
                                // A status that fails to decrypt is treated as a network error.
                                status = SimpleProtector.decrypt(agentActivationModle.getTransactionStatus(), MSISDN, deviceID);
                            } catch (Exception e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                                showDailogHome("Some Issue at Network");
                                return;
                            }
                            if (status.equalsIgnoreCase("Success")) {
                                progressDialog.dismiss();
                                // More than one entry is needed because setUI shows size()-1
                                // names; a list of one would leave the spinner empty.
                                if (agentActivationModle.getAadharDataList() != null && agentActivationModle.getAadharDataList().size() > 1) {


                                    setUI(agentActivationModle);

                                } else {
                                    // With one or no entries, the admin button is disabled and the
                                    // dialog closes the screen on Ok.
                                    showDailogNoItem();
                                    admin_scan.setClickable(false);
                                    admin_scan.setEnabled(false);
                                }

                            } else if (status.equalsIgnoreCase("Failure")) {
                                progressDialog.dismiss();
                                showDailogNoItem();
                            }
                        } else {
                            // A missing model or status is reported as "no items" rather than as a
                            // network error.
                            progressDialog.dismiss();
                            showDailogNoItem();

                        }

                    } else {


                        // A failed request always leads to the finishing network dialog.
                        progressDialog.dismiss();
                        showDailogHome("Some Issue at Network");


                    }

                }

            }).setActivityTaskId(hashCode()).setModelClassForJson(AgentActivationModle.class).isToClearCookies(true);
            FeedManager.getInstance().executeRequest(feedIndicatorListData.build());

        } catch (MalformedURLException |URISyntaxException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            showDailogHome("Some Issue at Network");
        }catch (Exception e){
            e.printStackTrace();
            progressDialog.dismiss();
            showDailogHome("Some Issue at Network");
        }
    }


    /**
     * Non-cancelable dialog whose only button closes the activity, used whenever the list has
     * nothing to show.
     */
    public void showDailogNoItem() {
        AlertDialog.Builder mdialouge = new AlertDialog.Builder(AgentRegistrationActivity.this);
        mdialouge.setMessage("No Owner/Agent Available.");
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
     * Confirmation dialog for the home icon: Ok finishes the activity, while the negative button
     * only closes the dialog.
     */
    public void showDailogHome() {
        AlertDialog.Builder mdialouge = new AlertDialog.Builder(AgentRegistrationActivity.this);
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
     * Same single-button pattern with a caller-supplied message; every error path uses it, so
     * reaching it always ends the screen.
     */
    public void showDailogHome(String msg) {
        AlertDialog.Builder mdialouge = new AlertDialog.Builder(AgentRegistrationActivity.this);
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
     * Shows a transaction result: a select icon on success, a cross otherwise, the status as title
     * and the decrypted reason as message. Both branches of the Ok handler finish the activity, so
     * any outcome shown here closes the screen.
     */
    public void showDailog(final AgentOwnerActivationModle athunticationModle, final String status) {
        AlertDialog.Builder mdialouge = new AlertDialog.Builder(AgentRegistrationActivity.this);
        if (athunticationModle != null && status.equalsIgnoreCase("Success")) {
            mdialouge.setIcon(R.mipmap.select);

        } else {
            mdialouge.setIcon(R.mipmap.cross);
        }
        mdialouge.setTitle(status);
        String sReason = null;
        try {
            // A null model or a failed decrypt leaves sReason null, and the dialog then has no
            // message text.
            sReason = SimpleProtector.decrypt(athunticationModle.getTransactionReason(), MSISDN, deviceID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mdialouge.setMessage(sReason);
        mdialouge.setCancelable(false);
        mdialouge.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                if (athunticationModle != null && status.equalsIgnoreCase("Success")) {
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
     * Builds spinner entries from the decrypted names of the first size()-1 list entries. With
     * four entries, indices 0 to 2 are shown and index 3 is left out, and spinner positions match
     * list indices, which requsetAPI depends on. A name that fails to decrypt leaves a null slot
     * in its place.
     */
    public void setUI(AgentActivationModle agentActivationModle) {//------------------fetch users data to display on dropdown-------------------

        ArrayList<AadharDataList> arrayList = agentActivationModle.getAadharDataList();
        // Only the list callback calls this, and only when size() > 1, so this single-entry branch
        // is never taken from there.
        if (arrayList != null && arrayList.size() == 1) {
            admin_scan.setClickable(false);
            admin_scan.setEnabled(false);

        }
        String[] newArray = new String[arrayList.size() - 1];
        for (int cnt = 0; cnt < newArray.length; cnt++) {
            try {
                newArray[cnt] = SimpleProtector.decrypt(arrayList.get(cnt).getAadhaarName(), MSISDN, deviceID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, newArray);
        sp_agent.setAdapter(adapter);

        // The returned position is discarded.
        sp_agent.getSelectedItemPosition();
    }

    /**
     * Shows a toast on the UI thread and re-enables whichever scan button is on screen, so every
     * capture error or abort unlocks the next attempt. Uses the application context set in
     * onCreate.
     */
    private void SetTextonuiThread(final String message) {//-------for set data on UI Thread---------
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (agent_scan.isShown()) {
                    agent_scan.setEnabled(true);
                    agent_scan.setClickable(true);

                } else {
                    admin_scan.setClickable(true);
                    admin_scan.setEnabled(true);
                }
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Posts requsetAPI with the given PID XML to the UI thread, then shows the message.
     */
    private void SetTextonuiThread(final String message, final String dataEncodedString) {//-------for set data on UI Thread---------
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                requsetAPI(dataEncodedString);
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Each return to the screen asks the login manager to look for an attached device, including
     * on first start right after onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();

        mLoginMnager.findAttachedDevice();
    }

}
