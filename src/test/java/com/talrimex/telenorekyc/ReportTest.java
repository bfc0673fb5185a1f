package com.talrimex.telenorekyc;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.talrimex.telenorekyc.activitys.AnalysisScreen;
import com.talrimex.telenorekyc.activitys.HomeActivity;
import com.talrimex.telenorekyc.activitys.ReportActivity;

import org.junit.Test;

public class ReportTest extends Flow {

    @Test
    public void reportChecksTheNumberThenShowsTheServersReasonForAnUnknownOne() {
        HomeActivity home = login("9876500001");
        menu(home, R.id.menu_report);
        ReportActivity report = next(home, ReportActivity.class);
        assertEquals("Please enter MSISDN ", clickForToast(report, R.id.otpbutton));
        type(report, R.id.edtmsisdn, "12345");
        assertEquals("Please enter Valid MSISDN ", clickForToast(report, R.id.otpbutton));
        type(report, R.id.edtmsisdn, "9000000001");
        assertEquals("No CAF found for 9000000001.", clickForToast(report, R.id.otpbutton));
        assertEquals(View.GONE, report.findViewById(R.id.responsell).getVisibility());
    }

    @Test
    public void timingListShowsOneRowPerOtpRequest() {
        HomeActivity home = login("9876500001");
        menu(home, R.id.menu_analysis);
        AnalysisScreen timings = next(home, AnalysisScreen.class);
        ListView list = timings.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("OTPScreenReq_OTP", text(row, R.id.screen_name));
        assertEquals("1", text(row, R.id.tv_pos_tgt));
    }
}
