/*
 * Keeps one shared AdManager, created on the first getInstance call and returned on later calls,
 * holding a single listener that each setAdManagerListener call replaces, for reporting ad
 * failures as an integer or a loaded ad as a View.
 */
package com.library.managers;

import android.view.View;

public class AdManager {
    public interface AdManagerListener {
        void AdFailed(int i);

        void AdLoaded(View view);
    }

    private static AdManager mAdManager;
    AdManagerListener mAdManagerListener;
    private String[] timesappstats;
    private Boolean isNativeAdd = false;

    public void setAdManagerListener(AdManagerListener adManagerListener) {
        this.mAdManagerListener = adManagerListener;
    }

    public static AdManager getInstance() {
        if (mAdManager == null) {
            mAdManager = new AdManager();
        }
        return mAdManager;
    }
}
