/*
 * Shows a customer application form for an out-station customer and submits it after a second
 * fingerprint capture. onCreate reads the customer, agent and form models from intent extras and
 * builds the decryption keys. setUI then decrypts those models into read-only fields and leaves
 * father's name (when missing), e-mail, PAN, VAS, profession and extra operator numbers for the
 * agent to fill in. Ticking the customer declaration locks the form and enables the report button.
 * The report button starts an RD-service fingerprint capture. onActivityResult checks the returned
 * PID XML, and on error code 0 requsetAPI builds a long query URL of encrypted and plain values
 * and posts it through FeedManager. The response decides whether the screen closes or allows
 * another capture. customerSearchMobile and deviceID are the two keys used for every
 * SimpleProtector call, so both must be set before setUI or requsetAPI runs.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.talrimex.telenorekyc.modle.CafFormOutSatationModle;
import com.talrimex.telenorekyc.modle.CafSubmitModle;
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

/**
 * View fields are bound in onCreate before setUI is called, and setUI writes into them. If a
 * binding is missing, the resulting NullPointerException is caught inside setUI, so every field
 * after the failing line stays blank with no message on screen.
 */
public class E_CAFScreen  extends Activity {

    /**
     * Read-only display fields filled by setUI, plus agent inputs (edt_emailid, edt_vas,
     * edt_profession, edt_pan) that setUI leaves empty and requsetAPI encrypts into the request.
     */
    EditText edt_txt_caf,edt_unique_auth_code,edt_datetime,edt_aadhar,edt_customer_name,edt_gender,edt_dob,edt_address,edt_nationality,edt_subscriberstatus,edt_locality,edt_streetaddvilage,edt_emailid,edt_alternate,edt_vas,
            edt_profession,edt_pan,edt_mobileconn,edt_newsim,edt_tariffplan,edt_pos_agent_aadhar,edt_pos_agent_name,edt_pos_unique_auth_code,edt_pos_date,edt_upc_code,edt_upc_date,
    edt_local_reference_address,edt_local_reference_mobile_number,edt_posname,edt_poscode,edt_aadharno,edt_pos_address,edt_customer_number,edt_opratorname,edt_otheroprater,edt_r_state,edt_r_district,edt_r_pin_code;
    Button report;
    /**
     * Local-reference name fields and the permanent city and state fields. All are filled from
     * models and locked, except that the permanent address fields are also read back in
     * requsetAPI.
     */
    EditText edt_middle_name,city_dropdown,edt_first_name,edt_last_name,txt_state;
    ImageView home,customer_pic;
    /**
     * edt_number, edt_number1 and edt_number2 pair with the three operator spinners. The _2 fields
     * show the agent's second authentication response from outAthunticationModle.
     */
    EditText edt_first_father_name,edt_midle_father_name,edt_last_father_name,edt_pincode,edt_house_no,edt_number,edt_number1,edt_number2,edt_pos_unique_auth_code_2,edt_pos_date_2;
    /**
     * Holds the last e-mail text that passed Constent.isEmailValid. It starts empty, so an
     * untouched e-mail field is sent as the encryption of an empty string.
     */
    String emailID="";
    SharedPreferences settings;
    /**
     * Holds the PID_DATA XML from the latest capture. It is static, so the value is shared by
     * every instance of this screen and survives the screen being finished.
     */
    public static String pidDataXML="";
    Context context;
    boolean isMantra=false;
    private int result=-1;
    String Key = "";
    String maker = null;
    int mfsVer = 41;
    int minQuality = 60;
    int timeout = 30000;
    private boolean bDevicePermission = false;
    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
    private UsbManager manager;
    CheckBox pan_check,mnp_checkbox,permanent_checkbox,customerdec_check;
    /**
     * Finger-count argument passed to generatePidOptXmlForRDService when the capture intent is
     * built. It is static and is never changed here, so every capture asks for the same value.
     */
    private static int capture_finger=1;
    /**
     * Comma-joined "operator-number" pairs built when the declaration is ticked. While null, the
     * otherOperatorsConnections parameter is left out of the request.
     */
    String Oprators=null;
    /**
     * Customer mobile number decrypted in onCreate. It is passed as the first key to every
     * SimpleProtector call for customer data. If that decryption fails it stays null, and every
     * later decrypt or encrypt receives null as that key.
     */
    String customerSearchMobile;
    /**
     * Device model written into the deviceInfo string when Constent.position is "MORPHO".
     */
    private String devModle="Morpho";
    /**
     * Gate for the report button: capture starts only while this is true. It starts true and is
     * set true when the INFO result reports status READY. It is set false when the status is
     * anything else or the INFO XML cannot be read. Positions that never request INFO keep the
     * initial true.
     */
    private boolean isNotConnected = true;
    private boolean isFirst = true;
    private Intent intentInfo,intentCapture;
    private static final String ACTION_USB_PERMISSIONFP = "com.Precision.Component.FP.BiomSDK.USB_PERMISSION";
    /**
     * Request codes for the RD-service INFO and CAPTURE activities. onActivityResult also treats
     * request code 3 separately when no data comes back.
     */
    private int INFO_REQUEST=1,CAPTUERE_REQUEST=2;
    private PackageManager packageManager;
    RelativeLayout permanentll;
    ImageView plus;
    LinearLayout opraters,opraters1,opraters2,mnp_ll;
    Spinner txt_oprator,txt_oprator1,txt_oprator2;
    /**
     * Operator names for the three spinners. Index 0 is the "Select Operator" prompt, and spinner
     * positions index straight into this array. A row counts as filled only when its selection is
     * not index 0.
     */
    private String[] arraySpinner;
    CustomerSearchModle customerSearchModle;
    /**
     * An empty Type makes setUI and requsetAPI take SIM number, partner name and address from
     * athunticationModle; any other value takes them from customerSearchModle. deviceID is
     * ANDROID_ID, an underscore and the value of Constent.getIPAddress(false), and is the second
     * SimpleProtector key for customer data.
     */
    String MSISDN,Type,deviceID,agentCircle;
    LoginManager mLoginMnager;
    /**
     * athunticationModle comes from the "AgentAuth" extra and carries the first agent
     * authentication and MNP data. outAthunticationModle comes from "AgentSectAuth" and carries
     * the second authentication codes, retailer MSISDN and the response time used as an encryption
     * key.
     */
    AthunticationModle athunticationModle,outAthunticationModle;
    CafFormModle cafFormModle;
    /**
     * Last response from the submit call. It is kept across retries so that its secondConsentCount
     * is sent as the next request's try count, and it is null before the first response.
     */
    CafSubmitModle cafSubmitModle;
    CafFormOutSatationModle cafFormOutSatationModle;
    /**
     * Non-cancelable "Please wait..." dialog. requsetAPI shows it, and every response path
     * dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Handles both RD-service results. INFO sets the readiness flag from the RDService status
     * attribute. CAPTURE validates the PID XML and submits the form only when the Resp errCode is
     * "0". Any exception thrown anywhere in this method, such as a missing Resp element or a
     * non-numeric error code, ends in the outer catch, which shows "Error:-" followed by the
     * exception message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Without an intent no extras can be read, so only a message is chosen. Request code 3
            // always gets the settings message, whatever its result code. Otherwise RESULT_OK
            // means the scan returned no data and RESULT_CANCELED means it was aborted.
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

                            // Parses RD_SERVICE_INFO and reads the status attribute of the first
                            // RDService element. A missing element or attribute throws a
                            // NullPointerException, and the catch below handles that like a device
                            // that is not ready.
                            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
                            DocumentBuilder builder = builderFactory.newDocumentBuilder();
                            String strRDServiceInfo = data.getStringExtra("RD_SERVICE_INFO");
                            Document inputDocument = builder.parse(new InputSource(new StringReader(strRDServiceInfo )));
                            String status=inputDocument.getElementsByTagName("RDService").item(0).getAttributes().getNamedItem("status").getNodeValue();
                            inputDocument.getElementsByTagName("RDService").item(0).getAttributes().getNamedItem("info").getNodeValue();
                            String strDeviceInfo = data.getStringExtra("DEVICE_INFO");
                            // DEVICE_INFO is handed to the login manager before the status is
                            // checked, so it is stored even when the device turns out not to be
                            // ready.
                            mLoginMnager.setPassSecusen(strDeviceInfo);
                            // The comparison ignores case, so "ready" and "READY" both open the
                            // gate; a null status closes it.
                            if(status!=null && status.equalsIgnoreCase("READY"))
                            {
                                isNotConnected=true;
                                mLoginMnager.toast("Device is READY for Capture");
                            }
                            else
                            {
                                isNotConnected=false;
                                mLoginMnager.toast("Device is Not READY for Capture");
                            }
                        }catch(Exception e)
                        {
                            // Any failure while reading INFO closes the capture gate and asks the
                            // user to pick the right device.
                            e.printStackTrace();
                            isNotConnected = false;
                            mLoginMnager.toast("Please choose the correct device");
                        }
                    } else if (requestCode == CAPTUERE_REQUEST) {

                        // PID_DATA is stored in the static field before any checks, so even an
                        // error response replaces the previous capture.
                        pidDataXML = data.getStringExtra("PID_DATA");
                        // For the "SECUGEN" position the raw PID XML is also passed to parseOtpRes
                        // before validation.
                        if(Constent.position.equalsIgnoreCase("SECUGEN"))
                        {
                            mLoginMnager.parseOtpRes(pidDataXML);
                        }
                        if(Constent.position.equalsIgnoreCase("MANTRA"))
                        {
                            // For the "MANTRA" position every colon becomes a hyphen, so "a:b"
                            // turns into "a-b". This runs before the error-prefix test below and
                            // before the text is sent to requsetAPI.
                            pidDataXML=pidDataXML.replaceAll(":","-");
                        }
                        if (pidDataXML != null) {
                            // An empty capture result re-enables the gate and shows a toast
                            // without submitting.
                            if (pidDataXML.equals("") || pidDataXML.isEmpty()) {
                                isNotConnected = true;
                                SetTextonuiThread("Error occurred in PID DATA XML");
                                return;
                            } else {
                                // Text beginning with "ERROR:-" is shown to the user as it stands,
                                // and no XML parsing is attempted.
                                if (pidDataXML.startsWith("ERROR:-")) {
                                    isNotConnected = true;
                                    SetTextonuiThread(pidDataXML);
                                    return;
                                }
                                DocumentBuilder builder;
                                builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                                Document inputDocument = builder.parse(new InputSource(new StringReader(pidDataXML)));
                                NodeList nodes = inputDocument.getElementsByTagName("PidData");
                                if (nodes != null) {
                                    Element element = (Element) nodes.item(0);
                                    // The errCode attribute of the first Resp element decides the
                                    // outcome. A missing errCode attribute ends the branch
                                    // silently, with no toast and no submission.
                                    NodeList respNode = inputDocument.getElementsByTagName("Resp");
                                    if (respNode != null) {
                                        Node respData = respNode.item(0);
                                        NamedNodeMap attsResp = respData.getAttributes();
                                        Node errCode = attsResp.getNamedItem("errCode");
                                        if (errCode != null) {
                                            String errCodeStr = errCode.getNodeValue();
                                            // Code "0" is the only value that leads to the form
                                            // submission; the PID XML becomes registeredDeviceData
                                            // in the request.
                                            if (errCodeStr.equalsIgnoreCase("0")) {

                                                requsetAPI(pidDataXML);
                                            } else {
                                                // "DNC" and "DNR" get fixed messages. For the
                                                // "MORPHO" position a DNR result also opens the OTP
                                                // entry through the login manager.
                                                if (errCodeStr.equalsIgnoreCase("DNC")) {
                                                    SetTextonuiThread("Device Not connected");
                                                } else if (errCodeStr.equalsIgnoreCase("DNR")) {
                                                    SetTextonuiThread("Device Not register");
                                                    if(Constent.position.equalsIgnoreCase("MORPHO")) {
                                                        mLoginMnager.enterOTP(this);
                                                    }
                                                } else if (Integer.parseInt(errCodeStr) > 0) {
                                                    if (SplashActivity.errorMessage.get(errCodeStr + "") != null) {
                                                        SetTextonuiThread("Capture error :- " + SplashActivity.errorMessage.get(errCodeStr + ""));
                                                    } else {
                                                        try {
                                                            Node errInfo = attsResp.getNamedItem("errInfo");
                                                            if (errInfo != null) {
                                                                String errInfoStr = errInfo.getNodeValue();
                                                                SetTextonuiThread("Error : " + errInfoStr + ", Code : " + errCodeStr);
                                                            }
                                                        } catch (Exception e) {
                                                            // Only an exception while reading errInfo reaches
                                                            // this fallback, which shows the bare error code.
                                                            SetTextonuiThread("Capture error :- Error Code : " + errCodeStr);
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        }
                        // A null PID_DATA extra skips every check above and reports a connection
                        // problem instead.
                        if (pidDataXML == null)
                            SetTextonuiThread("Please check device connection");
                    }

                } else if (resultCode == RESULT_CANCELED) {
                    // A cancelled result that still carries an intent is reported through
                    // SetTextonuiThread, which also re-enables the report button for some
                    // positions.
                    SetTextonuiThread("Scan Failed/Aborted!");
                }
            }
        } catch (Exception ex) {
            SetTextonuiThread("Error:-" + ex.getMessage());
            ex.printStackTrace();
        }
    }
    /**
     * Single-button dialog that closes this screen on OK and cannot be dismissed any other way.
     * requsetAPI uses it for every network or parsing failure, so such failures always end the
     * screen.
     */
    public void showDailogHome(String msg)
    {
        AlertDialog.Builder mdialouge=new AlertDialog.Builder(this);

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
     * Exit confirmation for the home icon. OK finishes the activity, while the negative button
     * only closes the dialog and keeps the form as it is.
     */
    public void showDailogHome()
    {
        AlertDialog.Builder mdialouge=new AlertDialog.Builder(this);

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
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alert = mdialouge.create();
        alert.show();
    }
    /**
     * Called once the declaration is accepted. It locks every input the agent could change, so the
     * values sent later are the ones the customer declared. The father fields are locked here only
     * when the model had no father name and the agent typed one; when the model had one, setUI
     * already made them non-focusable. The declaration checkbox itself is disabled too, so it
     * cannot be unticked afterwards.
     */
    public void setFrizzUI() {
        if (TextUtils.isEmpty(cafFormModle.getCustomerDetail().getFatherFirstName()) && !TextUtils.isEmpty(edt_first_father_name.getText().toString().trim())) {
            edt_first_father_name.setFocusable(false);
            edt_first_father_name.setEnabled(false);
            edt_midle_father_name.setFocusable(false);
            edt_midle_father_name.setEnabled(false);
            edt_last_father_name.setFocusable(false);
            edt_last_father_name.setEnabled(false);

        }

        edt_emailid.setFocusable(false);
        edt_emailid.setEnabled(false);
        edt_pan.setFocusable(false);
        edt_pan.setEnabled(false);
        customerdec_check.setClickable(false);
        customerdec_check.setEnabled(false);
        edt_profession.setFocusable(false);
        edt_profession.setEnabled(false);
        edt_vas.setFocusable(false);
        edt_vas.setEnabled(false);
        permanent_checkbox.setClickable(false);
        permanent_checkbox.setEnabled(false);
        city_dropdown.setFocusable(false);
        city_dropdown.setEnabled(false);
        txt_state.setFocusable(false);
        txt_state.setEnabled(false);
        edt_locality.setFocusable(false);
        edt_locality.setEnabled(false);
        edt_streetaddvilage.setFocusable(false);
        edt_streetaddvilage.setEnabled(false);
        edt_house_no.setFocusable(false);
        edt_house_no.setEnabled(false);
        edt_pincode.setFocusable(false);
        edt_pincode.setEnabled(false);

        edt_pos_unique_auth_code_2.setFocusable(false);
        edt_pos_unique_auth_code_2.setEnabled(false);
        edt_pos_date_2.setFocusable(false);
        edt_pos_date_2.setEnabled(false);
        edt_r_district.setFocusable(false);
        edt_r_district.setEnabled(false);
        edt_r_state.setFocusable(false);
        edt_r_state.setEnabled(false);
        edt_r_pin_code.setFocusable(false);
        edt_r_pin_code.setEnabled(false);

        edt_local_reference_address.setFocusable(false);
        edt_local_reference_address.setEnabled(false);
        edt_local_reference_mobile_number.setFocusable(false);
        edt_local_reference_mobile_number.setEnabled(false);

        edt_first_name.setFocusable(false);
        edt_first_name.setEnabled(false);
        edt_last_name.setFocusable(false);
        edt_last_name.setEnabled(false);
        edt_middle_name.setFocusable(false);
        edt_middle_name.setEnabled(false);
        edt_number.setFocusable(false);
        edt_number.setEnabled(false);
        edt_number1.setFocusable(false);
        edt_number1.setEnabled(false);
        edt_number2.setFocusable(false);
        edt_number2.setEnabled(false);
        // The spinners are only made non-clickable; setEnabled is not called on them, unlike the
        // text fields above.
        txt_oprator.setClickable(false);
        txt_oprator1.setClickable(false);
        txt_oprator2.setClickable(false);
        plus.setClickable(false);
    }
    /**
     * Fills the form from the decrypted models, using customerSearchMobile and deviceID as the
     * keys for every field. Pincodes and the SIM number are shown as stored, without decryption.
     * The whole body sits in one try, so the first failing decrypt or null model stops the filling
     * at that point, and everything after it stays blank with only a stack trace.
     */
    public void setUI(CafFormModle cafmodel)
    {
        try {

            getIntent().getStringExtra("AgentName");

            // The photograph is Base64 text. BitmapFactory returns null for bytes it cannot
            // decode, and setImageBitmap(null) then leaves the image view empty instead of
            // failing.
            byte [] imgbytes=Base64.decode(cafmodel.getPhotoGraph(), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(imgbytes, 0, imgbytes.length);
            customer_pic.setImageBitmap(bitmap);
            edt_unique_auth_code.setText(SimpleProtector.decrypt(cafmodel.getCustFirstAadharRespCode(),customerSearchMobile,deviceID));
            edt_datetime.setText(SimpleProtector.decrypt(cafmodel.getCustFirstAadharRespDate(),customerSearchMobile,deviceID));
            edt_aadhar.setText(SimpleProtector.decrypt(cafmodel.getCustomerAadharNumber(),customerSearchMobile,deviceID));
            // The three name parts are joined with single spaces, so an empty middle name gives a
            // double space: "A", "" and "B" become "A  B".
            edt_customer_name.setText(SimpleProtector.decrypt(cafmodel.getCustomerDetail().getFirstName(),customerSearchMobile,deviceID)+" "+SimpleProtector.decrypt(cafmodel.getCustomerDetail().getMiddleName(),customerSearchMobile,deviceID)+" "+SimpleProtector.decrypt(cafmodel.getCustomerDetail().getLastName(),customerSearchMobile,deviceID));
            edt_gender.setText(SimpleProtector.decrypt(cafmodel.getCustomerDetail().getGender(),customerSearchMobile,deviceID));
            edt_dob.setText(SimpleProtector.decrypt(cafmodel.getCustomerDetail().getDobString(),customerSearchMobile,deviceID));
            // This test reads the field cafFormModle, which is the same object onCreate passes in
            // as cafmodel. When a father's name exists it is shown and locked. Otherwise the three
            // fields are made fully editable, and this is the only way they can be typed into.
            if (!TextUtils.isEmpty(cafFormModle.getCustomerDetail().getFatherFirstName()))
            {
                edt_first_father_name.setFocusable(false);
                edt_first_father_name.setClickable(false);
                edt_midle_father_name.setFocusable(false);
                edt_midle_father_name.setClickable(false);
                edt_last_father_name.setFocusable(false);
                edt_last_father_name.setClickable(false);
                edt_first_father_name.setText(SimpleProtector.decrypt(cafmodel.getCustomerDetail().getFatherFirstName(),customerSearchMobile, deviceID));
                edt_midle_father_name.setText(SimpleProtector.decrypt(cafmodel.getCustomerDetail().getFatherMiddleName(),customerSearchMobile,deviceID));
                edt_last_father_name.setText(SimpleProtector.decrypt(cafmodel.getCustomerDetail().getFatherLastName(),customerSearchMobile,deviceID));
            }
            else {
                edt_first_father_name.setFocusable(true);
                edt_first_father_name.setClickable(true);
                edt_first_father_name.setEnabled(true);
                edt_first_father_name.setFocusableInTouchMode(true);
                edt_midle_father_name.setFocusable(true);
                edt_midle_father_name.setClickable(true);
                edt_midle_father_name.setEnabled(true);
                edt_midle_father_name.setFocusableInTouchMode(true);
                edt_last_father_name.setFocusable(true);
                edt_last_father_name.setClickable(true);
                edt_last_father_name.setEnabled(true);
                edt_last_father_name.setFocusableInTouchMode(true);
            }

            city_dropdown.setText(SimpleProtector.decrypt(cafmodel.getCustomerDetail().getPermanentCity(),customerSearchMobile,deviceID));
            txt_state.setText(SimpleProtector.decrypt(cafmodel.getCustomerDetail().getPermanentState(),customerSearchMobile,deviceID));
            edt_locality.setText(SimpleProtector.decrypt(cafmodel.getCustomerDetail().getPermanentLocality(),customerSearchMobile,deviceID));
            edt_streetaddvilage.setText(SimpleProtector.decrypt(cafmodel.getCustomerDetail().getPermanentAddress(),customerSearchMobile,deviceID));
            edt_house_no.setText(SimpleProtector.decrypt(cafmodel.getCustomerDetail().getPermanentHno(),customerSearchMobile,deviceID));
            edt_pincode.setText((cafmodel.getCustomerDetail().getPermanentPincode()));
            // The current address is built from the out-station model as house number, then street
            // address and locality on new lines, followed by district, state and the plain pincode
            // separated by commas.
            edt_address.setText(SimpleProtector.decrypt(cafFormOutSatationModle.getCustomerDetail().getCurrentHno(),customerSearchMobile,deviceID)+"\n"+
                    SimpleProtector.decrypt(cafFormOutSatationModle.getCustomerDetail().getCurrentAddress(),customerSearchMobile,deviceID)+"\n"+
                    SimpleProtector.decrypt(cafFormOutSatationModle.getCustomerDetail().getLocality(),customerSearchMobile,deviceID)+","+
                    SimpleProtector.decrypt(cafFormOutSatationModle.getCustomerDetail().getDistrict(),customerSearchMobile,deviceID)+","+
                    SimpleProtector.decrypt(cafFormOutSatationModle.getCustomerDetail().getState(),customerSearchMobile,deviceID)+","+
                    cafFormOutSatationModle.getCustomerDetail().getPincode());
            edt_nationality.setText(SimpleProtector.decrypt(cafmodel.getCustomerDetail().getNationality(),customerSearchMobile,deviceID));
            edt_subscriberstatus.setText(SimpleProtector.decrypt(cafmodel.getCustomerDetail().getScriberstatus(),customerSearchMobile,deviceID));
            city_dropdown.setFocusable(false);
            city_dropdown.setEnabled(false);
            txt_state.setFocusable(false);
            txt_state.setEnabled(false);
            edt_locality.setFocusable(false);
            edt_locality.setEnabled(false);
            edt_streetaddvilage.setFocusable(false);
            edt_streetaddvilage.setEnabled(false);
            edt_house_no.setFocusable(false);
            edt_house_no.setEnabled(false);
            edt_pincode.setFocusable(false);
            edt_pincode.setEnabled(false);

            // These lookups bind the same view ids again and set no text, so e-mail, VAS,
            // profession and PAN stay empty for the agent to fill in.
            edt_emailid=(EditText)findViewById(R.id.edt_emailid);
            edt_alternate.setFocusable(false);
            edt_alternate.setClickable(false);
            edt_alternate.setText(SimpleProtector.decrypt(cafmodel.getCustomerDetail().getCustAlternateNo(),customerSearchMobile,deviceID));
            edt_vas=(EditText)findViewById(R.id.edt_vas);
            edt_profession=(EditText)findViewById(R.id.edt_profession);
            edt_pan=(EditText)findViewById(R.id.edt_pan);
            edt_mobileconn.setText(customerSearchMobile);
            edt_tariffplan.setText(SimpleProtector.decrypt(cafmodel.getCustomerDetail().getTarrifplanapplied(),customerSearchMobile,deviceID));

            // Type picks which model supplies the SIM number, partner name and partner address.
            // requsetAPI applies the same rule, so the screen and the request always agree.
            if(Type.equalsIgnoreCase("")){
                edt_newsim.setText(athunticationModle.getSimNumber());
                edt_posname.setText(SimpleProtector.decrypt(athunticationModle.getPartnerName(),customerSearchMobile,deviceID));
                edt_pos_address.setText(SimpleProtector.decrypt(athunticationModle.getPartnerAddress(),customerSearchMobile,deviceID));
            }else {
                edt_newsim.setText(customerSearchModle.getSimNumber());
                edt_posname.setText(SimpleProtector.decrypt(customerSearchModle.getPartnerName(),customerSearchMobile,deviceID));
                edt_pos_address.setText(SimpleProtector.decrypt(customerSearchModle.getPartnerAddress(),customerSearchMobile,deviceID));

            }

            edt_txt_caf.setText(SimpleProtector.decrypt(cafmodel.getCafNumber(),customerSearchMobile,deviceID));
            edt_poscode.setText(SimpleProtector.decrypt(cafmodel.getPartnerCode(),customerSearchMobile,deviceID));
            edt_pos_agent_aadhar.setText(SimpleProtector.decrypt(cafmodel.getAgentAadharNo(),customerSearchMobile,deviceID));
            edt_pos_agent_name.setText(SimpleProtector.decrypt(athunticationModle.getPartnerAgentName(),customerSearchMobile,deviceID));
            edt_pos_unique_auth_code.setText(SimpleProtector.decrypt(athunticationModle.getAgentAadharRespCode(),customerSearchMobile,deviceID));
            edt_pos_date.setText(SimpleProtector.decrypt(athunticationModle.getAgentAadharRespDate(),customerSearchMobile,deviceID));
            edt_aadharno.setText(SimpleProtector.decrypt(cafmodel.getCustomerAadharNumber(),customerSearchMobile,deviceID));
            // The customer number is shown only when the authentication model carries a non-empty
            // base number.
            if(athunticationModle.getBaseNumber()!= null && !TextUtils.isEmpty(athunticationModle.getBaseNumber())){
                edt_customer_number.setText(customerSearchMobile);
            }

            if(athunticationModle.getUpcCode() != null && !TextUtils.isEmpty(athunticationModle.getUpcCode())){
                edt_upc_code.setText(SimpleProtector.decrypt(athunticationModle.getUpcCode(),customerSearchMobile,deviceID));
            }

            if(athunticationModle.getUpcDate() != null && !TextUtils.isEmpty(athunticationModle.getUpcDate())){
                edt_upc_date.setText(SimpleProtector.decrypt(athunticationModle.getUpcDate(),customerSearchMobile,deviceID));
            }

            if(athunticationModle.getMnpPreviousProvider() !=null && !TextUtils.isEmpty(athunticationModle.getMnpPreviousProvider())){
                edt_opratorname.setText(SimpleProtector.decrypt(athunticationModle.getMnpPreviousProvider(),customerSearchMobile,deviceID));
            }

            // An MNP flag of "Y" ticks the MNP checkbox. Any other non-empty flag hides the MNP
            // section. A null or empty flag leaves both as they were laid out.
            if(athunticationModle.getMnpFlag() != null && !TextUtils.isEmpty(athunticationModle.getMnpFlag())){
                if(athunticationModle.getMnpFlag().equalsIgnoreCase("Y")){
                    mnp_checkbox.setChecked(true);
                }else {
                    mnp_ll.setVisibility(View.GONE);
                    mnp_checkbox.setChecked(false);
                }
            }
            // The second agent authentication code and date come from outAthunticationModle, not
            // from the first authentication.
            edt_pos_unique_auth_code_2.setText(SimpleProtector.decrypt(outAthunticationModle.getAgentAadharSecRespCode(),customerSearchMobile,deviceID));
            edt_pos_date_2.setText(SimpleProtector.decrypt(outAthunticationModle.getAgentAadharSecRespDate(),customerSearchMobile,deviceID));

            edt_r_state.setText(SimpleProtector.decrypt(cafFormOutSatationModle.getCustomerDetail().getLocalRefState(),customerSearchMobile,deviceID));
            edt_r_district.setText(SimpleProtector.decrypt(cafFormOutSatationModle.getCustomerDetail().getLocalRefDistrict(),customerSearchMobile,deviceID));
            edt_r_pin_code.setText(cafFormOutSatationModle.getCustomerDetail().getLocalRefPincode());
            edt_local_reference_address.setText(SimpleProtector.decrypt(cafFormOutSatationModle.getCustomerDetail().getLocalRefHno(),customerSearchMobile,deviceID)+"\n"+SimpleProtector.decrypt(cafFormOutSatationModle.getCustomerDetail().getLocalRefAddress(),customerSearchMobile,deviceID)+"\n"+SimpleProtector.decrypt(cafFormOutSatationModle.getCustomerDetail().getLocalRefLocality(),customerSearchMobile,deviceID));
            edt_local_reference_mobile_number.setText(SimpleProtector.decrypt(cafFormOutSatationModle.getCustomerDetail().getLocalRefContactNo(),customerSearchMobile,deviceID));

            edt_first_name.setText(SimpleProtector.decrypt(cafFormOutSatationModle.getCustomerDetail().getLocalRefFirstName(),customerSearchMobile,deviceID));
            edt_last_name.setText(SimpleProtector.decrypt(cafFormOutSatationModle.getCustomerDetail().getLocalRefLastName(),customerSearchMobile,deviceID));
            edt_middle_name.setText(SimpleProtector.decrypt(cafFormOutSatationModle.getCustomerDetail().getLocalRefMiddleName(),customerSearchMobile,deviceID));

            // The second-authentication and local-reference fields are locked straight after being
            // filled, so they can only ever show model data.
            edt_pos_unique_auth_code_2.setFocusable(false);
            edt_pos_unique_auth_code_2.setEnabled(false);
            edt_pos_date_2.setFocusable(false);
            edt_pos_date_2.setEnabled(false);
            edt_r_district.setFocusable(false);
            edt_r_district.setEnabled(false);
            edt_r_state.setFocusable(false);
            edt_r_state.setEnabled(false);
            edt_r_pin_code.setFocusable(false);
            edt_r_pin_code.setEnabled(false);

            edt_local_reference_address.setFocusable(false);
            edt_local_reference_address.setEnabled(false);
            edt_local_reference_mobile_number.setFocusable(false);
            edt_local_reference_mobile_number.setEnabled(false);

            edt_first_name.setFocusable(false);
            edt_first_name.setEnabled(false);
            edt_last_name.setFocusable(false);
            edt_last_name.setEnabled(false);
            edt_middle_name.setFocusable(false);
            edt_middle_name.setEnabled(false);
        }catch(Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Builds the screen in a fixed order. It first asks the RD service for device info, then reads
     * the intent models, then derives the decryption keys, binds the views and attaches the
     * listeners. setUI runs only after deviceID, customerSearchMobile and all view bindings exist,
     * because it needs every one of them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops screenshots and screen recording of this window, which shows customer
        // identity data.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_e__cafscreen);


        report=(Button)findViewById(R.id.reportscan);
        home=(ImageView)findViewById(R.id.home);
        TextView customerdec_txt = (TextView)findViewById(R.id.customerdec_txt);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        // Only the "SECUGEN" and "MORPHO" positions request device info. A missing RD service is
        // reported, but the start call is still made; its ActivityNotFoundException is then caught
        // and shown as "EXCEPTION-". Thread.sleep pauses the UI thread for one second after
        // launching.
        if (Constent.position.equalsIgnoreCase("SECUGEN") || Constent.position.equalsIgnoreCase("MORPHO")) {
            intentInfo = new Intent("in.gov.uidai.rdservice.fp.INFO");
            packageManager = getPackageManager();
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
                Thread.sleep(1000);
            } catch (Exception e) {
                SetTextonuiThread("EXCEPTION- " + e.getMessage());
            }
        }

        // All models arrive as extras from the previous screen. A missing extra leaves its field
        // null, and setUI and requsetAPI then fail inside their own catch blocks.
        Type =getIntent().getStringExtra("Type");
        customerSearchModle = (CustomerSearchModle) getIntent().getSerializableExtra("AgentData");
        cafFormModle= (CafFormModle) getIntent().getSerializableExtra("CAFDATA");
        agentCircle = getIntent().getStringExtra("AgentCircle");
        athunticationModle = (AthunticationModle)getIntent().getSerializableExtra("AgentAuth");
        cafFormOutSatationModle = (CafFormOutSatationModle)getIntent().getSerializableExtra("OUTSTATIONDATA");
        outAthunticationModle = (AthunticationModle)getIntent().getSerializableExtra("AgentSectAuth");
        try {
            // The customer mobile number is decrypted with the fixed key pair that also protects
            // the stored device MSISDN. It then serves as a key for all customer-level data on
            // this screen.
            customerSearchMobile=SimpleProtector.decrypt(customerSearchModle.getMobileNumber(),"deviceMsisdn","deviceImsi");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The login manager is created before onResume can use it, because onCreate always runs
        // before the first onResume.
        mLoginMnager = new LoginManager(E_CAFScreen.this);
        // The agent device MSISDN is read from stored OTP data and decrypted. requsetAPI later
        // re-encrypts it with the customer keys as the deviceMsisdn parameter.
        MSISDN = LoginManager.getInstance(this).getOTPDataFromSharedPreference().getDeviceMsisdn();
        try {
            MSISDN = SimpleProtector.decrypt(MSISDN,"deviceMsisdn","deviceImsi");
        } catch (Exception e) {
            e.printStackTrace();
        }
        deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) +"_" + Constent.getIPAddress(false);
        context=getApplicationContext();
        settings=PreferenceManager.getDefaultSharedPreferences(this);
        customer_pic=(ImageView)findViewById(R.id.customer_pic);
        permanentll=(RelativeLayout)findViewById(R.id.permanentll);
        permanent_checkbox=(CheckBox)findViewById(R.id.permanent_checkbox);
        // A ticked "permanent" checkbox hides the permanent-address block, and unticking shows it
        // again. setFrizzUI later disables the checkbox, which freezes whichever state it had.
        permanent_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                 if(permanent_checkbox.isChecked()){
                     permanentll.setVisibility(View.GONE);
                 }
                else {
                     permanentll.setVisibility(View.VISIBLE);
                 }

            }
        });
        mnp_ll=(LinearLayout)findViewById(R.id.mnp_ll);
        city_dropdown=(EditText) findViewById(R.id.city_dropdown);
        txt_state=(EditText) findViewById(R.id.txt_state);
        edt_locality=(EditText)findViewById(R.id.edt_locality);
        edt_streetaddvilage=(EditText)findViewById(R.id.edt_streetaddvilage);
        edt_house_no=(EditText)findViewById(R.id.edt_house_no);
        edt_pincode=(EditText)findViewById(R.id.edt_pincode);
        pan_check=(CheckBox)findViewById(R.id.pan_check);
        // The PAN checkbox is not user-clickable; only the PAN field's focus listener below sets
        // it.
        pan_check.setClickable(false);
        customerdec_check=(CheckBox)findViewById(R.id.customerdec_check);

