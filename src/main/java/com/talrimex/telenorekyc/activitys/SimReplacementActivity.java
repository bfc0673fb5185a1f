/*
 * Runs the SIM replacement request screen. It shows the customer number passed in the launching
 * intent and an activation type decrypted from stored search data. It then takes a new SIM number
 * typed twice plus an alternate number, and sends them through FeedManager. onCreate builds the
 * view and wires the listeners, the proceed listener checks each field in order and calls
 * simReplacementApi, and that method's callback parses a CustomerSearchModle, stores it, and
 * either opens PosAuthenticationActivity or shows the returned reason. MSISDN, deviceID and
 * customerMobileNo are set in onCreate and reused as SimpleProtector arguments in both directions,
 * so they must be ready before any request is made.
 */
package com.talrimex.telenorekyc.activitys;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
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
import com.talrimex.telenorekyc.modle.CustomerSearchModle;
import com.talrimex.telenorekyc.modle.LoginManager;
import com.talrimex.telenorekyc.modle.NewSimCustomerSearchModle;
import com.talrimex.telenorekyc.utils.SimpleProtector;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Uses members it does not declare (content_frame, toolbar, MSISDN, mLoginMnager) and inflates its
 * own layout into content_frame instead of calling setContentView.
 */
public class SimReplacementActivity extends MainActivity {

