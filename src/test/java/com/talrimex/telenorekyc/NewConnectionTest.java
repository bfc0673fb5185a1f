/*
 * Walks the new-connection flow across its screens under Robolectric. It starts with number entry
 * or a barcode scan on NewConnectionActivity, then takes the agent's finger on
 * PosAuthenticationActivity and the customer's Aadhaar and finger on CustomerAuthActivity. It ends
 * at CustomerFormActivity, whose submit sends a CAF to the server. Helpers from Flow chain these
 * screens, each returning the next one. RdService.place and RdService.fail give a finger or an
 * error to the screen waiting on the scanner, and Camera.show gives a barcode. Tests read the CAF
 * the server recorded to check the fields sent. They also replace handlers with server.on so that
 * empty or unreadable replies must end in the failure dialog with no progress dialog left.
 */
package com.talrimex.telenorekyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talrimex.telenorekyc.activitys.BarCodeActivity;
import com.talrimex.telenorekyc.activitys.ChechkedinDialog;
import com.talrimex.telenorekyc.activitys.CustomerAuthActivity;
import com.talrimex.telenorekyc.activitys.CustomerFormActivity;
import com.talrimex.telenorekyc.activitys.HomeActivity;
import com.talrimex.telenorekyc.activitys.NewConnectionActivity;
import com.talrimex.telenorekyc.activitys.PosAuthenticationActivity;
import com.talrimex.telenorekyc.activitys.SplashActivity;
import com.talrimex.telenorekyc.modle.CustomerSearchModle;
import com.talrimex.telenorekyc.modle.LoginManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stub.device.Camera;
import stub.device.RdService;
import stub.server.Call;

public class NewConnectionTest extends Flow {
    /**
     * Two Aadhaar numbers the server knows, used with their own thumbs ASHA-RIGHT-THUMB and
     * VINOD-RIGHT-THUMB, and the text every failed or unreadable reply must end in.
     */
    private static final String ASHA = "723456789011", VINOD = "734567890125", FAILED = "Some Issue at Network";

