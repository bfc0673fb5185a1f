/*
 * Collects a customer mobile number and, unless the launching intent's Flow extra is "Sim
 * Replacement", a six-digit OTP. It then sends one of two POST requests through FeedManager, with
 * every query value encrypted, and moves to the next screen when the decrypted status is SUCCESS.
 * onCreate inflates the layout into the inherited content frame, decrypts the device MSISDN and
 * builds deviceID. The submit listener validates input and calls requestOTPVerifyApi or
 * simReplacementApi. Both request methods share progressDialog, MSISDN and deviceID. The OTP path
 * keeps a retry counter and the customer number it belongs to in LoginManager preferences across
 * attempts.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.library.basemodels.Response;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;
import com.talrimex.telenorekyc.R;
import com.talrimex.telenorekyc.constants.Constent;
import com.talrimex.telenorekyc.modle.CustomerSearchModle;
import com.talrimex.telenorekyc.modle.JioAnalysisModel;
import com.talrimex.telenorekyc.modle.LoginManager;
import com.talrimex.telenorekyc.modle.NewSimCustomerSearchModle;
import com.talrimex.telenorekyc.utils.SimpleProtector;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Extends MainActivity, whose content_frame, toolbar and MSISDN field this screen reuses instead
 * of calling setContentView itself.
 */
public class ReOTPSubmitActivity extends MainActivity {

    private EditText edtmobile, edtotp;
    private ProgressDialog progressDialog;
    private Button submit;
    private ImageView home;
    private TextView title_text,title_text_1,mobile_txt,otp_txt;
    /**
     * Set once in onCreate as the ANDROID_ID, an underscore, then Constent.getIPAddress(false). It
     * serves both as an encryption key and, encrypted, as the deviceImsi query value.
     */
    private String deviceID;
    /**
     * Holds the OTP retry counter and the customer number tied to it between submit attempts on
     * this screen.
     */
    private LoginManager loginMnager;
    /**
     * startTime is set when an OTP request is being built, and endTime is set when its callback
     * runs. Their difference, in nanoseconds, goes into the analysis model for that request.
     */
    private long endTime;
    private long startTime;


    /*jio service*/

    ArrayList<JioAnalysisModel> arrayList = new ArrayList<>();

