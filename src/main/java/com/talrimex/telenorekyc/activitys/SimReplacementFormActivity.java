/*
 * Shows a SIM replacement form filled in from customer and agent records passed in the launching
 * Intent. The agent picks a replacement reason, enters the father's names when the record lacks
 * them and may add an email, and the form then sends everything to a server call. onCreate
 * decrypts the device number and the customer mobile number first, because setUI and
 * simReplacementFormApi use the customer mobile number and deviceID as the parameters for most
 * decrypt and encrypt calls. setLOV fills the reason spinner and keeps srReason in step with the
 * selection. The submit handler validates, then simReplacementFormApi fills a query-string
 * template, posts it through FeedManager and routes the decrypted status to showDailog or
 * showDailogHome, both of which can finish the activity.
 */
package com.talrimex.telenorekyc.activitys;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.talrimex.telenorekyc.modle.AgentListModle;
import com.talrimex.telenorekyc.modle.AthunticationModle;
import com.talrimex.telenorekyc.modle.CafFormModle;
import com.talrimex.telenorekyc.modle.CustomerSearchModle;
import com.talrimex.telenorekyc.modle.LoginManager;
import com.talrimex.telenorekyc.modle.SimReplacementModle;
import com.talrimex.telenorekyc.utils.SimpleProtector;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * toolbar and MSISDN are not declared in this class; they are inherited from MainActivity, whose
 * content_frame container also hosts this form.
 */
public class SimReplacementFormActivity extends MainActivity {
    /**
     * At submit only the three father's name fields and the email field are read back; the other
     * fields are shown so the agent can check them.
     */
    private EditText edt_first_father_name, edt_midle_father_name, edt_last_father_name, edt_alternate_mobile, edt_pos_agent_aadhar, edt_pos_agent_name, edt_datetime,
            edt_aadhar, edt_unique_auth_code, edt_customer_name, edt_gender, edt_dob, edt_address, edt_email, edt_mobile_number, edt_new_sim_number, edt_poscode, edt_posname;
    private AthunticationModle athunticationModle;
    private CustomerSearchModle customerSearchModle;
    /**
     * Plain customer mobile number decrypted in onCreate. It is also the first parameter to
     * SimpleProtector in setUI, showDailog and the request builder, so all of those depend on
     * onCreate having set it; if that decrypt throws, it stays null.
     */
    private String customerSearchMobile;
    private CafFormModle cafFormModle;
    private Spinner spin_sim_change_reason;
    private Button submit, cancel;
    private ImageView home, customer_pic;
    /**
     * Set only by the spinner listener in setLOV; it stays null until the spinner reports a
     * selection, and is sent encrypted as srReason.
     */
    String srReason;
    private ProgressDialog progressDialog;
    /**
     * Second SimpleProtector parameter for the customer fields; built in onCreate from ANDROID_ID
     * and the device IP address.
     */
    private String deviceID;
    private LoginManager loginMnager;
    /**
     * Holds the last address that passed Constent.isEmailValid; an empty string means no email is
     * sent.
     */
    String emailID = "" , agentName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keep customer data out of screenshots and the recents preview
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // The form is inflated with attachToRoot false and then added explicitly, so that it fills
        // the frame with MATCH_PARENT in both directions.
        LinearLayout contentFrameLayout = (LinearLayout) findViewById(R.id.content_frame);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_sim_replacement_form, contentFrameLayout, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        contentFrameLayout.addView(view, layoutParams);

        toolbar.setVisibility(View.GONE);

