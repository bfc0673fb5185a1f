/*
 * Shows a list of analysis records, loaded from shared preferences, inside the content frame
 * inherited from MainActivity.
 */
package com.talrimex.telenorekyc.activitys;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talrimex.telenorekyc.R;
import com.talrimex.telenorekyc.modle.JioAnalysisModel;
import com.talrimex.telenorekyc.modle.LoginManager;
import com.talrimex.telenorekyc.utils.AnalysisAdapter;

import java.util.ArrayList;

public class AnalysisScreen extends MainActivity {

    private ListView listView;
    private ArrayList<JioAnalysisModel> dataList;
    private AnalysisAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class must run first, because content_frame is not in any layout this class
        // sets itself and the lookup below would fail without it.
        super.onCreate(savedInstanceState);
        LinearLayout mainLL = (LinearLayout) findViewById(R.id.content_frame);
        // Inflated without attaching so the view can be added next with MATCH_PARENT sizing in
        // both directions.
        View view = LayoutInflater.from(this).inflate(R.layout.analysis_activity, mainLL, false);
        LinearLayout.LayoutParams layoutParams = new
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mainLL.addView(view, layoutParams);
        // Read once here, so records saved later are not shown until the activity is created
        // again.
        dataList = LoginManager.getInstance(this).getArrayListFromSharedPref();
        listView = (ListView) view.findViewById(R.id.listView);
        adapter = new AnalysisAdapter(this, dataList);
        listView.setAdapter(adapter);

    }
}
