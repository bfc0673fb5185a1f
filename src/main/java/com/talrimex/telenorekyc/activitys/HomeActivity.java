/*
 * Hosts the landing screen inside the parent layout's content frame and decides how a new
 * activation begins. On creation it reads the stored device MSISDN and decrypts it with
 * SimpleProtector. It builds a device ID from the Android ID and an IP address, and shows the
 * number. Tapping new activation opens NewConnectionActivity at once when LoginManager already
 * holds a CustomerSearchModle. Otherwise it first runs requsetAPI, which sends the encrypted
 * MSISDN and device ID through FeedManager, stores the parsed model and then opens that screen.
 * The button is disabled on tap and enabled again in onResume or when the request fails.
 */
package com.talrimex.telenorekyc.activitys;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.library.basemodels.Response;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;
import com.talrimex.telenorekyc.R;
import com.talrimex.telenorekyc.constants.Constent;
import com.talrimex.telenorekyc.modle.ConfigModle;
import com.talrimex.telenorekyc.modle.CustomerSearchModle;
import com.talrimex.telenorekyc.modle.LoginManager;
import com.talrimex.telenorekyc.utils.SimpleProtector;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends MainActivity {
    private PackageManager packageManager = null;
    Button registration,newactiviation,agent_deletion,reVerification,report;
    LoginManager mLoginMnager;
    String deviceID,MSISDN;
    private ProgressDialog progressDialog;
    private String[] arraySpinner;
    long startTime,endTime;
    EditText edtmsisdn;
    ConfigModle configModle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The landing layout is added to content_frame rather than set with setContentView, so the
        // container comes from the parent class and super.onCreate must run before this lookup.
        LinearLayout mainLL = (LinearLayout) findViewById(R.id.content_frame);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_landing, mainLL, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mainLL.addView(view, layoutParams);
        edtmsisdn = (EditText) view.findViewById(R.id.edtmsisdn);
        newactiviation = (Button) view.findViewById(R.id.newactiviation);
        reVerification = (Button) view.findViewById(R.id.reVerification);
        packageManager = getPackageManager();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        // The stored number is kept encrypted. If decryption throws, MSISDN keeps the encrypted
        // text, and that is what gets shown and later sent.
        MSISDN =  mLoginMnager.getInstance(this).getOTPDataFromSharedPreference().getDeviceMsisdn();
        try {
            MSISDN = SimpleProtector.decrypt(MSISDN, "deviceMsisdn", "deviceImsi");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The device ID is the Android ID and an IP address joined by an underscore.
        // NewConnectionActivity builds the same value the same way and uses it as a decryption
        // key.
        deviceID = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID) + "_" + Constent.getIPAddress(false);

        edtmsisdn.setText(MSISDN);
        mLoginMnager.getInstance(this).findAttachedDevice();

        newactiviation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button first stops a second tap from starting another request or
                // another screen. onResume or a failed request turns it back on.
                newactiviation.setEnabled(false);
                newactiviation.setClickable(false);
                // A null cached model means no partner data has been fetched yet, so the request
                // runs. Otherwise the cached model is reused without a network call.
                if (mLoginMnager.getInstance(HomeActivity.this).getCustomerSearchModleModlePreference()==null){
                    requsetAPI(MSISDN,deviceID);
                }else {
                    Intent intent=new Intent(HomeActivity.this,NewConnectionActivity.class);
                    startActivity(intent);
                }
            }
        });
        reVerification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(HomeActivity.this,ReVerificationOTPActivity.class);
                startActivity(intent);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Enabling the button again here covers the return from NewConnectionActivity, which left
        // it disabled after the tap.
        newactiviation.setEnabled(true);
        newactiviation.setClickable(true);
        mLoginMnager.getInstance(this).findAttachedDevice();

    }

    /**
     * Collects the packages of all launcher activities, then opens the store page for the first of
     * three known packages found, checked in fixed order. If none is present, nothing happens.
     */
    public void installApplication1(Context context) {
        PackageManager pkgManager = context.getPackageManager();
        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resInfo = pkgManager.queryIntentActivities(launchIntent, 0);
        List<String> pkgList = new ArrayList<>();
        for (int i = 0; i < resInfo.size(); i++) {
            ResolveInfo ri = resInfo.get(i);
            String pkgName = ri.activityInfo.packageName;
            pkgList.add(pkgName);
        }
        if (pkgList.contains("com.acpl.registersdk")) {

            installApplication("com.acpl.registersdk");
        } else if (pkgList.contains("com.scl.rdservice")) {
            installApplication("com.scl.rdservice");
        } else if (pkgList.contains("com.secugen.rdservice")) {
            installApplication("com.secugen.rdservice");
        }
    }

    public void installApplication(String pkg) {
        Intent marketIntent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + pkg));
        // NEW_TASK with MULTIPLE_TASK starts the store page in its own task, and NO_HISTORY keeps
        // it off the back stack once the user leaves it.
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        startActivity(marketIntent);
    }

    @Override
    protected void onStop() {
        super.onStop();


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    /**
     * Non-cancelable dialog whose only button closes it and finishes the activity.
     */
    public void showDailogHome() {

        AlertDialog.Builder mdialouge = new AlertDialog.Builder(this);

        mdialouge.setMessage("Please check network connection");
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

    public void requsetAPI(String msisdn,String msi) {
        if(progressDialog!=null){
            progressDialog.show();
        }
        try {
            // The MSISDN and the device ID are both encrypted with the same fixed key pair before
            // being put into the query template.
            String misdn = SimpleProtector.encrypt(msisdn, "deviceMsisdn", "deviceImsi");
            String deviceID = SimpleProtector.encrypt(msi, "deviceMsisdn", "deviceImsi");
            String FeedListDataUrl = "https://service.example:7443/EKYC_V03/service/partnerInformation?transactionId=123&deviceMsisdn=<DeviceMsisdn>&deviceImsi=<DeviceImsi>&appVersion="
                    .replace("<DeviceMsisdn>", misdn)
                    .replace("<DeviceImsi>", deviceID);

            URL url = new URL(FeedListDataUrl);

            // Rebuilding the address through the seven-argument URI constructor percent-encodes
            // characters not allowed in a query. For example, a space inside the cipher text
            // becomes %20 before the request is built.
            URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
            url = uri.toURL();
            FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(url.toString(), new FeedManager.OnDataProcessed() {

                @Override
                public void onDataProcessed(Response response) {

                    FeedResponse feedRepo = (FeedResponse) response;

                    // Only a successful response whose model has a non-null transaction status is
                    // cached and opens the next screen. Every other outcome hides the dialog,
                    // enables the button again and shows a toast.
                    if (feedRepo.hasSucceeded()) {
                        CustomerSearchModle customerSearchModle = (CustomerSearchModle) feedRepo.getBusinessObj();
                        if (customerSearchModle!= null && customerSearchModle.getTransactionStatus() != null ) {
                            progressDialog.dismiss();
                            // Caching the model here is what lets the next tap on new activation
                            // skip this request.
                            mLoginMnager.getInstance(HomeActivity.this).setCustomerSearchModleModlePreference(customerSearchModle);

                            Intent intent=new Intent(HomeActivity.this,NewConnectionActivity.class);
                            startActivity(intent);

                        } else {
                            if (progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }
                            newactiviation.setEnabled(true);
                            newactiviation.setClickable(true);
                            Toast.makeText(HomeActivity.this, "Some Issue at Network", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        progressDialog.dismiss();
                        newactiviation.setEnabled(true);
                        newactiviation.setClickable(true);
                        Toast.makeText(HomeActivity.this, "Some Issue at Network", Toast.LENGTH_SHORT).show();
                    }
                }
            }).setActivityTaskId(hashCode()).setModelClassForJson(CustomerSearchModle.class)
                    .isToClearCookies(true);

            FeedManager.getInstance().executeRequest(feedIndicatorListData.build());

        } catch (MalformedURLException e) {
            progressDialog.dismiss();

            e.printStackTrace();
        } catch (URISyntaxException e) {
            progressDialog.dismiss();
            e.printStackTrace();
        }catch (Exception e){
            progressDialog.dismiss();

            e.printStackTrace();
        }
    }
}