        progressDialog = new ProgressDialog(SimReplacementFormActivity.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        loginMnager = LoginManager.getInstance(this);
        loginMnager.setCounterPreference("0");
        // The stored device number is encrypted and is decrypted here with fixed parameter
        // strings, unlike the customer fields, which use the mobile number and deviceID. If
        // decrypt throws, MSISDN keeps the stored value and only a stack trace is printed.
        MSISDN = LoginManager.getInstance(this).getOTPDataFromSharedPreference().getDeviceMsisdn();
        try {
            MSISDN = SimpleProtector.decrypt(MSISDN, "deviceMsisdn", "deviceImsi");
        } catch (Exception e) {
            e.printStackTrace();
        }
        deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) + "_" + Constent.getIPAddress(false);
        Intent intent = getIntent();
        // CAFDATA supplies the customer record and the reason list, AgentAuth the agent
        // authentication data, and AgentData the search result with the SIM and partner details.
        cafFormModle = (CafFormModle) intent.getSerializableExtra("CAFDATA");
        athunticationModle = (AthunticationModle) intent.getSerializableExtra("AgentAuth");
        customerSearchModle = (CustomerSearchModle) intent.getSerializableExtra("AgentData");
        agentName =intent.getStringExtra("AgentName");
        try {
            // Uses the same fixed parameters as MSISDN. A failure is caught here, which leaves
            // customerSearchMobile null for every later decrypt and encrypt call.
            customerSearchMobile = SimpleProtector.decrypt(customerSearchModle.getMobileNumber(), "deviceMsisdn", "deviceImsi");
        } catch (Exception e) {
            e.printStackTrace();
        }

        home = (ImageView) findViewById(R.id.home);
        customer_pic = (ImageView) findViewById(R.id.customer_pic);
        spin_sim_change_reason = (Spinner) view.findViewById(R.id.spin_sim_change_reason);
        edt_unique_auth_code = (EditText) view.findViewById(R.id.edt_unique_auth_code);
        edt_datetime = (EditText) view.findViewById(R.id.edt_datetime);
        edt_aadhar = (EditText) view.findViewById(R.id.edt_aadhar);
        edt_customer_name = (EditText) view.findViewById(R.id.edt_customer_name);
        edt_gender = (EditText) view.findViewById(R.id.edt_gender);
        edt_dob = (EditText) view.findViewById(R.id.edt_dob);
        edt_first_father_name = (EditText) view.findViewById(R.id.edt_first_father_name);
        edt_midle_father_name = (EditText) view.findViewById(R.id.edt_midle_father_name);
        edt_last_father_name = (EditText) view.findViewById(R.id.edt_last_father_name);
        edt_address = (EditText) view.findViewById(R.id.edt_address);
        edt_email = (EditText) view.findViewById(R.id.edt_email);

        edt_alternate_mobile = (EditText) view.findViewById(R.id.edt_alternate_mobile);
        edt_mobile_number = (EditText) view.findViewById(R.id.edt_mobile_number);
        edt_new_sim_number = (EditText) view.findViewById(R.id.edt_new_sim_number);

        edt_poscode = (EditText) view.findViewById(R.id.edt_poscode);
        edt_posname = (EditText) view.findViewById(R.id.edt_posname);
        edt_pos_agent_aadhar = (EditText) view.findViewById(R.id.edt_pos_agent_aadhar);
        edt_pos_agent_name = (EditText) view.findViewById(R.id.edt_pos_agent_name);

        // Must run after spin_sim_change_reason is bound, because setLOV attaches its adapter and
        // listener to that spinner.
        setLOV(cafFormModle.getSimReplacementType());

