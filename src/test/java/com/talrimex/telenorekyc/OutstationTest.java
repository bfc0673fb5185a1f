/*
 * Tests the outstation branch of a new connection. After Meera's finger the customer screen asks
 * whether to go on as an outstation customer. Yes opens OutStationDetailsScreen for a local
 * address and a local reference, which the server validates. OutStationPosAuthenticationActivity
 * then takes a tele-calling number and the agent's second finger, and E_CAFScreen takes the
 * customer's second finger and submits the outstation CAF. The helpers chain these steps and
 * return the screen reached, sharing the customer screen through the auth field. The other tests
 * refuse input on screen or at the server, or send replies that lack fields or do not decrypt, and
 * check that each ends in the network message.
 */
package com.talrimex.telenorekyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.talrimex.telenorekyc.activitys.CustomerAuthActivity;
import com.talrimex.telenorekyc.activitys.E_CAFScreen;
import com.talrimex.telenorekyc.activitys.OutStationDetailsScreen;
import com.talrimex.telenorekyc.activitys.OutStationPosAuthenticationActivity;
import com.talrimex.telenorekyc.modle.CustomerSearchModle;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.device.RdService;
import stub.server.Call;

/** A resident of Maharashtra takes a connection at a Karnataka retailer: an outstation customer. */
public class OutstationTest extends Flow {
    /**
     * Meera's Aadhaar number and thumb, and the message every unusable reply must show.
     */
    private static final String MEERA = "745678901237", MEERA_FINGER = "MEERA-RIGHT-THUMB", NETWORK = "Some Issue at Network";
    /**
     * Set by question and read by details and the No test, so within a test question must run
     * first.
     */
    private CustomerAuthActivity auth;

    /** New connection up to the outstation question after Meera's finger. */
    private AlertDialog question(String customer) {
        auth = agent(normal(customer));
        aadhaar(auth, MEERA);
        auth.findViewById(R.id.start_scan).performClick();
        // The dialog shown once her finger is accepted is the outstation question.
        return dialogAfter(() -> RdService.place(auth, MEERA_FINGER));
    }

    private OutStationDetailsScreen details(String customer) {
        // Yes on the question opens the details screen from the customer screen kept in auth.
        question(customer).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return next(auth, OutStationDetailsScreen.class);
    }

    private OutStationDetailsScreen filled(String customer) {
        OutStationDetailsScreen details = details(customer);
        // A customer PIN and a reference PIN the server accepts, and a reference number other than
        // the customer's. Other tests change one of these to get each refusal.
        fill(details, "560001", "9845012345", "570001");
        return details;
    }

    private static void fill(OutStationDetailsScreen details, String pin, String reference, String referencePin) {
        type(details, R.id.edt_house_no, "14");
        type(details, R.id.edt_streetaddvilage, "2nd Main");
        type(details, R.id.edt_locality, "Indiranagar");
        type(details, R.id.edt_pin_code, pin);
        type(details, R.id.edt_local_reference_mobile_number, reference);
        type(details, R.id.edt_first_name, "Kiran");
        type(details, R.id.edt_last_name, "Rao");
        type(details, R.id.edt_r_house_no, "8");
        type(details, R.id.edt_r_streetaddvilage, "Sayyaji Rao Road");
        type(details, R.id.edt_r_locality, "Devaraja Mohalla");
        type(details, R.id.edt_r_pin_code, referencePin);
    }

    /** The filled details accepted by the server, on to the agent's second finger. */
    private static OutStationPosAuthenticationActivity accepted(OutStationDetailsScreen details) {
        AlertDialog ok = dialogAfter(() -> details.findViewById(R.id.submit).performClick());
        // The server's reason is shown even on success, and its OK is what starts the
        // second-finger screen.
        assertEquals("Local address and reference verified.", shadowOf(ok).getMessage().toString());
        ok.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        OutStationPosAuthenticationActivity pos = next(details, OutStationPosAuthenticationActivity.class);
        RdService.place(pos, null);
        return pos;
    }

    /** The reason of the dialog a submit of the details screen brings, after its OK. */
    private static String refusal(OutStationDetailsScreen details) {
        AlertDialog refused = dialogAfter(() -> details.findViewById(R.id.submit).performClick());
        String reason = shadowOf(refused).getMessage().toString();
        refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idled so the OK handler has run; after a Failure reply this is what closes the details
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return reason;
    }

