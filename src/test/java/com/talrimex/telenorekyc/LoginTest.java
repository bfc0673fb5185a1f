/*
 * Drives the retailer login screens under Robolectric against the server field from Flow. It
 * covers the OTP screen's number checks, resend, wrong and right OTP, the remembered login at the
 * splash screen, and the home screen's new-activation path. Each test builds its activity, types
 * into views and clicks. It then checks the toast text, the next started activity and what
 * LoginManager kept in shared preferences. Several tests swap a handler with server.on or
 * server.onOtp mid-test, then check that the toast shows, the progress dialog is closed and the
 * screen can be used again.
 */
package com.talrimex.telenorekyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Spinner;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import com.talrimex.telenorekyc.activitys.HomeActivity;
import com.talrimex.telenorekyc.activitys.NewConnectionActivity;
import com.talrimex.telenorekyc.activitys.OtpActivity;
import com.talrimex.telenorekyc.activitys.ReVerificationOTPActivity;
import com.talrimex.telenorekyc.activitys.SplashActivity;
import com.talrimex.telenorekyc.modle.LoginManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

public class LoginTest extends Flow {
    /**
     * A number the server knows as a retailer, unlike 9999999999 in the first test, which the
     * screen reports as not registered.
     */
    private static final String RETAILER = "9876500001";

