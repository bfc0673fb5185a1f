/*
 * Base for the app's flow tests: each test gets a fresh EkycServer, and static helpers type, click
 * and wait on screens while idling the main looper. next follows the intents a screen starts to
 * build the following screen, and the chain login, home, newConnection, normal, agent and customer
 * takes one new connection from the OTP screen to the customer form, each step placing the scanner
 * reply the screen waits for. submit and lastCaf then let a test send the form and read the last
 * CAF the server received.
 */
package com.talrimex.telenorekyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toolbar;

import com.google.gson.JsonObject;
import com.talrimex.telenorekyc.activitys.CustomerAuthActivity;
import com.talrimex.telenorekyc.activitys.CustomerFormActivity;
import com.talrimex.telenorekyc.activitys.HomeActivity;
import com.talrimex.telenorekyc.activitys.NewConnectionActivity;
import com.talrimex.telenorekyc.activitys.OtpActivity;
import com.talrimex.telenorekyc.activitys.PosAuthenticationActivity;
import com.talrimex.telenorekyc.activitys.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import stub.device.RdService;
import stub.server.EkycServer;

/** Runs the app's screens against the stand-in server, as a person would. */
@RunWith(RobolectricTestRunner.class)
public abstract class Flow {
    /**
     * RETAILER logs in through home, and AGENT_FINGER is the finger that agent gives for the
     * chosen agent.
     */
    public static final String RETAILER = "9876500001", AGENT_FINGER = "AGENT2-RIGHT-THUMB";
    protected EkycServer server;

    @Before
    public void startServer() throws Exception {
        server = EkycServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets the main looper run, and background requests finish, until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        // Fifteen seconds in all; the condition is checked after every idle, so one already true
        // returns without sleeping.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Placed after the check, so a condition met right at the deadline still passes.
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
    }

    /** Clicks a view and returns the next toast that a screen shows. */
    public static String clickForToast(Activity activity, int id) {
        // Counting toasts first keeps an older toast from ending the wait.
        int shown = ShadowToast.shownToastCount();
        activity.findViewById(id).performClick();
        waitUntil(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Opens a screen from the toolbar menu, as a person would. */
    public static void menu(Activity activity, int itemId) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the activity starts another screen of the app (requests to other apps, such as the
     * RD service's, are passed over), then builds that screen as Android would.
     */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        // An array holds the intent because the lambda cannot assign a local variable.
        Intent[] started = new Intent[1];
        waitUntil(() -> {
            // getNextStartedActivity removes each intent it returns, so skipped intents without a
            // component, such as requests to other apps, are gone for good.
            while ((started[0] = shadowOf(from).getNextStartedActivity()) != null) {
                if (started[0].getComponent() != null) return true;
            }
            return false;
        });
        // Fails if the screen started is a different one than expected.
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        // setup takes the new activity through create, start and resume until it is visible.
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /** The retailer logs in with the OTP from the server's SMS log; returns the home screen. */
    public HomeActivity login(String msisdn) {
        ActivityController<OtpActivity> screen = Robolectric.buildActivity(OtpActivity.class).setup();
        OtpActivity otp = screen.get();
        type(otp, R.id.edtmsisdn, msisdn);
        clickForToast(otp, R.id.btnsendotp);
        // Keeps only the digits of the latest SMS to that number as the OTP.
        type(otp, R.id.edtotp, server.lastSms(msisdn).replaceAll("\\D", ""));
        otp.findViewById(R.id.otpbutton).performClick();
        HomeActivity home = next(otp, HomeActivity.class);
        // The OTP screen is torn down once Home is built, so it no longer runs.
        screen.pause().stop().destroy();
        return home;
    }

    /** The app from its first screen to Home, logged in, the scanner plugged in. */
    protected HomeActivity home() {
        // The splash screen runs once, but what it starts is not followed; login builds its own
        // OTP screen.
        Robolectric.buildActivity(SplashActivity.class).setup();
        RdService.attach(RuntimeEnvironment.getApplication());
        return login(RETAILER);
    }

    /** The app from its first screen to New Activation, the scanner plugged in. */
    protected NewConnectionActivity newConnection() {
        HomeActivity home = home();
        home.findViewById(R.id.newactiviation).performClick();
        return next(home, NewConnectionActivity.class);
    }

    protected PosAuthenticationActivity start(NewConnectionActivity connection) {
        connection.findViewById(R.id.start_scan).performClick();
        PosAuthenticationActivity pos = next(connection, PosAuthenticationActivity.class);
        // Answers the agent screen's scanner INFO request.
        RdService.place(pos, null);
        return pos;
    }

    protected PosAuthenticationActivity normal(String customer) {
        NewConnectionActivity connection = newConnection();
        type(connection, R.id.edt_customer_number, customer);
        return start(connection);
    }

    /** The second agent of the spinner consents and gives a finger. */
    protected CustomerAuthActivity agent(PosAuthenticationActivity pos) {
        ((Spinner) pos.findViewById(R.id.sp_agent)).setSelection(1, false);
        // performClick toggles the consent box, so this step must run only once per screen.
        pos.findViewById(R.id.customerdec_check).performClick();
        pos.findViewById(R.id.start_scan).performClick();
        // The scanner's reply to the capture started by the scan button.
        RdService.place(pos, AGENT_FINGER);
        CustomerAuthActivity auth = next(pos, CustomerAuthActivity.class);
        // Answers the next screen's INFO request before returning it.
        RdService.place(auth, null);
        return auth;
    }

    public static void aadhaar(CustomerAuthActivity auth, String aadhaar) {
        type(auth, R.id.edt_AADHAAR, aadhaar);
        type(auth, R.id.edt_alternateno, "9123456780");
        // Toggles consent too; calling aadhaar twice on one screen unticks it.
        auth.findViewById(R.id.customerdec_check).performClick();
    }

    protected CustomerFormActivity customer(CustomerAuthActivity auth, String aadhaar, String finger) {
        aadhaar(auth, aadhaar);
        auth.findViewById(R.id.start_scan).performClick();
        RdService.place(auth, finger);
        CustomerFormActivity form = next(auth, CustomerFormActivity.class);
        RdService.place(form, null);
        return form;
    }

    public static void submit(CustomerFormActivity form, String finger) {
        // Returns without waiting; the caller waits for the result.
        form.findViewById(R.id.reportscan).performClick();
        RdService.place(form, finger);
    }

    protected JsonObject lastCaf() {
        List<JsonObject> cafs = server.cafs();
        // Throws IndexOutOfBoundsException when the server has received no CAF.
        return cafs.get(cafs.size() - 1);
    }

    /** Whether a progress dialog is showing. */
    public static boolean progressShowing() {
        // Checks every shown dialog of any screen.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && d.isShowing()) return true;
        }
        return false;
    }

    public static AlertDialog dialogAfter(Runnable action) {
        // Remembers the latest alert, so only a dialog the action opens ends the wait.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        action.run();
        // The new dialog must be showing and not a ProgressDialog, which is also an AlertDialog.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