        // Both focus branches do the same check, so the email is validated on entering and on
        // leaving the field. An invalid address is cleared with a toast and a valid one is copied
        // to emailID. An empty field is left alone and does not clear emailID.
        edt_email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus){
                    if(!TextUtils.isEmpty(edt_email.getText().toString())) {

                        if (Constent.isEmailValid(edt_email.getText().toString())) {
                            emailID =  edt_email.getText().toString();
                        } else {
                            edt_email.setText("");
                            Toast.makeText(SimReplacementFormActivity.this,"InValid  Email ID",Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if(hasFocus){
                    if(!TextUtils.isEmpty(edt_email.getText().toString())) {
                        if (Constent.isEmailValid(edt_email.getText().toString())) {
                            emailID =  edt_email.getText().toString();
                        } else {
                            edt_email.setText("");
                            Toast.makeText(SimReplacementFormActivity.this,"InValid  Email ID",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });


        submit = (Button) findViewById(R.id.submit);
        cancel = (Button) findViewById(R.id.cancel);
        // Home and Cancel both open the exit confirmation; only its Ok button finishes the
        // activity.
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDailogHome("Are You sure want exit?");
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDailogHome("Are You sure want exit?");
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the father's first name is required. Empty middle and last names are passed
                // to encrypt as empty strings.
                if (TextUtils.isEmpty(edt_first_father_name.getText().toString())) {
                    Toast.makeText(SimReplacementFormActivity.this, "Please enter Fathers first name", Toast.LENGTH_LONG).show();
                } else {



                    // Reset before revalidating, so that a field emptied since the last focus
                    // change sends no email rather than a stale one.
                    emailID = "";
                    if(!TextUtils.isEmpty(edt_email.getText().toString())) {
                        if (Constent.isEmailValid(edt_email.getText().toString())) {
                            emailID =  edt_email.getText().toString();
                        } else {
                            edt_email.setText("");
                            Toast.makeText(SimReplacementFormActivity.this,"InValid  Email ID",Toast.LENGTH_SHORT).show();
                            // Stops the submission after the invalid address has been cleared, so
                            // the agent can re-enter it or leave it empty.
                            return;
                        }
                    }



                    // The customer mobile number becomes the customerMobileNo parameter for every
                    // encrypt and decrypt in the request and in its callback.
                    simReplacementFormApi(customerSearchMobile);


                }

            }
        });


        // Runs after customerSearchMobile and deviceID are set, because every decrypt in setUI
        // takes them as parameters.
        setUI(cafFormModle);

    }

    /**
     * Decodes the Base64 photograph into customer_pic and fills each field by decrypting record
     * values with customerSearchMobile and deviceID. Everything sits in one try block, so the
     * first decode or decrypt that throws leaves all later fields blank, with only a stack trace
     * printed.
     */
    public void setUI(CafFormModle cafmodel) {
        try {
            byte[] imgbytes = Base64.decode(cafmodel.getPhotoGraph(), Base64.DEFAULT);
            // BitmapFactory returns null for bytes it cannot decode, which leaves the image view
            // empty rather than throwing.
            Bitmap bitmap = BitmapFactory.decodeByteArray(imgbytes, 0, imgbytes.length);
            customer_pic.setImageBitmap(bitmap);

            edt_unique_auth_code.setText(SimpleProtector.decrypt(cafmodel.getCustFirstAadharRespCode(), customerSearchMobile, deviceID));
            edt_datetime.setText(SimpleProtector.decrypt(cafmodel.getResponseTime(), customerSearchMobile, deviceID));
            edt_aadhar.setText(SimpleProtector.decrypt(cafmodel.getCustomerAadharNumber(), customerSearchMobile, deviceID));
            // The three name parts are joined by single spaces, so an empty middle name leaves two
            // spaces between the first and last names.
            edt_customer_name.setText(SimpleProtector.decrypt(cafmodel.getCustomerDetail().getFirstName(), customerSearchMobile, deviceID) + " " +
                    SimpleProtector.decrypt(cafmodel.getCustomerDetail().getMiddleName(), customerSearchMobile, deviceID) + " " +
                    SimpleProtector.decrypt(cafmodel.getCustomerDetail().getLastName(), customerSearchMobile, deviceID));
            edt_gender.setText(SimpleProtector.decrypt(cafmodel.getCustomerDetail().getGender(), customerSearchMobile, deviceID));
            edt_dob.setText(SimpleProtector.decrypt(cafmodel.getCustomerDetail().getDobString(), customerSearchMobile, deviceID));

            // Tests the still-encrypted father's first name. If it is present, all three father
            // fields are filled and locked against focus and clicks. Otherwise all three are
            // opened for entry, which is why submit insists on the first name.
            if (!TextUtils.isEmpty(cafmodel.getCustomerDetail().getFatherFirstName())) {
                edt_first_father_name.setFocusable(false);
                edt_first_father_name.setClickable(false);
                edt_midle_father_name.setFocusable(false);
                edt_midle_father_name.setClickable(false);
                edt_last_father_name.setFocusable(false);
                edt_last_father_name.setClickable(false);
                edt_first_father_name.setText(SimpleProtector.decrypt(cafmodel.getCustomerDetail().getFatherFirstName(), customerSearchMobile, deviceID));
                edt_midle_father_name.setText(SimpleProtector.decrypt(cafmodel.getCustomerDetail().getFatherMiddleName(), customerSearchMobile, deviceID));
                edt_last_father_name.setText(SimpleProtector.decrypt(cafmodel.getCustomerDetail().getFatherLastName(), customerSearchMobile, deviceID));
            } else {
                // Enabled and focusable-in-touch-mode are set along with focusable and clickable,
                // so the fields accept typing even if the layout starts them disabled.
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

            // House number and street line each end with a newline, then locality, city, state and
            // pincode follow, separated by commas. The pincode is appended as stored, without
            // decrypt.
            edt_address.setText(
                    SimpleProtector.decrypt(cafmodel.getCustomerDetail().getCurrentHno(), customerSearchMobile, deviceID) + "\n" +
                            SimpleProtector.decrypt(cafmodel.getCustomerDetail().getCurrentAddress(), customerSearchMobile, deviceID) + "\n" +
                            SimpleProtector.decrypt(cafmodel.getCustomerDetail().getLocality(), customerSearchMobile, deviceID) + "," +
                            SimpleProtector.decrypt(cafmodel.getCustomerDetail().getCity(), customerSearchMobile, deviceID) + "," +
                            SimpleProtector.decrypt(cafmodel.getCustomerDetail().getState(), customerSearchMobile, deviceID) + "," +
                            cafmodel.getCustomerDetail().getPincode()
            );

            // Alternate number, mobile number and new SIM number come from the search result and
            // are locked. The mobile field shows customerSearchMobile itself rather than a record
            // field.
            edt_alternate_mobile.setText(SimpleProtector.decrypt(customerSearchModle.getCustomerAlternateNo(), customerSearchMobile, deviceID));
            edt_alternate_mobile.setFocusable(false);
            edt_alternate_mobile.setClickable(false);
            edt_alternate_mobile.setEnabled(false);

            edt_mobile_number.setText(customerSearchMobile);
            edt_mobile_number.setClickable(false);
            edt_mobile_number.setEnabled(false);

            edt_new_sim_number.setText(SimpleProtector.decrypt(customerSearchModle.getNewSimNumber(), customerSearchMobile, deviceID));
            edt_new_sim_number.setFocusable(false);
            edt_new_sim_number.setClickable(false);
            edt_new_sim_number.setEnabled(false);

            // Partner code and name are shown decrypted here, but the request sends them as stored
            // in customerSearchModle.
            edt_poscode.setText(SimpleProtector.decrypt(customerSearchModle.getPartnerCode(), customerSearchMobile, deviceID));
            edt_posname.setText(SimpleProtector.decrypt(customerSearchModle.getPartnerName(), customerSearchMobile, deviceID));

            edt_pos_agent_aadhar.setText(SimpleProtector.decrypt(cafmodel.getAgentAadharNo(),customerSearchMobile,deviceID));
            // The agent name shown here is the same athunticationModle value that the request
            // sends as partnerAgentName.
            edt_pos_agent_name.setText(SimpleProtector.decrypt(athunticationModle.getPartnerAgentName(), customerSearchMobile, deviceID));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the spinner labels from each entry's key name and keeps srReason equal to the key
     * name at the selected position. An entry whose getter throws leaves a null label in its slot.
     * An empty list gives an empty spinner, and srReason stays null.
     */
    public void setLOV(final ArrayList<AgentListModle> arrayList) {
        String newArray[] = new String[arrayList.size()];
        for (int cnt = 0; cnt < newArray.length; cnt++) {

            try {
                newArray[cnt] = arrayList.get(cnt).getKeyName();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, newArray);
        spin_sim_change_reason.setAdapter(adapter);

        spin_sim_change_reason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, android.view.View view, int pos, long l) {

                try {
                    // The label array and arrayList share positions, so pos indexes both.
                    srReason = arrayList.get(pos).getKeyName();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }


    /**
     * Shows the progress dialog, builds the request URL, posts it and handles the reply in the
     * callback. Every path that ends the attempt dismisses the dialog, including both catch blocks
     * for failures while building the URL. Values are sent in three forms: encrypted with
     * customerMobileNo and deviceID, encrypted with the fixed parameter strings, or copied as
     * stored in the models.
     */
    private void simReplacementFormApi(final String customerMobileNo) {
        if (progressDialog != null) {
            progressDialog.show();
        }

        try {

            // The SIM replacement record stored in preferences supplies only the userType
            // parameter.
            CustomerSearchModle simReplacementModle = LoginManager.getInstance(this).getSimReplacementDataFromSharedPreference();
            String trasnctionID = LoginManager.getInstance(this).getOTPDataFromSharedPreference().getTransactionId() != null ? LoginManager.getInstance(this).getOTPDataFromSharedPreference().getTransactionId() : null;
            // Each value is an angle-bracket placeholder swapped by String.replace below. A null
            // replacement value throws NullPointerException, which the final catch turns into the
            // network toast. PARTNERADDRESS and PARTNERNAME stay in place until after the URI
            // step.
            String FeedListDataUrl = "https://ekyc-api.example:7443/EKYC_V03/service/srfSubmit?deviceMsisdn=<DEVICEMSISDN>&partnerCode=<PARTNERCODE>&aadhaarNumberAgent=<AADHAARNUMBERAGENT>&customerSecondBiometricData=<CUSTOMERSECONDBIOMETRICDATA>&aadhaarNumberCustomer=<AADHAARNUMBERCUSTOMER>&agentCircle=<AGENTCIRCLE>&customerAlternateNo=<CUSTOMERALTERNATENO>&secondConsentCount=<SECONDCONSENTCOUNT>&customerEmailId=<CUSTOMEREMAILID>&fatherFirstName=<FATHERFIRSTNAME>&fatherMiddleName=<FATHERMIDDLENAME>&fatherLastName=<FATHERLASTNAME>&agentAadharRespCode=<AGENTAADHARRESPCODE>&agentAadharRespDate=<AGENTAADHARRESPDATE>&custFirstAadharRespCode=<CUSTFIRSTAADHARRESPCODE>&custFirstAadharRespDate=<CUSTFIRSTAADHARRESPDATE>&mobileNumber=<MOBILENUMBER>&partnerAddress=<PARTNERADDRESS>&partnerName=<PARTNERNAME>&deviceId=<DEVICEID>&startDate=<STARTDATE>&source=<SOURCE>&consentGiven=<CONSENTGIVEN>&deviceImsi=<DEVICEIMSI>&requestTime=<REQUESTTIME>&srCustomerId=<SRCUSTOMERID>&srReason=<SRREASON>&userType=<USERTYPE>&simNumber=<SIMNUMBER>&newSimNumber=<NEWSIMNUMBER>&partnerAgentName=<AGENT_NAME>";
            FeedListDataUrl
                    = FeedListDataUrl.replace("<DEVICEMSISDN>", SimpleProtector.encrypt(MSISDN, customerMobileNo, deviceID));
            // The second biometric placeholder is replaced with an empty string, so that parameter
            // is sent with no value.
            FeedListDataUrl = FeedListDataUrl.replace("<AADHAARNUMBERAGENT>", cafFormModle.getAgentAadharNo())
                    .replace("<CUSTOMERSECONDBIOMETRICDATA>", "");

            FeedListDataUrl = FeedListDataUrl.replace("<AADHAARNUMBERCUSTOMER>", cafFormModle.getCustomerAadharNumber());
            FeedListDataUrl = FeedListDataUrl.replace("<AGENTCIRCLE>", cafFormModle.getCircleName());
            FeedListDataUrl = FeedListDataUrl.replace("<CUSTOMERALTERNATENO>", cafFormModle.getCustomerAlternateNo());
            FeedListDataUrl = FeedListDataUrl.replace("<SECONDCONSENTCOUNT>", cafFormModle.getSecondConsentCount());
            FeedListDataUrl = FeedListDataUrl.replace("<CUSTOMEREMAILID>", SimpleProtector.encrypt(emailID, customerMobileNo, deviceID));
            FeedListDataUrl = FeedListDataUrl.replace("<FATHERFIRSTNAME>", SimpleProtector.encrypt(edt_first_father_name.getText().toString(), customerMobileNo, deviceID));
            FeedListDataUrl = FeedListDataUrl.replace("<FATHERMIDDLENAME>", SimpleProtector.encrypt(edt_midle_father_name.getText().toString(), customerMobileNo, deviceID));
            FeedListDataUrl = FeedListDataUrl.replace("<FATHERLASTNAME>", SimpleProtector.encrypt(edt_last_father_name.getText().toString(), customerMobileNo, deviceID));
            FeedListDataUrl = FeedListDataUrl.replace("<AGENTAADHARRESPCODE>", athunticationModle.getAgentAadharRespCode());
            FeedListDataUrl = FeedListDataUrl.replace("<AGENTAADHARRESPDATE>", athunticationModle.getAgentAadharRespDate());
            FeedListDataUrl = FeedListDataUrl.replace("<CUSTFIRSTAADHARRESPCODE>", cafFormModle.getCustFirstAadharRespCode());
            FeedListDataUrl = FeedListDataUrl.replace("<CUSTFIRSTAADHARRESPDATE>", cafFormModle.getCustFirstAadharRespDate());
            FeedListDataUrl = FeedListDataUrl.replace("<SRCUSTOMERID>", cafFormModle.getSrCustomerId());
            FeedListDataUrl = FeedListDataUrl.replace("<SRREASON>", SimpleProtector.encrypt(srReason, customerMobileNo, deviceID));
            FeedListDataUrl = FeedListDataUrl.replace("<PARTNERCODE>", customerSearchModle.getPartnerCode());
            // The deviceId parameter carries the fixed text Biometric, not the deviceID field,
            // which is sent encrypted as deviceImsi instead.
            FeedListDataUrl = FeedListDataUrl.replace("<AGENT_NAME>", athunticationModle.getPartnerAgentName()).replace("<DEVICEID>", "Biometric");
            FeedListDataUrl = FeedListDataUrl.replace("<STARTDATE>", athunticationModle.getStartDate());
            FeedListDataUrl = FeedListDataUrl.replace("<SOURCE>", cafFormModle.getSource());
            FeedListDataUrl = FeedListDataUrl.replace("<CONSENTGIVEN>", cafFormModle.getConsentGiven());
            // deviceImsi and mobileNumber below are encrypted with the fixed parameter strings
            // rather than with customerMobileNo and deviceID.
            FeedListDataUrl = FeedListDataUrl.replace("<DEVICEIMSI>", SimpleProtector.encrypt(deviceID, "deviceMsisdn", "deviceImsi"));
            // requestTime reuses the record's stored response time.
            FeedListDataUrl = FeedListDataUrl.replace("<REQUESTTIME>", cafFormModle.getResponseTime());
            FeedListDataUrl = FeedListDataUrl.replace("<MOBILENUMBER>", SimpleProtector.encrypt(customerMobileNo, "deviceMsisdn", "deviceImsi"));
            FeedListDataUrl = FeedListDataUrl.replace("<USERTYPE>", simReplacementModle.getUserType());
            FeedListDataUrl = FeedListDataUrl.replace("<CUSTOMERALTERNATEMSISDN>", customerSearchModle.getCustomerAlternateNo());
            FeedListDataUrl = FeedListDataUrl.replace("<SIMNUMBER>", customerSearchModle.getSimNumber());
            FeedListDataUrl = FeedListDataUrl.replace("<NEWSIMNUMBER>", customerSearchModle.getNewSimNumber());

            // The multi-argument URI constructor percent-quotes characters that are not legal in a
            // URI, such as spaces and the angle brackets of the two remaining placeholders, which
            // become %3C and %3E and are matched in that form below.
            URL url = new URL(FeedListDataUrl);
            URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
            url = uri.toURL();
            // Partner address and name may hold '&', '#' or '+': they are encoded after the URI step, which would quote the '%' of an encoded value again
            url = new URL(url.toString().replace("%3CPARTNERADDRESS%3E", URLEncoder.encode(customerSearchModle.getPartnerAddress(), "UTF-8").replace("+", "%20"))
                    .replace("%3CPARTNERNAME%3E", URLEncoder.encode(customerSearchModle.getPartnerName(), "UTF-8").replace("+", "%20")));
            FeedParams.FeedParamBuilder feedIndicatorListData;
            // The reply is parsed into SimReplacementModle, tagged with this activity's hashCode
            // as its task id, and isToClearCookies is set true for this request.
            feedIndicatorListData = new FeedParams.PostParamBuilder(url.toString(), new FeedManager.OnDataProcessed() {
                @Override
                public void onDataProcessed(Response response) {
                    FeedResponse simReplacement = (FeedResponse) response;
                    // hasSucceeded false means no usable reply, so the dialog is dismissed and
                    // only the network toast is shown.
                    if (simReplacement.hasSucceeded()) {
                        try {

                            SimReplacementModle simReplacementModle = (SimReplacementModle) simReplacement.getBusinessObj();
                            // The status is decrypted before any null check on the model, so a
                            // null business object throws here and ends in the catch block with
                            // the network toast.
                            String status = SimpleProtector.decrypt(simReplacementModle.getTransactionStatus(), customerMobileNo, deviceID);
                            // Compared case-insensitively. SUCCESS goes to the result dialog,
                            // failure goes to the exit dialog showing the decrypted reason, and
                            // any other status only shows the reason in a toast, leaving the form
                            // open.
                            if (simReplacementModle != null && status.equalsIgnoreCase("SUCCESS")) {

                                progressDialog.dismiss();
                                // Receives the plain status, which becomes the dialog title and
                                // picks the icon.
                                showDailog(simReplacementModle, status);
                            } else if (simReplacementModle != null && status.equalsIgnoreCase("failure")) {
                                progressDialog.dismiss();
                                String msg = SimpleProtector.decrypt(simReplacementModle.getTransactionReason(), customerMobileNo, deviceID);
                                // Ok finishes the activity; Cancle keeps the form open so the
                                // agent can submit again.
                                showDailogHome(msg);
                            }else {
                                progressDialog.dismiss();
                                if(simReplacementModle!=null && status!=null){
                                    Toast.makeText(SimReplacementFormActivity.this, SimpleProtector.decrypt(simReplacementModle.getTransactionReason(), customerMobileNo, deviceID), Toast.LENGTH_LONG).show();
                                }

                            }
                        } catch (Exception e) {
                            // Any cast or decrypt failure while handling the reply also ends here,
                            // with the network toast.
                            progressDialog.dismiss();
                            Toast.makeText(SimReplacementFormActivity.this, "Some Issue at Network", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(SimReplacementFormActivity.this, "Some Issue at Network", Toast.LENGTH_SHORT).show();
                    }
                }
            })
                    .setActivityTaskId(hashCode())
                    .setModelClassForJson(SimReplacementModle.class)
                    .isToClearCookies(true);
            // The progress dialog stays up until the callback or one of the catch blocks below
            // dismisses it.
            FeedManager.getInstance().executeRequest(feedIndicatorListData.build());
        } catch (MalformedURLException | URISyntaxException e) {
            progressDialog.dismiss();
            Toast.makeText(SimReplacementFormActivity.this, "Some Issue at Network", Toast.LENGTH_SHORT).show();
            e.printStackTrace();

        } catch (Exception e) {
            progressDialog.dismiss();
            Toast.makeText(SimReplacementFormActivity.this, "Some Issue at Network", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * The dialog cannot be cancelled by back or by touching outside it. Ok closes it and finishes
     * the activity; Cancle only closes it. It serves both as the exit prompt and for showing a
     * failure reason.
     */
    public void showDailogHome(String message) {
        AlertDialog.Builder mdialouge = new AlertDialog.Builder(SimReplacementFormActivity.this);
        mdialouge.setMessage(message);
        mdialouge.setCancelable(false);
        mdialouge.setPositiveButton(
                "Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        finish();
                    }
                });
        mdialouge.setNegativeButton(
                "Cancle",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = mdialouge.create();
        alert.show();
    }

    /**
     * The parameter cafFormModle shadows the field of the same name and holds the reply model. The
     * select icon is used for Success and the cross icon otherwise, and the plain status becomes
     * the title.
     */
    public void showDailog(final SimReplacementModle cafFormModle, final String status) {
        String sReason = null;

        AlertDialog.Builder mdialouge = new AlertDialog.Builder(SimReplacementFormActivity.this);

        if (cafFormModle != null && status.equalsIgnoreCase("Success")) {
            mdialouge.setIcon(R.mipmap.select);
        } else {
            mdialouge.setIcon(R.mipmap.cross);
        }
        mdialouge.setTitle(status);

        try {
            // Decrypted with customerSearchMobile, the same value the request passes as
            // customerMobileNo, so the parameters match those of the callback's decrypts. If
            // decrypt throws, sReason stays null.
            sReason = SimpleProtector.decrypt(cafFormModle.getTransactionReason(), customerSearchMobile, deviceID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mdialouge.setMessage(sReason);
        mdialouge.setCancelable(false);
        mdialouge.setPositiveButton(
                "Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // Only a Success result finishes the activity; for any other status the
                        // form stays open for another submission.
                        if (cafFormModle != null && status.equalsIgnoreCase("Success")) {
                            finish();
                        }
                    }
                });
        AlertDialog alert = mdialouge.create();
        alert.show();
    }
}
