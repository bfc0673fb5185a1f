/*
 * Drives the retailer's owner and agent screens from the home menu against EkycServer and the
 * RdService scanner: activation needs the owner's finger and then the agent's, addition needs the
 * owner's finger and then a valid Aadhaar and the new agent's finger, and deletion needs the
 * agent's finger. Each change shows in the lists that screens offer later and in the agents stored
 * for a new connection. Refused requests change nothing, and replies with no status, no readable
 * status or no partner code end in the network-issue dialog, which closes the screen.
 */
package com.talrimex.telenorekyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.Toolbar;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talrimex.telenorekyc.activitys.ActivityOwnerAuthentication;
import com.talrimex.telenorekyc.activitys.AgentAdditionActivity;
import com.talrimex.telenorekyc.activitys.AgentDeletionActivity;
import com.talrimex.telenorekyc.activitys.AgentRegistrationActivity;
import com.talrimex.telenorekyc.activitys.HomeActivity;
import com.talrimex.telenorekyc.activitys.NewConnectionActivity;
import com.talrimex.telenorekyc.activitys.PosAuthenticationActivity;
import com.talrimex.telenorekyc.modle.LoginManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.device.RdService;
import stub.server.Endpoint;

/** The retailer's owner and agents: activation, addition and deletion, through HomeActivity's menu. */
public class AgentManagementTest extends Flow {
    /**
     * RAVI is the same number as Flow.RETAILER; the two retailers own different partners, so each
     * test logs in as the one whose partners it needs.
     */
    private static final String RAVI = "9876500001", GANESH = "9876500002";
    /** Replies that a screen can't read: no transactionStatus, or one that is no ciphertext. */
    private static final Endpoint NO_STATUS = c -> new JsonObject(), UNREADABLE = c -> {
        JsonObject o = new JsonObject();
        o.addProperty("transactionStatus", "unreadable");
        return o;
    };

    @Before
    public void plugScanner() {
        // login does not attach the scanner as Flow.home does, so each test attaches it first.
        RdService.attach(RuntimeEnvironment.getApplication());
    }

    @Test
    public void ownersFingerActivatesTheOwnerThenOwnerAndAgentActivateTheAgent() {
        HomeActivity home = login(GANESH);
        AgentRegistrationActivity activation = open(home, R.id.menu_agent_registration, AgentRegistrationActivity.class);
        // Before any activation, the owner and one agent both wait to be activated.
        assertEquals(Arrays.asList("Meera Joshi Owner", "Vikas Agent"), offered(activation));
        assertEquals("Meera Joshi Owner is activated.", scanForToast(activation, R.id.admin_scan, "AGENT6-RIGHT-THUMB"));
        // Activating the owner alone ends the screen.
        assertTrue(activation.isFinishing());

        AgentRegistrationActivity again = open(home, R.id.menu_agent_registration, AgentRegistrationActivity.class);
        // The reopened screen no longer offers the activated owner.
        assertEquals(Arrays.asList("Vikas Agent"), offered(again));
        scan(again, R.id.admin_scan, "AGENT6-RIGHT-THUMB");
        // The owner's scan on the agent's entry reveals the agent's scan section, which must be
        // visible before the agent's finger is given.
        waitUntil(() -> again.findViewById(R.id.agent_scanll).getVisibility() == View.VISIBLE);
        // The agent's activation is reported by dialog, the owner's by toast.
        assertEquals("Vikas Agent is activated.", message(scanForDialog(again, R.id.agent_scan, "AGENT7-RIGHT-THUMB")));

        // The newly activated agent now joins the agent already listed for deletion.
        AgentDeletionActivity deletion = open(home, R.id.menu_agent_deletion, AgentDeletionActivity.class);
        assertEquals(Arrays.asList("Prakash Agent", "Vikas Agent"), offered(deletion));
    }

    @Test
    public void ownersFingerThenNewAgentsAadhaarAndFingerOfferTheAgentForANewConnection() {
        HomeActivity home = login(RAVI);
        ActivityOwnerAuthentication owner = open(home, R.id.menu_agent_addition, ActivityOwnerAuthentication.class);
        assertEquals(Arrays.asList("Ravi Kumar Owner"), offered(owner));
        consent(owner);
        assertEquals("Ravi Kumar Owner is authenticated.", scanForToast(owner, R.id.start_scan, "AGENT1-RIGHT-THUMB"));
        AgentAdditionActivity addition = afterOk(owner, AgentAdditionActivity.class);

        // This number differs from the accepted one only in its last digit, and it is refused by
        // toast before any scan.
        type(addition, R.id.edt_AADHAAR, "901234567893");
        consent(addition);
        assertEquals("Please enter Valid AADHAAR", ShadowToast.getTextOfLatestToast());
        type(addition, R.id.edt_AADHAAR, "901234567892");
        consent(addition);
        assertEquals("Agent 7892 is added.", scanForToast(addition, R.id.start_scan, "AGENT8-RIGHT-THUMB"));
        // The stored list may lag behind the toast, so the test waits; four entries are the three
        // people offered below plus the trailing entry.
        waitUntil(() -> storedAgents() == 4);
        // The new agent joins the owner and the agent already stored.
        assertEquals(Arrays.asList("Ravi Kumar Owner", "Suresh Agent", "Agent 7892"), agentsForANewConnection(home));
    }

