/*
 * Binds a list of JioAnalysisModel entries to list rows. getCount reports the list size. getView
 * builds one iteam_list row per position and fills four labels with the entry's screen name,
 * system time, request/response text and failure reason. getItem always returns null and getItemId
 * always returns 0, so rows can be shown but not looked up through the adapter.
 */
package com.talrimex.telenorekyc.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrimex.telenorekyc.R;
import com.talrimex.telenorekyc.modle.JioAnalysisModel;

import java.util.ArrayList;

public class AnalysisAdapter extends BaseAdapter {
    Context context;
    LayoutInflater layoutInflater;
    ArrayList<JioAnalysisModel> analysisModelArrayList;

    public AnalysisAdapter(Context mContext,ArrayList<JioAnalysisModel> analysisModelArrayList) {
        context = mContext;
        layoutInflater = LayoutInflater.from(context);
        this.analysisModelArrayList = analysisModelArrayList;
    }

    @Override
    public int getCount() {
        // Reads the shared list on every call, so a list changed after construction is reflected
        // in the next count. A null list throws here.
        return analysisModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        // A fresh row is inflated on every call, because convertView is never reused. Passing null
        // as the parent means the row root's layout params are not applied.
        itemView = layoutInflater.inflate(R.layout.iteam_list, null);
        TextView screentxt = (TextView) itemView.findViewById(R.id.screen_name);
        TextView starttxt = (TextView) itemView.findViewById(R.id.category);
        TextView endtxt = (TextView) itemView.findViewById(R.id.tv_kpi_achv);
        TextView statustxt = (TextView) itemView.findViewById(R.id.tv_pos_tgt);


        screentxt.setText(analysisModelArrayList.get(position).getScreenName());
        // View ids do not match the data placed in them; for example, the system time goes into
        // the view with id category.
        starttxt.setText(analysisModelArrayList.get(position).getSystemTime());
        endtxt.setText(analysisModelArrayList.get(position).getRequest_response());
        statustxt.setText(analysisModelArrayList.get(position).getFailureResion());
        return itemView;
    }
}
