/*
 * Drives the report and timing screens through the Flow helpers against the stub server. Each test
 * logs in or stores login data, opens a screen from the home menu or builds it directly, types
 * into its fields, and reads back toasts, dialogs and view text. The report lookup validates the
 * MSISDN on the device first. Only then does a server answer either fill the response panel or
 * come back as a toast.
 */
package com.talrimex.telenorekyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.talrimex.telenorekyc.activitys.AnalysisScreen;
import com.talrimex.telenorekyc.activitys.CustomerFormActivity;
import com.talrimex.telenorekyc.activitys.HomeActivity;
import com.talrimex.telenorekyc.activitys.ReportActivity;
import com.talrimex.telenorekyc.modle.LoginManager;
import com.talrimex.telenorekyc.modle.OtpModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ReportTest extends Flow {

    @Test
    public void reportChecksTheNumberThenShowsTheServersReasonForAnUnknownOne() {
        HomeActivity home = login("9876500001");
        menu(home, R.id.menu_report);
        ReportActivity report = next(home, ReportActivity.class);
        // Validation runs empty first, then length. An empty field and a five-digit number each
        // stop at a toast, and only the ten-digit number reaches the server.
        assertEquals("Please enter MSISDN ", clickForToast(report, R.id.otpbutton));
        type(report, R.id.edtmsisdn, "12345");
        assertEquals("Please enter Valid MSISDN ", clickForToast(report, R.id.otpbutton));
        type(report, R.id.edtmsisdn, "9000000001");
        assertEquals("No CAF found for 9000000001.", clickForToast(report, R.id.otpbutton));
        // The server's refusal leaves the response panel hidden, so no status or date is shown for
        // the unknown number.
        assertEquals(View.GONE, report.findViewById(R.id.responsell).getVisibility());
    }

    @Test
    public void unreadableStoredRetailerNumberFreesTheReportScreen() {
        // Only the device MSISDN is set on a fresh OtpModel before it is stored, and the screen is
        // built directly rather than reached through login.
        OtpModel stored = new OtpModel();
        stored.setDeviceMsisdn(RETAILER);
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).setOTPDataSharedPreference(stored);
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        type(report, R.id.edtmsisdn, "9123400011");
        AlertDialog shown = dialogAfter(() -> report.findViewById(R.id.otpbutton).performClick());
        assertEquals("Some Issue at Network", shadowOf(shown).getMessage().toString());
        // The progress dialog must also be gone, so this failure ends the wait instead of leaving
        // the screen blocked.
        assertFalse(progressShowing());
    }

    @Test
    public void reportShowsTheStatusAndDateOfTheLatestCaf() {
        CustomerFormActivity form = customer(agent(normal("9123400011")), "723456789011", "ASHA-RIGHT-THUMB");
        form.findViewById(R.id.customerdec_check).performClick();
        submit(form, "ASHA-RIGHT-THUMB");
        waitUntil(form::isFinishing);
        JsonObject older = new JsonObject();
        older.addProperty("customerMsisdn", "9123400011");
        older.addProperty("status", "Rejected");
        older.addProperty("date", "01-01-2020 10:00:00");
        // The older Rejected record goes in at index 0, ahead of the CAF the form just submitted.
        // The screen must therefore show the record lastCaf() returns, not simply the first in the
        // list.
        server.cafs().add(0, older);

        HomeActivity home = login(RETAILER);
        menu(home, R.id.menu_report);
        ReportActivity report = next(home, ReportActivity.class);
        type(report, R.id.edtmsisdn, "9123400011");
        report.findViewById(R.id.otpbutton).performClick();
        waitUntil(() -> report.findViewById(R.id.responsell).getVisibility() == View.VISIBLE);
        assertEquals(lastCaf().get("status").getAsString(), text(report, R.id.edtmsisdnsatus));
        assertEquals(lastCaf().get("date").getAsString(), text(report, R.id.edtmsisdndate));
    }

    @Test
    public void timingListShowsOneRowPerOtpRequest() {
        HomeActivity home = login("9876500001");
        menu(home, R.id.menu_analysis);
        AnalysisScreen timings = next(home, AnalysisScreen.class);
        ListView list = timings.findViewById(R.id.listView);
        // After one login and nothing else, the list has two rows. The first names the OTP screen
        // request and shows a count of 1.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("OTPScreenReq_OTP", text(row, R.id.screen_name));
        assertEquals("1", text(row, R.id.tv_pos_tgt));
    }
}