    @Test
    public void agentsFingerDeletesTheAgentFromActivationsButtonAndTheMenuThenListsNone() {
        HomeActivity home = login(GANESH);
        AgentRegistrationActivity activation = open(home, R.id.menu_agent_registration, AgentRegistrationActivity.class);
        activation.findViewById(R.id.agent_deletion).performClick();
        AgentDeletionActivity deletion = ready(next(activation, AgentDeletionActivity.class));
        assertEquals(Arrays.asList("Prakash Agent"), offered(deletion));
        assertEquals("Prakash Agent is deleted.", scanForToast(deletion, R.id.admin_scan, "AGENT4-RIGHT-THUMB"));

        // Closes the dialog still showing after the deletion; otherwise ready would see it and
        // return before the menu's screen has loaded.
        clickOk(dialog());
        open(home, R.id.menu_agent_deletion, AgentDeletionActivity.class);
        // With its only agent deleted, the deletion screen shows this dialog instead of a list.
        assertEquals("No Agent Available.", message(dialog()));
        // Two entries are the owner and the trailing entry.
        waitUntil(() -> storedAgents() == 2);
        assertEquals(Arrays.asList("Anita Desai Owner"), agentsForANewConnection(home));
    }

    @Test
    public void wrongOwnerFingerShowsTheServersReasonUntilTheTriesRunOut() {
        HomeActivity home = login(RAVI);
        ActivityOwnerAuthentication owner = open(home, R.id.menu_agent_addition, ActivityOwnerAuthentication.class);
        consent(owner);
        String suresh = "AGENT2-RIGHT-THUMB";
        // Another agent's finger; each failure names the owner and counts the try.
        assertEquals("Fingerprint does not match Ravi Kumar Owner. Try 1 of 3.", scanForToast(owner, R.id.start_scan, suresh));
        assertEquals("Fingerprint does not match Ravi Kumar Owner. Try 2 of 3.", scanForToast(owner, R.id.start_scan, suresh));
        // The third failure comes as a dialog instead of a toast, and its OK closes the screen.
        AlertDialog last = scanForDialog(owner, R.id.start_scan, suresh);
        assertEquals("Fingerprint does not match Ravi Kumar Owner. Try 3 of 3.", message(last));
        clickOk(last);
        assertTrue(owner.isFinishing());
    }

    @Test
    public void refusedRequestsActivateAddAndDeleteNobody() {
        HomeActivity home = login(GANESH);
        AgentRegistrationActivity activation = open(home, R.id.menu_agent_registration, AgentRegistrationActivity.class);
        // Selects the agent, whose own finger is then given to the owner's scan.
        activation.<Spinner>findViewById(R.id.sp_agent).setSelection(1);
        AlertDialog refused = scanForDialog(activation, R.id.admin_scan, "AGENT7-RIGHT-THUMB");
        assertEquals("Fingerprint does not match an active owner.", message(refused));
        clickOk(refused);

        AgentDeletionActivity deletion = open(home, R.id.menu_agent_deletion, AgentDeletionActivity.class);
        refused = scanForDialog(deletion, R.id.admin_scan, "AGENT3-RIGHT-THUMB");
        // The finger given is not the listed agent's, so the deletion is refused.
        assertEquals("Fingerprint does not match Prakash Agent.", message(refused));
        clickOk(refused);

        ActivityOwnerAuthentication owner = open(home, R.id.menu_agent_addition, ActivityOwnerAuthentication.class);
        consent(owner);
        // This finger authenticates this retailer's owner; the toast text is not checked.
        scanForToast(owner, R.id.start_scan, "AGENT3-RIGHT-THUMB");
        AgentAdditionActivity addition = afterOk(owner, AgentAdditionActivity.class);
        type(addition, R.id.edt_AADHAAR, "567890123458");
        consent(addition);
        refused = scanForDialog(addition, R.id.start_scan, "AGENT9-RIGHT-THUMB");
        // The Aadhaar typed belongs to an existing agent, so the addition is refused.
        assertEquals("AADHAAR 567890123458 is already Prakash Agent.", message(refused));
        clickOk(refused);

        // The same lists as before the refusals prove nothing was activated, added or deleted.
        assertEquals(Arrays.asList("Meera Joshi Owner", "Vikas Agent"),
                offered(open(home, R.id.menu_agent_registration, AgentRegistrationActivity.class)));
        assertEquals(Arrays.asList("Prakash Agent"), offered(open(home, R.id.menu_agent_deletion, AgentDeletionActivity.class)));
    }

