/*
 * Full-screen activity with no title bar that shows the check-in confirmation layout and closes
 * when its OK control is tapped.
 */
package com.talrimex.telenorekyc.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrimex.telenorekyc.R;

public class ChechkedinDialog extends Activity {

    ImageView img_symbloe;
    TextView button_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_chechedin);
        img_symbloe = (ImageView) findViewById(R.id.img_symbloe);
        button_ok = (TextView) findViewById(R.id.checkin_type_button);
        // Tapping OK only finishes the activity and sets no result for the caller.
        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
