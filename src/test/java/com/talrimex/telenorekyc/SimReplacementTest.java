/*
 * Tests SIM replacement against the stub server. The path runs from the customer number on the
 * search screen to the new SIM and alternate number on the SIM screen, then the agent's finger and
 * the customer's scan. A CAF subscriber must also pass a usage check before the form where the
 * reason is chosen. EKYC and CAF are two stored subscribers that take different routes. SIM is a
 * twenty-digit number that the first successful submission takes out of the server's stock.
 * Helpers return the next activity so tests can start mid-flow, and assertReplaced checks the
 * server data a successful submission leaves behind.
 */
package com.talrimex.telenorekyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.talrimex.telenorekyc.activitys.CustomerAuthActivity;
import com.talrimex.telenorekyc.activitys.HomeActivity;
import com.talrimex.telenorekyc.activitys.PosAuthenticationActivity;
import com.talrimex.telenorekyc.activitys.ReOTPSubmitActivity;
import com.talrimex.telenorekyc.activitys.SimReplacementActivity;
import com.talrimex.telenorekyc.activitys.SimReplacementFormActivity;
import com.talrimex.telenorekyc.activitys.ValidationActivity;
import com.talrimex.telenorekyc.modle.CustomerSearchModle;
import com.talrimex.telenorekyc.modle.LoginManager;
import com.talrimex.telenorekyc.modle.OtpModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stub.device.RdService;
import stub.server.Call;
import stub.server.Data;

public class SimReplacementTest extends Flow {
    private static final String EKYC = "9123450001", CAF = "9123450002", SIM = "89910012345678900011";

    /** Home, the toolbar's SIM replacement, the customer number typed. */
    private ReOTPSubmitActivity search() {
        HomeActivity home = home();
        menu(home, R.id.menu_sim_replacement);
        return next(home, ReOTPSubmitActivity.class);
    }

    private SimReplacementActivity simScreen(String customer) {
        ReOTPSubmitActivity search = search();
        type(search, R.id.edtmobile, customer);
        // A known number moves straight to the SIM screen, which then shows the subscriber's
        // number and activation type.
        search.findViewById(R.id.customer_submit).performClick();
        return next(search, SimReplacementActivity.class);
    }

    private static void sims(SimReplacementActivity screen, String sim, String again, String alternate) {
        type(screen, R.id.new_sim_number, sim);
        type(screen, R.id.renter_new_sim_number, again);
        type(screen, R.id.customer_alternate_number, alternate);
    }

    /** The customer's screen after the new SIM and the agent's finger. */
    private CustomerAuthActivity customerScreen(String customer) {
        SimReplacementActivity screen = simScreen(customer);
        // The same SIM typed twice and a ten-digit alternate number pass every local check on the
        // SIM screen.
        sims(screen, SIM, SIM, "9123450111");
        screen.findViewById(R.id.proceed).performClick();
        PosAuthenticationActivity pos = next(screen, PosAuthenticationActivity.class);
        RdService.place(pos, null);
        return agent(pos);
    }

    private static void scanCustomer(CustomerAuthActivity auth, String finger) {
        auth.findViewById(R.id.customerdec_check).performClick();
        auth.findViewById(R.id.start_scan).performClick();
        RdService.place(auth, finger);
    }

    private static AlertDialog submit(SimReplacementFormActivity form, int reason) {
        ((Spinner) form.findViewById(R.id.spin_sim_change_reason)).setSelection(reason, false);
        // The main looper is idled after the selection so that work posted by the spinner runs
        // before submit is clicked. Position 0 ends up stored as "SIM lost" and 1 as "SIM
        // damaged".
        shadowOf(Looper.getMainLooper()).idle();
        return dialogAfter(() -> form.findViewById(R.id.submit).performClick());
    }

    private static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the click lets work the click posts, such as finishing the screen, run
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonObject subscriber(String msisdn) { return server.data().find("subscribers", "msisdn", msisdn); }

