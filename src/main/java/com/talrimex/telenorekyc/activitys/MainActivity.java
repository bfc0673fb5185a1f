/*
 * Sets up the app's shell screen: onCreate inflates activity_main, gives the toolbar its title and
 * menu, and sends each menu click to openMenuItem. openMenuItem maps the item id to exactly one
 * destination screen and starts it.
 */
package com.talrimex.telenorekyc.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toolbar;

import com.talrimex.telenorekyc.R;
import com.talrimex.telenorekyc.modle.LoginManager;

/**
 * Base of the screens that inflate into content_frame, below a toolbar whose menu opens the
 * agent, SIM replacement, report and timing screens.
 */
public class MainActivity extends Activity {
    Toolbar toolbar;
    String MSISDN;
    LoginManager mLoginMnager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        toolbar.inflateMenu(R.menu.main_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returning false for an id that is not handled leaves the click to other
                // handlers.
                return openMenuItem(item.getItemId());
            }
        });
    }

    /**
     * Exactly one branch builds the intent; an id that is not listed returns false before
     * startActivity, so no screen opens.
     */
    private boolean openMenuItem(int itemId) {
        Intent intent;
        if (itemId == R.id.menu_agent_registration) {
            intent = new Intent(this, AgentRegistrationActivity.class);
        } else if (itemId == R.id.menu_agent_addition) {
            intent = new Intent(this, ActivityOwnerAuthentication.class);
        } else if (itemId == R.id.menu_agent_deletion) {
            intent = new Intent(this, AgentDeletionActivity.class);
        } else if (itemId == R.id.menu_sim_replacement) {
            intent = new Intent(this, ReOTPSubmitActivity.class);
            // Only this entry adds an extra, the "Flow" string "Sim Replacement", for the screen
            // it opens.
            intent.putExtra("Flow", "Sim Replacement");
        } else if (itemId == R.id.menu_report) {
            intent = new Intent(this, ReportActivity.class);
        } else if (itemId == R.id.menu_analysis) {
            intent = new Intent(this, AnalysisScreen.class);
        } else {
            return false;
        }
        // Each click starts a new screen on top of this one, which stays below it.
        startActivity(intent);
        return true;
    }
}
