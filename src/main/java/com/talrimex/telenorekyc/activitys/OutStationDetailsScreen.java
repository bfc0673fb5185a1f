/*
 * Collects an out-station customer's local address and a local referee's name, contact number and
 * address, checks the fields on the device, then sends them, most of them encrypted, to a
 * validation service. onCreate reads the caller's intent extras and decrypts the device and
 * customer numbers that later serve as encryption keys; on a re-verification it prefills the
 * customer address. Submit runs ordered field checks and, if all pass,
 * validateOutstationCustDetail builds a query URL and posts it through FeedManager. The response
 * callback decrypts the status and shows a result dialog whose OK handler either forwards
 * everything to OutStationPosAuthenticationActivity or focuses the field the reason names; network
 * and decryption failures end in a dialog that closes the screen.
 */
package com.talrimex.telenorekyc.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.talrimex.telenorekyc.modle.CustomerSearchModle;
import com.talrimex.telenorekyc.modle.LoginManager;
import com.talrimex.telenorekyc.utils.SimpleProtector;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public class OutStationDetailsScreen extends Activity{
    private Button submit, cancel;
    private ImageView home;
    private EditText edt_pin_code, edt_locality, edt_streetaddvilage, edt_house_no, edt_local_reference_mobile_number, edt_first_name,
            edt_middle_name, edt_last_name, edt_r_pin_code, edt_r_house_no, edt_r_streetaddvilage, edt_r_locality;
    /**
     * Its mobile number arrives encrypted with the fixed key strings and is decrypted in onCreate
     * into customerSearchMobile; the still-encrypted value is what the request sends as
     * customerMsisdn.
     */
    private CustomerSearchModle customerSearchModle;
    private LoginManager loginMnager;
    private AthunticationModle athunticationModle;
    private CafFormModle cafFormModle;
    /**
     * Shown just before the request is built and dismissed in every response branch and in both
     * exception handlers, so the user cannot touch the form while a request is pending.
     */
    private ProgressDialog progressDialog;
    /**
     * Written by showDailog and read by that dialog's OK handler to choose which field gets focus;
     * if decryption fails it keeps the previous value, empty before the first.
     */
    String sReason = "";
    /**
     * Intent extra; "ReVerification" (any case) triggers the address prefill, and the value is
     * forwarded unchanged to the next screen.
     */
    String Type;
    /**
     * Filled from the service response in the callback and forwarded as the OUTSTATIONDATA extra
     * when validation succeeds.
     */
    CafFormOutSatationModle cafFormOutSatationModle;
    /**
     * MSISDN starts as the stored device number and is replaced by its decryption; if decryption
     * throws it keeps the stored value. customerSearchMobile and deviceID together form the key
     * pair for every per-customer field, so both must be set before any encrypt or decrypt call
     * that uses them.
     */
    String MSISDN, deviceID,customerSearchMobile;
    String agentName, agentCircle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_station_details_screen);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        loginMnager = LoginManager.getInstance(this);
        // Resets the login manager's counter preference to "0" every time this screen is created.
        loginMnager.setCounterPreference("0");
        MSISDN = LoginManager.getInstance(this).getOTPDataFromSharedPreference().getDeviceMsisdn();
        try {
            MSISDN = SimpleProtector.decrypt(MSISDN, "deviceMsisdn", "deviceImsi");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Android ID and the device IP address joined by an underscore; this exact string is the
        // second key for the per-customer encryption and is also sent, encrypted, as deviceImsi.
        deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)
                + "_" + Constent.getIPAddress(false);

        Intent intent = getIntent();
        Type = intent.getStringExtra("Type");
        cafFormModle = (CafFormModle) intent.getSerializableExtra("CAFDATA");
        athunticationModle = (AthunticationModle) intent.getSerializableExtra("AgentAuth");
        customerSearchModle = (CustomerSearchModle) intent.getSerializableExtra("AgentData");
        agentName = intent.getStringExtra("AgentName");
        agentCircle = intent.getStringExtra("AgentCircle");

        home = (ImageView) findViewById(R.id.home);
        home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDailogHome();
            }
        });
        edt_pin_code = (EditText) findViewById(R.id.edt_pin_code);
        edt_locality = (EditText) findViewById(R.id.edt_locality);
        edt_streetaddvilage = (EditText) findViewById(R.id.edt_streetaddvilage);
        edt_house_no = (EditText) findViewById(R.id.edt_house_no);
        edt_local_reference_mobile_number = (EditText) findViewById(R.id.edt_local_reference_mobile_number);
        edt_first_name = (EditText) findViewById(R.id.edt_first_name);
        edt_middle_name = (EditText) findViewById(R.id.edt_middle_name);
        edt_last_name = (EditText) findViewById(R.id.edt_last_name);
        edt_r_pin_code = (EditText) findViewById(R.id.edt_r_pin_code);
        edt_r_house_no = (EditText) findViewById(R.id.edt_r_house_no);
        edt_r_streetaddvilage = (EditText) findViewById(R.id.edt_r_streetaddvilage);
        edt_r_locality = (EditText) findViewById(R.id.edt_r_locality);
        submit = (Button) findViewById(R.id.submit);
        cancel = (Button) findViewById(R.id.cancel);

        try {
            // If this decryption throws, or the search model is null, the catch below leaves
            // customerSearchMobile null and skips the prefill; the screen still opens with empty
            // fields.
            customerSearchMobile = SimpleProtector.decrypt(customerSearchModle.getMobileNumber(), "deviceMsisdn", "deviceImsi");
            if (Type != null && !Type.isEmpty() && Type.equalsIgnoreCase("ReVerification")) {
                // The current-local-address flag is decrypted with the customer key pair; only the
                // value "Y" prefills the customer address fields.
                if (SimpleProtector.decrypt(cafFormModle.getCurrLocalAdd(), customerSearchMobile, deviceID).equalsIgnoreCase("Y")) {
                    setUIReverfication();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run top to bottom and stop at the first failure, so one tap shows at most
                // one message; middle and last name are never checked because they are optional.
                if (TextUtils.isEmpty(edt_pin_code.getText().toString())) {
                    Toast.makeText(OutStationDetailsScreen.this, "Please enter Customer PinCode.", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(edt_locality.getText().toString())) {
                    Toast.makeText(OutStationDetailsScreen.this, "Please enter Customer locality.", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(edt_streetaddvilage.getText().toString())) {
                    Toast.makeText(OutStationDetailsScreen.this, "Please enter Customer street/vilage.", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(edt_house_no.getText().toString())) {
                    Toast.makeText(OutStationDetailsScreen.this, "Please enter Customer House No.", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(edt_local_reference_mobile_number.getText().toString())) {
                    Toast.makeText(OutStationDetailsScreen.this, "Please enter Reference Mobile Number", Toast.LENGTH_SHORT).show();
                } else if (edt_local_reference_mobile_number.getText().toString().length() != 10) {
                    Toast.makeText(OutStationDetailsScreen.this, "Please enter Valid Reference Mobile Number", Toast.LENGTH_SHORT).show();
                } else if (edt_local_reference_mobile_number.getText().toString().equalsIgnoreCase(customerSearchMobile)) {
                    // Passing a null model makes showDailog use this text as the reason with the
                    // title "Failure"; because the text contains "Customer", OK then moves focus
                    // to the customer pin code.
                    showDailog(null, "LR Contact number must be different to Customer Mobile.");
                } else if (TextUtils.isEmpty(edt_first_name.getText().toString())) {
                    Toast.makeText(OutStationDetailsScreen.this, "Please enter Reference First name", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(edt_r_pin_code.getText().toString())) {
                    Toast.makeText(OutStationDetailsScreen.this, "Please enter Reference PinCode", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(edt_r_house_no.getText().toString())) {
                    Toast.makeText(OutStationDetailsScreen.this, "Please enter Reference House No.", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(edt_r_streetaddvilage.getText().toString())) {
                    Toast.makeText(OutStationDetailsScreen.this, "Please enter Reference Street/village", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(edt_r_locality.getText().toString())) {
                    Toast.makeText(OutStationDetailsScreen.this, "Please enter Reference Locality", Toast.LENGTH_SHORT).show();
                } else {
                    validateOutstationCustDetail();
                }
            }

        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDailogHome();
            }
        });

    }

    /**
     * The pin code is stored in plain form, the other three fields are decrypted with the customer
     * key pair. One try covers all three, so if the street decryption throws, the house number is
     * already filled but street and locality stay empty.
     */
    public void setUIReverfication() {
        edt_pin_code.setText(cafFormModle.getCustomerDetail().getPincode());
        try {
            edt_house_no.setText(SimpleProtector.decrypt(cafFormModle.getCustomerDetail().getCurrentHno(), customerSearchMobile, deviceID));
            edt_streetaddvilage.setText(SimpleProtector.decrypt(cafFormModle.getCustomerDetail().getCurrentAddress(), customerSearchMobile, deviceID));
            edt_locality.setText(SimpleProtector.decrypt(cafFormModle.getCustomerDetail().getLocality(), customerSearchMobile, deviceID));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the validation request from the form and posts it; the outcome is handled in the
     * callback, not by a return value.
     */
    public void validateOutstationCustDetail() {
        String FeedListDataUrl = null;
        if (progressDialog != null)
            progressDialog.show();


        try {
            // The device number is encrypted with the customer key pair, while the device ID uses
            // the fixed key strings, the same pair used to decrypt the stored device number.
            String misdn = SimpleProtector.encrypt(MSISDN, customerSearchMobile, deviceID);
            String deviceIDs = SimpleProtector.encrypt(deviceID, "deviceMsisdn", "deviceImsi");

            FeedListDataUrl = "https://sales.operator.example:7443/EKYC_V03/service/validateOutstationCustDetail?";
            FeedListDataUrl += "transactionId=";
            // Sent exactly as received in the intent extra, with no further encryption.
            FeedListDataUrl += "&customerMsisdn=" + customerSearchModle.getMobileNumber();
            FeedListDataUrl += "&deviceImsi=" + deviceIDs;
            FeedListDataUrl += "&deviceMsisdn=" + misdn;
            FeedListDataUrl += "&agentCircle=" + agentCircle;

            FeedListDataUrl += "&localHno=" + SimpleProtector.encrypt(edt_house_no.getText().toString().toString(), customerSearchMobile, deviceID);
            FeedListDataUrl += "&localStreetAdd=" + SimpleProtector.encrypt(edt_streetaddvilage.getText().toString().toString(), customerSearchMobile, deviceID);
            FeedListDataUrl += "&locality=" + SimpleProtector.encrypt(edt_locality.getText().toString().toString(), customerSearchMobile, deviceID);
            FeedListDataUrl += "&pincode=" + edt_pin_code.getText().toString().toString();

            FeedListDataUrl += "&localRefContactNo=" + SimpleProtector.encrypt(edt_local_reference_mobile_number.getText().toString().toString(), customerSearchMobile, deviceID);
            FeedListDataUrl += "&localRefFirstName=" + SimpleProtector.encrypt(edt_first_name.getText().toString().toString(), customerSearchMobile, deviceID);
            // An empty optional name still sends an encrypted empty string, so the
            // localRefMiddleName and localRefLastName parameters are present on every request.
            if (!TextUtils.isEmpty(edt_middle_name.getText().toString())) {
                FeedListDataUrl += "&localRefMiddleName=" + SimpleProtector.encrypt(edt_middle_name.getText().toString(), customerSearchMobile, deviceID);
            } else {
                FeedListDataUrl += "&localRefMiddleName=" + SimpleProtector.encrypt("", customerSearchMobile, deviceID);
            }
            if (!TextUtils.isEmpty(edt_last_name.getText().toString())) {
                FeedListDataUrl += "&localRefLastName=" + SimpleProtector.encrypt(edt_last_name.getText().toString(), customerSearchMobile, deviceID);
            } else {
                FeedListDataUrl += "&localRefLastName=" + SimpleProtector.encrypt("", customerSearchMobile, deviceID);
            }
            FeedListDataUrl += "&localRefHno=" + SimpleProtector.encrypt(edt_r_house_no.getText().toString().toString(), customerSearchMobile, deviceID);
            FeedListDataUrl += "&localRefAddress=" + SimpleProtector.encrypt(edt_r_streetaddvilage.getText().toString().toString(), customerSearchMobile, deviceID);
            FeedListDataUrl += "&localRefLocality=" + SimpleProtector.encrypt(edt_r_locality.getText().toString().toString(), customerSearchMobile, deviceID);
            FeedListDataUrl += "&localRefPincode=" + edt_r_pin_code.getText().toString().toString();

            // Rebuild through URI so the query string gets percent-encoded
            URL url = new URL(FeedListDataUrl);
            // The multi-argument URI constructor quotes characters that are illegal in a query, so
            // a space in a value becomes %20 before the request is sent.
            URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
            url = uri.toURL();

            FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(url.toString(), new FeedManager.OnDataProcessed() {
                @Override
                public void onDataProcessed(Response response) {

                    FeedResponse feedRepo = (FeedResponse) response;
                    // A failed feed, a missing model and a null transaction status all lead to the
                    // same "Some Issue at Network" dialog, which finishes the screen on OK.
                    if (feedRepo.hasSucceeded()) {

                        cafFormOutSatationModle = (CafFormOutSatationModle) feedRepo.getBusinessObj();
                        if (cafFormOutSatationModle != null && (cafFormOutSatationModle.getTransactionStatus() != null)) {
                            progressDialog.dismiss();
                            String status = null;
                            try {
                                // A status that cannot be decrypted is treated as a network issue
                                // and returns before any result dialog is shown.
                                status = SimpleProtector.decrypt(cafFormOutSatationModle.getTransactionStatus(), customerSearchMobile, deviceID);

                            } catch (Exception e) {
                                e.printStackTrace();
                                showDailogHome("Some Issue at Network");
                                return;
                            }
                            // Only "Success" in any case counts as passing; showDailog decrypts
                            // the reason again itself for the message.
                            if (status != null && status.equalsIgnoreCase("Success")) {

                                showDailog(cafFormOutSatationModle, status);


                            } else {
                                progressDialog.dismiss();
                                String reasonstatus = null;
                                try {
                                    reasonstatus = SimpleProtector.decrypt(cafFormOutSatationModle.getTransactionReason(), customerSearchMobile, deviceID);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (cafFormOutSatationModle != null && (cafFormOutSatationModle.getTransactionStatus() != null)) {
                                    // A limit status of "N" shows the decrypted reason as a long
                                    // toast and keeps the form open for correction; any other
                                    // limit status, null included, shows the result dialog titled
                                    // with the decrypted status.
                                    if (cafFormOutSatationModle.getLimitStatus() != null && cafFormOutSatationModle.getLimitStatus().equalsIgnoreCase("N")) {
                                        Toast.makeText(OutStationDetailsScreen.this, reasonstatus, Toast.LENGTH_LONG).show();
                                    } else
                                        showDailog(cafFormOutSatationModle, status);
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
            }).setActivityTaskId(hashCode())
                    .setModelClassForJson(CafFormOutSatationModle.class).isToClearCookies(true);
            // The response reaches the onDataProcessed callback above.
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
     * Shows the success or failure icon from the model and status, using the status as the title,
     * or "Failure" when the model is null. The message is the decrypted transaction reason when a
     * model exists, otherwise the status text itself.
     */
    public void showDailog(final CafFormOutSatationModle cafFormOutSatationModle, final String status) {
        AlertDialog.Builder mdialouge = new AlertDialog.Builder(OutStationDetailsScreen.this);
        if (cafFormOutSatationModle != null && status.equalsIgnoreCase("Success"))
            mdialouge.setIcon(R.mipmap.select);
        else
            mdialouge.setIcon(R.mipmap.cross);
        if (cafFormOutSatationModle != null)
            mdialouge.setTitle(status);
        else
            mdialouge.setTitle("Failure");
        try {
            if (cafFormOutSatationModle != null) {
                // Local variable that hides the field of the same name; it decrypts the customer
                // number again with the fixed key strings.
                String customerSearchMobile = SimpleProtector.decrypt(customerSearchModle.getMobileNumber(), "deviceMsisdn", "deviceImsi");
                sReason = SimpleProtector.decrypt(cafFormOutSatationModle.getTransactionReason(), customerSearchMobile, deviceID);
            } else {
                sReason = status;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mdialouge.setMessage(sReason);
        mdialouge.setCancelable(false);
        mdialouge.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                // Forwarding needs both the CAF data and a "Success" status; every extra this
                // screen received is passed on, plus the validation response.
                if (cafFormModle != null && status.equalsIgnoreCase("Success"))

                {
                    Intent intent = new Intent(OutStationDetailsScreen.this, OutStationPosAuthenticationActivity.class);
                    intent.putExtra("CAFDATA", cafFormModle);
                    intent.putExtra("AgentData", customerSearchModle);
                    intent.putExtra("AgentName", agentName);
                    intent.putExtra("AgentCircle", agentCircle);
                    intent.putExtra("AgentAuth", athunticationModle);
                    intent.putExtra("OUTSTATIONDATA", cafFormOutSatationModle);
                    intent.putExtra("Type", Type);
                    startActivity(intent);
                    // Finishing here removes this form from the back stack once validation has
                    // passed.
                    finish();
                } else {
                    // Keywords are tested in this order, so a reason containing both "Customer"
                    // and "Referee" focuses the customer pin code; a reason with none of the three
                    // keywords closes the screen.
                    if (sReason.contains("Customer")) {
                        edt_pin_code.requestFocus();
                    } else if (sReason.contains("Referee")) {
                        edt_r_pin_code.requestFocus();
                    } else if (sReason.contains("LRN")) {
                        edt_local_reference_mobile_number.requestFocus();
                    } else
                        finish();
                }
            }
        });
        AlertDialog alert = mdialouge.create();
        alert.show();

    }

    /**
     * Exit confirmation used by both the home icon and the cancel button: OK finishes the
     * activity, Cancel only closes the dialog and leaves the form as it was.
     */
    public void showDailogHome() {
        AlertDialog.Builder mdialouge = new AlertDialog.Builder(OutStationDetailsScreen.this);
        mdialouge.setMessage("Are You sure want exit?");
        mdialouge.setCancelable(false);
        mdialouge.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                finish();
            }
        });
        mdialouge.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = mdialouge.create();
        alert.show();
    }

    /**
     * Error dialog with a single button; it cannot be dismissed by tapping outside, so
     * acknowledging it always finishes the activity.
     */
    public void showDailogHome(String msg) {
        AlertDialog.Builder mdialouge = new AlertDialog.Builder(OutStationDetailsScreen.this);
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


}