    @Test
    public void unreadableOwnerValidationsAndOwnerListsShowTheNetworkIssue() {
        failsOnEveryBadReply(login(RAVI), R.id.menu_agent_addition, ActivityOwnerAuthentication.class, R.id.start_scan,
                "agentAdditionOwnerValidation", "addAgentOwnerDetails", "Ravi Kumar Owner");
    }

    @Test
    public void unreadableAgentValidationsShowTheNetworkIssue() {
        HomeActivity home = login(RAVI);
        server.on("agentAdditionAgentValidation", NO_STATUS);
        // Each try builds a new addition screen, owner's finger first, since the failure closes
        // the previous one.
        failsAfterScan(addition(home), R.id.start_scan);
        server.on("agentAdditionAgentValidation", UNREADABLE);
        failsAfterScan(addition(home), R.id.start_scan);
    }

    @Test
    public void unreadableActivationsAndActivationListsShowTheNetworkIssue() {
        failsOnEveryBadReply(login(GANESH), R.id.menu_agent_registration, AgentRegistrationActivity.class, R.id.admin_scan,
                "sendForActivation", "showActivatPartnerDetails", "Vikas Agent");
    }

    @Test
    public void unreadableDeletionsAndDeletionListsShowTheNetworkIssue() {
        failsOnEveryBadReply(login(GANESH), R.id.menu_agent_deletion, AgentDeletionActivity.class, R.id.admin_scan,
                "sendForDeletion", "showDeletePartnerDetails", null);
    }

    /**
     * The screen, opened afresh each time, shows the network issue when its request is answered with no status, then
     * with an unreadable one; when its list (of the person named, unless null) has no partner code; when its list is unreadable.
     */
    private <T extends Activity> void failsOnEveryBadReply(HomeActivity home, int item, Class<T> screen, int button,
                                                           String request, String list, String name) {
        // A fresh screen each time, since every failure closes the screen it occurs on.
        for (Endpoint reply : new Endpoint[] {NO_STATUS, UNREADABLE}) {
            server.on(request, reply);
            failsAfterScan(open(home, item, screen), button);
        }
        // Deletion passes null and skips this case.
        if (name != null) {
            server.on(list, listWithoutPartnerCode(name));
            failsAfterScan(open(home, item, screen), button);
        }
        // Set last, as an unreadable list fails on opening, before any scan; the request overrides
        // set above stay in place.
        server.on(list, UNREADABLE);
        failed(open(home, item, screen));
    }

    /** A Success list of one person and the trailing entry, with no partner code in it. */
    private static Endpoint listWithoutPartnerCode(String name) {
        // Each value is encrypted with c.encA, as a readable reply would be, so only the missing
        // partner code can make the screen fail.
        return c -> {
            JsonArray list = new JsonArray();
            // The "-" entry is the trailing one that ends each list.
            for (String n : new String[] {name, "-"}) {
                JsonObject entry = new JsonObject();
                entry.addProperty("aadhaarName", c.encA(n));
                list.add(entry);
            }
            JsonObject o = new JsonObject();
            o.addProperty("transactionStatus", c.encA("Success"));
            o.add("aadharDataList", list);
            return o;
        };
    }

    /** The owner's finger, then a new agent's valid Aadhaar: the agent addition screen. */
    private static AgentAdditionActivity addition(HomeActivity home) {
        ActivityOwnerAuthentication owner = open(home, R.id.menu_agent_addition, ActivityOwnerAuthentication.class);
        consent(owner);
        // The owner's finger for this retailer; the screen then needs OK on its success dialog.
        scanForToast(owner, R.id.start_scan, "AGENT1-RIGHT-THUMB");
        AgentAdditionActivity addition = afterOk(owner, AgentAdditionActivity.class);
        // The consent box is left unticked here; failsAfterScan ticks it.
        type(addition, R.id.edt_AADHAAR, "901234567892");
        return addition;
    }