    /**
     * Reads the LoginManager of the Robolectric application, so tests see the same preferences the
     * activities write.
     */
    private LoginManager store() {
        return LoginManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void sendOtpChecksTheNumberThenStoresTheServersOtp() {
        OtpActivity otp = Robolectric.buildActivity(OtpActivity.class).setup().get();
        // The checks come in order: an empty field first, then a five-digit number as invalid,
        // then a well-formed but unregistered number.
        assertEquals("Please enter Eload MSISDN.", clickForToast(otp, R.id.btnsendotp));
        type(otp, R.id.edtmsisdn, "98765");
        assertEquals("Please enter Valid MSISDN ", clickForToast(otp, R.id.btnsendotp));
        type(otp, R.id.edtmsisdn, "9999999999");
        assertEquals("MSISDN 9999999999 is not registered as a retailer.", clickForToast(otp, R.id.btnsendotp));
        // An unregistered number leaves no OTP data stored, so the transaction id found later can
        // only come from the successful send.
        assertNull(store().getOTPDataFromSharedPreference());

        type(otp, R.id.edtmsisdn, RETAILER);
        assertEquals("OTP sent to " + RETAILER, clickForToast(otp, R.id.btnsendotp));
        // The SMS must hold exactly one run of six digits, with only non-digits before and after
        // it.
        assertTrue(server.lastSms(RETAILER).matches("\\D*\\d{6}\\D*"));
        assertTrue(store().getOTPDataFromSharedPreference().getTransactionId() != null);
    }

    @Test
    public void resendIssuesANewOtpForTheSameNumber() {
        OtpActivity otp = Robolectric.buildActivity(OtpActivity.class).setup().get();
        type(otp, R.id.edtmsisdn, RETAILER);
        clickForToast(otp, R.id.btnsendotp);
        // Kept so the resend can be shown to store a different transaction id, not reuse the
        // first.
        String first = store().getOTPDataFromSharedPreference().getTransactionId();
        assertEquals("OTP sent to " + RETAILER, clickForToast(otp, R.id.resend_text));
        assertNotEquals(first, store().getOTPDataFromSharedPreference().getTransactionId());
    }

    @Test
    public void wrongOtpShowsTheReasonAndStays() {
        OtpActivity otp = Robolectric.buildActivity(OtpActivity.class).setup().get();
        type(otp, R.id.edtmsisdn, RETAILER);
        clickForToast(otp, R.id.btnsendotp);
        // Stripping every non-digit from the SMS leaves the six-digit OTP. A different code is
        // then typed, 000000 unless the real one is 000000, in which case 111111, so the guess is
        // always wrong.
        String right = server.lastSms(RETAILER).replaceAll("\\D", "");
        type(otp, R.id.edtotp, right.equals("000000") ? "111111" : "000000");
        assertEquals("Invalid OTP. Please try again.", clickForToast(otp, R.id.otpbutton));
        // A wrong OTP must neither start another activity nor finish the OTP screen.
        assertNull(shadowOf(otp).getNextStartedActivity());
        assertFalse(otp.isFinishing());
    }

    @Test
    public void rightOtpOpensHomeAndIsRememberedAtTheNextStart() {
        HomeActivity home = login(RETAILER);
        assertEquals(RETAILER, text(home, R.id.edtmsisdn));

        // Waits until the partner information from the login is stored, so the splash start below
        // begins from a finished login.
        waitUntil(() -> store().getCustomerSearchModleModlePreference() != null);
        // The log size so far; only entries after this index show what the splash start itself
        // requested.
        int before = server.log().size();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances fake time by three seconds on the main looper, so any delay the splash screen
        // waits before moving on has passed.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        next(splash, HomeActivity.class);
        // The remembered start must ask for partnerInformation again, found as a new log line
        // ending in that name.
        waitUntil(() -> server.log().subList(before, server.log().size()).stream()
                .anyMatch(line -> line.endsWith("partnerInformation")));
    }

    @Test
    public void newActivationFetchesPartnerInformationThenListsThePlans() {
        HomeActivity home = login(RETAILER);
        waitUntil(() -> store().getCustomerSearchModleModlePreference() != null);
        // Clearing the stored partner information makes new activation have to fetch it from the
        // server again.
        store().setCustomerSearchModleModlePreference(null);
        home.findViewById(R.id.newactiviation).performClick();
        NewConnectionActivity connection = next(home, NewConnectionActivity.class);
        Spinner plans = connection.findViewById(R.id.sp_agent);
        assertEquals(3, plans.getCount());
        assertEquals("Prepaid 199", plans.getItemAtPosition(0));

        // The home screen still works after opening new activation: its re-verification button
        // starts the next screen.
        home.findViewById(R.id.reVerification).performClick();
        next(home, ReVerificationOTPActivity.class);
    }

    @Test
    public void newActivationFailureFreesTheHomeScreen() {
        HomeActivity home = login(RETAILER);
        waitUntil(() -> store().getCustomerSearchModleModlePreference() != null);
        store().setCustomerSearchModleModlePreference(null);
        // A handler that throws makes the call fail. The home screen must show the network toast,
        // close its progress dialog and re-enable the button.
        server.on("partnerInformation", call -> {
            throw new IllegalStateException("down");
        });
        assertEquals("Some Issue at Network", clickForToast(home, R.id.newactiviation));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(home.findViewById(R.id.newactiviation).isEnabled());

        // An empty JSON object is a reply that arrives but holds no status; it must end the same
        // way as the thrown failure.
        server.on("partnerInformation", call -> new JsonObject());
        assertEquals("Some Issue at Network", clickForToast(home, R.id.newactiviation));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(home.findViewById(R.id.newactiviation).isEnabled());
    }

    @Test
    public void unreadableVerifyReplyFreesTheOtpScreen() {
        OtpActivity otp = Robolectric.buildActivity(OtpActivity.class).setup().get();
        type(otp, R.id.edtmsisdn, RETAILER);
        clickForToast(otp, R.id.btnsendotp);
        type(otp, R.id.edtotp, "123456");
        // The verify reply carries a status that is not encrypted, so the OTP screen cannot read
        // it.
        server.onOtp("OTP_VERIFY", call -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("status", "not a ciphertext");
            return reply;
        });
        assertEquals("Some Issue at Network", clickForToast(otp, R.id.otpbutton));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A JSON null reply is the second unreadable case. Both must show the network toast and
        // leave no progress dialog showing.
        server.onOtp("OTP_VERIFY", call -> JsonNull.INSTANCE);
        assertEquals("Some Issue at Network", clickForToast(otp, R.id.otpbutton));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

}