    /*jio service*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // content_frame is not inflated by this class, so the base onCreate has to run first for
        // the lookup on the next line to find it.
        super.onCreate(savedInstanceState);
        LinearLayout mainLL = (LinearLayout) findViewById(R.id.content_frame);
        loginMnager = LoginManager.getInstance(this);
        // Each visit to this screen starts the OTP counter at "0". requestOTPVerifyApi sends this
        // value until a failed response replaces it.
        loginMnager.setCounterPreference("0");
        View view = LayoutInflater.from(this).inflate(R.layout.activity_re_otpsubmit, mainLL, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainLL.addView(view, layoutParams);
        // The base toolbar is hidden because this layout supplies its own title texts and home
        // icon.
        toolbar.setVisibility(View.GONE);

        home = (ImageView) findViewById(R.id.home);
        edtmobile = (EditText) findViewById(R.id.edtmobile);
        edtotp = (EditText) findViewById(R.id.edtotp);

        title_text=(TextView) findViewById(R.id.title_text);
        title_text_1=(TextView) findViewById(R.id.title_text_1);
        mobile_txt=(TextView) findViewById(R.id.mobile_txt);
        otp_txt=(TextView) findViewById(R.id.otp_txt);
        submit = (Button) findViewById(R.id.customer_submit);


        // Prefills the number from the "mobileNo" extra. If that extra is absent, the field stays
        // empty and validation catches it on submit.
        edtmobile.setText(getIntent().getStringExtra("mobileNo"));

        MSISDN = LoginManager.getInstance(this).getOTPDataFromSharedPreference().getDeviceMsisdn();
        try {

            // Uses the same fixed key pair that later encrypts the deviceMsisdn query value. If
            // decryption throws, MSISDN keeps the stored value and later requests use it
            // unchanged.
            MSISDN = SimpleProtector.decrypt(MSISDN, "deviceMsisdn", "deviceImsi");

        } catch (Exception e) {
            e.printStackTrace();
        }
        deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) + "_" + Constent.getIPAddress(false);
        progressDialog = new ProgressDialog(ReOTPSubmitActivity.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        // The dialog cannot be dismissed by the user, so it stays up until a response callback or
        // one of the catch blocks dismisses it.
        progressDialog.setCancelable(false);

        final Intent intent = getIntent();
        if (intent.getStringExtra("Flow") != null && intent.getStringExtra("Flow").equals("Sim Replacement")) {

            title_text.setText("SIM REPLACEMENT");
            title_text_1.setText("Customer Mobile Number*");
            mobile_txt.setText("Mobile Number*");
            otp_txt.setVisibility(View.GONE);
            edtotp.setVisibility(View.GONE);
            submit.setText("PROCEED");

        }


        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReOTPSubmitActivity.this.showDailogHome();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {

            // Listener fields, so they keep the last valid values between clicks. Each successful
            // validation overwrites them before they are used.
            String mobileNo, otp, customerMobileNo;

            @Override
            public void onClick(View v) {

                if (intent.getStringExtra("Flow") != null && intent.getStringExtra("Flow").equals("Sim Replacement")) {

                    // A number is accepted only when it is exactly 10 characters long and also
                    // passes Constent.isMobileNumberValid with true. A 9-digit entry therefore
                    // gets the "valid Customer MSISDN" toast.
                    if (TextUtils.isEmpty(edtmobile.getText().toString())) {
                        Toast.makeText(ReOTPSubmitActivity.this, "Please enter Customer MSISDN.", Toast.LENGTH_LONG).show();
                    } else if (edtmobile.getText().toString().length() == 10 &&
                            Constent.isMobileNumberValid(edtmobile.getText().toString(),true)) {
                        customerMobileNo = edtmobile.getText().toString();
                        // Passes the device MSISDN as mobileNo. simReplacementApi then uses the
                        // customer number as one of the keys that encrypt it.
                        simReplacementApi(MSISDN, customerMobileNo);
                    } else {
                        Toast.makeText(ReOTPSubmitActivity.this, "Please enter valid Customer MSISDN ", Toast.LENGTH_LONG).show();
                    }

                } else if (TextUtils.isEmpty(edtmobile.getText().toString())) {
                    Toast.makeText(ReOTPSubmitActivity.this, "Please enter Customer MSISDN.", Toast.LENGTH_LONG).show();
                } else {

                    // Same 10-character and validity rule as the Sim Replacement branch. The
                    // return stops the OTP check from running when the number is rejected.
                    if (edtmobile.getText().toString().length() == 10 &&
                            Constent.isMobileNumberValid(edtmobile.getText().toString(),true)) {
                        mobileNo = edtmobile.getText().toString();
                    } else {
                        Toast.makeText(ReOTPSubmitActivity.this, "Please enter valid Customer MSISDN ", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Only the length of the OTP is checked, so any 6 characters go to the server.
                    // Five or seven characters show the "Valid OTP" toast.
                    if (TextUtils.isEmpty(edtotp.getText().toString())) {
                        Toast.makeText(ReOTPSubmitActivity.this, "Please enter OTP.", Toast.LENGTH_LONG).show();
                    } else if (edtotp.getText().toString().length() == 6) {
                        otp = edtotp.getText().toString();
                        // A new analysis model is created for each submit. requestOTPVerifyApi
                        // fills in its send time, status code and duration.
                        final JioAnalysisModel jioAnalysisModel=new JioAnalysisModel();
                        jioAnalysisModel.setScreenName("ReVerificationScreenReq_OTP");

                        ReOTPSubmitActivity.this.requestOTPVerifyApi(mobileNo, otp,jioAnalysisModel);
                    } else {
                        Toast.makeText(ReOTPSubmitActivity.this, "Please enter Valid OTP", Toast.LENGTH_LONG).show();
                    }

                }
            }
        });
    }

    /**
     * Asks for confirmation before leaving. "Ok" finishes this activity, and "Cancle" only closes
     * the dialog.
     */
    public void showDailogHome() {
        AlertDialog.Builder mdialouge = new AlertDialog.Builder(this);
        mdialouge.setMessage("Are You sure want exit?");
        mdialouge.setCancelable(false);
        mdialouge.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                dialog.cancel();
                ReOTPSubmitActivity.this.finish();


            }
        });
        mdialouge.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                dialog.cancel();

            }
        });
        AlertDialog alert =
                mdialouge.create();
        alert.show();
    }

    /**
     * Builds the OTP verification URL by filling placeholders in a template, posts it, and handles
     * the reply asynchronously. On SUCCESS it opens PosAuthenticationActivity; on failure it
     * updates the retry counter and may show the limit dialog.
     */
    private void requestOTPVerifyApi(final String mobileNo, final String otp, final JioAnalysisModel jioAnalysisModel) {

        // The dialog is shown before any encryption or URL work, so every catch block below can
        // dismiss it.
        if (progressDialog != null) {

            progressDialog.show();
        }
        try {

            // Because startTime is taken before encryption and URL building, the recorded duration
            // includes that local work as well as the network round trip.
            startTime = System.nanoTime();
            jioAnalysisModel.setSystemTime(startTime+"");

            String transactionId = "";

            // Falls back to an empty string when no transaction id is stored. This value goes into
            // the URL unencrypted, unlike every other parameter.
            if (LoginManager.getInstance(this).getOTPDataFromSharedPreference().getTransactionId() != null) {
                transactionId = LoginManager.getInstance(this).getOTPDataFromSharedPreference().getTransactionId();
            }

            // Each placeholder is filled by String.replace, which swaps every literal occurrence
            // and uses no regular expressions.
            String FeedListDataUrl = "https://ekyc-portal.example:7443/EKYC_V03/service/otpEkyc?deviceMsisdn=<MISDN>&functionality=<FUNCTIONALITY>&source=<SOURCE>&verifyOtp=<VERIFYOTP>&transactionId=<TRANSACTIONID>&customerMsisdn=<CUSTOMERMSISDN>&deviceImsi=<DEVICEIMSI>&otpCounter=<OTPCOUNTER>";

            // The device MSISDN is encrypted with the fixed literal key pair. Functionality,
            // source, OTP and customer number below are keyed by MSISDN and deviceID, which are
            // also the keys used to decrypt the response.
            FeedListDataUrl = FeedListDataUrl
                    .replace("<MISDN>", SimpleProtector.encrypt(MSISDN, "deviceMsisdn", "deviceImsi"));
            FeedListDataUrl = FeedListDataUrl
                    .replace("<FUNCTIONALITY>", SimpleProtector.encrypt("OTP_CUSTOMER_VERIFY", MSISDN, deviceID));
            FeedListDataUrl = FeedListDataUrl
                    .replace("<SOURCE>", SimpleProtector.encrypt("CustEKYC", MSISDN, deviceID));

            FeedListDataUrl = FeedListDataUrl
                    .replace("<VERIFYOTP>", SimpleProtector.encrypt(otp, MSISDN, deviceID));

            FeedListDataUrl = FeedListDataUrl
                    .replace("<CUSTOMERMSISDN>", SimpleProtector.encrypt(mobileNo, MSISDN, deviceID));

            // The deviceImsi parameter carries the encrypted deviceID.
            FeedListDataUrl = FeedListDataUrl
                    .replace("<DEVICEIMSI>", SimpleProtector.encrypt(deviceID, "deviceMsisdn", "deviceImsi"))
                    .replace("<TRANSACTIONID>", transactionId);

            // The OTP counter restarts when the customer number differs from the one stored for the OTP
            if (loginMnager.getCustomerMobileForOtp() != null && !loginMnager.getCustomerMobileForOtp().equalsIgnoreCase(mobileNo)) {
                // Example: a failed attempt for customer A that returns counter "1" stores A. A
                // retry for A then sends the stored counter, while switching to customer B sends
                // "0" here. When no customer number is stored, the else branch sends the stored
                // counter.
                FeedListDataUrl = FeedListDataUrl
                        .replace("<OTPCOUNTER>", "0");
            } else {

                FeedListDataUrl = FeedListDataUrl
                        .replace("<OTPCOUNTER>", LoginManager.getInstance(this).getCounterPreference());
            }

            URL url = new URL(FeedListDataUrl);
            // The multi-argument URI constructor percent-encodes characters that are not legal in
            // a URI, such as spaces, in the path and query. This lets encrypted values containing
            // them survive the round trip back to a URL.
            URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
            url = uri.toURL();

            // The whole request travels in the query string of a POST built by PostParamBuilder,
            // with CustomerSearchModle set as the JSON model class for the reply.
            FeedParams.FeedParamBuilder feedIndicatorListData =
                    new FeedParams.PostParamBuilder(url.toString(),
                            new FeedManager.OnDataProcessed() {
                                @Override
                                public void onDataProcessed(Response response) {
                                    FeedResponse feedRepo = (FeedResponse) response;

                                    // The HTTP status code is recorded for every response, whether
                                    // it succeeded or not.
                                    jioAnalysisModel.setFailureResion(feedRepo.getStatusCode()+"");

                                    if (feedRepo.hasSucceeded()) {
                                        try {

                                            CustomerSearchModle otpModel = (CustomerSearchModle) feedRepo.getBusinessObj();
                                            // Decrypts with MSISDN and deviceID, the same keys
                                            // used to encrypt the request values.
                                            String status = SimpleProtector.decrypt(otpModel.getTransactionStatus(), MSISDN, deviceID);
                                            if (otpModel != null && status.equalsIgnoreCase("SUCCESS")) {
                                                progressDialog.dismiss();
                                                // Success clears the retry counter, so the next
                                                // verification starts again from "0".
                                                loginMnager.setCounterPreference("0");
                                                Toast.makeText(ReOTPSubmitActivity.this, SimpleProtector.decrypt(otpModel.getTransactionReason(), MSISDN, deviceID), Toast.LENGTH_LONG).show();

                                                Intent intent = new Intent(ReOTPSubmitActivity.this, PosAuthenticationActivity.class);
                                                // putExtra accepts the model only because
                                                // CustomerSearchModle is Serializable or Parcelable.
                                                // PosAuthenticationActivity reads it as "AgentList",
                                                // together with the "ReVerfication" type and the
                                                // customer number.
                                                intent.putExtra("AgentList", otpModel);
                                                intent.putExtra("Type", "ReVerfication");
                                                intent.putExtra("mobileNo", mobileNo);
                                                startActivity(intent);
                                                ReOTPSubmitActivity.this.finish();

                                            } else {
                                                progressDialog.dismiss();
                                                if (otpModel != null && status != null) {

                                                    // The server's counter replaces the stored one. When
                                                    // it is "1", the customer number is remembered so
                                                    // the next request can tell whether the number
                                                    // changed.
                                                    loginMnager.setCounterPreference(otpModel.getOtpCounter());
                                                    if (loginMnager.getCounterPreference().equalsIgnoreCase("1")) {
                                                        loginMnager.setCustomerMobileForOtp(mobileNo);
                                                    } else {
                                                        if (otpModel.getlimitStatus() != null && otpModel.getlimitStatus().equalsIgnoreCase("Y")) {
                                                            showDailog(status, SimpleProtector.decrypt(otpModel.getTransactionReason(), MSISDN, deviceID));
                                                            return;
                                                        }
                                                    }
                                                    Toast.makeText(ReOTPSubmitActivity.this, "" + SimpleProtector.decrypt(otpModel.getTransactionReason(), MSISDN, deviceID), Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        } catch (Exception e) {
                                            // Any exception here, including a decryption failure,
                                            // ends with the generic toast. Control then still
                                            // reaches the timing record below.
                                            progressDialog.dismiss();
                                            Toast.makeText(ReOTPSubmitActivity.this, "Some Issue at Network", Toast.LENGTH_SHORT).show();
                                            e.printStackTrace();
                                        }

                                    } else {
                                        // Checked with isShowing because the same dialog may
                                        // already have been dismissed elsewhere.
                                        if (progressDialog.isShowing())
                                            progressDialog.dismiss();

                                        Toast.makeText(ReOTPSubmitActivity.this, "Some Issue at Network", Toast.LENGTH_SHORT).show();
                                    }

                                    // The duration in nanoseconds is stored as a string. arrayList
                                    // gains one model for every response that does not take the
                                    // limit-dialog return.
                                    endTime = System.nanoTime();
                                    jioAnalysisModel.setRequest_response((endTime-startTime)+"");
                                    arrayList.add(jioAnalysisModel);

                                }
                            })
                            .setActivityTaskId(hashCode())
                            .setModelClassForJson(CustomerSearchModle.class)
                            .isToClearCookies(true);
            // Returns at once; the callback above runs only when FeedManager delivers the
            // response.
            FeedManager.getInstance().executeRequest(feedIndicatorListData.build());
        } catch (MalformedURLException e) {
            progressDialog.dismiss();
            Toast.makeText(ReOTPSubmitActivity.this, "Some Issue at Network", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (URISyntaxException e) {
            progressDialog.dismiss();
            Toast.makeText(ReOTPSubmitActivity.this, "Some Issue at Network", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (Exception e) {
            progressDialog.dismiss();
            Toast.makeText(ReOTPSubmitActivity.this, "Some Issue at Network", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Looks up the customer number for SIM replacement. On SUCCESS it stores the returned model in
     * LoginManager preferences and opens SimReplacementActivity.
     */
    private void simReplacementApi(final String mobileNo, final String customerMobileNo) {

        if (progressDialog != null) {

            progressDialog.show();
        }
        try {

            String transactionId = "";

            if (LoginManager.getInstance(this).getOTPDataFromSharedPreference().getTransactionId() != null) {
                transactionId = LoginManager.getInstance(this).getOTPDataFromSharedPreference().getTransactionId();
            }

            String FeedListDataUrl = "https://ekyc-portal.example:7443/EKYC_V03/service/customerNumberSearchForSimReplacement?transactionId=<TRANSACTIONID>&deviceMsisdn=<MISDN>&customerMsisdn=<CUSTOMERMSISDN>&appVersion=<APPVERSION>&deviceImsi=<DEVICEIMSI>";

            // As in the OTP request, the transaction id falls back to an empty string and is
            // inserted unencrypted.
            FeedListDataUrl = FeedListDataUrl
                    .replace("<TRANSACTIONID>", transactionId);

            // Here the device number is keyed by customerMobileNo and deviceID, and the customer
            // number by the fixed literal pair. The response is decrypted with customerMobileNo
            // and deviceID.
            FeedListDataUrl = FeedListDataUrl
                    .replace("<MISDN>", SimpleProtector.encrypt(mobileNo, customerMobileNo, deviceID));

            // The appVersion value is a literal inserted without encryption.
            FeedListDataUrl = FeedListDataUrl
                    .replace("<CUSTOMERMSISDN>", SimpleProtector.encrypt(customerMobileNo, "deviceMsisdn", "deviceImsi"))
                    .replace("<APPVERSION>", "KK");

            FeedListDataUrl = FeedListDataUrl
                    .replace("<DEVICEIMSI>", SimpleProtector.encrypt(deviceID, "deviceMsisdn", "deviceImsi"));


            URL url = new URL(FeedListDataUrl);
            URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
            url = uri.toURL();

            FeedParams.FeedParamBuilder feedIndicatorListData =
                    new FeedParams.PostParamBuilder(url.toString(),
                            new FeedManager.OnDataProcessed() {
                                @Override
                                public void onDataProcessed(Response response) {
                                    FeedResponse feedRepo = (FeedResponse) response;
                                    if (feedRepo.hasSucceeded()) {
                                        try {

                                            NewSimCustomerSearchModle newSimCustomerSearchModle = (NewSimCustomerSearchModle) feedRepo.getBusinessObj();
                                            // Decrypts the status with customerMobileNo and
                                            // deviceID, the same keys that encrypted the device
                                            // number in the request.
                                            String status = SimpleProtector.decrypt(newSimCustomerSearchModle.getTransactionStatus(), customerMobileNo, deviceID);
                                            if (newSimCustomerSearchModle != null && status.equalsIgnoreCase("SUCCESS")) {
                                                progressDialog.dismiss();
                                                String msg = SimpleProtector.decrypt(newSimCustomerSearchModle.getTransactionReason(), customerMobileNo, deviceID);
                                                Toast.makeText(ReOTPSubmitActivity.this, msg, Toast.LENGTH_LONG).show();

                                                // The model is stored before SimReplacementActivity
                                                // starts, and that activity also receives the
                                                // customer number as "mobileNo".
                                                LoginManager.getInstance(ReOTPSubmitActivity.this).setNewSimCustomerSearchDataSharedPreference(newSimCustomerSearchModle);
                                                Intent i = new Intent(ReOTPSubmitActivity.this, SimReplacementActivity.class);
                                                i.putExtra("mobileNo", customerMobileNo);
                                                startActivity(i);
                                                ReOTPSubmitActivity.this.finish();

                                            } else {

                                                progressDialog.dismiss();
                                                if (newSimCustomerSearchModle != null && status != null) {

                                                    // A non-success response with a model still replaces
                                                    // the stored search data before its decrypted reason
                                                    // is shown.
                                                    LoginManager.getInstance(ReOTPSubmitActivity.this).setNewSimCustomerSearchDataSharedPreference(newSimCustomerSearchModle);
                                                    Toast.makeText(ReOTPSubmitActivity.this, SimpleProtector.decrypt(newSimCustomerSearchModle.getTransactionReason(), customerMobileNo, deviceID), Toast.LENGTH_LONG).show();
                                                }
                                            }

                                        } catch (Exception e) {
                                            progressDialog.dismiss();
                                            Toast.makeText(ReOTPSubmitActivity.this, "Some Issue at Network", Toast.LENGTH_SHORT).show();
                                            e.printStackTrace();
                                        }

                                    } else {
                                        // Checked with isShowing because the same dialog may
                                        // already have been dismissed elsewhere.
                                        if (progressDialog.isShowing())
                                            progressDialog.dismiss();
                                        Toast.makeText(ReOTPSubmitActivity.this, "Some Issue at Network", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            })
                            .setActivityTaskId(hashCode())
                            .setModelClassForJson(NewSimCustomerSearchModle.class)
                            .isToClearCookies(true);
            FeedManager.getInstance().executeRequest(feedIndicatorListData.build());
        } catch (MalformedURLException e) {
            progressDialog.dismiss();
            Toast.makeText(ReOTPSubmitActivity.this, "Some Issue at Network", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (URISyntaxException e) {
            progressDialog.dismiss();
            Toast.makeText(ReOTPSubmitActivity.this, "Some Issue at Network", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (Exception e) {
            progressDialog.dismiss();
            Toast.makeText(ReOTPSubmitActivity.this, "Some Issue at Network", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Shows a blocking error dialog titled with the decrypted status and the server's reason. Its
     * only button opens ReVerificationOTPActivity and finishes this screen, so the user cannot
     * stay here once the limit is reached.
     */
    public void showDailog(String status, String reason) {
        AlertDialog.Builder mdialouge = new AlertDialog.Builder(this);
        mdialouge.setIcon(R.mipmap.cross);
        mdialouge.setTitle(status);
        mdialouge.setMessage(reason);
        mdialouge.setCancelable(false);
        mdialouge.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                dialog.cancel();
                startActivity(new Intent(ReOTPSubmitActivity.this, ReVerificationOTPActivity.class));
                ReOTPSubmitActivity.this.finish();


            }
        });

        AlertDialog alert =
                mdialouge.create();
        alert.show();
    }

}