    private EditText edtmobile,activation_type;
    private Button proceed;
    private ImageView home;
    /**
     * customerMobileNo starts as the intent extra and is overwritten with the edit text value once
     * that value passes validation. deviceID is ANDROID_ID joined to Constent.getIPAddress(false)
     * with an underscore, built once in onCreate. Together they are the extra SimpleProtector
     * arguments for most request fields and for decrypting responses, so both directions must use
     * the same pair.
     */
    private String customerMobileNo,deviceID;
    private EditText new_sim_number, renter_new_sim_number,customer_alternate_number;
    private NewSimCustomerSearchModle newSimCustomerSearchModle;
    private ProgressDialog progressDialog;
    private LoginManager loginMnager;
    /**
     * Holds the last parsed response. It stays null until the first successful callback, so the
     * first request sends a try count of "0".
     */
    CustomerSearchModle simReplacementModle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout mainLL = (LinearLayout)findViewById(R.id.content_frame);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Inflated with attachToRoot false and then added with MATCH_PARENT params, so the screen
        // fills the inherited frame.
        View view = layoutInflater.inflate(R.layout.activity_sim_replacement, mainLL, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mainLL.addView(view, layoutParams);
        toolbar.setVisibility(View.GONE);

        //initialise the progress dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        // Cannot be dismissed by touch or by back, so only the dismiss calls in simReplacementApi
        // close it; each exit path there makes one.
        progressDialog.setCancelable(false);

        loginMnager = LoginManager.getInstance(this);
        //set counter value  0
        loginMnager.setCounterPreference("0");

        MSISDN = LoginManager.getInstance(this).getOTPDataFromSharedPreference().getDeviceMsisdn();

        try {
            // Decrypted with fixed argument strings, unlike the customer fields. If it throws,
            // MSISDN keeps the raw stored value.
            MSISDN = SimpleProtector.decrypt(MSISDN,"deviceMsisdn", "deviceImsi");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // IP address + Device ID
        deviceID = Settings.Secure.getString(SimReplacementActivity.this.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID)+"_"+ Constent.getIPAddress(false);
        // Looked up through the whole activity hierarchy, while the other widgets are searched
        // only inside the inflated view.
        home = (ImageView) findViewById(R.id.home);
        proceed = (Button) view.findViewById(R.id.proceed);
        edtmobile = (EditText) view.findViewById(R.id.edtmobile);
        activation_type = (EditText) view.findViewById(R.id.activation_type);
        new_sim_number = (EditText) view.findViewById(R.id.new_sim_number);
        renter_new_sim_number = (EditText) view.findViewById(R.id.renter_new_sim_number);
        // Not to allow paste
        new_sim_number.setLongClickable(false);

        // onCreateActionMode returns false, so no selection toolbar starts. With long click
        // disabled above, the SIM number cannot be copied or pasted and must be typed.
        new_sim_number.setCustomSelectionActionModeCallback(new android.view.ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
                return false;
            }
            @Override
            public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
                return false;
            }
            @Override
            public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
                return false;
            }
            @Override
            public void onDestroyActionMode(android.view.ActionMode mode) {
            }
        });
        // Not to allow paste
        renter_new_sim_number.setLongClickable(false);
        // Same blocking for the re-entry field, so the two SIM entries are each typed by hand
        // rather than copied from one another.
        renter_new_sim_number.setCustomSelectionActionModeCallback(new android.view.ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
                return false;
            }
            @Override
            public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
                return false;
            }
            @Override
            public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
                return false;
            }
            @Override
            public void onDestroyActionMode(android.view.ActionMode mode) {
            }
        });
        customer_alternate_number = (EditText) view.findViewById(R.id.customer_alternate_number);

        // If the caller omits "mobileNo", this is null and the field shows empty text, which the
        // proceed checks reject. The decrypt below then gets a null argument, and any exception
        // leaves getUser as "".
        customerMobileNo = getIntent().getStringExtra("mobileNo");
        newSimCustomerSearchModle =mLoginMnager.getInstance(this).getNewSimCustomerSearchDataFromSharedPreference();
        // Both fields are made non-focusable so the user cannot edit them, but the proceed checks
        // still run on their shown text.
        edtmobile.setFocusable(false);
        edtmobile.setText(customerMobileNo);
        activation_type.setFocusable(false);
        String getUser = "";
        try {
            getUser = SimpleProtector.decrypt(newSimCustomerSearchModle.getUserType(),customerMobileNo, deviceID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activation_type.setText(""+getUser);

        //Click on Home Button
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDailogHome();
            }
        });

        // Checks run top to bottom, and each failure shows a toast and stops. The order is
        // customer number, activation type, new SIM, re-entered SIM and match, then alternate
        // number. simReplacementApi is called only when every check passes.
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*************************** Entered Customer Mobile Number**********************************/
                if(TextUtils.isEmpty(edtmobile.getText().toString())){
                    Toast.makeText(SimReplacementActivity.this, "Please enter Customer MSISDN.",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                // Needs exactly 10 characters and Constent.isMobileNumberValid to accept it. For
                // example, an 11-character entry fails the length test, so the negated condition
                // is true and it is rejected without the validator deciding.
                if(!(edtmobile.getText().toString().length() == 10 &&
                        Constent.isMobileNumberValid(edtmobile.getText().toString(),true))) {
                    Toast.makeText(SimReplacementActivity.this, "Please enter valid Customer MSISDN.",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                else{
                    customerMobileNo = edtmobile.getText().toString();
                }
                /*************************** Entered Activation Type*****************************************/
                if(TextUtils.isEmpty(activation_type.getText().toString())){
                    Toast.makeText(SimReplacementActivity.this, "Please enter Activation Type.",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                if(!(activation_type.getText().toString().length() != 0)) {
                    Toast.makeText(SimReplacementActivity.this, "Please enter valid Activation Type.",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                String activation_typeStr = activation_type.getText().toString();

                /*************************** Entered New Sim Number*****************************************/
                if(TextUtils.isEmpty(new_sim_number.getText().toString())){
                    Toast.makeText(SimReplacementActivity.this, "Please enter New SIM Number",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                // Passes only at 19 or 20 characters. A 19-character entry fails the first test
                // but not the second, so the && is false and it passes, while 18 fails both and is
                // rejected. No check on the characters themselves is made here.
                if(new_sim_number.getText().toString().length() != 20 &&
                        new_sim_number.getText().toString().length() != 19) {
                    Toast.makeText(SimReplacementActivity.this, "Please enter valid New SIM Number",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                String new_sim_numberStr = new_sim_number.getText().toString();

                /*************************** Re-Entered New Sim Number*****************************************/
                if(TextUtils.isEmpty(renter_new_sim_number.getText().toString())){
                    Toast.makeText(SimReplacementActivity.this, "Please re-enter New SIM Number",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                // Same length rule as the first entry, applied before comparing them, so a short
                // re-entry gets the re-enter message rather than a mismatch.
                if(renter_new_sim_number.getText().toString().length() != 20 &&
                        renter_new_sim_number.getText().toString().length() != 19) {
                    Toast.makeText(SimReplacementActivity.this, "Please re-enter valid New SIM Number",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                // Compared ignoring case. On mismatch only a toast appears and the listener falls
                // through to its end without sending anything.
                if (!new_sim_numberStr.equalsIgnoreCase(renter_new_sim_number.getText().toString())) {
                    Toast.makeText(SimReplacementActivity.this, "SIM Number mismatch",
                            Toast.LENGTH_LONG).show();
                }
                else {
                    String renter_new_sim_numberStr = renter_new_sim_number.getText().toString();
                    if(TextUtils.isEmpty(customer_alternate_number.getText().toString())){
                        Toast.makeText(SimReplacementActivity.this, "Please enter Customer Alternate number",
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Same rule as the customer number. On failure the else branch is skipped, so
                    // no request is made.
                    if(!(customer_alternate_number.getText().toString().length() == 10 &&
                            Constent.isMobileNumberValid(customer_alternate_number.getText().toString(),true))) {
                        Toast.makeText(SimReplacementActivity.this, "Please enter valid Customer Alternate number",
                                Toast.LENGTH_LONG).show();
                    } else {
                        String customer_alternate_numberStr = customer_alternate_number.getText().toString();
                        // Sends the first-entered SIM number; the re-entry is used only for the
                        // match check.
                        simReplacementApi(customerMobileNo, activation_typeStr, new_sim_numberStr, customer_alternate_numberStr);
                    }
                }
            }
        });
    }

    //Dailog on Home Button
    public void showDailogHome() {
        // Confirmation before leaving the screen: Ok cancels the dialog and finishes the activity,
        // Cancel only closes the dialog.
        AlertDialog.Builder mdialouge = new AlertDialog.Builder(this);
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
     * Shows the progress dialog, fills each placeholder of a URL template (encrypting most
     * values), normalises the URL and queues it with FeedManager. The result is handled later in
     * the OnDataProcessed callback, which dismisses the dialog on every path.
     */
    private void simReplacementApi(String customerMobileNo, String activationtype,String new_sim_numberStr,String customer_alternate_numberStr) {
        // Shows Progress
        if (progressDialog != null)
            progressDialog.show();

        try {
            // Defaults to "" when no transaction ID is stored, so the query gets an empty value
            // rather than the text "null".
            String transactionId = "";
            if(mLoginMnager.getInstance(this).getOTPDataFromSharedPreference().getTransactionId() != null)
                transactionId = mLoginMnager.getInstance(SimReplacementActivity.this).getOTPDataFromSharedPreference().getTransactionId();

            // Each <TOKEN> is swapped by String.replace, which replaces every occurrence. A token
            // with no matching replace call would stay literally in the request, and each of the
            // ten tokens here has one.
            String FeedListDataUrl = "https://ekyc-api.example:7443/EKYC_V03/service/simValidationForSimReplacement?transactionId=<TRANSACTIONID>&deviceMsisdn=<MISDN>&customerMsisdn=<CUSTOMERMSISDN>&requestTime=<REQUESTTIME>&deviceImsi=<DEVICEIMSI>&newSimNumber=<NEWSIMNUMBER>&userType=<ACTIVATIONTYPE>&customerAlternateNo=<CUSTOMERALTERNATEMSISDN>&authenticationCounter=<TRYCOUNT>&simType=<SIMTYPE>";
            FeedListDataUrl = FeedListDataUrl.replace("<TRANSACTIONID>", transactionId);
            // Encryption arguments differ by field: MSISDN, new SIM, activation type and alternate
            // number use customerMobileNo and deviceID, while the customer number and device ID
            // use the fixed pair. Changing which pair a field uses changes the value sent for it.
            FeedListDataUrl = FeedListDataUrl.replace("<MISDN>", SimpleProtector.encrypt(MSISDN,customerMobileNo, deviceID));
            FeedListDataUrl = FeedListDataUrl.replace("<CUSTOMERMSISDN>", SimpleProtector
                    .encrypt(customerMobileNo,"deviceMsisdn", "deviceImsi"));
            // Sent as stored in the search data, neither encrypted nor taken from the current
            // clock.
            FeedListDataUrl = FeedListDataUrl.replace("<REQUESTTIME>",
                    newSimCustomerSearchModle.getResponseTime());
            FeedListDataUrl = FeedListDataUrl.replace("<DEVICEIMSI>", SimpleProtector
                    .encrypt(deviceID,"deviceMsisdn", "deviceImsi"));
            FeedListDataUrl = FeedListDataUrl.replace("<NEWSIMNUMBER>", SimpleProtector
                    .encrypt(new_sim_numberStr,customerMobileNo, deviceID));
            FeedListDataUrl = FeedListDataUrl.replace("<ACTIVATIONTYPE>", SimpleProtector
                    .encrypt(activationtype,customerMobileNo, deviceID));
            FeedListDataUrl = FeedListDataUrl.replace("<CUSTOMERALTERNATEMSISDN>", SimpleProtector
                    .encrypt(customer_alternate_numberStr,customerMobileNo, deviceID));

            // First attempt sends "0". Later attempts from the same screen send the counter
            // returned by the previous response.
            if(simReplacementModle != null && simReplacementModle.getAuthenticationCounter() != null )
                FeedListDataUrl = FeedListDataUrl.replace("<TRYCOUNT>",simReplacementModle.getAuthenticationCounter());
            else
                FeedListDataUrl = FeedListDataUrl.replace("<TRYCOUNT>","0");

            //wrap url using URI class(java.net)
            URL url = new URL(FeedListDataUrl);
            // The multi-argument URI constructor percent-encodes characters that are illegal in
            // each component, so a space in a value becomes %20, where new URL alone would leave
            // it. A failure here lands in the URISyntaxException catch.
            URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
            url = uri.toURL();

            FeedParams.FeedParamBuilder feedIndicatorListData = new FeedParams.PostParamBuilder(url.toString(), new FeedManager.OnDataProcessed() {
                @Override
                public void onDataProcessed(Response response) {
                    // hasSucceeded separates transport failures, which get a generic toast, from
                    // responses that were parsed into the model class registered below.
                    FeedResponse feedRepo = (FeedResponse) response;
                    if (feedRepo.hasSucceeded()) {
                        try {
                            //get the modal class object(response)
                            simReplacementModle = (CustomerSearchModle) feedRepo.getBusinessObj();
                            // Decrypted with customerMobileNo and deviceID, the same pair used for
                            // most request fields. The result is compared to "SUCCESS" ignoring
                            // case.
                            String status = SimpleProtector.decrypt(simReplacementModle.getTransactionStatus(),
                                            customerMobileNo, deviceID);
                            if (simReplacementModle != null && status.equalsIgnoreCase("SUCCESS")) {
                                // Dismiss the dialog if, progress is showing
                                progressDialog.dismiss();
                                String msg = SimpleProtector.decrypt(simReplacementModle.getTransactionReason(),
                                        customerMobileNo, deviceID);
                                Toast.makeText(SimReplacementActivity.this, msg, Toast.LENGTH_LONG).show();
                                // Stored before navigating and also passed as the "AgentList"
                                // extra, along with the number, a fixed "Sim Replacement" type and
                                // the activation type. finish removes this form from the back
                                // stack.
                                mLoginMnager.getInstance(SimReplacementActivity.this).setSimReplacementDataSharedPreference(simReplacementModle);
                                Intent intent = new Intent(SimReplacementActivity.this,PosAuthenticationActivity.class);
                                intent.putExtra("mobileNo",customerMobileNo);
                                intent.putExtra("AgentList", simReplacementModle);
                                intent.putExtra("Type","Sim Replacement");
                                intent.putExtra("ActivationType",activationtype);
                                startActivity(intent);
                                finish();
                            }else {
                                // Dismiss the dialog if, progress is showing
                                progressDialog.dismiss();

                                // Any other status still stores the response and toasts the
                                // decrypted reason. A limit status other than "N" (ignoring case)
                                // also opens the message dialog offering to leave, while "N" keeps
                                // the user on the form to try again.
                                if (simReplacementModle != null && status != null) {
                                    mLoginMnager.getInstance(SimReplacementActivity.this).setSimReplacementDataSharedPreference(simReplacementModle);
                                    String reason = SimpleProtector.decrypt(simReplacementModle.getTransactionReason(),
                                            customerMobileNo, deviceID);
                                    Toast.makeText(SimReplacementActivity.this, reason, Toast.LENGTH_LONG).show();
                                    if(simReplacementModle != null && simReplacementModle.getTransactionStatus() != null &&
                                            !simReplacementModle.getlimitStatus().equalsIgnoreCase("N"))
                                        showDailogHome(reason);
                                }

                            }
                        } catch(Exception e){
                            // Dismiss the dialog if, progress is showing
                            progressDialog.dismiss();
                            // Decryption or parsing exceptions end here with the same generic
                            // toast as a transport failure.
                            Toast.makeText(SimReplacementActivity.this, "Some Issue at Network", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    } else {
                        // Dismiss the dialog if, progress is showing
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(SimReplacementActivity.this, "Some Issue at Network", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            //registered the modal class for JSON parsing
            feedIndicatorListData.setActivityTaskId(this.hashCode()).
                    setModelClassForJson(CustomerSearchModle.class).isToClearCookies(true);
            // The request carries this activity's hashCode as its task id, is parsed into
            // CustomerSearchModle, and clears cookies.
            FeedManager.getInstance().executeRequest(feedIndicatorListData.build());

        } catch (MalformedURLException | URISyntaxException e) {
            // URL or URI construction failed, so nothing was queued. The dialog is closed here
            // because no callback will run.
            progressDialog.dismiss();
            Toast.makeText(SimReplacementActivity.this, "Some Issue at Network", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (Exception e) {
            // Catches any other failure before queuing, such as an exception from
            // SimpleProtector.encrypt, and likewise closes the dialog itself.
            progressDialog.dismiss();
            Toast.makeText(SimReplacementActivity.this, "Some Issue at Network", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    //Dialog showing the given message
    public void showDailogHome(String message) {
        // Shows a server-supplied message: Ok finishes the activity, while the negative button
        // only closes the dialog and leaves the form open.
        AlertDialog.Builder mdialouge = new AlertDialog.Builder(this);
        mdialouge.setMessage(message);
        mdialouge.setCancelable(false);
        mdialouge.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                finish();
            }
        });

        mdialouge.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = mdialouge.create();
        alert.show();
    }
}
