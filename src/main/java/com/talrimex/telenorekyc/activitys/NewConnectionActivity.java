/*
 * Collects the customer number for a new activation and hands it to PosAuthenticationActivity. The
 * number is either a plain one, which can be filled from a barcode scan, or a portability request
 * with extra fields. It relies on the CustomerSearchModle that HomeActivity caches through
 * LoginManager. The plan list in that model fills the spinner, and the same model object is then
 * filled with encrypted fields and passed on as the AgentList extra. The radio buttons switch
 * which input section is visible, but only mnp_radio's checked state decides which validation
 * branch runs. A date picker fills the UPC date field, and it keeps a chosen day only if that day
 * falls within the accepted window.
 */
package com.talrimex.telenorekyc.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talrimex.telenorekyc.R;
import com.talrimex.telenorekyc.constants.Constent;
import com.talrimex.telenorekyc.modle.CustomerSearchModle;
import com.talrimex.telenorekyc.modle.LoginManager;
import com.talrimex.telenorekyc.modle.PlanListModle;
import com.talrimex.telenorekyc.utils.SimpleProtector;

import java.util.ArrayList;
import java.util.Calendar;

public class NewConnectionActivity extends Activity {

    LoginManager mLoginMnager;
    Button start_scan;
    ImageView scan,home;
    EditText edt_customer_number;
    Spinner sp_agent;
    CustomerSearchModle csModle;
    private RadioButton normal_radio, mnp_radio;
    private LinearLayout normal_activationLL;
    private LinearLayout mnp_activationLL;
    EditText edt_customer_port,edtmobile,edt_unique_auth_code;
    String MSISDN;
    String deviceID, customerMsisdn,telenor_number,upc_code,upc_code_date;
    private ProgressDialog progressDialog;
    TextView edt_unique_auth_date;
    private Calendar calendar;
    private int year, month, day;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_connection_layout);
        start_scan=(Button)findViewById(R.id.start_scan);
        home=(ImageView)findViewById(R.id.home);
        scan=(ImageView)findViewById(R.id.scan);
        edt_customer_number=(EditText)findViewById(R.id.edt_customer_number);
        sp_agent=(Spinner)findViewById(R.id.sp_agent);
        normal_radio = (RadioButton) findViewById(R.id.radio_normal);
        mnp_radio = (RadioButton) findViewById(R.id.radio_mnp);
        normal_activationLL = (LinearLayout) findViewById(R.id.normal_activationLL);
        mnp_activationLL = (LinearLayout) findViewById(R.id.mnp_activationLL);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        // The cached search model is expected to be present. In HomeActivity's code, this screen
        // is started only after such a model is stored.
        ArrayList<PlanListModle> arrayList=mLoginMnager.getInstance(this).getCustomerSearchModleModlePreference().getPlanType();
        csModle =mLoginMnager.getInstance(this).getCustomerSearchModleModlePreference();

        edt_customer_port=(EditText)findViewById(R.id.edt_customer_port);
        edtmobile=(EditText)findViewById(R.id.edtmobile);
        edt_unique_auth_code=(EditText)findViewById(R.id.edt_unique_auth_code);
        edt_unique_auth_date=(TextView) findViewById(R.id.edt_unique_auth_date);

        // The number is decrypted the same way as in HomeActivity. Together with the device ID
        // built below, it forms the key pair for decrypting plan names.
        MSISDN =  mLoginMnager.getInstance(this).getOTPDataFromSharedPreference().getDeviceMsisdn();
        try {
            MSISDN = SimpleProtector.decrypt(MSISDN, "deviceMsisdn", "deviceImsi");
        } catch (Exception e) {
            e.printStackTrace();
        }
        deviceID = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID) + "_" + Constent.getIPAddress(false);

        // The last plan in the list is left out of the spinner. For example, 4 plans give 3
        // entries, and an empty list gives 0 because of Math.max. An entry whose decryption throws
        // stays null.
        String[] newArray = new String[0];
        if (arrayList != null) {
            newArray = new String[Math.max(arrayList.size()-1, 0)];
            for (int cnt=0;cnt<newArray.length;cnt++) {
                try {
                    newArray[cnt] = SimpleProtector.decrypt(arrayList.get(cnt).getKeyName(), MSISDN, deviceID);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }

        ArrayAdapter<String>  adapter=new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, newArray);
        sp_agent.setAdapter(adapter);




        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(NewConnectionActivity.this,BarCodeActivity.class);
               // Request code 90 ties this launch to the branch that handles it in
               // onActivityResult.
               startActivityForResult(intent, 90);
            }
        });
        start_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch follows mnp_radio alone, so when neither radio is checked, the
                // plain-number path runs.
                if (!mnp_radio.isChecked()) {
                    if (TextUtils.isEmpty(edt_customer_number.getText().toString().trim())) {
                        Toast.makeText(NewConnectionActivity.this, "Please enter MSISDN ", Toast.LENGTH_LONG).show();
                        return;
                    }
                    scan.setVisibility(View.VISIBLE);
                    customerMsisdn = edt_customer_number.getText().toString().trim();
                    // The number must be exactly 10 characters and must also pass
                    // Constent.isMobileNumberValid. A 9-digit entry is rejected before the
                    // validator is even called.
                    if (!(customerMsisdn.length() == 10 && Constent.isMobileNumberValid(customerMsisdn, true))) {
                        Toast.makeText(NewConnectionActivity.this, "Please enter Valid MSISDN ", Toast.LENGTH_LONG).show();
                        return;
                    }

                    Intent intent=new Intent(NewConnectionActivity.this,PosAuthenticationActivity.class);
                    try {
                        csModle.setMnpFlag("N");
                        // The mobile number is encrypted with the fixed key pair. If encryption
                        // throws, the intent is still sent with whatever the model held before.
                        csModle.setMobileNumber(SimpleProtector.encrypt(customerMsisdn,"deviceMsisdn", "deviceImsi"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The whole model, with its plan data and the fields set here, goes as the
                    // AgentList extra. Type and mobileNo are always sent empty from this screen.
                    intent.putExtra("AgentList",csModle);
                    intent.putExtra("Type","");
                    intent.putExtra("mobileNo","");
                    startActivity(intent);
                    finish();
                } else if (mnp_radio.isChecked()) {
                    scan.setVisibility(View.GONE);
                    // The portability flag is set before any checks. The model therefore carries Y
                    // even when a check below returns early.
                    csModle.setMnpFlag("Y");
                    if (TextUtils.isEmpty(edt_customer_port.getText().toString().trim())) {
                        Toast.makeText(NewConnectionActivity.this, "Please enter MNP MSISDN ", Toast.LENGTH_LONG).show();
                        return;
                    }
                    customerMsisdn = edt_customer_port.getText().toString().trim();
                    if (!(customerMsisdn.length() == 10 && Constent.isMobileNumberValid(customerMsisdn, true))) {
                        Toast.makeText(NewConnectionActivity.this, "Please enter Valid MNP MSISDN ", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (TextUtils.isEmpty(edtmobile.getText().toString().trim())) {
                        Toast.makeText(NewConnectionActivity.this, "Please enter Telenor MSISDN ", Toast.LENGTH_LONG).show();
                        return;
                    }
                    telenor_number = edtmobile.getText().toString().trim();
                    if (!(telenor_number.length() == 10 && Constent.isMobileNumberValid(telenor_number, true))) {
                        Toast.makeText(NewConnectionActivity.this, "Please enter Valid Telenor MSISDN ", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (TextUtils.isEmpty(edt_unique_auth_code.getText().toString().trim())) {
                        Toast.makeText(NewConnectionActivity.this, "Please enter UPC Code ", Toast.LENGTH_LONG).show();
                        return;
                    }
                    upc_code = edt_unique_auth_code.getText().toString().trim();

                    if (TextUtils.isEmpty(edt_unique_auth_date.getText().toString().trim())) {
                        Toast.makeText(NewConnectionActivity.this, "Please enter UPC Code Date.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    upc_code_date = edt_unique_auth_date.getText().toString().trim();
                    // A rejected pick writes "Select date" into the field. That text is not empty,
                    // so the emptiness check above misses it and this separate check is needed.
                    if (edt_unique_auth_date.getText().toString().equalsIgnoreCase("Select date")) {
                        Toast.makeText(NewConnectionActivity.this, "Please Check UPC Date.", Toast.LENGTH_LONG).show();
                        return;
                    }


                    Intent intent = new Intent(NewConnectionActivity.this, PosAuthenticationActivity.class);
                    try {
                        // The ported number uses the fixed key pair. The base number, UPC code and
                        // UPC date are instead keyed with the ported number and the device ID.
                        csModle.setMobileNumber(SimpleProtector.encrypt(customerMsisdn, "deviceMsisdn", "deviceImsi"));
                        csModle.setBaseNumber(SimpleProtector.encrypt(telenor_number, customerMsisdn, deviceID));
                        csModle.setUpcCode(SimpleProtector.encrypt(upc_code, customerMsisdn, deviceID));
                        csModle.setUpcDate(SimpleProtector.encrypt(upc_code_date,customerMsisdn, deviceID));
                        csModle.setMnpFlag("Y");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    intent.putExtra("AgentList", csModle);
                    intent.putExtra("Type", "");
                    intent.putExtra("mobileNo","");
                    startActivity(intent);
                    finish();
                }
                // Reached only after one of the branches has started the next screen, because
                // every failed check returns early. So the button is disabled only after a
                // successful submission.
                start_scan.setClickable(false);
                start_scan.setEnabled(false);
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDailogHome();
            }
        });
        edt_unique_auth_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(v);
            }
        });
    }

    /**
     * Hold today's date while the picker is open; showDate measures the picked day against these
     * fields.
     */
    private int mYear,mMonth,mDay,mHour,mMinute; // used by native Date Picker Dialog
    public void setDate(View view) {
        initialiseDOB();
    }

    /**
     * The picker opens on today. An accepted pick is shown as day/month/year, with the zero-based
     * month raised by one, so monthOfYear 2 is written as 3.
     */
    private void initialiseDOB() {
        Calendar today = Calendar.getInstance();
        mYear = today.get(Calendar.YEAR);
        mMonth  = today.get(Calendar.MONTH);
        mDay = today.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog= new DatePickerDialog(NewConnectionActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                if (showDate(year,monthOfYear,dayOfMonth)){
                    edt_unique_auth_date.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                }else {
                    edt_unique_auth_date.setText("Select date");
                }

            }
        },mYear, mMonth, mDay);
        datePickerDialog.show();
    }
    /**
     * Subtracts the two instants and divides by 86,400,000 ms, truncating toward zero. Both
     * calendars keep the current time of day, so the result counts whole days. A day 14 days back
     * gives -14 and is accepted, and today gives 0 and is accepted. A day 15 days back gives -15
     * and tomorrow gives 1, and both are rejected with a toast.
     */
    private boolean showDate(int year, int month, int day) {
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar1.set(mYear, mMonth, mDay);
        calendar2.set(year, month, day);
       long miliSecondForDate1 = calendar1.getTimeInMillis();// get milisecond value
        long  miliSecondForDate2 = calendar2.getTimeInMillis();// get milisecond value
       long dayCount = (miliSecondForDate2-miliSecondForDate1)/(1000*60*60*24);
        boolean retrunVal=true;
        if (dayCount >= -14 && dayCount < 1) {
           retrunVal=true;
        } else {
            retrunVal=false;
            Toast.makeText(NewConnectionActivity.this, "Please Check UPC Date.", Toast.LENGTH_LONG).show();
        }
         return retrunVal;
    }
    /**
     * Shows the section of the clicked radio when it is checked and always hides the other
     * section. An id that matches neither radio changes nothing.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.radio_normal:
                if (checked){

                    normal_activationLL.setVisibility(View.VISIBLE);
                }
                mnp_activationLL.setVisibility(View.GONE);

                break;
            case R.id.radio_mnp:
                if (checked){
                    mnp_activationLL.setVisibility(View.VISIBLE);
                }

                normal_activationLL.setVisibility(View.GONE);

                break;
        }
    }
    /**
     * Exit confirmation: OK finishes this screen, while Cancel only closes the dialog.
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
    /**
     * Shows the given message in a non-cancelable dialog whose OK button finishes the activity.
     */
    public void showDailogHome(String msg) {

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
    @Override
    protected void onStop() {
        super.onStop();


    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        try{
            if (requestCode == 90) {
                // A scanned number fills the customer field, which is then made non-focusable so
                // the value cannot be typed over. A cancelled scan only shows a toast. Any
                // exception raised here is caught and printed.
                if (resultCode == RESULT_OK) {
                    String result = intent.getStringExtra("SCAN_RESULT");
                    edt_customer_number.setText(result);
                    edt_customer_number.setFocusable(false);
                    edt_customer_number.setFocusableInTouchMode(false);

                } else if (resultCode == RESULT_CANCELED) {
                    intent.getStringExtra("SCAN_RESULT");
                    Toast.makeText(getApplicationContext(), "Scan failed, Please try again", Toast.LENGTH_LONG).show();
                }
            }
        }catch (Exception e){

            e.printStackTrace();
        }
    }
    }
