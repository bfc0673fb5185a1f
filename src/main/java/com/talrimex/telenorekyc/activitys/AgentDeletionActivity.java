/*
 * Lets an operator pick an entry from a server-supplied list, capture a fingerprint, and submit
 * that capture to have the entry deleted, then reports the server's result and closes. On creation
 * it may ask the fingerprint RD service whether it is ready, and it always requests the list. The
 * list response fills the spinner and triggers a partner-information request whose result is
 * stored through LoginManager. Pressing the scan button starts a capture intent; the PID XML comes
 * back in onActivityResult, is checked for error codes, and on errCode 0 is wrapped with device
 * details and posted for deletion. The deletion request reads agentActivationModle, which the list
 * response sets, so a capture must follow a completed list load.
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
import android.widget.ImageView;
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

public class AgentDeletionActivity extends Activity {
    /**
     * Device phone number after decryption. It is used as a key to decrypt server fields and is
     * re-encrypted for request URLs.
     */
    String  MSISDN;
    Button admin_scan;
    ImageView home;
    Spinner sp_agent;
    Context context;
    SharedPreferences settings;
    LoginManager mLoginMnager;
    String Key = "";
    int timeout = 30000;
    private Intent intentInfo;
    private Intent intentCapture;
    private PackageManager packageManager;
    /**
     * Static, so the PID XML from the last capture is shared by all instances and kept after the
     * activity ends. Each capture result overwrites it.
     */
    public static String pidDataXML = "";
    /**
     * Sent as the device model in the deviceInfo descriptor for one device type.
     */
    private String devModle = "Morpho";
    /**
     * Despite its name, true means capture may start, because the scan click only launches capture
     * when it is true. It starts true, so capture is allowed if no INFO result ever arrives. A
     * non-READY or unparseable INFO result sets it false.
     */
    private boolean isNotConnected = true;
    /**
     * Passed to the PID options builder on every capture.
     */
    private static int capture_finger = 1;
    /**
     * Request codes that route results in onActivityResult. A request code of 3 is only handled
     * there when no data comes back.
     */
    private int INFO_REQUEST = 1;
    private int CAPTUERE_REQUEST = 2;
    /**
     * The Android id joined by an underscore to the address from Constent.getIPAddress, set in
     * onCreate and used in every request.
     */
    String deviceID;
    private ProgressDialog progressDialog;
    /**
     * Holds the list response. It stays null until that response arrives, and both the spinner
     * mapping and the deletion request read it.
     */
    AgentActivationModle agentActivationModle;

    /**
     * Handles readiness info, fingerprint capture, and request code 3. Any exception not caught
     * inside ends in the outer catch and is shown as an "Error:-" toast. That includes a capture
     * XML that fails to parse and a non-numeric error code other than DNC or DNR.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // A null data intent never reaches parsing. The message depends only on the request
            // and result codes, and other combinations show nothing.
            if (data == null) {
                if (requestCode == 3) {
                    mLoginMnager.showMessageDialogue(this, "No change in setting!");
                } else if (resultCode == RESULT_OK) {
                    mLoginMnager.showMessageDialogue(this, "Scan Data Missing!");
                } else if (resultCode == RESULT_CANCELED) {
                    mLoginMnager.showMessageDialogue(this, "Scan Failed/Aborted!");
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data);
                if (resultCode == RESULT_OK) {
                    if (requestCode == INFO_REQUEST) {
                        try {
                            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
                            DocumentBuilder builder = builderFactory.newDocumentBuilder();
                            // RD_SERVICE_INFO carries XML whose first RDService element holds
                            // status and info attributes. A missing element or attribute throws
                            // and is handled below as the wrong device.
                            String strRDServiceInfo = data.getStringExtra("RD_SERVICE_INFO");
                            Document inputDocument = builder.parse(new InputSource(new StringReader(strRDServiceInfo)));
                            String status = inputDocument.getElementsByTagName("RDService").item(0).getAttributes().getNamedItem("status").getNodeValue();
                            String info = inputDocument.getElementsByTagName("RDService").item(0).getAttributes().getNamedItem("info").getNodeValue();
                            String strDeviceInfo = data.getStringExtra("DEVICE_INFO");
                            // The DEVICE_INFO extra is handed to LoginManager before the status
                            // check, so it is stored even when the device is not ready.
                            mLoginMnager.setPassSecusen(strDeviceInfo);
                            // Only a status of READY, in any letter case, lets a later scan start
                            // capture.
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
                        // PID_DATA may be null. In that case all parsing is skipped and control
                        // falls through to the connection message below.
                        pidDataXML = data.getStringExtra("PID_DATA");
                        // For one configured device type, the raw PID XML is also handed to
                        // LoginManager before any validation.
                        if(Constent.position.equalsIgnoreCase("SECUGEN")){
                            mLoginMnager.parseOtpRes(pidDataXML);
                        }
                        // For one device type, every colon in the PID XML becomes a hyphen before
                        // the checks below.
                        if(Constent.position.equalsIgnoreCase("MANTRA") && pidDataXML != null) {
                            pidDataXML = pidDataXML.replaceAll(":","-");
                        }

                        if (pidDataXML != null) {
                            if (pidDataXML.equals("") || pidDataXML.isEmpty()) {
                                isNotConnected = true;
                                SetTextonuiThread("Error occurred in PID DATA XML");
                                return;
                            }
                            // A result that begins with the ERROR:- prefix is error text rather
                            // than XML, so it is shown as is and nothing is sent.
                            if (pidDataXML.startsWith("ERROR:-")) {
                                isNotConnected = true;
                                SetTextonuiThread(pidDataXML);
                                return;
                            }
                            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                            DocumentBuilder builder = factory.newDocumentBuilder();
                            Document inputDocument = builder.parse(new InputSource(new StringReader(pidDataXML)));
                            NodeList nodes = inputDocument.getElementsByTagName("PidData");
                            if (nodes != null) {
                                Element element = (Element) nodes.item(0);
                                NodeList respNode = inputDocument.getElementsByTagName("Resp");
                                if (respNode != null) {
                                    Node respData = respNode.item(0);
                                    NamedNodeMap attsResp = respData.getAttributes();
                                    // The errCode attribute of the Resp element decides the path.
                                    // If that attribute is absent, nothing is sent and no message
                                    // is shown.
                                    Node errCode = attsResp.getNamedItem("errCode");
                                    if (errCode != null) {
                                        String errCodeStr = errCode.getNodeValue();
                                        // Only errCode 0 submits the capture for deletion, passing
                                        // the whole PID XML as the template.
                                        if (errCodeStr.equalsIgnoreCase("0")) {
                                            requsetAPI(pidDataXML);
                                        } else {
                                            if (errCodeStr.equalsIgnoreCase("DNC")) {
                                                SetTextonuiThread("Device Not connected");
                                                return;
                                            } else if (errCodeStr.equalsIgnoreCase("DNR")) {
                                                SetTextonuiThread("Device Not register");
                                                if (Constent.position.equalsIgnoreCase("MORPHO")) {
                                                    mLoginMnager.enterOTP(this);
                                                }
                                                return;
                                            } else if (Integer.parseInt(errCodeStr) > 0) {
                                                if (SplashActivity.errorMessage.get("" + errCodeStr) != null) {
                                                    SetTextonuiThread("Capture error :- " + SplashActivity.errorMessage.get("" + errCodeStr));
                                                    return;
                                                }
                                                try {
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
                        // Only a null PID_DATA shows this message. Non-null results have already
                        // been sent, reported or ignored above.
                        if (pidDataXML == null) {
                            SetTextonuiThread("Please check device connection");
                        }

                    }
                } else if (resultCode == RESULT_CANCELED) {
                    SetTextonuiThread("Scan Failed/Aborted!");
                }

            }
        } catch (Exception ex) {
            SetTextonuiThread("Error:-" + ex.getMessage());
            ex.printStackTrace();
        }
    }
    /**
     * Builds the screen, decrypts the stored phone number, derives the device id and starts the
     * list request. For two device types it first launches the RD service INFO intent so that its
     * result can set readiness.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean isIntentSafe =false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agent_delete);
        admin_scan = (Button) findViewById(R.id.admin_scan);
        home = (ImageView) findViewById(R.id.home);
        sp_agent = (Spinner) findViewById(R.id.sp_agent);
        context = getApplicationContext();
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        mLoginMnager = new LoginManager(this);
        // The stored phone number is encrypted. If decryption fails, the encrypted value stays in
        // MSISDN and every later request uses it as is.
        MSISDN = LoginManager.getInstance(this).getOTPDataFromSharedPreference().getDeviceMsisdn();
        try {
            MSISDN = SimpleProtector.decrypt(MSISDN, "deviceMsisdn", "deviceImsi");
        } catch (Exception e) {
            e.printStackTrace();
        }
        deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) + "_" + Constent.getIPAddress(false);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        // The wait dialog cannot be dismissed by the user, so each network callback or failure
        // path must dismiss it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        if(Constent.position.equalsIgnoreCase("SECUGEN") || Constent.position.equalsIgnoreCase("MORPHO") ) {

            intentInfo = new Intent("in.gov.uidai.rdservice.fp.INFO");
            packageManager = getPackageManager();
            // Checks whether any activity answers the INFO intent. When none does, a message is
            // shown but the intent is still started, and any resulting exception is reported as a
            // toast.
            List<ResolveInfo> activities = packageManager.queryIntentActivities(intentInfo, PackageManager.MATCH_DEFAULT_ONLY);
            isIntentSafe = activities.size() > 0;
            if (!isIntentSafe) {
                SetTextonuiThread("No Finger Scanner Support available");
            }
            try {
                startActivityForResult(intentInfo, INFO_REQUEST);
                Thread.sleep(1000);
            } catch (Exception exception) {
                SetTextonuiThread("EXCEPTION- " + exception.getMessage());
            }
        }

        // The list request is sent regardless of the device check, so the spinner can fill before
        // readiness is known.
        requsetAPIAgentList();
        admin_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once a scan starts the spinner is locked. The position the deletion request
                // reads therefore stays the entry chosen when capture began.
                sp_agent.setEnabled(false);
                sp_agent.setClickable(false);
                intentCapture = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                if (isNotConnected) {
                    try {
                        // LoginManager builds the PID options XML from capture_finger. The capture
                        // result returns through onActivityResult with CAPTUERE_REQUEST.
                        intentCapture.putExtra("PID_OPTIONS", mLoginMnager.generatePidOptXmlForRDService(capture_finger));
                        startActivityForResult(intentCapture, CAPTUERE_REQUEST);
                        Thread.sleep(1000);
                    } catch (Exception exception) {
                        SetTextonuiThread("EXCEPTION- " + exception.getMessage());
                    }
                } else {
                    SetTextonuiThread("Device is not ready for z_capture");
                }

            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDailogHome();
            }
        });
    }
    /**
     * Posts the deletion request for the spinner's current entry together with the captured PID
     * XML. It builds a descriptor of ~~key:value segments, such as
     * ~~deviceserial:S~~devicemake:M~~devicemodel:D~~registeredDeviceData:<PID XML>, and encrypts
     * it with MSISDN and deviceID as keys. It also adds the partner code, the selected name and
     * the request time from agentActivationModle, so the list response must already have arrived.
     * Any failure while building dismisses the wait dialog and shows a network message that closes
     * the screen.
     */
    public void requsetAPI(String tamplates) {

        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        try {
            String deviceInfo = "";
            // Only the matching device type fills in the serial, make and model. When none
            // matches, the descriptor holds just the registeredDeviceData segment.
            if(Constent.position.equalsIgnoreCase("MANTRA")) {
                deviceInfo = "~~deviceserial:MANTRA~~devicemake:MANTRA~~devicemodel:MANTRA";
            }
            if(Constent.position.equalsIgnoreCase("STARTEK"))
            {
                deviceInfo = "~~deviceserial:STARTEK~~devicemake:Startek~~devicemodel:Startek";
            }
            if(Constent.position.equalsIgnoreCase("MORPHO"))
            {
                deviceInfo = "~~deviceserial:"+ Constent.Morpho_DeviceID+"~~devicemake:SAFRAN~~devicemodel:"+devModle;
            }
            if(Constent.position.equalsIgnoreCase("SECUGEN"))
            {
                deviceInfo = "~~deviceserial:SECUGEN~~devicemake:SECUGEN~~devicemodel:SECUGEN";
            }
            deviceInfo=deviceInfo+"~~registeredDeviceData:"+tamplates;

            // URL identifiers are encrypted with fixed key strings. The descriptor below instead
            // uses the phone number and device id as keys.
            String misdn = SimpleProtector.encrypt(MSISDN, "deviceMsisdn", "deviceImsi");
            String deviceIDs = SimpleProtector.encrypt(deviceID, "deviceMsisdn", "deviceImsi");

            String FeedListDataUrl = "https://ekyc.example:7443/EKYC_V03/service/sendForDeletion?deviceMsisdn=<DeviceMsisdn>&partnerCode=<PARTNERCODE>&aadharSelectValueHidden=<SELECTEDVALUE>&customerFirstAadharData=<AADHAR>&deviceValue=Biometric"
                    .replace("<DeviceMsisdn>", misdn);
            FeedListDataUrl = FeedListDataUrl.replace("<PARTNERCODE>", agentActivationModle.getPartnerCode());
            // The spinner position indexes the full list directly, which works because setUI shows
            // list entries in the same order from index 0. The value sent is the entry's stored
            // name, not the decrypted text shown.
            FeedListDataUrl = FeedListDataUrl.replace("<SELECTEDVALUE>", agentActivationModle.getAadharDataList().get(sp_agent.getSelectedItemPosition()).getAadhaarName());
            FeedListDataUrl = FeedListDataUrl.replace("<AADHAR>", SimpleProtector.encrypt("" + deviceInfo, MSISDN, deviceID));
            FeedListDataUrl = FeedListDataUrl + "&deviceImsi=" + deviceIDs;
            // The request time repeats the value returned by the list response.
            FeedListDataUrl = FeedListDataUrl + "&requestTime=" + agentActivationModle.getResponseTime();

            URL url = new URL(FeedListDataUrl);
            // Rebuilding through the multi-argument URI constructor quotes characters that are not
            // legal in each component, such as spaces, before the URL is used.
            URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
            url = uri.toURL();

            FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(url.toString(), new FeedManager.OnDataProcessed() {
                @Override
                public void onDataProcessed(Response response) {
                    FeedResponse feedRepo = (FeedResponse) response;
                    if (feedRepo.hasSucceeded()) {
                        AgentOwnerActivationModle agentOwnerActivationModle = (AgentOwnerActivationModle) feedRepo.getBusinessObj();
                        // A response without a transaction status is treated as a network issue,
                        // and its dialog closes the screen.
                        if (agentOwnerActivationModle != null && agentOwnerActivationModle.getTransactionStatus() != null) {
                            String status = null;
                            try {
                                // Server fields are decrypted with MSISDN and deviceID as keys. A
                                // decryption failure is reported as a network issue.
                                status = SimpleProtector.decrypt(agentOwnerActivationModle.getTransactionStatus(), MSISDN, deviceID);
                            } catch (Exception e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                                showDailogHome("Some Issue at Network");
                                return;
                            }
                            // On Success, the decrypted reason is shown as a toast and then again
                            // in the result dialog.
                            if (status.equalsIgnoreCase("Success")) {
                                progressDialog.dismiss();
                                String reasonstatus = null;
                                try {
                                    reasonstatus = SimpleProtector.decrypt(agentOwnerActivationModle.getTransactionReason(), MSISDN, deviceID);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Toast.makeText(AgentDeletionActivity.this, reasonstatus, Toast.LENGTH_LONG).show();
                                showDailog(agentOwnerActivationModle, status);

                            } else {
                                progressDialog.dismiss();
                                // Any other status still shows the result dialog with the reason
                                // decrypted there. This check repeats the one above.
                                if (agentOwnerActivationModle != null && agentOwnerActivationModle.getTransactionStatus() != null) {
                                    showDailog(agentOwnerActivationModle, status);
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

            }).setActivityTaskId(hashCode()).setModelClassForJson(AgentOwnerActivationModle.class).isToClearCookies(true);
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
     * Fetches the list of entries that can be deleted. On a Success status it fills the spinner
     * when the list has more than one item, and it always follows with the partner-information
     * request. Any other status, or a missing field, shows the no-item dialog, which closes the
     * screen.
     */
    public void requsetAPIAgentList() {
        if (progressDialog != null) {
            progressDialog.show();
        }
        try {
            String misdn = SimpleProtector.encrypt(MSISDN, "deviceMsisdn", "deviceImsi");
            String deviceIDs = SimpleProtector.encrypt(deviceID, "deviceMsisdn", "deviceImsi");
            String FeedListDataUrl = "https://ekyc.example:7443/EKYC_V03/service/showDeletePartnerDetails?deviceMsisdn=<DeviceMsisdn>"
                    .replace("<DeviceMsisdn>", misdn);
            FeedListDataUrl = FeedListDataUrl + "&deviceImsi=" + deviceIDs;
            URL url = new URL(FeedListDataUrl);
            URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
            url = uri.toURL();

            FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(url.toString(), new FeedManager.OnDataProcessed() {
                @Override
                public void onDataProcessed(Response response) {
                    FeedResponse feedRepo = (FeedResponse) response;
                    if (feedRepo.hasSucceeded()) {

                        // The response is stored before the status checks, so even a failed
                        // response replaces the field.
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
                                // setUI drops the last item, so a one-item list would leave the
                                // spinner empty; three items, for example, give two choices. At
                                // least two items are therefore required. Otherwise scanning is
                                // switched off.
                                if (agentActivationModle.getAadharDataList() != null && agentActivationModle.getAadharDataList().size() > 1) {
                                    setUI(agentActivationModle);
                                } else {
                                    showDailogNoItem();
                                    admin_scan.setClickable(false);
                                    admin_scan.setEnabled(false);
                                }

                                // Reuses the encrypted phone number and device id already built
                                // for this request.
                                requsetAPI(misdn, deviceIDs);
                            } else {
                                progressDialog.dismiss();
                                showDailogNoItem();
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

            }).setActivityTaskId(hashCode()).setModelClassForJson(AgentActivationModle.class).isToClearCookies(true);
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
     * Tells the user that nothing can be deleted. Its only button closes the screen.
     */
    public void showDailogNoItem() {
        AlertDialog.Builder mdialouge = new AlertDialog.Builder(this);
        mdialouge.setMessage("No Agent Available.");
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
     * Asks for confirmation before leaving through the home icon. Ok closes the screen; the other
     * button only closes the dialog.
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
     * Shows the server result with a tick icon on Success and a cross otherwise, the status as
     * title and the decrypted reason as message. Both button paths close the screen, so the
     * activity never returns to scanning after a result.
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
            // If the reason cannot be decrypted, the message stays null.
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
     * Shows an error message whose only button closes the screen. Every network or decryption
     * failure in the requests uses it.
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
     * Decrypts each shown name with MSISDN and deviceID and loads the names into the spinner in
     * list order, so spinner position n stands for list item n.
     */
    public void setUI(AgentActivationModle agentActivationModle) {
        ArrayList<AadharDataList> arrayList = agentActivationModle.getAadharDataList();
        // The last entry of the list is not shown
        String newArray[] = new String[arrayList.size() - 1];
        for (int cnt = 0; cnt < newArray.length; cnt++) {
            try {
                // A name that fails to decrypt leaves a null at its position rather than shifting
                // the entries after it.
                newArray[cnt] = SimpleProtector.decrypt(arrayList.get(cnt).getAadhaarName(),MSISDN,deviceID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ArrayAdapter<String> adapter;
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, newArray);
        sp_agent.setAdapter(adapter);
        int pos = sp_agent.getSelectedItemPosition();
    }
    /**
     * Shows a message as a toast from any thread and also re-enables the scan button. Any message,
     * including a capture error, therefore lets the user try again.
     */
    private void SetTextonuiThread(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                admin_scan.setClickable(true);
                admin_scan.setEnabled(true);
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including after each INFO or capture activity
        // returns.
        mLoginMnager.findAttachedDevice();

    }
    /**
     * Fetches partner information using identifiers that are already encrypted. A response that
     * has a transaction status is handed to LoginManager for storage. Failures are only logged:
     * nothing on screen changes, and the wait dialog is not touched.
     */
    public void requsetAPI(String msisdn , String msi) {
        try {
            // The transaction id is fixed, and the app version is left empty in the query.
            String FeedListDataUrl = "https://ekyc.example:7443/EKYC_V03/service/partnerInformation?transactionId=123&deviceMsisdn=<DeviceMsisdn>&deviceImsi=<DeviceImsi>&appVersion="
                    .replace("<DeviceMsisdn>", msisdn)
                    .replace("<DeviceImsi>",msi);
            URL url = new URL(FeedListDataUrl);
            URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
            url = uri.toURL();

            FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(url.toString(), new FeedManager.OnDataProcessed() {
                @Override
                public void onDataProcessed(Response response) {
                    FeedResponse feedRepo = (FeedResponse) response;
                    if (feedRepo.hasSucceeded()) {
                        CustomerSearchModle customerSearchModle = (CustomerSearchModle) feedRepo.getBusinessObj();
                        if (customerSearchModle != null && customerSearchModle.getTransactionStatus() != null) {
                            mLoginMnager.setCustomerSearchModleModlePreference(customerSearchModle);
                        }
                    }
                }

            }).setActivityTaskId(hashCode()).setModelClassForJson(CustomerSearchModle.class).isToClearCookies(true);
            FeedManager.getInstance().executeRequest(feedIndicatorListData.build());

        } catch (MalformedURLException | URISyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
