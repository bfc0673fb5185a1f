/*
 * Checks where the app goes after the splash screen under Robolectric. With nothing stored, it
 * opens OtpActivity. With a stored OTP record and a SUCCESS login status, it opens HomeActivity,
 * which shows the retailer number from that record. Both tests use splashLeadsTo.
 */
package com.talrimex.telenorekyc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.talrimex.telenorekyc.activitys.HomeActivity;
import com.talrimex.telenorekyc.activitys.OtpActivity;
import com.talrimex.telenorekyc.activitys.SplashActivity;
import com.talrimex.telenorekyc.modle.LoginManager;
import com.talrimex.telenorekyc.modle.OtpModel;
import com.talrimex.telenorekyc.utils.SimpleProtector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartRoutingTest {

    private Intent splashLeadsTo() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the paused main looper's clock 3 seconds ahead, which runs anything posted with a
        // delay up to then, before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void freshInstallOpensOtpScreen() {
        assertEquals(OtpActivity.class.getName(), splashLeadsTo().getComponent().getClassName());
    }

    @Test
    public void rememberedLoginOpensHomeWithRetailerNumber() throws Exception {
        LoginManager loginManager = LoginManager.getInstance(RuntimeEnvironment.getApplication());
        OtpModel otp = new OtpModel();
        // The number is stored encrypted, yet the last assertion expects it in plain form on the
        // home screen.
        otp.setDeviceMsisdn(SimpleProtector.encrypt("9876500001", "deviceMsisdn", "deviceImsi"));
        loginManager.setOTPDataSharedPreference(otp);
        loginManager.setLoginStatusPreference("SUCCESS", "Successfully Authenticated.");

        Intent next = splashLeadsTo();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Builds HomeActivity from the exact intent the splash started, so any extras it carries
        // reach the screen.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertEquals("9876500001", ((EditText) home.findViewById(R.id.edtmsisdn)).getText().toString());
    }
}