    /**
     * Opens the UPC date picker, sets it to today plus days, confirms it and returns what the date
     * field then shows. The looper is idled so the confirm handler has run before the field is
     * read. A refused date leaves the field at its placeholder, as
     * upcDateMustBeWithinTheLast14Days checks.
     */
    private static String pickUpcDate(NewConnectionActivity connection, int days) {
        connection.findViewById(R.id.edt_unique_auth_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = day(days);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return text(connection, R.id.edt_unique_auth_date);
    }

    /**
     * Today shifted by days, which may be negative; Calendar carries into month and year, so three
     * days back from the 2nd of a month lands in the month before.
     */
    private static Calendar day(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return day;
    }

    /** The UPC date text the screen shows for that day (d/M/yyyy). */
    private static String date(int days) {
        Calendar day = day(days);
        // Calendar months start at 0, hence the +1. No zero padding is added, so day 5 of month
        // index 0 reads 5/1/ followed by the year.
        return day.get(Calendar.DAY_OF_MONTH) + "/" + (day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.YEAR);
    }

    /**
     * The scan button is pressed before the finger is placed; each caller here uses this pair for
     * one capture.
     */
    private static void scan(Activity screen, String finger) {
        screen.findViewById(R.id.start_scan).performClick();
        RdService.place(screen, finger);
    }

    /** The message of the dialog that an action ends in; no progress dialog is left showing. */
    private static String failure(Runnable action) {
        AlertDialog shown = dialogAfter(action);
        // The failure dialog must be the end state: the progress dialog opened for the request has
        // to be closed by then.
        assertFalse(progressShowing());
        return shadowOf(shown).getMessage().toString();
    }

    /** A reply whose transactionStatus is plain text, which the screens cannot decrypt. */
    private static JsonObject unreadable(Call call) {
        JsonObject o = new JsonObject();
        // Holds the same keys a good reply has, so the only fault is the unencrypted status.
        o.addProperty("transactionStatus", "Success");
        o.addProperty("limitStatus", "Y");
        return o;
    }

    /** A successful aadharAuthReq reply with the response time (when timed) and no other field. */
    private static JsonObject agentOnly(Call call, boolean timed) {
        JsonObject o = new JsonObject();
        o.addProperty("transactionStatus", call.encB("Success"));
        // With timed false the reply has no responseTime. With timed true it still lacks every
        // other field, which repliesWithoutTheFieldsTheNextRequestSendsEndInTheFailureMessage
        // needs for its two cases.
        if (timed) o.addProperty("responseTime", call.server.newResponseTime(call.c()));
        return o;
    }

    @Test
    public void normalConnectionFromTypedNumberToSubmittedCaf() {
        // The chained helpers open the form already filled from Vinod's Aadhaar; the name shown
        // keeps the two spaces it has there.
        CustomerFormActivity form = customer(agent(normal("9123400001")), VINOD, "VINOD-RIGHT-THUMB");
        assertEquals("Vinod  Gowda", text(form, R.id.edt_customer_name));
        assertEquals("Suresh Agent", text(form, R.id.edt_pos_agent_name));
        type(form, R.id.edt_first_father_name, "Manjunath");
        type(form, R.id.edt_emailid, "vinod@example.com");
        // Focus is moved onto the field after typing;
        // formAsksForTheMissingFatherNameAndAValidEmail shows the email check running on a focus
        // change.
        form.findViewById(R.id.edt_emailid).requestFocus();
        type(form, R.id.edt_profession, "Teacher");
        form.findViewById(R.id.edt_profession).requestFocus();
        type(form, R.id.edt_house_no, "9");
        type(form, R.id.edt_streetaddvilage, "Lake Road");
        type(form, R.id.edt_locality, "Hebbal");
        type(form, R.id.city_dropdown, "Mysuru");
        type(form, R.id.txt_state, "Karnataka");
        type(form, R.id.edt_pincode, "570001");
        ((Spinner) form.findViewById(R.id.txt_oprator)).setSelection(1, false);
        // The first operator spinner was set to position 1 without firing its listener; the CAF
        // pairs that operator with this number.
        type(form, R.id.edt_number, "9000000001");
        // Plus adds a second operator row set to position 2. The CAF joins both rows as
        // operator-number pairs, separated by a comma.
        form.findViewById(R.id.plus).performClick();
        ((Spinner) form.findViewById(R.id.txt_oprator1)).setSelection(2, false);
        type(form, R.id.edt_number1, "9000000002");
        form.findViewById(R.id.tnc_txt).performClick();
        // The terms open in their own screen, which finishes once accepted.
        ChechkedinDialog terms = next(form, ChechkedinDialog.class);
        terms.findViewById(R.id.checkin_type_button).performClick();
        assertTrue(terms.isFinishing());
        form.findViewById(R.id.customerdec_check).performClick();
        // The second finger sends the CAF; the form finishes only after that request completes,
        // hence the wait.
        submit(form, "VINOD-RIGHT-THUMB");
        waitUntil(form::isFinishing);

        JsonObject caf = lastCaf();
        assertEquals("9123400001", caf.get("customerMsisdn").getAsString());
        // The CAF number sent must be the one the form shows.
        assertEquals(text(form, R.id.edt_txt_caf), caf.get("cafNumber").getAsString());
        assertEquals("Manjunath", caf.get("fatherName").getAsString());
        assertEquals("vinod@example.com", caf.get("customerEmailId").getAsString());
        assertEquals("Mysuru", caf.get("permanentCity").getAsString());
        assertEquals("Airtel-9000000001,Vodafone-9000000002", caf.get("otherOperatorsConnections").getAsString());
        // A typed number gives mnpFlag N; the MNP test below expects Y.
        assertEquals("N", caf.get("mnpFlag").getAsString());
    }

    @Test
    public void mnpConnectionRecordsThePortingDetails() {
        NewConnectionActivity connection = newConnection();
        // With MNP chosen, the port number, base number, UPC code and a UPC date three days back
        // are filled before the flow goes on.
        connection.findViewById(R.id.radio_mnp).performClick();
        type(connection, R.id.edt_customer_port, "9123400002");
        type(connection, R.id.edtmobile, "9876543210");
        type(connection, R.id.edt_unique_auth_code, "UPC4711");
        pickUpcDate(connection, -3);
        CustomerFormActivity form = customer(agent(start(connection)), ASHA, "ASHA-RIGHT-THUMB");
        assertEquals("9123400002", text(form, R.id.edt_customer_number));
        assertEquals("UPC4711", text(form, R.id.edt_upc_code));
        // Ramesh comes from Asha's Aadhaar data without any typing, so this form needs no father's
        // name input.
        assertEquals("Ramesh", text(form, R.id.edt_first_father_name));
        // With the permanent checkbox ticked, the CAF's permanent city is Bengaluru, as asserted
        // below.
        form.findViewById(R.id.permanent_checkbox).performClick();
        form.findViewById(R.id.customerdec_check).performClick();
        submit(form, "ASHA-RIGHT-THUMB");
        waitUntil(form::isFinishing);

        JsonObject caf = lastCaf();
        assertEquals("9123400002", caf.get("customerMsisdn").getAsString());
        assertEquals("Y", caf.get("mnpFlag").getAsString());
        assertEquals("9876543210", caf.get("baseNumber").getAsString());
        assertEquals("UPC4711", caf.get("upcCode").getAsString());
        assertEquals(date(-3), caf.get("upcDate").getAsString());
        assertEquals("Bengaluru", caf.get("permanentCity").getAsString());
    }

    @Test
    public void scannedBarcodeFillsTheCustomerNumber() {
        NewConnectionActivity connection = newConnection();
        connection.findViewById(R.id.scan).performClick();
        BarCodeActivity scanner = next(connection, BarCodeActivity.class);
        Camera.show(scanner, "9123400003");
        assertTrue(scanner.isFinishing());
        // The scanner's result code and intent are handed back to the connection screen with
        // receiveResult, which delivers them as an activity result.
        shadowOf(connection).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(),
                shadowOf(scanner).getResultIntent());
        assertEquals("9123400003", text(connection, R.id.edt_customer_number));
    }

