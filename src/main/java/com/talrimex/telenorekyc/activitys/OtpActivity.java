/*
 * Runs a sign-in by one-time code: the user enters a 10-digit number, asks the server to send a
 * code, may resend it, then submits the 6-digit code. Send and verify both call the otpEkyc
 * endpoint with SimpleProtector-encrypted query values. They differ in the functionality value,
 * the code and the transaction id. The OtpModel that LoginManager stores after a successful send
 * gates the resend and verify buttons and supplies the transaction id. Each request adds a
 * JioAnalysisModel timing record to arrayList, which onStop hands to LoginManager, and a
 * successful verify fetches partner information and opens HomeActivity.
 */
package com.talrimex.telenorekyc.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.talrimex.telenorekyc.modle.OtpModel;
import com.talrimex.telenorekyc.utils.SimpleProtector;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;

public class OtpActivity extends Activity {

    /**
     * Code entry box; recivedSms can also fill it from outside the click handlers.
     */
    EditText OtpNumber;
    EditText msisdn;
    TextView txt_submit, resend_text, btn_sendotp;

    private ProgressDialog progressDialog;
    LoginManager mLoginMnager;
    /**
     * Overwritten from the text boxes on each click, so they hold the values of the most recent
     * attempt.
     */
    String otp, mobileNo;
    /**
     * Shared by both request methods: each request writes startTime, and its callback measures
     * elapsed time from whatever value is there when the response arrives.
     */
    long startTime;
    long endTime;
    /**
     * Grows by one record per completed response and is not cleared anywhere in this class; onStop
     * saves the whole list each time.
     */
    ArrayList<JioAnalysisModel> arrayList = new ArrayList<JioAnalysisModel>();
    /**
     * Used as key material when encrypting query values and decrypting response fields, so the
     * value built in onCreate must stay the same for a request and its callback.
     */
    private String deviceID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);

        resend_text = (TextView) findViewById(R.id.resend_text);
        txt_submit = (TextView) findViewById(R.id.otpbutton);
        OtpNumber = (EditText) findViewById(R.id.edtotp);
        msisdn = (EditText) findViewById(R.id.edtmsisdn);
        btn_sendotp = (TextView) findViewById(R.id.btnsendotp);
        // The dialog cannot be cancelled by the user, so the request paths must dismiss it
        // themselves once a response or an exception arrives.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        // Built as ANDROID_ID, then "_", then the address from Constent.getIPAddress(false).
        deviceID = android.provider.Settings.Secure.getString(
                getContentResolver(), Settings.Secure.ANDROID_ID) + "_" + Constent.getIPAddress(false);


        btn_sendotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(msisdn.getText().toString())) {
                    Toast.makeText(OtpActivity.this, "Please enter Eload MSISDN.", Toast.LENGTH_LONG).show();
                } else {
                    // Length is checked before Constent.isMobileNumberValid, so a 9-digit entry is
                    // rejected without reaching that check.
                    if (msisdn.getText().toString().length() == 10 && Constent.isMobileNumberValid(msisdn.getText().toString(), true)) {
                        mobileNo = msisdn.getText().toString();
                        JioAnalysisModel jioAnalysisModel = new JioAnalysisModel();
                        jioAnalysisModel.setScreenName("OTPScreenReq_OTP");
                        requestOTPApi(mobileNo, jioAnalysisModel);
                    } else {
                        Toast.makeText(OtpActivity.this, "Please enter Valid MSISDN ", Toast.LENGTH_LONG).show();

                    }
                }
            }
        });

        resend_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(msisdn.getText().toString())) {
                    Toast.makeText(OtpActivity.this, "Please enter Eload MSISDN.", Toast.LENGTH_LONG).show();
                } else {
                    // A stored OtpModel exists only after a send whose decrypted status was
                    // SUCCESS, so resend is refused until one send has succeeded.
                    if (mLoginMnager.getInstance(OtpActivity.this) != null && mLoginMnager.getInstance(OtpActivity.this).getOTPDataFromSharedPreference() != null) {
                        mobileNo = msisdn.getText().toString();
                        String savemoblino = mLoginMnager.getInstance(OtpActivity.this).getOTPDataFromSharedPreference().getDeviceMsisdn();
                        try {
                            // The stored number was encrypted with the fixed pair
                            // "deviceMsisdn"/"deviceImsi", so it is decrypted with the same pair.
                            // If decryption throws, savemoblino keeps the encrypted text, the
                            // comparison below fails, and the user sees "Please Generate OTP."
                            savemoblino = SimpleProtector.decrypt(savemoblino, "deviceMsisdn", "deviceImsi");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Only resend for the number the last OTP was generated for
                        if (mobileNo.equalsIgnoreCase(savemoblino)) {
                            JioAnalysisModel jioAnalysisModel = new JioAnalysisModel();
                            jioAnalysisModel.setScreenName("OTPScreenResend_OTP");
                            requestOTPApi(mobileNo, jioAnalysisModel);
                        } else {
                            Toast.makeText(OtpActivity.this, "Please Generate OTP.", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(OtpActivity.this, "Please enter Valid MSISDN ", Toast.LENGTH_LONG).show();
                    }
                }

            }
        });

        txt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(msisdn.getText().toString())) {
                    Toast.makeText(OtpActivity.this, "Please enter Eload MSISDN.", Toast.LENGTH_LONG).show();
                } else {
                    // The length test alone rejects empty input, since an empty string has length
                    // 0. For example, "12345" fails here before any stored data is read.
                    if (OtpNumber.getText().toString().length() != 6 || TextUtils.isEmpty(OtpNumber.getText().toString())) {
                        Toast.makeText(OtpActivity.this, "Please Enter Valid OTP.", Toast.LENGTH_LONG).show();
                    } else {
                        // requestOTPVerifyApi reads the transaction id from this stored OtpModel,
                        // so verify is only sent after a successful send.
                        if (mLoginMnager.getInstance(OtpActivity.this) != null && mLoginMnager.getInstance(OtpActivity.this).getOTPDataFromSharedPreference() != null) {
                            mobileNo = msisdn.getText().toString();
                            otp = OtpNumber.getText().toString();
                            JioAnalysisModel jioAnalysisModel = new JioAnalysisModel();
                            jioAnalysisModel.setScreenName("OTP_ScreenVer_OTP");
                            requestOTPVerifyApi(mobileNo, otp, jioAnalysisModel);
                        } else {
                            Toast.makeText(OtpActivity.this, "Please Generate OTP.", Toast.LENGTH_LONG).show();
                        }
                    }

                }
            }
        });

    }

    /**
     * Sends the "OTP" request for mobileNo. The response callback stores the returned OtpModel on
     * SUCCESS, shows the decrypted server message, and records the timing for analysis.
     */
    private void requestOTPApi(final String mobileNo, final JioAnalysisModel jioAnalysisModel) {

        if (progressDialog != null) {
            progressDialog.show();
        }

        try {
            // Nanosecond start time; the callback subtracts it from its own nanoTime reading to
            // get the round-trip duration.
            startTime = System.nanoTime();
            jioAnalysisModel.setSystemTime("" + startTime);

            String FeedListDataUrl = "https://ekyc.example:7443/EKYC_V03/service/otpEkyc?deviceMsisdn=<MISDN>&functionality=<FUNCTIONALITY>&source=<SOURCE>&verifyOtp=<VERIFYOTP>&transactionId=<TRANSACTIONID>&customerMsisdn=<CUSTOMERMSISDN>&deviceImsi=<DEVICEIMSI>&otpCounter=<OTPCOUNTER>";
            // The device number and deviceID are encrypted with the fixed string pair. The
            // functionality and source values are encrypted with mobileNo and deviceID, the same
            // pair later used to decrypt the response's status and message.
            FeedListDataUrl = FeedListDataUrl.replace("<MISDN>", SimpleProtector.encrypt(mobileNo, "deviceMsisdn", "deviceImsi"));
            FeedListDataUrl = FeedListDataUrl.replace("<FUNCTIONALITY>", SimpleProtector.encrypt("OTP", mobileNo, deviceID));
            // Fields this request does not use are replaced with empty strings, so no literal
            // angle-bracket placeholder is sent.
            FeedListDataUrl = FeedListDataUrl.replace("<SOURCE>", SimpleProtector.encrypt("MobileEKYC", mobileNo, deviceID)).replace("<VERIFYOTP>", "").replace("<CUSTOMERMSISDN>", "");
            FeedListDataUrl = FeedListDataUrl.replace("<DEVICEIMSI>", SimpleProtector.encrypt(deviceID, "deviceMsisdn", "deviceImsi")).replace("<TRANSACTIONID>", "").replace("<OTPCOUNTER>", "");

            // Rebuild through URI so the query values get escaped
            URL url = new URL(FeedListDataUrl);
            // The multi-argument URI constructor percent-quotes characters not allowed in each
            // component, for example a space becomes %20, and it always quotes '%'.
            URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
            url = uri.toURL();
            FeedParams.FeedParamBuilder feedIndicatorListData =
                    new FeedParams.PostParamBuilder(url.toString(), new FeedManager.OnDataProcessed() {
                        @Override
                        public void onDataProcessed(Response response) {
                            FeedResponse feedRepo = (FeedResponse) response;
                            // The HTTP status code is recorded on every response, including
                            // successful ones.
                            jioAnalysisModel.setFailureResion("" + feedRepo.getStatusCode());
                            if (feedRepo.hasSucceeded()) {
                                try {
                                    OtpModel otpModel = (OtpModel) feedRepo.getBusinessObj();
                                    // Decrypted with mobileNo and deviceID captured when the
                                    // request was built, matching the keys used for the
                                    // functionality value.
                                    String status = SimpleProtector.decrypt(otpModel.getStatus(), mobileNo, deviceID);
                                    if (otpModel != null && status != null && status.equalsIgnoreCase("SUCCESS")) {
                                        // Storing the model here is what later enables the resend
                                        // and verify buttons and provides the transaction id for
                                        // verification.
                                        mLoginMnager.getInstance(OtpActivity.this).setOTPDataSharedPreference(otpModel);
                                        progressDialog.dismiss();
                                        Toast.makeText(OtpActivity.this, SimpleProtector.decrypt(otpModel.getMassage(), mobileNo, deviceID), Toast.LENGTH_LONG).show();


                                    } else {
                                        progressDialog.dismiss();
                                        // A non-SUCCESS status shows the server's decrypted
                                        // message; if the status is null, the dialog is closed and
                                        // nothing is shown.
                                        if (otpModel != null && status != null) {
                                            Toast.makeText(OtpActivity.this, SimpleProtector.decrypt(otpModel.getMassage(), mobileNo, deviceID), Toast.LENGTH_LONG).show();
                                        }

                                    }
                                } catch (Exception e) {
                                    // Any cast or decryption failure ends here: the dialog closes
                                    // with no message to the user.
                                    progressDialog.dismiss();
                                    e.printStackTrace();
                                }

                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(OtpActivity.this, "Some Issue at Network", Toast.LENGTH_SHORT).show();
                            }
                            // Example: a start of 1000000000 and an end of 1450000000 store
                            // "450000000" nanoseconds, about 0.45 seconds.
                            endTime = System.nanoTime();
                            jioAnalysisModel.setRequest_response("" + (endTime - startTime));
                            arrayList.add(jioAnalysisModel);
                        }
                    }).setActivityTaskId(hashCode()).setModelClassForJson(OtpModel.class).isToClearCookies(true);
            FeedManager.getInstance().
                    executeRequest(feedIndicatorListData.build());
        } catch (MalformedURLException | URISyntaxException e) {
            progressDialog.dismiss();
            e.printStackTrace();
        } catch (Exception e) {
            progressDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Sends the "OTP_VERIFY" request with the encrypted code and the stored transaction id. On
     * SUCCESS it saves the login status, starts the partner-information request, and opens
     * HomeActivity.
     */
    private void requestOTPVerifyApi(final String mobileNo, String otp, final JioAnalysisModel jioAnalysisModel) {
        if (progressDialog != null) {
            progressDialog.show();
        }
        try {
            startTime = System.nanoTime();
            jioAnalysisModel.setSystemTime("" + startTime);
            // Stays empty when the stored model has no transaction id. Unlike the other values it
            // is inserted without encryption.
            String transactionId = "";
            if ((mLoginMnager.getInstance(this).getOTPDataFromSharedPreference().getTransactionId() != null)) {
                transactionId = mLoginMnager.getInstance(this).getOTPDataFromSharedPreference().getTransactionId();

            }

            String FeedListDataUrl = "https://ekyc.example:7443/EKYC_V03/service/otpEkyc?deviceMsisdn=<MISDN>&functionality=<FUNCTIONALITY>&source=<SOURCE>&verifyOtp=<VERIFYOTP>&transactionId=<TRANSACTIONID>&customerMsisdn=<CUSTOMERMSISDN>&deviceImsi=<DEVICEIMSI>&otpCounter=<OTPCOUNTER>";
            FeedListDataUrl = FeedListDataUrl.replace("<MISDN>", SimpleProtector.encrypt(mobileNo, "deviceMsisdn", "deviceImsi"));
            FeedListDataUrl = FeedListDataUrl.replace("<FUNCTIONALITY>", SimpleProtector.encrypt("OTP_VERIFY", mobileNo, deviceID));
            FeedListDataUrl = FeedListDataUrl.replace("<SOURCE>", SimpleProtector.encrypt("MobileEKYC", mobileNo, deviceID));
            // The code uses the same mobileNo/deviceID key pair as the functionality and source
            // values.
            FeedListDataUrl = FeedListDataUrl.replace("<VERIFYOTP>", SimpleProtector.encrypt(otp, mobileNo, deviceID)).replace("<CUSTOMERMSISDN>", "");
            FeedListDataUrl = FeedListDataUrl.replace("<DEVICEIMSI>", SimpleProtector.encrypt(deviceID, "deviceMsisdn", "deviceImsi")).replace("<TRANSACTIONID>", transactionId).replace("<OTPCOUNTER>", "");

            URL url = new URL(FeedListDataUrl);
            URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
            url = uri.toURL();
            FeedParams.FeedParamBuilder feedIndicatorListData =
                    new FeedParams.PostParamBuilder(url.toString(), new FeedManager.OnDataProcessed() {
                        @Override
                        public void onDataProcessed(Response response) {
                            FeedResponse feedRepo = (FeedResponse) response;
                            jioAnalysisModel.setFailureResion("" + feedRepo.getStatusCode());
                            if (feedRepo.hasSucceeded()) {
                                try {
                                    OtpModel otpModel = (OtpModel) feedRepo.getBusinessObj();
                                    String status = SimpleProtector.decrypt(otpModel.getStatus(), mobileNo, deviceID);
                                    // Order on success: close the dialog, show the message, save
                                    // the login status, fire requsetAPI, then open HomeActivity
                                    // with the number and finish. The partner request's callback
                                    // may therefore arrive after this activity has finished.
                                    if (otpModel != null && status.equalsIgnoreCase("SUCCESS")) {
                                        progressDialog.dismiss();
                                        String msg = SimpleProtector.decrypt(otpModel.getMassage(), mobileNo, deviceID);
                                        Toast.makeText(OtpActivity.this, msg, Toast.LENGTH_LONG).show();
                                        mLoginMnager.getInstance(OtpActivity.this).setLoginStatusPreference(status, msg);
                                        requsetAPI(mobileNo, deviceID);
                                        Intent intent = new Intent(OtpActivity.this, HomeActivity.class);
                                        intent.putExtra("mobileNo", mobileNo);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        progressDialog.dismiss();
                                        if (otpModel != null && status != null) {
                                            // On a failed check the returned model replaces the
                                            // stored one, so the next verify sends whatever
                                            // transaction id this response carries.
                                            mLoginMnager.getInstance(OtpActivity.this).setOTPDataSharedPreference(otpModel);
                                           Toast.makeText(OtpActivity.this, SimpleProtector.decrypt(otpModel.getMassage(), mobileNo, deviceID), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (Exception e) {
                                    // Unlike the send path, a parsing or decryption failure here
                                    // also tells the user "Some Issue at Network".
                                    progressDialog.dismiss();
                                    Toast.makeText(OtpActivity.this, "Some Issue at Network", Toast.LENGTH_SHORT).show();
                                    e.printStackTrace();
                                }

                            } else {
                                // The dialog is checked before dismissing, so this path works even
                                // if it was already closed.
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                Toast.makeText(OtpActivity.this, "Some Issue at Network", Toast.LENGTH_SHORT).show();
                            }
                            endTime = System.nanoTime();
                            jioAnalysisModel.setRequest_response("" + (endTime - startTime));
                            arrayList.add(jioAnalysisModel);
                        }
                    }).setActivityTaskId(hashCode()).setModelClassForJson(OtpModel.class).isToClearCookies(true);
            FeedManager.getInstance().
                    executeRequest(feedIndicatorListData.build());
        } catch (MalformedURLException | URISyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the accumulated timing records every time the activity stops, including after finish()
     * following a successful verify.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mLoginMnager.getInstance(this).saveArrayListToSharedPref(arrayList);
    }

    /**
     * Puts a received message into the code box as given, without trimming or length checks; any
     * exception from setText is ignored.
     */
    public void recivedSms(String message) {
        try {
            OtpNumber.setText(message);
        } catch (Exception e) {

        }
    }

    /**
     * Requests partner information for the number and device id. The result is stored through
     * LoginManager only when the response parses into a CustomerSearchModle with a non-null
     * transaction status; every other outcome is silent and no dialog is shown.
     */
    public void requsetAPI(final String msisdn, final String msi) {

        try {

            // Both values use the fixed "deviceMsisdn"/"deviceImsi" pair, unlike the OTP requests,
            // which use mobileNo and deviceID for most fields.
            String misdn = SimpleProtector.encrypt(msisdn, "deviceMsisdn", "deviceImsi");
            // This local deviceID holds the encrypted form and hides the field inside this method.
            String deviceID = SimpleProtector.encrypt(msi, "deviceMsisdn", "deviceImsi");

            // transactionId is fixed at 123 and appVersion is sent empty; only the two
            // placeholders are filled.
            String FeedListDataUrl = "https://ekyc.example:7443/EKYC_V03/service/partnerInformation?transactionId=123&deviceMsisdn=<DeviceMsisdn>&deviceImsi=<DeviceImsi>&appVersion=";
            FeedListDataUrl = FeedListDataUrl.replace("<DeviceMsisdn>", misdn);
            FeedListDataUrl = FeedListDataUrl.replace("<DeviceImsi>", deviceID);

            URL url = new URL(FeedListDataUrl);
            URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
            url = uri.toURL();
            FeedParams.FeedParamBuilder feedIndicatorListData =
                    new FeedParams.PostParamBuilder(url.toString(), new FeedManager.OnDataProcessed() {
                        @Override
                        public void onDataProcessed(Response response) {
                            FeedResponse feedRepo = (FeedResponse) response;

                            if (feedRepo.hasSucceeded()) {

                                CustomerSearchModle customerSearchModle = (CustomerSearchModle) feedRepo.getBusinessObj();
                                // A response without a transaction status is dropped, so a
                                // previously stored CustomerSearchModle stays in place.
                                if (customerSearchModle != null && customerSearchModle.getTransactionStatus() != null) {
                                    mLoginMnager.getInstance(OtpActivity.this).setCustomerSearchModleModlePreference(customerSearchModle);
                                }
                            }
                        }
                    }).setActivityTaskId(hashCode()).setModelClassForJson(CustomerSearchModle.class).isToClearCookies(true);
            FeedManager.getInstance().
                    executeRequest(feedIndicatorListData.build());
        } catch (MalformedURLException | URISyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
