/*
 * Lets the user request or re-request an OTP for a 10-digit customer number, or move on to the OTP
 * entry screen with that number. onCreate reads the stored device MSISDN, decrypts it, builds
 * deviceID and routes all three buttons to one shared listener. The listener checks the input and
 * calls requestOTPApi. That method encrypts each query value with SimpleProtector, posts the
 * request through FeedManager and handles the reply in a callback. The callback stores the
 * OtpModel on success, shows the decrypted server message and records one JioAnalysisModel. MSISDN
 * and deviceID must be set in onCreate before any request, because they are the key arguments for
 * most encrypted parameters.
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
import com.talrimex.telenorekyc.modle.JioAnalysisModel;
import com.talrimex.telenorekyc.modle.LoginManager;
import com.talrimex.telenorekyc.modle.OtpModel;
import com.talrimex.telenorekyc.utils.SimpleProtector;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Extends MainActivity, which supplies the content_frame container, the toolbar and the MSISDN
 * field used below.
 */
public class ReVerificationOTPActivity extends MainActivity {

    private ImageView home;
    private EditText edtmsisdn;
    private Button generateotp_button,enter_otp_button;
    private LinearLayout resend_otp;
    private ProgressDialog progressDialog;
    /**
     * Each time a request callback runs, one analytics record is added here, holding the screen
     * name, start time, status code and elapsed nanoseconds.
     */
    ArrayList<JioAnalysisModel> arrayList = new ArrayList<>();
    /**
     * Shared by all requests: each requestOTPApi call overwrites startTime, and each callback
     * measures its duration from whatever value startTime holds at that moment.
     */
    long startTime,endTime;
    /**
     * ANDROID_ID joined with "_" to Constent.getIPAddress(false). It is both a key argument for
     * encryption and the encrypted deviceImsi value.
     */
    private String deviceID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen's layout goes inside the parent's content_frame rather than through
        // setContentView, so the frame from MainActivity stays. It is inflated with attachToRoot
        // false and then added with MATCH_PARENT on both axes.
        LinearLayout mainLL = (LinearLayout) findViewById(R.id.content_frame);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_re_verification_otp, mainLL, false);
        mainLL.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        toolbar.setVisibility(View.GONE);
        // Looked up on the activity rather than on the inflated view, so the search covers the
        // whole window hierarchy.
        home = (ImageView) findViewById(R.id.home);
        edtmsisdn = (EditText) view.findViewById(R.id.edtmsisdn);
        generateotp_button = (Button) view.findViewById(R.id.generateotp_button);
        enter_otp_button = (Button) view.findViewById(R.id.enter_otp_button);
        resend_otp = (LinearLayout) view.findViewById(R.id.resend_otp);
        MSISDN = LoginManager.getInstance(this).getOTPDataFromSharedPreference().getDeviceMsisdn();
        try {
            // The stored value is decrypted with the fixed key strings. If decrypt throws, MSISDN
            // keeps the stored value as read and the screen still opens.
            MSISDN = SimpleProtector.decrypt(MSISDN, "deviceMsisdn", "deviceImsi");
        } catch (Exception e) {
            e.printStackTrace();
        }

        deviceID = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID)+"_"+Constent.getIPAddress(false);

        // Not cancelable by back or outside touch, so it stays up until a callback or catch block
        // dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDailogHome();
            }
        });

        // One listener serves all three views and branches on the clicked view's id.
        generateotp_button.setOnClickListener(listener);
        enter_otp_button.setOnClickListener(listener);
        resend_otp.setOnClickListener(listener);
    }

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

        mdialouge.setNegativeButton("Cancle",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = mdialouge.create();
        alert.show();
    }

    private View.OnClickListener listener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Built for every click but started only in the enter_otp branch.
            Intent intent = new Intent(ReVerificationOTPActivity.this,
                    ReOTPSubmitActivity.class);
            // Forwards the field text as "mobileNo" with no length or format check. The activity
            // then finishes, so back does not return here.
            if (id == R.id.enter_otp_button) {
                String mobileNo = edtmsisdn.getText().toString();
                intent.putExtra("mobileNo",mobileNo);
                startActivity(intent);
                finish();
            } else if (id == R.id.generateotp_button) {
                if (TextUtils.isEmpty(edtmsisdn.getText().toString())) {
                    Toast.makeText(ReVerificationOTPActivity.this, "Please enter Customer MSISDN.", Toast.LENGTH_LONG).show();
                } else if(edtmsisdn.getText().toString().length() == 10 && Constent.isMobileNumberValid(edtmsisdn.getText().toString(),true)){
                    String mobileNo = edtmsisdn.getText().toString();
                    JioAnalysisModel jioAnalysisModel = new JioAnalysisModel();
                    jioAnalysisModel.setScreenName("ReVerificationScreenReq_OTP");
                    requestOTPApi(mobileNo,jioAnalysisModel);
                }else{
                    Toast.makeText(ReVerificationOTPActivity.this, "Please enter Valid MSISDN ", Toast.LENGTH_LONG).show();
                }
            }else if (id == R.id.resend_otp) {
                if (TextUtils.isEmpty(edtmsisdn.getText().toString())) {
                    Toast.makeText(ReVerificationOTPActivity.this, "Please enter Customer MSISDN.", Toast.LENGTH_LONG).show();
                } else if (edtmsisdn.getText().toString().length() == 10 && Constent.isMobileNumberValid(edtmsisdn.getText().toString(), true)) {
                    String mobileNo = edtmsisdn.getText().toString();
                    JioAnalysisModel jioAnalysisModel = new JioAnalysisModel();
                    // Identical to the generate branch except for the screen name, which lets the
                    // analytics record tell a resend from a first request.
                    jioAnalysisModel.setScreenName("ReVerificationScreenReSend_OTP");
                    requestOTPApi(mobileNo, jioAnalysisModel);
                }else{
                    Toast.makeText(ReVerificationOTPActivity.this, "Please enter Valid MSISDN ", Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    private void requestOTPApi(String mobileNo,JioAnalysisModel jioAnalysisModel) {

        // Every callback path and both catch blocks dismiss this dialog again.
        if (progressDialog != null) {
            progressDialog.show();
        }
        try {
            // nanoTime measures elapsed time only, not the wall clock. A difference of 250000000
            // ns in the recorded request_response means a 250 ms round trip.
            startTime = System.nanoTime();
            // The raw nanoTime is stored as the record's system time, not a wall-clock timestamp.
            jioAnalysisModel.setSystemTime(startTime+"");
            String FeedListDataUrl = "https://ekyc-api.example:7443/EKYC_V03/service/otpEkyc?deviceMsisdn=<MISDN>&functionality=<FUNCTIONALITY>&source=<SOURCE>&verifyOtp=<VERIFYOTP>&transactionId=<TRANSACTIONID>&customerMsisdn=<CUSTOMERMSISDN>&deviceImsi=<DEVICEIMSI>&otpCounter=<OTPCOUNTER>";
            // The device MSISDN uses the same fixed key pair that decrypted it in onCreate. The
            // other values below use MSISDN and deviceID as their keys.
            FeedListDataUrl = FeedListDataUrl.replace("<MISDN>", SimpleProtector.encrypt(MSISDN, "deviceMsisdn", "deviceImsi"));
            FeedListDataUrl = FeedListDataUrl.replace("<FUNCTIONALITY>", SimpleProtector.encrypt("OTP_CUSTOMER", MSISDN, deviceID));
            // VERIFYOTP, and TRANSACTIONID and OTPCOUNTER on the lines below, are replaced with
            // empty strings, so those parameters go out empty for a generate or resend request.
            FeedListDataUrl = FeedListDataUrl.replace("<SOURCE>", SimpleProtector.encrypt("CustEKYC", MSISDN, deviceID)).replace("<VERIFYOTP>", "");
            FeedListDataUrl = FeedListDataUrl.replace("<CUSTOMERMSISDN>", SimpleProtector.encrypt(mobileNo, MSISDN, deviceID));
            FeedListDataUrl = FeedListDataUrl.replace("<DEVICEIMSI>", SimpleProtector.encrypt(deviceID, "deviceMsisdn", "deviceImsi")).replace("<TRANSACTIONID>", "").replace("<OTPCOUNTER>", "");
            URL url = new URL(FeedListDataUrl);
            // Rebuild through URI so that illegal characters in the query get escaped
            URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
            url = uri.toURL();
            // Tagged with this activity's hashCode, parsed into OtpModel, and cookies are cleared
            // for the request.
            FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(url.toString(),
                    new FeedManager.OnDataProcessed() {
                        @Override
                        public void onDataProcessed(Response response) {

                            FeedResponse feedRepo = (FeedResponse) response;
                            // The HTTP status code is recorded for every response, successful or
                            // not.
                            jioAnalysisModel.setFailureResion(feedRepo.getStatusCode()+"");
                            if(feedRepo.hasSucceeded()) {
                                try {
                                    OtpModel otpModel = (OtpModel) feedRepo.getBusinessObj();
                                    String encryptedStatus = otpModel != null ? otpModel.getStatus() : null;
                                    // Both steps are null-guarded, so a missing model or status
                                    // leaves status null instead of throwing.
                                    String status = encryptedStatus != null ? SimpleProtector.decrypt(encryptedStatus, MSISDN, deviceID) : null;
                                    // Only a decrypted status equal to "SUCCESS", ignoring case,
                                    // passes the OtpModel to LoginManager.
                                    if (otpModel != null && status != null && status.equalsIgnoreCase("SUCCESS")) {
                                        LoginManager.getInstance(ReVerificationOTPActivity.this).setOTPDataSharedPreference(otpModel);
                                        progressDialog.dismiss();
                                        Toast.makeText(ReVerificationOTPActivity.this, SimpleProtector.decrypt(otpModel.getMassage(), MSISDN, deviceID), Toast.LENGTH_LONG).show();
                                    } else {
                                        progressDialog.dismiss();
                                        // If the model or status is null, the dialog just closes
                                        // with no message.
                                        if (otpModel != null && status != null) {
                                            Toast.makeText(ReVerificationOTPActivity.this, SimpleProtector.decrypt(otpModel.getMassage(), MSISDN, deviceID), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    progressDialog.dismiss();
                                    Toast.makeText(ReVerificationOTPActivity.this, "Some Issue at Network", Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                progressDialog.dismiss();
                                Toast.makeText(ReVerificationOTPActivity.this, "Some Issue at Network", Toast.LENGTH_SHORT).show();
                            }
                            // Taken after the UI handling, so the recorded duration includes that
                            // work as well as the round trip.
                            endTime = System.nanoTime();
                            jioAnalysisModel.setRequest_response((endTime-startTime)+"");
                            arrayList.add(jioAnalysisModel);
                        }
                    }
            ).setActivityTaskId(hashCode())
                    .setModelClassForJson(OtpModel.class)
                    .isToClearCookies(true);
            FeedManager.getInstance().executeRequest(feedIndicatorListData.build());
        } catch (MalformedURLException | URISyntaxException e){
            progressDialog.dismiss();
            e.printStackTrace();
        }catch(Exception e){
            progressDialog.dismiss();
            e.printStackTrace();
        }
    }
}