    private void assertReplaced(String customer, String reason, String father) {
        assertEquals(SIM, Data.str(subscriber(customer), "simNumber"));
        // The new SIM must be assigned to the subscriber and gone from simStock, so it cannot be
        // handed out twice.
        assertFalse(Data.strings(server.data().root, "simStock").contains(SIM));
        JsonObject caf = lastCaf();
        assertEquals("simReplacement", caf.get("kind").getAsString());
        assertEquals(customer, caf.get("customerMsisdn").getAsString());
        assertEquals(reason, caf.get("reason").getAsString());
        assertEquals(father, caf.get("fatherName").getAsString());
        assertEquals("9123450111", caf.get("customerAlternateNo").getAsString());
    }

    @Test
    public void ekycSubscriberMovesToTheNewSim() {
        CustomerAuthActivity auth = customerScreen(EKYC);
        // An EKYC subscriber's Aadhaar arrives masked, with the middle four digits shown as X.
        assertEquals("7234XXXX9011", text(auth, R.id.edt_AADHAAR));
        scanCustomer(auth, "ASHA-RIGHT-THUMB");
        SimReplacementFormActivity form = next(auth, SimReplacementFormActivity.class);
        // The form shows only the father's first name, while the CAF later records the full name.
        assertEquals("Ramesh", text(form, R.id.edt_first_father_name));
        assertEquals(SIM, text(form, R.id.edt_new_sim_number));
        AlertDialog done = submit(form, 1);
        assertEquals("SUCCESS", shadowOf(done).getTitle().toString());
        ok(done);
        assertTrue(form.isFinishing());
        assertReplaced(EKYC, "SIM damaged", "Ramesh Kumar Sharma");

        // A second form built from the same intent tries the same SIM again. The server refuses it
        // and the CAF count stays at 1.
        SimReplacementFormActivity again = Robolectric.buildActivity(SimReplacementFormActivity.class, form.getIntent()).setup().get();
        AlertDialog refused = submit(again, 0);
        assertEquals("New SIM " + SIM + " is not in stock or already in use.", shadowOf(refused).getMessage().toString());
        assertEquals(1, server.cafs().size());
    }

    @Test
    public void cafSubscriberProvesUsageBeforeTheForm() {
        CustomerAuthActivity auth = customerScreen(CAF);
        // A CAF subscriber's Aadhaar is typed in rather than prefilled, and the scan leads to
        // ValidationActivity instead of the form.
        aadhaar(auth, "734567890125");
        auth.findViewById(R.id.start_scan).performClick();
        RdService.place(auth, "VINOD-RIGHT-THUMB");
        ValidationActivity check = next(auth, ValidationActivity.class);
        type(check, R.id.edt_mobile, "9845000011");
        type(check, R.id.edt_landline, "9845000011");
        type(check, R.id.edt_number, "9845000099");
        type(check, R.id.edt_recharge, "399");
        type(check, R.id.edt_recharge_1, "20");
        // Duplicates are checked first; here the mobile and landline are both 9845000011.
        assertEquals("All Number must be different .", clickForToast(check, R.id.proceed));
        type(check, R.id.edt_landline, "9845000098");
        // With 9845000098 all numbers differ, but fewer than two of them are among the customer's
        // recent calls.
        assertEquals("At least two of the numbers must be among the customer's recent calls.", clickForToast(check, R.id.proceed));
        type(check, R.id.edt_landline, "9845000013");
        type(check, R.id.edt_recharge, "499");
        // With 9845000013 the call check passes, so the recharge amounts are checked next. 499
        // with 20 fails, while 499 with 10 is accepted below.
        assertEquals("No recharge of these amounts was found for the customer.", clickForToast(check, R.id.proceed));
        type(check, R.id.edt_recharge_1, "10");
        check.findViewById(R.id.proceed).performClick();
        SimReplacementFormActivity form = next(check, SimReplacementFormActivity.class);

        // The form's first local check is the father's first name, which a CAF subscriber has to
        // type in.
        assertEquals("Please enter Fathers first name", clickForToast(form, R.id.submit));
        type(form, R.id.edt_first_father_name, "Manjunath");
        ok(submit(form, 0));
        assertTrue(form.isFinishing());
        // Reason position 0 is stored as "SIM lost", and the typed name is sent as the father
        // name.
        assertReplaced(CAF, "SIM lost", "Manjunath");
    }

