/*
 * Looks up the report for a customer number and shows its response date and status. The button
 * handler checks the trimmed input, then requsetAPIReport builds a query from the decrypted device
 * MSISDN, the search number and the ANDROID_ID, and posts it through FeedManager. On a "Success"
 * transaction status, the input is locked and setUI switches the screen to result mode. A failed
 * request, or an error before sending, shows a dialog whose Ok finishes the activity. A
 * non-success transaction status only toasts the server's reason and leaves the form usable.
 */
package com.talrimex.telenorekyc.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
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
import com.talrimex.telenorekyc.modle.LoginManager;
import com.talrimex.telenorekyc.modle.ReportModle;
import com.talrimex.telenorekyc.utils.SimpleProtector;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * A plain Activity that sets its own layout, unlike the OTP screen, which is added into
 * MainActivity's frame.
 */
public class ReportActivity extends Activity {

    ImageView home;
    EditText edtmsisdn,edtmsisdndate,edtmsisdnsatus;
    Button otpbutton;
    LinearLayout responsell;
    private ProgressDialog progressDialog;
    LoginManager mLoginMnager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        home = (ImageView) findViewById(R.id.home);
        otpbutton = (Button) findViewById(R.id.otpbutton);
        edtmsisdn = (EditText) findViewById(R.id.edtmsisdn);
        responsell = (LinearLayout) findViewById(R.id.responsell);
        edtmsisdndate = (EditText) findViewById(R.id.edtmsisdndate);
        edtmsisdnsatus = (EditText) findViewById(R.id.edtmsisdnsatus);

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

        otpbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed first, so input of only spaces counts as empty.
                if (!TextUtils.isEmpty(edtmsisdn.getText().toString().trim())) {
                    String customerMsisdn = edtmsisdn.getText().toString().trim();
                    // Requires exactly 10 characters after trimming. For example, " 12345 " trims
                    // to length 5 and is rejected before any request.
                    if (customerMsisdn.length() == 10 && Constent.isMobileNumberValid(customerMsisdn, true)) {
                           requsetAPIReport();
                    } else {
                        Toast.makeText(ReportActivity.this, "Please enter Valid MSISDN ", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ReportActivity.this, "Please enter MSISDN ", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Hiding the button stops a second search, and showing responsell shows the date and status
     * fields filled below.
     */
    private void setUI(ReportModle reportModle) {
        otpbutton.setVisibility(View.GONE);
        responsell.setVisibility(View.VISIBLE);
        edtmsisdndate.setText(reportModle.getCustSecondAadharRespDate());
        edtmsisdnsatus.setText(reportModle.getStatus());
    }


    public void requsetAPIReport() {

        if(progressDialog != null){
            progressDialog.show();
        }
        try {
            // The bare ANDROID_ID, with no IP suffix, is appended below as deviceImsi.
            String deviceID = Settings.Secure.getString(ReportActivity.this.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // The stored device MSISDN is decrypted with the fixed key pair. If this throws, the
            // generic catch shows the closing error dialog.
            String misdn = SimpleProtector.decrypt(LoginManager.getInstance(this).getOTPDataFromSharedPreference().getDeviceMsisdn(), "deviceMsisdn", "deviceImsi");
            // Values go into the query unencrypted, and the URI rebuild below escapes any
            // characters a URL cannot hold.
            String FeedListDataUrl = "https://ekyc-api.example:7443/EKYC_V03/service/searchReportMobileApp?deviceMsisdn=<DeviceMsisdn>&mobileNumber=<SEARCHMOBILE>".replace("<DeviceMsisdn>", misdn);
            // Reads the field again at request time, trimmed the same way as during validation.
            FeedListDataUrl = FeedListDataUrl.replace("<SEARCHMOBILE>", edtmsisdn.getText().toString().trim());
            FeedListDataUrl = FeedListDataUrl + "&deviceImsi=" + deviceID;
            URL url = new URL(FeedListDataUrl);
            // Rebuild through URI so that illegal characters in the query get escaped
            URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
            url = uri.toURL();
            FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(url.toString(),
                    new FeedManager.OnDataProcessed() {
                        @Override
                        public void onDataProcessed(Response response) {
                            FeedResponse feedRepo = (FeedResponse) response;
                            if (feedRepo.hasSucceeded()) {
                                ReportModle reportModle = (ReportModle) feedRepo.getBusinessObj();
                                // The match ignores case. A null model or status falls through to
                                // the else branch, which only dismisses the dialog.
                                if (reportModle != null && reportModle.getTransactionStatus() != null && reportModle.getTransactionStatus().equalsIgnoreCase("Success")) {
                                    progressDialog.dismiss();
                                    // Locks the input so the number shown stays the one the result
                                    // belongs to.
                                    edtmsisdn.setFocusable(false);
                                    edtmsisdn.setClickable(false);
                                    setUI(reportModle);
                                } else {
                                    if (reportModle != null && reportModle.getTransactionStatus() != null) {
                                        Toast.makeText(ReportActivity.this, reportModle.getTransactionReason(), Toast.LENGTH_LONG).show();
                                    }
                                    progressDialog.dismiss();
                                }
                            } else {
                                progressDialog.dismiss();
                                // A failed request closes this screen once the user presses Ok.
                                showDailogHome("Some Issue at Network");
                            }
                        }
                    }
            ).setActivityTaskId(hashCode())
                    .setModelClassForJson(ReportModle.class)
                    .isToClearCookies(true);
            FeedManager.getInstance().executeRequest(feedIndicatorListData.build());
        } catch (MalformedURLException | URISyntaxException e){
            progressDialog.dismiss();
            showDailogHome("Some Issue at Network");
            e.printStackTrace();
        }catch(Exception e){
            progressDialog.dismiss();
            showDailogHome("Some Issue at Network");
            e.printStackTrace();
        }
    }


    /**
     * Error notice with a single non-cancelable Ok that finishes the activity, used by every
     * failure path except a non-success transaction status.
     */
    public void showDailogHome( String msg) {
        AlertDialog.Builder mdialouge = new AlertDialog.Builder(this);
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
     * Exit confirmation: Ok finishes the activity, and Cancel only closes the dialog.
     */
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
}