    @Test
    public void upcDateMustBeWithinTheLast14Days() {
        NewConnectionActivity connection = newConnection();
        connection.findViewById(R.id.radio_mnp).performClick();
        // Today and fourteen days back are both accepted. Tomorrow and sixteen days back leave the
        // placeholder Select date and a toast.
        assertEquals(date(0), pickUpcDate(connection, 0));
        assertEquals(date(-14), pickUpcDate(connection, -14));
        assertEquals("Select date", pickUpcDate(connection, 1));
        assertEquals("Please Check UPC Date.", ShadowToast.getTextOfLatestToast());
        assertEquals("Select date", pickUpcDate(connection, -16));
        type(connection, R.id.edt_customer_port, "9123400002");
        type(connection, R.id.edtmobile, "9876543210");
        type(connection, R.id.edt_unique_auth_code, "UPC4711");
        // With the date refused, the other MNP fields are not enough: the scan button shows the
        // date toast and the screen stays open.
        assertEquals("Please Check UPC Date.", clickForToast(connection, R.id.start_scan));
        assertFalse(connection.isFinishing());
    }

    @Test
    public void wrongAgentFingerMayBeRetriedTwiceThenTheScreenCloses() {
        PosAuthenticationActivity pos = normal("9123400004");
        pos.findViewById(R.id.customerdec_check).performClick();
        View scan = pos.findViewById(R.id.start_scan);
        // The first two wrong fingers each show a toast and leave the scan button enabled for
        // another try.
        for (int attempt = 1; attempt <= 2; attempt++) {
            scan.performClick();
            // The count is taken before the capture, so the wait ends only on a new toast, not on
            // one left from an earlier step.
            int shown = ShadowToast.shownToastCount();
            RdService.place(pos, "SOMEONE-ELSE");
            waitUntil(() -> ShadowToast.shownToastCount() > shown);
            assertEquals("Agent fingerprint did not match. Please try again.", ShadowToast.getTextOfLatestToast());
            assertTrue(scan.isEnabled());
        }
        scan.performClick();
        // The third wrong finger brings a Failure dialog instead of a toast. Its OK finishes the
        // screen once the looper has run the click.
        AlertDialog limit = dialogAfter(() -> RdService.place(pos, "SOMEONE-ELSE"));
        assertEquals("Failure", shadowOf(limit).getTitle().toString());
        assertEquals("Agent fingerprint did not match. Please try again.", shadowOf(limit).getMessage().toString());
        limit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pos.isFinishing());
    }

    @Test
    public void customerAadhaarNeedsItsCheckDigitAKnownResidentAndAWorkingScanner() {
        CustomerAuthActivity auth = agent(normal("9123400005"));
        int shown = ShadowToast.shownToastCount();
        // This number differs from ASHA only in its last digit and fails the screen's check, so
        // the scan button stays hidden.
        aadhaar(auth, "723456789012");
        assertEquals("Please enter Valid AADHAAR", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.shownToastCount() > shown);
        assertEquals(View.GONE, auth.findViewById(R.id.start_scan).getVisibility());
        auth.findViewById(R.id.customerdec_check).performClick();
        // This number passes the screen's check, so the declaration stays ticked; the server does
        // not know it, hence Aadhaar number not found below.
        aadhaar(auth, "765432109878");
        assertTrue(((CheckBox) auth.findViewById(R.id.customerdec_check)).isChecked());

        auth.findViewById(R.id.start_scan).performClick();
        // A scanner error shows the capture error toast, after which the same button can be
        // pressed again.
        RdService.fail(auth, "720");
        waitUntil(() -> "Capture error :- Device not ready".equals(ShadowToast.getTextOfLatestToast()));
        auth.findViewById(R.id.start_scan).performClick();
        RdService.place(auth, "ASHA-RIGHT-THUMB");
        waitUntil(() -> "Aadhaar number not found.".equals(ShadowToast.getTextOfLatestToast()));
        // After the server refuses the Aadhaar number, the scan button is enabled again.
        assertTrue(auth.findViewById(R.id.start_scan).isEnabled());
    }

    @Test
    public void formAsksForTheMissingFatherNameAndAValidEmail() {
        CustomerFormActivity form = customer(agent(normal("9123400006")), VINOD, "VINOD-RIGHT-THUMB");
        form.findViewById(R.id.customerdec_check).performClick();
        // Ticking the declaration without a father's name is refused: the box stays clear and the
        // second-finger button stays disabled.
        assertEquals("Father's Name is Mandatory.", ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) form.findViewById(R.id.customerdec_check)).isChecked());
        assertFalse(form.findViewById(R.id.reportscan).isEnabled());
        type(form, R.id.edt_emailid, "vinod@example");
        form.findViewById(R.id.edt_emailid).requestFocus();
        form.findViewById(R.id.edt_profession).requestFocus();
        // The email is checked when focus leaves the field; vinod@example is refused and the field
        // is emptied.
        assertEquals("InValid  Email ID ", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(form, R.id.edt_emailid));
    }

    @Test
    public void secondFingerMustMatchAndACafIsSubmittedOnce() {
        CustomerFormActivity form = customer(agent(normal("9123400007")), ASHA, "ASHA-RIGHT-THUMB");
        form.findViewById(R.id.customerdec_check).performClick();
        int shown = ShadowToast.shownToastCount();
        // A finger other than Asha's on the form shows the toast and leaves the form open for a
        // retry.
        submit(form, "SOMEONE-ELSE");
        waitUntil(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("Customer fingerprint did not match. Please try again.", ShadowToast.getTextOfLatestToast());
        submit(form, "ASHA-RIGHT-THUMB");
        waitUntil(form::isFinishing);
        // Only the matching finger's submit reached the server.
        assertEquals(1, server.cafs().size());

        // A second form built from the same intent shows the same CAF number. The server refuses
        // it as already submitted and records nothing new.
        CustomerFormActivity again = Robolectric.buildActivity(CustomerFormActivity.class, form.getIntent()).setup().get();
        RdService.place(again, null);
        again.findViewById(R.id.customerdec_check).performClick();
        AlertDialog refused = dialogAfter(() -> submit(again, "ASHA-RIGHT-THUMB"));
        assertEquals("CAF number " + text(form, R.id.edt_txt_caf) + " is already submitted.",
                shadowOf(refused).getMessage().toString());
        assertEquals(1, server.cafs().size());
    }

    @Test
    public void missingOrEmptyPlanAndAgentListsOpenTheScreensWithEmptyPickers() {
        // partnerInformation replies with an empty agent list and no plan list at all, so both
        // pickers open empty.
        server.on("partnerInformation", call -> {
            JsonObject o = new JsonObject();
            o.addProperty("transactionStatus", call.encA("Success"));
            o.add("agentType", new JsonArray());
            return o;
        });
        NewConnectionActivity connection = newConnection();
        assertEquals(0, ((Spinner) connection.findViewById(R.id.sp_agent)).getCount());
        type(connection, R.id.edt_customer_number, "9123400008");
        PosAuthenticationActivity pos = start(connection);
        assertEquals(0, ((Spinner) pos.findViewById(R.id.sp_agent)).getCount());

        // The second case keeps the stored partner data but with an empty plan list; a connection
        // screen built from it also shows no plans.
        LoginManager store = LoginManager.getInstance(pos);
        CustomerSearchModle partner = store.getCustomerSearchModleModlePreference();
        partner.setPlanType(new ArrayList<>());
        store.setCustomerSearchModleModlePreference(partner);
        NewConnectionActivity again = Robolectric.buildActivity(NewConnectionActivity.class).setup().get();
        assertEquals(0, ((Spinner) again.findViewById(R.id.sp_agent)).getCount());
    }

    @Test
    public void agentRepliesWithoutAReadableStatusEndInTheFailureMessage() {
        PosAuthenticationActivity pos = normal("9123400009");
        pos.findViewById(R.id.customerdec_check).performClick();
        // An empty reply and a reply with an unencrypted status must both end in the failure
        // dialog.
        server.on("aadharAuthReq", call -> new JsonObject());
        assertEquals(FAILED, failure(() -> scan(pos, AGENT_FINGER)));
        server.on("aadharAuthReq", NewConnectionTest::unreadable);
        assertEquals(FAILED, failure(() -> scan(pos, AGENT_FINGER)));
    }

    @Test
    public void customerRepliesWithoutAReadableStatusEndInTheFailureMessage() {
        CustomerAuthActivity auth = agent(normal("9123400010"));
        aadhaar(auth, ASHA);
        server.on("aadhaarAuthentication", call -> new JsonObject());
        assertEquals(FAILED, failure(() -> scan(auth, "ASHA-RIGHT-THUMB")));
        server.on("aadhaarAuthentication", NewConnectionTest::unreadable);
        assertEquals(FAILED, failure(() -> scan(auth, "ASHA-RIGHT-THUMB")));

        // A readable Success, even with isOutStation Y, moves on to the form, so the two failures
        // above came from the status alone.
        server.on("aadhaarAuthentication", call -> {
            JsonObject o = new JsonObject();
            o.addProperty("transactionStatus", call.encB("Success"));
            o.addProperty("isOutStation", "Y");
            return o;
        });
        scan(auth, "ASHA-RIGHT-THUMB");
        next(auth, CustomerFormActivity.class);
    }

    @Test
    public void repliesWithoutTheFieldsTheNextRequestSendsEndInTheFailureMessage() {
        PosAuthenticationActivity pos = normal("9123400011");
        // The agent reply has no responseTime, so the customer step after it ends in the failure
        // message.
        server.on("aadharAuthReq", call -> agentOnly(call, false));
        CustomerAuthActivity auth = agent(pos);
        aadhaar(auth, ASHA);
        assertEquals(FAILED, failure(() -> scan(auth, "ASHA-RIGHT-THUMB")));

        // A fresh agent screen from the same intent. With responseTime present the flow reaches
        // the form, but the reply still lacks the other fields, so the CAF submit fails.
        PosAuthenticationActivity again = Robolectric.buildActivity(PosAuthenticationActivity.class, pos.getIntent()).setup().get();
        RdService.place(again, null);
        server.on("aadharAuthReq", call -> agentOnly(call, true));
        CustomerFormActivity form = customer(agent(again), ASHA, "ASHA-RIGHT-THUMB");
        form.findViewById(R.id.customerdec_check).performClick();
        assertEquals(FAILED, failure(() -> submit(form, "ASHA-RIGHT-THUMB")));
    }

    @Test
    public void formOpensWithoutTheScannerAppAndEndsUnreadableRepliesInTheFailureMessage() {
        CustomerAuthActivity auth = agent(normal("9123400012"));
        aadhaar(auth, ASHA);
        scan(auth, "ASHA-RIGHT-THUMB");
        PackageManager apps = auth.getPackageManager();
        // Removes every app that answers the scanner's INFO intent, so the form opens without a
        // scanner and shows its toast.
        for (ResolveInfo app : apps.queryIntentActivities(new Intent(RdService.INFO), PackageManager.MATCH_DEFAULT_ONLY)) {
            shadowOf(apps).removeActivity(new ComponentName(app.activityInfo.packageName, app.activityInfo.name));
        }
        CustomerFormActivity form = next(auth, CustomerFormActivity.class);
        assertEquals("No Finger Scanner Support available", ShadowToast.getTextOfLatestToast());
        RdService.place(form, null);
        form.findViewById(R.id.customerdec_check).performClick();
        // cafSubmit is then made to return an empty reply, then an unencrypted status; both end in
        // the failure dialog.
        server.on("cafSubmit", call -> new JsonObject());
        assertEquals(FAILED, failure(() -> submit(form, "ASHA-RIGHT-THUMB")));
        server.on("cafSubmit", NewConnectionTest::unreadable);
        assertEquals(FAILED, failure(() -> submit(form, "ASHA-RIGHT-THUMB")));
    }
}
