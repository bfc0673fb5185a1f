package com.talrimex.telenorekyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toolbar;

import com.talrimex.telenorekyc.activitys.HomeActivity;
import com.talrimex.telenorekyc.activitys.OtpActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stub.server.EkycServer;

/** Runs the app's screens against the stand-in server, as a person would. */
@RunWith(RobolectricTestRunner.class)
public abstract class Flow {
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
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Clicks a view and returns the next toast that a screen shows. */
    public static String clickForToast(Activity activity, int id) {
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
        Intent[] started = new Intent[1];
        waitUntil(() -> {
            while ((started[0] = shadowOf(from).getNextStartedActivity()) != null) {
                if (started[0].getComponent() != null) return true;
            }
            return false;
        });
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /** The retailer logs in with the OTP from the server's SMS log; returns the home screen. */
    public HomeActivity login(String msisdn) {
        ActivityController<OtpActivity> screen = Robolectric.buildActivity(OtpActivity.class).setup();
        OtpActivity otp = screen.get();
        type(otp, R.id.edtmsisdn, msisdn);
        clickForToast(otp, R.id.btnsendotp);
        type(otp, R.id.edtotp, server.lastSms(msisdn).replaceAll("\\D", ""));
        otp.findViewById(R.id.otpbutton).performClick();
        HomeActivity home = next(otp, HomeActivity.class);
        screen.pause().stop().destroy();
        return home;
    }
}
