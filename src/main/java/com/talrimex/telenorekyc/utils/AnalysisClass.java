/*
 * Serializable holder for a list of JioAnalysisModel entries. It starts with an empty list, so
 * getList is non-null until setList stores another reference, which may be null.
 */
package com.talrimex.telenorekyc.utils;

import com.talrimex.telenorekyc.modle.JioAnalysisModel;

import java.io.Serializable;
import java.util.ArrayList;

public class AnalysisClass  implements Serializable {
    private static final long serialVersionUID = 1L;
    private ArrayList<JioAnalysisModel> mList;

    public AnalysisClass() {
        mList = new ArrayList<>();
    }

    public ArrayList<JioAnalysisModel> getList() {
        return mList;
    }

    public void setList(ArrayList<JioAnalysisModel> mList) {
        this.mList = mList;
    }
}
