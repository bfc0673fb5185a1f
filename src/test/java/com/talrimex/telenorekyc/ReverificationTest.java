/*
 * Walks the Re-verification journey against the stub server: the customer number on the OTP
 * screen, then the OTP on the submit screen, then the agent's finger on the POS screen. After that
 * come the customer's consent and finger, and finally the CAF form with its closing scan. Private
 * helpers chain these steps, each returning the next activity, so a test can start at the screen
 * it checks. The OTP is read from the SMS the stub server recorded, and verify requests are told
 * apart by their otpCounter parameter. Failure tests change a server handler, the server data or
 * the device's package list before driving the flow.
 */
package com.talrimex.telenorekyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.talrimex.telenorekyc.activitys.ChechkedinDialog;
import com.talrimex.telenorekyc.activitys.CustomerAuthActivity;
import com.talrimex.telenorekyc.activitys.HomeActivity;
import com.talrimex.telenorekyc.activitys.PosAuthenticationActivity;
import com.talrimex.telenorekyc.activitys.ReOTPSubmitActivity;
import com.talrimex.telenorekyc.activitys.ReVerificationCAFActivity;
import com.talrimex.telenorekyc.activitys.ReVerificationOTPActivity;
import com.talrimex.telenorekyc.modle.LoginManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import stub.device.RdService;

public class ReverificationTest extends Flow {
    /**
     * ASHA is used for the OTP, resend and counter checks. VINOD is used where a CAF is submitted
     * and its prefilled values are asserted.
     */
    private static final String ASHA = "9123450001", VINOD = "9123450002";

    /** The app from its first screen to Re-verification, the scanner plugged in. */
    private ReVerificationOTPActivity reverification() {
        HomeActivity home = home();
        home.findViewById(R.id.reVerification).performClick();
        return next(home, ReVerificationOTPActivity.class);
    }

    /** Generate OTP for the customer, then Enter OTP. */
    private ReOTPSubmitActivity otpSent(String customer) {
        ReVerificationOTPActivity otp = reverification();
        type(otp, R.id.edtmsisdn, customer);
        assertEquals("OTP sent to " + customer, clickForToast(otp, R.id.generateotp_button));
        return enterOtp(otp);
    }

    private static ReOTPSubmitActivity enterOtp(ReVerificationOTPActivity otp) {
        otp.findViewById(R.id.enter_otp_button).performClick();
        return next(otp, ReOTPSubmitActivity.class);
    }

    private String otp(String customer) {
        // Every non-digit is stripped from the last SMS sent to the customer, so a text like "Your
        // OTP is 123456." yields "123456". Any other digits in the message would be joined onto
        // the OTP.
        return server.lastSms(customer).replaceAll("\\D", "");
    }

    private String wrongOtp(String customer) {
        // Returns 000000 unless that is the real OTP, in which case it returns 111111, so the
        // result always differs from the OTP that was sent.
        return otp(customer).equals("000000") ? "111111" : "000000";
    }

    private PosAuthenticationActivity verified(ReOTPSubmitActivity submit, String customer) {
        type(submit, R.id.edtotp, otp(customer));
        submit.findViewById(R.id.customer_submit).performClick();
        PosAuthenticationActivity pos = next(submit, PosAuthenticationActivity.class);
        RdService.place(pos, null);
        return pos;
    }

    /** The otpCounter of each OTP_CUSTOMER_VERIFY request, in order. */
    private List<String> otpCounters() {
        // Calls without an otpCounter map to the empty default and are dropped, so OTP generation
        // and other requests never appear in the list.
        return server.calls().stream().map(c -> c.paramOr("otpCounter", "")).filter(s -> !s.isEmpty()).collect(Collectors.toList());
    }

    /** The customer's OTP and the agent, then the customer's consent and first finger on the Aadhaar screen. */
    private CustomerAuthActivity customerScanned(String customer, String finger) {
        // Consent is ticked before start_scan is pressed, and the finger is placed only after the
        // scan has started, the order a user follows.
        CustomerAuthActivity auth = agent(verified(otpSent(customer), customer));
        auth.findViewById(R.id.customerdec_check).performClick();
        auth.findViewById(R.id.start_scan).performClick();
        RdService.place(auth, finger);
        return auth;
    }

    private static String transactionId() {
        // Reads the transaction id held in the stored OTP data, so each call reflects the latest
        // OTP request.
        return LoginManager.getInstance(RuntimeEnvironment.getApplication()).getOTPDataFromSharedPreference().getTransactionId();
    }

