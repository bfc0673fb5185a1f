/*
 * Runs a second fingerprint authentication of a retailer agent for an out-station customer form
 * and, on success, hands off to E_CAFScreen. onCreate decrypts the customer, agent and reference
 * data passed in with SimpleProtector, fills the agent spinner and the declaration text, and asks
 * the fingerprint RD service for device info. The user enters a tele-calling MSISDN and ticks the
 * declaration, which reveals start_scan. The scan launches the RD capture intent, onActivityResult
 * checks the returned PID XML, and requsetAPI sends it to the server. The reply then forwards
 * every extra to E_CAFScreen, shows a retry toast, or shows a dialog that closes the activity.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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
import com.talrimex.telenorekyc.modle.CafFormModle;
import com.talrimex.telenorekyc.modle.CafFormOutSatationModle;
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

public class OutStationPosAuthenticationActivity extends Activity {

    private static final String ACTION_USB_PERMISSIONFP = "com.Precision.Component.FP.BiomSDK.USB_PERMISSION";

    Button start_scan;
    String Key = "";
    ImageView home;
    Context context;

    String maker = null;
    int timeout = 30000;
    private String devModle = "Morpho";
    /**
     * Agent authentication received through the "AgentAuth" extra. requsetAPI reads its partner
     * code when type is empty, and always reads its mobile number for customerMsisdn.
     */
    AthunticationModle athunticationModle;
    /**
     * Holds the last server reply from requsetAPI. It stays null until the first response arrives.
     * After a failed attempt it supplies the authenticationCounter that the next request sends, so
     * retries carry the server's count instead of "0".
     */
    AthunticationModle outAthunticationModle;
    String agentName, agentNames;
    private CafFormModle cafFormModle;
    CafFormOutSatationModle cafFormOutSatationModle;
    /**
     * Agent entries taken from customerSearchModle. Spinner positions index straight into this
     * list, which is why requsetAPI can look up the chosen agent with
     * sp_agent.getSelectedItemPosition().
     */
    ArrayList<AgentListModle> arrayList;
    Spinner sp_agent;
    CustomerSearchModle customerSearchModle;
    SharedPreferences settings;
    /**
     * Built in onCreate as ANDROID_ID plus "_" plus the IP address. It serves as the second key
     * for most SimpleProtector calls, so encrypt and decrypt must run on the same device and
     * address to match.
     */
    String deviceID;
    LoginManager mLoginMnager;
    private ProgressDialog progressDialog;
    /**
     * type is the "Type" extra. An empty value selects the branch where agent fields are encrypted
     * under MSISDN, and any other value selects the branch where they are encrypted under
     * customerSearchMobile.
     */
    String key, aadhar, MSISDN, type = "";
    String agentCircle;
    private String ref_number, customerSearchMobile;


    /**
     * Static, so the last captured PID XML stays shared across instances of this activity. The
     * CAPTUERE_REQUEST branch overwrites it on every capture result.
     */
    public static String pidDataXML = "";
    private PackageManager packageManager;
    private Intent intentCapture, intentInfo;
    /**
     * Set true only when the RD service reports status READY. start_scan launches a capture only
     * while it is true, and any failure to parse the info sets it false.
     */
    private boolean isNotConnected = true;
    private boolean isFirst = true;
    /**
     * Passed to generatePidOptXmlForRDService to build the PID_OPTIONS of every capture request.
     * No code here changes it.
     */
    private static int capture_finger = 1;
    TextView customerdec_txt;
    CheckBox customerdec_check;
    EditText edt_pos_enter_misdn;

    /**
     * Request codes that onActivityResult uses to tell the device-info reply from the capture
     * reply. They must differ from each other and from the code 3 handled there.
     */
    private int INFO_REQUEST = 1;
    private int CAPTUERE_REQUEST = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try{
            if (data == null) {
                if (requestCode == 3) {
                    mLoginMnager.showMessageDialogue(OutStationPosAuthenticationActivity.this, "No change in setting!");
                } else if (resultCode == RESULT_OK) {
                    mLoginMnager.showMessageDialogue(OutStationPosAuthenticationActivity.this, "Scan Data Missing!");
                } else if (resultCode == RESULT_CANCELED) {
                    mLoginMnager.showMessageDialogue(OutStationPosAuthenticationActivity.this, "Scan Failed/Aborted!");
                }
            } else {
                // The super call happens only when data is present, so the null-data messages
                // above never reach the superclass.
                super.onActivityResult(requestCode, resultCode, data);
                if (resultCode == RESULT_OK) {
                    if (requestCode == INFO_REQUEST) {

                        try {
                            // Reads the status and info attributes of the first RDService element
                            // in the RD_SERVICE_INFO XML. A missing element or attribute throws,
                            // and the catch below treats that as the wrong device.
                            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
                            DocumentBuilder builder = builderFactory.newDocumentBuilder();
                            String strRDServiceInfo = data.getStringExtra("RD_SERVICE_INFO");
                            Document inputDocument = builder.parse(new InputSource(new StringReader(strRDServiceInfo)));
                            String status = inputDocument.getElementsByTagName("RDService").item(0).getAttributes().getNamedItem("status").getNodeValue();
                            String devieceinfo = inputDocument.getElementsByTagName("RDService").item(0).getAttributes().getNamedItem("info").getNodeValue();
                            // Getting device info from device
                            String strDeviceInfo = data.getStringExtra("DEVICE_INFO");
                            // Stores the DEVICE_INFO extra in the LoginManager whatever the
                            // readiness status, so it is saved even when the device reports not
                            // ready.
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
                            // Parse failures count as not ready, so a later press of start_scan
                            // shows the not-ready toast instead of launching a capture.
                            isNotConnected = false;
                            mLoginMnager.toast("Please choose the correct device");
                        }
                    } else if (requestCode == CAPTUERE_REQUEST) {
                        // Only some device types need the extra handling below. The first type
                        // gets the raw XML passed to parseOtpRes. The second has every colon
                        // replaced by a hyphen before the empty and prefix checks run.
                        pidDataXML = data.getStringExtra("PID_DATA");
                        if (Constent.position.equalsIgnoreCase("SECUGEN")) {
                            mLoginMnager.parseOtpRes(pidDataXML);
                        }
                        if (Constent.position.equalsIgnoreCase("MANTRA")) {
                            pidDataXML = pidDataXML.replaceAll(":", "-");
                        }
                        if (pidDataXML != null) {
                            // Both the empty check and the "ERROR:-" check return after a toast,
                            // and that toast also re-enables start_scan, so the user can scan
                            // again.
                            if (pidDataXML.equals("") || pidDataXML.isEmpty()) {
                                isNotConnected = true;
                                SetTextonuiThread("Error occurred in PID DATA XML");
                                return;
                            }
                            if (pidDataXML.startsWith("ERROR:-")) {
                                isNotConnected = true;
                                SetTextonuiThread(pidDataXML);
                                return;
                            }
                            // Parses the PID XML and looks up the errCode attribute of the first
                            // Resp element. If errCode is absent, nothing further happens and no
                            // request is sent.
                            Document inputDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(pidDataXML)));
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
                                        // For example, errCode "0" sends the PID XML to
                                        // requsetAPI. "DNC" and "DNR" get fixed messages. A
                                        // numeric code such as "710" shows the text from
                                        // SplashActivity.errorMessage if one is mapped, and
                                        // otherwise shows errInfo with the code.
                                        if (errCodeStr.equalsIgnoreCase("0")) {
                                            requsetAPI(pidDataXML);
                                        } else {
                                            if (errCodeStr.equalsIgnoreCase("DNC")) {
                                                SetTextonuiThread("Device Not connected");
                                                return;
                                            } else if (errCodeStr.equalsIgnoreCase("DNR")) {
                                                SetTextonuiThread("Device Not register");
                                                // For this one device type, an unregistered device
                                                // also opens the OTP entry of LoginManager.
                                                if (Constent.position.equalsIgnoreCase("MORPHO")) {
                                                    mLoginMnager.enterOTP(this);
                                                }
                                                return;
                                            } else if (Integer.parseInt(errCodeStr) > 0) {
                                                if (SplashActivity.errorMessage.get(errCodeStr + "") != null) {
                                                    SetTextonuiThread("Capture error :- " + SplashActivity.errorMessage.get(errCodeStr + ""));
                                                    return;
                                                }
                                                try {
                                                    Node errInfo = attsResp.getNamedItem("errInfo");
                                                    if (errInfo != null) {
                                                        String errInfoStr = errInfo.getNodeValue();
                                                        SetTextonuiThread("Error : " + errInfoStr + ", Code : " + errCodeStr);
                                                    }
                                                    // If errInfo is absent, this returns without any
                                                    // toast. start_scan then stays disabled, because
                                                    // only SetTextonuiThread re-enables it.
                                                    return;
                                                } catch (Exception e) {
                                                    SetTextonuiThread("Capture error :- Error Code : " + errCodeStr);
                                                    e.printStackTrace();
                                                    return;
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // This is reached only after the non-null branch above finished without
                        // returning, and it reports the case where the capture returned no
                        // PID_DATA string.
                        if (pidDataXML == null) {
                            SetTextonuiThread("Please check device connection");
                        }
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    SetTextonuiThread("Scan Failed/Aborted!");
                }
            }
        }
        catch (Exception ex) {
            SetTextonuiThread("Error:-" +ex.getMessage());
            ex.printStackTrace();
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_station_pos_authentication);
        start_scan = (Button) findViewById(R.id.start_scan);

        sp_agent = (Spinner) findViewById(R.id.sp_agent);
        home = (ImageView) findViewById(R.id.home);


        customerdec_check = (CheckBox) findViewById(R.id.customerdec_check);
        customerdec_txt = (TextView) findViewById(R.id.customerdec_txt);
        edt_pos_enter_misdn = (EditText) findViewById(R.id.edt_pos_enter_misdn);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        Intent intent = getIntent();
        context = getApplicationContext();
        settings = PreferenceManager.getDefaultSharedPreferences(OutStationPosAuthenticationActivity.this);
        mLoginMnager = new LoginManager(this);
        // Device MSISDN from stored OTP data. It is decrypted with two fixed literal keys. If
        // decryption fails, the stored value is kept as is.
        MSISDN = LoginManager.getInstance(OutStationPosAuthenticationActivity.this).getOTPDataFromSharedPreference().getDeviceMsisdn();
        try {
            MSISDN = SimpleProtector.decrypt(MSISDN,"deviceMsisdn", "deviceImsi");
        } catch (Exception e) {
            e.printStackTrace();
        }
        deviceID = Settings.Secure.getString(OutStationPosAuthenticationActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID)+"_"+Constent.getIPAddress(false);
        if (intent != null) {
            try {
                type = intent.getStringExtra("Type");
                cafFormModle = (CafFormModle) intent.getSerializableExtra("CAFDATA");
                athunticationModle = (AthunticationModle) intent.getSerializableExtra("AgentAuth");
                customerSearchModle = (CustomerSearchModle) intent.getSerializableExtra("AgentData");
                agentName = intent.getStringExtra("AgentName");
                agentCircle = intent.getStringExtra("AgentCircle");
                // The customer mobile is decrypted first because it is the key for the reference
                // contact, the reference names and the agent name decrypted next. This order must
                // be kept.
                customerSearchMobile = SimpleProtector.decrypt(customerSearchModle.getMobileNumber(),"deviceMsisdn", "deviceImsi");
                cafFormOutSatationModle = (CafFormOutSatationModle) intent.getSerializableExtra("OUTSTATIONDATA");
                ref_number = SimpleProtector.decrypt(cafFormOutSatationModle.getCustomerDetail().getLocalRefContactNo(),customerSearchMobile, deviceID);
                arrayList = customerSearchModle.getAgentType();
                // The declaration text from the layout carries REFNAME and REFNUMBER placeholders.
                // REFNAME becomes the decrypted first and last name joined by one space, and
                // REFNUMBER becomes ref_number.
                String decText = customerdec_txt.getText().toString();
                decText = decText.replace("REFNAME", SimpleProtector.decrypt(cafFormOutSatationModle.getCustomerDetail().getLocalRefFirstName(), customerSearchMobile, deviceID) + " " +
                        SimpleProtector.decrypt(cafFormOutSatationModle.getCustomerDetail().getLocalRefLastName(),customerSearchMobile, deviceID));
                decText = decText.replace("REFNUMBER", ref_number);
                customerdec_txt.setText(decText);

                agentNames = SimpleProtector.decrypt(agentName,customerSearchMobile, deviceID);
            } catch (Exception e) {
                e.printStackTrace();
                showDailogHome("Some Issue at Network");
                return;
            }
        }
        // For the two device types checked here, it queries for an activity that handles the RD
        // INFO action. If none exists it warns, but still tries the launch, and the catch reports
        // the exception that launch throws.
        if (Constent.position.equalsIgnoreCase("SECUGEN") || Constent.position.equalsIgnoreCase("MORPHO") ) {
            intentInfo = new Intent("in.gov.uidai.rdservice.fp.INFO");
            packageManager = getPackageManager();
            List<ResolveInfo> activities = packageManager.queryIntentActivities(intentInfo, PackageManager.MATCH_DEFAULT_ONLY);
            boolean isIntentSafe = activities.size() > 0;
            if (!isIntentSafe) {
                SetTextonuiThread("No Finger Scanner Support available");
            }
            try {
                startActivityForResult(intentInfo, INFO_REQUEST);
                // Pauses the main thread for one second right after launching the request.
                Thread.sleep(1000);
            } catch (Exception e) {
                SetTextonuiThread("EXCEPTION- " + e.getMessage());
            }
        }
        // The spinner shows every agent in arrayList except the last entry. Each key name is
        // decrypted with MSISDN when type is empty and with customerSearchMobile otherwise,
        // matching the branch in requsetAPI. An entry that fails to decrypt shows as an empty
        // string.
        String[] newArray = new String[arrayList.size()-1];
        for (int cnt = 0; cnt < newArray.length; cnt++) {
            try {
                if (type.equalsIgnoreCase("")) {
                    newArray[cnt] = SimpleProtector.decrypt(arrayList.get(cnt).getKeyName(),MSISDN, deviceID);
                } else {
                    newArray[cnt] = SimpleProtector.decrypt(arrayList.get(cnt).getKeyName(),customerSearchMobile, deviceID);
                }
            } catch (Exception e) {
                e.printStackTrace();
                newArray[cnt] = "";
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(OutStationPosAuthenticationActivity.this, android.R.layout.simple_spinner_item, newArray);
        sp_agent.setAdapter(adapter);

        // Preselects and locks the spinner on the entry equal to the decrypted agent name. If
        // nothing matches, the spinner stays at position 0 and can still be changed.
        for(int i = 0;i<adapter.getCount(); i++) {
            if (agentNames.equals(adapter.getItem(i).toString())) {
                sp_agent.setSelection(i);
                sp_agent.setClickable(false);
                sp_agent.setEnabled(false);
                break;
            }
        }
        int position = sp_agent.getSelectedItemPosition();
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDailogHome();
            }
        });


        // Ticking the declaration is accepted only after the MSISDN checks pass, and otherwise the
        // tick is undone with a toast. A number is rejected only when its length is not 10 and
        // isMobileNumberValid also fails. It must also differ from both the customer mobile and
        // the reference number. Once it is accepted and ticked, the field, the spinner and the
        // checkbox are locked and start_scan is shown.
        customerdec_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton cs, boolean checked)
            {
                if (!TextUtils.isEmpty(edt_pos_enter_misdn.getText().toString().trim())) {
                    String teleCallingMsisdn = edt_pos_enter_misdn.getText().toString().trim();
                    if(teleCallingMsisdn.length() != 10 &&  (!Constent.isMobileNumberValid(teleCallingMsisdn,true))){
                        if(customerdec_check.isChecked()){
                            customerdec_check.setChecked(false);
                        }
                        Toast.makeText(OutStationPosAuthenticationActivity.this, "Please enter Valid  MSISDN ", Toast.LENGTH_LONG).show();
                    }else {
                        if (teleCallingMsisdn.equalsIgnoreCase(customerSearchMobile) || teleCallingMsisdn.equalsIgnoreCase(ref_number)) {
                            if(customerdec_check.isChecked()){
                                customerdec_check.setChecked(false);
                            }
                            Toast.makeText(OutStationPosAuthenticationActivity.this, "Telly Calling Contact number must be different to Customer Mobile/LRN.", Toast.LENGTH_SHORT).show();
                        } else {
                            if (customerdec_check.isChecked()) {
                                edt_pos_enter_misdn.setFocusable(false);

                                edt_pos_enter_misdn.setClickable(false);
                                sp_agent.setClickable(false);
                                customerdec_check.setClickable(false);
                                sp_agent.setEnabled(false);
                                sp_agent.setClickable(false);
                                start_scan.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                }else {
                    if(customerdec_check.isChecked()){
                        customerdec_check.setChecked(false);
                    }
                    Toast.makeText(OutStationPosAuthenticationActivity.this, "Please enter MSISDN ", Toast.LENGTH_LONG).show();
                }
            }
        });


        // Starts a capture only when Constent.current_position equals Constent.position. It locks
        // the controls first, so a second tap cannot launch another capture. SetTextonuiThread is
        // the path that unlocks start_scan again after an error.
        start_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!Constent.current_position.equalsIgnoreCase(Constent.position)){
                    Toast.makeText(OutStationPosAuthenticationActivity.this, "Please Connect "+Constent.current_position+" Device", Toast.LENGTH_LONG).show();
                }else{
                    sp_agent.setClickable(false);
                    customerdec_check.setClickable(false);
                    start_scan.setClickable(false);
                    start_scan.setEnabled(false);
                    intentCapture = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                    // isNotConnected is true only after the info reply reported READY, so the
                    // capture intent is sent only in that case.
                    if (isNotConnected) {
                        try {
                            intentCapture.putExtra("PID_OPTIONS", mLoginMnager.generatePidOptXmlForRDService(capture_finger));
                            startActivityForResult(intentCapture, CAPTUERE_REQUEST);
                            Thread.sleep(1000);
                        } catch (Exception e) {
                            SetTextonuiThread("EXCEPTION- " + e.getMessage());
                        }
                    }else{
                        SetTextonuiThread("Device is not ready for z_capture");
                    }
                }

            }
        });
    }


    /**
     * Sends the captured PID XML to the server. It builds a device-info string that starts with a
     * prefix for the device type and ends with "~~registeredDeviceData:" plus the template. This
     * block is encrypted with customerSearchMobile and the response time of the out-station model.
     * The other parameters are encrypted under their own keys, and the placeholders in the URL
     * template are filled. The callback then decides between forwarding, a retry and a closing
     * dialog.
     */
    public void requsetAPI(String tamplate) {
        if (progressDialog != null) {
            progressDialog.show();
        }
        try {
            String deviceInfo = "";
            if (Constent.position.equalsIgnoreCase("MANTRA")) {
                deviceInfo = "~~deviceserial:MANTRA" + "~~devicemake:MANTRA" + "~~devicemodel:MANTRA";
            } else if (Constent.position.equalsIgnoreCase("STARTEK")) {
                deviceInfo = "~~deviceserial:STARTEK" + "~~devicemake:Startek" + "~~devicemodel:Startek";
            } else if (Constent.position.equalsIgnoreCase("MORPHO")) {
                deviceInfo = "~~deviceserial:" + Constent.Morpho_DeviceID + "~~devicemake:SAFRAN" + "~~devicemodel:" + devModle;
            } else if (Constent.position.equalsIgnoreCase("SECUGEN")) {
                deviceInfo = "~~deviceserial:SECUGEN" + "~~devicemake:SECUGEN" + "~~devicemodel:SECUGEN";
            }

            deviceInfo = deviceInfo + "~~registeredDeviceData:" + tamplate;
            // When type is empty, the agent's aadhaar and key name are stored under the MSISDN
            // key, so they are decrypted and then encrypted again under customerSearchMobile.
            // Otherwise they are sent as stored.
            if(type.equalsIgnoreCase("")) {
                aadhar = SimpleProtector.decrypt(arrayList.get(sp_agent.getSelectedItemPosition()).getAadhar(),MSISDN, deviceID);
                key = SimpleProtector.decrypt(arrayList.get(sp_agent.getSelectedItemPosition()).getKeyName(),MSISDN, deviceID);

                aadhar = SimpleProtector.encrypt(aadhar, customerSearchMobile,deviceID);
                key = SimpleProtector.encrypt(key,customerSearchMobile, deviceID);
            }else {
                aadhar = arrayList.get(sp_agent.getSelectedItemPosition()).getAadhar();
                key = arrayList.get(sp_agent.getSelectedItemPosition()).getKeyName();
            }
            String misdn = SimpleProtector.encrypt(MSISDN, customerSearchMobile,deviceID);
            // The device ID is encrypted with the same two literal keys that opened MSISDN in
            // onCreate, not with customerSearchMobile.
            String deviceIDs = SimpleProtector.encrypt(deviceID, "deviceMsisdn", "deviceImsi");
            String source = customerSearchModle.getSource();
            try {
                source = customerSearchModle.getSource();
                if (source == null) {
                    source = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String FeedListDataUrl = "https://ekyc.example:7443/EKYC_V03/service/retailerSecAuthReq?deviceMsisdn=<DeviceMsisdn>&aadhaarNumberAgent=<AADHAR>&biometricDataAgent=<BiometricDataAgent>&agentDetails=<KYE>&deviceId=Biometric&authenticationCounter=<TRYCOUNT>&source=<SOURCE>"
                    .replace("<DeviceMsisdn>", misdn);
            FeedListDataUrl = FeedListDataUrl.replace("<AADHAR>", aadhar);
            FeedListDataUrl = FeedListDataUrl.replace("<BiometricDataAgent>", SimpleProtector.encrypt(""+deviceInfo, customerSearchMobile,cafFormOutSatationModle.getResponseTime()));
            FeedListDataUrl = FeedListDataUrl.replace("<KYE>", key).replace("<SOURCE>", source);
            if(type.equalsIgnoreCase("")){
                FeedListDataUrl = FeedListDataUrl +"&partnerCode="+athunticationModle.getPartnerCode();
            }else {
                FeedListDataUrl = FeedListDataUrl +"&partnerCode="+customerSearchModle.getPartnerCode();
            }
            FeedListDataUrl = FeedListDataUrl +"&deviceImsi="+deviceIDs;
            FeedListDataUrl = FeedListDataUrl +"&requestTime="+cafFormOutSatationModle.getResponseTime();
            FeedListDataUrl = FeedListDataUrl +"&customerMsisdn="+athunticationModle.getMobileNumber();

            // The TRYCOUNT placeholder is still in the base string, so it can be filled after the
            // other parameters are appended. For example, the first attempt sends "0" and a retry
            // sends the counter from the previous reply.
            if (outAthunticationModle != null) {
                if (outAthunticationModle.getAuthenticationCounter() != null) {
                    FeedListDataUrl = FeedListDataUrl.replace("<TRYCOUNT>", outAthunticationModle.getAuthenticationCounter());
                } else {
                    FeedListDataUrl = FeedListDataUrl.replace("<TRYCOUNT>", "0");
                }
            } else {
                FeedListDataUrl = FeedListDataUrl.replace("<TRYCOUNT>", "0");
            }
            // consentGiven reports the current state of the declaration checkbox. The scan button
            // can only be shown after the checkbox has been ticked.
            if (customerdec_check.isChecked()) {
                FeedListDataUrl = FeedListDataUrl + "&consentGiven=Y";
            } else {
                FeedListDataUrl = FeedListDataUrl + "&consentGiven=N";
            }

            FeedListDataUrl = FeedListDataUrl +"&retailerOutStTVMsisdn="+ SimpleProtector.encrypt(edt_pos_enter_misdn.getText().toString().trim(), customerSearchMobile,deviceID);

            // The multi-argument URI constructor quotes characters that are illegal in each
            // component, so encrypted values containing characters such as spaces become a valid
            // URL.
            URL url = new URL(FeedListDataUrl);
            // Rebuild through URI so the query gets encoded
            url = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef()).toURL();
            FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(url.toString(),
                    new FeedManager.OnDataProcessed() {
                        @Override
                        public void onDataProcessed(Response response) {

                            FeedResponse feedRepo = (FeedResponse) response;
                            // On success, the reply replaces outAthunticationModle. Its
                            // transaction status is decrypted with customerSearchMobile and
                            // deviceID, and a failed decryption is treated like a network error.
                            if (feedRepo.hasSucceeded()) {
                                outAthunticationModle = (AthunticationModle) feedRepo.getBusinessObj();
                                if (outAthunticationModle != null) {
                                    if (outAthunticationModle.getTransactionStatus() != null) {
                                        String status = null;
                                        try {
                                            status = SimpleProtector.decrypt(outAthunticationModle.getTransactionStatus(), customerSearchMobile, deviceID);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            progressDialog.dismiss();
                                            start_scan.setClickable(true);
                                            start_scan.setEnabled(true);
                                            showDailogHome("Some Issue at Network");
                                            return;
                                        }
                                        if (status != null && status.equalsIgnoreCase("Success")) {
                                            progressDialog.dismiss();
                                            // On a Success status, it stores the start date in
                                            // Constent and forwards the same extras it received,
                                            // plus this reply as "AgentSectAuth", to E_CAFScreen.
                                            // Type is normalised to "ReVerification", "Sim
                                            // Replacement" or empty before this activity finishes.
                                            Constent.START_DATE = outAthunticationModle.getStartDate();
                                            Intent intent = new Intent(OutStationPosAuthenticationActivity.this,  E_CAFScreen.class);
                                            intent.putExtra("CAFDATA", cafFormModle);
                                            intent.putExtra("AgentData", customerSearchModle);
                                            intent.putExtra("AgentName", agentName);
                                            intent.putExtra("AgentCircle", agentCircle);
                                            intent.putExtra("AgentAuth", athunticationModle);
                                            intent.putExtra("AgentSectAuth", outAthunticationModle);
                                            intent.putExtra("OUTSTATIONDATA", cafFormOutSatationModle);
                                            if (type != null && type.equalsIgnoreCase("ReVerification")) {
                                                intent.putExtra("Type", "ReVerification");
                                            } else if (type != null && type.equalsIgnoreCase("Sim Replacement")) {
                                                intent.putExtra("Type", "Sim Replacement");
                                            } else {
                                                intent.putExtra("Type", "");
                                            }
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            progressDialog.dismiss();
                                            if (outAthunticationModle != null) {
                                                if (outAthunticationModle.getTransactionStatus() != null) {
                                                    // A limit status of "N" means the user stays here:
                                                    // the scan button is re-enabled and the decrypted
                                                    // reason is shown as a toast. Any other limit status
                                                    // opens showDailog, whose OK button closes this
                                                    // activity.
                                                    if (outAthunticationModle.getLimitStatus().equalsIgnoreCase("N")) {
                                                        start_scan.setClickable(true);
                                                        start_scan.setEnabled(true);
                                                        String reasonstatus = null;
                                                        try {
                                                            reasonstatus = SimpleProtector.decrypt(outAthunticationModle.getTransactionReason(),customerSearchMobile,deviceID);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        Toast.makeText(OutStationPosAuthenticationActivity.this, reasonstatus, Toast.LENGTH_LONG).show();
                                                    } else {
                                                        start_scan.setClickable(true);
                                                        start_scan.setEnabled(true);
                                                        showDailog(outAthunticationModle, status);
                                                    }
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
                                    progressDialog.dismiss();
                                    start_scan.setClickable(true);
                                    start_scan.setEnabled(true);
                                    showDailogHome("Some Issue at Network");
                                }


                            } else {
                                // When the request fails, the scan button is not re-enabled, but
                                // the dialog's OK button finishes the activity anyway.
                                progressDialog.dismiss();
                                showDailogHome("Some Issue at Network");
                                Toast.makeText(OutStationPosAuthenticationActivity.this, "Some Issue at Network", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).setActivityTaskId(hashCode())
                    .setModelClassForJson(AthunticationModle.class)
                    .isToClearCookies(true);

            FeedManager.getInstance().executeRequest(feedIndicatorListData.build());
        } catch (MalformedURLException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            start_scan.setClickable(true);
            start_scan.setEnabled(true);
            showDailogHome("Some Issue at Network");
        } catch (URISyntaxException e) {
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
     * Shows a dialog with a single OK button that always finishes the activity. Every
     * network-error path here uses it, so each such error ends the screen.
     */
    public void showDailogHome(String msg) {
        AlertDialog.Builder mdialouge = new AlertDialog.Builder(this);
        mdialouge.setMessage(msg);
        mdialouge.setCancelable(false);
        mdialouge.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                finish();
            }
        });
        AlertDialog alert = mdialouge.create();
        alert.show();
    }

    /**
     * Confirms leaving from the home icon. OK finishes the activity and the negative button only
     * closes the dialog.
     */
    public void showDailogHome() {
        AlertDialog.Builder mdialouge = new AlertDialog.Builder(this);
        mdialouge.setMessage("Are You sure want exit?");
        mdialouge.setCancelable(false);
        mdialouge.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                finish();
            }
        });
        mdialouge.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int id) {
                dialogInterface.cancel();
            }
        });
        AlertDialog alert = mdialouge.create();
        alert.show();
    }

    /**
     * Shows a toast and re-enables start_scan on the UI thread. It serves as the error path
     * throughout, so any reported failure lets the user scan again.
     */
    private void SetTextonuiThread(final String message) {
        OutStationPosAuthenticationActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                start_scan.setClickable(true);
                start_scan.setEnabled(true);
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });

    }

    private void SetTextonuiThread(final String message, final String tamplate) {
        OutStationPosAuthenticationActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                if (tamplate != null) {
                    requsetAPI(tamplate);
                }
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Shows the decrypted transaction reason with a tick or cross icon and the status as the
     * title. OK forwards to E_CAFScreen only on a Success status and finishes otherwise. In this
     * file it is called only from the non-success branch of requsetAPI, so there OK always ends
     * the activity.
     */
    public void showDailog(final AthunticationModle athunticationModles, final String status) {
        AlertDialog.Builder mdialouge = new AlertDialog.Builder(this);
        if (athunticationModles != null && status.equalsIgnoreCase("Success")) {
            mdialouge.setIcon(R.mipmap.select);
        } else {
            mdialouge.setIcon(R.mipmap.cross);
        }
        mdialouge.setTitle(status);
        String sReason = null;
        try {
            sReason = SimpleProtector.decrypt(athunticationModles.getTransactionReason(), customerSearchMobile, deviceID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mdialouge.setMessage(sReason);
        mdialouge.setCancelable(false);
        mdialouge.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                if(athunticationModles != null) {
                    if (status.equalsIgnoreCase("Success")) {
                        Intent intent = new Intent(OutStationPosAuthenticationActivity.this, E_CAFScreen.class);
                        intent.putExtra("CAFDATA", cafFormModle);
                        intent.putExtra("AgentData", customerSearchModle);
                        intent.putExtra("AgentName", agentName);
                        intent.putExtra("AgentCircle", agentCircle);
                        intent.putExtra("AgentAuth", athunticationModle);
                        intent.putExtra("AgentSectAuth", outAthunticationModle);
                        intent.putExtra("OUTSTATIONDATA", cafFormOutSatationModle);
                        if (type != null && type.equalsIgnoreCase("ReVerification")) {
                            intent.putExtra("Type", "ReVerification");
                        } else if (type != null && type.equalsIgnoreCase("Sim Replacement")) {
                            intent.putExtra("Type", "Sim Replacement");
                        } else {
                            intent.putExtra("Type", "");
                        }
                        startActivity(intent);
                        finish();
                    } else {
                        finish();
                    }
                }else{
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
     * Runs every time the activity returns to the foreground, including after the RD service
     * activities return, so findAttachedDevice is called again each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        mLoginMnager.findAttachedDevice();
    }

}