    @Test
    public void simScreenChecksTheNumbersItIsGiven() {
        SimReplacementActivity screen = simScreen(EKYC);
        assertEquals(EKYC, text(screen, R.id.edtmobile));
        assertEquals("EKYC", text(screen, R.id.activation_type));
        sims(screen, SIM.substring(2), SIM.substring(2), "9123450111");
        // Dropping the first two characters leaves an 18-digit number, which fails the SIM number
        // check.
        assertEquals("Please enter valid New SIM Number", clickForToast(screen, R.id.proceed));
        sims(screen, SIM, "8991001234567890002", "9123450111");
        // The 19-digit re-entry differs from SIM, so the mismatch check fires.
        assertEquals("SIM Number mismatch", clickForToast(screen, R.id.proceed));
        sims(screen, SIM, SIM, "");
        assertEquals("Please enter Customer Alternate number", clickForToast(screen, R.id.proceed));
        // None of these attempts reached simValidationForSimReplacement, so all three checks are
        // local.
        assertTrue(server.calls().stream().noneMatch(c -> c.path.equals("simValidationForSimReplacement")));
    }

    @Test
    public void serverRefusesUnknownCustomersAndSimsOutOfStock() {
        ReOTPSubmitActivity search = search();
        type(search, R.id.edtmobile, "9123450009");
        assertEquals("Mobile number 9123450009 is not an active subscriber.", clickForToast(search, R.id.customer_submit));
        // The unknown number is refused and the search screen stays open for another try.
        assertFalse(search.isFinishing());
        type(search, R.id.edtmobile, CAF);
        search.findViewById(R.id.customer_submit).performClick();
        SimReplacementActivity screen = next(search, SimReplacementActivity.class);

        // EKYC's current SIM is already in use, so the server must refuse it for the CAF
        // subscriber.
        String inUse = Data.str(subscriber(EKYC), "simNumber");
        sims(screen, inUse, inUse, "9123450111");
        String reason = "New SIM " + inUse + " is not in stock or already in use.";
        assertEquals(reason, clickForToast(screen, R.id.proceed));
        assertEquals(reason, clickForToast(screen, R.id.proceed));
        // The first two refusals come as toasts. The third comes as a dialog with the same reason,
        // and confirming it closes the SIM screen.
        AlertDialog limit = dialogAfter(() -> screen.findViewById(R.id.proceed).performClick());
        assertEquals(reason, shadowOf(limit).getMessage().toString());
        ok(limit);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void partnerNameAndAddressReachTheServerAsTheyAre() {
        CustomerAuthActivity auth = customerScreen(EKYC);
        scanCustomer(auth, "ASHA-RIGHT-THUMB");
        Intent intent = next(auth, SimReplacementFormActivity.class).getIntent();
        CustomerSearchModle data = (CustomerSearchModle) intent.getSerializableExtra("AgentData");
        // Names containing &, # and + are put into the AgentData extra, and a fresh form is built
        // from that intent.
        data.setPartnerName("Shah & Sons #2");
        data.setPartnerAddress("Shop #4, A&B Complex, 1st+2nd Floor");
        intent.putExtra("AgentData", data);
        SimReplacementFormActivity form = Robolectric.buildActivity(SimReplacementFormActivity.class, intent).setup().get();
        assertEquals("SUCCESS", shadowOf(submit(form, 1)).getTitle().toString());
        Call call = server.calls().stream().filter(c -> c.path.equals("srfSubmit")).findFirst().get();
        // The srfSubmit parameters must match exactly, so these characters are not altered on the
        // way to the server.
        assertEquals("Shah & Sons #2", call.param("partnerName"));
        assertEquals("Shop #4, A&B Complex, 1st+2nd Floor", call.param("partnerAddress"));
    }

    @Test
    public void searchTellsWhenItsRequestCannotBeBuilt() {
        HomeActivity home = home();
        LoginManager store = LoginManager.getInstance(home);
        OtpModel otp = store.getOTPDataFromSharedPreference();
        // A null device MSISDN is stored, so the search request cannot be built.
        otp.setDeviceMsisdn(null);
        store.setOTPDataSharedPreference(otp);
        menu(home, R.id.menu_sim_replacement);
        ReOTPSubmitActivity search = next(home, ReOTPSubmitActivity.class);
        type(search, R.id.edtmobile, EKYC);
        assertEquals("Some Issue at Network", clickForToast(search, R.id.customer_submit));
        // After the toast no dialog is left showing, so a progress dialog does not stay over the
        // screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