    @Test
    public void reverificationFromCustomerOtpToSubmittedCaf() {
        CustomerAuthActivity auth = agent(verified(otpSent(VINOD), VINOD));
        // Once the agent step completes, the Aadhaar and alternate number are prefilled from the
        // server's record for VINOD.
        assertEquals("734567890125", text(auth, R.id.edt_AADHAAR));
        assertEquals("9123450102", text(auth, R.id.edt_alternateno));
        auth.findViewById(R.id.customerdec_check).performClick();
        auth.findViewById(R.id.start_scan).performClick();
        RdService.place(auth, "VINOD-RIGHT-THUMB");
        ReVerificationCAFActivity form = next(auth, ReVerificationCAFActivity.class);
        RdService.place(form, null);
        // The expected name keeps two spaces between its parts, exactly as the form shows it.
        assertEquals("Vinod  Gowda", text(form, R.id.edt_customer_name));
        assertEquals("UPC5521", text(form, R.id.edt_upc_code));
        type(form, R.id.edt_first_father_name, "Manjunath");
        type(form, R.id.edt_emailid, "vinod@example.com");
        form.findViewById(R.id.edt_emailid).requestFocus();
        form.findViewById(R.id.edt_profession).requestFocus();
        ((Spinner) form.findViewById(R.id.txt_oprator)).setSelection(3, false);
        type(form, R.id.edt_number, "9000000003");
        form.findViewById(R.id.tnc_txt).performClick();
        // Tapping the terms text opens ChechkedinDialog, and its button closes it again. The form
        // itself must stay open.
        next(form, ChechkedinDialog.class).findViewById(R.id.checkin_type_button).performClick();
        assertFalse(form.isFinishing());
        form.findViewById(R.id.customerdec_check).performClick();
        // The final scan runs inside dialogAfter so that the dialog raised by the submission is
        // captured.
        AlertDialog done = dialogAfter(() -> {
            form.findViewById(R.id.reportscan).performClick();
            RdService.place(form, "VINOD-RIGHT-THUMB");
        });
        String caf = text(form, R.id.edt_txt_caf);
        // The CAF number is read from the form, so the message check does not depend on how that
        // number is generated.
        assertEquals("Re-verification CAF " + caf + " submitted.", shadowOf(done).getMessage().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(form::isFinishing);

        JsonObject rec = lastCaf();
        assertEquals(VINOD, rec.get("customerMsisdn").getAsString());
        assertEquals(caf, rec.get("cafNumber").getAsString());
        // The stored record must be marked as a re-verification and carry what was typed, with the
        // operator and number joined by a hyphen.
        assertEquals("reverification", rec.get("kind").getAsString());
        assertEquals("Manjunath", rec.get("fatherName").getAsString());
        assertEquals("vinod@example.com", rec.get("customerEmailId").getAsString());
        assertEquals("Idea-9000000003", rec.get("otherOperatorsConnections").getAsString());
        assertEquals("UPC5521", rec.get("upcCode").getAsString());
    }

    @Test
    public void resendOtpIssuesANewOtpForTheSameNumber() {
        ReVerificationOTPActivity otp = reverification();
        type(otp, R.id.edtmsisdn, ASHA);
        clickForToast(otp, R.id.generateotp_button);
        String first = transactionId();
        assertEquals("OTP sent to " + ASHA, clickForToast(otp, R.id.resend_otp));
        // Resend must start a new transaction for the same number rather than reuse the first
        // transaction id.
        assertNotEquals(first, transactionId());
        Spinner agents = verified(enterOtp(otp), ASHA).findViewById(R.id.sp_agent);
        // After verifying with the resent OTP, the agent spinner holds two entries, with the
        // agent's name at position 1.
        assertEquals(2, agents.getCount());
        assertEquals("Suresh Agent", agents.getItemAtPosition(1));
    }

    @Test
    public void screensCheckTheNumberAndTheOtpAndTheServerRefusesAnUnknownNumber() {
        ReVerificationOTPActivity otp = reverification();
        assertEquals("Please enter Customer MSISDN.", clickForToast(otp, R.id.generateotp_button));
        type(otp, R.id.edtmsisdn, "912345");
        // Length is checked on resend too: a six-digit number is refused before any request is
        // made.
        assertEquals("Please enter Valid MSISDN ", clickForToast(otp, R.id.resend_otp));
        type(otp, R.id.edtmsisdn, "9123459999");
        assertEquals("MSISDN 9123459999 is not a registered customer.", clickForToast(otp, R.id.generateotp_button));
        // An unregistered number gets the server's refusal as a toast, and no SMS is recorded for
        // it.
        assertNull(server.lastSms("9123459999"));

        type(otp, R.id.edtmsisdn, ASHA);
        clickForToast(otp, R.id.generateotp_button);
        ReOTPSubmitActivity submit = enterOtp(otp);
        // The OTP screen arrives with the customer number already filled in.
        assertEquals(ASHA, text(submit, R.id.edtmobile));
        assertEquals("Please enter OTP.", clickForToast(submit, R.id.customer_submit));
        type(submit, R.id.edtotp, "12345");
        assertEquals("Please enter Valid OTP", clickForToast(submit, R.id.customer_submit));
        // An empty list proves both OTP checks stopped on the device and no verify request went
        // out.
        assertTrue(otpCounters().isEmpty());
    }

    @Test
    public void wrongOtpRaisesTheCounterAndTheLimitDialogLeadsBackToTheNumberScreen() {
        ReOTPSubmitActivity submit = otpSent(ASHA);
        type(submit, R.id.edtotp, wrongOtp(ASHA));
        assertEquals("Invalid OTP. Please try again.", clickForToast(submit, R.id.customer_submit));
        assertEquals("Invalid OTP. Please try again.", clickForToast(submit, R.id.customer_submit));
        // The third wrong try shows a FAILURE dialog instead of the toast the first two produced.
        AlertDialog limit = dialogAfter(() -> submit.findViewById(R.id.customer_submit).performClick());
        assertEquals("FAILURE", shadowOf(limit).getTitle().toString());
        assertEquals("Invalid OTP. Please try again.", shadowOf(limit).getMessage().toString());
        // The three requests carry counters 0, 1 and 2 in order, one per try.
        assertEquals(List.of("0", "1", "2"), otpCounters());
        limit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog starts the number screen again and finishes the OTP screen.
        next(submit, ReVerificationOTPActivity.class);
        assertTrue(submit.isFinishing());
    }

    @Test
    public void anOtpVerifiesOnlyItsOwnNumberAndAnotherNumberStartsTheCounterAgain() {
        ReOTPSubmitActivity submit = otpSent(ASHA);
        type(submit, R.id.edtotp, wrongOtp(ASHA));
        clickForToast(submit, R.id.customer_submit);
        // The number is switched to VINOD while ASHA's correct OTP is kept, which must still fail.
        type(submit, R.id.edtmobile, VINOD);
        type(submit, R.id.edtotp, otp(ASHA));
        assertEquals("Invalid OTP. Please try again.", clickForToast(submit, R.id.customer_submit));
        // Both requests carry counter 0, so the try for the new number starts counting again
        // instead of continuing from ASHA's.
        assertEquals(List.of("0", "0"), otpCounters());
        // No screen is started, so a valid OTP for another number never lets the flow go on.
        assertNull(shadowOf(submit).getNextStartedActivity());
    }

    @Test
    public void anOtpReplyWhoseStatusCannotBeReadEndsTheWaitWithTheNetworkMessage() {
        // The OTP_CUSTOMER handler is replaced so that its reply carries a status the app cannot
        // read.
        server.onOtp("OTP_CUSTOMER", call -> {
            JsonObject o = new JsonObject();
            o.addProperty("status", "not-a-ciphertext");
            return o;
        });
        ReVerificationOTPActivity otp = reverification();
        type(otp, R.id.edtmsisdn, ASHA);
        assertEquals("Some Issue at Network", clickForToast(otp, R.id.generateotp_button));
        // The progress dialog must be gone as well, so the unreadable reply ends the wait.
        assertFalse(progressShowing());
    }

    @Test
    public void theFormOpensOnAPhoneWithoutTheRdServiceAppAndSaysSo() {
        CustomerAuthActivity auth = customerScanned(VINOD, "VINOD-RIGHT-THUMB");
        PackageManager pm = auth.getPackageManager();
        // Every activity answering the RdService.INFO intent is removed from the shadow package
        // manager, so no RD service app is installed when the form opens.
        for (ResolveInfo app : pm.queryIntentActivities(new Intent(RdService.INFO), 0)) {
            shadowOf(pm).removeActivity(new ComponentName(app.activityInfo.packageName, app.activityInfo.name));
        }
        ReVerificationCAFActivity form = next(auth, ReVerificationCAFActivity.class);
        // The form still opens, shows the no-scanner toast and keeps its prefilled customer data.
        assertEquals("No Finger Scanner Support available", ShadowToast.getTextOfLatestToast());
        assertEquals("Vinod  Gowda", text(form, R.id.edt_customer_name));
    }

    @Test
    public void aSubscriberWithoutAnMnpFlagGetsTheNetworkMessageInsteadOfAnEndlessWait() {
        // Removing mnpFlag from VINOD's stored subscriber record is the only change from the
        // normal submission path.
        server.data().find("subscribers", "msisdn", VINOD).remove("mnpFlag");
        ReVerificationCAFActivity form = next(customerScanned(VINOD, "VINOD-RIGHT-THUMB"), ReVerificationCAFActivity.class);
        RdService.place(form, null);
        type(form, R.id.edt_first_father_name, "Manjunath");
        form.findViewById(R.id.customerdec_check).performClick();
        AlertDialog failed = dialogAfter(() -> {
            form.findViewById(R.id.reportscan).performClick();
            RdService.place(form, "VINOD-RIGHT-THUMB");
        });
        assertEquals("Some Issue at Network", shadowOf(failed).getMessage().toString());
        assertFalse(progressShowing());
        // No reverificationCafSubmit call reached the server, so the failure happens before
        // submission, and the progress dialog is closed afterwards.
        assertTrue(server.calls().stream().noneMatch(c -> "reverificationCafSubmit".equals(c.path)));
    }
}