    /** The tele-calling number and the agent's second finger, on to the form. */
    private static E_CAFScreen form(OutStationPosAuthenticationActivity pos) {
        declared(pos);
        pos.findViewById(R.id.start_scan).performClick();
        RdService.place(pos, AGENT_FINGER);
        E_CAFScreen form = next(pos, E_CAFScreen.class);
        RdService.place(form, null);
        return form;
    }

    /** As accepted, but the first agent of the list the screen gets does not decrypt. */
    private static OutStationPosAuthenticationActivity firstAgentUnreadable(OutStationDetailsScreen details) {
        // Accepts the details without next, so the started intent can be taken and changed before
        // its screen is built.
        dialogAfter(() -> details.findViewById(R.id.submit).performClick()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent[] started = new Intent[1];
        // Polls until an activity with a component was started, keeping its intent in a
        // one-element array the lambda can write to.
        waitUntil(() -> (started[0] = shadowOf(details).getNextStartedActivity()) != null && started[0].getComponent() != null);
        // The agent list travels as a Serializable extra. Its first key name is replaced with text
        // that does not decrypt, and the extra is put back so the built screen reads the changed
        // copy.
        CustomerSearchModle agents = (CustomerSearchModle) started[0].getSerializableExtra("AgentData");
        agents.getAgentType().get(0).setKeyName("not a ciphertext");
        started[0].putExtra("AgentData", agents);
        OutStationPosAuthenticationActivity pos = Robolectric.buildActivity(OutStationPosAuthenticationActivity.class, started[0]).setup().get();
        RdService.place(pos, null);
        return pos;
    }

    private static void declared(OutStationPosAuthenticationActivity pos) {
        // A tele-calling number other than the customer's and the reference's, which the
        // declaration checks against both.
        type(pos, R.id.edt_pos_enter_misdn, "9845067890");
        pos.findViewById(R.id.customerdec_check).performClick();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /** The message of the dialog the agent's second finger brings. */
    private static String secondFinger(OutStationPosAuthenticationActivity pos) {
        pos.findViewById(R.id.start_scan).performClick();
        return message(dialogAfter(() -> RdService.place(pos, AGENT_FINGER)));
    }

    /** The message of the dialog the customer's second finger on the form brings. */
    private static String submitted(E_CAFScreen form) {
        form.findViewById(R.id.reportscan).performClick();
        return message(dialogAfter(() -> RdService.place(form, MEERA_FINGER)));
    }

    /**
     * The status is sent as given, so callers choose an encrypted status or a plain one.
     */
    private static JsonObject reply(String status, String limitStatus) {
        JsonObject o = new JsonObject();
        o.addProperty("transactionStatus", status);
        o.addProperty("limitStatus", limitStatus);
        return o;
    }

    /** validateOutstationCustDetail's Success with no responseTime; customerDetail only the reference's name and number, or none. */
    private static JsonObject verified(Call c, boolean reference) {
        JsonObject o = reply(c.encB("Success"), "N");
        o.addProperty("transactionReason", c.encB("Local address and reference verified."));
        if (reference) {
            JsonObject d = new JsonObject();
            // Each of the three reference keys is filled with encB applied to c.decB of that key,
            // so customerDetail holds only these and nothing else.
            for (String k : new String[]{"localRefContactNo", "localRefFirstName", "localRefLastName"}) d.addProperty(k, c.encB(c.decB(k)));
            o.add("customerDetail", d);
        }
        return o;
    }

    @Test
    public void outstationConnectionRecordsLocalAddressReferenceAndTeleCallingNumber() {
        OutStationDetailsScreen details = filled("9123400011");
        OutStationPosAuthenticationActivity pos = accepted(details);
        // The declaration on the second-finger screen names the reference typed on the details
        // screen.
        assertTrue(text(pos, R.id.customerdec_txt).contains("Kiran Rao (mobile number 9845012345)"));
        E_CAFScreen form = form(pos);
        // The local address lines are joined by newlines, then the district, state and PIN are
        // added after commas; the reference's district and state below belong to PIN 570001.
        assertEquals("14\n2nd Main\nIndiranagar,Bengaluru Urban,Karnataka,560001", text(form, R.id.edt_address));
        assertEquals("8\nSayyaji Rao Road\nDevaraja Mohalla", text(form, R.id.edt_local_reference_address));
        assertEquals("Mysuru", text(form, R.id.edt_r_district));
        assertEquals("Karnataka", text(form, R.id.edt_r_state));
        // Pune is Meera's own city, unlike the Bengaluru address typed as the local one.
        assertEquals("Pune", text(form, R.id.city_dropdown));
        type(form, R.id.edt_profession, "Engineer");
        form.findViewById(R.id.customerdec_check).performClick();
        form.findViewById(R.id.reportscan).performClick();
        AlertDialog done = dialogAfter(() -> RdService.place(form, MEERA_FINGER));
        // OK on the final dialog closes the form once the looper has run.
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.isFinishing());

        JsonObject caf = lastCaf();
        // The CAF is sent as the outstation kind, with fields from all three screens: local
        // address, reference and tele-calling number.
        assertEquals("outstation", caf.get("kind").getAsString());
        assertEquals("9123400011", caf.get("customerMsisdn").getAsString());
        assertEquals(text(form, R.id.edt_txt_caf), caf.get("cafNumber").getAsString());
        assertEquals("2nd Main", caf.get("localStreetAdd").getAsString());
        assertEquals("Bengaluru Urban", caf.get("district").getAsString());
        assertEquals("9845012345", caf.get("localRefContactNo").getAsString());
        assertEquals("Mysuru", caf.get("localRefDistrict").getAsString());
        assertEquals("9845067890", caf.get("retailerOutStTVMsisdn").getAsString());
        assertEquals("Engineer", caf.get("subscriberProfession").getAsString());
    }

    @Test
    public void screensRefuseAnEmptyFieldAndRepeatedNumbers() {
        OutStationDetailsScreen details = details("9123400012");
        fill(details, "560001", "9123400012", "570001");
        // A reference number equal to the customer's comes back as a refusal dialog, while the
        // empty first name below is only a toast.
        assertEquals("LR Contact number must be different to Customer Mobile.", refusal(details));
        type(details, R.id.edt_local_reference_mobile_number, "9845012345");
        type(details, R.id.edt_first_name, "");
        assertEquals("Please enter Reference First name", clickForToast(details, R.id.submit));
        type(details, R.id.edt_first_name, "Kiran");
        OutStationPosAuthenticationActivity pos = accepted(details);
        CheckBox declaration = pos.findViewById(R.id.customerdec_check);
        // The tele-calling number must differ from both the customer's and the reference's number.
        // Each is refused at the declaration, which stays unticked and keeps the scan button
        // hidden.
        for (String number : new String[]{"9123400012", "9845012345"}) {
            type(pos, R.id.edt_pos_enter_misdn, number);
            assertEquals("Telly Calling Contact number must be different to Customer Mobile/LRN.",
                    clickForToast(pos, R.id.customerdec_check));
            assertFalse(declaration.isChecked());
        }
        assertEquals(View.GONE, pos.findViewById(R.id.start_scan).getVisibility());
        assertTrue(server.cafs().isEmpty());
    }

    @Test
    public void serverRefusesUnknownPinCodesAndABadReferenceNumberAndTheScreenFocusesTheField() {
        OutStationDetailsScreen details = details("9123400013");
        // Three faults are typed at once: an unknown customer PIN, then an unknown reference PIN,
        // then a reference number with a dash. One is reported per submit in that order, and the
        // field concerned gets focus.
        fill(details, "110001", "98450-1234", "570001");
        assertEquals("Customer PIN code 110001 is not known.", refusal(details));
        assertTrue(details.findViewById(R.id.edt_pin_code).isFocused());
        type(details, R.id.edt_pin_code, "560001");
        type(details, R.id.edt_r_pin_code, "400001");
        assertEquals("Referee PIN code 400001 is not known.", refusal(details));
        assertTrue(details.findViewById(R.id.edt_r_pin_code).isFocused());
        type(details, R.id.edt_r_pin_code, "570001");
        assertEquals("LRN must be a 10-digit mobile number other than the customer's.", refusal(details));
        assertTrue(details.findViewById(R.id.edt_local_reference_mobile_number).isFocused());
        assertFalse(details.isFinishing());
    }

    @Test
    public void noOnTheOutstationQuestionClosesTheScreenWithoutACaf() {
        AlertDialog question = question("9123400014");
        assertEquals("Customer authenticated. The customer's address is outside this circle: continue as an outstation customer?",
                shadowOf(question).getMessage().toString());
        // No finishes the customer screen, and no CAF is sent.
        question.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(auth.isFinishing());
        assertTrue(server.cafs().isEmpty());
    }

    @Test
    public void detailsScreenAnswersRepliesItCannotReadAndClosesOnAReasonItCannotRead() {
        OutStationDetailsScreen details = filled("9123400015");
        // An empty reply and an unencrypted status show the network message and keep the screen
        // open. A readable Failure without a reason shows a dialog whose OK closes the screen.
        server.on("validateOutstationCustDetail", c -> new JsonObject());
        assertEquals(NETWORK, message(dialogAfter(() -> details.findViewById(R.id.submit).performClick())));
        server.on("validateOutstationCustDetail", c -> reply("not a ciphertext", "Y"));
        assertEquals(NETWORK, message(dialogAfter(() -> details.findViewById(R.id.submit).performClick())));
        server.on("validateOutstationCustDetail", c -> reply(c.encB("Failure"), "Y"));
        refusal(details);
        assertTrue(details.isFinishing());
    }

    @Test
    public void secondFingerAndFormAnswerRepliesTheyCannotUse() {
        OutStationDetailsScreen details = filled("9123400016");
        OutStationPosAuthenticationActivity pos = firstAgentUnreadable(details);
        Spinner agent = pos.findViewById(R.id.sp_agent);
        // With the first agent unreadable, the screen selects position 1 and disables the picker.
        assertEquals(1, agent.getSelectedItemPosition());
        assertFalse(agent.isEnabled());
        declared(pos);
        // Empty and unencrypted second-finger replies show the network message and leave the scan
        // button enabled. A Success with responseTime 0 reaches the form, but its submit then
        // fails and no CAF is recorded.
        server.on("retailerSecAuthReq", c -> new JsonObject());
        assertEquals(NETWORK, secondFinger(pos));
        assertTrue(pos.findViewById(R.id.start_scan).isEnabled());
        server.on("retailerSecAuthReq", c -> reply("not a ciphertext", "Y"));
        assertEquals(NETWORK, secondFinger(pos));
        server.on("retailerSecAuthReq", c -> {
            JsonObject o = reply(c.encB("Success"), "N");
            o.addProperty("responseTime", "0");
            return o;
        });
        E_CAFScreen form = form(pos);
        type(form, R.id.edt_profession, "Engineer");
        form.findViewById(R.id.customerdec_check).performClick();
        assertEquals(NETWORK, submitted(form));
        assertTrue(server.cafs().isEmpty());
    }

    @Test
    public void formAnswersSubmitRepliesItCannotRead() {
        OutStationDetailsScreen details = filled("9123400017");
        E_CAFScreen form = form(accepted(details));
        type(form, R.id.edt_profession, "Engineer");
        form.findViewById(R.id.customerdec_check).performClick();
        // Both an empty submit reply and an unencrypted status show the network message.
        server.on("outStationCafSubmit", c -> new JsonObject());
        assertEquals(NETWORK, submitted(form));
        server.on("outStationCafSubmit", c -> reply("not a ciphertext", "Y"));
        assertEquals(NETWORK, submitted(form));
    }

    @Test
    public void secondFingerScreenAnswersOutstationDetailsItCannotUse() {
        // A Success without customerDetail brings the network dialog right after acceptance. With
        // only the reference's name and number it passes, but the second finger then fails.
        server.on("validateOutstationCustDetail", c -> verified(c, false));
        OutStationDetailsScreen details = filled("9123400018");
        accepted(details);
        assertEquals(NETWORK, message(ShadowAlertDialog.getLatestAlertDialog()));

        server.on("validateOutstationCustDetail", c -> verified(c, true));
        details = filled("9123400019");
        OutStationPosAuthenticationActivity pos = accepted(details);
        declared(pos);
        assertEquals(NETWORK, secondFinger(pos));
    }
}
