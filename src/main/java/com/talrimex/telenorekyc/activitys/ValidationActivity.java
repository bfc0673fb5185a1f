/*
 * Collects three distinct phone numbers and two short recharge values from the agent, checks them
 * locally, and sends them to a number-verification service before a SIM replacement form may open.
 * onCreate reads the stored device MSISDN and the intent extras and wires the buttons; the proceed
 * handler validates input and calls numberVerificationApi, which encrypts each query value, sends
 * a POST and handles the reply asynchronously. On a "SUCCESS" status the same five extras this
 * screen received are passed on to SimReplacementFormActivity and this screen finishes. The home
 * button asks for confirmation before finishing.
 */
package com.talrimex.telenorekyc.activitys;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.talrimex.telenorekyc.modle.SimReplacementModle;
import com.talrimex.telenorekyc.utils.SimpleProtector;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public class ValidationActivity extends MainActivity
{

    private Button proceed;
    private CustomerSearchModle customerSearchModle;
    private ProgressDialog progressDialog;
    private String customerMobileNo = null, deviceID;
    private LoginManager loginMnager;
    /**
     * Agent name and circle arrive as string extras and are only carried forward unchanged to the
     * next screen on success.
     */
    private CafFormModle cafFormModle;String agentName,agentCircle;
    private AthunticationModle athunticationModle;
    private EditText edt_mobile,edt_landline,edt_number,edt_recharge,edt_recharge_1;
    private ImageView home;
    private String customerSearchMobile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen's own layout is inflated into the parent's content_frame container with
        // attachToRoot false, then added explicitly so it fills the frame.
        LinearLayout mainLL = findViewById(R.id.content_frame);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_validation, mainLL,false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mainLL.addView(view, layoutParams);
        toolbar.setVisibility(View.GONE);
        // The dialog cannot be cancelled by touch or back, so each path that ends a request
        // (success, rejected status, failed response or any exception) dismisses it itself.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        // deviceID joins the ANDROID_ID, an underscore and the value from
        // Constent.getIPAddress(false); it is sent encrypted and is also one of the two keys used
        // for most request fields and for decrypting the reply.
        deviceID = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID) + "_" + Constent.getIPAddress(false);
        home=findViewById(R.id.home);
       edt_mobile = view.findViewById(R.id.edt_mobile);
        edt_landline = view.findViewById(R.id.edt_landline);
         edt_number = view.findViewById(R.id.edt_number);
         edt_recharge = view.findViewById(R.id.edt_recharge);
         edt_recharge_1 = view.findViewById(R.id.edt_recharge_1);
        loginMnager = LoginManager.getInstance(this);
        // The counter preference is reset to "0" every time this screen is created.
        loginMnager.setCounterPreference("0");
        MSISDN = LoginManager.getInstance(this).getOTPDataFromSharedPreference().getDeviceMsisdn();
        try {
              // If decryption throws, the exception is only printed and MSISDN keeps the value
              // read from shared preferences.
              MSISDN = SimpleProtector.decrypt(MSISDN,"deviceMsisdn","deviceImsi");

        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = getIntent();
        cafFormModle = (CafFormModle) intent.getSerializableExtra("CAFDATA");
        athunticationModle = (AthunticationModle) intent.getSerializableExtra("AgentAuth");
        customerSearchModle = (CustomerSearchModle) intent.getSerializableExtra("AgentData");
        agentName= intent.getStringExtra("AgentName");
        agentCircle = intent.getStringExtra("AgentCircle");
        try {
            // A missing AgentData extra or a failed decryption is caught here, leaving
            // customerSearchMobile null when the proceed button later uses it.
            customerSearchMobile = SimpleProtector.decrypt(customerSearchModle.getMobileNumber(), "deviceMsisdn", "deviceImsi");
        } catch (Exception e) {
            e.printStackTrace();
        }
        proceed = (Button) view.findViewById(R.id.proceed);
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String edt_mobileStr,edt_landlineStr,edt_numberStr,edt_rechargeStr,edt_recharge_1Str =null ;
                // Checks run in order and stop at the first failure with a toast; the length test
                // already rejects empty text, so e.g. "98765" (5 characters) is refused as too
                // short.
                if(edt_mobile.getText().toString().length() < 10 || TextUtils.isEmpty(edt_mobile.getText().toString())){
                    Toast.makeText(ValidationActivity.this, "Please enter mobile number", Toast.LENGTH_LONG).show();
                }else {
                    edt_mobileStr = edt_mobile.getText().toString();
                    if (edt_landline.getText().toString().length() < 10 || TextUtils.isEmpty(edt_landline.getText().toString())) {
                        Toast.makeText(ValidationActivity.this, "Please enter Landline number", Toast.LENGTH_LONG).show();
                    } else {
                        edt_landlineStr = edt_landline.getText().toString();
                        if (edt_number.getText().toString().length() < 10 || TextUtils.isEmpty(edt_number.getText().toString())) {
                            Toast.makeText(ValidationActivity.this, "Please enter number", Toast.LENGTH_LONG).show();
                        } else {
                            edt_numberStr = edt_number.getText().toString();
                            // Comparison is pairwise and case-insensitive; if any two of the three
                            // numbers are equal, e.g. mobile and landline both "9876543210", the
                            // request is not sent.
                            if(!edt_numberStr.equalsIgnoreCase(edt_landlineStr) && !edt_numberStr.equalsIgnoreCase(edt_mobileStr) && !edt_landlineStr.equalsIgnoreCase(edt_mobileStr)) {
                                // Recharge values must be non-empty and at most 4 characters:
                                // "250" passes, "10000" (5 characters) is refused.
                                if (edt_recharge.getText().toString().length() > 4 || TextUtils.isEmpty(edt_recharge.getText().toString())) {
                                    Toast.makeText(ValidationActivity.this, "Please enter recharge 1", Toast.LENGTH_LONG).show();
                                } else {
                                    edt_rechargeStr = edt_recharge.getText().toString();
                                    if (edt_recharge_1.getText().toString().length() > 4 || TextUtils.isEmpty(edt_recharge_1.getText().toString())) {
                                        Toast.makeText(ValidationActivity.this, "Please enter recharge 2", Toast.LENGTH_LONG).show();
                                    } else {
                                        edt_recharge_1Str = edt_recharge_1.getText().toString();

                                        // Only reached when all five fields pass; the customer
                                        // number sent is the decrypted value from the AgentData
                                        // extra, not one of the typed numbers.
                                        numberVerificationApi(customerSearchMobile, edt_mobileStr, edt_landlineStr, edt_numberStr, edt_rechargeStr, edt_recharge_1Str);
                                    }
                                }
                            }else {
                                Toast.makeText(ValidationActivity.this, "All Number must be different .", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }

            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving goes through a confirmation dialog rather than finishing directly.
                showDailogHome();
            }
        });
    }

    public void showDailogHome()
    {
        AlertDialog.Builder mdialouge= new AlertDialog.Builder(this);
        mdialouge.setMessage("Are You sure want exit?");
        // Not cancelable, so only the two buttons close the dialog.
        mdialouge.setCancelable(false);
        mdialouge.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                // Finishing here returns nothing to the caller and forwards no extras.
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
     * Builds the request URL by substituting encrypted values into placeholders, sends it through
     * FeedManager, and handles the reply in a callback that either opens the replacement form or
     * shows a toast.
     */
    private void numberVerificationApi(final String customerMobileNo,String dialedNumberOne, String dialedNumberTwo,String dialedNumberThree,String rechargeOne,String rechargeTwo){
        if(null != progressDialog)
            progressDialog.show();
        try {
            LoginManager.getInstance(this).getSimReplacementDataFromSharedPreference();
            if (LoginManager.getInstance(this).getOTPDataFromSharedPreference().getTransactionId() != null) {
                LoginManager.getInstance(this).getOTPDataFromSharedPreference().getTransactionId();
            }
            String FeedListDataUrl = "https://ekyc-gateway.example:7443/EKYC_V03/service/numberVerificationForNameMisMatch?deviceMsisdn=<DEVICEMSISDN>&customerMsisdn=<CUSTOMERMSISDN>&deviceImsi=<DEVICEIMSI>&dialedNumberOne=<DIALEDNUMBERONE>&dialedNumberTwo=<DIALEDNUMBERTWO>&dialedNumberThree=<DIALEDNUMBERTHREE>&rechargeOne=<RECHARGEONE>&rechargeTwo=<RECHARGETWO>&source=<SOURCE>";
            // Device MSISDN and the five typed values are encrypted with customerMobileNo and
            // deviceID as key arguments, while the customer number and deviceID use the fixed
            // "deviceMsisdn"/"deviceImsi" pair, so the customer number must be set before the
            // other fields can be encrypted.
            FeedListDataUrl = FeedListDataUrl.replace("<DEVICEMSISDN>", SimpleProtector.encrypt(MSISDN,customerMobileNo,deviceID));
            FeedListDataUrl = FeedListDataUrl.replace("<CUSTOMERMSISDN>", SimpleProtector.encrypt(customerMobileNo,"deviceMsisdn","deviceImsi"));
            FeedListDataUrl = FeedListDataUrl.replace("<DEVICEIMSI>",SimpleProtector.encrypt(deviceID,"deviceMsisdn","deviceImsi"));
            FeedListDataUrl = FeedListDataUrl.replace("<DIALEDNUMBERONE>",SimpleProtector.encrypt(dialedNumberOne,customerMobileNo,deviceID));
            FeedListDataUrl = FeedListDataUrl.replace("<DIALEDNUMBERTWO>",SimpleProtector.encrypt(dialedNumberTwo,customerMobileNo,deviceID));
            FeedListDataUrl = FeedListDataUrl.replace("<DIALEDNUMBERTHREE>",SimpleProtector.encrypt(dialedNumberThree,customerMobileNo,deviceID));
            FeedListDataUrl = FeedListDataUrl.replace("<RECHARGEONE>",SimpleProtector.encrypt(rechargeOne,customerMobileNo,deviceID));
            FeedListDataUrl = FeedListDataUrl.replace("<RECHARGETWO>",SimpleProtector.encrypt(rechargeTwo,customerMobileNo,deviceID));
            // The source value from the CAF data is inserted without encryption.
            FeedListDataUrl = FeedListDataUrl.replace("<SOURCE>",cafFormModle.getSource());
            // Rebuild through URI so the query values get properly escaped
            URL url = new URL(FeedListDataUrl);
            // The multi-argument URI constructor percent-encodes characters not legal in each
            // component; a value it cannot accept raises URISyntaxException, handled by the first
            // catch below.
            URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
            url = uri.toURL();
            // The request is built as a POST to the full URL, with all data carried in the query
            // string rather than a body.
            final FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(url.toString(), new FeedManager.OnDataProcessed() {
                @Override
                public void onDataProcessed(Response response) {
                    FeedResponse feedRepo = (FeedResponse) response;
                    if (feedRepo.hasSucceeded()) {
                        try {
                            // The cast depends on setModelClassForJson(SimReplacementModle.class)
                            // below, which names the class the JSON reply is parsed into.
                            SimReplacementModle simReplacementModle = (SimReplacementModle) feedRepo.getBusinessObj();
                            // The reply fields are decrypted with the same customerMobileNo and
                            // deviceID used to build the request. If decryption throws, the catch
                            // below dismisses the dialog and shows the network failure message.
                            String status = SimpleProtector.decrypt(simReplacementModle.getTransactionStatus(),customerMobileNo,deviceID);
                            // Status is compared case-insensitively, so "success" or "Success"
                            // also opens the replacement form.
                            if (simReplacementModle != null && status.equalsIgnoreCase("SUCCESS")) {
                                 progressDialog.dismiss();
                                // The reason text is decrypted with the same key pair and shown as
                                // a toast before leaving the screen.
                                String msg=SimpleProtector.decrypt(simReplacementModle.getTransactionReason(),customerMobileNo,deviceID);
                                Toast.makeText(ValidationActivity.this, msg, Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(ValidationActivity.this, SimReplacementFormActivity.class);
                                // The extras received in onCreate are forwarded under the same
                                // keys so the replacement form gets the same CAF, agent and
                                // authentication data.
                                intent.putExtra("CAFDATA", cafFormModle);
                                intent.putExtra("AgentData",customerSearchModle);
                                intent.putExtra("AgentName", agentName);
                                intent.putExtra("AgentCircle", agentCircle);
                                intent.putExtra("AgentAuth", athunticationModle);
                                startActivity(intent);
                                // Finishing removes this screen from the back stack, so back from
                                // the form does not return to validation.
                                finish();
                            } else {
                                progressDialog.dismiss();
                                // For any non-SUCCESS status the server's decrypted reason is
                                // shown and the fields stay filled, letting the agent correct them
                                // and press proceed again.
                                if (simReplacementModle != null && status != null) {
                                    Toast.makeText(ValidationActivity.this, SimpleProtector.decrypt(simReplacementModle.getTransactionReason(),customerMobileNo,deviceID), Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (Exception e) {
                            progressDialog.dismiss();
                            // Parsing or decryption errors show the same network message as a
                            // failed response, so the two cannot be told apart from the toast.
                            Toast.makeText(ValidationActivity.this, "Some Issue at Network", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    } else {
                        // The dialog is dismissed only if still showing before the generic network
                        // message is shown.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(ValidationActivity.this, "Some Issue at Network", Toast.LENGTH_SHORT).show();
                    }
                }
            }).setActivityTaskId(this.hashCode()).setModelClassForJson(SimReplacementModle.class).isToClearCookies(true);
            // executeRequest returns at once; the result arrives later through onDataProcessed,
            // while the progress dialog stays on screen.
            FeedManager.getInstance().executeRequest(feedIndicatorListData.build());
        } catch (MalformedURLException | URISyntaxException e) {
            // URL or URI construction errors end the attempt before any request is sent, with the
            // same message as a network failure.
            progressDialog.dismiss();
            Toast.makeText(ValidationActivity.this, "Some Issue at Network", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (Exception e) {
            // Any other exception, such as a failed encryption or a null CAF source, also
            // dismisses the dialog so the screen is not left blocked.
            progressDialog.dismiss();
            Toast.makeText(ValidationActivity.this, "Some Issue at Network", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