        TextView textView = (TextView) findViewById(R.id.tnc_txt);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(E_CAFScreen.this,ChechkedinDialog.class);
                startActivity(i);
            }
        });
        // The declaration text contains the decrypted customer mobile number. If building it
        // throws, the text view keeps its layout text.
        try{
            String msg = "1. The information provided by me and the data received from UIDAI in my respect is correct\n" +
                    "2. The biometric authentication can be treated as my signature\n" +
                    "3. I am existing user of mobile number "+customerSearchMobile+" and the SIM card of this mobile number is under my possession.";
            customerdec_txt.setText(msg);
        }catch (Exception e){}
        edt_unique_auth_code=(EditText)findViewById(R.id.edt_unique_auth_code);
        edt_datetime=(EditText)findViewById(R.id.edt_datetime);

        edt_aadhar=(EditText)findViewById(R.id.edt_aadhar);
        edt_customer_name=(EditText)findViewById(R.id.edt_customer_name);
        edt_gender=(EditText)findViewById(R.id.edt_gender);
        edt_dob=(EditText)findViewById(R.id.edt_dob);

        edt_first_father_name=(EditText)findViewById(R.id.edt_first_father_name);
        edt_midle_father_name=(EditText)findViewById(R.id.edt_midle_father_name);
        edt_last_father_name=(EditText)findViewById(R.id.edt_last_father_name);

        edt_address=(EditText)findViewById(R.id.edt_address);
        edt_nationality=(EditText)findViewById(R.id.edt_nationality);
        edt_subscriberstatus=(EditText)findViewById(R.id.edt_subscriberstatus);

        edt_emailid=(EditText)findViewById(R.id.edt_emailid);
        edt_alternate=(EditText)findViewById(R.id.edt_alternate);
        edt_vas=(EditText)findViewById(R.id.edt_vas);
        edt_profession=(EditText)findViewById(R.id.edt_profession);
        edt_pan=(EditText)findViewById(R.id.edt_pan);
        edt_mobileconn=(EditText)findViewById(R.id.edt_mobileconn);
        edt_tariffplan=(EditText)findViewById(R.id.edt_tariffplan);
        edt_newsim=(EditText)findViewById(R.id.edt_newsim);
        edt_txt_caf=(EditText)findViewById(R.id.edt_txt_caf);
        edt_poscode=(EditText)findViewById(R.id.edt_poscode);
        edt_posname=(EditText)findViewById(R.id.edt_posname);
        edt_pos_agent_aadhar=(EditText)findViewById(R.id.edt_pos_agent_aadhar);
        edt_pos_agent_name=(EditText)findViewById(R.id.edt_pos_agent_name);
        edt_pos_unique_auth_code=(EditText)findViewById(R.id.edt_pos_unique_auth_code);
        edt_pos_date=(EditText)findViewById(R.id.edt_pos_date);
        edt_pos_address=(EditText) findViewById(R.id.edt_pos_address);
        edt_aadharno=(EditText) findViewById(R.id.edt_aadharno);
        edt_customer_number=(EditText) findViewById(R.id.edt_customer_number);
        edt_upc_code=(EditText) findViewById(R.id.edt_upc_code);
        edt_upc_date=(EditText) findViewById(R.id.edt_upc_date);
        edt_opratorname=(EditText) findViewById(R.id.edt_opratorname);
        mnp_checkbox=(CheckBox)findViewById(R.id.mnp_checkbox);

        arraySpinner = new String[] {
                "Select Operator", "Airtel", "Vodafone", "Idea", "Reliance Jio", "Reliance","Aircel","Tata","BSNL/MTNL"
        };
        opraters=(LinearLayout)findViewById(R.id.opraters);
        opraters1=(LinearLayout)findViewById(R.id.opraters1);
        opraters2=(LinearLayout)findViewById(R.id.opraters2);
        txt_oprator = (Spinner) findViewById(R.id.txt_oprator);
        txt_oprator1 = (Spinner) findViewById(R.id.txt_oprator1);
        txt_oprator2 = (Spinner) findViewById(R.id.txt_oprator2);
        // Each spinner gets its own adapter, but all three share the same operator array, so a
        // position means the same operator in every row.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arraySpinner);
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arraySpinner);
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arraySpinner);
        txt_oprator.setAdapter(adapter);
        txt_oprator1.setAdapter(adapter1);
        txt_oprator2.setAdapter(adapter2);

        plus=(ImageView)findViewById(R.id.plus);
        edt_number=(EditText)findViewById(R.id.edt_number);
        edt_number1=(EditText)findViewById(R.id.edt_number1);
        edt_number2=(EditText)findViewById(R.id.edt_number2);
        edt_pos_unique_auth_code_2=(EditText)findViewById(R.id.edt_pos_unique_auth_code_2);
        edt_pos_date_2=(EditText)findViewById(R.id.edt_pos_date_2);
        edt_r_state=(EditText)findViewById(R.id.edt_r_state);
        edt_r_district=(EditText)findViewById(R.id.edt_r_district);
        edt_r_pin_code=(EditText)findViewById(R.id.edt_r_pin_code);
        edt_local_reference_address=(EditText)findViewById(R.id.edt_local_reference_address);
        edt_local_reference_mobile_number=(EditText)findViewById(R.id.edt_local_reference_mobile_number);

        edt_first_name=(EditText)findViewById(R.id.edt_first_name);
        edt_last_name=(EditText)findViewById(R.id.edt_last_name);
        edt_middle_name=(EditText)findViewById(R.id.edt_middle_name);
        // Reveals the next operator row once the current one has a number and an operator
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A row opens only when the row before it has a number and a real operator. The
                // first row's number must also be present before anything happens. There are at
                // most three rows, and once the third is shown, further clicks change nothing.
                if(!TextUtils.isEmpty(edt_number.getText().toString())){
                    if(!opraters1.isShown()){
                        if(!TextUtils.isEmpty(edt_number.getText().toString()) && !arraySpinner[txt_oprator.getSelectedItemPosition()].equalsIgnoreCase("Select Operator") ){
                            opraters1.setVisibility(View.VISIBLE);
                        }
                    }else {
                        if(!opraters2.isShown()){

                            if(!TextUtils.isEmpty(edt_number1.getText().toString()) && !arraySpinner[txt_oprator1.getSelectedItemPosition()].equalsIgnoreCase("Select Operator") ){
                                opraters2.setVisibility(View.VISIBLE);
                            }
                        }
                    }


                }
            }
        });

        // Leaving an empty PAN field ticks the PAN checkbox, and leaving it with text unticks it.
        // Gaining focus always unticks it.
        edt_pan.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(!hasFocus){
                    if(TextUtils.isEmpty(edt_pan.getText().toString())){
                        pan_check.setChecked(true);
                    }else {
                        pan_check.setChecked(false);
                    }


                }else {
                    pan_check.setChecked(false);
                }
            }
        });

        // The e-mail is checked on both focus gain and loss. Invalid text is cleared with a toast,
        // and only valid text updates emailID. Clearing the field does not reset emailID: after
        // entering a valid address and then deleting it, the old address is still sent.
        edt_emailid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(!hasFocus){
                    if (!TextUtils.isEmpty(edt_emailid.getText().toString())) {
                        if (Constent.isEmailValid(edt_emailid.getText().toString())) {
                            emailID = edt_emailid.getText().toString();

                        } else {
                            edt_emailid.setText("");
                            Toast.makeText(E_CAFScreen.this, "InValid  Email ID ", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else {
                    if (!TextUtils.isEmpty(edt_emailid.getText().toString())) {
                        if (Constent.isEmailValid(edt_emailid.getText().toString())) {
                            emailID = edt_emailid.getText().toString();

                        } else {
                            edt_emailid.setText("");
                            Toast.makeText(E_CAFScreen.this, "InValid  Email ID ", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        // setUI runs only when form data was passed. AgentAuth is read again here, giving the same
        // model as the earlier read.
        if (cafFormModle!=null) {

            athunticationModle = (AthunticationModle)getIntent().getSerializableExtra("AgentAuth");
            setUI(cafFormModle);

        }

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDailogHome();
            }
        });

        // Ticking the declaration requires a father's first name. Without one the box is unticked
        // again with a toast. With one, the report button is enabled and Oprators is built from
        // each filled row. For example, Airtel with 111 and BSNL/MTNL with 222 give
        // "Airtel-111,BSNL/MTNL-222". The form is then frozen. Unticking never disables the report
        // button again.
        customerdec_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(customerdec_check.isChecked()){
                    if(TextUtils.isEmpty(edt_first_father_name.getText().toString().trim())){
                        customerdec_check.setChecked(false);
                        Toast.makeText(E_CAFScreen.this, "Father's Name is Mandatory.", Toast.LENGTH_SHORT).show();

                    }else {
                        customerdec_check.setChecked(true);
                        report.setEnabled(true);
                        report.setClickable(true);
                        report.setBackgroundColor(getResources().getColor(R.color.colorTelenorEkycBg));
                        if(!TextUtils.isEmpty(edt_number.getText().toString()) && !arraySpinner[txt_oprator.getSelectedItemPosition()].equalsIgnoreCase("Select Operator")){
                            Oprators=arraySpinner[txt_oprator.getSelectedItemPosition()]+"-"+edt_number.getText().toString();
                        }
                        if(!TextUtils.isEmpty(edt_number1.getText().toString()) && !arraySpinner[txt_oprator1.getSelectedItemPosition()].equalsIgnoreCase("Select Operator")){
                            Oprators=Oprators+","+arraySpinner[txt_oprator1.getSelectedItemPosition()]+"-"+edt_number1.getText().toString();
                        }

                        if(!TextUtils.isEmpty(edt_number2.getText().toString()) && !arraySpinner[txt_oprator2.getSelectedItemPosition()].equalsIgnoreCase("Select Operator")){
                            Oprators=Oprators+","+arraySpinner[txt_oprator2.getSelectedItemPosition()]+"-"+edt_number2.getText().toString();
                        }
                       setFrizzUI();
                    }

                }

            }
        });
        // The declaration starts unticked, so the report button starts disabled and stays so until
        // the declaration is accepted or SetTextonuiThread re-enables it.
        if (!customerdec_check.isChecked()){
            report.setEnabled(false);
            report.setClickable(false);
        }
        // Capture starts only when the position of the connected device matches Constent.position,
        // a father's name exists in the model or the field, and the readiness gate is open. The
        // father fields are locked before capture, so the submitted name cannot change after the
        // fingerprint.
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!Constent.current_position.equalsIgnoreCase(Constent.position)){
                    Toast.makeText(E_CAFScreen.this, "Please Connect "+Constent.current_position+" Device", Toast.LENGTH_LONG).show();
                }else{
                    intentCapture = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                    packageManager = getPackageManager();

                    if(TextUtils.isEmpty(cafFormModle.getCustomerDetail().getFatherFirstName()) &&  TextUtils.isEmpty(edt_first_father_name.getText().toString().trim())){
                        report.setVisibility(View.VISIBLE);
                        Toast.makeText(E_CAFScreen.this, "Father's Name is Mandatory.", Toast.LENGTH_SHORT).show();
                    }else{
                        edt_first_father_name.setFocusable(false);
                        edt_first_father_name.setClickable(false);
                        edt_midle_father_name.setFocusable(false);
                        edt_midle_father_name.setClickable(false);
                        edt_last_father_name.setFocusable(false);
                        edt_last_father_name.setClickable(false);

                        if (isNotConnected) {
                            try {

                                // The PID options XML is built for capture_finger fingers. The
                                // result returns through onActivityResult with CAPTUERE_REQUEST.
                                // Thread.sleep then blocks the UI thread for one second.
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

                }
            }
        });

    }

    /**
     * Shows the submit result. The parameter named cafFormModle is the submit response and hides
     * the form field of the same name. A "Success" status gets the tick icon and OK closes the
     * screen. On other statuses OK closes the screen only when the stored response has a
     * transaction status or a limit status of "y"; otherwise the user stays to retry.
     */
    public void showDailog(CafSubmitModle cafFormModle,String status)
    {
        AlertDialog.Builder mdialouge=new AlertDialog.Builder(this);

        if(cafFormModle != null && status.equalsIgnoreCase("Success")){
            mdialouge.setIcon(R.mipmap.select);
        }else {
            mdialouge.setIcon(R.mipmap.cross);
        }

        mdialouge.setTitle(status);

        // The reason is decrypted with the customer keys. If that fails the message is null, and
        // the dialog shows only title and icon.
        String sReason = null;
        try {
            sReason = SimpleProtector.decrypt(cafFormModle.getTransactionReason(), customerSearchMobile,deviceID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mdialouge.setMessage(sReason);
        mdialouge.setCancelable(false);
        mdialouge.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        if(cafFormModle != null && status.equalsIgnoreCase("Success")){
                            finish();
                        }else {
                            if((cafSubmitModle != null && cafSubmitModle.getTransactionStatus()!= null ) || cafSubmitModle.getLimitStatus().equalsIgnoreCase("y")){
                                finish();
                            }

                        }
                    }
                });

          AlertDialog alert = mdialouge.create();
            alert.show();


    }
    /**
     * Builds and posts the submission. The template is filled by String.replace, which replaces
     * every occurrence and throws NullPointerException for a null value. Any null model field
     * therefore ends in the final catch, which shows "Some Issue at Network" and closes the
     * screen. Values typed on this screen are encrypted with the customer keys here, while values
     * taken from the models are sent exactly as stored.
     */
    public void requsetAPI(String tamplates)
    {
        if (progressDialog != null)
            progressDialog.show();

        try {
            String deviceInfo= "";
            // deviceInfo is a series of "~~key:value" segments chosen by position. For "MANTRA" it
            // starts "~~deviceserial:MANTRA~~devicemake:MANTRA~~devicemodel:MANTRA". An unknown
            // position leaves it empty, so only the registeredDeviceData segment holding the PID
            // XML is sent.
            if(Constent.position.equalsIgnoreCase("MANTRA")){
                deviceInfo = "~~deviceserial:"+"MANTRA"+"~~devicemake:"+"MANTRA"+"~~devicemodel:"+"MANTRA";
            }else  if(Constent.position.equalsIgnoreCase("STARTEK")){
                deviceInfo = "~~deviceserial:"+"STARTEK"+"~~devicemake:"+"Startek"+"~~devicemodel:"+"Startek";
            }else  if(Constent.position.equalsIgnoreCase("MORPHO")){
                deviceInfo = "~~deviceserial:"+ Constent.Morpho_DeviceID+"~~devicemake:"+"SAFRAN"+"~~devicemodel:"+devModle;
            }else  if(Constent.position.equalsIgnoreCase("SECUGEN")){
                deviceInfo = "~~deviceserial:"+"SECUGEN"+"~~devicemake:"+"SECUGEN"+"~~devicemodel:"+"SECUGEN";
            }

            deviceInfo = deviceInfo+ "~~registeredDeviceData:"+tamplates;

            // The agent MSISDN is encrypted with the customer keys, while the device id is
            // encrypted with the same fixed pair used in onCreate and sent as deviceImsi.
            String misdn = SimpleProtector.encrypt(MSISDN,customerSearchMobile,deviceID);
            String deviceIDs = SimpleProtector.encrypt(deviceID,"deviceMsisdn","deviceImsi");


            // The <...> placeholders in the template are replaced with the form values below
            String FeedListDataUrl = "https://ekyc-api.example:7443/EKYC_V03/service/outStationCafSubmit?deviceMsisdn=<DeviceMsisdn>&aadhaarNumberAgent=<AGENTAADHAAR>&customerSecondBiometricData=<BoiMetricData>&aadhaarNumberCustomer=<CUSTOMERAADHAAR>&partnerCode=<PARTNERCODE>&deviceId=Biometric&agentCircle=<AGENTCIRCLE>&customerAlternateNo=<CUSTOMERALTERNATENO>&simNo=<SIMNO>&secondConsentCount=<TRYCOUNT>&customerEmailId=<EMAIL>&fatherFirstName=<FF>&fatherMiddleName=<FM>&fatherLastName=<FL>&panGirNo=<PAN>&permanentAddress=<PADD>&permanentHno=<HNO>&permanentLocality=<LOCALITY>&permanentCity=<CITY>&permanentPincode=<PINCODE>&permanentState=<STATE>&subscriberProfession=<PROFESION>&tariffPlan=<TARIFPLAN>&totalConnection=<CONNECTIOCOUNT>&agentAadharRespCode=<AGENTUNICODE>&agentAadharRespDate=<AGENTDATE>&custFirstAadharRespCode=<UNICODE>&custFirstAadharRespDate=<DATE>&cafNumber=<CAFNUM>&mobileNumber=<CUSTOMERMOBILE>&partnerAddress=<PARTNERADDRESS>&valueAddedServices=<VAS>&partnerName=<POSNAME>&partnerAgentName=<AGENT_NAME>&deviceId=Biometric&startDate=<START_DATE>".
                    replace("<DeviceMsisdn>",misdn);
            // The agent and customer Aadhaar numbers, partner code and alternate number go in as
            // stored in the form model.
            FeedListDataUrl=FeedListDataUrl.replace("<AGENTAADHAAR>",cafFormModle.getAgentAadharNo());
            // The biometric payload is encrypted with the second authentication's response time as
            // the second key. That same value is appended later as requestTime.
            FeedListDataUrl=FeedListDataUrl.replace("<BoiMetricData>",SimpleProtector.encrypt(deviceInfo+"",customerSearchMobile,outAthunticationModle.getResponseTime()));
            FeedListDataUrl=FeedListDataUrl.replace("<CUSTOMERAADHAAR>",cafFormModle.getCustomerAadharNumber());
            FeedListDataUrl=FeedListDataUrl.replace("<PARTNERCODE>",cafFormModle.getPartnerCode());
            FeedListDataUrl=FeedListDataUrl.replace("<AGENTCIRCLE>",agentCircle);
           FeedListDataUrl=FeedListDataUrl.replace("<CUSTOMERALTERNATENO>",cafFormModle.getCustomerAlternateNo());
            FeedListDataUrl=FeedListDataUrl.replace("<VAS>",SimpleProtector.encrypt(edt_vas.getText().toString(),customerSearchMobile,deviceID));
            FeedListDataUrl=FeedListDataUrl.replace("<EMAIL>",SimpleProtector.encrypt(emailID,customerSearchMobile,deviceID));

            // A father's name from the model is sent as stored. A name typed here is encrypted
            // field by field. If encryption throws, the catch is empty and the remaining <FF>,
            // <FM> or <FL> markers stay in the URL.
            if(!TextUtils.isEmpty(cafFormModle.getCustomerDetail().getFatherFirstName())){
                FeedListDataUrl=FeedListDataUrl.replace("<FF>",cafFormModle.getCustomerDetail().getFatherFirstName());
                FeedListDataUrl=FeedListDataUrl.replace("<FM>",cafFormModle.getCustomerDetail().getFatherMiddleName());
                FeedListDataUrl=FeedListDataUrl.replace("<FL>",cafFormModle.getCustomerDetail().getFatherLastName());

            }else {
                try {
                    FeedListDataUrl=FeedListDataUrl.replace("<FF>",SimpleProtector.encrypt(edt_first_father_name.getText().toString(),customerSearchMobile,deviceID));
                    FeedListDataUrl=FeedListDataUrl.replace("<FM>",SimpleProtector.encrypt(edt_midle_father_name.getText().toString(),customerSearchMobile,deviceID));
                    FeedListDataUrl=FeedListDataUrl.replace("<FL>",SimpleProtector.encrypt(edt_last_father_name.getText().toString(),customerSearchMobile,deviceID));
                } catch (Exception e) {

                }
            }

            // The same Type rule as setUI picks the model for SIM number, partner name and
            // address.
            if(Type.equalsIgnoreCase("")){
                FeedListDataUrl=FeedListDataUrl.replace("<SIMNO>",athunticationModle.getSimNumber());
                FeedListDataUrl=FeedListDataUrl.replace("<POSNAME>",athunticationModle.getPartnerName());
                FeedListDataUrl=FeedListDataUrl.replace("<PARTNERADDRESS>",athunticationModle.getPartnerAddress());

            }else {
                FeedListDataUrl=FeedListDataUrl.replace("<SIMNO>",customerSearchModle.getSimNumber());
                FeedListDataUrl=FeedListDataUrl.replace("<POSNAME>",customerSearchModle.getPartnerName());
                FeedListDataUrl=FeedListDataUrl.replace("<PARTNERADDRESS>",customerSearchModle.getPartnerAddress());
            }

            // An empty PAN is sent as an empty parameter, not as the encryption of an empty
            // string.
            if(TextUtils.isEmpty(edt_pan.getText().toString())){
                FeedListDataUrl = FeedListDataUrl.replace("<PAN>", "");
            }else {
                FeedListDataUrl=FeedListDataUrl.replace("<PAN>",SimpleProtector.encrypt(edt_pan.getText().toString(), customerSearchMobile,deviceID));
            }


            // The connection count is always sent as the encrypted string "0".
            FeedListDataUrl=FeedListDataUrl.replace("<CONNECTIOCOUNT>",SimpleProtector.encrypt("0",customerSearchMobile,deviceID));
            FeedListDataUrl=FeedListDataUrl.replace("<PROFESION>",SimpleProtector.encrypt(edt_profession.getText().toString(),customerSearchMobile,deviceID));
            FeedListDataUrl=FeedListDataUrl.replace("<TARIFPLAN>",cafFormModle.getCustomerDetail().getTarrifplanapplied());
            FeedListDataUrl=FeedListDataUrl.replace("<AGENTUNICODE>",athunticationModle.getAgentAadharRespCode());
            FeedListDataUrl=FeedListDataUrl.replace("<AGENTDATE>",athunticationModle.getAgentAadharRespDate());
            FeedListDataUrl=FeedListDataUrl.replace("<UNICODE>",cafFormModle.getCustFirstAadharRespCode());
            FeedListDataUrl=FeedListDataUrl.replace("<CAFNUM>",cafFormModle.getCafNumber());
            FeedListDataUrl=FeedListDataUrl.replace("<DATE>",cafFormModle.getCustFirstAadharRespDate());
            FeedListDataUrl=FeedListDataUrl.replace("<CUSTOMERMOBILE>",athunticationModle.getMobileNumber());
            FeedListDataUrl=FeedListDataUrl.replace("<AGENT_NAME>",athunticationModle.getPartnerAgentName());
            FeedListDataUrl=FeedListDataUrl.replace("<START_DATE>",Constent.START_DATE);

            FeedListDataUrl=FeedListDataUrl.replace("<PADD>",SimpleProtector.encrypt(edt_streetaddvilage.getText().toString(),customerSearchMobile,deviceID));
            FeedListDataUrl=FeedListDataUrl.replace("<HNO>",SimpleProtector.encrypt(edt_house_no.getText().toString().toString(),customerSearchMobile,deviceID));
            FeedListDataUrl=FeedListDataUrl.replace("<LOCALITY>",SimpleProtector.encrypt(edt_locality.getText().toString(),customerSearchMobile,deviceID));
            FeedListDataUrl=FeedListDataUrl.replace("<CITY>",SimpleProtector.encrypt(city_dropdown.getText().toString(),customerSearchMobile,deviceID));
            // The permanent pincode is sent as plain field text, while the other permanent address
            // parts are encrypted.
            FeedListDataUrl=FeedListDataUrl.replace("<PINCODE>",edt_pincode.getText().toString());

            FeedListDataUrl=FeedListDataUrl.replace("<STATE>",SimpleProtector.encrypt(txt_state.getText().toString(),customerSearchMobile,deviceID));

            // Current-address and local-reference values are appended as raw model values without
            // encryption. The URI step below quotes any characters that are not legal in a query.
            FeedListDataUrl = FeedListDataUrl + "&localHno=" + cafFormOutSatationModle.getCustomerDetail().getCurrentHno();
            FeedListDataUrl = FeedListDataUrl + "&localStreetAdd=" + cafFormOutSatationModle.getCustomerDetail().getCurrentAddress();
            FeedListDataUrl = FeedListDataUrl + "&locality=" + cafFormOutSatationModle.getCustomerDetail().getLocality();
            FeedListDataUrl = FeedListDataUrl + "&pincode=" + cafFormOutSatationModle.getCustomerDetail().getPincode();
            FeedListDataUrl = FeedListDataUrl + "&district=" + cafFormOutSatationModle.getCustomerDetail().getDistrict();
            FeedListDataUrl = FeedListDataUrl + "&state=" + cafFormOutSatationModle.getCustomerDetail().getState();

            FeedListDataUrl = FeedListDataUrl + "&localRefContactNo=" + cafFormOutSatationModle.getCustomerDetail().getLocalRefContactNo();
            FeedListDataUrl = FeedListDataUrl + "&localRefFirstName=" + cafFormOutSatationModle.getCustomerDetail().getLocalRefFirstName();
            FeedListDataUrl = FeedListDataUrl + "&localRefMiddleName=" + cafFormOutSatationModle.getCustomerDetail().getLocalRefMiddleName();
            FeedListDataUrl = FeedListDataUrl + "&localRefLastName=" + cafFormOutSatationModle.getCustomerDetail().getLocalRefLastName();
            FeedListDataUrl = FeedListDataUrl + "&localRefHno=" + cafFormOutSatationModle.getCustomerDetail().getLocalRefHno();
            FeedListDataUrl = FeedListDataUrl + "&localRefAddress=" + cafFormOutSatationModle.getCustomerDetail().getLocalRefAddress();
            FeedListDataUrl = FeedListDataUrl + "&localRefLocality=" + cafFormOutSatationModle.getCustomerDetail().getLocalRefLocality();
            FeedListDataUrl = FeedListDataUrl + "&localRefPincode=" + cafFormOutSatationModle.getCustomerDetail().getLocalRefPincode();
            FeedListDataUrl = FeedListDataUrl + "&localRefDistrict=" + cafFormOutSatationModle.getCustomerDetail().getLocalRefDistrict();
            FeedListDataUrl = FeedListDataUrl + "&localRefState=" + cafFormOutSatationModle.getCustomerDetail().getLocalRefState();

            // The retailer MSISDN and the second authentication code and date come from
            // outAthunticationModle.
            FeedListDataUrl = FeedListDataUrl + "&retailerOutStTVMsisdn=" + outAthunticationModle.getRetailerOutStTVMsisdn();
            // The operator list is added only after the declaration built it, and it is then
            // encrypted as one string.
            if(Oprators!=null)
                FeedListDataUrl = FeedListDataUrl + "&otherOperatorsConnections=" +SimpleProtector.encrypt(Oprators,customerSearchMobile,deviceID);
            if(!TextUtils.isEmpty(Type))
                FeedListDataUrl = FeedListDataUrl + "&type=" +Type;

            FeedListDataUrl = FeedListDataUrl + "&agentAadharSecRespCode=" + outAthunticationModle.getAgentAadharSecRespCode();
            FeedListDataUrl = FeedListDataUrl + "&agentAadharSecRespDate=" + outAthunticationModle.getAgentAadharSecRespDate();

            FeedListDataUrl = FeedListDataUrl + "&isOutStation=" + cafFormModle.getIsOutstation();
            // The try count comes from the previous response when there is one, so the first
            // submission always sends "0". The marker is still in the template at this point, so
            // the late replacement works.
            if(cafSubmitModle!=null && cafSubmitModle.getSecondConsentCount()!=null)
            FeedListDataUrl=FeedListDataUrl.replace("<TRYCOUNT>", cafSubmitModle.getSecondConsentCount());
            else
                FeedListDataUrl=FeedListDataUrl.replace("<TRYCOUNT>", "0");


            FeedListDataUrl = FeedListDataUrl + "&mnpFlag=" +athunticationModle.getMnpFlag();

            // MNP details are added only for flag "Y". A missing UPC code, previous circle or
            // previous provider is sent as an empty parameter. A null base number or UPC date is
            // written as the text "null".
            if(athunticationModle.getMnpFlag().equalsIgnoreCase("Y")){
                FeedListDataUrl = FeedListDataUrl + "&baseNumber=" +athunticationModle.getBaseNumber();
                if(athunticationModle.getUpcCode() != null){
                    FeedListDataUrl = FeedListDataUrl + "&upcCode=" +athunticationModle.getUpcCode();
                }else {
                    FeedListDataUrl = FeedListDataUrl + "&upcCode=";
                }
                FeedListDataUrl = FeedListDataUrl + "&upcDate=" +athunticationModle.getUpcDate();
                if(athunticationModle.getMnpPreviousCircle() != null){
                    FeedListDataUrl = FeedListDataUrl + "&mnpPreviousCircle=" +athunticationModle.getMnpPreviousCircle();
                }else {
                    FeedListDataUrl = FeedListDataUrl + "&mnpPreviousCircle=" ;
                }

                if(athunticationModle.getMnpPreviousProvider() != null){
                    FeedListDataUrl = FeedListDataUrl + "&mnpPreviousProvider=" +athunticationModle.getMnpPreviousProvider();
                }else {
                    FeedListDataUrl = FeedListDataUrl + "&mnpPreviousProvider=" ;
                }


            }

            // Consent is sent as the checkbox's current state, so a capture started while
            // SetTextonuiThread had re-enabled the button can send "N".
            if(customerdec_check.isChecked()){
                FeedListDataUrl = FeedListDataUrl + "&consentGiven=" +"Y";
            }else {
                FeedListDataUrl = FeedListDataUrl + "&consentGiven=" +"N";
            }

            FeedListDataUrl = FeedListDataUrl + "&deviceImsi=" +deviceIDs;
            FeedListDataUrl = FeedListDataUrl + "&requestTime=" +outAthunticationModle.getResponseTime();

            FeedListDataUrl = FeedListDataUrl + "&customerMsisdn=" +athunticationModle.getMobileNumber();

            URL url = null;
            url = new URL(FeedListDataUrl);
            // Rebuilding through the multi-argument URI constructor quotes characters that are
            // illegal in a URL. A space in an address value becomes %20, and newlines from model
            // values are quoted the same way.
            URI uri= new URI(url.getProtocol(),url.getUserInfo(),url.getHost(),url.getPort(),url.getPath(),url.getQuery(),url.getRef());
            url = uri.toURL();

            // The URL, query included, is posted through FeedManager. The JSON reply is mapped to
            // CafSubmitModle, the request is tagged with this activity's hash code as its task id,
            // and cookies are cleared first.
            FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(url.toString(), new FeedManager.OnDataProcessed() {
                @Override
                public void onDataProcessed(Response response) {
                    FeedResponse feedRepo = (FeedResponse) response;
                    if (feedRepo.hasSucceeded()) {
                        // The response is stored in the field before its status is read, so
                        // showDailog and the next try count both see it.
                        cafSubmitModle = (CafSubmitModle) feedRepo.getBusinessObj();
                        if (cafSubmitModle!=null && cafSubmitModle.getTransactionStatus()!=null) {
                            String status=null;
                            try {
                                // The transaction status is encrypted with the customer keys. A
                                // decryption failure is handled like a network error, and that
                                // dialog closes the screen.
                                status=SimpleProtector.decrypt(cafSubmitModle.getTransactionStatus(),customerSearchMobile,deviceID);
                            } catch (Exception e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                                showDailogHome("Some Issue at Network");
                                return;
                            }

                            if (status!=null && status.equalsIgnoreCase("Success")) {
                                progressDialog.dismiss();
                                showDailog(cafSubmitModle, status);

                            } else {
                                progressDialog.dismiss();
                                if (cafSubmitModle != null && cafSubmitModle.getTransactionStatus() != null) {
                                    // A limit status of "N" shows the decrypted reason as a toast
                                    // and re-enables the report button, so the agent can capture
                                    // again on the same screen. Any other limit status re-enables
                                    // the button and shows the result dialog.
                                    if(cafSubmitModle.getLimitStatus().equalsIgnoreCase("N")){
                                        String reasonstatus = null;
                                        try {
                                            reasonstatus=SimpleProtector.decrypt(cafSubmitModle.getTransactionReason(),customerSearchMobile,deviceID);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        report.setClickable(true);
                                        report.setEnabled(true);
                                        Toast.makeText(E_CAFScreen.this,reasonstatus,Toast.LENGTH_LONG).show();
                                    }else {
                                        report.setClickable(true);
                                        report.setEnabled(true);
                                        showDailog(cafSubmitModle, status);
                                    }

                                }
                            }
                        } else {
                            // A successful call with no transaction status is handled the same as
                            // a failed call.
                            progressDialog.dismiss();
                            showDailogHome("Some Issue at Network");
                        }
                    } else {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        showDailogHome("Some Issue at Network");
                    }
                }
            })
                    .setActivityTaskId(E_CAFScreen.this.hashCode())
                    .setModelClassForJson(CafSubmitModle.class)
                    .isToClearCookies(true)
                    ;
            // The request runs asynchronously, and the progress dialog stays up until the callback
            // dismisses it.
            FeedManager.getInstance().executeRequest(feedIndicatorListData.build());


        } catch (MalformedURLException | URISyntaxException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            showDailogHome("Some Issue at Network");
        }catch (Exception e){
           if (progressDialog != null)
               progressDialog.dismiss();
            e.printStackTrace();
            showDailogHome("Some Issue at Network");
        }

    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    /**
     * Shows a long toast on the UI thread, so it can be called from callbacks on any thread. For
     * the "MANTRA", "STARTEK" and "MORPHO" positions it also re-enables the report button, so
     * every reported error allows a new capture. Other positions leave the button as it was.
     */
    private void SetTextonuiThread(final String str) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(Constent.position.equalsIgnoreCase("MANTRA")){
                    report.setEnabled(true);
                    report.setClickable(true);
                }else if(Constent.position.equalsIgnoreCase("STARTEK")){
                    report.setEnabled(true);
                    report.setClickable(true);
                }else  if(Constent.position.equalsIgnoreCase("MORPHO")){
                    report.setEnabled(true);
                    report.setClickable(true);
                }
                // The application context is used for the toast, so the message can still show
                // while the activity is finishing.
                Toast.makeText(context, str, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void SetTextonuiThread(final String str, final String dataEncodedString) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                requsetAPI(dataEncodedString);
                Toast.makeText(context, str, Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Checks for an attached device every time the screen resumes, including on return from the
     * capture and info activities.
     */
    @Override
    public void onResume() {
        super.onResume();
        mLoginMnager.findAttachedDevice();
    }
}