    /** Consent where the screen asks for it, a finger, then {@link #failed}. */
    private static void failsAfterScan(Activity screen, int button) {
        // findViewById returns null on screens without the consent box, which then get no tick.
        if (screen.findViewById(R.id.customerdec_check) != null) consent(screen);
        scan(screen, button, "AGENT1-RIGHT-THUMB");
        failed(screen);
    }

    /** The screen's network failure message shows, its progress dialog is gone, and OK closes the screen. */
    private static void failed(Activity screen) {
        // Any showing non-progress dialog ends the wait, so an earlier dialog must already be
        // closed.
        waitUntil(() -> dialog() != null);
        assertEquals("Some Issue at Network", message(dialog()));
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // Checks only this screen's progress dialogs, so one left by another screen does not
            // fail the test.
            assertFalse(shown.getOwnerActivity() == screen && shown instanceof ProgressDialog && shown.isShowing());
        }
        clickOk(dialog());
        assertTrue(screen.isFinishing());
    }

    /** Opens a screen from the home screen's toolbar menu. */
    private static <T extends Activity> T open(HomeActivity home, int item, Class<T> screen) {
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
        // next waits for the screen the menu item starts; ready then waits for its list.
        return ready(next(home, screen));
    }

    /** The scanner answers the screen's INFO request; then its list arrives (or the dialog that there is none). */
    private static <T extends Activity> T ready(T screen) {
        RdService.place(screen, null);
        // dialog() covers screens that have nothing to list and say so instead of filling the
        // spinner.
        waitUntil(() -> screen.<Spinner>findViewById(R.id.sp_agent).getAdapter() != null || dialog() != null);
        return screen;
    }

    private static List<String> offered(Activity screen) {
        Spinner spinner = screen.findViewById(R.id.sp_agent);
        List<String> names = new ArrayList<>();
        // Items are cast to String, so the spinner's adapter must hold names.
        for (int i = 0; i < spinner.getCount(); i++) names.add((String) spinner.getItemAtPosition(i));
        return names;
    }

    private static void consent(Activity screen) {
        screen.<CheckBox>findViewById(R.id.customerdec_check).setChecked(true);
    }

    /** A person takes a moment, clicks the scan button, and lays the finger on the scanner. */
    private static void scan(Activity screen, int button, String finger) {
        // Advances the main looper's clock two seconds, running anything delayed that long before
        // the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen.findViewById(button).performClick();
        RdService.place(screen, finger);
    }

    private static String scanForToast(Activity screen, int button, String finger) {
        // Counts toasts first, so a toast shown earlier is never mistaken for the scan's result.
        int shown = ShadowToast.shownToastCount();
        scan(screen, button, finger);
        waitUntil(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    private static AlertDialog scanForDialog(Activity screen, int button, String finger) {
        scan(screen, button, finger);
        waitUntil(() -> dialog() != null);
        return dialog();
    }

    /** The dialog showing now (not a progress dialog), or null. */
    private static AlertDialog dialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // ProgressDialog is a kind of AlertDialog, so it must be excluded, as must a dialog
        // already dismissed.
        return d == null || d instanceof ProgressDialog || !d.isShowing() ? null : d;
    }

    private static String message(AlertDialog dialog) {
        // String.valueOf turns a missing message into "null" instead of throwing.
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    private static void clickOk(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs what the click queued, such as dismissing the dialog or starting the next
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** OK on the screen's success dialog, which opens the next screen. */
    private static <T extends Activity> T afterOk(Activity screen, Class<T> next) {
        waitUntil(() -> dialog() != null);
        clickOk(dialog());
        T opened = next(screen, next);
        // Answers the new screen's scanner INFO request, as ready does.
        RdService.place(opened, null);
        return opened;
    }

    /** Entries of the stored partner information's agent list (the last is the trailing one). */
    private static int storedAgents() {
        LoginManager store = LoginManager.getInstance(RuntimeEnvironment.getApplication());
        // Reads the app's own stored copy, not the server's records.
        return store.getCustomerSearchModleModlePreference().getAgentType().size();
    }

    /** Home → New Activation → a customer number → the agents PosAuthenticationActivity offers. */
    private static List<String> agentsForANewConnection(HomeActivity home) {
        home.findViewById(R.id.newactiviation).performClick();
        NewConnectionActivity connection = next(home, NewConnectionActivity.class);
        type(connection, R.id.edt_customer_number, "9123456789");
        connection.findViewById(R.id.start_scan).performClick();
        // The spinner is read as soon as PosAuthenticationActivity is built, with no scanner reply
        // placed.
        return offered(next(connection, PosAuthenticationActivity.class));
    }
}
